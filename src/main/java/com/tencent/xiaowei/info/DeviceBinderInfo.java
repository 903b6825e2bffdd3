package com.tencent.xiaowei.info;

/**
 * A contact bound to the device. The native layer fills it.
 */
public class DeviceBinderInfo implements Cloneable {
    public String userName;
    public byte[] remark;
    public byte[] nickName;
    public int type;

    @Override
    public Object clone() throws CloneNotSupportedException {
        DeviceBinderInfo copy = (DeviceBinderInfo) super.clone();
        copy.remark = remark == null ? null : remark.clone();
        copy.nickName = nickName == null ? null : nickName.clone();
        return copy;
    }
}
