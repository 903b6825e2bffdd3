/*
 * Carries the result of an authorization call: a required nested WMPFBaseResponse as field 1 and
 * an optional oauthCode string as field 2, encoded as protobuf and wrapped in an Android Parcel
 * for transfer. op is dispatched by flag. Flag 0 writes, flag 1 computes the size that must match
 * what flag 0 writes, flag 2 parses a full buffer and then checks the required field, and flag 3
 * stores one tagged field. The Parcelable members wrap those same bytes behind a leading length
 * int.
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

public class WMPFAuthorizeResponse extends WMPFResponse {
    /**
     * Optional field 2; it is written only when non-null and stays null when missing from the
     * input.
     */
    public String oauthCode;

    public final static Parcelable.Creator<WMPFAuthorizeResponse> CREATOR = new Parcelable.Creator<WMPFAuthorizeResponse>() {
            @Override
            public WMPFAuthorizeResponse createFromParcel(Parcel in) {
                return new WMPFAuthorizeResponse(in);
            }

            @Override
            public WMPFAuthorizeResponse[] newArray(int size) {
                return new WMPFAuthorizeResponse[size];
            }
        };

    protected final int op(int flag, Object... objs)
            throws IOException {
        if (flag == 0) {
            OutputWriter outStream = (OutputWriter) objs[0];
            // A missing baseResponse stops the write with UninitializedMessageException, so no
            // partial message reaches the stream.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (baseResponse != null) {
                // The length prefix comes from computeSize and has to equal the bytes writeFields
                // produces for the nested message.
                outStream.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(outStream);
            }
            if (oauthCode != null) {
              outStream.writeString(2, oauthCode);
            }
            return 0;
        }
        if (flag == 1) {
            // Counts the same fields flag 0 writes. For example, an oauthCode of "abc" adds 5
            // bytes: tag, length and three characters, on top of the nested message's size.
            int _totalSize_ = 0;
            if (baseResponse != null)
                _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            if (oauthCode != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, oauthCode);
            return _totalSize_;
        }
        if (flag == 2) {
            byte[] binary_buffer_data = (byte[]) objs[0];
            InputReader inputReader = new InputReader(binary_buffer_data, unknownTagHandler);
            // Reads tags until none remain; the content of fields not handled by flag 3 is
            // consumed and discarded to keep the reader in step.
            for (int nextFieldNumber = WMPFResponse.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = WMPFResponse.getNextFieldNumber(inputReader)) {
                // skip the content of fields this message does not know
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // Checked after all fields are read, so input lacking field 1, even input that holds
            // only an oauthCode, throws here.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }
        if (flag == 3) {
            InputReader reader = (InputReader) objs[0];
            WMPFAuthorizeResponse builder = (WMPFAuthorizeResponse) objs[1];
            int nextFieldNumber = ((Integer) objs[2]).intValue();
            switch (nextFieldNumber) {
            case 1:
                // Each field 1 occurrence is parsed into a new WMPFBaseResponse and assigned, so
                // the last occurrence wins.
                LinkedList<byte[]> baseResponseLst = reader.readMessages(nextFieldNumber);
                int baseResponseLstLength = baseResponseLst.size();
                for (int i = 0; i < baseResponseLstLength; i++) {
                    byte[] eachBinData = baseResponseLst.get(i);
                    WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
                    InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
                    boolean boolBaseResponse = true;
                    // Feeds nested fields until populateBuilderWithField returns false; the nested
                    // message's own flag 2 path is not used here.
                    while (boolBaseResponse) {
                        int nestedFieldBaseResponse = WMPFResponse.getNextFieldNumber(innerInputReader);
                        boolBaseResponse = builderBaseResponse.populateBuilderWithField(innerInputReader, builderBaseResponse, nestedFieldBaseResponse);
                    }
                    builder.baseResponse = builderBaseResponse;
                }
                break;
            case 2:
                builder.oauthCode = reader.readString(nextFieldNumber);
                break;
            default:
                // -1 marks a field number this message does not define.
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
        // On an IOException from toByteArray, the empty array is kept and only a 0 length goes
        // into the parcel.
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

    public WMPFAuthorizeResponse() {
    }
    /**
     * A 0 length skips parsing, leaving baseResponse and oauthCode null; parse IOExceptions are
     * dropped, and any fields set so far remain.
     */
    protected WMPFAuthorizeResponse(Parcel in) {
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
