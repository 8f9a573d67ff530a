/*
 * Shows a bound property as an icon-only label tagged with the selection plus "_image". getWidget
 * creates the label lazily, and applyToWidget writes to it without a null check, so getWidget must
 * run first. The icon name comes from the image annotation, otherwise from the image expression
 * evaluated against the property's container, otherwise from the property's own string value.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;

public class PropImageLabel extends PropWidgetBase {

    protected CsLabel label = null;
    private boolean boldText, italicText;

    public PropImageLabel(String selection){
        this(selection, false, false);
    }

    public PropImageLabel(String selection, boolean bold, boolean italic) {
        super(selection);
        this.boldText = bold;
        this.italicText = italic;
        setTag(getSelection() + "_image");
    }

    @Override
    public CsWidget getWidget() {
        if (label == null) {
            label = new CsLabel(getTag(), (CsIcon)null);
        }
        return label;
    }

    @Override
    protected void applyToWidget() {
        if (getProperty2() != null) {
            String iconName = null;
            PropertyAnnotations param = getProperty2().getAnnotations();
            if (param.hasImage()) {
                iconName = param.getImage();
            }
            else if (param.hasImageExpression()) {
                iconName = param.getImageExpression().getString(getProperty2().getContainer());
            }
            if (iconName==null) {
                iconName = getProperty2().getString();
            }
            // An empty name sets no icon instead of creating a CsIcon with an empty name.
            label.setIcon(iconName.isEmpty() ? null : new CsIcon(iconName));
            label.setEmphasized(boldText);
            label.setWordWrap(italicText);
        }
    }

    /**
     * Left empty, so nothing the label shows is written back to the property.
     */
    @Override
    protected void applyUpdate() {
    }
}
