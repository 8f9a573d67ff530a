package com.zentaria.guiappl.view;

/**
 * Action for binding/unbinding a handler to a tag.
 */
public class TagBinding implements Action {
  private String tag;

  public TagBinding(String tag) {
    this.tag = tag;
  }

  @Override
  public void addTo(ModelDataAccess h, PhysicsEventHandler e) {
    // Registers the handler for this tag only; removeFrom removes it from the same tag.
    h.addParamListener(this.tag, e);
  }

  @Override
  public void removeFrom(ModelDataAccess h, PhysicsEventHandler e) {
    h.removeParamListener(this.tag, e);
  }
}
