package kd.fi.v2.fah.drivers.common;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import kd.fi.bd.model.common.PairTuple;

/**
 * Carries the outcome of a DDL run: a list of error pairs and a flag telling whether a new table
 * was created. errors may be null when passed in, so read it through getErrors, isEmpty or
 * hasError, which all treat null as no errors.
 */
public class DatabaseDDLExecuteResult implements Serializable {

    public final List<PairTuple<String, Object>> errors;
    public final boolean isNewCreateTable;

    public DatabaseDDLExecuteResult(List<PairTuple<String, Object>> errors, boolean isNewCreateTable) {
        this.errors = errors;
        this.isNewCreateTable = isNewCreateTable;
    }

    public DatabaseDDLExecuteResult(boolean isNewCreateTable) {
        this(Collections.emptyList(), isNewCreateTable);
    }
    public DatabaseDDLExecuteResult() {
        // Defaults to no errors and no new table.
        this(Collections.emptyList(), Boolean.FALSE);
    }

    @Override
    public String toString() {
        return "DatabaseDDLExecuteResult{" +
               "errors=" + errors +
               ", isNewCreateTable=" + isNewCreateTable +
               '}';
    }

    public List<PairTuple<String, Object>> getErrors() {
        return errors == null ? Collections.emptyList() : errors;
    }

    public boolean hasError(){
        return !isEmpty();
    }

    public boolean isEmpty() {
       return errors == null || errors.isEmpty();
    }
}
