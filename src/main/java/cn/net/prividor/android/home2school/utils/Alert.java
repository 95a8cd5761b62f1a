/*
 * Static helpers for dialogs and navigation. Modal prompts have confirm buttons that start
 * MainMenuActivity, PaymentOnlineActivity or RecommendListActivity and then call the caller's
 * PubCall.finishing(). There are also loading dialogs, a back-key dispatcher, a Wi-Fi check and a
 * payment-plugin install prompt. backKey picks a prompt method or intentMain by its jumpFlag code.
 * parent, mProgressDialog and dialog are static and overwritten on each call, so they hold only
 * the latest context and loading dialog.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.PaymentOnlineActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.activity.RecommendListActivity;

import com.unionpay.UPPayAssistEx;

public class Alert {
	public static ProgressDialog mProgressDialog;
	public static int shakeFlag = -1;
	private static Context parent;
	public static Boolean jumpFlags = false;
	public static int role;
	public static String floor;
	public static Dialog dialog;
	public static  String AREAFLAG="";
	public final static int EXIT_APPLICATION = 1;
	public final static String screKey = "YOUR_SECRET_KEY";

	public static AlertDialog showMsgs(String msg, final int jump,
			final Context mparent, final PubCall call) {
		parent = mparent;
		AlertDialog alert_window = new AlertDialog.Builder(parent)
				.setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(mparent, MainMenuActivity.class);
							in.putExtra("jump", jump);
							mparent.startActivity(in);
						// jump is passed unchanged to MainMenuActivity, and finishing() then lets
						// the caller close itself after the menu has been started.
						call.finishing();
						dialog.dismiss();
					}
				}).show();
		// Not cancelable, so back presses and outside taps cannot close it; the only way out is
		// the confirm button, which navigates.
		alert_window.setCancelable(false);
		return alert_window;
	}

	public static AlertDialog showMsg(String msg, final int jump,
			final Context mparent, final PubCall call) {
		parent = mparent;
		AlertDialog.Builder alert_show = new AlertDialog.Builder(parent);
		AlertDialog alert_window = alert_show.setTitle("温馨提示")
				.setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent in = null;
						if("10".equals(Commons.getSchoolType4Area(mparent))){
							in = new Intent(mparent, MainMenuActivity.class);
						}else {
							in = new Intent(mparent, MainMenuActivity.class);
						}
						in.putExtra("jump", jump);
						mparent.startActivity(in);
						call.finishing();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancel only closes the prompt and leaves the caller open.
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
		alert_window.setCancelable(false);
		return alert_window;
	}

	public static AlertDialog showMsg(String msg, final Context mparent,
			final PubCall call) {
		parent = mparent;
		AlertDialog alert_window = new AlertDialog.Builder(parent)
				.setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						call.finishing();
						dialog.dismiss();
					}
				}).show();
		alert_window.setCancelable(false);
		return alert_window;
	}
	
	/**
	 * 极光推送过来的信息进入
	 */
	public static AlertDialog showJpushMsg(String msg, final Context mparent,
			final PubCall call) {
		parent = mparent;
		AlertDialog alert_window = new AlertDialog.Builder(parent)
				.setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(mparent, RecommendListActivity.class);
						String schoolType = mparent
								.getSharedPreferences(
										"userInfo",
										Context.MODE_PRIVATE)
								.getString("SchoolType", "");
						Bundle bundle = new Bundle();
						// graduation is 2 when SchoolType contains either of the first two markers
						// and 1 when it contains only the third; otherwise no graduation extra is
						// added. The markers are checked in that order, so a value with both kinds
						// gets 2.
						if (schoolType.indexOf("初中") > -1
								|| schoolType.indexOf("中学") > -1) {
							bundle.putString("graduation", "2");
							
						} else {
							if (schoolType.indexOf("小学") > -1) {
								bundle.putString("graduation", "1");
							}
						}
						intent.putExtras(bundle);
						dialog.dismiss();
						mparent.startActivity(intent);
						call.finishing();
					}
				}).show();
		alert_window.setCancelable(false);
		return alert_window;
	}

	public static AlertDialog showMsg(String msg, final int flag,
			final int jump, final Context mparent, final Boolean cancleFlag) {
		parent = mparent;
		AlertDialog alert_window = new AlertDialog.Builder(parent)
				.setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// payflag and jump are passed through to PaymentOnlineActivity for it to
						// read.
						Intent in = new Intent(mparent,
								PaymentOnlineActivity.class);
						in.putExtra("payflag", flag);
						in.putExtra("jump", jump);
						mparent.startActivity(in);
						// The caller is finished unless flag is 1, which requires mparent to be an
						// Activity.
						if (flag != 1) {
							((Activity) mparent).finish();
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// With cancleFlag set, cancelling finishes this activity and calls
						// MyApplication's exit(); otherwise it only closes the prompt.
						if (cancleFlag) {
							((Activity) mparent).finish();
							MyApplication.getInstance().exit();
						}
						dialog.dismiss();
					}
				}).show();
		alert_window.setCancelable(false);
		return alert_window;
	}

	public static AlertDialog showMsg(String msg, final Context mparent) {
		parent = mparent;
		AlertDialog alert_window = new AlertDialog.Builder(parent)
				.setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
		// The only prompt left cancelable, since it only informs and starts nothing.
		return alert_window;
	}

	/**
	 * 等待loading对话框
	 * */
	public static void showDialog(Context context) {
		try {

			parent = context;
			// A later call overwrites this static reference, so only the newest progress dialog
			// can be reached through it.
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("请耐心等待……");
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		} catch (Exception e) {
			// Any exception while building or showing is printed and swallowed, leaving the caller
			// with no dialog and no error.
			e.printStackTrace();
		}
	}

	/**
	 * 自定义等待loading对话框
	 */
	public static void customDialog(Context context) {
		try {
			dialog = new Dialog(context, R.style.myDialog);
			dialog.setContentView(R.layout.progress_dialog);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 自定义等待loading对话框
	 */
	public static void customDialogBig(final Context context) {
		try {
			dialog = new Dialog(context, R.style.myDialog);
			dialog.setContentView(R.layout.progress_dialog_big);
			// Unlike customDialog, this one can be cancelled, and cancelling also finishes the
			// screen, so context must be an Activity.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface arg0) {
					dialog.dismiss();
					((Activity) context).finish();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 监听返回键,jumpflag 为标识符。
	 */
	public static void backKey(int jumpFlag, int jump, Activity context,
			PubCall contexts) {
		// -1 or 1 shows an OK-only prompt that leads to the menu, 0 shows a confirm/cancel prompt,
		// and 3 shows an OK prompt that only calls finishing(). 2 or 4 just finish, 5 goes to the
		// menu without a jump extra, and any other code goes to the menu with jump 3.
		if (jumpFlag == -1 || jumpFlag == 1) {
			Alert.showMsgs("抱歉,数据异常,请返回", jump, context, contexts);
		} else if (jumpFlag == 0) {
			Alert.showMsg("确定退出支付操作?", jump, context, contexts);
		} else if (jumpFlag == 3) {
			Alert.showMsg("抱歉,数据异常,请返回", context,
					contexts);
		} else if (jumpFlag == 4 || jumpFlag == 2) {
			context.finish();
		} else if (jumpFlag == 5) {

			intentMain(context, false);

		} else {
			intentMain(context, true);
		}
	}

	/**
	 * 跳转到首页
	 */
	public static void intentMain(Activity context, Boolean flag) {
		Intent intent = null;
		if("10".equals(Commons.getSchoolType4Area(context))){
			intent = new Intent(context, MainMenuActivity.class);
		}else {
			intent = new Intent(context, MainMenuActivity.class);
		}
		// Only flag true adds jump 3; backKey passes false only for jumpFlag 5.
		if (flag) {
			intent.putExtra("jump", 3);
		}
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * 网络状态
	 */
	public static Boolean updateConnectedFlags(Activity context) {
		Boolean flags = false;
		;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.isConnected()) {
			// True only for a connected Wi-Fi network; connected mobile data or no active network
			// gives false.
			flags = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return flags;
	}
	
	public static void payDialog(final Context context){
		 AlertDialog.Builder builder=new AlertDialog.Builder(context);
		 builder.setTitle("提示");
		 builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
		 // The button registered as negative carries the confirm label and runs the install, while
		 // the positive one only reports cancelling.
		 builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					boolean flag=UPPayAssistEx.installUPPayPlugin(context);
					// Toasts only when installUPPayPlugin returns true; a false result just closes
					// the dialog.
					if(flag){
						Toast.makeText(context, "安装成功", Toast.LENGTH_SHORT).show();
					}
				    dialog.dismiss();
					
				}
			});
		 
		 builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    Toast.makeText(context, "取消安装", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		 
		 builder.create().show();
		
	}

}
