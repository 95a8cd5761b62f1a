/*
 * Defines the app's SQLite database. The file name is Commons.setDBName(context) plus ".db", the
 * schema version is 2, and AlarmModel and PaymentFailModel are handed to the MyDBHelper base
 * class. On upgrade it drops a fixed list of tables and calls onCreate after each drop.
 */
package cn.net.prividor.android.home2school.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.net.prividor.android.home2school.ahibernate.util.MyDBHelper;
import cn.net.prividor.android.home2school.entity.AlarmModel;
import cn.net.prividor.android.home2school.entity.PaymentFailModel;
import cn.net.prividor.android.home2school.utils.Commons;

/**
 * 数据库操作
 */
public class DBHelper extends MyDBHelper {

	/**
	 * 数据库版本
	 */
	private static final int DATABASERVERSION = 2; 
	public static final String alarmTable = "hhalarm";
	
	/**
	 * Same table that PayOrderFailDAO queries.
	 */
	public static final String payOrderFailTable = "failorder";
	
	private static final Class<?>[] clazz = new Class<?>[]{
		AlarmModel.class,PaymentFailModel.class
	};
	
	
	
	public DBHelper(Context context) {
		super(context, Commons.setDBName(context)+".db", null, DATABASERVERSION,clazz);
	}
	
	String sql = "";
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the same way for any oldVersion and newVersion, since neither value is read;
		// onCreate is called seven times in one upgrade, once after each drop.
		sql = "DROP TABLE IF EXISTS weekend";	
		db.execSQL(sql);
		onCreate(db);
		
		/* 课表 */
		sql = "DROP TABLE IF EXISTS course";	
		db.execSQL(sql);
		onCreate(db);
		
		/* 通知公告接收者 */
		sql = "DROP TABLE IF EXISTS message_receiver";	
		db.execSQL(sql);
		onCreate(db);
		
		/* 学校类型 */
		sql = "DROP TABLE IF EXISTS school_type";	
		db.execSQL(sql);
		onCreate(db);
		
		/* 用户登录信息 */
		sql = "DROP TABLE IF EXISTS user_info";	
		db.execSQL(sql);
		onCreate(db);
		
		/* 报警记录 */
		sql = "DROP TABLE IF EXISTS hhalarm";	
		db.execSQL(sql);
		onCreate(db);
		
		/* 支付失败 */
		sql = "DROP TABLE IF EXISTS failorder";	
		db.execSQL(sql);
		onCreate(db);
		
	}
	
}
