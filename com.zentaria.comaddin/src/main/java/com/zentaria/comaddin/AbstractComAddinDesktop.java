/*
 * Gives the add-in's desktop a default for each IDesktop operation, so a subclass overrides only
 * what the host integration needs. The constructor creates an SWT Shell and a
 * ComStatusLineManager, which getNativeWindow and getStatusLineManager return. The private fields
 * have no setters, so these two objects last for the life of the desktop. Most other methods
 * return false or null, or do nothing.
 */
package com.zentaria.comaddin;

import com.zentaria.graphics.GraphicsImage;
import com.zentaria.graphics.PlotImage;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.desktop.IDesktopExceptionHandler;
import com.zentaria.gui.desktop.IDesktop;
import com.zentaria.widgets.interfaces.ICsStatusLineManager;

import org.eclipse.swt.widgets.Shell;

public abstract class AbstractComAddinDesktop implements IDesktop {
    private com.zentaria.widgets.interfaces.ICsStatusLineManager statusLineManager;
    private Shell shell;
    
    public AbstractComAddinDesktop() {
        // A Shell made with no parent is a top-level window. SWT widgets must be created on the UI
        // thread, so any desktop subclass has to be constructed there.
        shell = new Shell();
        statusLineManager = new ComStatusLineManager();
    }
    
    /**
     * Returns false to report that the desktop was not closed, because this base class has no
     * window of its own to close.
     */
    public boolean close() {
        return false;
    }

	public String getTitle() {
		return null;
	}
	
	public void reInit() {
	}
	
	public void showDialog(String dialogName) {		
	}
	
	public IDesktop getActiveDesktop() {
		return null;
	}
	   
    public void activate() {
    }


    public void activateActions(String[] csActionIDs) {
    }

  
    public void appendLogMessage(String logMessage) {
    }


    public void doAction(String tag) {
    }


    public GraphicsImage generateImage(PlotImage renderingOptions) {
    	return null;
    }


    public GraphicsImage generateImageFromView(String viewTag, PlotImage renderingOptions) {
    	return null;
    }


    public String getCurrentView(String viewType) {
    	return null;
    }


    public void hideDialog(String dialogType) {
    }


    public void hideView(String viewType) {
    }


    public void initialize(DesktopWindow desktopWindow, String windowName) {
    }
    
    public void setTitle(String title) {
    }

    public void killView(String viewTag) {
    }


    public void open() {
    }


    public void setBlocked(boolean blocked) {
    }


    public void setDirty(boolean dirty) {       
    }


    public void setExceptionHandler(IDesktopExceptionHandler exceptionHandler) {
    }


    public void setRenderMesh(boolean renderMesh) {        
    }


    public void setStatusText(String progressMessage, String text) {
    }


    public com.zentaria.widgets.interfaces.ICsStatusLineManager getStatusLineManager() {
        return statusLineManager;
    }


    public void showPerspective(String perspectiveTag) {
    }


    public void showView(String viewName) {
    }


    /**
     * The activate flag is ignored. A subclass that overrides showView(String) gets this
     * overload's behaviour with no extra work.
     */
    public void showView(String viewTag, boolean activate) {
        showView(viewTag);
    }


    public void updateDescription(String description) {
    }


    public void updateMainToolBar(String[] actionIDs) {
    }

	/**
	 * Returns the Shell created in the constructor, typed as Object. Callers cast it to the native
	 * type they expect.
	 */
	public Object getNativeWindow() {
		return this.shell;	
	}

	public boolean showGeometryInCad(long geomTag) {
		return false;
	}

	public void transferGeometryToCad(String stepFileName, long geomTag) {
	}
	
}
