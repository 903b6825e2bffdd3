/*
 * Holds two integer fingerprint settings behind getters and setters. reset() puts both back to
 * their initial values, so one instance can be reused rather than replaced.
 */
package com.tencent.compatible.deviceinfo;

/**
 * 指纹信息结构
 */
public class FingerPrintInfo {
	private static final String TAG = "FingerPrintInfo";

	// 指纹结果状态
	// 0 - 默认
	// 1 - 强制指纹可用
	
	private int mForceFingerPrintStatus = FP_FORCE_STATUS_DEFAULT;

	public static final int FP_FORCE_STATUS_DEFAULT = 0;
	public static final int FP_FORCE_STATUS_CAN_OPEN = 1;

	/**
	 * Plain int whose initial value and reset value is 0; no named constants exist for it.
	 */
	private int allowExternalAppRedirectToFPMManage = 0;
	
	public int getAllowExternalAppRedirectToFPMManage() {
		return allowExternalAppRedirectToFPMManage;
	}

	public void setAllowExternalAppRedirectToFPMManage(int allowExternalAppRedirectToFPMManage) {
		this.allowExternalAppRedirectToFPMManage = allowExternalAppRedirectToFPMManage;
	}

	public int getForceFingerPrintStatus() {
		return mForceFingerPrintStatus;
	}

	/**
	 * Stores any int as given; it is not checked against the FP_FORCE_STATUS_* values.
	 */
	public void setForceFingerPrintStatus(int forceFingerPrintStatus) {
		this.mForceFingerPrintStatus = forceFingerPrintStatus;
	}
	
	/**
	 * Writes the same values as the field initializers, so a reset instance matches a new one.
	 */
	public void reset() {
		mForceFingerPrintStatus = FP_FORCE_STATUS_DEFAULT;
		allowExternalAppRedirectToFPMManage = 0;
	}

}
