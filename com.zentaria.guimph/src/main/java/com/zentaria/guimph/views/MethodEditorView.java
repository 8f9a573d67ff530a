package com.zentaria.guimph.views;

import com.zentaria.application.javaparser.MethodCodeWriter;
import com.zentaria.design.util.PropertyID;
import com.zentaria.guiapplication.util.CodeFeatureUtil;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.view.MethodEditorCodeView;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.NonEntityModelEventHandler;
import com.zentaria.util.classes.TextRange;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsMethodCodeArea;
import com.zentaria.widgets.events.CsKeyAdapter;
import com.zentaria.widgets.events.CsKeyEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsChangeOutOfFocusListener;

/**
 * The code view of a method in the application builder's window: the method's code, typed in, in a code area of the
 * tag that the method's compilation asks for; the code typed is the method's code at once (each key committing the
 * edit), and the method is compiled, its errors marked in the code area. The view shows the method's code as it is,
 * also code set elsewhere (the method's settings' Code field).
 */
public class MethodEditorView extends ViewDescriptor implements EditorViewInfo, MethodEditorCodeView
{
  private final PropFeature method;
  private final CsMethodCodeArea code;
  private final EventManagerWrapper events;
  /** Shows the method's code where it is no longer the code shown. */
  private final NonEntityModelEventHandler codeHandler = new NonEntityModelEventHandler()
  {
    protected void handleEvent(EventWrapper event)
    {
      if (!code.readText().equals(method.getString("code")))
        code.setText(method.getString("code"));
    }
  };

  public MethodEditorView(final IEditorDesktop desktop, final PropFeature method)
  {
    super("method_editor_" + method.tag(), "method_editor_" + method.tag(), method.label());
    this.method = method;
    code = new CsMethodCodeArea(PropertyID.CODE_AREA.getName(), 0, true, false);
    code.setText(method.getString("code"));
    code.addChangeOutOfFocusListener(new ICsChangeOutOfFocusListener()
    {
      public void valueChangedOutOfFocus(CsWidgetEvent event)
      {
        write(code.readText(), null);
        CodeFeatureUtil.compileAndShowProblems(desktop, method);
      }
    });
    code.addKeyListener(new CsKeyAdapter()
    {
      public void keyPressed(CsKeyEvent event)
      {
        code.commitEdit();
      }

      /** Every key stroke (-1). */
      public int[] getKeyStrokesToListenTo()
      {
        return new int[] { -1 };
      }
    });
    events = new EventManagerWrapper(method);
    events.addPropertyEventHandler(method, getTag(), codeHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, "code");
  }

  /** The view whose tab is chosen becomes the window's current editor. */
  @Override
  public void onFocus()
  {
    ((IEditorDesktop) getDesktop()).onViewShow(getContainerTag(), getTag(), method);
  }

  public PropFeature getFeature()
  {
    return method;
  }

  /** The view is gone (killed, or its tab closed): the window no longer has the method open in it. */
  @Override
  public void dispose()
  {
    ((IEditorDesktop) getDesktop()).onViewClosing(getContainerTag(), getTag(), method);
    events.removePropertyEventHandler(method, getTag(), codeHandler, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, "code");
    super.dispose();
  }

  /** The code shown, as typed. */
  public String getCode()
  {
    return code.readText();
  }

  /** Shows the code, which reaches the method, with the selection. */
  public void setCode(String text, TextRange selection)
  {
    code.setText(text);
    write(text, selection);
  }

  /** Selects the range of the code, which the method keeps as its selection. */
  public void select(TextRange selection)
  {
    write(null, selection);
  }

  /**
   * Writes the code (where not null) and the selection (where not null) to the method: editing, not steps of the
   * model's history.
   */
  private void write(String text, TextRange selection)
  {
    if (selection != null)
      code.selectRange(selection.start, selection.end);
    History history = method.getModel().hist();
    history.disable();
    try
    {
      if (text != null)
        MethodCodeWriter.setCode(method, text);
      if (selection != null)
        method.set("selection", new int[] { selection.start, selection.end });
    }
    finally
    {
      history.enable();
    }
  }

  @Override
  public CsContentPanel getContentPanel()
  {
    if (contentPanel == null)
    {
      contentPanel = new CsContentPanel(getTag() + "_panel");
      contentPanel.addWidget(code, 0, 0);
    }
    return contentPanel;
  }
}
