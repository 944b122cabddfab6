// Stand-in for the platform's algo JoinType: kinds of data set join.
package kd.bos.algo;

public enum JoinType {
    INNER, LEFT, RIGHT, FULL, CROSS
}
