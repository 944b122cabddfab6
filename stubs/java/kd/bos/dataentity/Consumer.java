// Stand-in for the platform's Consumer: a functional interface taking one value.
package kd.bos.dataentity;

@FunctionalInterface
public interface Consumer<T> {
    void accept(T t);
}
