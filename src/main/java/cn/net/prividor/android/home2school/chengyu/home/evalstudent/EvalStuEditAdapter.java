/*
 * Adapter that lists one student's evaluation elements in one of two modes, fixed at construction
 * by the school type. In primary mode each row shows a face. Tapping the face moves the element's
 * type one step round a loop and sets its score to the matching cry, plat or smile score. In the
 * other mode each row has an EditText, and every text change is written into the element's score.
 * All edits land in the shared Element list that the edit screen sends back. Because each redraw
 * rebuilds every row, index records which score field last took focus, so getView can give that
 * field focus and its highlight again.
 */
package cn.net.prividor.android.home2school.chengyu.home.evalstudent;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.evalstudent.EvalStuStudentEntity.Element;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Commons;

import java.util.List;

public class EvalStuEditAdapter extends BaseAdapter {

	/**
	 * Holds the position of the focused score field, or -1 when none has had focus. The focus
	 * listener sets it and getView reads it.
	 */
	private int index=-1;
	private List<Element> list;
	private LayoutInflater inflater;
	private boolean isPrimary;

	public EvalStuEditAdapter(Context context, List<Element> list) {// 构造方法
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		isPrimary = "小学".equals(Commons.getSchoolType(context));
		// A stored "0" starts at the full element score in the model too, so what is shown is
		// what is saved; a 0 typed later stays 0.
		if (!isPrimary) {
			for (Element e : list) {
				if ("0".equals(e.getScore())) {
					e.setScore(e.getElementScore());
				}
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter offers no stable ids.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored. As a result, the
		// listeners added below never pile up on a reused EditText, at the cost of a new layout
		// per row on each redraw.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.evalstudent_edit_item, null);
		holder.elementName = (TextView) convertView
				.findViewById(R.id.tv_element_name);
		holder.elementScore = (EditText) convertView
				.findViewById(R.id.tv_element_score);
		holder.elementFace = (ImageView) convertView
				.findViewById(R.id.iv_element_face);
		// 点击调笑脸
		if (isPrimary) {
			holder.elementScore.setVisibility(View.GONE);
			holder.elementFace.setVisibility(View.VISIBLE);
			holder.elementName.setText(list.get(position).getElementName()
					+ "(满分" + list.get(position).getSmileScore() + ")");
			// A type other than "1", "2" or "3" leaves the layout's default image in place.
			if ("1".equals(list.get(position).getType())) {// 哭，差
				holder.elementFace.setImageResource(R.drawable.cry);
			} else if ("2".equals(list.get(position).getType())) {// 正常
				holder.elementFace.setImageResource(R.drawable.normal);
			} else if ("3".equals(list.get(position).getType())) {// 笑，好
				holder.elementFace.setImageResource(R.drawable.laugh);
			}
			holder.elementFace.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {//点击跳 哭 正常 笑
					// Each tap moves one step round the loop 1→3→2→1 and copies the score that
					// matches the new face, so the score always follows the face. An unknown type
					// changes nothing.
					if ("1".equals(list.get(position).getType())) {// 哭 --->笑
						list.get(position).setType(3 + "");
						list.get(position).setScore(
								list.get(position).getSmileScore());
					} else if ("2".equals(list.get(position).getType())) {// 正常--->
																			// 哭
						list.get(position).setType(1 + "");
						list.get(position).setScore(
								list.get(position).getCryScore());
					} else if ("3".equals(list.get(position).getType())) {// 笑--->
																			// 正常
						list.get(position).setType(2 + "");
						list.get(position).setScore(
								list.get(position).getPlatScore());
					}
					notifyDataSetChanged();
				}
			});

		} else {
			holder.elementScore.setVisibility(View.VISIBLE);
			holder.elementFace.setVisibility(View.GONE);
			holder.elementName.setText(list.get(position).getElementName()
					+ "(满分" + list.get(position).getElementScore() + ")");

			// The label colour shows whether the current entry is valid. The edit screen redraws
			// after a failed submit so this check runs on the latest text.
			if (list.get(position).checkValid(false)) {// 输入正常
				holder.elementName.setTextColor(Color.parseColor("#656d78"));
			} else {// 输入不正确
				holder.elementName.setTextColor(Color.RED);
			}

			// The text is set before the watcher is added, so filling the field does not write
			// back into the model.
			holder.elementScore.setText(list.get(position).getScore());

			// 输入项
			holder.elementScore.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Each keystroke stores the raw text, empty text included. Nothing is parsed
					// here; checking happens in checkValid.
					list.get(position).setScore(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Because the row was just rebuilt, this requestFocus is what gives focus back to the
			// field the user was typing in.
			if (index == position) {
				holder.elementScore
						.setBackgroundResource(R.drawable.edt_small_bg_pressed);
				holder.elementScore.requestFocus();
				holder.elementScore.setSelection(holder.elementScore.getText()
						.length());
				holder.elementScore.setTextColor(Color.parseColor("#f5f7fa"));
			} else {
				holder.elementScore
						.setBackgroundResource(R.drawable.edt_small_bg_normal);
				holder.elementScore.setTextColor(Color.parseColor("#656d78"));
			}

			holder.elementScore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The index != position guard stops a loop. requestFocus in getView fires this
					// listener again for the same row, and without the guard each redraw would
					// start another redraw.
					if (hasFocus && index != position) {
						index = position;
						notifyDataSetChanged();
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * The holder only groups one row's views during a single getView call; it is never stored as a
	 * tag.
	 */
	class ViewHolder {
		TextView elementName;// 指标名：态度端正(满分20)
		EditText elementScore;// 指标打分项
		ImageView elementFace;// 笑脸
	}

}
