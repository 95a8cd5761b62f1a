/*
 * Does not parse the login response. It trims the response text, stores it in a new Entity, and
 * always returns that Entity.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Entity;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * Json返回 登陆解析器类
 *
 */
public class LoginParser implements IParser {

	@Override
	public Object parse(Object jsonData) {

		Log.i("parser", jsonData.toString());
		String json = jsonData.toString().trim();
		Entity e = new Entity();
		e.setData(json);
		return e;
	}

}
