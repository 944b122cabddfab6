/*
 * Reads a source data set in chunks and copies each row into a plain Object[] in field order. This
 * lets a batch be held in memory and its column values be used as re-query parameters. The
 * provider owns the source, so close closes it. hasNext reports whether the source still has rows,
 * and next returns the next chunk of the configured size.
 */
package kd.fi.v2.fah.ds.query.lazyjoin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;

public class FahReQuerySourceDataProvider implements IFahReQuerySourceDataProvider {
    protected String algoKey;
    protected DataSet srcDataSet;
    protected RowMeta rowMeta;
    protected int batchSize;

    public FahReQuerySourceDataProvider(String algoKey, DataSet srcDataSet, int batchSize) {
        this.algoKey = algoKey;
        this.srcDataSet = srcDataSet;
        // Builds a separate RowMeta over the source's fields; its field count fixes the length of
        // every copied row.
        this.rowMeta = new RowMeta(srcDataSet.getRowMeta().getFields());
        this.batchSize = batchSize;
    }

    @Override
    public String getAlgoKey() {
        return algoKey;
    }

    @Override
    public RowMeta getRowMeta() {
        return rowMeta;
    }

    @Override
    public int getBatchSize() {
        return batchSize;
    }

    @Override
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }


    private Object[] fetchRow(Row row, Object[] rowBuf, int fieldCnt) {
        for (int i = 0; i < fieldCnt; i++) {
            rowBuf[i] = row.get(i);
        }
        return rowBuf;
    }

    @Override
    public List<Object[]> getBatchData(int batchSize) {
        if (srcDataSet == null) {
            return null;
        }
        // Collects at most batchSize rows. For example, with batchSize 999 and 2500 source rows,
        // successive calls return 999, 999 and 502 rows, then an empty list.
        List<Object[]> resultList = new ArrayList<>(batchSize);
        int cnt = 0;
        Row row;
        int fieldCount = rowMeta.getFieldCount();
        while (srcDataSet.hasNext()) {
            row = srcDataSet.next();
            // Null rows are skipped and do not count toward the batch size.
            if (row == null) {
                continue;
            }
            // Each row gets a fresh array, because the returned rows outlive this call.
            resultList.add(fetchRow(row, new Object[fieldCount], fieldCount));
            // The count is checked after a row is added, so a batchSize of zero or less still
            // yields one row per call while rows remain.
            if (++cnt >= batchSize) {
                break;
            }
        }
        return resultList;
    }

    @Override
    public void close() throws Exception {
        if (srcDataSet != null) {
            try {
                srcDataSet.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean hasNext() {
        return srcDataSet != null && srcDataSet.hasNext();
    }

    @Override
    public List<Object[]> next() {
        // Uses the size set on the provider, not a size passed by the caller.
        return getBatchData(batchSize);
    }
}
