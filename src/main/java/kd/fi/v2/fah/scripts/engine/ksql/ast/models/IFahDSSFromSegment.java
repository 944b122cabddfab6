/*
 * Marks a DSS segment that can stand in a FROM position and carry joins; setJoins returns the
 * caller's chosen type so calls can be chained.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models;

import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSJoinCollection;

public interface IFahDSSFromSegment
        extends IFahDSSSegment {

    /**
     * Returns false unless an implementation overrides it.
     */
    default boolean isFromTable() {
        return Boolean.FALSE;
    }

    FahDSSJoinCollection getJoins();

    <T extends IFahDSSFromSegment> T setJoins(FahDSSJoinCollection joins);

}
