package com.zentaria.guimph.views;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;

/**
 * A desktop window that edits an application's features in editors (the application builder's): it opens a
 * feature's code, form or method editor, knows the editor that is current and hands out the helper of each kind of
 * editor.
 */
public interface IEditorDesktop
{
  /** The kinds of editor: a method's code, a form's layout, a method opened as its feature. */
  public enum EditorType
  {
    CODE,
    FORM,
    METHOD
  }

  /** The tree of code templates that the editors insert. */
  public interface TemplatesTree
  {
  }

  /** The view of the method editor that is current, or null. */
  public EditorViewInfo getCurrentMethodEditor();

  /** The view model of the form editor that is current, or null. */
  public FormEditorViewModel getCurrentFormEditorViewModel();

  /** The helper of the editors of the type. */
  public EditorHelper getEditorHelper(EditorType type);

  /** Opens the feature in an editor of the type, or shows the editor that has it open. */
  public void openEditor(AppBuilderFeature feature, EditorType type);

  /** The next editor that becomes active does not select its feature in the model tree. */
  public void noTreeSelectOnNextEditorActivate();

  /**
   * Tells the current editor of the type that an object is being made in it (creating) or has been made (the
   * feature).
   */
  public void creatingObjectForCurrentEditor(boolean creating, PropFeature feature, EditorType type);

  /** The tag of the editor view that has the feature open, or null. */
  public String getViewTagForFeature(PropFeature feature);

  /** The tag of the editor view that is current, or null. */
  public String getCurrentEditorViewTag();

  /** Whether the live preview of the application is the active view. */
  public boolean isPreviewActive();

  /** A view model of a form editor of the feature, for a view that shows the form without an editor. */
  public FormEditorViewModel createViewModel(AppBuilderFeature feature);

  /** A view of the container is shown (an editor's view of the feature, or another view where they are null). */
  public void onViewShow(String containerTag, String viewTag, PropFeature feature);

  /** A view of the container is closing (an editor's view of the feature, or another view where they are null). */
  public void onViewClosing(String containerTag, String viewTag, PropFeature feature);
}
