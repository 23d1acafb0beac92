// Stand-in for the LitePal ORM's model base: a table per model class (named after it) in one SQLite database,
// a column per non-static, non-transient field (int, long, String, Date: the types the models have) and an auto id.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePalApplication;

public class DataSupport {
    private static SQLiteDatabase database;
    private static Context databaseContext;

    // row id of the saved model, 0 while unsaved (transient: not a column, not in Gson's json)
    private transient long baseObjId;

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery limit(int limit) {
        return new ClusterQuery().limit(limit);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    /**
     * Inserts the model, or updates its row when it was saved before.
     */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (baseObjId > 0) {
            return db.update(quote(getClass().getSimpleName()), values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(quote(getClass().getSimpleName()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    public int delete() {
        int rows = table(getClass()).delete(quote(getClass().getSimpleName()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit) {
        String selection = null;
        String[] args = null;
        if (conditions != null) {
            selection = conditions[0];
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        List<Field> fields = columns(modelClass);
        List<T> models = new ArrayList<>();
        Cursor cursor = table(modelClass).query(quote(modelClass.getSimpleName()), null, selection, args,
                null, null, order, limit);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        Class<?> type = field.getType();
                        if (type == String.class) {
                            field.set(model, cursor.getString(index));
                        } else if (type == Date.class) {
                            field.set(model, new Date(cursor.getLong(index)));
                        } else if (type == int.class) {
                            field.setInt(model, cursor.getInt(index));
                        } else {
                            field.setLong(model, cursor.getLong(index));
                        }
                    }
                }
                models.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    // the stored fields of a model class (the stored models extend DataSupport directly)
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        // Only int, long, String and Date fields become columns in this stub, and fields of other
        // types are neither stored nor read back, unlike LitePal, which also maps boolean, float,
        // double, short, byte and char fields.
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            Class<?> type = field.getType();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                    && (type == int.class || type == long.class || type == String.class || type == Date.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    // the application's database, with the model's table created on first use
    private static synchronized SQLiteDatabase table(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (database == null || databaseContext != context) {
            if (database != null) {
                database.close();
            }
            // This stub opens a fixed file name and creates each model's table when that model is
            // first used. LitePal instead takes the database name, and the list of model classes
            // to create tables for, from its litepal.xml configuration.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            databaseContext = context;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(modelClass.getSimpleName())).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(quote(field.getName())).append(type == String.class ? " TEXT" : " INTEGER");
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
