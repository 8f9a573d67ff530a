package com.zentaria.widgets.recorder;

import java.util.Locale;

/**
 * These are the elements of an XML-X file.
 */
public enum XMLXElement {
  ACTION("Action"),
  AUTOANSWER("AutoAnswer"),
  AUTOREQUESTANSWER("AutoRequestAnswer"),
  BUTTON("Button"),
  
  CADCLOSEMODEL("CadCloseModel"),
  CADOPENFILE("CadOpenFile"),
  CADQUIT("CadQuit"),
  CADSAVEMODEL("CadSaveModel"),
  CHOICE("Choice"),
  /**
   * WidgetRecorder uses this tag to place commands after an anchor.
   */
  COMMENT("Comment"),
  CONDITIONAL("Conditional"),  
  DESKTOP("Desktop"),
  DIALOG("Dialog"),
  DISPLAYTABLECOLUMN("DisplayTableColumn"),
  DOCSKIP("DocSkip"),  
  DRAGDROP("DragDrop"),
  
  EDITOR("Editor"),
  FILECHOOSER("FileChooser"),
  
  FORMEDITORSELECTGRIDROW("FormEditorSelectGridRow"), //$NON-NLS-1$
  FORMEDITORSELECTGRIDROWADD("FormEditorSelectGridRowAdd"), //$NON-NLS-1$
  FORMEDITORSELECTGRIDROWREMOVE("FormEditorSelectGridRowRemove"), //$NON-NLS-1$
  FORMEDITORSELECTGRIDCOLUMN("FormEditorSelectGridColumn"), //$NON-NLS-1$
  FORMEDITORSELECTGRIDCOLUMNADD("FormEditorSelectGridColumnAdd"), //$NON-NLS-1$
  FORMEDITORSELECTGRIDCOLUMNREMOVE("FormEditorSelectGridColumnRemove"), //$NON-NLS-1$
  FORMEDITORSELECTGRIDCELLS("FormEditorSelectGridCells"), //$NON-NLS-1$
  FORMEDITORSELECTGRIDTABLE("FormEditorSelectGridTable"), //$NON-NLS-1$
  FORMEDITORCLEARGRIDSELECTION("FormEditorClearGridSelection"), //$NON-NLS-1$
  FORMEDITORCLEARROWCOLSELECTION("FormEditorClearRowColSelection"), //$NON-NLS-1$
  FORMEDITORCLEARKEEPCOLSELECTION("FormEditorClearKeepColSelection"), //$NON-NLS-1$
  FORMEDITORCLEARKEEPROWSELECTION("FormEditorClearKeepRowSelection"), //$NON-NLS-1$
  FORMEDITORFIXEDROWHEIGHT("FormEditorFixedRowHeight"), //$NON-NLS-1$
  FORMEDITORFIXEDCOLUMNWIDTH("FormEditorFixedColumnWidth"), //$NON-NLS-1$

  FORMEDITORWIDGETWIDTH("FormEditorWidgetWidth"), //$NON-NLS-1$
  FORMEDITORWIDGETHEIGHT("FormEditorWidgetHeight"), //$NON-NLS-1$
  FORMEDITORGRIDTABLEHEIGHT("FormEditorGridTableHeight"), //$NON-NLS-1$
  FORMEDITORGRIDTABLEWIDTH("FormEditorGridTableWidth"), //$NON-NLS-1$
  
  FORMEDITORCOPYTO("FormEditorCopyTo"),
  FORMEDITORCOPYTOCELL("FormEditorCopyToCell"), //$NON-NLS-1$
  FORMEDITORMOVETOCELL("FormEditorMoveToCell"), //$NON-NLS-1$
  FORMEDITORMOVEWIDGET("FormEditorMoveWidget"), //$NON-NLS-1$
  FORMEDITORRESIZEHEIGHT("FormEditorResizeHeight"), //$NON-NLS-1$
  FORMEDITORRESIZEWIDTH("FormEditorResizeWidth"), //$NON-NLS-1$
  
  FORMEDITORSELECTWIDGET("FormEditorSelectWidget"), //$NON-NLS-1$
  FORMEDITORSELECTWIDGETS("FormEditorSelectWidgets"), //$NON-NLS-1$
  FORMEDITORALTCLICK("FormEditorAltClick"), //$NON-NLS-1$
  FORMEDITORHORIZONTALMARGIN("FormEditorHorizontalMargin"), //$NON-NLS-1$
  FORMEDITORVERTICALMARGIN("FormEditorVerticalMargin"), //$NON-NLS-1$
  FORMSECTIONCOLLAPSE("FormSectionCollapse"),  //$NON-NLS-1$
  FORMSECTIONEXPAND("FormSectionExpand"),  //$NON-NLS-1$
  
  HIDE("Hide"),
  
  METHODEDITORCODE("MethodEditorCode"),  
  MODELTREE("ModelTree"),
  MODELTREECLEAR("ModelTreeClear"),  
  MODELTREECOLLAPSE("ModelTreeCollapse"),  
  MODELTREEEXPAND("ModelTreeExpand"),
  MODELTREESELECT("ModelTreeSelect"),
  
  NEW("New"),
  OPENMODEL("OpenModel"),
  OPTION("Option"),
  PARAMETER("Parameter"),
  RUNCOMPARE("RunCompare"),
  RUNTESTMETHOD("RunTestMethod"),
  SAVEMODELFILE("SaveModelFile"),
  SAVEMODELHISTORY("SaveModelHistory"),
  SAVEMODELTHUMBNAIL("SaveModelThumbnail"),
  SAVEIMAGE("SaveImage"),
  SAVEOUTPUT("SaveOutput"),
  SELECT("Select"),
  SELECTION("Selection"),
  SHOW("Show"),
  SKIP("Skip"),
  STATE("State"),
  STOP("Stop"),
  TAB("Tab"),
  TABLE("Table"),
  TABLECELLSELECT("TableCellSelect"),
  TABLECELLSETVALUE("TableCellSetValue"),
  TABLECOLUMN("TableColumn"),
  TABLEROWS("TableRows"),
  TEXT("Text"),
  /**
   * Unlike the others, this name is written in lower case in the file.
   */
  TXTELEMENT("txtelement"), //$NON-NLS-1$
  TOOLBARCONTEXT("ToolbarContext"),
  
  TREE("Tree"),
  TREECHECK("TreeCheck"),
  TREECLEAR("TreeClear"),
  TREECOLLAPSE("TreeCollapse"),
  TREEDELETE("TreeDelete"),
  TREEEXPAND("TreeExpand"),
  TREESELECT("TreeSelect"),
  XFILE("XFile"),
  XINFO("XInfo");
  
  
  /**
   * Gives the lower-case constant name, e.g. TREESELECT becomes "treeselect", not the file element
   * name.
   */
  @Override
  public String toString(){
    return name().toLowerCase(Locale.ENGLISH);
  }
  
  
  private String name;

  private XMLXElement(String name) {
    this.name = name;
  }
  
  /**
   * @return The element name as written in the X-file.
   */
  public String getName() {
    return name;
  }

  public String getTag() {
    return name;
  }

  public String getElementName() {
    return name;
  }

  public String getTagName() {
    return name;
  }
  
  /**
   * Determines whether an xml property is allowed in the x-file, depending on the key and value. The key "code"
   * is never allowed; the key "table" only with a non-blank value.
   * @param key Name of the key, (attribute name) in order to check special-case keys.
   * @param value The value of the property.
   * 
   * @return Boolean value indicating whether the value is allowed.
   */
  public static boolean isValueAllowed(String key, String value) {
    boolean result = true;

    // The case value only picks a branch; the equals check inside decides, so another key with the
    // same hash code stays allowed.
    switch (key.hashCode()) {
      case 3059181:
        result = !"code".equals(key); //$NON-NLS-1$
        break;
      case 110115790:
        if ("table".equals(key)) { //$NON-NLS-1$
          // A null, empty or whitespace-only value for "table" is rejected.
          result = value != null && value.trim().length() > 0;
        }
        break;
    }

    return result;
  }
  
}
