/*
 * Base for DSS clause collections: an insertion-ordered map from a key to child segments that is
 * itself a segment. getSqlSegment walks the map in insertion order, joining each child's rendered
 * SQL with a separator picked per entry by get_Segment_Concate_String, while subclasses decide how
 * a child renders and which nodes addChild accepts. Keys decide identity, so adding under an
 * existing key replaces the earlier child but keeps its position. id and _pId hold this node's own
 * id and its parent's id.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSStatement;

import org.jetbrains.annotations.NotNull;

public abstract class FahDSSAbstractCollection<KEY, E>
        implements Serializable, Iterable<E>, IFahDSSSegment {
    protected int id;
    protected int _pId;

    protected final FahDSSTypeEnum type;
    /**
     * setCollections can make this null; isEmpty, size, clear, refreshParentId and getChildren
     * check for null, while iterator, add, get, remove and getSqlSegment assume a map is present.
     */
    protected LinkedHashMap<KEY, E> collections;

    protected FahDSSAbstractCollection(final FahDSSTypeEnum type) {
        this(type, -1);
    }

    protected FahDSSAbstractCollection(final FahDSSTypeEnum type, final int initialSize) {
        // A non-positive size, including the -1 passed by the one-argument constructor, falls back
        // to LinkedHashMap's default capacity.
        this.collections = initialSize > 0 ? new LinkedHashMap<>(initialSize) : new LinkedHashMap<>();
        this.type = type;
    }


    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        if (collections != null) {
            for (final E segment : collections.values()) {
                // Only statement children go to the set_pId overload that takes a node; every
                // other child is skipped.
                if (segment instanceof IFahDSSStatement) {
                    set_pId((IFahDSSStatement) segment);
                }
            }
        }
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public FahDSSTypeEnum getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "FahDSSAbstractCollection{" + "collections=" + collections + '}';
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isEmpty() {
        // A null map counts as empty.
        return collections != null ? collections.isEmpty() : Boolean.TRUE;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public int size() {
        return collections != null && !collections.isEmpty() ? collections.size() : 0;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public void clear() {
        if (collections != null) {
            collections.clear();
        }
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    @NotNull
    public Iterator<E> iterator() {
        // Yields the values in insertion order; keys are not exposed.
        return collections.values().iterator();
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public int getChildCnt() {
        // Replaces the interface default of 0 with the real number of entries.
        return size();
    }

    public E remove(final KEY key) {
        return collections.remove(key);
    }

    public boolean add(final KEY key, final E segment) {
        // Overwrites any child already stored under key, keeping that child's original position,
        // and always reports true.
        collections.put(key, segment);
        return Boolean.TRUE;
    }

    public E get(final KEY key) {
        return collections.get(key);
    }

    @Override
    public StringBuilder buildFinalSql() {
        // Renders from level 0 and joins children with the same separators as getSqlSegment.
        return getSqlSegment(0);
    }

    @Override
    public String getOutputAlias() {
        return null;
    }

    /**
     * Default separator between children; the having collection replaces it with AND or OR.
     */
    protected String get_Segment_Concate_String(final KEY key, final E segment) {
        return ", ";
    }

    protected abstract StringBuilder _get_Child_SqlSegment(final KEY key, final E segment, final int parentLevel);


    @Override
    public StringBuilder getSqlSegment(final int level) {
        final StringBuilder buf = new StringBuilder();
        // The separator is fetched only for the second and later entries, so it belongs to the
        // entry it precedes: entries a, b, c give a, sep(b), b, sep(c), c, and sep(a) is never
        // asked for.
        boolean first = Boolean.TRUE;
        for (final Map.Entry<KEY, E> segment : collections.entrySet()) {
            if (first) {
                first = Boolean.FALSE;
            } else {
                buf.append(get_Segment_Concate_String(segment.getKey(), segment.getValue()));
            }
            // level is passed unchanged; each subclass decides the child's level, and the ones
            // shown add one.
            buf.append(_get_Child_SqlSegment(segment.getKey(), segment.getValue(), level));
        }
        // An empty map yields an empty builder.
        return buf;
    }

    protected abstract <T extends IBaseASTNode<FahDSSTypeEnum>> boolean _add_child_in_loop(T child);

    @Override
    public <T extends IBaseASTNode<FahDSSTypeEnum>> boolean addChild(final Collection<T> children) {
        int addCnt = 0;
        if (children != null && !children.isEmpty()) {
            for (final T child : children) {
                // Subclasses return false for nodes of a type they do not hold, so those nodes are
                // not counted.
                if (_add_child_in_loop(child)) {
                    addCnt++;
                }
            }
        }
        // True only if at least one child was accepted; null, empty, or all-rejected input gives
        // false.
        return addCnt > 0;
    }

    @Override
    public <T extends IBaseASTNode<FahDSSTypeEnum>> List<T> getChildren() {
        if (collections != null && !collections.isEmpty()) {
            final List<T> result = new ArrayList<>(collections.size());
            for (final E field : collections.values()) {
                // The cast is unchecked, so the list is only as typed as the caller's T.
                result.add((T) field);
            }
            return result;
        }
        // Returns the shared immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    @Override
    public boolean isNeedWrapBlockBracket() {
        return Boolean.FALSE;
    }

    @Override
    public Integer getItemKey() {
        // Every collection reports -1 as its item key, so collections cannot be told apart by it.
        return -1;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(final int id) {
        this.id = id;
    }

    @Override
    public int get_pId() {
        return _pId;
    }

    @Override
    public void set_pId(final int _pId) {
        this._pId = _pId;
    }

    public LinkedHashMap<KEY, E> getCollections() {
        return collections;
    }

    /**
     * The given map is used as it is, not copied, so later changes made through either reference
     * are seen by both.
     */
    public void setCollections(final LinkedHashMap<KEY, E> collections) {
        this.collections = collections;
    }

}
