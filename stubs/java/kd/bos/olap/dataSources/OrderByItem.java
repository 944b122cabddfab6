// Stand-in for the platform OLAP client's OrderByItem: one sort item (dimension and direction).
package kd.bos.olap.dataSources;

public class OrderByItem {
    private final String name;
    private final OrderBy orderBy;

    public OrderByItem(String name, OrderBy orderBy) {
        this.name = name;
        this.orderBy = orderBy;
    }

    public String getName() {
        return name;
    }

    public OrderBy getOrderBy() {
        return orderBy;
    }
}
