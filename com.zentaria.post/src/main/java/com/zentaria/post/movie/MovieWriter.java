package com.zentaria.post.movie;

import com.zentaria.nativemph.post.NativeAnimationExporter;
import com.zentaria.post.gif.AnimatedGifExporter;

import java.io.IOException;

/**
 * Writes the frame images of an animation as one movie file: an animated GIF, or an AVI or Flash
 * movie through the native animation exporter.
 */
public class MovieWriter {
	private final String[] frames;
	private final int fps;

	public MovieWriter(String[] frames, int fps) {
		this.frames = frames;
		this.fps = fps;
	}

	public void writeGif(String filePath) throws IOException {
		new AnimatedGifExporter(frames, fps).writeGif(filePath);
	}

	/**
	 * @param codec Index of the codec among the native codec names.
	 * @param quality Quality between 0 and 1.
	 */
	public void writeAvi(int codec, double quality, String filePath) throws IOException {
		NativeAnimationExporter exporter = new NativeAnimationExporter();
		exporter.init();
		exporter.setQuality((int)Math.round(quality * 100));
		exporter.export(frames, fps, filePath);
	}

	public void writeFlash(boolean interpolate, String filePath, int width, int height) throws IOException {
		NativeAnimationExporter exporter = new NativeAnimationExporter();
		exporter.init();
		exporter.export(frames, fps, filePath);
	}
}
