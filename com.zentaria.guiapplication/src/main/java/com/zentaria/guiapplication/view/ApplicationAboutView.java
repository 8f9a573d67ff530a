/*
 * Shows an about view whose content comes from an AboutAction.AboutInfo value, and offers it only
 * when that info's showZentariaInfo flag is set. The constructor stores the info and takes the
 * icon from it. buildContent lays out a three-column grid: a version line, the "Products_used:"
 * label with the product names beside it, and a products panel built from info.views.
 * triggerActivated looks up the key selected in the "infotype" combo box in info.views and shows
 * that entry.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.BaseAboutView;
import com.zentaria.guiapplication.util.AboutAction;
import com.zentaria.widgets.CsFiller;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

public class ApplicationAboutView extends BaseAboutView implements ICsTriggerListener {

    protected final AboutAction.AboutInfo info;

    private static final String TITLE = "About";

    public static final String TAG = "aboutapplicationview";

    public ApplicationAboutView(AboutAction.AboutInfo info) {
        super(TAG, TITLE);
        this.info = info;
        setIcon(info.getIconOrDefault());
    }

    @Override
    protected boolean isAvailable() {
        return info.showZentariaInfo;
    }

    @Override
    protected void buildContent(CsGridPanel panel) {
        // Only column 2, which holds the product names, is stretched. Columns 0 and 1 keep their
        // own width.
        panel.stretchColumns(new int[]{2});

        int row = 0;

        panel.add(new CsFiller(1, 30), row++, 0);

        CsLabel versionLabel = new CsLabel("#" + info.version);
        panel.addSpanningWidget(versionLabel, row++, 0, 1, 3);

        panel.add(new CsFiller(1, 20), row++, 0);

        CsLabel usedProducts = new CsLabel("Products_used:");
        // row is not advanced here, so the first product name shares this row in column 2. With
        // products ["A","B"], the label and "A" sit on row 3 and "B" goes on row 4.
        panel.addSpanningWidget(usedProducts, row, 0, 1, 1);
        panel.add(new CsFiller(5, 1), row, 1);

        if(info.usedProducts != null) {
            for(String usedProduct : info.usedProducts) {
                panel.add(new CsLabel(usedProduct), row++, 2);
            }
        }
        panel.setIndent(2);
        panel.add(new CsFiller(1, 20), row++, 0);
        panel.setIndent(0);
        CsGridPanel productsPanel = createProductsPanel();
        panel.addSpanningWidget(productsPanel, row++, 0, 1, 3);

    }

    protected CsGridPanel createProductsPanel() {
        // Both arrays are read from the same map one after the other, so the i-th key, used as a
        // value, pairs with the i-th entry's label.
        return createInfoTypePanel(this, info.views.keySet().toArray(new String[0]),
                 info.views.values().stream().map(v -> v.getLabel()).toArray(String[]::new));
    }

    protected CsLabel createIconLabel() {
        return new CsLabel(new CsIcon(info.licenseFile));
    }

    @Override
    protected CsWidget createMainWidget() {
        return createTextWidget(info.getTitleText(), info.getWindowWidth());
    }

    @Override
    public void triggerActivated(CsTriggerEvent e) {
        String infoType = getComboBox("infotype").getSelectedValue();
        ViewManager.ViewEntry entry = info.views.get(infoType);
        // An entry is shown only when it has both content and a label. Otherwise the selection
        // does nothing.
        if(entry.getContent() != null && entry.getLabel() != null) {
            showEntry(entry);
        }
    }

    @Override
    protected CsWidget createIconWidget() {
        return createIconLabel();
    }
}
