/*
 * Abstract layout description that each subclass turns into a toolkit layout object through the
 * given widget factory.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

public abstract class CsLayoutInfo {

  protected abstract ITkLayoutInfo createTkLayoutInfo(ITkWidgetFactory widgetFactory);

}
