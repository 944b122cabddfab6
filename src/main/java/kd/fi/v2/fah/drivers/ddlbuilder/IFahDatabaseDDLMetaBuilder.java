package kd.fi.v2.fah.drivers.ddlbuilder;

/**
 * Fills a table model of one database dialect from groups of model fields.
 *
 * @param <T> table model type
 */
public interface IFahDatabaseDDLMetaBuilder<T> {

    /**
     * Adds the builder's fields and settings to the given model (a new one when null).
     */
    T buildDDLMetaInfo(T ddlMetaInfo);
}
