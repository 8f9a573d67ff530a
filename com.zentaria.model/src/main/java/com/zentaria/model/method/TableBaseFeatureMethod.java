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

public abstract class TableBaseFeatureMethod
  extends ResultBaseFeatureMethod
{
  public TableBaseFeatureMethod(PrimitiveModelEntity paramPrimitiveModelEntity)
  {
    super(paramPrimitiveModelEntity);
  }
  
  @Override
  public TableBaseFeature getMe()
  {
    return (TableBaseFeature)getEntity();
  }
  
  public ITableFeatureBaseInternal getInternalMe()
  {
    return (ITableFeatureBaseInternal)getEntity();
  }
  
  public double[][] getReal()
  {
    updateIfNeeded(false);
    return ArrayUtil.toDoubleMatrix(retrieveData(false).real);
  }
  
  public double[][] getImag()
  {
    updateIfNeeded(false);
    RetrievalReturn localRetrievalReturn = retrieveData(false);
    List imag = new ArrayList(localRetrievalReturn.imag);
    padImagData(localRetrievalReturn.real, imag);
    return ArrayUtil.toDoubleMatrix(imag);
  }
  
  public double[] getImagRow(int index)
  {
    updateIfNeeded(false);
    // Any storage mode other than "inmodel" reads the row from the file, so indices are file rows,
    // not buffer rows.
    if (!"inmodel".equals(getMigratedString("storetable"))) {
      return readImagRowFromFile(getMigratedString("filename"), index);
    }
    List imagData = getInternalMe().imagData();
    if (index < imagData.size()) {
      return (double[])imagData.get(index);
    }
    FlException localFlException = new FlException("Row_index_out_of_bounds");
    localFlException.addParameterPair("Table", getDisplayString());
    throw localFlException;
  }
  
  /**
   * Imaginary rows are created as zeros matching each real row's length, and only when no
   * imaginary data exists yet.
   */
  protected void padImagData(List<double[]> real, List<double[]> imag)
  {
    if (imag.size() == 0)
    {
      Iterator it = real.iterator();
      while (it.hasNext())
      {
        double[] arrayOfDouble = (double[])it.next();
        imag.add(new double[arrayOfDouble.length]);
      }
    }
  }
  
  public boolean isComplex()
  {
    updateIfNeeded(false);
    // For in-model storage, complexity means any buffered imaginary row; for file-only storage the
    // applied file is scanned.
    return !"onfile".equals(getMigratedString("storetable")) ? 
      getInternalMe().imagData().size() > 0 ? 
      true : false : 
      fileIsComplex(getMigratedString("appliedfilename"));
  }
  
  public void setTableData(double[][] paramArrayOfDouble1, double[][] paramArrayOfDouble2)
  {
    updateIfNeeded(false);
    List imagData = getInternalMe().imagData();
    List realData = getInternalMe().realData();
    
    boolean bool = false;
    // Real and imaginary data must have the same row count; a null matrix on either side skips the check.
    if ((paramArrayOfDouble1 != null) && (paramArrayOfDouble2 != null) && (paramArrayOfDouble1.length != paramArrayOfDouble2.length))
    {
      FlException localFlException1 = new FlException("Size_of_real_and_imaginary_data_does_not_match");
      localFlException1.addParameterPair("Table", getDisplayString());
      throw localFlException1;
    }
    imagData.clear();
    realData.clear();
    
    String str = getMigratedString("storetable");
    // A duplicated feature does not write its file, so the original's file is not overwritten.
    if ((!getInternalMe().isDuplication()) && (!"inmodel".equals(str))) {
      writeFile(getMigratedString("filename"), paramArrayOfDouble1, paramArrayOfDouble2);
    }
    if (!"onfile".equals(str))
    {
      int i = getMe().getInt("tablebuffersize");
      if (paramArrayOfDouble2 != null)
      {
        // Only the last tablebuffersize rows are buffered; e.g. 150 rows with size 100 keep rows
        // 50–149.
        if (paramArrayOfDouble2.length > i)
        {
          for (int j = paramArrayOfDouble2.length - i; j < paramArrayOfDouble2.length; j++) {
            imagData.add(paramArrayOfDouble2[j]);
          }
          trimBuffers();
        }
        else
        {
          imagData.addAll(Arrays.asList(paramArrayOfDouble2));
        }
      }
      if ((paramArrayOfDouble1 != null) && (paramArrayOfDouble1.length > 0))
      {
        if (paramArrayOfDouble1.length > i)
        {
          for (int k = paramArrayOfDouble1.length - i; k < paramArrayOfDouble1.length; k++) {
            realData.add(paramArrayOfDouble1[k]);
          }
          trimBuffers();
        }
        else
        {
          realData.addAll(Arrays.asList(paramArrayOfDouble1));
        }
      }
      else {
        // Empty or null real data leaves the real buffer empty even when imaginary data was given.
        realData.clear();
      }
      bool = true;
    }
    // Column count comes from the first real row; empty data pads headers to zero, which leaves
    // them unchanged.
    int k = 0;
    if ((paramArrayOfDouble1 != null) && (paramArrayOfDouble1.length > 0)) {
      k = paramArrayOfDouble1[0].length;
    }
    padColumnHeaders(k);
    if (bool)
    {
      // Only in-model storage fires a change event; file-only storage has no buffer to display.
      TableDataEvent localTableDataEvent = createEvent(TableDataEvent.TableEventType.f);
      fireEvent(localTableDataEvent);
    }
  }
  
  protected void padColumnHeaders(int nColumns)
  {
    String[] arrayOfString1 = getColumnHeaders();
    if (arrayOfString1 == null) {
      arrayOfString1 = new String[0];
    }
    // Headers are only extended with blanks, never cut, when data has more columns than headers.
    if (nColumns > arrayOfString1.length)
    {
      FlStringList localFlStringList = new FlStringList(arrayOfString1);
      while (localFlStringList.size() < nColumns) {
        localFlStringList.add("");
      }
      setColumnHeaders(localFlStringList.toArray(), true, false);
    }
  }
  
  public String[] getColumnHeaders()
  {
    return getInternalMe().columnHeaders();
  }
  
  public String[] getColumnHeaders(String format)
  {
    return getColumnHeaders();
  }
  
  public final String[][] getTableData(boolean fullPrecision)
  {
    updateIfNeeded(false);
    
    RetrievalReturn localRetrievalReturn = retrieveData(false);
    double[][] arrayOfDouble1 = ArrayUtil.toDoubleMatrix(localRetrievalReturn.real);
    double[][] arrayOfDouble2 = localRetrievalReturn.imag.size() > 0 ? ArrayUtil.toDoubleMatrix(localRetrievalReturn.imag) : 
      null;
    int i = Preferences.getInstance().getIntegerPreference("results.table.precision");
    
    boolean bool = Preferences.getInstance().getBooleanPreference("general.precision.suppress");
    
    return formatTable(new FormatSettings(i, fullPrecision, bool, TableBaseFeature.Notation.AUTO, 
      TableBaseFeature.ComplexNotation.RECTANGULAR), arrayOfDouble1, arrayOfDouble2);
  }
  
  protected String[][] formatTable(FormatSettings paramFormatSettings, double[][] paramArrayOfDouble1, double[][] paramArrayOfDouble2)
  {
    String[][] arrayOfString = new String[paramArrayOfDouble1.length][];
    for (int i = 0; i < paramArrayOfDouble1.length; i++) {
      arrayOfString[i] = formatRow(i, paramFormatSettings, paramArrayOfDouble1[i], 
        paramArrayOfDouble2 != null ? paramArrayOfDouble2[i] : null);
    }
    return arrayOfString;
  }
  
  public final String[][] getModelData(boolean fullPrecision, TableBaseFeature.Notation paramNotation, TableBaseFeature.ComplexNotation paramComplexNotation)
  {
    updateIfNeeded(false);
    
    List realData = getInternalMe().realData();
    List imagData = getInternalMe().imagData();
    double[][] arrayOfDouble1 = ArrayUtil.toDoubleMatrix(realData);
    double[][] arrayOfDouble2 = imagData.size() > 0 ? ArrayUtil.toDoubleMatrix(imagData) : null;
    
    int i = Preferences.getInstance().getIntegerPreference("results.table.precision");
    
    boolean bool = Preferences.getInstance().getBooleanPreference("general.precision.suppress");
    
    return formatTable(new FormatSettings(i, fullPrecision, bool, paramNotation, paramComplexNotation), 
      arrayOfDouble1, arrayOfDouble2);
  }
  
  protected List<String[]> fileInfoRows()
  {
    String str1 = getMe().getModel().getSaveLocation().getPathString();
    
    List rows = new ArrayList();
    rows.add(new String[] { "Model", str1 });
    String str2 = FlVersion.currentVersion().getFullName();
    rows.add(new String[] { "Version", str2 });
    DateFormat localDateFormat = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);
    
    String str3 = localDateFormat.format(new Date());
    rows.add(new String[] { "Date", str3 });
    
    String str4 = getDisplayString() + " - " + comments();
    rows.add(new String[] { "Table", str4 });
    return rows;
  }
  
  public void setColumnHeaders(String[] paramArrayOfString, boolean updateFile, boolean suppressEvent)
  {
    updateIfNeeded(false);
    
    String[] arrayOfString = getColumnHeaders();
    
    getInternalMe().columnHeaders(paramArrayOfString);
    
    String str = getMigratedString("storetable");
    // The file is rewritten only when headers actually changed and storage includes a file; the
    // rewrite uses the headers just stored.
    if ((updateFile) && (!"inmodel".equals(str)) && (!Arrays.equals(paramArrayOfString, arrayOfString)))
    {
      boolean bool = getMe().isComplex();
      
      rewriteFile(FileOperations.SAVE_FILE, -1, bool, null, null, null, false);
    }
    // suppressEvent suppresses the event for callers that fire their own later.
    if ((!suppressEvent) && (!"onfile".equals(str)))
    {
      TableDataEvent localTableDataEvent = createEvent(TableDataEvent.TableEventType.e);
      fireEvent(localTableDataEvent);
    }
  }
  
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
      // File-backed reads parse the whole file on every call.
      ImportReturn localImportReturn = readImportedFile(getMigratedString("filename"), true);
      
      real = new LinkedList(Arrays.asList(localImportReturn.real));
      if (localImportReturn.imag != null) {
        imag = new LinkedList(Arrays.asList(localImportReturn.imag));
      } else {
        imag = new LinkedList();
      }
    }
    return new RetrievalReturn(real, imag);
  }
  
  private ImportReturn readImportedFile(String fileName, boolean resolvePath)
  {
    FileContents localFileContents = readFileRows(fileName, -1, resolvePath);
    List<ComplexNumber[]> rows = localFileContents.rows;
    
    int i = 0;
    for (ComplexNumber[] arrayOfComplexNumber1 : rows) {
      i = Math.max(i, arrayOfComplexNumber1.length);
    }
    int j = 0;
    double[][] arrayOfDouble1 = new double[rows.size()][];
    double[][] arrayOfDouble2 = new double[rows.size()][];
    int k = -1;
    
    for (ComplexNumber[] arrayOfComplexNumber2 : rows)
    {
      k++;
      arrayOfDouble1[k] = new double[i];
      arrayOfDouble2[k] = new double[i];
      
      int m = arrayOfComplexNumber2.length;
      
      for (int n = 0; n < m; n++)
      {
        arrayOfDouble1[k][n] = arrayOfComplexNumber2[n].real();
        arrayOfDouble2[k][n] = arrayOfComplexNumber2[n].imag();
        
        // Latches to 1 once any imaginary part is nonzero and stays 1, so the whole file counts as
        // complex if a single value has a nonzero imaginary part.
        j = (j == 0) && (arrayOfDouble2[k][n] == 0.0D) ? 0 : 1;
      }
      // short rows are padded with NaN
      for (int n = m; n < i; n++)
      {
        // Cells missing from short rows become NaN in the real part and 0 in the imaginary part,
        // so every row has the width of the widest row; e.g. rows of 3 and 5 values both come out
        // 5 wide.
        arrayOfDouble1[k][n] = (0.0D / 0.0D);
        arrayOfDouble2[k][n] = 0.0D;
      }
    }
    // An all-real file returns a null imaginary matrix rather than a matrix of zeros, so callers
    // can tell real tables from complex ones by a null check.
    if (j == 0) {
      arrayOfDouble2 = null;
    }
    return new ImportReturn(arrayOfDouble1, arrayOfDouble2, i, localFileContents.headers);
  }
  
  private FileContents readFileRows(String fileName, int rowIndex, boolean resolvePath)
  {
    int i = 0;
    ArrayList rows = new ArrayList();
    
    BufferedReader localBufferedReader = null;
    
    String str1 = null;
    
    String[] arrayOfString1 = null;
    String[] arrayOfString2 = null;
    try
    {
      FlException localFlException1 = null;
      
      // With resolvePath the path is resolved against the model's output location and must exist;
      // otherwise it is opened as given.
      File localFile = resolvePath ? 
        ModelInternalUtil.getExistingFileOrThrow(
        ModelPathUtil.resolveOutputPath(fileName, 
        getMe()), getModel()) : 
        
        new File(fileName);
      
      // CSV detection uses the path as given, not the resolved file, so it depends only on the
      // name's extension.
      boolean bool = new FlFileTypes(FlFileTypes.Type.CSV).accept(new File(fileName));
      try
      {
        localBufferedReader = FlFileUtil.openReader(localFile);
        
        String str2;
        while ((str2 = localBufferedReader.readLine()) != null)
        {
          String str3 = str2.trim();
          if (str3.startsWith("%"))
          {
            // a comment line before the first data row may hold the column headers
            if (i == 0)
            {
              str1 = str3;
              // A later comment line before the data replaces earlier ones and overrides any
              // pending unparsable header row.
              arrayOfString1 = null;
            }
            continue;
          }
          i++;
          // rowIndex is zero-based while i counts data rows from 1, so row rowIndex is data line
          // rowIndex+1.
          if ((rowIndex == -1) || (i == rowIndex + 1))
          {
            List values = new ArrayList();
            
            String[] arrayOfString3 = bool ? 
              FlStringUtil.splitCSVIntoTokens(str3) : 
              FlStringUtil.splitIntoTokens(str3, " ,;\t");
            try
            {
              for (String str4 : arrayOfString3) {
                values.add(ParseUtil.parseComplex(str4));
              }
              rows.add((ComplexNumber[])values.toArray(new ComplexNumber[values.size()]));
            }
            catch (FlException localFlException2)
            {
              // Only the first data line of a full read may fail to parse, and only once; any
              // other parse failure, or a second one, aborts the read.
              if ((rowIndex != -1) || (i != 1) || (localFlException1 != null)) {
                throw localFlException2;
              }
              // an unparsable first row is kept as a candidate header row
              localFlException1 = localFlException2;
              // The unparsable line is not counted as a data row, so the next line becomes row 1.
              i--;
              
              arrayOfString1 = arrayOfString3;
              // A parsed-but-unparsable header row wins over an earlier % comment line as the
              // header source.
              str1 = null;
              continue;
            }
          }
          // For CSV, an unparsable first line is accepted as headers only when its token count
          // equals the column count of the first real data row; otherwise the original parse error
          // is rethrown.
          if ((bool) && (i == 1) && (rowIndex == -1) && (arrayOfString1 != null))
          {
            if (arrayOfString1.length != ((ComplexNumber[])rows.get(0)).length) {
              throw localFlException1;
            }
            // Clearing the pending exception here keeps the check after the read loop from
            // rethrowing it.
            localFlException1 = null;
            
            arrayOfString2 = arrayOfString1;
          }
          else if ((i == 1) && (rowIndex == -1) && (str1 != null))
          {
            String str5 = str1.substring(1);
            if (bool)
            {
              arrayOfString2 = FlStringUtil.splitCSVIntoTokens(str5);
            }
            else if (str5.indexOf('\t') >= 0)
            {
              arrayOfString2 = FlStringUtil.splitIntoTokens(str5, "\t");
              for (int k = 0; k < arrayOfString2.length; k++) {
                arrayOfString2[k] = arrayOfString2[k].trim();
              }
            }
            else
            {
              arrayOfString2 = FlStringUtil.splitIntoTokens(str5, " ,;");
            }
            // Header splitting on spaces can yield more words than columns when headers contain
            // spaces; this branch then tries a position-based split instead.
            if ((!bool) && (arrayOfString2.length > ((ComplexNumber[])rows.get(0)).length))
            {
              // more header words than columns: cut the header line at the column start positions of the first data row
              String str6 = str3;
              for (char c : " ,;\t".toCharArray()) {
                str6 = str6.replace(c, ' ');
              }
              // The leading space keeps header offsets aligned with the data line, which lost its
              // first character (the %) relative to the header line.
              str5 = " " + 
                str1.substring(1).replace('\t', ' ');
              CgKey localCgKey = new CgKey();
              
              int m = 0;
              // Each pass skips separators, records where the next token begins, then skips to its
              // end.
              for (;;)
              {
                while ((m < str6.length()) && (str6.charAt(m) == ' ')) {
                  m++;
                }
                if (m == str6.length())
                {
                  // The column-position split is used only when the data line yields exactly as
                  // many start positions as columns and the header line reaches past the last
                  // start; otherwise the token split stays.
                  if ((localCgKey.size() == ((ComplexNumber[])rows.get(0)).length) && 
                    (str5.length() > localCgKey.getLast()))
                  {
                    arrayOfString2 = new String[localCgKey.size()];
                    
                    // Adding the header length as a final bound lets column i take the text from
                    // its own start up to the next start.
                    localCgKey.add(str5.length());
                    for (int i1 = 0; i1 < arrayOfString2.length; i1++) {
                      arrayOfString2[i1] = str5.substring(
                        localCgKey.get(i1), 
                        localCgKey.get(i1 + 1)).trim();
                    }
                  }
                  break;
                }
                localCgKey.add(m);
                while ((m < str6.length()) && (str6.charAt(m) != ' ')) {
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
        FlFileUtil.closeReader(localBufferedReader);
      }
      // A candidate header row with no data row after it is still an error, so a file with only
      // one unparsable line fails to load.
      if (localFlException1 != null) {
        throw localFlException1;
      }
    }
    catch (FlException localFlException3)
    {
      FlException localFlException4 = new FlException("Failed_to_load_file");
      
      localFlException4.addParameterPair("Filename", fileName);
      localFlException4.addParameterPair("Table", getDisplayString());
      throw localFlException4;
    }
    catch (IOException localIOException)
    {
      FlException localFlException2 = new FlException(localIOException);
      localFlException2.addParameterPair("Table", getDisplayString());
      throw localFlException2;
    }
    // A single-row read fails when the file has at most rowIndex data rows; e.g. rowIndex=3 needs
    // at least 4 data rows.
    if ((rowIndex >= 0) && (i <= rowIndex))
    {
      FlException localFlException5 = new FlException("Row_index_out_of_bounds");
      
      localFlException5.addParameterPair("Table", getDisplayString());
      throw localFlException5;
    }
    FileContents localFileContents = new FileContents();
    localFileContents.headers = arrayOfString2;
    localFileContents.rows = rows;
    
    return localFileContents;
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
  
  protected ComplexNumber[] readRowFromFile(String fileName, int rowIndex)
  {
    return readFileRows(fileName, rowIndex, true).rows
      .get(0);
  }
  
  protected int countFileRows(String fileName)
  {
    BufferedReader localBufferedReader = null;
    int i = 0;
    try
    {
      File localFile = ModelInternalUtil.getExistingFileOrThrow(
        ModelPathUtil.resolveOutputPath(fileName, 
        getMe()), getModel());
      try
      {
        localBufferedReader = FlFileUtil.openReader(localFile);
        String str;
        while ((str = localBufferedReader.readLine()) != null) {
          // Lines starting with % are comments and are not counted as rows.
          if (!str.trim().startsWith("%")) {
            i++;
          }
        }
      }
      finally
      {
        FlFileUtil.closeReader(localBufferedReader);
      }
    }
    catch (IOException localIOException)
    {
      FlException localFlException = new FlException(localIOException);
      
      localFlException.addParameterPair("Table", getDisplayString());
      throw localFlException;
    }
    return i;
  }
  
  private boolean fileIsComplex(String fileName)
  {
    BufferedReader localBufferedReader = null;
    try
    {
      File localFile = ModelInternalUtil.getExistingFileOrThrow(
        ModelPathUtil.resolveOutputPath(fileName, 
        getMe()), getModel());
      try
      {
        localBufferedReader = FlFileUtil.openReader(localFile);
        String str;
        do
        {
          str = localBufferedReader.readLine();
          if (str == null) {
            return false;
          }
          str = str.trim();
        } while ((str.startsWith("%")) || (str.indexOf('i') <= -1));
        return true;
      }
      finally
      {
        FlFileUtil.closeReader(localBufferedReader);
      }
    }
    catch (IOException localIOException)
    {
      FlException localFlException = new FlException(localIOException);
      localFlException.addParameterPair("Table", getDisplayString());
      throw localFlException;
    }
  }
  
  protected boolean fileHasAtMostRows(String fileName, int maxRows)
  {
    BufferedReader localBufferedReader = null;
    try
    {
      File localFile = ModelInternalUtil.getExistingFileOrThrow(
        ModelPathUtil.resolveOutputPath(fileName, 
        getMe()), getModel());
      try
      {
        localBufferedReader = FlFileUtil.openReader(localFile);
        int i = 0;
        String str;
        do
        {
          str = localBufferedReader.readLine();
          if (str == null) {
            // Reaching the end of file means the file has no more than maxRows data rows.
            return true;
          }
          str = str.trim();
        } while ((str.startsWith("%")) || (++i <= maxRows));
        return false;
      }
      finally
      {
        FlFileUtil.closeReader(localBufferedReader);
      }
    }
    catch (IOException localIOException)
    {
      FlException localFlException = new FlException(localIOException);
      
      localFlException.addParameterPair("Table", getDisplayString());
      throw localFlException;
    }
  }
  
  protected void rewriteFile(FileOperations paramFileOperations, int index, boolean complex, double[][] paramArrayOfDouble1, double[][] paramArrayOfDouble2, String fileName, boolean append)
  {
    String str1 = ModelPathUtil.resolveOutputPath(
      getMigratedString("appliedfilename"), getMe());
    String str2 = fileName != null ? fileName : str1;
    
    int i = 0;
    // Column width for written values: 25 for real tables, 50 for complex ones, which need room
    // for both parts.
    int j = 25;
    if (complex) {
      j = 50;
    }
    String[] arrayOfString1 = getColumnHeaders();
    
    String str3;
    try
    {
      File localFile1 = ModelInternalUtil.getExistingFileOrThrow(str1, 
        getModel());
      String str4 = FlFileUtil.fileNameOf(
        SystemUtil.getFilename(localFile1));
      String str5 = FlFileUtil.fileNameOf(str2);
      // When the target file name differs from the current one, SAVE_FILE also reformats every
      // data line instead of copying it verbatim.
      boolean bool1 = !str4.equals(str5);
      
      // the new content is written to a temporary file and copied to the target afterwards
      str3 = SystemUtil.getTempFilePath(str5);
      
      File localFile2 = new File(str3);
      boolean bool2 = new FlFileTypes(FlFileTypes.Type.CSV).accept(localFile2);
      String str6 = SystemUtil.getClientLineSeparator();
      
      BufferedReader localBufferedReader = null;
      BufferedWriter localBufferedWriter = null;
      try
      {
        localBufferedWriter = FlFileUtil.createWriter(localFile2);
        // A fresh info header and column header line are always written, and old % lines from the
        // source are dropped below.
        writeFileHeader(localBufferedWriter, bool2, false);
        FlFileUtil.writeColumnHeaders(localBufferedWriter, bool2, false, j, arrayOfString1);
        localBufferedReader = FlFileUtil.openReader(localFile1);
        String str7;
        while ((str7 = localBufferedReader.readLine()) != null)
        {
          String str8 = str7.trim();
          boolean bool3;
          if (!str8.startsWith("%"))
          {
            i++;
            if ((paramFileOperations == FileOperations.ADD_COLUMN) || (paramFileOperations == FileOperations.DELETE_COLUMN) || 
              ((paramFileOperations == FileOperations.SAVE_FILE) && (bool1)))
            {
              FlStringList localFlStringList = new FlStringList();
              StringTokenizer localStringTokenizer = new StringTokenizer(str8, " ,;\t");
              while (localStringTokenizer.hasMoreTokens()) {
                localFlStringList.add(localStringTokenizer.nextToken());
              }
              if (paramFileOperations == FileOperations.ADD_COLUMN)
              {
                // More file rows than new column values stops the rewrite; i=-1 then guarantees
                // the row-count check below fails.
                if (i > paramArrayOfDouble1.length)
                {
                  i = -1;
                  break;
                }
                // Row i is 1-based here, so it reads column value i-1.
                localFlStringList.add(formatRowValues(paramArrayOfDouble1[(i - 1)], 
                  paramArrayOfDouble2 != null ? paramArrayOfDouble2[(i - 1)] : null));
              }
              else if (paramFileOperations == FileOperations.DELETE_COLUMN)
              {
                localFlStringList.remove(index);
              }
              str8 = FlFileUtil.formatLine(bool2, false, j, localFlStringList.toArray());
              bool3 = true;
            }
            else if (paramFileOperations == FileOperations.DELETE_ROW)
            {
              // DELETE_ROW skips exactly data row index (zero-based) and keeps all others
              // unchanged.
              bool3 = i != index + 1;
            }
            else if (paramFileOperations == FileOperations.SAVE_FILE)
            {
              bool3 = true;
            }
            else
            {
              // DELETE_ROW and SAVE_FILE have their own branches; any other case writes no data
              // lines.
              bool3 = false;
            }
          }
          else
          {
            bool3 = false;
          }
          if (bool3) {
            localBufferedWriter.append(str8 + str6);
          }
        }
      }
      finally
      {
        FlFileUtil.closeReader(localBufferedReader);
        FlFileUtil.closeWriter(localBufferedWriter);
      }
    }
    catch (IOException localIOException1)
    {
      FlException localFlException = new FlException(localIOException1);
      localFlException.addParameterPair("Table", getDisplayString());
      throw localFlException;
    }
    // ADD_COLUMN requires the new column to have exactly one value per file row; fewer values fail
    // here too, as i ends below the length.
    if ((paramFileOperations == FileOperations.ADD_COLUMN) && (i != paramArrayOfDouble1.length))
    {
      FlException localFlException1 = new FlException("Wrong_number_of_lines_in_new_table_column_data");
      
      localFlException1.addParameterPair("Table", getDisplayString());
      throw localFlException1;
    }
    // Only the main cluster node copies the result into place; other nodes leave the target
    // unchanged.
    if (!ClusterFileUtil.isMainNode()) {
      return;
    }
    // Write permission is checked only after the temporary file is complete, so a refused target
    // leaves the existing file intact.
    if (!FileManagerUtil.canWrite(str2, getModel().tag())) {
      FlException localFlException2 = new FlException("Cannot_open_file_for_writing");
      
      localFlException2.addParameterPair("Filename", str2);
      localFlException2.addParameterPair("Table", getDisplayString());
      throw localFlException2;
    }
    try
    {
      String str9 = getModel().tag();
      File localFile3 = new File(str3);
      File localFile4 = FileManagerUtil.getLocalFile(str2, str9);
      
      FlFileUtil.copyFile(localFile3, localFile4, append);
      FileManagerUtil.commitFile(localFile4, str2, str9, true, append);
    }
    catch (IOException localIOException3)
    {
      FlException localFlException3 = new FlException(localIOException3);
      localFlException3.addParameterPair("Table", getDisplayString());
      throw localFlException3;
    }
  }
  
  protected void writeFile(String fileName, double[][] paramArrayOfDouble1, double[][] paramArrayOfDouble2)
  {
    // On a cluster only the main node writes the file; off a cluster every call writes.
    if ((!SystemUtil.isCluster()) || (ClusterFileUtil.isMainNode()))
    {
      boolean bool = paramArrayOfDouble2 != null;
      saveTableFile(fileName, true, formatAllRows(paramArrayOfDouble1, paramArrayOfDouble2), bool, true, false, 
        true, false, false);
    }
  }
  
  public void save(String filename, boolean fullPrecision, boolean header, boolean rowHeader, boolean overwrite)
  {
    updateIfNeeded(false);
    String str1 = getMigratedString("storetable");
    boolean bool = isComplex();
    if ("inmodel".equals(str1))
    {
      String str2 = (hasProperty("format")) && (getMe().hasPropValue("format")) ? 
        getMigratedString("format") : "all";
      String[][] arrayOfString = getTableData(fullPrecision);
      saveTableFile(filename, fullPrecision, arrayOfString, bool, "all".equals(str2), header, rowHeader, 
        rowHeader, overwrite);
    }
    else
    {
      rewriteFile(FileOperations.SAVE_FILE, -1, bool, null, null, filename, overwrite);
    }
  }
  
  private void saveTableFile(String fileName, boolean fullPrecision, String[][] paramArrayOfString, boolean complex, boolean formatAll, boolean formatting, boolean header, boolean rowHeader, boolean append)
  {
    boolean bool1 = ImageTokenService.getInstance().isClientPath(fileName);
    
    // In RWT mode with a non-client path the file goes to the app documents area and is offered
    // for download afterwards, so path resolution and the write check are skipped.
    boolean bool2 = (SystemUtil.isRWT()) && (!bool1);
    if (!bool2)
    {
      fileName = ModelPathUtil.resolveOutputPath(fileName, getMe());
      if (!FileManagerUtil.canWrite(fileName, getModel().tag()))
      {
        FlException localFlException = new FlException("Cannot_open_file_for_writing");
        
        localFlException.addParameterPair("Filename", fileName);
        localFlException.addParameterPair("Table", getDisplayString());
        throw localFlException;
      }
    }
    String str = getModel().tag();
    
    File localFile = FileManagerUtil.getLocalFile(fileName, str);
    
    boolean bool3 = new FlFileTypes(FlFileTypes.Type.CSV).accept(localFile);
    
    BufferedWriter localBufferedWriter = null;
    try
    {
      // append is passed to the writer open and to the commit, in the same role as the last
      // argument of rewriteFile.
      localBufferedWriter = FlFileUtil.openWriter(localFile, append);
      if (header) {
        writeFileHeader(localBufferedWriter, bool3, formatting);
      }
      int i = 25;
      if (complex) {
        i = 50;
      }
      if (header)
      {
        String[] arrayOfString1 = getInternalMe().getColumnHeaders(
          formatAll ? "all" : "filled");
        
        FlFileUtil.writeColumnHeaders(localBufferedWriter, bool3, formatting, i, arrayOfString1);
      }
      String[] arrayOfString2 = null;
      if (rowHeader)
      {
        arrayOfString2 = getMe().getRowHeaders();
        // An empty row-header array is passed on as null so no row-header column is written.
        if (arrayOfString2.length == 0) {
          arrayOfString2 = null;
        }
      }
      FlFileUtil.writeRows(localBufferedWriter, bool3, formatting, i, paramArrayOfString, arrayOfString2);
    }
    catch (IOException localIOException)
    {
      FlException localFlException2 = new FlException("Failed_to_write_data_file");
      
      localFlException2.addParameterPair("Filename", 
        bool2 ? localFile.getName() : fileName);
      localFlException2.addParameterPair("Table", getDisplayString());
      throw localFlException2;
    }
    finally
    {
      FlFileUtil.closeWriter(localBufferedWriter);
    }
    // The file is committed after the writer closes, so the committed copy is complete.
    FileManagerUtil.commitFile(localFile, fileName, str, true, append);
    if (bool2) {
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
  
  private void writeFileHeader(Writer paramWriter, boolean csv, boolean aligned)
    throws IOException
  {
    FileHeaderUtil.writeInfoRows(paramWriter, fileInfoRows(), csv, aligned);
  }
  
  protected void updateIfNeeded(boolean updateDataOnly)
  {
    // A storage change is applied only when storage settings differ or the buffer overflows, and
    // never for a local model.
    if ((syncStorageState()) && (!getModel().isLocalModel())) {
      ensureUpdated(updateDataOnly);
    }
  }
  
  protected boolean syncStorageState()
  {
    String str1 = getMigratedString("storetable");
    String str2 = getMigratedString("appliedstoretable");
    String str3 = getMigratedString("filename");
    String str4 = getMigratedString("appliedfilename");
    // Each flag marks a setting changed since it was last applied, or a buffer larger than
    // tablebuffersize.
    boolean bool1 = !str1.equals(str2);
    boolean bool2 = !str3.equals(str4);
    boolean bool3;
    if ("onfile".equals(str1))
    {
      bool3 = false;
    }
    else
    {
      int i = getMe().getInt("tablebuffersize");
      
      bool3 = getInternalMe().realData().size() > i;
    }
    // If applied storage uses a file and that file is gone, it is rebuilt from the in-model
    // buffers before anything reads it.
    if ((!"inmodel".equals(str2)) && 
      (!ModelInternalUtil.checkExistingFile(str4, getModel())))
    {
      // the table file is missing: write it again from the data held in the model
      boolean bool4 = FileManagerUtil.canWrite(str4, getModel().tag());
      if ((bool2) || (bool4) || (!"inmodel".equals(str1)))
      {
        String str5 = str4;
        boolean bool7 = false;
        // When the filename changed and the old file cannot be written, the new filename is
        // written instead and recorded as applied.
        if ((bool2) && (!bool4))
        {
          str5 = str3;
          bool7 = true;
        }
        double[][] arrayOfDouble1 = ArrayUtil.toDoubleMatrix(getInternalMe().realData());
        double[][] arrayOfDouble2 = ArrayUtil.toDoubleMatrix(getInternalMe().imagData());
        // The imaginary matrix counts only when its first row has values; an empty or zero-width
        // matrix is written as a real table.
        boolean bool6 = (arrayOfDouble2 != null) && (arrayOfDouble2.length > 0) && (arrayOfDouble2[0] != null) && (arrayOfDouble2[0].length > 0);
        
        writeFile(str5, arrayOfDouble1, bool6 ? 
          arrayOfDouble2 : null);
        if (bool7) {
          getMe().setWithoutLogging("appliedfilename", str5);
        }
      }
    }
    boolean bool5 = (bool1) || (bool2) || (bool3);
    
    return bool5;
  }
  
  public void ensureUpdated(boolean updateDataOnly)
  {
    boolean bool1 = false;
    String str1 = getMigratedString("storetable");
    String str2 = getMigratedString("filename");
    // The isUpdating guard stops re-entry: methods called below call updateIfNeeded again, which
    // would otherwise recurse.
    if ((!getInternalMe().isUpdating()) && (getMe().getBoolean("needsupdate")))
    {
      if ((!"inmodel".equals(str1)) && (str2.trim().length() == 0))
      {
        FlException localFlException = new FlException("Empty_filename");
        localFlException.addParameterPair("Table", getDisplayString());
        throw localFlException;
      }
      String str3 = getMigratedString("appliedstoretable");
      String str4 = getMigratedString("appliedfilename");
      try
      {
        // needsupdate is cleared first so nested calls see the work as done; the catch below sets
        // it again if any step throws.
        getMe().setWithoutLogging("needsupdate", false);
        getInternalMe().updating(true);
        
        boolean bool2 = false;
        if (!"inmodel".equals(str3)) {
          bool2 = FileManagerUtil.fileExists(str4, getModel().tag());
        }
        // Moving from one file to another copies the old file to the new name before the
        // storage-mode steps run.
        if ((!"inmodel".equals(str3)) && (!"inmodel".equals(str1)) && (!str4.equals(str2)))
        {
          boolean bool6 = getMe().isComplex();
          
          rewriteFile(FileOperations.SAVE_FILE, -1, bool6, null, null, str2, false);
          
          bool1 = true;
        }
        // Leaving file-only storage loads the file into the model buffers, only if the old file
        // exists.
        if (("onfile".equals(str3)) && (!"onfile".equals(str1)))
        {
          if (bool2) {
            importData(str4, false, true);
          }
          bool1 = true;
        }
        if ((!"inmodel".equals(str3)) && ("inmodel".equals(str1)))
        {
          // A file with no more rows than the buffer size was fully held already; a missing or
          // larger file triggers a full read.
          if ((!bool2) || (!fileHasAtMostRows(str4, getMe().getInt("tablebuffersize")))) {
            readAllData(false);
          }
          bool1 = true;
        }
        // Switching from model-only to a file-backed mode writes the buffers to the new file;
        // empty buffers are written as no data.
        if (("inmodel".equals(str3)) && (!"inmodel".equals(str1)))
        {
          List realData = getInternalMe().realData();
          List imagData = getInternalMe().imagData();
          
          writeFile(str2, realData.size() > 0 ? ArrayUtil.toDoubleMatrix(realData) : 
            null, imagData.size() > 0 ? ArrayUtil.toDoubleMatrix(imagData) : 
            null);
          bool1 = true;
        }
        // Switching to file-only storage drops all in-model data and warnings.
        if ((!"onfile".equals(str3)) && 
          ("onfile".equals(str1)))
        {
          getInternalMe().realData().clear();
          getInternalMe().imagData().clear();
          getInternalMe().warnings().clear();
          bool1 = true;
        }
        if (!"onfile".equals(str1))
        {
          int m = getMe().getInt("tablebuffersize");
          
          List buffer = getInternalMe().realData();
          
          boolean bool7 = false;
          // Trimming removes the oldest rows first, so the buffer keeps the newest tablebuffersize
          // rows; e.g. 120 rows with size 100 drop rows 0–19.
          while (buffer.size() > m)
          {
            buffer.remove(0);
            if (!bool7)
            {
              bool1 = true;
              bool7 = true;
            }
          }
          buffer = getInternalMe().imagData();
          while (buffer.size() > m) {
            buffer.remove(0);
          }
          if (bool7) {
            trimBuffers();
          }
        }
        // Applied settings are recorded only after every step succeeded, so a failed update is
        // retried with the same old and new values.
        if (!str3.equals(str1)) {
          getMe().setWithoutLogging("appliedstoretable", str1);
        }
        if (!str4.equals(str2)) {
          getMe().setWithoutLogging("appliedfilename", str2);
        }
      }
      catch (RuntimeException localRuntimeException)
      {
        getMe().setWithoutLogging("needsupdate", true);
        throw localRuntimeException;
      }
      finally
      {
        getInternalMe().updating(false);
      }
    }
    // updateDataOnly suppresses the change event, leaving the caller to fire it.
    if ((bool1) && (!updateDataOnly))
    {
      TableDataEvent localTableDataEvent = createEvent(TableDataEvent.TableEventType.e);
      fireEvent(localTableDataEvent);
    }
  }
  
  protected abstract void readAllData(boolean filled);
  
  protected abstract void trimBuffers();
  
  public void importData(String fileName, boolean replaceHeaders, boolean readAllData)
  {
    ImportReturn localImportReturn = readImportedFile(fileName, readAllData);
    if (replaceHeaders)
    {
      String[] arrayOfString;
      // Headers from the file are used only when their count equals the widest row; otherwise
      // numbered "Column n" headers are generated.
      if ((localImportReturn.headers == null) || (localImportReturn.headers.length != localImportReturn.nColumnsMax))
      {
        arrayOfString = new String[localImportReturn.nColumnsMax];
        for (int i = 0; i < localImportReturn.nColumnsMax; i++) {
          arrayOfString[i] = (FlLocale.getString("Column") + " " + (i + 1));
        }
      }
      else
      {
        arrayOfString = localImportReturn.headers;
      }
      setColumnHeaders(arrayOfString, false, false);
    }
    // Warnings are cleared after the import because they referred to the previous data.
    getInternalMe().setTableData(localImportReturn.real, localImportReturn.imag);
    getInternalMe().warnings().clear();
  }
  
  private String[][] formatAllRows(double[][] paramArrayOfDouble1, double[][] paramArrayOfDouble2)
  {
    // Null real data yields zero rows, so clearTableData writes a file with headers only.
    String[][] arrayOfString = new String[paramArrayOfDouble1 != null ? paramArrayOfDouble1.length : 0][];
    for (int i = 0; i < arrayOfString.length; i++) {
      arrayOfString[i] = formatRowValues(paramArrayOfDouble1[i], paramArrayOfDouble2 != null ? paramArrayOfDouble2[i] : 
        null);
    }
    return arrayOfString;
  }
  
  private String[] formatRowValues(double[] paramArrayOfDouble1, double[] paramArrayOfDouble2)
  {
    String[] arrayOfString = new String[paramArrayOfDouble1 != null ? paramArrayOfDouble1.length : 0];
    // File values use full precision, not the display precision preference.
    FormatSettings localFormatSettings = new FormatSettings(0, true, false, TableBaseFeature.Notation.AUTO, 
      TableBaseFeature.ComplexNotation.RECTANGULAR);
    if (paramArrayOfDouble2 != null)
    {
      for (int i = 0; i < arrayOfString.length; i++) {
        arrayOfString[i] = formatComplexNumber(paramArrayOfDouble1[i], paramArrayOfDouble2[i], localFormatSettings);
      }
    }
    else
    {
      int i;
      for (i = 0; i < arrayOfString.length; i++) {
        arrayOfString[i] = formatNumber(paramArrayOfDouble1[i], localFormatSettings);
      }
    }
    return arrayOfString;
  }
  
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
    FlException localFlException = new FlException("Row_index_out_of_bounds");
    localFlException.addParameterPair("Table", getDisplayString());
    throw localFlException;
  }
  
  private static FlNumberUtil.Notation toFlNotation(TableBaseFeature.Notation paramNotation)
  {
    switch (paramNotation)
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
  
  private static FlNumberUtil.ComplexNotation toFlComplexNotation(TableBaseFeature.ComplexNotation paramComplexNotation)
  {
    switch (paramComplexNotation)
    {
    case POLAR: 
      return FlNumberUtil.ComplexNotation.POLAR;
    default: 
      return FlNumberUtil.ComplexNotation.RECTANGULAR;
    }
  }
  
  protected static String formatNumber(double value, FormatSettings paramFormatSettings)
  {
    if (paramFormatSettings.full) {
      return FlNumberUtil.formatFull(value, toFlNotation(paramFormatSettings.notation));
    }
    return FlNumberUtil.format(value, paramFormatSettings.prec, 
      toFlNotation(paramFormatSettings.notation));
  }
  
  protected static String formatComplexNumber(double re, double im, FormatSettings paramFormatSettings)
  {
    return FlNumberUtil.formatComplex(re, im, "i", paramFormatSettings.full, paramFormatSettings.suppressSmall, 
      paramFormatSettings.prec, false, toFlNotation(paramFormatSettings.notation), 
      toFlComplexNotation(paramFormatSettings.complexNotation));
  }
  
  protected void fireEvent(TableDataEvent paramTableDataEvent)
  {
    if (!getInternalMe().isUpdating())
    {
      // Events reach the listener only for features in the model with auto table updates on,
      // outside API test or run-class runs, and not while an update is in progress.
      boolean bool = isInModel() && 
        getModel().result().isAutoTableUpdates();
      if ((SystemUtil.getAPITestRun() == null) && (SystemUtil.getRunClass() == null) && (bool))
      {
        TableDataListener localTableDataListener = ListenerRegistry.getTableDataListener();
        if ((localTableDataListener != null) && (!getModel().isLocalModel())) {
          localTableDataListener.tableDataChanged(paramTableDataEvent);
        }
      }
    }
  }
  
  public boolean isAllDataInModel()
  {
    String str = getMigratedString("storetable");
    if ("inmodel".equals(str)) {
      return true;
    }
    if ("onfile".equals(str)) {
      return false;
    }
    // Mixed storage holds all data in the model only while the file has no more rows than the
    // buffer.
    return fileHasAtMostRows(getMigratedString("appliedfilename"), 
      getInternalMe().realData().size());
  }
  
  public void setWarnings(boolean[][] paramArrayOfBoolean)
  {
    if (!"onfile".equals(getMigratedString("storetable")))
    {
      int i = getMe().getInt("tablebuffersize");
      List warnings = getInternalMe().warnings();
      warnings.clear();
      // Warnings follow the same rule as data: only the last tablebuffersize rows are kept.
      if (paramArrayOfBoolean.length > i) {
        for (int j = paramArrayOfBoolean.length - i; j < paramArrayOfBoolean.length; j++) {
          warnings.add(paramArrayOfBoolean[j]);
        }
      } else {
        warnings.addAll(Arrays.asList(paramArrayOfBoolean));
      }
    }
    fireEvent(createEvent(TableDataEvent.TableEventType.g));
  }
  
  public void setWarningRow(int row, boolean[] paramArrayOfBoolean)
  {
    ensureWarningsSized();
    List warnings = getInternalMe().warnings();
    
    FlException localFlException;
    if (row >= warnings.size())
    {
      localFlException = new FlException("Row_index_out_of_bounds");
      localFlException.addParameterPair("Table", getDisplayString());
      throw localFlException;
    }
    // A null row is allowed and skips the column-count check.
    if ((paramArrayOfBoolean != null) && (paramArrayOfBoolean.length != getInternalMe().getColumnHeaders().length))
    {
      localFlException = new FlException("Number_of_columns_does_not_match_table_size");
      
      localFlException.addParameterPair("Table", getDisplayString());
      throw localFlException;
    }
    warnings.set(row, paramArrayOfBoolean);
    
    TableDataEvent localTableDataEvent = createRowEvent(TableDataEvent.TableEventType.h, row);
    fireEvent(localTableDataEvent);
  }
  
  protected void ensureWarningsSized()
  {
    List realData = getInternalMe().realData();
    List warnings = getInternalMe().warnings();
    // Warning rows are created only when none exist, one all-false row per real row with matching
    // width.
    if (warnings.size() == 0) {
      for (Iterator it = realData.iterator(); it.hasNext();)
      {
        double[] arrayOfDouble = (double[])it.next();
        warnings.add(new boolean[arrayOfDouble.length]);
      }
    }
  }
  
  public boolean hasWarnings()
  {
    updateIfNeeded(false);
    boolean bool = false;
    if (!"onfile".equals(getMigratedString("storetable"))) {
      bool = getInternalMe().warnings().size() > 0;
    }
    return bool;
  }
  
  public boolean[] getWarningsRow(int row)
  {
    ensureWarningsSized();
    List warnings = getInternalMe().warnings();
    
    FlException localFlException;
    if (row >= warnings.size())
    {
      localFlException = new FlException("Row_index_out_of_bounds");
      localFlException.addParameterPair("Table", getDisplayString());
      throw localFlException;
    }
    // The row check runs first, so -1 passes it and then selects the last row; a copy is returned
    // so callers cannot change stored flags.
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
  
  public int getNRows()
  {
    updateIfNeeded(false);
    return "inmodel".equals(getMigratedString("storetable")) ? 
      getInternalMe().realData().size() :
      countFileRows(getMigratedString("filename"));
  }
  
  public String[] getTableRow(int index, boolean fullPrecision, boolean suppressSmall, int precision, TableBaseFeature.Notation paramNotation, TableBaseFeature.ComplexNotation paramComplexNotation)
  {
    updateIfNeeded(false);
    
    double[] arrayOfDouble1 = null;
    double[] arrayOfDouble3;
    if ("inmodel".equals(getMigratedString("storetable")))
    {
      arrayOfDouble3 = getRealRow(index);
      // isComplex is decided for the whole table, so a real row in a complex table still gets an
      // imaginary row.
      if (isComplex()) {
        arrayOfDouble1 = getMe().getImagRow(index);
      }
    }
    else
    {
      ComplexNumber[] arrayOfComplexNumber = readRowFromFile(
        getMigratedString("appliedfilename"), index);
      
      arrayOfDouble3 = ComplexNumber.realParts(arrayOfComplexNumber);
      if (isComplex()) {
        arrayOfDouble1 = ComplexNumber.imagParts(arrayOfComplexNumber);
      }
    }
    return 
      formatRow(index, new FormatSettings(precision, fullPrecision, suppressSmall, paramNotation, 
      paramComplexNotation), arrayOfDouble3, arrayOfDouble1);
  }
  
  public String[] getTableRow(int row, double[][] paramArrayOfDouble, boolean fullPrecision, boolean suppressSmall, int precision, TableBaseFeature.Notation paramNotation, TableBaseFeature.ComplexNotation paramComplexNotation)
  {
    // paramArrayOfDouble holds the real row at index 0 and the imaginary row at index 1.
    return formatRow(row, new FormatSettings(precision, fullPrecision, suppressSmall, paramNotation, 
      paramComplexNotation), paramArrayOfDouble[0], paramArrayOfDouble[1]);
  }
  
  protected abstract String[] formatRow(int row, FormatSettings paramFormatSettings, double[] paramArrayOfDouble1, double[] paramArrayOfDouble2);
  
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
      TableDataEvent localTableDataEvent = createEvent(TableDataEvent.TableEventType.e);
      fireEvent(localTableDataEvent);
    }
  }
  
  public void saveFile(String path)
  {
    TableFileUtil.saveFile(path, tableDataFor(false, true), getModel().getTag());
  }
  
  public void saveFile(String path, boolean fullPrecision, String sheet, String range, boolean headers, boolean overwrite)
  {
    String[][] arrayOfString1 = tableDataFor(headers, fullPrecision);
    String[][] arrayOfString2 = null;
    String[] arrayOfString3 = null;
    if (headers)
    {
      String[][] arrayOfString = fileInfoRows().toArray(new String[0][]);
      
      String[] arrayOfString4 = getColumnHeaders();
      if (arrayOfString4 == null)
      {
        arrayOfString2 = arrayOfString;
      }
      else
      {
        arrayOfString2 = ArrayUtil.concat(new String[][][] { arrayOfString, { arrayOfString4 } });
      }
      arrayOfString3 = getInternalMe().getRowHeaders();
      if (arrayOfString3.length == 0) {
        arrayOfString3 = null;
      }
    }
    TableFileUtil.saveFile(path, sheet, range, overwrite, arrayOfString1, arrayOfString2, arrayOfString3, getModel().getTag(), null);
  }
  
  private String[][] tableDataFor(boolean headers, boolean fullPrecision)
  {
    return getTableData(fullPrecision);
  }
  
  public void removeRow(int index)
  {
    updateIfNeeded(false);
    int i = getMe().getNRows();
    if ((index >= 0) && (index < i))
    {
      // Buffers are trimmed first so the buffer size used to map the index below matches the
      // current buffer.
      trimBuffers();
      boolean bool = getMe().isComplex();
      String str1 = getMigratedString("storetable");
      if (!"inmodel".equals(str1)) {
        rewriteFile(FileOperations.DELETE_ROW, index, bool, null, null, null, false);
      }
      if (!"onfile".equals(str1))
      {
        int j = getInternalMe().realData().size();
        // the model buffer only holds the last rows of the file
        if (("inmodelandonfile".equals(str1)) && (i > j)) {
          // In "inmodelandonfile" mode the buffer keeps only the last j of i file rows, so the
          // file index is shifted into buffer coordinates; e.g. i=100, j=20, row 85 maps to buffer
          // index 5, and a row below 80 stays negative and leaves the buffer untouched.
          index -= i - j;
        }
        if (index >= 0)
        {
          if (bool) {
            getInternalMe().imagData().remove(index);
          }
          getInternalMe().realData().remove(index);
          if (getMe().hasWarnings()) {
            getInternalMe().warnings().remove(index);
          }
          TableDataEvent localTableDataEvent = createRowEvent(TableDataEvent.TableEventType.c, index);
          fireEvent(localTableDataEvent);
        }
      }
    }
  }
  
  public void removeColumn(int index)
  {
    updateIfNeeded(false);
    String[] arrayOfString1 = getColumnHeaders();
    if ((arrayOfString1 != null) && (index >= 0) && (index < arrayOfString1.length))
    {
      String[] arrayOfString2 = new String[arrayOfString1.length - 1];
      
      System.arraycopy(arrayOfString1, 0, arrayOfString2, 0, index);
      // Copies the headers after the removed index; e.g. 5 headers removing index 1 copies 3
      // trailing ones.
      System.arraycopy(arrayOfString1, index + 1, arrayOfString2, index, arrayOfString2.length - index);
      
      // Headers are stored without a file rewrite; the DELETE_COLUMN rewrite below writes the new
      // headers.
      setColumnHeaders(arrayOfString2, false, true);
      
      boolean bool = getMe().isComplex();
      
      String str = getMigratedString("storetable");
      if (!"inmodel".equals(str)) {
        rewriteFile(FileOperations.DELETE_COLUMN, index, bool, null, null, null, false);
      }
      if (!"onfile".equals(str))
      {
        if (bool) {
          removeColumnData(getInternalMe().imagData(), index);
        }
        removeColumnData(getInternalMe().realData(), index);
        removeWarningColumns(index);
        TableDataEvent localTableDataEvent = createEvent(TableDataEvent.TableEventType.e);
        fireEvent(localTableDataEvent);
      }
    }
  }
  
  public void removeColumnData(List<double[]> data, int index)
  {
    if (data.size() > 0)
    {
      for (int i = 0; i < data.size(); i++)
      {
        double[] arrayOfDouble1 = data.get(i);
        // Rows too short to contain the column are left unchanged.
        if ((arrayOfDouble1 != null) && (arrayOfDouble1.length > index))
        {
          double[] arrayOfDouble2 = new double[arrayOfDouble1.length - 1];
          
          System.arraycopy(arrayOfDouble1, 0, arrayOfDouble2, 0, index);
          System.arraycopy(arrayOfDouble1, index + 1, arrayOfDouble2, index, arrayOfDouble2.length - index);
          
          data.set(i, arrayOfDouble2);
        }
      }
    }
  }
  
  public void removeWarningColumns(int index)
  {
    if (getMe().hasWarnings())
    {
      List warnings = getInternalMe().warnings();
      for (int i = 0; i < warnings.size(); i++)
      {
        boolean[] arrayOfBoolean1 = (boolean[])warnings.get(i);
        if ((arrayOfBoolean1 != null) && (arrayOfBoolean1.length > index))
        {
          boolean[] arrayOfBoolean2 = new boolean[arrayOfBoolean1.length - 1];
          
          System.arraycopy(arrayOfBoolean1, 0, arrayOfBoolean2, 0, index);
          System.arraycopy(arrayOfBoolean1, index + 1, arrayOfBoolean2, index, arrayOfBoolean2.length - index);
          
          warnings.set(i, arrayOfBoolean2);
        }
      }
    }
  }
  
  protected abstract TableDataEvent.TableListContext getListContext();
  
  protected TableDataEvent createEvent(TableDataEvent.TableEventType paramTableEventType)
  {
    return new TableDataEvent(paramTableEventType, getEntityTag(), getListContext(), 
      getModel().getTag());
  }
  
  protected TableDataEvent createRowEvent(TableDataEvent.TableEventType paramTableEventType, int row)
  {
    return new TableDataEvent(paramTableEventType, getEntityTag(), getListContext(), 
      getModel().getTag(), row);
  }
  
  protected TableDataEvent createRowEventWithData(TableDataEvent.TableEventType paramTableEventType, int row, double[][] paramArrayOfDouble)
  {
    return new TableDataEvent(paramTableEventType, getEntityTag(), getListContext(), 
      getModel().getTag(), row, paramArrayOfDouble);
  }
  
  public void update(boolean throwErrors)
  {
    try
    {
      updateIfNeeded(true);
    }
    catch (FlException localFlException)
    {
      // throwErrors decides whether update errors propagate; when false a failure is silent and
      // no event fires.
      if (!throwErrors) {
        return;
      }
      throw localFlException;
    }
    TableDataEvent localTableDataEvent = createEvent(TableDataEvent.TableEventType.e);
    fireEvent(localTableDataEvent);
  }
  
  public void scrollToLastRow()
  {
    if (!"onfile".equals(getMigratedString("storetable")))
    {
      TableDataEvent localTableDataEvent = createEvent(TableDataEvent.TableEventType.d);
      fireEvent(localTableDataEvent);
    }
  }
  
  protected static enum FileOperations
  {
    DELETE_ROW, ADD_COLUMN, DELETE_COLUMN, SAVE_FILE;
  }
  
  protected static class FormatSettings
  {
    public final int prec;
    public final boolean full;
    public final boolean suppressSmall;
    public final TableBaseFeature.Notation notation;
    public final TableBaseFeature.ComplexNotation complexNotation;
    
    public FormatSettings(int prec, boolean full, boolean suppressSmall, TableBaseFeature.Notation paramNotation, TableBaseFeature.ComplexNotation paramComplexNotation)
    {
      this.prec = prec;
      this.full = full;
      this.suppressSmall = suppressSmall;
      this.notation = paramNotation;
      this.complexNotation = paramComplexNotation;
    }
  }
  
  protected static class ImportReturn
  {
    public final double[][] real;
    public final double[][] imag;
    public final int nColumnsMax;
    public final String[] headers;
    
    public ImportReturn(double[][] paramArrayOfDouble1, double[][] paramArrayOfDouble2, int nColumnsMax, String[] paramArrayOfString)
    {
      this.real = paramArrayOfDouble1;
      this.imag = paramArrayOfDouble2;
      this.nColumnsMax = nColumnsMax;
      this.headers = paramArrayOfString;
    }
  }
  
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
  
  private static class FileContents
  {
    public String[] headers;
    public List<ComplexNumber[]> rows;
  }
}
