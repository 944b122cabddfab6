// Stand-in for the platform OLAP client's OlapDataTypes: measure data types.
package kd.bos.olap.metadata;

public enum OlapDataTypes {
    int32, int64, decimal, string, object
}
