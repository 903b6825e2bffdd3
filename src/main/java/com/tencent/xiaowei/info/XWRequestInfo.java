package com.tencent.xiaowei.info;

/**
 * Passed between the native device SDK and Java.
 */
public class XWRequestInfo {
}
