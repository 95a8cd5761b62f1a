/*
 * Creates the tables for the entity classes it is given when the database file is first made.
 * onCreate runs one CREATE TABLE IF NOT EXISTS per class, with columns from its @Column fields in
 * getDeclaredFields order. BaseDaoImpl reuses tableName, so both pick the table the same way.
 */
package cn.net.prividor.android.home2school.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import cn.net.prividor.android.home2school.ahibernate.annotation.Column;
import cn.net.prividor.android.home2school.ahibernate.annotation.Id;
import cn.net.prividor.android.home2school.ahibernate.annotation.Table;

import java.lang.reflect.Field;

/**
 * 数据库帮助类：按传入实体类的注解建表
 */
public class MyDBHelper extends SQLiteOpenHelper {

	private Class<?>[] modelClasses;

	public MyDBHelper(Context context, String databaseName, CursorFactory factory,
			int databaseVersion, Class<?>[] modelClasses) {
		super(context, databaseName, factory, databaseVersion);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL(createTableSql(clazz));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 实体类的表名
	 */
	public static String tableName(Class<?> clazz) {
		// The class must carry @Table; without it, getAnnotation returns null.
		return clazz.getAnnotation(Table.class).name();
	}

	private static String createTableSql(Class<?> clazz) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(tableName(clazz)).append(" (");
		boolean first = true;
		for (Field field : clazz.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column == null) {
				continue;
			}
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append(column.name()).append(' ');
			if (field.isAnnotationPresent(Id.class)) {
				sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sb.append(columnType(field, column));
			}
		}
		return sb.append(")").toString();
	}

	static String columnType(Field field, Column column) {
		// An explicit type wins after upper-casing, so type="varchar(20)" yields VARCHAR(20);
		// booleans map to INTEGER and non-numeric types to TEXT.
		if (column.type().length() > 0) {
			return column.type().toUpperCase();
		}
		Class<?> t = field.getType();
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
