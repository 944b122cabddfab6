package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

/**
 * A piece of dynamically built SQL text.
 */
public interface IFahDynSQLSegment {

    /**
     * The segment's SQL text at the top level.
     */
    String buildFinalSql();

    /**
     * The segment's SQL text when nested at the given depth.
     */
    String getSqlSegment(int level);

    String getOutputAlias();

    boolean isNeedWrapBlockBracket();
}
