// Stand-in for the platform's FileService: keeps uploaded files under a local folder and returns their path.
package kd.bos.fileservice;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class FileService {
    private final Path root;

    public FileService(Path root) {
        this.root = root;
    }

    public Path getRoot() {
        return root;
    }

    /** Stores the item's content at its path under the root folder; returns that path. */
    public String upload(FileItem item) {
        String path = item.getPath().startsWith("/") ? item.getPath().substring(1) : item.getPath();
        Path target = root.resolve(path);
        try {
            Files.createDirectories(target.getParent());
            Files.copy(item.getInputStream(), target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return item.getPath();
    }
}
