/*
 * Encodes raw YUV camera frames into H.264 or HEVC packets with an Android MediaCodec encoder and
 * hands every packet to an IVEncCallBack. StartEncoder (or InitHWEncoder) must run first: it
 * builds the MediaFormat, then creates, configures and starts the codec. Frames then arrive in one
 * of two ways. Either putCapData fills a static queue that the thread from StartEncoderThread
 * drains, converting NV21 to NV12, or DoMediacodecEnc feeds one ready NV12 frame synchronously.
 * Both paths drain output into putH264Data. DoQosSvrCtrl, SetBitRate and MakeIFrame retune the
 * running codec, and UninitHWEncoder stops the thread before releasing the codec.
 */
package com.tencent.wxmm;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * The YUV queue, mFormat, frameID and the packet queues are static, so every instance shares them.
 * The codec, sizes, rates and the pts counter belong to each instance.
 */
public class AvcEncoder {
    private static final String TAG = "VoipActivity";
    /**
     * StartEncoder returns ENUM_AVCEncOK on success and the negated form of another code on
     * failure, for example -2001 when no encoder matches.
     */
    public static final int ENUM_AVCEncOK = 2000;
    public static final int ENUM_AVCEncNotFound = 2001;
    public static final int ENUM_AVCEncCreateERROR = 2002;
    public static final int ENUM_AVCEncCfgERROR = 2003;
    public static final int ENUM_AVCEncERROR = 2004;
    /**
     * Bit mask tested against the format given to putCapData. The thread passes mFormat & 32, so
     * NV21ToNV12 receives 0 or 32, and any non-zero value flips the frame.
     */
    public static final int VFMT_ROTATE = 32;
    public static final byte enumCODEC_f264 = 0x01;
    public static final byte enumCODEC_i264 = 0x08;
    /**
     * putH264Data passes this value as userFormat for every packet, whatever ENCODING holds.
     */
    public static int VFMT_i264 = 18;
    public static int VFMT_HEVC_HW = 19;

    /**
     * Overwritten by each putCapData call, so the thread applies the latest format to whichever
     * queued frame it takes next.
     */
    private static int mFormat;

    public IVEncCallBack mProtocol;
    /**
     * Bounds checked by DoQosSvrCtrl. A bitrate outside 300..1500 kbps becomes 600, and a frame
     * rate outside 10..24 becomes 15.
     */
    private static final int maxKbps = 1500;
    private static final int minKbps = 300;
    private static final int maxFps = 24;
    private static final int minFps = 10;

    private static int yuvqueuesize = 10 ;
    /**
     * Holds at most 10 frames. When the queue is full, putCapData blocks its caller until the
     * encoder thread takes a frame.
     */
    private static ArrayBlockingQueue<byte[]> YUVQueue = new ArrayBlockingQueue<byte[]>(yuvqueuesize);

    private static int streamqueuesize = 100 ;
    public static ArrayBlockingQueue<byte[]> H264StreamQueue = new ArrayBlockingQueue<byte[]>(streamqueuesize);

    /**
     * Incremented once per output buffer by both encode paths, including codec-config buffers. It
     * becomes the Frame id and appears in the QoS logs.
     */
    public static int frameID = 0;
    /**
     * One encoded packet copied out of a codec buffer, tagged with the frameID current when it was
     * dequeued.
     */
    public static class Frame {
        public Frame(int i) {
            id = i;
            frameData = null;
        }

        public int id;
        public byte[] frameData;
    }

    /**
     * putH264Data forwards a frame only while this reference is non-null.
     */
    public static BlockingQueue<Frame> H264FrameQueue = new ArrayBlockingQueue<Frame>(streamqueuesize);

    public String ENCODING = "h264";
    /**
     * Each dequeueOutputBuffer call waits up to 12 ms (12000 µs). The drain loops stop at the
     * first negative index, which covers a timeout as well as a format or buffer change.
     */
    private int TIMEOUT_USEC = 12000;

    private MediaCodec mediaCodec;
    protected MediaFormat mediaFormat;
    public byte[] configbyte = null;
    public long mEncTime = 0;
    /**
     * Volatile so the encoder thread sees the false written by UninitHWEncoder on another thread.
     */
    public volatile boolean isRuning = false;
    private Thread EncoderThread;
    /**
     * Counts frames queued to the codec and feeds computePresentationTime. It is never reset, so
     * pts keep rising across encoder restarts.
     */
    public long generateIndex = 0;

    int m_width;
    int m_height;
    int m_framerate;
    /**
     * In kbps. It is multiplied by 1000 wherever the codec needs bits per second.
     */
    int m_br_kbps;

    /**
     * Name prefixes that SupportAvcCodec requires before it inspects an encoder's profiles.
     */
    private static final String[] supportedH264HwCodecPrefixes =
    {"OMX.qcom.", "OMX.Exynos.", "OMX.hisi"};

    /**
     * Stores the settings only; no codec exists until StartEncoder or InitHWEncoder runs. Bitrate
     * is in kbps, and encoding must be a MIME type such as video/avc for selectCodec to find a
     * match.
     */
    public AvcEncoder(int width, int height, int framerate, int bitrate,String filepath,String encoding,IVEncCallBack engine) {
        ENCODING = encoding;
        m_width = width;
        m_height = height;
        m_framerate = framerate;
        m_br_kbps = bitrate;
        mProtocol = engine;


    }
    /**
     * The array is queued by reference, so the caller must not overwrite it before the thread
     * converts it. If put is interrupted, the error is logged and the frame is dropped.
     */
    public static void putCapData(byte[] rawData, int format) {
        try {
            mFormat = format;
            YUVQueue.put(rawData);
        } catch(Exception e) {
            Log.e(TAG, " error:" + e.toString());
        }
    }
    /**
     * Returns true when any encoder whose name starts with a listed prefix supports mime and lists
     * a profile equal to profile. Below API 18 it returns false. The scan runs from the last codec
     * to the first and does not stop at the first match.
     */
    @SuppressLint("NewApi")
    private boolean SupportAvcCodec(String mime, int profile){
        boolean bResult = false;
        if (Build.VERSION.SDK_INT >= 18) {
            for(int j = MediaCodecList.getCodecCount() - 1; j >= 0; j--){
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(j);
                Log.d("VoipActivity","codecInfo : "+codecInfo.getName());
                if (!codecInfo.isEncoder()){
                    continue;
                }

                String[] types = codecInfo.getSupportedTypes();
                String name = codecInfo.getName();
                for (int i = 0; i < types.length; i++) {
                    if (types[i].equalsIgnoreCase(mime)) {
                        for (String hwCodecPrefix : supportedH264HwCodecPrefixes) {
                            if (!name.startsWith(hwCodecPrefix))
                                continue;

                            // A failure reading capabilities is ignored and leaves bResult
                            // unchanged for this codec.
                            try {
                                MediaCodecInfo.CodecCapabilities capabilities =
                                        codecInfo.getCapabilitiesForType(mime);
                                for (MediaCodecInfo.CodecProfileLevel pl : capabilities.profileLevels) {
                                    if (pl.profile == profile)
                                        bResult = true;
                                    Log.d(TAG, "dana : supported profiles:" + pl.profile + ", MIME:" + mime);
                                }
                            } catch (Exception e) {
                            }
                            Log.d(TAG, "dana : H.264 HW encoder found:" + name);
                        }
                    }
                }
            }
        }
        return bResult;
    }

    /**
     * Returns the first encoder, in list order, that supports mimeType (case-insensitive), whether
     * hardware or software despite the log text. Returns null when none matches, which
     * StartEncoder reports as -ENUM_AVCEncNotFound.
     */
    private MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        Log.d(TAG, "selectCodec n=:" + numCodecs);

        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()){
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            Log.d(TAG, "selectCodec one : " + i + types);
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    String name = codecInfo.getName();
                    Log.d(TAG, "selectCodec two : " + j + name);

                    Log.d(TAG, "dana : H.264 HW encoder found:" + name);
                    return codecInfo;
                }
            }

        }

        return null;
    }

    /**
     * On API 23+, finds the best Baseline, Main or High entry. An entry replaces the best only
     * when both its profile and its level are at least the current ones. Example: (Baseline,
     * Level4) then (High, Level3) leaves Baseline as best, because Level3 is below Level4. The
     * format is changed only when the best level reaches 3.1.
     */
    private void trySetProfile(MediaCodecInfo codecInfo) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                MediaCodecInfo.CodecCapabilities codecCaps = codecInfo.getCapabilitiesForType(ENCODING);
                if (codecCaps == null) {
                    return;
                }
                MediaCodecInfo.CodecProfileLevel[] profileLevels= codecCaps.profileLevels;
                if (profileLevels != null) {
                    // Starting at profile 0 and level 0 lets the first recognized entry always
                    // win. If no entry is recognized, profile stays 0 and the format is left
                    // unchanged.
                    MediaCodecInfo.CodecProfileLevel bestParams = new MediaCodecInfo.CodecProfileLevel();
                    bestParams.level = 0;
                    bestParams.profile = 0;
                    for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : profileLevels) {
                        final int profile = codecProfileLevel.profile;
                        final int level = codecProfileLevel.level;
                        Log.i(TAG, "profile: " + profile + ", level: " + level);

                        if (isRecognizedProfile(profile)) {
                            if ((profile >= bestParams.profile) && (level >= bestParams.level)) {
                                bestParams.profile = profile;
                                bestParams.level = level;
                            }
                        }
                    }
                    Log.i(TAG, "best profile: " + bestParams.profile + ", best level: " + bestParams.level);

                    if (bestParams.profile > 0 && bestParams.level >= MediaCodecInfo.CodecProfileLevel.AVCLevel31) {
                        mediaFormat.setInteger(MediaFormat.KEY_PROFILE, bestParams.profile);
                        // The level written is always 3.1, not the best level found, so the
                        // encoder is asked for 3.1 even when it supports more.
                        mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel31);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "trySetProfile error: " + e.getMessage());
            }
        }
    }

    /**
     * Prefers CBR, falls back to VBR, and leaves the mode unset when the encoder reports neither.
     * mediaFormat must already exist. This applies only above API 21.
     */
    @SuppressLint("NewApi")
    private void trySetBitRateMode(MediaCodecInfo codecInfo) {
        try {
            if (Build.VERSION.SDK_INT > 21) {
                MediaCodecInfo.CodecCapabilities codecCaps = codecInfo.getCapabilitiesForType(ENCODING);
                if (codecCaps == null) {
                    return;
                }
                MediaCodecInfo.EncoderCapabilities encoderCaps = codecCaps.getEncoderCapabilities();
                if (encoderCaps != null) {
                    boolean supportCBR = encoderCaps.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
                    boolean supportVBR = encoderCaps.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                    if (supportCBR) {
                        Log.i(TAG, "support cbr bitrate mode");
                        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
                    } else if (supportVBR) {
                        Log.i(TAG, "support vbr bitrate mode");
                        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                    } else {
                        Log.i(TAG, "both cbr and vbr bitrate mode not support!");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "trySetBitRateMode error: " + e.getMessage());
        }
    }

    /**
     * Only Baseline, Main and High return true. Every other AVC profile and any unknown value fall
     * through to false.
     */
    private boolean isRecognizedProfile(int profile) {
        switch (profile) {
            case MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline:
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh:
            case MediaCodecInfo.CodecProfileLevel.AVCProfileMain:
                return true;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedHigh:
            case MediaCodecInfo.CodecProfileLevel.AVCProfileExtended:
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10:
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422:
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444:
            default:
                break;
        }
        return false;
    }
    /**
     * Any running codec is stopped and released first, so calling this again rebuilds the encoder
     * with the current width, height, bitrate and frame rate. configure and start may throw, and
     * their exceptions propagate to the caller; InitHWEncoder and DoMediacodecEnc map them to
     * -ENUM_AVCEncCfgERROR.
     */
    @SuppressLint("NewApi")
    public int StartEncoder() throws IOException{
        if (mediaCodec != null) {
            StopEncoder();
        }
        MediaCodecInfo codecInfo  = selectCodec(ENCODING);
        if (codecInfo == null )  {
            Log.e(TAG, "dana: Unable to find an appropriate codec for " + ENCODING);
            return -ENUM_AVCEncNotFound;
        }
        Log.i(TAG,"dana: found HW codec: " + codecInfo.getName());

        // The semi-planar YUV420 color format matches the NV12 layout that NV21ToNV12 produces. An
        // I-frame interval of 1 asks for a key frame every second. Example: m_br_kbps 600 sets
        // KEY_BIT_RATE to 600000.
        mediaFormat = MediaFormat.createVideoFormat(ENCODING, m_width, m_height);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, m_br_kbps * 1000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, m_framerate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);

        // With this local false, AVC formats always take the trySetProfile branch.
        boolean bHighFromSvr = false;

        // Profile selection happens only when ENCODING equals video/avc, ignoring case. Other MIME
        // types keep the encoder's default profile.
        if (ENCODING.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
            if (Build.VERSION.SDK_INT >= 23 && bHighFromSvr) {
                boolean bSupported = SupportAvcCodec(mime, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
                if (bSupported) {
                    mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
                }
            }
            else {
                if (codecInfo != null) {
                    trySetProfile(codecInfo);
                }
            }
        }
        // CBR is requested without checking the encoder's capabilities.
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);

        try {
            // createEncoderByType chooses its own encoder for the MIME type, which need not be the
            // codecInfo found by selectCodec.
            mediaCodec = MediaCodec.createEncoderByType(mime);
        } catch (Exception e){
            Log.e(TAG, " error392:" + e.toString());
            return -ENUM_AVCEncCreateERROR;
        }
        Log.i(TAG, "dana: mediaFormat: " + mediaFormat);
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
        return ENUM_AVCEncOK;
    }

    /**
     * RemoteHW is not read. Exceptions thrown by StartEncoder become -ENUM_AVCEncCfgERROR;
     * otherwise StartEncoder's own code is returned.
     */
    public int InitHWEncoder(byte RemoteHW){
        int iRet = 0;
        try {
            iRet = StartEncoder();
        }catch (Exception e){
            Log.e(TAG, "mediacodec init error: " + e.getMessage());
            iRet = -ENUM_AVCEncCfgERROR;
        }
        return iRet;
    }
    /**
     * Alternative setup. "hevc" (any case) maps to video/hevc, and anything else maps to AVC. On
     * API 23+ with ENCODING "h264" it forces High profile without a capability check. The local
     * mediaFormat hides the field, leaving the field untouched. If creation fails it returns
     * silently with mediaCodec null.
     */
    @SuppressLint("NewApi")
        public void InitHWEncoder0(){
            if(mediaCodec != null){
                StopEncoder();
            }

            MediaFormat mediaFormat;
            if (ENCODING.equalsIgnoreCase("hevc"))
                mediaFormat = MediaFormat.createVideoFormat("video/hevc",m_width, m_height);
        else
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, m_width, m_height);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, m_br_kbps * 1000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, m_framerate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);

        if (Build.VERSION.SDK_INT >= 23 && ENCODING.equalsIgnoreCase("h264"))
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE , MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);


    try {
        mediaCodec = MediaCodec.createEncoderByType(mime);
    } catch (Exception e){
       e.printStackTrace();
       return;
    }

        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();


        mEncTime = 0;
    }

    /**
     * release runs in finally, so the codec is freed even when stop throws. Nulling the field lets
     * StartEncoder and later calls see that no codec is running.
     */
    @SuppressLint("NewApi")
    private void StopEncoder() {
        try {
            if(mediaCodec != null) {
                try {
                    mediaCodec.stop();
                } finally {
                    mediaCodec.release();
                    mediaCodec = null;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clearing isRuning ends the encoder thread after its current iteration, which may include a
     * 10 ms sleep; the codec is released once the thread has ended.
     */
    public void UninitHWEncoder(){
        isRuning = false;
        if (EncoderThread != null) {
            try {
                EncoderThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared, so callers can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }
            EncoderThread = null;
        }
        StopEncoder();
    }

    /**
     * Encodes one NV12 frame synchronously. A width or height change restarts the encoder first.
     * Returns 0, ENUM_AVCEncOK when this call restarted the encoder, or a negative code. If no
     * codec was started, the resulting exception yields -ENUM_AVCEncERROR.
     */
    public int DoMediacodecEnc(byte[] input,int w,int h) {
        int iRet = 0;
        if ((w != m_width) || (h != m_height)) {
            Log.d(TAG,"restart encoder from: "+ m_width + "x" + m_height +" --> "+w+ "x"+h );
            m_width = w;
            m_height = h;
            try {
                iRet = StartEncoder();
            }catch (Exception e){
                Log.e(TAG, "mediacodec init error: " + e.getMessage());
                iRet = -ENUM_AVCEncCfgERROR;
            }
            if(iRet < 0)
                return iRet;

        }
        // Size of a 4:2:0 frame. Example: 640x480 gives 307200 luma bytes plus 153600 chroma
        // bytes, 460800 in total. An input shorter than this throws, and the call returns
        // -ENUM_AVCEncERROR.
        int inLen = m_width*m_height*3/2;
        try{
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
            ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
            // A timeout of -1 blocks until the codec frees an input buffer.
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                // The pts comes from generateIndex before the increment, so the first frame uses
                // index 0.
                long pts = computePresentationTime(generateIndex);
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                inputBuffer.put(input, 0, inLen);
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, inLen, pts, 0);
                generateIndex += 1;
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Drains every packet ready within the timeouts. Because of encoder latency, a call
            // may emit no packet or packets from earlier frames.
            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            while (outputBufferIndex >= 0) {
                Log.i("AvcEncoder", "Get H264 Buffer Success! flag = "+bufferInfo.flags+", enc size = "+bufferInfo.size+ ",pts = "+ bufferInfo.presentationTimeUs +"");
                byte[] outData;
                Frame frm = new Frame(frameID);
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                outData = new byte[bufferInfo.size];
                outputBuffer.get(outData);
                // Flags are compared for equality, so a buffer carrying several flags takes the
                // last branch. Every branch copies the full packet.
                if(bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG){
                    frm.frameData = new byte[bufferInfo.size];
                    System.arraycopy(outData,0,frm.frameData,0,outData.length);
                }else if(bufferInfo.flags == MediaCodec.BUFFER_FLAG_SYNC_FRAME){
                    frm.frameData = new byte[bufferInfo.size];
                    System.arraycopy(outData,0,frm.frameData,0,outData.length);

                }else{
                    frm.frameData = new byte[bufferInfo.size];
                    System.arraycopy(outData,0,frm.frameData,0,bufferInfo.size);
                }

                if(frm.frameData != null) {
                    putH264Data(frm, bufferInfo.flags);
                }
                frameID++;

                // Returns the buffer to the codec; without this the codec would run out of output
                // buffers and stall.
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            iRet = -ENUM_AVCEncERROR;
        }
        return iRet;
    }

    /**
     * Call this after StartEncoder, since the loop uses mediaCodec directly. Each pass takes a
     * queued frame, converts it with the current m_width and m_height, encodes it and drains the
     * output. When the queue is empty it sleeps 10 ms.
     */
    public void StartEncoderThread(){
        isRuning = true;
        EncoderThread = new Thread(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                while (isRuning) {
                    byte[] input = null;
                    byte[] yuv420sp = null;
                    // This thread is the only caller of take, so after a non-zero size check take
                    // returns at once.
                    if (YUVQueue.size() > 0){
                        try {
                            input = YUVQueue.take();
                            // The target buffer is sized from the current dimensions, so queued
                            // frames must match m_width and m_height.
                            yuv420sp = new byte[m_width*m_height*3/2];
                            NV21ToNV12(input,yuv420sp,m_width,m_height,mFormat & VFMT_ROTATE);
                            input = yuv420sp;
                        } catch (Exception e){
                            Log.e(TAG, " error:" + e.toString());
                            input = null;
                        }
                    }
                    if (input != null) {
                        try {

                            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                            ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
                            int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
                            if (inputBufferIndex >= 0) {
                                long pts = computePresentationTime(generateIndex);
                                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                                inputBuffer.clear();
                                // The whole converted frame is queued, exactly width*height*3/2
                                // bytes.
                                inputBuffer.put(input);
                                mediaCodec.queueInputBuffer(inputBufferIndex, 0, input.length, pts, 0);
                                generateIndex += 1;
                            }

                                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                            while (outputBufferIndex >= 0) {
                                Log.i("AvcEncoder", "Get H264 Buffer Success! flag = "+bufferInfo.flags+", enc size = "+bufferInfo.size+ ",pts = "+ bufferInfo.presentationTimeUs +"");
                                byte[] outData;
                                    Frame frm = new Frame(frameID);
                                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                                outData = new byte[bufferInfo.size];
                                    outputBuffer.get(outData);
                                if(bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG){

                                frm.frameData = new byte[bufferInfo.size];
                                System.arraycopy(outData,0,frm.frameData,0,outData.length);
                                }else if(bufferInfo.flags == MediaCodec.BUFFER_FLAG_SYNC_FRAME){
                                frm.frameData = new byte[bufferInfo.size];
                                System.arraycopy(outData,0,frm.frameData,0,outData.length);

                                }else{
                                    frm.frameData = new byte[bufferInfo.size];
                                    System.arraycopy(outData,0,frm.frameData,0,bufferInfo.size);
                                }

                                if(frm.frameData != null) {
                                    putH264Data(frm, bufferInfo.flags);
                                }
                                frameID++;

                                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                            }

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        });
        EncoderThread.start();

    }
    /**
     * Clamps the request, then applies it. Example: cFps 30 exceeds 24 and becomes 15; iKbps 200
     * is below 300 and becomes 600. A new bitrate is stored even when SetBitRate fails. The frame
     * rate is only stored, which changes later pts and the next StartEncoder, not the running
     * codec.
     */
    public void DoQosSvrCtrl(v2stqos stQoS)
    {
        if(stQoS.cFps > maxFps || stQoS.cFps < minFps) {
            stQoS.cFps = 15;
        }
        if(stQoS.iKbps > maxKbps || stQoS.iKbps < minKbps) {
            stQoS.iKbps = 600;
        }
        if(stQoS.iKbps != m_br_kbps){
            SetBitRate(stQoS.iKbps);
            m_br_kbps = stQoS.iKbps;
            Log.d(TAG, "dana[QoS]: Update BR! frameID: "+frameID+", new_br: "+ m_br_kbps);
        }
        if(1 == stQoS.cIReqFlag){
            MakeIFrame();
            Log.d(TAG, "dana[QoS]: Force I Frame! frameID: "+frameID);
        }
        if(stQoS.cFps != m_framerate) {
            m_framerate = stQoS.cFps;
        }
    }
    /**
     * Changes the running codec's bitrate without a restart. Example: 800 kbps sends 800000.
     * Returns false when no codec exists or the codec is in the wrong state.
     */
    public boolean SetBitRate(int kbps) {
        try {
            if(mediaCodec != null) {
                Bundle params = new Bundle();
                int targetBitrate = kbps * 1000;
                Log.v(TAG, "dana: setRates: " + targetBitrate);
                params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, targetBitrate);
                mediaCodec.setParameters(params);
                return true;
            }

        } catch (IllegalStateException e) {
            Log.e(TAG, "dana: setRates failed:" + e);
        }
        return false;
    }

    /**
     * Asks the running codec for a key frame on upcoming input. mediaCodec must be non-null.
     */
    public void MakeIFrame() {
        Log.v(TAG, "dana: Sync frame request soon!");

        Bundle param = new Bundle();
        param.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        mediaCodec.setParameters(param);
    }
    /**
     * Passes, in this order, the packet bytes, their length, the current width, the buffer flags
     * and VFMT_i264 to mProtocol. mProtocol must be non-null.
     */
    public void putH264Data(Frame frm,int type){
        if(frm != null && H264FrameQueue != null){
            int userFormat = VFMT_i264;
            mProtocol.videoEncodeToSend(frm.frameData, frm.frameData.length,m_width,type,userFormat);

        }
    }

    private void NV21ToNV12Rotate90(byte[] nv21, byte[] nv12, int src_width, int src_height,int iRotate) {
        if (nv21 == null || nv12 == null) return;
        int framesize = src_width * src_height;
        int j = 0;
        int srcStride = src_width;
        int dstStride = src_height;
        int iDstW = src_height;
        int iDstH = src_width;

        int detD = 0;
        int duvD = 0;
        if(iRotate == 1)
        {
            dstStride =  - dstStride;
            detD = (iDstH-1)*iDstW;
            duvD = ((iDstH/2)-1)*iDstW;
        }
        for (j = 0; j < src_height; j++) {
            for (int i = 0; i < src_width; i++) {
                nv12[detD + j+i*dstStride] = nv21[j*srcStride + i];
                if(j < src_height/2 && i < src_width/2) {
                    nv12[duvD + framesize + j*2 - 1  + i*dstStride] = nv21[framesize + j*srcStride + i*2     ];
                    nv12[duvD + framesize + j*2  + i*dstStride] = nv21[framesize + j*srcStride + i*2  - 1   ];
                }
            }
        }
    }
    // Swaps the interleaved chroma order; a non-zero flag flips the whole frame by 180 degrees instead.
    private void NV21ToNV12(byte[] nv21, byte[] nv12, int width, int height, int iRotate) {
        if (nv21 == null || nv12 == null) return;
        int framesize = width * height;
        int j = 0;
        // Copies luma unchanged and swaps each chroma byte pair. Example: for a 4x2 frame
        // (framesize 8), nv12[8]=nv21[9], nv12[9]=nv21[8], nv12[10]=nv21[11], nv12[11]=nv21[10].
        if (iRotate == 0) {
            System.arraycopy(nv21, 0, nv12, 0, framesize);
            for (j = 0; j < framesize / 2; j += 2) {
                nv12[framesize + j] = nv21[j + framesize + 1];
                nv12[j + framesize + 1] = nv21[j + framesize];
            }
        }
        else {
            // Reverses luma byte order, which rotates the image by 180 degrees.
            for (int i = 0; i < framesize; i ++){
                nv12[i] = nv21[framesize - 1 -i];
            }
            // Reversing the interleaved chroma also reverses each pair. Example with framesize 8:
            // nv21[8..11] as V0 U0 V1 U1 becomes U1 V1 U0 V0.
            for (j = 0; j < framesize / 2; j++) {
                nv12[framesize + j] = nv21[framesize/2 + framesize -1 - j];
            }
        }
    }
    /**
     * Returns microseconds: 132 + index*1000000/fps. Example: index 3 at 15 fps gives 132 + 200000
     * = 200132. The long math cannot overflow for any realistic index. m_framerate 0 throws
     * ArithmeticException, which both encode paths catch.
     */
    private long computePresentationTime(long frameIndex) {
        return 132 + frameIndex * 1000000 / m_framerate;
    }
}
