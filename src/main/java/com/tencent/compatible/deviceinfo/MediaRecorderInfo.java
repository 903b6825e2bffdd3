/*
 * Mutable set of recording parameters kept in public fields that callers read and write directly.
 * The constructor calls reset(), so each new instance starts from the values below, with
 * mUseThisInfo false.
 */
package com.tencent.compatible.deviceinfo;

public class MediaRecorderInfo {
	// 是否采用此信息
	public boolean mUseThisInfo;

	public int mVideoHeight;
	public int mVideoWidth;
	public int mFrameRate;
	public int mEncodingBitRate;
	public int mUseSystem;
	// 当用YUV420SP编码时，是否需要seek input buffer
	public int mYUV420SPSeek;
	// 使用MediaCodec编码AAC
	public int mUseMediaCodecEncodeAAC;
	// 编码AAC时的采样率
	public int mAACSampleRate;
	// 使用textuviewCamera
	public int mUseTextureViewForCamera;

	public MediaRecorderInfo() {
		reset();
	}

	/**
	 * Defaults are 288x224 at 10 fps and 3000000 bps. The int switches are set to 1, except
	 * mAACSampleRate, which is 0.
	 */
	public void reset() {
		mUseThisInfo = false;

		mVideoHeight = 224;
		mVideoWidth = 288;
		mFrameRate = 10;
		mEncodingBitRate = 3000000;
		// 默认还是采用系统录像机
		mUseSystem = 1;
		mYUV420SPSeek = 1;
		mUseMediaCodecEncodeAAC = 1;
		mAACSampleRate = 0;
		mUseTextureViewForCamera = 1;
	}

}
