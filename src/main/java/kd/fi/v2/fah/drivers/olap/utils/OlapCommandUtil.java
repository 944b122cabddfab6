/*
 * When the class loads, it finds FahOlapServiceHelper by name and looks up its public
 * checkMeasure(String, String) method by reflection.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import java.lang.reflect.Method;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class OlapCommandUtil {
    private static final Log logger = LogFactory.getLog(OlapCommandUtil.class);
    private final static Method checkMeasure;
    private final static Class<?> olapServiceHelper;
    public final static String UNCHECKSOURCE = "unchecksource";
    static {
        // Any lookup failure is rethrown as a RuntimeException, so class initialization fails and
        // the class cannot be used.
        try {
            olapServiceHelper = Class.forName("kd.fi.v2.fah.drivers.olap.utils.FahOlapServiceHelper");
            checkMeasure =olapServiceHelper.getMethod("checkMeasure", String.class, String.class);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
