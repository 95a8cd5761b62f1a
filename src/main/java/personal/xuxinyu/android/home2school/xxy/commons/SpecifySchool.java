/*
 * Walks the user through a province, city, district and school choice fetched over HTTP, stores
 * the chosen school in the school_info preferences and hands it to the hosting context.
 * requestHttp gives HttpTask the name of the handler for each reply: getCitys, getDistricts and
 * getSchools, or no name for the provinces request, whose list response reads. Each handler turns
 * its list into a pick-list dialog, and each pick fires the next request. The province, city and
 * district fields carry choices between steps, with a null city marking a province that has no
 * city level.
 */
package personal.xuxinyu.android.home2school.xxy.commons;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.net.prividor.android.home2school.chengyu.home.baidu.BaiDuEventStatistics;
import cn.net.prividor.android.home2school.entity.City;
import cn.net.prividor.android.home2school.entity.District;
import cn.net.prividor.android.home2school.entity.Province;
import cn.net.prividor.android.home2school.entity.School;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.activity.IResponser;
import personal.xuxinyu.android.xxy.task.HttpTask;
import personal.xuxinyu.android.xxy.utils.DialogHelper;

public class SpecifySchool implements IResponser {
	private School school;
	private Province province;
	/**
	 * Left null by the constructor, and null again whenever the chosen province goes straight to
	 * districts.
	 */
	private City city;
	private District district;
	/**
	 * Backing store for the chosen area and school; a stored school_webservice_url is what
	 * initSchool treats as an existing choice.
	 */
	private SharedPreferences config;
	private Context context;
	/**
	 * Result of the last changeSchooleType call; saveSchoolInfo reads it to decide whether to also
	 * write dwid or msid, so it must be set before saving.
	 */
	private String type = "";

	/**
	 * Only city is left unallocated; province, district and school are never reassigned
	 * afterwards, so their setters always have an object.
	 */
	public SpecifySchool(Context context) {
		this.config = context.getSharedPreferences("school_info",
				Context.MODE_PRIVATE);
		school = new School();
		province = new Province();
		district = new District();
		this.context = context;
	}

	/**
	 * Restarts from the province list whatever is stored; the old values stay in preferences until
	 * a new school is saved.
	 */
	public void resetSchool() {
		selectArea();
	}

	public void initSchool() {
		// school_webservice_url is written in this class only by saveSchoolInfo, so its presence
		// means a full choice was saved before.
		if (!config.contains("school_webservice_url")) {
			selectArea();
		} else {

			// Rebuilds the choice from preferences and reports it to the context at once, with no
			// network request; string keys that are absent come back empty.
			province.setGuid(config.getString("province_guid", ""));
			province.setName(config.getString("province_name", ""));
			// A missing city_guid defaults to "-1", the sentinel for no city level; city then
			// keeps its current value, which is null on a fresh instance.
			if(!"-1".equals(config.getString("city_guid", "-1"))){
				city = new City();
				city.setGuid(config.getString("city_guid", ""));
				city.setName(config.getString("city_name", ""));	
			}
			district.setGuid(config.getString("district_guid", ""));
			district.setName(config.getString("district_name", ""));
			school.setGuid(config.getString("school_guid", ""));
			school.setId(config.getString("school_id", ""));
			school.setIp(config.getString("school_ip", ""));
			school.setName(config.getString("school_name", ""));
			school.setPort(config.getInt("school_port", Global.PORT));
			school.setSchoolType(config.getString("school_schoolType", ""));

			((IResponser) context).response(province, city, district, school);
		}
		
		// Runs on both branches, including the one where a selection has only just been started.
		BaiDuEventStatistics.setRecordSchoolId(school.getId());
		System.out.println("initSchool: province id ：" + province.getGuid() + ",city id:"
				+ (city == null ? null : city.getGuid()) + ", district id : " + district.getGuid()
				+ ",school id:" + school.getGuid());

	}

	/**
	 * First level of the chain; the province dialog's back button also calls this to reload the
	 * same list.
	 */
	public void selectArea() {
		requestHttp(null, new BasicNameValuePair("at", "provinces"));
	}

	/**
	 * Called only after a school pick, once changeSchooleType has set type.
	 */
	private void saveSchoolInfo() {
		SharedPreferences.Editor editor = config.edit();
		editor.putString("province_guid", province.getGuid());
		editor.putString("province_name", province.getName());
		// city is null when a municipality went straight to districts; the city keys from an
		// earlier save are then removed.
		if (city != null) {
			editor.putString("city_guid", city.getGuid());
			editor.putString("city_name", city.getName());	
		} else {
			editor.remove("city_guid");
			editor.remove("city_name");
		}
		editor.putString("district_guid", district.getGuid());
		editor.putString("district_name", district.getName());
		// Example: a server schoolType of "5" or "6" becomes "10" in changeSchooleType, so
		// school_guid and dwid both get the school guid; "3" writes msid instead; any other type
		// writes school_guid alone.
		if (type.equals("10")) {  //10: 城郁
			editor.putString("school_guid", school.getGuid());
			editor.putString("dwid", school.getGuid());
		} else if(type.equals("3")){ //3: 多(Duo)
			editor.putString("school_guid", school.getGuid());
			editor.putString("msid", school.getGuid());
		}else {
			editor.putString("school_guid", school.getGuid());
		}
		editor.putString("school_name", school.getName());
		editor.putString("school_ip", school.getIp());
		editor.putInt("school_port", school.getPort());
		editor.putString("school_webservice_url", school.getWebserviceURL());
		editor.putString("school_schoolType", school.getSchoolType() + "");
		// areatype is "1" only for the mapped type "10"; on this path the school type comes from
		// changeSchooleType, whose return is never null, so equals can be called on it.
		editor.putString("areatype", school.getSchoolType().equals("10")?"1":"0");
		
		editor.putString("imServerIp", school.getImServerIp());
		editor.putInt("imServerPort", school.getImServerPort());
		editor.putString("fileServerIp", school.getFileServerIp());
		editor.putInt("fileServerPort", school.getFileServerPort());
		editor.putInt("fileServerPort1", school.getFileServerPort1());
		// commit writes before returning, so a later initSchool on this preference file sees the
		// new school_webservice_url.
		editor.commit();
	}

	/**
	 * Each call starts a new HttpTask; callbackMethodName names the handler of this object meant
	 * for the reply.
	 */
	private void requestHttp(String callbackMethodName,
			NameValuePair... nameValuePairs) {
		HttpTask task = new HttpTask(this, context, callbackMethodName);
		task.execute(nameValuePairs);
	}

	/**
	 * Handles the province list. Besides success and list, the reply must carry
	 * municipalityCityList, because getString throws on a missing key and the whole step then ends
	 * in the province error dialog.
	 */
	public void response(Object... result) {
		try {
			// Any failure from here on, including a result that is not a JSONObject, lands in the
			// catch at the end.
			JSONObject json = (JSONObject) result[0];
			boolean ok = json.getBoolean("success");
			if (ok) {
				final JSONArray list = json.getJSONArray("list");
				final String mCityList = json.getString("municipalityCityList");
				if (list != null) {
					// pl keeps the names in list order, so the dialog index which points at both
					// pl[which] and the list item at which.
					final String[] pl = new String[list.length()];
					for (int i = 0; i < list.length(); i++) {
						pl[i] = list.getJSONObject(i).getString("name");
					}

					// The dialog is described by an args map sent as a DIALOG_VIEW message to the
					// activity's mainHandler rather than built here.
					Handler handler = ((BaseActivity) context).mainHandler;
					Message m = handler.obtainMessage();
					m.what = BaseActivity.DIALOG_VIEW;
					Map<String, Object> args = new HashMap<String, Object>();
					args.put("icon", android.R.drawable.stat_notify_chat);
					args.put("title", "请选择：");
					args.put("dialog.showing", false);
					args.put("neutral", "返回上一级");
					args.put("neutral_listener",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									// Back at province level simply reloads the province list.
									clearDialog(dialogInterface);
									selectArea();
								}
							});
					args.put("item", pl);

					args.put("item_listener",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									clearDialog(dialogInterface);
									String pname = pl[which];
									
									String at = "citys";
									String mothed = "getCitys";
									// A plain substring test on the municipalityCityList string:
									// when the name is found, the city level is skipped and
									// at=districts goes out with provinceID and getDistricts as
									// handler.
									if(mCityList.contains(pname)){
										at = "districts";
										mothed = "getDistricts";
									}
									try {
										final String guid = list.getJSONObject(
												which).getString("guid");
										province.setGuid(guid);
										province.setName(pname);
										// Cleared on every province pick so a city from an earlier
										// pass cannot mix with the new province; getDistricts and
										// getSchools read city == null as the city level having
										// been skipped.
										city = null;
										requestHttp(mothed, new BasicNameValuePair(
												"at", at), new BasicNameValuePair(
												"provinceID", guid));
									} catch (JSONException e) {
										e.printStackTrace();
										dialog("请注意：",
												"请求结果数据错误:\n" + e.getMessage());
									}
								}
							});
					m.obj = args;
					handler.sendMessage(m);
				} else {
					throw new Exception("取得list为空！");
				}
			} else {
				// success false shows the server's msg; a reply without msg throws and falls to
				// the generic error below.
				dialog("请注意：", "请求失败:" + json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog("请注意：", "取得省列表错误！\n" + e.getMessage());
		}
	}

	/**
	 * Handles the city list for the chosen province with the same dialog layout as response; its
	 * back button re-requests the provinces.
	 */
	public void getCitys(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			boolean ok = json.getBoolean("success");
			if (ok) {
				final JSONArray list = json.getJSONArray("list");
				if (list != null) {
					final String[] pl = new String[list.length()];
					for (int i = 0; i < list.length(); i++) {
						pl[i] = list.getJSONObject(i).getString("name");
					}

					Handler handler = ((BaseActivity) context).mainHandler;
					Message m = handler.obtainMessage();
					m.what = BaseActivity.DIALOG_VIEW;
					Map<String, Object> args = new HashMap<String, Object>();
					args.put("icon", android.R.drawable.stat_notify_chat);
					args.put("title", "请选择：");
					args.put("dialog.showing", false);
					args.put("neutral", "返回上一级");
					args.put("neutral_listener",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									clearDialog(dialogInterface);
									requestHttp(null, new BasicNameValuePair(
											"at", "provinces"));
								}
							});
					args.put("item", pl);

					args.put("item_listener",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									clearDialog(dialogInterface);
									try {
										final String guid = list.getJSONObject(
												which).getString("guid");
										// Allocated here because city is null after every province
										// pick.
										city = new City();
										city.setGuid(guid);
										city.setName(pl[which]);
										requestHttp("getDistricts",
												new BasicNameValuePair("at",
														"districts"),
												new BasicNameValuePair(
														"cityID", guid));
									} catch (JSONException e) {
										e.printStackTrace();
										dialog("请注意：",
												"请求结果数据错误:\n" + e.getMessage());
									}
								}
							});
					m.obj = args;
					handler.sendMessage(m);
				} else {
					throw new Exception("取得list为空！");
				}
			} else {
				dialog("请注意：", "请求失败:" + json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog("请注意：", "取得市列表错误！\n" + e.getMessage());
		}
	}

	/**
	 * Handles the district list, reached either from a city pick or directly from a province with
	 * no city level.
	 */
	public void getDistricts(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			boolean ok = json.getBoolean("success");
			if (ok) {
				final JSONArray list = json.getJSONArray("list");
				if (list != null) {
					final String[] pl = new String[list.length()];
					for (int i = 0; i < list.length(); i++) {
						pl[i] = list.getJSONObject(i).getString("name");
					}

					Handler handler = ((BaseActivity) context).mainHandler;
					Message m = handler.obtainMessage();
					m.what = BaseActivity.DIALOG_VIEW;
					Map<String, Object> args = new HashMap<String, Object>();
					args.put("icon", android.R.drawable.stat_notify_chat);
					args.put("title", "请选择：");
					args.put("dialog.showing", false);
					args.put("neutral", "返回上一级");
					args.put("neutral_listener",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									clearDialog(dialogInterface);
									// Back from districts depends on how they were reached: with
									// no city, the province list again; otherwise city is cleared
									// and the province's cities are re-requested.
									if (city == null) {
										requestHttp(null, new BasicNameValuePair(
												"at", "provinces"));
									} else {
										city = null;
										requestHttp("getCitys",
												new BasicNameValuePair("at",
														"citys"),
												new BasicNameValuePair(
														"provinceID",
														province.getGuid()));
									}
								}
							});
					args.put("item", pl);

					args.put("item_listener",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									clearDialog(dialogInterface);
									try {
										final String guid = list.getJSONObject(
												which).getString("guid");
										// district is overwritten in place; the earlier pick is
										// not kept.
										district.setGuid(guid);
										district.setName(pl[which]);
										requestHttp("getSchools",
												new BasicNameValuePair("at",
														"schools"),
												new BasicNameValuePair(
														"districtID", guid));
									} catch (JSONException e) {
										e.printStackTrace();
										dialog("请注意：",
												"请求结果数据错误:\n" + e.getMessage());
									}
								}
							});
					m.obj = args;
					handler.sendMessage(m);
				} else {
					throw new Exception("取得list为空！");
				}
			} else {
				dialog("请注意：", "请求失败:" + json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog("请注意：", "取得区列表错误！\n" + e.getMessage());
		}
	}

	/**
	 * Last level: each pick completes the school, saves it and reports it to the context.
	 */
	public void getSchools(Object result) {
		try {
			System.out.println("372 getSchools : ");
			JSONObject json = (JSONObject) result;
			boolean ok = json.getBoolean("success");
			if (ok) {
				final JSONArray list = json.getJSONArray("list");
				if (list != null) {
					final String[] pl = new String[list.length()];
					for (int i = 0; i < list.length(); i++) {
						pl[i] = list.getJSONObject(i).getString("name");
					}

					Handler handler = ((BaseActivity) context).mainHandler;
					Message m = handler.obtainMessage();
					m.what = BaseActivity.DIALOG_VIEW;
					Map<String, Object> args = new HashMap<String, Object>();
					args.put("icon", android.R.drawable.stat_notify_chat);
					args.put("title", "请选择学校：");
					args.put("dialog.showing", false);
					args.put("neutral", "返回上一级");
					args.put("neutral_listener",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									clearDialog(dialogInterface);
									// Back re-requests the districts with the key used to reach
									// them: provinceID when city is null, cityID otherwise.
									requestHttp("getDistricts",
											new BasicNameValuePair("at",
													"districts"),
											new BasicNameValuePair(city == null ? "provinceID" : "cityID",
													city == null ? province.getGuid() : city.getGuid()));
								}
							});
					args.put("item", pl);

					args.put("item_listener",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									clearDialog(dialogInterface);
									try {
										JSONObject item = list
												.getJSONObject(which);
										String guid = item.getString("guid");
										school.setGuid(guid);
										// A missing schoolType is passed on as "-1", which is
										// stored as it is.
										String schoolType = "-1";
										if (item.has("schoolType")) {
											schoolType = item.getString("schoolType");
										}
										// Must run before saveSchoolInfo, because it sets the type
										// field that decides the dwid or msid key.
										school.setSchoolType(changeSchooleType(schoolType));
										
										// ip and port are required: getString and getInt throw
										// when either is absent, which ends in the data-error
										// dialog without saving.
										school.setIp(item.getString("ip"));
										school.setName(pl[which]);
										// Broadcasts action "update" with the school name as
										// updateTitle.
										Intent intent = new Intent();
										intent.setAction("update");
										intent.putExtra("updateTitle", pl[which]);
										context.sendBroadcast(intent);
										school.setPort(item.getInt("port"));
										
										// The optional ports arrive as strings; an absent key, ""
										// or "null" leaves the school's current value, otherwise
										// Integer.parseInt converts, e.g. "6000" becomes 6000.
										if(item.has("imServerPort") 
												&& !"".equals(item.getString("imServerPort"))
												&& !"null".equals(item.getString("imServerPort"))){
											school.setImServerPort(Integer.parseInt(item.getString("imServerPort")));
										}
										if (item.has("imServerIp")) {
											school.setImServerIp(item.getString("imServerIp"));
										}
										if (item.has("fileServerIp")) {
											school.setFileServerIp(item.getString("fileServerIp"));
										}
										if (item.has("fileServerPort") 
												&& !"".equals(item.getString("fileServerPort")) 
												&& !"null".equals(item.getString("fileServerPort"))) {
											school.setFileServerPort(Integer.parseInt(item.getString("fileServerPort")));
										}
										
										if (item.has("fileServerPort1") 
												&& !"".equals(item.getString("fileServerPort1")) 
												&& !"null".equals(item.getString("fileServerPort1"))) {
											school.setFileServerPort1(Integer.parseInt(item.getString("fileServerPort1")));
										}
										// Saved before the context is told, so the stored choice
										// is in place when it reacts.
										saveSchoolInfo();
										((IResponser) context).response(province,
												city,
												district, school);
									} catch (JSONException e) {
										e.printStackTrace();
										dialog("请注意：",
												"请求结果数据错误:\n" + e.getMessage());
									}
								}
							});
					m.obj = args;
					handler.sendMessage(m);
				} else {
					throw new Exception("取得list为空！");
				}
			} else {
				dialog("请注意：", "请求失败:" + json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog("请注意：", "取得学校列表错误！\n" + e.getMessage());
		}
	}

	/**
	 * Error notice with a single 确定 button and no listener, sent along the same DIALOG_VIEW path
	 * as the pick lists.
	 */
	private void dialog(String title, String msg) {
		Handler handler = ((BaseActivity) context).mainHandler;
		Message m = handler.obtainMessage();
		m.what = BaseActivity.DIALOG_VIEW;
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("icon", android.R.drawable.stat_notify_error);
		args.put("title", title);
		args.put("message", msg);
		args.put("neutral", "确定");
		m.obj = args;
		handler.sendMessage(m);
	}

	/**
	 * Every pick and back listener calls this first, marking the dialog through DialogHelper
	 * before the next request goes out.
	 */
	private void clearDialog(DialogInterface dialog) {
		DialogHelper.SetDialogShowing(dialog, true);
	}
	
	/**
	 * Maps a server school code to the stored type. Order matters: "5" and "6" also satisfy
	 * isPuiple or isMiddle, but isCheng is checked first, so both become "10". "-1" and "-2" are
	 * stored as they are; another code that matches no branch leaves the type field at its previous
	 * value, which is "" on first use.
	 */
	private String changeSchooleType(String schoolType) { //改变学校类型格式
		// Worked cases: "2" sets only isHigh and yields "2"; "0" yields "0"; "1" yields "1"; "3"
		// yields "3", which makes saveSchoolInfo write msid.
		boolean isDuo = "3".equals(schoolType);//多
		boolean isCheng = "5".equals(schoolType) || "6".equals(schoolType);//城郁
		boolean isHigh = "2".equals(schoolType);//高
		boolean isPuiple = "0".equals(schoolType) || "5".equals(schoolType);//小学
		boolean isMiddle = "1".equals(schoolType) || "6".equals(schoolType);//中学
		if ("-1".equals(schoolType) || "-2".equals(schoolType)) {
			type = schoolType;
		} else if (isCheng) {  //城郁
			type = "10";
		}  else if (isDuo) {
			type = "3"; //多
		}else if (isPuiple) {
			type = "0"; //小学
		} else if (isMiddle) {
			type = "1"; //初中
		} else if (isHigh) {
			type = "2"; //高中
		}
		return type;
	}
}
