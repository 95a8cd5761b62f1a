/*
 * Keeps per-module lists of quick-input words in the "quietWords" preferences file, and shows
 * dialogs to list, add and delete them. It also has a dialog that edits the request timeout. Each
 * module's words sit under one key as a single string, and the save button puts a comma before
 * every word, so splitting yields an empty first element that the list skips. setActivity must be
 * called before any dialog is shown. On a UserSettingActivity, the delete and cancel paths of
 * showQuiet reopen the module chooser onClickListerIs4. passTime keeps the timeout in Global and
 * the "PassTime" preferences in step.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.xxy.commons.UserSettingActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.home2school.xxy.commons.Global;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 描述：快捷输入词汇的显示、保存与删除
 */
public class ShowQuietUtil {
   private final static String QUIETWORD = "quietWords";
   Activity activity;
   /**
    * Number of stored elements the new word passed the duplicate check against; insertion needs it
    * to reach qWords.length.
    */
   int count; //用来判断确认
   public String shareFileName;
   /**
    * Whole stored string for the current key, read on a row click; it equals strnew only when that
    * row is the sole stored word.
    */
   String shareWord; //用来判断删除的操作
   /**
    * Comma-prefixed word of the clicked row, taken from mapQuiet2.
    */
   String strnew; //用来判断删除的操作
   int flag = 0;
   String[] strItems = { "发布作业", "班级通知" };
   private int mSelectedItem = 0;
   ListView datial = null;
   EditText editText = null;
   String[] qWords = null; //从SharePref 中取出并分割的字符串集合
   private List<Map<String, String>> listQuiet = null;// 呈现在界面的信息
   private Map<String, String> mapQuiet = null;// 呈现在界面的信息
   String newWord = null; //存入editText中的新单词
   final String QUIETMESSAGE = "words";
   final String QUIETHOMEWORK="homework";
   final String QUIETCLASSNOTICE = "classNotice";
   SharedPreferences shareQuiet = null; //sharepreferences的操作
   /**
    * Maps the 1-based split index, as text, to that word with its leading comma, exactly as it
    * appears inside the stored string.
    */
   Map<String, String> mapQuiet2 = null; // 重新根据序号点击生成的字符串,删除作用
   Dialog mainDialog = null;
   Dialog showListDialog = null; // 展示列表所在的界面

   private SimpleAdapter simpleAdapter = null;

   public Activity getActivity() {
      return activity;
   }

   public void setActivity(Activity activity) {
      this.activity = activity;
   }
   
   /**
    * Needs showQuiet to have created showListDialog first.
    */
   public void closeShowWQuiet(){
      showListDialog.dismiss();
   }


   /**
    * 描述：显示快捷输入
    */
   public void showQuiet(String fileName) {
      //传过来了到底修改那个模块，在此全局变量中。
      this.shareFileName = fileName;
      //弹出的提交界面，保存下面的输入内容
      View thisView = LayoutInflater.from(activity).inflate(R.layout.black_quiet_save, null);
      datial = (ListView) thisView.findViewById(R.id.quiet_list);
      editText = (EditText) thisView.findViewById(R.id.quiet_edit);
      // 判断系统版本当低于14时字体为白色
      int version = Integer.parseInt(Build.VERSION.SDK);
      Log.i("手机版本信息", version + "");
      if (version < 14) {
         TextView tv = (TextView) thisView.findViewById(R.id.quiet_text);
         tv.setTextColor(Color.WHITE);
      }

      //SharePreferences 取出原有词
      shareQuiet = activity.getSharedPreferences(QUIETWORD, Activity.MODE_PRIVATE);
      Log.i("SharePreferences 取出原有词", shareQuiet.getString(shareFileName, ""));
      // A stored ",a,b" gives ["", "a", "b"]; an absent key gives [""], length 1.
      qWords = shareQuiet.getString(shareFileName, "").split(",");
      for (String string : qWords) {
         Log.i("截断后的词汇", string);
      }

      //将分割接后的词汇显示到listview中
      mapQuiet2 = new HashMap<String, String>();
      listQuiet = new ArrayList<Map<String, String>>();
      listQuiet.clear();
      
      // Starts at 1 to skip the empty element before the first comma, so list row p shows qWords[p
      // + 1] and matches mapQuiet2 key p + 1.
      for (int i = 1; i < qWords.length; i++) {
         mapQuiet = new HashMap<String, String>();
         mapQuiet.put("c1", qWords[i]);
         mapQuiet2.put(i + "", "," + qWords[i]);
         listQuiet.add(mapQuiet);
      }
      simpleAdapter = new SimpleAdapter(activity, listQuiet, R.layout.black_list_1col_forquickword,
            new String[] { "c1" }, new int[] { R.id.c1 });
      
      datial.setAdapter(simpleAdapter);
      datial.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions are 0-based while mapQuiet2 keys start at 1.
            strnew = mapQuiet2.get(position + 1 + "");
            shareWord = shareQuiet.getString(shareFileName, "");
            final Dialog dialog = new AlertDialog.Builder(activity).setMessage("确定删除该快捷输入词汇？")
                  .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int which) {

                        // A single stored word (stored ",a", strnew ",a") lets the whole key be
                        // removed.
                        if (strnew.equals(shareWord)) {
                           Editor editorQuiet = shareQuiet.edit();
                           editorQuiet.remove(shareFileName);
                           editorQuiet.commit();
                        } else {
                           // The appended comma lets every word, the last included, be found as
                           // ",word,". For example, ",a,b" becomes ",a,b," and deleting ",a" finds
                           // start 0, keeps nothing before it and takes characters 2 up to the
                           // final comma, leaving ",b".
                           String oldData = shareQuiet.getString(shareFileName, "") + ",";
                           int start = oldData.indexOf(strnew + ",");
                           String newData = oldData.substring(0, start)
                                 + oldData.substring(start + strnew.length(), oldData.length() - 1);
                           Editor editorQuiet = shareQuiet.edit();
                           editorQuiet.remove(shareFileName);
                           editorQuiet.putString(shareFileName, newData);
                           editorQuiet.commit();
                        }
                        // Both dialogs close after a deletion; on the settings screen the chooser
                        // reopens so a list can be picked again.
                        dialog.dismiss();
                        showListDialog.dismiss();
                        if(activity instanceof UserSettingActivity){
                           onClickListerIs4();
                        }
                     }
                  }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                     }
                  }).create();
                  dialog.show();
         }
      });

      showListDialog = new AlertDialog.Builder(activity)
            .setPositiveButton("保存", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
                  newWord = editText.getText().toString(); //目前输入的词汇
                  count = 0;

                  // Every element, the empty first one included, adds to count when the trimmed
                  // input is non-empty and differs from it. Empty input fails on the first
                  // element, a duplicate fails on its match, and the break then stops counting.
                  for (String string : qWords) {
                     //与已有词汇不重复且输入不为空时计数
                     if (!string.trim().equals(newWord.trim()) && !newWord.trim().equals("")) {
                        count++;
                     } else
                     {
                        try {// 弹出警告后dialog不关闭
                           // Clears the private mShowing flag of the dialog's superclass, which
                           // per the comment above keeps it open after the warning; a reflection
                           // failure is only printed and the loop goes on.
                           Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                           field.setAccessible(true);
                           field.set(dialog, false);
                           final Dialog dialogClose = new AlertDialog.Builder(activity)
                                 .setTitle("提示")
                                 .setMessage("请输入您要保存的词汇" + "\n" + "或您输入的词汇重复！")
                                 .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                 }).create();
                           dialogClose.show();
                        
                           break;
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }
                  }

                  // 与所有已有词汇都不重复时，执行插入
                  if (count > (qWords.length - 1)) {
                     Log.i("count值为", count + "" + "数组长度为" + qWords.length);

                     try {// 恢复dialog可关闭
                        // Sets mShowing back to true so the dismiss below can close the dialog.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     // Appends ",word" to the current value, so a first save on an empty key
                     // yields ",word" and keeps the leading-comma format the split relies on.
                     shareQuiet = activity.getSharedPreferences(QUIETWORD, Activity.MODE_PRIVATE);
                     Log.i("SharePreferences", (shareQuiet.getString(shareFileName, "")) + "," + newWord);
                     Editor editorQuiet = shareQuiet.edit();
                     editorQuiet.putString(shareFileName, shareQuiet.getString(shareFileName, "") + ","
                           + newWord);
                     editorQuiet.commit();
                     Toast.makeText(activity, "保存成功！", Toast.LENGTH_SHORT).show();
                  }

                  showListDialog.dismiss();

               }// 通过实现OnclickListener接口来匿名创建监听器
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
                  // 恢复dialog可关闭
                  try {
                     // Cancel restores mShowing too, undoing a rejected save that left it false.
                     Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                     field.setAccessible(true);
                     field.set(dialog, true);
                     if(activity instanceof UserSettingActivity){
                        onClickListerIs4();
                     }
                  } catch (Exception e) {
                     
                     e.printStackTrace();
                  }
                  
               }
            }).setView(thisView).create();
      showListDialog.show();
   }

   /***
    * 描述：选择要添加快捷输入的模块
    */
   public void onClickListerIs4() {
      // Row 0 opens the "homework" list and row 1 the "classNotice" list through showQuiet; the 确定
      // button only dismisses.
      Dialog dialog = new AlertDialog.Builder(activity).setTitle("请选择要添加快捷输入的模块")
            .setItems(strItems, new DialogInterface.OnClickListener() {

               public void onClick(DialogInterface dialog, int which) {
                  mSelectedItem = which;
                  Log.i("lalalalalalalalalalalalalalala", which+"");
                  switch (which) {
                     case 0:
                        showQuiet(QUIETHOMEWORK);
                        break;
                       
                     case 1:
                        showQuiet(QUIETCLASSNOTICE);
                        break;
                        
                     default:
                        break;
                  }
               }

            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {

         public void onClick(DialogInterface dialog, int which) {
            System.out.println("NegativeButton= " + which);
            dialog.dismiss();
         }
      }).create();
      dialog.show();
   }
   
   /**
    * 设置超时的秒数
    */
   public void passTime(){
      //将当前全局超时值写入SharePreference。
      String showPassTime = String.valueOf(Global.REQUEST_TIME_OUT/1000);
      // The current global is written first, e.g. 15000 ms stored as "15", so the field below is
      // always prefilled from Global rather than from an earlier saved value.
      SharedPreferences sharePasstime = activity.getSharedPreferences("PassTime", Activity.MODE_PRIVATE);
      Editor edit1 = sharePasstime.edit();
      edit1.putString("second", showPassTime);
      edit1.commit();
      
      //弹出的提交界面，保存下面的输入内容
      View thisView = LayoutInflater.from(activity).inflate(R.layout.black_pass_time, null);
      editText = (EditText) thisView.findViewById(R.id.passtime);
      // 判断系统版本当低于14时字体为白色
      int version = Integer.parseInt(Build.VERSION.SDK);
      Log.i("手机版本信息", version + "");
      if (version < 14) {
         TextView tx1 = (TextView) thisView.findViewById(R.id.quiet_text1);
         tx1.setTextColor(Color.WHITE);
         
         TextView tx2 = (TextView) thisView.findViewById(R.id.quiet_text2);
         tx2.setTextColor(Color.WHITE);
         
      }
      String showStr = sharePasstime.getString("second", "");
      editText.setText(showStr);
      Dialog dialog = new AlertDialog.Builder(activity)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  String editString = editText.getText().toString();
                  // Non-empty input must parse as an int; otherwise a toast is shown and nothing
                  // is saved.
                  try {
                     if (!"".equals(editString)) {
                        Integer.parseInt(editString);
                     }
                  } catch (NumberFormatException e) {
                     Toast.makeText(activity, "请输入有效的秒数", Toast.LENGTH_SHORT).show();
                     return;
                  }
                  //若未设置时间
                  if("".equals(editString)){
                     // Empty input is saved as the 15-second default.
                     Toast.makeText(activity, "默认为15秒，保存成功", Toast.LENGTH_SHORT).show();
                     editString = "15";
                  }else{
                     Toast.makeText(activity, "设置为"+editString+"秒，保存成功", Toast.LENGTH_SHORT).show();
                  }
                  Editor editorQuiet = sharePasstime.edit();
                  editorQuiet.putString("second", editString);
                  editorQuiet.commit();
                  // Both timeouts are set in milliseconds, e.g. "20" becomes 20000.
                  int value = Integer.parseInt(editString);
                  Global.WEBSERVICE_TIME_OUT = value*1000;
                  Global.REQUEST_TIME_OUT = value*1000;
               }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
               }
            }).setView(thisView).create();
      dialog.show();
   }
}
