/*
 * Holds a replaceable String reference, which starts out non-null.
 */
package com.tencent.tools.pointers;

//字符串
public class PString {
    public String value = "";
}
