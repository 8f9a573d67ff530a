/*
 * Wraps a model action as a property button and builds its widget on first request. The button's
 * look comes from actionParams: index 4 names the action size, which picks big, big transparent,
 * text or icon styling, and index 5 holds an optional help anchor. The listeners given to the
 * constructor are attached once, when the widget is built. createAction turns the same parameters
 * into an ApplicationModelActionInfo and resolves it through the action manager, so
 * setActionManager has to be called before the base class asks for the action. Each update
 * re-applies display values and annotations and then finishes the button.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guiapplication.runtime.ApplicationModelActionInfo;
import com.zentaria.guimph.prop.PropButtonBase;
import com.zentaria.nativeutil.properties.ActionNameProvider;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.ICsTriggerListener;

public class ActionPropButton extends PropButtonBase {
  private ICsTriggerListener[] triggerListeners;
  /**
   * At least six entries are read: 1 to 3 feed the action info, 4 must name an ActionSize
   * constant, and 5 must be non-null, since its length is taken.
   */
  private String[] actionParams;
  private boolean textStyle;
  private CsActionManager actionManager;

  public ActionPropButton(String tag, String[] actionParams, boolean textStyle, ICsTriggerListener... triggerListeners) {
    super(tag);
    this.textStyle = textStyle;
    this.triggerListeners = triggerListeners;
    this.actionParams = actionParams;
  }

  public CsWidget getWidget() {
    // The button is built only on the first call; later calls return the same instance.
    if (this.button == null) {
      // The base call creates this.button, which every later step in this block relies on.
      super.getWidget()   ;
      this.button.setFocusable( false );
      CsAction.ActionSize actionSize = CsAction.ActionSize.valueOf(this.actionParams[4 ] );

      if (( actionSize == CsAction.ActionSize.LARGE ) || ( actionSize == CsAction.ActionSize.TRANSPARENT )) {
        this.button.setBigButton();
        if (actionSize == CsAction.ActionSize.TRANSPARENT) {
          this.button.setBigTransparentButton();
        }
        // Only big and transparent buttons take their text from the property's action name.
        Property property = this.getProperty();
        
        ActionNameProvider actionNameProvider = this.getActionNameProvider(property );
        this.button.localizeIfNeeded(actionNameProvider.getActionName(property ));
        if (this.textStyle) {
          if (actionSize == CsAction.ActionSize.LARGE ) {
            this.button.setStyleClass("BigButtonStyleFormEditor" );
          } else if (actionSize == CsAction.ActionSize.TRANSPARENT) {
            this.button.setStyleClass("BigTransparentButtonStyleFormEditor" );
          }
        }
      } else if (this.textStyle) {
        // For other sizes, textStyle picks the style class from whether the button has an icon.
        if (((CsPushButton) this.button).getIcon() == null) {
          this.button.setStyleClass("TextButtonFormEditor" );
        } else {
          this.button.setStyleClass("IconButtonFormEditor" );
        }
      }
      // An empty index-5 entry leaves the help text unset; for example "intro" becomes "#"
      // followed by FlLocale.encode("intro").
      boolean hasAnchor = this.actionParams[ 5 ].length(  ) > 0;
      if (hasAnchor) {
        String anchor = this.actionParams[ 5 ];
        if (anchor != null) {
          anchor = "#" + FlLocale.encode(anchor);
        }
        this.button.setHelpText(anchor  );
      }
      // Registered before the trigger listeners are attached.
      this.registerWidget(this.button);
      ICsTriggerListener[] listeners = this.triggerListeners;
      int count = listeners.length;
      for (int j = 0; j < count; j++) {
        ICsTriggerListener listener = listeners[j];
        this.button.addTriggerListener(listener);
      }
    }
    return this.button;
  }

  protected com.zentaria.widgets.actions.CsAction createAction( String tag ) {
    // Indices 1, 2 and 3 are passed as they stand, the size is parsed again from index 4, and the
    // last three arguments are null.
    ApplicationModelActionInfo modelActionInfo = new ApplicationModelActionInfo( tag, this.actionParams[ 1 ], this.actionParams[ 2 ], CsAction.ActionSize.valueOf(this.actionParams[ 4 ]), this.actionParams[ 3 ], null, null, null);
    return this.getActionManager().getAction(modelActionInfo);
  }

  private CsActionManager getActionManager() {
    return this.actionManager;
  }

  public void setActionManager(CsActionManager actionManager) {
    this.actionManager = actionManager;
  }

  public void updateWidget() {
    super.updateWidget();
    if (this.getProperty() != null) {
      // Display-value text replaces the label only when the button has no icon or its text is no
      // longer the default one.
      if ((this.getProperty().getAnnotations().hasDisplayValues()) && ((((CsPushButton) this.button).getIcon() == null) || (!this.button.hasDefaultText()))) {
        String s = this.getProperty().getAnnotations().getDisplayValueInfo().getString(this.getProperty().getContainer());
        if (s != null) {
          this.button.localizeIfNeeded(s);
        }
      }
      this.updateState();
    }
    // Runs even with no property bound, so the button is always finished.
    this.finishUpdate(this.button);
  }

  public void updateState() {
    this.applyAnnotations(this.button);
  }
}
