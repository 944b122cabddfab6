// Stand-in for the platform's ISimpleProperty: marker of scalar properties.
package kd.bos.dataentity.metadata;

public interface ISimpleProperty extends IDataEntityProperty {
}
