// Stand-in for the platform's ShardingConfig: sharding settings of a table (none in the single embedded database).
package kd.bos.xdb.sharding.config;

public class ShardingConfig {
}
