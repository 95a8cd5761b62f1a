/*
 * Thin wrapper that builds a new AlarmDAO from the stored Context on each call, either returning
 * its find() results or inserting one AlarmModel.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.Context;

import cn.net.prividor.android.home2school.dao.AlarmDAO;
import cn.net.prividor.android.home2school.dao.impl.IAlarmDAO;
import cn.net.prividor.android.home2school.entity.AlarmModel;

import java.util.List;

public class AlarmBus {
	private Context cContext;

	public AlarmBus(Context context) {
		this.cContext = context;
	}

	public List<AlarmModel> selectAlarmData() {
		IAlarmDAO alarmDao = new AlarmDAO(this.cContext);
		return alarmDao.find();
	}

	public void insertAlarm(AlarmModel alarm) {
		AlarmDAO userDao = new AlarmDAO(this.cContext);
		userDao.insert(alarm);
	}
}
