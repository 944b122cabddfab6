/*
 * Holds the settings for reaching an OLAP web server: host, port, cube, user, password, and a
 * provider string that selects the MDD or MDDX engine. It can also cache one OlapConnection. The
 * static create factory fills every field and picks the provider from its flag, and isMDDX reads
 * that choice back by comparing the provider. getConnectionUrl formats the template with host and
 * port on each call. close releases the cached connection while keeping the settings.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Closeable;
import java.io.Serializable;

import kd.bos.olap.dataSources.OlapConnection;

public class FahOlapConnectionInfo implements Serializable, Closeable {
    private static final long serialVersionUID = 1L;

    /**
     * Port is held as text and substituted verbatim into the URL template together with this
     * value.
     */
    protected String serverAddress; // Ip
    protected String port;
    /**
     * Has two %s placeholders, which getConnectionUrl fills in order with serverAddress and then
     * port.
     */
    protected String connectionUrlTemplate = "http://%s:%s/bos-olap-webserver/services/httpolap";
    /**
     * Defaults to the MDD provider; create with isMDDX true, or setProvider, switches it to the
     * MDDX value.
     */
    protected String provider = "kingdee.olap.Shrek";
    protected String cube;
    protected String user;
    protected String password;

    /**
     * transient keeps it out of Java serialization, and the annotations keep it out of Jackson and
     * fastjson output, so serialized forms carry only the settings.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    protected transient OlapConnection _connection_cache;

    public FahOlapConnectionInfo() {
    }

    public FahOlapConnectionInfo(String serverAddress, String port) {
        this.serverAddress = serverAddress;
        this.port = port;
    }

    public static FahOlapConnectionInfo create(String serverAddress, String port, String cube, String user, String password, boolean isMDDX) {
        FahOlapConnectionInfo connectionInfo = new FahOlapConnectionInfo();
        connectionInfo.setServerAddress(serverAddress);
        connectionInfo.setPort(port);
        connectionInfo.setCube(cube);
        connectionInfo.setUser(user);
        connectionInfo.setPassword(password);
        // Only these two provider values are produced, and isMDDX recognises the second one.
        connectionInfo.setProvider(isMDDX ? "kingdee.olap-x.Shrek" : "kingdee.olap.Shrek");
        return connectionInfo;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isMDDX() {
        // Does a case-insensitive match against the MDDX provider value. provider must be non-null
        // here, because equalsIgnoreCase is called on it.
        return provider.equalsIgnoreCase("kingdee.olap-x.Shrek");
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public String getConnectionUrl() {
        // Built fresh on every call; a null host or port is formatted as the text null rather than
        // failing.
        return String.format(connectionUrlTemplate, serverAddress, port);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FahOlapConnectionInfo{");
        sb.append("serverAddress='").append(serverAddress).append('\'');
        sb.append(", port='").append(port).append('\'');
        sb.append(", connectionUrlTemplate='").append(connectionUrlTemplate).append('\'');
        sb.append(", provider='").append(provider).append('\'');
        sb.append(", cube='").append(cube).append('\'');
        sb.append(", user='").append(user).append('\'');
        // The password is printed as asterisks when set and as null when absent, so the string can
        // be logged without exposing it.
        sb.append(", password='").append(password == null ? null : "******").append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void close() {
        // Clearing the cache after closing makes a second close a no-op. A new connection can then
        // be cached through set_connection_cache.
        if (_connection_cache != null) {
            _connection_cache.close();
            _connection_cache = null;
        }
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public FahOlapConnectionInfo setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        return this;
    }

    public String getPort() {
        return port;
    }

    public FahOlapConnectionInfo setPort(String port) {
        this.port = port;
        return this;
    }

    public String getConnectionUrlTemplate() {
        return connectionUrlTemplate;
    }

    public FahOlapConnectionInfo setConnectionUrlTemplate(String connectionUrlTemplate) {
        this.connectionUrlTemplate = connectionUrlTemplate;
        return this;
    }

    public String getCube() {
        return cube;
    }

    public FahOlapConnectionInfo setCube(String cube) {
        this.cube = cube;
        return this;
    }

    public String getUser() {
        return user;
    }

    public FahOlapConnectionInfo setUser(String user) {
        this.user = user;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public FahOlapConnectionInfo setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getProvider() {
        return provider;
    }

    public FahOlapConnectionInfo setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    /**
     * The cache is only stored and returned here; nothing in this class opens a connection.
     */
    public OlapConnection get_connection_cache() {
        return _connection_cache;
    }

    public void set_connection_cache(OlapConnection _connection_cache) {
        this._connection_cache = _connection_cache;
    }
}
