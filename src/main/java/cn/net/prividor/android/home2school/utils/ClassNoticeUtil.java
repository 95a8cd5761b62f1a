/*
 * Turns Notify records into row maps for a ListView and shows one notice's details in a title
 * view, an info view and a WebView. showListView rebuilds the caller's list and builds a new
 * SimpleAdapter over it, stored in the shared static field. It then sets the "load more" footer
 * and binds the adapter. refreshListView appends to that same list and notifies the shared
 * adapter, so it must follow showListView for the same list object. Row maps use the keys "c1"
 * (title), "c2" (time) and "id", which the adapter and getClassNoticeId read back.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.Adjunct;
import cn.net.prividor.android.home2school.entity.Notify;
import cn.net.prividor.android.home2school.home.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.utils.Log;

public class ClassNoticeUtil {

	/**
	 * Shared by all callers and replaced on each getInitSimpleAdapter call. It stays null until
	 * showListView or getInitSimpleAdapter has run, and refreshAdapter depends on it.
	 */
	static SimpleAdapter simpleAdapter = null; // 班级通知

	// 为列表赋值
	public static void getClassNoticeList(List<Notify> notify,
			List<Map<String, String>> list) {
		// Appends one map per Notify in order without clearing the target, so callers that want a
		// fresh list must clear it first, as showListView does.
		for (int i = 0; i < notify.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", notify.get(i).getNotifyTitle());
			map.put("c2", notify.get(i).getNotifyTime());
			map.put("id", notify.get(i).getNotifId());
			list.add(map);
		}
	}

	// 设置适配器（初始化）
	public static void getInitSimpleAdapter(List<Map<String, String>> list,
			Context context) {
		// Maps "c1" and "c2" onto the two text views of the row layout; the "id" key stays in each
		// map only for lookup by position.
		simpleAdapter = new SimpleAdapter(context, list,
				R.layout.black_list_2col2, new String[] { "c1", "c2" },
				new int[] { R.id.c1, R.id.c2 });
	}

	// 设置footview（根据当前页数查询总条数来判定是否添加‘加载更多’）（list中存放的是所有的信息）
	public static void setListViewFootView(List<Map<String, String>> list,
			int size, int size2, ListView listView, View more, View nomore) {
		// Both footers are removed first so repeated calls never stack a second copy; only "more"
		// may be added back below.
		listView.removeFooterView(more);
		listView.removeFooterView(nomore);
		// Adds "more" when the row count has reached the product of size and size2. For example,
		// size 2 and size2 10 give 20, so 20 rows show the footer while 19 rows leave none.
		if (size * size2 <= list.size()) {
			// 增加listView的footerView
			listView.addFooterView(more);
		}
	}

	// 删除更多，和暂无信息
	public static void removeFootView(ListView listView, View more, View nomore) {
		listView.removeFooterView(more);
		listView.removeFooterView(nomore);
	}

	// 给列表赋值
	public static void setAdapter(ListView listView) {
		listView.setAdapter(simpleAdapter);
	}

	// 更新（刷新）
	public static void refreshAdapter() {
		simpleAdapter.notifyDataSetChanged();
	}

	// ----------------------------------------
	// 总方法：设置适配器、连接并显示列表
	// notify:新得到的消息条结果集
	// list：原数据集（可见的数据）
	// ----------------------------------------
	public static void showListView(List<Notify> notify,
			List<Map<String, String>> list, ListView listView, int size,
			int size2, View more, View nomore, Context context) {
		// Clearing first means the list ends up holding only the given notices, which replace
		// whatever the ListView showed before.
		list.clear();
		ClassNoticeUtil.getClassNoticeList(notify, list);// 重新赋值
		
		// 给列表列项目赋值
		getInitSimpleAdapter(list, context);

		// 判定是否添加更多
		
		setListViewFootView(list, size, size2, listView, more, nomore);

		// The footer step runs before setAdapter, which older Android releases require for
		// addFooterView to take effect.
		setAdapter(listView);
	}

	// ----------------------------------------
	// 总method:刷新列表
	// notify:新得到的消息条结果集
	// list：原数据集（可见的数据）
	// ----------------------------------------
	public static void refreshListView(List<Notify> notify,
			List<Map<String, String>> list, ListView listView, int size,
			int size2, View more, View nomore) {
		// 增加到list（最终显示的录）
		getClassNoticeList(notify, list);

		// 判定是否添加更多
		setListViewFootView(list, size, size2, listView, more, nomore);

		// 刷新列表
		refreshAdapter();
	}

	// -------------------------------
	// method：根据position获取班级通知ID
	// -------------------------------
	public static String getClassNoticeId(int position,
			List<Map<String, String>> list) {
		// position indexes the data list directly, so a position on the footer row (equal to
		// list.size()) throws IndexOutOfBoundsException.
		return list.get(position).get("id");
	}

	// -------------------------------
	// method：显示班级通知详情-----没有附件
	// -------------------------------
	public static void showClassNoticeContentNoAdjunct(Notify notifys,
			TextView tv_config_styleTitle, TextView tv_config_styleInfo,
			WebView tv_config_styleContent) {
		
		tv_config_styleTitle.setText(notifys.getNotifyTitle());
		tv_config_styleInfo.setText("发布通知人：" + notifys.getPublisher()
				+ "\n发 表 日 期：" + notifys.getNotifyTime());
		// The content is loaded as HTML with an empty base URL; String.valueOf turns a null
		// content into the text "null".
		tv_config_styleContent.loadDataWithBaseURL("",
				String.valueOf(notifys.getNotifyContent()), "text/html", "UTF-8", "");
	}

	// -------------------------------
	// method：显示班级通知详情-----有附件
	// -------------------------------
	public static void showClassNoticeContentHaveAdjunct(Notify notify,
			List<Adjunct> adjunctList, TextView tv_config_styleTitle,
			TextView tv_config_styleInfo, WebView tv_config_styleContent) {		
		String adj = "";
		// With two or more attachments, each name is numbered and followed by four non-breaking
		// spaces, e.g. "(1) <u>…</u>&nbsp;&nbsp;&nbsp;&nbsp;(2) <u>…</u>…". With exactly one, only
		// the underlined blue name is used. An empty list throws at get(0).
		if (adjunctList.size() > 1) {
			for (int i = 0; i < adjunctList.size(); i++) {
				adj += "("
						+ (i + 1)
						+ ") <u><font color='#0000ff'>"
						+ adjunctList.get(i).getAdjunctName()
						+ "</font></u>&nbsp;&nbsp;&nbsp;&nbsp;";
			}
		} else
			adj = "<u><font color='#0000ff'>" + adjunctList.get(0).getAdjunctName()
					+ "</font></u>";
		Log.e("NotifyTitle", notify.getNotifyTitle()+ "                   ***********");
		tv_config_styleTitle.setText(notify.getNotifyTitle());
		// Html.fromHtml renders the <br> breaks and the underlined blue attachment names as styled
		// text inside the TextView.
		tv_config_styleInfo.setText(Html.fromHtml("发布通知人\t:" + notify.getPublisher() + "<br>" +
				"发 表 日 期\t:" + notify.getNotifyTime() + "<br>" +
				"附\t\t   件\t:" + adj));
		if (notify != null && tv_config_styleContent != null) {
			tv_config_styleContent.loadDataWithBaseURL("",
					notify.getNotifyContent(), "text/html", "UTF-8", "");
		}
	}
}
