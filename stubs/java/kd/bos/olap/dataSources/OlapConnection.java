// Stand-in for the platform OLAP client's OlapConnection: posts commands as JSON over HTTP to the OLAP web server
// named by the connection string's Data Source (see kd.bos.olap.server.OlapWebServer for the server stand-in).
package kd.bos.olap.dataSources;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class OlapConnection implements AutoCloseable {
    private final String dataSource;
    private String userName;
    private String password;
    private boolean open;

    public OlapConnection(String connectionString) {
        String source = null;
        for (String part : connectionString.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && "Data Source".equalsIgnoreCase(part.substring(0, eq).trim())) {
                source = part.substring(eq + 1).trim();
            }
        }
        this.dataSource = source;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The password is kept but never sent in this stub, so no sign-in check happens as with the
     * platform client; only the user name goes out, as an X-Olap-User header.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /** Opens the session: the server must answer an empty request. */
    public void Open() {
        post("");
        open = true;
    }

    public void Close() {
        open = false;
    }

    @Override
    public void close() {
        Close();
    }

    String execute(String commandJson) {
        if (!open) {
            Open();
        }
        return post(commandJson);
    }

    private String post(String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(dataSource).openConnection();
            http.setConnectTimeout(3000);
            http.setReadTimeout(30000);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (userName != null) {
                http.setRequestProperty("X-Olap-User", userName);
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = http.getResponseCode();
            String reply = read(code < 400 ? http.getInputStream() : http.getErrorStream());
            if (code != 200) {
                throw new IllegalStateException("OLAP server error " + code + ": " + reply);
            }
            return reply;
        } catch (IOException e) {
            throw new IllegalStateException("OLAP server not reachable at " + dataSource + ": " + e.getMessage(), e);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
