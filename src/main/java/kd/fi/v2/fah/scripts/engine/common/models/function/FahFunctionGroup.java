package kd.fi.v2.fah.scripts.engine.common.models.function;

import java.io.Serializable;

/**
 * A group of script functions shown together in formula editors: key (number), name and
 * description. FahFunctionMeta reads its group key, name and description from it.
 */
public class FahFunctionGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    protected final String number;
    protected final String name;
    protected final String description;

    public FahFunctionGroup(String number, String name, String description) {
        this.number = number;
        this.name = name;
        this.description = description;
    }

    @Override
    public String toString() {
        return "FahFunctionGroup{number='" + number + "', name='" + name + "', description='" + description + "'}";
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
