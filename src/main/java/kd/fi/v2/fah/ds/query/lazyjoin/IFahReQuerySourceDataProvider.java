/*
 * Supplies child rows for the lazy join. It iterates over batches of copied rows, exposes their
 * row meta and algo key, and must be closed to release the underlying source.
 */
package kd.fi.v2.fah.ds.query.lazyjoin;

import java.util.Iterator;
import java.util.List;

import kd.bos.algo.RowMeta;

/**
 * 惰性加载数据源数据提供者
 * 提供 关联数据
 * todo 加批量读取控制
 */
public interface IFahReQuerySourceDataProvider extends Iterator<List<Object[]>>, AutoCloseable {

    public String getAlgoKey();

    public RowMeta getRowMeta();

    /**
     * The size used by next; getBatchData takes its own size.
     */
    public int getBatchSize();

    public void setBatchSize(int batchSize);

    /**
     * 批量提取数据
     *
     * @return
     */
    public List<Object[]> getBatchData(int batchSize);
}
