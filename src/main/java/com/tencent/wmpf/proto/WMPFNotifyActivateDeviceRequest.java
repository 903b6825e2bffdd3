/*
 * Carries a request holding only the shared baseRequest message under field 1. It is encoded in
 * the protobuf wire format through one op dispatcher and passed between Android processes as a
 * Parcelable. The op codes split the work: 0 writes the fields to an OutputWriter, 1 sums their
 * encoded size, 2 parses a whole byte array, and 3 decodes one tagged field into a given builder.
 * For parceling, the message becomes bytes written as a length followed by the array, and the
 * Parcel constructor reads that same layout back, so both sides must keep the same order.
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

@SuppressWarnings("hiding")
public class WMPFNotifyActivateDeviceRequest extends WMPFRequest {

  @Override
  protected final int op(int op, Object... args) throws IOException {
    if (op == 0) {
      final OutputWriter writer = (OutputWriter) args[0];
      
      // baseRequest is optional here: when it is null nothing is written, so an empty request
      // encodes to zero bytes.
      if (this.baseRequest != null) {
        writer.writeMessage(1, this.baseRequest.computeSize());
        this.baseRequest.writeFields(writer);
      }
      
      return 0;
    }
    if (op == 1) {
      int _totalSize_ = 0;
      
      if (this.baseRequest != null) {
        // A length-delimited field 1 costs one tag byte, the length varint and the nested bytes; a
        // 10-byte baseRequest counts 1 + 1 + 10 = 12.
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
      }
      
      return _totalSize_;
    }
    if (op == 2) {
      final byte[] data = (byte[]) args[0];
      final InputReader reader = new InputReader(data, unknownTagHandler);
      // A field number of 0 or less ends the loop.
      int tag = WMPFRequest.getNextFieldNumber(reader);
      
      while (tag > 0) {
        // When the base class does not accept a tag, that field's content is read past rather than
        // stored, so the loop moves on to the next tag.
        if (!super.populateBuilderWithField(reader, this, tag)) {
          reader.getPreviousTagDataTypeAndReadContent();
        }
        tag = WMPFRequest.getNextFieldNumber(reader);
      }
      
      return 0;
    }
    if (op == 3) {
      final InputReader reader = (InputReader) args[0];
      final WMPFNotifyActivateDeviceRequest builder = (WMPFNotifyActivateDeviceRequest) args[1];
      final int tag = ((Integer) args[2]).intValue();
      
      switch (tag) {
        case 1: // baseRequest
          // Every occurrence of field 1 is collected and each is parsed into a fresh
          // WMPFBaseRequest assigned in turn, so the last one wins.
          final LinkedList<byte[]> baseRequestLstData = reader.readMessages(tag);
          int len = baseRequestLstData.size();
          
          for (int i = 0; i < len; i++) {
            final byte[] eachBinData = baseRequestLstData.get(i); 
            final WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
            final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
            
            boolean boolBaseRequest = true;
            // Parsing of the nested message stops at the first field number its
            // populateBuilderWithField does not accept.
            while (boolBaseRequest) {
              final int nestedFieldBaseRequest = WMPFRequest.getNextFieldNumber(innerInputReader);
              boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReader, builderBaseRequest, nestedFieldBaseRequest);
            }
            
            builder.baseRequest = builderBaseRequest;
          }
          break;
        default:
          // -1 tells the caller that this tag is not a field of this message.
          return -1;
      }
      
      return 0;
    }
    return -1; 
  } 
  
  public static final Parcelable.Creator<WMPFNotifyActivateDeviceRequest> CREATOR = new Parcelable.Creator<WMPFNotifyActivateDeviceRequest>() {
	@Override
	public WMPFNotifyActivateDeviceRequest createFromParcel(Parcel in) {
		return new WMPFNotifyActivateDeviceRequest(in);
	}

	@Override
	public WMPFNotifyActivateDeviceRequest[] newArray(int size) {
		return new WMPFNotifyActivateDeviceRequest[size];
	}
  };
  
  @Override
  public int describeContents() {
	return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
  	// Starts empty so that if toByteArray throws, a zero length is written and no array follows.
  	byte[] data = new byte[0];
  	
  	try {
  		data = this.toByteArray();
  	} catch(IOException ex1) {
  		
  	}
  	// The length goes first because the Parcel constructor reads it to size its buffer and skips
  	// the array read when it is 0.
  	parcel.writeInt(data.length);
  	if(data.length > 0) {
  		parcel.writeByteArray(data);
  	}
  }
  
  public WMPFNotifyActivateDeviceRequest() {
  	
  }
  
  protected WMPFNotifyActivateDeviceRequest(final Parcel in) {
  	int len = in.readInt();
  	// A zero length means no array was written, so nothing is read and every field keeps its
  	// default; an IOException from parseFrom is caught, leaving whatever was parsed so far.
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
