/*
 * Declares an empty class with no fields, methods or behavior.
 */
package kd.bos.db;

public class FahDBImplWrapper {
}
