/*
 * Keeps an integer value within a min and max range, mirroring it from a toolkit slider and
 * turning each change into adjustment events. Before initialization the range lives in minValue
 * and maxValue; afterwards the toolkit slider holds it, and applyProperties copies the fields
 * across. Toolkit adjustments, setValue and range changes all go through updateValue, which
 * compares the current value with currentValue, records state and notifies adjustment listeners. A
 * drag is tracked from its first adjusting update until the mouse release, and release consumers
 * hear about it only if the value ended up different.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.events.CsAdjustmentEvent;
import com.zentaria.widgets.events.CsMouseAdapter;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.ICsAdjustmentListener;
import com.zentaria.widgets.interfaces.ICsAdjustmentEventSource;
import com.zentaria.widgets.recorder.RecorderIntCommand;
import com.zentaria.widgets.tk.actionhandlers.IAdjustmentHandler;
import com.zentaria.widgets.tk.interfaces.ITkSlider;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.function.Consumer;

public class CsSlider extends CsProgressBar implements ICsAdjustmentEventSource {
  private int minValue = -1;
  private int maxValue = -1;
  /**
   * Starts at -1 and is not set by the constructor, so the first updateValue call that reads any
   * other value reports a change from -1.
   */
  private int currentValue = -1;
  /** Value when a drag started, or -1 when no drag is in progress. */
  private int pressedValue = -1;
  /**
   * Kept free of duplicates by addAdjustmentListener; mouseReleaseConsumers below follows the same
   * rule.
   */
  private ArrayList<ICsAdjustmentListener> adjustmentListeners = new ArrayList<ICsAdjustmentListener>();

  private ArrayList<Consumer<CsMouseEvent>> mouseReleaseConsumers = new ArrayList<Consumer<CsMouseEvent>>();

  /**
   * Creates a new horizontal CsSlider with range 0 to 9 and value 0.
   * @param tag tag of the slider.
   */
  public CsSlider(final String tag) {
    this(tag, Orientation.HORIZONTAL, 0, 9, 0);
  }

  /**
   * min and max go straight into the fields, and def goes to the superclass as the starting value.
   * The range is not checked here; the checks run when applyProperties calls setMaximum2 and
   * setMinimum.
   */
  public CsSlider(final String tag, final Orientation orientation, final int min, final int max,
                  final int def) {
    super(tag, orientation, def);

    maxValue = max;
    minValue = min;

    // mouseAdapter is declared at the bottom of the class, but as a field initializer it is
    // already set by the time this constructor body runs.
    addMouseListener(mouseAdapter);
  }
  
  @Override
  protected ITkWidget createTkWidget() {
    return this.widgetFactory.createSlider();
  }
  
  protected ITkSlider getTkSlider(){
    return (ITkSlider) getTkWidget();
  }
  
  @Override
  protected void applyProperties() {
    // Suspending events keeps listeners quiet while the range is pushed, though updateValue still
    // moves currentValue. Max goes first, and setMaximum2 requires it to be above the current
    // minimum.
    suspendEvents();
    setMaximum2(maxValue);
    getTkSlider().setMaximum(maxValue);
    setMinimum(minValue);
    getTkSlider().setMinimum(minValue);
    resumeEvents();

    super.applyProperties();
  }
  
  @Override
  protected void registerHandlers() {
    super.registerHandlers();
    
    getTkSlider().setAdjustmentHandler(new IAdjustmentHandler(){
      @Override
      public void adjustmentValueChanged(AdjustmentEvent e) {
        // dispatching is true only while updateValue runs; isAdjusting tells it whether a drag is
        // under way.
        dispatching = true;
        updateValue(e.isAdjusting());
        dispatching = false;
      }
    });
  }
  
  @Override
  protected void clearHandlers(){
    super.clearHandlers();
    
    getTkSlider().setAdjustmentHandler((IAdjustmentHandler)null);
  }
  
  @Override
  public void addAdjustmentListener(ICsAdjustmentListener l){
    if(!adjustmentListeners.contains(l)){
      adjustmentListeners.add(l);
    }
  }
  
  @Override
  public void removeAdjustmentListener(ICsAdjustmentListener l){
    adjustmentListeners.remove(l);
  }

  public void addMouseReleaseListener(Consumer<CsMouseEvent> l) {
    if (!mouseReleaseConsumers.contains(l)) {
      mouseReleaseConsumers.add(l);
    }
  }

  public void removeMouseReleaseListener(Consumer<CsMouseEvent> l) {
    mouseReleaseConsumers.remove(l);
  }

  /**
   * Updates the value from the widget.
   */
  protected void updateValue(boolean isValueChanging) {
    int newValue = getValue2();

    // Only the first adjusting update of a drag stores the starting value. Example: currentValue 3
    // and a drag reaching 5 give pressedValue 3, currentValue 5 and an event (3, 5, true).
    if (isValueChanging && pressedValue < 0) {
      pressedValue = currentValue;
    }

    if (newValue != currentValue) {
      // State is recorded before currentValue moves.
      recordState();
      int oldValue = currentValue;
      currentValue = newValue;

      notifyAdjustmentListeners(new CsAdjustmentEvent(this,
          oldValue, newValue, isValueChanging));
    }
  }

  protected void notifyAdjustmentListeners(CsAdjustmentEvent e){
    // While events are suspended nobody is told, even though currentValue has already changed.
    if (!areEventsSuspended()) {
      for(ICsAdjustmentListener l : adjustmentListeners){
        l.valueAdjusted(e);
      }
    }
  }

  @Override
  public void describeTree(int value) {
    // Applied as a non-adjusting change through setValue.
    this.setValue(value, false);
  }

  public void setValue(int value, boolean isValueChanging) {
    // An equal value does nothing; otherwise the superclass clamps it and updateValue reads back
    // the result through getValue2.
    if(getValue2() != value){
      super.setClampedValue(value);
      updateValue(isValueChanging);
    }
  }

  @Override
  public int getRangeMax(){
    // Once initialized the toolkit slider is the source of the range; the field only keeps the
    // value from before initialization.
    if(isInitialized())
      return getTkSlider().getMaximum();
    else
      return maxValue;
  }

  @Override
  public int getRangeMin(){
    if(isInitialized())
      return getTkSlider().getMinimum();
    else
      return minValue;
  }

  public void setMaximum2(int max) {
    // A max equal to or below the current minimum is rejected.
    if (max <= getRangeMin()) {
      throw new IllegalArgumentException("The max value must be greater than the min value.");
    }

    if (isInitialized()) {
      getTkSlider().setMaximum(max);
    } else {
      maxValue = max;
    }
    
    // Read back through getRangeMax, so the recorded max is the one the toolkit holds once
    // initialized.
    int rmax = getRangeMax();
    getRecorder().record(new RecorderIntCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
        RecorderIntCommand.RecordingType.SLIDER_MAX, rmax), false);

    // Pulls an out-of-range value down. Example: value 8 and new max 5 call describeTree(5), which
    // sets 5 and notifies listeners.
    if (getValue2() > rmax) {
      describeTree(rmax);
    }
    
    updateValue(false);
  }

  public void setMinimum(int min) {
    // Negative minimums are rejected; zero passes.
    if (min < 0) {
      throw new IllegalArgumentException("The min value must be greater than zero.");
    }

    if (min >= getRangeMax()) {
      throw new IllegalArgumentException("The min value must be smaller than the max value.");
    }

    if (isInitialized()) {
      getTkSlider().setMinimum(min);
    } else {
      minValue = min;
    }

    int rmin = getRangeMin();
    getRecorder().record(new RecorderIntCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
        RecorderIntCommand.RecordingType.SLIDER_MIN, rmin), false);

    if (getValue2() < rmin) {
      describeTree(rmin);
    }
    
    updateValue(false);
  }

  /**
   * Notifies the mouse release consumers when a drag has changed the value.
   */
  private class SliderMouseAdapter extends CsMouseAdapter {
    private final EventTypes[] eventTypes = {
        EventTypes.RELEASED
    };

    @Override
    public void mouseReleased(CsMouseEvent e) {
      // Fires only if a drag started and ended on a different value; a drag from 3 back to 3 stays
      // silent. Every release clears pressedValue.
      if (pressedValue >= 0 && pressedValue != currentValue) {
        for (Consumer<CsMouseEvent> l : mouseReleaseConsumers) {
          l.accept(e);
        }
      }

      pressedValue = -1;
    }

    @Override
    public EventTypes[] getMouseEventsToListenTo() {
      return eventTypes;
    }
  }

  private final SliderMouseAdapter mouseAdapter = new SliderMouseAdapter();
}
