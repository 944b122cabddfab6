// Stand-in for the platform's DcBinder: the base of binders that map element names of serialized data to entity types.
package kd.bos.dataentity.serialization;

public class DcBinder {

    private boolean ignoreCase = true;

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }
}
