package kd.fi.v2.fah.sqlbuilder.dtoquery;

import java.lang.reflect.Constructor;

import kd.bos.db.SqlBuilder;
import kd.fi.v2.fah.dto.AbstractBaseDTOCollection;

/**
 * A query SqlBuilder tied to the DTO collection the rows are loaded into. Appended text segments
 * are separated by one blank, so "select ... from T" followed by "Where" stays valid SQL.
 */
public class DTOQueryFilterBuilder {

    private final SqlBuilder sqlBuilder = new SqlBuilder();
    private AbstractBaseDTOCollection srcDTO;
    private boolean endsWithBlank = true;

    public DTOQueryFilterBuilder append(String sql, Object... params) {
        if (sql == null || sql.isEmpty()) {
            return this;
        }
        if (!endsWithBlank && !Character.isWhitespace(sql.charAt(0))) {
            sqlBuilder.append(" ");
        }
        sqlBuilder.append(sql, params);
        endsWithBlank = Character.isWhitespace(sql.charAt(sql.length() - 1));
        return this;
    }

    public DTOQueryFilterBuilder append(SqlBuilder other) {
        if (other != null) {
            append(other.getSQL(), other.getParams());
        }
        return this;
    }

    public DTOQueryFilterBuilder appendIn(String field, Object[] values) {
        sqlBuilder.appendIn(field, values);
        endsWithBlank = false;
        return this;
    }

    public SqlBuilder getSqlBuilder() {
        return sqlBuilder;
    }

    public AbstractBaseDTOCollection getSrcDTO() {
        return srcDTO;
    }

    public void setSrcDTO(AbstractBaseDTOCollection srcDTO) {
        this.srcDTO = srcDTO;
    }

    /**
     * A new instance through the DTO class's no-argument constructor (any visibility).
     */
    public static <T extends AbstractBaseDTOCollection> T createDTONewInstance(Class<T> dtoClass) {
        try {
            Constructor<T> ctor = dtoClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create DTO " + dtoClass.getName() + ": " + e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return sqlBuilder.toString();
    }
}
