/*
 * Turns a flat JSON-like response into display text. splitStr breaks a string on a regex and
 * strips "|" characters, and jsonToStr uses it to list one object's fields as separate paragraphs.
 */
package cn.net.prividor.android.home2school.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 分割工具，字符串转换等
 */
public class SplitUtil {
	
	/**
	 * 分割
	 */
	public static List<String> splitStr(String splitReg,String splitStr){
		List<String>list=new ArrayList<String>();
		String[] temp=splitStr.split(splitReg);
		for(int i=0;i<temp.length;i++){
			list.add(temp[i].replace("|", ""));
		}
		return list;
	}
	/**
	 * 将json转换为可见的字符串
	 */
	public static String jsonToStr(String jsonString){
		String strView="";
		int startsub=0,endsub=0;
		if(jsonString.lastIndexOf("{")!=-1){
			startsub=jsonString.lastIndexOf("{")+1;
		}
		if(jsonString.indexOf("}")!=-1){
			endsub=jsonString.indexOf("}");
		}
		// Keeps only the text between the last "{" and the first "}"; pieces containing "学期" are
		// dropped, and each kept piece ends with a blank line.
		String jsonStr=jsonString.substring(startsub,endsub);
		List<String> list=splitStr(",",jsonStr);
		Iterator<String> iter=list.iterator();
		while(iter.hasNext()){
			String s=iter.next();
			if(s.indexOf("学期")==-1){
				strView+=s+"\r\n";
				strView+="\r\n";
			}
		}
		// Escape sequences are replaced before the lone "_" is removed; the reverse order would
		// break "_x002F_" and "_x0020_".
		String strBack=strView.replace("\"", "").replace("_x002F_", "/").replace("_x003", "").replace("_x0020_", " ").replace("_", "").replace("null", "");
		Log.w("转换后返回的字符串",strView.replace("\"", ""));
		int indexOfJiji=strBack.indexOf("等级");
		if(indexOfJiji==-1){
			indexOfJiji=0;
		}
		int firstindex=0;
		// Moves the block starting at "等级", up to and including its first blank line, to the
		// front. Without "等级" the block starts at 0.
		firstindex=strBack.substring(indexOfJiji).indexOf("\r\n\r\n");
		if(firstindex==-1){
			return strBack;
		}
		String strFisrt=strBack.substring(indexOfJiji,indexOfJiji+firstindex+4);
		String strEnd=strBack.replace(strFisrt, "");
		String result=strFisrt+strEnd;
		Log.w("转换后返回的字符串",result);
		return result;
	}
}
