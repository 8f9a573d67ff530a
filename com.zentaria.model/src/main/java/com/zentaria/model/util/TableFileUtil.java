/*
 * Reads and writes tabular data as a String matrix, using either delimited text files or Excel
 * sheets. Loading either tokenizes a local copy of the file with FlFileUtil, or has the model file
 * manager export the sheet to a tab-separated file and tokenizes that. Saving formats rows with
 * FlFileUtil.formatLine and writes them to an output file. For Excel it first writes a
 * tab-separated temp file, then has the file manager convert that file into the sheet. Value flags
 * mark columns stored as a value plus a separate unit column: loading joins the pair into
 * "value[unit]", and saving splits it back.
 */
package com.zentaria.model.util;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class TableFileUtil {
  /**
   * Comma-separated files split on comma, semicolon or tab, and all other files on space or tab;
   * no value flags or column tags are used.
   */
  public static String[][] loadFile(String fileName, String fileFormat, int numHeaderRows) {
    char[] fs;
    if ((new FlFileTypes(FlFileTypes.Type.COMMA_SEPARATED)).accept(new File(fileName))) {
      fs = new char[] { ',', ';', '\t' };
    } else {
      fs = new char[] { ' ', '\t' };
    } 
    return loadFile(fileName, fs, fileFormat, numHeaderRows, (boolean[])null, (String[])null);
  }
  
  public static String[][] loadFile(String fileName, char[] fieldSeparators, String fileFormat, int numHeaderRows, boolean[] value, String[] colTags) {
    String[][] output;
    File loadFile = new File(fileName);
    // With isLoad true, the check goes through the local copy of the file that ImageTokenService
    // provides.
    boolean isExcelFile = checkExcelFile(fileName, fileFormat, true);
    boolean isMatlabFile = (new FlFileTypes(FlFileTypes.Type.COMMA_SEPARATED)).accept(loadFile);
    if (isExcelFile) {
      output = readExcelSheet2(fileName, "", "", fileFormat, value);
    } else {
      File f = ImageTokenService.getInstance().getLocalFile(fileName, fileFormat, true);
      // Files accepted by the comma-separated filter are tokenized with ignoreLines false, and all
      // others with true.
      boolean ignoreLines = !(isMatlabFile);
      output = parseTableFile(f, ignoreLines, fieldSeparators, numHeaderRows, value, colTags);
    } 
    return output;
  }
  
  public static String[][] loadFile(String fileName, String sheet, String cellRange, String fileFormat, boolean[] value) {
    // Fails with an FlException before any reading when the file is not an importable Excel
    // format.
    checkExcelFileAndThrow(fileName, fileFormat, true);
    return readExcelSheet2(fileName, sheet, cellRange, fileFormat, value);
  }
  
  private static String[][] readExcelSheet2(String fileName, String sheet, String cellRange, String fileFormat, boolean[] value) {
    boolean unicode = true;
    char[] fs = { '\t' };
    String clientType = SystemUtil.getClientType();
    // unicode ends up false only for the DESKTOP and JAVADESKTOP client types; the initial true is
    // always overwritten.
    unicode = (!"DESKTOP".equals(clientType) && !"JAVADESKTOP".equals(clientType));
    File sheetFile = ModelInternalUtil.getModelFileManager().readExcelSheet(fileName, fileFormat, sheet, cellRange, unicode, false);
    boolean ignoreLines = false;
    // The exported sheet is always tab-separated, and no header count is passed.
    return parseTableFile(sheetFile, ignoreLines, fs, 0, value, (String[])null);
  }
  
  private static String[][] parseTableFile(File sheetFile, boolean ignoreLines, char[] fs, int numHeaderRows, boolean[] value, String[] coltags) {
    int numValueColumns = 0;
    if (value != null) {
      // Example: value {true,false,true} with numHeaderRows 1 gives numValueColumns 2, and the
      // count passed on becomes 3.
      for (boolean isValue : value) {
        if (isValue) {
          numValueColumns++;
        }
      } 
      // Each value column adds its unit column to the count, but only when a count was given at
      // all.
      if (numHeaderRows > 0)
        numHeaderRows += numValueColumns; 
    } 
    String[][] tokens = (String[][])null;
    try {
      // Passed to the tokenizer as the ignore pattern: lines whose first non-blank character is #
      // or %.
      String lastIgnorePattern = "^\\s*[#%].*";
      String absolutePath = FlFileUtil.resolvePath(sheetFile);
      String[] restrictColTags = null;
      if (coltags != null) {
        List<String> restrictColTagList = new ArrayList<String>();
        // Null tags may come first, but once a non-null tag has been seen, a later null throws.
        // {null,"()"} is accepted, {"()",null} is not. Both RuntimeExceptions here are rewrapped
        // by the catch below as "Error_reading_table_file.".
        for (String coltag : coltags) {
          if (coltag != null) {
            if (coltag.length() != 2)
              throw new RuntimeException("Invalid coltag. Column tags must be 2 characters long and be consecutive at end of row."); 
            restrictColTagList.add(coltag);
            continue;
          } 
          if (restrictColTagList.size() > 0)
            throw new RuntimeException("Invalid column tag order. Column tags must be 2 characters long and be consecutive at end of row."); 
        } 
        if (restrictColTagList.size() > 0) {
          // Each column tag reduces the count passed to the tokenizer by one.
          numHeaderRows -= restrictColTagList.size();
          restrictColTags = new String[restrictColTagList.size()];
          restrictColTags = restrictColTagList.toArray(restrictColTags);
        } 
      } 
      // Only the non-null tags are passed on; with no tags, restrictColTags stays null.
      tokens = FlFileUtil.tokenizeFile(absolutePath, fs, numHeaderRows, restrictColTags, ignoreLines, lastIgnorePattern, false);
    } catch (FileNotFoundException fnf) {
      // The FileNotFoundException itself is not attached to the FlException.
      throw new FlException("File_not_found");
    } catch (Exception exc) {
      throw new FlException("Error_reading_table_file.", exc);
    } 
    List<String[]> lines = new ArrayList<String[]>();
    for (int i = 0; i < tokens.length; i++) {
      String[] line = tokens[i];
      if (numValueColumns > 0) {
        // Value columns are followed by a unit column; join them as "value[unit]"
        FlStringList actualLine = new FlStringList();
        int colIndex = 0;
        int valIndex = 0;
        // valIndex advances once per output column, so value is indexed by joined columns rather
        // than by raw file columns. Example: value {true,false} and row {"5","m","x"} give
        // {"5[m]","x"}.
        while (colIndex < line.length) {
          // A flagged last column has no unit column after it and is copied unchanged.
          if (colIndex < line.length - 1 && value != null && valIndex < value.length && value[valIndex]) {
            String unit = line[colIndex + 1].trim();
            // The unit is bracketed only when it neither starts with '[' nor ends with ']'; an
            // empty unit leaves the bare value.
            if (unit.length() > 0 && unit.charAt(0) != '[' && unit.charAt(unit.length() - 1) != ']')
              unit = "[" + unit + "]"; 
            actualLine.add("" + line[colIndex] + unit);
            // Skips the unit column that was just joined in.
            colIndex++;
          } else {
            actualLine.add(line[colIndex]);
          } 
          colIndex++;
          valIndex++;
        } 
        lines.add(actualLine.toArray());
        continue;
      } 
      // Only rows without value joining have tabs inside cells turned into spaces.
      for (int j = 0; j < line.length; j++) {
        if (line[j].contains("\t"))
          line[j] = line[j].replace('\t', ' '); 
      } 
      lines.add(line);
    } 
    return ArrayUtil.toMatrix(lines, String.class);
  }
  
  public static void saveFile(String fileName, String[][] data, String fileFormat) {
    // Saves with no column tags, so every cell is written as it is.
    saveFile(fileName, data, fileFormat, (String[])null);
  }
  
  public static void saveFile(String fileName, String[][] data, String fileFormat, String[] colTags) {
    char sep = ' ';
    // Comma for comma-separated files, otherwise a single space; no headers or value flags are
    // passed.
    if ((new FlFileTypes(FlFileTypes.Type.COMMA_SEPARATED)).accept(new File(fileName)))
      sep = ','; 
    saveFile(fileName, sep, data, (String[][])null, fileFormat, (boolean[])null, colTags);
  }
  
  public static void saveFile(String fileName, char fieldSeparator, String[][] data, String[][] headers, String fileFormat, boolean[] value, String[] coltags) {
    if (checkExcelFile(fileName, fileFormat, false)) {
      // The Excel branch writes data, headers and value flags; separator and column tags are not
      // passed on.
      writeExcelSheetViaTempFile(fileName, "", "", true, data, headers, (String[])null, fileFormat, value);
    } else {
      // The file is committed only after writeTableFile returns, so a write failure skips the
      // commit.
      File f = ImageTokenService.getInstance().getOutputFile(fileName, fileFormat);
      writeTableFile(f, fieldSeparator, false, data, headers, (String[])null, value, coltags);
      ImageTokenService.getInstance().commitOutputFile(f, fileName, fileFormat);
    } 
  }
  
  public static void saveFile(String fileName, String sheet, String cellRange, boolean wrap, String[][] data, String[][] headerRows, String[] rowTags, String fileFormat, boolean[] value) {
    // Fails with an FlException when the file is not an exportable Excel format.
    checkExcelFileAndThrow(fileName, fileFormat, false);
    writeExcelSheetViaTempFile(fileName, sheet, cellRange, wrap, data, headerRows, rowTags, fileFormat, value);
  }
  
  private static void writeExcelSheetViaTempFile(String fileName, String sheet, String cellRange, boolean wrap, String[][] data, String[][] headerRows, String[] rowTags, String fileFormat, boolean[] value) {
    File f;
    String filenameTemp = null;
    boolean unicode = true;
    char sep = '\t';
    try {
      // The temp file gets a .txt suffix and is always written tab-separated with full formatting
      // before the file manager converts it.
      filenameTemp = SystemUtil.getTempFilePath(".txt");
    } catch (Exception e) {
      // The underlying exception is not attached.
      throw new FlException("Could_not_write_temporary_file");
    } 
    f = new File(filenameTemp);
    boolean allFormatting = true;
    writeTableFile(f, sep, allFormatting, data, headerRows, rowTags, value, (String[])null);
    String clientType = SystemUtil.getClientType();
    unicode = (!"DESKTOP".equals(clientType) && !"JAVADESKTOP".equals(clientType));
    ModelInternalUtil.getModelFileManager().writeExcelSheet(f.getAbsolutePath(), fileName, fileFormat, sheet, cellRange, wrap, unicode, false);
  }
  
  private static void writeTableFile(File f, char fs, boolean addFormatting, String[][] data, String[][] headerRows, String[] rowTags, boolean[] value, String[] coltags) {
    // With null or empty value flags, no header or data column is split.
    boolean filterValues = (value != null && value.length > 0);
    List<String[]> stringsToWrite = new ArrayList<String[]>();
    if (headerRows != null)
      for (int i = 0; i < headerRows.length; i++) {
        String[] line = headerRows[i];
        // Only the last header row gets a localized "Unit" heading after each value column. The
        // row is replaced inside the caller's headerRows array. value needs at least as many
        // entries as that row has cells.
        if (filterValues && i == headerRows.length - 1) {
          FlStringList actualLine = new FlStringList();
          for (int j = 0; j < line.length; j++) {
            actualLine.add(line[j]);
            if (value[j])
              actualLine.add(FlLocale.getString("Unit")); 
          } 
          headerRows[i] = actualLine.toArray();
        } 
        stringsToWrite.add(headerRows[i]);
      }  
    // Remembers how many rows are headers, so that the ignore pattern below is passed only for
    // data rows.
    int headerRowCount = stringsToWrite.size();
    for (int j = 0; j < data.length; j++) {
      String[] line = data[j];
      if (coltags != null) {
        String[] newline = new String[line.length];
        // coltags needs an entry for each cell. Each two-character tag wraps its cell: tag "()"
        // and cell "5" give "(5)".
        for (int i = 0; i < line.length; i++) {
          if (coltags[i] != null && coltags[i].length() == 2) {
            newline[i] = "" + coltags[i].charAt(0) + line[i] + coltags[i].charAt(1);
          } else {
            newline[i] = line[i];
          } 
        } 
        line = newline;
      } 
      if (filterValues) {
        // Split "value[unit]" entries into separate value and unit columns
        FlStringList actualLine = new FlStringList();
        // A flagged cell splits only when it parses as a number before '[', has a ']' after it
        // with nothing but blanks following, and has no further brackets inside. Example: "5.0
        // [m]" becomes "5.0 " and "[m]". The value is not trimmed, and the unit keeps its
        // brackets.
        for (int i = 0; i < line.length; i++) {
          if (value[i]) {
            boolean lineLooksLikeValueUnit;
            int pos = line[i].indexOf('[');
            if (pos >= 0) {
              lineLooksLikeValueUnit = true;
            } else {
              lineLooksLikeValueUnit = false;
            } 
            if (lineLooksLikeValueUnit)
              try {
                Double.parseDouble(line[i].substring(0, pos).trim());
              } catch (NumberFormatException e) {
                lineLooksLikeValueUnit = false;
              }  
            int pos1 = line[i].indexOf(']');
            if (lineLooksLikeValueUnit && pos1 >= pos) {
              lineLooksLikeValueUnit = true;
            } else {
              lineLooksLikeValueUnit = false;
            } 
            if (lineLooksLikeValueUnit)
              if (line[i].substring(pos1 + 1).trim().length() == 0) {
                lineLooksLikeValueUnit = true;
              } else {
                lineLooksLikeValueUnit = false;
              }  
            if (lineLooksLikeValueUnit) {
              String unit = line[i].substring(pos + 1, pos1);
              if (unit.indexOf('[') < 0 && unit.indexOf(']') < 0) {
                lineLooksLikeValueUnit = true;
              } else {
                lineLooksLikeValueUnit = false;
              } 
            } 
            if (lineLooksLikeValueUnit) {
              actualLine.add(line[i].substring(0, pos));
              actualLine.add(line[i].substring(pos));
            } else {
              actualLine.add(line[i]);
              // Cells that do not match keep their text, followed by a single-space unit cell, so
              // the column count stays the same.
              actualLine.add(" ");
            } 
            continue;
          } 
          actualLine.add(line[i]);
        } 
        line = actualLine.toArray();
      } 
      if (rowTags != null)
        line = FlStringUtil.merge(new String[] { rowTags[j] }, line); 
      stringsToWrite.add(line);
    } 
    String[] lines = new String[stringsToWrite.size()];
    for (int i = 0; i < stringsToWrite.size(); i++) {
      String ignoreLinePrefix;
      if (i >= headerRowCount) {
        ignoreLinePrefix = "^\\s*[#%].*";
      } else {
        ignoreLinePrefix = null;
      } 
      lines[i] = FlFileUtil.formatLine(true, addFormatting, 22, true, fs, ignoreLinePrefix, stringsToWrite
          .get(i));
    } 
    try {
      FlFileUtil.writeLines(f, lines);
    } catch (Exception e) {
      // Any failure while writing is wrapped with its cause.
      throw new FlException("Failure_writing_file", e);
    } 
  }
  
  public static void checkExcelFileAndThrow(String fileName, String fileFormat, boolean isLoad) {
    if (!checkExcelFile(fileName, fileFormat, isLoad)) {
      FlException e = new FlException("Not_supported_extension_for_excel_files");
      String ext = FlStringUtil.getExtension(fileName, FlFileTypes.IOType.DEFAULT);
      // The extension is added as a parameter only when one is found and it is non-empty.
      if (ext != null && ext.length() > 0)
        e.addParameterPair("Extension[file]", ext); 
      throw e;
    } 
  }
  
  /**
   * A null or empty name is never treated as Excel.
   */
  public static boolean checkExcelFile(String fileName, String fileFormat, boolean isLoad) {
    if (fileName == null || fileName.length() == 0)
      return false; 
    File loadFile = null;
    if (isLoad) {
      // Loading checks a local copy against the importable Excel formats; saving only resolves the
      // name and checks it against the exportable formats.
      loadFile = ImageTokenService.getInstance().getLocalFile(fileName, fileFormat, true);
    } else {
      loadFile = new File(ImageTokenService.getInstance().resolveFileName(fileName, fileFormat));
    } 
    if (FlFileTypes.getFilter(loadFile, isLoad ? FlFileTypes.ALL_IMPORTABLE_EXCEL_FORMATS : FlFileTypes.ALL_EXPORTABLE_EXCEL_FORMATS) != null)
      return true; 
    return false;
  }
}
