/*
 * Base contract for DSS segments, the KSQL AST nodes that render themselves as SQL text rather
 * than evaluate to a value. Its default methods adapt the generic AST node interface: printing
 * delegates to getSqlSegment, getResult is null, the child count is zero, and adding or listing
 * children throws unless an implementation overrides them, as the collections do.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.serializer.ICustomJsonSerializeOutputClassName;
import kd.fi.v2.fah.storage.IDataItemKey;

public interface IFahDSSSegment
        extends ICustomJsonSerializeOutputClassName, IDataItemKey<Integer>, IBaseASTNode<FahDSSTypeEnum> {

    int SQL_Default_Single_Line_Length = 160;


    /**
     * Both annotations keep this derived value out of Jackson and fastjson output.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    StringBuilder buildFinalSql();


    @JsonIgnore
    @JSONField(serialize = false)
    String getOutputAlias();

    /**
     * level is the nesting depth; the collections pass parentLevel + 1 to each child they render.
     */
    StringBuilder getSqlSegment(int level);

    @JsonIgnore
    @JSONField(serialize = false)
    @Override
    default Object getResult() {
        return null;
    }

    @Override
    default StringBuilder printStack(final int indentLevel, final String prefix, final boolean startNewLine, final boolean skipFirstLineIndent, final boolean reverseOrder) {
        // With startNewLine the SQL starts on a new line indented by indentLevel; prefix,
        // skipFirstLineIndent and reverseOrder are ignored.
        return (startNewLine ? buildIndentSpace(indentLevel, Boolean.TRUE) : new StringBuilder()).append(getSqlSegment(indentLevel));
    }

    @Override
    default int getNodeLevel(final int parentLevel, final boolean reverseMode) {
        // Example: with parentLevel 3, reverse mode gives 2 and normal mode gives 4.
        return reverseMode ? parentLevel - 1 : parentLevel + 1;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    default int getChildCnt() {
        return 0;
    }

    @Override
    default <T extends IBaseASTNode<FahDSSTypeEnum>> boolean addChild(final Collection<T> children) {
        // Leaf segments always reject children; FahDSSAbstractCollection overrides this to accept
        // them.
        throw new UnsupportedOperationException("DSS Not Support Add Child!");
    }

    boolean isNeedWrapBlockBracket();

    @Override
    default <T extends IBaseASTNode<FahDSSTypeEnum>> List<T> getChildren() {
        throw new UnsupportedOperationException("DSS Not Support Get Children!");
    }

}
