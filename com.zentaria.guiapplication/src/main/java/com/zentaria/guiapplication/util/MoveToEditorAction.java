/*
 * A desktop action that moves the window's current view to the view tagged by its third
 * constructor argument; it records no undo entry, asks for a large ribbon size, and builds its
 * help and tooltip keys from one shared base key.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * Action that moves the current view to another editor view.
 */
public class MoveToEditorAction extends DesktopAction {
  
  // Base of the ribbon help and enhanced tooltip keys.
  private static final String moveToEditorKey = "move_to_editor";
  
  /**
   * Fixed at construction, so each instance always moves to the same view.
   */
  private String targetView;

  public MoveToEditorAction(String label, String string, String tagView) {
    super(label, string, new CsIcon("app_editor_move_to.png"));
    targetView = tagView;
  }
  
  protected void doAction() {
    getDesktopWindow().moveCurrentViewToView(targetView);
  }
  
  public UndoType getUndoType() {
    // Moving a view is not recorded for undo.
    return UndoType.NONE;
  }
  
  public CsAction.ActionSize getPreferredSize() {
    return CsAction.ActionSize.LARGE;
  }
  
  @Override
  public String getRibbonHelpKey() {
    // Gives "ribbon_move_to_editor".
    return "ribbon_" + moveToEditorKey;
  }

  @Override
  public String getEnhancedTooltipKey() {
    return "tooltiptext_" + moveToEditorKey;
  }
}
