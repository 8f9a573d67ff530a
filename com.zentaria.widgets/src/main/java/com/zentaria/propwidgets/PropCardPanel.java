package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsWidget;

import java.util.Arrays;

/**
 * A widget containing a card panel.
 */
public class PropCardPanel extends PropWidgetBase {

    private CsCardPanel cardPanel;
    /**
     * Holds 0 or 1; cards are named by the tag plus this number, and each rebuild switches to the
     * other one.
     */
    private int activeCard = 0;
    private String[] lastItems;
    private boolean enabled = false;
    /** Cards added by name (addCard): the property's value selects one of them. */
    private final java.util.List<String> namedCards = new java.util.ArrayList<String>();
    /** Told the bound property each time a named card is selected by its value. */
    private java.util.function.Consumer<PropertyBinding> changeHandler;

    /**
     * Disabled card panel
     * @param tag the widget tag
     */
    public PropCardPanel(String tag) {
        this (tag, false);
    }

    /**
     * Enabled or disabled card panel
     * @param tag the widget tag
     * @param enabled whether the labels are enabled
     */
    public PropCardPanel(String tag, boolean enabled) {
        super(tag);
        this.enabled = enabled;
    }

    @Override
    public CsWidget getWidget() {
        if (cardPanel == null) {
            // Starts empty; cards are added on the first applyToWidget with a property.
            cardPanel = new CsCardPanel(getTag() + "_panel", 0);
        }
        return cardPanel;
    }

    /**
     * Adds a card of the given name showing the panel; a panel with such cards shows the card that
     * the bound property's value names, instead of cards of the property's labels.
     */
    public void addCard(String name, CsWidget panel) {
        namedCards.add(name);
        ((CsCardPanel) getWidget()).addCard(name, panel);
    }

    public void setChangeHandler(java.util.function.Consumer<PropertyBinding> changeHandler) {
        this.changeHandler = changeHandler;
    }

    @Override
    protected void applyToWidget() {
        if (getProperty2() == null)
            return;
        if (!namedCards.isEmpty()) {
            if (namedCards.contains(getProperty2().getString())) {
                cardPanel.selectCard(getProperty2().getString());
                if (changeHandler != null)
                    changeHandler.accept(getProperty2());
            }
            return;
        }
        String[] items;
        boolean displayEquation = true;
        PropAnnotationInfo.LabelListInfo labelListInfo = getProperty2().getAnnotations().getLabelListInfo();
        // A label list annotation takes precedence over the property value; otherwise a string
        // array gives one row per element and any other type a single row.
        if (labelListInfo != null && labelListInfo.getLabelList() != null) {
            items = labelListInfo.getLabelList().getLabels();
            displayEquation = labelListInfo.getLabelList().isEquation();
        } else {
            if (getProperty2().getType() == Property.PropertyType.STRING_ARRAY) {
                items = getProperty2().getStringArray();
            } else {
                items = new String[] { getProperty2().getString() };
            }
        }
        // The card is rebuilt only when the labels change, so repeated updates with equal items
        // leave the widgets as they are.
        if (lastItems == null || !Arrays.equals(lastItems, items)) {
            lastItems = items;
            // Build the new card under the alternate name, then drop the old one
            int newActive = (activeCard == 0) ? 1 : 0;
            String paneName = getTag() + newActive;
            // Building under the other name lets the new card be added and selected before the old
            // one is removed, so a card is always shown.
            CsGridPanel gridPanel = new CsGridPanel(paneName + "_grid_panel", null, true);
            for (int i = 0; i < items.length; i++) {
                CsEquationLabel label = new CsEquationLabel(paneName + "_row_" + String.valueOf(i), items[i], displayEquation);
                label.setShown(true);
                // The constructor flag decides whether the labels can be selected.
                label.setSelectable(enabled);
                applyStyleTo(label);
                gridPanel.addWidget(label, i, 0);
            }
            cardPanel.addCard(paneName, gridPanel);
            cardPanel.selectCard(paneName);
            // On the first build no card with the old name exists yet, so the check skips the
            // remove.
            if (cardPanel.hasCard(getTag() + activeCard)) {
                cardPanel.removeCard(getTag() + activeCard);
            }
            activeCard = newActive;
        }
    }

    @Override
    protected void applyUpdate() {

    }

}
