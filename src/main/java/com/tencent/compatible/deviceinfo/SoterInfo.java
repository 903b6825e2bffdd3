/*
 * Holds one support flag, false until setSupport(true) and false again after reset().
 */
package com.tencent.compatible.deviceinfo;

public class SoterInfo {

	private boolean isSupport = false;

	public boolean isSupport() {
		return isSupport;
	}

	public void setSupport(boolean isSupport) {
		this.isSupport = isSupport;
	}
	
	public void reset() {
		isSupport = false;
	}
}
