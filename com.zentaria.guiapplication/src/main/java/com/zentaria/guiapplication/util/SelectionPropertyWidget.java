/*
 * Connects a selection input to an application property shown in a property panel, and keeps the
 * input, the model events and the graphics views in step with that property. When the property is
 * bound, the widget takes the desktop and feature from the hosting container. It then registers
 * queued handlers on the application feature and activates the delegate. On each property reset,
 * the listener moves the widget's view and its "_usedBySelections" entry from the old property and
 * target axis to the new ones, rebinds the selection and hands focus over. SelectionViewState
 * forwards view-container calls to the delegate. FeatureSelectionWidget resolves selection keys
 * and writes the chosen key back to the feature under a dirty flag, which the event handler
 * checks.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guigraphics.GeometryIdManager;
import com.zentaria.guigraphics.selection.FocusMode;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.selection.SelectionModel;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.FeaturePropertyPanel;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.IPropertyWrapper;
import com.zentaria.propwidgets.IWidgetListener;
import com.zentaria.propwidgets.PropWidgetBase;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.guimph.views.BaseFeatureSelectionWidget;
import com.zentaria.guimph.views.FocusHandler;
import com.zentaria.guimph.views.ViewContainer;
import com.zentaria.guimph.views.ViewHost;
import com.zentaria.guimph.views.ViewState;
import com.zentaria.guiapplication.view.AppWindowView;
import com.zentaria.guiapplication.view.ApplicationViewManager;
import com.zentaria.guiapplication.view.ModelPropertyContainer;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsFocusAdapter;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Arrays;

/**
 * Panel, selection and focus work is done by the SelectionInput delegate. This class ties that
 * delegate to the property binding, to model events and to the graphics view container.
 */
public class SelectionPropertyWidget extends PropWidgetBase {
	
	/**
	 * Holds the desktop, the feature, the selection key and the property name; most calls below
	 * are forwarded to it.
	 */
	private SelectionInput delegate;
	/** The widget as a view of its graphics' view container. */
	private final SelectionViewState viewState = new SelectionViewState();
	/**
	 * Filled on the first getWidget call and reused after that.
	 */
	private CsGridPanel panel;
	
	/**
	 * Attached to the property wrapper between attach and detach. It is created lazily and set to
	 * null on detach, so a later attach creates a fresh one.
	 */
	private SelectionWidgetListener listener;
	/**
	 * Set only when the application feature's property value starts with "/AppBuilderFeatureList/"
	 * and has a part after a colon; unregisterEventHandlers uses it to remove the matching
	 * handler.
	 */
	private String featureListName;
	/**
	 * Snapshot of the delegate's property name; applySelectionChange compares it with the
	 * delegate's current name to detect a change.
	 */
	private String propertyName;
	/**
	 * Snapshot of the delegate's selection key, taken at binding and refreshed on each selection
	 * change.
	 */
	private String selectionKey;
	
	/**
	 * One instance serves both registration and removal, so each remove call passes the same
	 * handler that was added.
	 */
	private IEventHandler eventHandler = new SelectionEventHandler();
	
	public SelectionPropertyWidget(String title, String tag, SelectionInput delegate) {
		super(title);
		this.delegate = delegate;
		this.setTag(tag);
	}
	
	@Override
	public CsWidget getWidget() {
		// Each child widget of the delegate panel is registered with this property widget so that
		// property updates reach it (once, when the panel is first asked for).
		if (this.panel == null) {
			this.panel = delegate.getPanel();
			this.panel.forEachWidget(new CsWidget.CsWidgetOperation() {
				@Override
				public void apply(CsWidget widget) {
					SelectionPropertyWidget.this.registerWidget(widget);
				}
			});
		}
		return this.panel;
	}
	
	@Override
	protected void applyToWidget() {
		// Without a bound property there are no annotations to read, so the widgets are left as
		// they are.
		if(getProperty() != null) {
			delegate.clearSelection();
			CsGridPanel panel = delegate.getPanel();
			updatePanel();
			final boolean isVisible;
			final boolean isEnabled;
			// An EmptySelection disables every child widget even when the annotations allow
			// editing; visibility follows the annotations alone.
			final boolean isEmptySel = delegate.findSelection() instanceof SelectionInput.EmptySelection;
			isVisible = getProperty().getAnnotations().isShown();
			isEnabled = getProperty().getAnnotations().isDisabled() == false;
			panel.forEachWidget(new CsWidget.CsWidgetOperation() {
				@Override
				public void apply(CsWidget widget) {
					widget.setVisibility(isVisible, false);
					widget.setEnabled(isEnabled && !isEmptySel);
				}
			});
		}
	}
	
	/**
	 * Applies the bound property's annotations to the delegate's current panel; the listener's
	 * refreshPanel does the same from inside reset2.
	 */
	public void updatePanel() {
		applyAnnotations(delegate.getPanel());
	}
	
	/** Nothing to store: the input writes its selection to the property itself. */
	@Override
	protected void applyUpdate() {
	}
	
	
	/**
	 * The delegate receives the desktop and the feature from whichever container hosts the
	 * property. For a ModelPropertyContainer, the feature is set only when the tree node's entity
	 * is a PropFeature; otherwise the delegate keeps whatever feature it already had.
	 */
	@Override
	public void onPropertyBound(IPropertyWrapper propWidget) {
		if(propWidget instanceof FeaturePropertyPanel.PanelContainer) {
			FeaturePropertyPanel.PanelContainer holder = (FeaturePropertyPanel.PanelContainer)propWidget;
			delegate.setDesktop(holder.getDesktopWindow());
			delegate.setFeature((PropFeature)holder.getEntity());
		} else if(propWidget instanceof ModelPropertyContainer) {
			ModelPropertyContainer holder = (ModelPropertyContainer)propWidget;
			delegate.setDesktop(holder.getDesktopWindow());
			if(holder.getTreeNode() != null && holder.getTreeNode().getEntity() instanceof PropFeature) {
				delegate.setFeature((PropFeature)holder.getTreeNode().getEntity());
			}		
		}
		
		// Must follow setFeature, because registration reads the delegate's feature and resolves
		// the application feature from it.
		registerEventHandlers();
		
		delegate.activate();
		// The property name and key are snapshotted after activation; reset2 compares later values
		// against these.
		this.propertyName = delegate.getPropertyName();
		this.selectionKey = delegate.getSelectionKey();
	}
	
	
	/**
	 * Example: if the property value is "/AppBuilderFeatureList/Main:Holes", the split gives two
	 * parts. Handlers are then registered for both "Holes" and the property itself. A plain value
	 * registers only the property handler.
	 */
	private void registerEventHandlers() {
		this.propertyName = delegate.getPropertyName();
		if(this.propertyName != null) {			
			// The delegate's feature must be set at this point, since its model and application
			// feature are read here.
			Model model = delegate.getFeature().getModel();
			
			AppFeature appFeature = delegate.resolveAppFeature();
			// The property value must be present, because split is called on it directly.
			String key = appFeature.getString(propertyName);
			String[] key_strs = key.split(":");
			
			EventManagerWrapper emw = new EventManagerWrapper(model);
			if(key.startsWith("/AppBuilderFeatureList/") && key_strs.length > 1) {
				// this property is under the control of a feature list
				featureListName = key_strs[1];
				emw.addPropertyQueuedEventHandler(appFeature, 
						"AppPropSelectionContainerWidget_propert_client_event_handler_"+featureListName, 
						eventHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, 
						new String[]{featureListName});
			}
			
			// The handler name is built from the property name, so unregisterEventHandlers can
			// rebuild exactly the same name for removal.
			emw.addPropertyQueuedEventHandler(appFeature, 
					"AppPropSelectionContainerWidget_propert_client_event_handler_"+propertyName, 
					eventHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, 
					new String[]{propertyName});
		}
	}

	/**
	 * The steps run in reverse of binding. Handlers are removed while the feature is still set,
	 * because removal needs its model, and only then are the desktop and feature cleared.
	 */
	@Override
	public void onPropertyUnbound(IPropertyWrapper propWidget) {
		delegate.deactivate();
		unregisterEventHandlers();
		delegate.setDesktop((DesktopWindow)null);	
		delegate.setFeature((PropFeature)null);
	}
	
	private void unregisterEventHandlers() {
		// With no feature there is no model to remove handlers from, so nothing is unregistered.
		if(delegate.getFeature() != null) {
			Model model = delegate.getFeature().getModel();
			EventManagerWrapper emw = new EventManagerWrapper(model);
			AppFeature appFeature = delegate.resolveAppFeature();
			
			if(featureListName != null) {
				// this property is under the control of a feature list
				emw.removePropertyQueuedEventHandler(appFeature, 
						"AppPropSelectionContainerWidget_propert_client_event_handler_"+featureListName, 
						eventHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT,
						new String[]{featureListName});
			}
			// Removes the handler for the property itself; it is skipped while no property name is
			// known.
			if(this.propertyName != null && delegate.getFeature() != null) {
				emw.removePropertyQueuedEventHandler(appFeature, 
						"AppPropSelectionContainerWidget_propert_client_event_handler_"+propertyName, 
						eventHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT,
						new String[]{propertyName});
			}
		}
	}
	
	@Override
	protected void attachToProperty(IPropertyWrapper propWidget) {
		// Reuses the existing listener if attach is called again before a detach.
		if(listener == null) {
			listener = new SelectionWidgetListener();
		}
		propWidget.addWidget(listener);		
	}
	
	@Override
	protected void detachFromProperty(IPropertyWrapper propWidget) {
		propWidget.removeWidget(listener);
		listener = null;		
	}
	
	public String getSelectionKey() {
		return delegate.getSelectionKey();
	}
	
	/**
	 * Receives reset notifications from the property wrapper. Uses them to follow changes of the
	 * delegate's property name, target axis or selection key.
	 */
	private class SelectionWidgetListener implements IWidgetListener {
		
		@Override
		public String getTag() {
			return SelectionPropertyWidget.this.getTag();
		}
		
		@Override
		public boolean hasValidProperty() {
			PropertyBinding propItem = SelectionPropertyWidget.this.getProperty();
			// A property counts as valid only when it is bound and its data is valid.
			return propItem != null && propItem.isDataValid();
		}
		
		@Override
		public void reset2() {
			applySelectionChange();		
			if(SelectionPropertyWidget.this.getProperty() != null) {
				CsGridPanel panel = SelectionPropertyWidget.this.delegate.getPanel();				
				refreshPanel();
				final boolean isVisible;
				final boolean isEnabled;
				final boolean isEmptySel = delegate.findSelection() instanceof SelectionInput.EmptySelection;
				isVisible = SelectionPropertyWidget.this.getProperty().getAnnotations().isShown();
				isEnabled = SelectionPropertyWidget.this.getProperty().getAnnotations().isDisabled() == false;
				panel.forEachWidget(new CsWidget.CsWidgetOperation() {
					@Override
					public void apply(CsWidget widget) {
						widget.setVisibility(isVisible, false);
						widget.setEnabled(!isEmptySel && isEnabled);
					}
				});
			}	
		}
		
		public void refreshPanel() {
			CsGridPanel panel = delegate.getPanel(); 
			SelectionPropertyWidget.this.applyAnnotations(panel);
		}
		
		
		/**
		 * Two cases. With no property name, only the key snapshot is refreshed, and the delegate
		 * rebinds with a null target axis and the old key. Otherwise the view, the used-by lists,
		 * the handlers and the focus are all moved.
		 */
		private void applySelectionChange() {			
			
			if(SelectionPropertyWidget.this.propertyName == null) {
				String oldSelectionKey = SelectionPropertyWidget.this.selectionKey;
				SelectionPropertyWidget.this.selectionKey = 
						SelectionPropertyWidget.this.delegate.getSelectionKey();
				SelectionPropertyWidget.this.delegate.rebindSelection(null, oldSelectionKey);		
				return;
			}
			
			String oldPropertyName = SelectionPropertyWidget.this.propertyName;
			String oldSelectionKey = SelectionPropertyWidget.this.selectionKey;
			// The old property name is known to be non-null here because of the early return
			// above.
			boolean propertyNameChanged = !oldPropertyName.equals(SelectionPropertyWidget.this.delegate.getPropertyName());
			
			// Handlers must be removed before the snapshots change, because
			// unregisterEventHandlers builds handler names from the old propertyName and
			// featureListName.
			SelectionPropertyWidget.this.unregisterEventHandlers();
			
			// The old target axis is stored on the application feature as
			// "<oldPropertyName>_targetAxis". It locates the graphics data the view was added to,
			// so the view can be removed from that same container.
			String oldTargetAxis = SelectionPropertyWidget.this.delegate.resolveAppFeature().getString(oldPropertyName+"_targetAxis");
			ApplicationViewManager oldGData = ((AppWindowView)SelectionPropertyWidget.this.getDesktop().getGraphicsWindowManager().getHostWithTargetAxis(oldTargetAxis)).getGraphicsData(oldTargetAxis);
			oldGData.getGuiViewHelper().removeView(SelectionPropertyWidget.this.viewState);
			
			// Must run before registerEventHandlers, because it reads this.propertyName as the old
			// name, and registration overwrites that with the new one.
			moveUsedBySelection();
			
			ApplicationViewManager newGData = SelectionPropertyWidget.this.delegate.getTargetGraphicsData();
			
			// The view joins the new axis's view container, passing in whether the delegate
			// currently has focus.
			newGData.getGuiViewHelper().addView(SelectionPropertyWidget.this.viewState, SelectionPropertyWidget.this.delegate.hasFocus());
			
			SelectionPropertyWidget.this.registerEventHandlers();
			
			// The old axis and key let the delegate drop its binding to the previous selection.
			SelectionPropertyWidget.this.delegate.rebindSelection(oldTargetAxis, oldSelectionKey);
			
			// Focus is handed over only when the property name changed while the delegate was
			// focused. The old graphics is un-highlighted and left with no selection type only if
			// the old property's used-by list no longer holds the old key. Example: an old list
			// ["a","a"] shrinks to ["a"], so the old graphics stays active.
			if(propertyNameChanged && SelectionPropertyWidget.this.delegate.hasFocus()) {
				if(!isUsedBySelection(oldPropertyName, oldSelectionKey)) {					
					oldGData.getSelectionManager().getSelectionState().setHighlightEnabled(false);
					oldGData.getSelectionManager().getSelectionState().setFocusMode(FocusMode.UNFOCUSED);
					oldGData.getSelectionManager().setSelectionTypes(new SelectionModel.SelectionType[]{SelectionModel.SelectionType.NONE});					
				}
				
				newGData.getSelectionManager().getSelectionState().setHighlightEnabled(true);
				newGData.getSelectionManager().getSelectionState().setFocusMode(FocusMode.FOCUSED);
			}
		}
		
		/**
		 * Example: the old property "p" holds p_usedBySelections = ["k1","k2"], the key is "k2",
		 * the new property is "q" holding ["k3"], and the new key is "k4". The result is p =
		 * ["k1"] and q = ["k3","k4"]. Only the first match is removed, and the new key is appended
		 * without a duplicate check.
		 */
		private void moveUsedBySelection() {
			
			String usedSelectionPropertyKey = SelectionPropertyWidget.this.propertyName+"_usedBySelections";
			AppFeature appFeature = SelectionPropertyWidget.this.delegate.resolveAppFeature();
			String[] usedBySelectionOld = appFeature.getStringArray(usedSelectionPropertyKey);
			int dexFound = ArrayUtil.indexOf(usedBySelectionOld, SelectionPropertyWidget.this.selectionKey);
			if(dexFound >= 0) {
				usedBySelectionOld = ArrayUtil.removeAt(usedBySelectionOld, dexFound);
			}
			appFeature.set(usedSelectionPropertyKey, usedBySelectionOld);			
			
			String newUsedSelectionPropertyKey = SelectionPropertyWidget.this.delegate.getPropertyName()+"_usedBySelections";
			String[] usedBySelectionNew = appFeature.getStringArray(newUsedSelectionPropertyKey);
			usedBySelectionNew = ArrayUtil.concat(new String[][]{usedBySelectionNew, {SelectionPropertyWidget.this.delegate.getSelectionKey()}});
			appFeature.set(newUsedSelectionPropertyKey, usedBySelectionNew);
						
			// Updates the key snapshot; applySelectionChange keeps its own copy of the old key for
			// the isUsedBySelection check.
			SelectionPropertyWidget.this.selectionKey = SelectionPropertyWidget.this.delegate.getSelectionKey();
			
		}
		
		/**
		 * Checks whether the selection key appears in the "<propertyName>_usedBySelections" list
		 * of the application feature.
		 */
		private boolean isUsedBySelection(String propertyName, String selectionKey) {
			AppFeature appFeature = SelectionPropertyWidget.this.delegate.resolveAppFeature();
			String usedBySelectionPropertyKey =  propertyName+"_usedBySelections";
			String[] usedBySelectionNew = appFeature.getStringArray(usedBySelectionPropertyKey);
			return ArrayUtil.contains(usedBySelectionNew, selectionKey);
		}
	}
	
	/**
	 * Reacts to changes of the watched property, or of its feature list, by moving focus to the
	 * widget whose key was written.
	 */
	private class SelectionEventHandler implements IEventHandler {		
		@Override
		public void handleEvent(NodeEvent event) {			
			onSelectionChanged(new EventWrapper(event));			
		}
		
		private void onSelectionChanged(EventWrapper evtWrp) {
			// Events are ignored while the target graphics data is flagged dirty;
			// writeSelectionToFeature sets that flag around its own write.
			if(!SelectionPropertyWidget.this.delegate.getTargetGraphicsData().isDirty()) {
				// Example: if the new value is "k2", the widget with key "k2" requests focus, and
				// a focused widget with key "k1" clears its focus, so focus follows the written
				// key.
				if(evtWrp.getNewPropertyValue().equals(SelectionPropertyWidget.this.delegate.getSelectionKey())) {
					SelectionPropertyWidget.this.delegate.requestFocus();
				} else if(SelectionPropertyWidget.this.delegate.hasFocus()) {
					SelectionPropertyWidget.this.delegate.clearAllFocus();
				}
			}
		}

		@Override
		public PrimitiveModelEntity getOwner() {
			// No owning entity is reported for this handler.
			return null;
		}		
	}
	public MphDesktopWindow getDesktop() {
		return this.delegate.getDesktop();
	}

	/** The widget as a view of its graphics' view container (the view manager's ViewContainer). */
	public SelectionViewState getViewState() {
		return this.viewState;
	}

	/**
	 * The widget as a view of its graphics' view container. A class of its own: ViewState's
	 * getSelection (the selection) and PropWidget's (the property name) cannot be one member.
	 */
	public class SelectionViewState implements ViewState {
		public String getSelectionKey() {
			return SelectionPropertyWidget.this.getSelectionKey();
		}

		/**
		 * No add-to-selection action is offered for this view.
		 */
		public CsAction getAddToSelectionAction() {
			return null;
		}
		public String getTitle() {
			// Requires a bound property; the title is the property's description.
			return SelectionPropertyWidget.this.getProperty().getDescription();
		}
		public MphDesktopWindow getDesktop() {
			return delegate.getDesktop();
		}
		public FocusHandler createFocusHandler(ViewContainer viewContainer, ViewState viewState) {
			// Only this same view state is accepted; any other instance throws.
			if(this != viewState) {
				throw new RuntimeException("Internal error.");
			}
		
			return delegate.createFocusHandler(viewContainer, viewState);
		}
		public void preOnHide() {
			delegate.preOnHide();
		}
		public void setFeatureSelectionType(SelectionModel.SelectionType type) {
			delegate.setFeatureSelectionType(type);
		}
		public String getColorGroup() {
			return delegate.getColorGroup();
		}
		public void addFocusHandlerListener() {
			delegate.addFocusHandlerListener();
		}
		public void removeFocusHandlerListener() {
			delegate.removeFocusHandlerListener();
		}
		public void addGuiEventListener() {
			delegate.addGuiEventListener();
		}
		public void removeGuiEventListener() {
			delegate.removeGuiEventListener();
		}										 
		public void addSelectionListeners() {
			delegate.addSelectionListeners();
		}
		public void removeSelectionListeners() {
			delegate.removeSelectionListeners();
		}
		public void setGuiSelection() {
			delegate.setGuiSelection();
		}
		public void setGuiSelection(boolean hasFocus) {
			delegate.setGuiSelection(hasFocus);
		}
		public AbstractSelection getSelection() {
			return delegate.findSelection();
		}
		public int getSelectionDimension() {
			return delegate.getSelectionDimension();
		}
		public void setSelectionDimension() {
			delegate.setSelectionDimension();
		}
		public int getCurrentDomainLevel() {
			return delegate.getCurrentDomainLevel();
		}
		public void focusListBox() {
			delegate.focusListBox();
		}
		public IGeomSequence getGeomSequence() {
			return delegate.getGeomSequence();
		}
		public MeshSequence getMeshSequence() {
			// This view has no mesh sequence.
			return null;
		}
		public void doOnBuild() {
			delegate.doOnBuild();
		}
		public boolean canAutoFocus() {
			return delegate.canAutoFocus();
		}
		public void requestFocus() {
			delegate.requestFocus();
		}
		public void clearAllFocus() {
			delegate.clearAllFocus();
		}
		public boolean hasFocus() {
			return delegate.hasFocus();
		}
		public boolean clearListenersBeforeReadValues() {
			return delegate.clearListenersBeforeReadValues();
		}
		public void doOnFocus(boolean requested, boolean hidden) {
			delegate.doOnFocus(requested, hidden);
		}
		public void updateSelectionList() {
			delegate.updateSelectionList();
		}
		public boolean isVisible() {
			return delegate.isVisible();
		}
		public boolean canEnterFeatureMode() {
			return delegate.canEnterFeatureMode();
		}
		public String getTargetAxis() {
			return delegate.getTargetAxis();
		}
	}
	
	
	/**
	 * A list-based selection widget with feature mode and entity picking turned off, and with
	 * empty selections not allowed. Selections are looked up by key from either the model's
	 * selection list or the feature.
	 */
	public static class FeatureSelectionWidget extends BaseFeatureSelectionWidget {
		
		/**
		 * Set from outside through setFeature. While it is null, findSelection returns null and
		 * isVisible returns false.
		 */
		private PropFeature feature = null;
		private String selectionKey;
		private String propertyName;
		/**
		 * One listener instance, so detachFocusHandler removes the same object that
		 * attachFocusHandler added.
		 */
		private ICsFocusListener focusListener = new FocusRequestAdapter();
		public FeatureSelectionWidget(ViewHost graphicsData, String selectionKey, String propertyName) {
			super(graphicsData, null);
			this.selectionKey = selectionKey;
			this.propertyName = propertyName;
		}
		/**
		 * When the selection is active and there are source entities, it finds those not already
		 * unfiltered at the entity level. Exactly one such entity is marked manual. Example:
		 * sources [3,5,7] with unfiltered [5,7] gives [3] as manual. Two or more new entities
		 * leave manualEntities as the StatusChange constructor set it.
		 */
		protected ISelectionFilter.StatusChange getStatusChange(final Selection selection, final boolean isFiltered, final int[] sourceEntities) {
			final ISelectionFilter.StatusChange listChange = new ISelectionFilter.StatusChange(sourceEntities);
			if(this.isSelectionActive() && sourceEntities != null && sourceEntities.length != 0) {
				final int[] unfilteredEntities = selection.unfilteredEntities(this.getEntityLevel());
				final int[] entitiesToAdd = ArrayUtil.subtract(sourceEntities, ArrayUtil.intersect(sourceEntities, unfilteredEntities));
				if(entitiesToAdd.length == 1) {
					listChange.manualEntities = entitiesToAdd;
				}
				Arrays.sort(listChange.manualEntities);
				return listChange;
			}
			return listChange;
		}
		
		protected final void resetSelection() {
			super.clearSelection();
		}
		
		protected void applyGuiSelection() {
			if(this.isSelectionActive()) {
				this.setGuiSelection();
			}
		}
		
		protected boolean supportsFeatureMode() {
			return false;
		}
		
		
		protected boolean supportsEntityPicking() {
			return false;
		}
		
		
		@Override
		protected void onSelected() {
			super.onSelected();
			// Selecting this widget also makes it the active widget, if it is not already.
			if(!this.isActiveWidget()) {
				makeActiveWidget();
			}
		}
		
		
		@Override
		public void attachFocusHandler(FocusHandler focusHandler) {
			super.attachFocusHandler(focusHandler);
			// Gaining focus in the list widget then triggers requestFocus through
			// FocusRequestAdapter.
			this.getListWidget().addFocusListener(this.focusListener);
		}	
		
		
		@Override
		public void detachFocusHandler(FocusHandler focusHandler) {
			super.detachFocusHandler(focusHandler);
			this.getListWidget().removeFocusListener(this.focusListener);
		}
		
		// No-op methods
		protected void onShow() {}
		protected void onHide() {}
		protected void setAllowed(boolean allowed) {}
		
		protected void addContextMenuActions(CsMenuManager menuManager, CsActionManager actionManager) {
		}
		

		/**
		 * Visible only with a live model and selection and an effectively visible panel. The
		 * panel's parent container must also be effectively visible, and a missing parent counts
		 * as visible.
		 */
		public boolean isVisible() {
			if(hasValidModelAndSelection()) {
				CsGridPanel parent = getPanel();
				if(parent != null && parent.isEffectivelyVisible()) {
					CsContainer panelContainer = parent.getParent();
					return panelContainer != null ? panelContainer.isEffectivelyVisible() : true;
				}
			}
			return false;
		}
		
		/**
		 * False when there is no feature, when its model is no longer in the model, or when the
		 * selection is missing or no longer in the model.
		 */
		protected boolean hasValidModelAndSelection() {
			PropFeature feat = this.getFeature();
			if(feat == null || !feat.getModel().isInModel() ||
					this.findSelection() == null ||
					!this.findSelection().isInModel()) {
				return false;
			}
			return true;
		}
		
		/**
		 * Keys starting with "/SelectionList/" are looked up by the rest of the key in the model's
		 * selection list, so "/SelectionList/Faces" becomes model.selection("Faces"). Any other
		 * key is looked up on the feature itself. The key must not be null.
		 */
		public Selection findSelection() {
			if (this.getFeature() == null) {
				return null;
			} else {
				String selectionName = this.getSelectionKey();
				String selectionListPrefix = "/SelectionList/";
				if(selectionName.startsWith(selectionListPrefix)) {
					// Get the selection from the model node list
					return this.getFeature().getModel().selection(selectionName.substring(selectionListPrefix.length()));
				} else {					
					return (Selection)this.getFeature().selection(this.getSelectionKey());
				}
			}
		}
		/**
		 * Same lookup as findSelection, but for any given key; bindSelection uses it to find the
		 * previously bound selection.
		 */
		protected Selection findSelectionByName(String selectionKey) {
			if (this.getFeature() == null) {
				return null;
			} else {				
				String selectionListPrefix = "/SelectionList/";
				if(selectionKey.startsWith(selectionListPrefix)) {
					// Get the selection from the model node list
					return this.getFeature().getModel().selection(selectionKey.substring(selectionListPrefix.length()));
				} else {					
					return (Selection)this.getFeature().selection(selectionKey);
				}
			}
		}
							
		public PropFeature getFeature() {
			return this.feature;
		}
		/**
		 * A FormFeature yields its application feature, and an AppFeature is returned as is;
		 * anything else falls back to the model's data. A feature must be set.
		 */
		public AppFeature resolveAppFeature() {
			PropFeature feature = this.getFeature();
			if(feature instanceof FormFeature) {
				return ((FormFeature)feature).getAppFeature();
			} else if(feature instanceof AppFeature) {
				return (AppFeature)feature;
			} else {
				return feature.getModel().modelData();
			}
		}
	    public String getSelectionKey() {
			return this.selectionKey;
		}
	    public String getPropertyName() {
			return this.propertyName;
		}
	    public void setFeature(final PropFeature feature) {
	    	this.feature = feature;
	    }
	    public ApplicationViewManager getTargetGraphicsData() {
			// The host found for the target axis is cast to AppWindowView, so that host must be an
			// application window view.
			return ((AppWindowView)this.getDesktop().getGraphicsWindowManager().getHostWithTargetAxis(this.getTargetAxis())).getGraphicsData(this.getTargetAxis());
		}
		protected boolean allowsEmptySelection() {
			return false; // does not allow it in this case
		}
		
		/**
		 * Acts only while the GUI select action is selected. If the property value points into a
		 * feature list, for example "/AppBuilderFeatureList/Main:Holes", the key is written to
		 * "Holes" instead. Nothing is written when the stored value already equals this widget's
		 * key.
		 */
		public void writeSelectionToFeature(AppFeature feature) {
			if(this.guiSelectAction.isSelected()) {
				
				String propertyName = this.getPropertyName();
				String[] keys = feature.getString(propertyName).split(":");
				String prefix = "/AppBuilderFeatureList/";
				if(keys[0].startsWith(prefix) && keys.length > 1) {
					propertyName = keys[1];
				}
				
				String applicationKey = this.getSelectionKey();
				String featureKey = feature.getString(propertyName);
				if(!applicationKey.equals(featureKey)) {
					ApplicationViewManager gData = this.getTargetGraphicsData();
					// The dirty flag is set around the write and cleared in finally even if set
					// throws. The selection event handler ignores events while the flag is set.
					gData.setDirty(true);
					try {						
						feature.set(propertyName, applicationKey);
					} finally {
						gData.setDirty(false);
					}
				}				
			}
		}
		public void triggerSelectAction() {
			if(this.guiSelectAction.isSelected()) {
				this.guiSelectAction.triggerAction();
			}
		}
		/**
		 * Returns null when there is no geometry or the target axis's id manager does not know it;
		 * a null type falls back to the default model type.
		 */
		private final SelectionModel createSelectionModel(final IGeomSequence geometry, final SelectionManager.SelectionModelType type, final String targetAxis) {
			if(geometry != null) {
				final SelectionManager selectionManager = this.getDesktop().getSelectionManager(targetAxis);
				final GeometryIdManager idManager = selectionManager.getIdManager();
				if(idManager.contains(geometry)) {
					final SelectionManager.SelectionModelType selectedType = (type != null) ? type : this.getDefaultModelType();
					return selectionManager.getSelectionModel(idManager.getId(geometry, selectedType));
				}
			}
			return null;
		}
		
		/**
		 * Binds this widget to the selection model of the given target axis and
		 * removes the selection change handler from the previous selection.
		 */
		public void bindSelection(String targetAxis, String selectionKey) {
			// The model is null when the geometry is not registered for that target axis.
			final SelectionModel newModel = this.createSelectionModel(this.getGeomSequence(), null, targetAxis);
			this.setSelectionModel(newModel);			
		    this.updateSelectionBinding();
		    
		    MphDesktopWindow window = this.getDesktop();
			Model model = window.getModel();
			EventManagerWrapper emw = new EventManagerWrapper(model);
			// The change handler is removed from the selection named by the previous key and then
			// added for the current one, so only one selection reports to this widget.
			Selection existingSelection = this.findSelectionByName(selectionKey);					
			this.removeSelectionHandler(emw, existingSelection);						
		    this.addSelectionHandler(emw);
		    		    
			// Selection listeners are added when there is no select action, or when it is
			// selected.
			if(this.guiSelectAction == null || this.guiSelectAction.isSelected()) {
				this.addSelectionListeners();
			}	    	    	    
		}
		protected void removeSelectionHandler(EventManagerWrapper emw, Selection existingSelection) {
			// A previous key that resolves to no selection means there is nothing to remove.
			if(existingSelection != null) {
				emw.removeSelectionQueuedEventHandler(existingSelection, 
						"selectionChange", 
						this, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
			}
		}
		
		public AbstractSelection getSelection() {
			return this.findSelection();
		}
		
		/**
		 * Turns focus gained in the list widget into a focus request for this selection widget.
		 */
		private class FocusRequestAdapter extends CsFocusAdapter {
			
			public void focusGained(final CsFocusEvent focusEvent) {
				FeatureSelectionWidget.this.requestFocus();
			}
			
			public boolean synchronizeWithClient() {
				return true;
			}
		}
	}
}
