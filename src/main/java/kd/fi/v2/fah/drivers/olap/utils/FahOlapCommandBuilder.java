/*
 * Builds OLAP modelling commands. Each public method validates its names, then sets an action, a
 * metadata type, a name and an owner on a MetadataCommandInfo, and returns that same object. Every
 * operation has two forms: one fills a caller-supplied instance, and the other creates a fresh
 * instance and delegates. The check_ helpers run first and throw IllegalArgumentException before
 * any field is set, so a rejected call leaves the passed object unchanged. Members are owned by
 * cube plus "." plus dimension, while partitions, dimensions and measures are owned by the cube
 * alone.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import java.util.Collection;
import java.util.List;

import kd.bos.olap.common.CommandTypes;
import kd.bos.olap.common.PropertyBag;
import kd.bos.olap.dataSources.FunctionCommandInfo;
import kd.bos.olap.dataSources.MetadataCommandInfo;
import kd.bos.olap.dataSources.MetadataItem;
import kd.bos.olap.metadata.MetadataTypes;
import kd.bos.olap.metadata.OlapDataTypes;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * Olap 建模（Create/Drop/Alter）命令生成器
 */
public class FahOlapCommandBuilder {

    /**
     * These are the property keys read by the getMetadataNames function command, and
     * GET_METADATA_NAMES is the function name the command is sent under.
     */
    static final String Path_Key = "path";
    static final String Children_Key = "children";

    static final String GET_METADATA_NAMES = "getMetadataNames";

    /**
     * Rejects a null, empty or whitespace-only cube name as judged by StringUtils.isBlank; every
     * builder below calls this first.
     */
    protected static void check_cubeName(@NotNull String cubeName) {
        if (StringUtils.isBlank(cubeName)) {
            throw new IllegalArgumentException("Cube Name cannot be null!");
        }
    }

    /**
     * Shared by dimension names, measure names and partition dimensions, with the same blank rule
     * as the cube check.
     */
    protected static void check_dimensionName(@NotNull String dimensionName) {
        if (StringUtils.isBlank(dimensionName)) {
            throw new IllegalArgumentException("Dimension/Measure Name cannot be null!");
        }
    }

    /**
     * The array itself must be non-null and non-empty, and then every entry must pass the
     * dimension-name check; the first blank entry aborts the whole call.
     */
    protected static void check_partition_dimension(@NotNull String[] partitionsDimensions) {
        if (partitionsDimensions == null || partitionsDimensions.length == 0) {
            throw new IllegalArgumentException("Cube Partition Dimension cannot be null!");
        }
        for (String partitionDimension : partitionsDimensions) {
            check_dimensionName(partitionDimension);
        }
    }

    /**
     * Same blank rule, applied to one member name.
     */
    protected static void check_memberName(@NotNull String memberName) {
        if (StringUtils.isBlank(memberName)) {
            throw new IllegalArgumentException("Dimension Member Name cannot be null!");
        }
    }

    /**
     * With isForMDDX true, int64 and object throw while int32, decimal and string pass. With
     * isForMDDX false the reverse holds: int64 and object pass while int32, decimal and string
     * throw. Any other enum value throws in both modes, and null throws before the switch is
     * reached.
     */
    protected static void check_measure_datatype(@NotNull OlapDataTypes dataType, boolean isForMDDX) {
        if (dataType == null) {
            throw new IllegalArgumentException("Measure Data Type cannot be null!");
        }
        switch (dataType) {
            case int64:
            case object:
                if (isForMDDX) {
                    throw new IllegalArgumentException("MDDX not support object Measure data type!");
                }
                break;
            case int32:
            case decimal:
            case string:
                if (!isForMDDX) {
                    throw new IllegalArgumentException(String.format("MDD not support [%s] Measure data type!", dataType));
                }
                break;
            default:
                throw new IllegalArgumentException(String.format("MDD/MDDX Not support [%s] Measure dataType:", dataType));
        }
    }

    /**
     * Path and flag are packed into a PropertyBag. The flag is stored as the text "true" or
     * "false", so for example (path, true) sends children="true".
     */
    public static FunctionCommandInfo getMetadataNames(String path, boolean children) {
        PropertyBag propertyBag = new PropertyBag();
        propertyBag.set(Path_Key, path);
        propertyBag.set(Children_Key, String.valueOf(children));
        return new FunctionCommandInfo(GET_METADATA_NAMES, propertyBag);
    }


    /** 创建 Cube */
    public static MetadataCommandInfo createCube(@NotNull MetadataCommandInfo commandInfo, @NotNull String cubeName) {
        check_cubeName(cubeName);
        // A cube is addressed by its name alone and no owner is set, unlike every other object
        // built here.
        commandInfo.setMetadataType(MetadataTypes.Cube);
        commandInfo.setName(cubeName);
        commandInfo.setAction(CommandTypes.create);
        return commandInfo;
    }

    public static MetadataCommandInfo createCube(@NotNull String cubeName) {
        return createCube(new MetadataCommandInfo(), cubeName);
    }

    /** 创建 Partition */
    public static MetadataCommandInfo createPartitions(@NotNull MetadataCommandInfo commandInfo, @NotNull String cubeName, @NotNull String[] partitionsDimensions) {
        check_cubeName(cubeName);
        check_partition_dimension(partitionsDimensions);
        // Partition creation is sent as a repair action rather than create. The partition
        // dimensions are attached with the cube as owner and no name is set.
        commandInfo.setAction(CommandTypes.repair);
        commandInfo.setMetadataType(MetadataTypes.Partition);
        commandInfo.setOwnerUniqueName(cubeName);
        commandInfo.addPartitions(partitionsDimensions);
        return commandInfo;
    }

    public static MetadataCommandInfo createPartitions(@NotNull String cubeName, @NotNull String[] partitionsDimensions) {
        return createPartitions(new MetadataCommandInfo(), cubeName, partitionsDimensions);
    }

    /** 创建 Dimension */
    public static MetadataCommandInfo createDimension(@NotNull MetadataCommandInfo commandInfo, @NotNull String cubeName, @NotNull String dimension) {
        check_cubeName(cubeName);
        check_dimensionName(dimension);
        commandInfo.setAction(CommandTypes.create);
        commandInfo.setMetadataType(MetadataTypes.Dimension);
        // The dimension is named directly and owned by the cube, whereas member commands use
        // cube.dimension as their owner.
        commandInfo.setName(dimension);
        commandInfo.setOwnerUniqueName(cubeName);
        return commandInfo;
    }

    public static MetadataCommandInfo createDimension(@NotNull String cubeName, @NotNull String dimension) {
        return createDimension(new MetadataCommandInfo(), cubeName, dimension);
    }

    /** 编辑 Dimension */
    public static MetadataCommandInfo alterDimension(MetadataCommandInfo commandInfo, @NotNull String cubeName, @NotNull String dimensionName, @NotNull String newDimensionName) {
        check_cubeName(cubeName);
        // Both the current and the new name are checked before anything is set. The rename travels
        // as name plus newName on an alter action.
        check_dimensionName(dimensionName);
        check_dimensionName(newDimensionName);
        commandInfo.setAction(CommandTypes.alter);
        commandInfo.setMetadataType(MetadataTypes.Dimension);
        commandInfo.setName(dimensionName);
        commandInfo.setOwnerUniqueName(cubeName);
        commandInfo.setNewName(newDimensionName);
        return commandInfo;
    }

    public static MetadataCommandInfo alterDimension(@NotNull String cubeName, @NotNull String dimensionName, @NotNull String newDimensionName) {
        return alterDimension(new MetadataCommandInfo(), cubeName, dimensionName, newDimensionName);
    }

    /** 删除 Dimension */
    public static MetadataCommandInfo dropDimension(MetadataCommandInfo commandInfo, String cubeName, String dimension) {
        check_cubeName(cubeName);
        check_dimensionName(dimension);
        // Uses the same name and owner as createDimension; only the action differs.
        commandInfo.setAction(CommandTypes.drop);
        commandInfo.setMetadataType(MetadataTypes.Dimension);
        commandInfo.setName(dimension);
        commandInfo.setOwnerUniqueName(cubeName);
        return commandInfo;
    }

    public static MetadataCommandInfo dropDimension(@NotNull String cubeName, @NotNull String dimension) {
        return dropDimension(new MetadataCommandInfo(), cubeName, dimension);
    }

    /** 创建 Dimension Member */
    public static MetadataCommandInfo createMember(@NotNull MetadataCommandInfo commandInfo, @NotNull String cubeName, @NotNull String dimension, @NotNull Collection<String> members) {
        check_cubeName(cubeName);
        check_dimensionName(dimension);

        // A null or empty collection returns commandInfo without setting action, type or owner.
        // The caller gets back exactly the state it passed in, so a fresh instance stays
        // unconfigured.
        if (members == null || members.size() == 0) {
            return commandInfo;
        }

        // Items are appended to the list from getItems, so a reused commandInfo accumulates
        // members from earlier calls. Null entries are skipped: for example, [a, null, b] adds two
        // items.
        List<MetadataItem> memberItems = commandInfo.getItems();
        for (String member : members) {
            if (member == null) {
                continue;
            }
            memberItems.add(new MetadataItem(member));
        }
        commandInfo.setAction(CommandTypes.create);
        commandInfo.setMetadataType(MetadataTypes.Member);
        // For example, cube "C" and dimension "D" give the owner "C.D".
        commandInfo.setOwnerUniqueName(cubeName + "." + dimension);
        return commandInfo;
    }

    public static MetadataCommandInfo createMember(@NotNull String cubeName, @NotNull String dimension, @NotNull Collection<String> members) {
        return createMember(new MetadataCommandInfo(), cubeName, dimension, members);
    }


    /** 删除 Dimension Member */
    public static MetadataCommandInfo dropBatchMember(@NotNull MetadataCommandInfo infos, @NotNull String cubeName, @NotNull String dimensionName, @NotNull Collection<String> members, boolean allowDropMemberWhenRowReferenced) {
        check_cubeName(cubeName);
        check_dimensionName(dimensionName);
        // Unlike createMember, this sets action, type, owner and the referenced-row flag before
        // looking at members. An empty collection therefore still yields a configured drop command
        // with no new items.
        infos.setMetadataType(MetadataTypes.Member);
        infos.setAction(CommandTypes.drop);
        infos.setOwnerUniqueName(cubeName + "." + dimensionName);
        infos.setAllowDropMemberWhenRowReferenced(allowDropMemberWhenRowReferenced);

        // Entries are appended without a null filter, and a reused infos keeps any items it
        // already held.
        List<MetadataItem> dropItems = infos.getItems();
        if (members != null && !members.isEmpty()) {
            for (String member : members) {
                dropItems.add(new MetadataItem(member));
            }
        }
        return infos;
    }

    /** 创建 Measure */
    protected static MetadataCommandInfo createMeasure(@NotNull MetadataCommandInfo commandInfo, @NotNull String cubeName, @NotNull String measure, @NotNull OlapDataTypes dataType) {
        // Measures reuse the dimension-name check and are owned by the cube. dataType is stored as
        // given with no mode check here; the _MDD and _MDDX wrappers decide which check applies.
        check_cubeName(cubeName);
        check_dimensionName(measure);
        commandInfo.setAction(CommandTypes.create);
        commandInfo.setMetadataType(MetadataTypes.Measure);
        commandInfo.setOwnerUniqueName(cubeName);
        commandInfo.setName(measure);
        commandInfo.setDataType(dataType);
        return commandInfo;
    }

    /**
     * This variant only ever picks int64 or object and does not call check_measure_datatype;
     * isInt64 false selects object.
     */
    public static MetadataCommandInfo createMeasure_MDD(@NotNull MetadataCommandInfo info, @NotNull String cubeName, @NotNull String measure, boolean isInt64) {
        // MDD 度量仅使用 int64 或 object 类型
        return createMeasure(info, cubeName, measure, isInt64 ? OlapDataTypes.int64 : OlapDataTypes.object);
    }

    public static MetadataCommandInfo createMeasure_MDD(@NotNull String cubeName, @NotNull String measure, boolean isInt64) {
        return createMeasure_MDD(new MetadataCommandInfo(), cubeName, measure, isInt64);
    }

    public static MetadataCommandInfo createMeasure_MDDX(@NotNull MetadataCommandInfo info, @NotNull String cubeName, @NotNull String measure, @NotNull OlapDataTypes dataType) {
        // Applies the MDDX rules: for example, decimal passes, while int64 or object throws before
        // the command is filled.
        check_measure_datatype(dataType, Boolean.TRUE);
        return createMeasure(info, cubeName, measure, dataType);
    }

    public static MetadataCommandInfo createMeasure_MDDX(@NotNull String cubeName, @NotNull String measure, @NotNull OlapDataTypes dataType) {
        return createMeasure_MDDX(new MetadataCommandInfo(), cubeName, measure, dataType);
    }


    public static MetadataCommandInfo dropCube(@NotNull MetadataCommandInfo commandInfo, String cubeName) {
        // Mirrors createCube with a drop action, and the caller always supplies commandInfo.
        check_cubeName(cubeName);
        commandInfo.setMetadataType(MetadataTypes.Cube);
        commandInfo.setName(cubeName);
        commandInfo.setAction(CommandTypes.drop);
        return commandInfo;
    }
}
