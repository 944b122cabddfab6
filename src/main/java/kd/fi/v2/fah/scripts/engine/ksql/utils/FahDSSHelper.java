/*
 * Converts any Java value into a DSS segment tree. Existing segments are returned as the same
 * instance, collections and arrays become value collections whose elements are converted the same
 * way, and any other value is wrapped as a constant. Null gives null.
 */
package kd.fi.v2.fah.scripts.engine.ksql.utils;

import java.lang.reflect.Array;
import java.util.Collection;

import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSValueCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSConstantValueSegment;

public class FahDSSHelper {

    public static IFahDSSSegment buildParameters(Object sourceValue) {
        if (sourceValue == null) {
            return null;
        }
        if (sourceValue instanceof IFahDSSSegment) {
            return (IFahDSSSegment) sourceValue;
        }
        if (sourceValue instanceof Collection) {
            FahDSSValueCollection valueCollection = new FahDSSValueCollection();
            for (Object value : (Collection<?>) sourceValue) {
                addValue(valueCollection, buildParameters(value));
            }
            return valueCollection;
        }
        // Reflective Array access also handles primitive arrays by boxing each element; for
        // example List.of(1, new int[]{2, 3}) gives a collection holding constant 1 and a nested
        // collection of constants 2 and 3.
        if (sourceValue.getClass().isArray()) {
            FahDSSValueCollection valueCollection = new FahDSSValueCollection();
            for (int i = 0; i < Array.getLength(sourceValue); i++) {
                addValue(valueCollection, buildParameters(Array.get(sourceValue, i)));
            }
            return valueCollection;
        }
        return new FahDSSConstantValueSegment(sourceValue);
    }

    /**
     * The value collection keys its values by id, so each value gets its position as id.
     */
    private static void addValue(FahDSSValueCollection valueCollection, IFahDSSSegment value) {
        if (value != null) {
            value.setId(valueCollection.size());
            valueCollection.addChild(value);
        }
    }
}
