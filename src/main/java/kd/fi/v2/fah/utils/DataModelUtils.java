package kd.fi.v2.fah.utils;

import kd.fi.v2.fah.constant.FahEntityConstant;

/**
 * Checks on the module's data models.
 */
public class DataModelUtils {

    /** Whether the entity is an event bill: the module's event (fah_event) or the legacy event (ai_event). */
    public static boolean isEventBill(String entityNumber) {
        return FahEntityConstant.FAH_EVENT.equals(entityNumber) || FahEntityConstant.AI_EVENT.equals(entityNumber);
    }
}
