/*
 * Carries the outcome of a launch-by-QR-code request as a protobuf message whose only field is the
 * required nested baseResponse, and lets it cross Android process boundaries as a Parcelable. All
 * encoding work goes through op, which picks its task by opCode: 0 writes the fields, 1 computes
 * their encoded size, 2 parses a whole buffer into this object, and 3 fills one field from a
 * reader. writeToParcel stores the encoded bytes behind a length prefix, and the Parcel
 * constructor reads them back in that same order before parsing them.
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
public class WMPFLaunchWxaAppByQRCodeResponse extends WMPFResponse {
    /**
     * Receiving side rebuilds each object through the Parcel constructor; newArray only allocates
     * an empty array of the requested length.
     */
    public static final Parcelable.Creator<WMPFLaunchWxaAppByQRCodeResponse> CREATOR =
            new Parcelable.Creator<WMPFLaunchWxaAppByQRCodeResponse>() {
                @Override
                public WMPFLaunchWxaAppByQRCodeResponse createFromParcel(Parcel source) {
                    return new WMPFLaunchWxaAppByQRCodeResponse(source);
                }

                @Override
                public WMPFLaunchWxaAppByQRCodeResponse[] newArray(int size) {
                    return new WMPFLaunchWxaAppByQRCodeResponse[size];
                }
            };

    @Override
    protected final int op(final int opCode, Object... os)
            throws IOException {
        // Write path: writeMessage emits tag 1 with a length taken from computeSize, then
        // writeFields emits the body, so the size and the body bytes must agree or the receiver
        // misreads everything after it.
        if (opCode == 0) {
            OutputWriter writer = (OutputWriter) os[0];
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (this.baseResponse != null) {
                writer.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(writer);
            }

            return 0;
        }
        if (opCode == 1) {
            // Size path must cover the same fields as the write path; a nested message costs tag
            // plus length varint plus body, so a 10-byte baseResponse under field 1 adds 1 + 1 +
            // 10 = 12 bytes.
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
            // Reads field numbers until a non-positive one comes back; a field the base populator
            // does not accept has its content skipped, so the next tag is read from the right
            // position.
            for (int nInputReadNextTag = getNextFieldNumber(inputReader); nInputReadNextTag > 0;
                 nInputReadNextTag = getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nInputReadNextTag)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }

            // The required check runs only after the whole buffer is consumed, so input lacking
            // field 1 throws here even if the reading itself succeeded.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }
        if (opCode == 3) {
            reader = (InputReader) os[0];
            final WMPFLaunchWxaAppByQRCodeResponse instance = (WMPFLaunchWxaAppByQRCodeResponse) os[1];
            final int tagField = (Integer) os[2];

            switch (tagField) {
                case 1: {
                    // readMessages returns every occurrence of field 1; each is parsed into a
                    // fresh WMPFBaseResponse and assigned in turn, so the last one wins and an
                    // empty list leaves baseResponse untouched.
                    LinkedList<byte[]> list = reader.readMessages(tagField);
                    int len = list.size();
                    for (int i = 0; i < len; ++i) {
                        byte[] eachBinData = list.get(i);
                        WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
                        InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                        boolean bRet = true;
                        // Stops at the first field the nested object does not accept rather than
                        // skipping it as the outer parse does.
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
                    // -1 tells the caller this field number is not handled here.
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
        // An IOException while encoding is swallowed: a zero length is written with no bytes, and
        // the receiver then gets an object with all fields at their defaults.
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

    public WMPFLaunchWxaAppByQRCodeResponse() {
    }

    /**
     * Reads in the order writeToParcel wrote: length first, then bytes only when the length is
     * positive; a parse IOException is ignored, leaving whatever fields were already set.
     */
    protected WMPFLaunchWxaAppByQRCodeResponse(Parcel in) {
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
