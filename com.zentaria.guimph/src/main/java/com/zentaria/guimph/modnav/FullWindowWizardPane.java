package com.zentaria.guimph.modnav;

import com.zentaria.gui.views.WizardFeaturePane;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A pane of the model wizard that fills the window: its grid (getGrid) with its actions, the
 * leading and the trailing one (a large button each, with its text), and the wizard's buttons
 * (createButtonPanel); its data keeps the user's choices while the wizard is open.
 */
public abstract class FullWindowWizardPane extends WizardFeaturePane
{
  private final PaneData data;
  private ModelWizardViewInfo wizard;
  /** The pane's first action and its last one, or null. */
  protected CsAction leadingAction;
  protected CsAction trailingAction;
  /** The sections of the pane's actions, by the action's tag. */
  protected final Map<String, CsGridPanel> actionPanels = new HashMap<String, CsGridPanel>();

  public FullWindowWizardPane(String tag, String description, PaneData data)
  {
    super(tag, description);
    this.data = data;
  }

  public PaneData getData()
  {
    return data;
  }

  /** The wizard the pane belongs to. */
  public ModelWizardViewInfo getWizard()
  {
    return wizard;
  }

  void setWizard(ModelWizardViewInfo wizard)
  {
    this.wizard = wizard;
  }

  /** The pane runs its window's actions (its help, say), once it is in a window; its own before. */
  @Override
  public CsActionManager getActionManager()
  {
    return getDesktop() == null ? super.getActionManager() : getDesktop().getActionManager();
  }

  /** The prefix of the tags of the pane's widgets: the pane's tag. */
  public String getGridTagPrefix()
  {
    return getTag();
  }

  /** The title of the pane's grid: the pane's description. */
  public String getGridTitle()
  {
    return getDescription();
  }

  /** The pane's grid, of the tag and title: what it shows. */
  public abstract CsGridPanel getGrid(String gridTag, String gridTitle);

  /** The pane applies the user's choices: the wizard finishes. */
  public void applyOnFinish()
  {
  }

  @Override
  public CsContentPanel getContentPanel()
  {
    if (contentPanel == null)
    {
      contentPanel = new CsContentPanel(getTag() + "_panel");
      // The grid fills the view and scrolls what it holds beyond the view's height (the physics list).
      contentPanel.setAlignment(CsGridPanel.FILL_BOTH);
      CsGridPanel grid = getGrid(getGridTagPrefix(), getGridTitle());
      grid.setScrollEnabled(false, true);
      contentPanel.addWidget(grid, 0, 0);
      contentPanel.fillBoth();
    }
    return contentPanel;
  }

  /**
   * The section of an action: its button and, with showText, its text beneath.
   */
  protected CsGridPanel createActionSection(String text, CsAction action, boolean showText)
  {
    CsGridPanel section = new CsGridPanel(getGridTagPrefix() + "_" + action.getTag() + "_section", null);
    section.add(new CsPushButton(getGridTagPrefix() + "_" + action.getTag(), action), 0, 0);
    if (showText)
      section.add(new CsLabel(text), 1, 0);
    return section;
  }

  /**
   * The last row and the last column the grid holds widgets in (-1 for none).
   *
   * @param atLeastOne whether an empty grid counts as one cell (0, 0)
   */
  protected int[] getGridSize(CsGridPanel grid, boolean atLeastOne)
  {
    int min = atLeastOne ? 0 : -1;
    return new int[] { Math.max(min, grid.getRowCount() - 1), Math.max(min, grid.getColumnCount() - 1) };
  }

  /** The panel of the pane's buttons (addButtons). */
  protected CsGridPanel createButtonPanel()
  {
    CsGridPanel buttons = new CsGridPanel(getGridTagPrefix() + "_buttons", null);
    addButtons(buttons);
    return buttons;
  }

  /** Adds the wizard's buttons: cancel and finish. */
  protected void addButtons(CsGridPanel buttons)
  {
    buttons.add(createActionSection("Cancel", wizard.getCancelAction(), true), 0, 0);
    buttons.add(createActionSection("Done", wizard.getFinishAction(), true), 0, 1);
  }
}
