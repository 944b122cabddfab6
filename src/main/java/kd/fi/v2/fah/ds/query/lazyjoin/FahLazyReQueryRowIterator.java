package kd.fi.v2.fah.ds.query.lazyjoin;

import kd.bos.algo.dataset.InnerRowIterator;

/**
 * 惰性加载时 双表 join 行迭代器  main: 主表 ， child: 从表
 */
@Deprecated
public abstract class FahLazyReQueryRowIterator extends InnerRowIterator {

}
