package kd.fi.v2.fah.serializer;

/**
 * Marks a type that writes its own JSON form; ClassSerializePropsCache treats fields of such a
 * type as custom-serialized.
 */
public interface ICustomJsonSerialize {
}
