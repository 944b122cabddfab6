/*
 * Carries the name, result meta and raw row list of a FahRawDataToDataSetWrapper as a plain
 * serializable holder, and restore builds a new wrapper from them. The list is held by reference,
 * so closing the original wrapper empties the rows this holder later restores.
 */
package kd.fi.v2.fah.ds.query.impl.common;

import java.io.Serializable;
import java.util.List;

import kd.fi.v2.fah.ds.query.IQueryResultMeta;

public class FahSerializableDataSet implements Serializable {
    protected String name;
    protected IQueryResultMeta rowMeta;
    protected List<Object[]> srcDataList;

    /**
     * The name stays null with this constructor unless setName is called before restore.
     */
    public FahSerializableDataSet(IQueryResultMeta rowMeta, List<Object[]> srcDataList) {
        this.rowMeta = rowMeta;
        this.srcDataList = srcDataList;
    }

    public FahSerializableDataSet(FahRawDataToDataSetWrapper rawDataToDataSetWrapper) {
        this.name = rawDataToDataSetWrapper.getName();
        this.rowMeta = rawDataToDataSetWrapper.rowMeta;
        this.srcDataList = rawDataToDataSetWrapper.srcDataList;
    }

    public IQueryResultMeta getRowMeta() {
        return rowMeta;
    }

    /**
     * Each call creates a separate wrapper with its own JVM environment, but all of them share
     * this same row list.
     */
    public FahRawDataToDataSetWrapper restore() {
        return new FahRawDataToDataSetWrapper(name, srcDataList, rowMeta);
    }

    public void setRowMeta(IQueryResultMeta rowMeta) {
        this.rowMeta = rowMeta;
    }

    public List<Object[]> getSrcDataList() {
        return srcDataList;
    }

    public void setSrcDataList(List<Object[]> srcDataList) {
        this.srcDataList = srcDataList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
