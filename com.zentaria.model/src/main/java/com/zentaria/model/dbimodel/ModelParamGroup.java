package com.zentaria.model.dbimodel;

import java.util.List;

/**
 * A parameter group holds named parameters with expressions, and any number of cases that each
 * store an alternative set of expressions for those parameters. Cases can be applied back to the
 * group, and both the group and its cases can be loaded from and saved to delimited or Excel
 * files.
 */
@PrimitiveModelEntity.TypeDoc("Parameter group")
public interface ModelParamGroup extends ExpressionBase, ModelEntity {
    
    /**
     * @exclude
     */
    public void createReset(ModelParamGroup imported, boolean flagForce);
    
    /** Updating all parameter cases
     */
    public void updateParameterCases();
    
    /** @exclude
     * Muting update of parameter cases
     */
    public boolean muteUpdateParameterCases();
    /** @exclude
     * Unmuting update of parameter cases
     */
    public void unmuteUpdateParameterCases();
    
    /** Returns the parameter group cases.
     */
    @MethodDoc(doc="Returns all parameter cases in the parameter group",
            ret="List of parameter group cases",
            type=MethodType.ACCESS)
    public ModelParamGroupCaseList<? extends ModelParamGroupCase> paramCase();
    
    /** Returns a parameter group case.
     */
    @MethodDoc(doc="Returns a parameter group case with the given tag",
            ret="Parameter group case",
            type=MethodType.ACCESS)
    public ModelParamGroupCase paramCase(@ParamDoc(name="cTag", doc="Parameter group case tag") String caseTag);
    
    /** Returns a Parameter group cases list object.
     */
    public ModelParamGroupCaseList<? extends ModelParamGroupCase> getParamCases();
    
    /** Returns a Generic Parameter group cases list object.
     */
    public ModelParamGroupCaseList<? extends ModelParamGroupCase> getParamCasesGen();
    
    /** Returns a Param object.
     */
    public ModelParam param();

    /**
     * Returns if the parameters in this group should be visible in parameter selection lists.
     */
    @MethodDoc(doc="Returns true if the parameters in this group should be visible in parameter selection lists.")
    public boolean showInParamSel();
    
    /**
     * Sets whether to show parameters in this group to parameter selection lists.
     */
    @MethodDoc(doc="Sets whether to show parameters in this group in parameter selection lists.")
    public void setShowInParamSel(@ParamDoc(name = "show", doc = "True if parameters in this group should be shown in parameter selection lists.") boolean show);
    
    /**
     * Sets the parameters in this group to those in a specified parameter case.
     */
    @MethodDoc(doc="Sets the parameters in this group from a specified parameter case.")
    public void setFromCase(@ParamDoc(name = "paramCase", doc = "The parameter case from which to set the parameters.") String paramCase);
    
    /**
     * Sets the named parameters in this group to those in a specified parameter case.
     */
    @MethodDoc(doc="Sets a number of named parameters in this group from a specified parameter case.")
    public void setFromCase(@ParamDoc(name = "parNames", doc = "The names of the parameters to set.") String[] parNames,
                            @ParamDoc(name = "paramCase", doc = "The parameter case from which to set the parameters.") String paramCase);

    /** Creates a parameter case
     * @param caseTag Case tag
     */
    @MethodDoc(doc="Creates a parameter case",
            ret="Created parameter case",
            type=MethodType.WRITE)    
    ModelParamGroupCase create(@ParamDoc(name="tag",doc="Parameter case tag") String caseTag);
    
    /** Returns the index of the column the table is sorted by.
     */
    public int getSortedColumn();
    
    /** Sets the index of the column the table is sorted by.
     */
    public void setSortedColumn(int column);
    
    /** Loads parameter group from a file.
     */
    @MethodDoc(doc="Loads from a file.")
    public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath);
    
    /** Loads parameter group from a file.
     */
    @MethodDoc(doc="Loads from a file using a specified delimiter.")
    public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
            @ParamDoc(name="delim",doc="Delimiter to use") char delim);
    
    /** Loads parameter group from a file.
     */
    @MethodDoc(doc="Loads from a file using a specified delimiter.")
    public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
            @ParamDoc(name="delim",doc="Delimiter to use") char delim,
            @ParamDoc(name="separateUnitColumns",doc="True to split expression columns into expression and unit") boolean separateUnitColumns);

    /** Loads parameter group from a file.
     */
    @MethodDoc(doc="Loads from an Excel-file with a specified range to read, or "
            + "a cell to start from, in the specified sheet.")
    public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
            @ParamDoc(name="sheet",doc="The Excel-sheet to use") String sheetId,
            @ParamDoc(name="range",doc="The range, or a starting cell") String range);

    /** Loads parameter group from a file.
     */
    @MethodDoc(doc="Loads from an Excel-file with a specified range to read, or "
            + "a cell to start from, in the specified sheet.")
    public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
            @ParamDoc(name="sheet",doc="The Excel-sheet to use") String sheetId,
            @ParamDoc(name="range",doc="The range, or a starting cell") String range,
            @ParamDoc(name="separateUnitColumns",doc="True to split expression columns into expression and unit") boolean separateUnitColumns);

    /** Saves parameter group to a file.
     */
    @MethodDoc(doc="Saves to a file.")
    public void saveFile(@ParamDoc(name="path",doc="Path to file") String filePath);

    /** Saves parameter group to a file.
     */
    @MethodDoc(doc="Saves to a file using a specified delimiter.")
    public void saveFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
            @ParamDoc(name="delim",doc="Delimiter to use") char delim);

    /** Saves parameter group to a file. 
     *
     * \param filePath    Path
     * \param delim       Delimiter to use
     * \param separateUnitColumns True to split expression columns into expression and unit
     */
    @MethodDoc(doc="Saves to a file using a specified delimiter.")
    public void saveFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
            @ParamDoc(name="delim",doc="Delimiter to use") char delim,
            @ParamDoc(name="separateUnitColumns",doc="True to split expression columns into expression and unit") boolean separateUnitColumns);

    /** Saves parameter group to a file.
     */
    @MethodDoc(doc="Saves to an Excel-file in a specified range, or "
            + "at a cell to start from, in a specified sheet.")
    public void saveFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
            @ParamDoc(name="sheet",doc="The Excel-sheet to use") String sheetId,
            @ParamDoc(name="range",doc="The range, or a starting cell") String range,
            @ParamDoc(name="includeHeaders",doc="True if column headers are to be written") boolean incHeaders,
            @ParamDoc(name="overwrite",doc="True if an existing file is to be overwritten, "
                    + "or if an error should be cast in that instance.") boolean overwrite); 

    /** Saves parameter group to a file.
     *
     * \param filePath    A file path
     * \param sheetId     Sheet identifier
     * \param range       Range
     * \param incHeaders  True if column headers should be included
     * \param overwrite True if an existing file is to be overwritten.
     * \param separateUnitColumns True to split expression columns into expression and unit
     */
    @MethodDoc(doc="Saves to an Excel-file in a specified range, or "
            + "at a cell to start from, in a specified sheet.")
    public void saveFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
            @ParamDoc(name="sheet",doc="The Excel-sheet to use") String sheetId,
            @ParamDoc(name="range",doc="The range, or a starting cell") String range,
            @ParamDoc(name="includeHeaders",doc="True if column headers are to be written") boolean incHeaders,
            @ParamDoc(name="overwrite",doc="True if an existing file is to be overwritten, "
                    + "or if an error should be cast in that instance.") boolean overwrite,
            @ParamDoc(name="separateUnitColumns",doc="True to split expression columns into expression and unit") boolean separateUnitColumns); 

    /**
     * Moves the parameter with the identifier {@code parName} to this parameter group.
     *
     * @param parName The name of the parameter to move.
     * @return This parameter group.
     */
    @MethodDoc(doc="Moves a parameter to this parameter group",
            ret="Parameter group",
            type=MethodType.ACCESS)
    public ModelParamGroup move(@ParamDoc(name="parName",doc="Parameter name") String parName);

    /**
     * Moves the parameters with the identifiers {@code parNames} to this parameter group.
     *
     * @param parNames The names of the parameters to move.
     * @return This parameter group.
     */
    @MethodDoc(doc="Moves parameters to this parameter group",
            ret="Parameter group",
            type=MethodType.ACCESS)
    public ModelParamGroup move(@ParamDoc(name="parNames",doc="Parameter names") String[] parNames);
    
    /**
     * With rawValue true the expressions are returned as entered, without the processing applied
     * when it is false.
     */
    public List<? extends Expression> getExpressionValues(boolean rawValue);
            
    /**
     * Called after an identifier has been renamed, so that references held by this group follow
     * the new identifier.
     */
    public void postRename(String oldId, String newId);
}
