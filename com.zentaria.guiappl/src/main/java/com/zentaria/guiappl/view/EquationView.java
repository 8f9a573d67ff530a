/*
 * Shows the equation strings from a NamesProvider as selectable labels in a card panel and
 * rebuilds them only when the list changes. The panel alternates between two cards, named
 * featureName followed by 0 or 1. Each rebuild adds the new card, selects it, and only then
 * removes the old one.
 */
package com.zentaria.guiappl.view;

import com.zentaria.guiappl.util.NamesProvider;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsGridPanel;

import java.util.Arrays;

public class EquationView extends FeatureWidget {
    private ApplFeatureViewInfo viewInfo;
    private NamesProvider equationSource;
    private int panelSlot = 0;
    private CsCardPanel cardPanel;

    private final String featureName;

    /**
     * Null until the first fireChanged, so the first call always builds a card.
     */
    private String[] lastEquations;

    public EquationView(ApplFeatureViewInfo viewInfo, String featureName,
            NamesProvider eqnNames) {
        this.viewInfo = viewInfo;
        this.featureName = featureName;
        equationSource = eqnNames;
        widget = cardPanel = new CsCardPanel("EquEquation" + featureName
                                             + "_card_panel", 0);
    }

    @Override
    public void fireChanged() {
        // update the symbolic equation display
        String[] eqns = equationSource.getNames(viewInfo.getData());

        if (lastEquations != null) {
            if (Arrays.equals(lastEquations, eqns))
                return; // Unmodified, no need to rebuild the card panel
        }

        lastEquations = eqns;

        // Alternates the slot: with panelSlot 0 the new card is featureName+"1", and
        // featureName+"0" is removed afterward.
        int nextPanel = (panelSlot == 0 ? 1 : 0);

        String feature = featureName + nextPanel;
        CsGridPanel grid = new CsGridPanel("EquEquation_" + feature
                                           + "_grid_panel", null, true);
        for (int index = 0; index < eqns.length; index++) {
            String equation = eqns[index];
            CsEquationLabel ceqnlabel = new CsEquationLabel("EquEquation_"
                    + feature + "_row_" + String.valueOf(index), equation);
            ceqnlabel.setSelectable(true);
            grid.add(ceqnlabel, index, 0);
        }
        cardPanel.addCard(feature, grid);
        cardPanel.selectCard(feature);
        // On the first build no card for the current slot exists yet, so nothing is removed.
        if (cardPanel.hasCard(featureName + panelSlot)) {
            cardPanel.removeCard(featureName + panelSlot);
        }
        panelSlot = nextPanel;
    }
}
