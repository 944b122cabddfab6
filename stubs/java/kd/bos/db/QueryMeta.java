// Stand-in for the platform's QueryMeta: optional query settings, carried but not needed by the embedded database.
package kd.bos.db;

public class QueryMeta {
}
