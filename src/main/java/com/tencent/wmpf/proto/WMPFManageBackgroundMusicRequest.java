/*
 * Encodes a request to manage background music as a protobuf message and carries it across
 * processes as a Parcelable. It has an optional nested baseRequest (field 1) and the flag
 * showManageUI (field 2), and has no required field, so neither writing nor parsing ever rejects
 * it for missing data. op performs writing, sizing, full parsing or single-field filling depending
 * on opCode. Parcel transport is a length prefix and the encoded bytes, written and read in that
 * order by writeToParcel and the Parcel constructor.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

/**
 * 请求管理后台音乐.
 */
public class WMPFManageBackgroundMusicRequest extends WMPFRequest {
    /**
     * Builds instances from a Parcel via the protected constructor and allocates empty arrays on
     * request.
     */
    public static final Parcelable.Creator<WMPFManageBackgroundMusicRequest> CREATOR =
            new Parcelable.Creator<WMPFManageBackgroundMusicRequest>() {
                @Override
                public WMPFManageBackgroundMusicRequest createFromParcel(Parcel source) {
                    return new WMPFManageBackgroundMusicRequest(source);
                }

                @Override
                public WMPFManageBackgroundMusicRequest[] newArray(int size) {
                    return new WMPFManageBackgroundMusicRequest[size];
                }
            };

    /**
     * Defaults to false when field 2 is absent from the input.
     */
    public boolean showManageUI;

    @Override
    protected final int op(final int opCode, Object... os)
            throws IOException {
        final OutputWriter writer;
        // baseRequest is written only when set; showManageUI is always written because a boolean
        // has no null state, even when false.
        if (opCode == 0) {
            writer = (OutputWriter) os[0];
            if (this.baseRequest != null) {
                // The length written with tag 1 is computeSize of the nested message, so it must
                // equal what writeFields outputs next.
                writer.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(writer);
            }
            writer.writeBoolean(2, showManageUI);
            return 0;
        }
        if (opCode == 1) {
            // Sizes the same fields as the write path: with baseRequest null the total is just 1
            // tag byte + 1 value byte = 2.
            int _totalSize_ = 0;
            if (this.baseRequest != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            _totalSize_ += ComputeSizeUtil.computeBooleanSize(2, this.showManageUI);
            return _totalSize_;
        }
        if (opCode == 2) {
            byte[] data =  (byte[]) os[0];
            InputReader inputReader = new InputReader(data, unknownTagHandler);
            // Reads tags until a non-positive field number; any field the base populator turns
            // down has its content skipped to keep the reader aligned.
            for (int nInputReadNextTag = getNextFieldNumber(inputReader); nInputReadNextTag > 0;
                 nInputReadNextTag = getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nInputReadNextTag)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // No required-field check follows, so an empty buffer yields an object with null
            // baseRequest and showManageUI false.
            return 0;
        }
        if (opCode == 3) {
            final InputReader reader = (InputReader) os[0];
            final WMPFManageBackgroundMusicRequest instance = (WMPFManageBackgroundMusicRequest) os[1];
            final int tagField = (Integer) os[2];
            switch (tagField) {
                case 1: {
                    // Decodes each occurrence of field 1 into a new WMPFBaseRequest and assigns
                    // it, so the last occurrence is kept.
                    LinkedList<byte[]> list = reader.readMessages(tagField);
                    int len = list.size();
                    for (int i = 0; i < len; ++i) {
                        byte[] eachBinData = list.get(i);
                        WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
                        InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean bRet = true;
                        // Halts at the first field the nested populator refuses.
                        while (bRet) {
                            int nextField = getNextFieldNumber(innerInputReader);
                            bRet = builderBaseRequest.populateBuilderWithField(innerInputReader,
                                    builderBaseRequest, nextField);
                        }
                        instance.baseRequest = builderBaseRequest;
                    }
                    return 0;
                }
                case 2: {
                    instance.showManageUI = reader.readBoolean(tagField);
                    return 0;
                }
                default:
                    // -1 tells the caller the field number is not handled.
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
        try {
            // If encoding throws IOException, length 0 is written without bytes and the receiver
            // gets a default object.
            buffer = toByteArray();
        } catch (IOException e) {
            buffer = new byte[0];
        }
        dest.writeInt(buffer.length);
        if (buffer.length > 0) {
            dest.writeByteArray(buffer);
        }
    }

    public WMPFManageBackgroundMusicRequest() {
    }

    /**
     * Reads the length then, only when positive, the bytes, matching writeToParcel; a parse
     * IOException is swallowed, keeping any fields already set.
     */
    protected WMPFManageBackgroundMusicRequest(Parcel in) {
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
