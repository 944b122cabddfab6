// Stand-in for the platform OLAP client's DynamicCalcVersion: dynamic calculation version of a select command.
package kd.bos.olap.dataSources;

public enum DynamicCalcVersion {
    V1, V2
}
