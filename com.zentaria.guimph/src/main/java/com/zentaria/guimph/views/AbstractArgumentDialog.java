package com.zentaria.guimph.views;

import com.zentaria.application.util.ArgumentValue;
import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.widgets.CsButtonPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A dialog that edits one argument of a command (of a method call, a button's command): the value
 * it edits (setValues) and the kind of argument, which chooses the dialog's widgets.
 */
public abstract class AbstractArgumentDialog extends DialogViewInfo
{
  /** The kinds of arguments: a value, an array, a matrix or a list of values, or a choice of a model object. */
  public enum ArgumentType
  {
    VALUE, ARRAY, MATRIX, LIST, CHOICE_LIST, TABLE, EVALUATION_TABLE, FILE, REPORT, GRAPHICS, GRAPHICS_TARGET,
    DATA_TARGET, RESULTS_TABLE;

    /**
     * The tag of the dialog of the kind: the base tag, the kind, and the number of columns when it
     * has columns ("edit_argument_dialog_choice_list_2").
     */
    public String getDialogTag(String baseTag, int columns)
    {
      return baseTag + "_" + name().toLowerCase(Locale.ENGLISH) + (columns > 0 ? "_" + columns : "");
    }
  }

  /** The argument the dialog edits. */
  protected ArgumentValue argument;

  public AbstractArgumentDialog(String tag, String title, CsButtonPanel.OkCancelType okCancelType)
  {
    super(tag, title, okCancelType);
  }

  /** The argument the dialog edits; its value is what the dialog shows and what it sets. */
  public void setValues(ArgumentValue argument)
  {
    this.argument = argument;
  }

  /**
   * How a matrix is edited: under the data type property of the dialog, with the number of columns,
   * as a choice list (pairs of a value and its display name) or not, and whether columns can be
   * added or removed.
   */
  public static class MatrixSettings
  {
    private final ChoiceProp dataType;
    private final int columns;
    private final boolean choiceList;
    private final boolean variableColumns;

    public MatrixSettings(ChoiceProp dataType, int columns, boolean choiceList)
    {
      this(dataType, columns, choiceList, false);
    }

    public MatrixSettings(ChoiceProp dataType, int columns, boolean choiceList, boolean variableColumns)
    {
      this.dataType = dataType;
      this.columns = columns;
      this.choiceList = choiceList;
      this.variableColumns = variableColumns;
    }
  }

  /**
   * The name of the property that holds the edited value: the argument's type, or "boolarray" and
   * "boolmatrix" for arrays and matrices of booleans (the names apply reads it by).
   */
  private String valuePropertyName(String booleanName)
  {
    return argument.isBoolean() && booleanName != null ? booleanName : argument.getType().name();
  }

  /** The edited value's property goes with the data type's current choice, so that it is shown under it. */
  private void registerValueProperty(ChoiceProp dataType, Property value)
  {
    dataType.registerProp(dataType.getString(), value);
  }

  /** A single value: a field of the argument's value, a list of its choices where it has them (a boolean, ...). */
  protected void initValueProperties(ChoiceProp dataType)
  {
    StringProp value = new StringProp(valuePropertyName(null), argument.getDescription(), argument.getString(),
      argument.getCheck());
    if (argument.getCheck() instanceof ChoiceOptions)
      value.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);
    registerValueProperty(dataType, value);
  }

  /** An array: a table of the argument's values, one a row, rows added and removed. */
  protected void initArrayProperties(ChoiceProp dataType)
  {
    StringArrayProp value = new StringArrayProp(valuePropertyName("boolarray"), argument.getDescription(),
      argument.getStringArray(), argument.getCheck());
    value.annotate().useTableEditor().allowRowEdit().setTableInfo(table("Value"));
    registerValueProperty(dataType, value);
  }

  /** A matrix: a table of the argument's rows with the settings' number of columns, rows added and removed. */
  protected void initMatrixProperties(MatrixSettings settings)
  {
    registerValueProperty(settings.dataType, matrixProperty(settings));
  }

  /** A choice list: a table of two columns, the values and their display names, rows added and removed. */
  protected void initChoiceListProperties(MatrixSettings settings)
  {
    registerValueProperty(settings.dataType, matrixProperty(settings));
  }

  private StringMatrixProp matrixProperty(MatrixSettings settings)
  {
    String[][] rows = argument.getStringMatrix();
    if (rows == null)
      rows = new String[0][settings.columns];
    StringMatrixProp value = settings.choiceList
      ? new StringMatrixProp(valuePropertyName("boolmatrix"), argument.getDescription(), rows)
      : new StringMatrixProp(valuePropertyName("boolmatrix"), argument.getDescription(), rows, argument.getCheck());
    String[] titles = new String[Math.max(1, settings.columns)];
    for (int i = 0; i < titles.length; i++)
      titles[i] = settings.choiceList ? (i == 0 ? "Value" : "Display_name") : "#" + (i + 1);
    value.annotate().useTableEditor().allowRowEdit().setTableInfo(table(titles));
    if (settings.variableColumns)
      value.annotate().setTableWidget();
    return value;
  }

  /**
   * The table that a value is edited in, of the columns of the titles, a few rows high: its rows added (empty), deleted
   * and moved.
   */
  private static PropAnnotationInfo.TableInfo table(String... titles)
  {
    int[] widths = new int[titles.length];
    boolean[] editable = new boolean[titles.length];
    String[] row = new String[titles.length];
    Arrays.fill(widths, 100);
    Arrays.fill(editable, true);
    Arrays.fill(row, "");
    return new PropAnnotationInfo.TableInfo(titles).setColumnWidths(widths).setEditableColumns(editable).setDefaultValues(row)
      .preferredHeight(110).enableAddRows().enableDeleteRows().enableMoveRows();
  }

  /** A list: "list", the argument's value, chosen among its choices where it has them. */
  protected void initListProperties(PropertySet group, ArgumentType type)
  {
    StringProp list = new StringProp("list", argument.getDescription(), argument.getString(), argument.getCheck());
    if (argument.getCheck() instanceof ChoiceOptions)
      list.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);
    group.registerProp(list);
  }

  /**
   * A file: "scheme" chooses where it is ("none" for a file name as it is written, an embedded
   * file of the model, a file that the application's file fields upload); "embeddedlist" and
   * "uploadlist" choose one of the argument's choices of that kind (whole URIs), "filename" is a
   * file name.
   */
  protected void initFileProperties(PropertySet group)
  {
    String value = argument.getString() == null ? "" : argument.getString();
    List<String> embedded = new ArrayList<String>();
    List<String> uploaded = new ArrayList<String>();
    if (argument.getCheck() instanceof ChoiceOptions)
    {
      for (String choice : ((ChoiceOptions) argument.getCheck()).getAllowedValues())
      {
        if (choice.startsWith(EMBEDDED))
          embedded.add(choice);
        else if (choice.startsWith(UPLOAD))
          uploaded.add(choice);
      }
    }
    String scheme = value.startsWith(EMBEDDED) ? EMBEDDED : value.startsWith(UPLOAD) ? UPLOAD_SCHEME : "none";
    ChoiceProp schemes = new ChoiceProp("scheme", "Scheme", scheme, new String[] { "none", EMBEDDED, UPLOAD_SCHEME },
      new String[] { "#File_name", "#Embedded_file", "#Uploaded_file" });
    schemes.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);
    schemes.registerProp(EMBEDDED, fileChoice("embeddedlist", embedded, EMBEDDED.equals(scheme) ? value : null));
    schemes.registerProp(UPLOAD_SCHEME, fileChoice("uploadlist", uploaded, UPLOAD_SCHEME.equals(scheme) ? value : null));
    schemes.registerProp("none", new StringProp("filename", "File_name", "none".equals(scheme) ? value : ""));
    group.registerProp(schemes);
  }

  private static final String EMBEDDED = "embedded:///";
  /** An uploaded file's URI: the prefix and the path of the file field, which starts with a slash. */
  private static final String UPLOAD = "upload://";
  private static final String UPLOAD_SCHEME = "upload:///";

  private static ChoiceProp fileChoice(String name, List<String> files, String value)
  {
    String[] values = files.toArray(new String[0]);
    String[] descriptions = new String[values.length];
    for (int i = 0; i < values.length; i++)
      descriptions[i] = "#" + values[i].substring(values[i].indexOf(":///") < 0 ? values[i].indexOf("://") + 3
        : values[i].indexOf(":///") + 4);
    ChoiceProp choice = new ChoiceProp(name, "File", value != null ? value : values.length > 0 ? values[0] : "",
      values, descriptions);
    choice.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);
    return choice;
  }
}
