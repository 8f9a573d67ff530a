/*
 * Table view whose shown table follows a "sourceTable" property of the entity behind
 * propertiesSource. doPreInit resolves that entity to a PropFeature, directly or through a
 * FormFeature's app feature, and registers this view as a queued handler for the property. Each
 * string value the handler receives is parsed as a results path that selects a table or an
 * evaluation group into the inherited currentTable, and the view is then re-initialised. onHide
 * and onKill repeat the same lookup to remove the handler.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.AbstractTableView;
import com.zentaria.guimph.views.TableView;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.widgets.CsWidget;

/**
 * Table view placed in applications.
 */
public class ApplicationTableView
		extends TableView
		implements IEventHandler {

	/**
	 * Wrapped in a one-element array that is passed both when the handler is added and when it is
	 * removed.
	 */
	final private String eventSourceTag;
	private boolean recordOnShowBusy = true;
	private TableViewWidget propResultsTable; // Table of results
	private final AppWindowView propertiesSource; // Source of properties
	private String toolBarName; // Name of the tool bar the table widget shows the view's actions in

	public ApplicationTableView(String tag,
								String caption,
								String helpTag,
								TableBaseFeature table,
								MphDesktopWindow historyWindow,
								String eventSourceTag, AppWindowView propertiesSource) {

		// A null table gives the parent a null reference instead of a wrapped one, so the view
		// starts with no table until a sourceTable event selects one.
		super(tag, caption, helpTag, table==null? null : new AbstractTableView.TableReference(table), historyWindow);
		this.eventSourceTag = eventSourceTag;
		this.propertiesSource = propertiesSource;
	}

	/**
	 * Null while no table is chosen, for example when built with a null table and no sourceTable
	 * event has been handled yet.
	 */
	public TableBaseFeature getCurrentTableFeature() {
		if (currentTable != null) {
			return getTableFeature(currentTable);
		} else {
			return null;
		}
	}

	/**
	 * Nothing is registered when the properties source has no properties, or when the entity is
	 * neither a PropFeature nor a FormFeature whose app feature is one.
	 */
	public void doPreInit() {
		// Add event handler
		IPropertyContext properties = this.propertiesSource.getProperties();
		if (properties != null) {
			Object obj = properties.getEntityProperties().getEntity();
			// A form entity is swapped for its application feature, so the sourceTable property is
			// looked up on that feature.
			if (obj instanceof com.zentaria.model.dbimodel.FormFeature) {
				com.zentaria.model.dbimodel.FormFeature formFeature = (com.zentaria.model.dbimodel.FormFeature) obj;
				obj = formFeature.getAppFeature();
			}
			if (obj instanceof com.zentaria.model.dbimodel.PropFeature) {
				com.zentaria.model.dbimodel.PropFeature propFeature = (com.zentaria.model.dbimodel.PropFeature) obj;
				// The cast assumes the view sits on an MphDesktopWindow, which supplies the model
				// for the event manager.
				MphDesktopWindow desktop = (MphDesktopWindow) getDesktop();
				Model model = desktop.getModel();
				EventManagerWrapper eventManager = new EventManagerWrapper(model);
				eventManager.addPropertyQueuedEventHandler(propFeature, "sourceTable", this,
						MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, new String[] {eventSourceTag});
			}
		}
	}

	/**
	 * Does nothing until setPropResultsTable has supplied a table.
	 */
	protected void propagateToResultsTable(CsWidget widget) {
		if (this.propResultsTable != null) {
			this.propResultsTable.propagate(widget);
		}
	}

	/**
	 * The name of the tool bar that the table's widget shows this view's actions in (set by the
	 * widget, unique per view and widget); the view's tool bar manager has that tool bar.
	 */
	public void setToolBarName(String toolBarName) {
		this.toolBarName = toolBarName;
		// Setting a name also adds that tool bar to the view's tool bar manager, so each call adds
		// one more tool bar.
		getToolBarManager().addToolBar(toolBarName);
	}

	public String getToolBarName() {
		return this.toolBarName;
	}

	public void setPropResultsTable(TableViewWidget propResultsTable) {
		this.propResultsTable = propResultsTable;
	}

	public void setRecordOnShowBusy(boolean recordOnShowBusy) {
		this.recordOnShowBusy = recordOnShowBusy;
	}

	protected boolean isRecordOnShowBusy() {
		return recordOnShowBusy;
	}

	public PrimitiveModelEntity getOwner() {
		return null;
	}

	@Override
	public void handleEvent(NodeEvent evt) {
		// Property events arrive here through the registration in doPreInit.
		this.onSourceTableChanged(new EventWrapper(evt));
	}

	private void onSourceTableChanged(EventWrapper evt) {
		// Events that are not property events, or whose new value is not a String, are ignored.
		if (evt.isPropertyEvent() && evt.getNewPropertyValue() instanceof String) {
			String newValue = (String) evt.getNewPropertyValue();
			// Example: "/Results/TableFeatureList/T1" selects "T1" from TABLES, and
			// "/Results/EvaluationGroupFeatureList/G2" selects "G2" from EVALUATION_GROUPS; any
			// other value leaves currentTable as it was and skips the re-initialisation.
			if (newValue.startsWith("/Results/TableFeatureList/")) {
				this.currentTable = new AbstractTableView.TableReference(AbstractTableView.TableList.TABLES,
						newValue.substring("/Results/TableFeatureList/".length()));
				this.reInitView(false);
			} else if (newValue.startsWith("/Results/EvaluationGroupFeatureList/")) {
				this.currentTable = new AbstractTableView.TableReference(AbstractTableView.TableList.EVALUATION_GROUPS,
						newValue.substring("/Results/EvaluationGroupFeatureList/".length()));
				this.reInitView(false);
			}
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		// The handler is removed after the parent's hide handling has run.
		removeSourceTableHandler();
	}

	@Override
	public void onKill() {
		super.onKill();
		removeSourceTableHandler();
	}

	/**
	 * Repeats doPreInit's entity lookup, property name, flag and tag array so the removal uses the
	 * same arguments as the registration.
	 */
	private void removeSourceTableHandler() {
		IPropertyContext properties = this.propertiesSource.getProperties();
		if (properties != null) {
			Object obj = properties.getEntityProperties().getEntity();
			if (obj instanceof com.zentaria.model.dbimodel.FormFeature) {
				com.zentaria.model.dbimodel.FormFeature formFeature = (com.zentaria.model.dbimodel.FormFeature) obj;
				obj = formFeature.getAppFeature();
			}
			if (obj instanceof com.zentaria.model.dbimodel.PropFeature) {
				com.zentaria.model.dbimodel.PropFeature propFeature = (com.zentaria.model.dbimodel.PropFeature) obj;
				MphDesktopWindow desktop = (MphDesktopWindow) getDesktop();
				Model model = desktop.getModel();
				EventManagerWrapper eventManager = new EventManagerWrapper(model);
				eventManager.removePropertyQueuedEventHandler(propFeature, "sourceTable", this,
						MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, new String[] {eventSourceTag});
			}
		}
	}

}
