package com.zentaria.guimph.views;

import com.zentaria.model.dbimodel.ModelEntity;

/** An editor helper whose editors show model entities: it goes to an entity in them. */
public interface EntityEditorHelper extends EditorHelper
{
  public void goTo(ModelEntity entity);
}
