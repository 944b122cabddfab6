// Stand-in for the platform's ISVService: the current ISV, taken from system property isv.id (default "kingdee").
package kd.bos.isv;

public interface ISVService {

    static ISVInfo getISVInfo() {
        return new ISVInfo(System.getProperty("isv.id", "kingdee"));
    }
}
