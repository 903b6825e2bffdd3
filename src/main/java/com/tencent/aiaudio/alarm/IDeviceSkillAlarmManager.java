package com.tencent.aiaudio.alarm;

import android.app.Application;

import com.tencent.xiaowei.info.XWResponseInfo;

/**
 * @description：闹钟操作接口
 */
public interface IDeviceSkillAlarmManager {

    /**
     * Takes the Application instance rather than a narrower context; release() is the matching
     * teardown call declared in this interface.
     */
    void init(Application application);

    /**
     *
     * @Description : 设置/修改/删除闹钟
     */
    boolean operationAlarmSkill(XWResponseInfo responseInfo);

    /**
     *
     * @Description : 删除所有闹钟
     */
    void eraseAllAlarms();

    /**
     *
     * @Description : 更新闹钟列表
     */
    void updateAlarmList();

    /**
     *
     * @Description : 启动设备上的所有闹钟
     */
    void startDeviceAllAlarm();

    /**
     *
     * @Description : 判断当前操作是否为设置闹钟
     * @return false代表不是设置闹钟的操作，true代表是设置闹钟的操作
     */
    boolean isSetAlarmOperation(XWResponseInfo responseInfo);

    /**
     *
     * @Description : 响应闹钟延迟的逻辑
     */
    void triggerDelayAlarm();

    /**
     *
     * @Description : 判断是否为贪睡闹钟
     */
    boolean isSnoozeAlarm(XWResponseInfo responseInfo);

    /**
     *
     * @Description : 释放对象
     */
    void release();

}
