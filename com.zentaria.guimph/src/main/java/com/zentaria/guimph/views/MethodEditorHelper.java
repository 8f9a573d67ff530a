package com.zentaria.guimph.views;

import com.zentaria.guimph.view.MethodEditorCodeView;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.TextRange;

/** The helper of the method editors: the code of a method as its open editor shows it, and edits of it. */
public interface MethodEditorHelper extends EntityEditorHelper
{
  /** The code view that has the method open, or null. */
  public MethodEditorCodeView getCodeView(PropFeature method);

  /** The method's code as its editor shows it. */
  public String getCode(PropFeature method);

  /** The selection in the method's editor. */
  public TextRange getSelection(PropFeature method);

  /** Sets the code of the editor view of the tag, with the selection, for the method. */
  public void setCode(String viewTag, String code, TextRange selection, PropFeature method);

  /**
   * Replaces the range of the view's code by the text (at the caret where the range is null), keeping the given
   * selection and scroll position where they are not null.
   */
  public void replaceCode(MethodEditorCodeView view, String text, TextRange range, TextRange selection,
    Integer scrollPosition, boolean format, boolean record);

  /** Inserts the text into the current method editor and selects from start to end. */
  public void insertText(String text, int start, int end, boolean format);

  /** The context of the current method editor, in which generated code resolves names. */
  public Object getEditorContext();

  /** Opens the entity's node in the editor. */
  public void editNode(ModelEntity entity);

  /** Opens the method in an editor with the selection. */
  public void openEditor(PropFeature method, TextRange selection);
}
