/*
 * Wraps one public char field that any holder can read or overwrite.
 */
package com.tencent.tools.pointers;

//字符
public class PChar {
    public char value;
}
