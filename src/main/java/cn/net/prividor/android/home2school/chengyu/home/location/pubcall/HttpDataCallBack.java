/*
 * Callback that receives a district and a school together once a school is picked in the selection
 * popup.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.pubcall;

import cn.net.prividor.android.home2school.chengyu.home.location.entity.DistrictModel;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.SchoolModel;

/**
 * 
 * @ClassName HttpDataCallBack
 * @Description 选中区域和学校后的回调
 */
public interface HttpDataCallBack {
	public void getData(DistrictModel districtModel, SchoolModel schoolModel);

}
