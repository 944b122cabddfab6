/*
 * Compiled form of a script as a javax.script CompiledScript, keeping the root nodes of the parsed
 * tree, the source text, an optional precompiled execution stack and the engine that runs it.
 * Every eval overload builds or receives a ScriptContext and passes the tree, the context and the
 * stack to the engine's evalCompiledScript, so the engine must be set before evaluation. Tree
 * walks and node collection start from each root block and rely on the nodes' own visit_nodes. The
 * engine and stack are transient and skipped by JSON, so a reloaded tree keeps engineName but
 * needs its engine set again.
 */
package kd.fi.v2.fah.scripts.engine.common.models.ast;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.script.Bindings;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.IFahCustomScriptEngine;
import kd.fi.v2.fah.scripts.engine.common.IASTTree;
import kd.fi.v2.fah.scripts.engine.common.IFahCompiledScript;
import kd.fi.v2.fah.scripts.engine.common.IFahScriptExecuteStack;

/**
 * <h1>默认抽象语法编译树实现</h1>
 * 预留预编译执行能力
 *
 * @param <NODE_TYPE> 节点类型
 * @param <NODE>      节点具体类型
 * @param <STACK>     执行栈类型
 * @param <CONTEXT>   执行上下文类型
 * @param <ENGINE>    脚本引擎类型
 */
public abstract class FahAbstractCompiledASTTree<NODE_TYPE,
        NODE extends IBaseASTNode<NODE_TYPE>,
        STACK extends IFahScriptExecuteStack<NODE_TYPE, ?>,
        CONTEXT extends ScriptContext,
        ENGINE extends IFahCustomScriptEngine<?, STACK, CONTEXT>>
        extends CompiledScript
        implements IFahCompiledScript, IASTTree<NODE> {

    /**
     * 执行引擎
     */
    @JsonIgnore
    @JSONField(serialize = false)
    protected transient ENGINE engine;

    /**
     * 引擎名称
     */
    protected String engineName;

    /**
     * 源脚本
     */
    protected transient String srcScript;


    /**
     * 根节点且可执行的脚本
     */
    protected NODE[] rootBlocks;

    /**
     * 预编译后的可执行栈
     */
    @JsonIgnore
    @JSONField(serialize = false)
    protected transient STACK stack;

    /**
     * Leaves the engine null; setEngine must be called before eval or context creation, both of
     * which dereference it.
     */
    protected FahAbstractCompiledASTTree() {
    }

    protected FahAbstractCompiledASTTree(ENGINE engine, String srcScript, NODE[] rootBlocks) {
        // No stack is supplied, so the engine receives null as the stack on every eval.
        this(engine, srcScript, rootBlocks, null);
    }

    protected FahAbstractCompiledASTTree(ENGINE engine, String srcScript, NODE[] rootBlocks, STACK stack) {
        // setEngine rejects a null engine with IllegalArgumentException and fills engineName from
        // the engine.
        this.setEngine(engine);
        this.srcScript = srcScript;
        this.rootBlocks = rootBlocks;
        this.stack = stack;
    }


    @Override
    public String toString() {
        return "FahAbstractCompiledASTTree{" +
                ", engineName='" + engineName + '\'' +
                ", srcScript='" + srcScript + '\'' +
                ", rootBlocks=" + Arrays.toString(rootBlocks) +
                ", stack=" + stack +
                '}';
    }

    /**
     * @return 当前树实现类的名称
     */
    @Override
    public String getTreeClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 刷新父节点 ID
     * 遍历整个树
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        // A null root array and null entries are skipped; each root refreshes the parent ids
        // within its own subtree.
        if (this.rootBlocks != null) {
            for (NODE branch : this.rootBlocks) {
                if (branch != null) {
                    branch.refreshParentId();
                }
            }
        }
    }

    /**
     * 创建默认执行上下文
     * TODO 支持用户自定义上下文环境
     *
     * @param bindings 执行脚本所需的绑定词，子类都应继承赋值
     * @return 执行上下文
     */
    protected CONTEXT _create_script_execute_context(Bindings bindings) {
        // The engine's default context comes first; caller bindings, when given, replace its
        // engine-scope bindings and leave other scopes as the engine set them.
        CONTEXT context = engine.createDefaultScriptExecuteContext();
        if (bindings != null) {
            context.setBindings(bindings, ScriptContext.ENGINE_SCOPE);
        }
        return context;
    }

    @Override
    public Object eval(Bindings bindings) throws ScriptException {
        CONTEXT context = this._create_script_execute_context(bindings);
        return this.eval(context);
    }

    @Override
    public Object eval() throws ScriptException {
        return this.eval(this._create_script_execute_context(null));
    }

    @Override
    public Object eval(ScriptContext context) throws ScriptException {
        // All eval overloads end here: the engine evaluates this tree with the given context and
        // the precompiled stack, which may be null.
        return engine.evalCompiledScript(this, context, stack);
    }


    /**
     * 遍历树
     *
     * @param filter   过滤器
     * @param consumer 消费者
     * @param <T>      转型后的节点类型
     */
    public <T extends IBaseASTNode<NODE_TYPE>> void visit_nodes(Function<T, Boolean> filter, Function<T, Boolean> consumer) {
        // Nothing is visited when there are no roots or no consumer, even if a filter is given.
        if (rootBlocks == null || rootBlocks.length == 0 || consumer == null) {
            return;
        }

        for (NODE node : rootBlocks) {
            if (node == null) {
                continue;
            }
            // A root whose walk returns false ends the walk, and the remaining roots are not
            // visited.
            if (!node.visit_nodes(filter, consumer)) {
                break;
            }
        }
    }

    /**
     * 收集特定类型节点
     *
     * @param filterNodeType 特定节点类型
     * @param <T>            转型后的节点类型
     * @return 收集结果
     */
    public <T extends IBaseASTNode<NODE_TYPE>> List<T> collect_nodes(NODE_TYPE filterNodeType) {
        final List<T> nodes = new LinkedList<>();

        // Types are compared with ==, which matches enum constants by identity. Matching nodes are
        // gathered in visit order, and the consumer always asks to continue.
        this.<T>visit_nodes(
                node -> node.getType() == filterNodeType
                , node -> {
                    nodes.add(node);
                    return Boolean.TRUE;
                }
        );

        return nodes;
    }

    /**
     * 批量收集并分类
     *
     * @param filterNodeTypes 按类型收集，为空则不过滤
     * @param <T>             转型后的节点类型
     * @return 收集结果
     */
    public <T extends IBaseASTNode<NODE_TYPE>> Map<NODE_TYPE, List<T>> collect_multitype_nodes(NODE_TYPE... filterNodeTypes) {

        final Map<NODE_TYPE, List<T>> nodes = new HashMap<>(16);

        final boolean enableFilter = filterNodeTypes != null && filterNodeTypes.length > 0;
        // With no types given, every visited node is collected; otherwise a set gives
        // constant-time type checks.
        final Set<NODE_TYPE> filterNodeTypeSet = enableFilter ? new HashSet<>(Arrays.asList(filterNodeTypes)) : null;

        this.<T>visit_nodes(
                node -> !enableFilter || filterNodeTypeSet.contains(node.getType())
                , node -> {
                    // Each type's list is created on its first match, so types with no matching
                    // nodes are absent from the map rather than mapped to empty lists.
                    nodes.computeIfAbsent(node.getType(), k -> new LinkedList<>()).add(node);
                    return Boolean.TRUE;
                }
        );

        return nodes;
    }

    /**
     * @return 编译后的脚本引擎
     */
    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public ScriptEngine getEngine() {
        return this.engine;
    }

    /**
     * 设置执行引擎，并同步引擎名称
     *
     * @param engine 执行引擎
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public void setEngine(ENGINE engine) {
        this.engine = engine;
        if (engine == null) {
            throw new IllegalArgumentException("Input Script Engine is null!");
        }
        // engineName is kept beside the transient engine so the name remains after serialization.
        this.engineName = engine.getName();
    }

    @Override
    public String getSrcScript() {
        return srcScript;
    }

    public void setSrcScript(String srcScript) {
        this.srcScript = srcScript;
    }

    @Override
    public NODE[] getRootBlocks() {
        return rootBlocks;
    }

    public void setRootBlocks(NODE[] rootBlocks) {
        this.rootBlocks = rootBlocks;
    }

    @Override
    public String getEngineName() {
        return engineName;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public STACK getStack() {
        return stack;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public void setStack(STACK stack) {
        this.stack = stack;
    }
}
