/*
 * Shows the contents of one evaluation card passed in the launching Intent under "card". onCreate
 * reads the card and fills the header, date and student name from it and from the "userInfo"
 * preferences. It then requests the card's contents by its id through requestWebservice, passing
 * the string naming responseparentCardContent. That method turns the result into checked list rows
 * and picks the card background, and only then makes the card area visible. onDestroy recycles the
 * decoded background bitmap, if one was made.
 */
package cn.net.prividor.android.home2school.chengyu.home.card.main;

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

/**
 * 评价卡详情
 * 
 */
public class ChengYuCardDetailActivity extends BaseActivity{
	private TextView btnBack;
	private TextView btnSend;
	private TextView tvTitle;
	private TextView tvCardTitle;
	private ListView listviewInfo;
	private TextView tvCardDate;
	private TextView tvCardPersonName;
	private RelativeLayout rlcard;
	private CardEntity card;
	BitmapDrawable bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);	
		// The "card" extra is required: initView and the request below both dereference it.
		card=(CardEntity) this.getIntent().getSerializableExtra("card");
		
		initView();
		initListener();
		
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("csid", card.getCardId());
		Commons.schoolParagraph(this, param);
		requestWebservice(param, R.string.webservice_method_name_parentCardContent, true,"responseparentCardContent");
	
	}
	
	@SuppressLint("NewApi")
	public void responseparentCardContent(Object result){
		if(result!=null){
			List<CardContent> list=(List<CardContent>) result;
			
			List<CardInfo> listInfo=new ArrayList<CardInfo>();
			
			// Later entries overwrite earlier ones, so the last non-null background string in the
			// list is the one used.
			String cardBackgroundStream=null;
			for(int i=0;i<list.size();i++){
				CardContent card=list.get(i);
				if(card.getCardContent() != null && !card.getCardContent().equals("")){
					if(card.getCardContent().contains("|")){
						// split takes a regex, so the pipe is escaped; trailing empty pieces are
						// dropped but leading ones stay, e.g. "A|B|" gives rows A and B, while
						// "|A" gives an empty row and A.
						String[] arr=card.getCardContent().split("\\|");
						if(arr.length>0){
							for(int j=0;j<arr.length;j++){
								CardInfo cardInfo=new CardInfo();
								cardInfo.setInfo(arr[j]);
								cardInfo.setChecked(true);
								listInfo.add(cardInfo);
							}
						}
					}else{
						CardInfo cardInfo=new CardInfo();
						cardInfo.setInfo(card.getCardContent());
						cardInfo.setChecked(true);
						listInfo.add(cardInfo);
					}
				}
				if(card.getCardBackgroundStream() != null){
					cardBackgroundStream=card.getCardBackgroundStream();
				}
			}
			CardInfoListAdapter adapter=new CardInfoListAdapter(this, listInfo, false);
			listviewInfo.setAdapter(adapter);
			
			// The card2 drawable is the fallback whenever there is no result or the background
			// string is null or empty.
			if(cardBackgroundStream != null && !cardBackgroundStream.equals("") ){
			    bitmap=new BitmapDrawable(BitmapUtil.stringtoBitmap(cardBackgroundStream));
				if(bitmap !=null){
					rlcard.setBackgroundDrawable(bitmap);
				}else{
					rlcard.setBackgroundResource(R.drawable.card2);
				}
			}else{
				rlcard.setBackgroundResource(R.drawable.card2);
			}
		}else{
			rlcard.setBackgroundResource(R.drawable.card2);
		}
		// rlcard was hidden in initView so the card appears only once its content and background
		// are set.
		rlcard.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ChengYuCardDetailActivity.this.finish();
			}
		});
	}

	private void initView() {
		btnBack = (TextView) this.findViewById(R.id.tv_left);
		btnBack.setText("评价卡列表");
		btnSend = (TextView) this.findViewById(R.id.tv_right);
		btnSend.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText("评价卡");
		
		tvCardTitle=(TextView) this.findViewById(R.id.tv_card_title);
		tvCardDate=(TextView) this.findViewById(R.id.tv_card_date);
		tvCardPersonName=(TextView) this.findViewById(R.id.tv_card_personname);
		listviewInfo=(ListView) this.findViewById(R.id.listview_cardinfo);
		listviewInfo.setDividerHeight(0);
		rlcard=(RelativeLayout) this.findViewById(R.id.rlcard);
		rlcard.setVisibility(View.INVISIBLE);
		
		SharedPreferences share=super.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The stored name has "家长" removed before it is shown after the "学生：" label.
		tvCardPersonName.setText("学生："+share.getString("TrueName", "").replace("家长", "") );
		
		String time=card.getCardTime();
		// Keeps only the text before the first space, e.g. "D T" becomes "D"; because the test is
		// > 0, a time with no space or a leading space is shown whole.
		if(time != null && time.indexOf(" ")>0){
			time=time.substring(0, time.indexOf(" "));
		}
		tvCardDate.setText("发卡时间："+time);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bitmap is set only when a background string was decoded, so nothing is recycled for the
		// card2 fallback.
		if(bitmap != null){
			if(!bitmap.getBitmap().isRecycled()){
				bitmap.getBitmap().recycle();
				bitmap=null;
				System.gc();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key ends this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ChengYuCardDetailActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
