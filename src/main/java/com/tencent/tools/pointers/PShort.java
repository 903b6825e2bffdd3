/*
 * Wraps one public short field that any holder can read or overwrite.
 */
package com.tencent.tools.pointers;

//16位的短型数据
public class PShort {
    public short value;
}
