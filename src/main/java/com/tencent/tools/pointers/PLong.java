/*
 * Holds one public long, set at construction or left at zero.
 */
package com.tencent.tools.pointers;

//64位整型
public class PLong {
    public long value;

    public PLong() {
    }

    public PLong(long value) {
        this.value = value;
    }
}
