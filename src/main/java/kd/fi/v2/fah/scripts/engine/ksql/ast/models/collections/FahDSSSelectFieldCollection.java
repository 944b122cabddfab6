/*
 * SELECT column list. It reuses group-by field handling and adds TOP, DISTINCT and select-all
 * flags, which are kept as plain state.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;

/**
 * <p>
 *     用于代表SQL语句中的SELECT(XXX)表部分，记录SELECT后的所有列信息
 * </p>
 *
 */
public class FahDSSSelectFieldCollection extends FahDSSGroupByFieldCollection {
    /**
     * TOP flag and count are independent. Setting topNum does not set hasTop, so callers must set
     * both.
     */
    boolean hasTop;
    int topNum;

    boolean hasDistinct;

    //处理Select * 场景
    boolean allFields;

    public FahDSSSelectFieldCollection() {
        // Tagged SELECT_FIELD_COLLECTION, and passes 16 to the superclass.
        super(FahDSSTypeEnum.SELECT_FIELD_COLLECTION, 16);
    }

    public boolean isHasTop() {
        return hasTop;
    }

    /**
     * Like the other setters here, returns this so flags can be chained.
     */
    public FahDSSSelectFieldCollection setHasTop(boolean hasTop) {
        this.hasTop = hasTop;
        return this;
    }

    public int getTopNum() {
        return topNum;
    }

    public FahDSSSelectFieldCollection setTopNum(int topNum) {
        this.topNum = topNum;
        return this;
    }

    public boolean isHasDistinct() {
        return hasDistinct;
    }

    public FahDSSSelectFieldCollection setHasDistinct(boolean hasDistinct) {
        this.hasDistinct = hasDistinct;
        return this;
    }

    public boolean isAllFields() {
        return allFields;
    }

    public FahDSSSelectFieldCollection setAllFields(boolean allFields) {
        this.allFields = allFields;
        return this;
    }
}
