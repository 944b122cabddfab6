// Stand-in for the platform's zip ZipFile: a zip archive on disk, handed on to zip4j.
package kd.bos.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kd.bos.zip.exception.ZipException;
import kd.bos.zip.model.FileHeader;
import kd.bos.zip.model.ZipParameters;

public class ZipFile {
    private final net.lingala.zip4j.ZipFile zip;

    public ZipFile(File file) {
        this.zip = new net.lingala.zip4j.ZipFile(file);
    }

    public void addStream(InputStream in, ZipParameters parameters) throws ZipException {
        try {
            zip.addStream(in, parameters);
        } catch (IOException e) {
            throw new ZipException(e.getMessage(), e);
        }
    }

    public List<FileHeader> getFileHeaders() throws ZipException {
        try {
            List<FileHeader> headers = new ArrayList<>();
            for (net.lingala.zip4j.model.FileHeader header : zip.getFileHeaders()) {
                headers.add(new FileHeader(header));
            }
            return headers;
        } catch (IOException e) {
            throw new ZipException(e.getMessage(), e);
        }
    }

    public InputStream getInputStream(FileHeader header) throws ZipException {
        try {
            return zip.getInputStream(header.getHeader());
        } catch (IOException e) {
            throw new ZipException(e.getMessage(), e);
        }
    }

    public String getComment() throws ZipException {
        try {
            return zip.getComment();
        } catch (IOException e) {
            throw new ZipException(e.getMessage(), e);
        }
    }

    public void setComment(String comment) throws ZipException {
        try {
            zip.setComment(comment);
        } catch (IOException e) {
            throw new ZipException(e.getMessage(), e);
        }
    }

    public File getFile() {
        return zip.getFile();
    }
}
