/*
 * Replacement for xUtils 2's WhereBuilder: written for this project from its callers, not the
 * library's code. Builds a WHERE clause of "column op ?" terms joined by AND/OR; the values stay
 * apart as bound parameters. "==" is read as "=", "!=" as "<>"; a null value gives IS [NOT] NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> bindArgs = new ArrayList<Object>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().term(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return term("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return term("OR", column, op, value);
    }

    /** Appends "AND (other)", other's values with it. */
    WhereBuilder and(WhereBuilder other) {
        return append("AND", "(" + other.sql + ")", other.bindArgs);
    }

    /** The values for the "?" in toString(), in order (used by DbUtils). */
    public List<Object> getBindArgs() {
        return bindArgs;
    }

    @Override
    public String toString() {
        return sql.toString();
    }

    private WhereBuilder term(String conj, String column, String op, Object value) {
        String o = "==".equals(op) ? "=" : "!=".equals(op) ? "<>" : op;
        String col = "\"" + column + "\"";
        if (value == null) {
            return append(conj, col + ("=".equals(o) ? " IS NULL" : "<>".equals(o) ? " IS NOT NULL" : " " + o + " NULL"), null);
        }
        // Every non-null value is bound as one argument, so a collection given with IN or BETWEEN
        // stays a single value here, whereas xUtils' WhereBuilder spreads its items into the
        // clause.
        List<Object> args = new ArrayList<Object>();
        args.add(value);
        return append(conj, col + " " + o + " ?", args);
    }

    private WhereBuilder append(String conj, String expr, List<Object> args) {
        if (sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append(expr);
        if (args != null) {
            bindArgs.addAll(args);
        }
        return this;
    }
}
