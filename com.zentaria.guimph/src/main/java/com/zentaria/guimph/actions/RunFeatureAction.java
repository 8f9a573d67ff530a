package com.zentaria.guimph.actions;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.widgets.CsIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * A ribbon button whose menu runs one of the model's runnable features (its methods, its method
 * calls); it is enabled while the model holds one that the GUI shows, or always when it is enabled
 * by default.
 */
public abstract class RunFeatureAction extends DynamicMenuAction
{
  public RunFeatureAction(String id, CsIcon icon, String title, AppOperationID[] operationIds)
  {
    super(id, icon, title, operationIds);
  }

  /** The lists that hold the features the menu runs; none here. */
  protected List<PropFeatureList<?>> getFeatureLists(Model model)
  {
    return new ArrayList<PropFeatureList<?>>();
  }

  /** Whether the model holds an active feature of the button's operation types that the GUI shows. */
  public boolean hasVisibleCalls(Model model)
  {
    for (PropFeatureList<?> list : getFeatureLists(model))
    {
      for (PropFeature feature : list.getActiveList())
      {
        if (!feature.isInvisibleInGui() && AppOperationID.isOfType(feature, getOperationIds()))
          return true;
      }
    }
    return false;
  }

  /** Whether the button is enabled even while the model holds nothing to run. */
  protected boolean isDefaultEnabled()
  {
    return true;
  }

  /** The button is enabled as the window's model asks when the window takes it. */
  public void initialize(DesktopWindow window)
  {
    super.initialize(window);
    Model model = getModel();
    setEnabled(isDefaultEnabled() || (model != null && hasVisibleCalls(model)));
  }
}
