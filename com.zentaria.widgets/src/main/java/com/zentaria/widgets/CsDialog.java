/*
 * Builds a dialog on top of CsWindow, holding its options in fields until the toolkit dialog
 * exists. They are applied in three steps: createToolkitWindow sets parent, immediate return,
 * documentation mode and close permission, preToolkitInit sets modality, window mode and resizing,
 * and postToolkitInit sets the default button and size limits. Setters called after initialization
 * push straight to the toolkit.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkDialog;
import com.zentaria.widgets.tk.interfaces.ITkWindow;

public class CsDialog extends CsWindow {

  private Object parentObject;
  private boolean modal;
  private boolean showAsWindow = false;
  private boolean documentationView;
  private boolean resizable;
  private boolean immediateReturn = false;
  private String defaultButtonName;
  /**
   * -1 means no limit; postToolkitInit applies only positive values.
   */
  private int maxWidth = -1;
  private int maxHeight = -1;
  private boolean closeable = true;

  public CsDialog (String internalName, Object parent, String tag, String defaultButtonName) {
    // Dialogs are modal unless the five-argument constructor says otherwise.
    this(internalName, parent, tag, defaultButtonName, true);
  }

  public CsDialog (String internalName, Object parent, String tag, String defaultButtonName, boolean isModal) {
    super(internalName, tag);
    parentObject = parent;
    modal = isModal;
    this.defaultButtonName = defaultButtonName;
  }

  public void setShowAsWindow(boolean show) {
    showAsWindow = show;
  }

  public void setDocumentationView(boolean doc) {
    documentationView = doc;
  }

  public void makeResizable() {
    // Applied only in preToolkitInit, so it has to be called before the dialog is initialized.
    resizable = true;
  }

  @Override
  protected ITkWindow createToolkitWindow() {
    Object parent = parentObject;
    // A CsWindow parent is replaced by its toolkit window; other objects go to the factory
    // unchanged.
    if (parentObject instanceof CsWindow)
      parent = ((CsWindow)parentObject).getToolkitWindow();
    ITkDialog dialog = WidgetFactory.getFactory().createDialog(parent);
    // The parent reference is dropped once the toolkit dialog is created.
    parentObject = null;
    if (immediateReturn)
      dialog.setImmediateReturn();
    if (documentationView)
      dialog.setDocumentationMode();
    dialog.setCloseEnabled(closeable);
    return dialog;
  }

  @Override
  protected void preToolkitInit() {
    super.preToolkitInit();
    getToolkitDialog().setModal(modal);
    getToolkitDialog().setWindowMode(showAsWindow);
    if (resizable)
      getToolkitDialog().setResizable();
  }

  @Override
  protected void postToolkitInit() {
    super.postToolkitInit();
    // The default button is set only if a widget with that name exists.
    if (defaultButtonName != null && hasWidget(defaultButtonName))
      getToolkitDialog().setDefaultButton(getPushButton(defaultButtonName).getPeer());
    if (maxWidth > 0)
      getToolkitDialog().setMaximumWidth(maxWidth);
    if (maxHeight > 0)
      getToolkitDialog().setMaximumHeight(maxHeight);
  }

  protected ITkDialog getToolkitDialog() {
    return (ITkDialog)getToolkitWindow();
  }

  public void setMaxWidth(int maxW) {
    // After initialization the limit goes straight to the toolkit and the field is left unchanged.
    if (isInitialized())
      getToolkitDialog().setMaximumWidth(maxW);
    else
      maxWidth = maxW;
  }

  public void setMaxHeight(int maxH) {
    if (isInitialized())
      getToolkitDialog().setMaximumHeight(maxH);
    else
      maxHeight = maxH;
  }

  // If set, the dialog returns immediately when shown instead of waiting for
  // it to be closed
  public void setImmediateReturnOnShow() {
    immediateReturn = true;
    if (isInitialized())
      getToolkitDialog().setImmediateReturn();
  }

  /**
   * Sets whether the dialog can be closed.
   */
  public void setCloseable(boolean closeable) {
    this.closeable = closeable;
    if (isInitialized()) {
      getToolkitDialog().setCloseEnabled(closeable);
    }
  }

}
