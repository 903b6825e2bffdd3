/*
 * Callback interface that delivers one SkillAlarmBean together with a request uid string.
 */
package com.tencent.aiaudio.alarm;

public interface OnOperationFinishListener {

    void onOperationFinish(SkillAlarmBean skillAlarmBean, String requestUid);
}
