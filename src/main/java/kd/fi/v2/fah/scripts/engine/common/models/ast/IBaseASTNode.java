/*
 * Contract for every syntax tree node: identity and parent links, child management, text dumping,
 * and a depth-first walk over a node and its descendants. visit_nodes applies the filter and
 * consumer to this node, then recurses through getChildren via _visit_nest_nodes, so what a walk
 * reaches depends wholly on what each implementation returns as children. Nodes are Serializable,
 * and getters marked JsonIgnore and JSONField(serialize = false) are left out of Jackson and
 * fastjson output.
 */
package kd.fi.v2.fah.scripts.engine.common.models.ast;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * <h1>所有节点的基础接口</h1>
 *
 * @param <NODE_TYPE> 节点类型
 */
public interface IBaseASTNode<NODE_TYPE> extends Serializable {

    /**
     * 缩进字符串
     */
    String DUMP_PREFIX_SPACE = "  ";
    /**
     * 节点字符串前置字符串
     */
    String DUMP_PREFIX = "|_ ";

    /**
     * 节点详细字符串拼接分隔符
     */
    String Node_DumpDetail_Splitter = " -> ";

    /**
     * 获取节点的唯一 ID
     *
     * @return 节点的唯一 ID
     */
    int getId();

    /**
     * 设置当前节点的唯一 ID
     *
     * @param id 当前节点的唯一 ID
     */
    void setId(int id);

    /**
     * 获取当前节点类型
     *
     * @return 当前节点类型
     */
    NODE_TYPE getType();

    /**
     * 获取父节点的唯一 ID
     *
     * @return 父节点 ID
     */
    int get_pId();

    /**
     * 设置父节点唯一 ID
     *
     * @param _parentNodeId 父节点 ID
     */
    void set_pId(int _parentNodeId);

    /**
     * 将当前节点设置为指定节点的父节点，并刷新指定节点的父节点 ID
     *
     * @param childNode 子节点
     */
    default void set_pId(IBaseASTNode<NODE_TYPE> childNode) {
        if (childNode != null) {
            if (this.getId() >= 0) {
                // Only a non-negative id is written to the child, so a node whose id is still -1
                // does not overwrite the child's parent id; the child refreshes the ids below it
                // either way.
                childNode.set_pId(this.getId());
            }
            childNode.refreshParentId();
        }
    }

    /**
     * 刷新父节点 ID
     */
    @JsonIgnore
    @JSONField(serialize = false)
    void refreshParentId();

    /**
     * 判断当前节点是否为空
     *
     * @return true or false
     */
    @JsonIgnore
    @JSONField(serialize = false)
    default boolean isEmpty() {
        return Boolean.FALSE;
    }

    /**
     * 以字符串形式打印节点内容
     *
     * @param indentLevel         缩进级别，每级添加 {@value #DUMP_PREFIX_SPACE} 的缩进，用于整体树的展示
     * @param prefix              节点前缀，可为空
     * @param startNewLine        是否换行
     * @param skipFirstLineIndent 是否跳过首行缩进
     * @param reverseOrder        是否逆序展示字符内容
     * @return 节点的字符串形式
     */
    StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder);

    /**
     * 根据相对条件和父节点层级获取当前节点的层级
     *
     * @param parentLevel 当前节点的父节点层级
     * @param reverseMode 是否为逆序模式
     * @return 当前节点在整个树中所处的层级
     */
    int getNodeLevel(int parentLevel, boolean reverseMode);

    /**
     * 获取节点执行结果，具体业务节点实现类应该返回其所代表的实际值，例如数字节点返回数字，函数返回函数所代表的返回值等。
     *
     * @return 执行结果
     */
    @JsonIgnore
    @JSONField(serialize = false)
    Object getResult();

    /**
     * 当前节点的子节点数量
     *
     * @return 数量
     */
    @JsonIgnore
    @JSONField(serialize = false)
    int getChildCnt();

    /**
     * 给当前节点添加多个子节点
     *
     * @param childs 子节点集合，可多个，可空
     * @param <T>    具体 Node 的类
     * @return 添加结果，为 true 表示操作成功
     */
    <T extends IBaseASTNode<NODE_TYPE>> boolean addChild(Collection<T> childs);

    /**
     * 给当前节点添加子节点
     *
     * @param child 子节点，不应该为空
     * @param <T>   具体 Node 的类
     * @return 添加结果，为 true 表示操作成功
     * <br/>
     * 默认实现底层是塞入集合具体实现了多个子节点添加的方法，子节点可选择性覆盖该方法
     */
    default <T extends IBaseASTNode<NODE_TYPE>> boolean addChild(T child) {
        // Wraps the single child in a one-element set and defers to the collection overload. An
        // implementation whose collection overload calls this method per element must also
        // override this one, or the two calls recurse without end.
        return this.addChild(Collections.singleton(child));
    }

    /**
     * 获取当前节点的所有子节点
     *
     * @param <T> 具体 Node 的类
     * @return 获取所有子节点
     */
    @JsonIgnore
    @JSONField(serialize = false)
    <T extends IBaseASTNode<NODE_TYPE>> List<T> getChildren();


    /**
     * 遍历当前节点及其子节点
     *
     * @param filter   过滤器
     * @param consumer 消费者
     * @param <T>      转型后的节点类型
     * @return 如果后续的节点都继续执行的话，那么返回 True，否则 False
     */
    default <T extends IBaseASTNode<NODE_TYPE>> boolean visit_nodes(Function<T, Boolean> filter, Function<T, Boolean> consumer) {
        // 如果自身满足过滤条件则交给消费者，否则仅仅遍历子节点
        if ((filter == null || filter.apply((T) this))) {
            // 没有消费者或消费者返回 true 时继续遍历子节点
            if (consumer == null || consumer.apply((T) this)) {
                return _visit_nest_nodes(this.getChildren(), filter, consumer);
            }
            // A consumer returning false on this starting node skips its children but still
            // reports true, so a caller iterating roots goes on to the next root.
            return Boolean.TRUE;
        }

        // Example: for A with child B with child C and a filter matching only C, A and B are
        // passed over and C is consumed.
        return _visit_nest_nodes(this.getChildren(), filter, consumer);
    }

    /**
     * 递归遍历每个子节点调用回调方法
     *
     * @param childNodes 子节点集合
     * @param filter     自定义过滤条件回调方法
     * @param consumer   自定义消费回调方法
     * @param <T>        转型后的节点类型
     * @return 如果后续的节点都继续执行的话，那么返回 True，否则 False
     */
    default <T extends IBaseASTNode<NODE_TYPE>> boolean _visit_nest_nodes(Collection<?> childNodes, Function<T, Boolean> filter, Function<T, Boolean> consumer) {
        if (childNodes == null || childNodes.isEmpty()) {
            return Boolean.TRUE;
        }

        final boolean enableFilter = filter != null;

        for (Object v : childNodes) {
            // Null children are skipped without ending the walk.
            if (v == null) {
                continue;
            }

            T child = (T) v;
            if (!enableFilter || filter.apply(child)) {
                // Below the starting node, a consumer returning false stops the whole walk, and
                // every enclosing call returns false in turn.
                if (consumer == null || consumer.apply(child)) {
                    boolean continueNext = _visit_nest_nodes(child.getChildren(), filter, consumer);
                    if (!continueNext) {
                        return Boolean.FALSE;
                    }
                } else {
                    return Boolean.FALSE;
                }
            } else {
                // 不满足过滤条件的节点仍需深度遍历其子节点
                boolean continueNext = _visit_nest_nodes(child.getChildren(), filter, consumer);
                if (!continueNext) {
                    return Boolean.FALSE;
                }
            }

        }

        return Boolean.TRUE;
    }

    /**
     * 构建指定级别的缩进内容
     *
     * @param level        等级
     * @param startNewLine 是否换行
     * @return 缩进内容
     */
    static StringBuilder buildIndentSpaceEx(int level, boolean startNewLine) {
        // Builds an optional leading newline and then two spaces per level: level 2 with a new
        // line gives a newline and four spaces, and a zero or negative level gives no indent.
        StringBuilder sb = new StringBuilder();
        if (startNewLine) {
            sb.append('\n');
        }
        for (int i = 0; i < level; i++) {
            sb.append(DUMP_PREFIX_SPACE);
        }

        return sb;
    }

    /**
     * 构建节点缩进内容
     *
     * @param level        等级
     * @param startNewLine 是否换行
     * @return 缩进内容
     */
    default StringBuilder buildIndentSpace(int level, boolean startNewLine) {
        // Delegates to the static builder; implementations may override it to change indentation
        // per node.
        return buildIndentSpaceEx(level, startNewLine);
    }
}
