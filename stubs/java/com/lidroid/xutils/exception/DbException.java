/*
 * Replacement for xUtils 2's DbException: written for this project from its callers, not the
 * library's code. The checked exception DbUtils throws when a database operation fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
