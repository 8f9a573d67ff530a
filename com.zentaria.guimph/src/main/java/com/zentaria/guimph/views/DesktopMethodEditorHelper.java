/*
 * Serves the method editors of the builder's window by finding each method's code view through the
 * window's view tag for the method. Code is read from that open view, or from the method through
 * MethodCodeUtil when no such view is open, while the selection is always read from the method.
 * replaceCode splices text into a view's code, and insertText and openEditor build on it and on
 * the window's editor opening. goTo opens application features in an editor and selects other
 * entities in the model tree.
 */
package com.zentaria.guimph.views;

import com.zentaria.application.util.MethodCodeUtil;
import com.zentaria.guiapplication.util.CodeFeatureUtil;
import com.zentaria.guimph.EditorDesktopWindow;
import com.zentaria.guimph.view.MethodEditorCodeView;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.util.classes.TextRange;

/**
 * The helper of the method editors of the application builder's window: a method's code views
 * ({@link MethodEditorView}) that the window opens, their code and the selection kept with the method's code, and edits
 * of them, which reach the method.
 */
public class DesktopMethodEditorHelper extends DesktopEditorHelper implements MethodEditorHelper
{
  /**
   * Held as EditorDesktopWindow because the superclass keeps the window only as MphDesktopWindow,
   * which lacks the view-tag and current-editor calls used here.
   */
  private final EditorDesktopWindow window;

  public DesktopMethodEditorHelper(EditorDesktopWindow window)
  {
    super(window, IEditorDesktop.EditorType.METHOD);
    this.window = window;
  }

  public MethodEditorCodeView getCodeView(PropFeature method)
  {
    String viewTag = window.getViewTagForFeature(method);
    // A method with no view tag, or a tag whose view is not a MethodEditorView, yields null.
    Object view = viewTag == null ? null : window.getViewManager().getView(viewTag);
    return view instanceof MethodEditorView ? (MethodEditorView) view : null;
  }

  public String getCode(PropFeature method)
  {
    MethodEditorCodeView view = getCodeView(method);
    return view != null ? ((MethodEditorView) view).getCode() : MethodCodeUtil.getCode(method);
  }

  public TextRange getSelection(PropFeature method)
  {
    return MethodCodeUtil.getSelection(method);
  }

  public void setCode(String viewTag, String code, TextRange selection, PropFeature method)
  {
    ((MethodEditorView) window.getViewManager().getView(viewTag)).setCode(code, selection);
  }

  public void replaceCode(MethodEditorCodeView view, String text, TextRange range, TextRange selection,
    Integer scrollPosition, boolean format, boolean record)
  {
    MethodEditorView editor = (MethodEditorView) view;
    String code = editor.getCode();
    // With no range, the cursor range derived from the method's stored selection is replaced.
    TextRange at = range != null ? range : CodeFeatureUtil.getCursorRange(editor.getFeature(), getSelection(editor.getFeature()));
    int end = at.start + text.length();
    // For code "abcdef", at 2..4 and text "XY", the code becomes "abXYef", end is 4, and with no
    // selection the caret lands at 4.
    editor.setCode(code.substring(0, at.start) + text + code.substring(at.end), selection != null ? selection : new TextRange(end, end));
  }

  public void insertText(String text, int start, int end, boolean format)
  {
    EditorViewInfo view = window.getCurrentMethodEditor();
    if (view instanceof MethodEditorView)
    {
      // start and end are offsets within the inserted text: a cursor at 10 with start 1 and end 3
      // selects 11..13.
      TextRange at = CodeFeatureUtil.getCursorRange(view.getFeature(), getSelection(view.getFeature()));
      replaceCode((MethodEditorView) view, text, at, new TextRange(at.start + start, at.start + end), null, format, true);
    }
  }

  /** The method of the current method editor, or null. */
  public Object getEditorContext()
  {
    EditorViewInfo view = window.getCurrentMethodEditor();
    return view == null ? null : view.getFeature();
  }

  public void editNode(ModelEntity entity)
  {
    goTo(entity);
  }

  /** An application's feature opens in its editor; another node is selected in the model window's tree. */
  public void goTo(ModelEntity entity)
  {
    if (entity instanceof AppBuilderFeature)
      openEditor(entity);
    else
      window.getPrimaryDesktop().getModelTreeView().selectTree(entity);
  }

  public void openEditor(PropFeature method, TextRange selection)
  {
    // Opening first creates the view that getCodeView then finds for the selection.
    window.openEditor((AppBuilderFeature) method, IEditorDesktop.EditorType.METHOD);
    ((MethodEditorView) getCodeView(method)).select(selection);
  }
}
