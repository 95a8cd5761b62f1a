/*
 * Lists evaluation cards in three tabs: all, sent and received. The labels depend on whether
 * Commons.getUser_role returns 3. A tab click calls setTabSelected, which clears the accumulated
 * list and resets pageIndex to 1, and then requestGetCardList sends the page, page size, user id
 * and tab id. responseparentCardList appends each returned page through showList, which regroups
 * every loaded card by the date part of its time into an expandable list. The footer view requests
 * the next page of the current tab, and a child click opens ChengYuCardDetailActivity with that
 * card.
 */
package cn.net.prividor.android.home2school.chengyu.home.card.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Card;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.StudentSendCardActivity;
import cn.net.prividor.android.home2school.home.card.adapter.CardListAdapter;
import cn.net.prividor.android.home2school.home.card.entity.CardEntity;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;

import com.baidu.mobstat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 评价卡模块
 * 
 */
public class ChengYuCardMainActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView btnBack;
	private TextView tvTitle;
	private TextView btnSendCard;

	private Button btnAll;
	private Button btnSend;
	private Button btnReceive;
	private TextView btnMore;

	/**
	 * Cards loaded so far for the current tab, across all pages; only setTabSelected clears it.
	 */
	private List<CardEntity> listCard = new ArrayList<CardEntity>();
	private ExpandableListView expandableListView;
	private CardListAdapter adapter;
	/**
	 * Sent as PageSize and also used in responseparentCardList to decide whether another page may
	 * exist.
	 */
	private int pageSize = 20;
	/**
	 * One-based page number; reset to 1 on each tab change and incremented by the footer.
	 */
	private int pageIndex = 1;
	private String userID;
	/**
	 * Tab id 0, 1 or 2, reused by the footer so that further pages come from the same tab.
	 */
	private int curSelectTypeid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_main);

		String message = getIntent().getStringExtra("message");
		if (message != null && !"".equals(message)) {
			Alert.showMsg(message, this);
		}
		initView();
		initListener();
		SharedPreferences sharedPreferences = super.getSharedPreferences(
				"loginStatus", Activity.MODE_PRIVATE);
		// Empty string when no AdminID is stored; sent as userid in every list request.
		userID = sharedPreferences.getString("AdminID", "");
		// setTabSelected must run before the request because it resets pageIndex and clears
		// listCard.
		setTabSelected(0);
		requestGetCardList(0);
	}

	private void initView() {
		btnBack = (TextView) this.findViewById(R.id.tv_left);

		tvTitle = (TextView) this.findViewById(R.id.tv_title);

		btnSendCard = (TextView) this.findViewById(R.id.tv_right);


		((TextView) this.findViewById(R.id.tv_title_small)).setText("评价卡列表");

		btnAll = (Button) this.findViewById(R.id.btn_1);
		btnSend = (Button) this.findViewById(R.id.btn_2);
		btnReceive = (Button) this.findViewById(R.id.btn_3);

		expandableListView = (ExpandableListView) this
				.findViewById(R.id.expandableListView);

		btnBack.setText("掌上校园");
		btnSendCard.setText("发卡");
		// Only role 3 gets the teacher labels and a visible send button; every other role has the
		// button hidden.
		if (Commons.getUser_role(this) != 3) {
			btnSendCard.setVisibility(View.INVISIBLE);
			// 家长
			btnAll.setText("全部卡");
			btnSend.setText("家长发卡");
			btnReceive.setText("教师发卡");

			
		} else {
			// 老师顶部Tab显示
			btnAll.setText("全部卡");
			btnSend.setText("已发卡");
			btnReceive.setText("已收卡");
		}

		// The footer is added before any adapter is set on the list.
		btnMore = (TextView) this.getLayoutInflater().inflate(
				R.layout.black_load, null);
		btnMore.setText("点击查看更多");
		expandableListView.addFooterView(btnMore);

		// 标题设置
		tvTitle.setText("评价卡");
	}

	private void initListener() {
		btnAll.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnReceive.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSendCard.setOnClickListener(this);
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView arg0,
							View arg1, int groupPosition, int childPosition,
							long arg4) {
						// adapter is rebuilt by every showList, so this reads the groups currently
						// on screen.
						CardEntity entity = adapter.getChild(groupPosition,
								childPosition);
						Intent intent = new Intent(
								ChengYuCardMainActivity.this,
								ChengYuCardDetailActivity.class);
						intent.putExtra("card", entity);
						startActivity(intent);
						return false;
					}
				});
		btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnMore.setText("加载中...");
				// The next response is appended to listCard rather than replacing it.
				pageIndex++;
				requestGetCardList(curSelectTypeid);
			}
		});
	}

	public void responseparentCardList(Object result) {
		// 点击查看更多
		btnMore.setVisibility(View.VISIBLE);
		btnMore.setEnabled(true);
		btnMore.setText("查看更多");
		if (result != null) {
			List<CardEntity> list = (List<CardEntity>) result;
			showList(list);
			// 数据比PageSize小或者等于0
			if (list.size() % pageSize == 0 && list.size() >= pageSize) {
			} else {
				btnMore.setText("没有更多数据");
				btnMore.setEnabled(false);
			}
		} else {
			btnMore.setText("没有更多数据");
			btnMore.setEnabled(false);
		}
	}

	@Override
	public void response(Object... result) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	@SuppressLint("ResourceAsColor")
	private void setTabSelected(int typeid) {
		// Clearing here means the new tab's first page is not mixed with cards from the previous
		// tab.
		if (listCard != null) {
			listCard.clear();
		}
		curSelectTypeid = typeid;
		pageIndex = 1;
		switch (typeid) {

		case 0:
			btnAll.setBackgroundResource(R.drawable.title_msg_left);
			btnSend.setBackgroundResource(R.drawable.title_msg_mid_no);
			btnReceive.setBackgroundResource(R.drawable.title_msg_right_no);
			btnAll.setEnabled(false);
			btnSend.setEnabled(true);
			btnReceive.setEnabled(true);
			break;

		case 1:
			btnAll.setBackgroundResource(R.drawable.title_msg_left_no);
			btnSend.setBackgroundResource(R.drawable.title_msg_mid);
			btnReceive.setBackgroundResource(R.drawable.title_msg_right_no);
			btnAll.setEnabled(true);
			btnSend.setEnabled(false);
			btnReceive.setEnabled(true);
			break;
		case 2:
			btnAll.setBackgroundResource(R.drawable.title_msg_left_no);
			btnSend.setBackgroundResource(R.drawable.title_msg_mid_no);
			btnReceive.setBackgroundResource(R.drawable.title_msg_right);
			btnAll.setEnabled(true);
			btnSend.setEnabled(true);
			btnReceive.setEnabled(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same exit as the back key: it opens the main menu and finishes this screen.
		case R.id.tv_left:
			// 返回主菜单
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_1:
			setTabSelected(0);
			requestGetCardList(0);
			break;
		case R.id.btn_2:
			setTabSelected(1);
			requestGetCardList(1);
			break;
		case R.id.btn_3:
			setTabSelected(2);
			requestGetCardList(2);
			break;
		case R.id.tv_right:
			// Both values come from the Intent that started this screen; if either is missing, a
			// toast is shown instead of opening the send screen.
			String nameAndTime = getIntent().getStringExtra("nameAndTime");

			List<Card> cardList = (List<Card>) getIntent().getSerializableExtra(
					"cardInfo");
			if (nameAndTime != null && cardList != null) {
				Intent intent2 = new Intent(this, StudentSendCardActivity.class);
				intent2.putExtra("nameAndTime", nameAndTime);
				intent2.putExtra("cardInfo", (Serializable)cardList);
				startActivity(intent2);
			} else {
				Toast.makeText(this, "当前阶段没有可发的卡片 或 卡片没有内容！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回主菜单
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		// Returns false for every key, and the back key also opens the main menu.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, both using the same page label "评价卡".
		StatService.onPageStart(this, "评价卡");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "评价卡");
	}

	/**
	 * 获取评价卡列表
	 */
	public void requestGetCardList(int typeid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageIndex", pageIndex);
		param.put("PageSize", pageSize);
		param.put("userid", userID);
		// typesid is sent as a string, while pageIndex and PageSize are sent as ints.
		param.put("typesid", typeid + "");
		Commons.schoolParagraph(this.getApplicationContext(), param);
		requestWebservice(param, R.string.webservice_method_name_parentCardList,
				true, "responseparentCardList");
	}

	/**
	 * 展示发卡数据
	 */
	public void showList(List<CardEntity> newCardList) {

		// Rebuilds groups from all of listCard on each call, not just from the new page.
		List<String> groupData = new ArrayList<String>();
		List<List<CardEntity>> childData = new ArrayList<List<CardEntity>>();
		if (listCard != null) {
			listCard.addAll(newCardList);
			for (int i = 0; i < listCard.size(); i++) {
				String time1 = listCard.get(i).getCardTime();
				// Every card time must be non-null and contain a space, because the date is the
				// text before it.
				time1 = time1.substring(0, time1.indexOf(" "));
				// 没有重复的,去重
				if (!groupData.contains(time1)) {
					groupData.add(time1);

					List<CardEntity> list = new ArrayList<CardEntity>();
					for (int j = i; j < listCard.size(); j++) {
						String time2 = listCard.get(j).getCardTime();
						time2 = time2.substring(0, time2.indexOf(" "));
						if (time1.equals(time2)) {
							list.add(listCard.get(j));
						}
					}
					childData.add(list);
				}
			}
		}
		adapter = new CardListAdapter(this, groupData, childData);
		expandableListView.setAdapter(adapter);
		// Every group is expanded after each rebuild.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
		// After an appended page, the list jumps to the old card count, e.g. 20 old and 20 new
		// cards select position 20; on the first page the sizes are equal, so there is no jump.
		if(listCard.size() > newCardList.size()){
			expandableListView.setSelection(listCard.size() - newCardList.size());
		}
	}

}
