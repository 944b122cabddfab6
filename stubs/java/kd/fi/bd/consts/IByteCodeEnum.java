// Stand-in for the base-data module's IByteCodeEnum: an enum addressed by a byte code.
package kd.fi.bd.consts;

public interface IByteCodeEnum<T> {

    T parse(Byte code);
}
