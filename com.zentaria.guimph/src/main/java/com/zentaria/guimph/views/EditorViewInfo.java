package com.zentaria.guimph.views;

import com.zentaria.model.dbimodel.PropFeature;

/** An editor's view in an editor desktop ({@link IEditorDesktop}): it edits one feature. */
public interface EditorViewInfo
{
  public PropFeature getFeature();
}
