/*
 * Stand-in for the protobuf runtime the messages were generated for (outside code, not served):
 * what a reader does with a field its message does not know. Such a field is skipped, as
 * protobuf does.
 */
package net.jarlehansen.protobuf.input;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public class UnknownTagHandler {

    public void skipField(CodedInputStream in, int tag) throws IOException {
        in.skipField(tag);
    }
}
