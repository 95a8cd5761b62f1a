/*
 * Deletes from a named table through a new DBTool that each call opens and closes, and returns the
 * result of DBTool's delete.
 */
package cn.net.prividor.android.home2school.db;

import android.content.Context;

public class OpreatingSql {

	private Context context;

	public static String order_name= "failorder";

	public String table_name = "hhalarm";

	private DBTool db = null;

	public OpreatingSql(Context context) {
		this.context = context;
	}

	public boolean delete(String table) {
		db = new DBTool(context);
		db.open();
		boolean flag = db.delete(table);
		db.close();
		return flag;

	}

}
