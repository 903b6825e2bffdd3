/*
 * Wraps one public float field that any holder can read or overwrite.
 */
package com.tencent.tools.pointers;

//浮点类型
public class PFloat {
    public float value;
}
