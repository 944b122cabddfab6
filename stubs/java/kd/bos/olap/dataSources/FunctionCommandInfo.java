// Stand-in for the platform OLAP client's FunctionCommandInfo: a named server function with its properties.
package kd.bos.olap.dataSources;

import kd.bos.olap.common.PropertyBag;

public class FunctionCommandInfo {
    private final String functionName;
    private final PropertyBag properties;

    public FunctionCommandInfo(String functionName, PropertyBag properties) {
        this.functionName = functionName;
        this.properties = properties;
    }

    public String getFunctionName() {
        return functionName;
    }

    public PropertyBag getProperties() {
        return properties;
    }
}
