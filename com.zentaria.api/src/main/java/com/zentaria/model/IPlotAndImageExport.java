package com.zentaria.model;

/** Interface for image export. */
public interface IPlotAndImageExport {
	/** Get the image export subnode. */
	ModelEntityImage image();
}
