/*
 * Static helpers for a score screen. They fill a spinner with term names and remember each name's
 * id, and turn pages of exam results into row maps for a two-column list with a load-more footer.
 * They also show one exam's rows per subject and add up its scores. The static fields are shared,
 * so termIdMap reflects only the latest showAchieveSpTerm call and simpleAdapter only the latest
 * showAchieveList call. showAchieveList must run before refreshAchieveList, because refresh
 * notifies the adapter that show creates.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.ExamAchieve;
import cn.net.prividor.android.home2school.entity.SingleExamAchieve;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.utils.Log;

public class AchieveActivityUtil {
	static final String SP_TERM_FIRST_ITEM="选择学期";	
	static final String TOAST_CONTENT="没有更多信息";	
	/**
	 * Null until showAchieveSpTerm runs; while it is null, getTermId returns an empty string.
	 */
	static Map<String,String> termIdMap=null;
	static ArrayAdapter<CharSequence> adapterCh= null;
	static SimpleAdapter simpleAdapter=null;
	//将学期放入下拉框内
	public static void showAchieveSpTerm(Spinner spinner,List<Term> termList,Context context){
		List itemsList=new ArrayList();//装下拉框的东东
		termIdMap=new HashMap<String,String>();
		// The placeholder sits at position 0 and has no entry in termIdMap, so selecting it makes
		// getTermId's lookup return null.
		itemsList.add(AchieveActivityUtil.SP_TERM_FIRST_ITEM);
		for(int i=0;i<termList.size();i++){//将学期放入itemslist
			itemsList.add(termList.get(i).getTermName());
			// A repeated term name overwrites the earlier entry, so both spinner rows resolve to
			// the id of the last such term.
			termIdMap.put(termList.get(i).getTermName(), termList.get(i).getTermId());
		}
		adapterCh= new ArrayAdapter(context,R.layout.short_spinner,itemsList);	
		adapterCh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterCh);
	}
	//获取当前选中学期的id
	public static String getTermId(int position,AdapterView<?> parent ){
		String termId="";
		if(termIdMap!=null){
			termId=termIdMap.get(parent.getItemAtPosition(position));
		}
		return termId;
	}
	//赛选成绩发布列表
	public static void getAchieveList(View llayoutList,ListView listView,View moreView,int pageIndex,int pageSize,Object result,
			Context context,List<Map<String,String>> list,boolean isShowMore){
		// list grows across pages: each call appends this page's rows after those already there.
		if(result!=null) {		
			List<ExamAchieve> examAchList = (List<ExamAchieve>) result;
			for(int i=0;i<examAchList.size();i++){
				Map<String,String> map=new HashMap<String,String>();
				map.put("c1", examAchList.get(i).getExamName());
				map.put("c2", examAchList.get(i).getInputBeginTime());
				map.put("ID", examAchList.get(i).getExamId());
				list.add(map);
			}
			// Removing the footer first keeps a single footer instead of adding one per page.
			listView.removeFooterView(moreView);
			// A full page means more may exist: with pageIndex 2 and pageSize 10, 20 rows in total
			// re-add the footer, while 15 rows leave it off.
			if(pageIndex*pageSize<=list.size() ){
				listView.addFooterView(moreView);	
			}
		}else {
			// A null result while loading more only drops the footer and keeps earlier rows; on a
			// first load the whole list area is hidden.
			if(isShowMore){
				listView.removeFooterView(moreView);						
			}else{
				llayoutList.setVisibility(View.GONE);						
				Toast.makeText(context, TOAST_CONTENT, Toast.LENGTH_SHORT).show();
			}	
		}
	}
	public static void adapterAchieveList(List<Map<String,String>> list,Context context){
		simpleAdapter = new SimpleAdapter(context,list,R.layout.black_list_2col2,
				new String[] { "c1", "c2" }, new int[] { R.id.c1, R.id.c2 });
	}
	public static void showAchieveList(View llayoutList,ListView listView,Object result,
			Context context,List<Map<String,String>> list,View moreView,int pageIndex,int pageSize){
			getAchieveList( llayoutList, listView, moreView,pageIndex,pageSize,result,
					 context, list,false);
			adapterAchieveList(list, context);
			// On a null result getAchieveList has already hidden the list, so the new adapter is
			// built but never attached.
			if(result!=null){	
				listView.setAdapter(simpleAdapter);
				llayoutList.setVisibility(View.VISIBLE);
			}
	} 
	public static void refreshAchieveList(View llayoutList,ListView listView,Object result,
			Context context,List<Map<String,String>> list,View moreView,int pageIndex,int pageSize){
		getAchieveList( llayoutList, listView, moreView,pageIndex,pageSize,result,
				 context, list,true);
		// Relies on simpleAdapter having been built by showAchieveList over this same list object,
		// so the rows just appended show up.
		simpleAdapter.notifyDataSetChanged();
		llayoutList.setVisibility(View.VISIBLE);
	}
	//获取单个考试信息
	public static String[] getSingleExamID(List<Map<String,String>> list,int position){
		// Returns the exam name, then its id, read from a row map built by getAchieveList.
		String[] str = { list.get(position).get("c1"),
				list.get(position).get("ID") };
		return str;
	}
	//显示单次考试各科成绩
	public static void showSingleExamAchieveDetail(Object result,ListView listView,View llayoutList,
			List<Map<String,String>> achieveDetailList,Context context){
		if (result != null) {
			Log.e("examid", "examid");
			List<SingleExamAchieve> singleList = (List<SingleExamAchieve>) result;
			for (int i = 0; i < singleList.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("c1", singleList.get(i).getCourse());
				map.put("c2", singleList.get(i).getAchieve());
				map.put("c3", singleList.get(i).getHeighAchieve());
				map.put("c4", singleList.get(i).getLowAchieve());
				achieveDetailList.add(map);
			}
			// Uses its own adapter, leaving the shared simpleAdapter that refreshAchieveList notifies.
			SimpleAdapter detailAdapter = new SimpleAdapter(context,
					achieveDetailList, R.layout.black_list_5col, new String[] {
							"c1", "c2", "c3", "c4" }, new int[] { R.id.c1,
							R.id.c2, R.id.c3, R.id.c4 });
			listView.setAdapter(detailAdapter);
			llayoutList.setVisibility(View.VISIBLE);
		} else {						
			llayoutList.setVisibility(View.GONE);						
			Toast.makeText(context, TOAST_CONTENT, Toast.LENGTH_LONG).show();
		}
	}
	//获得单次考试总分
	public static String getTotalAchieve(Object result){
		double achieveInt=0.0d;
		if(result!=null){
			try{
	   			 List<SingleExamAchieve> singleList = (List<SingleExamAchieve>) result;
	   			 for(int i=0;i<singleList.size();i++){
	   				 // Empty scores count as 0; for example "80", "" and "90.5" sum to 170.5,
	   				 // returned as "170.5".
	   				 achieveInt=achieveInt+Double.parseDouble(singleList.get(i).getAchieve().equals("")?"0":singleList.get(i).getAchieve());
	   			 }  
			 }catch (NumberFormatException e) {
	   			 e.printStackTrace();
	   		}
		}
		return String.valueOf(achieveInt);			
			
	}
	
	
}
