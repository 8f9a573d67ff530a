package com.zentaria.guimph.views;

/** What the actions of an editor desktop ({@link IEditorDesktop}) do with the editors of one kind. */
public interface EditorHelper
{
  /** Shows the editor view of the tag. */
  public void selectView(String viewTag);

  /** Enables or disables the editors' actions of the tags. */
  public void setActionsEnabled(boolean enabled, String[] actionTags);

  /** Opens the object (a feature, or a node of the builder's tree) in an editor. */
  public void openEditor(Object object);
}
