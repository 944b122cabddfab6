// Stand-in for the base-data module's QFilterBuilder: SQL "(?,?,...)" parameter holders and AND-combining of filters.
package kd.fi.bd.util.filter;

import kd.bos.orm.query.QFilter;

public class QFilterBuilder {

    private final QFilter[] filters;

    private QFilterBuilder(QFilter[] filters) {
        this.filters = filters;
    }

    public static QFilterBuilder create(QFilter[] filters) {
        return new QFilterBuilder(filters);
    }

    /** All non-null filters joined with AND into one (a copy of the first), or null when there are none. */
    public QFilter buildSingleFilter() {
        QFilter result = null;
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter == null) {
                    continue;
                }
                result = result == null ? filter.copy() : result.and(filter);
            }
        }
        return result;
    }

    /** "(?,?,?)" with count holders. */
    public static String buildSQLParamHolder(int count) {
        StringBuilder buf = new StringBuilder(count * 2 + 2).append('(');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buf.append(',');
            }
            buf.append('?');
        }
        return buf.append(')').toString();
    }
}
