/*
 * Replacement for the old JDK-internal JPEG codec (com.sun.image.codec.jpeg, gone from current
 * JDKs and served by no registry). Only the members the code calls; the encoder writes real JPEG
 * files through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
