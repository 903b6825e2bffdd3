/*
 * One callback taking a message type, an int and bytes, returning bytes.
 */
package com.tencent.wxmm;

public interface IConfCallBack
  {  	
	  public byte[] callBackFromConf(int msgType, int wParam, byte[] lParam);
  }
