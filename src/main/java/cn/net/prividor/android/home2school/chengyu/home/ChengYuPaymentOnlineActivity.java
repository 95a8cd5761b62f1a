/*
 * Online fee-payment screen: it fetches the user's billing data in the background, lets the user
 * pick a start month and a payment option, shows the resulting end month and total, and passes the
 * choice to ChengYuPaymentOnlineDetailActivity. onCreate reads the login id and jump extras, then
 * init shows a progress dialog, binds views and calls getHttp, whose thread stores the reply in
 * responseData and posts to handler. handler checks and parses the reply, then setAdapter fills
 * the spinner. Each spinner selection or date pick recomputes list and the labels through
 * Calculate, reading and rewriting the shared fields startMonth, list, flag and higharr.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.PayTypeModel;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.Calculate;
import cn.net.prividor.android.home2school.utils.GetDate;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PubActivity;
import cn.net.prividor.android.home2school.utils.PubCall;
import cn.net.prividor.android.home2school.utils.mDatePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线缴费首页
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class ChengYuPaymentOnlineActivity extends PubActivity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener,
		PubCall {

	// Rebuilt by spinnerRefresh on every refresh rather than updated in place.
	private ArrayAdapter<String> adapterone;
	// Text of the selected spinner option, for example "100.00元/2月" or a package name; onClick
	// looks for 月, 季, 半年 or 年 in it to pick the months and the payType label.
	private String flag;
	// Spinner options: either generated monthly multiples from highArr or the server's payType
	// list as is.
	private String[] higharr;
	// Passed unchanged to Alert.backKey; read from the "jump" extra, -2 when absent.
	public int jump;
	// Read from the "payflag" extra (default 0), remapped after a good reply and set to 5 in
	// onRestart; passed to Alert.backKey.
	public int jumpFlag;
 
	// Start month from the server, kept unchanged as the lower bound for onDateSet while
	// startMonth moves with the user's choice.
	private String newStartMonth;
	
	private TextView tv_left; // 返回
	private TextView tv_right;
	private TextView tv_title; // 标题

	// Current start month in year-month-day form; onDateSet writes it as picked year, "-", month
	// and "-1". Empty until parsed.
	private String startMonth = "";
	// Months taken from the reply's payRecord array; sameMonth compares them as exact strings.
	private String[] futureRecord = new String[0];
	// Latest payable month; it must be longer than 5 characters or the reply is rejected.
	private String highLastMonth = "";
	// Fee options from the reply; the first entry decides monthly (contains 月) versus package
	// handling everywhere below.
	private String[] payType = new String[0];
 

	// Single-month amount cut from payType[0]; highArr multiplies it.
	private String price = "";
	// Payable months computed by Calculate; its first entry becomes the shown start month.
	private List<String> list = new ArrayList<String>();// 可补缴月份列表
	/**
	 * 处理消息
	 */
	Handler handler = new Handler() {
		// Runs on the thread that built the activity, so it may touch views after the worker
		// thread posts. The progress dialog is dismissed on every path.
		public void handleMessage(Message msg) {
			if (responseData.indexOf("error") > -1 || responseData.equals("")) {
				Alert.backKey(jumpFlag, jump, ChengYuPaymentOnlineActivity.this,ChengYuPaymentOnlineActivity.this);
			} 
			else {
				// A failed parse leaves the fields at their empty defaults, so the length checks
				// below then send the user back through backKey.
				getJsonData();
				if (startMonth.length() <= 5 || payType.length <= 0
						|| highLastMonth.length() <= 5) {
					Alert.backKey(jumpFlag, jump, ChengYuPaymentOnlineActivity.this,ChengYuPaymentOnlineActivity.this);
				} else { 
					newStartMonth = startMonth;
					// startMonth loses its day part, then both months lose their dashes and are
					// compared as numbers; a start after the last month ends the screen.
					String bugData = GetDate
							.StringToDate(
									startMonth.substring(0, startMonth
											.lastIndexOf("-")), "yyyy-MM")
							.replace("-", "");
					String bugLastData = GetDate.StringToDate(highLastMonth,
							"yyyy-MM").replace("-", "");
					if (Long.parseLong(bugData) > Long.parseLong(bugLastData)) {
						Toast.makeText(ChengYuPaymentOnlineActivity.this,
								"抱歉,日期不正确", Toast.LENGTH_LONG).show();
						finish();
					} else {
							// Remaps jumpFlag only after a reply that passed the checks: -1 to 0,
							// 1 to 2, 3 to 4; other values stay.
							if (jumpFlag == -1) {
								jumpFlag = 0;
							} else if (jumpFlag == 1) {
								jumpFlag = 2;
							} else if (jumpFlag == 3) {
								jumpFlag = 4;
							}
						setAdapter();
					}
				}
			}
			Alert.mProgressDialog.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengyu_online_pay_way);
		// Empty string when no login id is stored; getHttp sends it either way.
		userId = this.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE).getString("AdminID", "");

		MyApplication.getInstance().addActivity(this); // 将Activity添加到存储器中
		bundle = new Bundle();
		// 获取传过来的flag
		jumpFlag = getIntent().getIntExtra("payflag", 0);
		// Extras must be read before init, because init's request can finish and reach handler,
		// which reads jumpFlag.
		jump = getIntent().getIntExtra("jump", -2);
		
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Dialog stays up until handler dismisses it.
		Alert.showDialog(ChengYuPaymentOnlineActivity.this);
		loadControl();
		getHttp();
	}

	/**
	 * 确定控件的实例化参数
	 */
	@SuppressLint("ResourceAsColor")
	public void loadControl() {

		
		/**
		 * 初始化上头
		 */
		tv_left = (TextView) this.findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this); 
		tv_title = (TextView) this.findViewById(R.id.tv_title); 
		tv_right = (TextView) this.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText(R.string.Payment_online);

		//初始化控件
		textone = (TextView) findViewById(R.id.remind);
		texttwo = (TextView) findViewById(R.id.total_money);
		textthree = (TextView) findViewById(R.id.ed_endt);
		textfour = (TextView) findViewById(R.id.ed_start);
		textfour.setOnClickListener(this);
		btntwo = (Button) findViewById(R.id.okbutton);
		btntwo.setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.spinnerone);
		spinner.setPrompt("请选择付费方式");
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
	}

	/**
	 * 获取缴费所需要信息
	 */
	public void getHttp() {
		api = new Api(ChengYuPaymentOnlineActivity.this);
		// Network call runs off the main thread; the empty Message only signals handler that
		// responseData is ready.
		new Thread() {

			@Override
			public void run() {
				responseData = api.getPageDatas(
						"feeOnline_telephone?", "visitorId="
								+ userId);// 获取所需要的信息
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void setAdapter() {
		// Assumes payType[0] contains 元, as in "50元/月" giving price "50". Chooses spinnerUpdate
		// cases 1–4 from two tests: whether future records exist and whether the plan is monthly.
		// For packages the spinner shows payType itself.
		defaultFirst();
		price = payType[0]
				.substring(0, payType[0].lastIndexOf("元"));//包月每次的充值金额
		if (futureRecord.length == 0) {// 无未来记录
				if (payType[0].indexOf("月") > -1) {// 包月
					spinnerUpdate(1);
				} else {// 套餐
					higharr = payType; // 设置套餐的数组
					spinnerUpdate(2);
					spinnerRefresh();			
				}
		} else {// 有未来记录
				if (payType[0].indexOf("月") > -1) {// 包月
					spinnerUpdate(3);
				} else {// 套餐
					higharr = payType; 
					spinnerUpdate(4);
				}
		}
	}

	/**
	 * 传值判断的结果值给它 views页面更新
	 * 
	 * @param result
	 */
	private void updateView(int result) {

		// Sets end month (textthree) and total (texttwo) for the mode chosen by the caller; cases
		// 3 and 4 also pass futureRecord to Calculate.
		switch (result) {
		case 1:
			textthree.setText(Calculate.getLastMonthViewDate(
					startMonth, flag));
			texttwo.setText("￥"
					+ Calculate.getMonthStandard(
							list.get(0), flag,newStartMonth));
			break;
		case 2:
			textthree.setText(Calculate.getSeasonViewDate(
					startMonth, flag, highLastMonth));
			texttwo.setText("￥"
					+ Calculate.getSeasonStandard(
							list, flag,newStartMonth));
			break;
		// ----------------------------------------------------------未来缴费记录
		case 3:
			textthree.setText(Calculate.getRecordLastMonthViewDate(list,
					flag, futureRecord));
			texttwo.setText("￥"
					+ Calculate.getMonthStandard(
							list.get(0), flag,newStartMonth));
			break;
		case 4:
			textthree.setText(Calculate.getSeasonRecordViewDate(list,
					flag, futureRecord));
			texttwo.setText("￥"
					+ Calculate.getSeasonStandard(
							list, flag,newStartMonth));
			break;
		default:
			break;
		}
		// Guarded because cases 2 and 4 can run with an empty list.
		if (list.size() > 0) {
			textfour.setText(list.get(0));
		}
	}

	/**
	 * 更新spinner
	 * 
	 * @param result
	 *            传过来的值
	 */
	public void spinnerUpdate(int result) {

		// Recomputes list from the current startMonth; cases 1 and 3 also rebuild monthly options.
		// Case 2 leaves the refresh to its caller, and case 4 refreshes only when months remain.
		switch (result) {
		case 1:
			list = Calculate.getMonthNum(startMonth,
					highLastMonth);
			highArr();
			break;
		case 2:
			list = Calculate.getMonthNum(startMonth,
					highLastMonth);
			break;
		case 3:
			list = Calculate.getRecordMonthNum(startMonth,
					highLastMonth, futureRecord);
			highArr();
			break;
		case 4:
			list = Calculate.getRecordMonthNum(startMonth,
					highLastMonth, futureRecord);
			if (list.size() == 0) {
				Alert.showMsg("您已无需进行缴费或其他原因,请重试", ChengYuPaymentOnlineActivity.this,ChengYuPaymentOnlineActivity.this);
			} else {
				spinnerRefresh();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 高配
	 */
	public void highArr() {
		// Offers one option per payable month, capped at 12. Example: price "50" and 3 months give
		// "50.00元/1月", "100.00元/2月", "150.00元/3月".
		if (list.size() != 0) {
			if (list.size() > 12) { // 最多显示12个月
				higharr = new String[12];
			} else {
				higharr = new String[list.size()];
			}

			for (int i = 0; i < higharr.length; i++) {
				higharr[i] = String.format("%.2f",
						(i + 1) * Double.parseDouble(price))
						+ "元/" + (i + 1) + "月";
			}
			spinnerRefresh();// 更新spinner
		} else {
			Alert.showMsg("您已无需进行缴费或其他原因,请重试", ChengYuPaymentOnlineActivity.this,ChengYuPaymentOnlineActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.okbutton:
			// All three labels must be filled; they stay empty when no month could be computed.
			if (textfour.getText().length() < 1
					|| textthree.getText().length() < 1
					|| texttwo.getText().length() < 1) {
				Toast.makeText(ChengYuPaymentOnlineActivity.this,
						"无需进行缴费或您的信息填写有误", Toast.LENGTH_LONG).show();
			} else {
				Intent in = new Intent(ChengYuPaymentOnlineActivity.this,
						ChengYuPaymentOnlineDetailActivity.class);
				PayTypeModel pay = new PayTypeModel();
					List<String> newList = new ArrayList<String>();

					// The start label gets "-1" appended to match the day-bearing form Calculate
					// takes as a start.
					if (futureRecord.length == 0) {
						newList = Calculate.getMonthNum(
								textfour.getText().toString() + "-1",
								textthree.getText().toString());
					} else {
						List<String> diffList = Calculate
								.getRecordMonthNum(textfour.getText()
										.toString()
										+ "-1",
										textthree.getText().toString(),
										futureRecord);
						if (flag.indexOf("月") > -1) {
							// Takes the count between the last "/" and the last 月, so "100.00元/2月"
							// gives 2 and the first 2 months are kept.
							String flags = flag.substring(
									flag.lastIndexOf("/") + 1,
									flag.lastIndexOf("月"));
							for (int i = 0; i < Integer.parseInt(flags); i++) {
								newList.add(diffList.get(i));
							}
						} else if (flag.indexOf("季") > -1) {
							newList = needPayMonth(diffList, 2);
						} else if (flag.indexOf("半年") > -1) {
							newList = needPayMonth(diffList, 5);
						} else if (flag.indexOf("年") > -1) {
							newList = needPayMonth(diffList, 11);
						}
					}
					pay.startMonth = textfour.getText().toString();
					pay.lastMonth = textthree.getText().toString();
					pay.totalFee = texttwo.getText().toString();
					pay.payRecord = newList;
				// Same test order as above, so the label matches the month count chosen.
				if (flag.indexOf("月") > -1) {
					pay.payType = "月缴";
				} else if (flag.indexOf("季") > -1) {
					pay.payType = "季缴";
				} else if (flag.indexOf("半年") > -1) {
					pay.payType = "半年缴";
				} else if (flag.indexOf("年") > -1) {
					pay.payType = "年缴";
				}

				// Reuses the shared bundle; putting the same key again replaces the previous
				// choice.
				bundle.putSerializable("paytype", pay);
				in.putExtras(bundle);
				startActivity(in);
			}
			break;
		case R.id.ed_start:
			// A start label longer than 5 characters means a month is shown; the picker opens at
			// startMonth's year and zero-based month.
			if (textfour.getText().length() > 5) {
				String year = startMonth.substring(0, 4);
				String month = startMonth.substring(
						startMonth.indexOf("-") + 1,
						startMonth.lastIndexOf("-"));
				mDatePickerDialog dialog = new mDatePickerDialog(
						ChengYuPaymentOnlineActivity.this,
						ChengYuPaymentOnlineActivity.this,
						Integer.parseInt(year),
						Integer.parseInt(month) - 1);// 显示系统选取时间框
				dialog.show();
			} else {
				Toast.makeText(ChengYuPaymentOnlineActivity.this, "恭喜,您已无需进行缴费.",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.tv_left:
			Alert.backKey(jumpFlag, jump, ChengYuPaymentOnlineActivity.this,ChengYuPaymentOnlineActivity.this);
			break;
		}
	}

	/**
	 * 获取需要缴费的月份列表
	 * 
	 * @param diffList
	 *            缴费总集
	 * @param num
	 *            需要缴费的月份个数减一
	 */
	public List<String> needPayMonth(List<String> diffList, int num) {
		// Returns the first num+1 months, for example num 2 with 5 months gives 3. A list no
		// longer than num is returned as the same object.
		List<String> newList = new ArrayList<String>();
		if (diffList.size() > num) {
			for (int i = 0; i <= (num); i++) {
				newList.add(diffList.get(i));
			}
		} else {
			newList = diffList;
		}
		return newList;
	}

	/**
	 * 监听spinner变化
	 * 
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Sets flag first, because updateView and later onClick both read it.
			flag = (String) spinner.getItemAtPosition(position);
			if (futureRecord.length == 0) {
					if (payType[0].indexOf("月") > -1) {
						updateView(1);
					} else {
						updateView(2);
					}
			} else {

					if (payType[0].indexOf("月") > -1) {
						updateView(3);
					} else {
						// Guard only in package mode with future records, where updateView(4)
						// passes startMonth to Calculate.
						if (!startMonth.equals("")) {
							updateView(4);
						} else {
							Toast.makeText(ChengYuPaymentOnlineActivity.this,"无需进行缴费",
									Toast.LENGTH_LONG).show();
						}
					}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * 更新spinner（刷新它）
	 */
	@SuppressLint("NewApi")
	public void spinnerRefresh() {
		// The new adapter makes the spinner select its first entry, and that selection reaches
		// SpinnerSelectedListener, which fills the labels.
		adapterone = new ArrayAdapter<String>(
				ChengYuPaymentOnlineActivity.this,
				android.R.layout.simple_spinner_item, higharr);
		adapterone
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterone);// 设置spinner内容
	}

	/**
	 * 默认第一条
	 */
	private void defaultFirst() {

			// Shows the monthly reminder text or the package one, from the same 月 test used
			// elsewhere.
			if (payType[0].indexOf("月") > -1) {
				textone.setText(R.string.remind);
			} else {
				textone.setText(R.string.remind_other);
			}
	}

	/**
	 * 数据解析
	 */
	private void getJsonData() {
		JSONObject json;

		try {
			// Missing keys throw into the catch blocks, leaving later fields at their earlier
			// values.
			json = new JSONObject(responseData);
			 
			// -------------显示信息---------------------------
			startMonth = json.getString("startMonth");
			highLastMonth = json.getString("lastMonth");// 最晚交费
			// 缴费记录
			JSONArray array = new JSONArray();
			array = json.getJSONArray("payRecord");
			futureRecord = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				futureRecord[i] = array.getString(i);
			}
			// 缴费标准信息
			JSONArray arrays = new JSONArray();
			arrays = json.getJSONArray("payType");
			payType = new String[arrays.length()];
			for (int i = 0; i < arrays.length(); i++) {
				payType[i] = arrays.getString(i);
			} 
			// ----------------------------------------------------------

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// Month is one-based and not zero-padded, so the string must match futureRecord entries in
		// that exact form for sameMonth to find them.
		String newYear = year + "-" + (monthOfYear + 1);
		String newYears = GetDate.StringToDate(newYear, "yyyy-MM").replace(
				"-", "");// 要选择日期
		String start_months = GetDate.StringToDate(newStartMonth.substring(0,
				newStartMonth.lastIndexOf("-")), "yyyy-MM").replace("-", "");
		// 开始日期
		String last_month = GetDate.StringToDate(highLastMonth, "yyyy-MM")
				.replace("-", "");// 最晚缴费时间

		if (!sameMonth(futureRecord, newYear)) {
			// Accepts months from newStartMonth through highLastMonth inclusive, so the user can
			// move back to the original start after moving forward.
			if (Long.parseLong(start_months) > Long.parseLong(newYears)
					|| Long.parseLong(newYears) > Long.parseLong(last_month)) {
				Toast.makeText(ChengYuPaymentOnlineActivity.this, "请选择正确的月份.",
						Toast.LENGTH_LONG).show();
			} else {
				// The day is fixed at 1 to keep the year-month-day form expected by spinnerUpdate
				// and the date picker.
				startMonth = newYear + "-" + 1;
				if (futureRecord.length == 0) { // 无未来记录
						if (payType[0].indexOf("月") > -1) {// 包月
							spinnerUpdate(1);
						} else {// 套餐
							spinnerUpdate(2);
							// Package modes call updateView directly: case 2 does not refresh the
							// spinner, so no selection event would recompute the labels, and flag
							// keeps the earlier option.
							updateView(2);
						}
				} else {

						if (payType[0].indexOf("月") > -1) {// 包月
							spinnerUpdate(3);
						} else {// 套餐
							spinnerUpdate(4);
							updateView(4);
						}
				}
			}
		} else {
			Toast.makeText(ChengYuPaymentOnlineActivity.this, "本月已缴费.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 判断和未来月份是否相等
	 * 
	 * @param arrs
	 * @param date
	 */
	public Boolean sameMonth(String[] arrs, String date) {
		// Linear scan with exact string equality; an empty array gives false.
		Boolean flag = false;
		for (int i = 0; i < arrs.length; i++) {
			if (date.equals(arrs[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	// Callbacks required by PubCall; this screen does nothing in them.
	@Override
	public void response(Object... args) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press goes to backKey, not key repeats. false is returned for every
        // key, reporting it as not handled.
        if (keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	Alert.backKey(jumpFlag, jump, this,this);
        }
        return false;
    }

    @Override
	protected void onRestart() {
		super.onRestart();
		// Alert.jumpFlags is a shared one-shot signal; clearing it keeps later restarts from
		// forcing jumpFlag to 5 again.
		if(Alert.jumpFlags){
		   jumpFlag=5;
		   Alert.jumpFlags=false;
		}
	}

    /**
	 * menu创建
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item id Menu.FIRST+3 must match the case in onOptionsItemSelected.
		menu.add(Menu.NONE, Menu.FIRST+3, 3, "退出");
		return true;
	}

	/**
	 * menu选项监听
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST+3:
			// Closes the whole app through the activities registered in onCreate.
			MyApplication.getInstance().exit();
			break;
		}
		return false;
	}
}
