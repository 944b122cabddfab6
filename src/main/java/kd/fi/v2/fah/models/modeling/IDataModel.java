/*
 * Marks a model that is stored as a whole data model (for example an accounting rule).
 */
package kd.fi.v2.fah.models.modeling;

public interface IDataModel {
}
