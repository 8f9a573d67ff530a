/*
 * Builds a row or a column of push buttons from parallel tag and description arrays, or from a
 * preset in OkCancelType. Each button gets its own cell, in array order along the chosen
 * orientation, and is registered by its tag. applyLayout then makes the cells uniform, sets fixed
 * margins and gaps, and sizes the grid to the number of children. Trigger listeners are added to
 * or removed from every button at once. On a macOS client a horizontal preset reverses its tags
 * and descriptions together before the buttons are built.
 */
package com.zentaria.widgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.interfaces.ICsScrollable;
import com.zentaria.widgets.tk.interfaces.ITkGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CsButtonPanel extends CsContainer implements ICsScrollable {
    private static final int MARGIN = 4;
    private static final int SPACING = 4;
    /**
     * Fixed at construction; it decides both each button's cell and the grid size set in
     * applyLayout.
     */
    private Orientation orientation;
    private boolean horizontalScroll = false;
    private boolean verticalScroll = false;

    public CsButtonPanel(String tag, OkCancelType buttons) {
        this(tag, buttons, Orientation.HORIZONTAL);
    }

    public CsButtonPanel(String tag, OkCancelType buttons, Orientation orientation) {
        this(tag, buttons.getTags(orientation), buttons.getDescriptions(orientation), orientation);
    }

    public CsButtonPanel(String tag, String[] tags, String[] descriptions) {
        this(tag, tags, descriptions, Orientation.HORIZONTAL);
    }

    /**
     * orientation must be set before addButtons, which reads it to place each button.
     */
    public CsButtonPanel(String tag, String[] tags, String[] descriptions, Orientation orientation) {
        super(tag);
        this.orientation = orientation;
        this.addButtons(tags, descriptions);
    }

    @Override
    protected ITkWidget createTkWidget() {
        // The scroll flags are read here at creation and again in applyLayout, so a later
        // setScrollEnabled takes effect at the next layout.
        return widgetFactory.createGridPanel(null, this.horizontalScroll, this.verticalScroll, false, false);
    }

    protected ITkGridPanel getTkGridPanel() {
        return (ITkGridPanel)this.getTkWidget();
    }

    @Override
    protected void applyLayout() {
        super.applyLayout();
        ITkGridPanel tkPanel = this.getTkGridPanel();
        tkPanel.setUniformCells(true);
        tkPanel.setMargins(4, 4, 4, 4);
        tkPanel.setGaps(4, 4);
        tkPanel.setScrollEnabled(this.horizontalScroll, this.verticalScroll);
        // Grid size follows the child count: three horizontal buttons give a 1 x 3 grid, and three
        // vertical ones give 3 x 1.
        if (this.orientation.equals(Orientation.HORIZONTAL)) {
            tkPanel.setGridSize(1, this.getChildWidgets().size());
        } else {
            tkPanel.setGridSize(this.getChildWidgets().size(), 1);
        }

    }

    /**
     * The array checks run before any button exists, but a null entry throws inside the loop after
     * the buttons before it have already been added.
     */
    private void addButtons(String[] tags, String[] descriptions) {
        if (tags == null) {
            throw new IllegalArgumentException("Button tags must not be null.");
        } else if (descriptions == null) {
            throw new IllegalArgumentException("Button descriptions must not be null.");
        } else if (tags.length != descriptions.length) {
            throw new IllegalArgumentException("Number of button tags and descriptions must be the same.");
        } else {
            for(int i = 0; i < tags.length; ++i) {
                if (tags[i] != null && descriptions[i] != null) {
                    CsPushButton button = new CsPushButton(tags[i], descriptions[i]);
                    CsGridLayoutInfo info = button.createDefaultLayoutInfo();
                    // Horizontal puts button i at row 0, column i; for OK_CANCEL that puts ok in
                    // column 0 and cancel in column 1.
                    if (this.orientation == Orientation.HORIZONTAL) {
                        info.setPlacement(0, i, 1, 1);
                    } else {
                        info.setPlacement(i, 0, 1, 1);
                    }

                    info.setFillPolicy(1);
                    info.setGrowPolicy(1);
                    button.setLayoutInfo(info);
                    this.addChild(button);
                    this.registerTag(button);
                } else {
                    throw new IllegalArgumentException("A button tag or description must not be null.");
                }
            }

        }
    }

    @Override
    public void addTriggerListener(ICsTriggerListener listener) {
        // The cast holds for every child this class adds, since addButtons creates only
        // CsPushButton instances.
        for (CsWidget w : this.getChildWidgets()) {
            ((CsPushButton)w).addTriggerListener(listener);
        }

    }

    @Override
    public void removeTriggerListener(ICsTriggerListener listener) {
        for (CsWidget w : this.getChildWidgets()) {
            ((CsPushButton)w).removeTriggerListener(listener);
        }

    }

    @Override
    public void setScrollEnabled(boolean horizontal, boolean vertical) {
        this.horizontalScroll = horizontal;
        this.verticalScroll = vertical;
    }

    public static enum Orientation {
        HORIZONTAL,
        VERTICAL;
    }

    public static enum OkCancelType {
        OK(new String[]{"ok"}, new String[]{"OK"}),
        OK_CANCEL(new String[]{"ok", "cancel"}, new String[]{"OK", "Cancel"}),
        OK_CANCEL_HELP(new String[]{"ok", "cancel", "help"}, new String[]{"OK", "Cancel", "Help"}),
        OK_CANCEL_APPLY(new String[]{"ok", "cancel", "apply"}, new String[]{"OK", "Cancel", "Apply"}),
        OK_CANCEL_APPLY_HELP(new String[]{"ok", "cancel", "apply", "help"},
                new String[]{"OK", "Cancel", "Apply", "Help"}),
        OK_DISCARD(new String[]{"ok", "discard"}, new String[]{"OK", "Discard"});

        /**
         * tags and descriptions are parallel: entry i of each makes one button.
         */
        private final String[] tags;
        private final String descriptions[];

        private OkCancelType(String[] tags, String[] descriptions) {
            this.tags = tags;
            this.descriptions = descriptions;
        }

        public String getOkTag() {
            return this.tags[0];
        }

        /**
         * Index 1 is the second entry, so OK_DISCARD returns its discard tag through default; only
         * OK has none.
         */
        public String getCancelTag() {
            switch (this) {
                case OK:
                    return null;

                case OK_CANCEL:
                case OK_CANCEL_HELP:
                case OK_CANCEL_APPLY:
                case OK_CANCEL_APPLY_HELP:
                default:
                    return this.tags[1];
            }
        }

        /**
         * In both presets that have an apply entry, it is the third one.
         */
        public String getApplyTag() {
            switch (this) {
                case OK_CANCEL_APPLY:
                case OK_CANCEL_APPLY_HELP:
                    return this.tags[2];
                
                default:
                    return null;
            }
        }

        /**
         * Help is third in OK_CANCEL_HELP and fourth in OK_CANCEL_APPLY_HELP; these accessors use
         * the declared order, not the order from getTags.
         */
        public String getHelpTag() {
            switch (this) {
                case OK_CANCEL_HELP:
                    return this.tags[2];
                
                case OK_CANCEL_APPLY_HELP:
                    return this.tags[3];
                
                default:
                    return null;
            }
        }

        /**
         * Reversing works on a copy: OK_CANCEL_HELP becomes help, cancel, ok, so ok lands in the
         * last column. Otherwise the enum's own array is returned, and writing to it changes the
         * constant.
         */
        public String[] getTags(Orientation orientation) {
            boolean rearrange = SystemUtil.isMacOSXClient() && orientation.equals(Orientation.HORIZONTAL);
            if (rearrange) {
                List<String> list = new ArrayList<>(Arrays.asList(this.tags));
                Collections.reverse(list);
                return list.toArray(new String[list.size()]);
            } else {
                return this.tags;
            }
        }

        /**
         * Must reverse under the same condition as getTags so that each description stays paired
         * with its tag.
         */
        public String[] getDescriptions(Orientation orientation) {
            boolean rearrange = SystemUtil.isMacOSXClient() && orientation.equals(Orientation.HORIZONTAL);
            if (rearrange) {
                List<String> list = new ArrayList<>(Arrays.asList(this.descriptions));
                Collections.reverse(list);
                return list.toArray(new String[list.size()]);
            } else {
                return this.descriptions;
            }
        }
    }
}
