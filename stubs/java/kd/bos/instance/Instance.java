// Stand-in for the platform's Instance: the id of this server instance (system property instance.id, else host name and process id).
package kd.bos.instance;

import java.lang.management.ManagementFactory;

public class Instance {

    public static String getInstanceId() {
        return System.getProperty("instance.id", ManagementFactory.getRuntimeMXBean().getName());
    }
}
