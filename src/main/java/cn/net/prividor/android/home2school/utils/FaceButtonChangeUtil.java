/*
 * Shows evaluation faces on a set of buttons and advances a button's face when tapped, reporting
 * the chosen level as S followed by a digit. Faces are recognised by comparing the button
 * background by reference with the drawables loaded in the constructor, kept as cry, laugh, normal
 * and no_eval at indices 0 to 3. showButtons must run before btnChangeFaceListener fires, because
 * the listener searches the buttonList it stores.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.net.prividor.android.home2school.home.R;

import java.util.List;

public class FaceButtonChangeUtil {
	List<Button> buttonList;
	Activity context;
	Drawable drNoEval;
	Drawable drLaugh;
	Drawable drNormal;
	Drawable drCry;
	Drawable[] faceButtons=new Drawable[4];
	public FaceButtonChangeUtil(Activity context) {
		this.context=context;
		drNoEval=context.getResources().getDrawable(R.drawable.no_eval);
		drLaugh=context.getResources().getDrawable(R.drawable.laugh);
		drNormal=context.getResources().getDrawable(R.drawable.normal);
		drCry=context.getResources().getDrawable(R.drawable.cry);
		faceButtons[0]=drCry;
		faceButtons[1]=drLaugh;
		faceButtons[2]=drNormal;
		faceButtons[3]=drNoEval;
	}
	
	//接受按钮集合与相对应的评价等级，遍历所有按钮，根据评价等级显示笑脸
	public void showButtons(List<Button> btnList, List<Integer> indexList){
		buttonList=btnList;
		for(int i=0;i<btnList.size();i++){
			Button button=btnList.get(i);
			showButton(btnList.get(i), indexList.get(i));
		}
	}
	
	/**
	 * index%3 selects only cry, laugh or normal, so 0 and 3 both show cry and no_eval is never set
	 * here.
	 */
	public void showButton(Button btn, int index){
		btn.setBackgroundDrawable(faceButtons[index%3]);
	}
	
	/**
	 * Advances from the current face index: laugh goes to normal, normal to cry, cry and no_eval
	 * to laugh, and an unrecognised background (index -1) to cry.
	 */
	public void changeButton(Button btn){
		int clickCount=-1;//这里定义-1相当于0开始，而不是1
		for(int i=0;i<faceButtons.length;i++){
			if(btn.getBackground()==faceButtons[i]){
				clickCount=i;
			}
		}
		clickCount++;
		showButton(btn, clickCount);
	}
	
    View.OnClickListener btnChangeFaceListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//循环遍历
			for(int i=0;i<buttonList.size();i++){
					if(v!=null){
						if(v==buttonList.get(i)){//选取到当前vieew
							changeButton(buttonList.get(i));//更换笑脸
							Log.i("-*/-*/-*/-*/-*/", getFinalString(buttonList.get(i))+"             ++++++++");
						}
					}
			}
		}
	};
	
	/**
	 * Laugh gives S1 and normal S2; no_eval at index 3 also gives S3, and an unrecognised
	 * background gives an empty string.
	 */
	public String getFinalString(Button btn){//遍历所有
		String finalString = "";
		for(int k=0;k<faceButtons.length;k++){
			if(btn.getBackground()==faceButtons[k]){
				int index=k;
				if(index==0){//下标为0（哭脸）换成S3
					index=3;
				}
				finalString = "S"+index;
			}
		}
		return finalString;
	}
	
	public String changeButtonGetString(Button btn){
		changeButton(btn);
		return getFinalString(btn);//调用结束之后返回最终值
	}
	
}
