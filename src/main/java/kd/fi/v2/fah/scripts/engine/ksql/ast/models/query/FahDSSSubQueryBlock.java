/*
 * A SELECT whose FROM target is another query block. The inner block is the content, and
 * getQueryTarget renders it with the outer alias. The SELECT/FROM frame of the outer block is
 * unchanged.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.query;

import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSFromSegment;

/**
 * <p>
 *     用于代表SQL语句中的最小可识别SELECT子查询块内容，头尾不变，只记录中间内容
 * </p>
 *
 */
public class FahDSSSubQueryBlock extends FahDSSQueryBlock<FahDSSQueryBlock<?>> {

    public FahDSSSubQueryBlock(String segmentKey, FahDSSQueryBlock<?> segmentContent, String outputAlias) {
        // Owner prefix is left null; the id defaults to -1 unless the other constructor is used.
        super(segmentKey, segmentContent, outputAlias);
    }

    public FahDSSSubQueryBlock(int segmentId, String segmentKey, FahDSSQueryBlock<?> segmentContent, String outputAlias) {
        super(segmentId, segmentKey, null, segmentContent, outputAlias);
    }

    @Override
    public IFahDSSFromSegment getFromSegment() {
        // Returns this outer block rather than the wrapped inner block. getJoins and getSqlSegment
        // still read segmentContent directly, so they act on the inner block.
        return this;
    }
}
