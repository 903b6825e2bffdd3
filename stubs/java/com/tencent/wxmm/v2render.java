/*
 * Stand-in for the call screens' second renderer (a renderer, not rebuilt here): only
 * constructed.
 */
package com.tencent.wxmm;

public class v2render {
}
