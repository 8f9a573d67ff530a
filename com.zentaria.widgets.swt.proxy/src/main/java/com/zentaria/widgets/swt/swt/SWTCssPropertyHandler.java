package com.zentaria.widgets.swt.swt;

import org.eclipse.e4.ui.css.core.dom.properties.ICSSPropertyHandler;
import org.eclipse.e4.ui.css.core.engine.CSSEngine;
import org.eclipse.e4.ui.css.core.impl.dom.Measure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.css.CSSValue;
import org.w3c.dom.css.RGBColor;

public class SWTCssPropertyHandler implements ICSSPropertyHandler {

    @Override
    public boolean applyCSSProperty(final Object element,
            final String property, final CSSValue value,
            final String pseudo, final CSSEngine engine) throws Exception {
        // Only wrappers implementing IWidgetElement are styled; for all other elements false is
        // returned, marking the property as not handled.
        if (element instanceof IWidgetElement) {
            return ((IWidgetElement) element)
                    .applyStyle(property, value, engine);
        }
        return false;
    }

    /**
     * This interface can be implemented by SWT widgets wrapper so
     * that the {@link SWTCssPropertyHandler} can apply CSS style properties to
     * the underlying widget in a manner dependent on the Class of the
     * Widget.
     * 
     */
    public interface IWidgetElement {

        /**
         * Implementations should apply the given style property to the
         * underlying SWT Widget.
         * 
         * @return true if the style property was applied
         */
        boolean applyStyle(String property, CSSValue value,
                CSSEngine engine) throws Exception;
    }

    /**
     * Converts a CSSValue into an SWT Color. RGB colors are converted by the
     * engine, measures are looked up as SWT color constants by name, anything
     * else yields black.
     */
    public static Color toSwtColor(CSSValue value, CSSEngine engine,
            Display d) throws Exception {
        if (value instanceof RGBColor) {
            return (Color) engine.convert(value, Color.class, d);
        } else if (value instanceof Measure) {
            // The CSS text is read as the name of a public SWT int constant, for example
            // COLOR_RED. An unknown name makes getField throw.
            return d
                    .getSystemColor((Integer) SWT.class.getField(value.getCssText()).get(null));
        } else {
            return d.getSystemColor(SWT.COLOR_BLACK);
        }
    }
}
