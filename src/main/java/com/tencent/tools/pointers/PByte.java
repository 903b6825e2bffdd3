/*
 * Wraps one public byte field that any holder can read or overwrite.
 */
package com.tencent.tools.pointers;

//字节
public class PByte {
    public byte value;
}
