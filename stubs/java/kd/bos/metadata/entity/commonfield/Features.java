// Stand-in for the platform's field Features: what a designer field allows (copy, import, export); not serializable by itself.
package kd.bos.metadata.entity.commonfield;

public class Features {
    private boolean copy = true;
    private boolean importable = true;
    private boolean exportable = true;

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public boolean isImportable() {
        return importable;
    }

    public void setImportable(boolean importable) {
        this.importable = importable;
    }

    public boolean isExportable() {
        return exportable;
    }

    public void setExportable(boolean exportable) {
        this.exportable = exportable;
    }
}
