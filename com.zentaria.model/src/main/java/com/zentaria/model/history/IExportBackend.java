package com.zentaria.model.history;

import com.zentaria.model.dbimodel.EVAL;

import java.io.File;
import java.io.IOException;

/**
 * This interface is intended for implementing a backend that exports the
 * model history in a specific language.
 */
public interface IExportBackend {

  /**
   * file is the destination that gets written. filePath is used only to derive the reported parent
   * path and file name.
   */
  void init(File file, String filePath) throws IOException;

  String getParentFilePath();
  
  String getFileName();
  
  /**
   * The language of the generated script. Typically 'C', 'C++', 'Xml', etc.
   * @return the language
   */
  String getLanguage();

  // Declarations

  /**
   * True if the backend can declare array variables with array initialization.
   * In languages like C, Fortran, or Java, this is the case. In Matlab, and 
   * Visual Basic it is not. 
   * @return true for array initialization.
   */
  boolean supportsArrayInitialization();

  /**
   * True for languages which support passing undefined, or variable number of
   * arguments. In C++, Javascript, and Java, this is possible, while it will
   * return false for Matlab.
   * @return true for undetermined (omitted) number of arguments.
   */
  boolean supportsVarArgsMethodCalls();

  void createModel(String variable) throws IOException;

  void writeHeader(String creator) throws IOException;

  void writeFooter() throws IOException;
    
  void close() throws IOException;

  // Lines
  
  void startLine();
  
  String getLine();

  /**
   * doIndent decides whether the statement gets a terminating ';'. After this call the line buffer
   * should be restarted with startLine.
   */
  void endLine(boolean doIndent) throws IOException;

  // Comments
  
  void addComment(String comment) throws IOException;

  /**
   * Turns the line currently being built into a comment. It should be called after startLine and
   * may apply to text that is already buffered.
   */
  void startComment();

  // Omitted arguments

  void writeOmittedArguments();

  // Named Variables
  
  void writeVar(String var);

  /**
   * Writes the member-access separator. Backends may use this point to decide where to wrap long
   * lines.
   */
  void writeFieldAccess();

  void writeArgumentSeparator();

  // Writing values
  
  void writeNullValue();

  /**
   * Writes a null that is typed as a string, so overloaded calls resolve to the String version.
   */
  void writeNullStringValue();

  void writeValue(boolean value);

  void writeValue(boolean[] value);

  void writeValue(boolean[][] value);

  void writeValue(double value);

  void writeValue(double[] value);

  void writeValue(double[][] value);

  void writeValue(int value);

  void writeValue(int[] value);

  void writeValue(int[][] value);

  void writeValue(char value);

  void writeValue(String value);
  
  void writeValue(String[] value);
  
  void writeValue(String[][] value);
  
  void writeValue(EVAL[] value);

  /**
   * Called before a call whose result is discarded. It may write nothing.
   */
  void writeVoidCallPrefix();
  
  // Variable Declarations
  
  void declareVariable(String name, boolean[] value) throws IOException;
  
  void declareVariable(String name, boolean[][] value) throws IOException;
  
  void declareVariable(String name, double[] value) throws IOException;
  
  void declareVariable(String name, double[][] value) throws IOException;
  
  void declareVariable(String name, int[] value) throws IOException;
  
  void declareVariable(String name, int[][] value) throws IOException;
  
  void declareVariable(String name, String[] value) throws IOException;
  
  void declareVariable(String name, String[][] value) throws IOException;
  
  void declareVariable(String name, EVAL[] value) throws IOException;
  
  // Method Calls
  
  void startMethodCall(final String methodName, final int argCount);

  /**
   * ownerClass is available to backends whose call syntax depends on the owning type.
   */
  void startMethodCall(final Class ownerClass, final String methodName, final int argCount);

  void endMethodCall();

}
