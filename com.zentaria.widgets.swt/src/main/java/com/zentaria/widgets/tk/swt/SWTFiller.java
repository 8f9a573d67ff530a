package com.zentaria.widgets.tk.swt;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.tk.interfaces.ITkFiller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A filler widget adds an empty space to a panel.
 */
public class SWTFiller extends SWTWidget implements ITkFiller {

    /**
     * Default constructor.
     */
    public SWTFiller() {
        // Nothing to do.
    }

    @Override
    protected Control createControl(Composite parent) {
        Label l = new Label(parent, SWT.NONE);
        return l;
    }

    @Override
    protected void initResourceManager() {
        super.initResourceManager();
        // A 1-point font keeps the empty label's text-derived size small, so the filler takes
        // little space beyond what its layout asks for.
        setFont(new FontSpec("", 1));
    }
}
