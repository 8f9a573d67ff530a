package com.zentaria.widgets.tk.swt;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.tk.interfaces.ITkFixedPanel;
import com.zentaria.widgets.tk.swt.internal.TitledComposite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Layout;

/**
 * SWT implementation of a fixed panel.
 */
public class SWTFixedPanel extends SWTContainer implements ITkFixedPanel {

    /**
     * Children are stored in an array of this type, to preserve layout-related data
     * such as size and layout information.
     */
    private static final class ChildEntry {
        /**
         * The layout info is the same object the widget holds, so its coordinates are read live at
         * each layout.
         */
        private final SWTWidget widget;
        private final SWTFixedLayoutInfo layoutInfo;
        /**
         * Cached by measureChildren. It stays null until the first measurement, which is
         * guaranteed because needsRelayout starts true and is set again on every add.
         */
        private Point size = null;

        public ChildEntry(SWTWidget widget, SWTFixedLayoutInfo layoutInfo) {
            super();
            this.widget = widget;
            this.layoutInfo = layoutInfo;
        }
    }

    /**
     * Layout for fixed panels.
     * <p>
     * Fixed panel widgets (which can be any kind of widget or panel) are placed
     * relative to the parent at the positions given by their layout info, offset
     * by the panel's margins.
     */
    private static final class FixedPanelLayout extends Layout {

        private final SWTFixedPanel panel;

        /** The extent of all children in the composite's coordinate system. */
        private int maxChildWidth = 0;
        private int maxChildHeight = 0;

        public FixedPanelLayout(SWTFixedPanel panel) {
            super();
            this.panel = panel;
        }

        @Override
        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
            // Both hints are ignored. The size is always the children's extent plus the margins.
            if (flushCache || panel.needsRelayout) {
                measureChildren();
            }
            // Example: a child at x=10 with width 50 and left/right margins 5 and 5 gives width
            // 70.
            int width = maxChildWidth + panel.marginLeft + panel.marginRight;
            int height = maxChildHeight + panel.marginTop + panel.marginBottom;
            return new Point(width, height);
        }

        @Override
        protected void layout(Composite composite, boolean flushCache) {
            // Measuring clears needsRelayout, so after computeSize has measured, the following
            // layout reuses the cached sizes.
            if (flushCache || panel.needsRelayout) {
                measureChildren();
            }

            // Force all children into their bounds
            Rectangle clientArea = composite.getClientArea();
            for (ChildEntry entry: panel.children) {
                // Positions are offset by the client area origin and the margins. The child's own
                // size is used unchanged, with no clipping to the composite.
                Rectangle bounds = new Rectangle(
                        clientArea.x + panel.marginLeft + entry.layoutInfo.getX(),
                        clientArea.y + panel.marginTop + entry.layoutInfo.getY(),
                        entry.size.x,
                        entry.size.y
                );
                entry.widget.getControl().setBounds(bounds);
            }
        }

        /**
         * Measures all children and caches their sizes.
         */
        private void measureChildren() {
            // The extent starts at 0, so children at negative coordinates never make it negative.
            maxChildWidth = 0;
            maxChildHeight = 0;
            for (ChildEntry entry: panel.children) {
                SWTWidget widget = entry.widget;
                SWTFixedLayoutInfo layout = entry.layoutInfo;
                // The hints are passed straight through, so SWT.DEFAULT means the preferred size
                // in that dimension.
                entry.size = widget.getControl().computeSize(layout.getWidthHint(), layout.getHeightHint());
                maxChildWidth = Math.max(maxChildWidth, layout.getX() + entry.size.x);
                maxChildHeight = Math.max(maxChildHeight, layout.getY() + entry.size.y);
            }
            // This flag is shared with the panel, which sets it again after adding or removing
            // children.
            panel.needsRelayout = false;
        }

    }

    /** Title text; if set, the content is a titled composite. */
    private String title;
    /** If true, a horizontal scroll bar should be added to the panel. */
    protected boolean scrollHorizontal;
    /** If true, a vertical scroll bar should be added to the panel. */
    protected boolean scrollVertical;

    /** True if the panel's layout needs to be recalculated. */
    private boolean needsRelayout;

    /**
     * Children store the list of child widgets and the SWTFixedLayoutInfo for each child.
     */
    private final ArrayList<ChildEntry> children;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /** The flag that adds a border to the outermost composite. */
    private boolean fillSpace;

    /**
     * Constructor.
     */
    public SWTFixedPanel() {
        scrollHorizontal = false;
        scrollVertical = false;
        // Forces the first computeSize or layout to measure, so no child size is null when first
        // used.
        needsRelayout = true;
        children = new ArrayList<ChildEntry>();
        marginLeft = 0;
        marginTop = 0;
        marginRight = 0;
        marginBottom = 0;
    }


    /**
     * Creates and returns the root {@code Control}, a scrolled composite or a regular one,
     * to be used for this fixed panel.
     * @param parent the composite owning the returned {@code Control}
     * @return the {@code Control} as described
     */
    @Override
    protected Control createControl(Composite parent) {
        Composite composite;
        if (scrollHorizontal || scrollVertical) {
            // Same border rule as the grid panel: with a title, no border is ever added.
            int scrollbars = SWT.NO_RADIO_GROUP | (scrollHorizontal ? SWT.H_SCROLL : 0) | (scrollVertical ? SWT.V_SCROLL : 0) |
                    ((fillSpace && title == null) ? SWT.BORDER : 0);
            final ScrolledComposite scrolled = new ScrolledComposite(parent, scrollbars);

            if (title != null) {
                TitledComposite titledComposite = new TitledComposite(scrolled, SWT.NO_RADIO_GROUP);
                titledComposite.setText(title);
                composite = titledComposite;
            }
            else {
                composite = new Composite(scrolled, SWT.NO_RADIO_GROUP);
            }
            scrolled.setContent(composite);
            // The scrolled composite becomes the control. getComposite then returns its content.
            composite = scrolled;
        }
        else {
            if (title != null) {
                TitledComposite titledComposite = new TitledComposite(parent, SWT.NO_RADIO_GROUP);
                titledComposite.setText(title);
                composite = titledComposite;
            }
            else {
                composite = new Composite(parent, fillSpace  ? SWT.NO_RADIO_GROUP | SWT.BORDER : SWT.NO_RADIO_GROUP);
            }

        }
        return composite;
    }

    @Override
    protected Composite getComposite() {
        // Return the scrolled composite's content if applicable
        if (getControl() instanceof ScrolledComposite) {
            return (Composite) ((ScrolledComposite)getControl()).getContent();
        }
        else {
            return super.getComposite();
        }
    }

    /**
     * @return the composite layout's parent where child widgets must be added
     */
    private Composite getLayoutComposite() {
        Composite composite = getComposite();
        if (composite instanceof TitledComposite) {
            composite = ((TitledComposite)composite).getContent();
        }
        return composite;
    }

    /**
     * Initialize the widget's visual appearance. This procedure configures the composite as needed and
     * installs any listeners.
     */
    @Override
    protected void initResourceManager() {
        super.initResourceManager();
        Composite composite = getComposite();

        composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
        // Each panel gets its own layout instance, which reads the children list and margins of
        // this panel.
        composite.setLayout(new FixedPanelLayout(this));

        if ( getControl() instanceof ScrolledComposite) {
            ScrolledComposite sc = (ScrolledComposite) getControl();
            sc.setExpandHorizontal(true);
            sc.setExpandVertical(true);
           // A content resize recomputes the scroll minimum from the layout's measured extent.
           composite.addControlListener(new ControlAdapter() {
               @Override
               public void controlResized(ControlEvent e) {
                   updateMinSize();
               }
           });
        }
    }

    @Override
    protected void onAddChild(SWTWidget child) {
        // Children are parented to the inner content when a title is set.
        child.initControl(getLayoutComposite());
        // Only children with fixed layout info are positioned; the Z-order and tab order are updated.
        Object layoutInfoObj = child.getLayoutInfo();
        // Children without fixed layout info are not positioned by the layout and are not in the
        // tab list.
        if (layoutInfoObj instanceof SWTFixedLayoutInfo) {
            SWTFixedLayoutInfo layoutInfo  = (SWTFixedLayoutInfo) layoutInfoObj;
            children.add(new ChildEntry(child, layoutInfo));
            // The flag is set before sorting and the min-size update, so the next computeSize
            // measures the new child.
            needsRelayout = true;
            sortChildren();
        }
        // Dynamically update min size when a widget is added.
        updateMinSize();
    }

    /**
     * This procedure updates the min size of a scrolled composite.
     */
    private void updateMinSize() {
        if (getControl() instanceof ScrolledComposite) {
            ScrolledComposite sc = (ScrolledComposite) getControl();
            // This goes through FixedPanelLayout.computeSize, which measures again if
            // needsRelayout is set.
            Point sz = getComposite().computeSize(SWT.DEFAULT, SWT.DEFAULT);
            sc.setMinSize(sz);
        }
    }

    /**
     * Update the Z-order of the child widgets and the tab order. The Z-order is determined first by the z-index,
     * and next by the widget position. The tab order is determined by (y coord) / (x coord) / (Z index).
     */
    private void sortChildren() {
        // Sort by (Z index) / (y coord) / (x coord) ...
        Collections.sort(children, new Comparator<ChildEntry>() {
            @Override
            public int compare(ChildEntry b1, ChildEntry b2) {
                return SWTFixedLayoutInfo.BY_Z_THEN_POSITION.compare(b1.layoutInfo, b2.layoutInfo);
            }
        });

        // ... and move the controls in that order
        for (int i = 0; i < children.size(); i++) {
            // moveAbove(null) puts a control on top. Walking in ascending z order therefore leaves
            // the highest z-index topmost.
            children.get(i).widget.getControl().moveAbove(null);
        }

        // Now, re-order the widgets a second time, now by position.
        Collections.sort(children, new Comparator<ChildEntry>() {
            @Override
            public int compare(ChildEntry b1, ChildEntry b2) {
                return SWTFixedLayoutInfo.BY_POSITION_THEN_Z.compare(b1.layoutInfo, b2.layoutInfo);
            }
        });
        // Update the tab order.
        Control[] tabOrder = new Control[children.size()];
        for (int i = 0; i < tabOrder.length; i++) {
            tabOrder[i] = children.get(i).widget.getControl();
        }
        // The tab list is set on the composite that actually parents the children.
        getLayoutComposite().setTabList(tabOrder);
    }

    @Override
    protected void onRemoveChild(SWTWidget child) {
        boolean removed = false;
        Iterator<ChildEntry> iter = children.iterator();
        // Only the first entry for the widget is removed.
        while (iter.hasNext() && !removed) {
            ChildEntry e = iter.next();
            if (e.widget == child) {
                iter.remove();
                removed = true;
            }
        }

        if (removed) {
            needsRelayout = true;
            // needsRelayout is set first, so layout(true) measures the remaining children again.
            getComposite().layout(true);
            updateMinSize();
        }
    }

    public void setScrollbars(boolean scrollHorizontal, boolean scrollVertical) {
        this.scrollHorizontal = scrollHorizontal;
        this.scrollVertical = scrollVertical;
    }

    public String getTitle() {
        String title = this.title;
        if (getControl() instanceof Group) {
            title = ((Group) getControl()).getText();
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

        if (control != null) {
            if (getComposite() instanceof Group) {
                ((Group)getComposite()).setText(title);
            }
        }
    }

    /**
     * The parameter order is top, right, bottom, left. The values are used from the next
     * measurement or layout on.
     */
    public void setMargins(int top, int right, int bottom, int left) {
        marginBottom = bottom;
        marginLeft = left;
        marginTop = top;
        marginRight = right;
    }

    @Override
    public void setForeground(ColorValue colour) {
        applyForeground(colour, getComposite());

        super.setForeground(colour);
    }

    @Override
    public void setBackground(ColorValue colour) {
        Composite composite = getComposite();
        if (getControl() != composite) { // don't call twice if the composite is also the control
            applyBackground(colour, composite);
        }
        if (composite instanceof TitledComposite) {
            // Titled composites also get the background on their content.
            applyBackground(colour, ((TitledComposite)composite).getContent());
        }
        super.setBackground(colour);
    }

    @Override
    public void setEnabled(boolean enabled) {
        getComposite().setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public void setFont(FontSpec f) {
        // reset font on the composite so the child controls inherit the inherited font
        getComposite().setFont(null);

        super.setFont(f); // overrides the (null) composite's font

        // reset this container's composite to the current font
        getComposite().setFont(getControl().getFont());
    }

    @Override
    public void setVisible(boolean visible) {
        getComposite().setVisible(visible);
        super.setVisible(visible);
    }

    /**
     * Sets the {@code fillSpace} flag, which adds a border to the outermost composite.
     */
    public void setFillSpace(boolean fillSpace) {
        this.fillSpace = fillSpace;
    }

    // The members below give the interface's other names to the members above.

    @Override
    public void setScrollEnabled(boolean fillHorizontal, boolean fillVertical) {
        setScrollbars(fillHorizontal, fillVertical);
    }

    /**
     * A bordered panel is the one that fills its space.
     */
    @Override
    public void setBordered(boolean bordered) {
        setFillSpace(bordered);
    }
}
