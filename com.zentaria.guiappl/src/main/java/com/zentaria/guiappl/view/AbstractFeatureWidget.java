/*
 * Base class for widgets that show one model parameter and write user edits back to it. Both
 * binding and model-change notices go through the subclass's refreshFrom. A model change runs on
 * the display thread, then updates the view info and marks the desktop model dirty. Focus loss,
 * selection and trigger events all lead to onValueChanged, which calls the subclass's commit and
 * then featureInfo.update, but only while featureInfo holds data. Widget settings are created
 * lazily and shared by the settings setters. The error helpers color and add a tooltip to a whole
 * widget or to single table cells through ErrorTarget.
 */
package com.zentaria.guiappl.view;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.util.classes.WidgetSettings;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.events.ICsTriggerListener;

import org.eclipse.swt.widgets.Display;

/**
 * Implements the three listener interfaces itself, so a subclass only has to register this object
 * on its widget to get the commit-on-event behaviour.
 */
public abstract class AbstractFeatureWidget extends FeatureWidget implements ICsFocusListener, ICsSelectionListener, ICsTriggerListener {

    /**
     * Key that subclasses pass to getDataSet when they refresh; each subclass constructor sets it.
     */
    protected String featureName;

    /**
     * Used to set the index of the enter e.g.  [1] [2] [3]
     */
    protected int entryIndex;

    /**
     * Stays null until getWidgetProps first runs, and that same instance is then reused by every
     * settings setter.
     */
    private WidgetSettings widgetProps;


    protected AbstractFeatureWidget(ApplFeatureViewInfo featureInfo) {
        super(featureInfo);
    }

    /**
     * Final, so every binding path goes through the subclass's refreshFrom.
     */
    @Override
    public final void bindModel(ModelDataAccess dataNode) {
        refreshFrom(dataNode);
    }

    public abstract void refreshFrom(ModelDataAccess dataNode);

    @Override
    public final void onValueChanged() {
        // With no data bound, events are ignored; commit comes before update so the view info sees
        // the newly written value.
        if (featureInfo.getData() != null) {
            commit();
            featureInfo.update();
        }
    }

    /**
     * While this returns false, markWidgetError and markTableErrors return at once.
     */
    public boolean usesDirectEdit() {
        return false;
    }

    public abstract void commit();

    @Override
    protected void onModelChanged() {
        // syncExec blocks the caller until the runnable has run on the UI thread, so a change
        // notice from another thread is shown before this returns.
        Display.getDefault().syncExec(new Runnable() {

            public void run() {
                refreshFrom(featureInfo.getData());
                featureInfo.update();
                ((MphDesktopWindow) featureInfo.getDesktop()).getGuiModel().setDirty(true);
            }

        });
    }

    public boolean synchronizeWithClient() {
        return false;
    }

    /**
     * Left empty: only losing focus commits a value.
     */
    public void focusGained(CsFocusEvent e) {
    }

    public void focusLost(CsFocusEvent e) {
        onValueChanged();
    }

    public void selectionChanged(CsSelectionEvent e) {
        onValueChanged();
    }

    public void triggerActivated(CsTriggerEvent e) {
        onValueChanged();
    }

    public WidgetSettings getWidgetProps() {
        if (widgetProps == null) {
            widgetProps =
                    new WidgetSettings();
        }
        return widgetProps;
    }

    public void setStringProperty(String n) {
        this.widget.setSettings(getWidgetProps().withString(n));
    }

    public void initProperties(WidgetSettings props) {
        // Applies the given settings only if none exist yet, so settings already added by
        // setSymbol or setStringProperty make this a no-op.
        if (getWidgetProps().size() == 0) {
            widget.setSettings(getWidgetProps().addAll(props));
        }
    }

    public void setSymbol(String symbol) {
        widget.setSettings(getWidgetProps().withSymbol(symbol));
    }


    /**
     * Applies the symbol of the named parameter, if defined.
     */
    protected AbstractFeatureWidget applySymbol(String name) {
        // Needs bound data and a spec for name; a null symbol leaves the settings unchanged.
        String symbol = featureInfo.getData().getParamSpec(name).getSymbol();
        if (symbol != null)
            setSymbol(symbol);
        return this;
    }

    /**
     * Sets background to red and adds error message for invalid input values.
     * The current data binding is used to determine the correct error message
     * for the widget value.
     * @param targetWidget the widget
     * @param text the current widget (label) value
     */
    protected void markWidgetError(CsWidget targetWidget, String text) {
        if (!usesDirectEdit() || featureInfo.getData() == null || featureInfo.getData().isReadOnly()) {
            return;
        }

        // checkUnit returns null when the text is valid, and that null both selects the valid
        // state and clears the tooltip.
        String message = dataBinding.checkUnit(text);
        applyErrorState(targetWidget, new WidgetErrorTarget(targetWidget), message == null, message);
    }

    /**
     * Sets background to red and adds error messages for invalid input values.
     * The current data binding is used to determine the correct error
     * messages.
     *
     * @param table The table.
     * @param data  The table data.
     */
    protected void markTableErrors(CsTable table, String[][] data) {
        if (!usesDirectEdit() || featureInfo.getData() == null || featureInfo.getData().isReadOnly()) {
            return;
        }

        for (int row = 0; row < data.length; row++) {
            // Each row uses its own length, so rows of different lengths are each checked in full.
            for (int col = 0; col < data[row].length; col++) {
                String message = dataBinding.checkUnit(data[row][col]);
                applyErrorState(table, new TableCellErrorTarget(table, row, col), message == null, message);
            }
        }
    }

    protected void applyErrorState(CsWidget errorWidget, ErrorTarget target, boolean valid, String message) {
        target.setColor(valid ? (ColorValue) CsSystemColor.DEFAULT
                : (ColorValue) CsColor.ORANGERED);

        String hintMessage = null;
        if (message != null) {
            // The localized error gets a "#" prefix and loses one trailing period, so "Bad unit."
            // becomes "#Bad unit".
            hintMessage = "#" + FlLocale.getErrorString(message);
            if (hintMessage.endsWith(".")) {
                hintMessage = hintMessage.substring(0, hintMessage.length() - 1);
            }
        }
        target.setMessage(hintMessage);
    }

    /**
     * Error target for a whole widget: background color and tooltip.
     */
    private static class WidgetErrorTarget implements ErrorTarget {
        private final CsWidget widget;

        private WidgetErrorTarget(CsWidget widget) {
            this.widget = widget;
        }

        public void setColor(ColorValue color) {
            widget.setBackgroundColor(color);
        }

        public void setMessage(String message) {
            widget.setToolTip(message);
        }
    }

    /**
     * Error target for one table cell, fixed to the row and column given at construction.
     */
    private static class TableCellErrorTarget implements ErrorTarget {
        private final CsTable table;

        private final int row;
        private final int column;

        private TableCellErrorTarget(CsTable table, int row, int column) {
            this.table = table;
            this.row = row;
            this.column = column;
        }

        public void setColor(ColorValue color) {
            table.setCellStyle(color, row, column, true);
        }

        public void setMessage(String message) {
            table.setCellToolTip(message, row, column);
        }
    }

    /**
     * Lets applyErrorState treat a widget and a single table cell the same way.
     */
    protected interface ErrorTarget {
        void setColor(ColorValue color);

        void setMessage(String message);
    }

}
