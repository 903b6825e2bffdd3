package com.tencent.aiaudio.alarm;

/**
 * An alarm set through the alarm skill.
 */
public class SkillAlarmBean {
}
