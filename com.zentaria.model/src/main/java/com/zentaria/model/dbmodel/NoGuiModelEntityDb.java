package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;

/**
 * A model entity that does not have GUI.
 */
public class NoGuiModelEntityDb extends ModelEntityDb {

  protected NoGuiModelEntityDb(Node node) {
    super(node);
  }

  @Override
  protected String docMarkerText() {
    // A null marker and default name mean this entity has no documentation marker and no default
    // label.
    return null;
  }

  @Override
  protected String doGetDefaultName() {
    return null;
  }
}
