/*
 * Writes to and clears the message_receiver table through a SQLiteDatabase handed in by the
 * caller. Each method runs one statement, logs its SQL text and then closes that handle, so after
 * the first call the instance holds a closed handle.
 */
package cn.net.prividor.android.home2school.dao.impl;

import android.database.sqlite.SQLiteDatabase;

import cn.net.prividor.android.home2school.dao.IMessageReceiverDAO;
import cn.net.prividor.android.home2school.entity.DBMessageReceiver;

import personal.xuxinyu.android.xxy.utils.Log;

public class MessageReceiverDAO implements IMessageReceiverDAO {

	/**
	 * 表名
	 */
	private static final String TABLENAME = "message_receiver";
	private SQLiteDatabase db = null;
	
	
	public MessageReceiverDAO(SQLiteDatabase db) {
		this.db = db;
	}
	
	@Override
	public void insert(DBMessageReceiver model) {
		String receiverId = model.getReceiverId();
		String name = model.getName();
		int orderId = model.getOrderId();
		String insert = "INSERT INTO "+TABLENAME+"(receiver_id,name,orderid) VALUES " +
				"(?,?,?)";
		Log.e("插入数据", insert);
		// Values are bound as parameters, not joined into the SQL text; orderId is boxed to
		// Integer inside the array.
		db.execSQL(insert, new Object[]{receiverId, name, orderId});
		db.close();
	}
	
	@Override
	public void delete() {
		String delete = "DELETE FROM "+TABLENAME;
		db.execSQL(delete);
		Log.e("删除数据", delete);
		db.close();
	}

}
