/*
 * Wraps an SWT Group around one inner Composite that fills it, so children are laid out in
 * getContent() while the group draws the frame and title. Layout, colors, background image and
 * enabled state are redirected to the content, so a setLayout call on the group reaches the
 * content.
 */
package com.zentaria.widgets.tk.swt.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Layout;

/**
 * A titled group whose children are laid out in an inner content composite.
 */
public class TitledComposite extends Group {

    private Composite content;

    /** The given style is not used. */
    public TitledComposite(Composite parent, int swtStyle) {
        // The swtStyle argument is ignored; both the group and the content are created with
        // SWT.NO_RADIO_GROUP.
        super(parent, SWT.NO_RADIO_GROUP);
        super.setText(" ");

        // The group's own layout is one column with zero margins, so the content takes the whole
        // client area. It is set through super because setLayout here forwards to the content.
        GridLayout glayout = new GridLayout(1, false);
        glayout.marginWidth  = 0;
        glayout.marginHeight = 0;
        super.setLayout(glayout);

        this.content = new Composite(this, SWT.NO_RADIO_GROUP);
        GridData d = new GridData();
        d.grabExcessHorizontalSpace = true;
        d.grabExcessVerticalSpace   = true;
        d.horizontalAlignment       = SWT.FILL;
        d.verticalAlignment         = SWT.FILL;
        this.content.setLayoutData(d);
        // Children of the content take its background by default.
        this.content.setBackgroundMode(SWT.INHERIT_DEFAULT);
    }

    /**
     * Left empty so SWT's subclass check does not reject this subclass of Group.
     */
    protected void checkSubclass() {}

    public Composite getContent() {
        return this.content;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.content.setEnabled(enabled);
    }

    @Override
    public Layout getLayout() {
        // getLayout and setLayout both use the content, so they agree with each other and the
        // group's own GridLayout stays hidden.
        return this.content.getLayout();
    }

    @Override
    public void setLayout(Layout layout) {
        this.content.setLayout(layout);
    }

    @Override
    public void setForeground(Color color) {
        super.setForeground(color);
        this.content.setForeground(color);
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        this.content.setBackground(color);
    }

    @Override
    public void setBackgroundImage(Image image) {
        // Only the content gets the image; the group's frame keeps its own background.
        this.content.setBackgroundImage(image);
    }
}
