/*
 * Holds a replaceable int array reference, which starts out as null.
 */
package com.tencent.tools.pointers;

//整数数组
public class PIntArray {
    public int[] value = null;
}
