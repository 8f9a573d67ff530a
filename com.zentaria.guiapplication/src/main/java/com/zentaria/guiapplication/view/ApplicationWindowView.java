/*
 * Builds and runs the desktop view for one form or window feature of a model-driven application.
 * The constructor takes the title and icon from the feature. createContentPanel builds the widget
 * tree through an AppFeatureWidgetFactory and the feature's FormOperation, and can wrap the result
 * in a top panel with an About link. Showing runs preShow, which starts the graphics views,
 * registers commands, shortcuts and an appearance handler, and then throws all gathered errors as
 * one FlException; postShow later runs finishShow. onHide, onKill and dispose undo those
 * registrations, with viewManager, lifeCycleHandler, acceleratorActions and pendingErrors shared
 * across these steps.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.application.operations.FormOperation;
import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.WindowType;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.guiapplication.runtime.ApplicationMenuProvider;
import com.zentaria.guiapplication.runtime.KeyboardAcceleratorAction;
import com.zentaria.guiapplication.runtime.ApplicationModelAction;
import com.zentaria.guiapplication.util.AboutPlacementHelper;
import com.zentaria.guiapplication.util.ApplicationViewUtil;
import com.zentaria.guiapplication.util.MethodEditorDebugStopAction;
import com.zentaria.guigraphics.GuiModelInfo;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.MethodEditorDesktopWindow;
import com.zentaria.guimph.views.ViewState;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.application.util.IApplicationCommand;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.classes.ImageCache;
import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsDialog;
import com.zentaria.widgets.CsFiller;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.CsWindow;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.events.CsWindowEvent;
import com.zentaria.widgets.events.ICsWindowListener;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Application window view
 *
 */
public class ApplicationWindowView extends FeatureViewInfo
		implements AppWindowView, IApplicationCommand, IEventHandler {

	/** Prefix for application view tags. */
	public static final String PREFIX = "application_";
	/** Prefix for tag names used when previewing. */
	public static final String PREVIEW_PREFIX = "preview";

	/** Tag used for preview views. */
	private static final String PREVIEW_TAG = PREFIX	+ PREVIEW_PREFIX;

	/**
	 * Groups cache handlers so they can be switched on together only while readValues runs; being
	 * a HashSet, adding the same handler twice keeps a single entry.
	 */
	private static class CacheHandlerSet {
		private Collection<PropAnnotationInfo.CacheAnnotation.CacheHandler> handlers = new HashSet<>();

		void enableHandlers() {
			for (PropAnnotationInfo.CacheAnnotation.CacheHandler handler : this.handlers) {
				handler.setEnabled(true);
			}
		}

		void disableHandlers() {
			for (PropAnnotationInfo.CacheAnnotation.CacheHandler handler : this.handlers) {
				handler.setEnabled(false);
			}
		}

		void addHandler(PropAnnotationInfo.CacheAnnotation.CacheHandler handler) {
			this.handlers.add(handler);
		}

		/**
		 * Called from clearProperties and dispose, so handlers registered for one property context
		 * are not re-enabled for the next one.
		 */
		void clearHandlers() {
			handlers.clear();
		}

	}


	/** Event handler that refreshes the app when the appearance property is changed.*/
	private class ContentRefreshHandler implements IEventHandler {
		/**
		 * Reports no owning entity for this handler.
		 */
		@Override
		public PrimitiveModelEntity getOwner() {
			return null;
		}

		@Override
		public void handleEvent(final NodeEvent event) {
			// The event's details are ignored: any change to a watched appearance property
			// reapplies annotations to the whole content panel.
			this.refreshContent();
		}

		/**
		 * Refreshes the widgets of the content panel.
		 */
		private void refreshContent() {
			// Reads the outer view's panel each time, so the refresh acts on whatever content
			// panel is current when the event arrives.
			final CsContentPanel panel = ApplicationWindowView.this.getContentPanel();
			AnnotatedPropWidget.applyToContainerTree(panel);
		}
	}

	/**
	 * One instance is kept so that the same object is passed to addPropertyQueuedEventHandler in
	 * preShow and to removePropertyQueuedEventHandler in unregisterHandlers.
	 */
	private ContentRefreshHandler contentRefreshHandler = new ContentRefreshHandler();
	
	/** Properties to watch for event handler.*/
	private final String[] propertyNamesToWatch = {AppPropertyID.BACKGROUND.getPropertyName(), "custombackground",
			"font", "fontsize", AppPropertyID.FOREGROUND.getPropertyName(), "customforeground" };
	

	/** Form/window feature where properties and leaf nodes are stored. */
	protected final PropFeature windowFeature;
	
	/**
	 * Errors from createContentPanel and preShow are stored here instead of being thrown at once;
	 * preShow throws them together and empties the list, so errors from building the form surface
	 * at the next preShow.
	 */
	private List<RuntimeException> pendingErrors = new ArrayList<>();
	
	/**
	 * Holds the onLoad and onClose runnables and fires the view life-cycle events used throughout
	 * show, hide, kill and dispose.
	 */
	protected ViewEventHub lifeCycleHandler = new ViewEventHub<>(this);
	/**
	 * When true, createContentPanel wraps the content in a top panel with an About link and
	 * preShow also collects menu accelerators.
	 */
	protected boolean useTopPanel = true;
	/**
	 * Maps each keyboard accelerator to every target bound to it; the same map is handed to the
	 * widget factory in createWidgetTree, extended by registerMenuAccelerators and read by
	 * registerOverrideActions.
	 */
	private Map<CsAction.KeyboardAccelerator, List<KeyboardAcceleratorAction.ActionTarget>> acceleratorActions = new HashMap<>();
	/**
	 * True from registerOverrideActions in preShow until onHide or dispose removes the overrides;
	 * keeps them from being registered twice or removed when never added.
	 */
	private boolean shortcutsRegistered = false;
	/** Set once the menu accelerators have been added to the accelerator map. */
	private boolean menuAcceleratorsCollected = false;
	/** Handles the progress dialog commands. */
	private ProgressBarCommandHandler progressHandler;
	/**
	 * Set in finishShow and cleared in onHide and onKill; registerOnLoadEventHandler refuses new
	 * handlers while it is true.
	 */
	private boolean shown;

	/** Cache handlers enabled while reading values. */
	private final CacheHandlerSet cacheHandlers = new CacheHandlerSet();

	/**
	 * Preview of form.
	 */
	private boolean previewMode;
	
	/**
	 * Controller for the graphics views in the app.
	 * Allows access to a view and performs initialization on the graphics.
	 */
	private AxisGraphicsManager viewManager = new AxisGraphicsManager(this);

	
	/**
	 * Constructor. The tag is used as the persistent window tag. The window
	 * description is also used as the window title displayed in the user
	 * interface.
	 * 
	 * @param tag The tag for the component viewed on the desktop, same as the feature property tag that defines it.
	 * @param applicationFeature The feature the view is connected to
	 */
	public ApplicationWindowView(final String tag, final PropFeature applicationFeature) {
		// The feature's "title" string is passed through DialogTitles.translate before delegating,
		// so applicationFeature must not be null here.
		this(tag, DialogTitles.translate(applicationFeature, applicationFeature.getString("title")), applicationFeature);
	}

	/**
	 * @param rootFeature Form/form instance window feature
	 * @param prefix extra prefix string
	 * @return the view tag for this form
	 */
	public static String getViewTag(PropFeature rootFeature, String prefix) {
		// Example: with prefix "preview", a single-window feature gives
		// "application_previewmainwindow", which starts with PREVIEW_TAG and is treated as a
		// preview by the constructor and preShow; an application feature with type "main" gives
		// "application_previewmain".
		if (AppOperationID.APPLICATION_FEATURE.isOfType(rootFeature)) {
			return PREFIX + prefix + rootFeature.getString("type");
		}
		if (AppOperationID.SINGLE_WINDOW.isOfType(rootFeature)) {
			return PREFIX + prefix + "mainwindow";
		}
		return PREFIX + prefix + ApplicationUtil.getPropName(rootFeature);
	}

	/**
	 * Constructor. Both the tag and window title are specified as input
	 * parameters. If null is passed as
	 * window title, the tab is not given a default title.
	 * 
	 * @param tag The tag for the component viewed on the desktop
	 * @param title The tab title
	 * @param applicationFeature the application feature
	 */
	public ApplicationWindowView(final String tag, final String title, final PropFeature applicationFeature) {
		super(tag);
		// A null title leaves both the window description and the description unset.
		if (title != null) {
			this.setWindowDescription(title);
			this.setDescription(title);
		}
		this.windowFeature = applicationFeature;
		// Set window icon
		if (applicationFeature.hasProperty(ApplicationUtil.ResourcePairs.LOGO.getProp())) {
			// The icon is the feature's logo; when that is empty, the model's main window icon is
			// used, and when both are empty no icon is set.
			String iconName = ApplicationUtil.ResourcePairs.LOGO.get(applicationFeature);
			if (FlStringUtil.isNullOrEmpty(iconName)) {
				iconName = ApplicationUtil.getMainWindowIcon(applicationFeature.getModel());
			}
			if (!FlStringUtil.isNullOrEmpty(iconName)) {
				// Only for preview tags: an external image the cache reports as not found is
				// replaced by a placeholder icon, while other views keep the original name.
				if (tag.startsWith(PREVIEW_TAG)) {
					final ImageCache.ImageStatus imageStatus = ImageCache.getInstance().getStatus(iconName);
					if (imageStatus.external && !imageStatus.found) {
						// icon for a missing image
						iconName = "app_icon_not_found.png";
					}
				}
				this.setWindowIcon(new CsIcon(iconName));
			}
		}
	}

	public boolean isHorizontallyScrollable() {
		return false;
	}

	public boolean isVerticallyScrollable() {
		return false;
	}

	/**
	 * This method creates contents as a widget tree subclassed from CsContainer inside the
	 * supplied widget container and complying with the layout manager.
	 * @param container The container of the parent tab, dialog or such, where the widget tree
	 * will be added as the only child.
	 * @return a layout object associated with the supplied {@code parent} container.
	 */
	protected FormWidgetBuilder createWidgetTree(final CsGridPanel container) {
		// The root widget goes into cell 0,0 of the container and the factory is built on it,
		// sharing acceleratorActions so accelerators found while building land in the same map.
		final FormWidgetBuilder layout;

		final CsWidget flatTree = this.createRootWidget(container.getTag());

		container.addWidget(flatTree, 0, 0);

		layout = new AppFeatureWidgetFactory(flatTree, this, (MphDesktopWindow)this.getDesktop(), acceleratorActions);

		// progressHandler exists only after this runs, and execute relies on it for
		// PROGRESS_DIALOG commands.
		this.progressHandler = new ProgressBarCommandHandler((AppFeatureWidgetFactory) layout);
		return layout;

	}

	@Override
	public void setDesktop(final DesktopWindow desktop) {
		// Both setDesktop and setProperties call refreshDesktopProperties, because either may be
		// set first and the link needs both.
		super.setDesktop(desktop);
		this.refreshDesktopProperties();
	}
	
	@Override
	public void readValues() {
		try {
			// The cache handlers are enabled only for the duration of the read; the finally block
			// turns them off even when an error escapes.
			cacheHandlers.enableHandlers();
			// initAll reports failure as a returned exception instead of throwing, so the read and
			// finishAll still run.
			final RuntimeException errorInitAxis = viewManager.initAll();

			RuntimeException error;
			try {
				super.readValues();
				error = errorInitAxis;
			} catch (RuntimeException e) {
				// The init error wins over the read error. Example: init succeeds,
				// super.readValues throws A and finishAll returns B, so A is thrown.
				error = (errorInitAxis == null) ? e : errorInitAxis;
			}

			// finishAll runs even after a failed read, so every view that was initialised is also
			// finished.
			final RuntimeException errorDestroyAxis = viewManager.finishAll();
			error = (error == null) ? errorDestroyAxis : error;
			if (error != null) {
				throw error;
			}
		} finally {
			cacheHandlers.disableHandlers();
		}
	}

	/**
	 * Register a cache handler that is enabled while the settings
	 * of the current form are read.
	 * @param handler handler
	 */

	@Override
	public void addCacheHandler(PropAnnotationInfo.CacheAnnotation.CacheHandler handler) {
		cacheHandlers.addHandler(handler);
	}

	@Override
	public void setProperties(final IPropertyContext properties) {
		super.setProperties(properties);
		this.refreshDesktopProperties();
	}
	
	/**
	 * Needs to be run twice in case forms are opened before the desktop is set
	 * and before the properties are set.
	 */
	private void refreshDesktopProperties() {
		// Does nothing until the desktop is an MphDesktopWindow and the properties are a
		// PropertyWidgetCache; the later of the two setters completes the link.
		if (this.desktop != null && this.properties != null && this.properties instanceof PropertyWidgetCache
				&& this.desktop instanceof MphDesktopWindow) {
			((PropertyWidgetCache) this.properties).setDesktop((MphDesktopWindow) this.desktop);
		}
	}

	@Override
	public void createToolBars(final CsToolBarManager toolBarManager) {
		super.createToolBars(toolBarManager);

		// Add menu items in the settings tool bar - from the toolbarmenu feature
		final PropFeature toolBarMenu = PropFeatureUtil.findChild(this.windowFeature,
				new IOperationID[]{AppOperationID.TOOLBAR_MENU});
		// Items from a TOOLBAR_MENU child of the window feature are added under the
		// "settingstoolbar" group; a feature without one gets only the base tool bars.
		if (toolBarMenu != null) {
			ApplicationMenuProvider.addMenuItems(toolBarManager, null, toolBarMenu.getFeature(), "settingstoolbar", false);
		}

		// An action manager is taken from the desktop only when none is set yet.
		if (this.getDesktop() != null && this.getActionManager() == null) {
			this.setActionManager(this.getDesktop().getActionManager());
		}
	}

	@Override
	public String getContainerTag() {
		return this.getTag();
	}
	
	@Override
	public PropFeature getWindowFeature() {
		return this.windowFeature;
	}
	
	/**
	 * Creates the content panel, adds {@code PropContainer} components as children in a
	 * widget tree structure.
	 * 
	 * @return the content panel of this view and the first children to all
	 *         widget trees contained in the view
	 */
	protected final CsContentPanel createContentPanel() {
		final String logPrefix = ApplicationUtil.getPropName(this.windowFeature, "%form");
		// surrounding content panel
		final PropContentPanel contentPanel = new PropContentPanel(logPrefix, "content");
		// Base style settings for the content panel before the feature's own style mask is
		// applied.
		contentPanel.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(63));
		contentPanel.setBackgroundColor(CsColor.WHITE);
		FormWidgetBuilder layout;
		boolean growColumns = false;
		boolean growRows = false;
		// The grow flags are read only in "table" layout mode; in any other mode both stay false
		// and no grow policy is set.
		if ("table".equals(this.windowFeature.getString("layoutMode"))) {
			growColumns = FlStringUtil.contains(this.windowFeature.getStringArray("growColumns"), "grow");
			growRows = FlStringUtil.contains(this.windowFeature.getStringArray("growRows"), "grow");
			// The grow policy value is chosen from the combination of the two flags; with neither
			// flag set, the policy is left unchanged.
			if (growColumns && growRows) {
				contentPanel.setGrowPolicy(3);
			} else if (growColumns) {
				contentPanel.setGrowPolicy(1);
			} else if (growRows) {
				contentPanel.setGrowPolicy(2);
			}
		}
		contentPanel.setGrow(growRows, growRows);

		// The widget tree must exist before the style mask is applied, because the mask targets
		// layout.getWidget().
		layout = this.createWidgetTree(contentPanel);
		if (this.getDesktop() != null && this.getActionManager() == null) {
			this.setActionManager(this.getDesktop().getActionManager());
		}

		final CsWidget layoutContainer = layout.getWidget();
		layout.applyStyleMask(this.windowFeature, layoutContainer, null, 319);
		// When the factory's root widget is not the content panel itself, the content panel gets
		// its own style mask.
		if (layoutContainer != contentPanel) {
			layout.applyStyleMask(this.windowFeature, contentPanel, null, 63);
		}

		// finish widget construction
		try {
			layout.applyLayoutMargins(this.windowFeature);
			final FormOperation operation = (FormOperation)this.windowFeature.getOperation();
			operation.buildForm(layout, this.windowFeature);
			// The view states found while building the form are handed to viewManager so the
			// graphics views get their settings.
			viewManager.applyViewSettings(layout.getViews().toArray(new ViewState[0]));
			
		} catch (final RuntimeException e) {
			pendingErrors.add(e);
		}

		// With the top panel, the content sits in cell 0,0 and the About container in cell 1,0,
		// and the top panel is returned instead of the content panel.
		if (useTopPanel) {
			// top outer container panel
			final PropContentPanel topContentPanel = new PropContentPanel(logPrefix, "top_content");
			topContentPanel.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(63));
			topContentPanel.fillBoth();
			topContentPanel.setBackgroundColor(CsColor.WHITE);
			layout.applyStyleFlags(this.windowFeature, topContentPanel, null, 63, true);

			topContentPanel.setMargins2(6, 6, 6, 6);
			topContentPanel.addWidget(contentPanel, 0, 0);
			this.addAboutButton(topContentPanel, layout);
			topContentPanel.setGrow(growColumns || growRows, growColumns || growRows);
			return topContentPanel;
		}
		// Without a top panel, the content panel itself fills the available space and is returned.
		contentPanel.fillBoth();
		contentPanel.setGrow(growColumns || growRows, growColumns || growRows);
		return contentPanel;

	}

	private void addAboutButton(final CsContentPanel topContentPanel,
			final FormWidgetBuilder layout) {
		// The About link is added only when the model has no main window or its main window is a
		// single window; getDesktop must be non-null here for the action lookup.
		final PropFeature mainWindow = ApplicationUtil.getMainWindow(windowFeature.getModel());
		if (mainWindow == null || AboutPlacementHelper.isSingleWindow(mainWindow)) {
			final CsAction aboutAction = this.getDesktop().getActionManager().getAction("openaboutdialogactionsmallicon");
			final CsPushButton aboutButton = CsPushButton.createLinkButton("appl_about", "About",
					aboutAction);
			final String logPrefix = ApplicationUtil.getPropName(this.windowFeature, "%form");
			final PropGridPanel aboutWidgetContainer = new PropGridPanel(logPrefix);
			aboutWidgetContainer.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(32));
			layout.applyStyleFlags(this.windowFeature, aboutWidgetContainer, null, 32, true);
			layout.applyStyleFlags(this.windowFeature, aboutButton, null, 32, true);
			aboutWidgetContainer.addWidget(aboutButton, 0, 0);
			// A 20 by 20 filler in cell 0,1 sits next to the link button, which is in cell 0,0.
			final CsFiller aboutWidgetFiller = new CsFiller(20, 20);
			layout.applyStyleFlags(this.windowFeature, aboutWidgetFiller, null, 32, true);
			aboutWidgetContainer.addWidget(aboutWidgetFiller, 0, 1);
			topContentPanel.addWidget(aboutWidgetContainer, 1, 0);
		}
	}
	
	public WidgetBlockingMethod getBlockingMethod() {
		return WidgetBlockingMethod.STANDARD;
	}

	/**
	 * Add keyboard shortcuts for all menu items
	 */
	private void registerMenuAccelerators() {
		// With no main window there are no menus to scan, so the map is left unchanged.
		final PropFeature mainWindow = ApplicationUtil.getMainWindow(windowFeature.getModel());
		if (mainWindow == null) {
			return;
		}
		List<PropFeature> tabsOrMenus;
		// Ribbon menus take shortcuts from ribbon tabs and the file menu; any other menu type uses
		// the main menu and the main toolbar.
		if ("ribbon".equals(mainWindow.getString("menutype"))) {
			tabsOrMenus = (List<PropFeature>) (List) PropFeatureUtil.getActiveFeaturesOfType(mainWindow.getFeature(), new IOperationID[]{AppOperationID.RIBBON_TAB, AppOperationID.FILE_MENU});
		} else {
			tabsOrMenus = (List<PropFeature>) (List) PropFeatureUtil.getActiveFeaturesOfType(mainWindow.getFeature(), new IOperationID[]{AppOperationID.MAIN_MENU, AppOperationID.MAIN_TOOLBAR});
		}
		for (final PropFeature tabOrMenu : tabsOrMenus) {
			List<PropFeature> menuItems = (List<PropFeature>) (List) PropFeatureUtil.getActiveFeaturesOfType(tabOrMenu.getFeature(), new IOperationID[]{AppOperationID.MENU_ITEM, AppOperationID.MENU_TOGGLE_ITEM});
			for (final PropFeature menuItem : menuItems) {
				final CsAction.KeyboardAccelerator shortcut = ApplicationViewUtil.createKeyboardAccelerator(menuItem);
				// Menu items without a shortcut are skipped.
				if (shortcut != null) {
					// Items sharing a shortcut collect into one list: two items both bound to the
					// same key give one map entry with two targets.
					List<KeyboardAcceleratorAction.ActionTarget> actions = acceleratorActions.get(shortcut);
					if (actions == null) {
						actions = new ArrayList<>();
					}
					actions.add(new KeyboardAcceleratorAction.ActionTarget(null, menuItem));
					acceleratorActions.put(shortcut, actions);
				}
			}
		}
	}

	/**
	 * Register accelerators for temporary overrides of desktop actions.
	 */
	private void registerOverrideActions() {
		// Assumes an MphDesktopWindow desktop; each map entry becomes one
		// KeyboardAcceleratorAction carrying all of that accelerator's targets.
		MphDesktopWindow desktop = (MphDesktopWindow) getDesktop();

		List actions = new ArrayList<>();
		Set defaultActions = new HashSet<>();
		// Add accelerators from this form
		for (Map.Entry<CsAction.KeyboardAccelerator, List<KeyboardAcceleratorAction.ActionTarget>> e : acceleratorActions.entrySet()) {
			actions.add(new KeyboardAcceleratorAction(e.getKey(),
					e.getValue(), desktop, true));
		}
		
		// Method editor desktops also get an override for the debug stop action.
		if (desktop instanceof MethodEditorDesktopWindow) {
			MethodEditorDesktopWindow methodDesktop = (MethodEditorDesktopWindow) desktop;
			// Stop button in the method editor
			CsAction debugButton = null;
			CsActionInfo aai = new CsActionInfo("MethodEditorDebugStopAction");
			// The stop action is reused when the action manager already has it; otherwise it is
			// created for the parent desktop's method editor window and added, so later calls find
			// it.
			if (getActionManager().hasAction(aai)) {
				debugButton = getActionManager().getAction(aai);
			} else {
				debugButton = new MethodEditorDebugStopAction(methodDesktop.getParentDesktop()
						.getSecondaryWindow(WindowType.METHOD_EDITOR));
				getActionManager().addAction(debugButton);
			}
			ArrayList<KeyboardAcceleratorAction.ActionTarget> at = new ArrayList<>();
			at.add(new KeyboardAcceleratorAction.ActionTarget("MethodEditorDebugStopAction", true));
			// The override uses the stop action's current accelerator and is listed in
			// defaultActions as well as actions.
			KeyboardAcceleratorAction debugOverride = new KeyboardAcceleratorAction(
					debugButton.getCurrentAccelerator(), at, desktop, false);
			actions.add(debugOverride);
			defaultActions.add(debugOverride);
		}
		// The overrides are registered under this view's tag and the desktop's tag, the same pair
		// onHide and dispose use to remove them.
		desktop.getKeyboardAcceleratorHandler().registerTemporaryOverrideActions(actions, defaultActions,
				getTag(), desktop.getTag());
	}

	@Override
	public void onFocus() {
		super.onFocus();
		// Graphics views get focus after the base class has handled it.
		viewManager.focusAll();
	}

	@Override
	public boolean isShown() {
		return shown;
	}

	@Override
	public void preInit() {
		super.preInit();
	}

	/**
	 * Pre-initialises every graphics view and then fires the leave-view event.
	 */
	public void doPreInit() {
		viewManager.preInitAll();
		lifeCycleHandler.fireLeaveView();
	}

	@Override
	public void preShow() {
		// Each stage has its own try block, so one failure does not stop the later registrations;
		// all errors go to pendingErrors.
		pendingErrors.addAll(viewManager.showAllViews());

		try {
			super.preShow();
		} catch (final RuntimeException e) {
			pendingErrors.add(e);
		}
		try {
 			// The view is registered to receive application commands only when the current
 			// properties belong to an AppFeature.
 			if (this.getProperties() != null && this.getProperties().getEntityProperties().getEntity() instanceof AppFeature){
 				((MphDesktopWindow) getDesktop()).getModel().getApplicationCommandManager().addApplicationCommand(this);
 			}
			viewManager.startAll();
			
 			// Shortcuts are registered once per show and never for preview tags. Menu accelerators
 			// are collected only once for the life of the view, since acceleratorActions keeps
 			// them across hides and a second pass would duplicate targets.
 			if (!shortcutsRegistered && !getTag().startsWith(PREVIEW_TAG)) {
				if (useTopPanel && !menuAcceleratorsCollected){
					registerMenuAccelerators();
					menuAcceleratorsCollected = true;
				}
				registerOverrideActions();
				shortcutsRegistered = true;
			}
		} catch (final RuntimeException e) {
			pendingErrors.add(e);
		}
		try {
			final PropFeature mainWindow = ApplicationUtil.getMainWindow(windowFeature.getModel());
			if (mainWindow != null) {
				// The watched appearance properties of the main window trigger
				// contentRefreshHandler on permanent modifications.
				new EventManagerWrapper(windowFeature.getModel()).addPropertyQueuedEventHandler(mainWindow,
						"update_appearance", contentRefreshHandler,
						MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, propertyNamesToWatch);
			}
		} catch (final RuntimeException e) {
			pendingErrors.add(e);
		}
		pendingErrors.addAll(lifeCycleHandler.fireAndCollectErrors());

		// A single FlException is rethrown as it is. Otherwise the first error is wrapped and the
		// messages of the rest are appended: errors A, B and C give one FlException wrapping A
		// with the messages of B and C.
		if (pendingErrors.size() > 0) {
			FlException e;
			if (pendingErrors.size() == 1 && pendingErrors.get(0) instanceof FlException) {
				e = (FlException) pendingErrors.get(0);
				// The list is emptied before throwing so the next show starts without old errors.
				pendingErrors.clear();
				throw e;
			}
			e = new FlException(pendingErrors.get(0));
			for (int i = 1; i < pendingErrors.size(); i++) {
				e.appendMessage(pendingErrors.get(i).getMessage());
			}
			pendingErrors.clear();
			throw e;
		}

	}

	@Override
	public void registerOnLoadEventHandler(Object uniqueKey, Runnable onLoadRunnable) {
		// onLoad runnables run in finishShow, so they must be registered before the view is shown;
		// close handlers can be added at any time.
		if (shown) {
			throw new IllegalStateException("Can't register onLoad event handlers after the view has been shown.");
		}
		lifeCycleHandler.addOnLoadRunnable(uniqueKey, onLoadRunnable);
	}

	@Override
	public void registerOnCloseEventHandler(Object uniqueKey, Runnable onCloseRunnable) {
		lifeCycleHandler.addOnCloseRunnable(uniqueKey, onCloseRunnable);
	}

	@Override
	public void removeOnCloseEventHandler(Object uniqueKey) {
		lifeCycleHandler.removeOnCloseRunnable(uniqueKey);
	}

	public boolean runDelayedPostShowInDotNet() {
		// the flag to run post show delayed in .NET
		return true;
	}
	
	@Override
	public void postShow() {
		// If the desktop is reconnecting while busy, finishShow is deferred until the reconnect
		// finishes; otherwise it runs now.
		MphDesktopWindow desktop = (MphDesktopWindow) getDesktop();
		if (desktop.isReconnectingWhileBusy()) {
			desktop.registerPostReconnectWhileBusyAction(()-> finishShow());
		} else {
			finishShow();
		}
	}

	/**
	 * Run the final steps of the view setup.
	 */
	protected void finishShow() {
		super.postShow();
		// shown is set before runOnLoad, so an onLoad runnable that tries to register another
		// onLoad handler gets an IllegalStateException.
		shown = true;
		lifeCycleHandler.runOnLoad(windowFeature);
		viewManager.refreshSceneGraphs();
	}

	@Override
	public void onHide() {
		// Teardown order is: registrations are undone, onClose runs, property listeners and axis
		// views are cleared, properties are dropped, views are suspended, and the base class
		// hides. The first error caught along the way is thrown at the end.
		shown = false;
		unregisterHandlers();
		if (shortcutsRegistered) {
			((MphDesktopWindow) getDesktop()).getKeyboardAcceleratorHandler()
			.removeOverrideActions(getTag(), getDesktop().getTag());
			shortcutsRegistered = false;
		}
		RuntimeException error = null;
		
		// runOnClose returns its error instead of throwing it; an exception thrown here, or by
		// onResumeAll, is kept as well.
		try {
			error = lifeCycleHandler.runOnClose(windowFeature);
			viewManager.onResumeAll();
		} catch (final RuntimeException e) {
			error = e;
		}
		
		try {
			if (this.getProperties() != null) {
				this.clearProperties(this.getProperties());
			}
			
			for (MainAxisView view : getMainAxisViews()) {
				view.onHide();
			}
			
		} catch (final RuntimeException e) {
			error = (error == null) ? e : error;
		}
		// Runs outside any try block; with null properties, refreshDesktopProperties then does
		// nothing.
		setProperties(null);
		try {
			viewManager.onSuspendAll();
		} catch (final RuntimeException e) {
			error = error == null ? e : error;
		}
		
		// The base hide and the refresh event run before any stored error is thrown, so a failed
		// cleanup still hides the view.
		super.onHide();
		lifeCycleHandler.fireRefresh();
		if (error != null) {
			throw error;
		}
	}

	@Override
	public void onKill() {
		shown = false;
		unregisterHandlers();
		RuntimeException error = null;

		// The base onKill runs before the property listeners are cleared and the axis views are
		// killed; there is no suspend step here, and modelChanged is fired at the end.
		error = lifeCycleHandler.runOnClose(windowFeature);
		super.onKill();
		try {
			if (getProperties() != null) {
				this.clearProperties(this.getProperties());
			}
			
			for (MainAxisView view : getMainAxisViews()) {
				view.onKill();
			}

		} catch (final RuntimeException e) {
			error = (error == null) ? e : error;
		}
		setProperties(null);
		lifeCycleHandler.fireModelChanged();
		
		if (error != null) {
			throw error;
		}
	}

	/**
	 * Unregister all handlers that were added onShow.
	 */
	private void unregisterHandlers() {
		// Undoes what preShow registered: command registration, graphics event handlers, and the
		// appearance handler with the same arguments it was added with.
		Model model = ((MphDesktopWindow) getDesktop()).getModel();
		model.getApplicationCommandManager().removeApplicationCommand(this);
		// Unregister all event handlers for graphics in the app
		viewManager.stopAll();
		
		final PropFeature mainWindow = ApplicationUtil.getMainWindow(model);
		if (mainWindow != null) {
			new EventManagerWrapper(model).removePropertyQueuedEventHandler(mainWindow,
					"update_appearance", contentRefreshHandler,
					MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, propertyNamesToWatch);
		}
	}

	public void clearProperties(final IPropertyContext properties) {
		// return if already cleared
		if (this.contentPanel == null || properties == null || ApplicationMainAxisView.propSetEntityIsNotInModel(properties)){
			return;
		}
		RuntimeException thrownException = null;
		// loop over contentPanel and call method for every widget including
		// childrens (the property widgets of each of its panels). Sequence is not important.
		for (final PropWidget widget : (Iterable<PropWidget>) this.contentPanel.getPropertyWidgets().stream().flatMap(panel -> panel.getChildWidgets2().stream())::iterator) {
			try {
				widget.removeEventListener(properties);
			} catch (RuntimeException e) {
				if (thrownException == null) {
					thrownException = e;
				}
			}
		}
		cacheHandlers.clearHandlers();
		if (thrownException != null) {
			throw thrownException;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Graphics views are disposed after the base class, and any shortcut overrides still
		// registered are removed.
		viewManager.disposeAll();
		if (this.shortcutsRegistered) {
			((MphDesktopWindow) this.getDesktop()).getKeyboardAcceleratorHandler()
					.removeOverrideActions(this.getTag(), this.getDesktop().getTag());
			this.shortcutsRegistered = false;
		}
		lifeCycleHandler.fireEnterView();
		this.cacheHandlers.clearHandlers();
	}
	
	@Override
	public void doOnShowBusy(boolean busy, boolean monitorGUI) {
		super.doOnShowBusy(busy, monitorGUI);
		// Busy state is passed on to the graphics views and to the life-cycle listeners.
		viewManager.setBusyState(busy, monitorGUI);
		lifeCycleHandler.fireVisibilityChanged(busy, monitorGUI);
	}

	@Override
	public AppWindowView.LifeCycleEventManager getLifeCycleEventManager() {
		return this.lifeCycleHandler;
	}

	@Override
	public boolean hasTargetAxis(String targetAxis) {
		// These accessors all delegate to viewManager, which keeps the graphics data, selection
		// and event managers for each target axis string.
		return viewManager.hasTargetAxis(targetAxis);
	}

	@Override
	public MainAxisView getMainAxisView(String targetAxis) {
		return viewManager.getMainAxisView(targetAxis);
	}

	@Override
	public MainAxisView[] getMainAxisViews() {
		return viewManager.getMainAxisViews();
	}

	@Override
	public void addMainAxisView(String target, ApplicationMainAxisView view) {
		viewManager.addView(target, view);
	}

	@Override
	public String getNextTargetAxisSuffix(String target) {
		return viewManager.getViewCountText(target);
	}

	public GuiModelInfo getGuiModelInfo(String targetAxis) {
		return viewManager.getGuiModelInfo(targetAxis);
	}

	public SelectionManager getSelectionManager(String targetAxis) {
		return viewManager.getSelectionManager(targetAxis);
	}

	public SelectionManager[] getSelectionManagers() {
		return viewManager.getSelectionManagers();
	}

	@Override
	public ApplicationViewManager getGraphicsData(String targetAxis) {
		return viewManager.getGraphicsFor(targetAxis);
	}

	@Override
	public GuiEventManager getGuiEventManager(String targetAxis) {
		return viewManager.getGuiEventManager(targetAxis);
	}

	@Override
	public SceneUpdateHandler getGraphicsUpdateManager(String targetAxis) {
		return viewManager.getUpdateHandler(targetAxis);
	}

	@Override
	public void handleEvent(NodeEvent event) {
		// Node events are wrapped in an EventWrapper before handling.
		handleNodeEvent(new EventWrapper(event));
	}

	/** Handles a specific node event.
	 * @param event
	 */
	private void handleNodeEvent(final EventWrapper event) {
		if (getDesktop() instanceof MphDesktopWindow) {
			boolean updateSceneGraph = (event.getObject() instanceof AppFeature);
		}
	}

	@Override
	public PrimitiveModelEntity getOwner() {
		// Reports no owning entity for this view as an event handler.
		return null;
	}

	@Override
	public Property getRealProperty(String property) {
		// Looks the name up across all properties of the current property group; returns null when
		// there is no property context or no such property.
		IPropertyContext holder = this.getProperties();
		if (holder != null) {
			return holder.getPropertyGroup()
					.getFromAllProperty(property);
		}
		return null;
	}

	@Override
	public void setRealProperty(String property, String value) {
		final IPropertyContext holder = this.getProperties();
		if (holder != null) {
			// A missing property context or property is ignored without error.
			Property pi =  holder.getPropertyGroup().getFromAllProperty(property);
			if (pi != null) {
				pi.set(value);
			}
		}
	}

	@Override
	public void handleShutdown(Model model) {
	}

	@Override
	public ApplicationCommandManager.CommandResult execute(Model model, AppFeature rootFeature,
			ApplicationCommandManager.CommandData commandData) {
		// Only ViewCommand requests for the same model as this view's desktop are handled; any
		// other request gets the new CommandResult back unchanged.
		MphDesktopWindow desktop =  (MphDesktopWindow) getDesktop();
		ApplicationCommandManager.CommandResult result = new ApplicationCommandManager.CommandResult();
		if (commandData.type == ApplicationCommandManager.InfoType.ViewCommand) {
			if (desktop.getModel() == model) {
				CommandType tag = CommandType.fromTag(commandData.command, true);
				if (tag == CommandType.CANCEL_SHUTDOWN) {
					// Confirms the cancel by putting Boolean.TRUE under the CANCEL_SHUTDOWN tag in
					// the output.
					result.success = true;
					result.output.put(CommandType.CANCEL_SHUTDOWN.getTag(), Boolean.TRUE);
				} else if (tag == CommandType.PROGRESS_DIALOG) {
					result = progressHandler.runCommand(model, commandData);
				} else if (tag == CommandType.ENTITIES_TO_SHOW) {
					// The "entities" argument must be a list of strings; each one is run as a
					// separate command, in list order.
					List<String> tags = (List<String>) commandData.arguments.get("entities");
					ApplicationModelAction.CommandHandler cm = new ApplicationModelAction.CommandHandler(this.getProperties(),
							(MphDesktopWindow) this.getDesktop());
					for (String tag1 : tags) {
						cm.runCommand(tag1);
					}
					result.success = true;
				} else if (tag == CommandType.SET_EXPANDED_STATE) {
					// Applies the expanded state to every widget of the content panel;
					// result.success is not set here.
					FormInstanceFeatureView.SectionExpandedState ses = new FormInstanceFeatureView.SectionExpandedState(commandData);
					ses.applyExpandedState(this.getContentPanel().getAllWidgets());
				} 
				else {
					// Any other command tag is run as a raw command string against the current
					// properties.
					ApplicationModelAction.CommandHandler cm = new ApplicationModelAction.CommandHandler(this.getProperties(),
							(MphDesktopWindow) this.getDesktop());
					cm.runCommand(commandData.command);
					result.success = true;
				}
			}
		}
		return result;

	}

	public void showApplicationWindow() {
		this.openWindow();
	}

	public void showApplicationDialog() {
		this.openDialog();
	}

	/**
	 * Opens a non-modal window for this form. if the form has a main menu it
	 * will be presented on the window.
	 */
	private void openWindow() {
		// The window shares this view's action manager and gets a menu bar only when the window
		// feature has a MAIN_MENU child.
		final StandaloneWindow window = new StandaloneWindow();
		window.setActionManager(this.getActionManager());
		final CsMenuManager menuManager = new CsMenuManager();
		final PropFeature mainMenuFeature = PropFeatureUtil.findChild(this.windowFeature,
				new IOperationID[]{AppOperationID.MAIN_MENU});
		if (mainMenuFeature != null) {
			ApplicationMenuProvider.addMenuItems(menuManager, null, mainMenuFeature.getFeature(), null, false);
			window.setMenuManager(menuManager);
		}
		// preInit runs before the window is shown; the window's onShow then calls preShow and
		// applies the size.
		this.preInit();
		window.show();
		window.toFront();
	}

	/**
	 * Opens a dialog for this form.
	 */
	private void openDialog() {
		// The dialog has no owner, and whether it is modal comes from the feature's "modal" flag.
		final ApplicationDialog dialog = new ApplicationDialog(null, this.windowFeature.getBoolean("modal"));
		this.preInit();
		dialog.show();
		dialog.toFront();
	}

	/**
	 * Apply the window size from the form feature, or auto pack.
	 * @param window The window to pack
	 */
	private void applyWindowSize(final CsWindow window) {
		// A "manual" size uses the feature's width and height and turns off auto pack; any other
		// value lets the window pack itself.
		if ("manual".equals(this.windowFeature.getString("formSize"))) {
			int height = this.windowFeature.getInt("height");
			window.setSize(this.windowFeature.getInt("width"), height);
			window.setAutoPack(false);
		} else {
			window.setAutoPack(true);
		}
	}

	/** Dialogs are always removed on hide. */
	public boolean removeViewOnHideDialog() {
		return true;
	}

	public void setPreview(boolean preview) {
		// Preview mode is kept separately from the preview tag prefix that the constructor and
		// preShow check.
		this.previewMode  = preview;
	}
	
	@Override
	public boolean isPreview() {
		return previewMode;
	}
	
	@Override
	public boolean isSectionGroups() {
		return false;
	}

	public boolean onlyRefreshToolBarOnClientRefresh() {
		return true;
	}

	@Override
	public boolean isGraphicsSupported() {
		return true;
	}

	@Override
	public AppFeature getAppFeature() {
		// The application feature comes from the model's data, not from windowFeature.
		return windowFeature.getModel().modelData();
	}
	
	/**
	 * Non-modal window to show the form.
	 **/
	private class StandaloneWindow extends CsWindow implements ICsWindowListener {
		public StandaloneWindow() {
			// Uses the view's tag and description, and listens to itself so that closing the
			// window hides the view.
			super(ApplicationWindowView.this.getTag(), ApplicationWindowView.this.getDescription());
			this.addWindowListener(this);
		}
	
		public void createContents(final CsGridPanel gridPanel) {
			// The view's content panel fills cell 0,0 of the window's grid.
			gridPanel.setGrowPolicy(3);
			gridPanel.addWidget( ApplicationWindowView.this.getContentPanel(), 0, 0);
		}
	
		@Override
		public void onShow() {
			super.onShow();
			// preShow runs after the base show; if it throws, the window size is not applied.
			ApplicationWindowView.this.preShow();
			ApplicationWindowView.this.applyWindowSize(this);
		}
	
		@Override
		public void windowClosed(final CsWindowEvent ev) {
			// Closing the window runs the view's full hide teardown.
			ApplicationWindowView.this.onHide();
		}
	
		@Override
		public void windowActivated(final CsWindowEvent ev) {
			/* nothing to do */
		}
	
		@Override
		public void windowOpened(final CsWindowEvent ev) {
			/* nothing to do */
		}
	
	}

	/**
	 * Dialog to show the form.
	 */
	private class ApplicationDialog extends CsDialog implements ICsWindowListener {

		/** 
		 * Dialog to show the form
		 * @param owner the owner of the dialog or null
		 * @param modal a boolean, true if the dialog should be modal
		 */
		public ApplicationDialog(final Object owner, final boolean modal) {
			// The dialog uses the view's tag, description and default button, and listens to
			// itself for the close event.
			super(ApplicationWindowView.this.getTag(), owner,
					ApplicationWindowView.this.getDescription(),
					ApplicationWindowView.this.getDefaultButton(), modal);
			this.addWindowListener(this);
		}

		public void createContents(final CsGridPanel gridPanel) {
			gridPanel.setGrowPolicy(3);
			gridPanel.addWidget(ApplicationWindowView.this.getContentPanel(), 0, 0);
		}

		@Override
		public void windowClosed(final CsWindowEvent ev) {
			// Closing the dialog runs the view's full hide teardown.
			ApplicationWindowView.this.onHide();
		}

		@Override
		public void onShow() {
			super.onShow();
			// Same order as the standalone window: base show, then preShow, then sizing.
			ApplicationWindowView.this.preShow();
			ApplicationWindowView.this.applyWindowSize(this);
		}

		@Override
		public void windowActivated(final CsWindowEvent ev) {
			/* nothing to do */
		}

		@Override
		public void windowOpened(final CsWindowEvent ev) {
			/* nothing to do */
		}

	}

}
