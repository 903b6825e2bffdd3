package com.tencent.xiaowei.info;

/**
 * The device's location, handed to the native layer.
 */
public class DeviceLocationInfo {
    public double latitude;
    public double longitude;
}
