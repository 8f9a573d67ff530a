/*
 * Represents an image that already exists as a file, with no toolkit image behind it. It uses the
 * file-based GraphicsImage constructor, reports zero width, height and depth, saves by copying the
 * file and releases by deleting it.
 */
package com.zentaria.graphics;

import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlFileUtil;

import java.io.File;
import java.io.IOException;

public class FileImage extends GraphicsImage {
	public FileImage(File file) {
		super(file);
	}

	@Override
	protected ImageExporter createImage(PlotImage plotImage) {
		throw new RuntimeException("A CsFileImage is not backed by a toolkit image object.");
	}

	@Override
	protected ImageExporter getImage() {
		throw new RuntimeException("A CsFileImage is not backed by a toolkit image object.");
	}

	@Override
	public CsGraphics getGraphics() {
		throw new RuntimeException("Not supported for CsFileImage objects.");
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getDepth() {
		return 0;
	}

	@Override
	public void save(String fileName, FlFileTypes.Type fileType) {
		try {
			// The file is copied as it is, so fileType plays no part. An IOException is logged and
			// not rethrown, so callers get no signal of failure.
			FlFileUtil.copyFile(this.file, new File(fileName));
		} catch (IOException ex) {
			FlLogger.error("Failed to save image file '" + fileName + "':");
			FlLogger.error(ex.getMessage());
		}
	}

	@Override
	public void release() {
		if ((this.file != null) && (this.file.isFile()))
			this.file.delete();
	}
}
