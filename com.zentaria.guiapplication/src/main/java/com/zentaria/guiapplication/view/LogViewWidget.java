package com.zentaria.guiapplication.view;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.progress.LogView;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * A widget for the log view, with an optional toolbar
 */
public class LogViewWidget extends com.zentaria.propwidgets.PropWidgetBase 
	implements com.zentaria.gui.toolbar.ViewToolBarUpdater, AppWindowView.LifeCycleListener {

	/** The widget view */ 
	private final LogView logView;
	/** The widget to add to any layout */ 
	private CsGridPanel gridPanel = null;
	/** Flag defining the visibility of the tool bar */
	private final boolean showToolbar;
	/** The desktop window */
	private MphDesktopWindow desktopWindow;
	
	/**
	 * Creates a log view with a toolbar
	 * @param tag identification tag for the log view
	 * @param logView the Log View
	 * @param pf the property feature for the Log View
	 */
	public LogViewWidget(final String tag, final LogView logView, final PropFeature pf) {
		super(tag);
		this.logView = logView;
		// The flag is read once; toggling the property later does not add or remove the tool bar.
		showToolbar = pf.getBoolean("showToolbar");
		if (showToolbar) {
			logView.setViewToolBarUpdater(this);
		}
	}
	
	/**
	 * @return the grid panel containing a toolbar and the log view
	 */
	@Override
	public CsWidget getWidget() {
		if (gridPanel == null) {
			// The panel is built once and then reused on every call.
			gridPanel = new CsGridPanel(getTag(), null);
			// The view must know the tool bar name before its tool bar manager is used below.
			logView.setToolBarName(getToolBarName());
			final CsContentPanel contentPanel = logView.getContentPanel();
			// Size mode 3 is set while the content is added and filled, then reset to 0.
			gridPanel.setFillPolicy(3);
			// The content goes in row 1, leaving row 0 for the tool bar.
			gridPanel.addWidget(contentPanel, 1, 0);
			// ensure that the content fills all the space available
			gridPanel.fillWidth();
			gridPanel.fillHeight();
			// reset the size mode
			gridPanel.setFillPolicy(0);

			// create tool bar
			if (showToolbar) {
				final CsToolBar bar = new CsToolBar(getToolBarName(), CsToolBar.Orientation.HORIZONTAL);
				gridPanel.addWidget(bar, 0, 0);
				bar.setActionManager(logView.getActionManager());
				bar.setToolBar(logView.getToolBarName(), logView.getToolBarManager());
			}			
			
			gridPanel.setBlockingMethod(WidgetBlockingMethod.NON_BLOCKING);
			gridPanel.addWidgetOperation(new CsWidget.CsWidgetOperation() {
				public void apply(final CsWidget widget) {
					LogViewWidget.this.onWidgetReady(widget); 
				}
			});
		}
		return gridPanel;	
	}
	
	/**
	 * @return unique name of the log view tool bar
	 */
	private String getToolBarName() {
		// The view tag and the widget tag together keep the name distinct when one view serves
		// several widgets; for view tag "log" and widget tag "w1" the name is "log$w1_tb".
		return logView.getTag() + "$" + getTag() + "_tb";
	}	
	
	/**
	 * Attaches the property and keeps its desktop window
	 */
	@Override
	public void setSpan(com.zentaria.propwidgets.IPropertyContext currentProps) {
		super.setSpan(currentProps);
		// The bound property must be a DesktopBoundProperty, otherwise the cast fails.
		desktopWindow = ((com.zentaria.guimph.prop.DesktopBoundProperty) currentProps).getDesktopWindow();
	}
	
	/**
	 * Detaches the property and forgets the desktop window
	 */
	@Override
	public void onPropertySetUnbound(com.zentaria.propwidgets.IPropertyContext currentProps) {
		super.onPropertySetUnbound(currentProps);
		desktopWindow = null;
	}
	
	/**
	 * The widget only shows its property: nothing to write back
	 */
	protected void applyUpdate() {
	}

	/**
	 * Redraws the GUI to display a modified text
	 */
	protected void applyToWidget() {
		// Ensures the grid panel exists before its state and style are updated.
		getWidget();
		updateWidget();
		updateStyle(gridPanel);
		if (desktopWindow != null) {
			// The text is popped, so each pending log text is applied once; null means nothing
			// new.
			String logText = desktopWindow.popModelLogPartText(getTag());
			if (logText != null) {
				logView.getLogPart().setText(logText);
			}
		}		
	}
	
	/**
	 * Updates the state of the grid panel
	 */
	@Override
	public void updateWidget() {
		updateEnabledState(gridPanel);
	}
	
	/**
	 * The widget ignores reset events
	 */
	protected void onReset() {		
	}

	/**
	 * Update the tool bar for the Log View 
	 */
	public void updateToolBar(String toolBarManagerId, CsToolBarManager manager, boolean showContextMenu, boolean fullSize) {
		// Only valid after getWidget has built the panel with a tool bar.
		gridPanel.getToolBar(getToolBarName()).setToolBar(toolBarManagerId, manager);
	}

	/**
	 * The log view does not update menus
	 */
	public void updateToolBarFromMenu(String toolBarManagerId, CsMenuManager manager) {
		// ignore
	}
	
	/**
	 * The widget ignores open event
	 */
	@Override
	public void onOpen(AppWindowView.LifeCycleEventManager manager) {
	}

	/**
	 * The widget ignores close event
	 */
	@Override
	public void onClose(AppWindowView.LifeCycleEventManager manager) {
	}

	/**
	 * The widget ignores state change
	 */
	@Override
	public void onStateChange(AppWindowView.LifeCycleEventManager manager, 
			boolean busy, boolean recordOnShowBusyState) {
	}

	/**
	 * The widget ignores visibility change
	 */
	@Override
	public void onVisibilityChange(boolean recordOnShowBusyState) {
	}
	
	/**
	 * The widget ignores load event
	 */
	@Override
	public void onLoad(AppWindowView.LifeCycleEventManager manager) {
	}
	
	/**
	 * The widget ignores show event
	 */
	@Override
	public void onShow(AppWindowView.LifeCycleEventManager manager) {
	}
	
	/**
	 * On hide free the resources reserved for the widget
	 */
	@Override
	public void onHide(AppWindowView.LifeCycleEventManager manager) {
		// dispose and remove listener on the log view and the widget
		logView.dispose();
		manager.removeListener(this);
	}

}
