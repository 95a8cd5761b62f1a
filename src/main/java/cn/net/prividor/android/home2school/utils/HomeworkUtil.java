/*
 * Helpers that turn a page of Homework records into a date-grouped list of Android views, plus
 * class-name lookups and the homework detail display. getdateList and getHomeworkMap key records
 * by the first ten characters of their send time, and when a page is full (size reaches pageNum)
 * its last record is held back from grouping. showListTitle adds a group's header to the outer
 * list, showListContent adds one row to a group layout, and showListFoot adds the group's last
 * row, appends the group layout to the outer list and may set the load-more button. The static
 * classModelMap and gradeList are shared state: getFinishClassModel fills the map per grade and
 * getFinishClassName reads both.
 */
package cn.net.prividor.android.home2school.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.ClassModel;
import cn.net.prividor.android.home2school.entity.Grade;
import cn.net.prividor.android.home2school.entity.Homework;
import cn.net.prividor.android.home2school.entity.HomeworkContent;
import cn.net.prividor.android.home2school.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import personal.xuxinyu.android.xxy.utils.Log;

@SuppressLint("UseSparseArrays")
public class HomeworkUtil {

    /**
     * 按年级保存班级id和班级名称
     */
    public static Map<String, List<Map<String, String>>> classModelMap = new HashMap<String, List<Map<String, String>>>();

    /**
     * 年级对象集合
     */
    public static List<Grade> gradeList = null;

    /**
     * 加载数据后 将最后一条数据添加到集合开头
     */
    public static List<Homework> addItemToList(List<Homework> works, Homework lastItem, int pageNum) {
        // Only a short page (fewer than pageNum records) gets lastItem at index 0; with pageNum 10
        // and 7 records, lastItem becomes the first of 8. The passed list itself is changed and
        // returned.
        if (works.size() < pageNum && lastItem != null) {
            works.add(0, lastItem);
        }
        return works;

    }

    /**
     * 按发布日期分组
     */
    public static List<String> getdateList(List<Homework> works, Homework lastItem, int pageNum) {
        List<String> dateList = new ArrayList<String>();
        Set<String> dateSet = new HashSet<String>();
        int i;

        // A full page (size at least pageNum) skips its final record, so with pageNum 10 and 10
        // records only the first 9 contribute dates.
        if (works.size() < pageNum) {
            for (i = 0; i < works.size(); i++) {
                // The date key is the first ten characters of sendTime, so each sendTime needs at
                // least ten characters; the set drops repeats while the list keeps first-seen
                // order.
                if (dateSet.add(works.get(i).getSendTime().substring(0, 10))) {
                    dateList.add(works.get(i).getSendTime().substring(0, 10));
                }
            }
        } else {
            for (i = 0; i < works.size() - 1; i++) {
                if (dateSet.add(works.get(i).getSendTime().substring(0, 10))) {
                    dateList.add(works.get(i).getSendTime().substring(0, 10));
                }
            }
        }
        return dateList;
    }

    public static Map<Integer, List<Homework>> getHomeworkMap(List<Homework> works, Homework lastItem, int pageNum) {
        // Group keys are positions in this date list, so key k holds the records whose date equals
        // dateList.get(k); since every date came from a record in the same range, no group is
        // empty.
        List<String> dateList = getdateList(works, lastItem, pageNum);
        Map<Integer, List<Homework>> worksMap = new HashMap<Integer, List<Homework>>();
        int i, k;

        for (k = 0; k < dateList.size(); k++) {
            List<Homework> worksList = new ArrayList<Homework>();
            // Same short/full page rule as getdateList, so the held-back last record of a full
            // page appears in no group.
            if (works.size() < pageNum) {
                for (i = 0; i < works.size(); i++) {
                    if (works.get(i).getSendTime().substring(0, 10).equals(dateList.get(k))) {
                        // Each grouped entry is a fresh Homework carrying only title, trueName and
                        // workId; other fields such as sendTime are not copied.
                        Homework model = new Homework();
                        model.setTitle(works.get(i).getTitle());
                        model.setTrueName(works.get(i).getTrueName());
                        model.setWorkId(works.get(i).getWorkId());
                        worksList.add(model);
                    }
                }
            } else {
                for (i = 0; i < works.size() - 1; i++) {
                    if (works.get(i).getSendTime().substring(0, 10).equals(dateList.get(k))) {
                        Homework model = new Homework();
                        model.setTitle(works.get(i).getTitle());
                        model.setTrueName(works.get(i).getTrueName());
                        model.setWorkId(works.get(i).getWorkId());
                        worksList.add(model);
                    }
                }

            }
            worksMap.put(k, worksList);
        }
        return worksMap;
    }

    /**
     * 显示日期和表头
     */
    public static void showListTitle(List<String> dateList, LayoutParams txtParam, LayoutParams txtParam1,
                                     int i, int showMore, LinearLayout lineList, Context context) {
        LinearLayout layoutDate = new LinearLayout(context);
        LayoutParams dateParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutDate.setOrientation(LinearLayout.VERTICAL);
        layoutDate.setPadding(0, 30, 0, 5);
        layoutDate.setGravity(Gravity.CENTER);

        TextView textDate = new TextView(context);
        textDate.setLayoutParams(txtParam);
        textDate.setText(dateList.get(i));
        textDate.setTextColor(Color.WHITE);
        textDate.setTextSize(20);

        layoutDate.addView(textDate, txtParam);

        LinearLayout liNameTitle = new LinearLayout(context);
        LayoutParams contentParamTitle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        liNameTitle.setGravity(Gravity.RIGHT);
        liNameTitle.setOrientation(LinearLayout.HORIZONTAL);
        liNameTitle.setBackgroundResource(R.drawable.line_top1);

        TextView txtContentTitle = new TextView(context);
        txtContentTitle.setGravity(Gravity.CENTER);
        txtContentTitle.setPadding(155, 0, 0, 0);
        TextPaint tp = txtContentTitle.getPaint();
        tp.setFakeBoldText(true);
        // setPosition 1 makes buildTextView center the text and add it to the header row with
        // txtParam, the same params used for the date text and for the title column of the rows.
        buildTextView(txtContentTitle, txtParam, "标    题", 16, liNameTitle, context, 1);

        TextView txtContentName = new TextView(context);
        txtContentName.setGravity(Gravity.CENTER);
        TextPaint tp1 = txtContentName.getPaint();
        tp1.setFakeBoldText(true);
        buildTextView(txtContentName, txtParam1, "发件人", 16, liNameTitle, context, 1);

        // For the first group with showMore equal to 2 the header views are built but not
        // attached; every other group gets its date line and then the column header.
        if (i == 0) {
            if (showMore != 2) {
                lineList.addView(layoutDate);
                lineList.addView(liNameTitle, contentParamTitle);
            }
        } else {
            lineList.addView(layoutDate);
            lineList.addView(liNameTitle, contentParamTitle);
        }
    }

    /**
     * 显示每行的内容
     */
    public static LinearLayout showListContent(Map<Integer, List<Homework>> homeworkMap, LayoutParams txtParam,
                                               LayoutParams txtParam1, int i, int j, LinearLayout layout, Context context) {
        LinearLayout liName = new LinearLayout(context);
        LayoutParams contentParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        liName.setGravity(Gravity.RIGHT);
        contentParam.setMargins(1, 0, 1, 0);
        // The id is the decimal concatenation of group and row index, e.g. i=2, j=3 gives 23;
        // parseInt throws if the joined digits exceed the int range.
        liName.setId(Integer.parseInt(i + "" + j));
        liName.setOrientation(LinearLayout.HORIZONTAL);
        liName.setBackgroundResource(R.drawable.border_style_1);

        TextView txtNo = new TextView(context);
        txtNo.setPadding(155, 0, 0, 0);
        txtNo.setGravity(Gravity.CENTER_VERTICAL);
        // The title is added with setPosition 0, so it keeps CENTER_VERTICAL; single-line and max
        // width are applied after the view is already in the row.
        buildTextView(txtNo, txtParam, homeworkMap.get(i).get(j).getTitle(), 16, liName, context, 0);
        txtNo.setSingleLine(true);
        txtNo.setMaxWidth(8);

        TextView txtName = new TextView(context);
        txtName.setGravity(Gravity.CENTER);
        buildTextView(txtName, txtParam1, homeworkMap.get(i).get(j).getTrueName(), 16, liName, context, 1);

        // The row goes into the group layout, not into lineList; showListFoot later appends that
        // layout to lineList.
        layout.addView(liName, contentParam);

        return liName;
    }

    /**
     * 显示每组（日期分类）的最后一行(加载更多)
     */
    public static LinearLayout showListFoot(Map<Integer, List<Homework>> homeworkMap, LinearLayout layout, LayoutParams txtParam,
                                            LayoutParams txtParam1, LinearLayout lineList, int i, Context context, List<Homework> worksList,
                                            List<String> dateList, Button btnMore, int showMore, int pageNum) {
        // The footer shows the group's last record; groups built by getHomeworkMap are never
        // empty, so size() - 1 is a valid index.
        String homeworkID = homeworkMap.get(i).get(homeworkMap.get(i).size() - 1).getWorkId();

        Log.i("homeworkID", homeworkID);

        LinearLayout liName = new LinearLayout(context);
        LayoutParams contentParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        liName.setGravity(Gravity.RIGHT);
        contentParam.setMargins(1, 0, 1, 0);
        // Same id scheme as showListContent, with j set to the last row index.
        liName.setId(Integer.parseInt(i + "" + (homeworkMap.get(i).size() - 1)));
        liName.setOrientation(LinearLayout.HORIZONTAL);

        // On a short page every group closes with the bottom-border background and btnMore is left
        // untouched.
        if (worksList.size() < pageNum) {
            liName.setBackgroundResource(R.drawable.line_bottom1);
        } else {
            // On a full page only the last group touches btnMore. worksList's final record is the
            // one held back from grouping; if its date differs from the last group's date, that
            // group is complete and gets the bottom border, otherwise the row keeps the middle-row
            // border and the button text names that date.
            if (i == homeworkMap.size() - 1) {
                String date = worksList.get(worksList.size() - 1).getSendTime().substring(0, 10);
                if (!date.equals(dateList.get(dateList.size() - 1))) {
                    liName.setBackgroundResource(R.drawable.line_bottom1);
                    btnMore.setText("点击查看更多作业");
                    btnMore.setEnabled(true);
                } else {
                    btnMore.setText(dateList.get(dateList.size() - 1) + " 还有更多作业\n点击查看更多作业");
                    btnMore.setEnabled(true);
                    liName.setBackgroundResource(R.drawable.border_style_1);
                }
            } else {
                liName.setBackgroundResource(R.drawable.line_bottom1);
            }
        }

        TextView txtNo = new TextView(context);
        txtNo.setPadding(155, 0, 0, 0);
        txtNo.setGravity(Gravity.CENTER_VERTICAL);
        buildTextView(txtNo, txtParam, homeworkMap.get(i).get(homeworkMap.get(i).size() - 1).getTitle(), 16, liName,
                context, 0);
        txtNo.setSingleLine(true);
        txtNo.setMaxWidth(8);

        TextView txtName = new TextView(context);
        txtName.setGravity(Gravity.CENTER);
        buildTextView(txtName, txtParam1, homeworkMap.get(i).get(homeworkMap.get(i).size() - 1).getTrueName(), 16,
                liName, context, 1);

        layout.addView(liName, contentParam);

        // Appends the whole group layout to lineList; layout must not already have a parent, since
        // addView throws IllegalStateException for a child that has one.
        lineList.addView(layout);

        return liName;
    }

    /**
     * @param textViewName 文本框控件对象
     * @param txtParam     文本框布局参数对象
     * @param setText      文本内容
     * @param textSize     文本字体大小
     * @param l            父控件布局对象
     * @param context      上下文
     * @param setPosition  为1时文本居中
     */
    public static void buildTextView(TextView textViewName, LayoutParams txtParam, String setText,
                                     int textSize, LinearLayout l, Context context, int setPosition) {
        // The params are set on the view and passed again to addView, which applies them when
        // attaching to l.
        textViewName.setLayoutParams(txtParam);
        textViewName.setText(setText);
        textViewName.setTextSize(textSize);
        // Any setPosition other than 1 leaves whatever gravity the caller already set.
        if (setPosition == 1) {
            textViewName.setGravity(Gravity.CENTER);
        }
        l.addView(textViewName, txtParam);
    }

    /**
     * 按年级保存班级列表
     */
    public static void getFinishClassModel(List<ClassModel> classModelList, String gradeID) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < classModelList.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            // Each class becomes its own one-entry map, so lookups must scan the list entry by
            // entry.
            map.put(classModelList.get(i).getClassid(), classModelList.get(i).getClassName());
            list.add(map);
        }
        // Replaces any list stored earlier for the same grade id.
        classModelMap.put(gradeID, list);
    }

    /**
     * 根据班级ID获取班级名称
     */
    public static String getFinishClassName(HomeworkContent hwContent) {
        String classModelName = "";
        String classModelIds = hwContent.getClassID();
        // A null or empty class id string gives the empty result.
        if (classModelIds != null && !classModelIds.equals("")) {
            String[] classModeId = classModelIds.split(",");
            for (int i = 0; i < gradeList.size(); i++) {
                // Output order follows gradeList and then each grade's stored class order, not the
                // order of ids in the string; each match appends grade name, class name and a
                // comma, e.g. ids "3,5" where grade G holds class 3 named C and no class 5 gives
                // "GC,".
                for (int k = 0; k < classModelMap.get(gradeList.get(i).getGradeId()).size(); k++) {
                    for (String classId : classModeId) {
                        if (classModelMap.get(gradeList.get(i).getGradeId()).get(k).get(classId) != null) {
                            classModelName = classModelName + gradeList.get(i).getGradeName()
                                    + classModelMap.get(gradeList.get(i).getGradeId()).get(k).get(classId) + ",";
                        }
                    }
                }
            }
        }
        return classModelName;
    }

    /**
     * 显示作业详细内容
     */
    public static void showHomeworkContent(HomeworkContent hwContent, TextView tvHomeworkTitle, TextView tvHomeworkInfo,
                                           TextView wvHomeworkContent, Context context) {
        tvHomeworkTitle.setText(hwContent.getTitle());
        if (Commons.getSchoolType4Area(context).equals("10")) {
            tvHomeworkInfo.setText("科\t   目：" + hwContent.getCourseName() + "\n" + "布置教师：" + hwContent.getTureName()
                    + "\n布置班级 : " + hwContent.getClassname() + "\n" + "布置时间：" + hwContent.getSendTime() + "\n完成时间："
                    + hwContent.getFinishTime());
        } else {
            tvHomeworkInfo.setText("科\t   目：" + hwContent.getCourseName() + "\n" + "布置教师：" + hwContent.getTureName()
                    + "\n布置班级 : " + hwContent.getClassname() + "\n" + "布置时间：" + hwContent.getSendTime() + "\n完成时间："
                    + hwContent.getFinishTime());
        }
        // Html.fromHtml turns the remark's HTML markup into styled text for the TextView.
        wvHomeworkContent.setText(Html.fromHtml(hwContent.getRemark() + ""));
    }
}
