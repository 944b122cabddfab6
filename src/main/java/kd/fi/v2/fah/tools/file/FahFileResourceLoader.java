/*
 * Loads resources as streams, strings or URLs using one of three strategies: the caller's class,
 * the thread or system class loader, or a given owner class. Two static concurrent caches are
 * shared by all callers. Decoded text is keyed by path, strategy, owner class and charset. URLs
 * are keyed without the charset. getResourceAsString checks the text cache before opening a
 * stream. A successful stream load records its URL, which getResourceUrl later reuses. Entries
 * stay cached until clearCache. A separate method opens an entry from a named jar file.
 */
package kd.fi.v2.fah.tools.file;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * description: FahFileResourceLoader - 统一的文件资源加载器 支持从任意位置加载专用文件，提供缓存机制和多种加载策略 <br>
 *
 */
public final class FahFileResourceLoader {
    private static final Logger logger = LoggerFactory.getLogger(FahFileResourceLoader.class);

    //  资源内容缓存
    private static final Map<String, String> resourceContentCache = new ConcurrentHashMap<>();
    //  URL缓存，用于判断资源来源
    private static final Map<String, URL> resourceUrlCache = new ConcurrentHashMap<>();

    /**
     * 资源加载策略枚举
     */
    public enum LoadStrategy {
        /**
         * 优先从调用者所在JAR包加载
         */
        CALLER_JAR_ONLY,
        /**
         * 从classpath加载
         */
        CLASSPATH_FIRST,
        /**
         * 指定从哪个类所在的包加载
         */
        SPECIFIC_CLASS
    }

    /**
     * 私有构造函数，防止实例化
     */
    private FahFileResourceLoader() {
        // Throwing here also blocks instantiation through reflection, not only direct
        // construction.
        throw new UnsupportedOperationException("Utility class cannot be instantiated");
    }

    /**
     * 获取资源作为输入流
     * @param resourcePath 资源路径
     * @return 输入流，如果资源不存在返回null
     */
    public static InputStream getResourceAsStream(final String resourcePath) {

        // The path is checked before either lookup, so a blank path fails fast with
        // IllegalArgumentException.
        validateResourcePath(resourcePath);
        InputStream inputStream = null;
        try {
            // This caller-class stream only tests that the resource exists and is closed in
            // finally. The stream actually returned comes from a fresh class-path lookup, and the
            // caller must close it.
            inputStream = getResourceAsStream(resourcePath, LoadStrategy.CALLER_JAR_ONLY, null);
            if (inputStream == null) {
                return null;
            }
            return getResourceAsStream(resourcePath, LoadStrategy.CLASSPATH_FIRST, null);
        } finally {
            safeClose(inputStream);
        }
    }

    public static void safeClose(final Closeable fis) {
        // Null is ignored and close failures are logged rather than thrown, so this can run in
        // finally blocks without masking an earlier exception.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                logger.error("fis close error: ", e);
            }
        }
    }

    /**
     * 根据指定策略获取资源作为输入流
     *
     * @param resourcePath 资源路径
     * @param strategy 加载策略
     * @return 输入流，如果资源不存在返回null
     */
    public static InputStream getResourceAsStream(final String resourcePath,
                                                  final LoadStrategy strategy) {
        return getResourceAsStream(resourcePath, strategy, null);
    }

    /**
     * 根据指定策略和参考类获取资源作为输入流
     *
     * @param resourcePath 资源路径
     * @param strategy 加载策略
     * @param ownerClass 参考类（用于SPECIFIC_CLASS策略）
     * @return 输入流，如果资源不存在返回null
     */
    public static InputStream getResourceAsStream(final String resourcePath,
                                                  final LoadStrategy strategy,
                                                  final Class<?> ownerClass) {
        validateResourcePath(resourcePath);

        // Every failure inside is wrapped as RuntimeException. That includes a missing ownerClass,
        // and a null strategy, where the switch throws NullPointerException. A resource that is
        // absent is not a failure and returns null.
        try {
            InputStream inputStream = null;
            URL resourceUrl = null;

            switch (strategy) {
                case CALLER_JAR_ONLY:
                    inputStream = loadFromCallerJar(resourcePath);
                    // The URL is resolved by a second lookup, which walks the stack again to find
                    // the caller.
                    resourceUrl = getCallerResourceUrl(resourcePath);
                    break;
                case CLASSPATH_FIRST:
                    inputStream = loadFromClasspath(resourcePath);
                    resourceUrl = getResourceUrlFromClasspath(resourcePath);
                    break;
                case SPECIFIC_CLASS:
                    if (ownerClass == null) {
                        throw new IllegalArgumentException("ownerClass is required for SPECIFIC_CLASS strategy");
                    }
                    // A leading slash makes Class.getResource resolve from the class-path root
                    // rather than relative to the owner class's package.
                    inputStream = ownerClass.getResourceAsStream(ensureAbsolutePath(resourcePath));
                    resourceUrl = ownerClass.getResource(ensureAbsolutePath(resourcePath));
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported load strategy: " + strategy);
            }

            if (inputStream != null) {
                // 缓存URL信息
                String cacheKey = buildCacheKey(resourcePath, strategy, ownerClass);
                // The URL is cached only after a successful load, under the key without charset
                // that getResourceUrl also builds.
                resourceUrlCache.put(cacheKey, resourceUrl);
                logger.debug("Successfully loaded resource: {} from {}", resourcePath, resourceUrl);
            } else {
                logger.warn("Resource not found: {} with strategy: {}", resourcePath, strategy);
            }

            return inputStream;
        } catch (Exception e) {
            logger.error("Failed to load resource: {} with strategy: {}", resourcePath, strategy, e);
            throw new RuntimeException("Failed to load resource: " + resourcePath, e);
        }
    }

    /**
     * 获取资源作为字符串（使用UTF-8编码）
     */
    public static String getResourceAsString(final String resourcePath) {
        return getResourceAsString(resourcePath, StandardCharsets.UTF_8, LoadStrategy.CLASSPATH_FIRST, null);
    }

    /**
     * 获取资源作为字符串（指定编码）
     */
    public static String getResourceAsString(final String resourcePath, final Charset charset) {
        return getResourceAsString(resourcePath, charset, LoadStrategy.CLASSPATH_FIRST, null);
    }

    /**
     * 获取资源作为字符串（完整参数）
     */
    public static String getResourceAsString(final String resourcePath,
                                             Charset charset,
                                             final LoadStrategy strategy,
                                             final Class<?> ownerClass) {
        validateResourcePath(resourcePath);

        // A null charset falls back to UTF-8 before the key is built, so it shares cache entries
        // with explicit UTF-8 calls.
        if (charset == null) {
            charset = StandardCharsets.UTF_8;
        }

        // 检查缓存
        String cacheKey = buildCacheKey(resourcePath, strategy, ownerClass, charset.name());
        String cachedContent = resourceContentCache.get(cacheKey);
        if (cachedContent != null) {
            logger.debug("Loaded resource from cache: {}", resourcePath);
            // A hit skips the class path entirely, so later changes to the resource go unseen
            // until clearCache.
            return cachedContent;
        }

        try (InputStream inputStream = getResourceAsStream(resourcePath, strategy, ownerClass)) {
            if (inputStream == null) {
                // This IllegalArgumentException is not caught by the IOException handler below and
                // reaches the caller as is.
                throw new IllegalArgumentException("Resource not found: " + resourcePath);
            }

            String content = readInputStreamToString(inputStream, charset);

            // 缓存内容
            resourceContentCache.put(cacheKey, content);
            logger.debug("Loaded and cached resource: {}", resourcePath);

            return content;
        } catch (IOException e) {
            logger.error("Failed to read resource content: {}", resourcePath, e);
            throw new RuntimeException("Failed to read resource content: " + resourcePath, e);
        }
    }

    /**
     * 获取资源URL（完整实现）
     */
    public static URL getResourceUrl(final String resourcePath,
                                     final LoadStrategy strategy,
                                     final Class<?> ownerClass) {
        validateResourcePath(resourcePath);

        String cacheKey = buildCacheKey(resourcePath, strategy, ownerClass);
        // ConcurrentHashMap stores nothing when the mapping returns null, so a missing resource is
        // looked up again on every call.
        return resourceUrlCache.computeIfAbsent(cacheKey, key -> {
            try {
                switch (strategy) {
                    case CALLER_JAR_ONLY:
                        return getCallerResourceUrl(resourcePath);
                    case CLASSPATH_FIRST:
                        return getResourceUrlFromClasspath(resourcePath);
                    case SPECIFIC_CLASS:
                        if (ownerClass == null) {
                            // Inside this lambda the exception is caught just below and turned
                            // into a logged null return, unlike in getResourceAsStream.
                            throw new IllegalArgumentException("ownerClass is required for SPECIFIC_CLASS strategy");
                        }
                        return ownerClass.getResource(ensureAbsolutePath(resourcePath));
                    default:
                        return null;
                }
            } catch (Exception e) {
                logger.error("Failed to get resource URL: {}", resourcePath, e);
                return null;
            }
        });
    }

    /**
     * 清除所有缓存
     */
    public static void clearCache() {
        resourceContentCache.clear();
        resourceUrlCache.clear();
        logger.info("Resource cache cleared");
    }

    /**
     * 验证资源路径
     */
    private static void validateResourcePath(final String resourcePath) {
        // Whitespace-only paths such as "   " are rejected too.
        if (resourcePath == null || resourcePath.trim().isEmpty()) {
            throw new IllegalArgumentException("Resource path cannot be null or empty");
        }
    }

    /**
     * 从调用者JAR包加载资源
     */
    private static InputStream loadFromCallerJar(final String resourcePath) {
        // If no caller class can be found, loading falls back to the class-path strategy.
        Class<?> callerClass = getCallerClass();
        if (callerClass != null) {
            return callerClass.getResourceAsStream(ensureAbsolutePath(resourcePath));
        }
        logger.warn("Cannot determine caller class, falling back to classpath loading");
        return loadFromClasspath(resourcePath);
    }

    /**
     * 获取调用者资源URL
     */
    private static URL getCallerResourceUrl(final String resourcePath) {
        Class<?> callerClass = getCallerClass();
        if (callerClass != null) {
            return callerClass.getResource(ensureAbsolutePath(resourcePath));
        }
        return getResourceUrlFromClasspath(resourcePath);
    }

    /**
     * 从classpath加载资源
     */
    private static InputStream loadFromClasspath(final String resourcePath) {
        ClassLoader classLoader = getCurrentClassLoader();
        String normalizedPath = normalizeResourcePath(resourcePath);
        // The leading slash is stripped because ClassLoader resource names are always absolute and
        // take no slash.
        return classLoader.getResourceAsStream(normalizedPath);
    }

    /**
     * 获取Classpath资源URL
     */
    private static URL getResourceUrlFromClasspath(final String resourcePath) {
        ClassLoader classLoader = getCurrentClassLoader();
        String normalizedPath = normalizeResourcePath(resourcePath);
        return classLoader.getResource(normalizedPath);
    }

    /**
     * 获取当前类加载器
     */
    private static ClassLoader getCurrentClassLoader() {
        ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        // The context loader is preferred so resources visible to the current thread's application
        // can be found; the system loader is used only when none is set.
        return contextClassLoader != null ? contextClassLoader : ClassLoader.getSystemClassLoader();
    }

    /**
     * 获取调用者类（过滤工具类）
     */
    private static Class<?> getCallerClass() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String currentClassName = FahFileResourceLoader.class.getName();

            // The scan starts at index 3, skipping the innermost frames. The name filter then
            // skips this class's own frames and JDK frames, returning the first outside class.
            // Class.forName failures are caught, so the result is null and callers fall back to
            // the class path.
            for (int i = 3; i < stackTrace.length; i++) {
                String className = stackTrace[i].getClassName();
                if (!className.equals(currentClassName) &&
                        !className.startsWith("java.") &&
                        !className.startsWith("sun.") &&
                        !className.startsWith("jdk.") &&
                        !className.startsWith("com.fah.util.")) {
                    return Class.forName(className);
                }
            }
        } catch (Exception e) {
            logger.debug("Failed to get caller class", e);
        }
        return null;
    }

    /**
     * 确保路径是绝对路径（以/开头）
     */
    private static String ensureAbsolutePath(final String path) {
        // For example, "sql/a.sql" becomes "/sql/a.sql".
        return path.startsWith("/") ? path : "/" + path;
    }

    /**
     * 标准化资源路径（去掉开头的/）
     */
    private static String normalizeResourcePath(final String path) {
        // Only one leading slash is removed: "/sql/a.sql" becomes "sql/a.sql".
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /**
     * 构建缓存键
     */
    private static String buildCacheKey(final String resourcePath, final LoadStrategy strategy, final Class<?> ownerClass) {
        return buildCacheKey(resourcePath, strategy, ownerClass, null);
    }

    /**
     * 构建缓存键（带字符集）
     */
    private static String buildCacheKey(final String resourcePath,
                                        final LoadStrategy strategy,
                                        final Class<?> ownerClass,
                                        final String charset) {
        StringBuilder key = new StringBuilder();
        // Format is path|strategy, then |ownerClass and |charset when present; the null-strategy
        // case yields the text "null".
        key.append(resourcePath).append("|").append(strategy);
        if (ownerClass != null) {
            key.append("|").append(ownerClass.getName());
        }
        if (charset != null) {
            key.append("|").append(charset);
        }
        return key.toString();
    }


    /**
     * 从指定JAR包文件中读取资源
     *
     * @param jarFilePath JAR包文件路径
     * @param resourcePath 资源在JAR包中的路径
     * @return 输入流，如果资源不存在抛出FileNotFoundException
     */
    public static InputStream getResourceFromJarFile(final String jarFilePath,
                                                     final String resourcePath) throws IOException {
        if (jarFilePath == null || jarFilePath.trim().isEmpty()) {
            throw new IllegalArgumentException("JAR file path cannot be null or empty");
        }
        validateResourcePath(resourcePath);

        JarFile jarFile = new JarFile(jarFilePath);
        // Jar entry names carry no leading slash, so the path is normalised first.
        JarEntry entry = jarFile.getJarEntry(normalizeResourcePath(resourcePath));

        if (entry == null) {
            // On this not-found path the jar is closed before throwing.
            jarFile.close();
            throw new FileNotFoundException("Resource not found in JAR: " + resourcePath);
        }

        return new FilterInputStream(jarFile.getInputStream(entry)) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    jarFile.close();
                }
            }
        };
    }

    /**
     * 将InputStream读取为String
     */
    private static String readInputStreamToString(final InputStream inputStream, final Charset charset)
            throws IOException {
        if (inputStream == null) {
            // A null stream yields an empty string rather than an error.
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Closing the reader also closes the passed stream; text is copied in 1024-character
        // chunks.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset))) {
            char[] buffer = new char[1024];
            int length;
            while ((length = reader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, length);
            }
        }
        return stringBuilder.toString();
    }
}
