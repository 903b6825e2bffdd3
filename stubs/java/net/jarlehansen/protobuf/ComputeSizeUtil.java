/*
 * Stand-in for the protobuf runtime the messages were generated for (outside code, not served):
 * field sizes in protobuf's wire format, handed on to protobuf-java.
 */
package net.jarlehansen.protobuf;

import com.google.protobuf.CodedOutputStream;

public class ComputeSizeUtil {

    public static int computeIntegerSize(int fieldNumber, int value) {
        return CodedOutputStream.computeInt32Size(fieldNumber, value);
    }

    public static int computeStringSize(int fieldNumber, String value) {
        return CodedOutputStream.computeStringSize(fieldNumber, value);
    }

    public static int computeBooleanSize(int fieldNumber, boolean value) {
        return CodedOutputStream.computeBoolSize(fieldNumber, value);
    }

    /** A nested message of messageSize bytes: its tag, its length and its bytes. */
    public static int computeMessageSize(int fieldNumber, int messageSize) {
        return CodedOutputStream.computeTagSize(fieldNumber)
                + CodedOutputStream.computeUInt32SizeNoTag(messageSize) + messageSize;
    }
}
