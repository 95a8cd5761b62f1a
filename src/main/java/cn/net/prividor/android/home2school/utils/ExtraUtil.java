/*
 * Extracts one quoted value from key-value text by string searching.
 */
package cn.net.prividor.android.home2school.utils;

public class ExtraUtil {

	/**
	 * Skips past split, the next colon and one more character, then cuts one character before the
	 * nearer ',' or '}': for channel_id in {"channel_id":"abc"} this yields abc, and an absent
	 * split gives "".
	 */
	public static String convertStr(String str,String split){
		String channelId="";
		int splitLength=split.length();
		if(str.indexOf(split)!=-1){
			String str1=str.substring(str.indexOf(split)+splitLength);
			System.out.println("Str1:"+str1);
			String str2=str1.substring(str1.indexOf(":")+2);
			System.out.println("Str2:"+str2);
			try{
				 // The nearer of ',' and '}' bounds the value.
				 int end=str2.indexOf(",");
				 int brace=str2.indexOf("}");
				 if(brace!=-1&&(end==-1||brace<end)) end=brace;
				 channelId=str2.substring(0, end-1);
			}catch(Exception e){
				channelId=str2.substring(0, str2.indexOf("}")-1);
			}
		   
		}
		return channelId;
	}
}
