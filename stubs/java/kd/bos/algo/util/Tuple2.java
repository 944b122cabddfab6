// Stand-in for the platform's algo Tuple2: a pair of values.
package kd.bos.algo.util;

import java.io.Serializable;

public class Tuple2<A, B> implements Serializable {
    public final A t1;
    public final B t2;

    public Tuple2(A t1, B t2) {
        this.t1 = t1;
        this.t2 = t2;
    }
}
