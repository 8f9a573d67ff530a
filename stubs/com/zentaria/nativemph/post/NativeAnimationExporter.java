// Stand-in for the native exporter of animations (AVI and image sequences). The native library is
// not part of this build: exporting fails with an error.
package com.zentaria.nativemph.post;

import com.zentaria.util.exceptions.FlException;

public class NativeAnimationExporter {

	private int quality;

	private double frameSize;

	public void init() {
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public double getFrameSize() {
		return frameSize;
	}

	public void setFrameSize(double frameSize) {
		this.frameSize = frameSize;
	}

	public void export(String[] imagePaths, int frameRate, String filePath) {
		throw new FlException("Failed_to_create_animation");
	}

	public void exportFrames(String[] imagePaths, int frameRate, boolean saveFrames, String filePath, int jpegQuality, int frameSize) {
		throw new FlException("Failed_to_create_animation");
	}
}
