/*
 * Binds a toggle button to a property holding the ON or OFF text, either as the whole value, one
 * array element or one matrix cell, as type selects. applyToWidget reads that value into the
 * button's icon and state with button events suspended. applyUpdate writes the button's state back
 * to the same place, and a trigger calls clearState.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsToggleButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * Toggle a boolean parameter.
 */
public class PropToggleButton extends PropWidgetBase implements ICsTriggerListener {

    private CsToggleButton toggleButton;
    protected CsIcon offIcon, onIcon;
    private String text;

    protected Type type;
    /**
     * Both are -1 when unused: the Normal type uses neither and the Array type uses only index.
     */
    protected int index, column;

    private PropToggleButton(String tag, CsIcon offIcon, CsIcon onIcon, Type type, int index, int column) {
        super(tag);
        this.offIcon = offIcon;
        this.onIcon = onIcon;
        this.type = type;
        this.index = index;
        this.column = column;
    }

    public PropToggleButton(String tag, CsIcon offIcon, CsIcon onIcon) {
        this(tag, offIcon, onIcon, Type.Normal, -1, -1);
    }

    public PropToggleButton(String tag, CsIcon offIcon, CsIcon onIcon, int index) {
        this(tag, offIcon, onIcon, Type.Array, index, -1);

        // The tag becomes the selection plus the index; for a selection s and index 2 it is s_2.
        this.setTag(getSelection() + "_" + FlStringUtil.valueOf(index));
    }

    public PropToggleButton(String tag, CsIcon offIcon, CsIcon onIcon, int index, int column) {
        this(tag, offIcon, onIcon, Type.Matrix, index, column);

        this.setTag(getSelection() + "_" + FlStringUtil.valueOf(index) + "_" + FlStringUtil.valueOf(column));
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public CsWidget getWidget() {
        // Built on first use with the off icon; text is used as the tooltip only if setText ran
        // before this first call.
        if (toggleButton == null) {
            toggleButton = new CsToggleButton(this.getTag(), "");
            toggleButton.setIcon(offIcon);

            if(text != null)
                toggleButton.setToolTip(text);

            toggleButton.addTriggerListener(this);
        }
        return toggleButton;
    }

    @Override
    protected void applyToWidget() {
        PropertyBinding p = getProperty2();

        if(p == null) return;

        // Events stay suspended while the icon and state are set, and finally resumes them.
        toggleButton.suspendEvents();

        try {
            String p2 = null;

            switch(type) {
                case Normal:
                p2 = p.getString();
                break;
                case Array:
                p2 = p.getString(index);
                break;
                case Matrix:
                p2 = p.getString(index, column);
                break;
            }

            // The value must equal the ON or OFF text exactly; any other value, null included,
            // throws an FlException naming the selection.
            if(BooleanProp.OnOff.ON.toString().equals(p2)) {
                toggleButton.setIcon(onIcon);
                toggleButton.setOn(true);
            } else if(BooleanProp.OnOff.OFF.toString().equals(p2)) {
                toggleButton.setIcon(offIcon);
                toggleButton.setOn(false);
            } else {
                FlException e = new FlException("Property_not_convertible_to_on_or_off");
                e.addParameterPair("Property", getSelection());
                throw e;
            }

            // An annotation tooltip replaces the text set through setText.
            String tooltip = getProperty2().getAnnotations().getTooltip();
            if (tooltip != null)
                toggleButton.setToolTip(tooltip);
        }
        finally {
            toggleButton.resumeEvents();
        }
    }
    @Override
    protected void applyUpdate() {
        // Needs a bound property; without one it throws with the selection in the message.
        if (getProperty2() == null)
            throw new NullPointerException("Trying to store value to a null property in '" + getSelection() + "'.");

        // The button state becomes the ON or OFF text and is set on the whole value, on element
        // index, or on cell index, column, as type selects.
        String properter2 = toggleButton.isOn() ? BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString();
        switch(type) {
        case Normal:
            getProperty2().set(properter2);
            break;
        case Array:
            getProperty2().setIndex(properter2, index);
            break;
        case Matrix:
            getProperty2().setIndex(properter2, index, column);
            break;
        }

    }
    @Override
    public void triggerActivated(CsTriggerEvent e) {
        // A click only calls clearState; the value is written later through applyUpdate.
        clearState();
    }

    /**
     * Chooses whether the button maps to the whole value, to one array element, or to one matrix
     * cell.
     */
    protected static enum Type {Normal, Array, Matrix}
}
