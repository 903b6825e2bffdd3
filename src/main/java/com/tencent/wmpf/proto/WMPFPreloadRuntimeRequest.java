/*
 * Carries a runtime-preload request whose only content is the shared baseRequest message under
 * field 1. It is encoded in the protobuf wire format through one op dispatcher and sent between
 * Android processes as a Parcelable. Op 0 writes the field, 1 computes the encoded size, 2 parses
 * a complete byte array, and 3 decodes a single tagged field into a builder. Parceling writes the
 * encoded length and then the bytes, and the protected constructor reads them back in that order.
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
public class WMPFPreloadRuntimeRequest extends WMPFRequest {

  @Override
  protected final int op(int op, Object... args) throws IOException {
    if (op == 0) {
      final OutputWriter writer = (OutputWriter) args[0];
      
      // baseRequest is optional: a null one is left out, and the request then encodes to zero
      // bytes.
      if (this.baseRequest != null) {
        writer.writeMessage(1, this.baseRequest.computeSize());
        this.baseRequest.writeFields(writer);
      }
      
      return 0;
    }
    if (op == 1) {
      int _totalSize_ = 0;
      
      if (this.baseRequest != null) {
        // A 10-byte baseRequest adds 1 tag byte, 1 length byte and the 10 nested bytes, 12 in
        // total.
        _totalSize_ += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
      }
      
      return _totalSize_;
    }
    if (op == 2) {
      final byte[] data = (byte[]) args[0];
      final InputReader reader = new InputReader(data, unknownTagHandler);
      // Parsing runs while the next field number is positive.
      int tag = WMPFRequest.getNextFieldNumber(reader);
      
      while (tag > 0) {
        // A rejected tag has its content read past so the next tag can be read.
        if (!super.populateBuilderWithField(reader, this, tag)) {
          reader.getPreviousTagDataTypeAndReadContent();
        }
        tag = WMPFRequest.getNextFieldNumber(reader);
      }
      
      return 0;
    }
    if (op == 3) {
      final InputReader reader = (InputReader) args[0];
      final WMPFPreloadRuntimeRequest builder = (WMPFPreloadRuntimeRequest) args[1];
      final int tag = ((Integer) args[2]).intValue();
      
      switch (tag) {
        case 1: // baseRequest
          // Each field 1 occurrence is parsed into a new WMPFBaseRequest and assigned in turn, so
          // the last one is kept.
          final LinkedList<byte[]> baseRequestLstData = reader.readMessages(tag);
          int len = baseRequestLstData.size();
          
          for (int i = 0; i < len; i++) {
            final byte[] eachBinData = baseRequestLstData.get(i); 
            final WMPFBaseRequest builderBaseRequest = new WMPFBaseRequest();
            final InputReader innerInputReader = new InputReader(eachBinData, unknownTagHandler);
            
            boolean boolBaseRequest = true;
            // Stops at the first nested field number that populateBuilderWithField does not
            // accept.
            while (boolBaseRequest) {
              final int nestedFieldBaseRequest = WMPFRequest.getNextFieldNumber(innerInputReader);
              boolBaseRequest = builderBaseRequest.populateBuilderWithField(innerInputReader, builderBaseRequest, nestedFieldBaseRequest);
            }
            
            builder.baseRequest = builderBaseRequest;
          }
          break;
        default:
          // -1 means the tag is not a field of this request.
          return -1;
      }
      
      return 0;
    }
    return -1; 
  } 
  
  public static final Parcelable.Creator<WMPFPreloadRuntimeRequest> CREATOR = new Parcelable.Creator<WMPFPreloadRuntimeRequest>() {
	@Override
	public WMPFPreloadRuntimeRequest createFromParcel(Parcel in) {
		return new WMPFPreloadRuntimeRequest(in);
	}

	@Override
	public WMPFPreloadRuntimeRequest[] newArray(int size) {
		return new WMPFPreloadRuntimeRequest[size];
	}
  };
  
  @Override
  public int describeContents() {
	return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
  	// If toByteArray throws, this empty array is kept and only a zero length goes into the parcel.
  	byte[] data = new byte[0];
  	
  	try {
  		data = this.toByteArray();
  	} catch(IOException ex1) {
  		
  	}
  	// Read first by the Parcel constructor to size its buffer, so it must precede the array.
  	parcel.writeInt(data.length);
  	if(data.length > 0) {
  		parcel.writeByteArray(data);
  	}
  }
  
  public WMPFPreloadRuntimeRequest() {
  	
  }
  
  protected WMPFPreloadRuntimeRequest(final Parcel in) {
  	int len = in.readInt();
  	// A zero length, which an empty request produces, means no array is read and baseRequest stays
  	// null; a parse IOException is caught.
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
