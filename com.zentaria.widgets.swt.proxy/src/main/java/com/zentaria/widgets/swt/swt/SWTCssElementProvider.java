/*
 * Maps objects to CSS DOM elements for the styling engine: a TableControl gets a new
 * TableControlElement bound to the engine, and anything else gets null.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.tk.swt.swttable.TableControl;

import org.eclipse.e4.ui.css.core.dom.IElementProvider;
import org.eclipse.e4.ui.css.core.engine.CSSEngine;
import org.w3c.dom.Element;

public class SWTCssElementProvider implements IElementProvider {

    @Override
    public Element getElement(Object e, CSSEngine engine) {
        if (e instanceof TableControl) {
            return new TableControlElement((TableControl) e, engine);
        }
        return null;
    }

}
