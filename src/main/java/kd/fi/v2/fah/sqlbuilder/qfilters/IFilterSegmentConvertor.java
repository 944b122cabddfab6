package kd.fi.v2.fah.sqlbuilder.qfilters;

/**
 * Maps field names of an expression to the SQL column expressions they stand for.
 */
public interface IFilterSegmentConvertor {

    /**
     * @return the SQL column expression, or null when the field is unknown
     */
    String convertFieldName(String fieldName);
}
