/*
 * Stand-in for the protobuf runtime the messages were generated for (outside code, not served):
 * reads fields in protobuf's wire format, handed on to protobuf-java's CodedInputStream.
 */
package net.jarlehansen.protobuf.input;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.LinkedList;

public class InputReader {
    private final CodedInputStream in;
    private final UnknownTagHandler unknownTagHandler;
    private int previousTag;

    public InputReader(byte[] data, UnknownTagHandler unknownTagHandler) {
        in = CodedInputStream.newInstance(data);
        this.unknownTagHandler = unknownTagHandler;
    }

    /** The next field's number, 0 at the end of the input. */
    public int getNextFieldNumber() throws IOException {
        previousTag = in.readTag();
        return WireFormat.getTagFieldNumber(previousTag);
    }

    public int readInteger(int fieldNumber) throws IOException {
        return in.readInt32();
    }

    public String readString(int fieldNumber) throws IOException {
        return in.readString();
    }

    public boolean readBoolean(int fieldNumber) throws IOException {
        return in.readBool();
    }

    /** The bytes of the nested message just met; a later occurrence is read on its own. */
    public LinkedList<byte[]> readMessages(int fieldNumber) throws IOException {
        LinkedList<byte[]> messages = new LinkedList<>();
        messages.add(in.readByteArray());
        return messages;
    }

    /** Reads past the content of the field just met. */
    public void getPreviousTagDataTypeAndReadContent() throws IOException {
        unknownTagHandler.skipField(in, previousTag);
    }
}
