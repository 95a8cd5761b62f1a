/*
 * Contract for storing message receivers: insert adds one model, and delete takes no argument, so
 * it cannot target a single row.
 */
package cn.net.prividor.android.home2school.dao;

import cn.net.prividor.android.home2school.entity.DBMessageReceiver;

public interface IMessageReceiverDAO {
	/**
	 * 新增
	 * @param model
	 */
	public void insert(DBMessageReceiver model);
	/**
	 * 删除
	 */
	public void delete();
}
