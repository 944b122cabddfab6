/*
 * Kinds of script function, each with a fixed int code from 0 to 3.
 */
package kd.fi.v2.fah.scripts.engine.common.enums.function;

public enum FahFunctionTypeEnum {
    Inner_Function(0),
    System_Function(1),
    Script_Function(2),
    Custom_Function(3),
    ;
    final int code;

    FahFunctionTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
