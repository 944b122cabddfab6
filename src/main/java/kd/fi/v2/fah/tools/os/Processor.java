/*
 * Immutable pair of bit width and processor family, with a check for each value; is32Bit and
 * is64Bit are both false for UNKNOWN width.
 */
package kd.fi.v2.fah.tools.os;

/**
 * A processor described by its bit width and family.
 */
public class Processor {

    public enum Arch {BIT_32, BIT_64, UNKNOWN}

    public enum Type {X86, IA_64, PPC, AARCH_64, RISC_V, UNKNOWN}

    /**
     * Both fields are final and set only by the constructor, so a Processor never changes after it
     * is built.
     */
    private final Arch arch;
    private final Type type;

    public Processor(Arch arch, Type type) {
        this.arch = arch;
        this.type = type;
    }

    public Arch getArch() {
        return arch;
    }

    public Type getType() {
        return type;
    }

    public boolean is32Bit() {
        return arch == Arch.BIT_32;
    }

    public boolean is64Bit() {
        return arch == Arch.BIT_64;
    }

    public boolean isX86() {
        return type == Type.X86;
    }

    public boolean isIA64() {
        return type == Type.IA_64;
    }

    public boolean isPPC() {
        return type == Type.PPC;
    }

    public boolean isAarch64() {
        return type == Type.AARCH_64;
    }

    public boolean isRISCV() {
        return type == Type.RISC_V;
    }

    @Override
    public String toString() {
        // Family, then width, for example "X86 BIT_64" or "UNKNOWN UNKNOWN".
        return type + " " + arch;
    }
}
