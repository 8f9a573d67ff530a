/*
 * Starts a dedicated thread that owns the SWT display and runs its event loop, and builds
 * standalone renderers whose handler reports SWT font height and vertical DPI. startGuiThread
 * blocks the caller on a semaphore until the new thread has obtained the display, so the display
 * exists when the call returns. The factory is a lazily created singleton.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.util.renderer.Renderer;
import com.zentaria.renderer.interfaces.IStandaloneRenderer;
import com.zentaria.renderer.server.RendererFactory;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.renderer.RendererApplicationType;
import com.zentaria.util.renderer.RendererSettings;
import com.zentaria.widgets.StandaloneRendererHandler;
import com.zentaria.widgets.interfaces.ICsDisplay;
import com.zentaria.widgets.tk.interfaces.ITkGuiThreadFactory;
import com.zentaria.widgets.tk.swt.internal.CsPlugin;

import java.util.concurrent.Semaphore;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;

public class SWTGuiThreadFactory implements ITkGuiThreadFactory {

	private static ITkGuiThreadFactory instance;
	
	/**
	 * Signals when the GUI thread has started.
	 */
	private Semaphore startedSignal = new Semaphore(0);
	
	public static ITkGuiThreadFactory getInstance()
	{
		if (instance == null)
		{
			instance = new SWTGuiThreadFactory();
		}
		return instance;
	}
	
    @Override
    public Thread startGuiThread() {
        
        Thread configurationThread = new Thread("SWTGuiThread") {
            
        	private boolean failureLogged = false;
        	
            @Override
            public void run() {
            	
                // Called on the new thread so that, if no default display exists yet, this thread
                // creates and owns it and later UI calls must run here.
                Display display = Display.getDefault();
                
                // Signal that the GUI thread has started
                startedSignal.release();
                
                // The loop never exits: readAndDispatch handles one pending event and returns
                // false when none are left, then sleep waits until another arrives.
                while (true) {
                	
                    try {
                    	
                        if (!display.readAndDispatch())
                            display.sleep();
                    
                    } catch (SWTException e) {
                    	
                    	// Only the first SWTException of this thread is logged; later ones are
                    	// swallowed and the loop carries on.
                    	if (!failureLogged) {
                    		
                            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, e.getMessage(), e);
                    		failureLogged = true;
                    	}
                    }
                }
            }
        };
        
        configurationThread.start();
        
        // Wait for the started signal to be sent (released)
        try {
			// Blocks until run has released the single permit; if interrupted, the error is logged
			// and the thread is returned without the wait having finished.
			startedSignal.acquire();
		} catch (InterruptedException e) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, e.getMessage(), e);
		}
        
		return configurationThread;
    }

    private static class SwtRendererHandler extends StandaloneRendererHandler
    {
    	/**
    	 * Starts true; the create methods return null instead of the renderer when the handler
    	 * reports not ready.
    	 */
    	private boolean ready = true;
    	
    	public void setReady(boolean ready)
    	{
    		this.ready = ready;
    	}
    	
		public SwtRendererHandler(ICsDisplay display, Renderer rendererSettings) {
			super(rendererSettings);
			this.display = display;
		}
		
		private ICsDisplay display;
		
		@Override
		public int getFontHeight() {
			// Height of the first FontData of the system font.
			return Display.getDefault().getSystemFont().getFontData()[0].getHeight();
		}
		@Override
		public int getDpiY() {
			return Display.getDefault().getDPI().y;
		}

		@Override
		protected ICsDisplay getDisplay() {
			return display;
		}

		@Override
		public RendererApplicationType getApplicationType() {
			return RendererApplicationType.SWT;
		}

		@Override
		public boolean isReady() {
			return ready;
		}
    }
    
    @Override
	public Object createRenderer(ICsDisplay display, RendererSettings rendererSettings) {
		SwtRendererHandler handler = new SwtRendererHandler(display, rendererSettings);
		IStandaloneRenderer renderer = RendererFactory.INSTANCE.createStandaloneRenderer(handler);
		if (handler.isReady()) return renderer;
		else return null;
	}

    /**
     * Like createRenderer, for a renderer made elsewhere.
     */
    @Override
	public Object createLocalRenderer(ICsDisplay d, Renderer renderer) {
		SwtRendererHandler handler = new SwtRendererHandler(d, renderer);
		IStandaloneRenderer localRenderer = RendererFactory.INSTANCE.createStandaloneRenderer(handler);
		if (handler.isReady()) return localRenderer;
		else return null;
	}
}
