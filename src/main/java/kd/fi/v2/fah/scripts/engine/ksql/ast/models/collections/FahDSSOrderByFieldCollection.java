/*
 * SELECT ... ORDER BY column list. It reuses the group-by field collection behaviour, tagged
 * ORDER_BY_COLLECTION, and passes 4 to the superclass.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;

/**
 * <p>
 *     用于代表SQL语句中的ORDER BY(XXX)表部分，记录ORDER BY后的所有列信息
 * </p>
 *
 */
public class FahDSSOrderByFieldCollection extends FahDSSGroupByFieldCollection {

    public FahDSSOrderByFieldCollection() {
        super(FahDSSTypeEnum.ORDER_BY_COLLECTION, 4);
    }
}
