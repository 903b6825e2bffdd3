/*
 * Returns the state of background music playback as a protobuf message and carries it across
 * processes as a Parcelable. Fields are the required nested baseResponse (1), optional songName
 * (2), currentPos (3), totalDuration (4) and pause (5). op handles writing, sizing, full parsing
 * and single-field filling, chosen by opCode, and the write and size paths must cover the same
 * fields so the encoded length is right. writeToParcel stores a length prefix and the encoded
 * bytes, which the Parcel constructor reads back in that order.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

/**
 * 后台音乐管理结果返回
 */
public class WMPFManageBackgroundMusicResponse extends WMPFResponse {

    /**
     * Recreates instances from a Parcel via the protected constructor; newArray returns an empty
     * array of the given length.
     */
    public static final Parcelable.Creator<WMPFManageBackgroundMusicResponse> CREATOR =
            new Parcelable.Creator<WMPFManageBackgroundMusicResponse>() {
                @Override
                public WMPFManageBackgroundMusicResponse createFromParcel(Parcel source) {
                    return new WMPFManageBackgroundMusicResponse(source);
                }

                @Override
                public WMPFManageBackgroundMusicResponse[] newArray(int size) {
                    return new WMPFManageBackgroundMusicResponse[size];
                }
            };

    /**
     * Optional field 2: omitted from the encoding when null, and stays null if the input lacks it.
     */
    public String songName;
    /**
     * 是否暂停
     */
    public boolean pause;
    /**
     * 当前播放进度
     */
    public int currentPos;
    /**
     * 歌曲总时长
     */
    public int totalDuration;

    @Override
    protected final int op(final int opCode, Object... os)
            throws IOException {
        // Write path: baseResponse is required and checked before anything is written; fields then
        // go out in number order, so pause (field 5) comes after the two integers although it is
        // declared before them.
        if (opCode == 0) {
            OutputWriter writer = (OutputWriter) os[0];
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (this.baseResponse != null) {
                // writeMessage takes the nested length from computeSize, and writeFields must then
                // write exactly that many bytes.
                writer.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(writer);
            }

            if (this.songName != null) {
                writer.writeString(2, this.songName);
            }

            // The integers and the flag are always written, even as 0 or false, since primitives
            // cannot be null.
            writer.writeInteger(3, this.currentPos);
            writer.writeInteger(4, this.totalDuration);
            writer.writeBoolean(5,this.pause);

            return 0;
        }
        if (opCode == 1) {
            // Each term must match one write above; for example songName "abc", currentPos 5,
            // totalDuration 200 and pause false add 5 + 2 + 3 + 2 bytes beyond the baseResponse
            // part.
            int _totalSize_ = 0;
            if (this.baseResponse != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }

            if (this.songName != null) {
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, this.songName);
            }

            _totalSize_ += ComputeSizeUtil.computeIntegerSize(3, this.currentPos);
            _totalSize_ += ComputeSizeUtil.computeIntegerSize(4, this.totalDuration);
            _totalSize_ += ComputeSizeUtil.computeBooleanSize(5, this.pause);
            return _totalSize_;
        }
        final InputReader reader;
        if (opCode == 2) {
            byte[] data =  (byte[]) os[0];
            InputReader inputReader = new InputReader(data, unknownTagHandler);
            // Reads field numbers until a non-positive one; fields the base populator does not
            // accept have their content skipped so the next tag is read correctly.
            for (int nInputReadNextTag = getNextFieldNumber(inputReader); nInputReadNextTag > 0;
                 nInputReadNextTag = getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nInputReadNextTag)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }

            // The required check waits until all input is read, so a buffer missing field 1 throws
            // even though its other fields were filled.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }
        if (opCode == 3) {
            reader = (InputReader) os[0];
            final WMPFManageBackgroundMusicResponse instance = (WMPFManageBackgroundMusicResponse) os[1];
            final int tagField = (Integer) os[2];

            switch (tagField) {
                case 1: {
                    // Every occurrence of field 1 is decoded into a new WMPFBaseResponse and
                    // assigned in order, so the last one is kept and none leaves baseResponse
                    // unchanged.
                    LinkedList<byte[]> list = reader.readMessages(tagField);
                    int len = list.size();
                    for (int i = 0; i < len; ++i) {
                        byte[] eachBinData = list.get(i);
                        WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
                        InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean bRet = true;
                        // Ends the nested read at the first field the nested populator does not
                        // accept.
                        while (bRet) {
                            int nextField = getNextFieldNumber(innerInputReader);
                            bRet = builderBaseResponse.populateBuilderWithField(innerInputReader,
                                    builderBaseResponse, nextField);
                        }
                        instance.baseResponse = builderBaseResponse;
                    }
                    return 0;
                }
                case 2: {
                    // Assigned as read; a repeated field 2 in the input replaces the earlier name.
                    instance.songName = reader.readString(tagField);
                    return 0;
                }
                case 3: {
                    instance.currentPos = reader.readInteger(tagField);
                    return 0;
                }
                case 4: {
                    instance.totalDuration = reader.readInteger(tagField);
                    return 0;
                }
                case 5: {
                    instance.pause = reader.readBoolean(tagField);
                    return 0;
                }
                default:
                    // -1 reports an unhandled field number.
                    return -1;
            }
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] buffer;
        // IOException while encoding yields a zero length with no bytes, so the other side
        // receives default values.
        try {
            buffer = toByteArray();
        } catch (IOException e) {
            buffer = new byte[0];
        }
        dest.writeInt(buffer.length);
        if (buffer.length > 0) {
            dest.writeByteArray(buffer);
        }
    }

    public WMPFManageBackgroundMusicResponse() {
    }

    /**
     * Must read in writeToParcel's order, length then bytes only if positive; an IOException while
     * parsing is ignored, leaving fields set so far in place.
     */
    protected WMPFManageBackgroundMusicResponse(Parcel in) {
        int bufferLen = in.readInt();
        if (bufferLen > 0) {
            byte[] buffer = new byte[bufferLen];
            in.readByteArray(buffer);
            try {
                parseFrom(buffer);
            } catch (IOException e) {
            }
        }
    }
}
