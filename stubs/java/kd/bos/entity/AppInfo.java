// Stand-in for the platform's AppInfo: an application's id, number and database route.
package kd.bos.entity;

public class AppInfo {
    private String id;
    private String number;
    private String dbRoute;

    public AppInfo() {
    }

    public AppInfo(String id, String number, String dbRoute) {
        this.id = id;
        this.number = number;
        this.dbRoute = dbRoute;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDbRoute() {
        return dbRoute;
    }

    public void setDbRoute(String dbRoute) {
        this.dbRoute = dbRoute;
    }
}
