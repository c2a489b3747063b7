// Stand-in for LitePal 1.x org.litepal.crud.DataSupport: one SQLite table per model class, built from its fields.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataSupport {
    private static final Set<Class<?>> TABLES = new HashSet<>();
    private static SQLiteDatabase tablesDatabase;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "litepal");
        thread.setDaemon(true);
        return thread;
    });

    /** Row id of this object; 0 while unsaved. Mirrored into the model's own id field if it has one. */
    private transient long baseObjId;

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), table(modelClass));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String clause = clause(conditions);
        return LitePal.getDatabase().delete(table(modelClass), clause == null ? "1" : clause, args(conditions));
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(table(getClass()), "id=?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public boolean saveOrUpdate(String... conditions) {
        if (clause(conditions) == null) {
            return save();
        }
        List<? extends DataSupport> rows = query(getClass(), conditions, null);
        if (rows.isEmpty()) {
            return save();
        }
        for (DataSupport row : rows) {
            update(row.baseObjId);
        }
        setBaseObjId(((DataSupport) rows.get(0)).baseObjId);
        return true;
    }

    public SaveExecutor saveAsync() {
        SaveExecutor executor = new SaveExecutor();
        // The save starts at once on one shared daemon thread, in call order. In LitePal the task
        // starts only when listen() is called on the returned executor, so a save nobody listens
        // to is never run.
        WORKER.execute(() -> {
            boolean success = save();
            MAIN.post(() -> executor.finish(success));
        });
        return executor;
    }

    public UpdateOrDeleteExecutor deleteAsync() {
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        WORKER.execute(() -> {
            int rows = delete();
            MAIN.post(() -> executor.finish(rows));
        });
        return executor;
    }

    public UpdateOrDeleteExecutor updateAsync(long id) {
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        WORKER.execute(() -> {
            int rows = update(id);
            MAIN.post(() -> executor.finish(rows));
        });
        return executor;
    }

    /**
     * This is private here, while LitePal's save() is public. Outside code reaches it only through
     * saveOrUpdate or saveAsync.
     */
    private boolean save() {
        if (baseObjId > 0) {
            return update(baseObjId) > 0;
        }
        long id = LitePal.getDatabase().insert(table(getClass()), null, values());
        if (id == -1) {
            return false;
        }
        setBaseObjId(id);
        return true;
    }

    private int update(long id) {
        // This writes every column, including nulls and default values. LitePal's update(id) skips
        // fields that hold their type's default value unless setToDefault names them.
        return LitePal.getDatabase().update(table(getClass()), values(), "id=?", new String[]{String.valueOf(id)});
    }

    private void setBaseObjId(long id) {
        baseObjId = id;
        for (Field field : columns(getClass())) {
            if (field.getName().equals("id")) {
                set(field, this, field.getType() == int.class || field.getType() == Integer.class ? (Object) (int) id : (Object) id);
            }
        }
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            String name = field.getName();
            Object value = get(field, this);
            if (name.equals("id")) {
                continue;
            } else if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, (String) value);
            }
        }
        return values;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        Cursor cursor = LitePal.getDatabase().query(table(modelClass), null, clause(conditions), args(conditions),
                null, null, "id", limit);
        try {
            while (cursor.moveToNext()) {
                T row = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        set(field, row, read(cursor, index, field.getType()));
                    }
                }
                ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getInt(index) != 0;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) return "INTEGER";
        return null;
    }

    /** Stored fields: the instance fields of the model (below DataSupport) of a supported type. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static synchronized String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName().toLowerCase();
        if (tablesDatabase != LitePal.getDatabase()) {
            tablesDatabase = LitePal.getDatabase();
            TABLES.clear();
        }
        if (TABLES.add(modelClass)) {
            // A table is made on first use from the current fields and is never altered later.
            // LitePal builds and upgrades its tables from the mappings and version in litepal.xml.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                }
            }
            LitePal.getDatabase().execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
