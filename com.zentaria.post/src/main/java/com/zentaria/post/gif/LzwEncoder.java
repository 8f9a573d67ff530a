package com.zentaria.post.gif;

import java.io.IOException;
import java.io.OutputStream;

/**
 * GIF LZW encoder. Codes grow up to 12 bits, are packed least significant bit first, and are
 * written in data sub-blocks that each start with a length byte.
 */
class LzwEncoder {

	private int width; // image dimensions
	private int height;
	private byte[] pixels; // array of pixels
	private int minCodeSize;
	private int remainingBytes;
	private int pixelPos;
	int codeSize;
	int maxBits = 12; // bits per code
	int maxCode;
	int tableSize = 4096; 
	/**
	 * There are 5003 hash slots for at most 4096 codes, so the open-addressing table always has
	 * free slots and probing ends.
	 */
	int[] hashKeys = new int[5003]; 
	int[] hashValues = new int[5003];
	int hashSize = 5003; 
	int nextCode = 0;
	boolean clearPending = false;
	int initCodeSize; 
	int clearCode;
	int endCode;
	int bitBuffer = 0; // bits not yet written
	int bitCount = 0; // bits in bitBuffer
	int[] bitMasks = { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF };

	int packetLength;
	byte[] packet = new byte[256]; // current packet

	/**
	 * LZW Encoder
	 */

	LzwEncoder(int w, int h, byte[] pix, int color_depth) {
		width = w;
		height = h;
		pixels = pix;
		// A GIF minimum code size is at least 2, even for 1-bit images.
		minCodeSize = Math.max(2, color_depth);
	}

	// Add a character to current packet
	void writeByte(byte c, OutputStream outs) throws IOException {
		packet[packetLength++] = c;
		// A packet is flushed at 254 bytes, so its length always fits in the single length byte.
		if (packetLength >= 0xFE) {
			flushPacket(outs);
		}
	}

	// Clear the code table and write a clear code
	void writeClear(OutputStream outs) throws IOException {
		clearHashTable(hashSize);
		nextCode = clearCode + 2;
		clearPending = true;
		writeCode(clearCode, outs);
	}

	// Reset code table
	void clearHashTable(int hsize) {
		for (int i = 0; i < hsize; ++i) {
			hashKeys[i] = -1;
		}
	}

	void encode(int initCodeSize, OutputStream outs) throws IOException {
		this.initCodeSize = initCodeSize; // Bits of initial code size

		clearPending = false;
		codeSize = this.initCodeSize;
		maxCode = bitMask(codeSize);

		// encodeImage passes minCodeSize+1. For minCodeSize 8 that gives clear code 256, end code
		// 257, first free code 258 and a starting width of 9 bits.
		clearCode = 1 << (initCodeSize - 1);
		endCode = clearCode + 1; // end-of-information code
		nextCode = clearCode + 2;
		packetLength = 0;

		int ent = nextPixel();
		int shift = 0;

		// For 5003 slots the loop doubles four times (5003 to 80048), so shift is 4. Then
		// (c<<4)^ent, with c at most 255 and ent below 4096, stays below 4096 and inside the
		// table.
		for (int p = this.hashSize; p < 65536; p *= 2) {
			++shift;
		}

		shift = 8 - shift; // hash shift
		int hsize_reg = this.hashSize; // size for code table
		clearHashTable(hsize_reg);
		writeCode(clearCode, outs);
		int c = 0;

		outer_loop: while ((c = nextPixel()) != -1) {
			// The pixel goes above 12 bits and the prefix code below, so each (prefix, pixel) pair
			// has exactly one key.
			int fcode = (c << maxBits) + ent; // combine code + pixel
			int i = (c << shift) ^ ent; // xor hashing

			if (hashKeys[i] == fcode) {
				ent = hashValues[i];
				continue;
			} else if (hashKeys[i] >= 0) { 
				// Secondary probing steps backwards by hsize-i and wraps at zero. Slot 0 uses a
				// step of 1.
				int disp = hsize_reg - i; // secondary hash step
				if (i == 0) {
					disp = 1;
				}
				do {
					if ((i -= disp) < 0) {
						i += hsize_reg;
					}
					if (hashKeys[i] == fcode) {
						ent = hashValues[i];
						continue outer_loop;
					}
				} while (hashKeys[i] >= 0);
			}
			writeCode(ent, outs);
			ent = c;
			// Once 4096 codes exist, no more entries are added. Instead a clear code resets the
			// table and the code width.
			if (nextCode < this.tableSize) {
				hashValues[i] = nextCode++; // code -> hashtable
				hashKeys[i] = fcode;
			} else {
				writeClear(outs); // table full, start over
			}
		}

		// Put out the final code.
		writeCode(ent, outs);
		writeCode(endCode, outs);
	}

	void encodeImage(OutputStream out) throws IOException {
		out.write(minCodeSize); // write "initial code size" byte

		remainingBytes = width * height; // reset navigation variables
		pixelPos = 0;

		// Codes start one bit wider than the minimum code size, because the clear and end codes
		// lie above the pixel values.
		encode(minCodeSize + 1, out);

		// A zero-length sub-block ends the image data.
		out.write(0); // write block terminator
	}

	// Flush the packet to the stream, and reset the packet length

	void flushPacket(OutputStream outs) throws IOException {
		if (packetLength > 0) {
			outs.write(packetLength);
			outs.write(packet, 0, packetLength);
			packetLength = 0;
		}
	}

	final int bitMask(int b) {
		return ((1 << b) - 1);
	}

	private int nextPixel() {
		// This returns -1 after width*height pixels, so pixels must hold at least that many bytes.
		if (remainingBytes == 0) {
			return -1;
		}

		--remainingBytes;

		byte pix = pixels[pixelPos++];

		return pix & 0xff;
	}

	void writeCode(int c, OutputStream outs) throws IOException {
		// Only the pending bits are kept. Bits above bitCount that were left over from the
		// previous shift are dropped.
		bitBuffer &= bitMasks[bitCount];

		if (bitCount > 0) {
			bitBuffer |= (c << bitCount);
		} else {
			bitBuffer = c;
		}
		bitCount += codeSize;

		while (bitCount >= 8) {
			writeByte((byte) (bitBuffer & 0xff), outs);
			bitBuffer >>= 8;
			bitCount -= 8;
		}

		// If the next entry is going to be too big for the code size,
		// then increase it, if possible.
		if (nextCode > maxCode || clearPending) {

			// After a clear, the width falls back to the initial code size.
			if (clearPending) {
				codeSize = initCodeSize;
				maxCode = bitMask(codeSize);
				clearPending = false;
			} else {
				++codeSize;
				// At 12 bits maxCode becomes tableSize, so nextCode can no longer exceed it and
				// the width never grows past 12.
				if (codeSize == maxBits) {
					maxCode = tableSize;
				} else {
					maxCode = bitMask(codeSize);
				}
			}
		}

		// The end code also writes out the last partial byte and the open packet.
		if (c == endCode) {
			// At EOF, write the rest of the buffer.
			while (bitCount > 0) {
				writeByte((byte) (bitBuffer & 0xff), outs);
				bitBuffer >>= 8;
				bitCount -= 8;
			}
			flushPacket(outs);
		}
	}
}
