/*
 * Runs the main 3D graphics axis of a desktop window. It owns a CadContext3d and a
 * SceneGraphManager and connects both to the desktop's render-data and GUI event managers. GUI
 * events trigger renders and recompute a render mode, which is sent to the host side through
 * BridgeCommands only when it changes. Canvas size, redraws and world scale come from the host
 * through the bridge or the native window. Mouse picks become line-of-sight events for a single 3D
 * listener.
 */
package com.zentaria.comaddin.graphics;

import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.comaddin.BridgeCommands;
import com.zentaria.comaddin.ComAddinDesktop;
import com.zentaria.graphics3d.CadContext3d;
import com.zentaria.graphics3d.Canvas3dGlobalSettings;
import com.zentaria.graphics3d.MarkingSetups;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.SceneGraphManager;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.views.GraphicsAxis;
import com.zentaria.guimph.views.AxisViewManager;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.textrenderer.TextRenderer;
import com.zentaria.widgets.WidgetFactory;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsMouseActionEvent;
import com.zentaria.widgets.events.ICsMouseActionListener;
import com.zentaria.widgets.tk.interfaces.ITkMouseActionEvent;

/**
 * CAD MainAxis
 *
 * 
 */
public class CADMainAxis implements GraphicsAxis {

	private DesktopWindow desktop;
    private CadContext3d cadContext;
    private SceneGraphManager sceneGraphManager;
    /**
     * Read by updateRenderMode together with postView; changing it alone sends nothing to the host
     * until the next GUI event arrives.
     */
    private boolean renderMaskEnabled;
    private boolean postView;
    private int renderMode;
    /**
     * Starts at -1, which matches no RenderModeEnum value (0 to 2), so the first updateRenderMode
     * call always sends the mode.
     */
    private int lastRenderMode = -1;
    private ICsMouseActionListener mouseListener3D;
    private float worldScale = 1;
    /**
     * Base mask whose low bits are clear, so setRenderMaskEnabled can add displayFlags to it; with
     * the default flags 3 this gives 0x168003.
     */
    private int renderMask = 0x168000;
    /**
     * Set by setDisplayFlags but only applied the next time setRenderMaskEnabled runs.
     */
    private int displayFlags = 3; // 1: show sheet, 2: show lines

	static {
        // Called only for its side effect; the returned factory is not kept.
        WidgetFactory.getFactory();
        // Only the exact value "off" disables system fonts; if the property is absent or has any
        // other value, they stay on.
        String str = System.getProperty("cs.systemfonts", "on");
        if ("off".equals(str)) {
            // Disable system fonts
            TextRenderer.setUseSystemFonts(false);
        } else {
            // this is the defaultvalue
            TextRenderer.setUseSystemFonts(true);
            // The TextRenderer is registered as a service only in this branch, under its class
            // name.
            ServiceManager.INSTANCE.registerService(TextRenderer.class.getName(), TextRenderer.getInstance());
        }
    }
	
	public CADMainAxis(DesktopWindow desktop) {
		this.desktop = desktop;
        cadContext = new CadContext3d(desktop.getTag());
        renderMode = RenderModeEnum.NOCOMSOLGEOM.getValue();
        // Must follow the cadContext assignment, because initScene hands cadContext to the
        // SceneGraphManager and the GUI listener renders it.
        registerListeners();
        
        cadContext.getRenderMaskSettings().removeRenderMask(Integer.MAX_VALUE); //remove default mask
        
        // Set all markings to be equal to the default marking
        MarkingSetups markingSetups = Canvas3dGlobalSettings.getMarkingSetups();
        // Each setup reads its own Default values, so setups can still differ from one another
        // while every marking within a setup becomes alike.
        for (MarkingSetups.Setup setup : MarkingSetups.Setup.values()) {
            for (MarkingSetups.Marking marking : MarkingSetups.Marking.values()) {
                markingSetups.setMarking(
                        setup,
                        marking,
                        markingSetups.getSheetColor(setup, MarkingSetups.Marking.Default),
                        markingSetups.getLineColor(setup, MarkingSetups.Marking.Default),
                        markingSetups.getLineWidth(setup, MarkingSetups.Marking.Default),
                        markingSetups.getPointColor(setup, MarkingSetups.Marking.Default),
                        markingSetups.getPointSize(setup, MarkingSetups.Marking.Default),
                        markingSetups.getLabelColor(setup, MarkingSetups.Marking.Default),
                        markingSetups.getPolygonLayer(setup, MarkingSetups.Marking.Default));
            }
        }
	}
	
	/**
	 * Get desktop window
	 */
	public DesktopWindow getDesktop() {
		return desktop;
	}
	
	@Override
	public String getTargetAxis() {
		return "main";
	}

	@Override
	public boolean isMainGuiAxis() {
        return true;
	}

	@Override
	public CsActionManager getActionManager() {
		return  desktop.getActionManager();
	}

	@Override
	public AxisViewManager getConnectedAxisViewManager() {
		// Assumes the desktop is an MphDesktopWindow; any other DesktopWindow causes a
		// ClassCastException here, in registerListeners and in updateWorldScale.
		return ((MphDesktopWindow) desktop).getGraphicsWindowManager().getAxisViewManager();
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public void storeViewSettings() {
	}

	@Override
	public boolean isZoomExtentsInPost(boolean flag) {
		return flag;
	}
	
	/**
	 * Always clears the MAX_VALUE mask first, then adds renderMask + displayFlags only when
	 * enabling; disabling leaves no mask. The render mode is not recomputed here.
	 */
	public void setRenderMaskEnabled(boolean renderMaskEnabled) {
		 this.renderMaskEnabled = renderMaskEnabled;
		 
		 cadContext.getRenderMaskSettings().removeRenderMask(Integer.MAX_VALUE); //default mask
		 if (renderMaskEnabled) {
			 cadContext.getRenderMaskSettings().addRenderMask(renderMask + displayFlags);		
		 }
	}
	
	
	/**
	 * Matches substrings: "LINES" gives 2, "SHEETS" ORs in 1, so "LINES;SHEETS" gives 3 and a
	 * string with neither gives 0. A null argument throws.
	 */
	public void setDisplayFlags(String displayFlags) {
		this.displayFlags = 0;
		if (displayFlags.contains("LINES"))
			this.displayFlags = 2;
		if (displayFlags.contains("SHEETS"))
			this.displayFlags |= 1;
	}
	
	/**
	 * Register listeners for view update events from ZENTARIA and add them to the scene graph
	 * 
	 */
	public void registerListeners() {

		// Creates sceneGraphManager, which must exist before it is added as a listener below.
		initScene();

		// Register the render data event listeners that add new render data to the scene graph
		RenderDataEventManager renderingDataEventManager = ((MphDesktopWindow)getDesktop()).getRenderingDataEventManager();
		// Both listeners are keyed by the target axis, which here is "main".
		renderingDataEventManager.addRenderListener(getTargetAxis(), sceneGraphManager);
		renderingDataEventManager.addStyleListener(getTargetAxis(), sceneGraphManager);
		
		GuiEventManager guiEventManager = ((MphDesktopWindow) getDesktop()).getGuiEventManager();
		guiEventManager.addListener(sceneGraphManager);
		
		// add the listener that renders the scene graph on gui events
		guiEventManager.addListener(new IGuiEventListener() {
            public void handleGuiEvent(GuiEvent event) {
            	// also render the scene graph
                if (event.getType().equals(GuiEvent.Type.RENDER)) {
                	cadContext.render();
                }
                
                if (event.getType().equals(GuiEvent.Type.RENDERIFDIRTY)) {
                	cadContext.renderIfDirty();
                }
                
                if (event.getType().equals(GuiEvent.Type.GUIVIEWCHANGED)) {
                	// Any GUIVIEWCHANGED event to a view other than POST clears postView.
                	if (event.getGuiView().equals(GuiInfo.GuiViewType.POST)) {
                		postView = true;
                	}
                	else {
                		postView = false;
                	}
                }
                
                updateRenderMode();
            }
        });
	}
	
	public void initScene() {
		
		// A new manager is created on each call, replacing any earlier one.
		sceneGraphManager = new SceneGraphManager(this, cadContext);
		
		// Add scene definition to the scene graph manager
		sceneGraphManager.addSceneDefinition(SceneGraphManager.SceneType.MAIN);
        sceneGraphManager.addSceneDefinition(SceneGraphManager.SceneType.AUXILIARY);
        
        // Init scene graph manager
        sceneGraphManager.makeSceneCurrent(SceneGraphManager.SceneType.MAIN);
	}
	
	/**
	 * Reads the scale from the native window and applies it before marking the context dirty, so
	 * the redraw requested from the host afterwards uses the new scale. The event argument is not
	 * read.
	 */
	public void updateView(RenderDataEvent renderDataEvent) {
		updateWorldScale();
		setWorldScale(worldScale);
		cadContext.setStoreLightingFromOpenGLContext(true);
		cadContext.setStoreMatricesFromOpenGLContext(true);
		cadContext.markDirty();
		BridgeCommands.callDotNet(BridgeCommands.CallDotNetCmds.REDRAWACTIVEVIEW, desktop.getTag());
	}
	
	public void markViewDirty() {
	}
	
	/**
	 * The integer values are sent to the host as decimal strings by updateRenderMode.
	 */
	private enum RenderModeEnum {
		NOCOMSOLGEOM(0),
		MIXED(1),
		NOHOSTGEOM(2);
		
		private int value;
		private RenderModeEnum(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * With the mask on and a non-post view, the mode becomes MIXED (1). With the mask on and the
	 * post view, the previous mode is kept. With the mask off, a non-post view gives NOCOMSOLGEOM
	 * (0) and the post view gives NOHOSTGEOM (2). For example, the first event with default state
	 * computes 0, which differs from -1, so SETRENDERMODE is sent with "0".
	 */
	private void updateRenderMode() {
		if (renderMaskEnabled) {
			if (!postView)
				renderMode = RenderModeEnum.MIXED.getValue();
		}
		else {
			if (!postView)
				renderMode = RenderModeEnum.NOCOMSOLGEOM.getValue();
			else
				renderMode = RenderModeEnum.NOHOSTGEOM.getValue();
		}
			
        if (renderMode != lastRenderMode) {
        	BridgeCommands.callDotNet(BridgeCommands.CallDotNetCmds.SETRENDERMODE, desktop.getTag(), String.valueOf(renderMode));
        	lastRenderMode = renderMode;
        }
	}

	public int getRenderMode() {
		return renderMode;
	}
	
	@Override
    public void addMouseListener3D(ICsMouseActionListener l) {
        // Holds a single listener; adding another one replaces the previous listener.
        mouseListener3D = l;
    }

	@Override
    public void removeMouseListener3D(ICsMouseActionListener listener) {
        // Clears whichever listener is set, without comparing it to the argument.
        mouseListener3D = null;
    }
	
	public int getWidth() {
        // The host reply is split on ";"; for example "800;600" gives 800. Any reply that does not
        // split into exactly two parts gives 0, and a non-numeric part throws
        // NumberFormatException.
        String[] width = BridgeCommands.callDotNet(BridgeCommands.CallDotNetCmds.GETRENDERCANVASSIZE, "").split(";");
        if (width.length != 2) {
            return 0;
        }

        return Integer.parseInt(width[0]);
    }

    public int getHeight() {
        String[] height = BridgeCommands.callDotNet(BridgeCommands.CallDotNetCmds.GETRENDERCANVASSIZE, "").split(";");
        if (height.length != 2) {
            return 0;
        }

        // Same reply format as getWidth; the second part is the height.
        return Integer.parseInt(height[1]);
    }
    
    public void fireMouseAction(int x, int y) {
        // Picks are dropped while no 3D listener is set.
        if (mouseListener3D == null) {
            return;
        }

        // Converts the screen position into a line of sight in the context's 3D space.
        double[][] lineOfSight = cadContext.getLineOfSight(x, y);

        // The event has a null source; the listener receives the pick only through the
        // LineOfSightEvent.
        CsMouseActionEvent e = new CsMouseActionEvent(null, new LineOfSightEvent(lineOfSight));
        mouseListener3D.handleMouseAction(e);
    }
    
    /**
     * Always reports a CLICKED action, whatever the input was.
     */
    public class LineOfSightEvent implements ITkMouseActionEvent{

        private double[][] lineOfSight = null;

        public LineOfSightEvent (double[][] lineOfSight){
            this.lineOfSight = lineOfSight;
        }

        @Override
        public double[][] getPoints(){
            return this.lineOfSight;
        }

        @Override
        public double[][] getCoordinates(){
            // Returns the same array as getPoints.
            return getPoints();
        }

        @Override
        public CsMouseActionEvent.MouseAction getAction(){
            return CsMouseActionEvent.MouseAction.CLICKED;
        }
    }
    
    public void setWorldScale(float scale) {
    	cadContext.setWorldScale(scale);
    }

	public void updateWorldScale() {
		// Assumes the native window is a ComAddinDesktop.
		worldScale = ((ComAddinDesktop) getDesktop().getNativeWindow()).getWorldScale();
	}
}
