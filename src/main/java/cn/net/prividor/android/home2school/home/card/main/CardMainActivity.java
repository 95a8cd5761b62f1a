/*
 * Lists the user's cards grouped by day in an expandable list. Three tabs pick a card type, and a
 * footer button loads the next page. A tab press resets the accumulated list and the page index,
 * then requestGetCardList sends the page request; responseparentCardList receives the reply, and
 * showList appends it, regroups everything and rebuilds the adapter. Tapping a card opens
 * CardDetailActivity with that CardEntity, and the send button forwards card data from this
 * screen's own Intent to StudentSendCardActivity.
 */
package cn.net.prividor.android.home2school.home.card.main;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class CardMainActivity extends BaseActivity implements View.OnClickListener {

	private TextView btnBack;
	private TextView btnMore;
	private TextView tvTitle;
	private Button btnAll;
	private Button btnSend;
	private Button btnReceive;
	private ExpandableListView expandableListView;
	private TextView btnSendCard;
	private CardListAdapter adapter;
    /**
     * Holds every page loaded for the current tab; setTabSelected clears it and showList appends
     * to it.
     */
    private List<CardEntity> listCard = new ArrayList<CardEntity>();
	private String userID;
	/**
	 * 每页默认条数
	 */
	private int pageSize = 20;
	/**
	 * 页码
	 */
	private int pageIndex = 1;
	/**
	 * 选中的类型
	 */
	private int curSelectTypeid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_main);
		// A non-empty "message" extra is shown as an alert on arrival.
		String message = getIntent().getStringExtra("message");
		if (message != null && !"".equals(message)) {
			Alert.showMsg(message, this);
		}
		initView();
		initListener();
		SharedPreferences sharedPreferences = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
		// Read before the first request, which sends it as the user id; an absent value becomes an
		// empty string.
		this.userID = sharedPreferences.getString("AdminID", "");

		this.setTabSelected(0);
		requestGetCardList(0);
	}

	private void initView() {
		btnBack = (TextView) findViewById(R.id.tv_left);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnSendCard = (TextView) findViewById(R.id.tv_right);
		((TextView) findViewById(R.id.tv_title_small)).setText("评价卡列表");
		btnAll = (Button) findViewById(R.id.btn_1);
		btnSend = (Button) findViewById(R.id.btn_2);
		btnReceive = (Button) findViewById(R.id.btn_3);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

		btnSendCard.setText("发卡");
		btnBack.setText("掌上校园");
		btnSendCard.setText("发卡");

		int roleType = Commons.getUser_role(this);
		// Role 3 keeps the send button. Every other role hides it and gets different labels on the
		// second and third tabs.
		if (roleType == 3) {
			btnAll.setText("全部卡");
			btnSend.setText("已发卡");
			btnReceive.setText("已收卡");
		} else {
			btnSendCard.setVisibility(View.INVISIBLE); // 其他角色不能发卡，隐藏发卡按钮
			btnAll.setText("全部卡");
			btnSend.setText("家长发卡");
			btnReceive.setText("教师发卡");
		}
		btnMore = (TextView) getLayoutInflater().inflate(R.layout.black_load, null);
		btnMore.setText("点击查看更多");
		expandableListView.addFooterView(btnMore);
		tvTitle.setText("评价卡");
	}

	private void initListener() {
		btnAll.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnReceive.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSendCard.setOnClickListener(this);

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The adapter is the one most recently built by showList, so positions refer to
				// the current grouping.
				CardEntity entity = (CardEntity) adapter.getChild(groupPosition, childPosition);
				Intent intent = new Intent(CardMainActivity.this, CardDetailActivity.class);
				intent.putExtra("card", entity);
				startActivity(intent);
				return false;
			}
		});

		// 翻页
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnMore.setText("加载中...");
				// The page index moves on before the request, so the next page of the current tab
				// is fetched and appended.
				pageIndex++;
				requestGetCardList(curSelectTypeid);
			}
		});

	}

	public void responseparentCardList(Object result) {
		// Reset on every reply, so the loading text set by the footer click is replaced.
		btnMore.setVisibility(View.VISIBLE);
		btnMore.setEnabled(true);
		btnMore.setText("查看更多");
		if (result != null) {
			List<CardEntity> list = (List<CardEntity>) result;
			// ========= 显示列表中 ========
			this.showList(list);
			// A reply counts as the last page when its size is not a multiple of pageSize or is
			// below it. With 20, a reply of 20 keeps the button, while 15 or 0 disables it.
			if (!(list.size() % pageSize == 0) || list.size() < pageSize) { // 该页已没有更多数据。
				btnMore.setText("没有更多数据");
				btnMore.setEnabled(false);
			}
		} else { // 没有数据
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

	@SuppressLint("ResourceAsColor")
	private void setTabSelected(int typeid) {
		if (listCard != null) {
			listCard.clear();
		}
		curSelectTypeid = typeid;
		pageIndex = 1;
		switch (typeid) {
		case 0:
			btnAll.setBackgroundResource(R.drawable.title_msg_left); // 加载背景
			btnSend.setBackgroundResource(R.drawable.title_msg_mid_no);
			btnReceive.setBackgroundResource(R.drawable.title_msg_right_no);

			btnAll.setEnabled(false);
			btnSend.setEnabled(true);
			btnReceive.setEnabled(true);
			break;
		case 1:
			btnAll.setBackgroundResource(R.drawable.title_msg_left_no); // 加载背景
			btnSend.setBackgroundResource(R.drawable.title_msg_mid);
			btnReceive.setBackgroundResource(R.drawable.title_msg_right_no);

			btnAll.setEnabled(true);
			btnSend.setEnabled(false);
			btnReceive.setEnabled(true);
			break;
		case 2:
			btnAll.setBackgroundResource(R.drawable.title_msg_left_no); // 加载背景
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
		case R.id.tv_left:
			Intent intent1 = new Intent(this, MainMenuActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.btn_1:
			this.setTabSelected(0);
			requestGetCardList(0);
			break;
		case R.id.btn_2:
			this.setTabSelected(1);
			requestGetCardList(1);
			break;
		case R.id.btn_3:
			this.setTabSelected(2);
			requestGetCardList(2);
			break;
		case R.id.tv_right:
			// These extras come from the Intent that opened this screen and are passed on
			// unchanged; if either is missing, a toast is shown instead.
			String nameAndTime = getIntent().getStringExtra("nameAndTime");
			List<Card> cardList = (List<Card>) getIntent().getSerializableExtra("cardInfo");
			if (nameAndTime != null && cardList != null) {
				Intent intent = new Intent(this, StudentSendCardActivity.class);
				intent.putExtra("nameAndTime", nameAndTime);
				intent.putExtra("cardInfo", (Serializable) cardList);
				startActivity(intent);
			} else {
				Toast.makeText(this, "当前阶段没有可发的卡片 或 卡片没有内容！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the main menu rather than the previous screen. Returning false for every
		// key, back included, skips the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void back() {

	}

	public void onResume() {
		super.onResume();
		// Page start and page end use the same label, so the statistics service can pair them.
		StatService.onPageStart(this, "评价卡");
	}

	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "评价卡");
	}

	/**
	 * 请求发卡记录列表
	 */
	public void requestGetCardList(int typeid) {
		Map<String, Object> param = new HashMap<String, Object>();
		// pageIndex starts at 1; the type id is sent as a string, with 0, 1 and 2 matching the
		// three tabs.
		param.put("pageIndex", pageIndex);
		param.put("PageSize", pageSize);
		param.put("userid", this.userID);
		param.put("typesid", typeid + "");
		Commons.schoolParagraph(getApplicationContext(), param);
		// The last argument names the public handler responseparentCardList; keep the two in step
		// when renaming.
		requestWebservice(param, R.string.webservice_method_name_parentCardList, true, "responseparentCardList");
	}

	public void showList(List<CardEntity> newCardList) {
		List<String> groupData = new ArrayList<String>();
		List<List<CardEntity>> childData = new ArrayList<List<CardEntity>>();
	
		// ========按日期分组，并分组添加子Item
		if (listCard != null) {
			// New cards go to the end of the accumulated list, then all cards are regrouped from
			// scratch.
			listCard.addAll(newCardList);
			
			for (int i = 0; i < listCard.size(); i++) {
				String time1 = listCard.get(i).getCardTime();
				time1 = time1.substring(0, time1.indexOf(" "));
				if (!groupData.contains(time1)) {
					groupData.add(time1);
					List<CardEntity> list = new ArrayList<CardEntity>();
					// Starting at i is enough, since i is that day's first occurrence. For days A,
					// B, A the groups are A with cards 0 and 2, then B with card 1, in order of
					// first appearance.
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

		adapter = new CardListAdapter(CardMainActivity.this, groupData, childData);
		expandableListView.setAdapter(adapter);
		// Every group is expanded, so all cards show without tapping their headers.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
		
		// 加载后续页时，定位到新加载数据的位置
		if (listCard.size() > newCardList.size()) {
			// After a later page, with 20 cards already shown and 20 new ones, 40 exceeds 20 and
			// the list jumps to position 20. On the first page the two sizes are equal, so no jump
			// happens.
			expandableListView.setSelection(listCard.size() - newCardList.size());
		}
	}
}
