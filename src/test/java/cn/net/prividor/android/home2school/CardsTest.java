/*
 * Drives a logged-in parent's evaluation-card flow through Robolectric, from the main menu's 评价卡
 * item to the card list, a card's detail and the send screen. Each test loads canned replies into
 * the stub server and launches a screen from the intent the screen before it started. It then
 * waits for the background replies before checking views and the recorded requests. logIn runs
 * after the superclass set-up because it needs app, and the menu and card screens read the product
 * list and the loginStatus and userInfo preferences it writes. saveSchool picks the variant: type
 * "0" leads to the school screens and "10" to the area ones.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.card.main.ChengYuCardMainActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MenuAdapter;
import cn.net.prividor.android.home2school.entity.Card;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.StudentSendCardActivity;
import cn.net.prividor.android.home2school.home.card.main.CardDetailActivity;
import cn.net.prividor.android.home2school.home.card.main.CardMainActivity;
import cn.net.prividor.android.home2school.utils.Pull;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsTest extends AppTestSupport {

	/**
	 * Reply for GetCardInfoBy with two items, the second filled in by String.format so a test can
	 * make it overlong. The send screen turns each item into one checkbox row.
	 */
	private static final String CARD_ITEMS = "{\"NewDataSet\":{\"ds\":[{\"infoid\":\"1\",\"infocontent\":\"尊敬长辈\"},"
			+ "{\"infoid\":\"2\",\"infocontent\":\"%s\"}]}}";
	/**
	 * Three cards over two days: C1 and C3 share the later day and C2 is on the day before. The
	 * list therefore shows two groups, and the later day comes first with two children.
	 */
	private static final String CARD_LIST = "{\"NewDataSet\":{\"ds\":["
			+ "{\"cardId\":\"C1\",\"cardName\":\"孝敬卡\",\"cardTime\":\"2026-06-02 08:00:00\",\"cardFlag\":\"1\"},"
			+ "{\"cardId\":\"C2\",\"cardName\":\"孝敬卡\",\"cardTime\":\"2026-06-01 09:00:00\",\"cardFlag\":\"1\"},"
			+ "{\"cardId\":\"C3\",\"cardName\":\"孝敬卡\",\"cardTime\":\"2026-06-02 10:00:00\",\"cardFlag\":\"1\"}]}}";

	/** A parent logged in, after the launcher has read the product file as it does on start. */
	@Before
	public void logIn() throws Exception {
		// Pull.product is static and lives on between tests, so it is cleared before the product
		// file is read again, keeping one test's state out of the next.
		Pull.product = null;
		ChengYuCheckUpgrade.list = Pull.getInstantiated().getData(Pull.getInstantiated().getAssestsXml(app));
		// AdminID U0002 is the userid that the parentCardList and SaveSendCard rules below
		// require, so those rules only answer for this login.
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U0002").putInt("role", 3).commit();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("TrueName", "张小明家长").commit();
	}

	@Test
	public void menuOpensCardListGroupedByDateAndTabs() throws Exception {
		saveSchool("0");
		// The list intent carries nameAndTime, which joins the GetUserTrueName reply and the
		// GetSystemTime reply with a comma, and cardInfo, which holds one Card per GetCardInfoBy
		// item.
		Intent list = openCardsFromMenu("主动做家务");
		assertEquals(CardMainActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("张小明,2026-06-01 10:00:00", list.getStringExtra("nameAndTime"));
		assertEquals(2, ((List<?>) list.getSerializableExtra("cardInfo")).size());

		// Two rules split by typesid. Typesid 0 for U0002 returns the three cards. Typesid 1
		// returns one card as a bare object rather than an array, so the list must also accept a
		// single record.
		server.load("{\"parentCardList\":[{\"when\":{\"typesid\":\"0\",\"userid\":\"U0002\"},\"reply\":" + CARD_LIST
				+ "},{\"when\":{\"typesid\":\"1\"},\"reply\":{\"NewDataSet\":{\"ds\":" + "{\"cardId\":\"C4\","
				+ "\"cardName\":\"孝敬卡\",\"cardTime\":\"2026-05-01 08:00:00\",\"cardFlag\":\"1\"}}}}]}");
		CardMainActivity cards = launch(CardMainActivity.class, list);
		final ExpandableListView groups = (ExpandableListView) cards.findViewById(R.id.expandableListView);
		// waitFor keeps idling the main looper until the list reply has set an adapter, because
		// the request runs off the main thread.
		waitFor(() -> groups.getExpandableListAdapter() != null);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		// Group titles are the date part of cardTime, and the later day heads the list.
		assertEquals("2026-06-02", groups.getExpandableListAdapter().getGroup(0));
		assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("20", lastSent("parentCardList").params.get("PageSize"));
		assertEquals("已发卡", ((TextView) cards.findViewById(R.id.btn_2)).getText().toString());

		// The second tab asks again with typesid 1. Waiting for exactly one group proves that the
		// new reply replaced the old groups rather than adding to them.
		cards.findViewById(R.id.btn_2).performClick();
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("2026-05-01", groups.getExpandableListAdapter().getGroup(0));
		assertEquals("1", lastSent("parentCardList").params.get("typesid"));
	}

	@Test
	public void areaMenuOpensAreaCardList() throws Exception {
		saveSchool("10");
		// One rule with no when-clause answers every parentCardList request, whatever its
		// parameters.
		server.load("{\"parentCardList\":[{\"reply\":" + CARD_LIST + "}]}");
		Intent list = openCardsFromMenu("主动做家务");
		// With school type 10, the same menu item opens the area list screen instead of
		// CardMainActivity.
		assertEquals(ChengYuCardMainActivity.class.getName(), list.getComponent().getClassName());
		ChengYuCardMainActivity cards = launch(ChengYuCardMainActivity.class, list);
		final ExpandableListView groups = (ExpandableListView) cards.findViewById(R.id.expandableListView);
		waitFor(() -> groups.getExpandableListAdapter() != null);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void cardDetailShowsItsItems() throws Exception {
		saveSchool("0");
		server.load("{\"parentCardList\":[{\"reply\":" + CARD_LIST + "}],\"parentCardContent\":[{\"when\":"
				+ "{\"csid\":\"C2\"},\"reply\":{\"NewDataSet\":{\"ds\":{\"cardContent\":\"尊敬长辈|主动做家务\","
				+ "\"cardBackgroundStream\":\"\"}}}}]}");
		// Launched with a bare intent and no extras, so the list still loads using only the saved
		// login.
		CardMainActivity cards = launch(CardMainActivity.class, new Intent(app, CardMainActivity.class));
		final ExpandableListView groups = (ExpandableListView) cards.findViewById(R.id.expandableListView);
		waitFor(() -> groups.getExpandableListAdapter() != null);
		// 第二组（2026-06-01）的第一张卡：分组标题占第 0 位，第一组两张卡占 1、2，第二组标题占 3
		groups.performItemClick(null, 4, 0);
		// Clicking C2 opens the detail screen, which asks parentCardContent for csid C2. The
		// reply's content splits on the bar into two item rows, and the empty background stream
		// still leaves the card layout visible.
		Intent open = nextStarted();
		assertEquals(CardDetailActivity.class.getName(), open.getComponent().getClassName());
		CardDetailActivity detail = launch(CardDetailActivity.class, open);
		final ListView items = (ListView) detail.findViewById(R.id.listview_cardinfo);
		waitFor(() -> items.getAdapter() != null);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rlcard).getVisibility());
		assertEquals("发卡时间：2026-06-01", ((TextView) detail.findViewById(R.id.tv_card_date)).getText().toString());
		assertEquals("学生：张小明", ((TextView) detail.findViewById(R.id.tv_card_personname)).getText().toString());
	}

	@Test
	public void sendCardSendsCheckedItemsAndRefusesOverlongCard() throws Exception {
		saveSchool("0");
		// Making the second item 250 characters long means that, once both items are checked, the
		// card exceeds the 200-character limit however the items are joined.
		StringBuilder longItem = new StringBuilder();
		for (int i = 0; i < 250; i++) {
			longItem.append('好');
		}
		Intent list = openCardsFromMenu(longItem.toString());
		server.load("{\"parentCardList\":[{\"reply\":" + CARD_LIST + "}],"
				+ "\"SaveSendCard\":[{\"when\":{\"info\":\"尊敬长辈\",\"userID\":\"U0002\"},\"reply\":\"1\"}]}");
		CardMainActivity cards = launch(CardMainActivity.class, list);
		// The title bar's right button on the list opens the send screen.
		cards.findViewById(R.id.tv_right).performClick();
		Intent send = nextStarted();
		assertEquals(StudentSendCardActivity.class.getName(), send.getComponent().getClassName());
		StudentSendCardActivity screen = launch(StudentSendCardActivity.class, send);
		TableLayout table = (TableLayout) screen.findViewById(R.id.card_tlayout);
		assertEquals(2, table.getChildCount());
		CheckBox first = (CheckBox) ((TableRow) table.getChildAt(0)).getChildAt(0);
		CheckBox second = (CheckBox) ((TableRow) table.getChildAt(1)).getChildAt(0);
		assertEquals("尊敬长辈", first.getText().toString());

		// Pressing send with nothing checked only shows a toast.
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择卡内容", ShadowToast.getTextOfLatestToast());
		first.setChecked(true);
		second.setChecked(true);
		screen.findViewById(R.id.tv_right).performClick();
		assertEquals("每张卡片最多能发送200个汉字!", ShadowToast.getTextOfLatestToast());
		// Neither refusal may reach the server, so no SaveSendCard request is recorded.
		assertFalse(server.requests().toString().contains("SaveSendCard"));

		// With only the first item checked, the send matches the rule for info 尊敬长辈 and user
		// U0002. Its reply "1" yields the success toast, after which the menu is started again and
		// the send screen finishes.
		second.setChecked(false);
		screen.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "发卡成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("尊敬长辈", lastSent("SaveSendCard").params.get("info"));
		assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/** Taps 评价卡 on the main menu with the three replies the send screen needs; the list screen it opens. */
	private Intent openCardsFromMenu(String secondItem) throws Exception {
		// The three replies the flow needs: the child's name for userID U0002, the two card items,
		// and the server time that ends up in nameAndTime.
		server.load("{\"GetUserTrueName\":[{\"when\":{\"userID\":\"U0002\"},\"reply\":\"张小明\"}],"
				+ "\"GetCardInfoBy\":[{\"reply\":" + String.format(CARD_ITEMS, secondItem) + "}],"
				+ "\"GetSystemTime\":[{\"reply\":\"2026-06-01 10:00:00\"}]}");
		MainMenuActivity menu = launch(MainMenuActivity.class, new Intent(app, MainMenuActivity.class));
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		MenuAdapter items = (MenuAdapter) grid.getAdapter();
		// The loop keeps the last match. If no item reads 评价卡, position stays -1 and the click
		// below has no valid target.
		int position = -1;
		for (int i = 0; i < items.getCount(); i++) {
			if ("评价卡".equals(items.getItem(i).getText())) {
				position = i;
			}
		}
		grid.performItemClick(null, position, 0);
		Intent list = nextStarted();
		// The menu finishes itself once it has opened the card list.
		assertTrue(menu.isFinishing());
		assertEquals(Card.class, ((List<?>) list.getSerializableExtra("cardInfo")).get(0).getClass());
		return list;
	}

}
