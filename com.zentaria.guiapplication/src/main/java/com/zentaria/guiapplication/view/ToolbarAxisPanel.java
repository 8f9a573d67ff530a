/*
 * Places an axis view's content panel and an optional toolbar in one grid, in the positions that
 * the feature's toolbar_position gives. The constructor reads showToolbar and checks for active
 * toolbar item, toggle and divider features; if either holds, it builds a toolbar named after the
 * target axis and registers the panel as the axis's toolbar updater. The grid is built on the
 * first getWidget call, and each apply then updates the probe controller from the property's probe
 * annotation and applies annotations to the grid. setSpan refreshes the probe controller after the
 * base class has handled the span.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.toolbar.ViewToolBarUpdater;
import com.zentaria.guiapplication.util.ApplicationViewUtil;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.nativeutil.ToolbarPosition;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.propwidgets.PropWidgetBase;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsExtendableToolBar;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Locale;

public class ToolbarAxisPanel extends PropWidgetBase implements ViewToolBarUpdater {
    private final ApplicationMainAxisView axis;
    private CsGridPanel gridPanel = null;
    private CsExtendableToolBar toolBar = null;
    private final boolean showToolBar;
    private final boolean hasToolbarItems;
    private CsToolBar.Orientation orientation;
    /**
     * Four entries from ApplicationViewUtil: entries 0 and 1 place the content panel, entries 2
     * and 3 place the toolbar.
     */
    private int[] gridPosition;
    private ProbeAxisController toolbarController;

    public ToolbarAxisPanel(String tag, ApplicationMainAxisView appaxis, PropFeature propFeature) {
        super(tag);
        this.axis = appaxis;
        String showToolBarVal = propFeature.getString("showToolbar");
        // Only the exact string "off" hides the toolbar; a null or any other value shows it.
        this.showToolBar = !"off".equals(showToolBarVal);
        this.hasToolbarItems = PropFeatureUtil.getActiveFeaturesOfType(propFeature, new IOperationID[]{AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM, AppOperationID.TOOLBAR_DIVIDER}).size() > 0;
        if (this.showToolBar || this.hasToolbarItems) {
            // Registered under the same condition that creates toolBar, so updateToolBar calls
            // from the axis find it non-null.
            appaxis.setViewToolBarUpdater(this);
        }
        String toolbarPosVal = propFeature.getString("toolbar_position");
        // toolbar_position must be non-null and, upper-cased with the English locale, match a
        // ToolbarPosition constant.
        Pair orientationAndGrid = ApplicationViewUtil.toolbarOrientationFor(ToolbarPosition.valueOf(toolbarPosVal.toUpperCase(Locale.ENGLISH)));
        this.orientation = (CsToolBar.Orientation) orientationAndGrid.getFirst();
        this.gridPosition = (int[]) orientationAndGrid.getSecond();
        if (this.showToolBar || this.hasToolbarItems) {
            // For example, a target axis of "main" gives a toolbar named "main_tb".
            this.toolBar = new CsExtendableToolBar(new StringBuilder(String.valueOf(appaxis.getTargetAxis())).append("_tb").toString(), this.orientation, this.showToolBar, this.hasToolbarItems, propFeature.getBoolean("toolbarFirst"));
            this.toolBar.setActionManager(appaxis.getActionManager());
        }
        this.toolbarController = new ProbeAxisController(propFeature);
    }

    public CsWidget getWidget() {
        if (this.gridPanel == null) {
            this.gridPanel = new CsGridPanel(getTag(), null);
            this.gridPanel.setOpaque(true);
            CsContentPanel scrollPanel = this.axis.getContentPanel();
            this.gridPanel.clearSpacing();
            this.gridPanel.clearMargins();
            // The fill policy changes between the two adds, so the content panel and the toolbar
            // are added under different policies; the second depends on the orientation.
            this.gridPanel.setFillPolicy(3);
            this.gridPanel.setBackgroundColor(CsColor.WHITE);
            this.gridPanel.add(scrollPanel, this.gridPosition[0], this.gridPosition[1]);
            this.gridPanel.setFillPolicy(this.orientation == CsToolBar.Orientation.HORIZONTAL ? 1 : 2);
            if (this.toolBar != null) {
                this.gridPanel.add(this.toolBar, this.gridPosition[2], this.gridPosition[3]);
            }
            if (this.showToolBar || this.hasToolbarItems) {
                // Same condition under which the constructor created toolBar, so it is non-null
                // here.
                this.toolBar.setToolBar(this.axis.getToolBarName(), this.axis.getToolBarManager());
            }
            this.gridPanel.setBlockingMethod(WidgetBlockingMethod.CHILDREN);
        }
        return this.gridPanel;
    }

    protected void applyToWidget() {
        // Builds the grid first so the annotations below have a widget to work on.
        getWidget();
        applyAnnotations();
        applyAnnotations(this.gridPanel);
    }

    private void applyAnnotations() {
        // Needs a bound property; a property without probe info leaves the controller unchanged.
        PropAnnotationInfo.ProbeInfo info =  getProperty().getAnnotations().getProbeInfo();
        if (info != null) {
            this.toolbarController.setAxisView(getAxis());
            this.toolbarController.updateProbe(info.getProbeTag(), info.getExpression());
        }
    }

    public void updateToolBar(String name, CsToolBarManager toolBarManager, boolean showToolBar2, boolean toolBarFirst) {
        // Passes the name and manager to the toolbar with true as the third argument.
        this.toolBar.setToolBarInternal(name, toolBarManager, true);
    }

    public void updateToolBarFromMenu(String name, CsMenuManager menuManager) {
    }

    public CsToolBar getToolBar() {
        // Null when neither showToolbar nor toolbar items were set.
        return this.toolBar;
    }

    public ApplicationMainAxisView getAxis() {
        return this.axis;
    }

    protected void applyUpdate() {
    }

    protected void releaseWidget() {
    }

    protected void setSpan(IPropertyContext propWidget) {
        super.setSpan(propWidget);
        // The base class handles the span before the probe controller refreshes.
        this.toolbarController.refresh();
    }
}
