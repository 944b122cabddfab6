// Stand-in for the platform's Lang: the current user language (the JVM default locale).
package kd.bos.lang;

import java.util.Locale;

public class Lang {

    private final Locale locale;

    private Lang(Locale locale) {
        this.locale = locale;
    }

    public static Lang get() {
        return new Lang(Locale.getDefault());
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        return locale.toString();
    }
}
