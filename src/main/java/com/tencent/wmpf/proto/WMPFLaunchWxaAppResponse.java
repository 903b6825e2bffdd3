/*
 * Holds the outcome of a mini program launch request as a protobuf message whose single field is
 * the required nested baseResponse, and carries it across processes as a Parcelable. op is the one
 * encoding hook, and opCode selects writing, sizing, full parsing or single-field filling. Parcel
 * transport is a length prefix followed by the encoded bytes, written by writeToParcel and read
 * back in the same order by the Parcel constructor.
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
 * 小程序请求加载结果返回
 */
public class WMPFLaunchWxaAppResponse extends WMPFResponse {
    /**
     * Unpacks instances through the Parcel constructor; newArray just sizes an empty array.
     */
    public static final Parcelable.Creator<WMPFLaunchWxaAppResponse> CREATOR =
            new Parcelable.Creator<WMPFLaunchWxaAppResponse>() {
                @Override
                public WMPFLaunchWxaAppResponse createFromParcel(Parcel source) {
                    return new WMPFLaunchWxaAppResponse(source);
                }

                @Override
                public WMPFLaunchWxaAppResponse[] newArray(int size) {
                    return new WMPFLaunchWxaAppResponse[size];
                }
            };

    @Override
    protected final int op(final int opCode, Object... os)
            throws IOException {
        // A null baseResponse stops the write with an exception before any bytes reach the writer.
        if (opCode == 0) {
            OutputWriter writer = (OutputWriter) os[0];
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (this.baseResponse != null) {
                // The nested length comes from computeSize and precedes the body written by
                // writeFields, so the two must describe the same bytes.
                writer.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(writer);
            }

            return 0;
        }
        if (opCode == 1) {
            // Must count exactly what the write path emits; a 20-byte baseResponse body adds 1 tag
            // byte + 1 length byte + 20 = 22.
            int _totalSize_ = 0;
            if (this.baseResponse != null) {
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }

            return _totalSize_;
        }
        final InputReader reader;
        if (opCode == 2) {
            byte[] data =  (byte[]) os[0];
            InputReader inputReader = new InputReader(data, unknownTagHandler);
            // Keeps reading while the field number is positive; an unaccepted field is skipped by
            // reading past its content so the next tag lines up.
            for (int nInputReadNextTag = getNextFieldNumber(inputReader); nInputReadNextTag > 0;
                 nInputReadNextTag = getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nInputReadNextTag)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }

            // Runs after parsing ends, so a buffer with no field 1 throws despite reading without
            // error.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }
        if (opCode == 3) {
            reader = (InputReader) os[0];
            final WMPFLaunchWxaAppResponse instance = (WMPFLaunchWxaAppResponse) os[1];
            final int tagField = (Integer) os[2];

            switch (tagField) {
                case 1: {
                    // All copies of field 1 are decoded one by one into fresh objects and
                    // assigned, so the last copy wins; with none, baseResponse keeps its value.
                    LinkedList<byte[]> list = reader.readMessages(tagField);
                    int len = list.size();
                    for (int i = 0; i < len; ++i) {
                        byte[] eachBinData = list.get(i);
                        WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
                        InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean bRet = true;
                        // Leaves the nested read at the first field not accepted by the nested
                        // populator.
                        while (bRet) {
                            int nextField = getNextFieldNumber(innerInputReader);
                            bRet = builderBaseResponse.populateBuilderWithField(innerInputReader,
                                    builderBaseResponse, nextField);
                        }
                        instance.baseResponse = builderBaseResponse;
                    }
                    return 0;
                }
                default:
                    // -1 signals that this field number is not one of this message's fields.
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
        // Encoding failure via IOException becomes a zero-length entry with no bytes, so the
        // reader sees default values.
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

    public WMPFLaunchWxaAppResponse() {
    }

    /**
     * Mirrors writeToParcel: length, then bytes only if positive; a parse IOException is ignored
     * and partly filled fields remain.
     */
    protected WMPFLaunchWxaAppResponse(Parcel in) {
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
