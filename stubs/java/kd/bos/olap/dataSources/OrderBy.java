// Stand-in for the platform OLAP client's OrderBy: sort direction of a select command.
package kd.bos.olap.dataSources;

public enum OrderBy {
    Asc, Desc
}
