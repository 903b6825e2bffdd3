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

        assertEquals(0, buffer.WriteToBuffer(new byte[]{7, 8, 9, 10}, 4));
        assertEquals(6, buffer.GetCurSize());
        byte[] rest = new byte[6];
        assertEquals(0, buffer.ReadFromBuffer(rest, 6));
        assertArrayEquals(new byte[]{5, 6, 7, 8, 9, 10}, rest);
        assertEquals(0, buffer.GetCurSize());
    }

    @Test
    public void aWriteThatWouldFillTheLastSlotIsRefused() {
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
        assertArrayEquals(new byte[4], dst);
        assertEquals(3, buffer.GetCurSize());
    }
}
