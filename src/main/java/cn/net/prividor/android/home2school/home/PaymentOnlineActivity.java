/*
 * Shows a fee payment screen: on creation it reads the stored user id, shows a progress dialog and
 * fetches the fee data on a background thread. The handler parses the start month, last month,
 * paid months and payment types, then fills a spinner with payment options. Choosing an option or
 * a new start month recomputes the end month and total through Calculate. The OK button packs the
 * start, end, total, months to pay and type into a PayTypeModel for PaymentOnlineDetailActivity.
 * Whether any paid months exist and whether payType[0] is monthly (contains 月) choose one of four
 * cases that the branches keep consistent throughout.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class PaymentOnlineActivity extends PubActivity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener,PubCall {
	private TextView tv_title,tv_left,tv_right;
	private ArrayAdapter<String> adapterone;
	// Text of the selected spinner item; later searched for 月, 季, 半年 or 年, and for monthly items
	// the month count is cut from between the last "/" and "月".
	private String flag;// 付费类型
	private String startMonth = "";// 初始月份
	// Months already paid, from "payRecord"; an empty array selects cases 1 and 2, a non-empty one
	// selects cases 3 and 4, and sameMonth compares picked months against it as plain text.
	private String[] futureRecord = {};// 缴费记录
	// Spinner items: either payType as received, or up to 12 monthly options built by highArr.
	private String[] higharr;
	private String highLastMonth = "";// 初始最大月份
	// Only element 0 is ever inspected; containing 月 marks monthly payment, and its text before
	// the last 元 becomes price.
	private String[] payType = {};
	private String price ="";
	private List<String> list = new ArrayList<String>();
	// Fixed copy of the server's start month, kept as the lower bound for the date picker and for
	// the fee standard while startMonth follows the picker.
	private String newStartMonth;
	// jumpFlag comes from the "payflag" extra (default 0) and jump from "jump" (default -2); both
	// are handed to Alert.backKey on every way out.
	public int jump,jumpFlag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_pay_way);
		// Mode 0 is MODE_PRIVATE; a missing AdminID leaves userId empty, and it is still sent as
		// visitorId.
		SharedPreferences loginStatus = super.getSharedPreferences("loginStatus", 0);
		userId = loginStatus.getString("AdminID", "");
		MyApplication.getInstance().addActivity(this);// 加入活动栈
		bundle = new Bundle();
		jumpFlag = getIntent().getIntExtra("payflag", 0);
		jump =getIntent().getIntExtra("jump",-2);
		init();
	}

	private void init() {
		Alert.showDialog(this);//加载进度条
		loadControl();// 绑定控件
		getHttp();// 请求数据
	}

	@SuppressLint("ResourceAsColor")
	public void loadControl() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText(R.string.Payment_online);
		textone = (TextView) findViewById(R.id.remind);
		texttwo = (TextView) findViewById(R.id.total_money);// 显示金额
		textthree = (TextView) findViewById(R.id.ed_endt);// 显示最后月份
		textfour = (TextView) findViewById(R.id.ed_start);// 显示初始月份
		textfour.setOnClickListener(this);
		btntwo = (Button) findViewById(R.id.okbutton);
		btntwo.setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.spinnerone);
		spinner.setPrompt("请选择付费方式");
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
	}

	// The request runs off the main thread; the result goes into responseData and an empty message
	// wakes the handler, which was created with the activity and therefore runs its code on the
	// main thread.
	public void getHttp() {
		api = new Api(this);
		new Thread(){
			public void run(){
				responseData = api.getPageDatas("feeOnline_telephone?", "visitorId=" + userId);// 获取json数据
	            Message msg = new Message();
	            handler.sendMessage(msg); 
			}
		}.start();

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// An empty reply or one containing "error" anywhere sends the user back instead of
			// parsing.
			if (responseData.indexOf("error") > -1 || responseData.equals("")) {
				Alert.backKey(jumpFlag,jump, PaymentOnlineActivity.this, PaymentOnlineActivity.this);
			}else{
				getJsonData();
	            // Both months must be longer than 5 characters and at least one payment type must
	            // exist; otherwise the data is treated as unusable.
	            if(startMonth.length() > 5 && payType.length > 0 && highLastMonth.length() > 5){
					newStartMonth = startMonth;
					// startMonth carries a trailing day part, so the text before its last "-" is
					// taken; both months go through the yyyy-MM pattern with dashes removed so
					// they compare as numbers, e.g. a year Y month 3 start becomes Y03 and must
					// not exceed the last month's value.
					String bug_data =GetDate.StringToDate(startMonth.substring(0, startMonth.lastIndexOf("-")), "yyyy-MM").replace("-", "");
		      		String bug_last_data = GetDate.StringToDate(highLastMonth, "yyyy-MM").replace("-", "");
		      		if(Long.parseLong(bug_data) <= Long.parseLong(bug_last_data)){
			      		// After a successful load jumpFlag is remapped -1 to 0, 1 to 2 and 3 to 4;
			      		// other values stay unchanged.
			      		if(jumpFlag==-1){
			    	          jumpFlag = 0;
			    		}else if(jumpFlag==1){
			    			jumpFlag =2;
			    		}else if(jumpFlag ==3){
			    			jumpFlag =4;
			    		}
						setAdapter();// 绑定数据
		      		}else{
		      			Toast.makeText(PaymentOnlineActivity.this, "抱歉,日期不正确", Toast.LENGTH_LONG).show();
		      			PaymentOnlineActivity.this.finish();
		      		}
				}else{   
					Alert.backKey(jumpFlag,jump, PaymentOnlineActivity.this, PaymentOnlineActivity.this);
				}
			}
			// Dismissed after every branch, including the ones that leave the screen.
			Alert.mProgressDialog .dismiss();
		}
	};

	// Derives price from payType[0], e.g. "30.00元/月" gives "30.00", then picks the spinner case.
	public void setAdapter() {
		defaultFirst();
		price = payType[0].substring(0,payType[0].lastIndexOf("元"));
		if (futureRecord.length == 0) {
			if (payType[0].indexOf("月") > -1) {
				spinnerUpdate(1);
			} else {
				// Non-monthly types are shown as received; case 2 does not refresh the spinner
				// itself, so it is refreshed here, while case 4 refreshes inside spinnerUpdate.
				higharr = payType;
				spinnerUpdate(2);
				spinnerRefresh();
			}
		} else {
			if (payType[0].indexOf("月") > -1) {
				spinnerUpdate(3);
			} else {
				higharr = payType;
				spinnerUpdate(4);
			}

		}
	}

	// Fills the end month and total for the current flag using the case's Calculate helpers, then
	// shows the first payable month as the start.
	private void updateView(int result) {
		// 缴费记录长度为零分两种情况,既缴费为月缴||季缴以上 ,缴费记录长度不为零一样两种情况,既缴费为月缴||季半年缴
		switch (result) {
		case 1:// 缴费记录长度为零,缴费为月缴
			textthree
					.setText(Calculate.getLastMonthViewDate(startMonth, flag));
			texttwo.setText("￥"
					+ Calculate.getMonthStandard(list.get(0), flag,
							newStartMonth));
			break;
		case 2:// 缴费记录长度为零,缴费为季缴||半年缴||年缴
			textthree.setText(Calculate.getSeasonViewDate(startMonth, flag,
					highLastMonth));
			texttwo.setText("￥"
					+ Calculate.getSeasonStandard(list, flag, newStartMonth));
			break;
		case 3:// 缴费记录长度不为零,缴费为月缴
			textthree.setText(Calculate.getRecordLastMonthViewDate(list, flag,
					futureRecord));
			texttwo.setText("￥"
					+ Calculate.getMonthStandard(list.get(0), flag,
							newStartMonth));
			break;
		case 4:// 缴费记录长度不为零,缴费为季缴||半年缴
			textthree.setText(Calculate.getSeasonRecordViewDate(list, flag,
					futureRecord));
			texttwo.setText("￥"
					+ Calculate.getSeasonStandard(list, flag, newStartMonth));
			break;
		}
		// 由于下拉框的初始为第一个,显示初始月份
		if (list.size() > 0)
			textfour.setText(list.get(0));
	}

	// Rebuilds list, the payable months from startMonth to highLastMonth, with paid months
	// excluded in the record cases; monthly cases then build the spinner items through highArr.
	public void spinnerUpdate(int result) {
		// 按缴费记录长度和缴费类型(月||季||半年)分情况
		switch (result) {
		case 1:// 缴费记录长度为零,缴费为月缴
			list = Calculate.getMonthNum(startMonth, highLastMonth);
			highArr();
			break;
		case 2:// 缴费记录长度为零,缴费为季缴||半年缴||年缴
			list = Calculate.getMonthNum(startMonth, highLastMonth);
			break;
		case 3:// 缴费记录长度不为零,缴费为月缴
			list = Calculate.getRecordMonthNum(startMonth, highLastMonth,
					futureRecord);
			highArr();
			break;
		case 4:
			// 缴费记录长度不为零,缴费为季缴||半年缴
			list = Calculate.getRecordMonthNum(startMonth, highLastMonth,
					futureRecord);
			// An empty list means nothing is left to pay, so a message is shown and the spinner
			// keeps its previous adapter.
			if (list.size() == 0)
				Alert.showMsg("您已无需进行缴费或其他原因,请重试", this, PaymentOnlineActivity.this);
			else
				spinnerRefresh();

			break;
		}
	}
 
	// Option i is price times i for i from 1 up to min(list size, 12), formatted to two decimals,
	// e.g. price "30" and 3 months give "30.00元/1月", "60.00元/2月" and "90.00元/3月".
	public void highArr() {
		// 按月生成最多12个付费选项
		if (list.size() != 0) {			
			if (list.size() > 12) {
				higharr = new String[12];
			} else {
				higharr = new String[list.size()];
			}

			for (int i = 0; i < higharr.length; i++) {
				higharr[i] = String.format("%.2f", (i + 1)
						* Double.parseDouble(price))
						+ "元/" + (i + 1) + "月";
			}
			
			spinnerRefresh();
		} else {
			Alert.showMsg("您已无需进行缴费或其他原因,请重试", this, PaymentOnlineActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okbutton:
			// Any empty start, end or total field blocks the payment.
			if (textfour.getText().length() < 1
					|| textthree.getText().length() < 1
					|| texttwo.getText().length() < 1)
				Toast.makeText(this, "无需进行缴费或您的信息填写有误", Toast.LENGTH_LONG).show();
			else {
				Intent in = new Intent(this,
						PaymentOnlineDetailActivity.class);
				PayTypeModel pay = new PayTypeModel();
				List<String> newList = new ArrayList<String>();
				// Without paid months, every month from the start to the end is paid; "-1" is
				// appended so the start matches the server's form with a day part.
				if (futureRecord.length == 0) {
					newList = Calculate.getMonthNum(textfour.getText()
							.toString()
							+ "-1", textthree.getText().toString());
				} else {
					List<String> diffList = Calculate.getRecordMonthNum(
							textfour.getText().toString() + "-1", textthree
									.getText().toString(), futureRecord);
					if (flag.indexOf("月") > -1) {
						// The count comes from the selected option, e.g. "90.00元/3月" gives 3, so
						// the first 3 unpaid months are taken.
						String flags = flag.substring(flag.lastIndexOf("/") + 1,
								flag.lastIndexOf("月"));
						for(int i = 0; i<Integer.parseInt(flags);i++){
							newList.add(diffList.get(i));
						}			
					} else if (flag.indexOf("季") > -1) {
						// needPayMonth keeps num+1 months, so 2, 5 and 11 give 3, 6 and 12 months
						// for quarter, half year and year.
						newList  = needPayMonth(diffList,2);
					} else if (flag.indexOf("半年") > -1) {
						newList = needPayMonth(diffList,5);
					} else if (flag.indexOf("年") > -1) {
						newList = needPayMonth(diffList,11);
					}
				}
				pay.startMonth = textfour.getText().toString();
				pay.lastMonth = textthree.getText().toString();
				pay.totalFee = texttwo.getText().toString();
				pay.payRecord = newList;
				// 半年 must be tested before 年, because "半年" also contains 年 and would otherwise be
				// labelled yearly.
				if (flag.indexOf("月") > -1) {
					pay.payType = "月缴";
				} else if (flag.indexOf("季") > -1) {
					pay.payType = "季缴";
				} else if (flag.indexOf("半年") > -1) {
					pay.payType = "半年缴";
				} else if (flag.indexOf("年") > -1) {
					pay.payType = "年缴";
				}
				// The same bundle is reused on every click; the "paytype" key is overwritten each
				// time.
				bundle.putSerializable("paytype", pay);
				in.putExtras(bundle);
				startActivity(in);
			}
			break;
		case R.id.ed_start:
			// The picker opens only when a start month is shown; year is the first 4 characters
			// and month lies between the first and last "-", minus 1 because DatePicker months
			// start at 0.
			if (textfour.getText().length() > 5) {
				String year = startMonth.substring(0, 4);
				String month = startMonth.substring(
						startMonth.indexOf("-") + 1, startMonth
								.lastIndexOf("-"));
				mDatePickerDialog dialog = new mDatePickerDialog(this, this,
						Integer.parseInt(year), Integer.parseInt(month) - 1);
				dialog.show();
			} else {
				Toast.makeText(this, "恭喜,您已无需进行缴费.", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_left://返回
			Alert.backKey(jumpFlag,jump, PaymentOnlineActivity.this, PaymentOnlineActivity.this);
			break;
		}
	}
	// Returns the first num+1 entries when the list is longer than num, e.g. num 2 with 5 months
	// gives 3; otherwise it returns the given list object itself.
	public List<String> needPayMonth(List<String> list, int num){
		List<String> newList =  new  ArrayList<String>();
		if(list.size() > num){
			for(int i = 0;i<= num;i++){
				newList.add(list.get(i));
			}
		}else{
			newList = list;
		}
		return newList;
	}
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Case 4 is computed only when a start month exists; otherwise the user is told no
			// payment is needed.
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
					if(!startMonth.equals(""))
						updateView(4);	
					else
						Toast.makeText(PaymentOnlineActivity.this, "无需进行缴费", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	@SuppressLint("NewApi")
	public void spinnerRefresh() {
		// A new adapter is built from higharr on every refresh, replacing the spinner's items.
		adapterone = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, higharr);
		adapterone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterone);
	}

	private void defaultFirst() {
		if (payType[0].indexOf("月") > -1) {
			textone.setText(R.string.remind);
		} else {
			textone.setText(R.string.remind_other);
		}
	}

	// Parse failures are only printed; fields already assigned keep their new values and the rest
	// keep old ones, so on the first load the empty defaults make the handler's checks send the
	// user back.
	private void getJsonData() {
		try {
			JSONObject json = new JSONObject(responseData);
			startMonth = json.getString("startMonth");// 初始月份
			highLastMonth = json.getString("lastMonth");
			int i = 0;
			JSONArray feeWorkIDArray = new JSONArray();
			JSONArray jsonArraylist = new JSONArray();
			feeWorkIDArray = json.getJSONArray("payRecord");
			futureRecord = new String[feeWorkIDArray.length()];// 实体条目长度
			for (i = 0; i < feeWorkIDArray.length(); i++) {
				futureRecord[i] = feeWorkIDArray.getString(i);
			}

			jsonArraylist = json.getJSONArray("payType");
			payType = new String[jsonArraylist.length()];// 实体条目长度
			for (i = 0; i < jsonArraylist.length(); i++) {
				payType[i] = jsonArraylist.getString(i);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();  
		}
	}

	// DatePickerDialog 的点击事件,即日期设置的确定按钮点击事件
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
  
		// Builds an unpadded "year-month", e.g. month index 2 gives "-3"; sameMonth matches it
		// against futureRecord only if the entries use the same form.
		String newYear = year + "-" + (monthOfYear+1);// 月份从0开始,加1
		String newYears = GetDate.StringToDate(newYear, "yyyy-MM").replace("-","");
		String start_months = GetDate.StringToDate(newStartMonth.substring(0,newStartMonth.lastIndexOf("-")), "yyyy-MM").replace("-", "");
		String last_month = GetDate.StringToDate(highLastMonth, "yyyy-MM").replace("-","");

		if (!sameMonth(futureRecord, newYear)) {// 如果已购买返回真
			// The picked month must lie between newStartMonth and highLastMonth inclusive,
			// compared as yyyyMM numbers.
			if (Long.parseLong(start_months) <= Long.parseLong(newYears)
					&& Long.parseLong(newYears) <= Long.parseLong(last_month)) {
				// Adds the day suffix so later code that cuts at the last "-" still gets the year
				// and month.
				startMonth = newYear + "-1";// 把选中的日设为 1 
				if (futureRecord.length == 0) {
					if (payType[0].indexOf("月") > -1) {
						spinnerUpdate(1);
					} else {
						// Non-monthly spinner items do not change, so the end month and total are
						// refreshed directly for the current flag.
						spinnerUpdate(2);
						updateView(2);
					}
				} else {
					if (payType[0].indexOf("月") > -1) {
						spinnerUpdate(3);
					} else {
						spinnerUpdate(4);
						updateView(4);
					}
				}
			} else {
				Toast.makeText(this, "请选择正确的月份.", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "本月已缴费.", Toast.LENGTH_LONG).show();
		}
	}

	// Exact text search; an empty array gives false.
	public Boolean sameMonth(String[] arrs, String dates) {
		Boolean flag = false;
		for (int i = 0; i < arrs.length; i++) {
			if (dates.equals(arrs[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/* (non-Javadoc)
	 * @see cn.net.prividor.android.home2school.utils.PubCall#response(java.lang.Object[])
	 */
	@Override
	public void response(Object... args) {
	}
	/* (non-Javadoc)
	 * @see cn.net.prividor.android.home2school.utils.PubCall#back()
	 */
	@Override
	public void back() {
	}
	@Override
	public void refresh() {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Alert.backKey(jumpFlag,jump, PaymentOnlineActivity.this, PaymentOnlineActivity.this); 
		}
		// Returns false for every key, so the key is reported as unhandled and default processing
		// continues.
		return false;
	}
	protected void onRestart(){
		super.onRestart();
		// Alert.jumpFlags is static; when set, jumpFlag becomes 5 and the shared flag is cleared
		// so only this restart sees it.
		if(Alert.jumpFlags){//若为true说明已从此重启,修改标识加为5
			jumpFlag = 5;
			Alert.jumpFlags = false;//改为初始值
		}
	}
	/**
	 * Android Menu的使用
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {  
	    // The single menu item uses id Menu.FIRST+3, which onOptionsItemSelected matches.
	    menu.add(Menu.NONE, Menu.FIRST+3, 3, "退出");  
	    return true;  
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {  
	    switch (item.getItemId()) {  
	    
	    // Calls MyApplication's exit; any other item is ignored and false is returned.
	    case Menu.FIRST+3:  
	    	MyApplication.getInstance().exit();
	        break;
	    }
	    return false;  
	}
}
