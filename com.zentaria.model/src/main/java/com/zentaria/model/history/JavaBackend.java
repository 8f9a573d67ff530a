/*
 * Writes the model history as a Java source file with a run method that builds and returns a
 * model. Callers build each statement in lineBuffer through startLine, the write and method-call
 * methods, and endLine. endLine then sends the line to the writer, wrapping it at recorded
 * field-access dots. Call init first, then writeHeader, then createModel, because createModel sets
 * the model variable name that the chunk breaks and writeFooter use. When enough text has been
 * written, endLine closes the current method and opens the next runN method, and writeFooter
 * writes a main method that calls them in sequence.
 */
package com.zentaria.model.history;

import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JavaBackend extends ExportBackend {

  /**
   * Buffer offsets at which writeFieldAccess appended a '.', in the order they were written.
   * startLine clears it, and endLine adds the line length as a final end marker before wrapping.
   */
  protected CgKey fieldAccessPositions = new CgKey();
  protected boolean inComment = false;	// true if the line buffer starts with a comment marker.
  /**
   * Characters written through endLine since the last chunk break. addComment and the header and
   * footer output are not counted.
   */
  private int outputLength = 0;
  /**
   * Number of run methods opened so far. It starts at 1 for the run() method opened by
   * writeHeader, and writeFooter reads it to chain the calls.
   */
  private int runCount = 1;
  /**
   * Once outputLength passes this many characters, endLine ends the current run method and starts
   * the next one.
   */
  private static final int MAX_CHUNK_SIZE = 32000;
  /**
   * Wrap width used by endLine, measured from the start of each output line.
   */
  protected static final int MAX_LINE_LENGTH = 119;

  /**
   * Splits filePath into its parent path and file name; writeHeader later uses the file name. The
   * output itself goes to outFile.
   */
  public void init(File outFile, String filePath) throws IOException {
    parentFilePath = FileManagerUtil.getParentPath(filePath, FileOpFlags.DEFAULT);
    fileName = FileManagerUtil.getFileName(filePath, FileOpFlags.DEFAULT);
    writer = new BufferedWriter(new FileWriter(outFile));
  }

  public String getLanguage() {
    return "Java";
  }

  public boolean supportsArrayInitialization() {
    return true;
  }

  public boolean supportsVarArgsMethodCalls() {
    return true;
  }

  /**
   * Must come after writeHeader, because the statement is written inside run(). It stores the
   * variable name that later return statements and run-method parameters use.
   */
  public void createModel(String variable) throws IOException {
    writer.write("    Model " + variable + " = ModelUtil.create(\"Model\");" + lineSeparator);
    modelName = variable;
  }

  /**
   * Resets the buffer to the four-space statement indent. It also drops the field-access offsets
   * and the comment flag from the previous line, because endLine reads both for wrapping.
   */
  public void startLine() {
    lineBuffer.setLength(0); lineBuffer.append("    ");
    fieldAccessPositions.clear();
    inComment = false;
  }

  /**
   * Returns the text from the last '.' before the first '(' up to that '('. For "
   * model.param().set(...)" it gives ".param". If the text just before the first '(' is
   * "component", it looks for the next '(' instead, so "    model.component(\"c\").geom(...)"
   * gives ".geom". It returns "" for null, when no '(' is found, or when no '.' comes before it.
   */
  private static String extractCalledMethod(String line) {
    if (line == null) {
      return "";
    }
    int start = line.indexOf('(');
    if (start <= 0) {
      return "";
    }
    if (start >= "component".length() && "component".equals(line.substring(start - "component".length(), start))) {
      start = line.indexOf('(', start + 1);
      if (start <= 0) {
        return "";
      }
    }
    int end = line.lastIndexOf('.', start - 1);
    if (end <= 0) {
      return "";
    }
    return line.substring(end, start);
  }

  /**
   * Adds the ';' when doIndent is true, then the line separator. It writes a blank line unless
   * this line and the previous one both call the same method, as found by extractCalledMethod.
   * Then it writes the line in segments split at the field-access offsets. A chunk break follows
   * if one is due.
   */
  public void endLine(boolean doIndent) throws IOException {
    if (doIndent) {
      lineBuffer.append(";");
    }
    lineBuffer.append(lineSeparator);
    String line = lineBuffer.toString();
    outputLength += line.length();

    String calledMethod = extractCalledMethod(line);
    String prevMethod = extractCalledMethod(previousLine);
    if (calledMethod.isEmpty() || prevMethod.isEmpty() || !calledMethod.equals(prevMethod)) {
      writer.write(lineSeparator);
    }
    previousLine = line;

    // Wrap the line at field accesses when it gets too long, indenting to the first field access
    fieldAccessPositions.add(line.length());
    int first = fieldAccessPositions.get(0);
    writer.write(line.substring(0, first));
    int cumulativeLength = first;

    int prev = first;
    // Example: with the first '.' at offset 9 and segments of 40 characters each, the running
    // length goes 49, then 89. The third segment would make 129, which is over 119, so a line
    // break and 9 columns of indent come before it, and the count restarts at 9.
    for (int i = 1; i < fieldAccessPositions.size(); i++) {
      int pos = fieldAccessPositions.get(i);
      int posDiff = pos - prev;
      if (cumulativeLength + posDiff > MAX_LINE_LENGTH) {
        writer.write(lineSeparator);
        // In a comment the continuation line starts with "//", so two fewer spaces keep the dots
        // lined up with the first field access.
        int indent = inComment ? 2 : 0;
        if (inComment) {
          writer.write("//");
        }
        for (int j = indent; j < first; j++) {
          writer.write(' ');
        }
        cumulativeLength = first;
      }

      writer.write(line.substring(prev, pos));
      cumulativeLength += posDiff;
      prev = pos;
    }

    // The check runs after the whole line is written, so a chunk break always falls between
    // statements. The new method takes the model and returns it, which lets writeFooter chain the
    // calls.
    if (outputLength > MAX_CHUNK_SIZE) {
      runCount++;
      outputLength = 0;
      writer.write(lineSeparator + "    return " + modelName + ";" + lineSeparator);
      writer.write("  }" + lineSeparator + lineSeparator);
      writer.write("  public static Model run" + runCount + "(Model " + modelName + ") {" + lineSeparator);
    }
  }

  public String getLine() {
    return lineBuffer.toString();
  }

  /**
   * Writes straight to the output, skipping lineBuffer, the blank-line grouping, wrapping and
   * outputLength.
   */
  public void addComment(String comment) throws IOException {
    writer.write("    // " + comment + lineSeparator);
  }

  /**
   * Puts "//" in front of whatever the buffer already holds. It sets inComment so that wrapped
   * continuation lines and string-array line breaks also start with "//".
   */
  public void startComment() {
    String line = lineBuffer.toString();
    lineBuffer.setLength(0); this.lineBuffer.append("//"); this.lineBuffer.append(line);
    inComment = true;
  }

  public void writeOmittedArguments() {
    lineBuffer.append("arguments omitted");
  }

  public void writeVar(String var) {
    lineBuffer.append(var);
  }

  /**
   * Records the offset before appending the dot, so endLine can break the line just before each
   * field access.
   */
  public void writeFieldAccess() {
    fieldAccessPositions.add(lineBuffer.length());
    lineBuffer.append('.');
  }

  public void writeArgumentSeparator() {
    lineBuffer.append(", ");
  }

  public void writeNullValue() {
    lineBuffer.append("null");
  }
  
  public void writeNullStringValue() {
    lineBuffer.append("(String) null");
  }
  
  public void writeValue(boolean value) {
    lineBuffer.append(Boolean.toString(value));
  }

  public void writeValue(boolean[] value) {
    writeBooleanArray(value, true);
  }
  
  /**
   * Writes "{a, b}", or "new boolean[]{a, b}" when labeled. A null array is written as null.
   * Two-dimensional arrays pass labeled=false for their rows, because Java allows bare nested
   * initializers there.
   */
  private void writeBooleanArray(boolean[] value, boolean labeled) {
    if (value != null) {
      if (labeled) lineBuffer.append("new boolean[]");
      lineBuffer.append('{');
      boolean first = true;
      for (boolean s : value) {
        if (!first) {
          lineBuffer.append(", ");
        }
        first = false;
        writeValue(s);
      }
      lineBuffer.append("}");
    } else {
      writeNullValue();
    }
  }
  
  public void writeValue(boolean[][] value) {
    if (value != null) {
      lineBuffer.append("new boolean[][]{");
      boolean first = true;
      for (boolean[] a : value) {
        if (!first) {
          lineBuffer.append(", ");
        }
        first = false;
        writeBooleanArray(a, false);
      }
      lineBuffer.append("}");
    } else {
      writeNullValue();
    }
  }
  
  /**
   * A value equal to its int cast is written as an int, so 3.0 becomes "3" and -0.0 becomes "0".
   * NaN and the infinities fail that test, because their casts give 0 and the int limits, so they
   * get Double constants. Values out of int range, such as 1e10, fall through to Double.toString
   * and give "1.0E10".
   */
  public void writeValue(double value) {
    int i = (int) value;
    if (i == value) {
      writeValue(i);
    } else {
      if (Double.isNaN(value)) {
        lineBuffer.append("Double.NaN");
      } else if (value == Double.POSITIVE_INFINITY) {
        lineBuffer.append("Double.POSITIVE_INFINITY");
      } else if (value == Double.NEGATIVE_INFINITY) {
        lineBuffer.append("Double.NEGATIVE_INFINITY");
      } else {
        lineBuffer.append(Double.toString(value));
      }
    }
  }
  
  private void writeDoubleArray(double[] value, boolean labeled) {
    if (value != null) {
      if (labeled) {
        lineBuffer.append("new double[]");
      }
      lineBuffer.append('{');
      boolean first = true;
      for (double s : value) {
        if (!first) {
          lineBuffer.append(", ");
        }
        first = false;
        writeValue(s);
      }
      lineBuffer.append("}");
    } else {
      writeNullValue();
    }
  }
  
  public void writeValue(double[] value) {
    writeDoubleArray(value, true);
  }
  
  public void writeValue(double[][] value) {
    if (value != null) {
      lineBuffer.append("new double[][]{");
      boolean first = true;
      for (double[] a : value) {
        if (!first) {
          lineBuffer.append(", ");
        }
        first = false;
        writeDoubleArray(a, false);
      }
      lineBuffer.append("}");
    } else {
      writeNullValue();
    }
  }
  
  public void writeValue(int value) {
    lineBuffer.append(Integer.toString(value));
  }
  public void writeValue(int[] value) {
    writeIntArray(value, true);
  }
  
  private void writeIntArray(int[] value, boolean labeled) {
    if (value != null) {
      if (labeled) lineBuffer.append("new int[]");
      lineBuffer.append('{');
      boolean first = true;
      for (int s : value) {
        if (!first) {
          lineBuffer.append(", ");
        }
        first = false;
        writeValue(s);
      }
      lineBuffer.append("}");
    } else {
      writeNullValue();
    }
  }

  public void writeValue(int[][] value) {
    if (value != null) {
      lineBuffer.append("new int[][]{");
      boolean first = true;
      for (int[] a : value) {
        if (!first) {
          lineBuffer.append(", ");
        }
        first = false;
        writeIntArray(a, false);
      }
      lineBuffer.append("}");
    } else {
      writeNullValue();
    }
  }
  
  public void writeValue(char value) {
    lineBuffer.append('\'');
    FlStringUtil.appendJavaCharValue(lineBuffer, value);
    lineBuffer.append('\'');
  }
  
  public void writeValue(String value) {
    if (value == null) {
      writeNullValue();
    } else {
      lineBuffer.append('"');
      FlStringUtil.appendJavaStringValue(lineBuffer, value);
      lineBuffer.append('"');
    }
  }

  /**
   * Before every tenth element after the first ten, it puts a line break into the buffer, indented
   * to the column of the first field access and prefixed with "//" inside comments. For 25
   * strings, breaks come before the 11th and 21st. The counter restarts for each call, so each row
   * of a 2D array is broken on its own.
   */
  private void writeStringArray(String[] value, boolean labeled) {
    if (value != null) {
      if (labeled) lineBuffer.append("new String[]");
      lineBuffer.append('{');
      boolean first = true;
      int i = 0;
      for (String s : value) {
        if (!first) {
          lineBuffer.append(", ");
        }
        first = false;
        if (i == 10) {
          i = 0;
          lineBuffer.append(lineSeparator);
          if (inComment) {
            lineBuffer.append("//");
          }
          if (fieldAccessPositions.size() > 0) {
            int indent = inComment ? 2 : 0;
            for (int j = indent; j < fieldAccessPositions.get(0); j++) {
              lineBuffer.append(' ');
            }
          }
        }
        writeValue(s);
        i++;
      }
      lineBuffer.append("}");
    } else {
      writeNullValue();
    }
  }
  
  public void writeValue(String[] value) {
    writeStringArray(value, true);
  }
  
  /**
   * Counts the elements across all rows, treating null rows as empty. If the total is over 10,
   * every row after the first starts on a new, indented line.
   */
  public void writeValue(String[][] value) {
    if (value != null) {
      lineBuffer.append("new String[][]{");
      int count = 0;
      for (String[] v : value) {
        count += v == null ? 0 : v.length;
      }
      boolean first = true;
      for (String[] a : value) {
        if (!first) {
          lineBuffer.append(", ");
          if (count > 10) {
            lineBuffer.append(lineSeparator);
            if (inComment) {
              lineBuffer.append("//");
            }
            if (fieldAccessPositions.size() > 0) {
              int indent = inComment ? 2 : 0;
              for (int j = indent; j < fieldAccessPositions.get(0); j++) {
                lineBuffer.append(' ');
              }
            }
          }
        }
        first = false;
        writeStringArray(a, false);
      }
      lineBuffer.append("}");
    } else {
      writeNullValue();
    }
  }
  
  /**
   * Each element is written as its qualified constant name, for example "EVAL.X" for a constant
   * named X.
   */
  public void writeValue(EVAL[] value) {
    if (value != null) {
      lineBuffer.append("new EVAL[]{");
      boolean first = true;
      for (EVAL c : value) {
        if (!first) {
          lineBuffer.append(", ");
        }
        first = false;
        lineBuffer.append("EVAL." + c.name());
      }
      lineBuffer.append("}");
    } else {
      writeNullValue();
    }
  }

  /**
   * Java needs no prefix before a call whose result is discarded, so nothing is written.
   */
  public void writeVoidCallPrefix() {
  }

  /**
   * Arrays are written inline through writeValue. Every declareVariable overload in this backend
   * throws UnsupportedOperationException.
   */
  public void declareVariable(String name, boolean[] value) throws IOException {
    throw new UnsupportedOperationException();
  }

  public void declareVariable(String name, boolean[][] value) throws IOException {
    throw new UnsupportedOperationException();
  }

  public void declareVariable(String name, double[] value) throws IOException {
    throw new UnsupportedOperationException();
  }

  public void declareVariable(String name, double[][] value) throws IOException {
    throw new UnsupportedOperationException();
  }

  public void declareVariable(String name, int[] value) throws IOException {
    throw new UnsupportedOperationException();
  }

  public void declareVariable(String name, int[][] value) throws IOException {
    throw new UnsupportedOperationException();
  }

  public void declareVariable(String name, String[] value) throws IOException {
    throw new UnsupportedOperationException();
  }

  public void declareVariable(String name, String[][] value) throws IOException {
    throw new UnsupportedOperationException();
  }

  public void declareVariable(String name, EVAL[] value) throws IOException {
    throw new UnsupportedOperationException();
  }

  /**
   * Appends the method name and '('. The matching ')' comes from endMethodCall, and the argument
   * count plays no part in the output.
   */
  public void startMethodCall(String methodName, int arrayLength) {
    lineBuffer.append(methodName + "(");
  }

  public void startMethodCall(Class ownerClass, String methodName, int argCount) {
    startMethodCall(methodName, argCount);
  }

  public void endMethodCall() {
    lineBuffer.append(")");
  }

  /**
   * Writes the file comment, imports and class declaration, then opens run(). The class name is
   * the file name up to its first dot, so "Mixer.java" gives class Mixer. If creator is not null,
   * an author line is added inside the Javadoc.
   */
  @Override
  public void writeHeader(String creator) throws IOException {
    String fileName = getFileName();
    writer.write("/*" + lineSeparator);
    writer.write(" * " + fileName + lineSeparator);
    writer.write(" */" + lineSeparator);
    writer.write(lineSeparator);
    writer.write("import com.zentaria.model.*;" + lineSeparator);
    writer.write("import com.zentaria.model.util.*;" + lineSeparator);
    writer.write(lineSeparator);
    DateFormat dateFormat = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);
    writer.write("/** Model exported on " + dateFormat.format(new Date()) + " by " + FlVersion.currentVersion().getFullName() + ".");
    if (creator != null) {
      writer.write(lineSeparator + "  * Author: " + creator + lineSeparator + " ");
    }
    writer.write(" */" + lineSeparator);
    int ix = fileName.indexOf('.');
    if (ix >= 0) {
      fileName = fileName.substring(0, ix);
    }
    writer.write("public class " + fileName + " {"+ lineSeparator);
    writer.write(lineSeparator);
    writer.write("  public static Model run() {"+ lineSeparator);
  }

  /**
   * Closes the last open run method, then writes main. When runCount is 3, main holds "model =
   * run();", then "model = run2(model);", then "run3(model);". When runCount is 1, main just calls
   * run().
   */
  @Override
  public void writeFooter() throws IOException {
    writer.write(lineSeparator + "    return " + modelName + ";" + lineSeparator);
    writer.write("  }" + lineSeparator);
    writer.write(lineSeparator);
    writer.write("  public static void main(String[] args) {"+ lineSeparator);
    if (runCount != 1) {
      writer.write("    Model " + modelName +" = run();" + lineSeparator);
      for (int i = 2; i < runCount; i++) {
        writer.write("    " + modelName + " = run" + i + "(" + modelName + ");" + lineSeparator);
      }
      writer.write("    run" + runCount + "(" + modelName + ");" + lineSeparator);
    } else {
      writer.write("    run();" + lineSeparator);
    }
    writer.write("  }" + lineSeparator);
    writer.write(lineSeparator);
    writer.write("}" + lineSeparator); 
  }

  /**
   * Closing the BufferedWriter flushes the buffered text to the file.
   */
  @Override
  public void close() throws IOException {
    writer.close();
  }

  public String getParentFilePath() {
    return parentFilePath;
  }

  public String getFileName() {
    return fileName;
  }

  
}
