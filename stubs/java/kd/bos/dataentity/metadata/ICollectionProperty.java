// Stand-in for the platform's ICollectionProperty: marker of entry (collection) properties.
package kd.bos.dataentity.metadata;

public interface ICollectionProperty extends IDataEntityProperty {
    IDataEntityType getItemType();
}
