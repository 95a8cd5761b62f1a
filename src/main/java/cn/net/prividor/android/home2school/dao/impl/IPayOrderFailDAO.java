/*
 * Failed payment data access contract: the generic BaseDao operations for PaymentFailModel, plus
 * one lookup that returns the matching records as a list.
 */
package cn.net.prividor.android.home2school.dao.impl;

import cn.net.prividor.android.home2school.ahibernate.dao.BaseDao;
import cn.net.prividor.android.home2school.entity.PaymentFailModel;

import java.util.List;

/**
 * 支付失败
 */
public interface IPayOrderFailDAO extends BaseDao<PaymentFailModel>{
	
	public List<PaymentFailModel> findAllByCondition(String[] values);

}
