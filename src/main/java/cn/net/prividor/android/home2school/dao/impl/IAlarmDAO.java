/*
 * Alarm data access contract: the generic BaseDao operations for AlarmModel, with nothing added.
 */
package cn.net.prividor.android.home2school.dao.impl;

import cn.net.prividor.android.home2school.ahibernate.dao.BaseDao;
import cn.net.prividor.android.home2school.entity.AlarmModel;

public interface IAlarmDAO extends BaseDao<AlarmModel>{

}
