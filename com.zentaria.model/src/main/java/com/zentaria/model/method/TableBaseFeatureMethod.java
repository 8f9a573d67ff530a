/*
 * Keeps a numeric table of real rows, with optional imaginary rows, in model buffers, in a text or
 * CSV file, or in both. The storetable setting ("inmodel", "onfile" or "inmodelandonfile") picks
 * which. Most public readers and writers first call updateIfNeeded, which goes through
 * syncStorageState and ensureUpdated to move data between buffers and file whenever storetable or
 * filename differs from its applied value. File access goes through readFileRows for parsing,
 * rewriteFile for edits of an existing file and saveTableFile for fresh writes. Changes go out as
 * TableDataEvent objects through fireEvent, which stays silent while an update runs. Subclasses
 * supply row formatting, buffer trimming, full reads and the event list context.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.method.internal.ITableFeatureBaseInternal;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelPathUtil;
import com.zentaria.model.util.TableFileUtil;
import com.zentaria.nativeutil.ListenerRegistry;
import com.zentaria.nativeutil.TableDataListener;
import com.zentaria.nativeutil.data.TableDataEvent;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FileHeaderUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Buffers, headers, warnings and the updating flag live on the entity and are reached through
 * getInternalMe. Settings such as storetable, filename, appliedstoretable, appliedfilename,
 * tablebuffersize and needsupdate are read through getMigratedString or getMe.
 */
public abstract class TableBaseFeatureMethod
  extends ResultBaseFeatureMethod
{
  public TableBaseFeatureMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }
  
  /**
   * Narrows the wrapped entity; the cast fails with ClassCastException if the entity is not a
   * TableBaseFeature.
   */
  @Override
  public TableBaseFeature getMe()
  {
    return (TableBaseFeature)getEntity();
  }
  
  /**
   * The same entity seen through its internal interface, which owns the realData, imagData and
   * warnings lists and the column headers that the methods below change in place.
   */
  public ITableFeatureBaseInternal getInternalMe()
  {
    return (ITableFeatureBaseInternal)getEntity();
  }
  
  /**
   * Reads the file whenever storage is not "inmodel", so for "inmodelandonfile" the whole file is
   * returned rather than only the buffered tail.
   */
  public double[][] getReal()
  {
    updateIfNeeded(false);
    return ArrayUtil.toDoubleMatrix(retrieveData(false).real);
  }
  
  public double[][] getImag()
  {
    updateIfNeeded(false);
    RetrievalReturn data = retrieveData(false);
    // Copied so that padding does not add zero rows to the live imagData buffer that retrieveData
    // may return.
    List imag = new ArrayList(data.imag);
    padImagData(data.real, imag);
    return ArrayUtil.toDoubleMatrix(imag);
  }
  
  /**
   * File-backed tables parse the row from the file named by filename; buffered ones read the
   * buffer and throw Row_index_out_of_bounds for an index at or past its size.
   */
  public double[] getImagRow(int index)
  {
    updateIfNeeded(false);
    if (!"inmodel".equals(getMigratedString("storetable"))) {
      return readImagRowFromFile(getMigratedString("filename"), index);
    }
    List imagData = getInternalMe().imagData();
    if (index < imagData.size()) {
      return (double[])imagData.get(index);
    }
    FlException e = new FlException("Row_index_out_of_bounds");
    e.addParameterPair("Table", getDisplayString());
    throw e;
  }
  
  /**
   * Adds one all-zero row of matching length per real row, but only when imag is empty; a partly
   * filled imag list is left as it is. Real rows of lengths 3 and 2 with empty imag give imag rows
   * {0,0,0} and {0,0}.
   */
  protected void padImagData(List<double[]> real, List<double[]> imag)
  {
    if (imag.size() == 0)
    {
      Iterator it = real.iterator();
      while (it.hasNext())
      {
        double[] row = (double[])it.next();
        imag.add(new double[row.length]);
      }
    }
  }
  
  /**
   * For buffered storage the answer is whether imagData has any rows; for "onfile" it scans the
   * applied file through fileIsComplex.
   */
  public boolean isComplex()
  {
    updateIfNeeded(false);
    return !"onfile".equals(getMigratedString("storetable")) ? 
      getInternalMe().imagData().size() > 0 ? 
      true : false : 
      fileIsComplex(getMigratedString("appliedfilename"));
  }
  
  /**
   * Replaces the whole table. The file named by filename is rewritten unless the entity is a
   * duplication or storage is "inmodel". For buffered storage only the last tablebuffersize rows
   * stay in the buffers. Column headers are then padded to the width of the first real row, and
   * event type f fires only when buffers were filled.
   */
  public void setTableData(double[][] real, double[][] imag)
  {
    updateIfNeeded(false);
    List imagData = getInternalMe().imagData();
    List realData = getInternalMe().realData();
    
    boolean buffered = false;
    // Real and imaginary data must have the same row count; a null matrix on either side skips the check.
    if ((real != null) && (imag != null) && (real.length != imag.length))
    {
      FlException e = new FlException("Size_of_real_and_imaginary_data_does_not_match");
      e.addParameterPair("Table", getDisplayString());
      throw e;
    }
    // Buffers are cleared before the file write, so if writeFile throws they stay empty.
    imagData.clear();
    realData.clear();
    
    String storeTable = getMigratedString("storetable");
    if ((!getInternalMe().isDuplication()) && (!"inmodel".equals(storeTable))) {
      writeFile(getMigratedString("filename"), real, imag);
    }
    if (!"onfile".equals(storeTable))
    {
      int i = getMe().getInt("tablebuffersize");
      if (imag != null)
      {
        // With 10 rows and a buffer size of 4 the loop copies rows 6 to 9, keeping the newest
        // rows; trimBuffers then runs as it does after every cut.
        if (imag.length > i)
        {
          for (int j = imag.length - i; j < imag.length; j++) {
            imagData.add(imag[j]);
          }
          trimBuffers();
        }
        else
        {
          imagData.addAll(Arrays.asList(imag));
        }
      }
      if ((real != null) && (real.length > 0))
      {
        if (real.length > i)
        {
          for (int k = real.length - i; k < real.length; k++) {
            realData.add(real[k]);
          }
          trimBuffers();
        }
        else
        {
          realData.addAll(Arrays.asList(real));
        }
      }
      else {
        realData.clear();
      }
      buffered = true;
    }
    // The column count comes from the first real row only; with no real rows it is 0 and
    // padColumnHeaders adds nothing.
    int k = 0;
    if ((real != null) && (real.length > 0)) {
      k = real[0].length;
    }
    padColumnHeaders(k);
    if (buffered)
    {
      TableDataEvent event = createEvent(TableDataEvent.TableEventType.f);
      fireEvent(event);
    }
  }
  
  /**
   * Only grows the header list, never shrinks it: headers {"x","y"} with 4 columns get two empty
   * strings appended. setColumnHeaders is called with updateFile true, so a file-backed table may
   * be rewritten with the new header line.
   */
  protected void padColumnHeaders(int nColumns)
  {
    String[] headers = getColumnHeaders();
    if (headers == null) {
      headers = new String[0];
    }
    if (nColumns > headers.length)
    {
      FlStringList padded = new FlStringList(headers);
      while (padded.size() < nColumns) {
        padded.add("");
      }
      setColumnHeaders(padded.toArray(), true, false);
    }
  }
  
  public String[] getColumnHeaders()
  {
    return getInternalMe().columnHeaders();
  }
  
  /**
   * The format argument is ignored; every format returns the same headers.
   */
  public String[] getColumnHeaders(String format)
  {
    return getColumnHeaders();
  }
  
  /**
   * Data comes through retrieveData, so file-backed tables are parsed from disk on each call.
   * Precision and small-value suppression come from user preferences, with AUTO notation and
   * rectangular complex form. fullPrecision makes the precision preference unused.
   */
  public final String[][] getTableData(boolean fullPrecision)
  {
    updateIfNeeded(false);
    
    RetrievalReturn data = retrieveData(false);
    double[][] real = ArrayUtil.toDoubleMatrix(data.real);
    // null marks a real-only table, so formatTable hands null imaginary rows to formatRow.
    double[][] imag = data.imag.size() > 0 ? ArrayUtil.toDoubleMatrix(data.imag) : 
      null;
    int i = Preferences.getInstance().getIntegerPreference("results.table.precision");
    
    boolean suppressSmall = Preferences.getInstance().getBooleanPreference("general.precision.suppress");
    
    return formatTable(new FormatSettings(i, fullPrecision, suppressSmall, TableBaseFeature.Notation.AUTO, 
      TableBaseFeature.ComplexNotation.RECTANGULAR), real, imag);
  }
  
  /**
   * imag, when not null, needs at least as many rows as real, since row i of each is paired.
   */
  protected String[][] formatTable(FormatSettings settings, double[][] real, double[][] imag)
  {
    String[][] table = new String[real.length][];
    for (int i = 0; i < real.length; i++) {
      table[i] = formatRow(i, settings, real[i], 
        imag != null ? imag[i] : null);
    }
    return table;
  }
  
  /**
   * Unlike getTableData, always reads the in-model buffers, even for file-backed storage, and lets
   * the caller choose notation and complex form.
   */
  public final String[][] getModelData(boolean fullPrecision, TableBaseFeature.Notation notation, TableBaseFeature.ComplexNotation complNotation)
  {
    updateIfNeeded(false);
    
    List realData = getInternalMe().realData();
    List imagData = getInternalMe().imagData();
    double[][] real = ArrayUtil.toDoubleMatrix(realData);
    double[][] imag = imagData.size() > 0 ? ArrayUtil.toDoubleMatrix(imagData) : null;
    
    int i = Preferences.getInstance().getIntegerPreference("results.table.precision");
    
    boolean suppressSmall = Preferences.getInstance().getBooleanPreference("general.precision.suppress");
    
    return formatTable(new FormatSettings(i, fullPrecision, suppressSmall, notation, complNotation), 
      real, imag);
  }
  
  /**
   * Builds the four label/value rows written at the top of saved files. They hold the model save
   * path, the version name, the current time formatted in US English as month, day, year and
   * 24-hour time, and the display string joined to the comments.
   */
  protected List<String[]> fileInfoRows()
  {
    String modelPath = getMe().getModel().getSaveLocation().getPathString();
    
    List rows = new ArrayList();
    rows.add(new String[] { "Model", modelPath });
    String version = FlVersion.currentVersion().getFullName();
    rows.add(new String[] { "Version", version });
    DateFormat dateFormat = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);
    
    String date = dateFormat.format(new Date());
    rows.add(new String[] { "Date", date });
    
    String table = getDisplayString() + " - " + comments();
    rows.add(new String[] { "Table", table });
    return rows;
  }
  
  /**
   * Stores the headers on the entity first. For file-backed storage it then rewrites the applied
   * file only when updateFile is set and the headers differ from the old ones, so passing the same
   * headers costs no file write. Event type e fires for buffered storage unless suppressEvent is
   * set.
   */
  public void setColumnHeaders(String[] headers, boolean updateFile, boolean suppressEvent)
  {
    updateIfNeeded(false);
    
    String[] oldHeaders = getColumnHeaders();
    
    getInternalMe().columnHeaders(headers);
    
    String storeTable = getMigratedString("storetable");
    if ((updateFile) && (!"inmodel".equals(storeTable)) && (!Arrays.equals(headers, oldHeaders)))
    {
      boolean complex = getMe().isComplex();
      
      // SAVE_FILE with no target name writes back to the applied file. Since the name is
      // unchanged, data lines are copied as they are and only the header block is regenerated with
      // the new headers.
      rewriteFile(FileOperations.SAVE_FILE, -1, complex, null, null, null, false);
    }
    // suppressEvent suppresses the event for callers that fire their own later.
    if ((!suppressEvent) && (!"onfile".equals(storeTable)))
    {
      TableDataEvent event = createEvent(TableDataEvent.TableEventType.e);
      fireEvent(event);
    }
  }
  
  /**
   * Buffered storage returns the live buffer lists, so changing them changes the table. The file
   * branch returns fresh LinkedLists parsed from the file named by filename. A missing imaginary
   * part yields an empty list, never null.
   */
  protected RetrievalReturn retrieveData(boolean fromBuffers)
  {
    List real;
    List imag;
    // fromBuffers forces use of the in-model buffers even when the table is file-backed.
    if ((fromBuffers) || ("inmodel".equals(getMigratedString("storetable"))))
    {
      real = getInternalMe().realData();
      imag = getInternalMe().imagData();
    }
    else
    {
      ImportReturn imported = readImportedFile(getMigratedString("filename"), true);
      
      real = new LinkedList(Arrays.asList(imported.real));
      if (imported.imag != null) {
        imag = new LinkedList(Arrays.asList(imported.imag));
      } else {
        imag = new LinkedList();
      }
    }
    return new RetrievalReturn(real, imag);
  }
  
  /**
   * Turns parsed complex rows into rectangular real and imaginary matrices as wide as the widest
   * row. imag becomes null when every parsed imaginary part is zero, so a file of plain numbers
   * reads as real-only. resolvePath is passed on to readFileRows.
   */
  private ImportReturn readImportedFile(String fileName, boolean resolvePath)
  {
    FileContents contents = readFileRows(fileName, -1, resolvePath);
    List<ComplexNumber[]> rows = contents.rows;
    
    int i = 0;
    for (ComplexNumber[] row : rows) {
      i = Math.max(i, row.length);
    }
    int j = 0;
    double[][] real = new double[rows.size()][];
    double[][] imag = new double[rows.size()][];
    int k = -1;
    
    for (ComplexNumber[] row : rows)
    {
      k++;
      real[k] = new double[i];
      imag[k] = new double[i];
      
      int m = row.length;
      
      for (int n = 0; n < m; n++)
      {
        real[k][n] = row[n].real();
        imag[k][n] = row[n].imag();
        
        // j is a sticky flag: it stays 0 while every imaginary part seen is zero and becomes 1 for
        // good at the first nonzero one. Imaginary parts 0, 0, 2, 0 move it through 0, 0, 1, 1.
        j = (j == 0) && (imag[k][n] == 0.0D) ? 0 : 1;
      }
      // short rows are padded with NaN
      for (int n = m; n < i; n++)
      {
        real[k][n] = (0.0D / 0.0D);
        imag[k][n] = 0.0D;
      }
    }
    if (j == 0) {
      imag = null;
    }
    return new ImportReturn(real, imag, i, contents.headers);
  }
  
  /**
   * Parses data lines into complex rows. rowIndex -1 reads every row, while a zero-based rowIndex
   * keeps only that row and stops reading after it. Lines starting with "%" are comments; a
   * comment before the first data row, or an unparsable first row, can supply column headers.
   * Every FlException inside, including parse errors and a missing file, comes out as
   * Failed_to_load_file with the file name; an IOException is wrapped on its own.
   */
  private FileContents readFileRows(String fileName, int rowIndex, boolean resolvePath)
  {
    int i = 0;
    ArrayList rows = new ArrayList();
    
    BufferedReader reader = null;
    
    String headerLine = null;
    
    String[] candidateHeaders = null;
    String[] headers = null;
    try
    {
      FlException parseError = null;
      
      // With resolvePath the path is resolved against the model's output location and must exist;
      // otherwise it is opened as given.
      File file = resolvePath ? 
        ModelInternalUtil.getExistingFileOrThrow(
        ModelPathUtil.resolveOutputPath(fileName, 
        getMe()), getModel()) : 
        
        new File(fileName);
      
      // CSV mode is chosen from the name as given, not the resolved path, and it decides how both
      // data lines and headers are split.
      boolean csv = new FlFileTypes(FlFileTypes.Type.CSV).accept(new File(fileName));
      try
      {
        reader = FlFileUtil.openReader(file);
        
        String line;
        while ((line = reader.readLine()) != null)
        {
          String trimmed = line.trim();
          // Only comment lines before the first data row count, and each one replaces the header
          // line seen before it.
          if (trimmed.startsWith("%"))
          {
            // a comment line before the first data row may hold the column headers
            if (i == 0)
            {
              headerLine = trimmed;
              candidateHeaders = null;
            }
            continue;
          }
          i++;
          // rowIndex is zero-based while i counts data rows from 1, so row rowIndex is data line
          // rowIndex+1.
          if ((rowIndex == -1) || (i == rowIndex + 1))
          {
            List values = new ArrayList();
            
            String[] tokens = csv ? 
              FlStringUtil.splitCSVIntoTokens(trimmed) : 
              FlStringUtil.splitIntoTokens(trimmed, " ,;\t");
            try
            {
              for (String token : tokens) {
                values.add(ParseUtil.parseComplex(token));
              }
              rows.add((ComplexNumber[])values.toArray(new ComplexNumber[values.size()]));
            }
            catch (FlException e)
            {
              // A parse error is tolerated only once, on the first data line of a full read; an
              // error on a later line or in a single-row read propagates at once.
              if ((rowIndex != -1) || (i != 1) || (parseError != null)) {
                throw e;
              }
              // an unparsable first row is kept as a candidate header row
              parseError = e;
              i--;
              
              candidateHeaders = tokens;
              headerLine = null;
              continue;
            }
          }
          // In a CSV file, a first row that failed to parse becomes the headers once the next line
          // parses, provided both have the same number of fields; otherwise the saved parse error
          // is thrown. For non-CSV files the saved error is never cleared, so it is thrown after
          // the loop.
          if ((csv) && (i == 1) && (rowIndex == -1) && (candidateHeaders != null))
          {
            if (candidateHeaders.length != ((ComplexNumber[])rows.get(0)).length) {
              throw parseError;
            }
            parseError = null;
            
            headers = candidateHeaders;
          }
          else if ((i == 1) && (rowIndex == -1) && (headerLine != null))
          {
            // The leading "%" is dropped. CSV headers are split as CSV, and tab-separated headers
            // are split on tabs only so a name may contain spaces. Other headers are split on
            // space, comma or semicolon.
            String headerText = headerLine.substring(1);
            if (csv)
            {
              headers = FlStringUtil.splitCSVIntoTokens(headerText);
            }
            else if (headerText.indexOf('\t') >= 0)
            {
              headers = FlStringUtil.splitIntoTokens(headerText, "\t");
              for (int k = 0; k < headers.length; k++) {
                headers[k] = headers[k].trim();
              }
            }
            else
            {
              headers = FlStringUtil.splitIntoTokens(headerText, " ,;");
            }
            if ((!csv) && (headers.length > ((ComplexNumber[])rows.get(0)).length))
            {
              // more header words than columns: cut the header line at the column start positions of the first data row
              String spacedLine = trimmed;
              for (char c : " ,;\t".toCharArray()) {
                spacedLine = spacedLine.replace(c, ' ');
              }
              // The "%" becomes a space so that positions in headerText line up with positions in
              // the trimmed data line. For header "% time (s)  value" and data "0.0" plus nine
              // spaces plus "1.5", the starts are 0 and 12 and headerText is 17 long, giving
              // headers "time (s)" and "value".
              headerText = " " + 
                headerLine.substring(1).replace('\t', ' ');
              CgKey starts = new CgKey();
              
              int m = 0;
              for (;;)
              {
                while ((m < spacedLine.length()) && (spacedLine.charAt(m) == ' ')) {
                  m++;
                }
                if (m == spacedLine.length())
                {
                  // The position split is used only when the first data row yields exactly one
                  // start per column and the header text reaches past the last start; otherwise
                  // the word-split headers stay. Adding the text length closes the last slice.
                  if ((starts.size() == ((ComplexNumber[])rows.get(0)).length) && 
                    (headerText.length() > starts.getLast()))
                  {
                    headers = new String[starts.size()];
                    
                    starts.add(headerText.length());
                    for (int i1 = 0; i1 < headers.length; i1++) {
                      headers[i1] = headerText.substring(
                        starts.get(i1), 
                        starts.get(i1 + 1)).trim();
                    }
                  }
                  break;
                }
                starts.add(m);
                while ((m < spacedLine.length()) && (spacedLine.charAt(m) != ' ')) {
                  m++;
                }
              }
            }
          }
          // With rowIndex=-1 this never holds, so a full read continues to the end of the file.
          if (i == rowIndex + 1) {
            break;
          }
        }
      }
      finally
      {
        FlFileUtil.closeReader(reader);
      }
      // A first-row parse error that no later line resolved fails the whole read here, after the
      // reader has been closed.
      if (parseError != null) {
        throw parseError;
      }
    }
    catch (FlException e)
    {
      FlException ex = new FlException("Failed_to_load_file");
      
      ex.addParameterPair("Filename", fileName);
      ex.addParameterPair("Table", getDisplayString());
      throw ex;
    }
    catch (IOException e)
    {
      FlException ex = new FlException(e);
      ex.addParameterPair("Table", getDisplayString());
      throw ex;
    }
    // A single-row read fails when the file has at most rowIndex data rows; e.g. rowIndex=3 needs
    // at least 4 data rows.
    if ((rowIndex >= 0) && (i <= rowIndex))
    {
      FlException e = new FlException("Row_index_out_of_bounds");
      
      e.addParameterPair("Table", getDisplayString());
      throw e;
    }
    FileContents contents = new FileContents();
    contents.headers = headers;
    contents.rows = rows;
    
    return contents;
  }
  
  private double[] readRealRowFromFile(String fileName, int rowIndex)
  {
    return ComplexNumber.realParts(
      readRowFromFile(fileName, rowIndex));
  }
  
  protected double[] readImagRowFromFile(String fileName, int rowIndex)
  {
    return ComplexNumber.imagParts(
      readRowFromFile(fileName, rowIndex));
  }
  
  /**
   * For a rowIndex of 0 or more, readFileRows returns just the matching row or throws
   * Row_index_out_of_bounds, so get(0) is that row.
   */
  protected ComplexNumber[] readRowFromFile(String fileName, int rowIndex)
  {
    return readFileRows(fileName, rowIndex, true).rows
      .get(0);
  }
  
  /**
   * Counts every line whose trimmed text does not start with "%"; the file must exist at the path
   * resolved against the model's output location.
   */
  protected int countFileRows(String fileName)
  {
    BufferedReader reader = null;
    int i = 0;
    try
    {
      File file = ModelInternalUtil.getExistingFileOrThrow(
        ModelPathUtil.resolveOutputPath(fileName, 
        getMe()), getModel());
      try
      {
        reader = FlFileUtil.openReader(file);
        String line;
        while ((line = reader.readLine()) != null) {
          if (!line.trim().startsWith("%")) {
            i++;
          }
        }
      }
      finally
      {
        FlFileUtil.closeReader(reader);
      }
    }
    catch (IOException e)
    {
      FlException ex = new FlException(e);
      
      ex.addParameterPair("Table", getDisplayString());
      throw ex;
    }
    return i;
  }
  
  /**
   * Reports complex as soon as a non-comment line contains the character 'i' anywhere, and false
   * once the end of file is reached first; no number is parsed.
   */
  private boolean fileIsComplex(String fileName)
  {
    BufferedReader reader = null;
    try
    {
      File file = ModelInternalUtil.getExistingFileOrThrow(
        ModelPathUtil.resolveOutputPath(fileName, 
        getMe()), getModel());
      try
      {
        reader = FlFileUtil.openReader(file);
        String line;
        do
        {
          line = reader.readLine();
          if (line == null) {
            return false;
          }
          line = line.trim();
        } while ((line.startsWith("%")) || (line.indexOf('i') <= -1));
        return true;
      }
      finally
      {
        FlFileUtil.closeReader(reader);
      }
    }
    catch (IOException e)
    {
      FlException ex = new FlException(e);
      ex.addParameterPair("Table", getDisplayString());
      throw ex;
    }
  }
  
  /**
   * Stops reading at data row maxRows+1. With maxRows 2, the third data line makes ++i equal 3,
   * ending the loop with false, while a file of two data rows reaches the end and returns true.
   * Comment lines never advance the count.
   */
  protected boolean fileHasAtMostRows(String fileName, int maxRows)
  {
    BufferedReader reader = null;
    try
    {
      File file = ModelInternalUtil.getExistingFileOrThrow(
        ModelPathUtil.resolveOutputPath(fileName, 
        getMe()), getModel());
      try
      {
        reader = FlFileUtil.openReader(file);
        int i = 0;
        String line;
        do
        {
          line = reader.readLine();
          if (line == null) {
            // Reaching the end of file means the file has no more than maxRows data rows.
            return true;
          }
          line = line.trim();
        } while ((line.startsWith("%")) || (++i <= maxRows));
        return false;
      }
      finally
      {
        FlFileUtil.closeReader(reader);
      }
    }
    catch (IOException e)
    {
      FlException ex = new FlException(e);
      
      ex.addParameterPair("Table", getDisplayString());
      throw ex;
    }
  }
  
  /**
   * Rebuilds the applied file in a temporary file named after the target. It writes a fresh info
   * header and column-header line, then the source's data lines kept or changed according to the
   * operation; old comment lines are dropped. Only the cluster's main node then copies the
   * temporary file to targetPath, which defaults to the applied file, after a write check. append
   * is handed to both the copy and the commit.
   */
  protected void rewriteFile(FileOperations operation, int index, boolean complex, double[][] real, double[][] imag, String fileName, boolean append)
  {
    String sourcePath = ModelPathUtil.resolveOutputPath(
      getMigratedString("appliedfilename"), getMe());
    String targetPath = fileName != null ? fileName : sourcePath;
    
    int i = 0;
    // 25 is passed to the header and line writers, or 50 for a complex table.
    int j = 25;
    if (complex) {
      j = 50;
    }
    // Headers are read from the entity at this point, so callers such as removeColumn store new
    // headers before calling.
    String[] headers = getColumnHeaders();
    
    String tempPath;
    try
    {
      File sourceFile = ModelInternalUtil.getExistingFileOrThrow(sourcePath, 
        getModel());
      String sourceName = FlFileUtil.fileNameOf(
        SystemUtil.getFilename(sourceFile));
      String targetName = FlFileUtil.fileNameOf(targetPath);
      // A target file name that differs from the source's makes SAVE_FILE re-split its lines, so
      // they are reformatted for the target's type, for example when saving under a CSV name.
      boolean renamed = !sourceName.equals(targetName);
      
      // the new content is written to a temporary file and copied to the target afterwards
      tempPath = SystemUtil.getTempFilePath(targetName);
      
      File tempFile = new File(tempPath);
      boolean csv = new FlFileTypes(FlFileTypes.Type.CSV).accept(tempFile);
      String lineSeparator = SystemUtil.getClientLineSeparator();
      
      BufferedReader reader = null;
      BufferedWriter writer = null;
      try
      {
        writer = FlFileUtil.createWriter(tempFile);
        writeFileHeader(writer, csv, false);
        FlFileUtil.writeColumnHeaders(writer, csv, false, j, headers);
        reader = FlFileUtil.openReader(sourceFile);
        String line;
        while ((line = reader.readLine()) != null)
        {
          String dataLine = line.trim();
          boolean keep;
          // An operation other than the four handled keeps no data lines. ADD_COLUMN pairs data
          // line i with real[i-1].
          if (!dataLine.startsWith("%"))
          {
            i++;
            if ((operation == FileOperations.ADD_COLUMN) || (operation == FileOperations.DELETE_COLUMN) || 
              ((operation == FileOperations.SAVE_FILE) && (renamed)))
            {
              FlStringList tokens = new FlStringList();
              StringTokenizer tokenizer = new StringTokenizer(dataLine, " ,;\t");
              while (tokenizer.hasMoreTokens()) {
                tokens.add(tokenizer.nextToken());
              }
              if (operation == FileOperations.ADD_COLUMN)
              {
                // More data lines than new-column rows stops the copy with i set to -1, which the
                // check after the loop reports as Wrong_number_of_lines_in_new_table_column_data.
                // With 3 new rows, a 4-line file gives -1 and a 2-line file gives 2, and both
                // fail.
                if (i > real.length)
                {
                  i = -1;
                  break;
                }
                tokens.add(formatRowValues(real[(i - 1)], 
                  imag != null ? imag[(i - 1)] : null));
              }
              else if (operation == FileOperations.DELETE_COLUMN)
              {
                // Column index is taken out of the tokens split on space, comma, semicolon or tab.
                tokens.remove(index);
              }
              dataLine = FlFileUtil.formatLine(csv, false, j, tokens.toArray());
              keep = true;
            }
            else if (operation == FileOperations.DELETE_ROW)
            {
              // DELETE_ROW skips exactly data row index (zero-based) and keeps all others
              // unchanged.
              keep = i != index + 1;
            }
            else if (operation == FileOperations.SAVE_FILE)
            {
              keep = true;
            }
            else
            {
              keep = false;
            }
          }
          else
          {
            // Comment lines of the source are skipped because a fresh header block was already
            // written at the top.
            keep = false;
          }
          if (keep) {
            writer.append(dataLine + lineSeparator);
          }
        }
      }
      finally
      {
        FlFileUtil.closeReader(reader);
        FlFileUtil.closeWriter(writer);
      }
    }
    catch (IOException e)
    {
      FlException ex = new FlException(e);
      ex.addParameterPair("Table", getDisplayString());
      throw ex;
    }
    if ((operation == FileOperations.ADD_COLUMN) && (i != real.length))
    {
      FlException e = new FlException("Wrong_number_of_lines_in_new_table_column_data");
      
      e.addParameterPair("Table", getDisplayString());
      throw e;
    }
    // Other cluster nodes stop after building the temporary file and never touch the target.
    if (!ClusterFileUtil.isMainNode()) {
      return;
    }
    if (!FileManagerUtil.canWrite(targetPath, getModel().tag())) {
      FlException e = new FlException("Cannot_open_file_for_writing");
      
      e.addParameterPair("Filename", targetPath);
      e.addParameterPair("Table", getDisplayString());
      throw e;
    }
    try
    {
      String modelTag = getModel().tag();
      File copiedFile = new File(tempPath);
      File targetFile = FileManagerUtil.getLocalFile(targetPath, modelTag);
      
      FlFileUtil.copyFile(copiedFile, targetFile, append);
      FileManagerUtil.commitFile(targetFile, targetPath, modelTag, true, append);
    }
    catch (IOException e)
    {
      FlException ex = new FlException(e);
      ex.addParameterPair("Table", getDisplayString());
      throw ex;
    }
  }
  
  /**
   * Writes a complete new file at full precision with an info header and column headers, never
   * appending, and only on the main node of a cluster. A null real gives headers and no data rows;
   * imag decides whether complex formatting is used.
   */
  protected void writeFile(String fileName, double[][] real, double[][] imag)
  {
    if ((!SystemUtil.isCluster()) || (ClusterFileUtil.isMainNode()))
    {
      boolean complex = imag != null;
      saveTableFile(fileName, true, formatAllRows(real, imag), complex, true, false, 
        true, false, false);
    }
  }
  
  /**
   * "inmodel" tables are formatted from the buffers and written fresh. File-backed tables are
   * copied from the applied file through rewriteFile, which regenerates the header block. The
   * "format" property, when present and set, decides whether all headers or only filled ones are
   * written.
   */
  public void save(String filename, boolean fullPrecision, boolean header, boolean rowHeader, boolean overwrite)
  {
    updateIfNeeded(false);
    String storeTable = getMigratedString("storetable");
    boolean complex = isComplex();
    if ("inmodel".equals(storeTable))
    {
      String format = (hasProperty("format")) && (getMe().hasPropValue("format")) ? 
        getMigratedString("format") : "all";
      String[][] rows = getTableData(fullPrecision);
      saveTableFile(filename, fullPrecision, rows, complex, "all".equals(format), header, rowHeader, 
        rowHeader, overwrite);
    }
    else
    {
      rewriteFile(FileOperations.SAVE_FILE, -1, complex, null, null, filename, overwrite);
    }
  }
  
  /**
   * Writes the given rows to fileName and commits it through FileManagerUtil. When
   * SystemUtil.isRWT() holds and the name is not a client path, the path stays unresolved and no
   * write check is made; after the commit the file is queued for export or opened for download
   * under the app-docs location. Otherwise the name is resolved against the model output path and
   * must be writable.
   */
  private void saveTableFile(String fileName, boolean fullPrecision, String[][] rows, boolean complex, boolean formatAll, boolean formatting, boolean header, boolean rowHeader, boolean append)
  {
    boolean clientPath = ImageTokenService.getInstance().isClientPath(fileName);
    
    boolean toAppDocs = (SystemUtil.isRWT()) && (!clientPath);
    if (!toAppDocs)
    {
      fileName = ModelPathUtil.resolveOutputPath(fileName, getMe());
      if (!FileManagerUtil.canWrite(fileName, getModel().tag()))
      {
        FlException e = new FlException("Cannot_open_file_for_writing");
        
        e.addParameterPair("Filename", fileName);
        e.addParameterPair("Table", getDisplayString());
        throw e;
      }
    }
    String modelTag = getModel().tag();
    
    File file = FileManagerUtil.getLocalFile(fileName, modelTag);
    
    boolean csv = new FlFileTypes(FlFileTypes.Type.CSV).accept(file);
    
    BufferedWriter writer = null;
    try
    {
      // append is passed to the writer open and to the commit, in the same role as the last
      // argument of rewriteFile.
      writer = FlFileUtil.openWriter(file, append);
      if (header) {
        writeFileHeader(writer, csv, formatting);
      }
      // 25 is passed to the header and row writers, or 50 for a complex table.
      int i = 25;
      if (complex) {
        i = 50;
      }
      if (header)
      {
        String[] headers = getInternalMe().getColumnHeaders(
          formatAll ? "all" : "filled");
        
        FlFileUtil.writeColumnHeaders(writer, csv, formatting, i, headers);
      }
      // An empty row-header array is treated as none.
      String[] rowHeaders = null;
      if (rowHeader)
      {
        rowHeaders = getMe().getRowHeaders();
        if (rowHeaders.length == 0) {
          rowHeaders = null;
        }
      }
      FlFileUtil.writeRows(writer, csv, formatting, i, rows, rowHeaders);
    }
    catch (IOException e)
    {
      FlException ex = new FlException("Failed_to_write_data_file");
      
      ex.addParameterPair("Filename", 
        toAppDocs ? file.getName() : fileName);
      ex.addParameterPair("Table", getDisplayString());
      throw ex;
    }
    finally
    {
      FlFileUtil.closeWriter(writer);
    }
    FileManagerUtil.commitFile(file, fileName, modelTag, true, append);
    if (toAppDocs) {
      if (ApplicationUtil.delayRWTDownload()) {
        ApplicationUtil.queueExport(
          SystemUtil.getAppDocsPath() + 
          SystemUtil.getClientFileSeparator() + 
          FileManagerUtil.getRelativePath(fileName, FileOpFlags.APP_DOCS));
      } else {
        ImageTokenService.getInstance().openUrl("appdocs:///" + 
          FileManagerUtil.getRelativePath(fileName, FileOpFlags.APP_DOCS) + "?" + "download=true", FileOpFlags.DOWNLOAD);
      }
    }
  }
  
  private void writeFileHeader(Writer writer, boolean csv, boolean aligned)
    throws IOException
  {
    FileHeaderUtil.writeInfoRows(writer, fileInfoRows(), csv, aligned);
  }
  
  /**
   * syncStorageState is evaluated first in every case, so a missing file can be rewritten even for
   * a local model. ensureUpdated runs only when it reports a change and the model is not local.
   */
  protected void updateIfNeeded(boolean updateDataOnly)
  {
    if ((syncStorageState()) && (!getModel().isLocalModel())) {
      ensureUpdated(updateDataOnly);
    }
  }
  
  /**
   * Returns true when storetable or filename differs from its applied value, or when buffered
   * storage holds more real rows than tablebuffersize. As a side effect it rewrites a missing
   * applied file from the buffers.
   */
  protected boolean syncStorageState()
  {
    String storeTable = getMigratedString("storetable");
    String appliedStoreTable = getMigratedString("appliedstoretable");
    String fileName = getMigratedString("filename");
    String appliedFileName = getMigratedString("appliedfilename");
    boolean storeTableChanged = !storeTable.equals(appliedStoreTable);
    boolean fileNameChanged = !fileName.equals(appliedFileName);
    boolean bufferOverflow;
    if ("onfile".equals(storeTable))
    {
      bufferOverflow = false;
    }
    else
    {
      int i = getMe().getInt("tablebuffersize");
      
      bufferOverflow = getInternalMe().realData().size() > i;
    }
    if ((!"inmodel".equals(appliedStoreTable)) && 
      (!ModelInternalUtil.checkExistingFile(appliedFileName, getModel())))
    {
      // the table file is missing: write it again from the data held in the model
      boolean canWrite = FileManagerUtil.canWrite(appliedFileName, getModel().tag());
      // The file is rewritten when the name changed, the applied path is writable, or the new
      // storage still uses a file. A move to "inmodel" from an unwritable, unchanged path writes
      // nothing.
      if ((fileNameChanged) || (canWrite) || (!"inmodel".equals(storeTable)))
      {
        String target = appliedFileName;
        boolean useNewName = false;
        // When the old path is unwritable and the name changed, the data goes to the new name,
        // which is recorded as applied at once.
        if ((fileNameChanged) && (!canWrite))
        {
          target = fileName;
          useNewName = true;
        }
        double[][] real = ArrayUtil.toDoubleMatrix(getInternalMe().realData());
        double[][] imag = ArrayUtil.toDoubleMatrix(getInternalMe().imagData());
        // Only a non-empty first imaginary row counts as imaginary data, so empty imaginary
        // buffers produce a real-only file.
        boolean hasImag = (imag != null) && (imag.length > 0) && (imag[0] != null) && (imag[0].length > 0);
        
        writeFile(target, real, hasImag ? 
          imag : null);
        if (useNewName) {
          getMe().setWithoutLogging("appliedfilename", target);
        }
      }
    }
    boolean changed = (storeTableChanged) || (fileNameChanged) || (bufferOverflow);
    
    return changed;
  }
  
  /**
   * Applies pending storage and file-name changes when needsupdate is set and no update is
   * running. The steps run in a fixed order: copy the file under a new name, import or reload file
   * data into buffers, write buffers to a new file, clear buffers when moving to "onfile", trim
   * buffers to tablebuffersize, then record storetable and filename as applied. Event type e fires
   * at the end if anything changed, unless updateDataOnly is set.
   */
  public void ensureUpdated(boolean updateDataOnly)
  {
    boolean changed = false;
    String storeTable = getMigratedString("storetable");
    String fileName = getMigratedString("filename");
    if ((!getInternalMe().isUpdating()) && (getMe().getBoolean("needsupdate")))
    {
      if ((!"inmodel".equals(storeTable)) && (fileName.trim().length() == 0))
      {
        FlException e = new FlException("Empty_filename");
        e.addParameterPair("Table", getDisplayString());
        throw e;
      }
      String appliedStoreTable = getMigratedString("appliedstoretable");
      String appliedFileName = getMigratedString("appliedfilename");
      try
      {
        // needsupdate is cleared and updating set before any work, so nested calls that reach
        // ensureUpdated skip this block and fireEvent stays silent.
        getMe().setWithoutLogging("needsupdate", false);
        getInternalMe().updating(true);
        
        // Whether the old file exists is checked once here and used by the import and reload steps
        // below.
        boolean oldFileExists = false;
        if (!"inmodel".equals(appliedStoreTable)) {
          oldFileExists = FileManagerUtil.fileExists(appliedFileName, getModel().tag());
        }
        // Only a file-to-file move with a changed name copies the old file. The copy is
        // reformatted if the new name's type differs.
        if ((!"inmodel".equals(appliedStoreTable)) && (!"inmodel".equals(storeTable)) && (!appliedFileName.equals(fileName)))
        {
          boolean complex = getMe().isComplex();
          
          rewriteFile(FileOperations.SAVE_FILE, -1, complex, null, null, fileName, false);
          
          changed = true;
        }
        // Leaving "onfile" for buffered storage imports the old file into the buffers, resolving
        // its path, if the file still exists.
        if (("onfile".equals(appliedStoreTable)) && (!"onfile".equals(storeTable)))
        {
          if (oldFileExists) {
            importData(appliedFileName, false, true);
          }
          changed = true;
        }
        // Moving to "inmodel" from file storage calls readAllData when the old file is gone or has
        // more rows than the buffer holds.
        if ((!"inmodel".equals(appliedStoreTable)) && ("inmodel".equals(storeTable)))
        {
          if ((!oldFileExists) || (!fileHasAtMostRows(appliedFileName, getMe().getInt("tablebuffersize")))) {
            readAllData(false);
          }
          changed = true;
        }
        // Moving from "inmodel" to file storage writes the buffers to the new filename; an empty
        // buffer is passed as null.
        if (("inmodel".equals(appliedStoreTable)) && (!"inmodel".equals(storeTable)))
        {
          List realData = getInternalMe().realData();
          List imagData = getInternalMe().imagData();
          
          writeFile(fileName, realData.size() > 0 ? ArrayUtil.toDoubleMatrix(realData) : 
            null, imagData.size() > 0 ? ArrayUtil.toDoubleMatrix(imagData) : 
            null);
          changed = true;
        }
        // Pure file storage keeps no rows, imaginary rows or warnings in the model.
        if ((!"onfile".equals(appliedStoreTable)) && 
          ("onfile".equals(storeTable)))
        {
          getInternalMe().realData().clear();
          getInternalMe().imagData().clear();
          getInternalMe().warnings().clear();
          changed = true;
        }
        if (!"onfile".equals(storeTable))
        {
          int m = getMe().getInt("tablebuffersize");
          
          List buffer = getInternalMe().realData();
          
          boolean trimmed = false;
          // Removing from the front keeps the newest rows, so a buffer of 7 rows with size 5 loses
          // its first 2. Only cuts to the real buffer set changed; the imaginary buffer is cut
          // quietly to the same size.
          while (buffer.size() > m)
          {
            buffer.remove(0);
            if (!trimmed)
            {
              changed = true;
              trimmed = true;
            }
          }
          buffer = getInternalMe().imagData();
          while (buffer.size() > m) {
            buffer.remove(0);
          }
          if (trimmed) {
            trimBuffers();
          }
        }
        // Recorded last, so a failure above leaves the applied values as they were and the next
        // call repeats the whole transition.
        if (!appliedStoreTable.equals(storeTable)) {
          getMe().setWithoutLogging("appliedstoretable", storeTable);
        }
        if (!appliedFileName.equals(fileName)) {
          getMe().setWithoutLogging("appliedfilename", fileName);
        }
      }
      catch (RuntimeException e)
      {
        // Restoring the flag makes the next access retry; updating is reset in finally either way.
        getMe().setWithoutLogging("needsupdate", true);
        throw e;
      }
      finally
      {
        getInternalMe().updating(false);
      }
    }
    // updateDataOnly suppresses the change event, leaving the caller to fire it.
    if ((changed) && (!updateDataOnly))
    {
      TableDataEvent event = createEvent(TableDataEvent.TableEventType.e);
      fireEvent(event);
    }
  }
  
  /**
   * Subclass hook that ensureUpdated calls when moving from file storage to "inmodel" and the old
   * file is missing or longer than tablebuffersize.
   */
  protected abstract void readAllData(boolean filled);
  
  /**
   * Subclass hook run after setTableData or ensureUpdated cut buffer rows, and at the start of an
   * in-range removeRow.
   */
  protected abstract void trimBuffers();
  
  /**
   * Reads fileName, resolving it against the output location only when readAllData is set. Both
   * matrices go to the entity's setTableData, and the warnings are then cleared. With
   * replaceHeaders, file headers are used only if their count equals the widest row; otherwise
   * names such as "Column 1" and "Column 2" are built from the localized word.
   */
  public void importData(String fileName, boolean replaceHeaders, boolean readAllData)
  {
    ImportReturn imported = readImportedFile(fileName, readAllData);
    if (replaceHeaders)
    {
      String[] headers;
      if ((imported.headers == null) || (imported.headers.length != imported.nColumnsMax))
      {
        headers = new String[imported.nColumnsMax];
        for (int i = 0; i < imported.nColumnsMax; i++) {
          headers[i] = (FlLocale.getString("Column") + " " + (i + 1));
        }
      }
      else
      {
        headers = imported.headers;
      }
      setColumnHeaders(headers, false, false);
    }
    // This is the internal interface's setTableData, not the public method above.
    getInternalMe().setTableData(imported.real, imported.imag);
    getInternalMe().warnings().clear();
  }
  
  /**
   * A null real yields zero rows, which is how writeFile produces a header-only file for
   * clearTableData.
   */
  private String[][] formatAllRows(double[][] real, double[][] imag)
  {
    String[][] rows = new String[real != null ? real.length : 0][];
    for (int i = 0; i < rows.length; i++) {
      rows[i] = formatRowValues(real[i], imag != null ? imag[i] : 
        null);
    }
    return rows;
  }
  
  /**
   * Formats at full precision with AUTO notation and rectangular complex form, the format used for
   * file contents.
   */
  private String[] formatRowValues(double[] real, double[] imag)
  {
    String[] values = new String[real != null ? real.length : 0];
    FormatSettings settings = new FormatSettings(0, true, false, TableBaseFeature.Notation.AUTO, 
      TableBaseFeature.ComplexNotation.RECTANGULAR);
    if (imag != null)
    {
      for (int i = 0; i < values.length; i++) {
        values[i] = formatComplexNumber(real[i], imag[i], settings);
      }
    }
    else
    {
      int i;
      for (i = 0; i < values.length; i++) {
        values[i] = formatNumber(real[i], settings);
      }
    }
    return values;
  }
  
  /**
   * Works like getImagRow: file-backed tables parse the row from the file named by filename, while
   * buffered ones read the buffer and throw Row_index_out_of_bounds past its end.
   */
  public double[] getRealRow(int index)
  {
    updateIfNeeded(false);
    if (!"inmodel".equals(getMigratedString("storetable"))) {
      return readRealRowFromFile(getMigratedString("filename"), index);
    }
    List realData = getInternalMe().realData();
    if (index < realData.size()) {
      return (double[])realData.get(index);
    }
    FlException e = new FlException("Row_index_out_of_bounds");
    e.addParameterPair("Table", getDisplayString());
    throw e;
  }
  
  /**
   * SCIENTIFIC, ENGINEERING and DECIMAL map one to one, and every other value maps to AUTO.
   */
  private static FlNumberUtil.Notation toFlNotation(TableBaseFeature.Notation notation)
  {
    switch (notation)
    {
    case SCIENTIFIC: 
      return FlNumberUtil.Notation.SCIENTIFIC;
    case ENGINEERING: 
      return FlNumberUtil.Notation.ENGINEERING;
    case DECIMAL: 
      return FlNumberUtil.Notation.DECIMAL;
    default: 
      return FlNumberUtil.Notation.AUTO;
    }
  }
  
  /**
   * POLAR maps to polar and every other value to rectangular.
   */
  private static FlNumberUtil.ComplexNotation toFlComplexNotation(TableBaseFeature.ComplexNotation complexNotation)
  {
    switch (complexNotation)
    {
    case POLAR: 
      return FlNumberUtil.ComplexNotation.POLAR;
    default: 
      return FlNumberUtil.ComplexNotation.RECTANGULAR;
    }
  }
  
  /**
   * Full precision ignores settings.prec; otherwise prec is passed through.
   */
  protected static String formatNumber(double value, FormatSettings settings)
  {
    if (settings.full) {
      return FlNumberUtil.formatFull(value, toFlNotation(settings.notation));
    }
    return FlNumberUtil.format(value, settings.prec, 
      toFlNotation(settings.notation));
  }
  
  /**
   * The imaginary unit is written as "i". Unlike formatNumber, full, suppressSmall and prec all go
   * to the formatter together.
   */
  protected static String formatComplexNumber(double re, double im, FormatSettings settings)
  {
    return FlNumberUtil.formatComplex(re, im, "i", settings.full, settings.suppressSmall, 
      settings.prec, false, toFlNotation(settings.notation), 
      toFlComplexNotation(settings.complexNotation));
  }
  
  /**
   * Hands the event to the registered listener only when all of these hold: no update is running,
   * the entity is in the model, the model result has automatic table updates on, and neither an
   * API test run nor a run class is set. The model must also not be local; otherwise the event is
   * dropped.
   */
  protected void fireEvent(TableDataEvent event)
  {
    if (!getInternalMe().isUpdating())
    {
      boolean autoUpdates = isInModel() && 
        getModel().result().isAutoTableUpdates();
      if ((SystemUtil.getAPITestRun() == null) && (SystemUtil.getRunClass() == null) && (autoUpdates))
      {
        TableDataListener listener = ListenerRegistry.getTableDataListener();
        if ((listener != null) && (!getModel().isLocalModel())) {
          listener.tableDataChanged(event);
        }
      }
    }
  }
  
  /**
   * For "inmodelandonfile" the answer is whether the applied file has no more data rows than the
   * buffer holds.
   */
  public boolean isAllDataInModel()
  {
    String storeTable = getMigratedString("storetable");
    if ("inmodel".equals(storeTable)) {
      return true;
    }
    if ("onfile".equals(storeTable)) {
      return false;
    }
    return fileHasAtMostRows(getMigratedString("appliedfilename"), 
      getInternalMe().realData().size());
  }
  
  /**
   * Keeps only the last tablebuffersize warning rows, as setTableData does for data. For "onfile"
   * nothing is stored, yet event type g still fires.
   */
  public void setWarnings(boolean[][] hasWarning)
  {
    if (!"onfile".equals(getMigratedString("storetable")))
    {
      int i = getMe().getInt("tablebuffersize");
      List warnings = getInternalMe().warnings();
      warnings.clear();
      if (hasWarning.length > i) {
        for (int j = hasWarning.length - i; j < hasWarning.length; j++) {
          warnings.add(hasWarning[j]);
        }
      } else {
        warnings.addAll(Arrays.asList(hasWarning));
      }
    }
    fireEvent(createEvent(TableDataEvent.TableEventType.g));
  }
  
  /**
   * Replaces one warning row after filling empty warnings from the buffer shape. hasWarning may be
   * null; otherwise its length must equal the number of column headers.
   */
  public void setWarningRow(int row, boolean[] hasWarning)
  {
    ensureWarningsSized();
    List warnings = getInternalMe().warnings();
    
    FlException e;
    if (row >= warnings.size())
    {
      e = new FlException("Row_index_out_of_bounds");
      e.addParameterPair("Table", getDisplayString());
      throw e;
    }
    if ((hasWarning != null) && (hasWarning.length != getInternalMe().getColumnHeaders().length))
    {
      e = new FlException("Number_of_columns_does_not_match_table_size");
      
      e.addParameterPair("Table", getDisplayString());
      throw e;
    }
    warnings.set(row, hasWarning);
    
    TableDataEvent event = createRowEvent(TableDataEvent.TableEventType.h, row);
    fireEvent(event);
  }
  
  /**
   * Creates all-false warning rows shaped like the real buffer, but only when no warnings exist,
   * so existing rows are never resized.
   */
  protected void ensureWarningsSized()
  {
    List realData = getInternalMe().realData();
    List warnings = getInternalMe().warnings();
    if (warnings.size() == 0) {
      for (Iterator it = realData.iterator(); it.hasNext();)
      {
        double[] row = (double[])it.next();
        warnings.add(new boolean[row.length]);
      }
    }
  }
  
  /**
   * Always false for "onfile", since warnings are kept only with buffered storage.
   */
  public boolean hasWarnings()
  {
    updateIfNeeded(false);
    boolean result = false;
    if (!"onfile".equals(getMigratedString("storetable"))) {
      result = getInternalMe().warnings().size() > 0;
    }
    return result;
  }
  
  /**
   * row -1 selects the last warning row. The result is a copy, so changing it leaves the stored
   * warnings alone.
   */
  public boolean[] getWarningsRow(int row)
  {
    ensureWarningsSized();
    List warnings = getInternalMe().warnings();
    
    FlException e;
    if (row >= warnings.size())
    {
      e = new FlException("Row_index_out_of_bounds");
      e.addParameterPair("Table", getDisplayString());
      throw e;
    }
    if (row == -1) {
      row = warnings.size() - 1;
    }
    return ((boolean[])warnings.get(row)).clone();
  }
  
  public boolean[][] getWarningData()
  {
    ensureWarningsSized();
    return ArrayUtil.toBooleanMatrix(getInternalMe().warnings());
  }
  
  /**
   * "inmodel" counts buffer rows; other storage counts data lines in the file named by filename
   * rather than the applied name.
   */
  public int getNRows()
  {
    updateIfNeeded(false);
    return "inmodel".equals(getMigratedString("storetable")) ? 
      getInternalMe().realData().size() :
      countFileRows(getMigratedString("filename"));
  }
  
  /**
   * "inmodel" reads the buffers through getRealRow and the entity's getImagRow, while other
   * storage parses the single row from the applied file. Imaginary values are included only when
   * isComplex reports a complex table.
   */
  public String[] getTableRow(int index, boolean fullPrecision, boolean suppressSmall, int precision, TableBaseFeature.Notation notation, TableBaseFeature.ComplexNotation complNotation)
  {
    updateIfNeeded(false);
    
    double[] imag = null;
    double[] real;
    if ("inmodel".equals(getMigratedString("storetable")))
    {
      real = getRealRow(index);
      if (isComplex()) {
        imag = getMe().getImagRow(index);
      }
    }
    else
    {
      ComplexNumber[] values = readRowFromFile(
        getMigratedString("appliedfilename"), index);
      
      real = ComplexNumber.realParts(values);
      if (isComplex()) {
        imag = ComplexNumber.imagParts(values);
      }
    }
    return 
      formatRow(index, new FormatSettings(precision, fullPrecision, suppressSmall, notation, 
      complNotation), real, imag);
  }
  
  public String[] getTableRow(int row, double[][] data, boolean fullPrecision, boolean suppressSmall, int precision, TableBaseFeature.Notation notation, TableBaseFeature.ComplexNotation complNotation)
  {
    // data holds the real row at index 0 and the imaginary row at index 1.
    return formatRow(row, new FormatSettings(precision, fullPrecision, suppressSmall, notation, 
      complNotation), data[0], data[1]);
  }
  
  protected abstract String[] formatRow(int row, FormatSettings settings, double[] real, double[] imag);
  
  /**
   * Empties buffers and warnings, and for file-backed storage writes a header-only file to
   * filename. The event fires only for buffered storage.
   */
  public void clearTableData(boolean clearHeaders)
  {
    updateIfNeeded(false);
    
    getInternalMe().imagData().clear();
    getInternalMe().realData().clear();
    getInternalMe().warnings().clear();
    if (!"inmodel".equals(getMigratedString("storetable"))) {
      writeFile(getMigratedString("filename"), (double[][])null, (double[][])null);
    }
    if (!"onfile".equals(getMigratedString("storetable")))
    {
      TableDataEvent event = createEvent(TableDataEvent.TableEventType.e);
      fireEvent(event);
    }
  }
  
  /**
   * Writes full-precision formatted data through TableFileUtil with no header rows.
   */
  public void saveFile(String path)
  {
    TableFileUtil.saveFile(path, tableDataFor(false, true), getModel().getTag());
  }
  
  /**
   * With headers, the info rows are followed by the column-header row when headers exist, and row
   * headers are included unless empty.
   */
  public void saveFile(String path, boolean fullPrecision, String sheet, String range, boolean headers, boolean overwrite)
  {
    String[][] data = tableDataFor(headers, fullPrecision);
    String[][] headerRows = null;
    String[] rowHeaders = null;
    if (headers)
    {
      String[][] infoRows = fileInfoRows().toArray(new String[0][]);
      
      String[] columnHeaders = getColumnHeaders();
      if (columnHeaders == null)
      {
        headerRows = infoRows;
      }
      else
      {
        headerRows = ArrayUtil.concat(new String[][][] { infoRows, { columnHeaders } });
      }
      rowHeaders = getInternalMe().getRowHeaders();
      if (rowHeaders.length == 0) {
        rowHeaders = null;
      }
    }
    TableFileUtil.saveFile(path, sheet, range, overwrite, data, headerRows, rowHeaders, getModel().getTag(), null);
  }
  
  private String[][] tableDataFor(boolean headers, boolean fullPrecision)
  {
    return getTableData(fullPrecision);
  }
  
  /**
   * Indexes outside 0 to getNRows()-1 are ignored. The file loses data row index, and the buffers
   * lose the matching row if they hold it.
   */
  public void removeRow(int index)
  {
    updateIfNeeded(false);
    int i = getMe().getNRows();
    if ((index >= 0) && (index < i))
    {
      trimBuffers();
      boolean complex = getMe().isComplex();
      String storeTable = getMigratedString("storetable");
      if (!"inmodel".equals(storeTable)) {
        rewriteFile(FileOperations.DELETE_ROW, index, complex, null, null, null, false);
      }
      if (!"onfile".equals(storeTable))
      {
        int j = getInternalMe().realData().size();
        // the model buffer only holds the last rows of the file
        if (("inmodelandonfile".equals(storeTable)) && (i > j)) {
          // A file of 10 rows with 4 buffered holds file rows 6 to 9 in the buffer. Removing file
          // row 7 removes buffer row 1, while removing row 3 gives -3 and leaves the buffers
          // untouched.
          index -= i - j;
        }
        if (index >= 0)
        {
          if (complex) {
            getInternalMe().imagData().remove(index);
          }
          getInternalMe().realData().remove(index);
          if (getMe().hasWarnings()) {
            getInternalMe().warnings().remove(index);
          }
          TableDataEvent event = createRowEvent(TableDataEvent.TableEventType.c, index);
          fireEvent(event);
        }
      }
    }
  }
  
  /**
   * Stores the shortened headers without a file write or event, since the DELETE_COLUMN rewrite
   * then writes the new header line itself. The single event fires after the buffers and warnings
   * are cut too.
   */
  public void removeColumn(int index)
  {
    updateIfNeeded(false);
    String[] headers = getColumnHeaders();
    if ((headers != null) && (index >= 0) && (index < headers.length))
    {
      String[] newHeaders = new String[headers.length - 1];
      
      // Copies the headers before and after index: with 4 headers and index 1, entries 0, 2 and 3
      // remain.
      System.arraycopy(headers, 0, newHeaders, 0, index);
      System.arraycopy(headers, index + 1, newHeaders, index, newHeaders.length - index);
      
      setColumnHeaders(newHeaders, false, true);
      
      boolean complex = getMe().isComplex();
      
      String storeTable = getMigratedString("storetable");
      if (!"inmodel".equals(storeTable)) {
        rewriteFile(FileOperations.DELETE_COLUMN, index, complex, null, null, null, false);
      }
      if (!"onfile".equals(storeTable))
      {
        if (complex) {
          removeColumnData(getInternalMe().imagData(), index);
        }
        removeColumnData(getInternalMe().realData(), index);
        removeWarningColumns(index);
        TableDataEvent event = createEvent(TableDataEvent.TableEventType.e);
        fireEvent(event);
      }
    }
  }
  
  /**
   * Rows that are null or no longer than index are left as they are, so ragged rows survive.
   */
  public void removeColumnData(List<double[]> data, int index)
  {
    if (data.size() > 0)
    {
      for (int i = 0; i < data.size(); i++)
      {
        double[] row = data.get(i);
        if ((row != null) && (row.length > index))
        {
          double[] newRow = new double[row.length - 1];
          
          System.arraycopy(row, 0, newRow, 0, index);
          System.arraycopy(row, index + 1, newRow, index, newRow.length - index);
          
          data.set(i, newRow);
        }
      }
    }
  }
  
  /**
   * Does nothing when hasWarnings is false; otherwise it applies the same per-row rule as
   * removeColumnData.
   */
  public void removeWarningColumns(int index)
  {
    if (getMe().hasWarnings())
    {
      List warnings = getInternalMe().warnings();
      for (int i = 0; i < warnings.size(); i++)
      {
        boolean[] row = (boolean[])warnings.get(i);
        if ((row != null) && (row.length > index))
        {
          boolean[] newRow = new boolean[row.length - 1];
          
          System.arraycopy(row, 0, newRow, 0, index);
          System.arraycopy(row, index + 1, newRow, index, newRow.length - index);
          
          warnings.set(i, newRow);
        }
      }
    }
  }
  
  /**
   * Subclass supplies the list context placed in every event.
   */
  protected abstract TableDataEvent.TableListContext getListContext();
  
  /**
   * Events carry the type, entity tag, list context and model tag; the row variants add the row
   * index and, for the data variant, row values.
   */
  protected TableDataEvent createEvent(TableDataEvent.TableEventType type)
  {
    return new TableDataEvent(type, getEntityTag(), getListContext(), 
      getModel().getTag());
  }
  
  protected TableDataEvent createRowEvent(TableDataEvent.TableEventType type, int row)
  {
    return new TableDataEvent(type, getEntityTag(), getListContext(), 
      getModel().getTag(), row);
  }
  
  protected TableDataEvent createRowEventWithData(TableDataEvent.TableEventType type, int row, double[][] data)
  {
    return new TableDataEvent(type, getEntityTag(), getListContext(), 
      getModel().getTag(), row, data);
  }
  
  /**
   * Calls updateIfNeeded(true) so ensureUpdated fires nothing, then fires event type e once on
   * success.
   */
  public void update(boolean throwErrors)
  {
    try
    {
      updateIfNeeded(true);
    }
    catch (FlException e)
    {
      // throwErrors decides whether update errors propagate; when false a failure is silent and
      // no event fires.
      if (!throwErrors) {
        return;
      }
      throw e;
    }
    TableDataEvent event = createEvent(TableDataEvent.TableEventType.e);
    fireEvent(event);
  }
  
  /**
   * Event type d is sent only for buffered storage.
   */
  public void scrollToLastRow()
  {
    if (!"onfile".equals(getMigratedString("storetable")))
    {
      TableDataEvent event = createEvent(TableDataEvent.TableEventType.d);
      fireEvent(event);
    }
  }
  
  /**
   * Operations that rewriteFile applies to the data lines of the existing file.
   */
  protected static enum FileOperations
  {
    DELETE_ROW, ADD_COLUMN, DELETE_COLUMN, SAVE_FILE;
  }
  
  /**
   * Formatting choices for one call; prec is ignored when full is set.
   */
  protected static class FormatSettings
  {
    public final int prec;
    public final boolean full;
    public final boolean suppressSmall;
    public final TableBaseFeature.Notation notation;
    public final TableBaseFeature.ComplexNotation complexNotation;
    
    public FormatSettings(int prec, boolean full, boolean suppressSmall, TableBaseFeature.Notation notation, TableBaseFeature.ComplexNotation complexNotation)
    {
      this.prec = prec;
      this.full = full;
      this.suppressSmall = suppressSmall;
      this.notation = notation;
      this.complexNotation = complexNotation;
    }
  }
  
  /**
   * Result of readImportedFile: rectangular matrices, imag null for real-only data, the widest
   * row's column count, and headers from the file or null.
   */
  protected static class ImportReturn
  {
    public final double[][] real;
    public final double[][] imag;
    public final int nColumnsMax;
    public final String[] headers;
    
    public ImportReturn(double[][] real, double[][] imag, int nColumnsMax, String[] headers)
    {
      this.real = real;
      this.imag = imag;
      this.nColumnsMax = nColumnsMax;
      this.headers = headers;
    }
  }
  
  /**
   * Pair of row lists from retrieveData; imag is empty, never null, when there is no imaginary
   * data.
   */
  protected static class RetrievalReturn
  {
    public final List<double[]> real;
    public final List<double[]> imag;
    
    public RetrievalReturn(List<double[]> real, List<double[]> imag)
    {
      this.real = real;
      this.imag = imag;
    }
  }
  
  /**
   * Raw output of readFileRows: parsed rows, possibly of different lengths, and headers or null.
   */
  private static class FileContents
  {
    public String[] headers;
    public List<ComplexNumber[]> rows;
  }
}
