/*
 * Stand-in for the JPush push SDK's InstrumentedActivity (no registry serves that SDK with this
 * API). Here it is a plain Activity the app's screens extend.
 */
package cn.jpush.android.api;

import android.app.Activity;

/**
 * 推送SDK的基础Activity：此处即普通Activity
 */
public class InstrumentedActivity extends Activity {
}
