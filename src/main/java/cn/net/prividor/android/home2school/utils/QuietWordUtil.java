/*
 * Keeps a list of quick-input words for each mode in the "quietWords" SharedPreferences file,
 * stored as one comma-joined string under the whichMode key. A caller sets activity and whichMode,
 * then attaches a long-click listener to EditTexts: a long click loads today's date plus the
 * stored words into a pick list, and choosing one inserts it at the cursor. The save dialog shows
 * the stored words, adds a new one after blank and duplicate checks, and asks before deleting a
 * tapped word. allWords, words, newWord, list and deleteWord are shared state that one method
 * fills and the next reads, so the call order matters.
 */
package cn.net.prividor.android.home2school.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.home.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 快捷输入词汇工具类
 *
 */
public class QuietWordUtil {
	/**
	 * Must be set before any dialog or preferences method runs; getSharedAndEdit and every dialog
	 * builder use it.
	 */
	Activity activity = null;
	/**
	 * Used as the preference key, so each mode keeps its own separate word string.
	 */
	String whichMode = null;
	final String QUIETWORD = "quietWords";
	final String QUIETMESSAGE = "words";
	final String QUIETHOMEWORK = "homework";
	final String QUIETCLASSNOTICE = "classNotice";
	/**
	 * Created lazily by getSharedAndEdit and reused after that; getAllWords and the save and
	 * delete paths assume they already exist.
	 */
	SharedPreferences shared = null;
	SharedPreferences.Editor edit = null;
	Dialog showDialog;
	Dialog saveDialog;
	Dialog deleteDialog;
	Dialog noWordDialog = null;
	EditText etNewWord = null;
	ListView lvList = null;
	/**
	 * Backs simpleAdapter; each map holds one word under key "c1", which the row layout binds to
	 * R.id.c1.
	 */
	List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	SimpleAdapter simpleAdapter = null;//填充listview的adapter
	/**
	 * Raw stored string, which words splits; for example "a,b" gives ["a","b"], while an empty
	 * string gives a single empty element, and the code reads that as "no words".
	 */
	String allWords = null;
	String[] words = null;
	String newWord = null;
	String deleteWord;
	/**
	 * Only views in this list respond to etsLongClickListener.
	 */
	List<EditText> editTextList = new ArrayList<EditText>();
	/**
	 * The view whose long click opened the pick list; addQuietWord casts it to EditText.
	 */
	View clickedView = null;
	String version = "";
	
	
	public QuietWordUtil()
	{
		// The API level comes as a string and is parsed to int later in getCustomDialogLayout.
		version = Build.VERSION.SDK;
		Log.e("SDK version", "==" + version + "==");
	}
	
	/**
	 * 获取QuietWord所在的Activity<br>
	 * 类型为Activity
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * 设置QuietWord所在的Acitivity <br>
	 * 类型需要为Activity
	 */
	public void setActivity(Activity activity) 
	{
		this.activity = activity;
	}

	/**
	 * 获取当前的QuietWord模式 返回QuietWord模式
	 */
	public String getWhichMode() {
		return whichMode;
	}

	/**
	 * 设置当前的QuietWord模式 <br>
	 * whichMode需要为QUIETHOMEWORK、QUIETMESSAGE或QUIETCLASSNOTICE的值
	 * 
	 */
	public void setWhichMode(String whichMode) {
		this.whichMode = whichMode;
	}
	
	/**
	 * 获取Shared和Edit对象
	 */
	public void getSharedAndEdit()
	{
		if(shared == null)
			shared = activity.getSharedPreferences(QUIETWORD, Activity.MODE_PRIVATE);
		if(edit == null)
			edit = shared.edit();
	}
	
	/**
	 * 获取全部快捷输入词汇
	 */
	public void getAllWords()
	{
		// Returns an empty string when nothing has been saved for this mode.
		allWords = shared.getString(whichMode, "");
	}
	
	/**
	 * 获取到的快捷输入词汇以数组的形式返回
	 */
	public void getWords()
	{
		// Requires getAllWords (or getShowDialogItems) first; split drops trailing empty strings,
		// so "date," becomes one element.
		words = allWords.split(",");
	}
	
	/**
	 * 获取新加进去的快捷输入词汇
	 */
	public void getNewWord(EditText etNewWord)
	{
		try {
			newWord = etNewWord.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Falling back to an empty string makes canAddNewWord reject the input.
			newWord = "";
		}
	}
	
	/**
	 * 把新输入的快捷输入词汇添加入系统
	 * <br>
	 * 他会自动判断要不要加","
	 */
	public void addNewWord(EditText etNewWord)
	{
		String newAllWords;
		// Avoids a leading comma when nothing is stored: "" plus "hi" is stored as "hi", and "a,b"
		// plus "c" as "a,b,c". Relies on words and allWords from the last showListView and on
		// newWord from getNewWord.
		if(words.length == 1 && words[0].equals(""))
			newAllWords = newWord;
		else
			newAllWords = allWords + "," + newWord;
		edit.putString(whichMode, newAllWords);
		edit.commit();
	}
	
	/**
	 * 对要添加新快捷词汇进行判断<br>
	 * 为空的不允许添加<br>
	 * 已存在相同词汇的也不允许
	 */
	public boolean canAddNewWord(EditText etNewWord)
	{
		boolean canAddNewWord = true;
		// Whitespace-only input is rejected. The duplicate check uses exact equality, so "a" and "
		// a" count as different words.
		if(newWord.trim().equals(""))
			canAddNewWord =  false;
		else
		{
			for (String str : words) {
				if(newWord.equals(str))
					canAddNewWord = false;
			}
		}
		return canAddNewWord;
	}
	
	/**
	 * 获取自定义的Dialog布局，应该返回给AlertDialog
	 */
	public View getCustomDialogLayout()
	{
		View myView = LayoutInflater.from(activity).inflate(R.layout.black_quiet_save, null);
		TextView tv = (TextView) myView.findViewById(R.id.quiet_text);
		// API levels above 13 get black text; 13 and below get white.
		if(Integer.parseInt(version) > 13)
			tv.setTextColor(Color.BLACK);
		else
			tv.setTextColor(Color.WHITE);
		
		// These fields are read later by showListView and the save listener, so this inflation
		// must happen before them.
		etNewWord = (EditText) myView.findViewById(R.id.quiet_edit);
		lvList = (ListView) myView.findViewById(R.id.quiet_list);
		return myView;
	}
	
	/**
	 * 现实那个已经存在于sharedpreference中的词汇列表
	 */
	public void showListView(boolean isRefresh)
	{
		getAllWords();
		getWords();
		// An empty store hides the list. list is only appended to here, so each caller clears it
		// first.
		if(words.length == 1 && words[0].equals(""))
			lvList.setVisibility(View.GONE);
		else
		{
			for(int i = 0;i < words.length; i++)
			{
				Map<String,String> map = new HashMap<String, String>();
				map.put("c1", words[i]);
				list.add(map);
			}
			lvList.setVisibility(View.VISIBLE);
		}
		
		// A refresh reuses the adapter made by an earlier non-refresh call; otherwise a new
		// adapter is bound to the freshly inflated ListView.
		if(isRefresh)
		{
			simpleAdapter.notifyDataSetChanged();
		}
		else
		{
			simpleAdapter = new SimpleAdapter(activity, 
					list, 
					R.layout.black_list_1col_forquickword, 
					new String[]{"c1"}, 
					new int[]{R.id.c1});
			lvList.setAdapter(simpleAdapter);
		}
		setListenerListView();
	}
	
	/**
	 * 为listview设置监听
	 */
	public void setListenerListView()
	{
		lvList.setOnItemClickListener(lvOnItemClickListener);
	}
	
	/**
	 * 删除单个词汇
	 */
	public void deleteWord()
	{
		// The word is removed from list first, then the stored string is rebuilt from what
		// remains, so list must hold the current words.
		deleteWordFromList();
		String newAllWords = getNewAllWords();
		edit.putString(whichMode, newAllWords);
		edit.commit();
	}
	
	/**
	 * 把要删除的单词从listview数据列表中删除
	 */
	public void deleteWordFromList()
	{
		for(int i = 0;i < list.size(); i++)
		{
			if(deleteWord.equals(list.get(i).get("c1")))
				list.remove(i);
		}
	}
	
	/**
	 * 在listview中删去对应的词汇后，获取应该存在SharedPreference中的词汇列表
	 */
	public String getNewAllWords()
	{
		// Joins the "c1" values of list: [a,b,c] gives "a,b,c", one entry gives "a", and an empty
		// list gives "", which later reads as no words.
		String newAllWords = "";
		if(list.size() > 1)
		{
			for(int i = 0;i < list.size() - 1; i++)
				newAllWords += list.get(i).get("c1") + ",";
			newAllWords += list.get(list.size() - 1).get("c1");
			return newAllWords;
		}
		else if(list.size() == 1)
		{
			newAllWords = list.get(0).get("c1");
		}
		return newAllWords;
	}
	
	/**
	 * 生成保存对话框
	 */
	public void getSaveDialog()
	{
		// One listener handles both buttons. getCustomDialogLayout runs inside this chain and sets
		// etNewWord and lvList before showListView fills them.
		saveDialog = new AlertDialog.Builder(activity)
		.setPositiveButton("保存", saveDialogButtonListener)
		.setNegativeButton("返回", saveDialogButtonListener)
		.setView(getCustomDialogLayout())
		.create();
		list.clear();
		showListView(false);
	}

	public void showSaveDialog()
	{
		// The preferences must exist before getSaveDialog reads words through showListView.
		getSharedAndEdit();
		getSaveDialog();
		saveDialog.show();
	}
	
	/**
	 * 生成删除提示框
	 */
	public void getDeleteDialog()
	{
		deleteDialog = new AlertDialog.Builder(activity)  
        .setTitle("提示")  
        .setMessage("确定要删除这个词汇吗？")
        .setPositiveButton("删除", deleteDialogButtonListener)
        .setNegativeButton("返回", deleteDialogButtonListener)
        .create();
	}
	
	/**
	 * 显示删除提示框
	 */
	public void showDeleteDialog()
	{
		getDeleteDialog();
		deleteDialog.show();
	}
	
	/**
	 * 生成快捷输入提示框的词汇（当天日期加已保存的词汇）
	 */
	public void getShowDialogItems()
	{
		getSharedAndEdit();
		getAllWords();
		// Puts today's date first, so the pick list always offers it; "a,b" becomes date, a, b.
		allWords = getNowDateMap() + "," + allWords;
		getWords();
	}
	
	/**
	 * 生成快捷词汇列表
	 */
	public void getShowDialog()
	{
		// The item listener indexes words by position, so words must stay unchanged while this
		// dialog is open.
		showDialog = new AlertDialog.Builder(activity)
		.setTitle("选择词汇")
		.setItems(words, showDialogListOnClick)
		.setPositiveButton("添加词汇", showDialogBtnOnClick)
		.setNegativeButton("返回", showDialogBtnOnClick)
		.create();
	}
	
	public void showShowDialog(EditText etContent)
	{
		
	}
	
	public void showShowDialog(List<EditText> editTextList)
	{
		
	}
	
	/**
	 * 把要添加的快捷输入添加到clickedView对应的EditText中<br>
	 * 如果光标在中间，则准确地添加到光标所在地；如果光标不在内容区域，则统一添加到最后
	 */
	public void addQuietWord(String word)
	{
		// getSelectionStart is -1 with no cursor, and an index equal to the length is at the end;
		// both append.
		int index = ((EditText)clickedView).getSelectionStart();
		Editable edit = ((EditText)clickedView).getEditableText();
		if(index >= 0 && index < edit.length())
			edit.insert(index, word);
		else
			edit.append(word);
		showDialog.dismiss();
	}
	
	
	/**
	 * 获取当天的日期，格式为yyyy-MM-dd
	 */
	@SuppressLint("SimpleDateFormat")
	public String getNowDateMap()
	{
		// Formats the current time in the default time zone with a new formatter on each call.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return sDateFormat.format(new Date());
	}
	
	/**
	 * 生成没有快捷输入词汇的提示
	 */
	public void getNoWordDialog()
	{
		noWordDialog = new AlertDialog.Builder(activity)  
        .setTitle("提示")  
        .setMessage("没有快捷输入词汇，是否马上添加？")
        .setPositiveButton("添加", noWordDialogButtonListener)
        .setNegativeButton("返回", noWordDialogButtonListener)
        .create();
	}
	
	/**
	 * 保存词汇对话框按钮的监听器
	 */
	DialogInterface.OnClickListener saveDialogButtonListener = 
			new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Setting the superclass field mShowing to false makes the automatic dismiss
					// after a button click treat the dialog as already closed, so it stays on
					// screen for more additions. If reflection fails, the exception is only
					// printed.
					if(which == DialogInterface.BUTTON_POSITIVE)
					{
						try {  
						    Field field = dialog.getClass().getSuperclass().getDeclaredField(  
						            "mShowing" );  
						    field.setAccessible( true );  
						    // 将mShowing变量设为false，表示对话框已关闭  
						    field.set(dialog, false );  
						} catch (Exception e) {  
						    e.printStackTrace();  
						}
						getNewWord(etNewWord);
						//保存新添加的词汇
						if(canAddNewWord(etNewWord))
						{
							// After saving, the list is rebuilt from preferences with a new
							// adapter and the input is cleared.
							addNewWord(etNewWord);
							list.clear();
							showListView(false);
							etNewWord.setText("");
						}
						else
							Toast.makeText(activity, "请输入要添加的词汇或词汇有重复！", Toast.LENGTH_LONG).show();
						
					}
					if(which == DialogInterface.BUTTON_NEGATIVE)
					{
						// Sets mShowing back to true so the dismiss below really closes the
						// dialog.
						try{
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						saveDialog.dismiss();
					}
				}
	};
	
	/**
	 * 添加词汇列表中，进行删除操作时的弹出提示框监听器
	 */
	DialogInterface.OnClickListener deleteDialogButtonListener = 
			new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					if(which == DialogInterface.BUTTON_POSITIVE)
					{
						// deleteWord was set by lvOnItemClickListener before this dialog opened.
						// The refresh reuses the existing adapter.
						deleteWord();
						list.clear();
						showListView(true);
					}
					if(which == DialogInterface.BUTTON_NEGATIVE)
					{
						deleteDialog.dismiss();
					}
				}
	};
	
	/**
	 * 添加词汇列表中，进行单词选择操作时的监听器
	 */
	AdapterView.OnItemClickListener lvOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Stores the word now; deleteWordFromList and getNewAllWords read it after the user
			// confirms.
			deleteWord = list.get(position).get("c1");
			showDeleteDialog();
		}
	};
	
	/**
	 * 没有快捷输入提示框按钮的监听<br>
	 * <br>
	 * 只设了"添加"和"返回"对话框按钮的监听
	 */
	DialogInterface.OnClickListener noWordDialogButtonListener = 
			new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog,int which)
		{
			if(which == DialogInterface.BUTTON_POSITIVE)
			{
				noWordDialog.dismiss();
				// Moves from the prompt straight to the save dialog.
				showSaveDialog();
			}
			if(which == DialogInterface.BUTTON_NEGATIVE)
			{
				noWordDialog.dismiss();
			}
		}
	};
	
	
	/**
	 * 有快捷输入词汇提示框按钮的监听<br>
	 * <br>
	 * 只设了"添加词汇"和"返回"对话框按钮的监听
	 */
	DialogInterface.OnClickListener showDialogBtnOnClick = 
			new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog,int which)
		{
			if(which == DialogInterface.BUTTON_POSITIVE)
			{
				showDialog.dismiss();
				showSaveDialog();
			}
			if(which == DialogInterface.BUTTON_NEGATIVE)
			{
				showDialog.dismiss();
			}
		}
	};
	
	
	/**
	 * 添加快捷词汇列表中，进行单词选择操作时的监听器
	 */
	DialogInterface.OnClickListener showDialogListOnClick = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog,int which)
		{
			// which is the item position in words, and position 0 is the date.
			String word = words[which];
			addQuietWord(word);
		}
	};
	
	View.OnLongClickListener etLongClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v) 
		{
			// The target is recorded before the items are built. Returning false leaves the long
			// click unconsumed.
			clickedView = v;
			getShowDialogItems();
			if(words.length == 1 && words[0].equals(""))
			{
				getNoWordDialog();
				noWordDialog.show();
			}
			else
			{
				getShowDialog();
				showDialog.show();
			}
			return false;
		}
	};
	
	
	View.OnLongClickListener etsLongClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			for(int i = 0; i < editTextList.size(); i ++)
			{
				// Matches by identity, so only registered EditTexts open the pick list.
				if(v != null && v == editTextList.get(i))
				{
					clickedView = v;
					getShowDialogItems();
					if(words.length == 1 && words[0].equals(""))
					{
						getNoWordDialog();
						noWordDialog.show();
					}
					else
					{
						getShowDialog();
						showDialog.show();
					}
				}
			}
			return false;
		}
	};
	
}
