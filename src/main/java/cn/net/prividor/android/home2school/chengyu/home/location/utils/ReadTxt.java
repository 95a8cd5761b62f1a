/*
 * Reads the whole raw city resource as UTF-8 text and returns it as one string.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.utils;

import android.content.Context;

import cn.net.prividor.android.home2school.home.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReadTxt {
	public String getFromRaw(Context cxt) throws IOException {
		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;
		try {
			StringBuffer Result = new StringBuffer();
			inputReader = new InputStreamReader(cxt.getResources()
					.openRawResource(R.raw.citys), "UTF-8");
			bufReader = new BufferedReader(inputReader);
			String line = "";
			// readLine drops line endings, so each line gets a newline re-added, including the
			// last.
			while ((line = bufReader.readLine()) != null) {

				Result.append(line + "\n");
			}
			return Result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (inputReader != null) {
				inputReader.close();

			}
		}
		return "";

	}
}
