/*
 * Puts an SWT Scale behind the toolkit's slider interface. The current selection is kept in an
 * inner observable SliderModel rather than read back from the Scale. setSelection2 updates both,
 * and the outer fireAdjustment notifies the adjustment handler unless events are suppressed. The
 * model also listens to the Scale's mouse and drag events to track whether a drag is in progress,
 * and that flag travels with each adjustment event.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.actionhandlers.IAdjustmentHandler;
import com.zentaria.widgets.tk.interfaces.ITkSlider;

import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DragDetectEvent;
import org.eclipse.swt.events.DragDetectListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Scale;

/**
 * Slider implementation.
 *
 */
public abstract class SWTBaseSlider extends SWTWidget implements ITkSlider {

    /**
     * A value of 0 means horizontal and anything else means vertical. It only takes effect if set
     * before createControl builds the Scale.
     */
    private int                    style          = 0;

    // Slider element -------------------------------------------------------------

    public class SliderModel extends AbstractObservableValue implements
            DragDetectListener, MouseListener {

        private int value;

        @Override
        public Object getValueType() {
            return int.class;
        }

        @Override
        protected Object doGetValue() {
            return readValue();
        }

        /**
         * getSelection returns this stored value, not the Scale's own selection, so the two agree
         * only where code writes both.
         */
        protected int readValue() {
            return value;
        }

        @Override
        protected void doSetValue(Object value) {
            // Values that are not an Integer, including null, are ignored.
            if (value instanceof Integer)
                writeValue(((Integer)value).intValue());
        }

        protected void writeValue(int value) {
            this.value = value;
            notifyChanged();
        }

        @Override
        public void mouseUp(MouseEvent e) {
            dragging = false;
        }

        @Override
        public void mouseDown(MouseEvent e) {
        }

        @Override
        public void mouseDoubleClick(MouseEvent e) {
        }

        /**
         * Records the value at drag start and sets dragging, which mouseUp clears. Adjustments
         * fired in between carry dragging as true.
         */
        @Override
        public void dragDetected(DragDetectEvent e) {
            dragStartValue = readValue();
            dragging = true;
        }

        protected int  dragStartValue;
    }

    protected SliderModel       model;
    private IAdjustmentHandler  adjustmentHandler  = null;
    protected boolean dragging;

    // Lifecycle ------------------------------------------------------------------

    @Override
    protected Control createControl(Composite parent) {
        return new Scale(parent, style == 0 ? SWT.HORIZONTAL : SWT.VERTICAL);
    }

    protected Scale getScale() {
        return (Scale)getControl();
    }

    @Override
    protected void initResourceManager() {
        super.initResourceManager();

        Scale scale = getScale();
        // Both steps are 1, so each keyboard step or page click moves the thumb by one unit.
        scale.setIncrement(1);
        scale.setPageIncrement(1);
    }

    @Override
    protected void addMouseListeners() {
        super.addMouseListeners();
        // The model must be assigned before this runs, because it is registered directly as the
        // Scale's mouse and drag listener.
        getScale().addMouseListener(model);
        getScale().addDragDetectListener(model);
    }

    /**
     * Set the adjustment handler.
     */
    public void setAdjustmentHandler(IAdjustmentHandler adjustmentHandler) {
        this.adjustmentHandler = adjustmentHandler;
    }

    /**
     * Notify of changed value.
     */
    protected void notifyChanged() {
        fireAdjustment();
    }

    /**
     * Fire adjustment event to listeners. Don't fire when events are
     * suppressed.
     */
    protected void fireAdjustment() {
        if (!areEventsSuppressed() && adjustmentHandler != null)
            adjustmentHandler.adjustmentValueChanged(new IAdjustmentHandler.AdjustmentEvent(dragging));
    }

    // Property accessors ---------------------------------------------------------

    @Override
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public void reset() {

    }

    @Override
    public int getSelection() {
        return model.readValue();
    }

    @Override
    public void setSelection2(int selection) {
        // The Scale is moved before the model write, so handlers notified by that write already
        // see the new position on the control.
        getScale().setSelection(selection);
        model.writeValue(selection);
    }

    @Override
    public int getMaximum() {
        return getScale().getMaximum();
    }

    @Override
    public void setMaximum(int maximum) {
        getScale().setMaximum(maximum);
    }

    @Override
    public int getMinimum() {
        return getScale().getMinimum();
    }

    @Override
    public void setMinimum(int minimum) {
        getScale().setMinimum(minimum);
    }
}
