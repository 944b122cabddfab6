// Stand-in for the platform's ExceedShardingQueryLimit: scope lifting the sharding query limit (no limit in the embedded database).
package kd.bos.xdb;

public class ExceedShardingQueryLimit implements AutoCloseable {
    private boolean skipExceedLimit;

    public static ExceedShardingQueryLimit create() {
        return new ExceedShardingQueryLimit();
    }

    public void setSkipExceedLimit(boolean skip) {
        this.skipExceedLimit = skip;
    }

    public boolean isSkipExceedLimit() {
        return skipExceedLimit;
    }

    @Override
    public void close() {
    }
}
