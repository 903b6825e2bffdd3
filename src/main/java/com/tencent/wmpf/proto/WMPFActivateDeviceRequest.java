/*
 * Device activation request encoded as a protobuf message: baseRequest is field 1, productId 2,
 * keyVersion 3, deviceId 4 and signature 5, with deviceId and signature required. The one op
 * method serves the base class by action code: 0 writes fields, 1 computes size, 2 parses a whole
 * buffer and 3 reads one field. Parcel transport carries the encoded bytes behind a length prefix.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFActivateDeviceRequest extends WMPFRequest {
 public String deviceId;

 public int productId;
 public int keyVersion;

 public String signature;

 @Override
 protected final int op(int action, Object... param) throws IOException {
  OutputWriter _outputWriter_ = null;
  InputReader _inputReader_ = null;
  WMPFActivateDeviceRequest _builderObj_ = null;
  int _fieldNumVal_ = 0;
  byte[] _binBuffer_ = null;
  int _totalSize_ = 0;

  switch (action)
  {


  case 0:
   // Start of writeFields()
   _outputWriter_ = (OutputWriter) param[0];

   // Required fields are checked before anything is written, so a missing deviceId or signature
   // throws with nothing sent to the writer.
   if (deviceId == null) {
    throw new UninitializedMessageException("Not all required fields were included: deviceId");
   }

   if (signature == null) {
    throw new UninitializedMessageException("Not all required fields were included: signature");
   }

   if (baseRequest != null) {
    // The nested message's length prefix comes from its own computeSize, so that size must equal
    // what baseRequest.writeFields then emits.
    _outputWriter_.writeMessage(1, baseRequest.computeSize());
    baseRequest.writeFields(_outputWriter_);
   }

   // Integers are always written, even when 0. For example, productId 5 as field 2 costs two
   // bytes: one tag byte and one varint byte.
   _outputWriter_.writeInteger(2, productId);

   _outputWriter_.writeInteger(3, keyVersion);

   if (deviceId != null) {
    _outputWriter_.writeString(4, deviceId);
   }

   if (signature != null) {
    _outputWriter_.writeString(5, signature);
   }

   return 0;
   // End of writeFields()


  case 1:
   // Start of computeSize()
   _totalSize_ = 0;

   // Each term mirrors one write in case 0. If a field is added to one branch but not the other,
   // an enclosing message's length prefix no longer matches its bytes.
   if (baseRequest != null) {
    _totalSize_ += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
   }

   _totalSize_ += ComputeSizeUtil.computeIntegerSize(2, productId);

   _totalSize_ += ComputeSizeUtil.computeIntegerSize(3, keyVersion);

   if (deviceId != null) {
    _totalSize_ += ComputeSizeUtil.computeStringSize(4, deviceId);
   }

   if (signature != null) {
    _totalSize_ += ComputeSizeUtil.computeStringSize(5, signature);
   }

   return _totalSize_;
   // End of computeSize()


  case 2:
   // Start of populateBuilderWithBuffer(,)
   _binBuffer_ = (byte[]) param[0];

   _inputReader_ = new InputReader(_binBuffer_, unknownTagHandler);

   // Fields are read until the reported field number is not positive. Their order in the buffer
   // does not matter, and a repeated scalar field overwrites the earlier value.
   _fieldNumVal_ = WMPFRequest.getNextFieldNumber(_inputReader_);

   while (_fieldNumVal_ > 0) {
    // A field this class does not handle is consumed rather than left in place, so the next read
    // starts at the following tag.
    if (!super.populateBuilderWithField(_inputReader_, this, _fieldNumVal_)) {
     _inputReader_.getPreviousTagDataTypeAndReadContent(); // Skip unknown field
    }

    _fieldNumVal_ = WMPFRequest.getNextFieldNumber(_inputReader_); // Iterate to the next field
   }

   // Required checks run only after the whole buffer is read. A buffer lacking either field still
   // throws, even though the other fields have already been assigned.
   if (deviceId == null) {
    throw new UninitializedMessageException("Not all required fields were included: deviceId");
   }

   if (signature == null) {
    throw new UninitializedMessageException("Not all required fields were included: signature");
   }

   return 0;
   // End of populateBuilderWithBuffer(,)


  case 3:
   // Start of populateBuilderWithField(,,)
   _inputReader_ = (InputReader) param[0];
   _builderObj_ = (WMPFActivateDeviceRequest) param[1];
   _fieldNumVal_ = (Integer) param[2];

   switch (_fieldNumVal_) {
    case 1:
     // Each occurrence of field 1 is decoded into a fresh WMPFBaseRequest and assigned in turn, so
     // only the last one is kept.
     LinkedList<byte[]> baseRequestLst = _inputReader_.readMessages(_fieldNumVal_);
     for (int i = 0, len = baseRequestLst.size(); i < len; i++) {
        byte[] eachBinData = baseRequestLst.get(i);
        WMPFBaseRequest _builBaseRequestFld_ = new WMPFBaseRequest();
        InputReader _innerInputReader_ = new InputReader(eachBinData, unknownTagHandler);
        boolean _boolBaseRequest_ = true;
        int _nestedFieldBaseRequest_;
        while (_boolBaseRequest_) {
         _nestedFieldBaseRequest_ = WMPFRequest.getNextFieldNumber(_innerInputReader_);
         _boolBaseRequest_= _builBaseRequestFld_.populateBuilderWithField(_innerInputReader_, _builBaseRequestFld_, _nestedFieldBaseRequest_);
        }
        _builderObj_.baseRequest = _builBaseRequestFld_;
     }

     break;

    case 2:
     _builderObj_.productId = _inputReader_.readInteger(_fieldNumVal_);
     break;

    case 3:
     _builderObj_.keyVersion = _inputReader_.readInteger(_fieldNumVal_);
     break;

    case 4:
     _builderObj_.deviceId = _inputReader_.readString(_fieldNumVal_);
     break;

    case 5:
     _builderObj_.signature = _inputReader_.readString(_fieldNumVal_);
     break;

    default:
     return -1; // Not handled
   }

   return 0; // Data field handled
   // End of populateBuilderWithField(,,)


  default: return -1;
  }
 }

 /**
  * Android requires this public static CREATOR to rebuild the object from a Parcel through the
  * protected constructor.
  */
 static public final Parcelable.Creator<WMPFActivateDeviceRequest> CREATOR = new Parcelable.Creator<WMPFActivateDeviceRequest>() {
  public WMPFActivateDeviceRequest createFromParcel(Parcel parcel) {
   return new WMPFActivateDeviceRequest(parcel);
  }

  public WMPFActivateDeviceRequest[] newArray(int size) {
   return new WMPFActivateDeviceRequest[size];
  }
 };


 @Override
 public int describeContents() {
  return 0;
 }


 @Override
 public void writeToParcel(Parcel parcel, int flags) {
  // Starts empty, so an IOException while encoding still leads to a length of 0 being written and
  // no bytes after it.
  byte[]  _buffer_ = new byte[0];
  try {
   _buffer_ = this.toByteArray();
  }
  catch (IOException e) {}

  parcel.writeInt(_buffer_.length);

  if (_buffer_.length > 0) {
   parcel.writeByteArray(_buffer_);
  }
 }

 
 public WMPFActivateDeviceRequest() {
  super();
  
 }
 
 protected WMPFActivateDeviceRequest(Parcel parcel) {
  int _bufferLen_ = parcel.readInt();
  byte[] _buffer_ = null;

  // A length of zero or less reads no bytes and leaves every field at its default. This matches
  // what writeToParcel writes for an empty encoding.
  if (_bufferLen_ > 0) {
   _buffer_ = new byte[_bufferLen_];
   parcel.readByteArray(_buffer_);

   try {
    parseFrom(_buffer_);
   }
   catch (IOException e) {}
  }
 }

}
