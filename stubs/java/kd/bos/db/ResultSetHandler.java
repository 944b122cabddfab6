// Stand-in for the platform's ResultSetHandler: turns a JDBC ResultSet into a value.
package kd.bos.db;

import java.sql.ResultSet;

@FunctionalInterface
public interface ResultSetHandler<T> {
    T handle(ResultSet rs) throws Exception;
}
