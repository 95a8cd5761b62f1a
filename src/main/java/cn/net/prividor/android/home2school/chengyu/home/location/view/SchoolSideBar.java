package cn.net.prividor.android.home2school.chengyu.home.location.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A-Z 索引条。Touching or dragging over a letter shows it in the center text view and scrolls the
 * list to the first row of that letter, asked from the list adapter as a SectionIndexer with the
 * letter's char code as the section. Letters with no row (-1) leave the list where it is.
 * Releasing hides the center text again.
 */
public class SchoolSideBar extends View {

	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private ListView listView;
	private TextView textView;
	/** Height used to map a touch to a letter; the activity passes the bar height after layout. */
	private int viewHeight;
	private Paint paint;

	public SchoolSideBar(Context context) {
		super(context);
		init();
	}

	public SchoolSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SchoolSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setColor(Color.parseColor("#FF565656"));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The list to scroll. Its adapter must implement SectionIndexer, as CheckAdapter does.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * @param textView 屏幕中间显示所选字母的提示
	 * @param height 索引条的高度
	 */
	public void setTextView(TextView textView, int height) {
		this.textView = textView;
		this.viewHeight = height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int height = viewHeight > 0 ? viewHeight : getHeight();
		if (height <= 0) {
			return true;
		}
		// For example, with 26 letters on a 520 px bar, y = 45 picks letter index 2, 'C'.
		int index = (int) (event.getY() / ((float) height / LETTERS.length));
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			char letter = LETTERS[index];
			if (textView != null) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(String.valueOf(letter));
			}
			scrollTo(letter);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void scrollTo(char letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) adapter).getPositionForSection(letter);
			if (position != -1) {
				listView.setSelection(position + listView.getHeaderViewsCount());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		if (height <= 0) {
			return;
		}
		float letterHeight = (float) height / LETTERS.length;
		float maxSize = 12 * getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(Math.min(letterHeight * 0.8f, maxSize));
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			// Each letter is centered in its own slot of the bar.
			float y = letterHeight * i + (letterHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(String.valueOf(LETTERS[i]), x, y, paint);
		}
	}
}
