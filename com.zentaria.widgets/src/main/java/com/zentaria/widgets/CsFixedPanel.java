package com.zentaria.widgets;

import com.zentaria.widgets.interfaces.ICsScrollable;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.interfaces.ITkFixedPanel;
import com.zentaria.widgets.tk.interfaces.ITkHasMargins;
import com.zentaria.widgets.tk.interfaces.ITkTitled;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * Fixed position layout panel. This layout uses constraints where the position for each widget in
 * the panel is (x, y) coordinates.
 */
public class CsFixedPanel extends CsContainer implements ICsScrollable, ITkHasMargins {

    private int bottomMargin = 0;

    private int leftMargin = 0;

    private int topMargin = 0;

    private int rightMargin = 0;

    private boolean fillHorizontal = false;

    private boolean fillVertical = false;

    private String title;

    private boolean bordered;

    private static int anonymousCounter = 0;

    /**
     * Builds a generated tag from a shared static counter, so panels created without an id get
     * "anonymous_fixed_panel_0", "anonymous_fixed_panel_1" and so on. The read and increment are
     * not atomic, so panels created concurrently on different threads may get the same tag.
     */
    private static String complete() {
        String tag = "anonymous_fixed_panel_" + anonymousCounter;
        anonymousCounter++;
        return tag;
    }

    public CsFixedPanel() {
        this(complete(), null);
    }

    public CsFixedPanel(String title) {
        this(complete(), title);
    }

    public CsFixedPanel(String uniqueId, String title) {
        super(uniqueId);
        this.title = title;
    }

    /**
     * The title, scroll flags, margins and border are copied to the toolkit panel only here. Later
     * calls to setScrollEnabled, setMargins or setBordered change only the fields, so they must
     * happen before the widget is created.
     */
    @Override
    protected ITkWidget createTkWidget() {
        ITkFixedPanel panel = widgetFactory.createFixedPanel();
        panel.setTitle(escapeTitle());
        panel.setScrollEnabled(fillHorizontal, fillVertical);
        panel.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        panel.setBordered(isBordered());
        return panel;
    }

    /**
     * Doubles every ampersand so the toolkit shows it literally instead of treating it as a
     * mnemonic marker; "A&B" becomes "A&&B". A null title passes through unchanged.
     */
    private String escapeTitle() {
        String escapedTitle = title;
        if (escapedTitle != null) {
            escapedTitle = escapedTitle.replace("&", "&&");
        }
        return escapedTitle;
    }

    protected ITkFixedPanel getSortedChildren() {
        return (ITkFixedPanel) getTkWidget();
    }

    @Override
    protected void applyLayout() {
        super.applyLayout();
    }

    /**
     * Add a widget to this panel at the given coordinates. If the given widget already has a
     * CsFixedLayoutInfo that will be overwritten.
     * 
     * @param w The widget to add.
     * @param x The horizontal position of the widget in the panel.
     * @param y The vertical position of the widget in the panel.
     */
    public void addWidget(CsWidget w, int x, int y) {
        addWidget(w, x, y, 0);
    }

    /**
     * Add a widget to this panel at the given coordinates. If the given widget already has a
     * CsFixedLayoutInfo that will be overwritten.
     * 
     * @param w The widget to add.
     * @param x The horizontal position of the widget in the panel.
     * @param y The vertical position of the widget in the panel.
     * @param z The depth of the widget in the panel.
     */
    public void addWidget(CsWidget w, int x, int y, int z) {
        // Children can only be added before initialization, because the layout info is built from
        // the fields and never sent to an existing toolkit panel.
        if (isInitialized()) {
            throw new IllegalStateException("Panel has already been initialized");
        }
        w.setLayoutInfo(new CsFixedLayoutInfo(x, y, z));
        addChild(w);
        this.registerTag(w);
    }

    @Override
    public void setScrollEnabled(boolean flagHorizontal, boolean flagVertical) {
        this.fillHorizontal = flagHorizontal;
        this.fillVertical = flagVertical;
    }

    public boolean isFillHorizontal() {
        return this.fillHorizontal;
    }

    public boolean isFillVertical() {
        return this.fillVertical;
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        this.leftMargin = left;
        this.topMargin = top;
        this.rightMargin = right;
        this.bottomMargin = bottom;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    /**
     * Before initialization this returns the localized stored title. Afterwards it reads back the
     * title the toolkit holds, which is the escaped form, so "A&B" comes back as "A&&B".
     */
    public String getTitle() {
        if (isInitialized()) {
            ITkFixedPanel t = getSortedChildren();
            if (t instanceof ITkTitled) {
                return ((ITkTitled) t).getTitle();
            }
        } else {
            return localize(title);
        }
        return null;
    }

    public void setTitle(String title) {
        // Throws NullPointerException for a null title. An unchanged title returns early, so
        // nothing is recorded for it.
        if (title.equals(this.title)) {
            return;
        }
        
        this.title = title;
        if (isInitialized()) {
            final ITkFixedPanel panel = getSortedChildren();;
            if (panel != null) {
                panel.setTitle(escapeTitle());
            }
        }
        else {
            // Before initialization the localized title is recorded as a command and not pushed to
            // any toolkit widget.
            String value = localize(title);
            RecorderStringCommand command = new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), 
            		RecorderStringCommand.RecordingType.PANEL_TITLE, value);
            getRecorder().record(command, false);
        }
    }
    
    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }
    
    public boolean isBordered() {
        return bordered;
    }
}
