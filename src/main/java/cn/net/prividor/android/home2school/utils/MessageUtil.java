/*
 * Static helpers behind the message screens. They turn MessageReceiveOrSend records into row maps
 * for a ListView, manage its load-more footer, show one message's header and HTML body, run a
 * teacher-picker dialog and check a message before it is sent. showMessageList must run before
 * refreshMessageList, because it creates the shared simpleAdapter that the refresh only notifies.
 * The chosen receiver lives in static fields: the dialog writes receiverName and receiverIdsMap,
 * and getReceiverName and getReceiverId read them. The selection therefore persists across screens
 * until the dialog overwrites it.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.MessageBy;
import cn.net.prividor.android.home2school.entity.MessageReceiveOrSend;
import cn.net.prividor.android.home2school.entity.Teacher;
import cn.net.prividor.android.home2school.home.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用工具类(各种操作留言的方法都放在这里)
 */
public class MessageUtil {

    /**
     * Created by initSimpleAdapter and reused by refreshMessageList, which only notifies it, so it
     * must wrap the same list that later pages are appended to.
     */
    static SimpleAdapter simpleAdapter = null;
    /**
     * Name of the chosen receiver; empty means none is chosen. Being static, it survives between
     * dialogs until the dialog's OK button overwrites it.
     */
    public static String receiverName = "";
    /**
     * Maps teacher name to sys id and is rebuilt each time the receiver dialog opens.
     */
    static Map<String, String> receiverIdsMap = null;
    /**
     * Row highlighted in the receiver dialog, or -1 for none. The list click writes it and the OK
     * button reads it.
     */
    static int checkedItem = -1;
    /**
     * Read by showMessageContent, where the value 3 makes it show the receiver line instead of the
     * sender line.
     */
    public static int messageStatusInt = 0;

    public static void getListForMessageListView(List<Map<String, String>> list, List<MessageReceiveOrSend> messageList) {
        // 把信息放在ListView中
        for (int i = 0; i < messageList.size(); ++i) {
            // One map per row. Keys c0, c1 and c2 are the columns bound by initSimpleAdapter; id
            // and msgType stay in the row without being bound to any view.
            Map<String, String> map = new HashMap<String, String>();
            // 根据是否阅读显示不同的图片
            if (messageList.get(i).getMessageStatus().equals("0")) {
                map.put("c0", String.valueOf(R.drawable.status_no_read));
            } else {
                map.put("c0", String.valueOf(R.drawable.status_read));
            }
            map.put("c1", messageList.get(i).getMessageTitle());
            map.put("c2", messageList.get(i).getSendTime());
            map.put("id", messageList.get(i).getMessageId());
            map.put("msgType", messageList.get(i).getMessageType());
            list.add(map);
        }
    }

    /**
     * Binds c0 to the read-status image and c1, c2 to the text views of black_list_2col, replacing
     * any earlier adapter.
     */
    public static void initSimpleAdapter(Context context, List<Map<String, String>> list) {
        // 初始化simpleAdapter
        simpleAdapter = new SimpleAdapter(context, list, R.layout.black_list_2col, new String[]{"c0", "c1", "c2"}, new int[]{
                R.id.read_status, R.id.c1, R.id.c2});
    }

    public static void setFooterView(List<Map<String, String>> list, int pageIndex, int pageSize, View moreView,
                                     View noMoreView, ListView listView) {
        // 如果信息超过一页才把"更多"的那一行显示出来
        listView.removeFooterView(moreView);
        listView.removeFooterView(noMoreView);
        // The more row appears only when the list holds at least pageIndex*pageSize rows. For
        // example, with pageIndex 2 and pageSize 10, 20 rows show it and 15 rows do not.
        if (pageIndex * pageSize <= list.size()) {
            listView.addFooterView(moreView);
        }
    }

    /**
     * 把消息放在ListView里
     */
    public static void showMessageList(List<MessageReceiveOrSend> messageList, List<Map<String, String>> list,
                                       View llayoutList, int pageIndex, int pageSize, View moreView, View noMoreView, ListView listView,
                                       Context context) {
        // Clears the caller's list so that a fresh load starts over instead of appending to old
        // rows.
        list.clear();

        // A null page means there is nothing to show, so the list area is hidden and a toast
        // reports no more messages.
        if (messageList == null) {
            llayoutList.setVisibility(View.GONE);
            Toast.makeText(context, "没有更多留言！", Toast.LENGTH_LONG).show();
        } else {
            // 数据放在List<Map<String, String>>中
            MessageUtil.getListForMessageListView(list, messageList);
            // simpleAdapter初始化
            MessageUtil.initSimpleAdapter(context, list);
            // 如果信息超过一页才把"更多"的那一行显示出来
            MessageUtil.setFooterView(list, pageIndex, pageSize, moreView, noMoreView, listView);
            // 把simpleAdapter放在listView中
            listView.setAdapter(simpleAdapter);
            llayoutList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新listView
     */
    public static void refreshMessageList(List<MessageReceiveOrSend> messageList, List<Map<String, String>> list,
                                          ListView listView, int pageIndex, int pageSize, View moreView, View noMoreView, Context context) {
        // A null page marks the end, so the more footer is swapped for noMoreView. Otherwise the
        // new rows are appended without clearing and the adapter from showMessageList is notified,
        // so showMessageList must already have run on the same list.
        if (messageList == null) {
            listView.removeFooterView(moreView);
            listView.removeFooterView(noMoreView);
            listView.addFooterView(noMoreView);
        } else {
            // 数据放在List<Map<String, String>>中
            MessageUtil.getListForMessageListView(list, messageList);

            // 如果信息超过一页才把"更多"的那一行显示出来
            MessageUtil.setFooterView(list, pageIndex, pageSize, moreView, noMoreView, listView);

            // simpleAdapter数据刷新
            simpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 把留言内容显示在界面上
     */
    public static void showMessageContent(Object result, TextView tvMessageTitle, TextView tvMessageInfo, WebView wvMessageContent,
                                          Context context) {
        // 先把原来的内容清空
        tvMessageTitle.setText("");
        tvMessageInfo.setText("");

        // A null result only shows a toast. Any other result must be a MessageBy, or the cast
        // throws ClassCastException.
        if (result == null) {
            // 如果回调出现问题，提醒用户没有留言内容
            Toast.makeText(context, "信息有误，没有留言详情可以查看！", Toast.LENGTH_LONG).show();
        } else {
            // 解析回调结果
            MessageBy mgContents = (MessageBy) result;

            // 留言标题
            tvMessageTitle.setText(MessageUtil.getHtml(mgContents.getMessageTitle()));

            // 发件人和发件日期
            String message = "";
            // A value of 3 shows the receiver and any other value shows the sender's true name;
            // the send-date line follows in both cases.
            if (messageStatusInt == 3) {
                message += "收   件   人:" + mgContents.getMessageReceiver() + "\n";
            } else {
                message += "发   件   人:" + mgContents.getTrueName() + "\n";
            }
            message += "发 件 日 期：" + mgContents.getSendTime();
            tvMessageInfo.setText(message);

            // 留言内容
            wvMessageContent.loadDataWithBaseURL("", MessageUtil.getHtml(mgContents.getMessageContent()), "text/html", "UTF-8", "");
        }
    }

    /**
     * 把消息内容转成web默认的HTML格式
     */
    public static String getHtml(String data) {
        // Single-escaped brackets become real tags, while double-escaped ones become
        // single-escaped entities that display as literal text. For example, "&lt;b&gt;" becomes
        // "<b>", and "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;". The single-escape replaces must run
        // first; in the reverse order the second pair's output would be decoded again into tags.
        return data.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;lt;", "&lt;").replace("&amp;gt;", "&gt;");
    }

    /**
     * 接收人选择框
     */
    public static void showReceiverTeacherDialog(List<Teacher> list, final TextView tvReceiverName, final String noNameShow,
                                                 final Context context) {
        // A null or empty list shows a toast and opens no dialog.
        if (list == null || list.size() == 0) {
            Commons.showToastLong(context, "暂无老师数据!");
        } else {
            final String[] names = new String[list.size()];
            // A fresh map per dialog; when two teachers share a name, the later one's id wins.
            receiverIdsMap = new HashMap<String, String>();
            for (int i = 0; i < list.size(); i++) {
                names[i] = list.get(i).getTeacherName();
                receiverIdsMap.put(list.get(i).getTeacherName(), list.get(i).getTeacherSysId());
            }
            // Preselects the row whose name equals the saved receiverName. It stays -1, so nothing
            // is checked, when no name is saved or that name is absent from this list.
            checkedItem = -1;
            if (!receiverName.equals("")) {
                for (int i = 0; i < names.length; i++) {
                    if (receiverName.equals(names[i])) {
                        checkedItem = i;
                        break;
                    }
                }
            } else {
                checkedItem = -1;
            }
            Dialog dialog = new AlertDialog.Builder(context)
                    .setTitle("")
                    .setSingleChoiceItems(names, checkedItem,
                            new DialogInterface.OnClickListener() {
                                // A row click only records the index; receiverName does not change
                                // until OK is pressed.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 记录用户选中的收件人
                                    checkedItem = which;
                                }
                            })
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // OK with no row checked keeps the previous receiverName.
                                    // Either way, the label is then redrawn through
                                    // getReceiverName.
                                    if (checkedItem >= 0) {
                                        // 记录选中的收件人姓名
                                        receiverName = names[checkedItem];
                                    }
                                    dialog.dismiss();
                                    getReceiverName(tvReceiverName, noNameShow);
                                }
                            })
                    .setNegativeButton("返回",
                            new DialogInterface.OnClickListener() {
                                // Back leaves receiverName untouched. The clicked index does not
                                // carry over, because checkedItem is recomputed the next time the
                                // dialog opens.
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            dialog.show();
        }
    }

    /**
     * 显示接收人的姓名
     */
    public static void getReceiverName(TextView tvReceiverName, String noNameShow) {
        // An empty receiverName shows the caller's placeholder text instead of a name.
        if (receiverName.equals("")) {
            tvReceiverName.setText(noNameShow);
        } else {
            tvReceiverName.setText("发给：" + receiverName);
        }
    }

    /**
     * 获取发送的留言标题
     */
    public static String getSendMessageTitle(EditText etMessageTitle) {
        return etMessageTitle.getText().toString();
    }

    /**
     * 获取发送的留言内容
     */
    public static String getSendMessageContent(EditText etMessageContent) {
        return etMessageContent.getText().toString();
    }

    /**
     * 条件判断能否发送留言
     */
    public static boolean canMessageSend(EditText etMessageTitle, EditText etMessageContent, String receiverName, Context context) {
        // Uses the receiverName parameter, which shadows the static field. Checks run in the order
        // title, content, receiver, and only the first failure shows a toast. Whitespace-only
        // input counts as empty.
        boolean canSend = true;
        if (MessageUtil.getSendMessageTitle(etMessageTitle).trim().equals("")) {
            Toast.makeText(context, "请输入留言标题！", Toast.LENGTH_LONG).show();
            canSend = false;
        } else if (MessageUtil.getSendMessageContent(etMessageContent).toString().trim().equals("")) {
            Toast.makeText(context, "请输入留言内容！", Toast.LENGTH_LONG).show();
            canSend = false;
        } else if (receiverName.equals("")) {
            Toast.makeText(context, "请选择收件人！", Toast.LENGTH_LONG).show();
            canSend = false;
        }
        return canSend;
    }

    /**
     * 获取收件人的sysId
     */
    public static String getReceiverId() {
        // Returns "" when no receiver is chosen or no dialog has built the map yet. A saved name
        // missing from the current map yields null.
        String id = "";
        if (!receiverName.equals("") && receiverIdsMap != null) {
            id = receiverIdsMap.get(receiverName);
        }
        return id;
    }
}
