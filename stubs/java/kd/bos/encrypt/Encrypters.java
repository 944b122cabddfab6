// Stand-in for the platform's Encrypters: values here are kept in plain text, so decode returns its input.
package kd.bos.encrypt;

public class Encrypters {

    public static String decode(String value) {
        return value;
    }
}
