/*
 * Hosts a natively rendered 3D context in an SWT canvas that moves through the Unconnected,
 * Connected and Disconnected states. initialize() registers the canvas with the renderer client
 * and creates the native image. disposeCanvas(), reached from dispose() or the dispose listener,
 * undoes this once. Renderer messages enter through handleContext3dMessage and are acted on only
 * while Connected: a change bumps redrawCounter and schedules redraw(), and the paint listener
 * added by initListeners() then asks native code to draw. Context menu queries block the calling
 * thread on responseLock until the answer message arrives or ten seconds pass.
 */
package com.zentaria.graphics3d.swt;

import com.zentaria.nativejni.CPointer;
import com.zentaria.graphics.ContextMenuQuery;
import com.zentaria.renderer.client.CanvasTestDataMessage;
import com.zentaria.renderer.client.Context3dMessage;
import com.zentaria.renderer.client.MouseEvent;
import com.zentaria.renderer.client.NativeCanvasImage;
import com.zentaria.renderer.client.RendererClientNative;
import com.zentaria.renderer.interfaces.ICanvasContext3d;
import com.zentaria.renderer.interfaces.ICanvasContext3dListener;
import com.zentaria.renderer.interfaces.IContext3dMessage;
import com.zentaria.renderer.interfaces.IRendererClient;
import com.zentaria.renderer.server.graphics3d.CommonEnums;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.ScreenPoint;
import com.zentaria.util.renderer.RenderLogger;
import com.zentaria.util.renderer.RenderLogger.ContentType;
import com.zentaria.util.renderer.RendererCursor;
import com.zentaria.widgets.CsCanvas3d;
import com.zentaria.widgets.CsCursor;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsToolkitDisplay;
import com.zentaria.widgets.EventQueueTask;
import com.zentaria.widgets.tk.swt.WidgetProxy;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * initialize() passes this object to registerContext3d, so it serves both as the canvas and as the
 * message listener for its context name.
 */
public class SWTCanvas3dCanvasImpl extends SWTCanvas3dCanvas implements ICanvasContext3d, ICanvasContext3dListener 
{    
	/**
	 * The states only move forward: Unconnected until initialize(), Connected until
	 * disposeCanvas(), then Disconnected. Painting shows a loading text in the first state and an
	 * unloading text in the last.
	 */
	public enum Context3dState 
	{
		Unconnected,
		Connected,
		Disconnected
	};
	
	/**
	 * Volatile so that a state written on one thread is seen by any thread that reads it.
	 */
	private volatile Context3dState state = Context3dState.Unconnected;
	/**
	 * Set by every resize and cleared only after a successful native draw, so a failed draw passes
	 * the size change again on the next paint.
	 */
	boolean sizeChanged = false;
	
	/**
	 * Counts change notifications since the last draw. drawNativeImage takes and zeroes it, and
	 * adds the count back if the native draw fails. For example, three notifications followed by a
	 * failed draw leave 3 for the next paint.
	 */
	private AtomicInteger redrawCounter = new AtomicInteger(0);
	/**
	 * Created by initialize() and released in disposeCanvas(); while it is null, drawNativeImage
	 * draws nothing.
	 */
	private NativeCanvasImage nativeImage = null;
    private AtomicReference<Point> lastSize = new AtomicReference<>(new Point(0,0));
    /**
     * SWT cursor resource owned by this canvas; it is disposed when replaced and when the widget
     * is disposed.
     */
    private Cursor cursor = null;
    /**
     * The cursor kind that cursor was built for, compared with each request so a cursor is rebuilt
     * only when the kind changes.
     */
    private CsCursor currentCursor = null;
    /**
     * Holds the cursor to return to while a cursor set with override false is showing, and is null
     * otherwise; requests with override true only update it during that time.
     */
    private CsCursor overrideCursor;
    private final String contextName;
    private final IRendererClient rendererClient;

    /**
     * Linear mapping from world coordinates to screen coordinates.
     */
    private static class ViewportMapping {
    	/**
    	 * The defaults map world 0..1 onto screen 0..1 until a test data message supplies real
    	 * bounds.
    	 */
    	double worldMinX = 0;
    	double worldMinY = 0;
    	double worldMaxX = 1.0;
    	double worldMaxY = 1.0;
    	int screenMinX = 0;
    	int screenMinY = 0;
    	int screenMaxX = 1;
    	int screenMaxY = 1;
    	
    	/** Linear interpolation. Extrapolation if argument is out of range. */
    	static int toScreen(double world,
    			double worldMin, double worldMax, int screenMin, int screenMax) {
    		// Example: world 5 with world bounds 0..10 and screen bounds 100..300 gives 100 + 0.5
    		// * 200 = 200. Reversed screen bounds give a decreasing mapping.
    		return (int) Math.round(screenMin + (world - worldMin) / (worldMax - worldMin) * (screenMax - screenMin));	    		
    	}
    };
    /** Information for world coordinates to screen coordinates for test data. */
    private ViewportMapping testData = new ViewportMapping();

    /** Code to facilitate waiting for context menu response */
    private final Object responseLock = new Object();
    
    /** Flag indicating whether context menu response has been received. */
	private volatile boolean responseReceived = false;
    /** Native canvas pointer, shared by the settings and context data of this canvas. */
    final CPointer canvasPointer = new CPointer();

    /** Result from last context menu query. May be null. */
	private volatile ContextMenuQuery contextMenu = null;
	
    public SWTCanvas3dCanvasImpl(Composite parent, String contextName, IRendererClient rendererClient) {
        // setOwnDcFlag returns parent so it can sit inside the super() arguments. The Windows
        // own-DC flag is true only when the device type is valid, and it is cleared on the next
        // line so later widgets are created without it.
        super(setOwnDcFlag(parent, rendererClient.getDeviceType() != CommonEnums.DeviceType.InvalidDevice), SWT.NO_BACKGROUND);
        setOwnDcFlag(parent, false); // Only set flag when creating the canvas3d.
        this.rendererClient = rendererClient;
        this.contextName = contextName;
        if (rendererClient.getDeviceType() != CommonEnums.DeviceType.DeviceTypeSwt) {
        	// The check runs after the widget is created, so the widget is disposed before the
        	// exception is thrown.
        	dispose();
        	throw new RuntimeException("SWTCanvas3dCanvasImpl can only be used for DeviceTypeSwt device."); //$NON-NLS-1$
        }
        
        // Frees the owned cursor and detaches from native code whenever the widget is disposed,
        // including disposal through its parent.
        this.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                if (SWTCanvas3dCanvasImpl.this.cursor != null) {
                    SWTCanvas3dCanvasImpl.this.cursor.dispose();
                }
                SWTCanvas3dCanvasImpl.this.disposeCanvas();                
            }
        });
        
        // Records the new size and flags it for the next native draw. While Connected it also
        // sends the size to native code at once, and while Unconnected it only logs a warning.
        addListener(SWT.Resize, new Listener() {
            @Override
            public void handleEvent(Event event) {
                Point size = SWTCanvas3dCanvasImpl.this.getSize();
                SWTCanvas3dCanvasImpl.this.lastSize.set(size);
                SWTCanvas3dCanvasImpl.this.sizeChanged = true;
                if (SWTCanvas3dCanvasImpl.this.state == Context3dState.Connected) {
                    RendererClientNative.setSize(contextName, size.x, size.y);                    
                } 
                else if (SWTCanvas3dCanvasImpl.this.state == Context3dState.Unconnected) {
                    RenderLogger.warn(RenderLogger.ContentType.Widget, "SWT widget resizing when not connected to native context." ); //$NON-NLS-1$
                }
            }            
        });
    }
    
    /**
     * On systems other than Windows this changes nothing and just returns parent.
     */
    private static Composite setOwnDcFlag(Composite parent, boolean value) {
		if (SystemUtil.isWindows()) {
            parent.getDisplay().setData("org.eclipse.swt.internal.win32.useOwnDC", value);
		}
    	return parent;
    }

    @Override
    public void initialize() {
        // Only the first call made from Unconnected connects; repeated calls, and calls after
        // disposal, do nothing.
        if (this.state == Context3dState.Unconnected) {
            // The state becomes Connected before registration, so messages handled afterwards pass
            // the Connected check. A paint that comes before the native image exists draws
            // nothing, because drawNativeImage checks for null.
            this.state = Context3dState.Connected;
            rendererClient.registerContext3d(this.contextName, this);
	        nativeImage = new NativeCanvasImage();
	    	RendererClientNative.initializeCanvasImage(nativeImage, rendererClient.getRendererType());
        }        
    }

    
    @Override
    public void dispose() {
        // Detaches from native code before SWT tears the widget down. The dispose listener then
        // calls disposeCanvas again, finds the state Disconnected and does nothing.
        disposeCanvas();
        super.dispose();
    } 
    
    public void fetchChangedContext() {
        if (this.state == Context3dState.Connected) {
            // Several notifications before one paint all add to the counter. For the draw, the
            // count only tells whether a new frame is wanted.
            int c = redrawCounter.incrementAndGet();  
            RenderLogger.log(ContentType.Drawing, "fetchChangedContext with counter:", new Object[] {c, System.currentTimeMillis()}); //$NON-NLS-1$
            // SWT widgets may only be touched on the UI thread, so the redraw request goes through
            // the event queue and is skipped if the widget is disposed by the time it runs.
            runOnEventQueue(new EventQueueTask() {
                @Override
                public void runTask() {
                    if (! SWTCanvas3dCanvasImpl.this.isDisposed()) {
                    	RenderLogger.log(ContentType.Drawing, "trigger redraw in runTask", new Object[0]); //$NON-NLS-1$
                        SWTCanvas3dCanvasImpl.this.redraw();
                    }
                };
            });
        }
    }

    @Override
    public void setCanvasCursor(final RendererCursor cursorType, final boolean override) {
        // The cursor is built and set on the event queue thread, where SWT cursor objects can be
        // created.
        runOnEventQueue(new EventQueueTask() {
            @Override
            public void runTask() {
                SWTCanvas3dCanvasImpl.this.applyCursor((CsCursor) (Object) cursorType, override);
            }
        });
    }

    /** Called on the toolkit event queue. */
    private void applyCursor(CsCursor aimCursor, boolean override) {
        // Returns early if the widget was disposed while the task waited in the queue.
        if (this.isDisposed()) {
            return;
        }

        // Example: HAND is shown and CROSS is set with override false, so HAND is saved. A later
        // PICK with override true only replaces the saved HAND. Clearing with null and override
        // false then shows PICK.
        if (override && this.overrideCursor != null) {
            this.overrideCursor = aimCursor;
            return;
        } 
        if (!override) {
            if (aimCursor != null) {
                if (this.overrideCursor == null) {
                    // The shown cursor is saved only once, with ARROW used when none was set, so
                    // nested non-override calls keep the first saved cursor.
                    this.overrideCursor = (this.currentCursor != null) ? this.currentCursor : CsCursor.ARROW;
                }
            } else {
                // A clear with nothing saved leaves the cursor as it is.
                if (this.overrideCursor == null) {
                    return;
                }
                aimCursor = this.overrideCursor;
                this.overrideCursor = null;
            }
        }

        // The old SWT cursor is disposed before a new one is built, because this class owns it.
        if (aimCursor != this.currentCursor) {
            if (cursor != null) {
                cursor.dispose();
                cursor = null;
            }
            // A null kind leaves cursor null, which setCursor below treats as the default cursor.
            if (aimCursor != null) {
                // SIZE_ANY and SCROLL share one system cursor. The image-based kinds come from
                // icon files with hotspot 0,0, and any other kind gets no cursor.
                switch (aimCursor) {
                case SIZE_ANY:
                    cursor = new Cursor(getDisplay(), SWT.CURSOR_SIZEALL);
                    break;
                case ARROW:
                    cursor = new Cursor(getDisplay(), SWT.CURSOR_ARROW);
                    break;
                case HAND:
                    cursor = new Cursor(getDisplay(), SWT.CURSOR_HAND);
                    break;
                case CROSS:
                    cursor = new Cursor(getDisplay(), SWT.CURSOR_CROSS);
                    break;
                case SIZE_VERTICAL:
                    cursor = new Cursor(getDisplay(), SWT.CURSOR_SIZENS);
                    break;
                case SIZE_HORIZONTAL:
                    cursor = new Cursor(getDisplay(), SWT.CURSOR_SIZEWE);
                    break;
                case SCROLL:
                    cursor = new Cursor(getDisplay(), SWT.CURSOR_SIZEALL);
                    break;
                case SIZE_DIAG_RIGHT:
                    cursor = new Cursor(getDisplay(), SWT.CURSOR_SIZENE);
                    break;
                case SIZE_DIAG_LEFT:
                    cursor = new Cursor(getDisplay(), SWT.CURSOR_SIZENW);
                    break;

                case HIDING:
                    cursor = this.loadCursorImage("hide_cursor.png", 0, 0); //$NON-NLS-1$
                    break;
                case DRAG:
                    cursor = this.loadCursorImage("drag_cursor.png", 0, 0); //$NON-NLS-1$
                    break;
                case PICK:
                    cursor = this.loadCursorImage("pick_cursor.png", 0, 0); //$NON-NLS-1$
                    break;
                case SELECTBOX_INTERSECT:
                    cursor = this.loadCursorImage("selectbox_intersect_cursor.png", 0, 0); //$NON-NLS-1$
                    break;
                case SELECTBOX_INSIDE:
                    cursor = this.loadCursorImage("selectbox_inside_cursor.png", 0, 0); //$NON-NLS-1$
                    break;
                case DESELECTBOX_INTERSECT:
                    cursor = this.loadCursorImage("deselectbox_intersect_cursor.png", 0, 0); //$NON-NLS-1$
                    break;
                case DESELECTBOX_INSIDE:
                    cursor = this.loadCursorImage("deselectbox_inside_cursor.png", 0, 0); //$NON-NLS-1$
                    break;
                case ZOOMBOX:
                    cursor = this.loadCursorImage("zoombox_cursor.png", 0, 0); //$NON-NLS-1$
                    break;

				default:
					break;
                }
            }
            // Recorded even when no cursor could be built for the kind, so the same request does
            // not build again.
            this.currentCursor = aimCursor;
        }

        // Applied on every call that gets this far, even when the kind did not change.
        this.setCursor(cursor);
    }

    /** Called on the toolkit event queue. */
    private Cursor loadCursorImage(String cursorImgPath, int x, int y) {
    	return WidgetProxy.getWidgetProxy().createCursorFromIcon(getDisplay(), new CsIcon(cursorImgPath), x, y);
    }

    /** Runs the task directly when on the event queue thread, otherwise hands it to the event queue.
     * @param eqTask The task to run. */
    private void runOnEventQueue(EventQueueTask eqTask ) {
        // Running inline on the dispatch thread keeps the order of calls made there. From other
        // threads the task runs later, so callers cannot rely on its effect when this returns.
        if (CsToolkitDisplay.getInstance().isDispatchThread()) {
            eqTask.run();
        } else {
            CsToolkitDisplay.getInstance().addEventQueueTask(eqTask);
        }
    }

    public void setCanvasKeyboardFocus() {
        runOnEventQueue(new EventQueueTask() {
            @Override
            public void runTask() {
                // Focus is skipped if the widget was disposed before the task ran.
                if (! SWTCanvas3dCanvasImpl.this.isDisposed()) {
                	SWTCanvas3dCanvasImpl.this.forceFocus();
                }
            }
        });
    }
    
	@Override
	public ContextMenuQuery makeContextMenuQuery(MouseEvent mouseEvent) {
		// The result is reset before the mouse event goes to native code, so an answer that comes
		// back quickly is not overwritten by this reset.
		this.contextMenu = null;
		this.responseReceived = false;
		
		// When the canvas is not Connected, nothing is sent and handleContext3dMessage ignores
		// answers, so the wait ends with null after the timeout.
		handleMouseEventNative(mouseEvent);

        synchronized (this.responseLock) {
            try {
            	long timeoutMillis = 10000;
            	// The deadline is fixed once, so each wake-up waits only for the time left. For
            	// example, if the thread wakes after 4000 ms with no answer, the next wait is
            	// about 6000 ms.
            	long endTimeMillis = System.currentTimeMillis() + timeoutMillis;
            	while (true) {
	    			if (this.responseReceived) {
			        	// A null result means the answer reported blocked. Otherwise the screen
			        	// position and key modifiers are copied from the mouse event that
			        	// triggered the query.
			        	if (this.contextMenu != null) {
							this.contextMenu.setScreenPosition(mouseEvent.getScreenX(), mouseEvent.getScreenY());
							this.contextMenu.setKeyModifiers(mouseEvent.getKeyModifiers());
			        	}
	    				return contextMenu;
	    			}
	    			long timeToWaitMillis = endTimeMillis - System.currentTimeMillis();
	            	if (timeToWaitMillis <= 0) {
	            		// Timeout.
	            		return null;
	            	}
            		// wait releases responseLock, so handleContextMenuAnswer can enter, set the
            		// result and notify.
            		this.responseLock.wait(timeToWaitMillis);
            	}
            } catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag for callers and treats the interrupt like a timeout.
				Thread.currentThread().interrupt();
				return null;
            }
         }
    }

	/** Stores the context menu answer and wakes up the waiting query. */
	private void handleContextMenuAnswer(IContext3dMessage message) {    
		
		// Holding responseLock means the waiting query reads the flag and the result only after
		// both are complete, so setting the flag first does no harm.
		synchronized (this.responseLock) {
			this.responseReceived = true;
		    // Only the value 1 counts as blocked; any other number builds a menu.
		    boolean blocked = Integer.parseInt(message.getParameter("blocked")) == 1; //$NON-NLS-1$
		    if (! blocked) {
		    	this.contextMenu = new ContextMenuQuery(Integer.parseInt(message.getParameter("processId"))); //$NON-NLS-1$
		    	// Hover variables arrive as numbered key and value pairs. For nHoverVariables 2,
		    	// the loop reads hs_key_0 with hs_value_0 and then hs_key_1 with hs_value_1.
		    	int nHoverVariables = Integer.parseInt(message.getParameter("nHoverVariables")); //$NON-NLS-1$
		    	for (int i = 0; i < nHoverVariables; ++i) {
		    		this.contextMenu.addHoverVariable(message.getParameter("hs_key_" + i), message.getParameter("hs_value_" + i)); //$NON-NLS-1$ //$NON-NLS-2$
		    	}
		    } 
		    else {
		    	// The answer was blocked; no context menu.
		    	this.contextMenu = null;
		    }
		    // notify wakes one waiting thread, and the wait loop rechecks responseReceived after
		    // it wakes.
		    this.responseLock.notify();
		}
    }

	/**
	 * Must be called for the canvas to paint anything; each call adds another paint listener.
	 */
	public void initListeners() {
		registerPaintListener();
	}

	public void disposeCanvas() {
		// Acts only from Connected, so repeated calls and calls before initialize() do nothing. It
		// deregisters the context, frees the native image and then detaches the native context.
		if (this.state == Context3dState.Connected) {
	        if (rendererClient != null) {
	            rendererClient.deregisterContext3d(contextName);
	        }
	        if (nativeImage != null) {
	        	RendererClientNative.disposeCanvasImage(this, nativeImage);
	            nativeImage = null;
	        }
	        RendererClientNative.detachContext3d(contextName);
			// Once the state is Disconnected, the next paint shows the unloading text.
			this.state = Context3dState.Disconnected;
		}
    }
    
    /**
     * Handle context3d context message.
     */
    public void handleContext3dMessage(final IContext3dMessage message) {
        // Messages are dropped unless the canvas is Connected, so cursor, focus and menu handling
        // never run before initialize() or after disposal.
        if (this.state == Context3dState.Connected) {
        	Context3dMessage.Context3dMessageType messageType = Context3dMessage.Context3dMessageType.fromInt(message.getMessageTypeId());
        	switch (messageType) {
        	case ContextChanged:
        		fetchChangedContext(); 
        		break;
			case SetCursor:
		        // The numeric CursorId is mapped to a cursor kind and passed with override true.
		        setCanvasCursor((RendererCursor) (Object) CsCursor.fromValue(Integer.parseInt(message.getParameter("CursorId"))), true);
				break;
			case SetKeyboardFocus:
				setCanvasKeyboardFocus();
				break;
			case ContextMenuQueryAnswer:
				handleContextMenuAnswer(message);
				break;
			default:
				break;
        	}
        }
    }

    @Override
    public void setClientTestDataEnabled(boolean enabled) {
    	RendererClientNative.setClientTestDataEnabled(enabled);
    }
    
    public void handleCanvasTestDataMessage(CanvasTestDataMessage testDataMessage) {
    	// Builds a new mapping rather than editing the shared one, then swaps the reference with a
    	// single assignment.
    	ViewportMapping testData = new ViewportMapping();
		testData.worldMinX = testDataMessage.getDoubleParam("worldMinX"); //$NON-NLS-1$
		testData.worldMinY = testDataMessage.getDoubleParam("worldMinY"); //$NON-NLS-1$
		testData.worldMaxX = testDataMessage.getDoubleParam("worldMaxX"); //$NON-NLS-1$
		testData.worldMaxY = testDataMessage.getDoubleParam("worldMaxY"); //$NON-NLS-1$
		testData.screenMinX = testDataMessage.getIntParam("screenMinX"); //$NON-NLS-1$
		testData.screenMinY = testDataMessage.getIntParam("screenMinY"); //$NON-NLS-1$
		testData.screenMaxX = testDataMessage.getIntParam("screenMaxX"); //$NON-NLS-1$
		testData.screenMaxY = testDataMessage.getIntParam("screenMaxY"); //$NON-NLS-1$
		this.testData = testData;
    }

    /** Sends a test ping message that should be received on the specified context 3d.
     * @param id The timestamp of the ping.
     */
    @Override
	public void sendTestPing(int id) {
    	RendererClientNative.sendTestPing(contextName, id);
    }

    /** Waits for a test ping message that should be received in the specified context 3d. 
     * @param id The timestamp of the ping.
     */
    @Override
	public void waitClientPingResponse(int id) {
    	// Unlike sendTestPing, this passes no context name.
    	RendererClientNative.waitClientPingResponse(id);
    }

    /** Convert world coordinates to screen coordinates. */
    @Override
	public ScreenPoint worldToScreen(double x, double y) {
    	// Reading the field once means both axes use the same mapping even if a new test data
    	// message replaces it. For example, x 2.5 with world 0..10 and screen 0..800 gives 200.
    	ViewportMapping testData = this.testData;
    	int screenX = ViewportMapping.toScreen(x, testData.worldMinX, testData.worldMaxX, testData.screenMinX, testData.screenMaxX);
    	int screenY = ViewportMapping.toScreen(y, testData.worldMinY, testData.worldMaxY, testData.screenMinY, testData.screenMaxY);
    	return new ScreenPoint(screenX, screenY);		
    }
    
    /**
     * Register the paint listener.
     */
    private void registerPaintListener() {
        // Every SWT paint event, including those caused by redraw() in fetchChangedContext, goes
        // through indirectPaint.
        addPaintListener(new PaintListener() {
            @Override
            public void paintControl(PaintEvent e) {
                indirectPaint(e.gc);
            }
        });
    }

    /**
     * Draw the native image when connected, otherwise paint a status message.
     */
    private void indirectPaint(GC gc) {
        if (isDisposed()) {
            return;
        }
        
        RenderLogger.log(ContentType.Drawing, "indirectPaint", new Object[] {this.state, this.contextName}); //$NON-NLS-1$
        // When Connected, native code draws the canvas itself and the GC is not used. The result
        // of drawNativeImage is ignored; a failed draw leaves its count for a later paint.
        if (this.state == Context3dState.Connected) {
            drawNativeImage();            
        }
        else if (this.state == Context3dState.Unconnected) {
            paintMessage(gc, CsCanvas3d.getLoadingText());
        }
        else if (this.state == Context3dState.Disconnected) {
            paintMessage(gc, CsCanvas3d.getUnloadingText());
        }
    }
    
    private void paintMessage(GC gc, String msg) {
        // The canvas is created with NO_BACKGROUND, so the whole area is filled white before the
        // text is drawn.
        gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(0, 0, getSize().x, getSize().y);
        
        Point msgSize = gc.textExtent(msg);
        // Centres the text. For example, a 400x300 canvas with text 100x20 gives left 150 and top
        // 140; text larger than the canvas gets a negative offset.
        int textLeft = (getSize().x - msgSize.x) / 2;
        int textTop = (getSize().y - msgSize.y) / 2;
        gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
        gc.drawText(msg, textLeft, textTop, true);
    }

    private boolean drawNativeImage() {
        if (nativeImage == null) {
            return false;
        } 
        long tt = System.currentTimeMillis();
        
        // Taking and zeroing the counter in one step means notifications that arrive during the
        // draw count toward the next paint.
        int counter = redrawCounter.getAndSet(0);
        double zoomScaleFactor = WidgetProxy.getWidgetProxy().getDeviceScreenZoomScaleFactor();
        // Scales the size to device pixels and truncates. For example, a 401x300 canvas at factor
        // 1.5 gives 601x450.
        int width = (int) (getSize().x * zoomScaleFactor);
        int height = (int) (getSize().y * zoomScaleFactor);
        
        boolean redrawNativeImage;
        // Only a pending change asks native code for a new frame; when the counter is zero, as for
        // a paint caused only by a resize or expose, false is passed.
        redrawNativeImage = counter > 0; 
        
        boolean ok = RendererClientNative.drawCanvasImage(this, this.contextName, redrawNativeImage, nativeImage, 
        		width, height,
        		sizeChanged);
        if (!ok) {
            // The taken count goes back to the counter, so the next paint still asks for a new
            // frame; sizeChanged also stays set.
            redrawCounter.addAndGet(counter);
            RenderLogger.log(ContentType.Drawing, "Canvas3d - failed drawCanvasImage and it takes ",  //$NON-NLS-1$
        			new Object[] {(System.currentTimeMillis() - tt), this.contextName, counter});
        	return false;
        }
        else {        	
            sizeChanged = false;
            RenderLogger.log(ContentType.Drawing, "Canvas3d - drawCanvasImage in native takes ",  //$NON-NLS-1$
    			new Object[] {(System.currentTimeMillis() - tt), this.contextName, counter});
        	return true;
        }
    }
    
    @Override
    public void handleMouseEventNative(MouseEvent mouseEvent) {
		if (this.state == Context3dState.Connected) {
	        // Passes the canvas size in logical units, not the zoom-scaled size that
	        // drawNativeImage uses.
	        RendererClientNative.handleMouseEvent(contextName, getSize().x, getSize().y, mouseEvent.getCPointer());
		}
    }
    
    @Override
    public void handleMouseEventNative(MouseEvent mouseEvent, int reverseTranslateDX, int reverseTranslateDY)
    {
		if (this.state == Context3dState.Connected) {
	        // Passes the given values in place of the canvas size; nothing is sent unless
	        // Connected.
	        RendererClientNative.handleMouseEvent(contextName, reverseTranslateDX, reverseTranslateDY, mouseEvent.getCPointer());
		}    	
    }
}
