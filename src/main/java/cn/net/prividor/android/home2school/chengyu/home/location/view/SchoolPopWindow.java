/*
 * Shows a half-screen popup with a district list and a school list, loads both from the server and
 * reports the picked pair to a callback. After a city ID is set with setGuid, getHttp posts a
 * request on a worker thread and passes the JSON reply through a Handler message to handleMessage.
 * A district reply fills the district list, makes its first district current and chains a school
 * request, and tapping another district requests schools again. Each school request carries a
 * counter value, so only the newest reply is shown. Tapping a school passes it, with the district
 * its list came from, to the callback.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.net.prividor.android.home2school.chengyu.home.location.adapter.DistrictAdapter;
import cn.net.prividor.android.home2school.chengyu.home.location.adapter.SchoolAdapter;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.District;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.DistrictModel;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.School;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.SchoolModel;
import cn.net.prividor.android.home2school.chengyu.home.location.pubcall.HttpDataCallBack;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.CustomToast;
import cn.net.prividor.android.home2school.utils.JsonUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

import personal.xuxinyu.android.home2school.xxy.commons.Global;
import personal.xuxinyu.android.xxy.utils.Request;

public class SchoolPopWindow extends PopupWindow implements Handler.Callback,
		AdapterView.OnItemClickListener {

	/**
	 * Built on the thread that constructs the window, so handleMessage runs there even though
	 * requests run on worker threads.
	 */
	private Handler handler;
	private String guid;
	private DisplayMetrics display;
	private View popupView;
	/**
	 * Used both as the flag passed to getHttp and as the Message what code checked in
	 * handleMessage.
	 */
	private static final int DISTRICT = 1;
	private static final int SCHOOL = 2;
	private DistrictAdapter districtAdapter;
	private List<DistrictModel> districtList;
	private SchoolAdapter schoolAdapter;
	private List<SchoolModel> schoolList;
	private ListView districtListview;
	private ListView SchoolListview;
	private String districtId;
	private DistrictModel districtModel;
	private SchoolModel schoolModel;
	/**
	 * The district that was current when the shown school list arrived; the callback gets this
	 * value, not districtModel, which changes on each tap.
	 */
	private DistrictModel schoolDistrict;
	/**
	 * Incremented for every school request; a reply whose arg1 differs from the current value is
	 * stale and dropped.
	 */
	private int schoolRequest;
	/**
	 * Reply of the last request; a getHttp call with an unknown flag sends it again unchanged.
	 */
	private String responseData = "";
	private Context cxt;
	/**
	 * Position of the last tapped district row; it is static, so every instance of this window
	 * shares it.
	 */
	public static int last_item = 0;
	private HttpDataCallBack callBack;
	/**
	 * Row last given the white background, restored when a different row is tapped.
	 */
	private RelativeLayout oldView;

	public SchoolPopWindow(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.cxt = context;
		init();
	}

	public SchoolPopWindow(Context context) {
		this.cxt = context;
		init();
	}

	public SchoolPopWindow(Context context, HttpDataCallBack callBack) {
		this.cxt = context;
		this.callBack = callBack;
		init();
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Empties both lists in place; the adapters hold the same list objects, so notifying them
	 * clears the visible rows.
	 */
	public void setUpdateListView() {
		if (districtList != null) {
			districtList.clear();
			districtAdapter.setListSize(districtList);
			districtAdapter.notifyDataSetChanged();
		}
		if (schoolList != null) {
			schoolList.clear();
			schoolAdapter.setListSize(schoolList);
			schoolAdapter.notifyDataSetChanged();
		}
	}

	private void init() {
		display = cxt.getResources().getDisplayMetrics();
		popupView = ((LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_school, null);
		this.setContentView(popupView);

		districtListview = (ListView) popupView.findViewById(R.id.listview);
		SchoolListview = (ListView) popupView.findViewById(android.R.id.list);
		districtListview.setOnItemClickListener(this);
		SchoolListview.setOnItemClickListener(this);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Half the screen height in pixels, for example 960 on a display 1920 pixels tall.
		this.setHeight(display.heightPixels / 2);
		this.setAnimationStyle(R.style.PopupWindowAnimation);
		this.setBackgroundDrawable(new BitmapDrawable(cxt.getResources(),
				(Bitmap) null));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		initObj();
	}

	private void initObj() {
		handler = new Handler(this);
		districtAdapter = new DistrictAdapter(this.cxt);
		schoolAdapter = new SchoolAdapter(this.cxt);
	}

	public void getHttp(final int flag) {
		// Only school requests get a sequence number: two quick district taps give 1 and 2, and
		// reply 1 is ignored if it arrives after the second tap.
		final int request = flag == SCHOOL ? ++schoolRequest : 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts from the previous reply so an unknown flag resends it; guid and
				// districtId are read here on the worker thread when it runs, not when getHttp is
				// called.
				String data = responseData;
				switch (flag) {
				case DISTRICT:
					data = requestHttp(
							new BasicNameValuePair("at", "districts"),
							new BasicNameValuePair("cityID", guid));
					break;
				case SCHOOL:
					data = requestHttp(
							new BasicNameValuePair("at", "schools"),
							new BasicNameValuePair("districtID", districtId));
					break;
				default:
					break;
				}
				responseData = data;
				Message msg = handler.obtainMessage(flag, request, 0, data);
				handler.sendMessage(msg);

			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case DISTRICT:
			TypeReference<District> types = new TypeReference<District>() {
			};
			District dis = (District) JsonUtils.json2GenericObject(
					msg.obj.toString(), types);
			if (dis != null)
				if (dis.getSuccess().equals("true")) {
					districtList = dis.getList();
					if (districtList != null) {
						districtAdapter.setListSize(districtList);
						districtListview.setAdapter(districtAdapter);
						// An empty list shows a toast; otherwise the first district becomes
						// current and its schools are requested, without changing the highlighted
						// row.
						if (districtList.size() == 0)
							CustomToast.newToastCenter(cxt, "\u6ca1\u6709\u5bf9\u5e94\u533a\u57df");
						else {
							districtModel = districtList.get(0);
							districtId = districtModel.getGuid();
							getHttp(SCHOOL);
						}

					} else
						CustomToast.newToastCenter(cxt, "\u7f51\u7edc\u6570\u636e\u4e0d\u6b63\u786e");
				} else
					CustomToast.newToastCenter(cxt, "\u6ca1\u6709\u5bf9\u5e94\u533a\u57df");

			else
				CustomToast.newToastCenter(cxt,
						"\u83b7\u53d6\u6570\u636e\u5931\u8d25\u6216\u6ca1\u6709\u5bf9\u5e94\u533a\u57df");
			break;
		case SCHOOL:
			// Drops replies from school requests that a later request has replaced.
			if (msg.arg1 != schoolRequest)
				break;
			TypeReference<School> type = new TypeReference<School>() {
			};
			School school = (School) JsonUtils.json2GenericObject(msg.obj
					.toString(), type);
			if (school != null) {
				if (school.getSuccess().equals("true")) {
					schoolList = school.getList();
					// districtModel is set just before every school request, and replaced replies
					// are dropped above, so here it is the district these schools belong to; a
					// reply whose success is not "true" leaves the list unchanged and shows no
					// toast.
					schoolDistrict = districtModel;
					if (schoolList != null) {
						schoolAdapter.setListSize(schoolList);
						SchoolListview.setAdapter(schoolAdapter);

					}

				}
			} else
				CustomToast.newToastCenter(cxt,
						"\u83b7\u53d6\u6570\u636e\u5931\u8d25\u6216\u6ca1\u6709\u5bf9\u5e94\u5b66\u6821");
			break;
		default:
			break;
		}
		return false;
	}

	private String requestHttp(NameValuePair... params) {
		return Request.postHttpRequest(Global.SERVER_JSON_REQUEST_URL,
				Arrays.asList(params));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// The tapped row turns white. The previously tapped row gets its default background back
		// when it is at a different position.
		if (arg0 == districtListview) {
			RelativeLayout item = (RelativeLayout) v;
			item.setBackgroundResource(R.color.white);
			if (oldView != null && last_item != position) {
				oldView.setBackgroundResource(R.drawable.district_item_bgs);
			}
			oldView = item;
			last_item = position;
			districtAdapter.notifyDataSetChanged();
			// The current district and its ID are updated before the request, so the reply is
			// paired with this district.
			districtModel = districtList.get(position);
			districtId = districtModel.getGuid();
			getHttp(SCHOOL);
		} else {
			RelativeLayout t = (RelativeLayout) v;
			t.setSelected(true);
			schoolModel = schoolList.get(position);
			// School taps call the callback, so the window must be built with the constructor that
			// takes one; the other constructors leave it null.
			callBack.getData(schoolDistrict, schoolModel);
		}
	}
}
