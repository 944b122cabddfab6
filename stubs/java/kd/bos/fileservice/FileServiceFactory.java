// Stand-in for the platform's FileServiceFactory: the attachment file service keeps files in a local folder
// (system property fah.fileservice.dir, default <java.io.tmpdir>/fah-fileservice).
package kd.bos.fileservice;

import java.nio.file.Paths;

public class FileServiceFactory {
    public static FileService getAttachmentFileService() {
        String dir = System.getProperty("fah.fileservice.dir",
                Paths.get(System.getProperty("java.io.tmpdir"), "fah-fileservice").toString());
        return new FileService(Paths.get(dir).toAbsolutePath().normalize());
    }
}
