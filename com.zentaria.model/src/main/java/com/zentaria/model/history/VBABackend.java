/*
 * Generates a VBA macro that rebuilds a model by writing one statement per line to a text file.
 * After init opens the writer, writeHeader opens a Sub that writeFooter closes, and close must
 * come last. In between, each statement is assembled in the shared lineBuffer by startLine, the
 * write and method-call helpers, then flushed by endLine, which inserts blank lines between groups
 * of related calls. Method names can be renamed through a per-class mapping table loaded once from
 * disk and shared by all instances.
 */
package com.zentaria.model.history;

import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.FlFileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VBABackend extends ExportBackend {
  
    /**
     * Lazily loaded cache of method renamings, keyed by class simple name, method name and
     * parameter count; static, so every exporter in the process reads the same table.
     */
    private static Map<String, String> vbaMethodMap = null;

    @Override
    public String getLanguage() {
        return "VBA";
    }

    @Override
    public boolean supportsArrayInitialization() {
        // Arrays are instead emitted by the declareVariable overloads as a Dim statement followed
        // by one assignment per element.
        return false;
    }

    @Override
    public boolean supportsVarArgsMethodCalls() {
        return false;
    }
    
    @Override
    public void init(File outputFile, String fileName) throws IOException {
        // The stored parent path and name come from the fileName argument, while the writer opens
        // outputFile, so the name shown in the header need not match the file actually written.
        this.parentFilePath = FileManagerUtil.getParentPath(fileName, FileOpFlags.DEFAULT);
        this.fileName = FileManagerUtil.getName(fileName, FileOpFlags.DEFAULT);
        // FileWriter encodes with the platform default charset.
        this.writer = new BufferedWriter(new FileWriter(outputFile));
    }
    
    @Override
    public void createModel(String javaName) throws IOException {
        // These four lines go straight to the writer, bypassing lineBuffer, so they never update
        // previousLine or trigger block spacing. For javaName "m" they read Dim mutil As
        // ZentariaCom.ModelUtil, Set mutil = CreateObject(...), Dim m As ModelImpl and Set m =
        // mutil.Create("Model").
        writer.write("  Dim " + javaName + "util As ZentariaCom.ModelUtil" + lineSeparator);
        writer.write("  Set " + javaName + "util = CreateObject(\"ZentariaCom.ModelUtil\")" + lineSeparator);
        writer.write("  Dim " + javaName + " As ModelImpl" + lineSeparator);
        writer.write("  Set " + javaName + " = " + javaName + "util.Create(\"Model\")" + lineSeparator);
        this.modelName = javaName;
    }
    
    @Override
    public void startLine() {
        lineBuffer.setLength(0);
        // Each statement starts with a two-space indent inside the Sub body; clearing first
        // discards whatever the previous line left behind.
        lineBuffer.append("  ");
    }
    
    /**
     * Returns the segment from the last dot before the first call's parenthesis up to that
     * parenthesis, dot included, so endLine can tell whether two lines call the same method. For "
     * m.param().set(1)" it returns ".param". With no dot it starts at index 0, leading spaces
     * included. A missing or leading parenthesis, or a null line, gives "".
     */
    private static String extractCallName(String line) {
        if (line == null) {
            return "";
        }
        int firstParIdx = line.indexOf('(');
        if (firstParIdx <= 0) {
            return "";
        }
        
        // Skip past a leading component(...) call.
        String comboObj = "component";
        if ((firstParIdx >= comboObj.length()) && comboObj.equals(
                line.substring(firstParIdx - comboObj.length(), firstParIdx))) {
            // For "  m.component(x).geom(y)" the first parenthesis follows "component", so the
            // search moves on to the one after "geom" and the result is ".geom". This groups lines
            // by the call made on the component rather than by the component call itself.
            firstParIdx = line.indexOf('(', firstParIdx + 1);
            if (firstParIdx <= 0) {
                return "";
            }
        }
        
        int prevDotIdx = line.lastIndexOf('.', firstParIdx - 1);
        if (prevDotIdx < 0) {
            prevDotIdx = 0;
        }
        
        return line.substring(prevDotIdx, firstParIdx);
    }
    
    @Override
    public void endLine(boolean addSep) throws IOException {
        // The stored line keeps its separator, so previousLine always ends with lineSeparator; the
        // trim below removes it before the Dim test.
        lineBuffer.append(lineSeparator);
        String line = lineBuffer.toString();
        
        // Add blank lines between blocks of code.
        String lineCallName = extractCallName(line);
        String prevCallName = extractCallName(previousLine);
        // A blank line is written when either name is empty or the names differ. The first line of
        // output therefore always gets one, because previousLine starts null and yields "". Two
        // consecutive ".param" lines stay together.
        boolean isNewCodeBlock = (lineCallName.isEmpty() || prevCallName.isEmpty() ||
                !lineCallName.equals(prevCallName));
        // Assignments that follow a Dim, such as the element assignments from declareVariable,
        // stay attached to the declaration instead of being split off.
        if ((previousLine != null) && previousLine.trim().startsWith("Dim ")) {
            isNewCodeBlock = false;
        }
        if (isNewCodeBlock) {
            writer.write(lineSeparator);
        }
        
        // The addSep argument is not consulted; spacing depends only on the call-name comparison
        // above.
        writer.write(line);
        previousLine = line;
    }
    
    @Override
    public String getLine() {
        // Right after endLine, the returned text still includes the separator until startLine
        // clears it.
        return lineBuffer.toString();
    }
    
    @Override
    public void addComment(String comment) throws IOException {
        // Written directly to the writer without indent and without touching lineBuffer or
        // previousLine, so it does not affect block spacing.
        writer.write("' ");
        writer.write(comment);
        writer.write(lineSeparator);
    }
    
    @Override
    public void startComment() {
        String line = lineBuffer.toString();
        lineBuffer.setLength(0);
        // Turns the statement built so far into a VBA comment by putting the apostrophe in front.
        // After startLine the result is "'   ..." with the indent kept behind the marker.
        lineBuffer.append("' ");
        lineBuffer.append(line);
    }
    
    @Override
    public void writeOmittedArguments() {
        lineBuffer.append("arguments omitted");
    }
    
    @Override
    public void writeVar(String name) {
        lineBuffer.append(name);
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
    public void writeNullValue() {
        lineBuffer.append("Nothing");
    }
    
    @Override
    public void writeNullStringValue() {
        // Typed as a String expression, unlike writeNullValue, which gives the untyped Nothing.
        lineBuffer.append("CStr(Nothing)");
    }
    
    @Override
    public void writeValue(boolean value) {
        lineBuffer.append(value ? "True" : "False");
    }
    
    @Override
    public void writeValue(boolean[] value) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void writeValue(boolean[][] value) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void writeValue(double x) {
        // Casting is how integral values are detected. 2.0 casts to 2 and is written as "2", and
        // -0.0 also becomes "0". NaN casts to 0, which never equals NaN, so it reaches its own
        // branch. Infinities and values beyond int range, such as 1e10, cast to a clamped int that
        // differs from x. That sends 1e10 to Double.toString, which gives "1.0E10".
        int xi = (int) x;
        if (xi == x) {
            writeValue(xi);
        } else if (Double.isNaN(x)) {
            lineBuffer.append("ModelUtil.NaN");
        } else if (x == Double.POSITIVE_INFINITY) {
            lineBuffer.append("ModelUtil.Inf");
        } else if (x == Double.NEGATIVE_INFINITY) {
            lineBuffer.append("-ModelUtil.Inf");
        } else {
            lineBuffer.append(Double.toString(x));
        }
    }
    
    @Override
    public void writeValue(double[] value) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void writeValue(double[][] value) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void writeValue(int value) {
        lineBuffer.append(Integer.toString(value));
    }
    
    @Override
    public void writeValue(int[] value) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void writeValue(int[][] value) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void writeValue(char value) {
        // Printable ASCII is written as a VBA character literal with the C suffix, a '"' doubled
        // inside it as in a string. Everything outside 32..127 follows the Chr(code) path.
        if ((value >= 32) && (value < 128)) {
            lineBuffer.append('"');
            lineBuffer.append(value);
            if (value == '"') {
                lineBuffer.append('"');
            }
            lineBuffer.append("\"C");
        } else {
            lineBuffer.append("Chr(");
            lineBuffer.append((int) value);
            lineBuffer.append(")");
        }
    }
    
    @Override
    public void writeValue(String value) {
        // A null string becomes the untyped Nothing, not the CStr(Nothing) form.
        if (value == null) {
            writeNullValue();
        } else {
            lineBuffer.append('"');
            // VBA literals cannot contain raw control characters or a lone quote. Quotes are
            // doubled, and tab, LF and CR break out of the literal and concatenate the VBA
            // constant. For the input a"b followed by a newline, the output is "a""b" & vbLf & "",
            // ending in an empty literal. All other characters are copied unchanged.
            for (int index = 0; index < value.length(); index++) {
                char c = value.charAt(index);
                switch (c) {
                    case '"':
                        lineBuffer.append("\"\"");
                        break;
                    case '\t':
                        lineBuffer.append("\" & vbTab & \"");
                        break;
                    case '\n':
                        lineBuffer.append("\" & vbLf & \"");
                        break;
                    case '\r':
                        lineBuffer.append("\" & vbCr & \"");
                        break;
                    default:
                        lineBuffer.append(c);
                }
            }
            lineBuffer.append('"');
        }
    }
    
    @Override
    public void writeValue(String[] value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeValue(String[][] value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeValue(EVAL[] value) {
        throw new UnsupportedOperationException();
    }
   
    @Override
    public void writeVoidCallPrefix() {
        // With Call, VBA requires the argument list in parentheses, which startMethodCall always
        // writes.
        lineBuffer.append("Call ");
    }
    
    /**
     * Writes a zero-based bound per dimension, each ending at its size minus one. Sizes 2 and 3
     * give Dim x(0 to 1, 0 to 2) as Double.
     */
    private void writeDimArray(String varName, String varType, int... sizes) throws IOException {
        startLine();
        lineBuffer.append("Dim " + varName + "(");
        for (int i = 0; i < sizes.length; i++) {
            if (i > 0) {
                lineBuffer.append(", ");
            }
            lineBuffer.append("0 to ").append(sizes[i] - 1);
        }
        lineBuffer.append(") as " + varType);
        // Going through endLine makes this a Dim line, so the element assignments that follow are
        // not separated from it by a blank line.
        endLine(true);
    }
    
    /**
     * For a null array, declares a one-element-per-dimension array and then assigns Nothing to it.
     * dim chooses how many "0 to 0" bounds are written.
     */
    private void writeEmptyDimArray(String varName, String varType, int dim) throws IOException {
        startLine();
        lineBuffer.append("Dim " + varName + "(");
        for (int i = 0; i < dim; i++) {
            if (i > 0) {
                lineBuffer.append(", ");
            }
            lineBuffer.append("0 to 0");
        }
        lineBuffer.append(") as " + varType);
        endLine(true);
        startLine();
        lineBuffer.append(varName).append(" = Nothing");
        endLine(true);
    }
    
    @Override
    public void declareVariable(String varName, boolean[] value) throws IOException {
        // Each element becomes its own assignment line, written with the scalar writeValue for
        // that type, for example x(1) = True.
        if (value != null) {
            writeDimArray(varName, "Boolean", value.length);
            for (int i = 0; i < value.length; i++) {
                startLine();
                lineBuffer.append(varName).append('(').append(i).append(')').append(" = ");
                writeValue(value[i]);
                endLine(true);
            }
        } else {
            writeEmptyDimArray(varName, "Boolean", 1);
        }
    }
    
    @Override
    public void declareVariable(String varName, boolean[][] value) throws IOException {
        if (value != null) {
            // The second bound is the longest row. Ragged rows are written only up to their own
            // length, so trailing slots of shorter rows receive no assignment.
            int width = 0;
            for (int i = 0; i < value.length; i++) {
                width = Math.max(width, value[i].length);
            }            
            writeDimArray(varName, "Boolean", value.length, width);
            for (int i = 0; i < value.length; i++) {
                for (int j = 0; j < value[i].length; j++) {
                    startLine();
                    lineBuffer.append(varName).append('(').append(i).append(", ")
                            .append(j).append(')').append(" = ");
                    writeValue(value[i][j]);
                    endLine(true);
                }
            }
        } else {
            writeEmptyDimArray(varName, "Boolean", 2);
        }
    }
    
    @Override
    public void declareVariable(String varName, double[] value) throws IOException {
        if (value != null) {
            writeDimArray(varName, "Double", value.length);
            for (int i = 0; i < value.length; i++) {
                startLine();
                lineBuffer.append(varName).append('(').append(i).append(')').append(" = ");
                writeValue(value[i]);
                endLine(true);
            }
        } else {
            writeEmptyDimArray(varName, "Double", 1);
        }
    }
    
    @Override
    public void declareVariable(String varName, double[][] value) throws IOException {
        if (value != null) {
            int width = 0;
            for (int i = 0; i < value.length; i++) {
                width = Math.max(width, value[i].length);
            }
            writeDimArray(varName, "Double", value.length, width);
            for (int i = 0; i < value.length; i++) {
                for (int j = 0; j < value[i].length; j++) {
                    startLine();
                    lineBuffer.append(varName).append('(').append(i).append(", ")
                            .append(j).append(')').append(" = ");
                    writeValue(value[i][j]);
                    endLine(true);
                }
            }
        } else {
            writeEmptyDimArray(varName, "Double", 2);
        }
    }
    
    @Override
    public void declareVariable(String varName, int[] value) throws IOException {
        if (value != null) {
            // Java int is 32-bit, which matches VBA Long; VBA Integer is only 16-bit.
            writeDimArray(varName, "Long", value.length);
            for (int i = 0; i < value.length; i++) {
                startLine();
                lineBuffer.append(varName).append('(').append(i).append(')').append(" = ");
                writeValue(value[i]);
                endLine(true);
            }
        } else {
            writeEmptyDimArray(varName, "Long", 1);
        }
    }
    
    @Override
    public void declareVariable(String varName, int[][] value) throws IOException {
        if (value != null) {
            int width = 0;
            for (int i = 0; i < value.length; i++) {
                width = Math.max(width, value[i].length);
            }
            writeDimArray(varName, "Long", value.length, width);
            for (int i = 0; i < value.length; i++) {
                for (int j = 0; j < value[i].length; j++) {
                    startLine();
                    lineBuffer.append(varName).append('(').append(i).append(", ")
                            .append(j).append(')').append(" = ");
                    writeValue(value[i][j]);
                    endLine(true);
                }
            }
        } else {
            writeEmptyDimArray(varName, "Long", 2);
        }
    }
    
    @Override
    public void declareVariable(String varName, String[] value) throws IOException {
        if (value != null) {
            writeDimArray(varName, "String", value.length);
            for (int i = 0; i < value.length; i++) {
                startLine();
                lineBuffer.append(varName).append('(').append(i).append(')').append(" = ");
                writeValue(value[i]);
                endLine(true);
            }
        } else {
            writeEmptyDimArray(varName, "String", 1);
        }
    }
    
    @Override
    public void declareVariable(String varName, String[][] value) throws IOException {
        if (value != null) {
            int width = 0;
            for (int i = 0; i < value.length; i++) {
                width = Math.max(width, value[i].length);
            }
            writeDimArray(varName, "String", value.length, width);
            for (int i = 0; i < value.length; i++) {
                for (int j = 0; j < value[i].length; j++) {
                    startLine();
                    lineBuffer.append(varName).append('(').append(i).append(", ")
                            .append(j).append(')').append(" = ");
                    writeValue(value[i][j]);
                    endLine(true);
                }
            }
        } else {
            writeEmptyDimArray(varName, "String", 2);
        }
    }
    
    @Override
    public void declareVariable(String varName, EVAL[] value) throws IOException {
        if (value != null) {
            writeDimArray(varName, "EVAL", value.length);
            for (int i = 0; i < value.length; i++) {
                startLine();
                lineBuffer.append(varName).append('(').append(i).append(')').append(" = ");
                // Each element is written as its constant name() bare, with no quoting, so it must
                // match an identifier known on the VBA side.
                lineBuffer.append(value[i].name());                
                endLine(true);
            }
        } else {
            writeEmptyDimArray(varName, "EVAL", 1);
        }
    }
    
    @Override
    public void startMethodCall(String methodName, int numParams) {
        // numParams is not used here; only the class-aware overload needs it, to look up the
        // renaming.
        lineBuffer.append(methodName + "(");
    }
    
    @Override
    public void startMethodCall(Class vbaClass, String eclipseMethodName, int numParams) {
        // Lookup falls back to the given name when vbaClass is null or no mapping exists. A call
        // for class Foo, method bar with 2 parameters looks up the key "Foo$bar$2".
        String vbaMethodName = eclipseMethodName;
        if (vbaClass != null) {
            String vbaMethodKey = makeMethodMapKey(vbaClass.getSimpleName(), eclipseMethodName, numParams);
            String tempMethodName = getVbaMethodMap().get(vbaMethodKey);
            if (tempMethodName != null) {
                vbaMethodName = tempMethodName;
            }
        }
        startMethodCall(vbaMethodName, numParams);
    }    
    
    private static String makeMethodMapKey(String className, String eclipseMethodName, int numParams) {
        // The count is part of the key so that overloads of one method with different arities can
        // map to different VBA names.
        return className + "$" + eclipseMethodName + "$" + numParams;
    }
    
    /**
     * Synchronized so that concurrent first calls load the file only once; later calls return the
     * cached map.
     */
    private static synchronized Map<String, String> getVbaMethodMap() {
        if (vbaMethodMap == null) {
            char fileSep = File.separatorChar;
            File vbaMapFile = new File(SystemUtil.getCsRoot() + fileSep + "data" +
                    fileSep + "vba" + fileSep + "vba_map.txt");
            String[] lines;
            try {
                // The map is only assigned after reading succeeds, so a failed read leaves the
                // cache null and the next call tries again.
                lines = FlFileUtil.readLines(vbaMapFile);
                vbaMethodMap = new HashMap<>();

                for (String line : lines) {
                    if (!line.startsWith("#")) {
                        // Splits on single whitespace characters, so each entry must be exactly
                        // class, method, parameter count and VBA name separated by one character
                        // each. Any other token count, including one produced by doubled spaces,
                        // makes the line be skipped silently.
                        String[] items = line.split("\\s");
                        if (items.length == 4) {
                            try {
                                int numParams = Integer.parseInt(items[2]);
                                String key = makeMethodMapKey(items[0], items[1],
                                        numParams);
                                vbaMethodMap.put(key, items[3]);
                            } catch (NumberFormatException ex) {
                                // A non-numeric parameter count is not skipped; it propagates out
                                // of the lookup.
                                throw ex;
                            }
                        }
                    }
                }
            } catch (IOException ex) {
                // The checked IOException is wrapped so the lookup can be called from
                // startMethodCall, which declares no exceptions.
                throw new FlException(ex);
            }
        }
        return vbaMethodMap;
    }
    
    @Override
    public void endMethodCall() {
        lineBuffer.append(")");        
    }
    
    @Override
    public void writeHeader(String authorName) throws IOException {
        String fileName = getFileName();
        
        // Write header.
        writer.write("'" + lineSeparator);
        writer.write("' " + fileName + lineSeparator);
        writer.write("'" + lineSeparator);
        writer.write(lineSeparator);
        // US locale keeps month names in English regardless of the machine's default, for example
        // "Mar 5 2021, 14:07".
        DateFormat dateFormat = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);
        writer.write("' Model exported on " + dateFormat.format(new Date()) + " by " +
                         FlVersion.currentVersion().getFullName() + ".");
        if (authorName != null) {
            // The author line is written only when a name is given. Otherwise the date line is
            // followed by just the separator below.
            writer.write(lineSeparator + "'   Author: " + authorName +
                             lineSeparator + lineSeparator);
        }
        writer.write(lineSeparator);
        // Opens the single procedure that all later statements belong to; writeFooter writes the
        // matching End Sub.
        writer.write("Sub run()" + lineSeparator);
    }
    
    @Override
    public void writeFooter() throws IOException {        
        writer.write(lineSeparator + "End Sub" + lineSeparator);
    }
    
    @Override
    public void close() throws IOException {        
        // Closing the BufferedWriter flushes the pending output; without it the end of the macro
        // may never reach the file.
        writer.close();
    }

    /**
     * Returns the parent file path.
     */
    @Override
    public String getParentFilePath() {
        return parentFilePath;
    }
    
    /**
     * Returns the file's name.
     */
    @Override
    public String getFileName() {
        return fileName;
    }
}
