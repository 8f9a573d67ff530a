package com.zentaria.guimph.modnav;

import com.zentaria.gui.views.WizardFeaturePane;
import com.zentaria.gui.views.WizardFeatureViewInfo;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The model wizard of a desktop window (the model navigator's view): it leads along a path (a new
 * model, the physics of a geometry, a new application form) through its panes (the pane added last
 * is the current one), keeps the panes' data, and ends by cancelling or finishing, which has each
 * pane apply its choices.
 */
public class ModelWizardViewInfo extends WizardFeatureViewInfo
{
  /** The data of the wizard's panes, by the pane's tag. */
  public static class ViewData
  {
    private final Map<String, PaneData> paneData = new HashMap<String, PaneData>();

    /** The data of the pane of the tag, or null when none is kept. */
    public PaneData getPaneData(String tag)
    {
      return paneData.get(tag);
    }

    public void setPaneData(String tag, PaneData data)
    {
      paneData.put(tag, data);
    }

    /** Each pane's data forgets its choices. */
    public void clear()
    {
      for (PaneData data : paneData.values())
        data.clear();
    }
  }

  private final ViewData viewData = new ViewData();
  private final List<FullWindowWizardPane> panes = new ArrayList<FullWindowWizardPane>();
  private ModelNavigatorType currentPath;
  private final CsAction cancelAction = new WizardAction("cancel", "Cancel", false);
  private final CsAction finishAction = new WizardAction("finish", "Done", true);

  public ModelWizardViewInfo(ModelNavigatorType path)
  {
    super(MphDesktopWindow.MODEL_NAVIGATOR, "Model_Wizard", new WizardFeaturePane[0]);
    this.currentPath = path;
  }

  public ViewData getViewData()
  {
    return viewData;
  }

  /** The path the wizard leads along. */
  public ModelNavigatorType getCurrentPath()
  {
    return currentPath;
  }

  public void setCurrentPath(ModelNavigatorType currentPath)
  {
    this.currentPath = currentPath;
  }

  /** The pane is one of the wizard's: its data is kept by the wizard, it applies its choices when the wizard finishes. */
  public void addPane(FullWindowWizardPane pane)
  {
    panes.add(pane);
    pane.setWizard(this);
    if (pane.getData() != null)
      viewData.setPaneData(pane.getTag(), pane.getData());
  }

  public List<FullWindowWizardPane> getPanes()
  {
    return panes;
  }

  /** The pane added last, which the wizard shows now; null before one was added. */
  @Override
  public WizardFeaturePane getCurrentPane()
  {
    return panes.isEmpty() ? null : panes.get(panes.size() - 1);
  }

  /** Closes the wizard, its panes' choices unused. */
  public CsAction getCancelAction()
  {
    return cancelAction;
  }

  /** Has each pane apply its choices, then closes the wizard. */
  public CsAction getFinishAction()
  {
    return finishAction;
  }

  /** Closes the wizard and its panes; their data is forgotten. */
  protected void close()
  {
    for (FullWindowWizardPane pane : panes)
      getDesktop().getViewManager().hideView(pane);
    getDesktop().getViewManager().hideView(this);
    viewData.clear();
  }

  /** The wizard's cancel and finish buttons. */
  private class WizardAction extends CsAction
  {
    private final boolean finish;

    WizardAction(String tag, String text, boolean finish)
    {
      super(MphDesktopWindow.MODEL_NAVIGATOR + "_" + tag, text, null);
      this.finish = finish;
    }

    @Override
    protected UndoType getUndoType()
    {
      return UndoType.NONE;
    }

    @Override
    protected void performAction()
    {
      try
      {
        if (finish)
          for (FullWindowWizardPane pane : panes)
            pane.applyOnFinish();
      }
      finally
      {
        close();
      }
    }
  }
}
