/*
 * Receives encoded packets; AvcEncoder.putH264Data calls it once per packet.
 */
package com.tencent.wxmm;

public interface IVEncCallBack
{
	public int videoEncodeToSend(byte[] encBuf, int encSize, int encFormat, int seq,int userFormat);
}
