/*
 * Keeps unread-push markers in SharedPreferences and turns them into badge backgrounds on text
 * views. Each marker is stored under its type key as the type name followed by a two-digit count,
 * and the default "00" means no marker. fillDataForPushEntity tags an entity from a push message,
 * fillSharedPreferencesDataForPush writes one marker from that entity, getValue reads the five
 * keys back into a map of counts, and fillPushProperty shows the circle for one type when the map
 * holds its key.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.PushEntity;
import cn.net.prividor.android.home2school.home.R;

import java.util.HashMap;
import java.util.Map;

public class ShowPushIcon {
	
	/**
	 * 填充属性-图标上的圆圈
	 * @param map
	 * @param textView
	 * @param val
	 */
	public void fillPushProperty(Map<String, Integer> map, TextView textView, int val) {
		if(textView != null) {
			TextView tmpView = textView;
			// val selects the type: 0 message, 1 homework, 2 exam, 8 notice; other values,
			// including information, change nothing.
			if(val == 0) {
				String key = "pushMessage";
				// Only presence matters here: a stored count of 0 still sets the circle.
				Integer num = map.get(key);
				if(num != null) {
					tmpView.setBackgroundResource(R.drawable.circle);
					Log.e("给ImageView填充属性", "pushMessage************");
				}
			}
			if(val == 1) {
				String key = "pushHomework";
				Integer num = map.get(key);
				if(num != null) {
					tmpView.setBackgroundResource(R.drawable.circle);
					Log.e("给ImageView填充属性", "pushHomework************");
				}
			}
			if(val == 2) {
				String key = "pushExam";
				Integer num = map.get(key);
				if(num != null) {
					tmpView.setBackgroundResource(R.drawable.circle);
					Log.e("给ImageView填充属性", "pushExam************");
				}
			}
			if(val == 8) {
				String key = "pushNotice";
				Integer num = map.get(key);
				if(num != null) {
					tmpView.setBackgroundResource(R.drawable.circle);
					Log.e("给ImageView填充属性", "pushNotice************");
				}
			}
		}
	}
	
	/**
	 * 获取SharedPreferences存入的推送信息
	 * @param share
	 * @return
	 */
	public Map<String, Integer> getValue(SharedPreferences share) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		if(share != null) {
			// A missing key reads as "00", which is left out of the map.
			String pushMessage = share.getString("pushMessage", "00");
			String pushHomework = share.getString("pushHomework", "00");
			String pushExam = share.getString("pushExam", "00");
			String pushNotice = share.getString("pushNotice", "00");
			String pushInformation = share.getString("pushInformation", "00");
			
			// The count kept is the last two characters, so "pushExam05" maps pushExam to 5.
			if(pushMessage != null && !"00".equals(pushMessage)) {map.put("pushMessage", convertStr2Int(pushMessage));}
			if(pushHomework != null && !"00".equals(pushHomework)) {map.put("pushHomework", convertStr2Int(pushHomework));}
			if(pushExam != null && !"00".equals(pushExam)) {map.put("pushExam", convertStr2Int(pushExam));}
			if(pushNotice != null && !"00".equals(pushNotice)) {map.put("pushNotice", convertStr2Int(pushNotice));}
			if(pushInformation != null && !"00".equals(pushInformation)) {map.put("pushInformation", convertStr2Int(pushInformation));}
		}
		return map;
	}
	
	/**
	 * 将结尾两位截取下来并转换成Int
	 * @param val
	 * @return
	 */
	public int convertStr2Int(String val) {
		int ret = 0;
		if(!"".equals(val)) {
			int val_length = val.length();
			// The value must end in two digits; an empty string gives 0.
			ret = Integer.parseInt(val.substring(val_length - 2));
		}
		return ret;
	}
	
	/* 强制保留2位数字，一位数字补0 */
	public static String keep2(String val) {
		// Example: "7" becomes "07"; "12" and longer strings are returned as they are.
		String ret = val;
		if(ret.length() < 2) {
			ret = "0" + ret;
		}
		return ret;
	}
	
	/**
	 * 把推送信息存入到SharedPreferences
	 * @param pushEntity
	 */
	public void fillSharedPreferencesDataForPush(SharedPreferences share, PushEntity pushEntity) {
		String pushMessage = pushEntity.getPushMessage();
		String pushHomework = pushEntity.getPushHomework();
		String pushExam = pushEntity.getPushExam();
		String pushNotice = pushEntity.getPushNotice();
		String pushInformation = pushEntity.getPushInformation();
		
		// Current counts are read from the stored strings before any is updated.
		int messageCnt = convertStr2Int(share.getString("pushMessage", "00"));
		int homeworkCnt = convertStr2Int(share.getString("pushHomework", "00"));
		int examCnt = convertStr2Int(share.getString("pushExam", "00"));
		int noticeCnt = convertStr2Int(share.getString("pushNotice", "00"));
		int informationCnt = convertStr2Int(share.getString("pushInformation", "00"));
		
		
		SharedPreferences.Editor editor = share.edit();
		
		// The else-if chain stores only the first non-empty type in the order message, homework,
		// exam, notice, information.
		if(pushMessage != null && !"".equals(pushMessage)) {
			// A count is raised only when already non-zero, so a marker starting at "00" stays at
			// 00, while "pushMessage03" becomes "pushMessage04".
			if(messageCnt != 0) {
				messageCnt++;
			}
			editor.putString("pushMessage", pushMessage + keep2(messageCnt+""));
			Log.e("存入SharedPreferen中", pushMessage + "*pushMessage***********");
		} else if(pushHomework != null && !"".equals(pushHomework)) {
			if(homeworkCnt != 0) {
				homeworkCnt++;
			}
			editor.putString("pushHomework", pushHomework + keep2(homeworkCnt+""));
			Log.e("存入SharedPreferen中", "pushHomework***********");
		} else if(pushExam != null && !"".equals(pushExam)) {
			if(examCnt != 0) {
				examCnt++;
			}
			editor.putString("pushExam", pushExam + keep2(examCnt+""));
			Log.e("存入SharedPreferen中", "pushExam***********");
		} else if(pushNotice != null && !"".equals(pushNotice)) {
			if(noticeCnt != 0) {
				noticeCnt++;
			}
			editor.putString("pushNotice", pushNotice + keep2(noticeCnt+""));
			Log.e("存入SharedPreferen中", "pushNotice***********");
		} else if(pushInformation != null && !"".equals(pushInformation)) {
			if(informationCnt != 0) {
				informationCnt++;
			}
			editor.putString("pushInformation", pushInformation + keep2(informationCnt+""));
			Log.e("存入SharedPreferen中", "pushInformation***********");
		}
		// commit writes the editor's change synchronously.
		editor.commit();
	}
	
	/**
	 * 判断推送消息类型
	 * @param pushEntity
	 * @param message
	 */
	public PushEntity fillDataForPushEntity(PushEntity pushEntity, String message) {
		// Each type is a plain substring test, so one message can tag several types on the same
		// entity.
		if(message.indexOf("pushMessage") != -1) {
			pushEntity.setPushMessage("pushMessage");
		}
		if(message.indexOf("pushHomework") != -1) {
			pushEntity.setPushHomework("pushHomework");
		}
		if(message.indexOf("pushExam") != -1) {
			pushEntity.setPushExam("pushExam");
		}
		if(message.indexOf("pushNotice") != -1) {
			pushEntity.setPushNotice("pushNotice");
		}
		if(message.indexOf("pushInformation") != -1) {
			pushEntity.setPushInformation("pushInformation");
		}
		return pushEntity;
	}

}
