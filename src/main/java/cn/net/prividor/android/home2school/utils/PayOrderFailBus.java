/*
 * Passes payment-failed orders through PayOrderFailDAO: listing a user's failed orders, saving one
 * and deleting one by id. The constructor's context is kept, and each call builds a new DAO from
 * it.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.Context;

import cn.net.prividor.android.home2school.dao.PayOrderFailDAO;
import cn.net.prividor.android.home2school.dao.impl.IPayOrderFailDAO;
import cn.net.prividor.android.home2school.entity.PaymentFailModel;

import java.util.List;

/**
 * 功能主要用户针对支付失败的订单进行之后操作（主要是重新支付功能）
 */
public class PayOrderFailBus {

    private Context cContext;

    public PayOrderFailBus(Context context) {
        this.cContext = context;
    }

    /**
     * 查询错误订单
     */
    public List<PaymentFailModel> selectFailOrderData(String userId) {
        IPayOrderFailDAO orderDao = new PayOrderFailDAO(cContext);
        // The userId is passed as the only condition value.
        return orderDao.findAllByCondition(new String[]{userId});
    }

    /**
     * 保存错误订单
     */
    public void insertFailOrderData(PaymentFailModel failOrder) {
        IPayOrderFailDAO userDao = new PayOrderFailDAO(cContext);
        userDao.insert(failOrder);
    }

    /**
     * 删除订单
     */
    public void delete(int id) {
        IPayOrderFailDAO userDao = new PayOrderFailDAO(cContext);
        userDao.delete(id);
    }
}
