/*
 * Fills two spinners with string adapters that use the long_spinner layout. setActivity must be
 * called first, because the adapters are built on the stored activity.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.net.prividor.android.home2school.entity.XXGetKFType;
import cn.net.prividor.android.home2school.home.R;

import java.util.ArrayList;
import java.util.List;

public class PublicityPuPilPracticeUtils {

    Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    ArrayAdapter adapterActiveType = null;
    ArrayAdapter adapterKC = null;


    public void fillDataForSpAdapterActiveType(List<String> types, Spinner spActiveType) {
        // An empty list is filled in place with a header label and two type labels, so the
        // caller's own list changes too.
        if (types.size() == 0) {
            types.add("活动类型");
            types.add("得分活动");
            types.add("扣分活动");
        }

        spActiveType.setPrompt("选择活动类型");
        adapterActiveType = new ArrayAdapter(activity, R.layout.long_spinner, types);
        adapterActiveType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spActiveType.setAdapter(adapterActiveType);
    }

    public void fillDataForSpKF(List<XXGetKFType> xxs, Spinner spActiveType) {

        // A header entry sits at position 0, so spinner position i corresponds to xxs element i-1.
        List<String> monthNames = new ArrayList<String>();
        monthNames.add("扣分活动");

        for (XXGetKFType m : xxs) {
            monthNames.add(m.getActiveName());
        }

        spActiveType.setPrompt("选择扣分活动 ");
        adapterKC = new ArrayAdapter(activity, R.layout.long_spinner, monthNames);
        adapterKC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spActiveType.setAdapter(adapterKC);
    }

}
