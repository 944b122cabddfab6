// Stand-in for the platform's IEntityMetaDataProvider: source of entity types by number.
package kd.bos.entity;

public interface IEntityMetaDataProvider {
    MainEntityType getDataEntityType(String number);
}
