/*
 * Replacement for xUtils 2's Selector: written for this project from its callers, not the library's
 * code. Names the entity class to read and the WHERE clause (see WhereBuilder) for DbUtils.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        whereBuilder = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector and(String column, String op, Object value) {
        whereBuilder = whereBuilder == null ? WhereBuilder.b(column, op, value) : whereBuilder.and(column, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        whereBuilder = whereBuilder == null ? where : whereBuilder.and(where);
        return this;
    }

    /** Used by DbUtils. */
    public Class<?> getEntityType() {
        return entityType;
    }

    /** Used by DbUtils; null when there is no WHERE clause. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
