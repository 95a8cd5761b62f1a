/*
 * Cycles a face button through laugh, normal and cry and mirrors the matching score text into a
 * TextView. Faces are identified by comparing the button's background by reference with the four
 * drawables loaded at construction. elementScore is read as a table parallel to drawables: index 0
 * no evaluation, 1 laugh, 2 normal, 3 cry. changeButton sets the next face, then calls showButton
 * to refresh the text.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;

import personal.xuxinyu.android.xxy.utils.Log;

public class EvalPupilButtonUtil {
	/**
	 * Holds the last face index; -1 means changeButton has not run yet.
	 */
	int clickCount=-1;
	Button btn;
	Drawable drNoEval=null;
	Drawable drLaugh=null;
	Drawable drNormal=null;
	Drawable drCry=null;
	Drawable[] drawables=new Drawable[4];
	int[] elementFace;
	String[] elementScore;
	TextView tv;
	public EvalPupilButtonUtil(String[] elementScore,Button btn,TextView tv,Activity context) {
		this.elementScore=elementScore;
		elementFace=new int[4];
		elementFace[0]=R.drawable.no_eval;
		elementFace[1]=R.drawable.laugh;
		elementFace[2]=R.drawable.normal;
		elementFace[3]=R.drawable.cry;
		this.btn=btn;
		this.tv=tv;
		getDrawable(context);
	}
	
	public void getDrawable(Activity context){
		drNoEval=context.getResources().getDrawable(R.drawable.no_eval);
		drLaugh=context.getResources().getDrawable(R.drawable.laugh);
		drNormal=context.getResources().getDrawable(R.drawable.normal);
		drCry=context.getResources().getDrawable(R.drawable.cry);
		drawables[0]=drNoEval;
		drawables[1]=drLaugh;
		drawables[2]=drNormal;
		drawables[3]=drCry;
	}

	/**
	 * Writes elementScore[i] with the 分 suffix for the face i now shown; an empty or "null" entry
	 * clears the text, and a background matching no drawable leaves it as it was.
	 */
	public void showButton(){
		for(int i=0;i<elementScore.length;i++){
			if(btn.getBackground()==drawables[i]){
				if(!elementScore[i].equals("")&&!elementScore[i].equals("null")){
				   tv.setText(elementScore[i]+"分");
				}else{
					Log.i("elementScore[i]", elementScore[i]+"                    656565656565656");
					tv.setText("");
				}
			}
		}
	}
	
	/**
	 * k seeds the index only on the first call and only matters when the background is none of the
	 * four faces. The next face is drawables[index%3+1]: laugh (1) goes to cry, cry (3) to normal,
	 * normal (2) to laugh, and no_eval (0) to normal.
	 */
	public Drawable changeButton(int k){
		if(clickCount==-1){
			clickCount=k;
		}
			for(int i=0;i<elementFace.length;i++){
				if(btn.getBackground()==drawables[i]){
					clickCount=i;
				}
			}
		clickCount++;
		btn.setBackgroundDrawable(drawables[clickCount%3+1]);
		showButton();
		return drawables[clickCount%3+1];
	}
	
	/**
	 * Returns the score text showButton last wrote.
	 */
	public String ButtonChangeStr(){
		return tv.getText().toString();
	}
	
}
