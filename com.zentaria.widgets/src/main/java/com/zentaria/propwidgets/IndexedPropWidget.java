/*
 * Card panel that selects the card for one element, at a fixed index, of its bound property's
 * string array; its widget name is the base name, an underscore and the index, but its tag name is
 * the base name.
 */
package com.zentaria.propwidgets;

import com.zentaria.util.methods.FlStringUtil;

public class IndexedPropWidget extends PropCardPanel2 {
  private int index;
  private String baseName;

  public IndexedPropWidget(String name, int index) {
    super(name + "_" + FlStringUtil.valueOf(index));
    this.baseName = name;
    this.index = index;
  }

  @Override
  public void refreshValue() {
    if (this.binding != null) {
      this.selectCardNotify(this.binding.getStringArray()[this.index], true);
    }

  }

  @Override
  protected String getTagName() {
    return this.baseName;
  }
}
