/*
 * Data access for failed payment records, built on BaseDaoImpl over the same DBHelper database,
 * with one extra query that filters stored failures by student.
 */
package cn.net.prividor.android.home2school.dao;

import android.content.Context;

import cn.net.prividor.android.home2school.ahibernate.dao.impl.BaseDaoImpl;
import cn.net.prividor.android.home2school.dao.impl.IPayOrderFailDAO;
import cn.net.prividor.android.home2school.db.DBHelper;
import cn.net.prividor.android.home2school.entity.PaymentFailModel;

import java.util.List;

/**
 * 支付失败
 */
public class PayOrderFailDAO extends BaseDaoImpl<PaymentFailModel> implements IPayOrderFailDAO{

	public PayOrderFailDAO(Context context) {
		super(new DBHelper(context));
	}

	@Override
	public List<PaymentFailModel> findAllByCondition(String[] values) {
		// Reads the failorder table, the name DBHelper.payOrderFailTable also holds; values
		// supplies the argument for the single stu_id placeholder.
		return this.rawQuery("select * from failorder where stu_id=?", values);
	}


}
