/*
 * A SELECT whose FROM target is a single database table. The table name is wrapped in a direct
 * table reference segment, and the owner prefix and output alias go to the shared query block
 * constructor.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.query;

import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSDirectTableRefenceSegment;

/**
 * <p>
 *     用于代表SQL语句中的最小可识别SELECT多表联查内容，将数据库表视为查询块
 * </p>
 *
 */
public class FahDSSTableQueryBlock extends FahDSSQueryBlock<FahDSSDirectTableRefenceSegment> {

    public FahDSSTableQueryBlock(String segmentKey, String tableName) {
        // Builds a block with id -1 and no owner prefix or alias, so getQueryTarget renders only
        // the table reference.
        this(-1, segmentKey, null, tableName, null);
    }

    public FahDSSTableQueryBlock(String segmentKey, String tableName, String outputAlias) {
        this(-1, segmentKey, null, tableName, outputAlias);
    }

    public FahDSSTableQueryBlock(String segmentKey, String ownerPrefix, String tableName, String outputAlias) {
        this(-1, segmentKey, ownerPrefix, tableName, outputAlias);
    }

    public FahDSSTableQueryBlock(int segmentId, String segmentKey, String ownerPrefix, String tableName, String outputAlias) {
        // Every constructor ends here. A fresh FahDSSDirectTableRefenceSegment is created per
        // block, so blocks never share a table reference.
        super(segmentId, segmentKey, ownerPrefix, new FahDSSDirectTableRefenceSegment(tableName), outputAlias);
    }
}
