/*
 * Data access for alarm records: it inherits the generic storage operations from BaseDaoImpl,
 * typed to AlarmModel, over a DBHelper built from the given context, and adds nothing of its own.
 */
package cn.net.prividor.android.home2school.dao;

import android.content.Context;

import cn.net.prividor.android.home2school.ahibernate.dao.impl.BaseDaoImpl;
import cn.net.prividor.android.home2school.dao.impl.IAlarmDAO;
import cn.net.prividor.android.home2school.db.DBHelper;
import cn.net.prividor.android.home2school.entity.AlarmModel;

public class AlarmDAO extends BaseDaoImpl<AlarmModel> implements IAlarmDAO{
	
	public AlarmDAO(Context context) {
		super(new DBHelper(context));
	}

}
