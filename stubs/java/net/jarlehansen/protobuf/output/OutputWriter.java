/*
 * Stand-in for the protobuf runtime the messages were generated for (outside code, not served):
 * writes fields in protobuf's wire format, handed on to protobuf-java's CodedOutputStream.
 */
package net.jarlehansen.protobuf.output;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public class OutputWriter {
    private final CodedOutputStream out;

    public OutputWriter(byte[] buffer) {
        out = CodedOutputStream.newInstance(buffer);
    }

    public void writeInteger(int fieldNumber, int value) throws IOException {
        out.writeInt32(fieldNumber, value);
    }

    public void writeString(int fieldNumber, String value) throws IOException {
        out.writeString(fieldNumber, value);
    }

    public void writeBoolean(int fieldNumber, boolean value) throws IOException {
        out.writeBool(fieldNumber, value);
    }

    /** The tag and length of a nested message; its fields are written next. */
    public void writeMessage(int fieldNumber, int messageSize) throws IOException {
        out.writeTag(fieldNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(messageSize);
    }

    public void checkNoSpaceLeft() {
        out.checkNoSpaceLeft();
    }
}
