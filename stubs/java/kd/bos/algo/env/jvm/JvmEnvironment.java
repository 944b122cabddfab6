// Stand-in for the platform's JvmEnvironment: the in-JVM algo environment a data set runs in.
package kd.bos.algo.env.jvm;

import kd.bos.algo.AlgoConfig;

public class JvmEnvironment {
    private final AlgoConfig config;

    public JvmEnvironment(AlgoConfig config) {
        this.config = config;
    }
}
