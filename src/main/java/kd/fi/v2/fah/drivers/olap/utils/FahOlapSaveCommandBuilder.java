/*
 * Collects the columns of an OLAP save command and turns them into a SaveCommandInfo. Dimensions
 * and measures are kept in separate insertion-ordered maps keyed by name, and each entry is either
 * a value column listed by name or a fixed column carrying a constant. Optional Boolean flags stay
 * null until set. build copies only the flags that were set, then splits each map into fixed
 * entries and an ordered array of value columns. State survives build, and clear resets the
 * builder for a different command.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.olap.dataSources.SaveCommandInfo;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.utils.StringUtils;

public class FahOlapSaveCommandBuilder {

    /**
     * Insertion order becomes the column order in build. Adding a name again replaces its entry
     * but keeps its first position: for example, adding A, B and then A again gives order A, B.
     */
    protected Map<String, SaveCommandColumnInfo> measures = new LinkedHashMap<>(8);
    protected Map<String, SaveCommandColumnInfo> dimensions = new LinkedHashMap<>(64);

    /**
     * Null means not set, and getSaveCommandInfo then leaves the SaveCommandInfo default in place
     * instead of forcing false.
     */
    protected Boolean disallowDynamicData;
    protected Boolean disallowInvalidData;
    protected Boolean disallowLockData;
    protected Boolean ignoreDataLock;
    protected Boolean increment;

    public void clear() {
        measures.clear();
        dimensions.clear();
        disallowDynamicData = null;
        disallowInvalidData = null;
        disallowLockData = null;
        ignoreDataLock = null;
        increment = null;
    }

    public FahOlapSaveCommandBuilder add_ValueDimension(@NotNull String dimension) {
        // Blank names are silently ignored rather than rejected, so a null or empty name adds
        // nothing and the call still chains.
        if (StringUtils.isNotBlank(dimension)) {
            dimensions.put(dimension, new SaveCommandColumnInfo(dimension, Boolean.FALSE));
        }
        return this;
    }

    public FahOlapSaveCommandBuilder add_FixedDimension(@NotNull String dimension, String fixedValue) {
        if (StringUtils.isNotBlank(dimension)) {
            // A fixed dimension with the same name as an earlier value dimension replaces it,
            // turning that column into a constant.
            dimensions.put(dimension, new SaveCommandColumnInfo(dimension, fixedValue, Boolean.FALSE));
        }
        return this;
    }

    public FahOlapSaveCommandBuilder add_ValueMeasure(String measure) {
        if (StringUtils.isNotBlank(measure)) {
            // Measures live in their own map, so a measure and a dimension may share a name
            // without replacing each other.
            measures.put(measure, new SaveCommandColumnInfo(measure, Boolean.TRUE));
        }
        return this;
    }

    public FahOlapSaveCommandBuilder add_FixedMeasure(String measure, String fixedValue) {
        if (StringUtils.isNotBlank(measure)) {
            measures.put(measure, new SaveCommandColumnInfo(measure, fixedValue, Boolean.TRUE));
        }
        return this;
    }


    public FahOlapSaveCommandBuilder setDisallowDynamicData(Boolean disallowDynamicData) {
        this.disallowDynamicData = disallowDynamicData;
        return this;
    }

    public FahOlapSaveCommandBuilder setDisallowInvalidData(Boolean disallowInvalidData) {
        this.disallowInvalidData = disallowInvalidData;
        return this;
    }

    public FahOlapSaveCommandBuilder setDisallowLockData(Boolean disallowLockData) {
        this.disallowLockData = disallowLockData;
        return this;
    }

    public FahOlapSaveCommandBuilder setIgnoreDataLock(Boolean ignoreDataLock) {
        this.ignoreDataLock = ignoreDataLock;
        return this;
    }

    public FahOlapSaveCommandBuilder setIncrement(Boolean increment) {
        this.increment = increment;
        return this;
    }


    public SaveCommandInfo build() {
        SaveCommandInfo saveCommandInfo = getSaveCommandInfo();
        // 固定值列单独登记，其余列按加入顺序作为数据列
        List<String> nonFixedColumn = new ArrayList<>(64);


        // Example: value A, fixed B=1 and value C give setMeasures [A, C] plus one fixed measure B
        // with value 1.
        for (Map.Entry<String, SaveCommandColumnInfo> entry : measures.entrySet()) {
            if (entry.getValue().isFixed) {
                saveCommandInfo.addFixedMeasure(entry.getKey(), entry.getValue().fixedValue);
                continue;
            }
            nonFixedColumn.add(entry.getKey());
        }
        saveCommandInfo.setMeasures(nonFixedColumn.toArray(new String[0]));
        // The list is reused for dimensions and must be emptied here, or measure names would end
        // up in the dimension array; toArray has already copied its contents.
        nonFixedColumn.clear();


        for (Map.Entry<String, SaveCommandColumnInfo> entry : dimensions.entrySet()) {
            if (entry.getValue().isFixed) {
                // Fixed dimensions are passed as a two-element array of name then value, whereas
                // fixed measures take name and value as separate arguments.
                saveCommandInfo.addfixedDimension(new String[]{entry.getKey(), entry.getValue().fixedValue});
                continue;
            }
            nonFixedColumn.add(entry.getKey());
        }
        saveCommandInfo.setDimensions(nonFixedColumn.toArray(new String[0]));
        nonFixedColumn.clear();

        return saveCommandInfo;
    }


    protected SaveCommandInfo getSaveCommandInfo() {
        SaveCommandInfo saveCommandInfo = new SaveCommandInfo();
        if (disallowDynamicData != null) {
            saveCommandInfo.setDisallowDynamicData(disallowDynamicData);
        }
        if (disallowInvalidData != null) {
            saveCommandInfo.setDisallowInvalidData(disallowInvalidData);
        }
        if (disallowLockData != null) {
            saveCommandInfo.setDisallowLockData(disallowLockData);
        }
        if (ignoreDataLock != null) {
            saveCommandInfo.setIgnoreDataLock(ignoreDataLock);
        }
        if (increment != null) {
            saveCommandInfo.setIncrement(increment);
        }

        return saveCommandInfo;
    }


    /**
     * This per-column record is stored as the map value. build reads only isFixed and fixedValue
     * from it, and the map key supplies the column name.
     */
    public static class SaveCommandColumnInfo {
        int index;
        String name;
        boolean isFixed;

        String fixedValue;

        boolean isMeasure;

        public SaveCommandColumnInfo(String name, boolean isMeasure) {
            this.index = this.index;
            this.name = name;
            this.isMeasure = isMeasure;
        }

        /**
         * Always marks the column fixed, while the two-argument constructor leaves isFixed false,
         * so the constructor chosen decides between a value column and a fixed column.
         */
        public SaveCommandColumnInfo(String name, String fixedValue, boolean isMeasure) {
            this.name = name;
            this.isFixed = Boolean.TRUE;
            this.fixedValue = fixedValue;
            this.isMeasure = isMeasure;
        }

        @Override
        public String toString() {
            // fixedValue is left out of this text, so two fixed columns with different constants
            // print alike.
            final StringBuilder sb = new StringBuilder("SaveCommandColumnInfo{");
            sb.append("index=").append(index);
            sb.append(", name='").append(name).append('\'');
            sb.append(", isFixed=").append(isFixed);
            sb.append(", isMeasure=").append(isMeasure);
            sb.append('}');
            return sb.toString();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isFixed() {
            return isFixed;
        }

        public void setFixed(boolean fixed) {
            isFixed = fixed;
        }

        public Object getFixedValue() {
            return fixedValue;
        }

        public void setFixedValue(String fixedValue) {
            this.fixedValue = fixedValue;
        }

        public boolean isMeasure() {
            return isMeasure;
        }

        public void setMeasure(boolean measure) {
            isMeasure = measure;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
