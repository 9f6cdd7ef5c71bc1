package geva.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an 8-bit indexed image as a GIF89a file (LZW compressed). A null colour table gives a grey ramp,
 * a short one is filled up with black to 256 entries.
 */
public class GifEncoder {

    private static final int CLEAR = 256;
    private static final int END = 257;
    private static final int MAX_CODES = 4096;

    private final int width;
    private final int height;
    private final byte[] pixels;
    private final byte[] r;
    private final byte[] g;
    private final byte[] b;

    // LZW state: a hash table from (prefix code << 8 | pixel) to code, and the bit output
    private final int[] keys = new int[8192];
    private final int[] codes = new int[8192];
    private int nextCode;
    private int codeBits;
    private int bitBuffer;
    private int bitCount;
    private final byte[] block = new byte[255];
    private int blockSize;
    private OutputStream out;

    public GifEncoder(int w, int h, byte[] pixels, byte[] r, byte[] g, byte[] b) {
        width = w;
        height = h;
        this.pixels = pixels;
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public void write(OutputStream out) throws IOException {
        this.out = out;
        out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a'});
        writeShort(width);
        writeShort(height);
        out.write(0xf7); // global colour table of 256 entries, 8 bits per colour
        out.write(0); // background colour
        out.write(0); // pixel aspect ratio
        for (int i = 0; i < 256; i++) {
            out.write(entry(r, i));
            out.write(entry(g, i));
            out.write(entry(b, i));
        }
        out.write(0x2c); // image descriptor
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0); // no local colour table, not interlaced
        out.write(8); // LZW minimum code size
        compress(width * height);
        out.write(0x3b); // trailer
        out.flush();
    }

    private static int entry(byte[] table, int i) {
        return table == null ? i : i < table.length ? table[i] & 0xff : 0;
    }

    private void writeShort(int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    private void compress(int n) throws IOException {
        bitBuffer = 0;
        bitCount = 0;
        blockSize = 0;
        resetTable();
        output(CLEAR);
        if (n > 0) {
            int prefix = pixels[0] & 0xff;
            for (int i = 1; i < n; i++) {
                int pixel = pixels[i] & 0xff;
                int key = (prefix << 8) | pixel;
                int slot = find(key);
                if (keys[slot] == key) {
                    prefix = codes[slot];
                    continue;
                }
                output(prefix);
                if (nextCode < MAX_CODES) {
                    keys[slot] = key;
                    codes[slot] = nextCode++;
                } else {
                    output(CLEAR);
                    resetTable();
                }
                prefix = pixel;
            }
            output(prefix);
        }
        output(END);
        if (bitCount > 0) {
            addByte(bitBuffer & 0xff);
        }
        flushBlock();
        out.write(0); // block terminator
    }

    private void resetTable() {
        Arrays.fill(keys, -1);
        nextCode = END + 1;
        codeBits = 9;
    }

    /** The slot holding key, or the empty slot where it belongs. */
    private int find(int key) {
        int slot = (key * 0x9e3779b1) >>> 19;
        while (keys[slot] != -1 && keys[slot] != key) {
            slot = (slot + 1) & 8191;
        }
        return slot;
    }

    /** Writes a code, least significant bit first; the code width grows as a decoder's table grows. */
    private void output(int code) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += codeBits;
        while (bitCount >= 8) {
            addByte(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        if (code != CLEAR && nextCode >= (1 << codeBits) && codeBits < 12) {
            codeBits++;
        }
    }

    private void addByte(int v) throws IOException {
        block[blockSize++] = (byte) v;
        if (blockSize == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }
}
