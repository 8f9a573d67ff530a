package com.zentaria.guimph.modnav;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.internal.Model;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

/**
 * A pane of the model wizard that offers a list of choices (the space dimensions of a component,
 * the physics interfaces, the study types), under their headings, each a button, below the wizard's
 * buttons and the choice made; the pane's data
 * keeps the choice made, which the pane applies to the window's model when the wizard finishes.
 */
public abstract class ModelWizardChoicePane extends FullWindowWizardPane
{
  /** The choice made on the pane: the tag of its button's action, or null. */
  public static class ChoiceData extends PaneData
  {
    private String choice;

    public String getChoice()
    {
      return choice;
    }

    public void setChoice(String choice)
    {
      this.choice = choice;
    }

    @Override
    public void clear()
    {
      choice = null;
    }
  }

  /** A heading (no choice, no action) or a choice with its button's action, and its text. */
  private static class Entry
  {
    private final String choice;
    private final String text;
    private final CsAction action;

    Entry(String choice, String text, CsAction action)
    {
      this.choice = choice;
      this.text = text;
      this.action = action;
    }
  }

  private final MphDesktopWindow window;
  private final List<Entry> entries = new ArrayList<Entry>();
  private CsLabel chosen;

  public ModelWizardChoicePane(String tag, String description, MphDesktopWindow window)
  {
    super(tag, description, new ChoiceData());
    this.window = window;
    setDesktop(window);
  }

  public MphDesktopWindow getWindow()
  {
    return window;
  }

  public Model getEMFModel()
  {
    return window.getEMFModel();
  }

  /** Lists a heading above the choices added after it. */
  protected void addHeading(String text)
  {
    entries.add(new Entry(null, text, null));
  }

  /** Lists a choice: its tag, which the pane's data keeps when it is chosen, and its text. */
  protected void addChoice(final String choice, String text)
  {
    entries.add(new Entry(choice, text, new CsAction(getTag() + "_" + choice, text, null)
    {
      protected UndoType getUndoType()
      {
        return UndoType.NONE;
      }

      protected void performAction()
      {
        choose(choice);
      }
    }));
  }

  /** The choices' actions, in the order listed. */
  public List<CsAction> getChoiceActions()
  {
    List<CsAction> actions = new ArrayList<CsAction>();
    for (Entry entry : entries)
      if (entry.action != null)
        actions.add(entry.action);
    return actions;
  }

  /** Makes the choice; the pane shows it. */
  public void choose(String choice)
  {
    ((ChoiceData) getData()).setChoice(choice);
    for (Entry entry : entries)
      if (entry.action != null && entry.choice.equals(choice) && chosen != null)
        chosen.localizeIfNeeded(entry.text);
  }

  public String getChoice()
  {
    return ((ChoiceData) getData()).getChoice();
  }

  @Override
  public CsGridPanel getGrid(String gridTag, String gridTitle)
  {
    CsGridPanel grid = new CsGridPanel(gridTag + "_grid", gridTitle);
    grid.add(createButtonPanel(), 0, 0);
    chosen = new CsLabel(gridTag + "_chosen", "");
    if (getChoice() != null)
      choose(getChoice());
    grid.add(chosen, 1, 0);
    int row = 2;
    for (Entry entry : entries)
    {
      if (entry.action == null)
        grid.add(new CsLabel(entry.text, false, true), row++, 0);
      else
        grid.add(createActionSection(entry.text, entry.action, false), row++, 0);
    }
    return grid;
  }

  /** Applies the choice made (none: nothing) to the window's model; the tree shows the node it adds. */
  @Override
  public void applyOnFinish()
  {
    if (getChoice() == null)
      return;
    Object added = apply(getChoice());
    window.getModelTreeView().refresh();
    if (added != null)
      window.getModelTreeView().selectTree(added);
  }

  /** Adds what the choice stands for to the window's model; the node to select, or null. */
  protected abstract Object apply(String choice);
}
