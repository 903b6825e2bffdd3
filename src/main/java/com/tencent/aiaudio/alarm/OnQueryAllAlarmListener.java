/*
 * Callback interface that delivers a list of SkillAlarmBean objects in one call.
 */
package com.tencent.aiaudio.alarm;

import java.util.List;

public interface OnQueryAllAlarmListener {

    void onQueryAllAlarm(List<SkillAlarmBean> skillAlarmBeanList);
}
