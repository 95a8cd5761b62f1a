/*
 * Shows one row per evaluation element of a single student, with the element name, a face button
 * and the numeric score, and lets a tap cycle the face and rewrite the score. Row data comes from
 * the parallel id, name and score lists of the ElementScore. The score value for each face level
 * comes from the matching PupilEvalElement in elementList. Taps write the new score back into the
 * ElementScore's score list in place, so getEleScoreAtChanged hands the edited object back to the
 * caller.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.ElementScore;
import cn.net.prividor.android.home2school.entity.PupilEvalElement;
import cn.net.prividor.android.home2school.home.R;

import java.util.List;

public class EvalPupilAdapter extends BaseAdapter {
	private List<PupilEvalElement> elementList;
	private Context context;
	private ElementScore elementScore;
	
	public EvalPupilAdapter(Context context,ElementScore elementScore, List<PupilEvalElement> elementList){
		this.context=context;
		this.elementScore=elementScore;
		this.elementList=elementList;
	}
	/**
	 * Returns the same ElementScore given to the constructor, carrying any scores changed by taps.
	 */
	public ElementScore getEleScoreAtChanged(){
		return elementScore;
	}
	@Override
	public int getCount() {
		// Row count follows the element id list; the name and score lists are read at the same
		// positions, so they must be at least as long.
		return elementScore.getElementId().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		Activity thisActivity = (Activity) context;
		View view = thisActivity.getLayoutInflater().inflate(R.layout.black_dialog_list_3colforevalpupil, null);
		final TextView tvEleName=(TextView)view.findViewById(R.id.eval_element);
		final Button btnEleFace=(Button)view.findViewById(R.id.eval_face);
		final TextView tvEleScore=(TextView)view.findViewById(R.id.eval_score);
		// Position indexes the ElementScore's parallel lists; eleId picks the matching definition
		// when elementList's order differs.
		final String eleId=  elementScore.getElementId().get(position);
		String eleName= elementScore.getElementName().get(position);
		int eleScore=elementScore.getElementScore().get(position);
		// Build.VERSION.SDK is the API level as a string; on level 14 and above both texts are set
		// to black.
		int apiVersion = Integer.parseInt(Build.VERSION.SDK);
		if (apiVersion >= 14) {
			tvEleName.setTextColor(Color.BLACK);
			tvEleScore.setTextColor(Color.BLACK);
		}
		tvEleName.setText(eleName);
		btnEleFace.setBackgroundResource(setBtnFace(eleId,eleScore,position));
		tvEleScore.setText(eleScore+"");
		btnEleFace.setOnClickListener(new View.OnClickListener() {
			// Each row's listener keeps its own tap counter from 0, so the first tap shows the
			// normal face whatever the row started with: count 1 gives index 1 in getFaceAtChanged
			// and the plat score in getScoreAtChanged, then taps 2 and 3 give cry and laugh.
			int count=0;
			@Override
			public void onClick(View view) {
				++count;
				btnEleFace.setBackgroundResource(getFaceAtChanged(count));
				int score=getScoreAtChanged(count,position,eleId);
				tvEleScore.setText(score+"");
				//重新设置scroe
				elementScore.getElementScore().remove(position);
				elementScore.getElementScore().add(position,score);
			}
		});
		return view;
	}
	
	/**
	 * Picks the face whose score equals eleScore for element eleId, testing laugh, then normal,
	 * then cry. The definition at the same position is tried first; otherwise all of elementList
	 * is scanned and the last matching id wins. With no matching id or score the no_eval face is
	 * returned, and a non-integer score string makes parseInt throw.
	 */
	private int setBtnFace(String eleId,int eleScore,int position){
		int imgid=R.drawable.no_eval;
		PupilEvalElement pee=elementList.get(position);
		if(pee.getElementId().equals(eleId)){
			if(eleScore==Integer.parseInt(pee.getSmileScore())){
				imgid= R.drawable.laugh;
			}else if(eleScore==Integer.parseInt(pee.getPlatScore())){
				imgid= R.drawable.normal;
			}else if(eleScore==Integer.parseInt(pee.getCryScore())){
				imgid= R.drawable.cry;
			}
		}else{
			for(int i=0;i<elementList.size();i++){
				PupilEvalElement pee1=elementList.get(i);
				if(pee1.getElementId().equals(eleId)){
					if(eleScore==Integer.parseInt(pee1.getSmileScore())){
						imgid= R.drawable.laugh;
					}else if(eleScore==Integer.parseInt(pee1.getPlatScore())){
						imgid= R.drawable.normal;
					}else if(eleScore==Integer.parseInt(pee1.getCryScore())){
						imgid= R.drawable.cry;
					}
				}
			}
		}
		
		return imgid;
	}
	
	/**
	 * Counts 1, 2, 3 map to normal, cry, laugh, the same level order getScoreAtChanged uses for
	 * the score.
	 */
	private int getFaceAtChanged(int count){
		int[] imgIds=new int[]{R.drawable.laugh,R.drawable.normal,R.drawable.cry};
		return imgIds[count%3];
	}
	
	/**
	 * Returns the score for level count%3 (0 smile, 1 plat, 2 cry) of element eleId, found the
	 * same way as in setBtnFace; -200 comes back when no element has that id.
	 */
	private int getScoreAtChanged(int count,int position,String eleId){
		int score=-200;
		PupilEvalElement pee=elementList.get(position);
		if(pee.getElementId().equals(eleId)){
			if((count%3)==0){
				score=Integer.parseInt(pee.getSmileScore());
			}else if((count%3)==1){
				score=Integer.parseInt(pee.getPlatScore());
			}else if((count%3)==2){
				score=Integer.parseInt(pee.getCryScore());
			}
		}else{
			for(int i=0;i<elementList.size();i++){
				PupilEvalElement pee1=elementList.get(i);
				if(pee1.getElementId().equals(eleId)){
					if((count%3)==0){
						score=Integer.parseInt(pee1.getSmileScore());
					}else if((count%3)==1){
						score=Integer.parseInt(pee1.getPlatScore());
					}else if((count%3)==2){
						score=Integer.parseInt(pee1.getCryScore());
					}
				}
			}
		}
			
		return score;
	}
}
