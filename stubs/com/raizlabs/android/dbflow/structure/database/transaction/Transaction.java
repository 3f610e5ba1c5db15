// Stands in for DBFlow's Transaction.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * A transaction built by beginTransactionAsync. execute() runs it to the end on the calling thread
 * (DBFlow queues it on a thread of its own); callers only start it and wait for nothing.
 */
public class Transaction {

    private final ITransaction transaction;
    private final DatabaseDefinition database;

    Transaction(Builder builder) {
        transaction = builder.transaction;
        database = builder.database;
    }

    public void execute() {
        database.executeTransaction(transaction);
    }

    public static class Builder {

        private final ITransaction transaction;
        private final DatabaseDefinition database;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
