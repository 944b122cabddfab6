// Stand-in for the platform's FileNameUtils: builds the storage path of an attachment file.
package kd.bos.util;

public class FileNameUtils {

    public static String getAttachmentFileName(String tenantId, String accountId, String uid, String fileName) {
        return "/" + tenantId + "/" + accountId + "/" + uid + "/" + fileName;
    }
}
