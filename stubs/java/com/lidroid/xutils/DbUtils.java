/*
 * Replacement for xUtils 2's DbUtils: written for this project from its callers, not the library's
 * code. Keeps entity objects in SQLite: one table per class (named by @Table), one column per
 * non-static, non-transient field of the class and its superclasses (int, long, boolean, float,
 * double, their boxes and String; other fields are not stored), and the field named "id" as the
 * auto-increment key. Every value goes into the SQL as a bound parameter. A find on a table not yet
 * created returns null, update and delete on it do nothing; save creates it and sets the id.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final Map<Class<?>, String> TYPES = new HashMap<Class<?>, String>();

    static {
        for (Class<?> c : new Class<?>[]{int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class}) {
            TYPES.put(c, "INTEGER");
        }
        for (Class<?> c : new Class<?>[]{float.class, Float.class, double.class, Double.class}) {
            TYPES.put(c, "REAL");
        }
        TYPES.put(String.class, "TEXT");
    }

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (creating if needed) the app's database file dbName. */
    public static DbUtils create(Context context, String dbName) {
        // Each call opens a new connection, whereas xUtils 2 hands back one cached DbUtils per
        // database name.
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Inserts entity as a new row (creating the table first if needed) and sets its id. */
    public void save(Object entity) throws DbException {
        try {
            List<Field> cols = columns(entity.getClass());
            String table = tableName(entity.getClass());
            StringBuilder ddl = new StringBuilder();
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            for (Field f : cols) {
                boolean id = f.getName().equals("id");
                ddl.append(',').append(q(f.getName())).append(' ').append(id ? "INTEGER PRIMARY KEY AUTOINCREMENT" : TYPES.get(f.getType()));
                if (!id) {
                    names.append(',').append(q(f.getName()));
                    marks.append(",?");
                    args.add(f.get(entity));
                }
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + q(table) + " (" + ddl.substring(1) + ")");
            SQLiteStatement st = db.compileStatement("INSERT INTO " + q(table) + " (" + names.substring(1) + ") VALUES (" + marks.substring(1) + ")");
            long rowId;
            try {
                for (int i = 0; i < args.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
                }
                rowId = st.executeInsert();
            } finally {
                st.close();
            }
            Field id = idField(cols);
            // The new row id is written back into the entity, which xUtils 2 does in saveBindingId
            // rather than in save.
            id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** Writes every column of entity into the row with its id. */
    public void update(Object entity) throws DbException {
        try {
            String table = tableName(entity.getClass());
            if (!tableExists(table)) {
                return;
            }
            List<Field> cols = columns(entity.getClass());
            StringBuilder set = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            for (Field f : cols) {
                if (!f.getName().equals("id")) {
                    set.append(',').append(q(f.getName())).append(" = ?");
                    args.add(f.get(entity));
                }
            }
            args.add(idField(cols).get(entity));
            db.execSQL("UPDATE " + q(table) + " SET " + set.substring(1) + " WHERE \"id\" = ?", args.toArray());
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with entity's id. */
    public void delete(Object entity) throws DbException {
        try {
            String table = tableName(entity.getClass());
            if (tableExists(table)) {
                db.execSQL("DELETE FROM " + q(table) + " WHERE \"id\" = ?", new Object[]{idField(columns(entity.getClass())).get(entity)});
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            String table = tableName(entityType);
            if (tableExists(table)) {
                db.execSQL("DELETE FROM " + q(table) + where(whereBuilder), whereBuilder == null ? new Object[0] : whereBuilder.getBindArgs().toArray());
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        try {
            String table = tableName(type);
            if (!tableExists(table)) {
                return null;
            }
            WhereBuilder wb = selector.getWhereBuilder();
            List<Object> values = wb == null ? new ArrayList<Object>() : wb.getBindArgs();
            String[] args = new String[values.size()];
            for (int i = 0; i < args.length; i++) {
                Object v = values.get(i);
                args[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
            }
            List<Field> cols = columns(type);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<T> list = new ArrayList<T>();
            Cursor c = db.rawQuery("SELECT * FROM " + q(table) + where(wb) + limit, args);
            try {
                while (c.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field f : cols) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0) {
                            f.set(entity, read(c, i, f.getType()));
                        }
                    }
                    list.add(entity);
                }
            } finally {
                c.close();
            }
            return list;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** The value of column i as a field of type t takes it; a NULL leaves a primitive at 0/false. */
    private static Object read(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) {
            return t == boolean.class ? false : t.isPrimitive() ? (Object) 0 : null;
        }
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        return c.getDouble(i);
    }

    private boolean tableExists(String table) {
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private static String where(WhereBuilder wb) {
        return wb == null || wb.toString().isEmpty() ? "" : " WHERE " + wb;
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && TYPES.containsKey(f.getType())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field idField(List<Field> cols) {
        for (Field f : cols) {
            // Only a field named id is the key here; xUtils 2 also takes a field marked @Id or one
            // named _id.
            if (f.getName().equals("id")) {
                return f;
            }
        }
        throw new SQLException("no field named id");
    }
}
