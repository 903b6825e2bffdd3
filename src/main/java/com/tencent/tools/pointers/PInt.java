/*
 * Holds one public int, set at construction or left at zero.
 */
package com.tencent.tools.pointers;

//整型
public class PInt {
    public int value;

    public PInt() {
    }

    public PInt(int value) {
        this.value = value;
    }
}
