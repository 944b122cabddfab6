// Stand-in for the platform's sharding FilterType: comparison operators of a sharding hint.
package kd.bos.xdb.sharding.sql;

public enum FilterType {
    eq, ne, gt, ge, lt, le, in
}
