/*
 * Carries a single required nested WMPFBaseResponse, as field 1, in protobuf bytes that are
 * wrapped in an Android Parcel to cross process boundaries. The op method is dispatched by flag.
 * Flag 0 writes the fields to an OutputWriter, flag 1 returns their encoded size, flag 2 parses a
 * whole byte array, and flag 3 stores one already-tagged field into a builder object.
 * writeToParcel encodes with toByteArray and puts the byte count in front; the Parcel constructor
 * reads that count and passes the bytes to parseFrom, so both sides must keep the int-then-bytes
 * order.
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

public class WMPFAuthorizeNoLoginResponse extends WMPFResponse {
    /**
     * The receiving side rebuilds instances through the Parcel constructor; newArray only
     * allocates, and every slot stays null.
     */
    public final static Parcelable.Creator<WMPFAuthorizeNoLoginResponse> CREATOR = new Parcelable.Creator<WMPFAuthorizeNoLoginResponse>() {
            @Override
            public WMPFAuthorizeNoLoginResponse createFromParcel(Parcel in) {
                return new WMPFAuthorizeNoLoginResponse(in);
            }

            @Override
            public WMPFAuthorizeNoLoginResponse[] newArray(int size) {
                return new WMPFAuthorizeNoLoginResponse[size];
            }
        };

    protected final int op(int flag, Object... objs)
            throws IOException {
        // baseResponse is mandatory, so a null value throws UninitializedMessageException before
        // anything reaches the stream.
        if (flag == 0) {
            OutputWriter outStream = (OutputWriter) objs[0];
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (baseResponse != null) {
                // The nested message goes out as field 1 with a length prefix taken from
                // computeSize, so that size must match exactly what writeFields then emits.
                outStream.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(outStream);
            }
            return 0;
        }
        if (flag == 1) {
            // Must count the same fields that flag 0 writes, because an enclosing message uses
            // this total as this message's length prefix.
            int _totalSize_ = 0;
            if (baseResponse != null)
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            return _totalSize_;
        }
        if (flag == 2) {
            byte[] binary_buffer_data = (byte[]) objs[0];
            InputReader inputReader = new InputReader(binary_buffer_data, unknownTagHandler);
            // The loop ends when getNextFieldNumber yields 0 or less. Content of any field the
            // builder does not claim is read and dropped, so the reader stays aligned on the next
            // tag.
            for (int nextFieldNumber = WMPFResponse.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = WMPFResponse.getNextFieldNumber(inputReader)) {
                // skip the content of fields this message does not know
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // The required check runs only after every field has been consumed, so a buffer
            // without field 1, including an empty buffer, fails here.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }
        if (flag == 3) {
            InputReader reader = (InputReader) objs[0];
            WMPFAuthorizeNoLoginResponse builder = (WMPFAuthorizeNoLoginResponse) objs[1];
            int nextFieldNumber = ((Integer) objs[2]).intValue();
            switch (nextFieldNumber) {
            case 1:
                // readMessages returns every occurrence of field 1; each is decoded into a fresh
                // WMPFBaseResponse and assigned in turn, so the last occurrence wins.
                LinkedList<byte[]> baseResponseLst = reader.readMessages(nextFieldNumber);
                int baseResponseLstLength = baseResponseLst.size();
                for (int i = 0; i < baseResponseLstLength; i++) {
                    byte[] eachBinData = baseResponseLst.get(i);
                    WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
                    InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                    boolean boolBaseResponse = true;
                    // Fields are fed one at a time until populateBuilderWithField returns false;
                    // this path never reaches the nested type's flag 2 branch.
                    while (boolBaseResponse) {
                        int nestedFieldBaseResponse = WMPFResponse.getNextFieldNumber(innerInputReader);
                        boolBaseResponse = builderBaseResponse.populateBuilderWithField(innerInputReader, builderBaseResponse, nestedFieldBaseResponse);
                    }
                    builder.baseResponse = builderBaseResponse;
                }
                break;
            // -1 tells the caller that this field number is not one of this message's own.
            default:
                return -1;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // If toByteArray throws an IOException, the empty array is kept, so the parcel carries
        // only a 0 length and the reader ends up with a default object.
        byte[] bufferContent = new byte[0];
        try {
            bufferContent = this.toByteArray();
        } catch (IOException ex) {
        }
        parcel.writeInt(bufferContent.length);
        if (bufferContent.length > 0) {
          parcel.writeByteArray(bufferContent);
        }
    }

    public WMPFAuthorizeNoLoginResponse() {
    }
    /**
     * Reads the length written by writeToParcel. At 0 no array follows and no parse is tried, so
     * baseResponse stays null; a parse IOException is ignored, and any fields already filled are
     * kept.
     */
    protected WMPFAuthorizeNoLoginResponse(Parcel in) {
      int bufferLength = in.readInt();
      if (bufferLength > 0) {
        byte[] bufferContent = new byte[bufferLength];
        in.readByteArray(bufferContent);
        try {
          this.parseFrom(bufferContent);
        } catch (IOException ex) {
        }
      }
    }
}
