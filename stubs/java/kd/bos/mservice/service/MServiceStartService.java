// Stand-in for the platform's MServiceStartService: micro-service bootstrap; nothing to start in-process.
package kd.bos.mservice.service;

public class MServiceStartService {
    private boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
