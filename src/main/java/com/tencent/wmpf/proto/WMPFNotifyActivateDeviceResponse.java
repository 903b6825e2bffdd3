/*
 * Carries the reply to a device-activation notice: a required baseResponse under field 1 and the
 * isActive flag under field 2. It is encoded in the protobuf wire format and passed across Android
 * processes as a Parcelable. One op dispatcher does the work: 0 writes the fields, 1 computes
 * their encoded size, 2 parses a full byte array and then checks the required field, and 3 decodes
 * one tagged field into a builder. writeToParcel and the Parcel constructor share a
 * length-then-bytes layout that must stay in step.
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

@SuppressWarnings("hiding")
public class WMPFNotifyActivateDeviceResponse extends WMPFResponse {

  /**
   * Encoded as field 2; because op 0 writes it unconditionally, a false value is still sent on the
   * wire.
   */
  public boolean isActive; /* optional */
  
  @Override
  protected final int op(int op, Object... args) throws IOException {
    if (op == 0) {
      final OutputWriter writer = (OutputWriter) args[0];
      
      // baseResponse is required, so encoding throws UninitializedMessageException instead of
      // producing a message without field 1.
      if (this.baseResponse != null) {
        writer.writeMessage(1, this.baseResponse.computeSize());
        this.baseResponse.writeFields(writer);
      } else {
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");
      }
      
      // Always written, so even false costs 2 bytes: one tag byte and one value byte.
      writer.writeBoolean(2, this.isActive);
      
      return 0;
    }
    if (op == 1) {
      int _totalSize_ = 0;
      
      // Unlike op 0, the size count does not throw when baseResponse is missing; it simply leaves
      // field 1 out of the total.
      if (this.baseResponse != null) {
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
      } 
      
      _totalSize_ += ComputeSizeUtil.computeBooleanSize(2, this.isActive);
      
      return _totalSize_;
    }
    if (op == 2) {
      final byte[] data = (byte[]) args[0];
      final InputReader reader = new InputReader(data, unknownTagHandler);
      // Reading continues while the field number is positive.
      int tag = WMPFResponse.getNextFieldNumber(reader);
      
      while (tag > 0) {
        // A tag the base class rejects has its content read past so the next field number can be
        // found.
        if (!super.populateBuilderWithField(reader, this, tag)) {
          reader.getPreviousTagDataTypeAndReadContent();
        }
        tag = WMPFResponse.getNextFieldNumber(reader);
      }
      
      // The required check runs only after every tag has been read, so input lacking field 1 is
      // rejected even when isActive parsed.
      if (this.baseResponse == null) {
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");
      }
      
      return 0;
    }
    if (op == 3) {
      final InputReader reader = (InputReader) args[0];
      final WMPFNotifyActivateDeviceResponse builder = (WMPFNotifyActivateDeviceResponse) args[1];
      final int tag = ((Integer) args[2]).intValue();
      
      switch (tag) {
        case 1: // baseResponse
          // Each occurrence of field 1 is parsed into a new WMPFBaseResponse and assigned in turn,
          // so the last one is kept.
          final LinkedList<byte[]> baseResponseLstData = reader.readMessages(tag);
          int len = baseResponseLstData.size();
          
          for (int i = 0; i < len; i++) {
            final byte[] eachBinData = baseResponseLstData.get(i); 
            final WMPFBaseResponse builderBaseResponse = new WMPFBaseResponse();
            final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
            
            boolean boolBaseResponse = true;
            // The nested parse stops at the first field number that the inner
            // populateBuilderWithField does not accept.
            while (boolBaseResponse) {
              final int nestedFieldBaseResponse = WMPFResponse.getNextFieldNumber(innerInputReader);
              boolBaseResponse = builderBaseResponse.populateBuilderWithField(innerInputReader, builderBaseResponse, nestedFieldBaseResponse);
            }
            
            builder.baseResponse = builderBaseResponse;
          }
          break;
        case 2: // isActive
          // A later occurrence of field 2 overwrites an earlier one.
          builder.isActive = reader.readBoolean(tag);
          break;
        default:
          // -1 marks a tag that is not part of this message.
          return -1;
      }
      
      return 0;
    }
    return -1; 
  } 
  
  public static final Parcelable.Creator<WMPFNotifyActivateDeviceResponse> CREATOR = new Parcelable.Creator<WMPFNotifyActivateDeviceResponse>() {
	@Override
	public WMPFNotifyActivateDeviceResponse createFromParcel(Parcel in) {
		return new WMPFNotifyActivateDeviceResponse(in);
	}

	@Override
	public WMPFNotifyActivateDeviceResponse[] newArray(int size) {
		return new WMPFNotifyActivateDeviceResponse[size];
	}
  };
  
  @Override
  public int describeContents() {
	return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
  	// Stays empty if toByteArray throws, for example on a null baseResponse, so a zero length is
  	// sent and no array follows.
  	byte[] data = new byte[0];
  	
  	try {
  		data = this.toByteArray();
  	} catch(IOException ex1) {
  		
  	}
  	parcel.writeInt(data.length);
  	if(data.length > 0) {
  		parcel.writeByteArray(data);
  	}
  }
  
  public WMPFNotifyActivateDeviceResponse() {
  	
  }
  
  protected WMPFNotifyActivateDeviceResponse(final Parcel in) {
  	int len = in.readInt();
  	// A zero length skips both the array read and the parse, so baseResponse stays null and
  	// isActive stays false; an IOException from parseFrom is caught.
  	if(len > 0) {
  		byte[] data = new byte[len];
  		in.readByteArray(data);
  		try {
  			this.parseFrom(data);
  		} catch(IOException ex1) {
  			
  		} 
  	}
  }
}
