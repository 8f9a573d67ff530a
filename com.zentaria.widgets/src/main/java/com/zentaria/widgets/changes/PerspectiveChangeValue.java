/*
 * Carries a view name as the string value of a widget change, along with a perspective.
 */
package com.zentaria.widgets.changes;

import com.zentaria.widgets.CsPerspective;

public class PerspectiveChangeValue extends WidgetChangeValue {

  private final CsPerspective perspective;

  public PerspectiveChangeValue(String viewName, CsPerspective perspective) {
    super(viewName);
    this.perspective = perspective;
  }

  public CsPerspective getPerspective() {
    return perspective;
  }

}
