/*
 * Filters a menu list once, when the adapter is built, to the items that fit the school's area
 * setting and the user's role, then shows each kept item as an icon and a label in a grid cell.
 * The constructor reads both settings before calling getMenuList, because the filter reads isArea
 * and isStudent. After that, getCount, getItem and getView all work on the filtered list, not on
 * the list passed in.
 */
package cn.net.prividor.android.home2school.chengyu.home.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Commons;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Menu> list;
	private boolean isArea;
	private boolean isStudent;
	public MenuAdapter(Context context,List<Menu> list) {
		String type4Area = Commons.getSchoolType4Area(context);
		if("10".equals(type4Area)){
			isArea = true;
		}else{
			isArea = false;
		}
		int user_role = Commons.getUser_role(context);
		if(user_role == 2){
			isStudent = true;
		}else{
			isStudent = false;
		}
		// Must run after isArea and isStudent are assigned, or every item would be judged against
		// the default false values.
		this.list = getMenuList(list);
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Menu getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A recycled cell already carries its ViewHolder in its tag, so findViewById runs only
		// when a new cell is inflated.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.menu_gridview_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv.setImageResource(list.get(position).getResId());
		holder.tv.setText(list.get(position).getText());
		return convertView;
	}
	class ViewHolder{
		public ImageView iv;
		public TextView tv;
	}
	
	/**
	 * Keeps a menu only if both codes pass. Area code 1 needs isArea, 2 needs not isArea, and 3
	 * always passes. Role code 1 needs isStudent, 2 needs not isStudent, and 3 always passes. For
	 * example, a menu with area code 2 and role code 3 is kept for any user when isArea is false.
	 * Any other code value drops the item.
	 */
	private List<Menu> getMenuList(List<Menu> allList){
		List<Menu> list = new ArrayList<Menu>();
		for (Menu menu : allList) {
			if(!((menu.getIsAreaOrMuti() == 1 && isArea) 
					|| (menu.getIsAreaOrMuti() == 2 && !isArea) 
					|| menu.getIsAreaOrMuti() == 3)){
				continue;
			}
			if(!((isStudent && menu.getIsStudentOrParent() == 1) 
					|| (!isStudent && menu.getIsStudentOrParent() == 2) 
					|| menu.getIsStudentOrParent() == 3)){
				continue;
			}
			list.add(menu);
		}
		return list;
	}
}
