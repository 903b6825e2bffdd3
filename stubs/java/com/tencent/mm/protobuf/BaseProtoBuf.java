/*
 * Stand-in for the protobuf message base (outside code, not served): the base of every WMPF
 * message. A message implements op: 0 writes its fields, 1 returns their size, 2 parses a whole
 * buffer, 3 sets one field and returns -1 for a field it does not know. The wire format is
 * protobuf's, handed on to protobuf-java through net.jarlehansen.protobuf.
 */
package com.tencent.mm.protobuf;

import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.input.UnknownTagHandler;
import net.jarlehansen.protobuf.output.OutputWriter;

import java.io.IOException;

public abstract class BaseProtoBuf {

    protected static final UnknownTagHandler unknownTagHandler = new UnknownTagHandler();

    protected abstract int op(int opCode, Object... objs) throws IOException;

    public int computeSize() {
        try {
            return op(1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeFields(OutputWriter writer) throws IOException {
        op(0, writer);
    }

    public byte[] toByteArray() throws IOException {
        byte[] data = new byte[computeSize()];
        OutputWriter writer = new OutputWriter(data);
        writeFields(writer);
        writer.checkNoSpaceLeft();
        return data;
    }

    public BaseProtoBuf parseFrom(byte[] data) throws IOException {
        op(2, data);
        return this;
    }

    public boolean populateBuilderWithField(InputReader reader, BaseProtoBuf builder, int fieldNumber)
            throws IOException {
        return op(3, reader, builder, fieldNumber) == 0;
    }

    public static int getNextFieldNumber(InputReader reader) throws IOException {
        return reader.getNextFieldNumber();
    }
}
