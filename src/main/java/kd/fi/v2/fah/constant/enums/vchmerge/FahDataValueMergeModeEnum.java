package kd.fi.v2.fah.constant.enums.vchmerge;

/**
 * How a column's values are combined when rows are merged (see AbstractDataRowMergeProcessorImpl):
 * summed, max/min, first/last day of the period, one value or a replacement when they differ,
 * the first or last valid key, a constant, or the first non-empty value.
 */
public enum FahDataValueMergeModeEnum {
    ADD,
    MAX,
    MIN,
    FIRST_DAY_OF_PERIOD,
    LAST_DAY_OF_PERIOD,
    MultiValue_Replacement,
    First_Set,
    OverWrite,
    CONSTANT,
    Distinct_ADD
}
