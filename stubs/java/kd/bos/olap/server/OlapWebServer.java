// Stand-in for the OLAP web server (/bos-olap-webserver/services/httpolap): an HTTP handler on localhost that applies
// the modelling commands it receives to an in-memory model (cubes, partitions, dimensions, members, measures, locks).
package kd.bos.olap.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import kd.bos.olap.common.CommandTypes;
import kd.bos.olap.dataSources.MetadataCommandInfo;
import kd.bos.olap.dataSources.MetadataItem;
import kd.bos.olap.metadata.OlapDataTypes;

public class OlapWebServer implements AutoCloseable {
    public static final String PATH = "/bos-olap-webserver/services/httpolap";

    /** One cube of the model. */
    public static class Cube {
        public final List<String> partitions = new ArrayList<>();
        public final Map<String, Set<String>> dimensions = new LinkedHashMap<>();
        public final Map<String, OlapDataTypes> measures = new LinkedHashMap<>();
        public final Set<String> lockedMeasures = new LinkedHashSet<>();
    }

    private final HttpServer server;
    private final Map<String, Cube> cubes = new LinkedHashMap<>();

    private OlapWebServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Starts a server on localhost; port 0 takes a free port. */
    public static OlapWebServer start(int port) throws IOException {
        return new OlapWebServer(port);
    }

    /** Starts the stand-in on the port that olap1.port in DBConnection.properties names. */
    public static void main(String[] args) throws IOException {
        Properties props = new Properties();
        try (InputStream is = OlapWebServer.class.getClassLoader().getResourceAsStream("DBConnection.properties")) {
            props.load(is);
        }
        start(Integer.parseInt(props.getProperty("olap1.port")));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public synchronized Cube getCube(String name) {
        return cubes.get(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        String reply = "OK";
        try {
            if (!body.trim().isEmpty()) {
                // Every non-empty body is read as a modelling command, so this stub holds only the
                // model's structure and no cell values, unlike a real OLAP server, which also
                // saves and returns data.
                apply(JSON.parseObject(body, MetadataCommandInfo.class));
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = e.getMessage();
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized void apply(MetadataCommandInfo cmd) {
        if (cmd.getAction() == null || cmd.getMetadataType() == null) {
            throw new IllegalArgumentException("command without action or metadata type");
        }
        switch (cmd.getMetadataType()) {
            case Cube:
                applyCube(cmd);
                break;
            case Partition:
                Cube owner = cube(cmd.getOwnerUniqueName());
                owner.partitions.clear();
                owner.partitions.addAll(cmd.getPartitions());
                break;
            case Dimension:
                applyDimension(cube(cmd.getOwnerUniqueName()), cmd);
                break;
            case Member:
                applyMember(cmd);
                break;
            case Measure:
                applyMeasure(cube(cmd.getOwnerUniqueName()), cmd);
                break;
            default:
                throw new IllegalArgumentException("unsupported metadata type " + cmd.getMetadataType());
        }
    }

    private void applyCube(MetadataCommandInfo cmd) {
        switch (cmd.getAction()) {
            case create:
                cubes.putIfAbsent(cmd.getName(), new Cube());
                break;
            case drop:
                cube(cmd.getName());
                cubes.remove(cmd.getName());
                break;
            default:
                throw new IllegalArgumentException(cmd.getAction() + " not supported on a cube");
        }
    }

    private void applyDimension(Cube cube, MetadataCommandInfo cmd) {
        String name = cmd.getName();
        boolean exists = cube.dimensions.containsKey(name);
        switch (cmd.getAction()) {
            case create:
                if (exists) {
                    throw new IllegalArgumentException("dimension " + name + " already exists");
                }
                cube.dimensions.put(name, new LinkedHashSet<>());
                break;
            case alter:
                dimension(cube, name);
                if (cube.dimensions.containsKey(cmd.getNewName())) {
                    throw new IllegalArgumentException("dimension " + cmd.getNewName() + " already exists");
                }
                Map<String, Set<String>> renamed = new LinkedHashMap<>();
                cube.dimensions.forEach((k, v) -> renamed.put(k.equals(name) ? cmd.getNewName() : k, v));
                cube.dimensions.clear();
                cube.dimensions.putAll(renamed);
                break;
            case drop:
                dimension(cube, name);
                cube.dimensions.remove(name);
                break;
            default:
                throw new IllegalArgumentException(cmd.getAction() + " not supported on a dimension");
        }
    }

    private void applyMember(MetadataCommandInfo cmd) {
        String owner = cmd.getOwnerUniqueName();
        int dot = owner == null ? -1 : owner.indexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("member owner must be cube.dimension: " + owner);
        }
        Set<String> members = dimension(cube(owner.substring(0, dot)), owner.substring(dot + 1));
        for (MetadataItem item : cmd.getItems()) {
            if (cmd.getAction() == CommandTypes.create) {
                members.add(item.getName());
            } else if (cmd.getAction() == CommandTypes.drop) {
                members.remove(item.getName());
            } else {
                throw new IllegalArgumentException(cmd.getAction() + " not supported on members");
            }
        }
    }

    private void applyMeasure(Cube cube, MetadataCommandInfo cmd) {
        String name = cmd.getName();
        switch (cmd.getAction()) {
            case create:
                if (cube.measures.containsKey(name)) {
                    throw new IllegalArgumentException("measure " + name + " already exists");
                }
                cube.measures.put(name, cmd.getDataType());
                break;
            case alter:
                if (!cube.measures.containsKey(name)) {
                    throw new IllegalArgumentException("measure " + name + " not found");
                }
                if (cmd.getDataType() != null) {
                    cube.measures.put(name, cmd.getDataType());
                }
                if (Boolean.TRUE.equals(cmd.getLocked())) {
                    cube.lockedMeasures.add(name);
                } else if (Boolean.FALSE.equals(cmd.getLocked())) {
                    cube.lockedMeasures.remove(name);
                }
                break;
            case drop:
                if (cube.measures.remove(name) == null) {
                    throw new IllegalArgumentException("measure " + name + " not found");
                }
                cube.lockedMeasures.remove(name);
                break;
            default:
                throw new IllegalArgumentException(cmd.getAction() + " not supported on a measure");
        }
    }

    private Cube cube(String name) {
        Cube cube = cubes.get(name);
        if (cube == null) {
            throw new IllegalArgumentException("cube " + name + " not found");
        }
        return cube;
    }

    private static Set<String> dimension(Cube cube, String name) {
        Set<String> members = cube.dimensions.get(name);
        if (members == null) {
            throw new IllegalArgumentException("dimension " + name + " not found");
        }
        return members;
    }
}
