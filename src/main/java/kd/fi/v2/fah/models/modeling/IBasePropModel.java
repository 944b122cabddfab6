/*
 * A configuration model identified by an id and a number code.
 */
package kd.fi.v2.fah.models.modeling;

public interface IBasePropModel<ID> {

    ID getId();

    String getNumber();
}
