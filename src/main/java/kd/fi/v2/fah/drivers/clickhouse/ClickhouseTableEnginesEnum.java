/*
 * Maps a ClickHouse table engine name to an enum constant whose code string is identical to its
 * constant name. parse is the only lookup: it accepts the name in any letter case with surrounding
 * whitespace. For anything it does not recognise it returns null rather than throwing, so callers
 * must handle a null result.
 */
package kd.fi.v2.fah.drivers.clickhouse;

import java.util.Locale;

import kd.fi.v2.fah.utils.StringUtils;

public enum ClickhouseTableEnginesEnum {
    MergeTree("MergeTree"), ReplacingMergeTree("ReplacingMergeTree"), SummingMergeTree("SummingMergeTree"),
    AggregatingMergeTree("AggregatingMergeTree"), CollapsingMergeTree("CollapsingMergeTree"),
    VersionedCollapsingMergeTree("VersionedCollapsingMergeTree"), Log("Log"), StripeLog("StripeLog"),
    TinyLog("TinyLog"), View("View"), Memory("Memory"), Buffer("Buffer"),
    JDBC("JDBC"), Kafka("Kafka"), MySQL("MySQL"), PostgreSQL("PostgreSQL"), Redis("Redis"), SQLite("SQLite");


    ClickhouseTableEnginesEnum(String code) {
        this.code = code;
    }

    /**
     * Set once by the constructor, so getCode always returns the same text as the constant's
     * name().
     */
    private String code;

    public String getCode() {
        return code;
    }


    public static ClickhouseTableEnginesEnum parse(String engineCode) {
        if (StringUtils.isNotBlank(engineCode)) {
            // Trimming and lower-casing with Locale.ROOT makes the match independent of the
            // default locale; for example " ReplacingMergeTree " becomes "replacingmergetree" and
            // returns ReplacingMergeTree.
            String code = engineCode.trim().toLowerCase(Locale.ROOT);
            switch (code) {
                case "mergetree":
                    return MergeTree;
                case "replacingmergetree":
                    return ReplacingMergeTree;
                case "summingmergetree":
                    return SummingMergeTree;
                case "aggregatingmergetree":
                    return AggregatingMergeTree;
                case "collapsingmergetree":
                    return CollapsingMergeTree;
                case "versionedcollapsingmergetree":
                    return VersionedCollapsingMergeTree;
                case "log":
                    return Log;
                case "stripelog":
                    return StripeLog;
                case "tinylog":
                    return TinyLog;
                case "view":
                    return View;
                case "memory":
                    return Memory;
                case "buffer":
                    return Buffer;
                case "jdbc":
                    return JDBC;
                case "mysql":
                    return MySQL;
                case "postgresql":
                    return PostgreSQL;
                case "sqlite":
                    return SQLite;
                case "kafka":
                    return Kafka;
                case "redis":
                    return Redis;
            }
        }
        // Reached for null, blank or unrecognised input, such as "Distributed", which has no
        // constant here.
        return null;
    }

}
