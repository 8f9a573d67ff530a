/*
 * Finds the action for a keyboard accelerator, given the tool bar and menu pair shown now. All
 * pools are read and changed under one lock. tryGetAction checks the pair's overrides, then the
 * context actions, then the permanent ones, skipping the pair's removed actions, and returns the
 * first enabled match. Only when none matches does it ask the providers.
 */
package com.zentaria.guimph;

import com.zentaria.widgets.actions.ActionProvider;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.ICsKeyboardAcceleratorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The keyboard accelerators of a desktop window: a key finds the action of a view's temporary
 * overrides first (the actions a view adds, minus those it takes away while it is shown, by its
 * tool bar and menu), then the context actions, then the permanent ones, then the providers'.
 */
public class KeyboardAcceleratorHandler implements ICsKeyboardAcceleratorHandler
{
  private final List<CsAction> permanentActions = new ArrayList<CsAction>();
  private final List<CsAction> contextActions = new ArrayList<CsAction>();
  /**
   * Both maps use the key built by key(), and an entry is always put into and removed from both
   * together.
   */
  private final Map<String, List<CsAction>> overrideActions = new HashMap<String, List<CsAction>>();
  private final Map<String, Set<CsAction>> removedActions = new HashMap<String, Set<CsAction>>();
  private final List<ActionProvider> providers = new ArrayList<ActionProvider>();

  public synchronized void registerPermanentAction(CsAction action)
  {
    permanentActions.add(action);
  }

  public synchronized void unregisterPermanentAction(CsAction action)
  {
    permanentActions.remove(action);
  }

  public synchronized void registerContextAction(CsAction action)
  {
    contextActions.add(action);
  }

  public synchronized void registerTemporaryOverrideActions(List<CsAction> add, Set<CsAction> remove, String toolbar,
    String menu)
  {
    // The collections are copied, so later changes by the caller do not reach the lookup, and a
    // second call for the same pair replaces the first. A null add list fails here, while a null
    // remove set means nothing is removed.
    overrideActions.put(key(toolbar, menu), new ArrayList<CsAction>(add));
    removedActions.put(key(toolbar, menu), remove == null ? Collections.<CsAction>emptySet() : new LinkedHashSet<CsAction>(remove));
  }

  public synchronized void removeOverrideActions(String toolbar, String menu)
  {
    overrideActions.remove(key(toolbar, menu));
    removedActions.remove(key(toolbar, menu));
  }

  /** The enabled action of the key (an accelerator's key, such as "Ctrl+S"), or null. */
  public synchronized CsAction tryGetAction(String toolbar, String menu, String finder)
  {
    List<CsAction> overrides = overrideActions.get(key(toolbar, menu));
    Set<CsAction> removed = removedActions.get(key(toolbar, menu));
    // The order sets precedence: if an override and a permanent action both have "Ctrl+S", the
    // override is returned.
    List<CsAction> candidates = new ArrayList<CsAction>();
    if (overrides != null)
      candidates.addAll(overrides);
    candidates.addAll(contextActions);
    candidates.addAll(permanentActions);
    for (CsAction action : candidates)
    {
      if ((removed == null || !removed.contains(action)) && matches(action, finder))
        return action;
    }
    // Provider actions are checked only for being enabled; the pair's removed set does not apply
    // to them.
    for (ActionProvider provider : providers)
    {
      for (CsAction action : provider.getActions(new CsAction.KeyboardAccelerator(finder)))
      {
        if (action.isEnabled())
          return action;
      }
    }
    return null;
  }

  public synchronized void registerActionProvider(ActionProvider provider)
  {
    providers.add(provider);
  }

  public synchronized void unregisterActionProvider(ActionProvider provider)
  {
    providers.remove(provider);
  }

  private static boolean matches(CsAction action, String finder)
  {
    CsAction.KeyboardAccelerator accelerator = action.getCurrentAccelerator();
    // The key is compared ignoring case, so "ctrl+s" finds "Ctrl+S".
    return action.isEnabled() && accelerator != null && accelerator.getKey().equalsIgnoreCase(finder);
  }

  private static String key(String toolbar, String menu)
  {
    // A null tool bar or menu becomes "null" in the key, so a lookup must pass the same values as
    // the registration.
    return toolbar + "|" + menu;
  }
}
