/*
 * Opens the DBHelper database for writing and empties whole tables. open must run before delete,
 * which uses the handle that open stores.
 */
package cn.net.prividor.android.home2school.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库表操作：打开DBHelper的数据库，清空表
 */
public class DBTool {

	private DBHelper helper;
	private SQLiteDatabase db;

	public DBTool(Context context) {
		helper = new DBHelper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	/**
	 * 删除表中全部数据，删除了记录时返回true
	 */
	public boolean delete(String table) {
		return db.delete(table, null, null) > 0;
	}

	public void close() {
		helper.close();
	}
}
