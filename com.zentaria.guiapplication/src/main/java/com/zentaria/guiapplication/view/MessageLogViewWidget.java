package com.zentaria.guiapplication.view;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.MessageLogView;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * A widget for the message log view, with an optional toolbar
 */
public class MessageLogViewWidget extends com.zentaria.propwidgets.PropWidgetBase 
	implements com.zentaria.gui.toolbar.ViewToolBarUpdater, AppWindowView.LifeCycleListener {

	/** The widget view */ 
	private final MessageLogView messageLog;
	/** The widget to add to any layout */ 
	private CsGridPanel gridPanel = null;
	/** Flag defining the visibility of the tool bar */
	private final boolean showToolbar;
	/** The desktop window */
	private MphDesktopWindow desktopWindow;
	/** Flag to show ZENTARIA messages */ 
	private final boolean showZentariaMessages;
	/** Flag to add time stamps */
	private final boolean addTimeStamps;
	/** Flag set until the first update of the widget */
	private boolean firstRefresh = true;
	
	/**
	 * Creates a message log view with a toolbar
	 * @param tag identification tag for the log view
	 * @param messageLog the Message Log View
	 * @param pf the property feature for the Message Log View
	 */
	public MessageLogViewWidget(final String tag, final MessageLogView messageLog, final PropFeature pf) {
		super(tag);
		this.messageLog = messageLog;
		// define tool bar visibility
		showToolbar = pf.getBoolean("showToolbar");
		if (showToolbar) {
			messageLog.setViewToolBarUpdater(this);
		}
		// define ZENTARIA and time stamps
		showZentariaMessages = pf.getBoolean("showZentariaMessages");
		// Both flags are passed to the view now and reused for the first fallback text in
		// updateWidget.
		messageLog.setShowZentariaMessages(showZentariaMessages);
		addTimeStamps = pf.getBoolean("addTimeStamps");
		messageLog.setAddTimeStampsInApps(addTimeStamps);
	}
	
	/**
	 * @return the grid panel containing a toolbar and the message log
	 */
	@Override
	public CsWidget getWidget() {
		if (gridPanel == null) {
			// The panel is built once and then reused on every call.
			gridPanel = new CsGridPanel(getTag(), null);
			messageLog.setToolBarName(getToolBarName());
			final CsContentPanel contentPanel = messageLog.getContentPanel();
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
				bar.setActionManager(messageLog.getActionManager());
				bar.setToolBar(messageLog.getToolBarName(), messageLog.getToolBarManager());
			}			
			
			gridPanel.setBlockingMethod(WidgetBlockingMethod.NON_BLOCKING);
			gridPanel.addWidgetOperation(new CsWidget.CsWidgetOperation() {
				public void apply(final CsWidget widget) {
					MessageLogViewWidget.this.onWidgetReady(widget); 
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
		// several widgets.
		return messageLog.getTag() + "$" + getTag() + "_tb";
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
		getWidget();
		updateWidget();
		updateStyle(gridPanel);
		if (desktopWindow != null) {
			// Pending text is consumed by popping it, so each pending text is applied once.
			String logText = desktopWindow.popModelMessageLogText(getTag());
			// Only on the first update, when no text is pending, the whole log so far is loaded,
			// limited to the view's maximum characters.
			if (logText == null && firstRefresh) {
				logText = desktopWindow.getVirtualMessageLogViewText(messageLog.getMaxCharacters(), 
						showZentariaMessages, addTimeStamps);
			}
			if (logText != null) {
				messageLog.setText(logText);
			}
		}
		// Cleared even without a desktop window, so the fallback is tried at most on the first
		// update.
		firstRefresh = false;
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
	 * Update the tool bar for the Message Log View 
	 */
	public void updateToolBar(String toolBarManagerId, CsToolBarManager manager, boolean showContextMenu, boolean fullSize) {
		// Only valid after getWidget has built the panel with a tool bar.
		gridPanel.getToolBar(getToolBarName()).setToolBar(toolBarManagerId, manager);
	}

	/**
	 * The message log view does not update menus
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
	 * Prepares the message log for showing
	 */
	@Override
	public void onClose(AppWindowView.LifeCycleEventManager manager) {
		messageLog.preShow();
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
		// dispose and remove listener on the message log view and the widget
		messageLog.dispose();
		manager.removeListener(this);
	}

	/**
	 * Copies log from given source widget.
	 */
	public void copyLogFrom(MessageLogViewWidget from) {
		// unique part of the log area id follows the "main_" prefix of the content panel tag
		final String partId = from.messageLog.getContentPanel().getTag().substring("main_".length());
		final String srcTxt = from.messageLog.getTextArea("log_" + partId).getValue();
		// Replaces the existing text rather than appending to it.
		messageLog.clear();
		messageLog.appendMessage(srcTxt, null);
	}
	
}
