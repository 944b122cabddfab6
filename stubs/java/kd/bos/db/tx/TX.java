// Stand-in for the platform's TX: thread-bound transaction scopes (required / requiresNew / notSupported) on the embedded H2 database.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

import kd.bos.db.EmbeddedDatabase;

public final class TX {

    private static final ThreadLocal<Deque<TXHandle>> SCOPES = ThreadLocal.withInitial(ArrayDeque::new);

    private TX() {
    }

    /** Joins the transaction of the innermost scope, or starts one when there is none (or it is notSupported). */
    public static TXHandle required() {
        TXHandle top = SCOPES.get().peek();
        if (top != null && top.transaction != null) {
            return push(new TXHandle(top.transaction, false));
        }
        return push(new TXHandle(begin(), true));
    }

    public static TXHandle required(String name) {
        return required();
    }

    /** Always starts a transaction of its own; the outer one is suspended until this closes. */
    public static TXHandle requiresNew() {
        return push(new TXHandle(begin(), true));
    }

    /** Runs the enclosed statements outside any transaction (each one commits on its own). */
    public static TXHandle notSupported() {
        return push(new TXHandle(null, false));
    }

    /** Connection of the current transaction scope, or null when statements run without one. */
    public static Connection currentConnection() {
        TXHandle top = SCOPES.get().peek();
        return top == null || top.transaction == null ? null : top.transaction.connection;
    }

    static void pop(TXHandle handle) {
        SCOPES.get().remove(handle);
    }

    private static TXHandle push(TXHandle handle) {
        SCOPES.get().push(handle);
        return handle;
    }

    private static TXHandle.Transaction begin() {
        try {
            Connection conn = EmbeddedDatabase.open();
            conn.setAutoCommit(false);
            return new TXHandle.Transaction(conn);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot begin transaction: " + e.getMessage(), e);
        }
    }
}
