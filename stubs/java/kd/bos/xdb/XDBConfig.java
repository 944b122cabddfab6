// Stand-in for the platform's XDBConfig: sharding configuration; the single embedded database has no sharded tables.
package kd.bos.xdb;

import kd.bos.xdb.sharding.config.ShardingConfig;

public class XDBConfig {

    public interface ShardingConfigProvider {
        ShardingConfig getConfig(String table);
    }

    public static ShardingConfigProvider getShardingConfigProvider() {
        return table -> null;
    }
}
