package com.zentaria.guimph.views;

import com.zentaria.guiapplication.util.CodeFeatureUtil;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.view.MethodEditorCodeView;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsChangeOutOfFocusListener;

/**
 * The code view of a method in the application builder's window: the method's code, typed in; the code typed reaches
 * the method once the view loses the focus, and the method is compiled.
 */
public class MethodEditorView extends ViewDescriptor implements EditorViewInfo, MethodEditorCodeView
{
  private final PropFeature method;
  private final CsTextArea code;

  public MethodEditorView(final IEditorDesktop desktop, final PropFeature method)
  {
    super("method_editor_" + method.tag(), "method_editor_" + method.tag(), method.label());
    this.method = method;
    code = new CsTextArea(getTag() + "_code", CsTextArea.Size.XLARGE, CsTextArea.Size.XLARGE, method.getString("code"));
    code.addChangeOutOfFocusListener(new ICsChangeOutOfFocusListener()
    {
      public void valueChangedOutOfFocus(CsWidgetEvent event)
      {
        method.set("code", code.readText());
        CodeFeatureUtil.compileAndShowProblems(desktop, method);
      }
    });
  }

  public PropFeature getFeature()
  {
    return method;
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
