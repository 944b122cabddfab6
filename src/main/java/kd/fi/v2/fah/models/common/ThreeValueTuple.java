/*
 * Holds three values of independent types in protected, mutable fields that subclasses can reach
 * directly; equals, hashCode and toString each combine the items in order, so two tuples match
 * only when every position matches.
 */
package kd.fi.v2.fah.models.common;

import java.io.Serializable;
import java.util.Objects;

/**
 * 三元组
 *
 * @param <T1> 第一个值类型
 * @param <T2> 第二个值类型
 * @param <T3> 第三个值类型
 */
public class ThreeValueTuple<T1, T2, T3> implements Serializable {

    private static final long serialVersionUID = 1L;

    protected T1 item1;
    protected T2 item2;
    protected T3 item3;

    public ThreeValueTuple() {
    }

    public ThreeValueTuple(T1 item1, T2 item2, T3 item3) {
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
    }

    public T1 getItem1() {
        return item1;
    }

    public void setItem1(T1 item1) {
        this.item1 = item1;
    }

    public T2 getItem2() {
        return item2;
    }

    public void setItem2(T2 item2) {
        this.item2 = item2;
    }

    public T3 getItem3() {
        return item3;
    }

    public void setItem3(T3 item3) {
        this.item3 = item3;
    }

    /**
     * Accepts any ThreeValueTuple, subclasses included, and compares each position with
     * Objects.equals, so (1, null, "a") equals another (1, null, "a").
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThreeValueTuple)) return false;
        ThreeValueTuple<?, ?, ?> that = (ThreeValueTuple<?, ?, ?>) o;
        return Objects.equals(item1, that.item1) && Objects.equals(item2, that.item2) && Objects.equals(item3, that.item3);
    }

    /**
     * The hash follows the items, so a tuple changed through a setter while it is a HashMap key or
     * HashSet member is no longer found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(item1, item2, item3);
    }

    @Override
    public String toString() {
        return "(" + item1 + ", " + item2 + ", " + item3 + ")";
    }
}
