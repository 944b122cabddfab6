// Stand-in for the platform OLAP client's CustomFunction: a custom function passed with a select command.
package kd.bos.olap.dataSources;

public class CustomFunction {
}
