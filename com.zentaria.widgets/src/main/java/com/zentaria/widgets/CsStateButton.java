package com.zentaria.widgets;

import com.zentaria.widgets.interfaces.ICsValueHolder;
import com.zentaria.widgets.tk.interfaces.ITkStateButton;

import java.util.ArrayList;

public abstract class CsStateButton extends CsAbstractButton implements ICsValueHolder {
  /** Toggling state - false = off, true = on. */
  private boolean state = false;
  /** Stored state value used to determine when it is modified. */
  private String savedValue = null;
  /** Whether a change of state is recorded as the user's change. */
  private boolean markDirtyEnabled = true;
  /** Widget bindings to be enabled/disabled when the button is toggled. */
  private ArrayList<WidgetBinding> onBindings = new ArrayList<WidgetBinding>();
  /** Widget bindings to be shown/hidden when the button is toggled. */
  private ArrayList<WidgetBinding> offBindings = new ArrayList<WidgetBinding>();
  
  /** The string value representing the on state. */
  protected static final String ON_VALUE = "on";
  /** The string value representing the off state. */
  protected static final String OFF_VALUE = "off";

  /**
   * Creates a new CsStateButton.
   */
  protected CsStateButton(String text, String tag) {
    super(text, tag);
  }
  
  @Override
  protected void onBuild() {
    // Bindings are applied before the children are built so that bound widgets start in the state
    // that matches the button.
    updateOnBindings(this.state);
    updateOffBindings(this.state);
    
    super.onBuild();
  }
  
  @Override
  protected void applyProperties() {
    super.applyProperties();

    getTkStateButton().setSelected(this.state);
    // The saved value is read back from the toolkit widget after selection, so isModified compares
    // against what the widget actually shows.
    savedValue = getTkStateButton().isSelected() ? ON_VALUE : OFF_VALUE;
  }
  
  protected ITkStateButton getTkStateButton(){
    return (ITkStateButton) getTkWidget();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.zentaria.widgets.CsAbstractButton#activate()
   */
  @Override
  protected void activate() {
    // The button got activated.
    boolean state = isOn();
    updateOnBindings(state);
    updateOffBindings(state);

    // Save the change in the state of the button, unless the change is made by the program.
    if (markDirtyEnabled)
      recordState();
    super.activate();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zentaria.widgets.interfaces.ICsValueHolder#getValue()
   */
  @Override
  public String getValue() {
    return isOn() ? ON_VALUE : OFF_VALUE;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zentaria.widgets.interfaces.ICsValueHolder#setValue(java.lang.String)
   */
  @Override
  public void setValue(String value) {
    if (value == null) {
      throw new NullPointerException("Value for state button with description '" + getText()
          + "' and tag '" + getTag() + "' is null.\n" + "Allowed values are '" + ON_VALUE
          + "' and '" + OFF_VALUE + "'.");
    } else if (value.equals(ON_VALUE)) {
      setOn(true);
    } else if (value.equals(OFF_VALUE)) {
      setOn(false);
    } else {
      throw new IllegalArgumentException("Value can only be one of '" + ON_VALUE + "' or '"
          + OFF_VALUE + "'.");
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zentaria.widgets.interfaces.ICsValueHolder#reset()
   */
  @Override
  public void reset() {
    // Before initialization there is no widget state to snapshot, and isModified reports false in
    // that case.
    if (isInitialized()) {
      savedValue = getValue();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zentaria.widgets.interfaces.ICsValueHolder#isModified()
   */
  @Override
  public boolean isModified() {
    if (isInitialized())
      return !getValue().equals(savedValue);
    else
      return false;
  }

  public boolean isMarkDirtyEnabled() {
    return markDirtyEnabled;
  }

  /** Whether changes of state are recorded as the user's changes (false while the program updates the button). */
  public void setMarkDirtyEnabled(boolean markDirtyEnabled) {
    this.markDirtyEnabled = markDirtyEnabled;
  }

  /**
   * Returns the state of the CsStateButton, that is whether it is on or off.
   * 
   * @return true if the button is on, false otherwise.
   */
  public boolean isOn() {
    if(isInitialized())
      return getTkStateButton().isSelected();
    else
      return state;
  }

  /**
   * Turns the button on or off.
   * 
   * @param on true to turn the button on, false to turn it off.
   */
  public void setOn(boolean on) {
    // Setting the current state again is a no-op and does not call activate.
    if (on != isOn()) {
      if(isInitialized())
        getTkStateButton().setSelected(on);
      else
        state = on;

      activate();
    }
  }

  /**
   * Adds a widget to be enabled/disabled when the button is toggled.
   * 
   * @param widget the widget to be bound
   * @param inverted the enabled state of the widget while the button is on
   */
  public void addOnWidget(CsWidget widget, boolean inverted) {
    onBindings.add(new WidgetBinding(widget, inverted));
  }

  /**
   * Adds a widget to be shown/hidden when the button is toggled.
   * 
   * @param widget the widget to be bound
   * @param inverted the visibility of the widget while the button is on
   */
  public void addOffWidget(CsWidget widget, boolean inverted) {
    offBindings.add(new WidgetBinding(widget, inverted));
  }

  private void updateOnBindings(boolean on) {
    for (WidgetBinding binding : onBindings) {
      CsWidget widget = binding.getWidget();

      // Determine whether to enable or disable.
      boolean visible;
      // Enabled state is inverted while on and plain while off; for example inverted=false
      // disables the widget while the button is on.
      if (on) {
        visible = binding.isInverted();
      } else {
        visible = !binding.isInverted();
      }

      widget.setEnabled(visible);
    }
  }

  private void updateOffBindings(boolean on) {
    for (WidgetBinding binding : offBindings) {
      CsWidget widget = binding.getWidget();

      // Determine whether to show or hide.
      boolean visible;
      // Same rule as for enabled bindings, applied to visibility.
      if (on) {
        visible = binding.isInverted();
      } else {
        visible = !binding.isInverted();
      }

      widget.setVisible(visible);
    }
  }

  /**
   * Simple class that binds a widget to this button.
   */
  private static class WidgetBinding {
    private CsWidget widget;
    private boolean inverted;

    /**
     * Constructor.
     * 
     * @param widget the widget to be bound.
     * @param inverted the state the widget takes while the button is on.
     */
    public WidgetBinding(CsWidget widget, boolean inverted) {
      this.widget = widget;
      this.inverted = inverted;
    }

    /**
     * Returns the widget.
     * 
     * @return the widget bound to this button.
     */
    public CsWidget getWidget() {
      return widget;
    }

    /**
     * Returns whether this binding is inverted.
     * 
     * @return boolean
     */
    public boolean isInverted() {
      return this.inverted;
    }
  }
}
