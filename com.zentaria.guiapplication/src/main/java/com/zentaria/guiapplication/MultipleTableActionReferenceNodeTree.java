/*
 * Reuses the multiple-reference logic on a set of reference, operation and argument properties
 * chosen by the value of the "actions" property, which this tree uses as the name suffix.
 */
package com.zentaria.guiapplication;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.widgets.CsWidget;

public class MultipleTableActionReferenceNodeTree extends MultipleActionReferenceNodeTree {

    public MultipleTableActionReferenceNodeTree(String name, PropFeature pr, CsWidget widget, boolean showVAluesOfReference) {
        super(name, pr, widget, showVAluesOfReference);
    }

    @Override
    protected String[] getListenedProperties() {
        return new String[]{"entityReferences0", "entityReferences1", "actions"};
    }

    @Override
    public String getSuffix() {
        // Reads propertyPanel with no null check; the inherited getAction, addReference and
        // updateArguments test the panel first.
        return propertyPanel.getProperty("actions").getString();
    }
}
