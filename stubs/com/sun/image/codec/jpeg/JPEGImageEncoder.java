/*
 * Replacement for the old JDK-internal JPEG encoder (com.sun.image.codec.jpeg, gone from current
 * JDKs and served by no registry). Writes the image as a JPEG through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {

	private final OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	/**
	 * JPEG has no alpha channel, so an image with alpha is first drawn onto an RGB image.
	 */
	public void encode(BufferedImage image) throws IOException {
		BufferedImage rgb = image;
		if (image.getColorModel().hasAlpha()) {
			rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(image, 0, 0, null);
		}
		if (!ImageIO.write(rgb, "jpg", out)) {
			throw new IOException("No JPEG writer available");
		}
	}
}
