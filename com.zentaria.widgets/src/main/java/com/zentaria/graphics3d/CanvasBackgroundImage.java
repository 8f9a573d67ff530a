package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.internal.CsPlugin;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CanvasBackgroundImage extends FlNativeObject {

	/**
	 * The native image is created only when the graphics library is loaded.
	 */
	public CanvasBackgroundImage() {       
		if (Canvas3dNativeUtil.ensureGraphicsLibIsLoaded())
			createNative(this.d);
	}

	/**
	 * Reads the image of an icon and passes its pixels on to be used in the
	 * canvas.
	 * 
	 * @param icon
	 *            the icon to read
	 * @param alpha
	 *            alpha value
	 */
	public void setImage(CsIcon icon, int alpha) {
		BufferedImage image = null;
		try {
			// ImageIO.read returns null when no registered reader understands the data; image
			// is then null, which is logged below before returning.
			image = ImageIO.read(icon.getURL());
		} catch (IOException e) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Unable to open file " + icon.getURL() + ".", e);
			return;
		}
		if (image == null) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Unable to read image " + icon.getURL() + ".", null);
			return;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		// Reads the pixels as packed ARGB ints, row by row, with a scan width of w, so the array
		// holds w*h entries.
		int data[] = image.getRGB(0,0, w, h, null, 0, w);	
		setImage(this.d, data, w,h,alpha);
	}
	
	public void setImage(int data[], int w, int h, float alpha) {
		setImage(this.d, data, w,h,alpha);
	}
	
	@Override
	protected void cleanup(CPointer pointer) throws FlNativeException {
		cleanupNative(this.d);
	}
	
	private native void createNative(CPointer d) throws FlNativeException;
	private native void cleanupNative(CPointer dst) throws FlNativeException;
	private native int setImage(CPointer d,int data[], int w, int h, float alpha) throws FlNativeException;
}
