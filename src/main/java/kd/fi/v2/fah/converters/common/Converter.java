package kd.fi.v2.fah.converters.common;

/**
 * Converts a value to one target type; a null or unconvertible value gives the default value.
 */
public interface Converter {

    Object convert(Object src, Object defaultValue);
}
