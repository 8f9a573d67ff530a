package com.zentaria.graphics.drawing;

import com.zentaria.graphics.AbstractGraphics;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics.image.GraphicsContext;
import com.zentaria.graphics.CsGraphics;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.tk.swt.SWTDisplay;


import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

/**
 * A class representing an image buffer that is used to store intermediate
 * graphics.
 * 
 *
 */
public class ImageBuffer implements ImageExporter {

	/** swt image object */
	private Image image = null;
	/** layer index of this image buffer */
	private int layerIndex = -1;
    
	/**
	 * create a new ImageBuffer of the size and layer index specified in the blit
	 * information object.
	 * 
	 * @param bi information about the blit
	 */
	public ImageBuffer(PlotImage bi) {
	
		Display d = SWTDisplay.getInstance().getDisplay();
		int width = bi.getPixelWidth();
		int height = bi.getPixelHeight();
		resolution = bi.getResolution();
		int depth = 24;

		// Direct 24-bit palette with red in the high byte, green in the middle and blue in the low
		// byte, so 0x00FFFFFF below is white.
		PaletteData pdata = new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF );
		ImageData idata = new ImageData( width, height, depth, pdata );
		
		// Every pixel starts white, so the buffer begins as an opaque white background rather than
		// whatever ImageData holds by default.
		for ( int x = 0; x < width; x++ ) {
			for ( int y = 0; y < height; y++ ) {
				idata.setPixel( x, y, 0x00FFFFFF );
			}
		}
		
		layerIndex = bi.getLayerIndex();
		image = new Image( d, idata );
	}

	public Image getImage() { return image; }
	
	public void dispose() { 
		if ( image != null )
			image.dispose();
	}

	public CsGraphics createGraphics() { 
		// Each canvas opens a new GC on the image; while a GC is drawing, image data read through
		// getPixel or save may not reflect the latest drawing.
		return new AbstractGraphics( 2, layerIndex ) 
		{
			protected GraphicsContext createBackend() {
				GC gc = new GC( image );
				return new SwtGraphics( gc );
			}
		};
	}

	public int getWidth() { return image.getBounds().width; }

	public int getHeight() { return image.getBounds().height; }

	public int getLayerIndex() { return layerIndex; }

	public int getPixel( int x, int y ) {
		// Copies the whole image data on every call, so reading many pixels this way costs a full
		// copy each time.
		return image.getImageData().getPixel( x, y );
	}

	public void save( String filePath, FlFileTypes.Type fileType ) {
		
		int format = -1;
		// Only JPEG, PNG and BMP map to an SWT format; any other type throws before a file is
		// written.
		switch ( fileType ) {
		case JPEG:
			format = SWT.IMAGE_JPEG;
			break; 
		case PNG:
			format = SWT.IMAGE_PNG;		    	
			break;
		case BMP:
			format = SWT.IMAGE_BMP;	    	
			break;
		default:
			throw new FlException( "Illegal image format: " + fileType.toString() );
		}
		
		ImageLoader lod = new ImageLoader();
		// Saves a snapshot of the current image data as a single frame.
		lod.data = new ImageData[] { image.getImageData() };
		
		lod.save( filePath, format );

	}

	// The members below complete the image interface.

	private int resolution;

	public CsGraphics getGraphics() { return createGraphics(); }

	public int getResolution() { return resolution; }

	public int getDepth() { return image.getImageData().depth; }

	public void release() { dispose(); }

	/**
	 * Makes a new, white buffer of the current size.
	 */
	public void create() { allocate( getWidth(), getHeight() ); }

	/**
	 * Replaces the buffer by a white one of the given size and returns its number of pixels.
	 */
	public int allocate( int width, int height ) {
		ImageData idata = new ImageData( width, height, 24, new PaletteData( 0x00FF0000, 0x0000FF00, 0x000000FF ) );
		for ( int x = 0; x < width; x++ ) {
			for ( int y = 0; y < height; y++ ) {
				idata.setPixel( x, y, 0x00FFFFFF );
			}
		}
		dispose();
		image = new Image( SWTDisplay.getInstance().getDisplay(), idata );
		return width * height;
	}
}
