// Stand-in for the platform's EncrypterFactory: hands out the plain-text Encrypter.
package kd.bos.encrypt;

public class EncrypterFactory {

    public static Encrypter getEncrypter() {
        return Encrypters::decode;
    }
}
