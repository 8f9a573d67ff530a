package com.zentaria.gui.views;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.propwidgets.IWidgetListener;
import com.zentaria.propwidgets.IWidgetNode;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsButtonPanel;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog view: a panel of property widgets that the subclass fills (fillPanel) above the buttons
 * of its OK/Cancel type. The widgets are bound to the view's property list while the dialog is
 * shown. OK writes the widgets' values to the properties and applies (apply, then the apply
 * operations); Cancel and Discard discard (discard, then the discard operations); either closes the
 * dialog, after which, on OK, the post-close operations run. The operations serve the one showing.
 */
public abstract class DialogViewInfo extends FeatureViewInfo
{
  private final CsButtonPanel.OkCancelType okCancelType;
  private final List<ApplyAction> applyOperations = new ArrayList<ApplyAction>();
  private final List<DiscardAction> discardOperations = new ArrayList<DiscardAction>();
  private final List<PostCloseOperation> postCloseOperations = new ArrayList<PostCloseOperation>();
  private PropGridPanel panel;

  public DialogViewInfo(String tag, String title, CsButtonPanel.OkCancelType okCancelType)
  {
    super(tag, title);
    this.containerTag = "dialog";
    this.okCancelType = okCancelType;
    // known before the desktop makes the dialog, which takes its default button (Enter) from the view
    defaultButton = okCancelType.getOkTag();
  }

  /** Adds the dialog's widgets to its panel. */
  protected abstract void fillPanel(PropGridPanel panel);

  public void addApplyOperation(ApplyAction operation)
  {
    applyOperations.add(operation);
  }

  public void addDiscardOperation(DiscardAction operation)
  {
    discardOperations.add(operation);
  }

  public void addPostCloseOperation(PostCloseOperation operation)
  {
    postCloseOperations.add(operation);
  }

  /** Whether the view is dropped from the view manager when its dialog is hidden. */
  public boolean removeViewOnHideDialog()
  {
    return false;
  }

  /** Builds the panel and the buttons and binds the widgets to the view's properties. */
  @Override
  public void preInit()
  {
    if (panel == null)
    {
      panel = new PropGridPanel(tag + "_dialogpanel");
      fillPanel(panel);
      contentPanel = new CsContentPanel(getContentTag());
      contentPanel.addWidget(panel, 0, 0);
      CsButtonPanel buttons = new CsButtonPanel(tag + "_buttons", okCancelType);
      contentPanel.addWidget(buttons, 1, 0);
      bindButton(buttons, okCancelType.getOkTag(), true);
      bindButton(buttons, okCancelType.getCancelTag(), false);
    }
    // the panel's widgets, those of panels in it as well, show the properties
    if (properties != null)
      FeatureGroup.bind(panel, properties, true);
  }

  private void bindButton(CsButtonPanel buttons, final String buttonTag, final boolean ok)
  {
    if (buttonTag == null)
      return;
    ((CsPushButton) buttons.getWidget(buttonTag)).addTriggerListener(new ICsTriggerListener()
    {
      public void triggerActivated(CsTriggerEvent e)
      {
        close(ok);
      }
    });
  }

  /** Closes the dialog as the OK (true) or the Cancel button does. */
  public void close(boolean ok) throws FlException
  {
    if (ok)
    {
      // the panel's widgets set their properties, those of the panels in it too (as preInit binds them); a value that its
      // property's check refuses keeps the dialog open, with the check's message
      for (IWidgetNode node : panel.getPropertyWidgets())
      {
        node.applyToProperty();
        for (PropWidget widget : node.getChildWidgets2())
          if (widget instanceof IWidgetListener && widget.getProperty2() != null && !((IWidgetListener) widget).hasValidProperty())
            throw new FlException(widget.getProperty2().getPropertyError());
      }
      apply();
      // a view that is its own apply (discard) operation, as the builder's dialogs register themselves, acts once
      for (ApplyAction a : new ArrayList<ApplyAction>(applyOperations))
        if (a != this)
          a.apply();
    }
    else
    {
      discard();
      for (DiscardAction d : new ArrayList<DiscardAction>(discardOperations))
        if (d != this)
          d.discard();
    }
    if (desktop != null)
      desktop.getViewManager().hideDialog(this);
    else
      onHide();
    List<PostCloseOperation> postClose = new ArrayList<PostCloseOperation>(postCloseOperations);
    // the operations serve one showing: their callers add them again each time they show the dialog
    applyOperations.clear();
    discardOperations.clear();
    postCloseOperations.clear();
    // after OK only: a method call dialog's post-close operation runs the method, its discard operation drops the call
    if (ok)
      for (PostCloseOperation p : postClose)
        p.postClose();
  }

  /** Applies what the dialog shows; nothing beyond writing the widgets' values unless overridden. */
  public void apply()
  {
  }

  /** Drops what the dialog shows. */
  public void discard()
  {
  }

  @Override
  public void onHide()
  {
    if (panel != null && properties != null)
      FeatureGroup.bind(panel, properties, false);
    if (desktop != null && removeViewOnHideDialog())
      desktop.getViewManager().removeView(this);
  }

  /** The panel that fillPanel filled, or null before the dialog was first shown. */
  public PropGridPanel getPanel()
  {
    return panel;
  }

  public CsTextField getTextField(String tag)
  {
    return contentPanel.getTextField(tag);
  }

  public CsPushButton getPushButton(String tag)
  {
    return contentPanel.getPushButton(tag);
  }
}
