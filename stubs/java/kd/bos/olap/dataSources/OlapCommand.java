// Stand-in for the platform OLAP client's OlapCommand: sends a modelling command through an OlapConnection.
package kd.bos.olap.dataSources;

import com.alibaba.fastjson.JSON;

public class OlapCommand {
    private final OlapConnection connection;
    private final MetadataCommandInfo commandInfo;

    public OlapCommand(OlapConnection connection, MetadataCommandInfo commandInfo) {
        this.connection = connection;
        this.commandInfo = commandInfo;
    }

    public void executeNonQuery() {
        connection.execute(JSON.toJSONString(commandInfo));
    }
}
