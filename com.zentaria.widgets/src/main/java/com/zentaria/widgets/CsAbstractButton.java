package com.zentaria.widgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.interfaces.ICsTriggerEventSource;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;
import com.zentaria.widgets.tk.interfaces.ITkAbstractButton;

import java.util.ArrayList;
import java.util.List;

public abstract class CsAbstractButton extends CsWidget
                                          implements ICsTriggerEventSource {

  protected enum StyleType {
    DEFAULT,
    BIGBUTTON,
    BIGTRANSPARENTBUTTON,
    LINKBUTTON,
  }

  private List<ICsTriggerListener> triggerListeners = new ArrayList<ICsTriggerListener>();
  /**
   * Created once on first fire and shared by every later event.
   */
  private CsTriggerEvent triggerEvent = null; // local object to reuse for all events
  protected StyleType style = StyleType.DEFAULT;

  private String text;
  private boolean textOverridden = false;

  protected boolean isHtmlText() {
    return false;
  }

  /**
   * Creates a button with the given text.
   *
   * @param pTag the tag of the button
   * @param pText the text to be shown on the button
   */
  protected CsAbstractButton(String pTag, String pText) {
    super(pTag);
    if (pText == null) {
      throw new NullPointerException("The button text must not be null.");
    }
    this.text = pText;
  }

  /** {@inheritDoc} */
  @Override
  protected void applyLayout() {

    if (isBigButton() ) {
      getToolkitButton().setBigStyle();
    }
    if (isBigTransparentButton() ) {
      getToolkitButton().setBigTransparentStyle();
    }
    super.applyLayout();
  }

  @Override
  protected void applyProperties() {
    super.applyProperties();
    // When overridden, the text is left for other code to set; otherwise it is handed to the
    // toolkit and dropped, since getText then reads the toolkit.
    if (!textOverridden) {
      getToolkitButton().setText(localizeWithFlag(text, isHtmlText()));
      text = null;
    }
  }

  @Override
  protected void registerHandlers() {
    super.registerHandlers();
    getToolkitButton().setTriggerHandler(new ITriggerHandler() {
      public void onTrigger() {
        dispatching = true;
        activate();
        dispatching = false;
      }
    });
  }

  /**
   * Returns the toolkit instance of this <code>CsAbstractButton</code> object. It simply casts a call to the
   * protected method <code>getTkWidget()</code>, returning the object of type
   * <code>ITkAbstractButton</code>.
   *
   * @return the toolkit <code>CsAbstractButton</code> object
   */
  protected ITkAbstractButton getToolkitButton() {
    return (ITkAbstractButton)getTkWidget();
  }

  @Override
  public void addTriggerListener(ICsTriggerListener listener) {
    triggerListeners.add(listener);
  }

  @Override
  public void removeTriggerListener(ICsTriggerListener listener) {
    triggerListeners.remove(listener);
  }

  public void clearTriggerListeners() {
    triggerListeners.clear();
  }

  protected void activate() {
    fireTriggerEvent();
  }

  /**
   * Fires a trigger event to all registered trigger listeners.
   */
  protected void fireTriggerEvent() {
    if (areEventsSuspended()) {
      return;
    }
    // Iterate over a copy of the listeners
    ArrayList<ICsTriggerListener> fTriggerListeners = new ArrayList<ICsTriggerListener>();
    fTriggerListeners.addAll(triggerListeners);
    for (ICsTriggerListener triggerListener : fTriggerListeners) {
      if (triggerEvent == null) {
        triggerEvent = new CsTriggerEvent(this);
      }
      triggerListener.triggerActivated(triggerEvent);
    }
  }

  /**
   * Gets the current text for the button.
   *
   * @return the text on the button
   */
  public String getText() {
  // After the text is handed over, the toolkit holds the current text; before that, or when
  // overridden while the field still holds a text, the field is used.
  if (isInitialized() && (!textOverridden || text == null)) {
    return getToolkitButton().getText();
  } else {
    return localizeWithFlag(text, isHtmlText());
  }
  }

  /**
   * Sets the current text of the button.
   *
   * @param newText the dynamically set text of the button
   */
  public void localizeIfNeeded(String newText) {
  if (newText == null) {
    throw new NullPointerException("The button text must not be null.");
  }
  // Avoid dispatching unnecessary events.
  if (getText().equals(localizeWithFlag(newText, isHtmlText()))) {
    return;
  }

  if (isInitialized() && !textOverridden) {
    getToolkitButton().setText(localizeWithFlag(newText, isHtmlText()));
  } else {
    this.text = newText;
  }
  // The text is recorded only on .NET.
  if (SystemUtil.isDotNet()){
    recordText(getText());
  }
  }

  protected void recordText( String newText ) {
    getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
        RecorderStringCommand.RecordingType.TEXT, newText), false);
  }

  /**
   * Whether the button shows no text of its own (none or the empty text it is made with).
   */
  public boolean hasDefaultText() {
    String current = text == null ? getText() : text;
    return current == null || current.isEmpty();
  }

  /**
   * Checks if the button is a normal button.
    * @return Returns true if the button is a normal button
    */
  public boolean isDefaultStyle() {
    return style == StyleType.DEFAULT;
  }

  /**
   * Sets the button as a large button.
   */
  public void setBigButton() {
    style = StyleType.BIGBUTTON;
   }

  /**
   * Checks if the button is a large button.
    * @return Returns true if the button is a large button
    */
  public boolean isBigButton() {
    return style == StyleType.BIGBUTTON;
  }

  /**
   * Sets the button as a large transparent button.
   */
  public void setBigTransparentButton() {
    style = StyleType.BIGTRANSPARENTBUTTON;
   }

  /**
   * Checks if the button is a large transparent button.
    * @return Returns true if the button is a large transparent button
    */
  public boolean isBigTransparentButton() {
    return style == StyleType.BIGTRANSPARENTBUTTON;
  }

  // Tells text to be skipped in applyProperties when true
  public void setTextOverridden( boolean flag ) {
    textOverridden = flag;
  }

  // Get true if text is skipped in applyProperties
  public boolean isTextOverridden()
  {
    return textOverridden;
  }

}
