/*
 * A label whose toolkit widget comes from the factory's HTML label method; each constructor passes
 * a name and either text or an icon to CsLabel, generating a numbered name when none is given.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkWidget;

public class CsHTMLLabel extends CsLabel {

    private static int anonymousCount = 0;

    private static String nextAnonymousName() {
        // The static counter is read before it is incremented, so the first generated name ends in
        // 0 and the next in 1.
        String name = "anonymous_html_label_"+anonymousCount;
        anonymousCount++;
        return name;
    }

    public CsHTMLLabel(String text) {
        super(nextAnonymousName(), text);
    }

    public CsHTMLLabel(CsIcon icon) {
        super(nextAnonymousName(), icon);
    }

    public CsHTMLLabel(String name, String text) {
        super(name, text);
    }

    public CsHTMLLabel(String name, CsIcon icon) {
        super(name, icon);
    }

    @Override
    protected ITkWidget createTkWidget() {
        return widgetFactory.createHtmlLabel();
    }
}
