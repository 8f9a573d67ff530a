package com.zentaria.guimph;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.util.classes.LabeledOption;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuModifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The menu of a flyout button that lists the window's actions of its action source; a contextual
 * group lists them for each of its contexts (getContextOptions), else for none. The actions are the
 * window's own: the menu only shows them.
 */
public abstract class ContextActionGroup extends CsMenuModifier
{
  private final String tag;
  private final String flyoutContext;
  /** The actions the group lists besides those of its source. */
  private final List<CsAction> actions = new ArrayList<CsAction>();
  private ActionFlyouts.ActionProvider actionSource;
  private boolean contextual;
  private MphDesktopWindow desktop;

  /**
   * @param tag the tag of the flyout
   * @param flyoutContext the context the flyout is shown in
   */
  public ContextActionGroup(String tag, String flyoutContext)
  {
    this.tag = tag;
    this.flyoutContext = flyoutContext;
  }

  /** The window whose actions the menu lists. */
  public void setDesktop(DesktopWindow window)
  {
    this.desktop = (MphDesktopWindow) window;
    setActionManager(window.getActionManager());
  }

  public MphDesktopWindow getDesktop()
  {
    return desktop;
  }

  public void setActionSource(ActionFlyouts.ActionProvider actionSource)
  {
    this.actionSource = actionSource;
  }

  /** Whether the group lists its source's actions for each of its contexts. */
  public void setContextual(boolean contextual)
  {
    this.contextual = contextual;
  }

  public boolean isContextual()
  {
    return contextual;
  }

  /** An action the group lists besides those of its source. */
  protected void addAction(CsAction action)
  {
    actions.add(action);
  }

  /** The contexts (value and label) a contextual group lists its source's actions for, given the window's model. */
  protected abstract List<LabeledOption<Object, String>> getContextOptions(Model model);

  /** Whether the group lists its actions for the contexts; by default when there is one at least. */
  protected boolean acceptsContexts(List<LabeledOption<Object, String>> contexts)
  {
    return !contexts.isEmpty();
  }

  /** The actions the menu lists now: the source's for each context, then the group's own; each once. */
  public List<CsAction> getActions()
  {
    List<CsAction> listed = new ArrayList<CsAction>();
    if (desktop == null)
      return listed;
    Model model = desktop.getModel();
    if (actionSource != null)
    {
      List<LabeledOption<Object, String>> contexts = contextual ? getContextOptions(model)
        : Collections.singletonList(new LabeledOption<Object, String>(null, ""));
      if (acceptsContexts(contexts))
        for (LabeledOption<Object, String> context : contexts)
          for (CsAction action : actionSource.resolveActions(model, desktop, context.getValue(), tag, flyoutContext))
            if (action != null && !listed.contains(action))
              listed.add(action);
    }
    for (CsAction action : actions)
      if (!listed.contains(action))
        listed.add(action);
    return listed;
  }

  @Override
  protected void populate(CsMenuItemContainer container)
  {
    clearContainer(container);
    for (CsAction action : getActions())
      getMenuManager().addAction(new CsActionInfo(action.getTag()), container.getFullName());
  }
}
