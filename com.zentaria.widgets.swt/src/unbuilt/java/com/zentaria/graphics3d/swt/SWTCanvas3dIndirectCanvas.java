package com.zentaria.graphics3d.swt;

import com.zentaria.graphics3d.PickedObjectCollection;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Composite;

/**
 * This class implements 3D rendering widget based on SWT Canvas. The 
 * graphics is rendered into an image that is then drawn on the Canvas.
 */
public class SWTCanvas3dIndirectCanvas extends SWTCanvas3dCanvasImpl
{

	/** The image used for painting */
	private Image image = null;
	/** The image data actually rendered */
	private ImageData imageData = null;	

	/** OverLay color */
    private Color overlayColor = null;


	public SWTCanvas3dIndirectCanvas(Composite parent)
	{
		super(parent);

		// Owned by this widget and released in the dispose listener below.
		overlayColor = new Color(getDisplay(), 255, 255, 255);

		addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent de)
			{
				overlayColor.dispose();
				if(image != null)
				{
					image.dispose();
					image = null;
				}
			}
		});

	}

	
	/** Does final destroying of the renderer object. */
	public void disposeCanvas()
	{
		disposeNative(canvasPointer);
	}

	/** Copies the image onto the window
	 * @param g SWT native graphic to paint with */
	private void paintImage(GC g)
	{
		// Re-renders when there is no image yet or the control size no longer matches the stored
		// ImageData.
		if(image == null || imageData.width != getSize().x || imageData.height != getSize().y)
			render();

		if(image != null)
		{
			g.drawImage(image, 0, 0);

			// Overlay coordinates are bottom-up, so y is flipped as height minus y; e.g. height
			// 300 and y 50 draw at row 250.
			switch(this.getOverLayMode(canvasPointer))
			{
				//rectangle overlay
				case 1:
					{
						// XOR with white inverts the pixels below, keeping the overlay visible on
						// any background.
						g.setXORMode(true);
						g.setForeground(overlayColor);
						// Width and height are current minus start in x and start minus current in
						// y, matching the flipped axis; they can be negative when dragged left or
						// downward.
						g.drawRectangle(getOverLayStartX(canvasPointer), this.getSize().y - getOverLayStartY(canvasPointer), 
							            getOverLayCurrentX(canvasPointer) - getOverLayStartX(canvasPointer), getOverLayStartY(canvasPointer) - getOverLayCurrentY(canvasPointer));
						g.setXORMode(false);
					}
					break;
				//line overlay
				case 2:
					{
						g.setXORMode(true);
						g.setForeground(overlayColor);
						g.drawLine(getOverLayStartX(canvasPointer), this.getSize().y - getOverLayStartY(canvasPointer), 
                                   getOverLayCurrentX(canvasPointer), this.getSize().y - getOverLayCurrentY(canvasPointer));
						g.setXORMode(false);
					}
					break;
				//cross overlay at the current position
				case 3:
					{
						g.setXORMode(true);
						g.setForeground(overlayColor);
						// Two 9-pixel strokes, 4 pixels each side of the current point, form the
						// cross.
						g.drawLine(getOverLayCurrentX(canvasPointer) - 4, this.getSize().y - getOverLayCurrentY(canvasPointer), 
                                   getOverLayCurrentX(canvasPointer) + 4, this.getSize().y - getOverLayCurrentY(canvasPointer));
						g.drawLine(getOverLayCurrentX(canvasPointer), this.getSize().y - getOverLayCurrentY(canvasPointer) - 4, 
                                   getOverLayCurrentX(canvasPointer), this.getSize().y - getOverLayCurrentY(canvasPointer) + 4);
						g.setXORMode(false);
					}
					break;
			}
		}
		else
			g.drawRectangle(0, 0, getSize().x, getSize().y);
	}

	
	/** Initialize the components of the class */
	public void initListeners()
	{
		super.initListeners();

		// To capture the PaintEvent
		this.addPaintListener(new PaintListener()
		{
			public void paintControl(PaintEvent e)
			{
				paintImage(e.gc);
			}
		});
	}

	/** Renders scene on the canvas */
	public void render()
	{
		//render only if the canvas has some size
		if(getSize().x > 0 && getSize().y > 0)
		{
			//ImageData is recreated only when the size changes
			if(imageData == null || imageData.width != getSize().x || imageData.height != getSize().y)
				imageData = new ImageData(getSize().x, getSize().y, 32, new PaletteData(0xFF000000, 0xFF0000, 0xFF00));

			//Native call to render the scene into the ImageData
			renderSceneByte(canvasPointer, imageData.data, imageData.width, imageData.height);

			// The previous Image holds a native resource and must be disposed before it is
			// replaced.
			if(image != null)
				image.dispose();

			image = new Image(getDisplay(), imageData);

			//Request redraw
			redraw();
			// Flushes pending paints synchronously so the new frame appears before returning.
			this.getDisplay().update();
		}
	}

	/** Renders the overlay scene on the canvas */
	public void renderOverLay()
	{
		// Overlay changes only repaint from the cached image; the scene is not rendered again.
		redraw();
	}

	/** Picks objects at the given position
     * @param x X-coordinate of the pick
	 * @param y Y-coordinate of the pick
	 * @param reportAll True - to report all picked data, False to report only visible
                   objects.
	 * @return Picked objects. null - in case of pick fail or canvas is not visible
     */
	public PickedObjectCollection pick(int x, int y, boolean reportAll)
	{
		checkWidget();

		//canvas is not visible, nothing to pick..
		if(!this.isVisible())
			return null;

		PickedObjectCollection collection = new PickedObjectCollection();
		boolean result = pick(canvasPointer, x, y, reportAll, collection.getCPointer());
		return (result ? collection : null);
	}

	/** Rests the data of this renderer */
	public void resetRenderer()
	{
		// Unlike the direct canvas, no render follows; the next size change or explicit render
		// shows the reset.
		resetRenderer(canvasPointer);
	}


	// native functions
	
	private native void disposeNative(CPointer pointer) throws FlNativeException;
	
	private native void renderSceneByte(CPointer pointer, byte[] pixels, int width, int height) throws FlNativeException;
	
	private native boolean pick(CPointer pointer, int x, int y, boolean reportAll, CPointer defragArray) throws FlNativeException;
	
	private native void resetRenderer(CPointer pointer)throws FlNativeException;

}
