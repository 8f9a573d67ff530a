/*
 * Dialog for creating a new editor of the type an EditorTypeDescriptor describes. preInit lets the
 * descriptor register its properties, fillPanel lays them all out in an inner panel, and preShow
 * focuses the first property's field. Apply and discard handlers are attached only through
 * setPostCreateApply. Apply then runs a NewEditorCommand on the desktop's command stack, moves the
 * model context to the created feature and notifies the post-create handler.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.gui.views.ApplyAction;
import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.guiapplication.util.NewEditorAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.guimph.prop.PropPanelBuilder;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.propwidgets.PropertyDescriptorHolder;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsButtonPanel;

public class NewEditorView extends DialogViewInfo implements ApplyAction, DiscardAction
{
  public static final String ID = "new_editor_";

  private com.zentaria.propwidgets.PropGridPanel innerPanel;
  private NewEditorAction.EditorTypeDescriptor editorAction;
  private NewEditorAction.PostCreateHandler postCreateAction;

  public NewEditorView(NewEditorAction.EditorTypeDescriptor action)
  {
    super(action.getViewTag(), action.getDescription(), CsButtonPanel.OkCancelType.OK_CANCEL);
    this.editorAction = action;
  }

  public void setPostCreateApply(NewEditorAction.PostCreateHandler callback)
  {
    this.postCreateAction = callback;
    // Without this call no apply or discard operation is registered with the dialog.
    addApplyOperation(this);
    addDiscardOperation(this);
  }

  protected void fillPanel(com.zentaria.propwidgets.PropGridPanel pnl)
  {
    PropertyGroup propGrp = getProperties().getPropertyGroup();

    pnl.beginLayout();
    pnl.endLayout();

    this.innerPanel = new com.zentaria.propwidgets.PropGridPanel("inner");
    this.innerPanel.beginLayout();

    pnl.addWidget(this.innerPanel, 0, 0);
    // Every name in the property group is added, so the panel shows exactly what the descriptor
    // registered in preInit.
    PropPanelBuilder.addProperties(getDesktop(), this.innerPanel, propGrp, propGrp.getAllNames(), false, false);
    this.innerPanel.endLayout();
  }

  @Override
  public void preInit()
  {
    PropertySet propDef = new PropertySet("new_editor_", "x");
    MphDesktopWindow win = (MphDesktopWindow)getDesktop();

    NewEditorAction.EditorTypeDescriptor desc = this.editorAction;
    // The descriptor fills the property set with the fields its editor type needs, before
    // super.preInit runs.
    desc.registerProperties(win, propDef);
    setProperties(new PropertyDescriptorHolder(propDef));

    super.preInit();
  }

  @Override
  public void preShow()
  {
    super.preShow();
    // Expects at least one registered property; the text field of the first name receives focus.
    this.getTextField(this.getProperties().getPropertyGroup().getAllNames()[0]).requestFocusState();
  }

  @Override
  public void apply() throws FlException
  {
    PropertyGroup propGrp = getProperties().getPropertyGroup();
    MphDesktopWindow dw = (MphDesktopWindow)getDesktop();

    NewEditorCommand command = new NewEditorCommand(dw, this.postCreateAction, 
      propGrp, this.editorAction);

    // restoreContext must follow execute, since it needs the feature that perform creates and
    // throws IllegalStateException when none was set.
    dw.getCommandStack().execute(command);
    command.restoreContext();

    // The handler is notified twice in all: with the new feature inside perform, and without it
    // here, after the context has moved.
    this.postCreateAction.onPostCreateNoFeature(dw);
    // Apply and discard both drop the handler once the dialog has been answered.
    this.postCreateAction = null;
  }

  @Override
  public void discard()
  {
    this.postCreateAction = null;
  }

  private static class NewEditorCommand extends ModelCommand
  {
    private final NewEditorAction.PostCreateHandler postCreateAction;
    private final MphDesktopWindow desktop;
    private final PropertyGroup properties;
    private final NewEditorAction.EditorTypeDescriptor editorAction;
    /**
     * Set by perform and null until the command has run.
     */
    private AppBuilderFeature builderFeature = null;

    public NewEditorCommand(MphDesktopWindow mphDesktopWindow, 
        NewEditorAction.PostCreateHandler postCreateAction, PropertyGroup properties, 
        NewEditorAction.EditorTypeDescriptor editorAction) {
      super(mphDesktopWindow.getModel());
      this.postCreateAction = postCreateAction;
      this.desktop = mphDesktopWindow;
      this.properties = properties;
      this.editorAction = editorAction;
    }

    public void perform()
    {
      // The descriptor creates the feature from the dialog's property values; the result is cast
      // to AppBuilderFeature.
      this.builderFeature = (AppBuilderFeature)this.editorAction.createFeature(this.desktop, this.properties);
      this.postCreateAction.onPostCreate(this.desktop, this.builderFeature);
    }

    public void restoreContext()
    {
      if (this.builderFeature == null) {
        throw new IllegalStateException();
      }
      this.desktop.getModelContext().setContext(this.builderFeature);
    }
  }
}
