// Stand-in for the platform's Encrypter: decodes stored secrets (plain text here).
package kd.bos.encrypt;

public interface Encrypter {

    String decode(String value);
}
