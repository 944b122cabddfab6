// Stand-in for the platform OLAP client's OlapConnectionStringBuilder: "Provider=..;Data Source=..;Initial Catalog=.." text.
package kd.bos.olap.dataSources;

public class OlapConnectionStringBuilder {
    private String provider;
    private String dataSource;
    private String initialCatalog;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setInitialCatalog(String initialCatalog) {
        this.initialCatalog = initialCatalog;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Provider=").append(provider).append(";Data Source=").append(dataSource);
        if (initialCatalog != null) {
            sb.append(";Initial Catalog=").append(initialCatalog);
        }
        return sb.toString();
    }
}
