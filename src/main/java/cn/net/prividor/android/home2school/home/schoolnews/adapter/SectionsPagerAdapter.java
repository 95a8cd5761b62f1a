/*
 * Supplies a ViewPager with fragments from a ready-made list, pairing each page with the MenuModel
 * at the same index. When a page is instantiated, the fragment receives that model's id and
 * graduation value, so the fragment list and the model list must be parallel and equally long.
 * FragmentStatePagerAdapter destroys off-screen pages and later rebuilds them through
 * instantiateItem, which hands the values over again.
 */
package cn.net.prividor.android.home2school.home.schoolnews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import cn.net.prividor.android.home2school.home.schoolnews.activity.ViewPagerItemFragment;
import cn.net.prividor.android.home2school.home.schoolnews.entity.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<Fragment> fragmentsList;
	
	private List<MenuModel> list;
	
	public SectionsPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * Only this constructor sets both lists, and every other method reads them directly.
	 */
	public SectionsPagerAdapter(FragmentManager fm,ArrayList<Fragment>fragments,List<MenuModel> list) {
		super(fm);
		this.fragmentsList = fragments;
		this.list = list;
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}
	
	
	@Override
	public int getItemPosition(Object object) {
		// The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged keeps existing page
		// fragments rather than recreating them.
		return super.getItemPosition(object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Every fragment in the list must be a ViewPagerItemFragment, or this cast throws
		// ClassCastException.
		ViewPagerItemFragment fragment = (ViewPagerItemFragment)super.instantiateItem(container, position);
		MenuModel model = list.get(position);
		fragment.initSomeThing(model.getId(), model.getGraduation());
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.i("LVTAG", "position Destory"+position);
	    super.destroyItem(container, position, object);
	}

}
