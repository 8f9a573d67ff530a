package com.zentaria.guiapplication.view;

import com.zentaria.guiapplication.runtime.ApplicationModelActionInfo;
import com.zentaria.nativeutil.properties.ApplicationActionEffect;
import com.zentaria.nativeutil.properties.IconActionEffect;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.propwidgets.PropToggleButton;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsToggleButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsTriggerEvent;

import java.util.List;

/**
 * Creates an action toggle button for use with the application builder.
 * 
 */
public class ActionToggleButton extends PropToggleButton {

  private final boolean useFormStyle;
  private final String[] actionArgs;
  private CsToggleButton toggleButton;
  private CsActionManager actionManager;

  /**
   * Initializes a new instance of the ActionToggleButton class, specifying whether formstyle was selected,
   * the arguments passed to the action, and an icon.
   * 
   * @param option
   *          name
   * @param actionArgs
   *          action argument array
   * @param formStyle
   *          to indicate if the form style should be used
   * @param disconnectedIcon
   *          icon of the button
   */
  public ActionToggleButton(String option, String[] actionArgs, boolean formStyle, CsIcon disconnectedIcon) {
    super(option, disconnectedIcon, disconnectedIcon);
    this.useFormStyle = formStyle;
    this.actionArgs = actionArgs;
  }

  /**
   * Gets the button component corresponding to the option member.
   * 
   * @return the button component
   */
  @Override
  public CsWidget getWidget() {
    if (toggleButton == null) {
      toggleButton = (CsToggleButton) super.getWidget();
      // The arguments are read by position: 1 is the text, 2 and 3 go to the action info, 4 names
      // an ActionSize constant, 5 is the tooltip. valueOf throws if index 4 does not name a
      // constant.
      CsAction.ActionSize size = CsAction.ActionSize.valueOf(actionArgs[4]);

      // Sizes a and d use the large layout and always show the argument text; other sizes keep a
      // text the superclass already set.
      if (size == CsAction.ActionSize.LARGE || size == CsAction.ActionSize.TRANSPARENT) {
        toggleButton.setBigButton();
        if (size == CsAction.ActionSize.TRANSPARENT) {
          toggleButton.setBigTransparentButton();
        }
        toggleButton.localizeIfNeeded(actionArgs[1]);
        if (useFormStyle) {
          if (size == CsAction.ActionSize.LARGE) {
            toggleButton.setStyleClass("BigButtonStyleFormEditor");
          } else if (size == CsAction.ActionSize.TRANSPARENT) {
            toggleButton.setStyleClass("BigTransparentButtonStyleFormEditor");
          }
        }
      } else if (toggleButton.getText() == null) {
        toggleButton.localizeIfNeeded(actionArgs[1]);
      }

      // Index 5 must not be null here, since length() is called before the null check inside.
      if (actionArgs[5].length() > 0) {
        toggleButton.setToolTip(actionArgs[5] != null ? '#' + FlLocale.encode(actionArgs[5]) : null);
      }

      registerWidget(toggleButton);
    }

    return toggleButton;
  }

  /**
   * Assists in finding the action side effect from a propertyItem.
   * 
   * @param p
   *          propertyItem to find the action for.
   * @return the corresponding ApplicationActionEffect
   */
  protected ApplicationActionEffect findActionEffect(PropertyBinding p) {
    // Only the first ApplicationActionEffect in the list is returned; null when there are no side
    // effects or none match.
    List<SideEffect> sideEffects = p.getSideEffects();
    if (sideEffects != null) {
      for (SideEffect effect : sideEffects) {
        if (effect instanceof ApplicationActionEffect)
          return (ApplicationActionEffect) effect;
      }
    }
    return null;
  }

  /**
   * Gets the action corresponding to the name.
   * 
   * @param name
   *          corresponding action
   * @return the corresponding CsAction
   */
  protected CsAction getAction2(String name) {
    // A new info object is built on each call from the stored arguments; the action manager must
    // be set first or this throws.
    ApplicationModelActionInfo actionInfo = new ApplicationModelActionInfo(name, actionArgs[1],
        actionArgs[2], CsAction.ActionSize.valueOf(actionArgs[4]), actionArgs[3], null, null, null);
    return getActionManager().getAction(actionInfo);
  }

  /**
   * Gets the actionManager for this button.
   * 
   * @return the action manager for this button.
   */
  private CsActionManager getActionManager() {
    return actionManager;
  }

  /**
   * Sets the ActionManager for this button.
   * 
   * @param actionManager
   *          that should be set as the new action manager
   */
  public void setActionManager(CsActionManager actionManager) {
    this.actionManager = actionManager;
  }

  // This method is called if the user triggers the action.
  /**
   * Executes this action button's triggered method.
   * 
   * @param event
   *          that occurs when this action is activated.
   */
  @Override
  public void triggerActivated(CsTriggerEvent event) {
    // A null action annotation means no action is triggered, though the superclass still
    // handles the event.
    super.triggerActivated(event);

    // find the action name.
    String actionName = this.getProperty().getAnnotations().getAction();

    // if the name is not null execute the event, otherwise nothing is done.
    if (actionName != null) {
      // get the action from the action manager.
      CsAction action = getAction2(actionName);

      // trigger the action.
      action.triggerAction();
    }
  }

  /**
   * Updates the button from its property.
   */
  @Override
  public void updateWidget() {
    // assign an icon to this button.
    ApplicationActionEffect actionEffect = getProperty() != null ? findActionEffect(getProperty()) : null;
    // Icons are assigned before the superclass update so it applies the new ones; an empty or null
    // name clears the icon.
    if (actionEffect instanceof IconActionEffect) {
      String iconName = ((IconActionEffect) actionEffect).getIconName();
      offIcon = iconName == null || iconName.isEmpty() ? null : new CsIcon(iconName);
      onIcon = offIcon;
    }

    // Dirty marking is off during the refresh so a programmatic update is not taken as a user
    // change; the old state is restored even on failure.
    boolean enable = toggleButton.isMarkDirtyEnabled();
    try {
      toggleButton.setMarkDirtyEnabled(false);
      super.updateWidget();
    } finally {
      toggleButton.setMarkDirtyEnabled(enable);
    }

    if (getProperty() != null) {
      // A caption replaces only a missing or default text, so text set from the size arguments is
      // kept.
      if (getProperty().getAnnotations().hasDisplayValues() && (toggleButton.getText() == null || toggleButton.hasDefaultText())) {
        String caption = getProperty().getAnnotations().getDisplayValueInfo().getString(getProperty().getContainer());
        if (caption != null) {
          toggleButton.localizeIfNeeded(caption);
        }
      }
      updateEnabledState();

      updateStyle(toggleButton);
    }
  }

  /**
   * Updates the enabled state of this button.
   * 
   */
  public void updateEnabledState() {
    updateEnabledState(toggleButton);
  }
}
