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
  public void apply(ModelDataAccess h, PhysicsEventHandler e) {
    // Registers the handler for this tag only; revert removes it from the same tag.
    h.addTagHandler(this.tag, e);
  }

  @Override
  public void revert(ModelDataAccess h, PhysicsEventHandler e) {
    h.removeTagHandler(this.tag, e);
  }
}
