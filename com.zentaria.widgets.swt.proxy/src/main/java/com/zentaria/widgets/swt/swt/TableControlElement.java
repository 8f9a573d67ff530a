/*
 * Adapts a TableControl to the Eclipse e4 CSS engine so stylesheets can set four table colours.
 * applyStyle compares the property name with each supported name in turn. On a match it converts
 * the CSS value with SWTCssPropertyHandler.toSwtColor on the table's display, passes the colour to
 * the matching setter and returns true. Any other property returns false with nothing applied.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.tk.swt.swttable.TableControl;

import org.eclipse.e4.ui.css.core.engine.CSSEngine;
import org.eclipse.e4.ui.css.swt.dom.TableElement;
import org.w3c.dom.css.CSSValue;

public class TableControlElement extends TableElement implements SWTCssPropertyHandler.IWidgetElement {
    public TableControlElement(TableControl select, CSSEngine engine) {
        super(select, engine);
    }

    public TableControl getTableControl() {
        // The cast relies on the native widget being the TableControl passed to the constructor.
        return (TableControl) getNativeWidget();
    }

    @Override
    public boolean applyStyle(String property, CSSValue value, CSSEngine engine) throws Exception {
        TableControl tc2 = getTableControl();
        // read-only-cell-color maps to setHighlightColor, non-edit-chevron-color to
        // setNonEditChevronColor, table-disabled-text-color to setDisabledTextColor and
        // selected-cell-color to setSelectionColor.
        if (!"read-only-cell-color".equals(property)) {
            if (!"non-edit-chevron-color".equals(property)) {
                if (!"table-disabled-text-color".equals(property)) {
                    if (!"selected-cell-color".equals(property)) {
                        return false;
                    }
                    tc2.setSelectionColor(SWTCssPropertyHandler.toSwtColor(value, engine, tc2.getDisplay()));
                    return true;
                }
                tc2.setDisabledTextColor(SWTCssPropertyHandler.toSwtColor(value, engine, tc2.getDisplay()));
                return true;
            }
            tc2.setNonEditChevronColor(SWTCssPropertyHandler.toSwtColor(value, engine, tc2.getDisplay()));
            return true;
        }
        tc2.setHighlightColor(SWTCssPropertyHandler.toSwtColor(value, engine, tc2.getDisplay()));
        return true;
    }
}
