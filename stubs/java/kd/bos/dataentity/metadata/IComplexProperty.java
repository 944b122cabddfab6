// Stand-in for the platform's IComplexProperty: marker of reference (complex) properties.
package kd.bos.dataentity.metadata;

public interface IComplexProperty extends IDataEntityProperty {
    IDataEntityType getComplexType();
}
