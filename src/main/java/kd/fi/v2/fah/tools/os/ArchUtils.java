/*
 * Maps an os.arch string to a Processor of bit width and family, reading the JVM's property when
 * no value is passed; any unrecognised value gives an unknown processor.
 */
package kd.fi.v2.fah.tools.os;

import java.util.Locale;

/**
 * Tells the processor of this JVM from the os.arch system property.
 */
public class ArchUtils {

    public static Processor getProcessor() {
        // A missing property becomes the empty string, which falls to the default case.
        return getProcessor(System.getProperty("os.arch", ""));
    }

    /** The processor for an os.arch value such as "amd64", "x86", "aarch64" or "ppc64le". */
    public static Processor getProcessor(String osArch) {
        // Trimmed and lowercased under Locale.ROOT, so matching ignores case and the default
        // locale: " AMD64 " becomes amd64, a 64-bit X86; null is treated like the empty string.
        String arch = osArch == null ? "" : osArch.trim().toLowerCase(Locale.ROOT);
        switch (arch) {
            case "x86":
            case "i386":
            case "i486":
            case "i586":
            case "i686":
                return new Processor(Processor.Arch.BIT_32, Processor.Type.X86);
            case "x86_64":
            case "amd64":
            case "em64t":
            case "universal":
                return new Processor(Processor.Arch.BIT_64, Processor.Type.X86);
            case "ia64":
            case "ia64w":
                return new Processor(Processor.Arch.BIT_64, Processor.Type.IA_64);
            case "ia64n":
                return new Processor(Processor.Arch.BIT_32, Processor.Type.IA_64);
            case "ppc":
            case "power":
            case "powerpc":
            case "power_pc":
            case "power_rs":
                return new Processor(Processor.Arch.BIT_32, Processor.Type.PPC);
            case "ppc64":
            case "power64":
            case "powerpc64":
            case "power_pc64":
            case "power_rs64":
            // The little-endian ppc64le is listed with the other 64-bit PowerPC names.
            case "ppc64le":
                return new Processor(Processor.Arch.BIT_64, Processor.Type.PPC);
            case "aarch64":
            case "arm64":
                return new Processor(Processor.Arch.BIT_64, Processor.Type.AARCH_64);
            case "arm":
            case "aarch32":
                return new Processor(Processor.Arch.BIT_32, Processor.Type.AARCH_64);
            case "riscv32":
                return new Processor(Processor.Arch.BIT_32, Processor.Type.RISC_V);
            case "riscv64":
                return new Processor(Processor.Arch.BIT_64, Processor.Type.RISC_V);
            // A new Processor is built on every call, even for unknown input; nothing is cached.
            default:
                return new Processor(Processor.Arch.UNKNOWN, Processor.Type.UNKNOWN);
        }
    }
}
