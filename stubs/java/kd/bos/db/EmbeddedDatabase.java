// Stand-in for the platform's data sources: one embedded H2 in-memory database serves every DBRoute.
package kd.bos.db;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * On first open runs every classpath resource schema/*.sql in name order, in H2's MySQL mode (so
 * plain MySQL table DDL is accepted); statements the code sends afterwards run in H2's regular
 * mode, which takes both TOP and LIMIT.
 */
public final class EmbeddedDatabase {

    public static final String DATABASE_NAME = "fahdb";

    private static final String URL = "jdbc:h2:mem:" + DATABASE_NAME
            + ";DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1;LOCK_TIMEOUT=10000"
            + ";NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY,HOUR,MINUTE,SECOND,USER,TYPE";

    private static volatile boolean initialized;

    private EmbeddedDatabase() {
    }

    public static Connection open() throws SQLException {
        if (!initialized) {
            init();
        }
        return DriverManager.getConnection(URL, "sa", "");
    }

    private static synchronized void init() throws SQLException {
        if (initialized) {
            return;
        }
        try (Connection conn = DriverManager.getConnection(URL, "sa", "");
             Statement st = conn.createStatement()) {
            st.execute("SET MODE MySQL");
            for (String name : listSchemaFiles()) {
                st.execute("RUNSCRIPT FROM 'classpath:/schema/" + name + "' CHARSET 'UTF-8'");
            }
            st.execute("SET MODE REGULAR");
        }
        initialized = true;
    }

    /** Names of schema/*.sql on the classpath (directories and jars), sorted. */
    static TreeSet<String> listSchemaFiles() throws SQLException {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> dirs = EmbeddedDatabase.class.getClassLoader().getResources("schema");
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f.isFile() && f.getName().endsWith(".sql")) {
                                names.add(f.getName());
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (n.startsWith("schema/") && n.endsWith(".sql") && n.indexOf('/', 7) < 0) {
                            names.add(n.substring(7));
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new SQLException("Cannot list schema/*.sql", e);
        }
        return names;
    }
}
