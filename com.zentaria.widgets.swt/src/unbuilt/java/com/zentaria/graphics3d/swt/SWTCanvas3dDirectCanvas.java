package com.zentaria.graphics3d.swt;

import com.zentaria.graphics3d.PickedObjectCollection;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 *         This class implements 3D rendering widget based on SWT Canvas. The 
 *         graphics is rendered directly on the Canvas.
 */
public class SWTCanvas3dDirectCanvas extends SWTCanvas3dCanvasImpl
{

	/**
	 * Set once at class load from the "osgi.os" system property; selects the extra shell and
	 * ancestor listeners below.
	 */
	private static boolean isMac = false;

	static
	{
		String s = System.getProperty("osgi.os");
		// Treated as not Mac when "osgi.os" is not set.
		isMac = s != null && s.startsWith("mac");
	}

	/**
	 * 
	 * @param parent The parent Composite
	 */
	public SWTCanvas3dDirectCanvas(Composite parent)
	{
		super(parent);
	}

	/**
	 * Does final destroying of the renderer object.
	 */
	public void disposeCanvas()
	{
		// Releases the native renderer behind canvasPointer; the pointer stays in the field
		// afterwards.
		disposeNative(canvasPointer);
	}

	/**
	 * Initialize the components of the class
	 */
	public void initListeners()
	{
		super.initListeners();

		// To capture the PaintEvent
		this.addPaintListener(new PaintListener()
		{
			public void paintControl(PaintEvent event)
			{
				// Every paint re-renders the whole scene natively; there is no cached image in
				// this class.
				render();
			}
		});

		// To capture resize, dispose, show and hide events
		Listener l = new Listener()
		{
			public void handleEvent(Event event)
			{
				switch(event.type)
				{
				case SWT.Resize:
				{
					// Resize can arrive while the widget is being torn down, and render() would
					// fail checkWidget() on a disposed widget.
					if(!isDisposed())
					{
						
						render();
				
					}
				}
				break;
				case SWT.Dispose:
				{
					if(isMac)
					{
						// Undoes exactly the registrations made in initListeners, walking the same
						// chain from this control up to, but not including, the shell.
						Shell s = (Shell)SWTCanvas3dDirectCanvas.this.getShell();
						s.removeListener(SWT.Resize, this);
						s.removeListener(SWT.Show, this);
						s.removeListener(SWT.Hide, this);

						Control w = SWTCanvas3dDirectCanvas.this;
						do
						{
							w.removeListener(SWT.Show, this);
							w.removeListener(SWT.Hide, this);

							w = w.getParent();
						} while(w != s);
					}
				}
				break;
				case SWT.Show:
				case SWT.Hide:
				{
					// Deferred so the render runs after the visibility change has been processed;
					// the widget may be disposed by then, hence the recheck.
					SWTCanvas3dDirectCanvas.this.getDisplay().asyncExec(new Runnable()
					{
						public void run()
						{
							if(!SWTCanvas3dDirectCanvas.this.isDisposed())
								render();
						}
					});
				}
				break;
				}
			}
		};

		this.addListener(SWT.Resize, l);

		// Shell and ancestor show/hide events are forwarded here too, so hiding or showing any
		// container triggers a fresh render.
		if(isMac)
		{

			Shell s = (Shell)getShell();
			s.addListener(SWT.Resize, l);
			s.addListener(SWT.Show, l);
			s.addListener(SWT.Hide, l);

			Control w = this;
			// Assumes the shell is an ancestor; the loop adds listeners to this control and each
			// parent but stops before the shell itself.
			do
			{
				w.addListener(SWT.Show, l);
				w.addListener(SWT.Hide, l);
	
				w = w.getParent();
			} while(w != s);
		}

		// Registered last so the Dispose case can remove the listeners added above.
		this.addListener(SWT.Dispose, l);
	}

	/**
	 * Renders scene on the canvas.
	 */
	public void render()
	{
		checkWidget();

		int w = 0;
		int h = 0;

		// A hidden canvas is rendered with a 0 by 0 size rather than skipped.
		if(isVisible())
		{
			Rectangle r = getClientArea();
			w = r.width;
			h = r.height;
		}

		
		renderScene(canvasPointer, w, h);



	}

	/**
	 * Renders the overlay scene on the canvas.
	 */
	public void renderOverLay()
	{
		render();
	}

	/**
	 * 
	 * @param x X-coordinate of the pick
	 * @param y Y-coordinate of the pick
	 * @param reportAll True - to report all picked data, False to report only visible
	 *            objects.
	 * @return Picked objects, null - in case of pick fail or canvas is not visible.
	 */
	public PickedObjectCollection pick(int x, int y, boolean reportAll)
	{
		checkWidget();

		// Canvas is not visible, nothing to pick..
		if(!isVisible())
				return null;
		
		PickedObjectCollection collection = new PickedObjectCollection();
		// The native call fills the collection through its pointer; a false result discards it.
		boolean result = pick(canvasPointer, x, y, reportAll, collection.getCPointer());
		return (result ? collection : null);
	}

	/**
	 * Rests the data of this renderer.
	 */
	public void resetRenderer()
	{
		resetRenderer(canvasPointer);
		// Redraws at once so the reset state becomes visible.
		render();
	}


	// native functions
	
	private native void disposeNative(CPointer pointer) throws FlNativeException;
	
	private native void renderScene(CPointer pointer, int width, int height) throws FlNativeException;
	
	private native boolean pick(CPointer pointer, int x, int y, boolean reportAll, CPointer defragArray) throws FlNativeException;
	
	private native void resetRenderer(CPointer pointer)throws FlNativeException;

}
