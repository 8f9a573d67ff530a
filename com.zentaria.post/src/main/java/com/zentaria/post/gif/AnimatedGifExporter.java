package com.zentaria.post.gif;

import com.zentaria.nativemph.post.NativeAnimationExporter;
import com.zentaria.util.exceptions.FlException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Contains methods to generate an animated gif from a sequence of images.
 *
 */
public class AnimatedGifExporter
{
	String[] imagePaths;
	int frameRate;

	// Variables that are part of the way progress is communicated back to a client.
	private volatile boolean canceled = false;
	private volatile double progress = 0.0;

	/**
	 * @param imageRefs
	 *            Paths to the images to be included in the animation
	 * @param frameRate
	 *            Number of frames per second
	 */
	public AnimatedGifExporter(String[] imageRefs, int frameRate) 
	{
		// A null or empty list of images is rejected at construction.
		if (imageRefs == null || imageRefs.length == 0)
			throw new RuntimeException("Bad parameters");
		imagePaths = imageRefs;
		this.frameRate = frameRate;
	}

	/**
	 * Generates the current animated GIF.
	 * 
	 * @param outputFile
	 *            Destination file
	 * @throws IOException 
	 */
	public void writeGif(String outputFile) throws IOException 
	{
		int numImages = imagePaths.length;

		AnimatedGifWriter writer = new AnimatedGifWriter(); // encoder

		if (!writer.start(outputFile))
			throw new FlException("Cannot_open_file_for_writing");

		// The delay is the frame time in milliseconds, rounded; 30 frames per second gives 33. A
		// frameRate of 0 gives Integer.MAX_VALUE.
		writer.setDelay(Math.round(1000f/(float)frameRate));

		int imageWidth = 0;
		int imageHeight = 0;
		
		// The writer is finished whether or not the frames were written, so the file is closed
		// on failure too; only a successful pass reports a failed finish.
		boolean written;
		try {
		// First pass: decide on color map
		ColorQuantizer colorMap = new ColorQuantizer(imagePaths, 10);

		// Second pass: write to GIF
		for (int imageNo = 0; imageNo < numImages; ++imageNo) 
		{

			File inFile = new File(imagePaths[imageNo]);
			if (!inFile.canRead())
				throw new FlException("File_could_not_be_opened");
			BufferedImage inputImage = ImageIO.read(inFile);
			if (inputImage == null)
				throw new FlException("File_could_not_be_opened");

			int curHeight = inputImage.getHeight();
			int curWidth = inputImage.getWidth();

			// Check if image dimensions are consistent over all images
			if (imageHeight > 0 && curHeight != imageHeight)
				throw new RuntimeException("Inconsistent image size");
			if (imageWidth > 0 && curWidth != imageWidth)
				throw new RuntimeException("Inconsistent image size");

			imageHeight = curHeight;
			imageWidth = curWidth;

			if (!writer.addFrame(inputImage, colorMap)) 
				throw new FlException("Failed_to_create_animation");
			// Progress is imageNo/numImages after each frame, so 4 images report 0, 0.25, 0.5 and
			// 0.75. It also checks for cancellation.
			setProgress((double)imageNo/numImages);
		}
		} finally {
			written = writer.finish();
		}

		if (!written)
			throw new FlException("Failed_to_create_animation");
	}
	
	public void exportNative(int quality, double frameSize, String filePath) throws IOException
	{
		NativeAnimationExporter exporter = new NativeAnimationExporter();
		exporter.init();
		exporter.setQuality(quality); // Quality
		// The frame size is applied only when the exporter reports a positive frame size after
		// init.
		if(exporter.getFrameSize()>0)
			exporter.setFrameSize(frameSize); // Frame size
		exporter.export(imagePaths, frameRate, filePath);
	}
	
	public void exportWithOptions(boolean saveFrames, String filePath, int jpegQuality, int frameSize) throws FlException, IOException
	{
		NativeAnimationExporter exporter = new NativeAnimationExporter();
		exporter.exportFrames(imagePaths, frameRate, saveFrames, filePath, jpegQuality, frameSize);
	}

	// Returns true if the current task has been canceled.
	private synchronized final boolean isCanceled() {
		return canceled;
	}

	// Sets the current progress for the task performed by this object.
	private synchronized final void setProgress(double progress) {
		// Each progress update checks the cancel flag, so a cancel stops the export with
		// FlException at the next frame boundary.
		this.progress = progress;
		checkCanceled();
	}

	private void checkCanceled() {
		if (isCanceled())
			throw new FlException("Operation_canceled");
	}
}
