package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;

import java.util.Arrays;
import java.util.Map;

/**
 * Adapter for a two-level home menu built from fixed arrays chosen once in the constructor. Group
 * i uses logos[i] and generalsTypes[i], and its children are generals[i] with icons
 * generallogos[i]. These arrays are never reassigned after initValue, so position-based IDs stay
 * stable.
 */
public class ExpendAdapter extends BaseExpandableListAdapter{
	private static final String FILENAME = "pushExtra";
	private String[][] generals;
	private String[] generalsTypes; 
	private Context context;
	private String school;
	SharedPreferences share=null;
	int[] logos;
	public int[][] generallogos;
	private Activity activity;
	int width=0;
	/**
	 * The activity is kept for screen-percentage sizing. The views themselves are inflated with
	 * the application context.
	 */
	public ExpendAdapter(String school,Activity act) {
		this.school=school;
		this.activity=act;
		context = activity.getApplicationContext();
		initValue();
	}
	/**
	 * Builds one text line of a row: full width, 20dp tall, and indented 20dp from the left.
	 */
	TextView getTextView(float size,int color) {
		 AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 20));
		 TextView textView = new TextView(context);
		 textView.setLayoutParams(lp);
		 textView.setGravity(Gravity.CENTER_VERTICAL);
		 textView.setPadding(DensityUtil.dip2px(context, 20), 0, 0, 0);
		 textView.setTextSize(size);
		 textView.setTextColor(color);
		 return textView;
	}
	/**
	 * orien follows LinearLayout constants (0 horizontal, 1 vertical). A width or height of -1 is
	 * MATCH_PARENT.
	 */
	LinearLayout getLinearLayout(int orien,int width,int height) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
		LinearLayout line = new LinearLayout(context);
		line.setOrientation(orien);
		line.setLayoutParams(lp);
		return line;
	}
	RelativeLayout getRelativeLayout(int width,int height) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
		RelativeLayout line = new RelativeLayout(context);
		line.setLayoutParams(lp);
		return line;
	}
	/**
	 * The resource is set as the background, so the drawable is stretched to exactly width by
	 * heigh.
	 */
	ImageView getImage(int id,int width,int heigh) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width,heigh);
		ImageView img = new ImageView(context);
		img.setLayoutParams(lp);
		img.setBackgroundResource(id);
		return img;
	}
	/**
	 * Square badge text used to overlay a count on a group icon.
	 */
	TextView getTextImage(int width,int height,float size,int color) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
		TextView img = new TextView(context);
		img.setLayoutParams(lp);
		img.setTextSize(size);
		img.setTextColor(color);
		return img;
	}
	/**
	 * Gets the number of groups.
	 * @return the number of groups
	 */
	public int getGroupCount() {
		return generalsTypes.length;
	}

	/**
	 * Gets the number of children in a specified group.
	 * @param groupPosition the position of the group for which the children
	 * count should be returned
	 * @return the children count in the specified group
	 */
	public int getChildrenCount(int groupPosition) {
		// generals must have a row for every group index, or this throws
		// ArrayIndexOutOfBoundsException.
		return generals[groupPosition].length;
	}

	/**
	 * Gets the data associated with the given group.
	 * @param groupPosition the position of the group
	 * @return the data child for the specified group
	 */
	public Object getGroup(int groupPosition) {
		return generalsTypes[groupPosition];
	}

	/**
	 * Gets the data associated with the given child within the given group.
	 * @param groupPosition the position of the group that the child resides in
	 * @param childPosition the position of the child with respect to other
	 * children in the group
	 * @return the data of the child
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return generals[groupPosition][childPosition];
	}

	/**
	 * Gets the ID for the group at the given position. This group ID must be
	 * unique across groups. The combined ID (see
	 * {@link #getCombinedGroupId(long)}) must be unique across ALL items
	 * (groups and all children).
	 * @param groupPosition the position of the group for which the ID is wanted
	 * @return the ID associated with the group
	 */
	public long getGroupId(int groupPosition) {
		// Positions serve as IDs. Child IDs repeat across groups, and the list combines them with
		// the group ID.
		return groupPosition;
	}

	/**
	 * Gets the ID for the given child within the given group. This ID must be
	 * unique across all children within the group. The combined ID (see
	 * {@link #getCombinedChildId(long, long)}) must be unique across ALL items
	 * (groups and all children).
	 * @param groupPosition the position of the group that contains the child
	 * @param childPosition the position of the child within the group for which
	 * the ID is wanted
	 * @return the ID associated with the child
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Indicates whether the child and group IDs are stable across changes to the
	 * underlying data.
	 * @return whether or not the same ID always refers to the same object
	 * @see Adapter#hasStableIds()
	 */
	public boolean hasStableIds() {
		// True only because the arrays are fixed after construction, so a position always names
		// the same entry.
		return true;
	}

	/**
	 * Gets a View that displays the given group. This View is only for the
	 * group--the Views for the group's children will be fetched using
	 * {@link #getChildView(int, int, boolean, View, ViewGroup)}.
	 * @param groupPosition the position of the group for which the View is
	 * returned
	 * @param isExpanded whether the group is expanded or collapsed
	 * @param convertView the old view to reuse, if possible. You should check
	 * that this view is non-null and of an appropriate type before using. If it
	 * is not possible to convert this view to display the correct data, this
	 * method can create a new view. It is not guaranteed that the convertView
	 * will have been previously created by
	 * {@link #getGroupView(int, boolean, View, ViewGroup)}.
	 * @param parent the parent that this view will eventually be attached to
	 * @return the View corresponding to the group at the specified position
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Each entry is "title,subtitle", split at the first comma. An entry without a comma makes
		// indexOf return -1, and substring(0, -1) throws.
		String data = getGroup(groupPosition).toString();
		String data1 = data.substring(0,data.indexOf(","));
		String data2 =data.substring(data.indexOf(",")+1);
		// The saved push state is reread from the "pushExtra" preferences on every group view.
		ShowPushIcon spi=new ShowPushIcon();
		share=context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		Map<String,Integer> map=spi.getValue(share);
		
		// convertView is ignored, so a fresh row tree is built on every call. The row is 11% of
		// screen height, and the three columns take 19% + 61% + 18% = 98% of the width.
		LinearLayout ll = getLinearLayout(0,-1,LayoutUtil.heightPercent(activity,0.11));
		LinearLayout col1 = getLinearLayout(0,LayoutUtil.widthPercent(activity,0.19),-1);
		LinearLayout col11 = getLinearLayout(0,DensityUtil.dip2px(context, 40),DensityUtil.dip2px(context, 40));
		LinearLayout col2 = getLinearLayout(1,LayoutUtil.widthPercent(activity,0.61),-1);
		LinearLayout col3 = getLinearLayout(0,LayoutUtil.widthPercent(activity,0.18),-1);

		ImageView imgExpend = null;
		// A group with no children gets a plain marker. Otherwise the marker follows the expanded
		// or collapsed state.
		if (getChildrenCount(groupPosition) == 0) {
			imgExpend = getImage(R.drawable.expend,12,12);
		}else {
			if (isExpanded) {
				imgExpend = getImage(R.drawable.expend2,12,12);
			}else {
				imgExpend = getImage(R.drawable.expend1,12,12);
			}
		}
		
		col1.setPadding(DensityUtil.dip2px(context, 20), 0, 0, 0);
		col1.setGravity(Gravity.CENTER_VERTICAL);
		
		col11.setGravity(Gravity.RIGHT);
		col2.setGravity(Gravity.CENTER_VERTICAL);
		col3.setGravity(Gravity.CENTER_VERTICAL);
		// The first group gets the top background and the last group the bottom one. With a single
		// group, the first branch wins, so it gets the top background.
		if (groupPosition == 0) {
			ll.setBackgroundResource(R.drawable.main_top1);
		}else if (groupPosition == generalsTypes.length-1){
			ll.setBackgroundResource(R.drawable.main_bottom);
		}else {
			ll.setBackgroundResource(R.color.main_back);
		}
        
		// logos must be at least as long as generalsTypes, since it is indexed by group position.
		col11.setBackgroundResource(logos[groupPosition]);
		//获取自定义view的组件
		TextView tvChildTitle = getTextView(16,Color.BLACK);
		TextView tvChildContent = getTextView(12,Color.GRAY);
		TextView logo = getTextImage(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), 10,Color.WHITE);
		logo.setPadding(0, 0, 0, 0);
		logo.setGravity(Gravity.CENTER);
		
		tvChildTitle.setText(data1);
		tvChildContent.setText(data2);
		
		// Fills the badge for this group position from the preference map. A position change
		// therefore moves the badge to another entry.
		spi.fillPushProperty(map, logo, groupPosition);
		col11.addView(logo);
		//定义layout
		col1.addView(col11);
		col2.addView(tvChildTitle);
		col2.addView(tvChildContent);
		col3.addView(imgExpend);
		ll.addView(col1);
		ll.addView(col2);
		ll.addView(col3);	
		return ll;
	}

	/**
	 * Gets a View that displays the data for the given child within the given
	 * group.
	 * @param groupPosition the position of the group that contains the child
	 * @param childPosition the position of the child (for which the View is
	 * returned) within the group
	 * @param isLastChild whether the child is the last child within the group
	 * @param convertView the old view to reuse, if possible. You should check
	 * that this view is non-null and of an appropriate type before using. If it
	 * is not possible to convert this view to display the correct data, this
	 * method can create a new view. It is not guaranteed that the convertView
	 * will have been previously created by
	 * {@link #getChildView(int, int, boolean, View, ViewGroup)}.
	 * @param parent the parent that this view will eventually be attached to
	 * @return the View corresponding to the child at the specified position
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Child entries use the same "title,subtitle" comma format, and a missing comma throws
		// here too.
		String data = getChild(groupPosition, childPosition).toString();
		String data1 = data.substring(0,data.indexOf(","));
		String data2 = data.substring(data.indexOf(",")+1);

		LinearLayout ll = getLinearLayout(0,-1,LayoutUtil.heightPercent(activity,0.11));
		LinearLayout col1 = getLinearLayout(0,LayoutUtil.widthPercent(activity,0.19),-1);
		LinearLayout col2 = getLinearLayout(1,LayoutUtil.widthPercent(activity,0.55),-1);
		LinearLayout col3 = getLinearLayout(0,LayoutUtil.widthPercent(activity,0.29),-1);
		ImageView imgExpend = getImage(R.drawable.expend,12,12);
		
		col1.setPadding(DensityUtil.dip2px(context, 20), 0, 0, 0);
		col1.setGravity(Gravity.CENTER_VERTICAL);
		col2.setGravity(Gravity.CENTER_VERTICAL);
		col3.setGravity(Gravity.CENTER_VERTICAL);
		ll.setBackgroundResource(R.color.main_back_child);
		ll.setPadding(DensityUtil.dip2px(context, 20), 0, 0, 0);
		//获取自定义view的组件
		TextView tvChildTitle = getTextView(16,Color.BLACK);
		TextView tvChildContent = getTextView(12,Color.GRAY);
		// generallogos[g] must have at least as many entries as generals[g], or this index fails.
		ImageView generallogo = getImage(generallogos[groupPosition][childPosition],DensityUtil.dip2px(context, 40),DensityUtil.dip2px(context, 40));
		generallogo.setPadding(0, 0, 0, 0);
		tvChildTitle.setText(data1);
		tvChildContent.setText(data2);
		col1.addView(generallogo);
		col2.addView(tvChildTitle);
		col2.addView(tvChildContent);
		col3.addView(imgExpend);
		ll.addView(col1);
		ll.addView(col2);
		ll.addView(col3);
		return ll;
	}

	/**
	 * Whether the child at the specified position is selectable.
	 * @param groupPosition the position of the group that contains the child
	 * @param childPosition the position of the child within the group
	 * @return whether the child is selectable.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Logs every selection query. Every child is reported as selectable.
		Log.e("Selected",groupPosition+"******"+childPosition);
		return true;
	}
	/**
	 * Sizes the list to show every visible row at once. For an ExpandableListView, getAdapter()
	 * covers the flat list of groups plus the children of expanded groups, so this must be called
	 * again after an expand or collapse.
	 */
	public void setListViewHeightBasedOnChildren(ExpandableListView listView) { 
		ListAdapter listAdapter = listView.getAdapter(); 
		if (listAdapter == null) { 
			return; 
		} 
		int totalHeight = 0; 
		final int len = listAdapter.getCount(); 
		for (int i = 0; i < len; i++) { 
			View listItem = listAdapter.getView(i, null, listView); 
			// measure(0, 0) passes UNSPECIFIED in both dimensions, so each row reports its natural
			// height.
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight(); 
		} 
		ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		// Height is the sum of the rows plus a divider between each pair. For example, 3 rows of
		// 60px with a 2px divider give 180 + 2 × 2 = 184.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
		listView.setLayoutParams(params); 
	}
	/**
	 * Only the exact code "10" counts. A null code is false, because equals is called on the
	 * literal.
	 */
	private boolean isArea(String school) {
		boolean isArea=false;
		if("10".equals(school)){
			isArea=true;
		}
		return isArea;
	}
	/**
	 * Picks one of three menu layouts by school code: "10", "3", or anything else. Within each
	 * layout, a true result from Commons.getImServiceIp adds a leading entry, which shifts every
	 * later group index by one. logos, generalsTypes, generals and generallogos are all indexed by
	 * that shifted position, so an entry added or moved in one array must be matched in the
	 * others.
	 */
	private void initValue() {
		if (isArea(school)) {
			Log.e("在扩展列表适配器里","是城域网*******************");
			if(Commons.getImServiceIp(activity))
			{
				   //全部菜单资源id
				logos = new int[]{R.drawable.main_huixin,
						R.drawable.main_message,
						R.drawable.main_homwork,
						R.drawable.main_teachercomment,
						R.drawable.main_table,
						R.drawable.main_marksearch,
						R.drawable.main_homework,
						R.drawable.student_eval,
						R.drawable.main_studentevalnotice,
						R.drawable.main_notice};          
				//全部菜单内容
				generalsTypes = new String[]{"慧        信,即时通讯        亲密无间",
						"留言管理,家校沟通        畅通无阻",
						"作业信息,学而时习        温故知新",
						"成绩查询,一键查询        能力展示",
						"课表信息,课表在手       一键查询",
						"课堂表现,课堂表现        随时掌握",
						"教师评语,教师寄语        师生互动",
						"学生评价,自评三省        互评共进",
						"学生评价公示,评价公示        家校公开",
						"班级通知,班级信息        及时查询"};
			}
			else
			{
			logos = new int[]{R.drawable.main_message,
					R.drawable.main_homwork,
					R.drawable.main_teachercomment,
					R.drawable.main_table,
					R.drawable.main_marksearch,
					R.drawable.main_homework,
					R.drawable.student_eval,
					R.drawable.main_studentevalnotice,
					R.drawable.main_notice};          
			//全部菜单内容
			generalsTypes = new String[]{"留言管理,家校沟通        畅通无阻",
					"作业信息,学而时习        温故知新",
					"成绩查询,一键查询        能力展示",
					"课表信息,课表在手       一键查询",
					"课堂表现,课堂表现        随时掌握",
					"教师评语,教师寄语        师生互动",
					"学生评价,自评三省        互评共进",
					"学生评价公示,评价公示        家校公开",
					"班级通知,班级信息        及时查询"};
			}
			// One row per group index. Only the row holding three entries has children, and its
			// position must line up with the group it belongs under in generalsTypes.
			generals = new String[][] {	
					new String[] { }, 
					new String[] { },
					new String[] { },
					new String[] { }, 
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] {"学生互评,学生互评        互助交流",
									"学生自评,学生自评        自勉自励", 
									"评价卡,品德表现    家校沟通"},
					new String[] {},
					new String[] {},
					};
			// Must mirror the shape of generals row for row: an empty row where generals is empty,
			// and three icons for its three children.
			generallogos=new int[][]{
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				{R.drawable.stu_eval_each,R.drawable.stu_eval_self, R.drawable.menue_card},
				new int[0],new int[0]
			};		
		} else if("3".equals(school)){
			Log.e("在扩展列表适配器里","不是城域网*******************");
			//全部菜单资源id
			if(Commons.getImServiceIp(activity))
			{
			logos = new int[]{R.drawable.main_huixin,
					R.drawable.main_message,
					R.drawable.main_homwork,
					R.drawable.main_teachercomment,
					R.drawable.main_marksearch,
					R.drawable.main_homework,
					R.drawable.main_table,
					R.drawable.main_teacherevalby,
					R.drawable.student_eval,
					R.drawable.main_studentevalnotice,
					R.drawable.main_notice};          
			//全部菜单内容
			generalsTypes = new String[]{"慧        信,即时通讯        亲密无间",
					"留言管理,家校沟通        畅通无阻",
					"作业信息,学而时习        温故知新",
					"成绩查询,一键查询        能力展示",
					"课堂表现,课堂表现        随时掌握",
					"教师评语,教师寄语        师生互动",
					"课表信息,课表在手       一键查询",
					"评价教师,以评为镜        争创一流",
					"学生评价,自评三省        互评共进",
					"学生评价公示,评价公示        家校公开",
					"班级通知,班级信息        及时查询"};
			}
			else
			{
			logos = new int[]{R.drawable.main_message,
					R.drawable.main_homwork,
					R.drawable.main_teachercomment,
					R.drawable.main_marksearch,
					R.drawable.main_homework,
					R.drawable.main_table,
					R.drawable.main_teacherevalby,
					R.drawable.student_eval,
					R.drawable.main_studentevalnotice,
					R.drawable.main_notice};          
			//全部菜单内容
			generalsTypes = new String[]{"留言管理,家校沟通        畅通无阻",
					"作业信息,学而时习        温故知新",
					"成绩查询,一键查询        能力展示",
					"课堂表现,课堂表现        随时掌握",
					"教师评语,教师寄语        师生互动",
					"课表信息,课表在手       一键查询",
					"评价教师,以评为镜        争创一流",
					"学生评价,自评三省        互评共进",
					"学生评价公示,评价公示        家校公开",
					"班级通知,班级信息        及时查询"};
			}
			// Eleven rows, with children at index 8. getChildrenCount reads this array for every
			// group position, so it must not have fewer rows than generalsTypes.
			generals = new String[][] {	
					new String[] { }, 
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] {"学生互评,学生互评        互助交流",
									"学生自评,学生自评        自勉自励", 
									"评价卡,品德表现    家校沟通"},
					new String[] {},
					new String[] {}};
			// Kept in step with generals: the three child icons sit at the same index as the three
			// child entries.
			generallogos=new int[][]{
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				{R.drawable.stu_eval_each,R.drawable.stu_eval_self, R.drawable.menue_card},
				new int[0],new int[0]
			};			
		} else {
			Log.e("在扩展列表适配器里","不是城域网*******************");
			//全部菜单资源id
			if(Commons.getImServiceIp(activity))
			{
			logos = new int[]{R.drawable.main_huixin,
					R.drawable.main_message,
					R.drawable.main_homwork,
					R.drawable.main_teachercomment,
					R.drawable.main_marksearch,
					R.drawable.main_homework,
					R.drawable.main_table,
					R.drawable.main_teacherevalby,
					R.drawable.student_eval,
					R.drawable.main_studentevalnotice,
					R.drawable.main_notice};          
			//全部菜单内容
			generalsTypes = new String[]{"慧        信,即时通讯        亲密无间",
					"留言管理,家校沟通        畅通无阻",
					"作业信息,学而时习        温故知新",
					"成绩查询,一键查询        能力展示",
					"课堂表现,课堂表现        随时掌握",
					"教师评语,教师寄语        师生互动",
					"课表信息,课表在手       一键查询",
					"评价教师,以评为镜        争创一流",
					"学生评价,自评三省        互评共进",
					"学生评价公示,评价公示        家校公开",
					"班级通知,班级信息        及时查询"};
			}
			else
			{
			logos = new int[]{R.drawable.main_message,
					R.drawable.main_homwork,
					R.drawable.main_teachercomment,
					R.drawable.main_marksearch,
					R.drawable.main_homework,
					R.drawable.main_table,
					R.drawable.main_teacherevalby,
					R.drawable.student_eval,
					R.drawable.main_studentevalnotice,
					R.drawable.main_notice};          
			//全部菜单内容
			generalsTypes = new String[]{"留言管理,家校沟通        畅通无阻",
					"作业信息,学而时习        温故知新",
					"成绩查询,一键查询        能力展示",
					"课堂表现,课堂表现        随时掌握",
					"教师评语,教师寄语        师生互动",
					"课表信息,课表在手       一键查询",
					"评价教师,以评为镜        争创一流",
					"学生评价,自评三省        互评共进",
					"学生评价公示,评价公示        家校公开",
					"班级通知,班级信息        及时查询"};
			}
			// Same shape as the "3" layout: eleven rows with the three children at index 8.
			generals = new String[][] {	
					new String[] { }, 
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] { },
					new String[] {"学生互评,学生互评        互助交流",
									"学生自评,学生自评        自勉自励", 
									"评价卡,品德表现    家校沟通"},
					new String[] {},
					new String[] {}};
			// Must keep the same row count and child index as generals above.
			generallogos=new int[][]{
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				new int[0],
				{R.drawable.stu_eval_each,R.drawable.stu_eval_self, R.drawable.menue_card},
				new int[0],new int[0]
			};
		}
		// All rows above are laid out with the leading IM entry; without it, drop
		// their first (empty) row so the children stay under "学生评价".
		if (generals.length > generalsTypes.length) {
			generals = Arrays.copyOfRange(generals, 1, generals.length);
			generallogos = Arrays.copyOfRange(generallogos, 1, generallogos.length);
		}
	}
}
