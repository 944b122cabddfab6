// Stand-in for the platform's algo Field: a column (name, alias, data type, nullable).
package kd.bos.algo;

import java.io.Serializable;

public class Field implements Serializable {
    private final String name;
    private final String alias;
    private final DataType dataType;
    private final boolean nullable;

    public Field(String name, DataType dataType) {
        this(name, name, dataType, true);
    }

    public Field(String name, String alias, DataType dataType, boolean nullable) {
        this.name = name;
        this.alias = alias == null ? name : alias;
        this.dataType = dataType == null ? DataType.AnyType : dataType;
        this.nullable = nullable;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public DataType getDataType() {
        return dataType;
    }

    public boolean isNullable() {
        return nullable;
    }

    @Override
    public String toString() {
        return alias + ":" + dataType;
    }
}
