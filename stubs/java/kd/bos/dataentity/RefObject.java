// Stand-in for the platform's RefObject: a mutable holder for an out-value.
package kd.bos.dataentity;

public class RefObject<T> {
    public T argvalue;

    public RefObject() {
    }

    public RefObject(T value) {
        this.argvalue = value;
    }
}
