/*
 * Lets the user pick a city, then a district and school, and saves that choice before moving on to
 * the login or intro screen. On creation it reads the city list as JSON from a raw resource on a
 * worker thread and hands it to the main thread through a Handler, which fills the list and the
 * index side bar. Only after the list is loaded does it start Baidu location updates; a reverse
 * geocode result is matched against the loaded cities to offer the located city as a shortcut.
 * Tapping a city, or the located-city label, opens the SchoolPopWindow, whose getData callback
 * stores the choice and finishes this activity.
 */
package cn.net.prividor.android.home2school.chengyu.home.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuIntroActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLoginActivity;
import cn.net.prividor.android.home2school.chengyu.home.location.adapter.CheckAdapter;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.CityModel;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.DistrictModel;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.SchoolModel;
import cn.net.prividor.android.home2school.chengyu.home.location.pubcall.HttpDataCallBack;
import cn.net.prividor.android.home2school.chengyu.home.location.utils.MyMKGeneralListener;
import cn.net.prividor.android.home2school.chengyu.home.location.utils.ReadTxt;
import cn.net.prividor.android.home2school.chengyu.home.location.view.SchoolPopWindow;
import cn.net.prividor.android.home2school.chengyu.home.location.view.SchoolSideBar;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.CustomToast;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

import org.jalnobex.mobile.android.httptask.NetHelper;

public class ChengYuCheckActivity extends Activity implements Handler.Callback, AdapterView.OnItemClickListener, View.OnClickListener, HttpDataCallBack
{
    /**
     * Used both as the Handler message code and as the getHttp switch case; CITY and DISTRICT both
     * hold 1.
     */
    private static final int CITY = 1;
    private static final int DISTRICT = 1;
    /**
     * Written on the worker thread in getHttp and passed to the main thread as the message object.
     */
    private String responseData = "";
    private CheckAdapter adapter;
    private ListView listView;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_left;
    private RelativeLayout relativeLayout1;

    private Handler handler;
    private ReadTxt readTxt;

    private WindowManager mWindowManager;
    private TextView centerText;
    private SchoolSideBar indexBar;

    private static final String FILENAME = "introState";
    private TextView currentCity;

    private BMapManager mapManager;

    private SchoolPopWindow popupWindow;
    private String gid;
    private String locateGid;
    /**
     * The city whose district and school are being chosen; set by a list tap, by onClick, or by a
     * geocode match, and saved in getData.
     */
    private CityModel city;
    /**
     * Kept apart from city so that tapping the located-city label can bring it back after list
     * taps have changed city and gid.
     */
    private CityModel locateCity;

    /**
     * Parsed city data keyed by "list"; read later by the geocode listener, so location starts
     * only once it is set.
     */
    private Map<String, List<CityModel>> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selected_school);
        MyApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * initObj must run before getHttp because the worker thread posts its result to the handler
     * created there.
     */
    private void init() {
        initView();
        initObj();
        getHttp(CITY);
    }

    private void initView() {
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);

        currentCity = (TextView) findViewById(android.R.id.text1);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left = (TextView) findViewById(R.id.tv_left);

        tv_title.setText("选择学校");
        tv_left.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        listView = (ListView) findViewById(R.id.com_list);
        listView.setOnItemClickListener(this);

        indexBar = (SchoolSideBar) findViewById(R.id.sideBar);
        // The floating letter view is added straight to the window manager, so it has to be
        // removed by hand before the activity goes away.
        centerText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        centerText.setVisibility(View.INVISIBLE);
        // Wrap-content, non-focusable, non-touchable and translucent, so the overlay shows the
        // current index letter without taking input from the list below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

        mWindowManager.addView(centerText, lp);

        ViewTreeObserver vto2 = indexBar.getViewTreeObserver();
        // The side bar's height is only known after layout, so it is handed over in a global
        // layout callback, which may fire on every layout pass.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                indexBar.setTextView(centerText, indexBar.getHeight());
            }
        });
    }

    private void initObj() {
        handler = new Handler(this);
        adapter = new CheckAdapter(this);
        readTxt = new ReadTxt();

        popupWindow = new SchoolPopWindow(this, this);

        mapManager = new BMapManager(this);
        mapManager.init("YOUR_BAIDU_MAP_KEY", new MyMKGeneralListener());

    }

    /**
     * The flag becomes the message's what field, so handleMessage uses the same constant to pick
     * its branch.
     */
    private void getHttp(final int flag) {
        // With no network the toast is shown and no message is sent, so the list stays empty and
        // location never starts.
        if (NetHelper.checkNetWorkStatus(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    switch (flag) {
                        case CITY:
                            try {
                                responseData = readTxt.getFromRaw(ChengYuCheckActivity.this);
                            } catch (IOException e) {
                                // On a read failure an empty string is still posted, and
                                // handleMessage's null check then shows the data error toast.
                                responseData = "";
                                e.printStackTrace();
                            }
                            break;
                    }

                    // Sending through the handler moves the result onto the main thread, where the
                    // list views can be updated.
                    Message msg = handler.obtainMessage(flag, responseData);
                    handler.sendMessage(msg);
                }
            }).start();
        } else {
            CustomToast.newToastShort(this, "网络连接失败");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CITY:
                TypeReference<Map<String, List<CityModel>>> types = new TypeReference<Map<String, List<CityModel>>>() {
                };
                // The JSON must be an object whose "list" key holds an array of cities; anything
                // else leaves list or its entry null.
                list = JsonUtils.json2GenericObject(msg.obj.toString(), types);// 返回一个泛型对象
                if (list == null || list.get("list") == null) {
                    CustomToast.newToastShort(this, "数据异常");
                    return false;
                }
                adapter.setListSize(list.get("list"));
                listView.setAdapter(adapter);

                indexBar.setListView(listView);
                // Location is requested only here, after the city list exists, because the geocode
                // listener loops over list.get("list").
                mapManager.getLocationManager().requestLocationUpdates(new MyLocationListener());
                mapManager.start();
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter rather than from list, so it matches whatever order the
        // adapter shows.
        city = (CityModel) parent.getAdapter().getItem(position);
        gid = city.getGuid();
        popupWindowState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This click listener is attached to the label only after a geocode match, so
            // locateGid and locateCity are set by then.
            case android.R.id.text1:
                gid = locateGid;
                city = locateCity;
                popupWindowState();
                break;
        }
    }

    /**
     * Toggles the popup: it closes if showing, otherwise it loads the districts for gid and drops
     * down under the title bar.
     */
    private void popupWindowState() {
        // The static selection index is reset on every toggle so a new popup starts with the first
        // item.
        SchoolPopWindow.last_item = 0;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setUpdateListView();
            popupWindow.setGuid(gid);
            popupWindow.getHttp(DISTRICT);
            popupWindow.showAsDropDown(relativeLayout1);
        }
    }

    /**
     * Called by the popup once a district and school are chosen; the popup is still showing, so
     * popupWindowState here closes it.
     */
    @Override
    public void getData(DistrictModel district, SchoolModel school) {
        Commons.setShare(this, city, district, school);
        popupWindowState();

        SharedPreferences preferences = super.getSharedPreferences(FILENAME, MODE_PRIVATE);
        // A stored state of 1 sends the user to login; a missing value defaults to 0, which shows
        // the intro screen.
        int state = preferences.getInt("state", 0);

        mapManager.stop();
        if (state == 1) {
            Intent intent = new Intent(this, ChengYuLoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ChengYuIntroActivity.class);
            startActivity(intent);
        }

        // The overlay is removed here before finish; onDestroy checks its parent, so it skips a
        // second removal.
        mWindowManager.removeView(centerText);
        SchoolPopWindow.last_item = 0;

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // getParent is null once getData or the back key has already removed the overlay, so only
        // a still-attached overlay is removed here.
        if (centerText.getParent() != null) {
            mWindowManager.removeView(centerText);
        }
        mapManager.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so held-key repeats are ignored; returning false
        // leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mWindowManager.removeView(centerText);
            SchoolPopWindow.last_item = 0;
            if (mapManager != null) {
                if (mapManager.start()) {
                    mapManager.stop();
                }
            }
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return false;
    }

    /**
     * Turns a location fix into a reverse geocode request whose answer arrives in
     * MyMKSearchListener.
     */
    class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // GeoPoint takes microdegrees as ints, so a latitude of 39.915 becomes 39915000.
                int x = (int) (location.getLatitude() * 1e6);
                int y = (int) (location.getLongitude() * 1e6);

                // The label is disabled while the geocode runs and is re-enabled only when a city
                // is matched.
                currentCity.setText("定位中......");
                currentCity.setEnabled(false);

                MKSearch mSearch = new MKSearch();
                mSearch.init(ChengYuCheckActivity.this.mapManager, new MyMKSearchListener());
                mSearch.reverseGeocode(new GeoPoint(x, y));
            } else {
                currentCity.setText("定位失败");
                currentCity.setEnabled(false);
            }
        }

    }

    /**
     * Only the address result is used; the other search callbacks do nothing.
     */
    class MyMKSearchListener implements MKSearchListener {

        @Override
        public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
            if (arg0 != null) {
                // 需要对结果返回进行解析。
                String cityStr = "";
                // First pass: a city matches when its name appears anywhere in the full address,
                // e.g. the name "Hangzhou" inside an address that starts with the province and
                // then "Hangzhou"; the first such city in list order wins.
                for (CityModel mode : list.get("list")) {
                    // 在地址中查找已知城市的名称
                    final String name = mode.getName();
                    if (arg0.strAddr.indexOf(name) > -1) {
                        city = mode;
                        locateCity = mode;
                        cityStr = name;
                        gid = mode.getGuid();
                        locateGid = gid;
                        break;
                    }
                }
                // 地址中没有匹配到城市，则使用第一个兴趣点所在的城市：
                if (cityStr.equals("") && arg0.poiList != null && !arg0.poiList.isEmpty()) {
                    final String poiCity = arg0.poiList.get(0).city;
                    for (CityModel model : (List<CityModel>) list.get("list")) {
                        final String name = model.getName();
                        if (name.indexOf(poiCity) > -1) {
                            city = model;
                            locateCity = model;
                            gid = model.getGuid();
                            locateGid = gid;
                            cityStr = poiCity;
                            break;
                        }
                    }
                }
                // An empty cityStr means neither pass matched, so the label shows the failure text
                // and stays disabled with no click listener.
                if (cityStr.equals("")) {
                    currentCity.setText("定位失败");
                    currentCity.setEnabled(false);
                } else {
                    currentCity.setText(cityStr);
                    currentCity.setEnabled(true);
                    // Attaching the listener here routes later label taps to onClick's text1 case
                    // with the located city.
                    currentCity.setOnClickListener(ChengYuCheckActivity.this);
                }
            } else {
                currentCity.setText("定位失败");
                currentCity.setEnabled(false);
            }
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

        }

        @Override
        public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

        }

    }

}
