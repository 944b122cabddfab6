/*
 * Classifies the host operating system from the os.name system property and exposes the processor
 * reported by ArchUtils. Both values are resolved once, when the enum class initializes, and are
 * then served from static fields. parseOSType maps the lowercased name through an ordered chain of
 * substring, prefix and exact-match tests. The processor helpers simply delegate to the cached
 * Processor. getProcessorArchCode turns that processor into a short architecture string and throws
 * for any family it does not cover.
 */
package kd.fi.v2.fah.tools.os;

import java.util.Locale;

import kd.fi.v2.fah.utils.StringUtils;

public enum OSArchInfoEnum {

    UNSPECIFIED(-1),
    MAC(0),
    LINUX(1),
    WINDOWS(2),
    SOLARIS(3),
    FreeBSD(4),
    OpenBSD(5),
    WINDOWSCE(6),
    AIX(7),
    ANDROID(8),
    GNU(9),
    KFREEBSD(10),
    NETBSD(11),
    DRAGONFLYBSD(12);

    /**
     * Enum constants are constructed before this static field, so parseOSType can already return
     * them; the result stays fixed for the life of the class.
     */
    final static OSArchInfoEnum osTypeCache = OSArchInfoEnum.parseOSType();

    public static OSArchInfoEnum getOSType(){
        return osTypeCache;
    }

    final static Processor _processor_cache = ArchUtils.getProcessor();
    public static Processor getProcessorArch(){
        return _processor_cache;
    }
    public static boolean is32Bit(){
        return _processor_cache.is32Bit();
    }
    /**
     * Family is tested first and bitness second, so a 64-bit x86 processor yields "x86_64" and a
     * 32-bit PPC one yields "ppc"; a processor that matches none of the branches makes this throw
     * IllegalArgumentException.
     */
    public static String getProcessorArchCode(){
        if (_processor_cache.isIA64()) {
            return "ia64";
        }
        else if (_processor_cache.isX86()) {

            if(_processor_cache.is32Bit()){
                return "x86";
            }
            else{
                return "x86_64";
            }
        }
        else if (_processor_cache.isPPC()) {
            if(_processor_cache.is32Bit()){
                return "ppc";
            }
            else{
                return "ppc64";
            }
        }
        else if (_processor_cache.isAarch64()) {
            if(_processor_cache.is32Bit()){
                return "arm";
            }
            else{
                return "aarch64";
            }
        }
        else if (_processor_cache.isRISCV()) {
            if(_processor_cache.is32Bit()){
                return "riscv32";
            }
            else{
                return "riscv64";
            }
        }

        throw new IllegalArgumentException("Unknown Processor Arch: "+ _processor_cache);
    }
    public static boolean is64Bit(){
        return _processor_cache.is64Bit();
    }
    public static boolean isAarch64(){
        return _processor_cache.isAarch64();
    }
    public static boolean isIA64(){
        return _processor_cache.isIA64();
    }
    public static boolean isPPC(){
        return _processor_cache.isPPC();
    }
    public static boolean isRISCV(){
        return _processor_cache.isRISCV();
    }
    public static boolean isX86(){
        return _processor_cache.isX86();
    }

    /**
     * Numeric code for each constant, with -1 used for UNSPECIFIED.
     */
    final int code;

    OSArchInfoEnum(int _code)
    {
        this.code = _code;
    }

    static OSArchInfoEnum parseOSType(){
        String osName = System.getProperty("os.name");

        // A missing or empty os.name yields UNSPECIFIED before any lowercasing is attempted.
        if(StringUtils.isEmpty(osName)){
            return UNSPECIFIED;
        }

        osName = osName.toLowerCase(Locale.ROOT);
        if (osName != null) {
            // "windows ce" must be tested before the broader "windows" substring, otherwise
            // Windows CE would be reported as WINDOWS.
            if (osName.startsWith("windows ce")) {
                return WINDOWSCE;
            } else if (osName.contains("windows")) {
                return WINDOWS;
            } else if (osName.contains("linux")) {
                // A Linux os.name is also seen on Android, so the VM name decides: a Dalvik VM
                // gives ANDROID and any other VM gives LINUX.
                if("dalvik".equals(System.getProperty("java.vm.name").toLowerCase())){
                    return ANDROID;
                }
                return LINUX;
            } else if (osName.startsWith("mac") || osName.startsWith("darwin")) {
                return MAC;
            } else if (osName.contains("aix")) {
                return AIX;
            } else if (osName.startsWith("solaris") || osName.startsWith("sunos")) {
                return SOLARIS;

            } else if (osName.startsWith("freebsd")) {
                return FreeBSD;
            } else if (osName.startsWith("openbsd")) {
                return OpenBSD;
            } else if (osName.equalsIgnoreCase("gnu/kfreebsd")) {
                return KFREEBSD;
            } else if (osName.equalsIgnoreCase("gnu")) {
                return GNU;
            } else if (osName.equalsIgnoreCase("netbsd")) {
                return NETBSD;
            } else if (osName.equalsIgnoreCase("dragonflybsd")) {
                return DRAGONFLYBSD;
            }
        }

        // Any name not recognized above falls back to UNSPECIFIED.
        return UNSPECIFIED;
    }
}
