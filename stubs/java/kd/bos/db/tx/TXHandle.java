// Stand-in for the platform's TXHandle: one transaction scope; close() commits, or rolls back when marked.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

public class TXHandle implements AutoCloseable {

    static final class Transaction {
        final Connection connection;
        boolean rollbackOnly;

        Transaction(Connection connection) {
            this.connection = connection;
        }
    }

    final Transaction transaction;
    private final boolean owner;
    private boolean closed;

    TXHandle(Transaction transaction, boolean owner) {
        this.transaction = transaction;
        this.owner = owner;
    }

    /** Marks the whole transaction (shared with joined scopes) to be rolled back. */
    public void markRollback() {
        if (transaction != null) {
            transaction.rollbackOnly = true;
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        TX.pop(this);
        if (!owner || transaction == null) {
            return;
        }
        Connection conn = transaction.connection;
        try {
            if (transaction.rollbackOnly) {
                conn.rollback();
            } else {
                conn.commit();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Transaction end failed: " + e.getMessage(), e);
        } finally {
            try {
                conn.close();
            } catch (SQLException ignored) {
            }
        }
    }
}
