// Stand-in for the platform's designer Operation: an operation of entity metadata (id, key, name, type, parameter).
package kd.bos.metadata.entity.operation;

import java.io.Serializable;

import kd.bos.dataentity.entity.LocaleString;

public class Operation implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String key;
    private LocaleString name;
    private String operationType;
    private Object parameter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public Object getParameter() {
        return parameter;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }

    @Override
    public String toString() {
        return "Operation{key=" + key + ", type=" + operationType + '}';
    }
}
