/*
 * Declares an empty class with no fields or methods in this package.
 */
package kd.bos.servicehelper;

public class QueryServiceHelperMock {
}
