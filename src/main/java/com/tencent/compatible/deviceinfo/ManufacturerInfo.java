/*
 * Holds a swipe-back status, a public number string and a name map. Every setSwipBackStatus call
 * raises the static STATUS_CHANGE flag, and isStatusChange consumes that flag.
 */
package com.tencent.compatible.deviceinfo;

import java.util.Map;

public class ManufacturerInfo {

	private static final String TAG = "ManuFacturerInfo";
	
	// 滑动返回状态是否被修改过
	public static boolean STATUS_CHANGE = false;

	private String mPublicNum = "";
	private Map<String, String> mManufacturerNameMaps = null;

	public int getSwipBackStatus() {
		return mSwipBackStatus;
	}

	public void setSwipBackStatus(int swipBackStatus) {
		this.mSwipBackStatus = swipBackStatus;
		// STATUS_CHANGE is static, so a set on any instance is seen through every instance until
		// it is consumed.
		STATUS_CHANGE = true;
	}

	public static final int SWIP_BACK_STATUS_DEFAULT = 0;
	public static final int SWIP_BACK_STATUS_OPEN = 1;
	
	private int mSwipBackStatus = SWIP_BACK_STATUS_DEFAULT;
	
	/**
	 * Any value other than SWIP_BACK_STATUS_OPEN counts as closed: the default 0 gives true, and
	 * so does 2.
	 */
	public boolean isSwipBackStatusClose() {
		return mSwipBackStatus != SWIP_BACK_STATUS_OPEN;
	}
	
	/**
	 * Read-and-clear: the first call after a set returns true, and later calls return false until
	 * setSwipBackStatus runs again.
	 */
	public boolean isStatusChange() {
		if (STATUS_CHANGE) {
			STATUS_CHANGE = false;
			return true;
		}
		return false;
	}

	public String getPublicNum() {
		return mPublicNum;
	}

	public void setPublicNum(String mPublicNum) {
		this.mPublicNum = mPublicNum;
	}

	/**
	 * Returns the stored map reference itself, which is null until set and after reset().
	 */
	public Map<String, String> getManufacturerNameMaps() {
		return mManufacturerNameMaps;
	}

	public void setManufacturerNameMaps(Map<String, String> mManufacturerNameMaps) {
		this.mManufacturerNameMaps = mManufacturerNameMaps;
	}

	/**
	 * Swipe status and STATUS_CHANGE are left as they are.
	 */
	public void reset() {
		mPublicNum = "";
		mManufacturerNameMaps = null;
	}

}
