/*
 * Base for recording modes: subclasses supply start, stop and mute, while this class keeps shared
 * state for them: a read-result listener, a thread priority, a pause flag and a read count.
 */
package com.tencent.audio.recorder;

public abstract class RecordModeBase {

    /**
     * Sentinel meaning no priority was set; mRecordThreadPri starts with it until
     * setRecordThreadPriority is called.
     */
    public final static int RECORD_THREAD_PRIORITY_NOSET = -123456789;

    protected IRecordModeBaseEvtLsn mRecordModeBaseEvtLsn;
    protected int mRecordThreadPri = RECORD_THREAD_PRIORITY_NOSET;// 录音线程优先级
    protected boolean mIsPause = false;
    protected int mAudioRecordReadNum = 0;

    public abstract boolean startRecord();

    public abstract void stopRecord();

    public abstract void switchMute(boolean isOpen);

    public void setRecordModeBaseEventLsn(IRecordModeBaseEvtLsn lsn) {
        mRecordModeBaseEvtLsn = lsn;
    }

    public void setRecordThreadPriority(int pri) {
        mRecordThreadPri = pri;
    }

    public void pauseRecord(boolean isPause) {
        // Only stores the flag; nothing here acts on it.
        mIsPause = isPause;
    }

    public int getAudioRecordReadNum() {
        return mAudioRecordReadNum;
    }

    public interface IRecordModeBaseEvtLsn {
        void onAudioReadRet(int result, byte[] buf);
    }

}
