/*
 * Step-counter limits and switches kept in public fields. Both the field initializers and reset()
 * assign the same DEFAULT_* constants, so a new instance and a reset one agree.
 */
package com.tencent.compatible.deviceinfo;

public class SensorInfo {

	// 步数传感器采样间隔（微秒）
	public int stepCounterRateUs = DEFAULT_STEP_RATEUS;
	// 保存一次总步数的间隔
	public int stepCounterSaveInterval = DEFAULT_STEP_SAVE_INTERVAL;
	
	// step counter有可能出现肯定错误的步数，这里进行上限检测
	public int stepCounterMaxStep = DEFAULT_STEP_MAX_STEP;
	// 5分钟内最大的步数
	public int stepCounterMaxStep5m = DEFAULT_STEP_MAX_STEP_5M;
	/**
	 * Both switches start at 0 through their DEFAULT_* constants.
	 */
	public int stepCounterSwitch = DEFAULT_STEP_SWITCH;
	public int stepExtSwitch = DEFAULT_STEP_EXT_SWITCH;

	/**
	 * 800000 microseconds means one step-counter sample every 0.8 s.
	 */
	public static final int DEFAULT_STEP_RATEUS = 800000;
	public static final int DEFAULT_STEP_SAVE_INTERVAL = 60000;
	public static final int DEFAULT_STEP_MAX_STEP = 100000000;
	/**
	 * Caps the steps counted in a five-minute window at 1000.
	 */
	public static final int DEFAULT_STEP_MAX_STEP_5M = 1000;
	public static final int DEFAULT_STEP_SWITCH = 0;
	public static final int DEFAULT_STEP_EXT_SWITCH = 0;
	
	
	public SensorInfo() {
		reset();
	}

	/**
	 * Restores all six public fields, undoing any direct assignment by callers.
	 */
	public void reset() {
		stepCounterRateUs = DEFAULT_STEP_RATEUS;
		stepCounterSaveInterval = DEFAULT_STEP_SAVE_INTERVAL;
		stepCounterMaxStep = DEFAULT_STEP_MAX_STEP;
		stepCounterMaxStep5m = DEFAULT_STEP_MAX_STEP_5M;
		stepCounterSwitch = DEFAULT_STEP_SWITCH;
		stepExtSwitch = DEFAULT_STEP_EXT_SWITCH;
	}

}
