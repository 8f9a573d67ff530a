/*
 * Shows a property as a hyperlink, with its text from one property and its URL from a second
 * property under refTag. A value provider is used where one exists. Annotations and the tooltip
 * are applied on each refresh.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.widgets.CsHyperlink;
import com.zentaria.widgets.CsWidget;

public class PropHyperlink extends PropWidgetBase {

    private CsHyperlink link;
    private String refTag;

    public PropHyperlink(String hyperlinkTag, String refTag) {
        // The reference tag is passed to the base with the link's own tag, and applyToWidget then
        // looks it up in propertyMap.
        super(hyperlinkTag, new String[] { refTag });
        this.refTag = refTag;
    }

    @Override
    public CsWidget getWidget() {
        if (link == null) {
            link = new CsHyperlink(getTag(), "", true);
            applyStyleTo(link);
        }
        return link;
    }

    @Override
    protected void applyToWidget() {
        PropertyBinding prop2 = getProperty2();
        if (prop2 != null) {
            String comment = null;
            // The text prefers the value provider; the plain string is used if there is no
            // provider or it returns null.
            if (prop2.getAnnotations().hasValueProvider()) {
                comment = prop2.getAnnotations().getValueProvider().getString(prop2.getContainer());
            }
            if (comment == null) {
                comment = prop2.getString();
            }
            link.localizeIfNeeded(comment);

            PropertyBinding refProp2 = propertyMap.get(refTag);
            String url = refProp2.getString();
            // For the URL a value provider, when present, replaces the plain string even if it
            // returns null.
            if (refProp2.getAnnotations().hasValueProvider()) {
                url = refProp2.getAnnotations().getValueProvider().getString(refProp2.getContainer());
            }
            link.setUrl(url);
        }
        // Annotations and the tooltip are applied even when no property is bound.
        updateWidget();
        applyTooltip(link);
    }

    @Override
    public void updateWidget() {
        applyAnnotations(link);
    }

    @Override
    protected void applyUpdate() {
    }

}
