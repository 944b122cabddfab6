/*
 * Supplies iterable data that can be rewound with reset.
 */
package kd.fi.v2.fah.ds.query;

public interface IResetableDataIteratorProvider<T> {
	Iterable<T> getDataIterator();
	void reset();
}
