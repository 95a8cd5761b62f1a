package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Card;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.Stuts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价卡（孝敬卡）数据处理：汇总发卡所需的三项数据并打开发卡界面，显示卡内容选项，取出选中的内容，
 * 处理发卡结果。
 * The check boxes are static and shared: each showTableLayout call replaces them.
 */
public class StudentSendCardUtil {

	/** 卡内容之间的分隔符（评价卡详情按"|"拆分） */
	private static final String ITEM_SEPARATOR = "|";

	private static List<CheckBox> checkBoxList = new ArrayList<CheckBox>();

	/** 学生姓名、可发的卡内容、服务器时间 */
	private String studentName;
	private List<Card> cardList;
	private String sendTime;

	/**
	 * 接收发卡信息的三次返回：count 为第几次返回，1 学生姓名（GetUserTrueName），
	 * 2 卡内容列表（GetCardInfoBy），3 服务器时间（GetSystemTime）。
	 * On the third reply the intent gets "nameAndTime" ("name,time") and "cardInfo" (the card
	 * list) and is started, and the calling screen is finished. A send screen is only opened when
	 * all three are present; otherwise a toast tells that there is no card to send.
	 */
	@SuppressWarnings("unchecked")
	public void getListToSendCardView(int count, Object result, Intent intent, Activity activity) {
		if (count == 1) {
			studentName = result instanceof Entity ? ((Entity) result).getData() : null;
		} else if (count == 2) {
			cardList = result instanceof List ? (List<Card>) result : null;
		} else if (count == 3) {
			sendTime = result instanceof Entity ? ((Entity) result).getData() : null;
			if (intent == null) {
				return;
			}
			boolean complete = studentName != null && sendTime != null && cardList != null
					&& cardList.size() > 0;
			if (complete) {
				intent.putExtra("nameAndTime", studentName + "," + sendTime);
				intent.putExtra("cardInfo", (Serializable) cardList);
			} else if (isSendScreen(intent)) {
				Toast.makeText(activity, "当前阶段没有可发的卡片 或 卡片没有内容！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/** 目标是发卡界面（必须带发卡数据）时为 true */
	private boolean isSendScreen(Intent intent) {
		return intent.getComponent() != null
				&& intent.getComponent().getClassName().endsWith("SendCardActivity");
	}

	/**
	 * 把每条卡内容显示为一行复选框
	 */
	public static void showTableLayout(TableLayout tableLayout, List<Card> cardList, Activity activity) {
		checkBoxList = new ArrayList<CheckBox>();
		tableLayout.removeAllViews();
		if (cardList == null) {
			return;
		}
		for (Card card : cardList) {
			TableRow row = new TableRow(activity);
			CheckBox checkBox = new CheckBox(activity);
			checkBox.setText(card.getInfocontent());
			checkBox.setTextColor(Color.BLACK);
			row.addView(checkBox);
			tableLayout.addView(row);
			checkBoxList.add(checkBox);
		}
	}

	/**
	 * 选中的卡内容，用"|"连接；没有选中时为 ""
	 */
	public static String getCheckedItemString() {
		StringBuilder sb = new StringBuilder();
		for (CheckBox checkBox : checkBoxList) {
			if (checkBox.isChecked()) {
				if (sb.length() > 0) {
					sb.append(ITEM_SEPARATOR);
				}
				sb.append(checkBox.getText().toString());
			}
		}
		return sb.toString();
	}

	/**
	 * 发卡结果：1 成功，回到主菜单；其他或没有返回为失败，留在本界面可重发
	 */
	public static void responseSendCard(Stuts s, Activity activity) {
		if (s != null && s.getStuts() == 1) {
			Toast.makeText(activity, "发卡成功！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Toast.makeText(activity, "发卡失败，请重试！", Toast.LENGTH_SHORT).show();
		}
	}
}
