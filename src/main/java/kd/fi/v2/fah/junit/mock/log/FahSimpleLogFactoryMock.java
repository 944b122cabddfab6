/*
 * Hands out a new FahSimpleLogbackLogger on every request, through the _getLog factory hook and
 * through static getLog overloads keyed by name or class.
 */
package kd.fi.v2.fah.junit.mock.log;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

// 本地测试用的日志工厂, 统一返回 FahSimpleLogbackLogger
public class FahSimpleLogFactoryMock extends LogFactory {
    public Log _getLog(final String logName) {
        return new FahSimpleLogbackLogger(logName);
    }

    public static Log getLog(String name) {
        return new FahSimpleLogbackLogger(name);
    }
    public static Log getLog(Class<?> clazz) {
        return new FahSimpleLogbackLogger(clazz);
    }
}
