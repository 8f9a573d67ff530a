package com.zentaria.post.gif;

import com.zentaria.util.methods.FlFileUtil;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (GIF89a, looping for ever): one 256-color palette for all frames, taken
 * from the color quantizer, and each frame shown for the delay.
 */
class AnimatedGifWriter {

	private OutputStream out;
	private int delay; // in 1/100 s
	private boolean firstFrame = true;

	/** Opens the file; false when it cannot be written. */
	boolean start(String file) {
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			out.write("GIF89a".getBytes("US-ASCII"));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The time each frame is shown, in milliseconds. */
	void setDelay(int ms) {
		delay = Math.round(ms / 10.0f);
	}

	/** Adds a frame in the colors of the quantizer's palette; false when it cannot be written. */
	boolean addFrame(BufferedImage image, ColorQuantizer colors) {
		int w = image.getWidth(), h = image.getHeight();
		try {
			if (firstFrame) {
				writeShort(w);
				writeShort(h);
				out.write(0xF7); // global color table of 256 colors, 8 bits per primary color
				out.write(0); // background color index
				out.write(0); // pixel aspect ratio
				out.write(colors.getPalette());
				// application extension: loop for ever
				out.write(new byte[] { 0x21, (byte) 0xFF, 11 });
				out.write("NETSCAPE2.0".getBytes("US-ASCII"));
				out.write(new byte[] { 3, 1, 0, 0, 0 });
				firstFrame = false;
			}
			// graphic control extension: no disposal, no transparency
			out.write(new byte[] { 0x21, (byte) 0xF9, 4, 0 });
			writeShort(delay);
			out.write(new byte[] { 0, 0 });
			// image descriptor: the whole screen, global color table
			out.write(0x2C);
			writeShort(0);
			writeShort(0);
			writeShort(w);
			writeShort(h);
			out.write(0);
			byte[] pixels = new byte[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					int rgb = image.getRGB(x, y);
					pixels[y * w + x] = (byte) colors.findNearest((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
				}
			new LzwEncoder(w, h, pixels, 8).encodeImage(out);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Ends and closes the file; false when it cannot be written. */
	boolean finish() {
		try {
			out.write(0x3B);
			out.close();
			return true;
		} catch (IOException e) {
			FlFileUtil.closeQuietly(out);
			return false;
		}
	}

	private void writeShort(int v) throws IOException {
		out.write(v & 0xFF);
		out.write((v >> 8) & 0xFF);
	}
}
