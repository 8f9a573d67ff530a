package com.zentaria.gui.swt;

import com.zentaria.gui.toolbar.ViewToolBarUpdater;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.recorder.XFileCommand;
import com.zentaria.widgets.recorder.XRecorder;
import com.zentaria.widgets.tk.swt.SWTToolBarBuilder;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.help.IContextProvider;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;

/**
 * Generic view part that hosts a card panel and the toolbar of a view descriptor.
 * 
 */
public class GenericView extends CsViewPart implements ViewToolBarUpdater, IAdaptable {

    /** ID of the GenericView */
    public static final String ID = "com.zentaria.gui.swt.genericview";
    /**
     * The parent composite from createPartControl; null until then, so showBusy must not block
     * before the control exists.
     */
    private Composite container;
    private CsCardPanel cardPanel = null;
    private SWTDesktop desktop = null;
    private LocalResourceManager resourceManager = null;
    private ViewDescriptor viewInfo;
    private String descriptionText;
    /**
     * Saved enabled states while blocked; null whenever actions are enabled.
     */
    private Map<IContributionItem, Boolean> actionStates;
    private ContentPanel contentPanel = null;

    /**
     * Constructs an empty GenericView.
     */
    public GenericView() {
        // Empty until setDescription gives a translated name.
        setPartName("");
    }

    /**
     * The model tree view the perspectives show: the generic tree when cs.demoapplication is set
     * (to any value, even empty).
     */
    static String modelTreeViewId() {
        return System.getProperty("cs.demoapplication") != null ? ID + ":modeltree" : "com.zentaria.guimph.modeltreeview";
    }

    /**
     * Inidcates that a GUI element (eg, in a model builder tree) should show
     * busy (or completed, depending on the input variable)
     * 
     * @param isBusy a flag to check busy state of the view
     */
    public void showBusy(boolean isBusy) {
        if (viewInfo != null) {
            viewInfo.doOnShowBusy(isBusy);

            // Only views that block during progress disable their content and toolbar; the saved
            // states are restored on the next call with false.
            if (viewInfo.getBlockDuringProgress()) {
                container.setEnabled(!isBusy);
                setActionsEnabled(!isBusy, false);
            }
        }
    }

    /**
     * Returns the card panel of this view
     * 
     * @return a card panel
     */
    CsCardPanel getCardPanel() {
        return cardPanel;
    }

    /**
     * Returns a content panel, which is available to the GenericView
     * 
     * @return a content panel
     */
    ContentPanel getContentPanel() {
        return contentPanel;
    }

    /**
     * Sets up an SWT Desktop, which is associated with the GenericView
     * 
     * @param desktop a parent SWT desktop
     */
    void setDesktop(SWTDesktop desktop) {
        this.desktop = desktop;
    }

    /**
     * Passes a container to be set in the GenericView
     * 
     * @param info a container
     */
    public void setViewInfo(ViewDescriptor info) {
        viewInfo = info;

        // Registers this view as the toolbar updater of the descriptor.
        info.setViewToolBarUpdater(this);

        // Re-enable all toolbar actions, ignoring any stored states
        setActionsEnabled(true, true);

    }

    public void createPartControl(Composite parent) {
        container = parent;
        this.setTitleImage(this.getViewSite().getWorkbenchWindow().getWorkbench().getSharedImages().getImage("zentaria_small"));
        resourceManager = new LocalResourceManager(JFaceResources.getResources(), parent);
        // Removes this view's container from the desktop when the part's widgets are disposed,
        // keyed by the secondary id.
        parent.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                if (desktop != null)
                    desktop.removeContainer(getViewSite().getSecondaryId());
            }
        });
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        parent.setLayout(layout);

        contentPanel = new ContentPanel();
        contentPanel.initLayout();
        contentPanel.initConstraints();
        contentPanel.setAlignment(3);

        // The card panel is the single component at cell 0,0 of the content panel.
        cardPanel = new CsCardPanel("dialogviewcards", 0);
        contentPanel.addWidget(cardPanel, 0, 0);
        contentPanel.attachToParent(parent);
    }

    static class ContentPanel extends CsContentPanel {
        /** The panel takes the fill-and-grow layout in the view when it is attached. */
        void initLayout() {
            setAutoTag(true);
        }

        /** Its single cell stretches, so the card panel fills the view. */
        void initConstraints() {
            stretchColumns(new int[] { 0 });
            stretchRows(new int[] { 0 });
        }

        /**
         * The panel's own events are on while a card is built and shown; the widgets of the cards stay
         * enabled, so the settings shown can be edited.
         */
        void setContentEnabled(boolean enabled) {
            setEventsEnabled(enabled);
        }
    }

    /**
     * Sets the icon of the GenericView.
     * 
     * @param icon an icon to be set in the GenericView tab
     */
    public void setIcon(CsIcon icon) {
        // An icon without a URL leaves the current title image; resourceManager is null before
        // createPartControl.
        if (icon.getURL() != null)
            this.setTitleImage(resourceManager.createImage(ImageDescriptor.createFromURL(icon.getURL())));

    }

    /**
     * Gets a part name (container): eg, settings, message, plot etc
     */
    public String getPartName() {
        // The description wins over any name set directly, translated each time it is read.
        if (descriptionText != null)
            // also translate part name
            return FlLocale.getString(descriptionText, true/*force*/);
        else
            return super.getPartName();
    }

    /**
     * Gets a container description (eg, "Settings", "Model Library")
     * 
     * @return a String of the current container description
     */
    public String getDescription() {
        return descriptionText;
    }

    /**
     * Sets a container description (eg, "Settings", "Model Library") and uses its translation as part name
     * 
     * @param text a string to be set into the container description
     */
    public void setDescription(String text) {
        descriptionText = text;
        setPartName(FlLocale.getString(text, true/*force*/));
    }

    @SuppressWarnings("rawtypes")
    @Override
    /**
     * An implemented method of IAdaptable
     */
    public Object getAdapter(Class adapter) {
        // Settings and model library views take their help context from the selected card; other
        // views, or any view before the desktop is set, use a HelpContextProvider.
        if (adapter.equals(IContextProvider.class)) {
            String tag = this.getViewSite().getSecondaryId();

            if (desktop != null && (tag.equals("settings") || tag.equals("model_library"))) {
                return desktop.getDesktopWindow().getHelpContextManager().getContextProvider(tag, this.getCardPanel().getSelectedTag());
            } else {
                return new HelpContextProvider(this);
            }
        }
        return super.getAdapter(adapter);
    }

    /**
     * Updates a ToolBar in a GenericView depending on the input argument
     * 
     * @param toolBarId an ID of the tool bar to be set into the current tool bar ( if null, toolbar is hidden)
     */
    public void updateToolBar(String toolBarId) {
        // A null id clears the toolbar; updateActionBars runs in both cases so the change shows.
        if (toolBarId == null) {
            this.getViewSite().getActionBars().getToolBarManager().removeAll();
        } else {
            new com.zentaria.widgets.menus.CsToolBarBuilder(SWTToolBarBuilder.getInstance()).build(new com.zentaria.widgets.tk.swt.SWTContributionManager(this.getViewSite().getActionBars().getToolBarManager()), viewInfo.getToolBarManager().getToolBar(toolBarId), viewInfo.getActionManager());
        }
        this.getViewSite().getActionBars().updateActionBars();
        // The workbench shows a view's tool bar in its folder's tab row; a view in no folder (one standing alone
        // without its title, ApplicationPerspective) shows its tool bar itself, above its cards, once it has items.
        ToolBarManager bar = (ToolBarManager) this.getViewSite().getActionBars().getToolBarManager();
        Composite folder = container;
        while (folder != null && !(folder instanceof CTabFolder))
            folder = folder.getParent();
        if (folder == null && bar.getItems().length > 0) {
            bar.createControl(container).moveAbove(null);
            container.layout();
        }

    }

    /**
     * Updates a ToolBar in a GenericView according to the menu
     * 
     * @param toolBarId an id of the toolbar menu
     * @param menuMgr a menu where the toolbar is attached
     */
    public void updateToolBarFromMenu(String toolBarId, CsMenuManager menuMgr) {
        if (toolBarId == null) {
            this.getViewSite().getActionBars().getToolBarManager().removeAll();
        } else {
            new com.zentaria.widgets.menus.CsToolBarBuilder(SWTToolBarBuilder.getInstance()).build(new com.zentaria.widgets.tk.swt.SWTContributionManager(this.getViewSite().getActionBars().getToolBarManager()), menuMgr.getMenu(toolBarId), viewInfo.getActionManager());
        }
        this.getViewSite().getActionBars().updateActionBars();
    }

    /**
     * Enables/Disables specific actions via the toolbar
     * 
     * @param enabled If the tool bar should be enabled  or desabled
     * @param force If all tool bar should be enabled or desabled
     */
    private void setActionsEnabled(boolean enabled, boolean force) {

        // Disabling starts a fresh map, so states from an earlier disable are dropped.
        if (!enabled) {
            actionStates = new HashMap<IContributionItem, Boolean>();
        }

        for (IContributionItem item : this.getViewSite().getActionBars().getToolBarManager().getItems()) {
            if (item instanceof ActionContributionItem) {
                // The "dynamic_help" action is not recorded, so on restore it is set to the plain
                // enabled flag.
                if (!enabled
                        && !"dynamic_help".equals(item.getId())) {
                    ActionContributionItem actionItem = (ActionContributionItem) item;
                    actionStates.put(item, actionItem.getAction().isEnabled());
                }

                // Restores a saved state only for a normal enable; force or a missing entry sets
                // the flag for every action.
                if (!force && enabled && actionStates != null && actionStates.get(item) != null) {
                    ((ActionContributionItem) item).getAction().setEnabled(actionStates.get(item));
                } else {
                    ((ActionContributionItem) item).getAction().setEnabled(enabled);
                }
            }
        }

        // The map is discarded after enabling, so a second enable without a disable sets every
        // action to true.
        if (enabled) {
            actionStates = null;
        }
    }

    /**
     * Sets the focus to a desirable part (usually is set to the selected part)
     */
    public void setFocus() {

        IContextService cserv = this.getSite().getService(IContextService.class);
        if (viewInfo != null && viewInfo.getKeyAcceleratorContext() != null)
            cserv.activateContext(viewInfo.getKeyAcceleratorContext());

        // With sticky help off, focusing a view other than settings refreshes the help view if it
        // is open.
        if (!Preferences.getInstance().getBooleanPreference("general.help.stickyhelp")) {
            if (viewInfo == null)
                ; // We don't know where we are, do nothing
            else if (viewInfo.getContainerTag().equals("settings"))
                ; // We will sync upon settings GenericView, do nothing
            else {
                // Reached only with a non-null viewInfo; desktop must have been set or the dynamic
                // help call fails.
                IWorkbenchPage p = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                IViewReference handtop = p.findViewReference("org.eclipse.help.ui.HelpView");

                if (handtop != null) { // Help view is open
                    // Get GenericView with current focus
                    IViewReference drwt = p.findViewReference(ID, viewInfo.getContainerTag());

                    desktop.getDesktopWindow().getActionManager().getRunnable("dynamic_help").run();
                    ((IPartListener2) (handtop.getView(true))).partActivated(drwt);
                }
            }
        }

        if (viewInfo != null && viewInfo.getRecording()) {
            // The matcher treats any earlier dialog command as a match, letting the recorder merge
            // consecutive focus changes.
            XRecorder.getInstance().record(new XFileCommand("xdlg=x.dialog(\"" + viewInfo.getTag() + "\");") {
                public boolean matches(XFileCommand cmd) {
                    return cmd.getText().startsWith("xdlg=x.dialog(");
                }
            });
        }

        if (viewInfo != null) {
            viewInfo.onFocus();
        }
    }

}
