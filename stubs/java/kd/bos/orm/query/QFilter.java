// Stand-in for the platform's QFilter: a condition "property op value" on a (dotted) property path, chained with and/or.
package kd.bos.orm.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QFilter implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Pattern EXPR = Pattern.compile(
            "\\s*([\\w.]+)\\s*(!=|<>|>=|<=|=|>|<|(?i:not\\s+like|like|not\\s+in|in|is\\s+not\\s+null|is\\s+null))\\s*(.*?)\\s*");
    public static final String AND = "AND";
    public static final String OR = "OR";

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp == null ? QCP.equals : cp.trim();
        this.value = value;
    }

    /** Parses "property op literal" (literals: numbers, quoted text, a bare word); used for fixed conditions like "1!=1". */
    public static QFilter of(String expression, Object... params) {
        Matcher m = EXPR.matcher(expression);
        if (!m.matches()) {
            throw new IllegalArgumentException("Unsupported filter expression: " + expression);
        }
        String raw = m.group(3);
        Object v;
        if ("?".equals(raw) && params != null && params.length > 0) {
            v = params[0];
        } else if (raw.startsWith("'") && raw.endsWith("'") && raw.length() >= 2) {
            v = raw.substring(1, raw.length() - 1);
        } else if (raw.matches("-?\\d+")) {
            v = Long.valueOf(raw);
        } else {
            v = raw.isEmpty() ? null : raw;
        }
        return new QFilter(m.group(1), m.group(2).replaceAll("\\s+", " "), v);
    }

    public static QFilter isNull(String property) {
        return new QFilter(property, QCP.is_null, null);
    }

    public static QFilter isNotNull(String property) {
        return new QFilter(property, QCP.is_notnull, null);
    }

    public QFilter and(QFilter filter) {
        if (filter != null) {
            nests.add(new QFilterNest(AND, filter));
        }
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        if (filter != null) {
            nests.add(new QFilterNest(OR, filter));
        }
        return this;
    }

    public QFilter or(String property, String cp, Object value) {
        return or(new QFilter(property, cp, value));
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    /** The filters chained to this one; with deep=true also those chained to them, in order. */
    public List<QFilterNest> getNests(boolean deep) {
        if (!deep) {
            return nests;
        }
        List<QFilterNest> all = new ArrayList<>();
        for (QFilterNest n : nests) {
            all.add(n);
            all.addAll(n.getFilter().getNests(true));
        }
        return all;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public QFilter copy() {
        QFilter f = new QFilter(property, cp, value);
        for (QFilterNest n : nests) {
            f.nests.add(new QFilterNest(n.getOp(), n.getFilter().copy()));
        }
        return f;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(property).append(' ').append(cp);
        if (value instanceof Collection || value instanceof Object[]) {
            sb.append(" (").append(value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value).append(')');
        } else if (value instanceof String) {
            sb.append(" '").append(value).append('\'');
        } else if (value != null) {
            sb.append(' ').append(value);
        }
        for (QFilterNest n : nests) {
            sb.append(' ').append(n.getOp()).append(" (").append(n.getFilter()).append(')');
        }
        return sb.toString();
    }

    public static class QFilterNest implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String op;
        private final QFilter filter;

        public QFilterNest(String op, QFilter filter) {
            this.op = op;
            this.filter = filter;
        }

        public String getOp() {
            return op;
        }

        public QFilter getFilter() {
            return filter;
        }

        @Override
        public String toString() {
            return op + " " + filter;
        }
    }
}
