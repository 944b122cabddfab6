/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package kd.fi.v2.fah.ext.datasource;

public class FahCustomXLADataSourceDemo
{
}
