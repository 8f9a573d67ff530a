package com.zentaria.graphics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The renderer's answer to a context menu request: the process that offers the menu and the
 * variables under the mouse, in the order they came.
 */
public class ContextMenuQuery {

  private final int processId;

  private final Map<String, String> hoverVariables = new LinkedHashMap<String, String>();

  private int screenX;

  private int screenY;

  private int keyModifiers;

  public ContextMenuQuery(int processId) {
    this.processId = processId;
  }

  public int getProcessId() {
    return processId;
  }

  /** The variables under the mouse, in the order they came. */
  public Map<String, String> getHoverVariables() {
    return hoverVariables;
  }

  public void addHoverVariable(String key, String value) {
    hoverVariables.put(key, value);
  }

  /** Where on the screen the menu was asked for. */
  public void setScreenPosition(int x, int y) {
    screenX = x;
    screenY = y;
  }

  public int getScreenX() {
    return screenX;
  }

  public int getScreenY() {
    return screenY;
  }

  /** The keys held down when the menu was asked for. */
  public void setKeyModifiers(int modifiers) {
    keyModifiers = modifiers;
  }

  public int getKeyModifiers() {
    return keyModifiers;
  }
}
