/*
 * Writes CSV-style text lines into a ZIP archive on local disk and can then upload the finished
 * archive through the platform attachment file service. The constructor opens the file and builds
 * a chain of streams: a buffered UTF-8 writer over a ZipOutputStream over a FileOutputStream.
 * Callers open an entry with putZipEntry, then add lines with the append or appendRow methods,
 * which all write through the shared zipWriter. They finish with close or closeAndUploadToServer.
 */
package kd.fi.v2.fah.tools.zip;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kd.bos.context.RequestContext;
import kd.bos.fileservice.FileItem;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.util.FileNameUtils;
import kd.fi.v2.fah.utils.StringUtils;

import org.apache.commons.io.FilenameUtils;

public class StreamZipFile implements AutoCloseable {
    protected String zipFilePath;
    protected FileOutputStream fileOutputStream;
    protected ZipOutputStream zipOutputStream;
    protected String _currentZipEntryFileName;
    protected ZipEntry currentZipEntry;
    /**
     * Every line written goes into whichever entry putZipEntry opened most recently.
     */
    protected BufferedWriter zipWriter;


    public StreamZipFile(String zipFilePath) throws FileNotFoundException {
        this.zipFilePath = zipFilePath;
        initZipFile(zipFilePath);
    }

    /**
     * This must be called before any rows are written. Lines still buffered are flushed into the
     * previous entry, if there is one; putNextEntry then closes it and starts the new one.
     */
    public void putZipEntry(String zipEntryName, String comment) throws IOException {
        this._currentZipEntryFileName = zipEntryName;
        this.currentZipEntry = new ZipEntry(zipEntryName);
        currentZipEntry.setComment(comment);
        this.zipWriter.flush();
        this.zipOutputStream.putNextEntry(currentZipEntry);
    }

    /**
     * FileOutputStream creates or truncates the file at this path. BEST_SPEED compresses faster at
     * the cost of a larger archive.
     */
    public void initZipFile(String zipFilePath) throws FileNotFoundException {
        this.zipFilePath = zipFilePath;
        this.fileOutputStream = new FileOutputStream(zipFilePath);
        this.zipOutputStream = new ZipOutputStream(fileOutputStream, StandardCharsets.UTF_8);
        this.zipOutputStream.setLevel(Deflater.BEST_SPEED);
        this.zipWriter = new BufferedWriter(new OutputStreamWriter(zipOutputStream, StandardCharsets.UTF_8));
    }

    public void setBom() throws IOException {
        if (null != zipWriter) {
            byte[] bom = new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf};
            this.zipWriter.write(new String(bom, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void close() throws IOException {
        // The flush pushes buffered lines into the zip stream before the streams are closed.
        // Closing the writer also closes the zip and file streams it wraps, so the later closes
        // act on streams that are already closed.
        try {
            if (this.zipWriter != null) {
                this.zipWriter.flush();
                this.zipWriter.close();
            }
        } finally {
            safeClose(this.zipWriter);
            safeClose(this.zipOutputStream);
            safeClose(this.fileOutputStream);
        }
    }


    /**
     * Exceptions are printed and swallowed, so one failing close does not stop the remaining
     * closes.
     */
    public void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each Object[] row is passed to StringUtils.arrayToString with a comma separator. The method
     * returns false only for a null or empty collection.
     */
    public boolean appendRow(Collection<Object[]> csvLines) throws IOException {
        if (csvLines == null || csvLines.isEmpty()) {
            return Boolean.FALSE;
        }
        return this._append(new Iterator<String>() {
            final Iterator<Object[]> lineIterator = csvLines.iterator();
            @Override
            public boolean hasNext() {
                return lineIterator.hasNext();
            }
            @Override
            public String next() {
                if (lineIterator.hasNext()) {
                    return StringUtils.arrayToString(lineIterator.next(), ",");
                }
                return null;
            }
        });
    }
    public boolean appendRow(Object[] row) throws IOException {
        return this.appendRow(Collections.singleton(row));
    }

    public boolean append(Collection<String> csvLines) throws IOException {
        if (csvLines == null || csvLines.isEmpty()) {
            return Boolean.FALSE;
        }
        return this._append(csvLines.iterator());
    }

    /**
     * Null elements are skipped. The result is true whenever the iterator yields at least one
     * element. For example, an iterator over [null] returns true but writes nothing.
     */
    public synchronized boolean _append(Iterator<String> csvLines) throws IOException {
        if (csvLines == null || !csvLines.hasNext()) {
            return Boolean.FALSE;
        }
        while (csvLines.hasNext()) {
            String line = csvLines.next();
            if (line == null) {
                continue;
            }
            this.zipWriter.write(line);
            this.zipWriter.newLine();
        }
        return Boolean.TRUE;
    }

    /**
     * A blank line is rejected before it reaches _append, so no empty row is written.
     */
    public boolean append(String csvLine) throws IOException {
        if (StringUtils.isBlank(csvLine)) {
            return Boolean.FALSE;
        }
        return this.append(Collections.singleton(csvLine));
    }

    /**
     * 上传文件到自定义路径下
     *
     * @param   uploadFileName 上传文件名称
     * @param   inputStream 流
     * @return String 上传文件的路径
     **/
    public String uploadToServer(String uploadFileName, InputStream inputStream) {
        RequestContext requestContext = RequestContext.get();
        FileService service = FileServiceFactory.getAttachmentFileService();
        // The random UUID with its dashes removed makes the stored path unique, even when two
        // uploads share one file name.
        String pathParam = FileNameUtils.getAttachmentFileName(requestContext.getTenantId(),requestContext.getAccountId(), UUID.randomUUID().toString().replace("-",""),uploadFileName);
        FileItem fileItem = new FileItem(uploadFileName,pathParam,inputStream);
        String uploadFileUrl = service.upload(fileItem);
        return uploadFileUrl;
    }

    public String closeAndUploadToServer(String uploadFileName) throws IOException {
        // Closing first finishes the archive on disk, so the bytes read back form a complete ZIP.
        // After this call, the writer cannot accept more rows.
        this.close();
        try(FileInputStream fileInputStream = new FileInputStream(FilenameUtils.getFullPath(this.zipFilePath) + FilenameUtils.getName(this.zipFilePath))){
            return uploadToServer(uploadFileName, fileInputStream);
        }
    }


}
