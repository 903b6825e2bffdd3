/*
 * Encodes the client identity block that WMPFAuthorizeRequest nests as its field 1: an int
 * clientVersion and four strings, of which clientApplicationId is required. op is dispatched by
 * flag: 0 writes, 1 sizes, 2 parses a whole buffer and then enforces the required field, and 3
 * sets one tagged field. The Parcelable members carry the same bytes behind a leading length so
 * the object can cross process boundaries.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;

import java.io.IOException;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFBaseRequest extends BaseProtoBuf implements Parcelable {
    /**
     * An int has no null state, so this is always encoded as field 1, even at 0, and it stays 0
     * when absent from the input.
     */
    public int clientVersion;
    public String clientApplicationId;
    public String clientPkgToken;
    public String clientInvokeToken;
    public String clientPkgName;

    public final static Parcelable.Creator<WMPFBaseRequest> CREATOR = new Parcelable.Creator<WMPFBaseRequest>() {
            @Override
            public WMPFBaseRequest createFromParcel(Parcel in) {
                return new WMPFBaseRequest(in);
            }

            @Override
            public WMPFBaseRequest[] newArray(int size) {
                return new WMPFBaseRequest[size];
            }
        };

    protected final int op(int flag, Object... objs)
            throws IOException {
        if (flag == 0) {
            OutputWriter outStream = (OutputWriter) objs[0];
            // clientApplicationId must be set before writing, or UninitializedMessageException is
            // thrown before any field is written.
            if (clientApplicationId == null) {
                throw new UninitializedMessageException("Not all required fields were included: clientApplicationId");
            }
            // Written unconditionally, matching the unconditional term in flag 1.
            outStream.writeInteger(1, clientVersion);
            if (clientApplicationId != null) {
              outStream.writeString(2, clientApplicationId);
            }
            if (clientPkgToken != null) {
              outStream.writeString(3, clientPkgToken);
            }
            if (clientInvokeToken != null) {
              outStream.writeString(4, clientInvokeToken);
            }
            if (clientPkgName != null) {
              outStream.writeString(5, clientPkgName);
            }
            return 0;
        }
        if (flag == 1) {
            int _totalSize_ = 0;
            // This term is always present. A clientVersion of 0 costs 2 bytes: a tag byte and a
            // one-byte varint.
            _totalSize_ += ComputeSizeUtil.computeIntegerSize(1, clientVersion);
            if (clientApplicationId != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(2, clientApplicationId);
            if (clientPkgToken != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(3, clientPkgToken);
            if (clientInvokeToken != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(4, clientInvokeToken);
            if (clientPkgName != null) 
                _totalSize_ += ComputeSizeUtil.computeStringSize(5, clientPkgName);
            return _totalSize_;
        }
        if (flag == 2) {
            byte[] binary_buffer_data = (byte[]) objs[0];
            InputReader inputReader = new InputReader(binary_buffer_data, unknownTagHandler);
            // Stops when no positive field number remains; the content of unhandled fields is read
            // past so parsing can continue.
            for (int nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader)) {
                // skip the content of fields this message does not know
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // This check runs only when this object is parsed on its own; when it is nested in
            // WMPFAuthorizeRequest, it is filled through flag 3 and this line is never reached.
            if (clientApplicationId == null) {
                throw new UninitializedMessageException("Not all required fields were included: clientApplicationId");
            }
            return 0;
        }
        if (flag == 3) {
            InputReader reader = (InputReader) objs[0];
            WMPFBaseRequest builder = (WMPFBaseRequest) objs[1];
            int nextFieldNumber = ((Integer) objs[2]).intValue();
            // Field numbers 1 to 5 must match those used by flags 0 and 1; changing one place
            // without the others breaks round trips.
            switch (nextFieldNumber) {
            case 1:
                builder.clientVersion = reader.readInteger(nextFieldNumber);
                break;
            case 2:
                builder.clientApplicationId = reader.readString(nextFieldNumber);
                break;
            case 3:
                builder.clientPkgToken = reader.readString(nextFieldNumber);
                break;
            case 4:
                builder.clientInvokeToken = reader.readString(nextFieldNumber);
                break;
            case 5:
                builder.clientPkgName = reader.readString(nextFieldNumber);
                break;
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
        // If toByteArray throws an IOException, the empty array stays and only a 0 length is
        // written, so the receiver builds an object with a null clientApplicationId.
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

    public WMPFBaseRequest() {
    }
    /**
     * A 0 length skips parsing entirely; an IOException during parsing is swallowed, and fields
     * read before it are kept.
     */
    protected WMPFBaseRequest(Parcel in) {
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
