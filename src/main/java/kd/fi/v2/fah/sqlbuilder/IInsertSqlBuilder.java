package kd.fi.v2.fah.sqlbuilder;

import java.util.Collection;
import java.util.List;

import kd.bos.db.DBRoute;

/**
 * A parameterised INSERT statement with its parameter rows, ready for a batch execution.
 */
public interface IInsertSqlBuilder {

    DBRoute getDbRoute();

    String getSqlTableName();

    /**
     * @return a modifiable copy of the column names, in column order
     */
    Collection<String> getSqlColumnNames();

    /**
     * @param enableKSQLDialect prefix the statement with the KSQL dialect hint
     */
    StringBuilder buildSqlStatement(boolean enableKSQLDialect);

    /**
     * @return one Object[] per row, laid out in column order
     */
    List<Object[]> getSqlParams();

    /**
     * Drops a trailing row nothing was written into and fills generated keys and sequence numbers.
     */
    void completeAndPack();
}
