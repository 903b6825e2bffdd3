/*
 * Holds a replaceable byte array reference, which starts out as null.
 */
package com.tencent.tools.pointers;

//byte数组
public class PByteArray {
    public byte[] value = null;
}
