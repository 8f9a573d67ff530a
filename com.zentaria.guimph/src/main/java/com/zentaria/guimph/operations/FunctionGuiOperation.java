package com.zentaria.guimph.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.prop.PropPanelBuilder;
import com.zentaria.model.edit.operations.IGuiFunctionOperation;
import com.zentaria.model.internal.CapeOpen;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of the functions (under the global or a component's definitions) and of the CAPE-OPEN
 * thermodynamics: the list's menu adds a feature of each operation it allows; a function's settings plot it.
 */
public class FunctionGuiOperation extends GuiSequenceOperation implements IGuiFunctionOperation
{
  public static final String PLOT = "function_plot";

  public FunctionGuiOperation(OperationType type, String operationName)
  {
    super(type, operationName);
  }

  public String getPrefix()
  {
    return type == OperationType.CAPEOPEN ? "capeopen_" : "function_";
  }

  public PropFeatureList getFeatureList(Object node)
  {
    if (type == OperationType.CAPEOPEN)
    {
      CapeOpen capeOpen = enclosing(node, CapeOpen.class);
      return capeOpen == null ? null : capeOpen.feature();
    }
    FunctionFeatureList list = enclosing(node, FunctionFeatureList.class);
    return list != null || model(node) == null ? list : model(node).func();
  }

  public CsMenuManager createContextMenu(PropFeatureList sequence, PropFeature baseFeature, CsMenuManager contextMenu,
    String parameterName, boolean featureInitialized)
  {
    return addItems(contextMenu, parameterName, sequence, baseFeature);
  }

  /**
   * A function's settings: its operation's properties; where one is a matrix with a table annotation (an
   * interpolation's table), in a grid, where that matrix is a table whose rows are typed in.
   */
  public FeatureGroup[] getFeatureGroups(PropFeature feature)
  {
    if (feature == null || !hasTable(feature.getOperation().getPropSet()))
      return super.getFeatureGroups(feature);
    PropertySet props = feature.getOperation().getPropSet();
    PropGridPanel panel = new PropGridPanel("thepanel_settings");
    PropPanelBuilder.addProperties(null, panel, props, props.getNames(), false, false);
    return new FeatureGroup[] { new FeatureGroup("settings", props.getDescription(), panel, true, true) };
  }

  private static boolean hasTable(PropertySet props)
  {
    for (String name : props.getNames())
      if (props.getFromAllProperty(name).getAnnotations().getTableInfo() != null)
        return true;
    return false;
  }

  /** A function's settings tool bar plots it. */
  public CsToolBarManager createContextToolBar(PropFeature baseFeature)
  {
    CsToolBarManager manager = createToolBar();
    if (type == OperationType.FUNCTION)
      manager.addAction(PLOT, CsToolBarManager.SETTINGSTOOLBAR);
    return manager;
  }
}
