/*
 * Static string helpers: splitting on a character, wrapping at a fixed width, cutting text after
 * slashes and commas, and rounding a double to one decimal.
 */
package cn.net.prividor.android.home2school.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 字符串buffer操作
 */
public class StrBufferUtil {

	/**
	 * Splits s on c and keeps empty pieces; "a,b,c" yields [a, b, c], and s without c yields [s].
	 * Every later piece starts at the previous separator, which the indexOf check strips.
	 */
	public static List<String>getBufferStr(String s,char c){
		List<String>list=new ArrayList<String>();
		int i,charAt=0;
		char[] ch=s.toCharArray();
		for(i=0;i<ch.length;i++){
			if(ch[i]==c){
				String ss=s.substring(charAt,i);
				if(s.substring(charAt, i).indexOf(c)!=-1){
					ss=s.substring(charAt+1,i);
				}
				list.add(ss);
				charAt =i;
			}
		}
		String str=list.isEmpty()?s:s.substring(charAt+1);
		list.add(str);
		return list;
	}
	
	/**
	 * Inserts "\n" after every count characters, with no trailing break; "abcdefg" with 3 gives
	 * "abc\ndef\ng". Null or empty input gives "".
	 */
	public static String getStringChangeLine(String str,int count){ 
		String strReturn="";
		if(str!=null&&!str.equals("")){
	       int length=str.length(); 
	       if(length%count == 0) { 
	         int size=length/count; 
	         int i;
	         for(i=0;i<size-1;i++){ 
	          strReturn += str.substring(i*count,(i+1)*count)+"\n"; 
	          
	         } 
	         strReturn += str.substring(i*count,length); 
	       }else{ 
	         int size=length/count; 
	         int i;
	         for(i=0;i<size;i++){ 
	          strReturn += str.substring(i*count,(i+1)*count)+"\n"; 
	         } 
	         strReturn += str.substring(i*count,length); 
	       } 
		}
		return strReturn;
     } 
	/**
	 * 描述：处理掉最后没用的字符串 
	 */
	public static String removeNoNumber(String str){
		
		String value = "";
		// 找到第二个出现","的位置
		char[] arr = str.toCharArray();
		int count = 0,place = 0;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == ',')
				count++;
			if (count == 2) {
				place = i; // 若存在两个逗号，此时number 位置
				break;
			}

		}

		// With two commas, "12/ab,x,y" is cut before the second comma to "12/ab,x", then two
		// characters past its last "/", giving "12/ab". One comma returns from that comma on. A
		// last "/" at index 0 gives "".
		if (count == 2) {
			String temp = str.substring(0, place);
			if(!(temp.lastIndexOf("/") == 0)){
				value = temp.substring(0, temp.lastIndexOf("/") + 3);//pj也要保留
			}
		} else if (count == 1) { // 只有一个逗号
			if (!(str.lastIndexOf("/") == 0)){
				value = str.substring(str.indexOf(","));
			}
		} else {
			if (!(str.lastIndexOf("/") == 0)){
				value = str.substring(0, str.lastIndexOf("/")+3);//pj也要保留
			}
		}
		return value;
		
	}
	
	/**
	 * US symbols make the formatted decimal point parse back; DecimalFormat rounds half-even, so
	 * 2.46 gives 2.5.
	 */
	public static double dot1Remain(double original){

		String parten = "#.#";
		double decimal = 0.0;

		DecimalFormat decimalFormat = new DecimalFormat(parten, new DecimalFormatSymbols(Locale.US));
		decimal = Double.parseDouble(decimalFormat.format(original));
		return decimal;
	}

}
