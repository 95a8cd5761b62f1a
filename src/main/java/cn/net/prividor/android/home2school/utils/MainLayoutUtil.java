/*
 * Builds one list row in code: a logo column, a text column with title and an author/date line,
 * and a column with a small expand image. activity and context have no defaults and must be set
 * through the setters before fillLine is called; context creates every view and feeds the sizing
 * calls, while activity feeds the width calls. Every view gets AbsListView.LayoutParams.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;

public class MainLayoutUtil {
    private Activity activity;
    private Context context;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Fixed height and left padding both come from DensityUtil.dip2px with 20, and the text is
     * vertically centred.
     */
    TextView getTextView(float textSize, int textColor) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 20));
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(DensityUtil.dip2px(getContext(), 20), 0, 0, 0);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        return textView;
    }

    /**
     * Applies the given width and height as AbsListView.LayoutParams; MATCH_PARENT or WRAP_CONTENT
     * may be passed.
     */
    LinearLayout getLinearLayout(
            int orientation,
            int width,
            int height
    ) {
        LayoutParams lp = new LayoutParams(width, height);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(orientation);
        line.setLayoutParams(lp);
        return line;
    }

    /**
     * Width and height are used as given, without going through DensityUtil.
     */
    ImageView getImage(int backgroudResource, int width, int height
    ) {
        LayoutParams lp = new LayoutParams(width, height);
        ImageView img = new ImageView(context);
        img.setLayoutParams(lp);
        img.setBackgroundResource(backgroudResource);
        return img;
    }

    public LinearLayout fillLine(
            String title,
            String author,
            String date,
            int img
    ) {
        LinearLayout ll = getLinearLayout(LinearLayout.HORIZONTAL, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The width fractions of col1, col2 and col3 add up to 1.0 (0.15 + 0.67 + 0.18); col11
        // (0.13) sits inside col1 and holds the logo.
        LinearLayout col1 = getLinearLayout(LinearLayout.HORIZONTAL, LayoutUtil.widthPercent(activity, 0.15), DensityUtil.dip2px(getContext(), 60));
        LinearLayout col11 = getLinearLayout(LinearLayout.HORIZONTAL, LayoutUtil.widthPercent(activity, 0.13), DensityUtil.dip2px(getContext(), 40));
        LinearLayout col2 = getLinearLayout(LinearLayout.VERTICAL, LayoutUtil.widthPercent(activity, 0.67), LayoutParams.MATCH_PARENT);
        LinearLayout col3 = getLinearLayout(LinearLayout.HORIZONTAL, LayoutUtil.widthPercent(activity, 0.18), LayoutParams.MATCH_PARENT);

        // The expand icon is 12 by 12 raw pixels, unlike the logo, whose 40 goes through
        // DensityUtil.dip2px.
        ImageView imgExpend = getImage(R.drawable.expend, 12, 12);
        col1.setPadding(DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
        col1.setGravity(Gravity.CENTER_VERTICAL);
        col2.setGravity(Gravity.CENTER_VERTICAL);
        col3.setGravity(Gravity.CENTER_VERTICAL);

        // R.color.main_back is passed as a background resource id, so the row takes that colour.
        ll.setBackgroundResource(R.color.main_back);

        TextView tvChildTitle = getTextView(16, Color.BLACK);
        TextView tvChildContent = getTextView(12, Color.GRAY);
        ImageView logo = getImage(img, DensityUtil.dip2px(getContext(), 40), DensityUtil.dip2px(getContext(), 40));
        logo.setPadding(0, 0, 0, 0);

        tvChildTitle.setText(title);
        // The second line joins author and date with four spaces.
        tvChildContent.setText(author + "    " + date);

        col11.addView(logo);
        col1.addView(col11);
        col2.addView(tvChildTitle);
        col2.addView(tvChildContent);
        col3.addView(imgExpend);

        // Children are added in column order, so the row shows logo, then text, then expand icon.
        ll.addView(col1);
        ll.addView(col2);
        ll.addView(col3);
        return ll;
    }
}
