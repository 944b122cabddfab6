package kd.fi.v2.fah.constant;

/**
 * Keys of the module's system parameters.
 */
public class SysParamConfigKey {

    /** Whether org units are queried through the platform's org view (default true). */
    public static final String ORG_UNIT_QUERY_BY_BOS = "fah.org.unit.query.by.bos";
}
