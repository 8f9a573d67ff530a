/*
 * Edits one argument or initial value of a feature shown in a property table, through a dialog
 * opened for the first selected row. attachTo binds the action to a PropTableWidget and registers
 * it as a table listener, so each selection or data event recomputes the tooltip and enabled
 * state. doAction reads the context PropFeature and picks which parallel string arrays hold the
 * rows. showArgumentDialog then chooses a dialog kind and a list of choices from the row's
 * reference and command type. When the dialog is applied, the edited text goes back into the array
 * through a ModelCommand on the GUI command stack. attachTo must run before any event or action
 * that reads the widget, and detach clears that binding.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.declarations.DeclarationUtil;
import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.application.util.ArgumentTableInfo;
import com.zentaria.application.util.ArgumentValue;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.ApplyAction;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.guimph.views.AbstractArgumentDialog;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.ExportOperationID;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.ModelDataAccessUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.propwidgets.TableBoundAction;
import com.zentaria.propwidgets.PropTableWidget;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsTableListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditArgumentAction extends MphContextAction
  implements TableBoundAction, ICsTableListener
{
  /**
   * Same literal that both constructors pass as the base tag.
   */
  public static final String ACTION_ID = "application_edit_argument";
  /**
   * Bound table, null before attachTo and after detach; doAction does nothing while it is null,
   * and the table-info helpers dereference it directly.
   */
  private PropTableWidget widget;

  public EditArgumentAction()
  {
    super("application_edit_argument", "Edit_argument", new CsIcon("app_edit_argument.png"));
  }

  /**
   * The suffix becomes part of the tag, and getEntitySuffix later reads a numeric suffix back from
   * the tag to choose which numbered entityReferences, entityOperations and entityArguments
   * properties to edit.
   */
  public EditArgumentAction(String tagSuffix)
  {
    super("application_edit_argument" + tagSuffix, "Edit_argument", new CsIcon("app_edit_argument.png"));
  }

  /**
   * Computes the enabled state from the current selection at once, so the action is correct before
   * the first selection event arrives.
   */
  public void attachTo(PropTableWidget tableWidget) {
    this.widget = tableWidget;
    tableWidget.addTableListener(this);
    CsTable table = (CsTable)tableWidget.getWidget();
    updateEnabledState(table.getSelection());
  }

  /**
   * Assumes attachTo ran first; the listener is removed before the reference is dropped, so no
   * later table event reaches updateEnabledState with a null widget.
   */
  public void detach() {
    this.widget.removeTableListener(this);
    this.widget = null;
  }

  /**
   * The target row is the first selected row, or -1 if nothing is selected. The branches are
   * tested in order, so a feature with an entityReferences property is handled as a reference
   * table even if it also matches a later type; features matching no branch get no dialog.
   */
  protected void doAction() {
    if ((this.widget != null) && ((getContextEntity() instanceof PropFeature)))
    {
      int row = -1;
      CsTableSelection selection = ((CsTable)this.widget.getWidget()).getSelection();
      if (!selection.isEmpty())
      {
        row = selection.getFirstRow();
      }

      PropFeature feature = (PropFeature)getContextEntity();
      // References and operations are parallel arrays indexed by row, and the bounds check against
      // both keeps a length mismatch from throwing.
      if (feature.hasProperty("entityReferences" + getEntitySuffix()))
      {
        String[] references = feature.getStringArray("entityReferences" + getEntitySuffix());
        String[] operations = feature.getStringArray("entityOperations" + getEntitySuffix());
        if ((row >= 0) && (row < references.length) && (row < operations.length))
        {
          showArgumentDialog(row, CommandType.fromTag(operations[row], false), references[row], feature, "entityArguments" + getEntitySuffix());
        }
      }
      else if (AppOperationID.isOfType(feature, AppOperationID.PRIMITIVE_DATA)) {
        int count = feature.getStringArray("default").length;
        // With no selection and exactly one stored value, row 0 is used, so a single-value table
        // can be edited without selecting a row.
        if ((row < 0) && (count == 1)) {
          row = 0;
        }
        if ((row >= 0) && (row < count))
          showArgumentDialog(row, CommandType.SET, "$context", feature, "default");
      }
      else if (AppOperationID.isOfType(feature, AppOperationID.CODE_FEATURES)) {
        String[] inputNames = feature.getStringArray("inputNames");
        if ((row >= 0) && (row < inputNames.length)) {
          // The reference is the feature's entity path joined to the selected input name with a
          // colon, and edited values are stored in inputDefaults.
          showArgumentDialog(row, CommandType.SET, ModelEntityUtil.getEntityPath(feature) + ":" + inputNames[row], feature, "inputDefaults");
        }
      }
      else if (AppOperationID.INFORMATION_CARDS.isOfType(feature)) {
        String[] values = feature.getStringArray("values");
        String[] icons = feature.getStringArray("icons");
        String[] texts = feature.getStringArray("texts");
        String[] colors = feature.getStringArray("colors");
        // Only rows present in all four arrays count; for example, lengths 3, 3, 2 and 3 give
        // count 2, so row 2 opens nothing.
        int count = Math.min(values.length, Math.min(icons.length, Math.min(texts.length, colors.length)));

        if ((row >= 0) && (row < count)) {
          final int cardIndex = row;
          // Holds the card's value, icon, text and color in that order; apply reads this array
          // when it runs, not when it is created.
          final String[] card = new String[4];

          card[0] = values[row];
          card[1] = icons[row];
          card[2] = texts[row];
          card[3] = colors[row];

          final PropFeature cardFeature = feature;
          EditCustomInformationCardView.show(cardFeature, null, new ApplyAction()
          {
            @Override
            public void apply()
            {
              // The change is executed as a ModelCommand on the GUI command stack, not by writing
              // the feature directly.
              EditArgumentAction.this.getGuiContext().getCommandStack().execute(new ModelCommand(cardFeature.getModel())
              {
                public void perform() {
                  // The local model is fetched and cleared, its changes are applied to the card
                  // feature, and it is disposed before the four card strings are written back at
                  // the saved index.
                  LocalModel localModel = EditCustomInformationCardView.getAndClearLocalModel(EditArgumentAction.this.getGuiContext());
                  EditCustomInformationCardView.effectuateChangesInLocalModel(cardFeature, localModel, null);
                  localModel.dispose();
                  cardFeature.setIndex("values", card[0], cardIndex);
                  cardFeature.setIndex("icons", card[1], cardIndex);
                  cardFeature.setIndex("texts", card[2], cardIndex);
                  cardFeature.setIndex("colors", card[3], cardIndex);
                }
              });
            }
          }
          , null, getGuiContext(), card); }
      } 
    }
  }

  /**
   * Returns "" when the tag has no numeric suffix; if extractNumberSuffix yields 2, the property
   * keys become entityReferences2, entityOperations2 and entityArguments2.
   */
  protected String getEntitySuffix() {
    int suffix = FlStringUtil.extractNumberSuffix(getTag());
    if (suffix < 0) {
      return "";
    }
    return String.valueOf(suffix);
  }

  /**
   * Decides the dialog kind by testing the fixed standard-action references first, then the
   * command type; RUN and SHOW also look at the referenced entity. It returns without a dialog for
   * unsupported cases, and the row is used directly as an index into the argumentsKey array.
   */
  private void showArgumentDialog(int row, CommandType commandType, String reference, final PropFeature feature, final String argumentsKey)
  {
    final String[] arguments = feature.getStringArray(argumentsKey);

    ArgumentValue value = null;
    Property.PropertyType stringType = Property.PropertyType.STRING;
    Property.PropertyType elementType = stringType;
    AbstractArgumentDialog.ArgumentType argumentType = null;
    // -1 means no column count is given to the value or the dialog.
    int columns = -1;
    if (WindowLayoutUtil.isStandardAction(reference))
    {
      argumentType = AbstractArgumentDialog.ArgumentType.GRAPHICS;
      // The choice list always includes the current argument, so an existing value stays
      // selectable even when it is not among the collected paths.
      value = new ArgumentValue(stringType, "Choose_graphics_to_plot_in", -1, arguments[row], getGraphicsChoices(arguments[row]));
      value.set(arguments[row]);
    }
    else if (("StandardActionList/FileActionList/downloadtoclient".equals(reference)) || ("StandardActionList/FileActionList/application_openfile".equals(reference)))
    {
      argumentType = AbstractArgumentDialog.ArgumentType.FILE;
      value = new ArgumentValue(stringType, "Choose_an_application_file_resource", -1, arguments[row], getFileResourceChoices(arguments[row]));
      value.set(arguments[row]);
    }
    else if ("StandardActionList/FileActionList/application_savereportas".equals(reference))
    {
      argumentType = AbstractArgumentDialog.ArgumentType.REPORT;
      value = new ArgumentValue(stringType, "Choose_report_to_save", -1, arguments[row], getReportChoices(arguments[row]));
      value.set(arguments[row]);
    }
    else if (commandType == CommandType.PLOT)
    {
      argumentType = AbstractArgumentDialog.ArgumentType.GRAPHICS;
      value = new ArgumentValue(stringType, "Choose_graphics_to_plot_in", -1, arguments[row], getGraphicsChoices(arguments[row]));
      value.set(arguments[row]);
    }
    else if (commandType == CommandType.RUN)
    {
      // Only the part before the first colon is the entity path, split at slashes for the lookup.
      String[] parts = reference.split(":");
      ModelEntity entity = ModelEntityUtil.findEntity(null, getModel(), parts[0].split("/"), 1);
      if ((entity instanceof NumericalFeature)) {
        argumentType = AbstractArgumentDialog.ArgumentType.EVALUATION_TABLE;
        value = new ArgumentValue(stringType, "Choose_result_table_to_evaluate_to", -1, arguments[row], getResultTableChoices(arguments[row]));
        value.set(arguments[row]);
      }
      else if ((entity instanceof ExportFeature))
      {
        if (ExportOperationID.isPlayerAnimation((PropFeature)entity)) {
          argumentType = AbstractArgumentDialog.ArgumentType.GRAPHICS;
          value = new ArgumentValue(stringType, "Choose_graphics_to_plot_in", -1, arguments[row], getGraphicsChoices(arguments[row]));
        }
        else {
          return;
        }
      }
      else
        return;
    }
    else if (commandType == CommandType.SHOW)
    {
      String[] parts = reference.split(":");
      ModelEntity entity = ModelEntityUtil.findEntity(null, getModel(), parts[0].split("/"), 1);

      if ((entity instanceof TableFeature)) {
        argumentType = AbstractArgumentDialog.ArgumentType.TABLE;
        value = new ArgumentValue(stringType, "Choose_result_table_to_evaluate_to", -1, arguments[row], getResultTableChoices(arguments[row]));
        value.set(arguments[row]);
      } else {
        return;
      }
    }
    else {
      // Any command type other than SET ends here with no dialog.
      if (commandType != CommandType.SET) {
        return;
      }

      String description = null;
      Property.PropertyType valueType;
      String defaultText;
      // For "$context" the name is the row's entry in "name" for primitive data ("" if that array
      // is shorter), otherwise the feature's tag. valueType comes from toPropertyType(false) and
      // elementType from toPropertyType(true).
      if (reference.equals("$context"))
      {
        AppOperationID operationId = AppOperationID.fromFeature(feature);

        String name;
        if (ArrayUtil.containsObject(AppOperationID.PRIMITIVE_DATA, operationId)) {
          String[] names = feature.getStringArray("name");
          name = names.length > row ? names[row] : "";
        } else {
          name = feature.tag();
        }
        valueType = operationId.toPropertyType(false);
        elementType = operationId.toPropertyType(true);
        ModelPath path = new ModelPath(feature, name);
        defaultText = getDefaultValueText(feature, elementType, path);
        columns = getColumnIndex(path, feature);
      } else {
        ModelPath path = new ModelPath(reference);
        ModelEntity entity = path.findEntity(getModel());
        // A declaration's own operation decides the types; for a VALID_VALUES declaration the
        // dialog becomes a LIST, and because argumentType and description are both set, the type
        // switch below is skipped.
        if (path.isDeclaration(getModel())) {
          PropFeature declaration = (PropFeature)entity;
          AppOperationID operationId = AppOperationID.fromFeature(declaration);
          valueType = operationId.toPropertyType(false);
          elementType = operationId.toPropertyType(true);
          columns = getColumnIndex(path, declaration);
          if (operationId == AppOperationID.VALID_VALUES) {
            argumentType = AbstractArgumentDialog.ArgumentType.LIST;
            description = "List_content";
          }
        } else {
          // Falls back to STRING when no equivalent type is found and to -1 when no column count
          // is known.
          Property.PropertyType equivalentType = path.getEquivalentType(entity, true);
          valueType = equivalentType != null ? equivalentType : Property.PropertyType.STRING;
          Integer numberOfColumns = ModelDataAccessUtil.getNumberOfColumns(entity, path.getAttribute());

          columns = numberOfColumns != null ? numberOfColumns.intValue() : -1;

          if ((entity instanceof PropFeature)) {
            PropFeature codeFeature = (PropFeature)entity;

            // For a code editor the input type of this row overrides the type derived from the
            // path.
            if (AppOperationID.isOfType(codeFeature, new AppOperationID[] { AppOperationID.CODE_EDITOR }))
            {
              valueType = MethodCallOperation.getInputType(codeFeature, row, false);
              elementType = MethodCallOperation.getInputType(codeFeature, row, true);
            }
          }
        }

        // Without an attribute in the path, the default is looked up through a path built from the
        // entity and its own tag.
        if (path.hasAttribute())
          defaultText = getDefaultValueText(entity, elementType, path);
        else {
          defaultText = getDefaultValueText(entity, elementType, new ModelPath(entity, entity.tag()));
        }
      }

      ChoiceOptions booleanChoices = null;
      // Plain strings are taken as they are; other types are parsed from the stored text
      boolean parseValue = true;
      // In the SET branch argumentType starts as null, so the switch runs unless a VALID_VALUES
      // declaration set both fields.
      if ((argumentType == null) || (description == null)) {
        boolean isBoolean = elementType == Property.PropertyType.BOOLEAN;
        // Boolean choices depend on the element type, so boolean arrays and matrices get the
        // true/false list as well as single booleans.
        if (isBoolean) {
          booleanChoices = new OptionList(BooleanProp.VALUES, BooleanProp.DESCRIPTIONS);
        }
        switch (valueType) {
        case STRING:
          argumentType = AbstractArgumentDialog.ArgumentType.VALUE;
          description = "Enter_string";
          parseValue = false;
          break;
        case DOUBLE:
          argumentType = AbstractArgumentDialog.ArgumentType.VALUE;
          description = "Enter_double";
          break;
        case INT:
          argumentType = AbstractArgumentDialog.ArgumentType.VALUE;
          description = "Enter_integer";
          break;
        case STRING_ARRAY:
          argumentType = AbstractArgumentDialog.ArgumentType.ARRAY;
          description = isBoolean ? "Enter_1D_array_of_booleans" : "Enter_1D_array_of_strings";
          break;
        case STRING_MATRIX:
          argumentType = AbstractArgumentDialog.ArgumentType.MATRIX;
          description = isBoolean ? "Enter_2D_array_of_booleans" : "Enter_2D_array_of_strings";
          break;
        case INT_ARRAY:
          argumentType = AbstractArgumentDialog.ArgumentType.ARRAY;
          description = "Enter_1D_array_of_integers";
          break;
        case INT_MATRIX:
          argumentType = AbstractArgumentDialog.ArgumentType.MATRIX;
          description = "Enter_2D_array_of_integers";
          break;
        case DOUBLE_ARRAY:
          argumentType = AbstractArgumentDialog.ArgumentType.ARRAY;
          description = "Enter_1D_array_of_doubles";
          break;
        case DOUBLE_MATRIX:
          argumentType = AbstractArgumentDialog.ArgumentType.MATRIX;
          description = "Enter_2D_array_of_doubles";
          break;
        case BOOLEAN:
          argumentType = AbstractArgumentDialog.ArgumentType.VALUE;
          description = "Select_boolean_value";
          break;
        // Unlisted types fall back to a string prompt, but parseValue stays true, so the stored
        // text is still parsed with elementType.
        default:
          valueType = Property.PropertyType.STRING;
          argumentType = AbstractArgumentDialog.ArgumentType.VALUE;
          description = "Enter_string";
          break;
        }

      }

      value = new ArgumentValue(valueType, description, columns, defaultText, booleanChoices);
      // A FlException while parsing is ignored, and the dialog still opens with the ArgumentValue
      // as it stands.
      try {
        if (parseValue) {
          DialogTitles.assignValue(arguments[row], value, elementType, null, getModel());
        }
        else
          value.set(arguments[row]);
      }
      catch (FlException ignored)
      {
      }
    }

    ViewManager viewManager = getGuiContext().getViewManager();
    EditArgumentDialog dialog = new EditArgumentDialog(argumentType, columns);
    // The row and the value are copied into final locals so the anonymous apply action can use
    // them.
    final int index = row;
    dialog.setDescription("#" + getToolTip());
    dialog.setValues(value);
    dialog.setContextFeature(feature);
    // The dialog is registered as its own apply operation ahead of the write-back action.
    dialog.addApplyOperation(dialog);
    final ArgumentValue editedValue = value;
    dialog.addApplyOperation(new ApplyAction()
    {
      @Override
      public void apply()
      {
        // The edited string is written into the array read at the start, and the command then
        // stores the whole array under argumentsKey.
        arguments[index] = editedValue.getString();
        EditArgumentAction.this.getGuiContext().getCommandStack().execute(new ModelCommand(feature.getModel())
        {
          public void perform()
          {
            feature.set(argumentsKey, arguments);
          }
        });
      }
    });
    viewManager.showDialogAsync(dialog);
  }

  /**
   * A declaration's default value wins; otherwise the type gives a literal: DOUBLE gives "0.0",
   * INT gives "0", BOOLEAN gives "false", and every other type gives "".
   */
  protected String getDefaultValueText(ModelEntity entity, Property.PropertyType type, ModelPath path) {
    DeclarationUtil.Declaration declaration = DeclarationUtil.find(entity, path);
    if (declaration != null) {
      return declaration.defaultValue;
    }

    switch (type) {
    case DOUBLE:
      return "0.0";
    case INT:
      return "0";
    case BOOLEAN:
      return "false";
    default:
      return "";
    }
  }

  /**
   * Returns a column count. For matrix data it uses the entry of "columns" at the attribute's
   * position in "name": names [a, b] with columns [3, 4] and attribute b give 4, while an unknown
   * attribute or a short columns array gives 2. VALID_VALUES gives 2 and anything else gives -1.
   */
  private int getColumnIndex(ModelPath path, PropFeature feature)
  {
    if (AppOperationID.isOfType(feature, AppOperationID.MATRIX_DATA)) {
      int nameIndex = ArrayUtil.indexOf(feature.getStringArray("name"), path.getAttribute());
      int[] columnCounts = feature.getIntArray("columns");
      return (columnCounts.length > nameIndex) && (nameIndex >= 0) ? columnCounts[nameIndex] : 2;
    }
    if (AppOperationID.VALID_VALUES.isOfType(feature)) {
      return 2;
    }

    return -1;
  }

  /**
   * Values are short entity paths of graphics features, and labels are the same paths prefixed
   * with "#".
   */
  private ChoiceOptions getGraphicsChoices(String current)
  {
    List<String> paths = new ArrayList<>();
    collectPathsByOperation((PropFeatureList)getModel().appBuilderFeature(), paths, AppOperationID.GRAPHICS);
    if (!paths.contains(current)) {
      paths.add(current);
    }
    String[] values = paths.toArray(new String[0]);
    return new OptionList(values, FlStringUtil.prepend("#", values));
  }

  /**
   * Searches the model's report list by operation ID string rather than by AppOperationID.
   */
  private ChoiceOptions getReportChoices(String current) {
    List<String> paths = new ArrayList<>();
    collectPathsByOperationId((PropFeatureList)getModel().result().report(), paths, ReportOperationID.REPORT.id());
    if (!paths.contains(current)) {
      paths.add(current);
    }
    String[] values = paths.toArray(new String[0]);
    return new OptionList(values, FlStringUtil.prepend("#", values));
  }

  private ChoiceOptions getResultTableChoices(String current)
  {
    List<String> paths = new ArrayList<>();
    // Only the part before the first comma is matched and added; for example "tbl1,x" is reduced
    // to "tbl1".
    if (current.contains(",")) {
      current = current.split(",")[0];
    }
    collectPathsByOperation((PropFeatureList)getModel().appBuilderFeature(), paths, AppOperationID.RESULTS_TABLE);
    if (!paths.contains(current)) {
      paths.add(current);
    }
    String[] values = paths.toArray(new String[0]);
    return new OptionList(values, FlStringUtil.prepend("#", values));
  }

  private ChoiceOptions getFileResourceChoices(String current)
  {
    List<String> values = new ArrayList<>();
    List<String> displayNames = new ArrayList<>();
    List<String> uploadPaths = new ArrayList<>();
    AppBuilderFeatureList appBuilderFeatures = getModel().appBuilderFeature();
    collectPathsByOperation((PropFeatureList)appBuilderFeatures, uploadPaths, AppOperationID.FILE_DATA_FIELD);
    for (String path : uploadPaths) {
      values.add("upload://" + path);
      displayNames.add("#" + (path.startsWith("/") ? path.substring(1) : path));
    }

    Map fileTags = new LinkedHashMap();

    ApplicationUtil.collectAllFileTags((PropFeatureList)appBuilderFeatures, fileTags, false);
    for (String tag : (Set<String>)fileTags.keySet()) {
      values.add("embedded:///" + tag);
      displayNames.add("#" + tag);
    }

    return new OptionList(values.toArray(new String[0]), displayNames.toArray(new String[0]));
  }

  /**
   * Walks only active features. A match is added and its children are not searched, while a
   * non-match is searched recursively through its child list.
   */
  private void collectPathsByOperation(PropFeatureList<? extends PropFeature> featureList, List<String> paths, AppOperationID operationId)
  {
    for (PropFeature feature : featureList.getActiveList()) {
      if (operationId.isOfType(feature))
        paths.add(ModelEntityUtil.getShortEntityPath(feature, false));
      else
        collectPathsByOperation(feature.getFeature(), paths, operationId);
    }
  }

  /**
   * Same walk as collectPathsByOperation, but it compares the raw operation ID string.
   */
  private void collectPathsByOperationId(PropFeatureList<? extends PropFeature> featureList, List<String> paths, String operationId)
  {
    for (PropFeature feature : featureList.getActiveList()) {
      if (operationId.equals(feature.getOperationID()))
        paths.add(ModelEntityUtil.getShortEntityPath(feature, false));
      else
        collectPathsByOperationId(feature.getFeature(), paths, operationId);
    }
  }

  /**
   * Returns NONE; the edits this action makes run as ModelCommand objects on the command stack.
   */
  protected UndoType getUndoType() {
    return UndoType.NONE;
  }

  /**
   * The tooltip and the column used for the disabled check come from the table's column map. A
   * "default" property mapped to exactly one column selects that column and an initial-value
   * tooltip (plural when "defaultElement" exists); otherwise column 2 is used. The action is
   * enabled only for a selected row that is not the append row and whose cell is not disabled.
   */
  private void updateEnabledState(CsTableSelection selection) {
    int row = -1;
    if (!selection.isEmpty()) {
      row = selection.getFirstRow();
    }

    int column = 2;
    FlHashMap propertyColumns = getTableAnnotation().getColumnMap();
    int[] defaultColumns = (int[])propertyColumns.get("default");
    if ((defaultColumns != null) && (defaultColumns.length == 1)) {
      column = defaultColumns[0];
      if (propertyColumns.containsKey("defaultElement"))
        setToolTip("Edit_initial_values");
      else
        setToolTip("Edit_initial_value");
    }
    else if (propertyColumns.containsKey("values")) {
      setToolTip("Edit_information_card");
    } else {
      setToolTip("Edit_argument");
    }

    PropAnnotationInfo.TableInfo.CellDisabledProvider cellDisabler = getTableInfo();

    boolean onAddRow = (getTableAnnotation().hasAppendRow()) && (row == this.widget.getAddRow());
    setEnabled((!onAddRow) && (row >= 0) && ((cellDisabler == null) || (!isCellDisabled(cellDisabler, row, column))));
  }

  /**
   * A RowCellDisabler is asked first. Otherwise a full disabled matrix is used when the provider
   * returns one, and a per-cell query when it returns null.
   */
  private boolean isCellDisabled(PropAnnotationInfo.TableInfo.CellDisabledProvider cellDisabler, int row, int column)
  {
    if (((cellDisabler instanceof ArgumentTableInfo.RowCellDisabler)) && (((ArgumentTableInfo.RowCellDisabler)cellDisabler).isDisabled(row, column))) {
      return true;
    }

    PropertyGroup propertyGroup = this.widget.getPropertyGroup();
    boolean[][] cellDisabled = cellDisabler.getCellDisabled(propertyGroup);
    if (cellDisabled == null) {
      return cellDisabler.isCellDisabled(row, column, propertyGroup);
    }
    return cellDisabled[row][column];
  }

  private PropAnnotationInfo.TableInfo.CellDisabledProvider getTableInfo() {
    return getTableAnnotation().getCellDisabledProvider();
  }

  private PropAnnotationInfo.TableInfo getTableAnnotation()
  {
    return this.widget.getProperty().annotate().getTableInfo();
  }

  /**
   * Recomputes the tooltip and enabled state for every selection change.
   */
  public void selectionChanged(CsTableSelectionEvent event) {
    CsTableSelection selection = event.getSelection();
    updateEnabledState(selection);
  }

  /**
   * No state change is needed for this event.
   */
  public void editorSaved()
  {
  }

  /**
   * No state change is needed for this event.
   */
  public void editorCanceled()
  {
  }

  /**
   * No state change is needed for this event.
   */
  public void cellValueChanged(CsTableChangeEvent event)
  {
  }

  /**
   * An empty selection gives row -1, so the action is disabled after a row is removed.
   */
  public void rowRemoved(CsWidgetEvent event)
  {
    updateEnabledState(new CsTableSelection());
  }

  /**
   * The action is disabled when the table data is replaced, for the same reason as rowRemoved.
   */
  public void tableDataSet(CsWidgetEvent event)
  {
    updateEnabledState(new CsTableSelection());
  }

  /**
   * The action is disabled when the table is cleared, for the same reason as rowRemoved.
   */
  public void cleared(CsWidgetEvent event)
  {
    updateEnabledState(new CsTableSelection());
  }

  /**
   * The enabled state is not recomputed when a row is moved.
   */
  public void rowMoved(CsTableRowMovedEvent event)
  {
  }

  /**
   * Header clicks do not affect this action.
   */
  public void columnHeaderClicked(int column)
  {
  }

  /**
   * Shows the tooltip as text.
   */
  public CsAction.TooltipMode getTooltipMode() {
    return CsAction.TooltipMode.TEXT;
  }
}
