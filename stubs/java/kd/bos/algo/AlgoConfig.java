// Stand-in for the platform's AlgoConfig: names the algo computation a data set belongs to.
package kd.bos.algo;

public class AlgoConfig {
    private final String name;

    public AlgoConfig(String name) {
        this.name = name;
    }
}
