package com.zentaria.util.classes;

import java.io.File;

/**
 * Tells of an image name whether it names a file outside the program's icons (a path or a URI) and
 * whether that file is there.
 */
public final class ImageCache {

	private static final ImageCache INSTANCE = new ImageCache();

	/** Whether the image is a file of its own (not one of the program's icons), and whether it is found. */
	public static final class ImageStatus {
		public final boolean external;
		public final boolean found;

		public ImageStatus(boolean external, boolean found) {
			this.external = external;
			this.found = found;
		}
	}

	private ImageCache() {
	}

	public static ImageCache getInstance() {
		return INSTANCE;
	}

	public ImageStatus getStatus(String imageName) {
		boolean external = imageName.indexOf('/') >= 0 || imageName.indexOf('\\') >= 0 || imageName.indexOf(':') >= 0;
		if (!external) {
			return new ImageStatus(false, true);
		}
		File file = ImageTokenService.getInstance().resolveFile(imageName, null, false);
		return new ImageStatus(true, file != null && file.exists());
	}
}
