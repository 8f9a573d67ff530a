/*
 * Wraps a JFace IAction as a toolbar item: a one-column grid container holding a button built by
 * WidgetProxy at the given ActionSize. A click flips the action's checked state when the action
 * has check-box style, then runs it. A property listener pushes the action's later checked and
 * text changes back into the button. CContributionItem places the container, and getControl
 * exposes the button inside it. Disposing the container removes that listener and frees the image
 * made from the action's descriptor.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.actions.CsAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AdvancedToolBarButtonContributionItem extends CContributionItem {
  private final IAction action;
  private Control button;
  private CsAction.ActionSize size;
  
  /**
   * The item style comes from the action, and the action's id is copied so managers can find this
   * item by that id.
   */
  protected AdvancedToolBarButtonContributionItem(IAction action, String label, CsAction.ActionSize size) {
    super(action.getStyle(), label);
    this.action = action;
    this.size = size;
    setId(action.getId());
  }
  
  @Override
  protected Control createControl2(Composite parent) {
    Composite cont = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.verticalSpacing = 0;
    cont.setLayout(layout);
    
    // Only check-box actions behave as toggles; every other style gives a push-like button whose
    // selection is never updated from the action.
    final boolean toggle = (this.action.getStyle() & IAction.AS_CHECK_BOX) != 0;
    final boolean useText = (this.action.getStyle() & IAction.AS_DROP_DOWN_MENU) != 0;
    this.button = WidgetProxy.getWidgetProxy().createAdvancedToolBarButton(
        cont, this.action.isEnabled(), this.action.isChecked(), useText, toggle, size);
    // The image is created here and owned by this item, and the dispose listener below frees it.
    final Image image = this.action.getImageDescriptor() != null ? this.action.getImageDescriptor().createImage() : null;
    if (image != null)
      ((IButton)this.button).setImage(image);
    ((IButton)this.button).setText(this.action.getText());
    ((IButton)this.button).addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        // The checked state is flipped before run so the action already sees its new state while
        // it runs.
        if (toggle)
          AdvancedToolBarButtonContributionItem.this.action.setChecked(!AdvancedToolBarButtonContributionItem.this.action.isChecked());
        AdvancedToolBarButtonContributionItem.this.action.run();
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        if (toggle)
          AdvancedToolBarButtonContributionItem.this.action.setChecked(!AdvancedToolBarButtonContributionItem.this.action.isChecked());
        AdvancedToolBarButtonContributionItem.this.action.run();
      }
    });
    // Only "checked" and "text" are mirrored; enablement and tooltip are read once at creation and
    // not followed afterwards.
    final IPropertyChangeListener propertyListener = new IPropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent event) {
            if (event.getProperty().equals("checked")) {
              if (toggle)
                ((IButton)AdvancedToolBarButtonContributionItem.this.button).setSelection((Boolean) event.getNewValue()); 
            } else if (event.getProperty().equals("text")) {
              ((IButton)AdvancedToolBarButtonContributionItem.this.button).setText(AdvancedToolBarButtonContributionItem.this.action.getText());
            } 
          }
        };
    this.action.addPropertyChangeListener(propertyListener);
    // Tying removal to the container's disposal keeps the action from calling into a disposed
    // button after the toolbar is rebuilt.
    cont.addDisposeListener(new DisposeListener() {
      @Override
      public void widgetDisposed(DisposeEvent e) {
        AdvancedToolBarButtonContributionItem.this.action.removePropertyChangeListener(propertyListener);
        if (image != null)
          image.dispose();
      }
    });
    this.button.setToolTipText(this.action.getToolTipText());
    GridData gridData = new GridData();
    // Minimums of 1 keep the button from being squeezed to zero width or height when the bar is
    // short of space.
    gridData.minimumHeight = 1;
    gridData.minimumWidth = 1;
    // SWT.CENTER centres the button in both directions inside the container.
    gridData.verticalAlignment = SWT.CENTER;
    gridData.horizontalAlignment = SWT.CENTER;
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    this.button.setLayoutData(gridData);
    // The container is laid out first so refreshLayout works on the button's final bounds.
    cont.layout(true);
    ((IAdvancedToolBarButton)this.button).refreshLayout(); 
    return cont;
  }
  
  @Override
  protected Control getControl() {
    // The inner button is returned, while createControl2 returns the container, so the base class
    // records them as the inner and outer controls.
    return this.button;
  }
  
  /**
   * True only for a LARGE item whose action has an image descriptor; text-only or smaller items
   * return false.
   */
  public boolean hasLargeImage() {
    if (this.size == CsAction.ActionSize.LARGE && 
      this.action.getImageDescriptor() != null)
      return true; 
    return false;
  }
  
  public static interface IAdvancedToolBarButton extends IButton {
    void refreshLayout();
  }
}
