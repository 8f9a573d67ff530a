package com.zentaria.model.dbimodel;

/**
 * A parameter group case stores its own expression for each parameter of its parent group. The
 * parameter name array and the value array are parallel and are matched by index.
 */
@PrimitiveModelEntity.TypeDoc("Parameter group case")
public interface ModelParamGroupCase extends ModelEntity {
    
    /**
     * @exclude
     */
    public void createReset(ModelParamGroupCase imported, boolean flagForce);
 
    /**
     * Returns the parent parameter group
     */
    @SuppressWarnings("rawtypes")
    public ModelParamGroup group();
    
    /** Returns the expression properties.
     */
    public String[][] getExprProp();
    
    /**
     * Replaces the stored expression properties, one row per parameter.
     */
    public void setExprProp(String[][] exprProperties);  

    /**
     * Returns array of parameter names
     * @return parNames
     */
    public String[] getParamNames();

    /**
     * Returns array of parameter values
     * @return parValues
     */
    public String[] getParamValues();
    
    /**
     * Sets the parameter names. The value array must stay the same length so that names and values
     * still line up by index.
     */
    public void setParamNames(String[] parNames);
    
    /**
     * Sets the parameter expressions in the same order as the names returned by getParamNames.
     */
    public void setParamValues(String[] parExpr);
    
    /**
     * Brings this case back in step with the parameters of its parent group after parameters in
     * the group change.
     */
    public void updateParameterCase();

    /** @exclude
     */
    public void postRename(String oldId, String newId);
    
    /**
     * Returns the expression of a parameter in this case.
     * @param parName The parameter name.
     * @return The parameter case expression.
     */
    @MethodDoc(doc="Returns a parameter case expression",
            ret="Parameter case expression",
            type=MethodType.READ)
    public String get(@ParamDoc(name="parName",doc="Parameter name") String parName);
    
    /**
     * Sets the expression of a parameter in this case.
     * @param parName The parameter name.
     * @param parExpr The expression.
     * @return This parameter case.
     */
    @MethodDoc(doc="Sets a parameter case expression",
            ret="Parameter case",
            type=MethodType.WRITE)
    @SuppressWarnings("unchecked")
    public ModelParamGroupCase set(@ParamDoc(name="parName",doc="Parameter name") String parName, 
            @ParamDoc(name="expr",doc="Parameter case expression") String parExpr);

    /**
     * Resets the expressions in this case from the values in the parent parameter group.
     */
    @MethodDoc(doc="Resets all parameter cases from parent parameter group",
            type=MethodType.WRITE)
    public void reset();
    
    /**
     * Resets only the named parameters from the parent group and leaves the others unchanged.
     */
    @MethodDoc(doc="Resets a number of parameter cases from parent parameter group",
            type=MethodType.WRITE)
    public void reset(@ParamDoc(name="parNames",doc="The names of the parameters to reset.") String[] parNames);

    
    
    /** Loads parameter case from a file.
    */
   @MethodDoc(doc="Loads from a file.")
   public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath);
    
    /** Loads parameter case from a file.
    */
   @MethodDoc(doc="Loads from a file using a specified delimiter.")
   public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath,
           @ParamDoc(name="delim",doc="Delimiter to use") char delim);

   /** Loads parameter case from a file.
    *
    * \param filePath    filePath
    * \param delim       Delimiter character.
    * \param separateUnitColumns True to split expression columns into expression and unit.
    */
   @MethodDoc(doc="Loads from a file using a specified delimiter.")
   public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath,
           @ParamDoc(name="delim",doc="Delimiter to use") char delim,
           @ParamDoc(name="separateUnitColumns",doc="True to split expression columns into expression and unit") boolean separateUnitColumns);

   /** Loads parameter case from a file.
   */
  @MethodDoc(doc="Loads from an Excel-file with a specified range to read, or "
          + "a cell to start from, in the specified sheet.")
  public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
      @ParamDoc(name="sheet",doc="The Excel-sheet to use") String sheetId,
      @ParamDoc(name="range",doc="The range, or a starting cell") String range);

   /** Loads parameter case from a file.
    *
    * \param filePath    filePath
    * \param sheetId     Sheet id.
    * \param range       Id of range.
    * \param separateUnitColumns True to split expression columns into expression and unit.
    */
  @MethodDoc(doc="Loads from an Excel-file with a specified range to read, or "
          + "a cell to start from, in the specified sheet.")
  public void loadFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
      @ParamDoc(name="sheet",doc="The Excel-sheet to use") String sheetId,
      @ParamDoc(name="range",doc="The range, or a starting cell") String range,
      @ParamDoc(name="separateUnitColumns",doc="True to split expression columns into expression and unit") boolean separateUnitColumns);

   /** Saves parameter case to a file.
   */
  @MethodDoc(doc="Saves to a file.")
  public void saveFile(@ParamDoc(name="path",doc="Path to file") String filePath);

   /** Saves parameter case to a file.
   */
  @MethodDoc(doc="Saves to a file using a specified delimiter.")
  public void saveFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
          @ParamDoc(name="delim",doc="Delimiter to use") char delim);

  /** Saves parameter case to a file.
   *
   * \param filePath    A file path.
   * \param delim       Delimiter to use.
   * \param separateUnitColumns True to split expression columns into expression and unit.
   */
  @MethodDoc(doc="Saves to a file using a specified delimiter.")
  public void saveFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
          @ParamDoc(name="delim",doc="Delimiter to use") char delim,
          @ParamDoc(name="separateUnitColumns",doc="True to split expression columns into expression and unit") boolean separateUnitColumns);

  /** Saves parameter case to a file.
   */
  @MethodDoc(doc="Saves to an Excel-file in a specified range, or "
          + "at a cell to start from, in a specified sheet.")
  public void saveFile(@ParamDoc(name="path",doc="Path to file") String filePath, 
      @ParamDoc(name="sheet",doc="The Excel-sheet to use") String sheetId,
      @ParamDoc(name="range",doc="The range, or a starting cell") String range,
      @ParamDoc(name="includeHeaders",doc="True if column headers are to be written") boolean incHeaders,
      @ParamDoc(name="overwrite",doc="True if an existing file is to be overwritten, "
              + "or if an error should be cast in that instance.") boolean overwrite); 

  /** Saves parameter case to a file.
   *
   * \param filePath    A file path
   * \param sheetId     Sheet identifier
   * \param range       Range
   * \param incHeaders  True if column headers should be included
   * \param overwrite True if an existing file is to be overwritten.
   * \param separateUnitColumns True to split expression columns into expression and unit.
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

}
