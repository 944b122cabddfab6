/*
 * How one column of a row is merged: at which position it is written, by which merge mode, with
 * which replacement value, and whether it still takes part in merging.
 */
package kd.fi.v2.fah.models.datamerge;

import java.io.Serializable;

import kd.fi.v2.fah.constant.enums.vchmerge.FahDataValueMergeModeEnum;
import kd.fi.v2.fah.storage.IDataItemKey;

/**
 * The column number is also the item key, so keyed storage finds a column's settings by that
 * number; no constructor or setter checks it for null.
 */
public class DataRowColumnMergeConfig implements IDataItemKey<String>, Serializable {

    private static final long serialVersionUID = 1L;

    private String columnNumber;
    /**
     * Stays 0 when the no-argument constructor is used and setWritePos is never called.
     */
    private int writePos;
    private FahDataValueMergeModeEnum mergeType;
    /**
     * Set only through setReplacementValue; both constructors leave it null.
     */
    private Object replacementValue;
    /**
     * Starts true under either constructor, so a column takes part in merging until
     * setCanMerge(false) is called.
     */
    private boolean canMerge = true;

    public DataRowColumnMergeConfig() {
    }

    public DataRowColumnMergeConfig(String columnNumber, int writePos, FahDataValueMergeModeEnum mergeType) {
        this.columnNumber = columnNumber;
        this.writePos = writePos;
        this.mergeType = mergeType;
    }

    /**
     * Reads the same field as getColumnNumber, so setColumnNumber changes the key too.
     */
    @Override
    public String getItemKey() {
        return columnNumber;
    }

    public String getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(String columnNumber) {
        this.columnNumber = columnNumber;
    }

    public int getWritePos() {
        return writePos;
    }

    public void setWritePos(int writePos) {
        this.writePos = writePos;
    }

    public FahDataValueMergeModeEnum getMergeType() {
        return mergeType;
    }

    public void setMergeType(FahDataValueMergeModeEnum mergeType) {
        this.mergeType = mergeType;
    }

    public Object getReplacementValue() {
        return replacementValue;
    }

    public void setReplacementValue(Object replacementValue) {
        this.replacementValue = replacementValue;
    }

    public boolean isCanMerge() {
        return canMerge;
    }

    public void setCanMerge(boolean canMerge) {
        this.canMerge = canMerge;
    }
}
