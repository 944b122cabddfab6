// Stand-in for the platform's IClientViewProxy: queues control method calls to be sent to the client.
package kd.bos.form;

public interface IClientViewProxy {
    void preInvokeControlMethod(String key, String methodName, Object... args);
}
