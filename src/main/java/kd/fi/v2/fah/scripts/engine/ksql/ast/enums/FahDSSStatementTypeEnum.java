/*
 * Names the SQL statement kinds from SELECT to TRUNCATE as plain constants carrying no data.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.enums;

public enum FahDSSStatementTypeEnum {

    SELECT_STATEMENT,
    INSERT_STATEMENT,
    UPDATE_STATEMENT,
    DELETE_STATEMENT,
    CREATE_STATEMENT,
    DROP_STATEMENT,
    ALTER_STATEMENT,
    TRUNCATE_STATEMENT;

}
