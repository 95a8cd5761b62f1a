/*
 * Shows one card. It reads the CardEntity passed in the "card" extra, fills the header labels from
 * it and from stored user info, then asks the web service for the card's content by its id. The
 * reply arrives in responseparentCardContent, which turns the content into list rows, sets the
 * card background and only then makes the card panel visible. The decoded background is held in a
 * field so that onDestroy can recycle it.
 */
package cn.net.prividor.android.home2school.home.card.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.card.adapter.CardInfoListAdapter;
import cn.net.prividor.android.home2school.home.card.entity.CardContent;
import cn.net.prividor.android.home2school.home.card.entity.CardEntity;
import cn.net.prividor.android.home2school.home.card.entity.CardInfo;
import cn.net.prividor.android.home2school.home.card.util.BitmapUtil;
import cn.net.prividor.android.home2school.utils.Commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class CardDetailActivity extends BaseActivity {

	private TextView btnBack;
	private TextView btnSend;
	private TextView tvTitle;
	private TextView tvCardTitle;
	private TextView tvCardDate;
	private TextView tvCardPersonName;
	private ListView listviewInfo;
	private CardEntity card;
	BitmapDrawable bitmap;
	private RelativeLayout rlcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);
		// Must run before initView, which reads the card's time.
		card = (CardEntity) getIntent().getSerializableExtra("card");
		initView();
		initListener();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("csid", card.getCardId());
		Commons.schoolParagraph(this, param);
		// The last argument names the public handler below; keep the two in step when renaming.
		requestWebservice(param, R.string.webservice_method_name_parentCardContent, true, "responseparentCardContent");
	}

	@SuppressLint("NewApi")
	public void responseparentCardContent(Object result) {
		if (result != null) {
			List<CardContent> list = (List<CardContent>) result;
			List<CardInfo> listInfo = new ArrayList<CardInfo>();
			String cardBackgroundStream = null;
			for (int i = 0; i < list.size(); i++) {
				CardContent card = list.get(i);
				// Null or empty text adds no rows, but the element's background can still be
				// taken.
				if (card.getCardContent() != null && !card.getCardContent().equals("")) {
					if (card.getCardContent().contains("|")) {
						// The bar is escaped because split takes a regular expression. "a|b|c"
						// gives three rows, "a||b" gives three with an empty middle one, and
						// "a|b|" gives two, since trailing empty strings are dropped.
						String[] arr = card.getCardContent().split("\\|");
						if (arr.length > 0) {
							for (int j = 0; j < arr.length; j++) {
								CardInfo cardInfo = new CardInfo();
								cardInfo.setInfo(arr[j]);
								// Every row is marked checked, and the adapter gets false, so the
								// boxes cannot be toggled.
								cardInfo.setChecked(true);
								listInfo.add(cardInfo);
							}
						}
					} else {
						CardInfo cardInfo = new CardInfo();
						cardInfo.setInfo(card.getCardContent());
						cardInfo.setChecked(true);
						listInfo.add(cardInfo);
					}
				}
				if (card.getCardBackgroundStream() != null) {
					// When several elements carry a background, the last non-null one wins.
					cardBackgroundStream = card.getCardBackgroundStream();
				}
			}
			listviewInfo.setAdapter(new CardInfoListAdapter(CardDetailActivity.this, listInfo, false));
			if (cardBackgroundStream != null && !cardBackgroundStream.equals("")) {
				bitmap = new BitmapDrawable(BitmapUtil.stringtoBitmap(cardBackgroundStream));
				if (bitmap != null) {
					// update background
					rlcard.setBackgroundDrawable(bitmap);
				} else {
					rlcard.setBackgroundResource(R.drawable.card2);
				}
			} else {
				// A null or empty background string falls back to the bundled card2 image, as does
				// a null result.
				rlcard.setBackgroundResource(R.drawable.card2);
			}
		} else {
			// 设置默认背景图片
			rlcard.setBackgroundResource(R.drawable.card2);
		}
		rlcard.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		btnBack = (TextView) findViewById(R.id.tv_left);
		btnBack.setText("评价卡列表");
		btnSend = (TextView) findViewById(R.id.tv_right);
		btnSend.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("评价卡详情");
		tvCardTitle = (TextView) findViewById(R.id.tv_card_title);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvCardDate = (TextView) findViewById(R.id.tv_card_date);
		tvCardPersonName = (TextView) findViewById(R.id.tv_card_personname);
		listviewInfo = (ListView) findViewById(R.id.listview_cardinfo);
		listviewInfo.setDividerHeight(0);
		rlcard = (RelativeLayout) findViewById(R.id.rlcard);
		// Kept hidden until the content reply has run, so the panel appears only once its
		// background is set.
		rlcard.setVisibility(View.INVISIBLE);
		SharedPreferences share = super.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The student label reuses the stored login name with a fixed substring removed.
		tvCardPersonName.setText("学生：" + share.getString("TrueName", "").replace("家长", ""));
		String time = card.getCardTime();
		// Keeps only the day part before the first space. A time without a space past index 0 is
		// shown whole.
		if (time != null && time.indexOf(" ") > 0) {
			time = time.substring(0, time.indexOf(" "));
		}
		tvCardDate.setText("发卡时间：" + time);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the decoded bitmap so its memory is released when the screen closes; the
		// isRecycled check avoids recycling it twice.
		if (bitmap != null && !bitmap.getBitmap().isRecycled()) {
			bitmap.getBitmap().recycle();
			bitmap = null;
			System.gc();
		}
	}

	@Override
	public void response(Object... result) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void back() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		// The key still goes on to the superclass after finish, so default handling runs for back
		// as well.
		return super.onKeyDown(keyCode, event);
	}
}
