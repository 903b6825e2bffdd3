/*
 * Wraps one public boolean field that any holder can read or overwrite.
 */
package com.tencent.tools.pointers;

public class PBool {
    public boolean value;
}
