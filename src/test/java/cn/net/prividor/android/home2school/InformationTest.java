/*
 * Exercises the school-information screens in the school variant (type "0") and the area variant
 * (type "10") against canned replies. It covers the kinds list, pages of 20 items, and the content
 * screen with one attachment look-up per attachment id, and it also calls the two JSON parsers
 * directly. data loads each test's replies, rows builds a page, and the three-argument sent finds
 * a request by method and parameter value. Every list count is one above the number of rows,
 * because the list also counts a footer row.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuInformationContentActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuInformationListActivity;
import cn.net.prividor.android.home2school.entity.News;
import cn.net.prividor.android.home2school.entity.NewsContent;
import cn.net.prividor.android.home2school.home.InformationListActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.parser.GetNewAndNotifyListParser;
import cn.net.prividor.android.home2school.parser.GetNewsAndNotifyModelParser;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** School information: the list of a kind, 20 a page, and one item, in both variants. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest extends AppTestSupport {

	@Before
	public void loggedIn() {
		// isLogin 1 with role 2 and user U0001; the area list must pass this AdminID as userID.
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U0001").putInt("role", 2).putInt("isLogin", 1).commit();
	}

	/**
	 * Lets the JSON be written with single quotes by swapping every ' for ", so the text itself
	 * must never contain an apostrophe.
	 */
	private static String q(String s) {
		return s.replace('\'', '"');
	}

	/**
	 * Only the first-page request for kind K1 with PageSize 20 gets firstPage rows. Any K1 request
	 * with pageIndex 2 gets the single row N21. The detail for N2 lists the attachments F1 and F2.
	 */
	private void data(int firstPage) throws Exception {
		server.load(q("{'GetNewsKindAllType':[{'reply':{'NewDataSet':{'ds':[{'NewsKindID':'K1','NewsKindName':'学校新闻'},"
				+ "{'NewsKindID':'K2','NewsKindName':'通知公告'}]}}}],"
				+ "'GetNewAndNotifyList':[{'when':{'newsKindID':'K1','pageIndex':'1','PageSize':'20'},'reply':" + rows(1, firstPage) + "},"
				+ "{'when':{'newsKindID':'K1','pageIndex':'2'},'reply':" + rows(21, 1) + "}],"
				+ "'GetNewsAndNotifyModel':[{'when':{'newsId':'N2'},'reply':{'NewDataSet':{'ds':{'NewsTitle':'运动会通知',"
				+ "'NewsContent':'<p>周五举行运动会</p>','TeacherName':'王老师','PublishTime':'2024-05-02',"
				+ "'NewsKindName':'学校新闻','AdjunctID':'F1,F2'}}}}]}"));
	}

	/**
	 * Rows from N{from} onward, where the last digit of PublishTime is i % 10. For example,
	 * rows(21, 1) gives N21 with digit 1, and rows(1, 2) gives N1 and N2 with digits 1 and 2.
	 */
	private static String rows(int from, int count) {
		StringBuilder sb = new StringBuilder("{'NewDataSet':{'ds':[");
		for (int i = from; i < from + count; i++) {
			sb.append(i > from ? "," : "").append("{'NewsID':'N" + i + "','NewsTitle':'信息" + i
					+ "','PublishTime':'2024-05-0" + (i % 10) + "'}");
		}
		return sb.append("]}}").toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Exact-name match with a parameter value, unlike the inherited one-argument sent, which also
	 * accepts names ending in "/name".
	 */
	private boolean sent(String method, String param, String value) {
		for (RecordedRequest r : server.requests()) {
			if (r.name.equals(method) && value.equals(r.params.get(param))) {
				return true;
			}
		}
		return false;
	}

	/** Scrolls the list to its footer and lets it go, as a finger would. */
	private static void scrollToEnd(ListView list) {
		// The list's context is the activity itself, which is cast to the scroll listener. If the
		// activity ever stops implementing it, this cast throws.
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) list.getContext();
		// First visible 1, visible count total minus one, total the full count, so the last row
		// counts as shown. For 21 rows, this is onScroll(list, 1, 20, 21).
		l.onScroll(list, 1, list.getCount() - 1, list.getCount());
		// Going idle at the end is what triggers the page-2 request.
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void schoolListPagesByTwentyAndOpensTheDetail() throws Exception {
		saveSchool("0");
		data(20);
		final InformationListActivity a = launch(InformationListActivity.class, new Intent());
		final ListView list = (ListView) a.findViewById(R.id.content_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getCount() == 20 + 1;
			}
		});
		assertEquals("信息1", text(list.getAdapter().getView(0, null, list), R.id.c1));
		assertEquals("2024-05-01", text(list.getAdapter().getView(0, null, list), R.id.c2));

		// Page 2 adds one item, so the count goes from 20 + 1 to 21 + 1, with N21 at index 20.
		scrollToEnd(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 21 + 1;
			}
		});
		assertEquals("信息21", text(list.getAdapter().getView(20, null, list), R.id.c1));

		// Position 1 is the second item, N2. The school list also opens the area content screen
		// and passes the id as the Information extra.
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(ChengYuInformationContentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("N2", detail.getStringExtra("Information"));
		showsDetail(detail);
	}

	@Test
	public void areaListShowsTheKindAndOpensTheDetail() throws Exception {
		saveSchool("10");
		data(3);
		ChengYuInformationListActivity a = launch(ChengYuInformationListActivity.class, new Intent());
		final ListView list = (ListView) a.findViewById(R.id.content_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getCount() == 3 + 1;
			}
		});
		assertEquals("信息2", text(list.getAdapter().getView(1, null, list), R.id.c1));
		// The area list sends the logged-in AdminID as userID when it asks for a page.
		assertTrue(sent("GetNewAndNotifyList", "userID", "U0001"));

		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals("N2", detail.getStringExtra("Information"));
		showsDetail(detail);
	}

	@Test
	public void areaDetailOfAPushedItemIsAskedOnceByItsId() throws Exception {
		saveSchool("10");
		data(3);
		// A pushed item arrives with channelId and newID instead of Information. The detail must
		// still be asked for exactly once, by that id.
		showsDetail(new Intent().putExtra("channelId", "7").putExtra("newID", "N2"));
		List<RecordedRequest> asked = sent("GetNewsAndNotifyModel");
		assertEquals(1, asked.size());
		assertEquals("N2", asked.get(0).params.get("newsId"));
	}

	private void showsDetail(Intent detail) throws Exception {
		final ChengYuInformationContentActivity c = launch(ChengYuInformationContentActivity.class, detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "运动会通知".equals(text(c.getWindow().getDecorView(), R.id.information_content_title));
			}
		});
		// The sender field joins teacher, publish time and kind on three labelled lines.
		assertEquals("发件人：王老师\n发送日期：2024-05-02\n信息类型：学校新闻",
				text(c.getWindow().getDecorView(), R.id.information_content_sender));
		// one look-up per attachment
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// AdjunctID "F1,F2" is split on the comma, and each id is looked up separately.
				return sent("GetAdjunctUrl", "adjunctId", "F1") && sent("GetAdjunctUrl", "adjunctId", "F2");
			}
		});
	}

	@Test
	public void parsersReadOneOrManyRecordsAndNullWhenEmpty() {
		GetNewAndNotifyListParser list = new GetNewAndNotifyListParser();
		@SuppressWarnings("unchecked")
		List<News> many = (List<News>) list.parse(q(rows(1, 2)));
		assertEquals("N2", many.get(1).getNewsId());
		@SuppressWarnings("unchecked")
		List<News> one = (List<News>) list.parse(q("{'NEWDATASET':0,'NewDataSet':{'ds':{'NEWSID':'N9','NEWSTITLE':'T','PUBLISHTIME':'D'}}}"));
		assertEquals("T", one.get(0).getNewsTitle());
		// An empty string and a NewDataSet without ds both give null rather than an empty list.
		assertNull(list.parse(""));
		assertNull(list.parse(q("{'NewDataSet':{}}")));

		// Without AdjunctID, getAdjunctId returns the four-letter string "null", not a null
		// reference.
		NewsContent c = (NewsContent) new GetNewsAndNotifyModelParser().parse(
				q("{'NewDataSet':{'ds':{'NEWSTITLE':'T','NEWSCONTENT':'<b>x</b>','TRUENAME':'李','PUBLISHTIME':'D','NEWSKINDNAME':'K'}}}"));
		assertEquals("<b>x</b>", c.getNewsContent());
		assertEquals("李", c.getTeacherName());
		assertEquals("null", c.getAdjunctId()); // no attachment
		assertNull(new GetNewsAndNotifyModelParser().parse(""));
	}
}
