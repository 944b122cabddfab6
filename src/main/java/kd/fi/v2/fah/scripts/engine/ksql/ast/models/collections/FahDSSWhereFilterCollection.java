/*
 * WHERE filter list. It reuses HAVING filter handling, tagged WHERE_FILTER_COLLECTION, and passes
 * 4 to the superclass… corrected: it passes 8 to the superclass.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections;

import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;

/**
 * <p>
 *     用于代表SQL语句中的WHERE(XXX)表部分，记录WHERE后的所有过滤条件列信息
 * </p>
 *
 */
public class FahDSSWhereFilterCollection extends FahDSSHavingFilterCollection {

    public FahDSSWhereFilterCollection() {
        super(FahDSSTypeEnum.WHERE_FILTER_COLLECTION, 8);
    }
}
