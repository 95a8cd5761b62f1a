/*
 * Holds the TextViews of one row: the Item fields serve child rows and the other four serve group
 * rows, as DemocraticAdapter fills them.
 */
package cn.net.prividor.android.home2school.home.minzhu.adapter;

import android.widget.TextView;

public class ViewHolder {

    public TextView tvDemocraticElement;//教育元素
    public TextView tvDemocraticAverageItem;//班级平均分分数（每一项，即教育元素）
    public TextView tvDemocraticAveragePersonalItem;//个人平均分(每一项)
    public TextView tvDemocraticDiffrenceItem;//差值(每一项)

    public TextView tvDemocraticName;//family教育还是teacher教育
    public TextView tvDemocraticAverage;//平均分
    public TextView tvDemocraticAveragePersonal;//个人评分
    public TextView tvDemocraticDiffrence;//差值
}
