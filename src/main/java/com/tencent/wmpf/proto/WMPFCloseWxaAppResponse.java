/*
 * Carries the reply to a close request across an Android Parcel as a length-prefixed protobuf
 * encoding. Its only field is the inherited baseResponse message under field number 1, which
 * writing and parsing both treat as required. writeToParcel and the Parcel constructor frame the
 * bytes, while op does the real work by opType: writing, sizing, parsing the whole buffer, or
 * filling one field.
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

public class WMPFCloseWxaAppResponse extends WMPFResponse {
    public static final Parcelable.Creator<WMPFCloseWxaAppResponse> CREATOR;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If toByteArray throws IOException the length stays 0, so no array is written and the
        // reading side leaves baseResponse unset instead of parsing.
        byte[] bytes = new byte[0];
        try {
            bytes = this.toByteArray();
        } catch (IOException e) {
        }
        // Length first, then the array only when non-empty; the constructor depends on this exact
        // order to allocate and fill its buffer.
        dest.writeInt(bytes.length);
        if (bytes.length > 0) {
            dest.writeByteArray(bytes);
        }
    }

    static {
        CREATOR = new Parcelable.Creator<WMPFCloseWxaAppResponse>() {
            @Override
            public WMPFCloseWxaAppResponse createFromParcel(Parcel in) {
                return new WMPFCloseWxaAppResponse(in);
            }

            @Override
            public WMPFCloseWxaAppResponse[] newArray(int size) {
                return new WMPFCloseWxaAppResponse[size];
            }
        };
    }

    public WMPFCloseWxaAppResponse() {
        super();
    }

    /**
     * Only a positive length triggers parsing; a zero length yields a response whose baseResponse
     * is null, and IOException from parseFrom is dropped.
     */
    protected WMPFCloseWxaAppResponse(final Parcel src) {
        int length = src.readInt();
        if (length > 0) {
            byte[] bytes = new byte[length];
            src.readByteArray(bytes);
            try {
                this.parseFrom(bytes);
            } catch (IOException e) {
            }
        }
    }

    /**
     * @param opType Operation type, 0 = writeFields, 1 = getSize, 2 = parseFrom, 3 = populateBuilderWithField
     * @param objs   Varargs, arguments for operation
     * @return Operation Status Code, specific to different operation type
     * @throws IOException
     */
    @Override
    protected final int op(int opType, Object... objs) throws IOException {
        if (opType == 0) {
            // 0 --> writeFields
            OutputWriter writer = (OutputWriter) objs[0];
            // Throwing here, before anything reaches the writer, keeps a response without
            // baseResponse from being encoded at all.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (this.baseResponse != null) {
                writer.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(writer);
            }
            return 0;
        } else if (opType == 1) {
            // 1 --> getSize
            int totalSize = 0;
            if (this.baseResponse != null) {
                // Must agree with writeFields: a base response whose own encoding is 10 bytes
                // costs 12 here, one tag byte plus one length byte plus the body.
                totalSize += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }
            return totalSize;
        } else if (opType == 2) {
            // 2 --> parseFrom
            byte[] binByte = (byte[]) objs[0];
            InputReader reader = new InputReader(binByte, this.unknownTagHandler);
            int nextFieldNumber = getNextFieldNumber(reader);
            // Field numbers of zero or less end the loop; a false result means the field was not
            // taken, so its content is read and skipped to keep the reader on the next tag.
            while (nextFieldNumber > 0) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    // Unknown field, skip
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                nextFieldNumber = getNextFieldNumber(reader);
            }
            // Checked after every field has been consumed, so input lacking field 1 fails even
            // when everything else parsed.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        } else if (opType == 3) {
            // 3 --> populateBuilderWithField
            InputReader reader = (InputReader) objs[0];
            WMPFCloseWxaAppResponse builder = (WMPFCloseWxaAppResponse) objs[1];
            int fieldNumber = (Integer) objs[2];
            switch (fieldNumber) {
                case 1:
                    // baseResponse (message, WMPFBaseResponse)
                    LinkedList<byte[]> baseResponseLst = reader.readMessages(fieldNumber);
                    int len1 = baseResponseLst.size();
                    for(int i1 = 0; i1 < len1; ++i1) {
                        byte[] eachBinData = baseResponseLst.get(i1);
                        WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
                        InputReader innerInputReader = new InputReader(eachBinData, this.unknownTagHandler);
                        boolean boolBaseResponse = true;
                        // Ends at the first false from populateBuilderWithField, so an
                        // unrecognised nested field stops decoding of that entry.
                        while(boolBaseResponse) {
                            int nestedFieldBaseResponse = getNextFieldNumber(innerInputReader);
                            boolBaseResponse = builderBaseResponse.populateBuilderWithField(innerInputReader, builderBaseResponse, nestedFieldBaseResponse);
                        }
                        builder.baseResponse = builderBaseResponse;
                    }
                    return 0;
                default:
                    // -1 reports a field number this message does not define.
                    return -1;
            }
        }
        // Returned only for an opType other than 0 to 3.
        return -1;
    }

}
