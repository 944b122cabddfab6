/*
 * Models a field access path on an entity: an ordered set of typed segments under a main entity
 * name, an optional external path appended after it and an optional alias. Segments are added
 * through addPathSegment, which also records each segment type's code in a bit set and remembers
 * the last segment. containPathType answers from that bit set, while the parse and forEach methods
 * scan the segments themselves. getFullPath renders the path as dotted text, and
 * getAllParentQueryFields turns entity and entry segments into primary-key query fields using the
 * cached EntityType. Fastjson and Jackson annotations keep derived getters out of serialized
 * output.
 */
package kd.fi.v2.fah.meta;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.fi.v2.fah.meta.enums.FieldPathSegmentTypeEnum;
import kd.fi.v2.fah.meta.enums.FieldPathTypeEnum;
import kd.fi.v2.fah.models.common.impl.IntSizeBitSet;
import kd.fi.v2.fah.serializer.BitSetJsonDeserializer;
import kd.fi.v2.fah.utils.StringUtils;

public class FieldPathInfo implements Serializable {
    public static final char Default_FieldPath_Delimer = '.';
    private String mainEntityType; // 单据标识
    /**
     * Transient, so it is null after deserialization or when the object is built from a name; only
     * the EntityType constructor fills it, and getAllParentQueryFields needs it.
     */
    private transient EntityType _ref_mainEntityType;         // mainEntityType的引用缓存

    private LinkedHashSet<FieldPathSegInfo> segments;   // 字段路径段
    /**
     * Set only by addPathSegment, so after sort or setSegments it still names the segment last
     * added, and it is null after deserialization.
     */
    private transient FieldPathSegInfo _last_segCache;     // 最后一个段的缓存值定义
    /**
     * Holds the codes of the segment types added so far. containPathType reads only this, so it
     * must stay in step with segments when either is replaced through a setter.
     */
    @JSONField(serializeUsing = BitSetJsonDeserializer.class, deserializeUsing = BitSetJsonDeserializer.class)
    private IntSizeBitSet containSegmentTypeFlags = new IntSizeBitSet(); // 字段路径段类型组合标记
    private FieldPathInfo externalFieldPath;           // 外部(扩展/引用)字段路径
    private String aliasName;               // 别名

    public FieldPathInfo() {
        segments = new LinkedHashSet<>(4);
    }

    public FieldPathInfo(String mainEntityType) {
        this();
        this.mainEntityType = mainEntityType;
    }

    public FieldPathInfo(EntityType mainEntityType) {
        this();
        this._ref_mainEntityType = mainEntityType;

        if (mainEntityType != null) {
            this.mainEntityType = mainEntityType.getName();
        }
    }

    @Override
    public String toString() {
        return "FieldPathInfo{" +
                "mainEntityType=" + mainEntityType +
                ", aliasName=" + aliasName +
                ", segments=" + segments +
                ", containSegmentTypeFlags=" + containSegmentTypeFlags +
                ", externalFieldPath=" + externalFieldPath +
                '}';
    }


    /**
     * Alias and external path are left out, so paths differing only in those compare equal;
     * hashCode uses the same three fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldPathInfo)) {
            return false;
        }
        final FieldPathInfo that = (FieldPathInfo) o;
        return Objects.equals(mainEntityType, that.mainEntityType) &&
                Objects.equals(segments, that.segments) &&
                Objects.equals(containSegmentTypeFlags, that.containSegmentTypeFlags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mainEntityType, segments, containSegmentTypeFlags);
    }

    /**
     * 构建完整的取值路径
     *
     * @param mainEntityType mainEntityType
     * @param withAlias      withAlias
     * @return String
     */
    public String getFullPath(final String mainEntityType, final boolean withAlias) {
        // first suppresses the delimiter before the first piece. Example: main "bill", segments
        // "entry" and "amount", alias "a" with withAlias gives "bill.entry.amount a"; with a null
        // or empty main name it gives "entry.amount a".
        final StringBuilder builder = new StringBuilder();
        boolean first = true;
        if (StringUtils.isNotEmpty(mainEntityType)) {
            first = false;
            builder.append(mainEntityType);
        }
        for (final FieldPathSegInfo seg : segments) {
            if (first) {
                first = false;
            } else {
                builder.append(Default_FieldPath_Delimer);
            }
            builder.append(seg.getSeg());
        }
        // The external path is rendered by its own getFullPath without alias, so it contributes its
        // segments but never its alias or its main entity name, whatever withAlias is here.
        if (externalFieldPath != null) {
            builder.append(".").append(externalFieldPath.getFullPath(false));
        }
        if (withAlias && StringUtils.isNotEmpty(aliasName)) {
            builder.append(' ').append(aliasName); // 输出别名
        }
        return builder.toString();
    }

    /**
     * 获取完整的取值路径
     *
     * @return String
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public String getFullPath() {
        // Omits the main entity name and includes the alias.
        return getFullPath(null, Boolean.TRUE);
    }

    /**
     * 获取完整的取值路径
     *
     * @return String
     */
    public String getFullPath(final boolean withAlias) {
        return getFullPath(null, withAlias);
    }

    /**
     * 根据单据标识，获取完整的取值路径
     *
     * @param withAlias withAlias
     * @return String
     */
    public String getFullPathWithMainEntity(final boolean withAlias) {
        return getFullPath(this.mainEntityType, withAlias);
    }

    /**
     * 获取主实体及各级分录的主键查询字段
     *
     * @param meteFetchFunc meteFetchFunc
     * @return List
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public List<String> getAllParentQueryFields(final Function<IMetadata, String> meteFetchFunc) {
        // Precondition: _ref_mainEntityType is set, and every Root_Entity_Type or Entry_Type
        // segment caches an EntityType as its metadata, because that value is cast without a
        // check.
        final List<String> result = new LinkedList<>();
        result.add(meteFetchFunc.apply(_ref_mainEntityType.getPrimaryKey()));// 总是要主实体的主键

        for (final FieldPathSegInfo seg : segments) {
            switch (seg.getSegType()) {
                case Root_Entity_Type:
                case Entry_Type:
                    final EntityType entityType = (EntityType) seg.get_ref_meta_cache();
                    final StringBuilder buf = new StringBuilder();
                    // 拼接主实体之下的各级父实体路径
                    IDataEntityType parent = entityType;
                    // Walks up from the segment's entity and stops at the main entity or the top.
                    // Each ancestor is prepended, so the outermost entry comes first.
                    while ((parent = parent.getParent()) != null && !(parent instanceof MainEntityType)) {
                        buf.insert(0, '.').insert(0, meteFetchFunc.apply(parent));
                    }
                    // Example: a sub-entry named sub under an entry named entry, with key pk,
                    // gives "entry.sub.pk". It follows the main key, which is already first in the
                    // list.
                    buf.append(meteFetchFunc.apply(entityType)).append('.').append(meteFetchFunc.apply(entityType.getPrimaryKey()));
                    result.add(buf.toString());
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * 获取所有的主键查询字段
     *
     * @param useAliasOrName useAliasOrName
     * @return List
     */
    public List<String> getAllParentQueryFields(final boolean useAliasOrName) {
        // meteFetchFunc picks each metadata's alias or its name, so the same path yields either
        // query spelling.
        return this.getAllParentQueryFields(meta -> useAliasOrName ? meta.getAlias() : meta.getName());
    }

    /**
     * 获取所有的主键查询字段
     *
     * @return List
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public List<String> getAllParentQueryFields() {
        return getAllParentQueryFields(false); // 默认使用标识
    }

    /**
     * 是否包含指定类型的路径
     *
     * @param pathType pathType
     * @return boolean
     */
    public boolean containPathType(final FieldPathTypeEnum pathType) {
        // Segment types are stored by their FieldPathSegmentTypeEnum code and looked up by
        // FieldPathTypeEnum code, so both enums must share codes; a null type gives false.
        return pathType != null ? containSegmentTypeFlags.get(pathType.getCode()) : false;
    }

    /**
     * 添加字段路径段
     *
     * @param pathSegment pathSegment
     * @param segmentType segmentType
     * @return boolean
     */
    public boolean addPathSegment(final String pathSegment, final FieldPathSegmentTypeEnum segmentType) {
        // Empty text or a null type adds nothing. The type flag and last-segment cache are updated
        // before the add, so they change even when an equal segment is already present and the
        // result is false.
        if (StringUtils.isNotEmpty(pathSegment) && segmentType != null) {
            return addPathSegment(new FieldPathSegInfo(pathSegment, segmentType));
        }
        return false;
    }

    /**
     * 添加字段路径段(保留其元数据缓存)
     *
     * @param segInfo segInfo
     * @return boolean
     */
    public boolean addPathSegment(final FieldPathSegInfo segInfo) {
        this.containSegmentTypeFlags.set(segInfo.getSegType().getCode());
        return this.segments.add(_last_segCache = segInfo);
    }

    /**
     * 根据指定的字段路径类型获取路径段
     *
     * @param pathType pathType
     * @return String[], 没有匹配的路径段时为 null
     */
    public String[] parsePathSegments(final FieldPathTypeEnum pathType) {
        if (null == pathType) {
            return null;
        }
        // Matches by code and keeps segment order; returns null rather than an empty array when
        // nothing matches.
        final List<String> result = new LinkedList<>();
        for (final FieldPathSegInfo segInfo : segments) {
            if (pathType.getCode() == segInfo.getSegType().getCode()) {
                result.add(segInfo.getSeg());
            }
        }
        return result.isEmpty() ? null : result.toArray(new String[0]);
    }

    /**
     * 获取所有的分录标识
     *
     * @return String[], 没有分录时为 null
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public String[] parseEntryNumber() {
        return parsePathSegments(FieldPathTypeEnum.Entry_Type);
    }

    @JSONField(serialize = false)
    @JsonIgnore
    public String[] parseBasePropNumber() {
        return parsePathSegments(FieldPathTypeEnum.BaseProp_Type);
    }

    /**
     * 获取最后一个取值字段段
     *
     * @return 最后一段不是取值字段时为 null
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public String parseValueFieldSegment() {
        // Gives null when no segment was added or when the last added one is not a value field.
        return _last_segCache != null && _last_segCache.getSegType() == FieldPathSegmentTypeEnum.ValueField_Type ?
                _last_segCache.getSeg() : null;
    }

    /**
     * 遍历指定类型的路径段, 未指定类型时遍历全部路径段
     *
     * @param consumer       consumer
     * @param containPathTypes containPathTypes
     * @return 遍历的路径段个数
     */
    public int forEachPathSegment(final Consumer<FieldPathSegInfo> consumer, final FieldPathTypeEnum... containPathTypes) {
        if (consumer == null) {
            return 0;
        }
        if (containPathTypes == null || containPathTypes.length == 0) {
            segments.forEach(consumer);
            return segments.size();
        }

        int cnt = 0;
        // Each segment type is mapped to FieldPathTypeEnum by code before the lookup, and only
        // matching segments are passed on and counted.
        final Set<FieldPathTypeEnum> filter = new HashSet<>(Arrays.asList(containPathTypes));
        for (final FieldPathSegInfo segInfo : segments) {
            if (filter.contains(FieldPathTypeEnum.getByCode(segInfo.getSegType().getCode()))) {
                ++cnt;
                consumer.accept(segInfo);
            }
        }
        return cnt;
    }

    /**
     * 对片段进行排序, 需要确保各个片段的类型都是合法的
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public void sort() {
        // Copying out, sorting and re-adding is needed because LinkedHashSet keeps insertion
        // order; the new order comes from FieldPathSegInfo.compareTo.
        final List<FieldPathSegInfo> sortBuf = new ArrayList<>(this.segments);
        sortBuf.sort(FieldPathSegInfo::compareTo);
        segments.clear();
        segments.addAll(sortBuf);
    }

    /**
     * 是否包含扩展字段/引用的字段, 外部字段
     *
     * @return boolean
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public boolean hasExternalFields() {
        // An external path counts only when its own main entity name is non-empty.
        return this.externalFieldPath != null && this.externalFieldPath.isValidPath();
    }

    /**
     * 是否是有效的字段路径
     *
     * @return boolean
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public boolean isValidPath() {
        return StringUtils.isNotEmpty(mainEntityType);
    }


    /**
     * Returns the live set; adding through it skips the flag and cache updates that addPathSegment
     * makes.
     */
    public LinkedHashSet<FieldPathSegInfo> getSegments() {
        return segments;
    }

    public void setSegments(final LinkedHashSet<FieldPathSegInfo> segments) {
        this.segments = segments;
    }

    public IntSizeBitSet getContainSegmentTypeFlags() {
        return containSegmentTypeFlags;
    }

    public void setContainSegmentTypeFlags(final IntSizeBitSet containSegmentTypeFlags) {
        this.containSegmentTypeFlags = containSegmentTypeFlags;
    }

    public String getMainEntityType() {
        return mainEntityType;
    }

    public void setMainEntityType(final String mainEntityType) {
        this.mainEntityType = mainEntityType;
    }

    public FieldPathInfo getExternalFieldPath() {
        return externalFieldPath;
    }

    public void setExternalFieldPath(final FieldPathInfo externalFieldPath) {
        this.externalFieldPath = externalFieldPath;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(final String aliasName) {
        this.aliasName = aliasName;
    }
}
