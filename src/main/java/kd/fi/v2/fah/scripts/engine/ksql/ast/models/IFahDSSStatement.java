/*
 * Marker sub-type with no members; the collections re-parent only the children that implement it.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models;

public interface IFahDSSStatement
        extends IFahDSSSegment {
}
