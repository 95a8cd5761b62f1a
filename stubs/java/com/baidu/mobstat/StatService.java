/*
 * Stand-in for the Baidu mobile statistics SDK's StatService: no statistics server, it only keeps
 * the page starts, page ends and events it is given in static lists a test can read.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 百度统计：记录页面开始、结束及自定义事件
 */
public class StatService {

	/** One custom event: its id, label and count. */
	public static class Event {
		public final String eventId;
		public final String label;
		public final int acc;

		public Event(String eventId, String label, int acc) {
			this.eventId = eventId;
			this.label = label;
			this.acc = acc;
		}

		@Override
		public String toString() {
			return eventId + "=" + label + "x" + acc;
		}
	}

	public static final List<String> pageStarts = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> pageEnds = Collections.synchronizedList(new ArrayList<String>());
	public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

	public static void onPageStart(Context context, String pageName) {
		pageStarts.add(pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		pageEnds.add(pageName);
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
		events.add(new Event(eventId, label, acc));
	}

	/** For tests: forgets everything kept so far. */
	public static void reset() {
		pageStarts.clear();
		pageEnds.clear();
		events.clear();
	}
}
