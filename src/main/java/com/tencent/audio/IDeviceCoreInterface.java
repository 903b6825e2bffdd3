package com.tencent.audio;

/**
 * Where DeviceCore gets the audio it plays and hands the audio it records.
 */
public interface IDeviceCoreInterface {
    /** Fills data with up to size bytes to play; returns how many. */
    int onGetAudioData(byte[] data, int size);

    /** Takes len recorded bytes, recorded timeStamp ms after the start. */
    int onSendAudioData(byte[] data, int len, int timeStamp);
}
