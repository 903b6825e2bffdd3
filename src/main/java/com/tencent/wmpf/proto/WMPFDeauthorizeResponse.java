/*
 * Carries the reply to a deauthorize request across an Android Parcel as a length-prefixed
 * protobuf encoding. The single field is the inherited baseResponse message, field number 1, and
 * it is required in both directions. writeToParcel and the Parcel constructor only frame the
 * bytes, while op carries out writing, size computation, whole-buffer parsing and single-field
 * filling according to opType.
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

public class WMPFDeauthorizeResponse extends WMPFResponse {
    public static final Parcelable.Creator<WMPFDeauthorizeResponse> CREATOR;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If toByteArray throws IOException, this empty array gives a length of 0, and the
        // receiver then builds a response without parsing, so baseResponse stays null.
        byte[] bytes = new byte[0];
        try {
            bytes = this.toByteArray();
        } catch (IOException e) {
        }
        // Order matters: the int length precedes the array so the reader can preallocate it, and
        // no array follows a length of 0.
        dest.writeInt(bytes.length);
        if (bytes.length > 0) {
            dest.writeByteArray(bytes);
        }
    }

    static {
        CREATOR = new Parcelable.Creator<WMPFDeauthorizeResponse>() {
            @Override
            public WMPFDeauthorizeResponse createFromParcel(Parcel in) {
                return new WMPFDeauthorizeResponse(in);
            }

            @Override
            public WMPFDeauthorizeResponse[] newArray(int size) {
                return new WMPFDeauthorizeResponse[size];
            }
        };
    }

    public WMPFDeauthorizeResponse() {
        super();
    }

    /**
     * Parsing runs only for a positive length; any IOException it raises is dropped, keeping
     * whatever was filled in before.
     */
    protected WMPFDeauthorizeResponse(final Parcel src) {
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
            // Rejecting a null baseResponse before writing ensures no partial encoding reaches the
            // writer.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (this.baseResponse != null) {
                // The length prefix comes from computeSize, so the nested writeFields must emit
                // exactly that many bytes or the following data would be misread.
                writer.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(writer);
            }
            return 0;
        } else if (opType == 1) {
            // 1 --> getSize
            int totalSize = 0;
            if (this.baseResponse != null) {
                // Same field and null rule as writeFields; for a 20-byte nested body this adds 22:
                // one tag byte, one length byte and the body.
                totalSize += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }
            return totalSize;
        } else if (opType == 2) {
            // 2 --> parseFrom
            byte[] binByte = (byte[]) objs[0];
            InputReader reader = new InputReader(binByte, this.unknownTagHandler);
            int nextFieldNumber = getNextFieldNumber(reader);
            // Field numbers of zero or less end the loop; a false result means the field was not
            // taken, so its content is consumed to keep the reader aligned.
            while (nextFieldNumber > 0) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    // Unknown field, skip
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                nextFieldNumber = getNextFieldNumber(reader);
            }
            // Tested only after the buffer is fully read, so input without field 1 is rejected
            // even if every other field parsed.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        } else if (opType == 3) {
            // 3 --> populateBuilderWithField
            InputReader reader = (InputReader) objs[0];
            WMPFDeauthorizeResponse builder = (WMPFDeauthorizeResponse) objs[1];
            int fieldNumber = (Integer) objs[2];
            switch (fieldNumber) {
                case 1:
                    // baseResponse (message, WMPFBaseResponse)
                    LinkedList<byte[]> baseResponseLst = reader.readMessages(fieldNumber);
                    int len1 = baseResponseLst.size();
                    for (int i1 = 0; i1 < len1; ++i1) {
                        byte[] eachBinData = baseResponseLst.get(i1);
                        WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
                        InputReader innerInputReader = new InputReader(eachBinData, this.unknownTagHandler);
                        boolean boolBaseResponse = true;
                        // The nested loop ends at the first false from populateBuilderWithField,
                        // so an unknown nested field stops that entry.
                        while (boolBaseResponse) {
                            int nestedFieldBaseResponse = getNextFieldNumber(innerInputReader);
                            boolBaseResponse = builderBaseResponse.populateBuilderWithField(innerInputReader, builderBaseResponse, nestedFieldBaseResponse);
                        }
                        builder.baseResponse = builderBaseResponse;
                    }
                    return 0;
                default:
                    // -1 reports a field number outside this message's definition.
                    return -1;
            }
        }
        // Returned only for an opType other than 0 to 3.
        return -1;
    }
}
