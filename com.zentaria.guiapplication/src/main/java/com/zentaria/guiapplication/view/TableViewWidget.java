package com.zentaria.guiapplication.view;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * A widget for the table view, with an optional toolbar
 */
public class TableViewWidget extends com.zentaria.propwidgets.PropWidgetBase 
	implements com.zentaria.gui.toolbar.ViewToolBarUpdater, AppWindowView.LifeCycleListener {

	/** The actual view */ 
	private final ApplicationTableView tableView;
	/** The widget to add to any layout */ 
	private CsGridPanel gridPanel = null;
	/** Flag defining the visibility of the tool bar */
	private final boolean showToolbar;
	/** Whether the form object's width is automatic: the table is as wide as its columns */
	private final boolean automaticWidth;
	
	/**
	 * Creates a table view with a toolbar
	 * @param tag identification tag for the table view
	 * @param tableView the Table View
	 * @param pf the property feature for the Table View
	 */
	public TableViewWidget(final String tag, final ApplicationTableView tableView, final PropFeature pf) {
		super(tag);
		this.tableView = tableView;
		showToolbar = pf.getBoolean("showToolbar");
		if (showToolbar) {
			tableView.setViewToolBarUpdater(this);
		}
		automaticWidth = FormWidgetBuilder.getWidgetSize(pf)[0] < 0;
	}
	
	/**
	 * @return the grid panel containing a toolbar and the table view
	 */
	@Override
	public CsWidget getWidget() {
		if (gridPanel == null) {
			// The panel is built once and then reused on every call.
			gridPanel = new CsGridPanel(getTag(), null);
			tableView.setToolBarName(getToolBarName());
			final CsContentPanel contentPanel = tableView.getContentPanel();
			// Size mode 3 is set while the content is added and filled, then reset to 0.
			gridPanel.setFillPolicy(3);
			// The content goes in row 1, leaving row 0 for the tool bar.
			gridPanel.addWidget(contentPanel, 1, 0);
			// ensure that the table view fill all the space available
			gridPanel.fillWidth();
			gridPanel.fillHeight();
			// reset the size mode
			gridPanel.setFillPolicy(0);

			// create tool bar
			if (showToolbar) {
				final CsToolBar bar = new CsToolBar(getToolBarName(), CsToolBar.Orientation.HORIZONTAL);
				gridPanel.addWidget(bar, 0, 0);
				bar.setActionManager(tableView.getActionManager());
				bar.setToolBar(tableView.getToolBarName(), tableView.getToolBarManager());
			}			
			
			gridPanel.setBlockingMethod(WidgetBlockingMethod.NON_BLOCKING);
			gridPanel.addWidgetOperation(new CsWidget.CsWidgetOperation() {
				public void apply(CsWidget widget) {
					TableViewWidget.this.onWidgetReady(widget); 
				}
			});
		}
		return gridPanel;	
	}
	
	/**
	 * @return unique name of the table view tool bar
	 */
	private String getToolBarName() {
		// The view tag and the widget tag together keep the name distinct when one view serves
		// several widgets.
		return tableView.getTag() + "$" + getTag() + "_tb";
	}	
	
	/**
	 * Registers this widget as the results table of the table view
	 */
	@Override
	public void setSpan(com.zentaria.propwidgets.IPropertyContext currentProps) {
		// Unlike the log widgets, the base attach is not called; the widget only registers with
		// the table view.
		tableView.setPropResultsTable(this);
	}
	
	/**
	 * Unregisters this widget from the table view
	 */
	@Override
	public void onPropertySetUnbound(com.zentaria.propwidgets.IPropertyContext currentProps) {
		tableView.setPropResultsTable(null);
	}

	/**
	 * Widget ready listener with internal base implementation
	 */
	@Override
	public void onWidgetReady(CsWidget widget) {
		super.onWidgetReady(widget);
	}	
	
	/**
	 * The widget only shows its property: nothing to write back
	 */
	protected void applyUpdate() {
	}

	/**
	 * Redraws the GUI to display a modified table
	 */
	protected void applyToWidget() {
		getWidget();
		updateWidget();
		updateStyle(gridPanel);
		tableView.readValues();
		if (automaticWidth) {
			// at the object's automatic width the table is as wide as its columns' content
			((CsTable) tableView.getContentPanel().getWidget(tableView.getContentPanel().getTag() + "_table")).setAutoFit(true);
		}
	}
	
	/**
	 * Gives a widget that the table view puts in its results (its content) this widget's enabled
	 * state and style, as its own grid panel has them
	 */
	public void propagate(CsWidget widget) {
		updateEnabledState(widget);
		updateStyle(widget);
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
	 * Update the tool bar for the Table View 
	 */
	public void updateToolBar(String toolBarManagerId, CsToolBarManager manager, boolean showContextMenu, boolean fullSize) {
		// Only valid after getWidget has built the panel with a tool bar.
		gridPanel.getToolBar(getToolBarName()).setToolBar(toolBarManagerId, manager);
	}

	/**
	 * The table view does not update menus
	 */
	public void updateToolBarFromMenu(String toolBarManagerId, CsMenuManager manager) {
		// ignore
	}

	/**
	 * Pre-initializes the table view
	 */
	@Override
	public void onOpen(AppWindowView.LifeCycleEventManager manager) {
		tableView.doPreInit();
	}

	/**
	 * Prepares the table view for showing
	 */
	@Override
	public void onClose(AppWindowView.LifeCycleEventManager manager) {
		tableView.preShow();
	}

	/**
	 * Forwards the busy state to the table view
	 */
	@Override
	public void onStateChange(AppWindowView.LifeCycleEventManager manager, boolean busy,
			boolean recordOnShowBusyState) {
		tableView.doOnShowBusy(busy, recordOnShowBusyState);		
	}

	/**
	 * Table visibility - record on show busy
	 */
	@Override
	public void onVisibilityChange(boolean recordOnShowBusyState) {
		tableView.setRecordOnShowBusy(recordOnShowBusyState);
	}
	
	/**
	 * Notifies the table view that it is hidden
	 */
	@Override
	public void onLoad(AppWindowView.LifeCycleEventManager manager) {
		// The load event is forwarded to the table view as onHide.
		tableView.onHide();
	}
	
	/**
	 * Notifies the table view that it is killed
	 */
	@Override
	public void onShow(AppWindowView.LifeCycleEventManager manager) {
		// The show event is forwarded to the table view as onKill.
		tableView.onKill();
	}
	
	/**
	 * On hide free the resources reserved for the widget
	 */
	@Override
	public void onHide(AppWindowView.LifeCycleEventManager manager) {
		// dispose and remove listener on the table view and the widget
		tableView.dispose();
		manager.removeListener(this);
	}

}
