package com.zentaria.widgets.menus;

import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.recorder.RecorderBoolCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.recorder.WidgetRecorder;

/**
 * A named group inside a parent container. It adds no depth, and its path uses "@" as the
 * separator.
 */
public class CsMenuSection extends CsMenuItemContainer {
  
  /**
   * the text displayed in the menu
   */
  private String text = null;
  private CsIcon icon;
  
  /**
   * the visibility of the menu
   */
  private boolean visible = true;
  
  /**
   * the enable state of the menu
   */
  private boolean enabled = true;

  CsMenuSection(String tag, String txt, CsMenuItemContainer p, int rd, 
      CsIcon icon, CsMenuModifier modifier) {
    super(tag, rd);
    // Checked after super(), so a null parent still gets as far as constructing the base class.
    if(p == null){
      throw new IllegalArgumentException("Parent to a menu section must not be null.");
    }
    this.setParent(p);
    this.text = FlLocale.getString(txt, true);
    this.icon = icon;
    if(modifier != null){
      this.setMenuModifier(modifier);
    }
  }
  
  public void setText(String text) {
    this.text = FlLocale.getString(text, true);
    RecorderStringCommand textCommand =
        new RecorderStringCommand(this.getContainerTag(), this.getViewTag(), this.getFullName(), null, 
            RecorderStringCommand.RecordingType.TEXT, this.text);
    // Records the translated text, not the raw argument.
    this.getWidgetRecorder().record(textCommand, false);
  }
  
  @Override
  protected String getPathSeparator(){
    return "@";
  }
  
  /**
   * @return the value by which this menu item should increase the depth of its children
   */
  @Override
  protected int getDepthIncrement(){
    // Returns 0, so the children of a section stay at the section's own depth.
    return 0;
  }
  
  /**
   * @return returns the text for this menu section
   */
  public String getText() {
    return this.text;
  }
  
  /**
   * @return returns the icon for this section, may be null
   */
  public CsIcon getIcon() {
    return this.icon;
  }

  /**
   * Sets the icon for this menu section
   */
  public void setIcon(CsIcon icon) {
    this.icon = icon;

    WidgetRecorder widgetRecorder = this.getWidgetRecorder();
    // A null icon is recorded with a null data file, which clears the icon.
    String nDataFile = (icon!=null)?icon.getNDataFile():null;
    RecorderStringCommand stringCommand =
        new RecorderStringCommand(this.getContainerTag(), this.getViewTag(), this.getFullName(), 
            null,
            RecorderStringCommand.RecordingType.ICON, nDataFile);
    widgetRecorder.recordCommand(stringCommand, false, true);
  }
  
  /**
   * Turns visible on/off for this menu section
   * 
   * @param visible is set to true if the menu section should be visible
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
    this.getWidgetRecorder().record(this.getVisibleCommand(visible), false);
  }
  
  /**
   * @return returns true if this item is currently set to be visible
   */
  public boolean isVisible() {
    return this.visible;
  }
  
  public RecorderCommand getVisibleCommand(boolean setVisible) {
    return new RecorderBoolCommand(this.getContainerTag(), this.getViewTag(), this.getFullName(), 
        null, RecorderBoolCommand.RecordingType.VISIBLE, setVisible);
  }
  
  /**
   * Turns enable on/off for this menu section
   * 
   * @param enabled is set to true if the menu section should be enabled
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    this.getWidgetRecorder().record(this.getEnableCommand(enabled), false);
  }
  
  /**
   * @return returns true if this item is currently set to be enabled
   */
  public boolean isEnabled() {
    return this.enabled;
  }
  
  /**
   * @return the command used to record the change in enabled state
   */
  public RecorderCommand getEnableCommand(boolean setEnable) {
    return new RecorderBoolCommand(this.getContainerTag(), this.getViewTag(), this.getFullName(), 
        null, RecorderBoolCommand.RecordingType.ENABLED, setEnable);
  }

}
