package com.zentaria.widgets.tk.swt;

import com.zentaria.swt.customwidgets.CustomScrolledComposite;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.interfaces.ITkExtendedGridPanel;
import com.zentaria.widgets.tk.swt.internal.ExtendedGridData;
import com.zentaria.widgets.tk.swt.internal.ExtendedGridLayout;
import com.zentaria.widgets.tk.swt.internal.SWTPopupMenuManager;
import com.zentaria.widgets.tk.swt.internal.TitledComposite;

import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * SWT implementation of a grid panel.
 * <p>
 * A scrolled composite is created if a scroll bar is configured. This scrolled
 * composite is the result of {@code getControl()}, while the content composite
 * laid out by {@code ExtendedGridLayout} is the result of {@code getComposite()}.
 */

public class SWTExtendedGridPanel extends SWTContainer implements ITkExtendedGridPanel {

    private static final boolean scrollBarsHidden = false;
    private static final boolean debugFlag = false;

    /**
     * Both scroll flags are read only in createControl, so they must be set before the control is
     * created.
     */
    protected boolean scrollHorizontal; // If true, a horizontal scroll bar should be added to the grid panel.
    protected boolean scrollVertical; // If true, a vertical scroll bar should be added to the grid panel.

    private String title; // Title text; if set, the content is a titled composite.

    /** The flag to indicate whether the minimum size of the grid layout will be managed manually or not.*/
    private boolean contentSizeManaged;

    private final ExtendedGridLayout gridLayout;    // Grid layout manager.
    /**
     * Read only in createControl.
     */
    private boolean fillSpace; // adds a border to the outermost composite

    /**
     * Constructor.
     */
    public SWTExtendedGridPanel() {
        scrollHorizontal = false;
        scrollVertical = false;
        title = null;

        contentSizeManaged = false;

        gridLayout = new ExtendedGridLayout();
    }

    /**
     * Creates and returns the root {@code Control}, a scrolled composite or a regular one,
     * to be used for this grid panel.
     * @param parent the composite owning the returned {@code Control}
     * @return the {@code Control} as described
     */
    @Override
    protected Control createControl(Composite parent) {
        // Stays null when neither scroll flag is set, and then the content composite itself
        // becomes the control.
        Control scrolledComposite = null;
        if (scrollHorizontal || scrollVertical) {
            // A border is put on the scrolled composite only when there is no title. With a title,
            // no border is added at any level.
            int scrollBits = SWT.NO_RADIO_GROUP | (scrollHorizontal ? SWT.H_SCROLL : 0) | (scrollVertical ? SWT.V_SCROLL : 0) |
                    ((fillSpace && title == null) ? SWT.BORDER : 0);
            // The managed-size path needs a plain ScrolledComposite, because initResourceManager
            // installs the min-size listener only for that type.
            if (contentSizeManaged || SystemUtil.isRWT()) {
                scrolledComposite = createScrolledComposite(parent);
            }
            else {
                scrolledComposite = new CustomScrolledComposite(parent, scrollBits);
            }
        }
        Composite contentComposite;
        if (title == null) {
            // Without scrolling, the content composite is the outermost control, so it carries the
            // fillSpace border itself.
            int flags = SWT.NO_RADIO_GROUP | (fillSpace && (scrolledComposite == null) ? SWT.BORDER : 0);
            contentComposite = new Composite((scrolledComposite != null) ? (Composite) scrolledComposite : parent, flags);
        } else {
            // The titled composite is returned by getComposite, but children go into its inner
            // content (see getLayoutComposite).
            TitledComposite titledComposite = new TitledComposite((scrolledComposite != null) ? (Composite) scrolledComposite : parent, SWT.NO_RADIO_GROUP);
            titledComposite.setText(title);
            contentComposite = titledComposite;
        }
        if (scrolledComposite != null) {
            if (scrolledComposite instanceof CustomScrolledComposite) {
                ((CustomScrolledComposite)scrolledComposite).setContent(contentComposite);
            } else {
                ((ScrolledComposite)scrolledComposite).setContent(contentComposite);
            }
        }
        return (scrolledComposite != null) ? scrolledComposite : contentComposite;
    }

    private ScrolledComposite createScrolledComposite(Composite parent) {
        int scrollBits = SWT.NO_RADIO_GROUP | (scrollHorizontal ? SWT.H_SCROLL : 0) | (scrollVertical ? SWT.V_SCROLL : 0) |
                ((fillSpace && title == null) ? SWT.BORDER : 0);
        if (SystemUtil.isRWT()){
            return new TrimmedScrolledComposite(parent, scrollBits);
        }
        else{
            return new ScrolledComposite(parent, scrollBits);
        }
    }

    /**
     * Initialize the widget's visual appearance. This procedure configures the composite as needed and
     * installs any listeners.
     */
    @Override
    protected void initResourceManager() {
        // The control already exists here, so getComposite and getControl reflect the type chosen
        // in createControl.
        super.initResourceManager();
        Composite composite = getComposite();

        composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
        // The grid layout goes on the composite returned by getComposite, which is the titled
        // composite when a title is set.
        composite.setLayout(gridLayout);

        Control control = getControl();
        if (control instanceof CustomScrolledComposite) {
            // No min size is set for this type here. It relies on its own content sizing.
            CustomScrolledComposite scrollComposite = (CustomScrolledComposite) control;
            scrollComposite.setExpandHorizontal(true);
            scrollComposite.setExpandVertical(true);
        }
        else if ( control instanceof ScrolledComposite) {
            final ScrolledComposite scrolled = (ScrolledComposite) control;
            scrolled.setExpandHorizontal(true);
            scrolled.setExpandVertical(true);
            if (contentSizeManaged) {
                // The min size is managed.
                gridLayout.addMinSizeChangedListener(new ExtendedGridLayout.MinSizeChangedListener() {
                    @Override
                    public void onMinSizeChanged(Point minSize) {
                        scrolled.setMinSize(minSize);
                    }
                });
            }
            else {
                // Unmanaged mode: every resize of the content recomputes the preferred size and
                // uses it as the scroll minimum.
                composite.addControlListener(new ControlAdapter() {
                    @Override
                    public void controlResized(ControlEvent e) {
                        updateMinSize();
                    }
                });
            }
        }
    }

    @Override
    protected void onAddChild(SWTWidget child) {
        // Children are parented to the inner content of a titled composite, not to the titled
        // composite itself.
        child.initControl(getLayoutComposite());

        // The child must carry SWTExtendedGridLayoutInfo, otherwise this cast throws
        // ClassCastException.
        SWTExtendedGridLayoutInfo layoutInfo = (SWTExtendedGridLayoutInfo) child.getLayoutInfo();
        ExtendedGridData gridData = (ExtendedGridData) layoutInfo.getLayoutData();
        // The shared grid data object is installed, so later changes through the layout info
        // affect this control directly.
        child.getControl().setLayoutData(gridData);
        updateMinSize();
    }

    /**
     * This procedure updates the min size of a scrolled composite.
     */
    private void updateMinSize() {
        if (getControl() instanceof ScrolledComposite) {
            ScrolledComposite sc = (ScrolledComposite) getControl();
            if (!contentSizeManaged) {
                // The preferred size with no hints becomes the scroll minimum. Scroll bars appear
                // once the viewport is smaller.
                Point sz = getComposite().computeSize(SWT.DEFAULT, SWT.DEFAULT);
                sc.setMinSize(sz);
            }
        }
    }

    /**
     * Called when a child widget is removed.
     * <p>
     * This implementation does nothing.
     * @param child the child widget to be removed.
     */
    @Override
    protected void onRemoveChild(SWTWidget child) {
        // Nothing extra to do here.
    }

    /**
     * Only stores the values. They take effect at the next layout of the composite.
     */
    public void setMargins(int top, int right, int bottom, int left) {
        gridLayout.marginTop = top;
        gridLayout.marginRight = right;
        gridLayout.marginBottom = bottom;
        gridLayout.marginLeft = left;
    }

    @Override
    protected Composite getComposite() {
        Composite composite;
        Control control = getControl();
        if (control instanceof CustomScrolledComposite) {
            // In scrolled mode the panel's composite is the scrolled content, not the control
            // returned by getControl.
            composite = (Composite) ((CustomScrolledComposite)getControl()).getContent();
        } else if (control instanceof ScrolledComposite) {
            composite = (Composite) ((ScrolledComposite)getControl()).getContent();
        }
        else {
            composite = (Composite)control;
        }
        return composite;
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
    public void setFont(FontSpec fontSpec) {
        // reset font on the composite so the child controls inherit the inherited font
        getComposite().setFont(null);

        super.setFont(fontSpec); // overrides the (null) composite's font

        // reset this container's composite to the current font
        getComposite().setFont(getControl().getFont());
    }

    @Override
    public void setVisible(boolean visible) {
        getComposite().setVisible(visible);
        super.setVisible(visible);
    }

    @Override
    public void setPopupMenu(CsMenuManager menuManager, CsActionManager csActionManager) {
        // Any previous popup manager is disposed before the replacement is built. A null
        // menuManager just removes the current one.
        if (popupMenuManager != null) {
            popupMenuManager.dispose();
            popupMenuManager = null;
        }
        if (menuManager ==  null) {
            return;
        }
        popupMenuManager = new SWTPopupMenuManager(getComposite(), menuManager, csActionManager);
    }

    /**
     * Has no effect once the control exists, because only createControl reads these flags.
     */
    public void setScrollbars(boolean scrollHorizontal, boolean scrollVertical) {
        this.scrollHorizontal = scrollHorizontal;
        this.scrollVertical = scrollVertical;
    }

    public void setContentSizeManaged(boolean managed) {
        this.contentSizeManaged = managed;
    }

    /**
     * Before the control exists, the stored title is used by createControl. Afterwards, the text
     * is only updated on a Group composite.
     */
    public void setTitle(String title) {
        this.title = title;
        if (control != null) {
            if (getComposite() instanceof Group) {
                ((Group)getComposite()).setText(title);
            }
        }
    }

    public String getTitle() {
        String title = null;
        if (getComposite() instanceof Group) {
            title = ((Group)getComposite()).getText();
        }
        return title;
    }

    // Pass through methods to grid layout - see descriptions where they are declared in interface.
    public void setHiddenRows(Set<Integer> rows) {
        gridLayout.setGrowRows(rows);
    }

    public void setHiddenColumns(Set<Integer> columns) {
        gridLayout.setGrowColumns(columns);
    }

    public void setColumnWidths(Map<Integer, Integer> columnSizes) {
        gridLayout.setFixedColumnWidths(columnSizes);
    }

    public void setRowHeights(Map<Integer, Integer> rowSizes) {
        gridLayout.setFixedRowHeights(rowSizes);
    }

    public void setCellMargins(Map<Integer, Integer> columnMargins) {
        gridLayout.setMinColumnWidths(columnMargins);
    }

    public Map<Integer, Integer> getLayoutSizes() {
        // computeSize fills the layout's column-width cache, so the cache is current when it is
        // read on the next line.
        Composite c= this.getComposite();
        // The panel size must be computed in order to be able to retrieve the cached column widths.
        c.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        return gridLayout.getCachedColumnWidths();
    }

    /**
     * Sets the {@code fillSpace} flag, which adds a border to the outermost composite
     * when no title is set.
     */
    public void setFillSpace(final boolean fillSpace) {
        this.fillSpace = fillSpace;
    }

    // The members below give the interface's other names to the members above.

    @Override
    public void setScrollEnabled(boolean horizontalScroll, boolean verticalScroll) {
        setScrollbars(horizontalScroll, verticalScroll);
    }

    @Override
    public void setAutoSize(boolean autoSize) {
        setFillSpace(autoSize);
    }

    @Override
    public void setStretchColumns(Set columns) {
        gridLayout.setGrowColumns(columns);
    }

    @Override
    public void setStretchRows(Set rows) {
        gridLayout.setGrowRows(rows);
    }

    /**
     * The sizes read by getColumnSizes come back as minimum column widths.
     */
    @Override
    public void setColumnSizes(Map<Integer, Integer> pendingSizes) {
        setCellMargins(pendingSizes);
    }

    @Override
    public Map<Integer, Integer> getColumnSizes() {
        return getLayoutSizes();
    }

    /**
     * An initialized panel keeps managing the size of its content.
     */
    @Override
    public void setInitialState(boolean initialized2) {
        setContentSizeManaged(initialized2);
    }
}
