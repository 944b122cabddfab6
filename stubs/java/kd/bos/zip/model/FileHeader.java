// Stand-in for the platform's zip FileHeader: one entry of a zip archive, over zip4j's header.
package kd.bos.zip.model;

public class FileHeader {
    private final net.lingala.zip4j.model.FileHeader header;

    public FileHeader(net.lingala.zip4j.model.FileHeader header) {
        this.header = header;
    }

    public net.lingala.zip4j.model.FileHeader getHeader() {
        return header;
    }

    public String getFileName() {
        return header.getFileName();
    }

    public boolean isDirectory() {
        return header.isDirectory();
    }
}
