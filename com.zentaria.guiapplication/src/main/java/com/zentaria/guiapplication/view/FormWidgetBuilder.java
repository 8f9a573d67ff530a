package com.zentaria.guiapplication.view;

import com.zentaria.application.data.ButtonInfoUtil;
import com.zentaria.application.data.DataSourceReader;
import com.zentaria.application.data.EquationDisplay;
import com.zentaria.application.data.UnitValueUtil;
import com.zentaria.application.operations.ArrayInputOperation;
import com.zentaria.application.operations.CardOperation;
import com.zentaria.application.operations.CardReferenceOperation;
import com.zentaria.application.operations.CardStackOperation;
import com.zentaria.application.operations.EquationOperation;
import com.zentaria.application.operations.FeatureOperation;
import com.zentaria.application.operations.FileBrowserOperation;
import com.zentaria.application.operations.FormCollectionOperation;
import com.zentaria.application.operations.FormLayoutOperation;
import com.zentaria.application.operations.FormReferenceOperation;
import com.zentaria.application.operations.GraphicsOperation;
import com.zentaria.application.operations.GridLayout;
import com.zentaria.application.operations.GridPanelOperation;
import com.zentaria.application.operations.InputWidgetOperation;
import com.zentaria.application.operations.LogOperation;
import com.zentaria.application.operations.MessageLogOperation;
import com.zentaria.application.operations.PassThroughOperation;
import com.zentaria.application.operations.RangeWidgetOperation;
import com.zentaria.application.operations.ResultsTableOperation;
import com.zentaria.application.operations.SectionFrameOperation;
import com.zentaria.application.operations.SectionListOperation;
import com.zentaria.application.operations.SelectionInputOperation;
import com.zentaria.application.operations.TableOperation;
import com.zentaria.application.operations.TitledWindowOperation;
import com.zentaria.application.operations.ToolbarItemOperation;
import com.zentaria.application.operations.UntitledWindowOperation;
import com.zentaria.application.operations.WidgetOperation;
import com.zentaria.application.operations.WindowPlacementOperation;
import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.application.util.GridLayoutUtil;
import com.zentaria.application.util.OperationVisitor;
import com.zentaria.application.util.PropValueUtil;
import com.zentaria.core.selection.SelectionOperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guiapplication.runtime.ApplicationModelActionInfo;
import com.zentaria.guiapplication.util.ApplicationViewUtil;
import com.zentaria.guiapplication.util.FormWidgetUtil;
import com.zentaria.guiapplication.util.SelectionPropertyWidget;
import com.zentaria.guimph.actions.WindowZoomAction;
import com.zentaria.guigraphics.views.CsToolbarGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.DesktopGraphicsContext;
import com.zentaria.guimph.actions.SelectBoxAction;
import com.zentaria.guimph.actions.SelectBoxSettingsAction;
import com.zentaria.guimph.progress.LogView;
import com.zentaria.guimph.prop.PropListBoxAction;
import com.zentaria.guimph.views.MessageLogView;
import com.zentaria.guimph.views.ViewHost;
import com.zentaria.guimph.views.ViewState;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.GlobalOnlySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.model.util.ModelType;
import com.zentaria.nativeutil.ToolbarPosition;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.propwidgets.PropTableAction;
import com.zentaria.propwidgets.StyleAwareWidget;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ColorSpec;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsCheckBox;
import com.zentaria.widgets.CsCheckColumn;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsDivider;
import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsExtendedGridLayoutInfo;
import com.zentaria.widgets.CsExtendedGridPanel;
import com.zentaria.widgets.CsFiller;
import com.zentaria.widgets.CsFixedPanel;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.CsGridLayoutInfo;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsHyperlink;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsLayoutGroup;
import com.zentaria.widgets.CsListBox;
import com.zentaria.widgets.CsProgressBar;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsRadioButtonPanel;
import com.zentaria.widgets.CsSlider;
import com.zentaria.widgets.CsTabbedPane;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableColumn;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsToggleButton;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.interfaces.ICsAlignableText;
import com.zentaria.widgets.interfaces.ICsScrollable;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsMenuWithAction;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.menus.IExtraToolBarContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

public class FormWidgetBuilder extends OperationVisitor {
    /**
     * Same text as the style class applyLayoutMargins sets on sketch-mode fixed panels; that
     * method writes the literal rather than this constant.
     */
    public static final String SKETCH_STYLE_NAME = "FormEditorSketch";
    public static final String GRID_STYLE_NAME = "FormEditorGrid";
    public static final String COMPOSITE_STYLE_NAME = "CompositeFormObjects";
    /**
     * Current target of the visit methods: the container that new widgets go into, or the toolbar
     * or card panel that item and card visits expect. Many methods replace it with the panel whose
     * children come next, so its value after a call depends on that call.
     */
    private CsWidget widget;
    private final ViewDescriptor view;
    protected MphDesktopWindow desktopWindow;
    /**
     * Grid alignment and gaps saved by computeGridCell before one widget's own alignment is
     * written onto the parent grid; restoreGridPolicy writes them back and clears this. A non-null
     * value at the next computeGridCell raises a RuntimeException.
     */
    private CsExtendedGridLayoutInfo gridLayoutInfo = null;
    /**
     * Features currently being built, innermost last. checkCircularReference searches it,
     * registerFeature appends to it and popFormName removes the last entry; clones get their own
     * copy.
     */
    private List<PropFeature> featureStack = new ArrayList<PropFeature>();
    /**
     * Appended to every id by buildWidgetId. The window visits set it to "_" plus the window
     * feature's tag, and a first window placeholder appends another such part.
     */
    private String tagSuffix = "";
    /**
     * One segment per registerFeature call (plus "tiled" inside addTiledPanes); getPathPrefix
     * joins the non-empty ones into the id prefix.
     */
    private Stack<String> nameStack = new Stack<String>();
    /**
     * Forms already placed in this build. registerFeature checks it so a form that shows up again
     * inside a card, form or card stack gets a name segment in its widget ids.
     */
    private Collection<PropFeature> windowFeatures = new HashSet<PropFeature>();
    /**
     * Selection views created by visitSelectionInput, returned as the live list by getViews.
     */
    private List<ViewState> views = new ArrayList<ViewState>();
    /**
     * True makes createFillerWidget add an invisible CsFiller of the feature's size; false adds a
     * white grid panel instead.
     */
    protected boolean fillerMode = true;
    /**
     * Keyed by identity of the grid definition feature; registerGridPanel reads it to put an
     * already built panel into a layout group that is created later.
     */
    protected Map<PropFeature, CsExtendedGridPanel> gridPanels = new IdentityHashMap<PropFeature, CsExtendedGridPanel>();
    /**
     * Layout groups keyed either by the grid definition or by the feature its layoutGroup property
     * references, so panels sharing one key are aligned together.
     */
    protected Map<PropFeature, CsLayoutGroup> layoutGroups = new HashMap<PropFeature, CsLayoutGroup>();
    private boolean tagGroupsEnabled = false;
    /**
     * Enclosing form features pushed by the form, card, card-stack and reference visits and
     * removed in their finally blocks. resolveDoubleArray walks it innermost first, and
     * createTiledTabPanel reads its last entry.
     */
    protected Deque<PropFeature> operationStack;

    /**
     * The editor mode flag is set on a container root, and a form shown as the view's own window
     * is recorded in windowFeatures before any building starts.
     */
    public FormWidgetBuilder(CsWidget widget, ViewDescriptor view, MphDesktopWindow desktopWindow) {
        // Created first because setWidget is overridable and the operation stack must exist before
        // any subclass code can run.
        this.operationStack = new LinkedList<PropFeature>();
        this.setWidget(widget);
        this.desktopWindow = desktopWindow;
        if (widget instanceof CsContainer) {
            ((CsContainer)widget).setEditorMode(true);
        }
        this.view = view;
        if (view instanceof AppWindowView) {
            final AppWindowView appWindowView = (AppWindowView)view;
            // Seeding windowFeatures makes the window's own form count as already placed, so a
            // later reference to it from inside a card or form gets a name segment and distinct
            // ids.
            if (AppOperationID.FORM.isOfType(appWindowView.getWindowFeature())) {
                this.windowFeatures.add(appWindowView.getWindowFeature());
            }
        }
    }

    public CsWidget getWidget() {
        return this.widget;
    }

    /**
     * Adds a feature to the circular-reference trace only; no name segment is pushed, so widget
     * ids do not change.
     */
    public void pushFeature(final PropFeature propFeature) {
        this.featureStack.add(propFeature);
    }

    public List<ViewState> getViews() {
        return this.views;
    }

    protected void setWidget(CsWidget w) {
        this.widget = w;
    }

    public ViewDescriptor getView() {
        return this.view;
    }

    public void setFillerMode(final boolean fillerMode) {
        this.fillerMode = fillerMode;
    }

    public void setTagGroupsEnabled(final boolean tagGroupsEnabled) {
        this.tagGroupsEnabled = tagGroupsEnabled;
    }

    /**
     * Builds the live graphics view for a graphics widget feature. It requires an AppWindowView
     * whose desktop is an MphDesktopWindow and throws FlException for any other view or desktop.
     */
    protected ApplicationMainAxisView createMainAxisView(final String containerTag, final PropFeature propFeature) {
        if (this.getView() instanceof AppWindowView) {
            if (this.getView().getDesktop() instanceof MphDesktopWindow) {
                final MphDesktopWindow win = (MphDesktopWindow)this.getView().getDesktop();
                final String graphicsWidgetVar = ApplicationUtil.getPropName(propFeature);
                // The axis name is the view tag, "$" and the feature's property name, for example
                // view tag "w1" and name "graphics1" give "w1$graphics1"; view copies under this
                // name are made before the view is constructed.
                final String axisName = this.buildCopyName(propFeature);
                final String targetVar = ((AppWindowView)this.getView()).getNextTargetAxisSuffix(axisName);
                final Model model = propFeature.getModel();
                ApplicationUtil.createViewCopies((ViewList) model.modelData().view(), model.view(), axisName);
                final ApplicationMainAxisView view = new ApplicationMainAxisView(model, graphicsWidgetVar, axisName, targetVar, containerTag, new DesktopGraphicsContext(win), (AppWindowView)this.getView(), win.getRenderingDataEventManager());
                view.setDesktop(win);
                final ApplicationMainAxisToolbarManager tbmgr = (ApplicationMainAxisToolbarManager)view.getToolBarManager();
                this.applyToolbarSettings(tbmgr, propFeature);
                // The icon size comes from the "iconsize" property upper-cased with the English
                // locale; a value that is not a CsMenu.ItemIconSize constant makes valueOf throw
                // IllegalArgumentException.
                for (final CsMenu tb : (List<CsMenu>)(List)tbmgr.getToolBars()) {
                    tb.setToolbarItemIconSize(CsMenu.ItemIconSize.valueOf(propFeature.getString("iconsize").toUpperCase(Locale.ENGLISH)));
                }
                final String logo = ApplicationUtil.ResourcePairs.LOGO.get(propFeature).trim();
                // The logo is set only when the trimmed logo resource text is non-empty.
                if (!"".equals(logo) && logo.length() > 0) {
                    view.setLogotype(new CsIcon(logo));
                }
                view.setBackgroundColor2D(this.getBackgroundColor(propFeature, "background2d"));
                // The 3D background takes two colours, top and bottom; each may resolve to null
                // when the property is "default".
                view.setBackgroundColors3D(this.getBackgroundColor(propFeature, "topBackground"), this.getBackgroundColor(propFeature, "bottomBackground"));
                return view;
            }
            throw new FlException("The_window_do_not_support_graphics_widgets");
        }
        else {
            throw new FlException("The_window_do_not_support_graphics_widgets");
        }
    }

    /**
     * With showToolbar "custom", each group named in the first column of
     * GraphicsOperation.toolbarGroups gets its mode from the property "toolbar_" plus that name,
     * parsed as an upper-cased GroupMode constant. Any other setting resets all groups to their
     * initial modes.
     */
    protected void applyToolbarSettings(final ApplicationMainAxisToolbarManager tbmgr, final PropFeature propFeature) {
        if ("custom".equals(propFeature.getString("showToolbar"))) {
            final String ourSettingsPrefix = "toolbar_";
            String[][] toolbarGroups;
            for (int length = (toolbarGroups = GraphicsOperation.toolbarGroups).length, i = 0; i < length; ++i) {
                final String grpName = toolbarGroups[i][0];
                tbmgr.setGroupState(grpName, CsToolbarGroup.GroupMode.valueOf(propFeature.getString(String.valueOf(ourSettingsPrefix) + grpName).toUpperCase(Locale.ENGLISH)));
            }
        }
        else {
            tbmgr.initGroupModes();
        }
        // Runs in both branches, after the group modes are set.
        tbmgr.initApplicationWindowViewItems();
    }

    /**
     * A "transparent" value borrows the parent feature's background colour, or CsColor.DEFAULT
     * when that resolves to null. Any other value is resolved on the feature itself and may yield
     * null.
     */
    protected ColorSpec getBackgroundColor(final PropFeature propFeature, final String typePart) {
        ColorSpec bgColor = null;
        if ("transparent".equals(propFeature.getString(typePart))) {
            final PropFeature window = PropFeatureUtil.getParentFeature(propFeature);
            bgColor = this.resolveColor(window, AppPropertyID.BACKGROUND_COLOR.getPropertyName(), null);
            if (bgColor == null) {
                bgColor = CsColor.DEFAULT;
            }
        }
        else {
            bgColor = this.resolveColor(propFeature, typePart, null);
        }
        return bgColor;
    }

    protected LogView createLogView(final PropFeature propFeature) {
        // Casts the view's desktop to MphDesktopWindow, so this needs a desktop of that type; the
        // log view is tied to the view's container tag, view tag and this feature's widget id.
        return ((MphDesktopWindow)this.getView().getDesktop()).createInViewLogView(this.getView().getContainerTag(), this.getView().getTag(), this.buildWidgetId(propFeature));
    }

    protected MessageLogView createMessageLogView(final PropFeature propFeature) {
        final MphDesktopWindow win = (MphDesktopWindow)this.getView().getDesktop();
        final String widTag = this.getView().getTag();
        return win.createInViewMessageLogView(this.getView().getContainerTag(), widTag, this.buildWidgetId(propFeature));
    }

    /**
     * Needs both an MphDesktopWindow desktop and an AppWindowView, because both casts are
     * unchecked.
     */
    protected ApplicationTableView createTableView(final PropFeature propFeature, final TableBaseFeature tableFeature) {
        final MphDesktopWindow win = (MphDesktopWindow)this.getView().getDesktop();
        final String widTag = this.getView().getTag();
        final String containerTag = this.getView().getContainerTag();
        return new ApplicationTableView(containerTag, widTag, this.buildWidgetId(propFeature), tableFeature, win, ApplicationUtil.getPropName(propFeature), (AppWindowView)this.getView());
    }

    /**
     * Example: view tag "w1" and property name "plot1" give "w1$plot1".
     */
    protected String buildCopyName(final PropFeature propFeature) {
        final String prop = ApplicationUtil.getPropName(propFeature);
        return String.valueOf(this.getView().getTag()) + "$" + prop;
    }

    /**
     * Dispatches plain widgets by operation id when the current widget is a container. Leaves
     * return false; a card stack makes its new card panel current and returns true. Other ids and
     * non-container targets go to the superclass.
     */
    @Override
    public final boolean visitWidget(final WidgetOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final AppOperationID operationID = AppOperationID.fromID(propFeature.getOperationID());
            final CsContainer container = (CsContainer)this.getWidget();
            switch (operationID) {
                case BUTTON: {
                    this.createButton(container, propFeature);
                    return false;
                }
                case TOGGLE_BUTTON: {
                    this.createToggleButton(container, propFeature);
                    return false;
                }
                case EQUATION_LABEL: {
                    this.createEquationWidget(container, propFeature);
                    return false;
                }
                case BROWSER_DISPLAY: {
                    this.createWebPlaceholder(container, propFeature);
                    return false;
                }
                case UNIT_LABEL: {
                    this.createUnitLabel(container, propFeature);
                    return false;
                }
                case FILLER: {
                    this.createFillerWidget(container, propFeature);
                    return false;
                }
                case DIVIDER: {
                    this.createDivider(container, propFeature);
                    return false;
                }
                case IMAGE: {
                    this.createImageLabel(container, propFeature);
                    return false;
                }
                case VIDEO: {
                    this.createVideoPlaceholder(container, propFeature);
                    return false;
                }
                case LABEL: {
                    this.createTextWidget(container, propFeature);
                    return false;
                }
                case HYPERLINK: {
                    this.createHyperlink(container, propFeature);
                    return false;
                }
                case CARD_STACK: {
                    this.setWidget(this.createCardPanel(container, propFeature));
                    return true;
                }
            }
        }
        return super.visitWidget(op, propFeature);
    }

    /**
     * Dispatches input widgets by operation id while the current widget is a container; ids not
     * handled here, and information cards, also reach the superclass.
     */
    @Override
    public final boolean visitInputWidget(final InputWidgetOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final AppOperationID id = AppOperationID.fromID(propFeature.getOperationID());
            final CsContainer container = (CsContainer)this.getWidget();
            switch (id) {
                case INPUT_FIELD: {
                    this.createTextField(container, propFeature);
                    return false;
                }
                case TEXT_AREA: {
                    this.createTextArea(container, propFeature);
                    return false;
                }
                case RADIO_BUTTON: {
                    this.createRadioGroup(container, propFeature);
                    return false;
                }
                case LIST_BOX: {
                    // createListBox returns the list box itself even when it is wrapped in a
                    // toolbar panel, so fillListBox can fill it after it becomes the current
                    // widget.
                    final CsWidget w = this.createListBox(container, propFeature);
                    if (w != null) {
                        this.setWidget(w);
                        this.fillListBox(propFeature, (CsListBox)w);
                    }
                    return false;
                }
                case COMBO_BOX: {
                    this.setWidget(this.createComboBox(container, propFeature));
                    // The combo box is made current first and then read back from the widget field
                    // for filling.
                    this.fillComboBox(propFeature, (CsComboBox)this.widget);
                    return false;
                }
                case CHECK_BOX: {
                    this.createCheckBox(container, propFeature);
                    return false;
                }
                case INFORMATION_CARDS: {
                    this.createCardSwitch(container, propFeature);
                    // Unlike the other cases this breaks out of the switch, so the superclass call
                    // still runs after the card switch is built.
                    break;
                }
            }
        }
        return super.visitInputWidget(op, propFeature);
    }

    @Override
    public final boolean visitFileBrowser(final FileBrowserOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            this.createBrowseField((CsContainer)this.getWidget(), propFeature);
            return false;
        }
        return super.visitFileBrowser(op, propFeature);
    }

    @Override
    public final boolean visitRangeWidget(final RangeWidgetOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final CsContainer container = (CsContainer)this.getWidget();
            // Features of any other range type add nothing but still return false.
            if (AppOperationID.SLIDER.isOfType(propFeature)) {
                this.createSlider(container, propFeature);
            }
            else if (AppOperationID.PROGRESS_BAR.isOfType(propFeature)) {
                this.createProgressBar(container, propFeature);
            }
            return false;
        }
        return super.visitRangeWidget(op, propFeature);
    }

    /**
     * A section collection becomes a CsForm filled with its "panes", "tiled_or_tabbed" becomes a
     * switchable card panel, and any other type becomes a tabbed pane. The enclosing form is on
     * the operation stack while this runs so colour lookups can see it.
     */
    @Override
    public final boolean visitFormCollection(final FormCollectionOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final CsContainer container = (CsContainer)this.getWidget();
            this.operationStack.add(PropFeatureUtil.findMatchingFeature(propFeature, new IOperationID[] { AppOperationID.FORM }));
            try {
                if ("section".equals(propFeature.getString("type"))) {
                    final CsForm form = this.createForm(container, propFeature);
                    this.addSubFeatures(form, propFeature, "panes");
                    this.applyContainerBackground(form, container);
                }
                else if ("tiled_or_tabbed".equals(propFeature.getString("type"))) {
                    this.createTiledTabPanel(propFeature);
                }
                else {
                    this.addTabPanes(this.createTabbedPane(container, propFeature), propFeature);
                }
            }
            finally {
                // Removed in finally so an exception in the build leaves the operation stack as it
                // was.
                this.operationStack.pollLast();
            }
            return false;
        }
        return super.visitFormCollection(op, propFeature);
    }

    /**
     * Only toolbars are handled: the new toolbar becomes current and true is returned so its item
     * children are added to it.
     */
    @Override
    public final boolean visitGridLayout(final GridLayout op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final AppOperationID id = AppOperationID.fromID(propFeature.getOperationID());
            final CsContainer container = (CsContainer)this.getWidget();
            switch (id) {
                case TOOLBAR: {
                    this.setWidget(this.createToolbarWidget(container, propFeature));
                    return true;
                }
            }
        }
        return super.visitGridLayout(op, propFeature);
    }

    /**
     * Needs a CsToolBar as current widget. Buttons and toggle items become actions, table commands
     * go through addToolbarItem and dividers become separators; other ids add nothing but still
     * return false.
     */
    @Override
    public final boolean visitToolbarItem(final ToolbarItemOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsToolBar) {
            final AppOperationID id = AppOperationID.fromID(propFeature.getOperationID());
            final CsToolBar tb = (CsToolBar)this.getWidget();
            switch (id) {
                case TOOLBAR_TOGGLE_ITEM:
                case TOOLBAR_ITEM: {
                    this.addToolbarEntry(tb, propFeature);
                    break;
                }
                case TOOLBAR_TABLE_COMMAND: {
                    this.addToolbarItem(tb, propFeature);
                    break;
                }
                case TOOLBAR_DIVIDER: {
                    this.addToolbarSeparator(tb, propFeature);
                    break;
                }
            }
            return false;
        }
        return super.visitToolbarItem(op, propFeature);
    }

    /**
     * Builds one card of the current card panel. The content panel is created detached, wrapped
     * and added by addCardContent, then made current so the card's children go into it; margins
     * are applied afterwards because applyLayoutMargins works on the current widget.
     */
    @Override
    public final boolean visitCard(final CardOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsCardPanel) {
            this.operationStack.add(PropFeatureUtil.findMatchingFeature(propFeature, new IOperationID[] { AppOperationID.FORM }));
            try {
                final CsCardPanel switchPanel = (CsCardPanel)this.getWidget();
                final CsContainer cardPanel = this.createPanel(null, propFeature, "", false);
                final CsContainer cardWrapper = this.addCardContent(switchPanel, propFeature, cardPanel);
                this.setWidget(cardWrapper);
                this.applyStyle(propFeature, cardWrapper, switchPanel);
                this.applyLayoutMargins(propFeature);
            }
            finally {
                this.operationStack.pollLast();
            }
            return true;
        }
        return super.visitCard(op, propFeature);
    }

    /**
     * Creates the card panel inside the current container and makes it current so the following
     * card visits find a CsCardPanel.
     */
    @Override
    public final boolean visitCardStack(final CardStackOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            this.operationStack.add(PropFeatureUtil.findMatchingFeature(propFeature, new IOperationID[] { AppOperationID.FORM }));
            try {
                final CsCardPanel switchPanel2 = this.createCardPanel((CsContainer)this.getWidget(), propFeature);
                this.setWidget(switchPanel2);
            }
            finally {
                this.operationStack.pollLast();
            }
            return true;
        }
        return super.visitCardStack(op, propFeature);
    }

    @Override
    public final boolean visitArrayInput(final ArrayInputOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final AppOperationID id = AppOperationID.fromID(propFeature.getOperationID());
            final CsContainer container = (CsContainer)this.getWidget();
            switch (id) {
                case ARRAY_INPUT: {
                    this.createVectorWidget(container, propFeature);
                    return false;
                }
            }
        }
        return super.visitArrayInput(op, propFeature);
    }

    /**
     * The selection view is recorded in views, yet the superclass result is returned in every
     * case, including after a widget was built.
     */
    @Override
    public final boolean visitSelectionInput(final SelectionInputOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final ViewState selector = this.createSelectionWidget((CsContainer)this.getWidget(), propFeature);
            if (selector != null) {
                this.views.add(selector);
            }
        }
        return super.visitSelectionInput(op, propFeature);
    }

    @Override
    public final boolean visitEquation(final EquationOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            this.createEquationWidget((CsContainer)this.getWidget(), propFeature);
            return false;
        }
        return super.visitEquation(op, propFeature);
    }

    /**
     * The new panel is made current before applyLayoutMargins because that method reads the
     * current widget; margins are cleared only when the panel is a CsGridPanel.
     */
    @Override
    public final boolean visitGridPanel(final GridPanelOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final CsContainer p = this.createPanel((CsContainer)this.getWidget(), propFeature, "", false);
            if (p instanceof CsGridPanel) {
                ((CsGridPanel)p).clearMargins();
            }
            this.setWidget(p);
            this.applyLayoutMargins(propFeature);
            return true;
        }
        return super.visitGridPanel(op, propFeature);
    }

    /**
     * Embeds the form referenced by the "form" property. The referenced form supplies the layout
     * and children, while the reference supplies the frame flag, visibility, style and grid cell.
     * It returns false because the children are built here; a missing reference adds nothing.
     */
    @Override
    public final boolean visitFormReference(final FormReferenceOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final PropFeature child = (PropFeature)propFeature.getPropertyReference("form");
            if (child != null) {
                // Checked before anything is pushed, so a detected cycle throws without leaving
                // stack entries that the finally block would otherwise have to remove.
                this.checkCircularReference(child);
                this.operationStack.add(PropFeatureUtil.findMatchingFeature(propFeature, new IOperationID[] { AppOperationID.FORM }));
                try {
                    this.registerFeature(propFeature, child);
                    final CsContainer panel = this.createPanel(null, child, "", propFeature.getBoolean("frame"));
                    this.applyVisibilityProperties(propFeature, (CsWidget)panel);
                    this.applyStyleMask(propFeature, panel, (CsContainer)this.getWidget(), 319);
                    if (panel instanceof CsExtendedGridPanel) {
                        final CsExtendedGridPanel gridPanel = (CsExtendedGridPanel)panel;
                        gridPanel.clearMargins();
                        this.applyScrollSettings(gridPanel, propFeature);
                    }
                    else {
                        final CsFixedPanel fixedPanel = (CsFixedPanel)panel;
                        this.applyScrollSettings(fixedPanel, propFeature);
                    }
                    this.placeWidget((CsContainer)this.getWidget(), propFeature, panel);
                    // Called for the referenced form before its children are built.
                    this.onFeatureDone(child);
                    this.setWidget(panel);
                    this.applyLayoutMargins(child);
                    ((FeatureOperation)child.getOperation()).buildChildren(this, child);
                }
                finally {
                    this.operationStack.pollLast();
                    // Removes both the feature entry and the name segment pushed by
                    // registerFeature.
                    this.popFormName();
                }
            }
            return false;
        }
        return super.visitFormReference(op, propFeature);
    }

    /**
     * Overridable hook for placing an embedded form panel; by default it uses the reference
     * feature's grid cell or sketch position.
     */
    protected void placeWidget(final CsContainer parent, final PropFeature propFeature, final CsWidget panel) {
        this.addWidgetToContainer(parent, propFeature, panel);
    }

    /**
     * Embeds a referenced form as one card of the current card panel; the card value and wrapper
     * style come from the reference, the layout and children from the referenced form.
     */
    @Override
    public final boolean visitCardReference(final CardReferenceOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsCardPanel) {
            final PropFeature child = (PropFeature)propFeature.getPropertyReference("form");
            if (child != null) {
                this.checkCircularReference(child);
                this.operationStack.add(PropFeatureUtil.findMatchingFeature(propFeature, new IOperationID[] { AppOperationID.FORM }));
                try {
                    this.registerFeature(propFeature, child);
                    final CsContainer cardPanel = this.createPanel(null, child, "", false);
                    final CsContainer cardWrapper = this.addCardContent((CsCardPanel)this.getWidget(), propFeature, cardPanel);
                    this.applyStyle(propFeature, cardWrapper, (CsContainer)this.getWidget());
                    this.setWidget(cardWrapper);
                    this.applyLayoutMargins(child);
                    ((FeatureOperation)child.getOperation()).buildChildren(this, child);
                }
                finally {
                    this.operationStack.pollLast();
                    this.popFormName();
                }
            }
            return false;
        }
        return super.visitCardReference(op, propFeature);
    }

    protected final void registerFeature(final PropFeature propFeature, final PropFeature child) {
        // Pushed before the name segment; popFormName removes both together.
        this.featureStack.add(child);
        final PropFeature parent = PropFeatureUtil.getParentFeature(propFeature);
        // A non-empty name segment is pushed only when the same form appears a second time inside
        // a card, form or card stack. The prefix then keeps widget ids of repeated form instances
        // apart, while the first instance keeps short ids. Otherwise an empty segment is pushed,
        // so every registration has exactly one segment for popFormName.
        if (this.windowFeatures.contains(child) && AppOperationID.isOfType(parent, new AppOperationID[] { AppOperationID.CARD, AppOperationID.FORM, AppOperationID.CARD_STACK })) {
            this.nameStack.push(ApplicationUtil.getPropName(propFeature));
        }
        else {
            this.nameStack.push("");
        }
        // Recorded after the check, so the first placement of a form keeps short ids and only
        // later placements get the segment.
        this.windowFeatures.add(child);
    }

    /**
     * Always drops the last feature and the name segment that registerFeature pushed for it. The
     * caller must not pop a name that belongs to an outer scope.
     */
    protected final String popFormName() {
        this.featureStack.remove(this.featureStack.size() - 1);
        return this.nameStack.isEmpty() ? "" : this.nameStack.pop();
    }

    /**
     * Example: segments "", "card1", "" and "tiled" give "card1->tiled->"; empty segments add
     * nothing.
     */
    protected final String getPathPrefix() {
        final StringBuilder prefix = new StringBuilder();
        for (final String formPart : this.nameStack) {
            if (formPart.length() > 0) {
                prefix.append(formPart).append("->");
            }
        }
        return prefix.toString();
    }

    /**
     * Creates a CsForm and fills it with one section per entry of "sections"; the form ends as the
     * current widget.
     */
    @Override
    public final boolean visitSectionFrame(final SectionFrameOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final CsForm accordionPanel = this.createForm((CsContainer)this.getWidget(), propFeature);
            this.addSubFeatures(accordionPanel, propFeature, "sections");
            return false;
        }
        return super.visitSectionFrame(op, propFeature);
    }

    /**
     * Adds sections to a form that is already current instead of creating a new one.
     */
    @Override
    public final boolean visitSectionList(final SectionListOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsForm) {
            this.addSubFeatures((CsForm)this.getWidget(), propFeature, "sections");
            return false;
        }
        return super.visitSectionList(op, propFeature);
    }

    /**
     * createTable returns the table's toolbar, or null when it has none; only a toolbar becomes
     * current, so toolbar item children go to it, and without one the current container stays.
     */
    @Override
    public final boolean visitTable(final TableOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final CsWidget interactivePanel = this.createTable((CsContainer)this.getWidget(), propFeature);
            if (interactivePanel != null) {
                this.setWidget(interactivePanel);
            }
            return true;
        }
        return super.visitTable(op, propFeature);
    }

    /**
     * Applies margins and stretch to the current panel and, for an extended grid, registers it for
     * layout groups.
     */
    public final boolean applyLayoutOperation(final FormLayoutOperation op, final PropFeature propFeature) {
        this.applyLayoutMargins(propFeature);
        if (this.getWidget() instanceof CsExtendedGridPanel) {
            this.registerGridPanel(propFeature, (CsExtendedGridPanel)this.getWidget());
        }
        return true;
    }

    /**
     * Returns true only when a toolbar was created and made current, so its custom item children
     * go into it.
     */
    public final boolean addGraphicsWidget(final GraphicsOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            final CsWidget toolbar = this.createToolbarCanvas((CsContainer)this.getWidget(), propFeature);
            if (toolbar != null) {
                this.setWidget(toolbar);
                return true;
            }
        }
        return false;
    }

    public final boolean addLogWidget(final LogOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            this.createLogPlaceholder((CsContainer)this.getWidget(), propFeature);
        }
        return false;
    }

    public final boolean addMessageLogWidget(final MessageLogOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            this.createMessageLogPlaceholder((CsContainer)this.getWidget(), propFeature);
        }
        return false;
    }

    public final boolean addResultsTableWidget(final ResultsTableOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsContainer) {
            this.createResultsTablePlaceholder((CsContainer)this.getWidget(), propFeature);
        }
        return false;
    }

    /**
     * Builds a window frame with no title row inside the current grid and makes its inner panel
     * current; the tag suffix is replaced so every id inside carries this window's tag.
     */
    @Override
    public final boolean visitUntitledWindow(final UntitledWindowOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsGridPanel) {
            this.setWidget(this.createWindowPanel((CsGridPanel)this.getWidget(), propFeature, (String)null));
            this.tagSuffix = "_" + propFeature.tag();
            return true;
        }
        return super.visitUntitledWindow(op, propFeature);
    }

    @Override
    public final boolean visitTitledWindow(final TitledWindowOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsGridPanel) {
            // An empty title still creates the titles panel (see addTitleRow) but adds no title
            // entry to it.
            this.setWidget(this.createWindowPanel((CsGridPanel)this.getWidget(), propFeature, ""));
            this.tagSuffix = "_" + propFeature.tag();
            return true;
        }
        return super.visitTitledWindow(op, propFeature);
    }

    /**
     * A placement shows another window's content in a framed panel here; placeholders gather
     * several windows behind one shared titles row, with only the first placeholder's window
     * built.
     */
    @Override
    public final boolean visitWindowPlacement(final WindowPlacementOperation op, final PropFeature propFeature) {
        if (this.getWidget() instanceof CsGridPanel) {
            final AppOperationID id = AppOperationID.fromID(propFeature.getOperationID());
            final CsGridPanel container = (CsGridPanel)this.getWidget();
            switch (id) {
                case WINDOW_PLACEMENT: {
                    final PropFeature wp = (PropFeature)propFeature.getPropertyReference("window");
                    String winTag = null;
                    // A null title means no titles row at all; hideTitle or a missing window
                    // reference both lead to that.
                    if (!propFeature.getBoolean("hideTitle") && wp != null) {
                        winTag = wp.getString("title");
                    }
                    this.setWidget(this.createWindowPanel(container, propFeature, winTag));
                    if (wp != null) {
                        this.tagSuffix = "_" + propFeature.tag();
                        ((FeatureOperation)wp.getOperation()).buildChildren(this, wp);
                    }
                    return false;
                }
                case WINDOW_PLACEHOLDER: {
                    final PropFeature wp2 = (PropFeature)propFeature.getPropertyReference("window");
                    if (wp2 != null) {
                        final PropFeature wpf = PropFeatureUtil.getParentFeature(propFeature);
                        // The first placeholder among the parent's children decides which
                        // placeholder builds content.
                        PropFeature wph = PropFeatureUtil.findChild(wpf, new IOperationID[] { AppOperationID.WINDOW_PLACEHOLDER });
                        CsGridPanel cont = container;
                        // Climbs from the current grid to the first ancestor that already holds a
                        // "<tag>_titles" panel, which a preceding placeholder of the same group
                        // created.
                        while (cont != null && !cont.hasWidget(String.valueOf(cont.getTag()) + "_titles")) {
                            cont = (CsGridPanel)cont.getParent();
                        }
                        if (cont == null) {
                            final CsGridPanel window = this.createWindowPanel(container, wpf, "");
                            // createWindowPanel returns the innermost window panel; two steps up
                            // (window, frame, outer panel) reach the panel that owns the titles
                            // row.
                            cont = (CsGridPanel)window.getParent().getParent();
                            this.setWidget(window);
                            // With no shared titles yet, this placeholder is treated as the first
                            // one so its window content is built.
                            wph = propFeature;
                        }
                        if (wph == propFeature) {
                            // Unlike the other window visits this appends to the tag suffix rather
                            // than replacing it.
                            this.tagSuffix = String.valueOf(this.tagSuffix) + "_" + propFeature.tag();
                            ((FeatureOperation)wp2.getOperation()).buildChildren(this, wp2);
                        }
                        // Each placeholder adds its own title entry, whether or not it built
                        // content.
                        this.addTitleRow(cont, wp2, wp2.getString("title"));
                    }
                    return false;
                }
                default: {
                    return super.visitWindowPlacement(op, propFeature);
                }
            }
        }
        return super.visitWindowPlacement(op, propFeature);
    }

    /**
     * Pass-through features add no widget; true lets the visit go on to their children.
     */
    public final boolean skipOperation(final PassThroughOperation op, final PropFeature propFeature) {
        return true;
    }

    /**
     * Builds children of a nested form with a copy of this builder; the child is pushed only on
     * the copy's feature stack, so this builder's stack is unchanged.
     */
    public final OperationVisitor createNestedForm(final PropFeature child) {
        this.checkCircularReference(child);
        final FormWidgetBuilder newBuilder = this.copyForFeature(child);
        newBuilder.featureStack.add(child);
        return newBuilder;
    }

    /**
     * Overridable point for making the builder copy used by createNestedForm.
     */
    public FormWidgetBuilder copyForFeature(final PropFeature child) {
        return (FormWidgetBuilder)this.clone();
    }

    /**
     * A shallow clone shares the current widget, views, grid and layout-group maps, window
     * features and the operation stack with the original; only the feature and name stacks are
     * copied and the pending grid snapshot is cleared.
     */
    @Override
    public Object clone() {
        try {
            final FormWidgetBuilder newBuilder = (FormWidgetBuilder)super.clone();
            newBuilder.featureStack = new ArrayList<PropFeature>(this.featureStack);
            (newBuilder.nameStack = new Stack<String>()).addAll(this.nameStack);
            newBuilder.gridLayoutInfo = null;
            return newBuilder;
        }
        catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Throws FlException when the child is already being built. The attached trace lists the child
     * and then each entry of the feature stack innermost first, one per line with a fixed indent;
     * for a stack A, B, C and child A it reads A, C, B, A.
     */
    private void checkCircularReference(final PropFeature child) {
        if (this.featureStack.contains(child)) {
            final FlException ex = new FlException("Circular_form_reference_detected");
            Collections.reverse(this.featureStack);
            final String indent = "       ";
            final StringBuilder sb = new StringBuilder();
            sb.append('\n').append(indent).append(ModelEntityUtil.getShortEntityPath(child, false));
            for (final PropFeature o : this.featureStack) {
                sb.append('\n').append(indent).append(ModelEntityUtil.getShortEntityPath(o, false));
            }
            ex.addParameterPair("Object_trace", sb.toString());
            throw ex;
        }
    }

    /**
     * Example: name segments "" and "ref1", property name "text1" and tag suffix "_win2" give
     * "ref1->text1_win2".
     */
    public final String buildWidgetId(final PropFeature propFeature) {
        final String prop = ApplicationUtil.getPropName(propFeature);
        return String.valueOf(this.getPathPrefix()) + prop + this.tagSuffix;
    }

    /**
     * "sketch" layout gives a fixed-position panel and every other layout an extended grid. With a
     * null parent the panel is not placed and the caller must place it.
     */
    protected CsContainer createPanel(final CsContainer parent, final PropFeature obj, final String suffix, final boolean useDialogTitles) {
        if ("sketch".equals(obj.getString("layoutMode"))) {
            return this.createFixedPanel(parent, obj, suffix, useDialogTitles);
        }
        return this.createExtendedGridPanel(parent, obj, suffix, useDialogTitles);
    }

    protected CsFixedPanel createFixedPanel(final CsContainer parent, final PropFeature obj, final String suffix, final boolean useDialogTitles) {
        final String newTag = String.valueOf(this.buildWidgetId(obj)) + suffix;
        String title = null;
        if (obj.hasProperty("title") && useDialogTitles) {
            title = DialogTitles.translate(obj, obj.getString("title"));
        }
        final CsFixedPanel fp = new CsFixedPanel(newTag, title);
        if (parent != null) {
            this.addWidgetToContainer(parent, obj, fp);
        }
        // Mask 319 is 0x13F: font bits, foreground, background and background image, without text
        // alignment.
        this.applyStyleMask(obj, fp, parent, 319);
        return fp;
    }

    protected CsGridPanel createGridPanel(final CsContainer parent, final PropFeature obj, final String suffix, final boolean useDialogTitles) {
        final String newTag = String.valueOf(this.buildWidgetId(obj)) + suffix;
        String title = null;
        if (obj.hasProperty("title") && useDialogTitles) {
            title = DialogTitles.translate(obj, obj.getString("title"));
        }
        // Titles are only set when the feature has a title and dialog titles were requested.
        final CsGridPanel gp = new CsGridPanel(newTag, title);
        this.applyGridPanelAlignment(obj, gp, "");
        if (parent != null) {
            this.addWidgetToContainer(parent, obj, gp);
        }
        this.applyStyleMask(obj, gp, parent, 319);
        return gp;
    }

    protected CsExtendedGridPanel createExtendedGridPanel(final CsContainer parent, final PropFeature obj, final String suffix, final boolean useDialogTitles) {
        final String newTag = String.valueOf(this.buildWidgetId(obj)) + suffix;
        String title = null;
        if (obj.hasProperty("title") && useDialogTitles) {
            title = DialogTitles.translate(obj, obj.getString("title"));
        }
        // The panel is registered for layout groups and given its fixed row and column sizes
        // before it is placed in the parent.
        final CsExtendedGridPanel gp = new CsExtendedGridPanel(newTag, title);
        gp.clearMargins();
        this.registerGridPanel(obj, gp);
        applyFixedGrowSizes(gp, obj);
        this.applyExtendedGridAlignment(obj, gp, "");
        if (parent != null) {
            this.addWidgetToContainer(parent, obj, gp);
        }
        this.applyStyleMask(obj, gp, parent, 319);
        return gp;
    }

    /**
     * Sets up the current panel from the feature's layout properties. Sketch panels get margins
     * and a style class; grids get optional margin rows and columns, cell gaps and stretch. The
     * row and column offsets are reset first, then set to 1 when margin columns or rows are added,
     * so computeGridCell shifts later widgets past them.
     */
    protected final void applyLayoutMargins(final PropFeature propFeature) {
        this.columnOffset = 0;
        this.rowOffset = 0;
        if ("sketch".equals(propFeature.getString("layoutMode"))) {
            if (this.getWidget() instanceof CsFixedPanel) {
                final CsFixedPanel panel = (CsFixedPanel)this.getWidget();
                panel.setMargins(0, 0, propFeature.getInt("horizontalMargin"), propFeature.getInt("verticalMargin"));
                panel.setStyleClass("FormEditorSketch");
            }
        }
        else if (this.getWidget() instanceof CsExtendedGridPanel) {
            final CsExtendedGridPanel panel2 = (CsExtendedGridPanel)this.getWidget();
            panel2.setStyleClass("FormEditorGrid");
            final int[] size = GridLayoutUtil.getGridSize(propFeature);
            // Margins need a grid of at least one column and one row. Example: 3 columns and
            // horizontalMargin 10 give width 10 to columns 0 and 4, and the first content column
            // moves to 1.
            if (size[0] > 0 && size[1] > 0) {
                final int horMargin = propFeature.getInt("horizontalMargin");
                final int verMargin = propFeature.getInt("verticalMargin");
                if (horMargin > 0) {
                    panel2.setColumnWidth(0, horMargin);
                    panel2.setColumnWidth(size[0] + 1, horMargin);
                    this.columnOffset = 1;
                }
                if (verMargin > 0) {
                    panel2.setRowHeight(0, verMargin);
                    panel2.setRowHeight(size[1] + 1, verMargin);
                    this.rowOffset = 1;
                }
            }
            if (propFeature.hasProperty("verCellMargin") && propFeature.hasProperty("horCellMargin")) {
                panel2.setVerticalGap(propFeature.getInt("verCellMargin"));
                panel2.setHorizontalGap(propFeature.getInt("horCellMargin"));
            }
            final CsExtendedGridPanel pane = panel2;
            if (propFeature.hasProperty("growColumns")) {
                final String[] growColumns = propFeature.getStringArray("growColumns");
                final Map<Integer, Integer> pol = new HashMap<Integer, Integer>();
                for (int j = 0; j < growColumns.length; ++j) {
                    // Only entries that map to 1, "horizontal" or "grow", get stretch. Example:
                    // growColumns {"fixed", "grow"} with a margin offset of 1 give stretch {2: 1}.
                    if (1 == getGrowPolicy(growColumns[j], false)) {
                        pol.put(j + this.columnOffset, 1);
                    }
                }
                pane.setColumnStretch(new HashMap<Integer, Integer>(pol));
            }
            if (propFeature.hasProperty("growRows")) {
                final String[] growRows = propFeature.getStringArray("growRows");
                final Map<Integer, Integer> pol = new HashMap<Integer, Integer>();
                for (int j = 0; j < growRows.length; ++j) {
                    // Rows use the same mapping as columns because the flag is false here, so a
                    // "vertical" row entry gets no stretch.
                    if (1 == getGrowPolicy(growRows[j], false)) {
                        pol.put(j + this.rowOffset, 1);
                    }
                }
                pane.setRowStretch(new HashMap<Integer, Integer>(pol));
            }
        }
        else if (this.getWidget() != null) {
            // Only fixed panels and extended grids are accepted; a null current widget is skipped.
            throw new IllegalStateException("Unexpected container type: " + this.getWidget().getClass());
        }
    }

    /**
     * Sets pixel sizes for columns and rows marked "fixed", only for table layouts that define
     * growColumns. Offsets are derived from the margins the same way as in applyLayoutMargins,
     * because this runs before margins are applied. Example: horizontalMargin 5, growColumns
     * {"grow", "fixed"} and fixedColumns {0, 40} give column 2 a width of 40.
     */
    public static void applyFixedGrowSizes(final CsExtendedGridPanel gridPanel, final PropFeature propFeature) {
        if (!propFeature.hasProperty("growColumns") || !"table".equals(propFeature.getString("layoutMode"))) {
            return;
        }
        final int offsetX = (propFeature.getInt("horizontalMargin") > 0) ? 1 : 0;
        final int offsetY = (propFeature.getInt("verticalMargin") > 0) ? 1 : 0;
        final String[] growColumns = propFeature.getStringArray("growColumns");
        // fixedColumns and fixedRows must have an entry at every fixed index, or array access
        // fails.
        final int[] fixedWidths = propFeature.getIntArray("fixedColumns");
        for (int i = 0; i < growColumns.length; ++i) {
            if ("fixed".equals(growColumns[i])) {
                gridPanel.setColumnWidth(i + offsetX, fixedWidths[i]);
            }
        }
        final String[] growRows = propFeature.getStringArray("growRows");
        final int[] fixedHeights = propFeature.getIntArray("fixedRows");
        for (int j = 0; j < growRows.length; ++j) {
            if ("fixed".equals(growRows[j])) {
                gridPanel.setRowHeight(j + offsetY, fixedHeights[j]);
            }
        }
    }

    /**
     * Model-type features can scroll both ways; otherwise scrolling follows the manual width and
     * height flags. Full size is applied afterwards in both cases.
     */
    private <T extends CsContainer & ICsScrollable> void applyScrollSettings(final T container, final PropFeature obj) {
        final boolean widthmanual = obj.getBoolean("widthmanual");
        final boolean heightmanual = obj.getBoolean("heightmanual");
        if (obj.getModel().getModelType() == ModelType.MODEL) {
            ((ICsScrollable)container).setScrollEnabled(true, true);
        }
        else {
            ((ICsScrollable)container).setScrollEnabled(widthmanual, heightmanual);
        }
        applyFullSize(obj, container);
    }

    /**
     * "fill" in either direction sets fill policy bits (1 horizontal, 2 vertical) instead of an
     * alignment. Example: horizontal "fill" and vertical "top" give vertical alignment 7 and fill
     * policy 1. Data displays, equation and unit labels, images and fillers get fill policy 0 in
     * every case; other features change the fill policy only when an alignment property exists.
     */
    protected final void applyGridPanelAlignment(final PropFeature obj, final CsGridPanel parent, final String prefix) {
        String propName = this.prefixedName(prefix, "horizontalAlignment");
        int state = 0;
        boolean alignDone = false;
        if (obj.hasProperty(propName)) {
            final String align = obj.getString(propName);
            if ("fill".equals(align)) {
                state = 1;
                alignDone = true;
            }
            else {
                parent.setHorizontalAlignment(getAlignment(align));
                alignDone = true;
            }
        }
        propName = this.prefixedName(prefix, "verticalAlignment");
        if (obj.hasProperty(propName)) {
            final String align = obj.getString(propName);
            if ("fill".equals(align)) {
                state |= 2;
                alignDone = true;
            }
            else {
                parent.setVerticalAlignment(getAlignment(align));
                alignDone = true;
            }
        }
        if (AppOperationID.isOfType(obj, new AppOperationID[] { AppOperationID.DATA_DISPLAY, AppOperationID.EQUATION_LABEL, AppOperationID.UNIT_LABEL, AppOperationID.IMAGE, AppOperationID.FILLER })) {
            parent.setFillPolicy(0);
        }
        else if (alignDone) {
            parent.setFillPolicy(state);
        }
    }

    /**
     * Unlike applyGridPanelAlignment, "fill" goes through getAlignment as 9. When computeGridCell
     * calls this with prefix "widget", the values land on the parent grid for one widget and
     * restoreGridPolicy undoes them.
     */
    protected final void applyExtendedGridAlignment(final PropFeature obj, final CsExtendedGridPanel parent, final String prefix) {
        String propName = this.prefixedName(prefix, "horizontalAlignment");
        if (obj.hasProperty(propName)) {
            parent.setHorizontalAlignment(getAlignment(obj.getString(propName)));
        }
        propName = this.prefixedName(prefix, "verticalAlignment");
        if (obj.hasProperty(propName)) {
            parent.setVerticalAlignment(getAlignment(obj.getString(propName)));
        }
        if (obj.hasProperty(this.prefixedName(prefix, "cellMargins"))) {
            // Cell margins are computed against the nearest enclosing form, grid panel or card;
            // index 0 sets the horizontal gap and index 1 the vertical gap.
            final int[] margins = FormWidgetUtil.getCellMargins(obj, PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(obj), new IOperationID[] { AppOperationID.FORM, AppOperationID.GRID_PANEL, AppOperationID.CARD }));
            if (margins != null) {
                parent.setHorizontalGap(margins[0]);
                parent.setVerticalGap(margins[1]);
            }
        }
    }

    /**
     * Example: prefix "widget" and name "horizontalAlignment" give "widgetHorizontalAlignment"; an
     * empty prefix returns the name unchanged.
     */
    private String prefixedName(final String prefix, final String name) {
        if (prefix.length() == 0) {
            return name;
        }
        return String.valueOf(prefix) + name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
    }

    /** Whether the view's window is a form that shows its title as a header (its useHeader property). */
    public boolean isUseFormHeader() {
        final PropFeature window = this.view instanceof AppWindowView ? ((AppWindowView)this.view).getWindowFeature() : null;
        return window != null && window.hasProperty("useHeader") && window.getBoolean("useHeader");
    }

    /**
     * Builds a lazily loaded, scrollable form and chooses how it preloads. Sketch mode preloads in
     * both directions. Otherwise a direction is fixed unless its widget alignment is "fill" and at
     * least one spanned column or row of the parent is "grow": both fixed gives BOTH, one fixed
     * gives HORIZONTAL or VERTICAL, none gives NONE.
     */
    protected CsForm createForm(final CsContainer parent, final PropFeature obj) {
        final String widTag = this.buildWidgetId(obj);
        String section = null;
        if (obj.hasProperty("useHeader") && obj.getBoolean("useHeader")) {
            section = DialogTitles.translate(obj, obj.getString("title"));
        }
        final CsForm form = this.createFormWidget(obj, widTag, section);
        form.setScrollFlags(true, true);
        CsForm.Preloading preLoading = CsForm.Preloading.NONE;
        if (obj.getBoolean("useSketchMode")) {
            preLoading = CsForm.Preloading.BOTH;
        }
        else {
            boolean fixedWidth = !"fill".equals(obj.getString("widgetHorizontalAlignment"));
            boolean fixedHeight = !"fill".equals(obj.getString("widgetVerticalAlignment"));
            final PropFeature containerObj = PropFeatureUtil.getParentFeature(obj);
            if (!fixedWidth) {
                final int posX = obj.getInt("column");
                final int sizeX = obj.getInt("colSpan");
                final String[] growColumns = containerObj.getStringArray("growColumns");
                boolean grows = false;
                // Example: column 1, colSpan 2 and parent growColumns {"fixed", "none", "grow"}
                // test columns 1 and 2, find "grow", and leave width unfixed. The span must stay
                // within the parent's arrays.
                for (int i = posX; i < posX + sizeX; ++i) {
                    grows |= "grow".equals(growColumns[i]);
                }
                fixedWidth = !grows;
            }
            if (!fixedHeight) {
                final int posY = obj.getInt("row");
                final int sizeY = obj.getInt("rowSpan");
                final String[] growRows = containerObj.getStringArray("growRows");
                boolean grows = false;
                for (int i = posY; i < posY + sizeY; ++i) {
                    grows |= "grow".equals(growRows[i]);
                }
                fixedHeight = !grows;
            }
            if (fixedWidth && fixedHeight) {
                preLoading = CsForm.Preloading.BOTH;
            }
            else if (fixedWidth) {
                preLoading = CsForm.Preloading.HORIZONTAL;
            }
            else if (fixedHeight) {
                preLoading = CsForm.Preloading.VERTICAL;
            }
        }
        form.setPreloading(preLoading);
        form.setLazyLoading(true);
        this.applyStyle(obj, form, parent);
        // Styled before placing; the size-wrapped widget is placed, but the form itself is
        // returned so sections can be added to it.
        this.addWidgetToContainer(parent, obj, this.wrapWithSizeGrid((CsWidget)form, obj));
        return form;
    }

    protected CsForm createFormWidget(final PropFeature obj, final String widTag, final String section) {
        return new CsForm(widTag, section);
    }

    /**
     * Adds one section per model path in the named property. Paths that do not resolve to a
     * PropFeature are skipped. For each child it checks for cycles, registers it, builds the
     * section content, makes it current, applies margins and mask 319 with inherited background,
     * and builds its children. onFeatureDone runs after the name is popped.
     */
    protected final void addSubFeatures(final CsForm form, final PropFeature obj, final String propname) {
        final String[] childNames = obj.getStringArray(propname);
        final String[] array = childNames;
        for (int length = array.length, i = 0; i < length; ++i) {
            final String childName = array[i];
            final ModelEntity child = ModelEntityUtil.findEntity((StringBuilder)null, obj.getModel(), childName.split("/"), 1);
            if (child instanceof PropFeature) {
                final PropFeature childFeature = (PropFeature)child;
                this.checkCircularReference(childFeature);
                try {
                    this.registerFeature(obj, childFeature);
                    final CsContainer cont = this.createFormContent(form, childFeature);
                    this.setWidget(cont);
                    this.applyLayoutMargins(childFeature);
                    this.applyStyleFlags(childFeature, cont, form, 319, true);
                    ((FeatureOperation)childFeature.getOperation()).buildChildren(this, childFeature);
                }
                finally {
                    this.popFormName();
                }
                this.onFeatureDone(childFeature);
            }
        }
        this.applyVisibilityProperties(obj, (CsWidget)form);
        // The form is current again when this returns.
        this.setWidget(form);
    }

    /**
     * Returns {row, column, rowSpan, colSpan} with the margin offsets added; a missing column is 0
     * and missing spans are 1. Example: row 2, column 1 and both offsets 1 give {3, 2, 1, 1}. A
     * call must be followed by restoreGridPolicy.
     */
    protected final int[] computeGridCell(final CsExtendedGridPanel gridPanel, final PropFeature obj) {
        final int gridY = GridLayoutUtil.getRow(obj) + this.rowOffset;
        final int gridX = (obj.hasProperty("column") ? obj.getInt("column") : 0) + this.columnOffset;
        final int rowSpan = obj.hasProperty("rowSpan") ? obj.getInt("rowSpan") : 1;
        final int colSpan = obj.hasProperty("colSpan") ? obj.getInt("colSpan") : 1;
        if (this.gridLayoutInfo != null) {
            throw new RuntimeException("Grid policies not cleared after adding previous widget");
        }
        // The snapshot is taken before the widget's own alignment is written onto the parent grid,
        // so it holds the grid's values.
        this.gridLayoutInfo = gridPanel.createExtendedLayoutInfo();
        this.applyExtendedGridAlignment(obj, gridPanel, "widget");
        return new int[] { gridY, gridX, rowSpan, colSpan };
    }

    /**
     * The parent must be an extended grid or a fixed panel; any other container fails the cast.
     */
    protected void addWidgetToContainer(final CsContainer parent, final PropFeature propFeature, final CsWidget widget) {
        if (parent instanceof CsExtendedGridPanel) {
            this.addWidgetToGrid((CsExtendedGridPanel)parent, propFeature, widget);
        }
        else {
            this.addWidgetToFixedPanel((CsFixedPanel)parent, propFeature, widget);
        }
    }

    protected void addWidgetToGrid(final CsExtendedGridPanel gridPanel, final PropFeature obj, final CsWidget w) {
        try {
            final int[] cell = this.computeGridCell(gridPanel, obj);
            gridPanel.addSpanningWidget(w, cell[0], cell[1], cell[2], cell[3]);
        }
        finally {
            // Runs in finally so the grid gets back its values and the snapshot is cleared even
            // when placing fails.
            this.restoreGridPolicy(gridPanel);
        }
    }

    protected void addWidgetToFixedPanel(final CsFixedPanel fixedPanel, final PropFeature obj, final CsWidget w) {
        final int posX = obj.getInt("xpos");
        final int posY = obj.getInt("ypos");
        int posZ = 0;
        // The z position defaults to 0 when the feature has no value for it.
        if (obj.hasPropValue("zpos")) {
            posZ = obj.getInt("zpos");
        }
        fixedPanel.addWidget(w, posX, posY, posZ);
    }

    /**
     * Writes back only the values that differ from the snapshot. The snapshot is cleared even when
     * none was taken.
     */
    protected final void restoreGridPolicy(final CsExtendedGridPanel gridPanel) {
        if (this.gridLayoutInfo != null) {
            final CsExtendedGridLayoutInfo gliNew = gridPanel.createExtendedLayoutInfo();
            if (gliNew.getHorizontalAlignment() != this.gridLayoutInfo.getHorizontalAlignment()) {
                gridPanel.setHorizontalAlignment(this.gridLayoutInfo.getHorizontalAlignment());
            }
            if (gliNew.getVerticalAlignment() != this.gridLayoutInfo.getVerticalAlignment()) {
                gridPanel.setVerticalAlignment(this.gridLayoutInfo.getVerticalAlignment());
            }
            if (gliNew.getVerticalGap() != this.gridLayoutInfo.getVerticalGap()) {
                gridPanel.setVerticalGap(this.gridLayoutInfo.getVerticalGap());
            }
            if (gliNew.getHorizontalGap() != this.gridLayoutInfo.getHorizontalGap()) {
                gridPanel.setHorizontalGap(this.gridLayoutInfo.getHorizontalGap());
            }
        }
        this.gridLayoutInfo = null;
    }

    /**
     * Mask 63 is 0x3F: font bits, foreground and background, without text alignment or background
     * image.
     */
    public void applyStyle(final PropFeature obj, final CsWidget cw, final CsContainer parentContainer) {
        this.applyStyleMask(obj, cw, parentContainer, 63);
    }

    public void applyStyleMask(final PropFeature obj, final CsWidget cw, final CsContainer parentContainer, final int aspectMask) {
        this.applyStyleFlags(obj, cw, parentContainer, aspectMask, false);
    }

    /**
     * Each mask bit turns on one aspect: 0xF font, 0x10 foreground, 0x20 background, 0x100
     * background image for containers, 0x200 text alignment. Example: 567 is 0x237 and selects
     * font, foreground, background and text alignment; 31 selects font and foreground only.
     * Style-aware widgets also receive the mask and inherit flag.
     */
    public void applyStyleFlags(final PropFeature obj, final CsWidget cw, final CsContainer parentContainer, final int aspectMask, final boolean inheritBackground) {
        if (cw instanceof StyleAwareWidget) {
            ((StyleAwareWidget)cw).setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(aspectMask, inheritBackground));
        }
        if ((aspectMask & 0xF) > 0) {
            final FontSpec font = this.resolveFont(obj);
            if (font != null) {
                cw.setFont(font);
            }
        }
        if ((aspectMask & 0x200) > 0 && obj.hasPropValue("textalign") && cw instanceof ICsAlignableText) {
            final CsWidget label = cw;
            final String txtalign = obj.getString("textalign");
            // Text alignment values map left 1, center 2 and right 3; any value other than "right"
            // or "center" gives 1.
            int align = 1;
            if ("right".equals(txtalign)) {
                align = 3;
            }
            else if ("center".equals(txtalign)) {
                align = 2;
            }
            ((ICsAlignableText)label).setAlignment(align);
        }
        if ((aspectMask & 0x10) > 0) {
            final ColorSpec color = this.resolveColor(obj, AppPropertyID.FOREGROUND_COLOR.getPropertyName(), null);
            if (color != null) {
                cw.setForegroundColor(color);
            }
        }
        // "platform" leaves the widget's background untouched.
        if ((aspectMask & 0x20) > 0 && obj.hasProperty(AppPropertyID.BACKGROUND_COLOR.getPropertyName()) && !"platform".equals(obj.getString(AppPropertyID.BACKGROUND_COLOR.getPropertyName()))) {
            ColorSpec alternateBackground = null;
            if (parentContainer != null) {
                // The parent's background is the fallback passed to resolveColor.
                alternateBackground = (ColorSpec) parentContainer.getBackgroundColor();
            }
            final ColorSpec bg = this.resolveColor(obj, AppPropertyID.BACKGROUND_COLOR.getPropertyName(), alternateBackground);
            ColorSpec actualColor = (bg != null) ? bg : CsColor.DEFAULT;
            // Without inheritance, "default" keeps the resolved colour's RGB but with alpha 0, so
            // the parent shows through.
            if (!inheritBackground && "default".equals(obj.getString(AppPropertyID.BACKGROUND_COLOR.getPropertyName()))) {
                actualColor = new CsColor(actualColor.getRed(), actualColor.getGreen(), actualColor.getBlue(), 0);
            }
            cw.setBackgroundColor(actualColor);
        }
        if ((aspectMask & 0x100) > 0 && cw instanceof CsContainer) {
            final String imgFile = ApplicationUtil.ResourcePairs.ICON.get(obj);
            if (!"".equals(imgFile)) {
                ((CsContainer)cw).setBgImage(new CsIcon(imgFile), CsContainer.BgImageHorizontalMode.parse(obj.getString(AppPropertyID.BACKGROUND_IMAGE_HORIZONTAL.getPropertyName())), CsContainer.BgImageVerticalMode.parse(obj.getString(AppPropertyID.BACKGROUND_IMAGE_VERTICAL.getPropertyName())));
            }
        }
    }

    public void applyBackgroundIcon(final PropFeature obj, final CsContainer container) {
        final String imgFile = ApplicationUtil.ResourcePairs.ICON.get(obj);
        // Unlike the 0x100 aspect in applyStyleFlags, this also accepts a null resource and works
        // on any container.
        if (imgFile != null && !"".equals(imgFile)) {
            container.setBgImage(new CsIcon(imgFile), CsContainer.BgImageHorizontalMode.parse(obj.getString(AppPropertyID.BACKGROUND_IMAGE_HORIZONTAL.getPropertyName())), CsContainer.BgImageVerticalMode.parse(obj.getString(AppPropertyID.BACKGROUND_IMAGE_VERTICAL.getPropertyName())));
        }
    }

    /**
     * Records the panel, then joins it to a layout group by one of three routes. A group already
     * keyed by this definition gets the panel. Otherwise a layoutGroup property selects a group
     * keyed by the referenced feature, "none" meaning no group. Otherwise, with tag groups on, a
     * group is named from the enclosing tags.
     */
    public void registerGridPanel(final PropFeature gridDefinition, final CsExtendedGridPanel gridPanel) {
        this.gridPanels.put(gridDefinition, gridPanel);
        if (this.layoutGroups.containsKey(gridDefinition)) {
            this.layoutGroups.get(gridDefinition).addPanel(gridPanel);
        }
        else {
            if (GridLayoutUtil.hasLayoutGroup(gridDefinition)) {
                // The group property is updated before it is read.
                GridLayoutUtil.updateLayoutGroup(gridDefinition);
                final String grpName = gridDefinition.getString("layoutGroup");
                if ("none".equals(grpName)) {
                    return;
                }
                final PropFeature grpRef = (PropFeature)gridDefinition.getPropertyReference("layoutGroup");
                if (grpRef != null) {
                    CsLayoutGroup lg = this.layoutGroups.get(grpRef);
                    if (lg == null) {
                        // A new group is named "<group name>_group"; the referenced feature's own
                        // panel joins first when it was built earlier.
                        lg = new CsLayoutGroup(String.valueOf(grpName) + "_group");
                        this.layoutGroups.put(grpRef, lg);
                        final CsExtendedGridPanel panel = this.gridPanels.get(grpRef);
                        if (panel != null) {
                            lg.addPanel(panel);
                        }
                    }
                    lg.addPanel(gridPanel);
                }
                return;
            }
            if (this.tagGroupsEnabled) {
                String hierarchy = "";
                PropFeature obj = gridDefinition;
                // Tags are prepended while walking out through enclosing forms, card stacks and
                // cards. Example: grid tag "form2" inside "card1" inside "form1" gives
                // "form1:card1:form2", and the group name adds "_group".
                while (true) {
                    if (hierarchy.length() > 0) {
                        hierarchy = String.valueOf(obj.tag()) + ":" + hierarchy;
                    }
                    else {
                        hierarchy = obj.tag();
                    }
                    obj = PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(obj), new IOperationID[] { AppOperationID.FORM, AppOperationID.CARD_STACK, AppOperationID.CARD });
                    if (obj == null) {
                        break;
                    }
                }
                final String grpName = String.valueOf(hierarchy) + "_group";
                final CsLayoutGroup lg2 = new CsLayoutGroup(grpName);
                this.layoutGroups.put(gridDefinition, lg2);
                lg2.addPanel(gridPanel);
            }
        }
    }

    /**
     * First tries a custom RGBA component array through resolveDoubleArray; it applies when the
     * feature's own colour property is not "default", and a given colour becomes its fallback.
     * Otherwise the resolved colour value is read: "default" gives null, base colour names map to
     * their colours, "transparent" is white with alpha 0, and "rgb" reads four integers from
     * "<name>rgb". Any other value gives null.
     */
    public final ColorSpec resolveColor(final PropFeature propFeature, final String propName, final ColorSpec ret) {
        final double[] arrCol = (ret != null) ? ArrayUtil.toDoubleArray(ret.getRGBComponents()) : null;
        final double[] arr = this.resolveDoubleArray("custom" + propName, propFeature, arrCol, new String[] { propName, "default" });
        if (arr != null) {
            return new CsColor(arr);
        }
        final String val = this.resolvePropString(propName, propFeature, new String[] { "default" });
        if ("default".equals(val)) {
            return null;
        }
        if (ArrayUtil.contains(CsColor.baseColorNames, val)) {
            return CsColor.getColor(val);
        }
        if ("transparent".equals(val)) {
            return new CsColor(255, 255, 255, 0);
        }
        if ("rgb".equals(val)) {
            final int[] rgba = propFeature.getIntArray(String.valueOf(propName) + "rgb");
            return new CsColor(rgba[0], rgba[1], rgba[2], rgba[3]);
        }
        return null;
    }

    public final FontSpec resolveFont(final PropFeature propFeature) {
        // With conditions "font" and "default", the feature's own font applies unless its font
        // property is "default"; then the lookup moves up the hierarchy.
        String fontProp = this.resolvePropString("font", propFeature, new String[] { "font", "default" });
        if ("Vera".equals(fontProp)) {
            // This one value is treated as the default font.
            fontProp = "default";
        }
        final String sizeProp = this.resolvePropString("fontsize", propFeature, new String[] { "fontsize", "-1", "default" });
        int size = -1;
        int style = 0;
        if (sizeProp != null) {
            // A size that does not parse as an integer stays -1.
            try {
                size = Integer.parseInt(sizeProp);
            }
            catch (NumberFormatException ex) {}
        }
        // No conditions are passed here, so any present value counts as set unless "<name>active"
        // is false. Bold, italic and underline add style bits 0x1, 0x2 and 0x8.
        if ("on".equals(this.resolvePropString(AppPropertyID.BOLD.getPropertyName(), propFeature, new String[0]))) {
            style |= 0x1;
        }
        if ("on".equals(this.resolvePropString(AppPropertyID.ITALIC.getPropertyName(), propFeature, new String[0]))) {
            style |= 0x2;
        }
        if ("on".equals(this.resolvePropString(AppPropertyID.UNDERLINE.getPropertyName(), propFeature, new String[0]))) {
            style |= 0x8;
        }
        // Returns null only when no font, size or style was found, so widgets keep their own font.
        if (fontProp == null && sizeProp == null && style == 0) {
            return null;
        }
        if (fontProp == null) {
            fontProp = "systemfont";
        }
        return new FontSpec(fontProp, size, style);
    }

    // True when the feature's own value applies, false when it is a default value or the property is inactive.
    private boolean matchesCondition(final PropFeature propFeature, final String propName, String value, final String... conditions) {
        boolean matches = false;
        // With one condition a value equal to it counts as default. With several, the feature's
        // property named by the first condition is read and compared with the rest: for {"font",
        // "default"} a font property of "default" sends the lookup upward.
        if (conditions.length == 1) {
            matches = (value != null && value.equals(conditions[0]));
        }
        else if (conditions.length > 1 && propFeature.hasProperty(conditions[0])) {
            value = propFeature.getString(conditions[0]);
            for (int i = 1; i < conditions.length; ++i) {
                matches = (matches || value.equals(conditions[i]));
            }
        }
        if ((value != null && matches) || (propFeature.hasProperty(String.valueOf(propName) + "active") && !propFeature.getBoolean(String.valueOf(propName) + "active"))) {
            return false;
        }
        return true;
    }

    /**
     * Resolves a string property, only when the feature has it. Order: the feature's own value,
     * then the nearest enclosing form, grid panel or card (recursively), then the view's window
     * form, then each windows feature of the model. Returns null when no step yields a value.
     */
    private String resolvePropString(final String propName, final PropFeature pf, final String... conditions) {
        if (pf.hasProperty(propName)) {
            final String value = pf.getString(propName);
            if (this.matchesCondition(pf, propName, value, conditions)) {
                return value;
            }
            final PropFeature parent = PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(pf), new IOperationID[] { AppOperationID.FORM, AppOperationID.GRID_PANEL, AppOperationID.CARD });
            String ret = null;
            if (parent != null) {
                ret = this.resolvePropString(propName, parent, conditions);
            }
            if (ret != null) {
                return ret;
            }
            final ViewDescriptor myView = this.getView();
            if (myView instanceof AppWindowView) {
                final PropFeature fwdWindowFeature = ((AppWindowView)myView).getWindowFeature();
                if (fwdWindowFeature != pf) {
                    ret = this.resolvePropString(propName, fwdWindowFeature, conditions);
                    if (ret != null) {
                        return ret;
                    }
                }
            }
            final Iterator windows = PropFeatureUtil.findAllOfType((PropFeatureList)pf.getModel().appBuilderFeature(), AppOperationID.WINDOWS).iterator();
            while (windows.hasNext()) {
                final PropFeature windFeat = (PropFeature)windows.next();
                // The windows step reuses the first feature's value for single-condition checks
                // but returns the window's own property.
                if (this.matchesCondition(windFeat, propName, value, conditions)) {
                    return windFeat.getString(propName);
                }
            }
        }
        return null;
    }

    /**
     * Like resolvePropString, with two extra steps. After the enclosing features it returns the
     * given fallback. After the view's window it tries the operation stack from innermost out,
     * then the model's windows. The window step passes no fallback, so it cannot return the
     * caller's colour early.
     */
    private double[] resolveDoubleArray(final String propName, final PropFeature pf, final double[] defaultFallback, final String... conditions) {
        if (pf.hasProperty(propName)) {
            final String v = pf.getString(propName);
            if (this.matchesCondition(pf, propName, v, conditions)) {
                return pf.getDoubleArray(propName);
            }
            final PropFeature parent = PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(pf), new IOperationID[] { AppOperationID.FORM, AppOperationID.GRID_PANEL, AppOperationID.CARD });
            double[] ret = null;
            if (parent != null) {
                ret = this.resolveDoubleArray(propName, parent, defaultFallback, conditions);
            }
            if (ret != null) {
                return ret;
            }
            if (defaultFallback != null) {
                return defaultFallback;
            }
            final ViewDescriptor myView = this.getView();
            if (myView instanceof AppWindowView) {
                final PropFeature fwdWindowFeature = ((AppWindowView)myView).getWindowFeature();
                if (fwdWindowFeature != pf) {
                    ret = this.resolveDoubleArray(propName, fwdWindowFeature, null, conditions);
                    if (ret != null) {
                        return ret;
                    }
                }
            }
            // descendingIterator starts at the last added entry, which is the innermost form
            // pushed by the visits.
            final Iterator<PropFeature> it = this.operationStack.descendingIterator();
            while (it.hasNext()) {
                final PropFeature opFeat = it.next();
                if (this.matchesCondition(opFeat, propName, v, conditions) && opFeat.hasProperty(propName)) {
                    return opFeat.getDoubleArray(propName);
                }
            }
            final Iterator windows = PropFeatureUtil.findAllOfType((PropFeatureList)pf.getModel().appBuilderFeature(), AppOperationID.WINDOWS).iterator();
            while (windows.hasNext()) {
                final PropFeature windFeat = (PropFeature)windows.next();
                if (this.matchesCondition(windFeat, propName, v, conditions) && windFeat.hasProperty(propName)) {
                    return windFeat.getDoubleArray(propName);
                }
            }
        }
        return null;
    }

    /**
     * Builds a section's content panel inside a grid wrapper. Example: id "sec1" gives wrapper
     * "sec1_content_pnl" and content "sec1_content_pnl_content". The content panel is returned so
     * children go inside the wrapper.
     */
    protected CsContainer createFormContent(final CsForm parent, final PropFeature obj) {
        final String wiTag = this.buildWidgetId(obj);
        final String tab = String.valueOf(wiTag) + "_content_pnl";
        final CsContainer cp;
        if ("sketch".equals(obj.getString("layoutMode"))) {
            cp = new CsFixedPanel(String.valueOf(tab) + "_content", null);
        }
        else {
            final CsExtendedGridPanel gp = new CsExtendedGridPanel(String.valueOf(tab) + "_content", null);
            applyFixedGrowSizes(gp, obj);
            this.applyExtendedGridAlignment(obj, gp, "");
            gp.clearMargins();
            cp = gp;
        }
        this.addSectionToForm(parent, obj, this.createWrapperPanel(cp, obj, true, tab));
        return cp;
    }

    protected void addSectionToForm(final CsForm parent, final PropFeature obj, final CsContainer container) {
        String title = obj.getString("title");
        if (title.length() > 0) {
            title = DialogTitles.translate(obj, title);
        }
        final boolean expandable = obj.getBoolean("expandable");
        // The section's expanded state is the inverse of the "collapsed" property.
        final boolean collapsed = !obj.getBoolean("collapsed");
        final boolean visible = true;
        final CsMenuManager contextManager = new CsMenuManager();
        // Each section gets an action manager bound to its container tag and a menu manager with
        // one "sectiontoolbar" menu under the form's tag.
        final CsActionManager actionManager = new CsActionManager(new CsActionContext(CsActionContext.Type.SECTION, container.getTag()));
        contextManager.setViewTags(parent.getFormTag(), parent.getFormTag());
        contextManager.addMenu("sectiontoolbar", "", null);
        this.addSectionContainer(parent, obj, container, title, expandable, contextManager, actionManager);
        parent.setSectionExpanded(container.getTag(), collapsed);
        parent.setSectionVisible(container.getTag(), visible);
    }

    protected void addSectionContainer(final CsForm parent, final PropFeature obj, final CsContainer container, final String title, final boolean expandable, final CsMenuManager contextManager, final CsActionManager actionManager) {
        parent.addSection(container, title, expandable, contextManager, actionManager);
    }

    /**
     * Typing is allowed only with "allowEntered". Only the width is fixed, and mask 31 styles font
     * and foreground.
     */
    protected CsWidget createComboBox(final CsContainer container, final PropFeature propFeature) {
        final String widTag = this.buildWidgetId(propFeature);
        final CsComboBox cb = new CsComboBox(widTag);
        if (propFeature.getBoolean("allowEntered")) {
            cb.setEditable(true);
        }
        applyFixedSize(propFeature, cb, true, false);
        this.applyTooltip(propFeature, cb);
        this.applyVisibilityProperties(propFeature, (CsWidget)cb);
        this.addWidgetToContainer(container, propFeature, cb);
        this.applyStyleMask(propFeature, cb, container, 31);
        return cb;
    }

    protected void createRadioGroup(final CsContainer container, final PropFeature propFeature) {
        final Map<String, String> options = new LinkedHashMap<String, String>();
        this.collectAllowedValues(propFeature, options);
        final String widTag = this.buildWidgetId(propFeature);
        CsGridPanel radioPanel;
        // With no allowed values a 100x10 untagged panel stands in, so the cell is not empty.
        if (options.isEmpty()) {
            radioPanel = new CsGridPanel("");
            radioPanel.setSize(100, 10);
        }
        else {
            final String layoutStr = propFeature.getString(AppPropertyID.RADIO_LAYOUT.getPropertyName());
            radioPanel = new CsRadioButtonPanel(widTag, null, options.keySet().toArray(new String[0]), options.values().toArray(new String[0]), "vertical".equals(layoutStr));
            radioPanel.setStyleClass("CompositeFormObjects");
        }
        this.applyVisibilityProperties(propFeature, (CsWidget)radioPanel);
        this.addWidgetToContainer(container, propFeature, radioPanel);
        this.applyStyle(propFeature, radioPanel, container);
    }

    /**
     * Multi-selection with "dialog" type wraps the list in a grid with a toolbar of the
     * PropListBoxAction types. Their actions do nothing here and record no undo. The wrapper gets
     * the size and the list box grows; in both branches the list box is returned and styled.
     */
    protected CsWidget createListBox(final CsContainer container, final PropFeature propFeature) {
        final AbstractCsListBox.SelectionMode selectionMode = DialogTitles.isMultiSelection(propFeature) ? AbstractCsListBox.SelectionMode.MULTIPLE : AbstractCsListBox.SelectionMode.SINGLE;
        final String widTag = this.buildWidgetId(propFeature);
        final CsListBox lb = new CsListBox(widTag, AbstractCsListBox.Size.DEFAULT, AbstractCsListBox.Size.DEFAULT, selectionMode);
        if (AbstractCsListBox.SelectionMode.MULTIPLE.equals(selectionMode) && "dialog".equals(propFeature.getString("multiSelectionType"))) {
            final CsGridPanel gp = new CsGridPanel();
            applyFullSize(propFeature, gp);
            gp.clearMargins();
            gp.setFillPolicy(3);
            gp.setGrowPolicy(3);
            gp.add(lb, 0, 0);
            gp.setLastWidgetGrow();
            final CsToolBar tb = new CsToolBar(String.valueOf(widTag) + "_toolbar", CsToolBar.Orientation.HORIZONTAL);
            final CsActionContext context = new CsActionContext(CsActionContext.Type.WIDGET, String.valueOf(widTag) + "_toolbar");
            final CsActionManager actionMgr = new CsActionManager(context);
            PropListBoxAction.Type[] values;
            for (int length = (values = PropListBoxAction.Type.values()).length, i = 0; i < length; ++i) {
                final PropListBoxAction.Type type = values[i];
                actionMgr.addAction(new CsAction(type.getTag(), type.getText(), new CsIcon(type.getIconName())) {
                    @Override
                    protected void performAction() {
                    }

                    @Override
                    public UndoType getUndoType() {
                        return UndoType.NONE;
                    }
                });
            }
            tb.setActionManager(actionMgr);
            final CsToolBarManager tbmgr = new CsToolBarManager();
            tbmgr.addToolBar("bar");
            PropListBoxAction.Type[] values2;
            for (int length2 = (values2 = PropListBoxAction.Type.values()).length, j = 0; j < length2; ++j) {
                final PropListBoxAction.Type type = values2[j];
                tbmgr.addAction(type.getTag(), "bar");
            }
            tb.setToolBar("bar", tbmgr);
            gp.add(tb, 1, 0);
            this.addWidgetToContainer(container, propFeature, gp);
        }
        else {
            applyFullSize(propFeature, lb);
            this.addWidgetToContainer(container, propFeature, lb);
        }
        this.applyStyle(propFeature, lb, container);
        this.applyVisibilityProperties(propFeature, (CsWidget)lb);
        return lb;
    }

    /**
     * Builds a slider whose position reflects the current value. Integer sliders get one step per
     * distinct rounded value; others use the raw step count.
     */
    protected CsWidget createSlider(final CsContainer container, final PropFeature propFeature) {
        final boolean isInteger = "integer".equals(propFeature.getString(AppPropertyID.VALUE_TYPE.getPropertyName()));
        final UnitCheck unit = DialogTitles.getDataSource(propFeature).getUnit();
        final double minValue = UnitValueUtil.getValue(AppPropertyID.MIN_VALUE.getPropertyName(), propFeature, unit);
        final double maxValue = UnitValueUtil.getValue(AppPropertyID.MAX_VALUE.getPropertyName(), propFeature, unit);
        final int range = propFeature.getInt(AppPropertyID.NUMBER_OF_STEPS.getPropertyName());
        double doubleValue;
        try {
            doubleValue = Double.valueOf(PropValueUtil.getCurrentValue(propFeature));
        }
        catch (NumberFormatException e) {
            doubleValue = 0.0;
        }
        // Any orientation other than "horizontal" gives a vertical slider.
        final CsProgressBar.Orientation orientation = propFeature.getString("orientation").equals("horizontal") ? CsProgressBar.Orientation.HORIZONTAL : CsProgressBar.Orientation.VERTICAL;
        CsSlider res = null;
        if (isInteger) {
            // Example: min 0, max 3 and 4 steps give 0, 0.75, 1.5, 2.25 and 3, rounded to 0, 1, 2,
            // 2, 3; the set {0, 1, 2, 3} makes a slider with maximum 3.
            final double delta = (maxValue - minValue) / range;
            final double[] arrDouble = new double[range + 1];
            for (int i = 0; i < range; ++i) {
                arrDouble[i] = minValue + i * delta;
            }
            arrDouble[range] = maxValue;
            final Set<Long> uniqueIntegers = new TreeSet<Long>();
            double[] array;
            for (int length = (array = arrDouble).length, j = 0; j < length; ++j) {
                final double value = array[j];
                uniqueIntegers.add(Math.round(value));
            }
            final int slider = uniqueIntegers.size() - 1;
            final long value2 = Math.round(doubleValue);
            int position = 0;
            final Iterator<Long> it = uniqueIntegers.iterator();
            // Counts values below the rounded current value; next() is consumed by the test.
            // Example: value 1.6 rounds to 2, 0 and 1 are below it, so the position is 2, capped
            // at the maximum.
            while (it.hasNext() && it.next() < value2) {
                ++position;
            }
            res = new CsSlider(this.buildWidgetId(propFeature), orientation, 0, slider, Math.min(position, slider));
        }
        else {
            // Example: min 0, max 10, 20 steps and value 2.5 give position 5.
            final int i = (int)Math.round((doubleValue - minValue) / (maxValue - minValue) * range);
            res = new CsSlider(this.buildWidgetId(propFeature), orientation, 0, range, i);
        }
        this.applyVisibilityProperties(propFeature, res);
        this.applyContainerBackground(res, container);
        this.applyTooltip(propFeature, res);
        // Only the size along the orientation is fixed.
        applyFixedSize(propFeature, res, orientation == CsProgressBar.Orientation.HORIZONTAL, orientation == CsProgressBar.Orientation.VERTICAL);
        this.addWidgetToContainer(container, propFeature, res);
        return res;
    }

    protected void createProgressBar(final CsContainer container, final PropFeature propFeature) {
        final String sizeProp = propFeature.hasPropValue("progLevels") ? propFeature.getString("progLevels") : "1";
        final boolean modelProgress = propFeature.hasPropValue("modelProgress") ? propFeature.getBoolean("modelProgress") : false;
        // Several levels are shown only with model progress on; the level count must parse as an
        // integer.
        final int progLevels = (!modelProgress) ? 1 : Integer.parseInt(sizeProp);
        final String widTag = this.buildWidgetId(propFeature);
        final CsExtendedGridPanel gp = new CsExtendedGridPanel(widTag, null);
        // Visibility is applied before the children are made, so each child copies the panel's
        // enabled flag.
        this.applyVisibilityProperties(propFeature, (CsWidget)gp);
        gp.setHorizontalMargin(0);
        gp.setHorizontalAlignment(9);
        gp.setVerticalGap(0);
        gp.setHorizontalGap(0);
        gp.clearMargins();
        int column = 0;
        // Each level adds a label, a filler and a bar tagged "<id>_label_<i>" and "<id>_pb_<i>",
        // with a filler between levels. Example: 2 levels and a cancel button take indices 0 to 8.
        for (int i = 0; i < progLevels; ++i) {
            if (column > 0) {
                gp.addWidget(new CsFiller(1, 5), column++, 0);
            }
            final CsProgressBar pb = new CsProgressBar(String.valueOf(widTag) + "_pb_" + i, CsProgressBar.Orientation.HORIZONTAL, 50);
            pb.describeTree(-1);
            pb.setFocusable(false);
            pb.setEnabled(gp.isEnabledFlag());
            final CsLabel label = new CsLabel(String.valueOf(widTag) + "_label_" + i, "Progress message");
            label.setFocusable(false);
            label.setEnabled(gp.isEnabledFlag());
            gp.addWidget(label, column++, 0);
            gp.addWidget(new CsFiller(0, 5), column++, 0);
            gp.addWidget(pb, column++, 0);
            if (modelProgress) {
                pb.describeTree(-1);
            }
        }
        if (propFeature.hasPropValue("cancelBtn") && propFeature.getBoolean("cancelBtn")) {
            gp.addWidget(new CsFiller(1, 5), column++, 0);
            final CsPushButton cb = new CsPushButton(String.valueOf(widTag) + "_cancelbtn", "Cancel");
            // Alignment 6 is "right" in getAlignment.
            gp.setHorizontalAlignment(6);
            cb.setEnabled(gp.isEnabledFlag());
            gp.addWidget(cb, column, 0);
        }
        applyFixedSize(propFeature, gp, true, false);
        this.applyTooltip(propFeature, gp);
        this.addWidgetToContainer(container, propFeature, gp);
    }

    /**
     * A "tab" type gives tab style and every other type gives list style.
     */
    protected CsTabbedPane createTabbedPane(final CsContainer container, final PropFeature obj) {
        CsTabbedPane.Style style = CsTabbedPane.Style.LIST;
        if ("tab".equals(obj.getString("type"))) {
            style = CsTabbedPane.Style.TAB;
        }
        final String widTag = this.buildWidgetId(obj);
        final CsTabbedPane tabbedPane = new CsTabbedPane(widTag, style);
        this.applyBackgroundIcon(obj, tabbedPane);
        this.applyStyle(obj, tabbedPane, container);
        this.addWidgetToContainer(container, obj, this.wrapWithSizeGrid((CsWidget)tabbedPane, obj));
        return tabbedPane;
    }

    /**
     * Builds a card panel "<id>_ttmode" with card "off" holding the panes as tabs and card "on"
     * holding them tiled. Each pane is built twice, and the tiled copy gets a "tiled" name segment
     * so its ids differ. The selected card follows the default value, and "on" is the fallback
     * card. The card panel ends as the current widget.
     */
    protected void createTiledTabPanel(final PropFeature propFeature) {
        final String widTag = this.buildWidgetId(propFeature);
        final CsCardPanel cp = new CsCardPanel(String.valueOf(widTag) + "_ttmode", 2);
        this.applyVisibilityProperties(propFeature, (CsWidget)cp);
        // The card panel is placed before its cards are built, using the current container.
        this.addWidgetToContainer((CsContainer)this.getWidget(), propFeature, this.wrapWithSizeGrid((CsWidget)cp, propFeature));
        final CsTabbedPane.Style style = CsTabbedPane.Style.TAB;
        final CsTabbedPane tabbedPane = new CsTabbedPane(String.valueOf(widTag) + "_tabs", style);
        this.applyStyle(propFeature, tabbedPane, cp);
        this.addTabPanes(tabbedPane, propFeature);
        final String defVal = PropValueUtil.getPropValue("defaultValue", propFeature, propFeature.getOperation().getPropSet(), "");
        // A default value that names a tab selects it.
        if (FlStringUtil.contains(tabbedPane.getTags(), defVal)) {
            tabbedPane.selectTab(defVal);
        }
        cp.addCard("off", tabbedPane);
        // The tiled grid is tagged with "tiled" appended to the id without a separator.
        final CsExtendedGridPanel extendedGridPanel = this.createExtendedGridPanel(null, propFeature, "tiled", false);
        // Mask 32 copies only the background, taken from the innermost form on the operation
        // stack.
        this.applyStyleMask(this.operationStack.peekLast(), extendedGridPanel, cp, 32);
        this.addTiledPanes(propFeature, extendedGridPanel);
        cp.addCard("on", extendedGridPanel);
        cp.setFallbackCard("on");
        final String defVal2 = PropValueUtil.getPropValue("defaultValue", propFeature, propFeature.getOperation().getPropSet(), "off", "tiledTabbedReference");
        // Only "on" shows the tiled card; any other value shows tabs.
        cp.selectCard("on".equals(defVal2) ? "on" : "off");
        this.setWidget(cp);
    }

    /**
     * Lays the panes out on a grid with spacer columns. "cols" fills across, i mod modifier giving
     * the column and i / modifier the row; other strategies swap them. Pane columns sit at even
     * indices with odd spacer columns in between, so tilingModifier must be positive.
     */
    protected void addTiledPanes(final PropFeature obj, final CsExtendedGridPanel extendedGridPanel) {
        final String[] panes = obj.getStringArray("panes");
        final int modifier = obj.getInt("tilingModifier");
        final String orientation = obj.getString("tilingStrategy");
        final boolean addBorders = obj.getBoolean("tiledAddBorders");
        final Map<Integer, Integer> colPol = new HashMap<Integer, Integer>();
        final Map<Integer, Integer> rowPol = new HashMap<Integer, Integer>();
        final String[] strings = panes;
        final boolean horizontal = "cols".equals(orientation);
        // The spacer width is twice the panel's original horizontal gap, and the gap itself is
        // then set to 0.
        final int margin = 2 * extendedGridPanel.getHorizontalGap();
        extendedGridPanel.setHorizontalGap(0);
        for (int i = 0; i < strings.length; ++i) {
            final int column = horizontal ? (i % modifier) : (i / modifier);
            final int row = horizontal ? (i / modifier) : (i % modifier);
            // Example: modifier 2, "cols" and three panes place them at row 0 column 0, row 0
            // column 2 (spacer column 1) and row 1 column 0.
            if (column * 2 != 0) {
                extendedGridPanel.setColumnWidth(column * 2 - 1, margin);
            }
            colPol.put(column * 2, 1);
            rowPol.put(row, 1);
            extendedGridPanel.setHorizontalAlignment(9);
            extendedGridPanel.setVerticalAlignment(9);
            final ModelEntity entity = ModelEntityUtil.findEntity((StringBuilder)null, obj.getModel(), strings[i].split("/"), 1);
            if (entity instanceof PropFeature) {
                final PropFeature pf = (PropFeature)entity;
                this.checkCircularReference(pf);
                try {
                    this.registerFeature(obj, pf);
                    this.nameStack.push("tiled");
                    final CsWidget panel = this.createPanel(null, pf, "", addBorders);
                    this.applyStyleMask(obj, panel, (CsContainer)this.getWidget(), 319);
                    if (panel instanceof CsExtendedGridPanel) {
                        final CsExtendedGridPanel gridPanel = (CsExtendedGridPanel)panel;
                        gridPanel.clearMargins();
                        gridPanel.setScrollEnabled(true, true);
                    }
                    else {
                        final CsFixedPanel fixedPanel = (CsFixedPanel)panel;
                        fixedPanel.setScrollEnabled(true, true);
                    }
                    // A size of 1x1 leaves the space to the row and column stretch.
                    panel.setSize(1, 1);
                    extendedGridPanel.addWidget(panel, row, column * 2);
                    this.setWidget(panel);
                    this.applyLayoutMargins(pf);
                    ((FeatureOperation)pf.getOperation()).buildChildren(this, pf);
                }
                finally {
                    // popFormName drops the "tiled" segment on top, and the next pop drops the
                    // registration segment, so both leave the stack together.
                    this.popFormName();
                    this.nameStack.pop();
                }
            }
        }
        extendedGridPanel.setColumnStretch(colPol);
        extendedGridPanel.setRowStretch(rowPol);
    }

    /**
     * Only when sketch mode is off. It is true if a dimension aligned to "fill" has a manual
     * minimum size.
     */
    protected boolean needsSizeWrapper(final PropFeature propFeature) {
        boolean needsWrapper = false;
        final boolean initSizeActive = propFeature.hasPropValue("useSketchMode") && !propFeature.getBoolean("useSketchMode");
        needsWrapper = initSizeActive;
        if (needsWrapper) {
            boolean minWidthSet = false;
            boolean minHeightSet = false;
            if (propFeature.hasPropValue("widgetHorizontalAlignment") && "fill".equals(propFeature.getString("widgetHorizontalAlignment"))) {
                minWidthSet = (propFeature.hasPropValue("minWidthManual") && propFeature.getBoolean("minWidthManual"));
            }
            if (propFeature.hasPropValue("widgetVerticalAlignment") && "fill".equals(propFeature.getString("widgetVerticalAlignment"))) {
                minHeightSet = (propFeature.hasPropValue("minHeightManual") && propFeature.getBoolean("minHeightManual"));
            }
            needsWrapper = (minWidthSet || minHeightSet);
        }
        return needsWrapper;
    }

    /**
     * Features without "widthmanual" pass through unwrapped. A grid wrapper is added in preview
     * mode, when a dimension that does not fill is sized manually, or when needsSizeWrapper asks
     * for it. The wrapper then takes the scroll settings and size.
     */
    protected CsWidget wrapWithSizeGrid(final CsWidget widget, final PropFeature propFeature) {
        if (!propFeature.hasProperty("widthmanual")) {
            return widget;
        }
        final boolean enforceSize = propFeature.hasPropValue("useSketchMode") && !propFeature.getBoolean("useSketchMode");
        boolean widthAligned = false;
        boolean heightAligned = false;
        if (enforceSize) {
            final boolean b = propFeature.hasPropValue("widgetHorizontalAlignment") && "fill".equals(propFeature.getString("widgetHorizontalAlignment"));
            widthAligned = b;
            final boolean b2 = propFeature.hasPropValue("widgetVerticalAlignment") && "fill".equals(propFeature.getString("widgetVerticalAlignment"));
            heightAligned = b2;
        }
        if (this.isPreviewMode() || ((!widthAligned && propFeature.getBoolean("widthmanual")) || (!heightAligned && propFeature.getBoolean("heightmanual"))) || this.needsSizeWrapper(propFeature)) {
            final CsExtendedGridPanel gp = new CsExtendedGridPanel();
            gp.clearMargins();
            // Tabbed panes with panes, card panels and forms fill the wrapper; other widgets sit
            // at its left and top (5 and 7 in getAlignment).
            if ((widget instanceof CsTabbedPane && propFeature.getStringArray("panes").length > 0) || widget instanceof CsCardPanel || widget instanceof CsForm) {
                gp.setHorizontalAlignment(9);
                gp.setVerticalAlignment(9);
                gp.setHorizontalMargin(0);
                gp.setVerticalMargin(0);
                if (SystemUtil.isRWT()) {
                    gp.setClipping(true);
                }
            }
            else {
                gp.setHorizontalAlignment(5);
                gp.setVerticalAlignment(7);
            }
            gp.setHorizontalGap(0);
            gp.setVerticalGap(0);
            gp.addWidget(widget, 0, 0);
            this.applyScrollSettings(gp, propFeature);
            return gp;
        }
        return widget;
    }

    /**
     * The grow policy follows the table layout's grow flags: columns and rows give 3, columns 1,
     * rows 2, neither 0. The wrapped widget always fills its cell.
     */
    protected CsContainer createWrapperPanel(final CsWidget widget, final PropFeature obj, final boolean useDefBackground, final String widgetTag) {
        final CsGridPanel gp = this.createNamedGridPanel(obj, widgetTag);
        this.applyStyleFlags(obj, gp, null, 63, useDefBackground);
        gp.clearMargins();
        gp.getCellGap();
        final boolean isGrowColumn = "table".equals(obj.getString("layoutMode")) && FlStringUtil.contains(obj.getStringArray("growColumns"), "grow");
        final boolean isGrowRow = "table".equals(obj.getString("layoutMode")) && FlStringUtil.contains(obj.getStringArray("growRows"), "grow");
        int defAlign = 0;
        if (isGrowColumn && isGrowRow) {
            defAlign = 3;
        }
        else if (isGrowColumn) {
            defAlign = 1;
        }
        else if (isGrowRow) {
            defAlign = 2;
        }
        gp.setGrowPolicy(defAlign);
        gp.setFillPolicy(3);
        gp.add(widget, 0, 0);
        return gp;
    }

    /**
     * Children placed with default layout info fill and grow in both directions.
     */
    protected CsGridPanel createNamedGridPanel(final PropFeature obj, final String widTag) {
        return new CsGridPanel(widTag, null) {
            @Override
            public CsGridLayoutInfo createDefaultLayoutInfo() {
                final CsGridLayoutInfo gli = super.createDefaultLayoutInfo();
                gli.setFillPolicy(3);
                gli.setGrowPolicy(3);
                return gli;
            }
        };
    }

    /**
     * Uses the container's background RGB, or CsColor.DEFAULT's, with alpha 0.
     */
    protected void applyContainerBackground(final CsWidget widget, final CsContainer container) {
        ColorSpec bgColor = null;
        if (container != null && container.getBackgroundColor() != null) {
            bgColor = (ColorSpec) container.getBackgroundColor();
        }
        else {
            bgColor = CsColor.DEFAULT;
        }
        widget.setBackgroundColor(new CsColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), 0));
    }

    /**
     * Adds one tab per model path in "panes", tagged with the pane feature's own tag; unresolved
     * paths are skipped. The registration and build steps match addSubFeatures, and the tabbed
     * pane is current when this returns.
     */
    protected final void addTabPanes(final CsTabbedPane tabbedPane, final PropFeature propFeature) {
        final String[] panes = propFeature.getStringArray("panes");
        for (int i = 0; i < panes.length; ++i) {
            final ModelEntity entity = ModelEntityUtil.findEntity((StringBuilder)null, propFeature.getModel(), panes[i].split("/"), 1);
            if (entity instanceof PropFeature) {
                final PropFeature pf = (PropFeature)entity;
                this.checkCircularReference(pf);
                try {
                    this.registerFeature(propFeature, pf);
                    final CsContainer cont = this.createTabContent(tabbedPane, pf, pf.tag());
                    this.setWidget(cont);
                    this.applyLayoutMargins(pf);
                    ((FeatureOperation)pf.getOperation()).buildChildren(this, pf);
                }
                finally {
                    this.popFormName();
                }
            }
        }
        this.setWidget(tabbedPane);
    }

    /**
     * The pane's panel is styled against the tabbed pane's parent with mask 319 and an inherited
     * background. Its grow and fill bits are 1 for grow columns and 2 for grow rows in a table
     * layout. The tab shows the translated title when there is one, otherwise the label.
     */
    protected final CsContainer createTabContent(final CsTabbedPane parent, final PropFeature propFeature, final String widTag) {
        final CsContainer panel = this.createPanel(null, propFeature, "", false);
        this.applyStyleFlags(propFeature, panel, parent.getParent(), 319, true);
        final CsGridLayoutInfo gli = panel.createDefaultLayoutInfo();
        int defAlignCol = 0;
        final boolean isCol = "table".equals(propFeature.getString("layoutMode")) && FlStringUtil.contains(propFeature.getStringArray("growColumns"), "grow");
        if (isCol) {
            defAlignCol = 1;
        }
        final boolean isRow = "table".equals(propFeature.getString("layoutMode")) && FlStringUtil.contains(propFeature.getStringArray("growRows"), "grow");
        if (isRow) {
            defAlignCol |= 2;
        }
        gli.setGrowPolicy(defAlignCol);
        gli.setFillPolicy(defAlignCol);
        panel.setLayoutInfo(gli);
        String name = DialogTitles.translate(propFeature, propFeature.label());
        if (propFeature.hasProperty("title")) {
            name = DialogTitles.translate(propFeature, propFeature.getString("title"));
        }
        this.addTab(parent, propFeature, widTag, panel, isCol, isRow, name, this.createWrapperPanel(panel, propFeature, true, String.valueOf(panel.getTag()) + "_wrapper"));
        return panel;
    }

    protected void addTab(final CsTabbedPane parent, final PropFeature obj, final String widTag, final CsContainer container, final boolean isSet, final boolean isDepend, final String name, final CsContainer wrapper) {
        // The growth flags are passed to the tabbed pane negated.
        parent.addTab(widTag, wrapper, name, !isSet, !isDepend);
    }

    /**
     * Builds a selection input and returns its view. A source of selection data uses this widget's
     * id as selector with raw selection off. A selection operation uses the source path as
     * selector with raw selection on. Any other or missing source has no selector and raw
     * selection.
     */
    protected ViewState createSelectionWidget(final CsContainer container, final PropFeature obj) {
        final String selRef = obj.getString(AppPropertyID.SOURCE.getPropertyName());
        final PropFeature refFeat = DialogTitles.findFeature(obj.getModel(), selRef);
        final String tag = this.buildWidgetId(obj);
        String selector = null;
        boolean doRaw = true;
        if (refFeat != null) {
            if (AppOperationID.SELECTION_DATA.isOfType(refFeat)) {
                selector = tag;
                doRaw = false;
            }
            else if (SelectionOperationID.SELECTION.getId().equals(refFeat.getOperationID())) {
                selector = selRef;
            }
        }
        ISelectionFilter sf = null;
        if (refFeat == null) {
            // Without a source feature, the first model node with geometry gives a geometry
            // filter; with no geometry, only global selection is allowed.
            for (final Iterator iterator = obj.getModel().modelNode().iterator(); iterator.hasNext();) {
                final ModelNode node = (ModelNode)iterator.next();
                final GeomSequence geom = node.getGeom();
                if (geom != null) {
                    sf = new GeometrySelectionFilter(geom, new int[1]);
                    break;
                }
            }
            if (sf == null) {
                sf = new GlobalOnlySelectionFilter();
            }
        }
        else {
            sf = DialogTitles.createSelectionFilter(refFeat);
        }
        final ISelectionFilter compositeCopy = sf;
        final ISelectionFilter filter = new SelectionFilterAdapter() {
            // Allowed entity dimensions are fixed to {0}; geometries, types and single selection
            // come from the wrapped filter.
            public int[] getAllowedEDims() {
                return new int[1];
            }

            @Override
            public String[] getAllowedGeometries() {
                return compositeCopy.getAllowedGeometries();
            }

            @Override
            public ISelectionFilter.SelectionType[] getAllowedTypes() {
                return compositeCopy.getAllowedTypes();
            }

            @Override
            public boolean singleSelection() {
                return compositeCopy.singleSelection();
            }
        };
        final String[] geoms = filter.getAllowedGeometries();
        // The space dimension comes from the first allowed geometry, or 0 when there is none.
        final int sdim = (geoms.length > 0) ? obj.getModel().geom(geoms[0]).getSDim() : 0;
        final boolean noSel = doRaw;
        final ViewHost host = new ViewHost(tag, sdim, filter);
        if (doRaw) {
            host.enableRawSelection();
        }
        return new SelectionPropertyWidget.FeatureSelectionWidget(host, selector, null) {
            @Override
            protected final void addToParent(final CsWidget horizontalPanel) {
                FormWidgetBuilder.this.applyVisibilityProperties(obj, horizontalPanel);
                FormWidgetBuilder.applyFixedSize(obj, horizontalPanel, true, false);
                horizontalPanel.setStyleClass("CompositeFormObjects");
                // Each child gets the feature's style; non-container children also copy the
                // panel's enabled flag.
                horizontalPanel.forEachWidget(new CsWidget.CsWidgetOperation() {
                    @Override
                    public void apply(final CsWidget w) {
                        FormWidgetBuilder.this.applyStyle(obj, w, container);
                        if (!(w instanceof CsContainer)) {
                            w.setEnabled(horizontalPanel.isEnabledFlag());
                        }
                    }
                });
                populatePanel((CsGridPanel)horizontalPanel);
                FormWidgetBuilder.this.addWidgetToContainer(container, obj, horizontalPanel);
            }

            @Override
            protected boolean isSingleSelection() {
                return filter.singleSelection();
            }

            @Override
            protected boolean useCompactLayout() {
                return false;
            }

            @Override
            protected int addExtraRows(final CsGridPanel gp, final int rowIndex) {
                // In raw mode no extra rows are added.
                return noSel ? rowIndex : super.addExtraRows(gp, rowIndex);
            }
        };
    }

    protected String[] resolveStringArray(final PropFeature obj, final String[] defaultVal) {
        final String[] retval = (String[])DataSourceReader.read(obj.getString(AppPropertyID.SOURCE.getPropertyName()), Property.PropertyType.STRING_ARRAY, obj.getModel(), 0);
        return (retval != null) ? retval : defaultVal;
    }

    /**
     * Builds a preview table in a grid panel tagged "<id>panel" and returns its toolbar, or null
     * when there is none. Check-box columns are chosen for sources that are declarations with a
     * boolean property type. Widths, editable flags and check flags must cover every header.
     */
    protected CsWidget createTable(final CsContainer container, final PropFeature obj) {
        String[] heads = obj.getStringArray(AppPropertyID.TABLE_HEADERS.getPropertyName());
        if (!obj.getBoolean(AppPropertyID.HEADERS_VISIBLE.getPropertyName())) {
            // Hidden headers keep the column count with null titles.
            heads = new String[heads.length];
        }
        final int[] widths = obj.getIntArray("tableWidths");
        final String[] strEditable = obj.getStringArray("tableEditable");
        String[] strAlignment = new String[heads.length];
        final String[] tableSources = obj.getStringArray("tableSources");
        final boolean[] isCheckCol = new boolean[tableSources.length];
        for (int i = 0; i < tableSources.length; ++i) {
            final ModelPath mp = new ModelPath(tableSources[i]);
            final ModelEntity me = mp.findEntity(obj.getModel());
            if (mp.isDeclaration(obj.getModel())) {
                isCheckCol[i] = (AppOperationID.fromFeature((PropFeature)me).toPropertyType(true) == Property.PropertyType.BOOLEAN);
            }
            else {
                isCheckCol[i] = false;
            }
        }
        if (obj.hasPropValue("tableAligns")) {
            strAlignment = obj.getStringArray("tableAligns");
        }
        else {
            Arrays.fill(strAlignment, "left");
        }
        // Without grow information every column is marked to grow but keeps its width. With it,
        // growing columns get width 1: widths {80, 120} and grow {true, false} give 1 and 120.
        boolean[] growCols = PropFeatureUtil.getTableGrowColumns(obj);
        boolean hasGrow = false;
        if (growCols != null) {
            hasGrow = true;
        }
        else {
            growCols = new boolean[heads.length];
            Arrays.fill(growCols, true);
        }
        final boolean[] editable = new boolean[strEditable.length];
        for (int j = 0; j < strEditable.length; ++j) {
            editable[j] = PropValues.OnOff.On.getValue().equals(strEditable[j]);
        }
        final int nCols = heads.length;
        final String wtag = this.buildWidgetId(obj);
        final CsTable table = new CsTable(wtag);
        table.setAutoFit(true);
        table.enableRowSelection();
        for (int k = 0; k < nCols; ++k) {
            final String head = (heads[k] != null) ? DialogTitles.translate(obj, heads[k]) : null;
            final int myWidth = (growCols[k] && hasGrow) ? 1 : widths[k];
            CsTableColumn csc = null;
            if (isCheckCol[k]) {
                csc = new CsCheckColumn(table, head, myWidth, editable[k]);
            }
            else {
                csc = new CsTextColumn(table, head, myWidth, editable[k], true);
            }
            final String myAlign = (k < strAlignment.length) ? strAlignment[k] : "left";
            csc.setAlignment("right".equals(myAlign) ? 3 : ("center".equals(myAlign) ? 2 : 1));
            csc.setSortable(false);
            csc.setGrow(growCols[k]);
            csc.setResizable(true);
        }
        // A table with no headers gets one placeholder column.
        if (nCols == 0) {
            new CsTextColumn(table, "No_columns", 100, true);
        }
        else {
            final String[][] data = this.collectTableValues(obj);
            // Values are column-major: data[column][row]. The row count comes from the first
            // column and columns beyond the header count are ignored.
            if (data.length > 0) {
                for (int l = 0; l < data[0].length; ++l) {
                    final String[] row = new String[nCols];
                    for (int m = 0; m < data.length && m < nCols; ++m) {
                        row[m] = (isCheckCol[m] ? ApplicationUtil.convertBooleanData(data[m][l], tableSources[m], false) : data[m][l]);
                    }
                    try {
                        table.addRow(row);
                    }
                    catch (RuntimeException e) {
                        // A row the table rejects clears the whole table and stops filling.
                        table.clearTable();
                        break;
                    }
                }
            }
        }
        this.applyStyle(obj, table, container);
        final List<CsAction> commandActions = new ArrayList<CsAction>();
        for (final PropFeature actionFeature : (List<PropFeature>)(List)PropFeatureUtil.findAllOfType(obj.getFeature(), new IOperationID[] { AppOperationID.TOOLBAR_TABLE_COMMAND })) {
            final PropTableAction.Type actionType = PropTableAction.Type.forId(actionFeature.getString("action"));
            final CsAction act = new ToolbarAction(actionType.getId(), actionType.getText2(), new CsIcon(actionType.getIcon()), null);
            commandActions.add(act);
        }
        CsToolBar masterToolbar = null;
        int[] gridPos = null;
        int[] gridTable = null;
        // A toolbar is built when there are table commands or toolbar item, toggle or divider
        // children. The position gives the orientation and four ints: the table cell and then the
        // toolbar cell.
        if (commandActions.size() > 0 || PropFeatureUtil.findAllOfType(obj.getFeature(), new IOperationID[] { AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM, AppOperationID.TOOLBAR_DIVIDER }).size() > 0) {
            final Pair tbposition = ApplicationViewUtil.toolbarOrientationFor(ToolbarPosition.valueOf(obj.getString("toolbar_position").toUpperCase(Locale.ENGLISH)));
            final CsToolBar.Orientation csFlipOrientation = (CsToolBar.Orientation)tbposition.getFirst();
            gridPos = new int[] { ((int[])tbposition.getSecond())[0], ((int[])tbposition.getSecond())[1] };
            gridTable = new int[] { ((int[])tbposition.getSecond())[2], ((int[])tbposition.getSecond())[3] };
            masterToolbar = new CsToolBar(String.valueOf(wtag) + "_toolbar", csFlipOrientation);
            final CsToolBarManager toolbarManager = new CsToolBarManager();
            toolbarManager.addToolBar("bar");
            masterToolbar.setToolBar("bar", toolbarManager);
            toolbarManager.getToolBar("bar").setToolbarItemIconSize(CsMenu.ItemIconSize.valueOf(obj.getString("iconsize").toUpperCase(Locale.ENGLISH)));
            final CsActionContext context = new CsActionContext(CsActionContext.Type.WIDGET, table.getTag());
            // The table and toolbar share one action manager, and the table's context menu "tree"
            // lists the same commands.
            final CsActionManager actionManager = new CsActionManager(context);
            for (final CsAction csCommandItem : commandActions) {
                actionManager.addAction(csCommandItem);
            }
            table.setActionManager(actionManager);
            masterToolbar.setActionManager(actionManager);
            final CsMenuManager contextManager = new CsMenuManager();
            contextManager.addMenu("tree", "Tree", null);
            for (final CsAction csCommandItem2 : commandActions) {
                contextManager.addAction(csCommandItem2.getTag(), "tree");
                if (!actionManager.hasAction(new CsActionInfo(csCommandItem2.getTag()))) {
                    actionManager.addAction(csCommandItem2);
                }
            }
            table.setMenuManager(contextManager);
        }
        else {
            // Without a toolbar the table is at 0, 0 and a zero-size filler takes 1, 0.
            gridPos = new int[] { 0, 0 };
            gridTable = new int[] { 1, 0 };
        }
        final CsGridPanel gp = this.createGridPanel(container, obj, "panel", false);
        this.applyVisibilityProperties(obj, (CsWidget)gp);
        // The height is fixed always and the width only when grow information exists.
        applyFixedSize(obj, gp, hasGrow, true);
        gp.setStyleClass("CompositeFormObjects");
        final int alignment = hasGrow ? 3 : 2;
        gp.setFillPolicy(alignment);
        gp.setGrowPolicy(alignment);
        gp.add(table, gridPos[0], gridPos[1]);
        gp.setLastWidgetGrow();
        if (masterToolbar != null) {
            gp.add(masterToolbar, gridTable[0], gridTable[1]);
        }
        else {
            gp.add(new CsFiller(0, 0), 1, 0);
        }
        return masterToolbar;
    }

    /**
     * Frames real toolbars, styles and places the result and returns it so item visits can fill
     * it.
     */
    protected CsWidget createToolbarWidget(final CsContainer container, final PropFeature obj) {
        final CsWidget toolbar = this.createToolbar(container, obj);
        if (toolbar instanceof CsToolBar) {
            toolbar.setStyleClass("ToolbarFramed");
        }
        this.applyStyle(obj, toolbar, container);
        this.applyVisibilityProperties(obj, toolbar);
        this.addWidgetToContainer(container, obj, toolbar);
        return toolbar;
    }

    protected CsWidget createToolbar(final CsContainer container, final PropFeature propFeature) {
        final String widTag = this.buildWidgetId(propFeature);
        CsWidget ret;
        // Without item or toggle children, dividers alone included, a 100x10 untagged panel stands
        // in.
        if (!PropFeatureUtil.hasChild(propFeature, AppOperationID.TOOLBAR_ITEM) && !PropFeatureUtil.hasChild(propFeature, AppOperationID.TOOLBAR_TOGGLE_ITEM)) {
            ret = new CsGridPanel("");
            ret.setSize(100, 10);
        }
        else {
            final CsToolBar mainTB = new CsToolBar(widTag, CsToolBar.Orientation.HORIZONTAL);
            final CsActionContext context = new CsActionContext(CsActionContext.Type.WIDGET, widTag);
            final CsActionManager actionManager = new CsActionManager(context);
            mainTB.setActionManager(actionManager);
            final CsToolBarManager toolbarManager = new CsToolBarManager();
            toolbarManager.addToolBar("bar");
            mainTB.setToolBar("bar", toolbarManager);
            toolbarManager.getToolBar("bar").setToolbarItemIconSize(CsMenu.ItemIconSize.valueOf(propFeature.getString("iconsize").toUpperCase(Locale.ENGLISH)));
            ret = mainTB;
        }
        return ret;
    }

    protected void addToolbarEntry(final CsToolBar ct, final PropFeature propFeature) {
        this.insertToolbarAction(ct, propFeature);
    }

    protected void addToolbarItem(final CsToolBar ct, final PropFeature propFeature) {
        this.insertToolbarAction(ct, propFeature);
    }

    /**
     * Adds one toolbar action. It goes at the end, or at the item's index among its toolbar's
     * children when "toolbarFirst" is false. Items without an action tag are skipped, and each tag
     * gets one action that does nothing and records no undo.
     */
    protected void insertToolbarAction(final CsToolBar ct, final PropFeature pvv) {
        int optionalPosition = -1;
        final PropFeature toolbarFeat = PropFeatureUtil.getParentFeature(pvv);
        if (toolbarFeat.hasProperty("toolbarFirst") && !toolbarFeat.getBoolean("toolbarFirst")) {
            optionalPosition = toolbarFeat.getFeature().index(pvv.getTag());
        }
        final ApplicationModelActionInfo actionInfo = ApplicationModelActionInfo.newInstance(pvv);
        final String actionTag = actionInfo.getTag();
        if (actionTag != null) {
            ((ct instanceof IExtraToolBarContainer) ? ((IExtraToolBarContainer)ct).getToolBarManager() : ct.getToolBarManager2()).addAction(actionTag, "bar", optionalPosition);
            final CsActionManager actionManager = ct.getActionManager();
            if (!actionManager.hasAction(new CsActionInfo(actionTag))) {
                final CsAction action = new CsAction(actionTag, actionInfo.getDescription(), actionInfo.getIcon()) {
                    @Override
                    protected void performAction() {
                    }

                    @Override
                    public UndoType getUndoType() {
                        return UndoType.NONE;
                    }
                };
                // Items other than table commands that have a description show their text.
                if (!AppOperationID.TOOLBAR_TABLE_COMMAND.isOfType(pvv) && actionInfo.getDescription() != null && actionInfo.getDescription().length() > 0) {
                    action.setForceUseOfText(true);
                }
                actionManager.addAction(action);
            }
        }
    }

    /**
     * Separators use the same position rule as actions.
     */
    protected void addToolbarSeparator(final CsToolBar ct, final PropFeature propFeature) {
        int optionalPosition = -1;
        final PropFeature toolbarFeat = PropFeatureUtil.getParentFeature(propFeature);
        if (toolbarFeat.hasProperty("toolbarFirst") && !toolbarFeat.getBoolean("toolbarFirst")) {
            optionalPosition = toolbarFeat.getFeature().index(propFeature.getTag());
        }
        ((ct instanceof IExtraToolBarContainer) ? ((IExtraToolBarContainer)ct).getToolBarManager() : ct.getToolBarManager2()).addSeparator("bar", optionalPosition);
    }

    /**
     * Fills the map with value-to-description pairs from each path in "allowedValues". Active
     * valid-value or unit-set features give rows of exactly two entries with translated
     * descriptions. Other paths with an attribute use the property's allowed values or the
     * parameter's valid values, only when both arrays have the same length. A repeated value keeps
     * its first position and takes the later description.
     */
    private void collectAllowedValues(final PropFeature propFeature, final Map<String, String> table) {
        final String[] allowedStrings = propFeature.getStringArray("allowedValues");
        final String[] array = allowedStrings;
        for (int length = allowedStrings.length, i = 0; i < length; ++i) {
            final String alString = array[i];
            final ModelPath modelPath = new ModelPath(alString);
            final ModelEntity entity = modelPath.findEntity(propFeature.getModel());
            if (entity instanceof PropFeature && entity.isActive() && AppOperationID.isOfType((PropFeature)entity, new AppOperationID[] { AppOperationID.VALID_VALUES, AppOperationID.UNIT_SET })) {
                final String[][] validVals = ((PropFeature)entity).getStringMatrix("validValues");
                for (int j = 0; j < validVals.length; ++j) {
                    if (validVals[j].length == 2) {
                        table.put(validVals[j][0], DialogTitles.translate(propFeature, validVals[j][1]));
                    }
                }
            }
            else if (modelPath.hasAttribute() && entity != null) {
                String[][] descriptions = null;
                final Property prop = modelPath.getProperty(entity);
                if (prop != null) {
                    descriptions = new String[][] { prop.getCheck().getAllowedValues(), prop.getCheck().getDescriptions() };
                }
                else {
                    final ParamSpec paramSpec = modelPath.getParamSpec(entity);
                    if (paramSpec != null) {
                        descriptions = paramSpec.getValidValuesAndDescr(modelPath.getParameterContainer(entity));
                    }
                }
                if (descriptions != null && descriptions[0] != null && descriptions[1] != null && descriptions[0].length == descriptions[1].length) {
                    for (int k = 0; k < descriptions[0].length; ++k) {
                        table.put(descriptions[0][k], FlLocale.getString(descriptions[1][k]));
                    }
                }
            }
        }
    }

    /**
     * Existing items come first, then allowed values. The current value is selected only when it
     * is among them.
     */
    protected void fillComboBox(final PropFeature propFeature, final CsComboBox cb) {
        final Map<String, String> options = new LinkedHashMap<String, String>();
        for (int i = 0; i < cb.getItemCount(); ++i) {
            options.put(cb.getValueAt(i), cb.getDescription(i));
        }
        this.collectAllowedValues(propFeature, options);
        cb.setItems(options.keySet().toArray(new String[options.size()]), options.values().toArray(new String[options.size()]));
        final String defVal = PropValueUtil.getCurrentValue(propFeature);
        if (options.containsKey(defVal)) {
            cb.setValue(defVal);
        }
    }

    /**
     * Same merge as fillComboBox; a default selection is made only in single-selection mode.
     */
    protected void fillListBox(final PropFeature propFeature, final CsListBox lb) {
        final LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();
        final String[] tagArr = lb.getAllValues();
        final String[] descArr = (String[])lb.getAllDescriptions();
        for (int i = 0; i < tagArr.length; ++i) {
            options.put(tagArr[i], descArr[i]);
        }
        this.collectAllowedValues(propFeature, options);
        lb.setItems(options.keySet().toArray(new String[options.size()]), options.values().toArray(new String[options.size()]));
        if (lb.getSelectionMode() == AbstractCsListBox.SelectionMode.SINGLE) {
            final String defVal = PropValueUtil.getCurrentValue(propFeature);
            if (options.containsKey(defVal)) {
                lb.setSelectedValues(new String[] { defVal });
            }
        }
    }

    protected CsWidget createTextField(final CsContainer container, final PropFeature propFeature) {
        final CsTextField tf = this.createTextFieldNamed(propFeature, "", true);
        // Fills horizontally only when aligned to "fill" outside sketch mode.
        if ("fill".equals(propFeature.getString("widgetHorizontalAlignment")) && !propFeature.getBoolean("useSketchMode")) {
            tf.setFillHorizontal(true);
        }
        // Mask 567 (0x237) styles font, foreground, background and text alignment.
        this.applyStyleMask(propFeature, tf, container, 567);
        this.applyVisibilityProperties(propFeature, tf);
        this.addWidgetToContainer(container, propFeature, tf);
        return tf;
    }

    protected CsWidget createTextArea(final CsContainer container, final PropFeature propFeature) {
        final CsTextArea ta = new CsTextArea(this.buildWidgetId(propFeature), 0, 0, PropValueUtil.getCurrentValue(propFeature));
        ta.setResizerUse(CsTextArea.ResizerUse.NEVER);
        applyFullSize(propFeature, ta);
        final boolean wrapText = propFeature.getBoolean(AppPropertyID.WRAP_TEXT.getPropertyName());
        ta.setLineWrap(wrapText);
        // With line wrapping there is no horizontal scrolling.
        ta.setScrollEnabled(!wrapText, true);
        ta.setEditable(propFeature.getBoolean(AppPropertyID.EDITABLE.getPropertyName()));
        if (!ta.isEditable()) {
            ta.setStyleClass("NonEditableTextArea");
        }
        this.applyTooltip(propFeature, ta);
        this.applyVisibilityProperties(propFeature, ta);
        this.addWidgetToContainer(container, propFeature, ta);
        // Styled after placing, with the container passed as parent for background lookup.
        this.applyStyleMask(propFeature, ta, container, 567);
        return ta;
    }

    protected void createFillerWidget(final CsContainer container, final PropFeature propFeature) {
        CsWidget filler;
        if (this.fillerMode) {
            filler = new CsFiller(propFeature.getInt("width"), propFeature.getInt("height"));
        }
        else {
            filler = new CsGridPanel("");
            filler.setBackgroundColor(CsColor.WHITE);
        }
        // A filler copies the current widget's background so it does not stand out; that may
        // differ from the container argument.
        if (this.getWidget().getBackgroundColor() != null) {
            filler.setBackgroundColor(this.getWidget().getBackgroundColor());
        }
        this.addWidgetToContainer(container, propFeature, filler);
    }

    protected CsWidget createImageLabel(final CsContainer container, final PropFeature propFeature) {
        final String imgFile = ApplicationUtil.ResourcePairs.ICON.get(propFeature);
        CsLabel propWidget;
        // An empty icon resource gives a text label instead of an image.
        if (imgFile.length() > 0) {
            propWidget = new CsLabel(new CsIcon(imgFile));
            propWidget.setScaleIcon(true);
        }
        else {
            propWidget = new CsLabel("No_image_specified");
        }
        this.applyTooltip(propFeature, propWidget);
        this.applyVisibilityProperties(propFeature, propWidget);
        this.addWidgetToContainer(container, propFeature, propWidget);
        return propWidget;
    }

    /**
     * Adds a card panel with one card per value. The card shown follows the default value, falling
     * back to the first value. When no card matches, an empty read-only text card is added for it.
     * The message column is left out when every text is empty.
     */
    protected void createCardSwitch(final CsContainer container, final PropFeature controlFeature) {
        final CsCardPanel switchPanel = this.createCardPanel(container, controlFeature);
        final String[] values = controlFeature.getStringArray("values");
        final String[] texts = controlFeature.getStringArray("texts");
        boolean allTextAreEmpty = true;
        final String[] array = texts;
        final int length = array.length;
        int i = 0;
        while (i < length) {
            final String text = array[i];
            allTextAreEmpty &= "".equals(text);
            ++i;
        }
        for (int j = 0; j < values.length; ++j) {
            final CsGridPanel cardPanel = this.createValueCardPanel(values[j], null, controlFeature, allTextAreEmpty);
            switchPanel.addCard(values[j], cardPanel);
        }
        String defValue = PropValueUtil.getPropValue("defaultValue", controlFeature, controlFeature.getOperation().getPropSet(), "");
        if (!ArrayUtil.contains(values, defValue) && values.length > 0) {
            defValue = values[0];
        }
        if (!switchPanel.hasCard(defValue)) {
            final CsGridPanel placeHolderPanel = new CsGridPanel(String.valueOf(this.buildWidgetId(controlFeature)) + "%panelwrapper%" + defValue, null) {
                @Override
                public CsGridLayoutInfo createDefaultLayoutInfo() {
                    final CsGridLayoutInfo gli = super.createDefaultLayoutInfo();
                    gli.setFillPolicy(3);
                    gli.setGrowPolicy(3);
                    return gli;
                }
            };
            this.applyStyleFlags(controlFeature, placeHolderPanel, null, 63, false);
            placeHolderPanel.setGrowPolicy(3);
            final CsTextArea message = new CsTextArea(String.valueOf(this.buildWidgetId(controlFeature)) + "%panelwrapper%" + defValue + "%area", 0, 0, "");
            message.setEditable(false);
            message.setStyleClass("NonEditableTextArea");
            this.applyStyleMask(controlFeature, message, null, 63);
            placeHolderPanel.add(message, 0, 0);
            switchPanel.addCard(defValue, placeHolderPanel);
        }
        switchPanel.selectCard(defValue);
    }

    /**
     * Builds the card for one value: a wrapper "<id>%panelwrapper%<value>" holding a grid
     * "<id>%panel%<value>" with the icon in column 0 and the message "<id>%<value>" in column 1.
     * The grid keeps the feature's width and height unless aligned to "fill" outside sketch mode.
     * Values not in "values" give null, after adding a non-filler panel for model-type features.
     */
    protected CsGridPanel createValueCardPanel(final String displayValue, final CsContainer container, final PropFeature propFeature, final boolean allTextsEmpty) {
        final String[] switchValues = propFeature.getStringArray("values");
        final int index = ArrayUtil.indexOf(switchValues, displayValue);
        if (index >= 0) {
            final CsGridPanel panel = new CsGridPanel(String.valueOf(this.buildWidgetId(propFeature)) + "%panelwrapper%" + displayValue, null) {
                @Override
                public CsGridLayoutInfo createDefaultLayoutInfo() {
                    final CsGridLayoutInfo gli = super.createDefaultLayoutInfo();
                    gli.setFillPolicy(3);
                    gli.setGrowPolicy(3);
                    return gli;
                }
            };
            this.applyStyleFlags(propFeature, panel, null, 63, false);
            panel.clearMargins();
            panel.getCellGap();
            final String widTag = this.buildWidgetId(propFeature);
            final CsExtendedGridPanel cp = this.createExtendedGridPanel(container, propFeature, "%panel%" + displayValue, false);
            cp.setStyleClass("CompositeFormObjects");
            cp.clearMargins();
            cp.setScrollEnabled(true, true);
            this.applyVisibilityProperties(propFeature, (CsWidget)cp);
            final boolean autoWidth = "fill".equals(propFeature.getString("widgetHorizontalAlignment")) && !propFeature.getBoolean("useSketchMode");
            if (!autoWidth) {
                cp.setSize(propFeature.getInt("width"), cp.getSize().y);
            }
            final boolean autoHeight = "fill".equals(propFeature.getString("widgetVerticalAlignment")) && !propFeature.getBoolean("useSketchMode");
            if (!autoHeight) {
                cp.setSize(cp.getSize().x, propFeature.getInt("height"));
            }
            final String[] icons = propFeature.getStringArray("icons");
            final String[] texts = propFeature.getStringArray("texts");
            final String[] strColors = propFeature.getStringArray("colors");
            // The icon path is resolved against the model file.
            final String file = ApplicationUtil.ResourcePairs.ICON.getResourceClientFile(icons[index], propFeature.getModel().file());
            CsLabel switchImage;
            if (file.length() > 0) {
                switchImage = new CsLabel(new CsIcon(file));
                switchImage.setScaleIcon(true);
            }
            else {
                switchImage = new CsLabel("");
            }
            final CsTextArea message = new CsTextArea(String.valueOf(widTag) + "%" + displayValue, 0, 0, FlLocale.getString(DialogTitles.translate(propFeature, texts[index])));
            message.setLineWrap(true);
            message.setEditable(false);
            message.setScrollEnabled(true, true);
            this.applyTooltip(propFeature, message);
            this.applyStyleMask(propFeature, message, container, 567);
            if (strColors.length > index) {
                // A per-value colour that does not parse falls back to the foreground of the
                // enclosing form or card.
                ColorSpec messageColor = DialogTitles.parseColor(strColors[index]);
                if (messageColor == null) {
                    final PropFeature window = PropFeatureUtil.findMatchingFeature(propFeature, new IOperationID[] { AppOperationID.FORM, AppOperationID.CARD });
                    messageColor = ((window != null) ? this.resolveColor(window, AppPropertyID.FOREGROUND_COLOR.getPropertyName(), null) : null);
                }
                if (messageColor != null) {
                    message.setForegroundColor(messageColor);
                }
            }
            cp.stretchColumns(new int[] { 1 });
            cp.setVerticalAlignment(7);
            cp.addWidget(switchImage, 0, 0);
            if (!allTextsEmpty) {
                cp.setHorizontalAlignment(9);
                cp.setVerticalAlignment(9);
                cp.addWidget(message, 0, 1);
            }
            int alignPolicy = 0;
            if (autoWidth) {
                alignPolicy = 1;
            }
            if (autoHeight) {
                alignPolicy |= 0x2;
            }
            // The wrapper grows horizontally (1) and vertically (2) only in the directions that
            // fill.
            panel.setGrowPolicy(alignPolicy);
            panel.add(cp, 0, 0);
            return panel;
        }
        if (propFeature.getModel().getModelType() == ModelType.MODEL) {
            // fillerMode is switched off just for this call and restored in finally.
            final boolean fillerModeBak = this.fillerMode;
            try {
                this.setFillerMode(false);
                this.createFillerWidget(container, propFeature);
            }
            finally {
                this.setFillerMode(fillerModeBak);
            }
            return null;
        }
        return null;
    }

    /**
     * Builds a text field tagged with the widget id plus suffix, holding the current value,
     * editable only when the property says so, and formatted with the field's precision.
     */
    protected CsTextField createTextFieldNamed(final PropFeature obj, final String suffix, final boolean establishFixedSize) {
        final String content = PropValueUtil.getCurrentValue(obj);
        final CsTextField tf = new CsTextField(String.valueOf(this.buildWidgetId(obj)) + suffix, CsTextField.Width.MEDIUM, content, false);
        if (obj.hasProperty(AppPropertyID.EDITABLE.getPropertyName())) {
            tf.setEditable(obj.getBoolean(AppPropertyID.EDITABLE.getPropertyName()));
        }
        this.applyTooltip(obj, tf);
        if (establishFixedSize) {
            applyFixedSize(obj, tf, true, false);
        }
        tf.setPrecision(ApplicationUtil.getFieldPrecisionFormat(obj));
        return tf;
    }

    /**
     * A headerless, non-scrolling single-column table with one row per default value, each cell in
     * the resolved foreground colour.
     */
    private CsWidget createMatrixTable(final PropFeature propFeature) {
        final String widTag = this.buildWidgetId(propFeature);
        final CsTable table = new CsTable(String.valueOf(widTag) + "_matrixtable");
        table.setAutoFit(true);
        table.setScrollEnabled(false, false);
        table.setHeaderVisible(false);
        new CsTextColumn(table, null, 50, true);
        final String[] defValues = this.getDefaultValues(propFeature);
        for (int i = 0; i < defValues.length; ++i) {
            table.addRow(new String[] { defValues[i] });
            final ColorSpec color = this.resolveColor(propFeature, AppPropertyID.FOREGROUND_COLOR.getPropertyName(), null);
            if (color != null) {
                table.setCellStyle(color, i, 0, false);
            }
        }
        return table;
    }

    private String[] getDefaultValues(final PropFeature propFeature) {
        final int len = propFeature.getInt("length");
        String[] defaultValues;
        // "custom" uses the stored array, whose length can differ from "length". Otherwise values
        // are read from the source, with "length" empty strings as fallback.
        if ("custom".equals(propFeature.getString("defaultValueSelection"))) {
            defaultValues = propFeature.getStringArray("defaultValue");
        }
        else {
            final String[] empty = new String[len];
            Arrays.fill(empty, "");
            defaultValues = this.resolveStringArray(propFeature, empty);
        }
        return defaultValues;
    }

    private String[][] collectTableValues(final PropFeature obj) {
        // the running table reads its values by the same rules (com.zentaria.application's DataSourceReader.readTable), at most 100 rows here
        return DataSourceReader.readTable(obj, 100);
    }

    private void applyTooltip(final PropFeature propFeature, final CsWidget cw) {
        if (propFeature.hasProperty("tooltip")) {
            final String tip = propFeature.getString("tooltip");
            if (tip.length() > 0) {
                // Uses the same "#" prefix as the other literal texts in this class.
                cw.setToolTip("#" + FlLocale.encode(tip));
            }
        }
    }

    protected CsWidget createCheckBox(final CsContainer container, final PropFeature obj) {
        final String str = obj.getString(AppPropertyID.CHECKBOX_TEXT.getPropertyName());
        final String buttonText = DialogTitles.translate(obj, str);
        final CsCheckBox cb = new CsCheckBox(this.buildWidgetId(obj), buttonText);
        // Checked when the current value equals the feature's "onValue".
        cb.setOn(PropValueUtil.getCurrentValue(obj).equals(obj.getString("onValue")));
        this.applyTooltip(obj, cb);
        this.applyVisibilityProperties(obj, cb);
        this.addWidgetToContainer(container, obj, cb);
        this.applyStyle(obj, cb, container);
        return cb;
    }

    protected CsWidget createTextWidget(final CsContainer container, final PropFeature obj) {
        CsWidget wi = null;
        // Multi-line text becomes a read-only text area, horizontally scrollable only when not
        // wrapping. Single-line text becomes a label, and both show a "No_text" placeholder when
        // empty.
        if (obj.getBoolean("multiLineText")) {
            final String text = DialogTitles.translate(obj, obj.getString(AppPropertyID.MULTILINE_TEXT.getPropertyName()));
            wi = new CsTextArea(this.buildWidgetId(obj), 0, 0, FlLocale.getString(text));
            applyFullSize(obj, wi);
            final boolean wordWrap = obj.getBoolean(AppPropertyID.WRAP_TEXT.getPropertyName());
            ((CsTextArea)wi).setLineWrap(wordWrap);
            ((CsTextArea)wi).setScrollEnabled(!wordWrap, true);
            ((CsTextArea)wi).setEditable(false);
            if (FlStringUtil.isNullOrEmpty(text)) {
                ((CsTextArea)wi).setPlaceholderText(FlLocale.getString("No_text"));
            }
            wi.setStyleClass("MultiLineTextLabel");
        }
        else {
            final String text = DialogTitles.translate(obj, obj.getString("text"));
            wi = new CsLabel(this.buildWidgetId(obj), text);
            if (FlStringUtil.isNullOrEmpty(text)) {
                ((CsLabel)wi).setPlaceholderText(FlLocale.getString("No_text"));
            }
        }
        this.applyTooltip(obj, wi);
        this.applyVisibilityProperties(obj, wi);
        this.addWidgetToContainer(container, obj, wi);
        this.applyStyle(obj, wi, container);
        return wi;
    }

    protected CsWidget createHyperlink(final CsContainer container, final PropFeature obj) {
        final String text = DialogTitles.translate(obj, obj.getString("text"));
        final String url = obj.getString("url");
        final CsHyperlink wi = new CsHyperlink(this.buildWidgetId(obj), text, true);
        wi.setUrl(url);
        this.applyVisibilityProperties(obj, wi);
        this.addWidgetToContainer(container, obj, wi);
        this.applyStyle(obj, wi, container);
        return wi;
    }

    protected void createDivider(final CsContainer container, final PropFeature obj) {
        final boolean vertical = "vertical".equals(obj.getString("orientation"));
        // Vertical dividers never show text.
        final boolean includeText = vertical ? false : obj.getBoolean("includeText");
        final String text = includeText ? DialogTitles.translate(obj, obj.getString("text")) : "";
        final CsDivider divider = new CsDivider(text) {
            @Override
            public CsGridLayoutInfo createDefaultLayoutInfo() {
                final CsGridLayoutInfo gli = super.createDefaultLayoutInfo();
                gli.setFillPolicy(0);
                gli.setGrowPolicy(0);
                return gli;
            }
        };
        if (vertical) {
            divider.makeVertical();
            divider.stretch();
        }
        else if (obj.getBoolean("useSketchMode")) {
            divider.setStyleClass("SketchDividerStyle");
        }
        divider.describeTree(obj.getInt(AppPropertyID.LINE_WIDTH.getPropertyName()));
        final ColorSpec lineColor = this.resolveColor(obj, "linecolor", null);
        if (lineColor != null) {
            divider.setColor(lineColor);
        }
        // Only the length along the divider is fixed.
        applyFixedSize(obj, divider, !vertical, vertical);
        this.applyVisibilityProperties(obj, divider);
        this.applyStyle(obj, divider, container);
        this.addWidgetToContainer(container, obj, divider);
    }

    /**
     * A stretched placeholder image stands in for the browser; visibility goes on the label and
     * size on the panel.
     */
    protected void createWebPlaceholder(final CsContainer container, final PropFeature obj) {
        final CsGridPanel placeHolderPanel = new CsGridPanel();
        placeHolderPanel.setGrowPolicy(3);
        placeHolderPanel.clearMargins();
        final CsLabel label = new CsLabel(this.buildWidgetId(obj), new CsIcon("app_webpage_placeholder.png"));
        label.setStretchIcon(true);
        placeHolderPanel.add(label, 0, 0);
        applyFullSize(obj, placeHolderPanel);
        this.applyVisibilityProperties(obj, label);
        this.addWidgetToContainer(container, obj, placeHolderPanel);
    }

    protected void createVideoPlaceholder(final CsContainer container, final PropFeature obj) {
        final CsGridPanel placeHolderPanel = new CsGridPanel();
        placeHolderPanel.setGrowPolicy(3);
        placeHolderPanel.clearMargins();
        final CsLabel label = new CsLabel(this.buildWidgetId(obj), new CsIcon("app_video_placeholder.png"));
        label.setStretchIcon(true);
        placeHolderPanel.add(label, 0, 0);
        applyFullSize(obj, placeHolderPanel);
        this.applyVisibilityProperties(obj, label);
        this.addWidgetToContainer(container, obj, placeHolderPanel);
    }

    protected CsWidget createEquationWidget(final CsContainer container, final PropFeature obj) {
        // LaTeX is used when the property is missing or true.
        final boolean useLaTeX = !obj.hasProperty("useLaTeX") || obj.getBoolean("useLaTeX");
        final EquationDisplay equation = new EquationDisplay(obj, obj.getModel(), useLaTeX, null);
        equation.setPreview(this.isPreviewMode());
        CsWidget ret;
        if (obj.hasProperty("equation")) {
            // An explicit "equation" is shown as display math between "\[" and "\]".
            ret = new CsEquationLabel(this.buildWidgetId(obj), "\\[" + obj.getString("equation") + "\\]", false);
            ((CsEquationLabel)ret).setAutoSize(true);
            if (obj.getModel().getModelType() == ModelType.MODEL) {
                ((CsEquationLabel)ret).setModelBuilderStyle(true);
            }
        }
        else {
            final String unicode;
            if (useLaTeX) {
                ret = new CsEquationLabel(this.buildWidgetId(obj), equation.getSymbol());
                ((CsEquationLabel)ret).setAutoSize(true);
                if (obj.getModel().getModelType() == ModelType.MODEL) {
                    ((CsEquationLabel)ret).setModelBuilderStyle(true);
                }
            }
            else if ((unicode = equation.getString(obj)) != null && !"".equals(unicode)) {
                ret = new CsLabel(this.buildWidgetId(obj), "#" + unicode);
            }
            else {
                ret = new CsGridPanel("");
                ret.setSize(10, 10);
            }
        }
        this.applyTooltip(obj, ret);
        this.applyVisibilityProperties(obj, ret);
        this.addWidgetToContainer(container, obj, ret);
        this.applyStyle(obj, ret, container);
        return ret;
    }

    protected CsWidget createUnitLabel(final CsContainer container, final PropFeature obj) {
        final UnitCheck unitCheck = DialogTitles.getDataSource(obj).getUnit();
        String unit = FlLocale.getString("No_unit[marked]");
        // The base unit label replaces the "No_unit[marked]" text only when a base unit exists.
        if (unitCheck != null && unitCheck.getBaseUnit().length() > 0) {
            unit = unitCheck.getBaseUnitLabel();
        }
        CsWidget unitLabel;
        if (obj.getBoolean("useLaTeX")) {
            unitLabel = new CsEquationLabel(this.buildWidgetId(obj), FlStringUtil.laTeXUnit(unit, true), true);
            ((CsEquationLabel)unitLabel).setAutoSize(true);
        }
        else {
            unitLabel = new CsLabel(this.buildWidgetId(obj), "#" + FlStringUtil.convertUnitToUnicode(unit, FlStringUtil.DegreeFormat.SYMBOL));
        }
        this.applyStyle(obj, unitLabel, container);
        this.applyVisibilityProperties(obj, unitLabel);
        this.addWidgetToContainer(container, obj, unitLabel);
        return unitLabel;
    }

    /**
     * Builds a push button from the ButtonInfoUtil array: index 1 text, 2 icon, 4 action size name
     * and 5 tooltip. In sketch mode the style class follows the button type: large, transparent,
     * icon or text.
     */
    protected CsWidget createButton(final CsContainer container, final PropFeature obj) {
        final boolean useSketchMode = obj.getBoolean("useSketchMode");
        final String widTag = this.buildWidgetId(obj);
        final String[] info = this.getButtonInfo(obj);
        final CsPushButton wi = new CsPushButton(widTag, info[1]);
        wi.setDefaultButton(false);
        if (info[5].length() > 0) {
            wi.setToolTip((info[5] != null) ? ("#" + FlLocale.encode(info[5])) : null);
        }
        // The size name must match a CsAction.ActionSize constant.
        final CsAction.ActionSize actionSize = CsAction.ActionSize.valueOf(info[4]);
        if (actionSize == CsAction.ActionSize.LARGE) {
            wi.setBigButton();
            if (useSketchMode) {
                wi.setStyleClass("BigButtonStyleFormEditor");
            }
        }
        else if (actionSize == CsAction.ActionSize.TRANSPARENT) {
            wi.setBigTransparentButton();
            if (useSketchMode) {
                wi.setStyleClass("BigTransparentButtonStyleFormEditor");
            }
        }
        if (info[2].length() > 0) {
            wi.setIcon(new CsIcon(info[2]));
            if (useSketchMode && !wi.isBigButton() && !wi.isBigTransparentButton()) {
                wi.setStyleClass("IconButtonFormEditor");
            }
        }
        else if (useSketchMode && !wi.isBigButton() && !wi.isBigTransparentButton()) {
            wi.setStyleClass("TextButtonFormEditor");
        }
        this.applyStyle(obj, wi, container);
        this.applyVisibilityProperties(obj, wi);
        applyFullSize(obj, wi);
        this.addWidgetToContainer(container, obj, wi);
        return wi;
    }

    protected CsWidget createToggleButton(final CsContainer container, final PropFeature obj) {
        final String widTag = this.buildWidgetId(obj);
        final String[] info = this.getButtonInfo(obj);
        final CsToggleButton wi = new CsToggleButton(widTag, info[1]);
        if (info[5].length() > 0) {
            wi.setToolTip((info[5] != null) ? ("#" + FlLocale.encode(info[5])) : null);
        }
        final CsAction.ActionSize actionSize = CsAction.ActionSize.valueOf(info[4]);
        // Transparent buttons are set big first and then transparent.
        if (actionSize == CsAction.ActionSize.LARGE || actionSize == CsAction.ActionSize.TRANSPARENT) {
            wi.setBigButton();
            if (actionSize == CsAction.ActionSize.TRANSPARENT) {
                wi.setBigTransparentButton();
            }
        }
        if (info[2].length() > 0) {
            wi.setIcon(new CsIcon(info[2]));
        }
        this.applyStyle(obj, wi, container);
        this.applyVisibilityProperties(obj, wi);
        applyFullSize(obj, wi);
        this.addWidgetToContainer(container, obj, wi);
        return wi;
    }

    protected String[] getButtonInfo(final PropFeature propFeature) {
        return ButtonInfoUtil.getButtonInfo(propFeature, this.isPreviewMode());
    }

    /**
     * Builds an array input. By default it is a grid tagged "<id>_vector_<id>" with one text field
     * per component, tagged "<id>%text_vector_<id>_<i>". The "table" setting gives a matrix table
     * in a labeled row instead.
     */
    protected CsWidget createVectorWidget(final CsContainer container, final PropFeature obj) {
        CsWidget ret = null;
        if (!"table".equals(obj.getString("vectorShow"))) {
            final String vecTag = "_vector_" + this.buildWidgetId(obj);
            final int len = obj.getInt("length");
            final CsGridPanel gp = this.createGridPanel(container, obj, vecTag, false);
            gp.setStyleClass("CompositeFormObjects");
            applyFixedSize(obj, gp, true, false);
            ret = gp;
            int tfRow = 0;
            final String[] defValue = this.getDefaultValues(obj);
            for (int i = 0; i < len; ++i) {
                final String tfTag = String.valueOf(vecTag) + "_" + i;
                final CsTextField tf = this.createTextFieldNamed(obj, "%text" + tfTag, false);
                tf.setFillHorizontal(true);
                this.applyStyleMask(obj, tf, container, 31);
                tf.setBackgroundColor(CsColor.WHITE);
                // Components beyond the default values start empty.
                if (i < defValue.length) {
                    tf.setValue(defValue[i]);
                }
                else {
                    tf.setValue("");
                }
                final String strDshowAsGroup = obj.getString("descriptionGroup");
                // With "left" labels content starts in column 1; with "on" each component uses two
                // rows, its label above. Example: "on", two components and symbol and unit shown:
                // label row 0 spanning 3, then symbol, field and unit in row 1; the second
                // component uses rows 2 and 3.
                int xPos = "left".equals(strDshowAsGroup) ? 1 : 0;
                final int yPos = tfRow + ("on".equals(strDshowAsGroup) ? 1 : 0);
                if (obj.hasProperty("symbolGroup") && obj.getBoolean("symbolGroup")) {
                    final CsEquationLabel symbolName = new CsEquationLabel("\\[" + obj.getString("compSymbol", i) + "\\]", true);
                    this.applyStyle(obj, symbolName, container);
                    symbolName.setModelBuilderStyle(obj.getModel().getModelType() == ModelType.MODEL);
                    gp.add(symbolName, yPos, xPos++);
                }
                // The field's column stretches.
                gp.stretchColumns(new int[] { xPos });
                gp.add(tf, yPos, xPos++);
                if (obj.hasProperty("unitGroup") && obj.getBoolean("unitGroup")) {
                    final CsEquationLabel unitLabel = new CsEquationLabel(FlStringUtil.laTeXUnit(getUnitLabel(obj), true), true);
                    this.applyStyle(obj, unitLabel, container);
                    gp.add(unitLabel, yPos, xPos++);
                }
                final CsLabel labelLabel = new CsLabel(String.valueOf(DialogTitles.translate(obj, obj.getString("compLabel", i))) + ":", false);
                this.applyStyle(obj, labelLabel, container);
                if ("on".equals(strDshowAsGroup)) {
                    // Other description settings create the label but never add it.
                    gp.addSpanningWidget(labelLabel, tfRow, 0, 1, xPos);
                }
                else if ("left".equals(strDshowAsGroup)) {
                    gp.add(labelLabel, tfRow, 0);
                }
                tfRow = yPos + 1;
            }
        }
        else {
            final CsWidget tab = this.createMatrixTable(obj);
            this.applyStyle(obj, tab, container);
            ret = this.createLabeledRow(container, tab, obj);
        }
        this.applyVisibilityProperties(obj, ret);
        return ret;
    }

	/**
	 * A user-defined quantity source reads the physical quantity. Known quantity ids are converted
	 * to their unit text; anything else falls back to the unit property.
	 */
	private static String getUnitLabel(final PropFeature obj) {
		String quantitySource = obj.getString(PropertyID.QUANTITY_SOURCE.getName());
		if (PropValues.LinkSource.USER_DEFINED.getValue().equals(quantitySource)) {
			quantitySource = obj.getString(PropertyID.PHYSICAL_QUANTITY.getName());
		}
		String unitLabel;
		if (PhysicalQuantityManager.isID(quantitySource)) {
			unitLabel = obj.getConverter().toString(quantitySource);
		}
		else {
			unitLabel = obj.getString(PropertyID.UNIT.getName());
		}
		return unitLabel;
	}

    /**
     * Places the widget in one row with optional symbol before and unit after. The description
     * label goes above, spanning all used columns, or to the left, and every child gets the
     * feature's style.
     */
    protected CsWidget createLabeledRow(final CsContainer container, final CsWidget ret, final PropFeature obj) {
        final CsGridPanel gp = this.createGridPanel(container, obj, "", false);
        gp.setStyleClass("CompositeFormObjects");
        applyFixedSize(obj, gp, true, false);
        int horPos = 0;
        int vertPos = 0;
        final String strDshowAsGroup = obj.getString("descriptionGroup");
        if ("left".equals(strDshowAsGroup)) {
            horPos = 1;
        }
        if ("on".equals(strDshowAsGroup)) {
            vertPos = 1;
        }
        if (obj.hasProperty("symbolGroup") && obj.getBoolean("symbolGroup")) {
            final CsEquationLabel symbolName = new CsEquationLabel("\\[" + obj.getString("symbol") + "\\]", true);
            symbolName.setModelBuilderStyle(obj.getModel().getModelType() == ModelType.MODEL);
            gp.add(symbolName, vertPos, horPos++);
        }
        gp.stretchColumns(new int[] { horPos });
        gp.add(ret, vertPos, horPos++);
        if (obj.hasProperty("unitGroup") && obj.getBoolean("unitGroup")) {
            final String unit = getUnitLabel(obj);
            final CsEquationLabel unitLabel = new CsEquationLabel(FlStringUtil.laTeXUnit(unit, false), true);
            gp.add(unitLabel, vertPos, horPos++);
        }
        if ("on".equals(strDshowAsGroup)) {
            final CsLabel labelLabel = new CsLabel(String.valueOf(DialogTitles.translate(obj, obj.getString("description"))) + ":", false);
            gp.addSpanningWidget(labelLabel, 0, 0, 1, horPos);
        }
        else if ("left".equals(strDshowAsGroup)) {
            final CsLabel labelLabel = new CsLabel(String.valueOf(DialogTitles.translate(obj, obj.getString("description"))) + ":", false);
            gp.add(labelLabel, 0, 0);
        }
        gp.forEachWidget(new CsWidget.CsWidgetOperation() {
            @Override
            public void apply(final CsWidget w) {
                FormWidgetBuilder.this.applyStyle(obj, w, container);
            }
        });
        return gp;
    }

    /**
     * Adds the wrapped content as the card for the card feature's "value" without selecting it,
     * and returns the unwrapped content for its children. A reference card takes its wrapper style
     * from the referenced form. The enclosing card stack must exist.
     */
    protected CsContainer addCardContent(final CsCardPanel cardPanel, final PropFeature cardFeature, final CsContainer cp) {
        final String value = cardFeature.getString("value");
        PropFeature formFeature = cardFeature;
        if (AppOperationID.CARD_REFERENCE.isOfType(formFeature)) {
            formFeature = (PropFeature)formFeature.getPropertyReference("form");
        }
        final CsContainer container2 = this.createWrapperPanel(cp, formFeature, false, String.valueOf(cp.getTag()) + "_wrapper");
        cardPanel.addCardWithoutSelect(value, container2);
        final PropFeature cardStack = PropFeatureUtil.findMatchingFeature(cardFeature, new IOperationID[] { AppOperationID.CARD_STACK });
        boolean activeBoolean = false;
        final String refStrg = cardStack.getString(AppPropertyID.SOURCE.getPropertyName());
        if (refStrg.startsWith("/AppBuilderFeatureList/")) {
            final PropFeature boolProp = DialogTitles.findFeature(cardStack.getModel(), refStrg);
            activeBoolean = AppOperationID.BOOLEAN_DATA_FIELD.isOfType(boolProp);
        }
        final String defValue = PropValueUtil.getPropValue("defaultValue", cardStack, cardStack.getOperation().getPropSet(), "");
        // A boolean data source selects this card when its value is in the true list (default
        // "on") or the false list. Other sources select it when the value equals the default.
        if (activeBoolean) {
            if (FlStringUtil.containsIgnoreCase(defValue.equals("on") ? ApplicationUtil.TRUE_BOOLEAN_VALUES : ApplicationUtil.FALSE_BOOLEAN_VALUES, value) != null) {
                cardPanel.selectCard(value);
            }
        }
        else if (value.equals(defValue)) {
            cardPanel.selectCard(value);
        }
        return cp;
    }

    /**
     * Starts with no card selected. The size-wrapped panel is placed and the bare card panel is
     * returned for card visits.
     */
    protected CsCardPanel createCardPanel(final CsContainer container, final PropFeature propFeature) {
        final String widTag = this.buildWidgetId(propFeature);
        final CsCardPanel cp = new CsCardPanel(widTag, 2);
        cp.selectCard(null);
        final CsWidget cp2 = this.wrapWithSizeGrid((CsWidget)cp, propFeature);
        this.applyVisibilityProperties(propFeature, (CsWidget)cp);
        this.addWidgetToContainer(container, propFeature, cp2);
        return cp;
    }

    /**
     * A panel "<id>%panel" holds the field "<id>%text" in stretched column 0, a 3-pixel filler and
     * the button, which keeps the widget id.
     */
    protected void createBrowseField(final CsContainer container, final PropFeature obj) {
        final String widTag = this.buildWidgetId(obj);
        final CsGridPanel gp = this.createGridPanel(container, obj, "%panel", false);
        this.applyVisibilityProperties(obj, (CsWidget)gp);
        applyFixedSize(obj, gp, true, false);
        final CsTextField tf = this.createTextFieldNamed(obj, "%text", false);
        tf.setFillHorizontal(true);
        this.applyStyle(obj, tf, container);
        final String strButtonText = obj.getString(AppPropertyID.BUTTON_TEXT.getPropertyName());
        final String text = DialogTitles.translate(obj, strButtonText);
        final CsPushButton button = new CsPushButton(widTag, text);
        button.setToolTip(DialogTitles.translate(obj, obj.getString(AppPropertyID.BUTTON_TOOLTIP.getPropertyName())));
        button.setEnabled(gp.isEnabledFlag());
        this.applyStyleMask(obj, button, container, 31);
        gp.getCellGap();
        gp.stretchColumns(new int[1]);
        gp.setVerticalAlignment(4);
        gp.add(tf, 0, 0);
        gp.add(new CsFiller(3, 1), 0, 1);
        gp.add(button, 0, 2);
    }

    /**
     * Shows a placeholder image in place of the graphics, with a toolbar when shown or when custom
     * items exist, and returns that toolbar or null. The position pair gives the orientation and
     * the cells of the image and the toolbar.
     */
    protected CsWidget createToolbarCanvas(final CsContainer container, final PropFeature propFeature) {
        final String widTag = this.buildWidgetId(propFeature);
        final String graphicsObject = propFeature.getString(AppPropertyID.SOURCE.getPropertyName());
        final boolean useToolbar = !"off".equals(propFeature.getString("showToolbar"));
        // getModelIcon returns null, so the placeholder image is used, with a logo variant when a
        // logo is set.
        CsIcon image = this.getModelIcon(propFeature.getModel());
        if (image == null) {
            boolean containsLogo = false;
            final String logo = ApplicationUtil.ResourcePairs.LOGO.get(propFeature).trim();
            if (!"".equals(logo) && logo.length() > 0) {
                containsLogo = true;
            }
            image = new CsIcon(containsLogo ? "app_canvas_placeholder_logo.png" : "app_canvas_placeholder.png");
        }
        CsToolBar toolbar = null;
        final Pair tbposition = ApplicationViewUtil.toolbarOrientationFor(ToolbarPosition.valueOf(propFeature.getString("toolbar_position").toUpperCase(Locale.ENGLISH)));
        final CsToolBar.Orientation orientation = (CsToolBar.Orientation)tbposition.getFirst();
        final int graColumn = ((int[])tbposition.getSecond())[0];
        final int graRow = ((int[])tbposition.getSecond())[1];
        final int tbColumn = ((int[])tbposition.getSecond())[2];
        final int tbRow = ((int[])tbposition.getSecond())[3];
        final int customItems = PropFeatureUtil.findAllOfType(propFeature.getFeature(), new IOperationID[] { AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM, AppOperationID.TOOLBAR_DIVIDER }).size();
        if (useToolbar || customItems > 0) {
            toolbar = this.createGraphicsToolbar(this.desktopWindow, propFeature, widTag, graphicsObject, useToolbar, orientation, customItems);
            toolbar.setBackgroundColor(this.getBackgroundColor(propFeature, "toolbarBackground"));
        }
        final CsGridPanel overlayPanel = new CsGridPanel("");
        overlayPanel.setGrowPolicy(3);
        final CsLabel graphicsCanvas = new CsLabel(widTag, image);
        graphicsCanvas.setStretchIcon(true);
        applyFullSize(propFeature, overlayPanel);
        overlayPanel.add(graphicsCanvas, graColumn, graRow);
        overlayPanel.clearMargins();
        overlayPanel.getCellGap();
        // The panel grows along the toolbar's orientation: 1 for horizontal, 2 for vertical.
        overlayPanel.setGrowPolicy((orientation == CsToolBar.Orientation.HORIZONTAL) ? 1 : 2);
        if (toolbar != null) {
            overlayPanel.add(toolbar, tbColumn, tbRow);
        }
        this.applyVisibilityProperties(propFeature, (CsWidget)overlayPanel);
        this.addWidgetToContainer(container, propFeature, overlayPanel);
        return toolbar;
    }

    /**
     * Copies the template graphics toolbar into a new toolbar. Which template is used depends on
     * the source: a polar or Smith plot, a result's dimension, or a geometry, mesh or selection's
     * dimension. Zoom-box and select-box actions are left out unless the source is a selection.
     */
    protected CsToolBar createGraphicsToolbar(final MphDesktopWindow win, final PropFeature propFeature, final String toolbarTag, final String graphicsObject, final boolean useToolbar, final CsToolBar.Orientation orientation, final int customItems) {
        boolean hasLegend = false;
        final List<String> excludedActions = new ArrayList<String>();
        excludedActions.add(WindowZoomAction.Type.ZOOM_BOX.getTag());
        SelectBoxAction.Type[] values;
        for (int length = (values = SelectBoxAction.Type.values()).length, i = 0; i < length; ++i) {
            final SelectBoxAction.Type type = values[i];
            excludedActions.add(type.getTag());
        }
        SelectBoxSettingsAction.Type[] values2;
        for (int length2 = (values2 = SelectBoxSettingsAction.Type.values()).length, j = 0; j < length2; ++j) {
            final SelectBoxSettingsAction.Type type2 = values2[j];
            excludedActions.add(type2.getTag());
        }
        boolean noSelection = false;
        String toolbarName = ApplicationMainAxisToolbarManager.GraphicsToolbar.APPGEOM3D.getLowerName();
        final ModelEntity child = ModelEntityUtil.findEntity((StringBuilder)null, propFeature.getModel(), graphicsObject.split("/"), 1);
        if (child instanceof ResultFeature) {
            final ResultFeature resultFeature = (ResultFeature)child;
            if (PostOperationID.POLARGROUP.isOfType(resultFeature)) {
                toolbarName = ApplicationMainAxisToolbarManager.GraphicsToolbar.APPWINDOWPOLAR1D.getLowerName();
            }
            else if (PostOperationID.SMITHGROUP.isOfType(resultFeature)) {
                toolbarName = ApplicationMainAxisToolbarManager.GraphicsToolbar.APPWINDOWSMITH1D.getLowerName();
            }
            else {
                toolbarName = ApplicationMainAxisToolbarManager.GraphicsToolbar.getWindowToolbarName(resultFeature.getSDim());
            }
            hasLegend = resultFeature.hasLegend();
        }
        else if (child instanceof GeomSequence) {
            toolbarName = ApplicationMainAxisToolbarManager.GraphicsToolbar.getGeomToolbarName(((GeomSequence)child).getSDim());
        }
        else if (child instanceof MeshSequence) {
            toolbarName = ApplicationMainAxisToolbarManager.GraphicsToolbar.getGeomToolbarName(((MeshSequence)child).getSDim());
        }
        else if (child instanceof SelectionFeature) {
            toolbarName = ApplicationMainAxisToolbarManager.GraphicsToolbar.getGeomToolbarName(((SelectionFeature)child).getGeomSequence().getSDim());
            noSelection = true;
        }
        final boolean toolbarFirst = propFeature.getBoolean("toolbarFirst");
        final CsToolBar toolbar = new CsToolBar(String.valueOf(toolbarTag) + "_toolbar", orientation);
        final CsToolBarManager toolbarManager = new CsToolBarManager();
        toolbarManager.addToolBar("bar");
        toolbar.setToolBar("bar", toolbarManager);
        toolbarManager.getToolBar("bar").setToolbarItemIconSize(CsMenu.ItemIconSize.valueOf(propFeature.getString("iconsize").toUpperCase(Locale.ENGLISH)));
        final CsActionContext context = new CsActionContext(CsActionContext.Type.WIDGET, toolbarTag);
        final CsActionManager actionManager = new CsActionManager(context);
        if (useToolbar) {
            final ApplicationMainAxisToolbarManager templateManager = ApplicationMainAxisToolbarManager.getTemplateManager(win);
            this.applyToolbarSettings(templateManager, propFeature);
            CsMenuItem[] menuItems;
            for (int length3 = (menuItems = templateManager.getToolBar(toolbarName).getMenuItems()).length, k = 0; k < length3; ++k) {
                final CsMenuItem menuItem = menuItems[k];
                if ((Object)menuItem instanceof CsMenuAction || (Object)menuItem instanceof CsMenuWithAction) {
                    CsAction action;
                    final CsActionInfo info = ((Object)menuItem instanceof CsMenuAction) ? ((CsMenuAction)(Object)menuItem).getActionInfo() : ((CsMenuWithAction)(Object)menuItem).getActionInfo();
                    // Actions known to the primary desktop are copied with their text, icon and
                    // "#"-prefixed tooltip. Of the others only the legends toggle is added, and
                    // only for results with a legend.
                    if (win.getPrimaryDesktop().getActionManager().hasAction(info)) {
                        final CsAction realAction = win.getPrimaryDesktop().getActionManager().getAction(info);
                        action = new ToolbarAction(realAction.getTag(), realAction.getInternalText(), realAction.getIcon(), "#" + realAction.getToolTip());
                    }
                    else {
                        if (!"showplotgrouplegends".equals(info.getTag()) || !hasLegend) {
                            continue;
                        }
                        action = new ToolbarAction("showplotgrouplegends", "Show_legends", new CsIcon("show_legends.png"), null);
                    }
                    if (!noSelection && excludedActions.contains(info.getTag())) {
                        continue;
                    }
                    actionManager.addAction(action);
                    if ((Object)menuItem instanceof CsMenuWithAction) {
                        toolbarManager.addMenuWithAction(action.getTag(), "#" + action.getText(), new CsActionInfo(action.getTag()), "bar");
                    }
                    else {
                        toolbarManager.addAction(action.getTag(), "bar");
                    }
                }
                else if ((Object)menuItem instanceof CsMenu) {
                    final CsMenu menu = (CsMenu)(Object)menuItem;
                    toolbarManager.addMenu(menuItem.getTag(), "#" + menu.getTitle(), menu.getIcon(), "bar", null).setToolbarItemIconSize(toolbarManager.getToolBar("bar").getToolbarItemIconSize());
                }
                else {
                    toolbarManager.addSeparator("bar");
                }
            }
            if (customItems > 0) {
                // With "toolbarFirst" the separator goes after the built-in items; otherwise at
                // the start, before custom items inserted by index.
                toolbarManager.addSeparator("bar", toolbarFirst ? -1 : 0);
            }
        }
        toolbar.setActionManager(actionManager);
        return toolbar;
    }

    /**
     * Builds outer panel, frame and inner window panel, with an optional titles row above the
     * frame, and returns the inner panel. In the parent it goes at row 0 next to existing children
     * when the enclosing tab container is horizontal, otherwise below them.
     */
    protected CsGridPanel createWindowPanel(final CsGridPanel parent, final PropFeature propFeature, final String title) {
        final String widTag = this.buildWidgetId(propFeature);
        final CsGridPanel winPanel = new CsGridPanel(widTag, null);
        winPanel.clearMargins();
        winPanel.getCellGap();
        final CsGridPanel win = new CsGridPanel(String.valueOf(widTag) + "_window", null);
        win.setBackgroundColor(new CsColor(240, 240, 240));
        final CsGridPanel frame = new CsGridPanel(String.valueOf(widTag) + "_frame", null);
        frame.setBackgroundColor(CsColor.LIGHTGRAY);
        frame.setGrowPolicy(3);
        frame.setTitled();
        frame.add(win, 0, 0);
        if (title != null) {
            this.addTitleRow(winPanel, propFeature, title);
            winPanel.setGrowPolicy(3);
            winPanel.add(frame, 1, 0);
        }
        else {
            winPanel.setGrowPolicy(3);
            winPanel.add(frame, 0, 0);
        }
        if (parent != null) {
            final PropFeature tabContainer = (PropFeature)propFeature.getContainer().getContainer();
            final boolean horizontal = "horizontal".equals(tabContainer.getString("orientation"));
            final List windows = parent.getChildWidgets();
            parent.add(winPanel, horizontal ? 0 : windows.size(), horizontal ? windows.size() : 0);
        }
        return win;
    }

    /**
     * A titles panel is made on first use. A title entry is added when the title is non-empty or
     * when the titles panel already exists, so an empty first title adds only the panel. Entries
     * sit side by side; the first is white with black text and later ones grey.
     */
    protected void addTitleRow(final CsGridPanel parent, final PropFeature propFeature, final String title) {
        final String titlesTag = String.valueOf(parent.getTag()) + "_titles";
        boolean existingTitleRow = title.length() > 0;
        CsGridPanel titles;
        if (parent.hasWidget(titlesTag)) {
            titles = parent.getGridPanel(titlesTag);
            existingTitleRow = true;
        }
        else {
            titles = new CsGridPanel(titlesTag, null);
            titles.setTitled();
            titles.setSmallSpacing();
            titles.setBackgroundColor(CsColor.LIGHTGRAY);
            parent.add(titles, 0, 0);
        }
        if (existingTitleRow) {
            final CsGridPanel titleRow = new CsGridPanel();
            final CsLabel titleText = new CsLabel(DialogTitles.translate(propFeature, title));
            titleRow.add(titleText, 0, 0);
            final int tabIndex = titles.getChildWidgets().size();
            CsColor color;
            CsColor fontColor;
            if (tabIndex == 0) {
                color = CsColor.WHITE;
                fontColor = CsColor.BLACK;
            }
            else {
                color = new CsColor(240, 240, 240);
                fontColor = CsColor.LIGHTGRAY;
            }
            titleRow.setBackgroundColor(color);
            titleText.setForegroundColor(fontColor);
            titles.add(titleRow, 0, tabIndex);
        }
    }

    protected void createLogPlaceholder(final CsContainer container, final PropFeature propFeature) {
        CsIcon image;
        // The placeholder images for logs, message logs and results tables show a toolbar when
        // "showToolbar" is set.
        if (propFeature.getBoolean("showToolbar")) {
            image = new CsIcon("app_log_placeholder_tb.png");
        }
        else {
            image = new CsIcon("app_log_placeholder.png");
        }
        final CsGridPanel placeHolderPanel = new CsGridPanel();
        placeHolderPanel.setGrowPolicy(3);
        placeHolderPanel.clearMargins();
        final CsLabel label = new CsLabel(this.buildWidgetId(propFeature), image);
        label.setStretchIcon(true);
        placeHolderPanel.add(label, 0, 0);
        applyFullSize(propFeature, placeHolderPanel);
        this.applyVisibilityProperties(propFeature, label);
        this.addWidgetToContainer(container, propFeature, placeHolderPanel);
    }

    protected void createMessageLogPlaceholder(final CsContainer container, final PropFeature propFeature) {
        CsIcon image;
        if (propFeature.getBoolean("showToolbar")) {
            image = new CsIcon("app_message_log_placeholder_tb.png");
        }
        else {
            image = new CsIcon("app_message_log_placeholder.png");
        }
        final CsGridPanel placeHolderPanel = new CsGridPanel();
        placeHolderPanel.setGrowPolicy(3);
        placeHolderPanel.clearMargins();
        final CsLabel label = new CsLabel(this.buildWidgetId(propFeature), image);
        label.setStretchIcon(true);
        placeHolderPanel.add(label, 0, 0);
        applyFullSize(propFeature, placeHolderPanel);
        this.applyVisibilityProperties(propFeature, label);
        this.addWidgetToContainer(container, propFeature, placeHolderPanel);
    }

    protected void createResultsTablePlaceholder(final CsContainer container, final PropFeature propFeature) {
        CsIcon image;
        if (propFeature.getBoolean("showToolbar")) {
            image = new CsIcon("app_results_table_placeholder_tb.png");
        }
        else {
            image = new CsIcon("app_results_table_placeholder.png");
        }
        final CsGridPanel placeHolderPanel = new CsGridPanel();
        placeHolderPanel.setGrowPolicy(3);
        placeHolderPanel.clearMargins();
        final CsLabel label = new CsLabel(this.buildWidgetId(propFeature), image);
        label.setStretchIcon(true);
        placeHolderPanel.add(label, 0, 0);
        applyFullSize(propFeature, placeHolderPanel);
        this.applyVisibilityProperties(propFeature, label);
        this.addWidgetToContainer(container, propFeature, placeHolderPanel);
    }

    /**
     * Example: "horizontal" gives 1, "vertical" 2, "both" 3, "none" and "fixed" 0, "grow" 1 (2
     * when the flag is true) and anything else -1.
     */
    protected static int getGrowPolicy(final String policy, final boolean verticalForGrowColumns) {
        if ("horizontal".equals(policy)) {
            return 1;
        }
        if ("vertical".equals(policy)) {
            return 2;
        }
        if ("both".equals(policy)) {
            return 3;
        }
        if ("none".equals(policy)) {
            return 0;
        }
        if ("fixed".equals(policy)) {
            return 0;
        }
        if ("grow".equals(policy)) {
            if (verticalForGrowColumns) {
                return 2;
            }
            return 1;
        }
        return -1;
    }

    /**
     * Unknown values give -1; "center" and "middle" both give 4 and "fill" gives 9.
     */
    protected static int getAlignment(final String alignmentString) {
        if ("left".equals(alignmentString)) {
            return 5;
        }
        if ("right".equals(alignmentString)) {
            return 6;
        }
        if ("top".equals(alignmentString)) {
            return 7;
        }
        if ("bottom".equals(alignmentString)) {
            return 8;
        }
        if ("center".equals(alignmentString) || "middle".equals(alignmentString)) {
            return 4;
        }
        if ("fill".equals(alignmentString)) {
            return 9;
        }
        return -1;
    }

    /**
     * Returns {width, height}, with -1 meaning leave the size alone and 999999 meaning fill with
     * no minimum. Example: sketch off, "fill" and a manual minimum width of 200 give 200. "fill"
     * without a widthmanual value gives 999999. Without "fill", width is used when widthmanual is
     * missing or true.
     */
    protected static int[] getWidgetSize(final PropFeature propFeature) {
        int widgetWidth = -1;
        int widgetHeight = -1;
        final boolean initSizeActive = propFeature.hasPropValue("useSketchMode") && !propFeature.getBoolean("useSketchMode");
        if (initSizeActive && "fill".equals(propFeature.getString("widgetHorizontalAlignment"))) {
            if (propFeature.hasPropValue("minWidthManual") && propFeature.getBoolean("minWidthManual")) {
                widgetWidth = propFeature.getInt("minWidth");
            }
            else if (!propFeature.hasPropValue("widthmanual")) {
                widgetWidth = 999999;
            }
        }
        else if (!propFeature.hasPropValue("widthmanual") || propFeature.getBoolean("widthmanual")) {
            widgetWidth = propFeature.getInt("width");
        }
        if (initSizeActive && "fill".equals(propFeature.getString("widgetVerticalAlignment"))) {
            if (propFeature.hasPropValue("minHeightManual") && propFeature.getBoolean("minHeightManual")) {
                widgetHeight = propFeature.getInt("minHeight");
            }
            else if (!propFeature.hasPropValue("heightmanual")) {
                widgetHeight = 999999;
            }
        }
        else if (!propFeature.hasPropValue("heightmanual") || propFeature.getBoolean("heightmanual")) {
            widgetHeight = propFeature.getInt("height");
        }
        return new int[] { widgetWidth, widgetHeight };
    }

    protected static void applyFixedSize(final PropFeature propFeature, final CsWidget w, final boolean ensureWidth, final boolean ensureHeight) {
        final int[] wsize = getWidgetSize(propFeature);
        // Sizes of -1 and 999999 are skipped, and the other dimension keeps its current value.
        if (ensureWidth && wsize[0] >= 0 && wsize[0] != 999999) {
            w.setSize(wsize[0], w.getSize().y);
        }
        if (ensureHeight && wsize[1] >= 0 && wsize[1] != 999999) {
            w.setSize(w.getSize().x, wsize[1]);
        }
    }

    protected static void applyFullSize(final PropFeature propFeature, final CsWidget w) {
        applyFixedSize(propFeature, w, true, true);
    }

    private CsIcon getModelIcon(final Model model) {
        return null;
    }

    /**
     * Gives empty containers a 100x100 size so they stay visible. A card panel counts as empty
     * only if every card is empty. A tiled or tabbed panel, with cards "on" and "off" and a tag
     * ending in "_ttmode", counts as empty when its tabbed card has no tabs.
     */
    public void applyDefaultSizes() {
        final int w = 100;
        final int h = 100;
        if (this.widget instanceof CsGridPanel || this.widget instanceof CsFixedPanel) {
            final CsContainer grid = (CsContainer)this.widget;
            if (!grid.hasChildren()) {
                grid.setSize(w, h);
            }
        }
        else if (this.widget instanceof CsCardPanel) {
            final CsCardPanel cardPanel = (CsCardPanel)this.widget;
            boolean empty = true;
            for (final String id : (List<String>)(List)cardPanel.getCardTags()) {
                // Every card must be a container.
                empty &= !((CsContainer)cardPanel.getCard(id)).hasChildren();
            }
            if (!empty && cardPanel.getCardTags().size() == 2 && cardPanel.hasCard("on") && cardPanel.hasCard("off") && cardPanel.getTag().endsWith("_ttmode")) {
                final CsWidget cp = cardPanel.getCard("off");
                if (cp instanceof CsTabbedPane) {
                    final CsTabbedPane tp = (CsTabbedPane)cp;
                    if (tp.getTags().length == 0) {
                        empty = true;
                    }
                }
            }
            if (empty) {
                for (final String id : (List<String>)(List)cardPanel.getCardTags()) {
                    cardPanel.getCard(id).setSize(w, h);
                }
            }
        }
        else if (this.widget instanceof CsForm) {
            final CsForm form = (CsForm)this.widget;
            if (form.getSectionTags().isEmpty()) {
                form.setSize(w, h);
            }
        }
        else if (this.widget instanceof CsTabbedPane) {
            final CsTabbedPane pane = (CsTabbedPane)this.widget;
            if (pane.getTags().length == 0) {
                pane.setSize(w, h);
            }
        }
    }

    /**
     * Only properties that have values are applied.
     */
    protected CsWidget applyVisibilityProperties(final PropFeature propFeature, final CsWidget sw) {
        if (propFeature.hasPropValue("enabled")) {
            sw.setEnabled(propFeature.getBoolean("enabled"));
        }
        if (propFeature.hasPropValue("visible")) {
            sw.setVisible(propFeature.getBoolean("visible"));
        }
        if (propFeature.hasPropValue("toolsvisible")) {
            sw.setToolsVisible(propFeature.getBoolean("toolsvisible"), false);
        }
        return sw;
    }

    /**
     * Views that are not app windows count as preview.
     */
    protected boolean isPreviewMode() {
        final ViewDescriptor view = this.getView();
        if (view instanceof AppWindowView) {
            return ((AppWindowView)view).isPreview();
        }
        return true;
    }

    /**
     * Hook called after a referenced or section form is placed.
     */
    protected void onFeatureDone(final PropFeature feat) {
    }

    /**
     * Toolbar action for the editor: it does nothing, records no undo and asks for the enhanced
     * tooltip mode.
     */
    private static final class ToolbarAction extends CsAction
    {
        private ToolbarAction(final String tag, final String text, final CsIcon icon, final String tooltip) {
            super(tag, CsAction.ActionType.NORMAL, text, icon, tooltip, new CsAction.KeyboardAccelerator[0]);
        }

        @Override
        protected void performAction() {
        }

        @Override
        public UndoType getUndoType() {
            return UndoType.NONE;
        }

        @Override
        public CsAction.TooltipMode getTooltipMode() {
            return CsAction.TooltipMode.ENHANCED;
        }
    }
}
