/*
 * Maps annotated entity objects to rows of one SQLite table by reflection. The constructor
 * resolves the entity class, its table name and its @Id field. insert writes the other @Column
 * fields as text, and rawQuery builds a new entity for each cursor row. Each call gets a database
 * from the helper and closes it before returning.
 */
package cn.net.prividor.android.home2school.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.net.prividor.android.home2school.ahibernate.annotation.Column;
import cn.net.prividor.android.home2school.ahibernate.annotation.Id;
import cn.net.prividor.android.home2school.ahibernate.dao.BaseDao;
import cn.net.prividor.android.home2school.ahibernate.util.MyDBHelper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据访问实现：按实体类的注解读写它的表
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private Field idField;

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// Read from the generic superclass, so the DAO must be a subclass that names a concrete
		// type argument, such as an anonymous subclass of BaseDaoImpl<SomeEntity>.
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		this.tableName = MyDBHelper.tableName(clazz);
		// The @Id field also needs @Column, since delete takes its column name from that
		// annotation.
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Id.class)) {
				idField = field;
			}
		}
	}

	@Override
	public long insert(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : clazz.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				// The id is left out so that SQLite assigns it through AUTOINCREMENT.
				if (column == null || field.equals(idField)) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(entity);
				// Example: a boolean true is stored as the text "true", which value() reads back
				// through its case-insensitive match.
				values.put(column.name(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			return db.insert(tableName, null, values);
		} finally {
			db.close();
		}
	}

	@Override
	public void delete(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete(tableName, idField.getAnnotation(Column.class).name() + "=?",
					new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	@Override
	public List<T> find() {
		return rawQuery("select * from " + tableName, null);
	}

	@Override
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				// Needs an accessible no-argument constructor; a column missing from the result or
				// holding NULL leaves the field at its default.
				T entity = clazz.newInstance();
				for (Field field : clazz.getDeclaredFields()) {
					Column column = field.getAnnotation(Column.class);
					int index = column == null ? -1 : cursor.getColumnIndex(column.name());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					field.setAccessible(true);
					field.set(entity, value(cursor, index, field.getType()));
				}
				list.add(entity);
			}
		} catch (Exception e) {
			// Reflection and cursor errors are rethrown unchecked, and the finally block still
			// closes the cursor and the database.
			throw new RuntimeException(e);
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	private static Object value(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			// Example: the text "TRUE" passes the string test and a stored 1 passes the int test,
			// so both give true.
			return "true".equalsIgnoreCase(cursor.getString(index)) || cursor.getInt(index) != 0;
		}
		return cursor.getString(index);
	}
}
