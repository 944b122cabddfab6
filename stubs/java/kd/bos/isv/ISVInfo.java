// Stand-in for the platform's ISV info: the developer (ISV) id that owns designed forms.
package kd.bos.isv;

public class ISVInfo {

    private final String id;

    public ISVInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
