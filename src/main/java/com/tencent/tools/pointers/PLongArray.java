/*
 * Holds a replaceable long array reference, with no array assigned initially.
 */
package com.tencent.tools.pointers;

//64位整型数组
public class PLongArray {
    public long[] value;
}
