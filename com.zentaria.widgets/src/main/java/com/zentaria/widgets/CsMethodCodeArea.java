/*
 * Method-editor code area built on the text area. Its editor settings are read from user
 * preferences when it is constructed, and it holds compile errors, selection, markers, folding
 * ranges and a dirty flag for other code to read. Compile errors are the one property pushed to
 * the toolkit code area: in applyProperties, and on each update once initialized. Every
 * compile-error update is also recorded. The other setters only store their values, and the
 * getters return them as stored.
 */
package com.zentaria.widgets;

import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.application.CodeFoldingRange;
import com.zentaria.util.classes.TextPosition;
import com.zentaria.util.classes.TextRange;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderCompileErrorsCommand;
import com.zentaria.widgets.tk.interfaces.ITkCodeArea;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.List;

public class CsMethodCodeArea extends CsTextArea  {

  /**
   * Empty until updateCompileErrors is called; the array given there is kept by reference, not
   * copied.
   */
  private String[][] compileErrors = new String[0][];
  /**
   * Read once from preferences in the constructor, so later preference changes do not reach an
   * existing code area.
   */
  private final int tabWidth;
  private final boolean autoCompleteBrackets;
  private TextPosition selectionStart2 = new TextPosition(-1,-1);
  private TextPosition selectionEnd2 = new TextPosition(0,0);
  private boolean isDirty;
  private int selectedLines[];
  private boolean syntaxHighlighted = true;
  /**
   * Overwritten by the constructor from preferences. Afterwards only codeFoldingEnabled, being a
   * public field, can still be changed from outside.
   */
  private boolean showAllCode = false;
  private List<CodeFoldingRange> foldingRanges;
  public boolean codeFoldingEnabled;
  private final boolean readOnly;
  /** The part of the code the user may edit; null: all of it. */
  private TextRange editableRange;
  /**
   * Starts as an empty list, so getMarkers is non-null until setMarkers replaces it with whatever
   * it is given.
   */
  private List<?> markers = new ArrayList<Object>();

  public CsMethodCodeArea(String tag, int stackIndex, boolean isEditable, boolean readOnly) {
    super(tag, Size.HUGE, Size.HUGE);
    // isEditable goes to the base widget, while readOnly is only stored and reported by
    // isReadOnly; nothing in this class links the two.
    this.setEditable2(isEditable);
    // editor settings from the preferences
    tabWidth = Preferences.getInstance().getIntegerPreference("methodeditor.settings.tabwidth");
    autoCompleteBrackets = Preferences.getInstance().getBooleanPreference("methodeditor.settings.autocompletebrackets");
    showAllCode = Preferences.getInstance().getBooleanPreference("methodeditor.settings.showallcode");
    codeFoldingEnabled = Preferences.getInstance().getBooleanPreference("methodeditor.settings.enablecodefolding");
    this.readOnly = readOnly;
  }

  /**
   * Yields no command for the base class; this class records its compile errors through
   * updateCompileErrors instead.
   */
  @Override
  protected RecorderCommand createCommand() {
    return null;
  }

  /**
   * The toolkit's code area, which marks the compile errors beside their lines: it indents new lines, closes quotes
   * as the preference says and puts in spaces for a tab, of the preference's width; it colours no syntax.
   */
  @Override
  protected ITkWidget createTkWidget() {
    return widgetFactory.createCodeArea(null, true, autoCompleteBrackets, true, tabWidth);
  }

  @Override
  protected void applyProperties() {
    // Runs after the base properties, so errors set before the toolkit widget existed reach it
    // once it is created.
    super.applyProperties();
    getTkCodeArea().setCompileErrors(getCompileErrors());
  }

  public void setEditableRange(TextRange editableRange) {
    this.editableRange = editableRange;
  }

  public TextRange getEditableRange() {
    return editableRange;
  }

  /** The markers (breakpoints, bookmarks) shown beside the code's lines. */
  public void setMarkers(List<?> markers) {
    this.markers = markers;
  }

  public List<?> getMarkers() {
    return markers;
  }

  public void updateCompileErrors(String[][] errors) {
    compileErrors = errors;
    // Recording happens on every call, before and after initialization. The toolkit widget is only
    // told once it exists, and applyProperties covers the earlier case.
    RecorderCompileErrorsCommand command = new RecorderCompileErrorsCommand(getModelTag(), getFormTag(), getTag(), pathTag, getCompileErrors());
    getRecorder().record(command);
    if (isInitialized()) {
      getTkCodeArea().setCompileErrors(getCompileErrors());
    }
  }

  protected ITkCodeArea getTkCodeArea() {
    // Must call super.getTkWidget. The getTkWidget override below delegates here, so calling the
    // overridden method would recurse without end.
    return (ITkCodeArea) super.getTkWidget();
  }

  public String[][] getCompileErrors() {
    return compileErrors;
  }

  public void setSelectionEnd(TextPosition selectionEnd) {
    this.selectionEnd2 = selectionEnd;
  }

  public TextPosition getSelectionEnd() {
    return selectionEnd2;
  }

  public void setSelectedLines(int[] lineNumbers) {
    this.selectedLines = lineNumbers;
  }

  public int[] getSelectedLines() {
    return selectedLines;
  }

  public void setSelectionStart(TextPosition selectionStart) {
    this.selectionStart2 = selectionStart;
  }

  public TextPosition getSelectionStart() {
    return selectionStart2;
  }

  public void setSyntaxHighlighted(boolean activated) {
    syntaxHighlighted = activated;
  }

  public boolean isSyntaxHighlighted() {
    return syntaxHighlighted;
  }

  public boolean isCodeFoldingEnabled() {
    return codeFoldingEnabled;
  }

  public void setFoldingRanges(List<CodeFoldingRange> foldingRanges) {
    this.foldingRanges = foldingRanges;
  }

  public List<CodeFoldingRange> getFoldingRanges() {
    return foldingRanges;
  }

  public String getNoExecuteMessage() {
    return FlLocale.getErrorString("This_class_does_not_contain_an_execute"); //$NON-NLS-1$
  }

  public int getTabWidth() {
    return tabWidth;
  }

  public boolean isAutoCompleteBrackets() {
    return autoCompleteBrackets;
  }

  public boolean isShowAllCode() {return showAllCode;}

  /**
   * Returns whether the code area is read-only.
   */
  public boolean isReadOnly() {
    return readOnly;
  }

  public void setDirty(boolean dirty) {
    isDirty = dirty;
  }

  public boolean isDirty() {
    return isDirty;
  }

  @Override
  protected ITkWidget getTkWidget() {
    // Returns the base widget's object, cast to a code area, so it fails with a ClassCastException
    // if the toolkit widget is of another kind.
    return getTkCodeArea();
  }
}
