/*
 * Robolectric tests of the smart-education news screens, each starting as a parent logged in at
 * school type 0, with a 40×30 PNG served by the test server. The news helper registers a JSON
 * reply for the EasyApp/mobile/JSONRequest path when a request carries the given parameters. The
 * when helper builds those parameters from name-value pairs, and requested scans the recorded
 * requests afterwards. Replies are written with single quotes and turned into JSON by q. Screen
 * loads finish later than the clicks that start them, so each step polls with waitFor before it
 * asserts.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MenuAdapter;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.activity.CollectionListActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.RecommendListActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.SearchNewsActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.SingleRecommendNewsActivity;
import cn.net.prividor.android.home2school.home.schoolnews.adapter.SectionsPagerAdapter;
import cn.net.prividor.android.home2school.home.schoolnews.entity.MenuModel;
import cn.net.prividor.android.home2school.home.schoolnews.entity.NewsModel;
import cn.net.prividor.android.home2school.home.schoolnews.entity.SingleNewsModel;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Smart-education news: tabs of articles, one article, collect, search, collections. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {

	private static final String IMG = "http://127.0.0.1:18080/img/a.png";

	/**
	 * Holds the PNG and the data file; JUnit creates it before each test and deletes it after.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void parentLoggedIn() throws Exception {
		saveSchool("0");
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U0002").putInt("role", 3).putInt("isLogin", 1).commit();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("SchoolType", "初中").commit();
		// the article pictures are files the stand-in serves
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		// 40 pixels wide, the width the article test waits for on the loaded picture.
		ImageIO.write(image, "png", new File(folder.getRoot(), "a.png"));
		File data = folder.newFile("data.json");
		// Maps the img/a.png path to a reply naming a.png, the file written next to data.json.
		Files.write(data.toPath(), q("{'img/a.png':[{'reply':{'file':'a.png'}}]}").getBytes("UTF-8"));
		server.load(data);
	}

	/**
	 * Replaces every single quote, so these JSON literals cannot hold an apostrophe inside a
	 * value.
	 */
	private static String q(String s) {
		return s.replace('\'', '"');
	}

	/**
	 * Builds an articles reply for ids prefix+from up to prefix+(from+count-1). The day is 2
	 * followed by i mod 10, so article 3 is dated 2024-05-23 and article 10 wraps to 2024-05-20;
	 * only article 1 is marked collected. For example, articles(10, 1, "A") gives the single
	 * article A10, 文章10. The result still uses single quotes until news or q converts it.
	 */
	private static String articles(int from, int count, String prefix) {
		StringBuilder sb = new StringBuilder("{'articles':[");
		for (int i = from; i < from + count; i++) {
			sb.append(i > from ? "," : "").append("{'id':'" + prefix + i + "','title':'文章" + i
					+ "','imgUrl':'" + IMG + "','createTime':'2024-05-2" + (i % 10)
					+ " 08:00:00','isCollect':'" + (i == 1 ? "1" : "0") + "'}");
		}
		return sb.append("]}").toString();
	}

	/**
	 * Every news reply goes to the same path, and requests are told apart only by the parameters
	 * in when.
	 */
	private void news(Map<String, String> when, String reply) {
		server.put("EasyApp/mobile/JSONRequest", when, q(reply));
	}

	/**
	 * Takes alternating names and values, so an odd count throws on the last name.
	 */
	private static Map<String, String> when(String... kv) {
		Map<String, String> m = new java.util.LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * True when one recorded request has every given parameter equal. A missing parameter never
	 * matches, because equals is called on the expected value.
	 */
	private boolean requested(String... kv) {
		for (RecordedRequest r : server.requests()) {
			boolean all = true;
			for (int i = 0; i < kv.length; i += 2) {
				all &= kv[i + 1].equals(r.params.get(kv[i]));
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pager children are not in page order, so the page is found by its left edge: page 1 of a
	 * 480-wide pager sits at 480. Returns null until that page is laid out, which lets waitFor
	 * keep polling.
	 */
	private static ListView tabList(RecommendListActivity a, int page) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(android.R.id.list);
			if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
				return list;
			}
		}
		return null;
	}

	/**
	 * Builds a fresh row with getView rather than reading on-screen children, so rows outside the
	 * visible area can be read too.
	 */
	private static String rowText(ListView list, int row, int id) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOpensTabsOfArticlesTenAPageWithPictures() throws Exception {
		// Two categories for graduation 2, giving the two tab buttons.
		news(when("req", "cl", "graduation", "2"), "{'contents':[{'id':'K1','name':'教育动态','graduation':'2'},"
				+ "{'id':'K2','name':'家庭教育','graduation':'2'}]}");
		// K1's first page is full at ten, and start 10 gives one more.
		news(when("req", "al", "key", "K1", "start", "0"), articles(0, 10, "A"));
		news(when("req", "al", "key", "K1", "start", "10"), articles(10, 1, "A"));
		news(when("req", "al", "key", "K2", "start", "0"), articles(0, 1, "B"));

		MainMenuActivity menu = launch(MainMenuActivity.class, new Intent());
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		MenuAdapter items = (MenuAdapter) grid.getAdapter();
		int pos = 0;
		// Walks the grid adapter to the 慧教育 item; it must be present or getItem runs past the end.
		while (!"慧教育".equals(items.getItem(pos).getText())) {
			pos++;
		}
		grid.performItemClick(null, pos, 0);
		Intent opened = nextStarted();
		assertEquals("2", opened.getStringExtra("graduation"));
		// The click only records the intent, so the test launches the news screen with it.
		final RecommendListActivity a = launch(RecommendListActivity.class, opened);

		// The tab buttons are the children of the scroll view's single LinearLayout.
		final LinearLayout tabs = (LinearLayout) ((HorizontalScrollView) a.findViewById(R.id.gridview)).getChildAt(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getChildCount() == 2;
			}
		});
		assertEquals("家庭教育", ((Button) tabs.getChildAt(1)).getText().toString());
		final ListView list = waitFor(new Callable<ListView>() {
			public ListView call() {
				ListView l = tabList(a, 0);
				return l != null && l.getAdapter() != null ? l : null;
			}
		});
		assertEquals(10 + 1, list.getCount()); // ten articles and the load-more footer
		assertEquals("文章0", rowText(list, 0, R.id.text1));
		assertEquals("2024-05-20", rowText(list, 0, R.id.text2));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.imagetwo).getVisibility());
		// The picture request reaches the server after the list is shown, so its path is awaited
		// among the recorded requests.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests().toString().contains("/img/a.png");
			}
		});

		// scrolled to the footer: the next ten from 10
		AbsListView.OnScrollListener more = (AbsListView.OnScrollListener) ((SectionsPagerAdapter) ((ViewPager) a
				.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
		// First row 1 plus 10 visible equals the 11 total, so the footer is in view. Going idle
		// then asks for start 10, whose one article makes 11 rows plus the footer, 12.
		more.onScroll(list, 1, 10, 11);
		more.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 11 + 1;
			}
		});
		assertEquals("文章10", rowText(list, 10, R.id.text1));

		// the second tab loads its own articles
		tabs.getChildAt(1).performClick();
		// Clicking the second tab brings its page in, and its list is found by left edge.
		ListView second = waitFor(new Callable<ListView>() {
			public ListView call() {
				ListView l = tabList(a, 1);
				return l != null && l.getAdapter() != null ? l : null;
			}
		});
		assertEquals("文章0", rowText(second, 0, R.id.text1));
		// The article-list request carries the login's id, a page size of 10 and the intent's
		// graduation.
		assertTrue(requested("req", "al", "key", "K2", "userId", "U0002", "size", "10", "graduation", "2"));

		// an article opens with the extras the detail reads
		list.performItemClick(list.getChildAt(3), 3, 0);
		Intent article = nextStarted();
		assertEquals(SingleRecommendNewsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("A3", article.getStringExtra("aid"));
		assertEquals("1", article.getStringExtra("collectionflag"));
		assertEquals(3, article.getIntExtra("position", -1));
	}

	/**
	 * Gives the detail screen the same three extras the list click produced in the first test.
	 */
	private static Intent articleFromList(String aid, int position) {
		// as the tab list's row click puts them
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SingleRecommendNewsActivity.class);
		in.putExtra("aid", aid);
		in.putExtra("collectionflag", "1");
		in.putExtra("position", position);
		return in;
	}

	@Test
	public void articleShowsItsTextPictureLinkVideoAndAudio() throws Exception {
		// One content item of each type (txt, img, url, video and audio), so the list has five
		// rows.
		news(when("req", "a", "key", "A3"), "{'title':'春季开学','createTime':'2024-05-23 08:00:00','articleContent':["
				+ "{'type':'txt','value':' 新学期开始了。 '},{'type':'img','value':'" + IMG + "','descn':'校门'},"
				+ "{'type':'url','value':'http://example.org/a','descn':'原文'},"
				+ "{'type':'video','value':'http://127.0.0.1:18080/v.mp4','frame':'" + IMG + "','descn':'视频'},"
				+ "{'type':'audio','value':'http://127.0.0.1:18080/a.mp3','descn':'音频'}]}");
		// Not collected, the state the detail screen asks for when it starts.
		news(when("req", "ct", "key", "isCollected"), "false");

		final SingleRecommendNewsActivity a = launch(SingleRecommendNewsActivity.class, articleFromList("A3", 3));
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals("春季开学", ((TextView) a.findViewById(R.id.singletitle)).getText().toString());
		assertEquals("慧教育", ((TextView) a.findViewById(R.id.tv_left)).getText().toString());
		assertEquals(5, list.getCount());
		assertEquals("　　新学期开始了。", rowText(list, 0, R.id.text));
		// The picture row shows its descn, the link row its URL rather than its descn, and the
		// audio row its descn.
		assertEquals("校门", rowText(list, 1, R.id.imgtextid));
		assertEquals("http://example.org/a", rowText(list, 2, R.id.textone));
		assertEquals("音频", rowText(list, 4, R.id.addiotextone));
		// The picture arrives later; a width of 40 shows it is the PNG from the server.
		final ImageView picture = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.image);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 40;
			}
		});

		// on wifi the video plays at once; audio plays the same way
		list.performItemClick(null, 3, 0);
		// The video starts a screen whose data is the video URL.
		assertEquals("http://127.0.0.1:18080/v.mp4", nextStarted().getDataString());
		list.performItemClick(null, 4, 0);
		Intent audio = nextStarted();
		assertEquals(Intent.ACTION_VIEW, audio.getAction());
		assertEquals("http://127.0.0.1:18080/a.mp3", audio.getDataString());
	}

	@Test
	public void collectAndUncollectAnArticle() throws Exception {
		// No content, since this test only exercises the collect button.
		news(when("req", "a", "key", "A3"), "{'title':'春季开学','createTime':'2024-05-23','articleContent':[]}");
		// Each ct reply is matched on its key, the article and, for changes, the visitor.
		news(when("req", "ct", "key", "isCollected", "articleId", "A3"), "false");
		news(when("req", "ct", "key", "collectedOrSave", "articleId", "A3", "visitorId", "U0002"), "{'success':true}");
		news(when("req", "ct", "key", "remove", "articleId", "A3", "visitorId", "U0002"), "{'success':true}");

		final SingleRecommendNewsActivity a = launch(SingleRecommendNewsActivity.class, articleFromList("A3", 3));
		// Waits for the collected check and the content, so the first click starts from the
		// not-collected state.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requested("key", "isCollected") && ((ListView) a.findViewById(R.id.listview)).getAdapter() != null;
			}
		});
		// The first click collects A3, as isCollected said false; the second click, below, removes
		// it.
		a.findViewById(R.id.btn_home).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		a.findViewById(R.id.btn_home).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已取消收藏".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// back to the list with the state it shows
		a.findViewById(R.id.tv_left).performClick();
		// Leaving sets RESULT_OK with iscollect -1 after the uncollect, and the position 3 taken
		// from the extra.
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(-1, result.getIntExtra("iscollect", 0));
		assertEquals(3, result.getIntExtra("position", 0));
	}

	/** Opens the news screen and its bottom popup, as the top-right picture does. */
	private View popup() throws Exception {
		// Only req is matched, so any category or article-list request gets these replies.
		news(when("req", "cl"), "{'contents':[{'id':'K1','name':'教育动态','graduation':'2'}]}");
		news(when("req", "al"), articles(0, 1, "A"));
		Intent in = new Intent(app, RecommendListActivity.class);
		in.putExtra("graduation", "2");
		// The top-right picture opens a popup window, whose content view is returned.
		launch(RecommendListActivity.class, in).findViewById(R.id.image).performClick();
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	@Test
	public void searchFindsArticlesAndOpensOne() throws Exception {
		// Search matches key 开学, start 0, size 10 and graduation 2, and returns S5 and S6.
		news(when("req", "s", "key", "开学", "start", "0", "size", "10", "graduation", "2"), articles(5, 2, "S"));
		// The popup's btn_save button opens the search screen.
		popup().findViewById(R.id.btn_save).performClick();
		SearchNewsActivity a = launch(SearchNewsActivity.class, nextStarted());
		((EditText) a.findViewById(android.R.id.edit)).setText("开学");
		a.findViewById(R.id.buttonone).performClick();
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two results plus the footer.
				return list.getAdapter() != null && list.getCount() == 2 + 1;
			}
		});
		assertEquals("文章6", rowText(list, 1, R.id.text1));

		list.performItemClick(null, 1, 0);
		Intent article = nextStarted();
		assertEquals("S6", article.getStringExtra("aid"));
		// A search result opens with collectionflag 4, where the tab list passes 1.
		assertEquals("4", article.getStringExtra("collectionflag"));
	}

	@Test
	public void collectionListRemovesOneByLongPressAndThenAll() throws Exception {
		// C1 has an empty imgUrl and C2 has the picture.
		news(when("req", "ct", "key", "cl", "visitorId", "U0002", "start", "0", "size", "10"),
				"{'articles':[{'id':'C1','title':'收藏一','imgUrl':'','createTime':'2024-05-01 09:00:00'},"
						+ "{'id':'C2','title':'收藏二','imgUrl':'" + IMG + "','createTime':'2024-05-02 09:00:00'}]}");
		news(when("req", "ct", "key", "remove", "articleId", "C1"), "{'success':true}");
		news(when("req", "ct", "key", "removeAll", "visitorId", "U0002"), "{'success':true}");
		// btn_collect opens the collection list.
		popup().findViewById(R.id.btn_collect).performClick();
		CollectionListActivity a = launch(CollectionListActivity.class, nextStarted());
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals("收藏二", rowText(list, 1, R.id.text1));
		assertEquals("2024-05-02", rowText(list, 1, R.id.text2));
		// a short first page drops the load-more footer when the list scrolls
		((AbsListView.OnScrollListener) a).onScroll(list, 0, 3, 3);
		// The footer is gone, leaving only the two articles.
		assertEquals(2, list.getCount());

		// Long-pressing C1 asks for confirmation, and the positive button sends its remove
		// request.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已删除该收藏".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Only C2 remains, now at row 0.
		assertEquals(1, list.getCount());
		assertEquals("收藏二", rowText(list, 0, R.id.text1));

		// RoboMenu lets the test inflate the options menu and pick action_settings, which sends
		// removeAll.
		RoboMenu options = new RoboMenu(a);
		a.onCreateOptionsMenu(options);
		a.onOptionsItemSelected(options.findItem(R.id.action_settings));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已删除所有收藏".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, list.getCount());
	}

	@Test
	public void jsonUtilsReadsTheRepliesIntoTheEntities() {
		// unknown fields are skipped, numbers read as text
		Map<String, ArrayList<MenuModel>> menu = JsonUtils.json2GenericObject(
				q("{'contents':[{'id':7,'name':'教育动态','graduation':'1','sort':3}]}"),
				new TypeReference<Map<String, ArrayList<MenuModel>>>() {
				});
		// The numeric id 7 is read as the text 7.
		assertEquals("7", menu.get("contents").get(0).getId());
		assertEquals("1", menu.get("contents").get(0).getGraduation());
		Map<String, ArrayList<NewsModel>> list = JsonUtils.json2GenericObject(q(articles(1, 1, "A")),
				new TypeReference<Map<String, ArrayList<NewsModel>>>() {
				});
		// Article 1 is the one that articles marks as collected.
		assertEquals("1", list.get("articles").get(0).getIsCollect());
		assertEquals(IMG, list.get("articles").get(0).getImgUrl());
		SingleNewsModel one = JsonUtils.json2GenericObject(
				q("{'title':'T','createTime':'2024-05-01','hits':9,'articleContent':[{'type':'video','value':'v','frame':'f','descn':'d'}]}"),
				new TypeReference<SingleNewsModel>() {
				});
		// Video items keep their frame picture URL.
		assertEquals("f", one.getArticleContent().get(0).getFrame());
		// the server's "error" and a broken reply give null, which the screens report
		assertNull(JsonUtils.json2GenericObject("error", new TypeReference<SingleNewsModel>() {
		}));
		// Text that is not JSON also gives null rather than an exception.
		assertNull(JsonUtils.json2GenericObject("<html>", new TypeReference<SingleNewsModel>() {
		}));
	}
}
