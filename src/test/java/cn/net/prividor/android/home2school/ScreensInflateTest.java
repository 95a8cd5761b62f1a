/*
 * Starts every activity the manifest declares with one shared intent that holds every extra the
 * screens' callers put, and fails listing each one that throws or has no content view. Each build
 * runs the full Robolectric setup, so a screen fails here if it crashes in any of its setup
 * callbacks or on a missing or mistyped extra. Errors are collected per activity, so one broken
 * screen does not hide the others.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import cn.net.prividor.android.home2school.entity.Card;
import cn.net.prividor.android.home2school.entity.Homework;
import cn.net.prividor.android.home2school.entity.Notify;
import cn.net.prividor.android.home2school.entity.PayTypeModel;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.entity.XXGetDFType;
import cn.net.prividor.android.home2school.home.card.entity.CardEntity;
import cn.net.prividor.android.home2school.parser.WeekNo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest extends AppTestSupport {

	/** The extras the screens' callers put, one of each, as the menu and the lists hand them on. */
	private static Intent callersExtras() {
		// A single term is reused for terms, achieveTerms and CommentTerms, so every screen that
		// lists terms gets one with id T1.
		Term term = new Term();
		term.setTermId("T1");
		term.setTermName("2026学年上学期");
		ArrayList<Term> terms = new ArrayList<Term>(Arrays.asList(term));
		WeekNo week = new WeekNo();
		week.setWeekNo("1");
		CardEntity card = new CardEntity();
		card.setCardTime("2026-12-01");
		return new Intent().putExtra("terms", terms).putExtra("achieveTerms", terms)
				.putExtra("CommentTerms", terms).putExtra("termID", "T1").putExtra("term", "T1")
				.putExtra("termName", term.getTermName()).putExtra("monthID", "12")
				.putExtra("classNoticeList", new ArrayList<Notify>())
				.putExtra("homeworkList", new ArrayList<Homework>())
				.putExtra("cardInfo", new ArrayList<Card>()).putExtra("card", card)
				.putExtra("weekList", new ArrayList<WeekNo>(Arrays.asList(week)))
				.putExtra("scoreIns", new ArrayList<XXGetDFType>())
				.putExtra("paytype", new PayTypeModel()).putExtra("nameAndTime", "张三,2026-12-16")
				.putExtra("picpath", "help").putExtra("graduation", "1").putExtra("aid", "1")
				.putExtra("position", 0).putExtra("collectionflag", "0");
	}

	@Test
	public void everyScreenInTheManifestShowsItsLayout() throws Exception {
		saveSchool("0");
		ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			try {
				// The class names come from the manifest, which declares only activities, so the
				// unchecked cast is what lets Robolectric build each one.
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
				// setup runs create, start, postCreate, resume and visible, so failures anywhere
				// in those callbacks are caught.
				Activity a = Robolectric.buildActivity(type, callersExtras()).setup().get();
				if (a.getWindow().getDecorView().findViewById(android.R.id.content) == null) {
					failed.add(info.name + ": no content");
				}
			} catch (Throwable e) {
				failed.add(info.name + ": " + e);
			}
		}
		// The failure message lists every broken screen with its error on its own line.
		assertTrue(String.join("\n", failed), failed.isEmpty());
	}
}
