/*
 * Exercises a fixed-capacity circular byte buffer through its write, read, drop and size calls,
 * which return 0 on success and -1 on refusal. The tests show that a write or read is done whole
 * or not at all, that an 8-byte buffer holds no more than 7 bytes, and that positions wrap past
 * the array end.
 */
package com.tencent.compatible.audio;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class AudioBufferTest {
    private AudioBuffer buffer;

    @Before
    public void setUp() {
        buffer = new AudioBuffer();
        assertEquals(0, buffer.AudioBufferInit(8));
    }

    @Test
    public void writeAndReadWrapAroundTheEnd() {
        assertEquals(0, buffer.WriteToBuffer(new byte[]{1, 2, 3, 4, 5, 6}, 6));
        byte[] head = new byte[4];
        assertEquals(0, buffer.ReadFromBuffer(head, 4));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, head);

        // Six bytes were written from the start of the 8-byte array and four were read, so these
        // four run past the array end and continue at its start, leaving 6 stored.
        assertEquals(0, buffer.WriteToBuffer(new byte[]{7, 8, 9, 10}, 4));
        assertEquals(6, buffer.GetCurSize());
        byte[] rest = new byte[6];
        assertEquals(0, buffer.ReadFromBuffer(rest, 6));
        assertArrayEquals(new byte[]{5, 6, 7, 8, 9, 10}, rest);
        assertEquals(0, buffer.GetCurSize());
    }

    @Test
    public void aWriteThatWouldFillTheLastSlotIsRefused() {
        // With capacity 8, a full 8-byte write is refused, 7 bytes fit, and one more byte is
        // refused, so one slot stays free.
        assertEquals(-1, buffer.WriteToBuffer(new byte[8], 8));
        assertEquals(0, buffer.WriteToBuffer(new byte[7], 7));
        assertEquals(-1, buffer.WriteToBuffer(new byte[1], 1));
        assertEquals(7, buffer.GetCurSize());
    }

    @Test
    public void aReadOfMoreThanIsStoredIsRefusedWhole() {
        assertEquals(0, buffer.WriteToBuffer(new byte[]{1, 2, 3}, 3));
        byte[] dst = new byte[4];
        assertEquals(-1, buffer.ReadFromBuffer(dst, 4));
        // The refused read leaves dst untouched and the stored count unchanged.
        assertArrayEquals(new byte[4], dst);
        assertEquals(3, buffer.GetCurSize());
    }

    @Test
    public void aReadThatEndsAtTheArrayEndWrapsTheHead() {
        // Runs once reading into an array and once discarding with ReadFromBufferNoStorage, so
        // both paths must move the read position the same way.
        for (boolean drop : new boolean[]{false, true}) {
            AudioBuffer ten = new AudioBuffer();
            assertEquals(0, ten.AudioBufferInit(10));
            assertEquals(0, ten.WriteToBuffer(new byte[4], 4));
            assertEquals(0, ten.ReadFromBuffer(new byte[4], 4));
            // With capacity 10 and both positions at 4, these 8 bytes fill slots 4 to 9 and wrap
            // into 0 and 1; reading 6 then ends exactly at the array end, so the read position
            // must wrap to 0.
            assertEquals(0, ten.WriteToBuffer(new byte[]{31, 32, 33, 34, 35, 36, 37, 38}, 8));
            assertEquals(0, drop ? ten.ReadFromBufferNoStorage(6) : ten.ReadFromBuffer(new byte[6], 6));

            // With 2 bytes stored in a capacity of 10, an 8-byte write would leave no free slot
            // and is refused; 37 and 38 are then read from the wrapped start.
            assertEquals(-1, ten.WriteToBuffer(new byte[8], 8));
            assertEquals(2, ten.GetCurSize());
            byte[] rest = new byte[2];
            assertEquals(0, ten.ReadFromBuffer(rest, 2));
            assertArrayEquals(new byte[]{37, 38}, rest);
        }
    }
}
