/*
 * Holds a list of SELECT blocks joined by UNION as its content and renders them joined by UNION
 * or UNION ALL. The constructors only forward each argument combination to the shared base item.
 * The segment type is chosen by the caller, not fixed by the class.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.query;

import java.util.List;

import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSStatement;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSAbstractBaseItem;

/**
 * <p>
 *     用于代表SQL语句中的多个SELECT语句通过UNION链接的UNION块内容，记录全部信息
 * </p>
 *
 */
public class FahDSSUnionBlock extends FahDSSAbstractBaseItem<List<FahDSSQueryBlock<?>>> implements IFahDSSStatement {

    /**
     * 是否保留重复行(UNION ALL)
     */
    protected boolean isUnionAll;

    /**
     * Type only; content, alias and prefix are left to the base item.
     */
    protected FahDSSUnionBlock(FahDSSTypeEnum segmentType) {
        super(segmentType);
    }

    protected FahDSSUnionBlock(int segmentId, FahDSSTypeEnum segmentType) {
        super(segmentId, segmentType);
    }

    /**
     * Content list given without an id or alias.
     */
    protected FahDSSUnionBlock(FahDSSTypeEnum segmentType, List<FahDSSQueryBlock<?>> segmentContent) {
        super(segmentType, segmentContent);
    }

    protected FahDSSUnionBlock(int segmentId, FahDSSTypeEnum segmentType, List<FahDSSQueryBlock<?>> segmentContent) {
        super(segmentId, segmentType, segmentContent);
    }

    /**
     * Content list with an output alias, no id.
     */
    protected FahDSSUnionBlock(FahDSSTypeEnum segmentType, List<FahDSSQueryBlock<?>> segmentContent, String outputAlias) {
        super(segmentType, segmentContent, outputAlias);
    }

    protected FahDSSUnionBlock(int segmentId, FahDSSTypeEnum segmentType, List<FahDSSQueryBlock<?>> segmentContent, String outputAlias) {
        super(segmentId, segmentType, segmentContent, outputAlias);
    }

    /**
     * Owner prefix and alias without an explicit id.
     */
    protected FahDSSUnionBlock(FahDSSTypeEnum segmentType, String ownerPrefix, List<FahDSSQueryBlock<?>> segmentContent, String outputAlias) {
        super(segmentType, ownerPrefix, segmentContent, outputAlias);
    }

    /**
     * The only public constructor. Callers outside subclasses must give the id, type, prefix,
     * block list and alias together.
     */
    public FahDSSUnionBlock(int segmentId, FahDSSTypeEnum segmentType, String ownerPrefix, List<FahDSSQueryBlock<?>> segmentContent, String outputAlias) {
        super(segmentId, segmentType, ownerPrefix, segmentContent, outputAlias);
    }

    /**
     * SELECT a FROM t1 UNION ALL SELECT a FROM t2
     */
    @Override
    public StringBuilder getSqlSegment(int level) {
        StringBuilder buf = new StringBuilder();
        for (FahDSSQueryBlock<?> queryBlock : segmentContent) {
            if (buf.length() > 0) {
                buf.append(NEW_LINE).append(isUnionAll ? " UNION ALL " : " UNION ");
            }
            buf.append(queryBlock.getSqlSegment(level));
        }
        return buf;
    }

    public boolean isUnionAll() {
        return isUnionAll;
    }

    public FahDSSUnionBlock setUnionAll(boolean unionAll) {
        isUnionAll = unionAll;
        return this;
    }
}
