/*
 * Shows one article fetched by its ID, plays its audio and video items, and toggles whether the
 * user has collected it. The intent extras give the article ID, the list position and an origin
 * code, and a "channelId" extra forces the origin to "3". getHttp runs its requests on a worker
 * thread, chosen by three Boolean flags, and posts a what code to the handler: 10 for the first
 * load, 100 for collect, 1000 for uncollect. The handler then updates the collect button and
 * selectedFlag. Leaving through the left label or Back returns selectedFlag as a result for
 * origins "1", "2" and "4", while origin "3" starts the list screen with a graduation extra.
 */
package cn.net.prividor.android.home2school.home.schoolnews.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.adapter.SingleNewsAdapter;
import cn.net.prividor.android.home2school.home.schoolnews.entity.SingleNewsContentModel;
import cn.net.prividor.android.home2school.home.schoolnews.entity.SingleNewsModel;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PubActivity;
import cn.net.prividor.android.home2school.utils.PubCall;

import org.codehaus.jackson.type.TypeReference;

/**
 * 类描述：文章单条显示
 */
@SuppressLint("HandlerLeak")
public class SingleRecommendNewsActivity extends PubActivity implements
		View.OnClickListener,PubCall {

	private TextView tv_left;
	private TextView tv_title;

	/**
	 * Filled by setAdapters; the item click handler indexes its article content list by row
	 * position.
	 */
	private SingleNewsModel singleModels;// 单条新闻类

	SingleNewsAdapter adapter;

	private int position;

	/**
	 * Starts true so the first getHttp loads the article and its collected state, then is cleared
	 * so later calls skip that load.
	 */
	private Boolean listResult = true;// 列表
	/**
	 * This flag and the next are set by the collect button so that exactly one of them is true
	 * before getHttp(100) or getHttp(1000).
	 */
	private Boolean collectSubmitResult = false;// 收藏
	private Boolean collectCancelResult = false;// 取消收藏

	String collectionflag;// 用于标识 1:最新资讯 2:收藏 3:推送 4:搜索
	String aid = "";// 文章ID
	String channel = "";// 频道
	Boolean flag = false;
	/**
	 * Sent back as the "iscollect" extra; ViewPagerItemFragment maps 1 to "1" and -1 to "0" on the
	 * returned row.
	 */
	private int selectedFlag=-1;//收藏标识 -1未收藏 1收藏
	/**
	 * Set to 1 on any tap of the collect button, whatever the reply, and returned only to the
	 * search origin as "issearchnews".
	 */
	private int isSearchNews=0;//收藏操作标识 0未操作 1已操作
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singlerecommend_list);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		Alert.customDialog(this);
		initObj();
		loadControl();
		// Runs with listResult still true, so this is the article load whose reply the handler
		// takes under what 10.
		getHttp(10);
	}

	private void initObj() {
		bundle = this.getIntent().getExtras();
		position=bundle.getInt("position");
		userId = Commons.getUserID(SingleRecommendNewsActivity.this);
		aid = bundle.getString("aid");
		collectionflag = bundle.getString("collectionflag");
		api = new Api(SingleRecommendNewsActivity.this);
		// The presence of a "channelId" extra overrides whatever "collectionflag" the bundle
		// carried.
		String channelId=this.getIntent().getStringExtra("channelId");
		if(channelId!=null){
			collectionflag = "3";
		}
	}

	public void loadControl() {
		
		tv_left = (TextView) findViewById(R.id.tv_left);
		// Origins "1" and "3" share the same back label; any other code leaves the layout's text.
		if (collectionflag.equals("1")) {
			tv_left.setText("慧教育");
		}else if (collectionflag.equals("2")) {
			tv_left.setText("文章收藏");
		}else if (collectionflag.equals("3")) {
			tv_left.setText("慧教育");
		}else if(collectionflag.equals("4")){
			tv_left.setText("文章搜索");
		}
		tv_left.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("文章详情");

		textone = (TextView) findViewById(R.id.singletitle);
		texttwo = (TextView) findViewById(R.id.singletime);
		btntwo = (Button) findViewById(R.id.btn_home);
		btntwo.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		
		//点击列表项播放音视频
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	        @Override  
	        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {  
	        	// arg2 is used directly as an index into the article content list that the adapter
	        	// was built from.
	        	SingleNewsContentModel singleContent=(SingleNewsContentModel) singleModels.getArticleContent().get(arg2);
				if (singleContent.getType().equals("audio")) {
					// A value shorter than 5 characters is treated as unplayable and only shows a
					// toast.
					if (singleContent.getValue().length() < 5) {
						Toast.makeText(SingleRecommendNewsActivity.this, "暂时无法播放", Toast.LENGTH_SHORT).show();
					}else{
						// Audio starts at once, without the network check that video gets, and is
						// sent as a video/mp4 view intent.
						Intent it = new Intent("com.cooliris.media.MovieView");
						it.setAction(Intent.ACTION_VIEW);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Uri uri = Uri.parse(singleContent.getValue());
						it.setType("video/mp4");
						it.setDataAndType(uri, "video/mp4");
						startActivity(it);
					}
				}else if(singleContent.getType().equals("video")){
					if (singleContent.getValue().length() < 5) {
						Toast.makeText(SingleRecommendNewsActivity.this, "暂时无法播放", Toast.LENGTH_SHORT).show();
					}else{
						// When Alert.updateConnectedFlags returns false, the user must confirm in
						// a dialog, whose message refers to a non-WIFI network, before playback.
						if (Alert.updateConnectedFlags(SingleRecommendNewsActivity.this)) {
							videoPlayer(singleContent.getValue());
						}else{
							showMsg("您处在非WIFI网络状态下,是否继续进行操作?",singleContent.getValue());
						}
					}
				}
	        }  
	    });
	}
	
	/**
	 * Builds the same view intent as the audio branch; it is called from the item click and from
	 * the dialog's confirm button.
	 */
	private void videoPlayer(String singleContent){
		Intent it = new Intent("com.cooliris.media.MovieView");
		it.setAction(Intent.ACTION_VIEW);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Uri uri = Uri.parse(singleContent);
		it.setType("video/mp4");
		it.setDataAndType(uri, "video/mp4");
		startActivity(it);
	}

	/**
	 * The flag argument becomes the message's what code; the checks below run in order, and each
	 * may overwrite responseData.
	 */
	public void getHttp(final int flag) {
		new Thread() {
			public void run() {
				if (listResult) {
					// The first load puts the article JSON (req=a) into responseData and the
					// isCollected reply into responseDataOne.
					responseData = api.getSampleData("EasyApp/mobile/JSONRequest?",
							"req=" + "a", "&key=" + aid);
					responseDataOne = api.getSingleData("EasyApp/mobile/JSONRequest?", "req=" + "ct","&visitorId=" + userId,"&key=" + "isCollected","&articleId=" + aid);
					listResult = false;
				}
				if (collectSubmitResult) {
					responseData = api.getSingleData("EasyApp/mobile/JSONRequest?", "req=" + "ct","&visitorId=" + userId,"&key=" + "collectedOrSave", "&articleId="+ aid);
				}
				if (collectCancelResult) {
					responseData = api.getSingleData("EasyApp/mobile/JSONRequest?", "req=" + "ct","&key=" + "remove", "&visitorId=" + userId,"&articleId="+ aid);
				}
				// responseData is also the message object, but handleMessage reads the fields
				// directly.
				Message msg = handler.obtainMessage(flag, responseData);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and can touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the shared progress dialog opened by Alert.customDialog in init or in the
			// collect button handler.
			if(Alert.dialog!=null&&Alert.dialog.isShowing()){
				Alert.dialog.dismiss();
			}
			if (msg.what == 10) {
				// Any occurrence of "true" in the reply counts as collected; otherwise the button
				// and selectedFlag keep their defaults (-1).
				if(responseDataOne.indexOf("true")>-1){
					btntwo.setBackgroundResource(R.drawable.collectone);
					selectedFlag=1;
				}
				setAdapters();
			} else if (msg.what == 100) {
				// A failed collect rolls back the toggle made in onClick. For example, a tap at -1
				// sets 1, and a reply without "success" restores -1.
				if(responseData.indexOf("success")>-1){
					Toast.makeText(SingleRecommendNewsActivity.this, "收藏成功",Toast.LENGTH_SHORT).show();
					btntwo.setBackgroundResource(R.drawable.collectone);
				}else{
					Toast.makeText(SingleRecommendNewsActivity.this, "收藏失败",Toast.LENGTH_SHORT).show();
					selectedFlag=-1;
				}
			} else if (msg.what == 1000) {
				if (responseData.indexOf("success") > -1) {
					Toast.makeText(SingleRecommendNewsActivity.this, "已取消收藏",
							Toast.LENGTH_SHORT).show();
					btntwo.setBackgroundResource(R.drawable.collect);
				} else {
					Toast.makeText(SingleRecommendNewsActivity.this, "取消收藏失败",Toast.LENGTH_SHORT).show();
					// A failed uncollect restores 1, undoing the switch to -1 made in onClick.
					selectedFlag=1;
				}
			}
		}
	};

	/**
	 * Parses responseData into singleModels and picks one of three outcomes: a network error if
	 * parsing gave null, a missing-data message if there is no content list, or else the title,
	 * time and content list are bound.
	 */
	public void setAdapters() {
		try {
			TypeReference<SingleNewsModel> singleModel = new TypeReference<SingleNewsModel>() {};
			singleModels = JsonUtils.json2GenericObject(responseData, singleModel);
			if (singleModels == null) {
				// Origin "3" uses Alert.showJpushMsg and the others use Alert.showMsg; both get
				// this activity as context and as callback.
				if (collectionflag.equals("3")) {
					Alert.showJpushMsg("网络异常",
							SingleRecommendNewsActivity.this,
							SingleRecommendNewsActivity.this);
				} else {
					Alert.showMsg("网络异常", SingleRecommendNewsActivity.this,
							SingleRecommendNewsActivity.this);
				}
			} else if (singleModels.getArticleContent() == null) {
				if (collectionflag.equals("3")) {
					Alert.showJpushMsg("网络数据迷失", SingleRecommendNewsActivity.this,
							SingleRecommendNewsActivity.this);
				} else {
					Alert.showMsg("网络数据迷失", SingleRecommendNewsActivity.this,
							SingleRecommendNewsActivity.this);
				}
			} else {
				textone.setText(singleModels.getTitle());
				texttwo.setText(singleModels.getCreateTime());
				adapter = new SingleNewsAdapter(singleModels.getArticleContent(),
						SingleRecommendNewsActivity.this);
				listview.setAdapter(adapter);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// setResult is called before finish so that the opener's onActivityResult receives
			// selectedFlag and position.
			if(collectionflag.equals("2")){
				Intent in = new Intent(SingleRecommendNewsActivity.this, CollectionListActivity.class);
				in.putExtra("iscollect", selectedFlag);
				in.putExtra("position", position);
				this.setResult(RESULT_OK, in);
			}else if(collectionflag.equals("1")){
				Intent in = new Intent(SingleRecommendNewsActivity.this, RecommendListActivity.class);
				in.putExtra("iscollect", selectedFlag);
				in.putExtra("position", position);
				this.setResult(RESULT_OK, in);
			}else if (collectionflag.equals("3")) {// 通知
				Intent intent = new Intent(SingleRecommendNewsActivity.this, RecommendListActivity.class);
				// The school type decides the graduation extra. A type containing "初中" or "中学"
				// gives "2", one containing only "小学" gives "1", and any other gives no extra. The
				// first test wins, so a type holding both "中学" and "小学" gets "2".
				String schoolType = super.getSharedPreferences("userInfo",MODE_PRIVATE).getString("SchoolType", "");
				Bundle bundle = new Bundle();
				if (schoolType.indexOf("初中") > -1|| schoolType.indexOf("中学") > -1) {
					bundle.putString("graduation", "2");
				} else if (schoolType.indexOf("小学") > -1) {
					bundle.putString("graduation", "1");
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}else if(collectionflag.equals("4")){
				Intent in = new Intent(SingleRecommendNewsActivity.this, SearchNewsActivity.class);
				in.putExtra("iscollect", selectedFlag);
				in.putExtra("issearchnews", isSearchNews);
				this.setResult(RESULT_OK, in);
			}
			// overridePendingTransition follows finish so that the close uses a fade.
			finish();
			// 动画切换
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			break;
		case R.id.btn_home:
			// selectedFlag is toggled before the server replies; the reply handler sets it back
			// if the request fails.
			Alert.customDialog(this);
			// Marks that a collect action was attempted, even before the reply arrives.
			isSearchNews=1;
			// The toggle direction comes from the current selectedFlag, not from the button's
			// drawable.
			if(selectedFlag==-1){
				selectedFlag=1;
				collectSubmitResult = true;
				collectCancelResult = false;
				getHttp(100);
			}else{
				selectedFlag=-1;
				collectSubmitResult = false;
				collectCancelResult = true;
				getHttp(1000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the tv_left branch logic for a single Back press; a repeat count above 0 from a
		// held key is ignored. The two copies must be kept in step.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(collectionflag.equals("2")){
				Intent in = new Intent(SingleRecommendNewsActivity.this, CollectionListActivity.class);
				in.putExtra("iscollect", selectedFlag);
				in.putExtra("position", position);
				this.setResult(RESULT_OK, in);
			}else if(collectionflag.equals("1")){
				Intent in = new Intent(SingleRecommendNewsActivity.this, RecommendListActivity.class);
				in.putExtra("iscollect", selectedFlag);
				in.putExtra("position", position);
				this.setResult(RESULT_OK, in);
			}else if (collectionflag.equals("3")) {// 通知
				Intent intent = new Intent(SingleRecommendNewsActivity.this, RecommendListActivity.class);
				String schoolType = super.getSharedPreferences("userInfo",MODE_PRIVATE).getString("SchoolType", "");
				Bundle bundle = new Bundle();
				if (schoolType.indexOf("初中") > -1|| schoolType.indexOf("中学") > -1) {
					bundle.putString("graduation", "2");
				} else if (schoolType.indexOf("小学") > -1) {
					bundle.putString("graduation", "1");
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}else if(collectionflag.equals("4")){
				Intent in = new Intent(SingleRecommendNewsActivity.this, SearchNewsActivity.class);
				in.putExtra("iscollect", selectedFlag);
				in.putExtra("issearchnews", isSearchNews);
				this.setResult(RESULT_OK, in);
			}
			finish();
			// 动画切换
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}// end if
		return false;
	}
	
	//在手机网络状态下 是否继续进行播放
	public void showMsg(String msg,final String videoValue){
		try {
			// Confirm plays the video through videoPlayer and cancel only dismisses; any exception
			// while building or showing the dialog is dropped.
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							videoPlayer(videoValue);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		} catch (Exception e) {}
	}
}
