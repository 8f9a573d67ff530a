/*
 * Turns a sequence of export calls into a MATLAB function script. Callers build each statement
 * piece by piece in the inherited line buffer: names, field dots, argument separators and values
 * formatted as MATLAB literals. endLine then writes the buffer to the file and puts a blank line
 * between statements that call different methods. Nested calls keep their argument counts on a
 * stack, so endMethodCall closes only the parentheses that startMethodCall opened. init must run
 * first because it opens the writer, and writeHeader must come before any statement because it
 * emits the function line.
 */
package com.zentaria.model.history;

import com.zentaria.model.dbimodel.EVAL;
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
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatlabBackend extends ExportBackend {

    // Name of the variable returned by the generated MATLAB function.
    private static String outputVariable = "out";
    /**
     * Argument count of the method call being closed. endMethodCall reads it to decide whether
     * to close the parenthesis.
     */
    private int argCount;
    /**
     * Argument counts of the open method calls, innermost first, so that nested calls keep their
     * own counts.
     */
    private final Deque<Integer> argCounts = new ArrayDeque<>();
    /**
     * Set by startComment and cleared by startLine. While it is set, string arrays that wrap onto
     * a new line start that line with "% ", so the continued text stays inside the MATLAB comment.
     */
    private boolean inComment = false;

    @Override
    public void init(File file, String filename) throws IOException {
        // The parent path and file name come from the filename string, while the text is written
        // to the given File. FileWriter replaces any existing content of that file.
        parentFilePath = FileManagerUtil.getParentPath(filename, FileOpFlags.DEFAULT_FLAGS);
        fileName = FileManagerUtil.getFileName(filename, FileOpFlags.DEFAULT_FLAGS);
        writer = new BufferedWriter(new FileWriter(file));
    }

    @Override
    public String getLanguage() {
        return "MATLAB";
    }

    @Override
    public boolean supportsArrayInitialization() {
        return true;
    }
    
    @Override
    public boolean supportsVarArgsMethodCalls() {
        return false;
    }
    
    @Override
    public void declareVariable(String name, boolean[] value) throws IOException {
        // Every declareVariable overload throws UnsupportedOperationException, so array values can
        // only be emitted through the writeValue overloads.
        throw new UnsupportedOperationException();
    }

    @Override
    public void declareVariable(String name, boolean[][] value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void declareVariable(String name, double[] value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void declareVariable(String name, double[][] value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void declareVariable(String name, int[] value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void declareVariable(String name, int[][] value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void declareVariable(String name, String[] value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void declareVariable(String name, String[][] value) throws IOException {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void declareVariable(String name, EVAL[] value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeVar(String name) {
        lineBuffer.append(name);
    }

    @Override
    public void createModel(String modelName)
        throws IOException {
        // The pending buffer is cleared, but this statement goes straight to the writer. It
        // therefore skips endLine's blank-line logic and leaves previousLine unchanged. The stored
        // modelName is later read by writeFooter.
        startLine();
        writer.write(modelName + " = ModelUtil.create('Model');" + lineSeparator);
        this.modelName = modelName;
    }

    @Override
    public void startLine() {
        // endLine never clears the buffer, so this must run before each new statement; otherwise
        // the previous text would be written again. It also ends any comment mode set by
        // startComment.
        lineBuffer.setLength(0);
        inComment = false;
    }

    /**
     * Group 3 captures the name after the first dot, skipping an optional component(...) step. For
     * example, "model.component('c1').geom('g1').run;" gives "geom". Text with no dot after its
     * first name does not match. DOTALL lets the trailing line separator fall under ".*".
     */
    private static final Pattern methodCallPattern = Pattern.compile("[^.]+\\.(component(\\([^)]+\\))?\\.)?([^.(]+)[.(].*", Pattern.DOTALL);

    private static String extractMethodName(String line) {
        if (line == null) return "";
        Matcher matcher = methodCallPattern.matcher(line);
        if (!matcher.matches()) return "";
        return matcher.group(3);
    }

    @Override
    public void endLine(boolean insertSemicolon) throws IOException {
        if (insertSemicolon) lineBuffer.append(";");
        lineBuffer.append(lineSeparator);
        String currentLine = lineBuffer.toString();
        String currentMethodName = extractMethodName(currentLine);
        String previousMethodName = extractMethodName(previousLine);
        // A blank line goes before the statement unless both it and the previous line call the
        // same method. Two consecutive "model.param.set(...)" lines therefore stay together, and a
        // following "model.geom(...)" line starts a new block. On the first call previousLine
        // yields "", so a blank line is written.
        if (currentMethodName.isEmpty() || previousMethodName.isEmpty() || !currentMethodName.equals(previousMethodName)) writer.write(lineSeparator);
        previousLine = currentLine;
        writer.write(currentLine);
    }

    @Override
    public String getLine() {
        return lineBuffer.toString();
    }

    @Override
    public void addComment(String string) throws IOException {
        // Written straight to the file, outside the line buffer, so previousLine and the
        // blank-line grouping are not affected.
        writer.write("% " + string + lineSeparator);
    }

    @Override
    public void startComment() {
        // Text already in the buffer is kept but moved behind "% ". The whole statement becomes a
        // MATLAB comment even if startComment is called part way through building it.
        String string = lineBuffer.toString();
        lineBuffer.setLength(0);
        lineBuffer.append("% ");
        lineBuffer.append(string);
        inComment = true;
    }

    @Override
    public void writeOmittedArguments() {
        lineBuffer.append("arguments omitted");
    }

    @Override
    public void writeVoidCallPrefix() {
    }

    @Override
    public void startMethodCall(Class unused, String methodName, int nofArgs) {
        startMethodCall(methodName, nofArgs);
    }

    @Override
    public void startMethodCall(String methodName, int nofArgs) {
        // The count is pushed even for zero arguments, so each endMethodCall pops the entry of its
        // own call. With zero arguments no parenthesis is opened; a call like "run" is written
        // bare.
        argCounts.push(nofArgs);
        lineBuffer.append(methodName);
        if (nofArgs <= 0) return;
        lineBuffer.append('(');
    }

    @Override
    public void writeFieldAccess() {
        lineBuffer.append('.');
    }

    @Override
    public void writeArgumentSeparator() {
        lineBuffer.append(", ");
    }

    @Override
    public void endMethodCall() {
        // push and poll both work at the head, so counts come back innermost first. For example,
        // startMethodCall("a",1), startMethodCall("b",0) and two endMethodCall calls pop 0 (no
        // parenthesis) and then 1 (")"). On an empty stack poll returns null, and the count from
        // the previous call is reused.
        Integer count = argCounts.poll();
        if (count != null) this.argCount = count;
        if (this.argCount <= 0) return;
        lineBuffer.append(')');
    }

    @Override
    public void writeNullValue() {
        // The empty matrix "[]" is also used for null strings, whereas writeValue(String) writes
        // '' for null.
        lineBuffer.append("[]");
    }

    @Override
    public void writeNullStringValue() {
        writeNullValue();
    }

    @Override
    public void writeValue(boolean value) {
        lineBuffer.append(Boolean.toString(value));
    }

    @Override
    public void writeValue(boolean[] values) {
        appendBooleanArray(values, true);
    }

    /**
     * Elements are separated by spaces, for example {true,false} → "[true false]". Matrix rows
     * call this without brackets so that the enclosing matrix supplies them.
     */
    private void appendBooleanArray(boolean[] values, boolean parentheses) {
        if (values == null) {
            writeNullValue();
            return;
        }
        if (parentheses) {
            lineBuffer.append('[');
        }
        boolean first = true;
        for (boolean value : values) {
            if (!first) {
                lineBuffer.append(' ');
            }
            first = false;
            writeValue(value);
        }
        if (parentheses) {
            lineBuffer.append(']');
        }
    }

    @Override
    public void writeValue(boolean[][] matrix) {
        if (matrix == null) {
            writeNullValue();
            return;
        }
        // A ragged matrix is copied into a rectangle as wide as its longest row, with the gaps
        // left false. For example, {{true},{true,false}} becomes "[true false; true false]". An
        // empty outer array yields "[]".
        if (matrix.length > 0) {
            boolean sameNofColumns = true;
            int nofColumns = matrix[0].length;
            for (int i = 1; i < matrix.length; ++i) {
                sameNofColumns = sameNofColumns && matrix[i].length == nofColumns;
                nofColumns = Math.max(matrix[i].length, nofColumns);
            }
            if (!sameNofColumns) {
                boolean[][] newMatrix = new boolean[matrix.length][nofColumns];
                for (int i = 0; i < matrix.length; ++i) {
                    System.arraycopy(matrix[i], 0, newMatrix[i], 0, matrix[i].length);
                }
                matrix = newMatrix;
            }
        }
        lineBuffer.append("[");
        boolean first = true;
        for (boolean[] row : matrix) {
            if (!first) {
                lineBuffer.append("; ");
            }
            first = false;
            appendBooleanArray(row, false);
        }
        lineBuffer.append("]");
    }

    @Override
    public void writeValue(double value) {
        // Whole numbers within int range are printed without a fraction, for example 3.0 → "3" and
        // -0.0 → "0". NaN and the infinities fail this test because their int cast differs from
        // them, so they reach the named cases. Out-of-range values such as 1e10 also fail it and
        // print as "1.0E10".
        int intValue = (int)value;
        if (intValue == value) {
            writeValue(intValue);
        } else if (Double.isNaN(value)) {
            lineBuffer.append("NaN");
        } else if (value == Double.POSITIVE_INFINITY) {
            lineBuffer.append("Inf");
        } else if (value == Double.NEGATIVE_INFINITY) {
            lineBuffer.append("-Inf");
        } else {
            lineBuffer.append(Double.toString(value));
        }
    }

    private void appendDoubleArray(double[] vector, boolean parentheses) {
        if (vector == null) {
            writeNullValue();
            return;
        }
        if (parentheses) {
            lineBuffer.append('[');
        }
        boolean first = true;
        for (double component : vector) {
            if (!first) {
                lineBuffer.append(' ');
            }
            first = false;
            writeValue(component);
        }
        if (parentheses) {
            lineBuffer.append(']');
        }
    }

    @Override
    public void writeValue(double[] values) {
        // An empty double array is written as the empty char literal '', not as "[]" like the
        // empty int and boolean arrays.
        if (values == null) {
            writeNullValue();
        } else if (values.length == 0) {
            lineBuffer.append("''");
        } else {
            appendDoubleArray(values, true);
        }
    }

    @Override
    public void writeValue(double[][] matrix) {
        if (matrix == null) {
            writeNullValue();
            return;
        }
        if (matrix.length > 0) {
            boolean sameNofColumns = true;
            int nofColumns = matrix[0].length;
            for (int i = 1; i < matrix.length; ++i) {
                sameNofColumns = sameNofColumns && matrix[i].length == nofColumns;
                nofColumns = Math.max(matrix[i].length, nofColumns);
            }
            // Short rows are padded with 0.0, which writeValue(double) then prints as "0".
            if (!sameNofColumns) {
                double[][] newMatrix = new double[matrix.length][nofColumns];
                for (int i = 0; i < matrix.length; ++i) {
                    System.arraycopy(matrix[i], 0, newMatrix[i], 0, matrix[i].length);
                }
                matrix = newMatrix;
            }
        }
        lineBuffer.append("[");
        boolean first = true;
        for (double[] row : matrix) {
            if (!first) {
                lineBuffer.append("; ");
            }
            first = false;
            appendDoubleArray(row, false);
        }
        lineBuffer.append("]");
    }

    @Override
    public void writeValue(int value) {
        lineBuffer.append(Integer.toString(value));
    }

    @Override
    public void writeValue(int[] values) {
        appendIntArray(values, true);
    }

    private void appendIntArray(int[] values, boolean parentheses) {
        if (values == null) {
            writeNullValue();
            return;
        }
        if (parentheses) {
            lineBuffer.append('[');
        }
        boolean first = true;
        for (int value : values) {
            if (!first) {
                lineBuffer.append(' ');
            }
            first = false;
            writeValue(value);
        }
        if (parentheses) {
            lineBuffer.append(']');
        }
    }

    @Override
    public void writeValue(int[][] matrix) {
        if (matrix == null) {
            writeNullValue();
            return;
        }
        if (matrix.length > 0) {
            boolean sameNofColumns = true;
            int nofColumns = matrix[0].length;
            for (int i = 1; i < matrix.length; ++i) {
                sameNofColumns = sameNofColumns && matrix[i].length == nofColumns;
                nofColumns = Math.max(matrix[i].length, nofColumns);
            }
            // Short rows are padded with 0 up to the widest row, which MATLAB matrix syntax needs.
            if (!sameNofColumns) {
                int[][] newMatrix = new int[matrix.length][nofColumns];
                for (int i = 0; i < matrix.length; ++i) {
                    System.arraycopy(matrix[i], 0, newMatrix[i], 0, matrix[i].length);
                }
                matrix = newMatrix;
            }
        }
        lineBuffer.append("[");
        boolean first = true;
        for (int[] row : matrix) {
            if (!first) {
                lineBuffer.append("; ");
            }
            first = false;
            appendIntArray(row, false);
        }
        lineBuffer.append("]");
    }

    @Override
    public void writeValue(char c) {
        // A single char gets the same quoting and escaping as a one-character string.
        writeValue(String.valueOf(c));
    }

    @Override
    public void writeValue(String str) {
        boolean needsUnicode;
        if (str == null || str.length() == 0) {
            lineBuffer.append("''");
            return;
        }
        needsUnicode = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Any character at or above 0x80, or any control character below 0x20, forces the
            // concatenated form. Newline and carriage return are below 0x20, so they trigger it
            // too.
            if (c >= 0x80 && c != '\n' && c != '\r' || c < 0x20) needsUnicode = true;
            }
        if (needsUnicode) {
            lineBuffer.append('[');
            boolean literal = false;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c >= 0x20 && c < 0x80) {
                    if (!literal) {
                        lineBuffer.append('\'');
                        literal = true;
                    }
                    if (c == '\'') lineBuffer.append(c);
                    lineBuffer.append(c);
                } else if (c == '\n' || c == '\r') {
                    if (!literal) {
                        lineBuffer.append('\'');
                         literal = true;
                        }
                    // Inside an open literal these become the two-character sequences \n and \r,
                    // not raw line breaks.
                    if (c == '\n') lineBuffer.append("\\n");
                    else lineBuffer.append("\\r");
                } else {
                    if (literal) {
                        lineBuffer.append('\'');
                        literal = false;
                    }
                    if (i > 0) lineBuffer.append(' ');
                    if (c == '\u2126' || c == '\u03a9') { // Ohm sign and Greek capital omega are written as 'ohm'
                        lineBuffer.append("'ohm' ");
                    }
                    else {
                        // A char is 16 bits, so after padding the hex string has exactly four
                        // digits. The two substrings are its high and low bytes, for example tab →
                        // "0009" → '00' '09'.
                        String hexValue = FlStringUtil.padLeft(Integer.toHexString(c), '0', 4);
                        lineBuffer.append("native2unicode(hex2dec({'" + hexValue.substring(0,2) + "' '" + hexValue.substring(2, 4) + "'}), 'unicode') ");
                    }
                  }
            }
            if (literal) lineBuffer.append('\'');
            lineBuffer.append(']');
        } else { // Only plain ASCII characters
            // Quotes are doubled, for example it's → 'it''s'.
            lineBuffer.append('\'');
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c >= 0x20 && c < 0x80) {
                    if (c == '\'') lineBuffer.append(c);
                    lineBuffer.append(c);
                } else if (c == '\n') lineBuffer.append("\\n");
                else lineBuffer.append("\\r");
            }
            lineBuffer.append('\'');
        }     
    }

    private void appendStringArray(String[] values, boolean braces) {
        if (values == null) {
            writeNullValue();
            return;
        }
        if (braces) {
            lineBuffer.append("{");
        }
        boolean first = true;
      	int stringsOnLine = 0;
        for (String value : values) {
        	if (!first) lineBuffer.append(" ");
          	// After every ten strings the line is continued with " ..." and a line break, so for
          	// 12 strings ten stay on the first line and two move to the next. The separating space
          	// is appended before this check. Each call counts from zero, so matrix rows wrap
          	// independently.
          	if (stringsOnLine == 10) {
            	  stringsOnLine = 0;
            	  lineBuffer.append(" ..." + lineSeparator);
                  if (inComment) lineBuffer.append("% ");
        	}
            first = false;
            writeValue(value);
            stringsOnLine++;
        }
        if (braces) {
            lineBuffer.append("}");
        }
    }

    @Override
    public void writeValue(String[] values) {
        appendStringArray(values, true);
    }

    @Override
    public void writeValue(String[][] matrix) {
        if (matrix == null) {
            writeNullValue();
            return;
        }
        if (matrix.length > 0) {
            boolean sameNofColumns = true;
            int nofColumns = matrix[0].length;
            for (int i = 1; i < matrix.length; ++i) {
                sameNofColumns = sameNofColumns && matrix[i].length == nofColumns;
                nofColumns = Math.max(matrix[i].length, nofColumns);
            }
            if (!sameNofColumns) {
                // Padding leaves null entries, which writeValue(String) prints as ''.
                String[][] newMatrix = new String[matrix.length][nofColumns];
                for (int i = 0; i < matrix.length; ++i) {
                    System.arraycopy(matrix[i], 0, newMatrix[i], 0, matrix[i].length);
                }
                matrix = newMatrix;
            }
        }
      
        lineBuffer.append("{");
        boolean first = true;
        // The cell count is taken after padding. If it exceeds ten, every row after the first
        // starts on its own continued line.
        int totalLength = 0;
        for (String[] row : matrix) {
    	 	if (row != null) totalLength += row.length;
      	}
      	for (String[] row : matrix) {
      	    if (!first) {
        	  	lineBuffer.append("; ");
        	    if (totalLength > 10) {
                    lineBuffer.append(" ..." + lineSeparator);
                    if (inComment) lineBuffer.append("% ");
                }
            }
            first = false;
            appendStringArray(row, false);
         }
        lineBuffer.append("}");
    }

    @Override
    public void writeValue(EVAL[] values) {
        // Constants are written by enum name in a comma-separated cell array, for example {EVAL.X,
        // EVAL.Y} for constants X and Y.
        if (values == null) {
            writeNullValue();
            return;
        }
        lineBuffer.append("{");
        boolean first = true;
        for (EVAL eval : values) {
            if (!first) {
                lineBuffer.append(", ");
            }
            first = false;
            lineBuffer.append("EVAL." + eval.name());
        }
        lineBuffer.append("}");
    }

    @Override
    public void writeHeader(String string) throws IOException {
    	String modelName = getFileName();
        // MATLAB requires the function line to come first in the file, so this call must precede
        // createModel and every statement.
        writer.write("function "+outputVariable + " = model" + lineSeparator);
        writer.write("%" + lineSeparator);
        writer.write("% " + modelName + lineSeparator);
        writer.write("%" + lineSeparator);
        // Month abbreviation, day, year and 24-hour time, with the US locale so that month names
        // do not depend on the default locale.
        DateFormat format = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);
        writer.write("% Model exported on " + format.format(new Date()) + " by " + FlVersion.currentVersion().getFullName() + "." + lineSeparator);
        // The author line appears only for a non-null argument.
        if (string != null) {
            writer.write("% Author: " + string + lineSeparator);
        }
        writer.write(lineSeparator);
        writer.write("import com.zentaria.model.*" + lineSeparator);
        writer.write("import com.zentaria.model.util.*" + lineSeparator);
        writer.write(lineSeparator);    
    }

    @Override
    public void writeFooter()
        throws IOException {
        // The model variable is copied into the returned variable unless the model is already
        // named "out". For example, createModel("model") ends the script with "out = model;".
        if (!outputVariable.equals(modelName)) {
            writer.write(lineSeparator + outputVariable + " = " + modelName + ";" + lineSeparator);
        }
    }

    @Override
    public void close() throws IOException {
        // BufferedWriter holds text in memory, so anything not yet flushed reaches the file only
        // when it is closed here.
        writer.close();
    }

    @Override
    public String getParentFilePath() {
        return parentFilePath;
    }

    @Override
    public String getFileName() {
        return fileName;
    }
}
