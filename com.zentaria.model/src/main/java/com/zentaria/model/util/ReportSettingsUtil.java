/*
 * Turns the settings of model entities into report content in two ways. addTableRowsForProperty
 * walks one property, and recursively the sub-properties of a conditional choice, and appends to a
 * caller-owned LinkedHashMap that maps section titles to two-cell name/value rows and prefixed
 * table keys to tables whose first row may be a header. buildSettingsRows, reached through
 * getTableRows or getSettingsRowsSearch, decides which parameters of a ParameterContainer to
 * report and groups them into sections. It returns SettingsRowData rows and places tables in the
 * same shared map, linked to their rows by key. The getFormattedString overloads render arrays and
 * matrices as brace lists for both paths.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IParamSpecContainer;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.param.ActiveGroup;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.properties.AbstractStringMapCheckFactoryAdapter;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringMapProperty;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.CheckContext;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers only, with no instance state; the shared state is the section map passed in by
 * callers and the row lists returned to them.
 */
public class ReportSettingsUtil {
  /**
   * Begins every key that makeUniqueKey gives a table in the section map. It is also the
   * description of a SettingsRowData that points at such a table, so readers can tell table
   * entries from section titles.
   */
  public static final String TABLEINFO_KEY_PREFIX = "%TABLEINFO%";

  /**
   * Marks a SettingsRowData as a section heading rather than a parameter: it sits in the
   * description field, while the name holds the section node name, or null when added by
   * addSectionDescription.
   */
  public static final String SECTION_KEY_PREFIX = "%SECTIONINFO%";

  /**
   * Separates the title, the header flag and any numeric suffix inside a table key.
   */
  public static final String TABLEINFO_KEY_SEPARATOR = "%**%";

  /**
   * Property names that a form widget or card stack in a sketch layout reports even at their
   * default values.
   */
  private static final String[] sketchPositionNames = { "xpos", "ypos" };

  /**
   * Entry point for plain report mode: no XMLX context, and the excluded names are the properties
   * the feature does not list as active.
   */
  public static void addTableRowsForProperty(PropFeature propfeature,
      Property property, PropertySet propertyset,
      LinkedHashMap<String, ArrayList<String[]>> linkedhashmap) {
    addTableRowsForProperty(propfeature, property, propertyset, linkedhashmap,
        ApplicationUtil.XMLXContext.NONE,
        getPropertiesToExclude(propfeature));
  }

  /**
   * Appends rows for one property to the section map and returns a header row only when a table
   * was added on a path whose caller uses it to skip siblings; every other path returns null. An
   * excluded name stops processing at once, and the same excluded array is passed down when
   * recursing into conditional-choice sub-properties.
   */
  public static String[] addTableRowsForProperty(PropFeature propfeature, Property property, PropertySet propertyset, LinkedHashMap<String, ArrayList<String[]>> linkedhashmap, ApplicationUtil.XMLXContext xmlxcontext, String... excluded) {
      if (FlStringUtil.contains(excluded, property.getName())) {
          return null;
      }
      PropertyAnnotations propertyannotations = property.getAnnotations();
      // A property hidden in the UI or in reports is left out unless its annotations ask for it to
      // be included when hidden.
      boolean hiddenInReport = (propertyannotations.isHidden() || propertyannotations.isHiddenInReport())
              && !propertyannotations.isIncludedWhenHidden();
      // Any context other than NONE switches to XMLX output: raw values and property names instead
      // of localized descriptions.
      boolean xmlxMode = (xmlxcontext != ApplicationUtil.XMLXContext.NONE);
      boolean excludedFromXmlx = xmlxMode && property.getAnnotations().isExcludedFromXmlx();
      // Form-grid, card-grid and toolbar-item contexts pass this test whatever the hiding flags
      // say; in other XMLX contexts the included-in-XMLX flag overrides hiding and exclusion.
      if (!hiddenInReport && !excludedFromXmlx
              || propertyannotations.isIncludedInXmlx() && xmlxMode
              || xmlxcontext == ApplicationUtil.XMLXContext.FORM_GRID
              || xmlxcontext == ApplicationUtil.XMLXContext.CARD_GRID
              || xmlxcontext == ApplicationUtil.XMLXContext.TOOLBAR_ITEM) {
          Property.PropertyType propertytype = property.getType();
          // String maps are routed by their class rather than their declared type, so they reach
          // addStringMapTable.
          if (property instanceof StringMapProperty) {
              propertytype = Property.PropertyType.STRING_MAP;
          }
          switch (propertytype) {
          case STRING:
          case DOUBLE:
          case INT:
          case BOOLEAN:
          case FILE: {
              String value = property.getString();
              // A get/set handler registered in a ModelEntityPropSet supplies the value in place
              // of the property's own string.
              PropertyGetSetHandler getSetHandler = findGetSetHandler(property, propertyset);
              if (getSetHandler != null) {
                  value = getSetHandler.getString();
              }
              boolean isDefault = true;
              PropAnnotationInfo.PhysicalQuantityInfo quantityInfo = propertyannotations.getPhysicalQuantityInfo();
              // Only in XMLX mode does a physical-quantity annotation with at least one quantity
              // type turn the scalar into a small table.
              boolean quantityTable = xmlxMode && quantityInfo != null && quantityInfo.getQuantityTypes().length > 0;
              PropFeature formFeature;
              // Positions in sketch layouts are always reported
              boolean alwaysReport = propertyannotations.isReportDefault()
                      || xmlxcontext == ApplicationUtil.XMLXContext.TOOLBAR_ITEM
                      || quantityTable
                      || ((xmlxcontext == ApplicationUtil.XMLXContext.FORM_WIDGET
                              || xmlxcontext == ApplicationUtil.XMLXContext.CARD_STACK)
                          && (formFeature = (PropFeature) propfeature.getContainer().getContainer())
                                  .hasProperty("layoutMode")
                          && "sketch".equals(formFeature.getString("layoutMode"))
                          && FlStringUtil.contains(sketchPositionNames, property.getName()));
              // The default check runs only when the value is not forced into the report; when it
              // is forced, isDefault stays true but the row is still added below.
              if (!alwaysReport) {
                  try {
                      isDefault = isDefaultValue(property, value);
                  } catch (FlException flexception) {
                      // the value is then treated as the default
                  }
              }
              // The quantity table has a single data row: the values of the properties named by
              // the quantity info, read from the whole property set, placed under the quantity
              // headers.
              if (quantityTable) {
                  FlHashMap<String, int[]> columnMap = quantityInfo.getColumnMap();
                  // With a column map the headers are its keys, otherwise the annotation's plain
                  // headers; a missing or empty header list adds nothing and returns null.
                  String[] headers = columnMap != null ? columnMap.getKeys(false) : quantityInfo.getHeaders();
                  if (headers != null && headers.length > 0) {
                      // The first header is replaced by the property name when there is no column
                      // map or when the map's first key is null.
                      if (columnMap == null || headers[0] == null) {
                          headers[0] = property.getName();
                      }
                      String[] valueNames = quantityInfo.getPropertyNames();
                      int valueCount = valueNames.length;
                      List<String> values = new ArrayList<>(valueCount);
                      // Values keep the order of the property names, so value k belongs to column
                      // k of the quantity info.
                      Arrays.stream(valueNames).forEach((valueName) -> values.add(propertyset.getFromAllProperty(valueName).getString()));
                      ArrayList<String[]> tableRows = new ArrayList<>();
                      String[] tableValues;
                      String[] headerRow;
                      if (columnMap != null) {
                          // Hidden columns are dropped and the remaining indices sorted, so
                          // headers and values are picked in ascending column order. Example: map
                          // {a:[0], b:[2], c:[1]} with column 2 hidden gives indices [0, 1].
                          int[] indices = unionIndices(
                                  columnMap,
                                  quantityInfo.getHiddenColumns());
                          int columnCount = indices.length;
                          String[] columnHeaders = new String[columnCount];
                          tableValues = new String[columnCount];
                          for (int index = 0; index < columnCount; index++) {
                              columnHeaders[index] = headers[indices[index]];
                              tableValues[index] = values
                                      .get(indices[index]);
                          }
                          // An all-blank header row is not stored and yields null, which later
                          // gives the table key a false header flag.
                          headerRow = addRowIfNotBlank(tableRows, columnHeaders);
                      } else {
                          headerRow = addRowIfNotBlank(tableRows, headers);
                          tableValues = values.toArray(new String[valueCount]);
                      }
                      // Wrapping the single value row and transposing it gives one column per
                      // value, each one cell long, which is the column-major layout addTableRows
                      // reads.
                      int rowCount = addTableRows(quantityInfo,
                              tableRows,
                              FlStringUtil.transpose(new String[][] {
                                  tableValues
                              }),
                              xmlxMode);
                      // The table is keyed by the context name, and the returned header row lets a
                      // conditional-choice caller skip siblings whose names it holds.
                      if (rowCount > 0) {
                          String tableKey = makeUniqueKey(
                                  linkedhashmap, headerRow,
                                  xmlxcontext.toString());
                          linkedhashmap.put(tableKey, tableRows);
                          return headerRow;
                      }
                  }
                  return null;
              }
              // Non-default values and forced values get one row; XMLX keeps the raw value, while
              // report mode maps it to its localized allowed-value description.
              if (!isDefault || alwaysReport) {
                  addPropertyRow(linkedhashmap, property,
                          xmlxMode ? value
                                  : getDescription(property, value),
                          xmlxcontext);
              }
              break;
          }
          case STRING_ARRAY:
          case STRING_MATRIX:
          case DOUBLE_ARRAY:
          case DOUBLE_MATRIX:
          case INT_ARRAY:
          case INT_MATRIX:
          case BOOLEAN_ARRAY: {
              // Matrix-like values match their default when both are the same reference or are
              // element-wise equal; null on only one side counts as different.
              boolean matchesDefault = false;
              boolean reportDefault = propertyannotations.isReportDefault();
              if (!reportDefault) {
                  try {
                      Object defaultMatrix;
                      Object currentMatrix;
                      matchesDefault = ((defaultMatrix = property.getDefaultMatrix()) == (currentMatrix = property.getStringMatrix())
                              || defaultMatrix != null
                                     && (currentMatrix != null)
                                     && Arrays.deepEquals(
                                     (Object[]) defaultMatrix,
                                     (Object[]) currentMatrix));
                  } catch (FlException flexception) {
                      // the matrix is then treated as differing from the default
                  }
              }
              // Only XMLX output drops a matrix equal to its default; report mode goes on and
              // reports it.
              if (xmlxMode && matchesDefault && !reportDefault)
                  return null;
              // A table annotation makes the matrix a table of its own; without one, or when the
              // table ends up without headers or data rows, the matrix is formatted into a single
              // value row.
              PropAnnotationInfo.TableInfo tableinfo = propertyannotations.getTableInfo();
              boolean reportAsValue = false;
              if (tableinfo != null) {
                  FlHashMap<String, int[]> flhashmap = tableinfo.getColumnMap();
                  // The column map is copied because getTableValues removes keys for which no
                  // property exists, and the annotation's own map must stay intact for later
                  // calls.
                  if (flhashmap != null)
                      flhashmap = flhashmap.copy();
                  ArrayList<String[]> list = new ArrayList<>();
                  // XMLX with a column map uses the map keys, which getTableValues treats as
                  // property names, as headers; otherwise the annotation's display headers are
                  // used.
                  String[] tableHeaders = (xmlxMode && flhashmap != null
                                         ? flhashmap.getKeys(false)
                                         : tableinfo.getHeaders());
                  if (tableHeaders == null || tableHeaders.length <= 0)
                      reportAsValue = true;
                  else {
                      // XMLX tables without a column map name their first column after the
                      // property.
                      if (xmlxMode && flhashmap == null)
                          tableHeaders[0] = property.getName();
                      // Report mode titles the table by the annotation title, else the property's
                      // group description, else the set's group description, else Settings; XMLX
                      // uses the context name.
                      String sectionTitle = getSectionTitle(
                              xmlxcontext, tableinfo.getTitle(),
                              property.getCurrentGroupDescription(),
                              propertyset.getCurrentGroupDescription());
                      // getTableValues returns rows of cells; transposing gives the column-major
                      // array, so tableValues.length is the column count.
                      String[][] tableValues
                              = ArrayUtil.transpose(
                              getTableValues(
                                      property, propertyannotations,
                                      propertyset, flhashmap,
                                      xmlxMode));
                      int[] hiddenIndices = tableinfo.getHiddenColumnIndices();
                      // Hidden columns are removed only in report mode and only when the column
                      // types line up one to one with the value columns, so the same indices are
                      // valid for headers and values.
                      boolean removeHidden = (!xmlxMode && hiddenIndices.length > 0 && tableinfo.getColumnTypes().length == tableValues.length);
                      // A null first header means no header row is added; only data rows follow
                      // and the key's header flag is false.
                      if (tableHeaders[0] != null) {
                          int headerCount = tableHeaders.length;
                          if (flhashmap != null) {
                              int[] indices = unionIndices(flhashmap, removeHidden ? tableinfo.getHiddenColumns() : null);
                              int columnCount = indices.length;
                              String[] columnHeaders = new String[columnCount];
                              for (int index = 0; index < columnCount; index++) {
                                  // Headers are localized in report mode only; XMLX keeps the raw
                                  // keys.
                                  columnHeaders[index] = (xmlxMode ? tableHeaders[indices[index]] : FlLocale.getString(tableHeaders[indices[index]]));
                              }
                              tableHeaders = addRowIfNotBlank(list, columnHeaders);
                          } else {
                              if (removeHidden) {
                                  tableHeaders = ArrayUtil.removeIndices(tableHeaders, hiddenIndices);
                                  headerCount = tableHeaders.length;
                              }
                              if (!xmlxMode) {
                                  for (int index = 0; index < headerCount; index++) {
                                      tableHeaders[index] = FlLocale.getString(tableHeaders[index]);
                                  }
                              }
                              tableHeaders = addRowIfNotBlank(list, tableHeaders);
                          }
                      }
                      // Hidden columns are removed from the values with the same indices as from
                      // the headers, keeping columns and headers aligned.
                      int rowCount = addTableRows(tableinfo, list, (removeHidden ? FlStringUtil.removeRows(tableValues, hiddenIndices) : tableValues), xmlxMode);
                      if (rowCount > 0) {
                          String tableKey = makeUniqueKey(linkedhashmap, tableHeaders, sectionTitle);
                          linkedhashmap.put(tableKey, list);
                          // XMLX returns the header row so a conditional-choice caller can skip
                          // sibling properties already shown as columns; report mode returns null.
                          return xmlxMode ? tableHeaders : null;
                      }
                      // A table with no data rows falls back to one formatted value row below.
                      reportAsValue = true;
                  }
              }
              if (tableinfo == null || reportAsValue) {
                  String[][] stringMatrix = property.getStringMatrix();
                  // An empty matrix adds nothing. Example: {{1, 2}, {3, 4}} becomes the single
                  // value {{1, 2}, {3, 4}} in the property's section.
                  if (ArrayUtil.elementCount(stringMatrix) > 0)
                      addPropertyRow(linkedhashmap, property,
                              getFormattedString(stringMatrix),
                              xmlxcontext);
              }
              break;
          }
          // Action properties carry no value and never add a row.
          case ACTION:
              break;
          case CONDITIONAL_CHOICE: {
              IAnnotation.WidgetType widgettype = propertyannotations.getWidgetType();
              boolean checkBox = (widgettype == IAnnotation.WidgetType.m
                      || widgettype == IAnnotation.WidgetType.n);
              // In report mode the choice's own row is suppressed for widget types m and n, while
              // its sub-properties are still listed.
              boolean skipOwnRow = !xmlxMode && checkBox;
              String choice = property.getString();
              // For widget types m and n the choice and its sub-properties appear only when the
              // value is on, when included when hidden, or in XMLX mode; other widget types always
              // proceed.
              if (!checkBox || "on".equals(choice) || propertyannotations.isIncludedWhenHidden() || xmlxMode)
              {
                  // The choice's own row needs a non-default value unless the annotation or the
                  // global report-default setting asks for defaults; the sub-properties are
                  // visited either way.
                  if (!isDefaultValue(property, choice) || propertyannotations.isReportDefault() || SystemUtil.reportDefaultValues())
                  {
                      if (!skipOwnRow)
                          addPropertyRow(linkedhashmap, property, (xmlxMode ? (choice) : getDescription(property, choice)), xmlxcontext);
                  }
                  ConditionalChoiceProp conditionalchoiceprop = (ConditionalChoiceProp) property;
                  // Only the property set of the currently selected choice is reported, and it
                  // replaces the outer set for handler and value lookups in the recursion.
                  PropertySet choicePropSet = conditionalchoiceprop.getPropSet(choice);
                  String[] handledNames = null;
                  String[] names;
                  int nameCount = (names = choicePropSet.getNames()).length;
                  // handledNames holds only what the most recent recursive call returned, so a
                  // sub-property is skipped when its name is among the header names of the table
                  // its preceding sibling just produced.
                  for (int index = 0; index < nameCount; index++) {
                      String subName = names[index];
                      Property subProperty = choicePropSet.getProperty(subName);
                      if (!FlStringUtil.contains(handledNames, subName))
                          handledNames = addTableRowsForProperty(propfeature, subProperty, choicePropSet, linkedhashmap, xmlxcontext, excluded);
                  }
              }
              break;
          }
          case SELECTION: {
              // Only external selections that are Selection instances are reported; any other
              // selection adds no row.
              AbstractSelection abstractselection = ((SelectionProperty) property).getExternalSelection();
              if (abstractselection instanceof Selection) {
                  SimpleSelection simpleselection = SelectionModelUtil.getNewSimpleSelection((Selection) abstractselection);
                  // When the simple selection has a geometry, the value is prefixed with that
                  // geometry and a comma.
                  String geomPrefix = simpleselection.geom() != null ? simpleselection.geom() + ", " : "";
                  addPropertyRow(linkedhashmap, property, geomPrefix + simpleselection.toString(), xmlxcontext);
              }
              break;
          }
          case LABEL:
              // Labels produce a row with an empty value, acting as a caption within their
              // section.
              addPropertyRow(linkedhashmap, property, "", xmlxcontext);
              break;
          case REFERENCE: {
              // The referenced entity is looked up on the feature by property name; with no
              // feature there is no entity.
              ModelEntity modelentity = propfeature
                            != null ? propfeature
                                    .getPropertyReference(property
                                            .getName())
                                    : null;
              if (modelentity != null) {
                  // In XMLX mode a reference to an entity whose tag equals the property name adds
                  // nothing.
                  if (xmlxMode
                          && property.getName().equals(
                                  modelentity.tag()))
                      break;
                  String reference;
                  // Both forms join their parts with @##@: XMLX puts a fixed marker, the tag and
                  // the entity path; report mode puts the label and the path.
                  if (xmlxMode)
                      reference = "__REFERENCE_ENTITY@##@"
                                        + modelentity.tag()
                                        + "@##@"
                                        + (ModelEntityUtil
                                                .getEntityPath(
                                                        modelentity));
                  else {
                      reference = (modelentity.label() + "@##@"
                                       + ModelEntityUtil
                                                 .getEntityPath(
                                                         modelentity));
                  }
                  addPropertyRow(linkedhashmap, property, reference,
                          xmlxcontext);
              } else {
                  // Without a resolvable entity, the stored string is reported only when the
                  // annotation asks for defaults.
                  String referenceValue = propfeature != null ? propfeature.getString(property
                          .getName()) : null;
                  if (referenceValue != null && propertyannotations
                          .isReportDefault())
                      addPropertyRow(
                              linkedhashmap, property,
                              xmlxMode ? referenceValue
                                              : getDescription(
                                                      property,
                                                      referenceValue),
                              xmlxcontext);
              }
              break;
          }
          case REFERENCE_ARRAY: {
              // Only elements that are ModelEntity instances contribute their labels; a null or
              // empty list adds no row.
              List<?> list = propfeature
                      .getReferenceArray(property.getName());
              if (list != null && !list.isEmpty()) {
                  List<String> labels = new ArrayList<>();
                  list.forEach((obj) -> {
                      if (obj instanceof ModelEntity)
                          labels.add(((ModelEntity) obj).label());
                  });
                  // One label prints bare, several print as a braced list such as {a, b}.
                  String formattedLabels = getFormattedString(
                          labels.toArray(new String[labels
                                                          .size()]));
                  addPropertyRow(linkedhashmap, property,
                          formattedLabels, xmlxcontext);
              }
              break;
          }
          case STRING_MAP:
              addStringMapTable(linkedhashmap, (StringMapProperty) property);
              break;
          default:
              // Unsupported types fail hard in development and test runs; elsewhere they are
              // logged and skipped.
              if (SystemUtil.isDevelop()
                      || SystemUtil.isRunningTest())
                  throw new RuntimeException(
                          ("No Report Generator support for properties of"
                             + " the type "
                             + property.getType().name() + "."));
              FlLogger.warning(("Information about the property '"
                             + (FlLocale.getString(property
                                 .getDescription())
                             + "' was not included in the report.")));
              break;
          }
          return null;
      }
      return null;
  }

  /**
   * Equal when both are null or when the value equals the default string; a null value against a
   * non-null default counts as different.
   */
  private static boolean isDefaultValue(Property property, String value) {
      return value != null ? value.equals(property.getDefault()) : value == property.getDefault();
  }

  /**
   * Returns the names listed by getActiveProperties(false) but missing from
   * getActiveProperties(true), followed by the extra names given; with no feature only the extra
   * names are returned.
   */
  public static String[] getPropertiesToExclude(PropFeature propfeature,
      String... strings) {
    if (propfeature == null)
      return strings;
    String[] allProperties = propfeature.getActiveProperties(false);
    String[] activeProperties = propfeature.getActiveProperties(true);
    String[] excluded = ArrayUtil.difference(allProperties, activeProperties);
    excluded = ArrayUtil.concat(excluded, strings);
    return excluded;
  }

  /**
   * Nulls count as empty only for the blank test; the row stored and returned is the original
   * array with its nulls. Example: {null, " "} is blank, so nothing is added and null is returned.
   */
  private static String[] addRowIfNotBlank(List<String[]> list,
      String[] strings) {
    String[] nonNullStrings = (Arrays.stream(strings).map((cell) -> cell != null ? cell : "")
                     .toArray((size) -> new String[size]));
    String string = FlStringUtil.delimitedString(nonNullStrings, "");
    if (string.trim().length() > 0) {
      list.add(strings);
      return strings;
    }
    return null;
  }

  /**
   * NONE gives the first non-null candidate, even an empty one, and Settings when all are null or
   * none are given; any other context gives its own name.
   */
  private static String getSectionTitle(ApplicationUtil.XMLXContext xmlxcontext,
      String... strings) {
    switch (xmlxcontext) {
    case NONE:
      for (int index = 0; index < strings.length; index++) {
        String string = strings[index];
        if (string != null)
          return string;
      }
      return "Settings";
    default:
      return xmlxcontext.toString();
    }
  }

  /**
   * Gathers every column index named by the map, skipping those flagged in the hidden array when
   * one is given, and returns them sorted ascending; the hidden array must be long enough for
   * every mapped index.
   */
  private static int[] unionIndices(FlHashMap<String, int[]> flhashmap,
                                    boolean[] bools) {
      CgKey cgKey = new CgKey();

      for (int index1 = 0; index1 < flhashmap.size(); index1++) {
          int[] ints = flhashmap.getValueAt(index1);

          for (int index2 = 0; index2 < ints.length; index2++) {
              if (bools == null || !bools[ints[index2]]) {
                  cgKey.add(ints[index2]);
              }
          }
      }

      int[] reportedValues = cgKey.toArray();
      Arrays.sort(reportedValues);
      return reportedValues;
  }

  /**
   * The input is column-major, strings[column][row], and the first column sets the row count;
   * shorter columns are padded with empty cells. Rows are appended to the collection and their
   * count is returned, zero when there are no columns.
   */
  private static int addTableRows(PropAnnotationInfo.TableInfo tableinfo, Collection<String[]> collection, String[][] strings, boolean xmlxMode) {
      int columnLength = strings.length;
      if (columnLength == 0)
          return 0;
      boolean[] booleanColumns = tableinfo.getBooleanColumns();
      PropAnnotationInfo.TableInfo.ColumnInfo localizationindicator = tableinfo.getColumnInfo();
      boolean[] describedColumns = tableinfo.getDescribedColumns();
      int rowCount = strings[0].length;
      for (int row = 0; row < rowCount; row++) {
          String[] rowValues = new String[columnLength];
          for (int column = 0; column < columnLength; column++) {
              String string = strings[column].length > row ? strings[column][row] : "";
              if (!xmlxMode) {
                  // In report mode a boolean column, flagged by the table info or its column info,
                  // maps each value to the entry of BooleanProp.DESCRIPTIONS at its index in
                  // BooleanProp.VALUES.
                  if (booleanColumns != null && column < booleanColumns.length && booleanColumns[column] || localizationindicator != null && localizationindicator.isBooleanColumn(column)) {
                      try {
                          // A value not found gives index -1 and an exception, which the catch
                          // turns into keeping the raw value.
                          string = BooleanProp.DESCRIPTIONS[FlStringUtil.indexOf(BooleanProp.VALUES, string)];
                      } catch (Throwable throwable) {
                          // values that are not boolean are kept as they are
                      }
                  } else if (describedColumns != null && column < describedColumns.length && describedColumns[column]) {
                      // Described columns translate the value through the column's check, if any,
                      // with getDescription; without a check the value is unchanged.
                      PropCheck[] propchecks = tableinfo.getColumnChecks();
                      string = getDescription(
                              (propchecks != null && propchecks.length > column ? propchecks[column] : null),
                              string, null);
                  }
              }
              rowValues[column] = string;
          }
          collection.add(rowValues);
      }
      return rowCount;
  }

  /**
   * Builds prefix + title + separator + header flag, the flag being true when a header row with a
   * non-null first cell exists, then appends separator and a counter until the key is unused.
   * Example: title Settings with headers gives %TABLEINFO%Settings%**%true, and the next such
   * table %TABLEINFO%Settings%**%true%**%1.
   */
  private static String makeUniqueKey(LinkedHashMap<String, ArrayList<String[]>> linkedhashmap, String[] strings,
                                      String string) {
      StringBuilder stringbuilder = new StringBuilder(TABLEINFO_KEY_PREFIX);
      stringbuilder.append(string).append(TABLEINFO_KEY_SEPARATOR)
              .append(strings != null && strings[0] != null);
      String baseKey = stringbuilder.toString();
      String key = baseKey;
      int i = 0;
      for (; linkedhashmap.containsKey(key); key =
              baseKey + TABLEINFO_KEY_SEPARATOR + i) {
          i++;
      }
      return key;
  }

  public static void addTableRow(LinkedHashMap<String, ArrayList<String[]>> linkedhashmap,
                                 String keyStr, String valueStr) {
      // With no candidates, the NONE title is always Settings.
      String sectionTitle = getSectionTitle(ApplicationUtil.XMLXContext.NONE);
      addRowToSection(linkedhashmap, keyStr, valueStr, sectionTitle);
  }

  public static void addTableRow(LinkedHashMap<String, ArrayList<String[]>> linkedhashmap,
                                 String keyStr, String valueStr,
                                 ApplicationUtil.XMLXContext xmlxcontext) {
      // With no candidates, NONE gives Settings and other contexts give their own name.
      String sectionTitle = getSectionTitle(xmlxcontext);
      addRowToSection(linkedhashmap, keyStr, valueStr, sectionTitle);
  }

  private static void addPropertyRow(LinkedHashMap<String, ArrayList<String[]>> linkedhashmap,
                                     Property property, String valueStr,
                                     ApplicationUtil.XMLXContext xmlxcontext) {
      // XMLX rows are keyed by property name, report rows by localized description.
      String keyStr = (xmlxcontext != ApplicationUtil.XMLXContext.NONE)
              ? property.getName()
              : FlLocale.getString(property.getDescription());
      String sectionTitle = getSectionTitle(xmlxcontext, property.getCurrentGroupDescription());
      // getSectionTitle can return an empty group description, which is replaced here so rows
      // never land under an empty title.
      if (sectionTitle == null || sectionTitle.length() == 0) {
          sectionTitle = "Settings";
      }
      addRowToSection(linkedhashmap, keyStr, valueStr, sectionTitle);
  }

  /**
   * Appends a two-cell row to the section's list, creating the list on first use; sections keep
   * the order in which they first received a row.
   */
  private static void addRowToSection(LinkedHashMap<String, ArrayList<String[]>> linkedhashmap,
                                      String string, String valueStr, String sectionTitle) {
      if (linkedhashmap.containsKey(sectionTitle)) {
          linkedhashmap.get(sectionTitle).add(new String[] { string, valueStr });
      } else {
          ArrayList<String[]> arraylist
                  = new ArrayList<>();
          arraylist.add(new String[] { string, valueStr });
          linkedhashmap.put(sectionTitle, arraylist);
      }
  }

  private static void addStringMapTable(LinkedHashMap<String, ArrayList<String[]>> linkedhashmap, StringMapProperty mapProperty) {
      AbstractStringMapCheckFactoryAdapter stringMapCheckFactoryAdapter = (AbstractStringMapCheckFactoryAdapter) mapProperty.getCheckFactory();
      Map<String, String> map = mapProperty.getMap();
      // A map whose every value equals its dynamic default, including an empty map, produces no
      // table.
      if (map.keySet().stream().allMatch(key -> map.get(key).equals(stringMapCheckFactoryAdapter.getDynamicDefaultValue(key))))
          return;

      String keyDescription = mapProperty.getDescription();
      String[] keyValueArray = {
              FlLocale.getString(stringMapCheckFactoryAdapter.getKeyDescription()),
              FlLocale.getString("Value")
      };
      // The table is keyed by the property description, and its header row is the localized key
      // description and Value.
      String uniqueKey = makeUniqueKey(linkedhashmap, keyValueArray, keyDescription);
      ArrayList<String[]> arraylist = new ArrayList<>();
      linkedhashmap.put(uniqueKey, arraylist);
      arraylist.add(keyValueArray);

      // Keys missing from the valid-keys map give a null first cell.
      LinkedHashMap<String, String> keyDescriptions = stringMapCheckFactoryAdapter.getValidKeysDescrsMap(false);
      AbstractStringMapCheckFactoryAdapter.StringMapSetCheck stringMapSetCheck = stringMapCheckFactoryAdapter.getValueSetCheck();

      for (String key : map.keySet()) {
          String value = map.get(key);
          // Values without a description in the value-set check are shown raw.
          String valueDesc = (stringMapSetCheck != null) ? stringMapSetCheck.getDescription(value) : null;
          if (valueDesc == null) {
              valueDesc = value;
          }
          arraylist.add(new String[] { keyDescriptions.get(key), valueDesc });
      }
  }

  public static String getDescription(Property property) {
    return getDescription(property.getCheck(), property.getString(), null);
  }

  public static String getDescription(Property property, String string) {
    return getDescription(property.getCheck(), string, null);
  }

  /**
   * Maps a value to the localized description at the same index among the check's allowed values;
   * no check, null allowed values or an unlisted value returns the value unchanged. Example:
   * allowed {a, b} with descriptions {Alpha, Beta} turns b into the localized Beta.
   */
  public static String getDescription(PropCheck propcheck, String string,
      CheckContext context) {
    if (propcheck == null)
      return string;
    // A given context asks the check for its context-dependent allowed values.
    String[] strings = (context != null
                 ? propcheck.getAllowedValues(context)
                 : propcheck.getAllowedValues());
    if (strings != null) {
      int index = FlStringUtil.indexOf(strings, string);
      if (index >= 0)
        string = FlLocale.getString(propcheck
                                        .getDescriptions()[index]);
    }
    return string;
  }

  /**
   * Report mode: rows and tables go to the shared map, and defaults are reported only when the
   * global setting says so.
   */
  public static List<ReportSettingsUtil.SettingsRowData> getTableRows(ParameterContainer parametercontainer, LinkedHashMap<String, ArrayList<String[]>> linkedhashmap, List<IAnnotation.AdvancedType> list) {
    return buildSettingsRows(parametercontainer, linkedhashmap, list,
                             SystemUtil.reportDefaultValues(), false);
  }

  /**
   * Search mode: no table map, every default reported, and rows carry search-specific details such
   * as value-source rows.
   */
  public static List<ReportSettingsUtil.SettingsRowData> getSettingsRowsSearch(ParameterContainer parametercontainer, List<IAnnotation.AdvancedType> list) {
    return buildSettingsRows(parametercontainer, null, list, true, true);
  }

  /**
   * Works in three phases: choose the set of parameters to report, split them into sections, then
   * emit one SettingsRowData per parameter, per table link or per split vector entry. Material
   * models keep an empty set and skip the set test, so all their non-hidden parameters are
   * emitted.
   */
  private static List<ReportSettingsUtil.SettingsRowData> buildSettingsRows(ParameterContainer parametercontainer,
      LinkedHashMap<String, ArrayList<String[]>> linkedhashmap, List<IAnnotation.AdvancedType> list, boolean reportDefaults, boolean searchMode) {
    List<ReportSettingsUtil.SettingsRowData> rows = new ArrayList<>();
    String[] params = parametercontainer.param();
    boolean isMaterial = parametercontainer instanceof MaterialModel;
    boolean isPhysicsFeature = parametercontainer instanceof PhysicsFeature;
    boolean isCoupling = parametercontainer instanceof MultiphysicsCoupling;
    Set<String> set = new HashSet<>();
    IParamSpecContainer iparamspeccontainer = ApplAPIUtil.getSpecContainer(parametercontainer);
    // Filled by applyTableGroups with the table info that lets one parameter stand for a whole
    // table group.
    HashMap<String, PropAnnotationInfo.TableInfo> tableInfos = new HashMap<>(1);
    if (isPhysicsFeature) {
        Physics applmode = ((PhysicsFeature) parametercontainer).getApplmode();
        // The spec container of a physics feature must be an IApplFeature; with a customized GUI,
        // visibility by group decides instead of the plain active parameter list.
        boolean customizedGui = ((IApplFeature) iparamspeccontainer).useCustomizedGui(applmode.getApp());
        if (customizedGui) {
            set = getVisibleParameters(parametercontainer, iparamspeccontainer, list, params);
        } else {
            set = iparamspeccontainer.getActiveParameters(parametercontainer, list);
        }
        // Table groups are applied only outside search mode and only when some parameters were
        // selected.
        if (searchMode || set.isEmpty()) {
            // Fallback for an empty selection: parameters are added anyway when no active group
            // outside the parameters' parent groups is visible.
            if (!customizedGui && set.isEmpty() && params.length > 0) {
                Set<String> parentGroups = new HashSet<>();
                for (String param : params) {
                    PropertyAnnotations paramAnnotations
                            = iparamspeccontainer.getSpec(param).getAnnotations();
                    if (paramAnnotations.getParentGroupInfo() != null)
                        parentGroups.add(paramAnnotations.getParentGroupInfo().getGroupName());
                }
                String[] activeGroups = iparamspeccontainer.getActiveGroups();
                boolean allGroupsHidden = true;
                Set<String> excludedParams = new HashSet<>();
                // The loop stops at the first visible group, in which case the set stays empty.
                for (String group : activeGroups) {
                    if (!parentGroups.contains(group)) {
                        ActiveSpec activespec = iparamspeccontainer
                                .getActiveSpec(group);
                        PropertyAnnotations groupAnnotations
                                = activespec.getAnnotations();
                        PropAnnotationInfo.AdvancedTypeInfo advancedInfo
                                = groupAnnotations.getAdvancedTypeInfo();
                        boolean advancedListed = (advancedInfo != null
                                             && list
                                                    .contains(advancedInfo.getAdvancedType()));
                        boolean hidden = (groupAnnotations.isHidden()
                                || advancedListed);
                        if (!hidden) {
                            allGroupsHidden = false;
                            break;
                        }
                    }
                }
                if (allGroupsHidden) {
                    for (String param : params) {
                        if (!excludedParams.contains(param))
                            set.add(param);
                    }
                }
            }
        } else
            applyTableGroups(parametercontainer, iparamspeccontainer, set, tableInfos);
    } else if (!isMaterial) {
        // Other non-material containers use the active parameters directly.
        set = iparamspeccontainer.getActiveParameters(parametercontainer, list);
        if (!searchMode && !set.isEmpty())
            applyTableGroups(parametercontainer, iparamspeccontainer, set, tableInfos);
    }
    HashMap<String, String> sectionDescriptions = new HashMap<>();
    LinkedHashMap<String, List<String>> sections;
    // Physics features and couplings in report mode are split into input-tree sections; everything
    // else is one unnamed section in the container's parameter order.
    if (!searchMode && (isPhysicsFeature || isCoupling))
        sections = groupParamsBySection(parametercontainer, iparamspeccontainer, set, sectionDescriptions);
    else {
        sections = new LinkedHashMap<>(1);
        sections.put(null, (Arrays.asList(params)));
    }
    for (Map.Entry<String, List<String>> entry : sections
            .entrySet()) {
        // Named sections start with a heading row: name is the section, description is
        // SECTION_KEY_PREFIX, value is the section description.
        if (entry.getKey() != null)
            rows.add(
                    new ReportSettingsUtil.SettingsRowData(entry.getKey(),
                            SECTION_KEY_PREFIX,
                            (sectionDescriptions.get(entry.getKey())),
                            null));
        for (String string : entry.getValue()) {
            // Materials skip this test, as their set is never filled.
            if (!isMaterial && !set.contains(string))
                continue;
            ParamSpec paramspec
                    = parametercontainer.getSpec(string);
            PropertyAnnotations propertyannotations
                    = paramspec.getAnnotations();
            // Hidden parameters are left out in every mode.
            if (ApplAPIUtil.isHidden(propertyannotations))
                continue;
            ActiveSpec activespec = null;
            String[][] values = null;
            if (iparamspeccontainer != null) {
                activespec = iparamspeccontainer.getActiveSpec(string);
                // A value provider on the active spec supplies the values directly, bypassing the
                // default check and vector handling; a provider failure yields null and the usual
                // path.
                if (activespec != null && activespec
                        .getAnnotations().hasValueProvider())
                    values = getDefaultStringMatrix(
                            activespec
                                    .getAnnotations());
            }
            PropAnnotationInfo.TableInfo tableinfo
                    = tableInfos.get(string);
            PropAnnotationInfo.TableInfo.ColumnInfo columnInfo = null;
            ArrayList<StringStringPair> valueElements = new ArrayList<>();
            if (values == null) {
                int[] dims = getDimensions(string,
                        parametercontainer);
                // The parameter carrying a table group builds one column from each parameter in
                // the group's column map, each read as a string array, then transposes them into
                // rows.
                if (tableinfo != null) {
                    String[] columnParams
                            = tableinfo.getColumnMap().getKeys(false);
                    int columnCount = columnParams.length;
                    String[][] columns
                            = new String[columnCount][dims[0]];
                    for (int column = 0; column < columnCount;
                         column++)
                        columns[column]
                                = parametercontainer
                                          .getParamValue(
                                                  (columnParams[column]))
                                          .getStringArray(paramspec);
                    values = FlStringUtil.transpose(columns);
                } else {
                    int count = dims[0] * dims[1];
                    // A parameter is reported when defaults are forced by its annotation or by the
                    // caller, when any of its first count entries is active, or when its values
                    // differ from the dynamic default.
                    boolean report
                            = (propertyannotations.isReportDefault()
                               || isAnyIndexActive(string, count,
                                   parametercontainer)
                               || reportDefaults
                               || (!(Arrays.deepEquals
                                     (parametercontainer
                                          .getParamValue(string)
                                          .getDblStringArray(
                                                  paramspec),
                                      paramspec.getDynamicDefault(
                                              parametercontainer)))));
                    if (!report)
                        continue;
                    // In report mode the table info of the parameter's first group supplies the
                    // column headers used further down.
                    if (linkedhashmap != null
                           && iparamspeccontainer != null) {
                        if (paramspec.getGroups().length > 0) {
                            activespec = (iparamspeccontainer
                                          .getActiveSpec(
                                                  paramspec
                                                      .getGroups()[0]));
                            if (activespec != null) {
                                tableinfo = (activespec.getAnnotations().getTableInfo());
                                columnInfo
                                        = (tableinfo != null
                                           ? tableinfo.getColumnInfo()
                                           : null);
                            }
                        }
                    }
                    int[] specDims = paramspec.getDims(2);
                    // scalarFlag is 1 when the two-dimensional spec dims start with zero; the
                    // values are then read as one double-string array instead of entry by entry.
                    int scalarFlag = ((specDims[0] == 0) ? 1 : 0);
                    // A column vector has exactly one column and a row count other than one.
                    boolean columnVector
                            = (dims[0] != 1
                               && dims[1] == 1);
                    if (columnVector) {
                        String[] stringArray
                                = parametercontainer
                                          .getParamValue(string)
                                          .getStringArray(paramspec);
                        // Compares each entry's description with the first one; all equal means
                        // the vector stays a single row.
                        boolean same = true;
                        if (stringArray.length > 0) {
                            String desc
                                    = paramspec.getDescr(
                                    parametercontainer, 0);
                            for (int index = 1; index < stringArray.length; index++) {
                                same &= (desc
                                        .equals(
                                                paramspec.getDescr(
                                                        parametercontainer,
                                                        index)));
                            }
                        }
                        if (!same) {
                            // Entries with different descriptions get one row each
                            for (int i1 = 0; i1 < stringArray.length; i1++) {
                                // Each entry becomes its own row, named by the parameter,
                                // described by that entry's description and valued by its
                                // formatted display matrix, with display/raw pairs kept for each
                                // cell.
                                String[][] matrix
                                        = (parametercontainer.getParamValue(string))
                                                  .getMatrix(i1, specDims);
                                String[][] displayMatrix
                                        = getDisplayMatrix(
                                        parametercontainer,
                                        paramspec, matrix);
                                String description
                                        = FlLocale
                                                  .getString(paramspec
                                                          .getDescr(
                                                                  parametercontainer,
                                                                  i1));
                                Collection<StringStringPair> collection
                                        = new ArrayList<>();
                                for (int index = 0; index < displayMatrix.length; index++) {
                                    for (int j = 0; j < displayMatrix[index].length; j++) {
                                        collection.add(new StringStringPair(displayMatrix[index][j],
                                                matrix[index][j]));
                                    }
                                }
                                rows.add(new ReportSettingsUtil.SettingsRowData(string, description,
                                        getFormattedString(displayMatrix),
                                        collection));
                            }

                            // Split vectors are not reported again as a whole.
                            continue;
                        }
                    }
                    List<String> cellValues
                            = new ArrayList<>();
                    // Each of the count entries is formatted into one cell, and display/raw pairs
                    // are collected for every element.
                    if (scalarFlag == 0) {
                        // For widget type Z the quantity info names the parameter carrying the
                        // quantity first and the value second.
                        boolean quantityWidget
                                = (activespec != null
                                   && (activespec.getAnnotations()
                                                  .getWidgetType()
                                       == IAnnotation.WidgetType.Z));
                        PropAnnotationInfo.PhysicalQuantityInfo physicalquantityinfo
                                = quantityWidget ? activespec.getAnnotations().getPhysicalQuantityInfo() : null;
                        String quantityParam = quantityWidget ? physicalquantityinfo.getPropertyNames()[0] : null;
                        for (int m = 0; m < count; m++) {
                            String[][] matrix
                                    = (parametercontainer
                                              .getParamValue(string)
                                              .getMatrix(m, specDims));
                            String[][] displayMatrix
                                    = getDisplayMatrix(
                                    parametercontainer, paramspec,
                                    matrix);
                            // Parameters other than the quantity parameter add one cell per entry.
                            if (!string.equals(quantityParam)) {
                                cellValues
                                        .add(
                                                getFormattedString(
                                                        displayMatrix));
                                for (int n = 0; n < displayMatrix.length; n++) {
                                    StringStringPair.addPairs(valueElements,
                                            displayMatrix[n],
                                            matrix[n]);
                                }
                            } else {
                                // The quantity is reported together with its value
                                dims[1] = 2;
                                // The first cell is the quantity's description; its pair keeps
                                // description and raw quantity.
                                displayMatrix[0][0] = MaterialUtil.getPhysicalQuantityDescr(matrix[0][0]);
                                cellValues.add(displayMatrix[0][0]);
                                StringStringPair.addPairs(valueElements,
                                        displayMatrix[0],
                                        matrix[0]);
                                // For the quantity none the second cell is the value of the second
                                // named property; otherwise the quantity is turned into a string
                                // by the model's converter.
                                if ("none".equals(matrix[0][0])) {
                                    matrix[0][0]
                                            = (parametercontainer
                                                       .getParamValue(
                                                               physicalquantityinfo
                                                                       .getPropertyNames()[1])
                                                       .getMatrix(m,
                                                               specDims)[0][0]);
                                } else {
                                    matrix[0][0]
                                            = (ApplAPIUtil
                                                       .getModel(parametercontainer)
                                                       .getConverter()
                                                       .toString(matrix[0][0]));
                                }
                                cellValues.add(matrix[0][0]);
                                StringStringPair.addPairs(valueElements, matrix[0], null);
                            }
                        }
                        // cellValues is laid out row by row into dims[0] by dims[1]; the quantity
                        // case changes dims[1] to 2 after count was taken, so its one entry gives
                        // two cells. Example: dims {1, 1} for the quantity parameter yields one
                        // row of description and value.
                        values = new String[dims[0]][dims[1]];
                        int cell = 0;
                        for (int row = 0; row < dims[0];
                             row++) {
                            for (int col = 0; col < dims[1];
                                 col++)
                                values[row][col] = cellValues.get(cell++);
                        }
                    } else
                        values = (parametercontainer.getParamValue(string).getDblStringArray(paramspec));
                }
            }
            // In report mode a parameter with column headers becomes a table in the shared map
            // plus a link row instead of a value row.
            if (!searchMode && linkedhashmap != null) {
                String[] columnHeaders = null;
                if (columnInfo != null) {
                    // Column info supplies one header per value column, counted from the first
                    // row.
                    columnHeaders = new String[(values.length > 0
                                                 ? values[0].length
                                                 : 0)];
                    for (int i = 0; i < columnHeaders.length; i++)
                        columnHeaders[i] = columnInfo.getColumnHeader(i);
                } else if (tableinfo != null && tableinfo.getHeaders() != null) {
                    // Otherwise the table info headers are used with their null entries removed.
                    columnHeaders
                        = (
                           ArrayUtil.removeIndices(tableinfo.getHeaders(),
                                                   FlStringUtil.find(tableinfo.getHeaders(), null)));
                }
                if (columnHeaders != null && columnHeaders.length > 0) {
                    // Uses the table's title, or an empty title when the table info has none.
                    String sectionTitle = getSectionTitle(ApplicationUtil.XMLXContext.NONE,
                                                          tableinfo.getTitle(), "");
                    ArrayList<String[]> tableRows = new ArrayList<>();
                    String tableKey = makeUniqueKey(linkedhashmap,
                                                    addRowIfNotBlank(tableRows, columnHeaders),
                                                    sectionTitle);
                    // Values are rows here, so they are transposed to the column-major layout
                    // addTableRows needs; boolean and described columns are translated as in
                    // report mode.
                    if ((addTableRows(tableinfo, tableRows,
                                   ArrayUtil.transpose(values), false)) > 0) {
                        // The link row's value is the table key, and TABLEINFO_KEY_PREFIX in the
                        // description marks it as a table reference.
                        rows.add(new ReportSettingsUtil.SettingsRowData(string, TABLEINFO_KEY_PREFIX,
                                tableKey, null));
                        linkedhashmap.put(tableKey, tableRows);
                        continue;
                    }
                }
            }
            String formattedString = getFormattedString(values);
            // Search mode drops the value and its elements for boolean parameters.
            int isBoolean = ((searchMode && paramspec.isBoolean()) ? 1 : 0);
            PropAnnotationInfo.EditFieldInfo editFieldInfo = propertyannotations.getEditFieldInfo();
            // Search mode drops the description when the edit field declares none.
            int noDescr = ((searchMode && editFieldInfo != null && !editFieldInfo.hasDescription()) ? 1 : 0);

            // Search mode first adds a separate row holding the value source's description;
            // entity-dependent sources fall back to the parameter's own description.
            if (searchMode && propertyannotations.getValueSource() != null) {
                String desc;
                PropAnnotationInfo.ValueSource valueSource = propertyannotations.getValueSource();
                if (valueSource.isEntityDependent()) {
                    desc = valueSource.getDescription((ModelEntity) parametercontainer);
                    if (desc == null)
                        desc = paramspec.getDescr();
                } else
                    desc = valueSource.getDescription();
                rows.add(new ReportSettingsUtil.SettingsRowData(string, FlLocale.getString(desc),
                        null, null));
            }
            // Failures while getting the description are logged; development and test runs rethrow
            // them, elsewhere the parameter is skipped.
            try {
                String display = null;
                if (noDescr == 0) {
                    // The description of the first entry labels the whole parameter.
                    display = FlLocale.getString(paramspec.getDescr(parametercontainer, 0));
                }
                String value = formattedString;
                Collection<StringStringPair> collection = valueElements;
                if (isBoolean != 0) {
                    value = null;
                    collection = null;
                }
                rows.add(new ReportSettingsUtil.SettingsRowData(string, display, value, collection));
            } catch (Throwable throwable) {
                FlLogger.error(("Description could not be retrieved " +
                        "for the property '" + string + "'."));
                if (SystemUtil.isDevelop() || SystemUtil.isRunningTest()) {
                    throw new RuntimeException((
                            "Failed to retrieve description for" +
                                    " property '" + string + "'."), throwable);
                }
            }
        }
    }
    return rows;
  }

  /**
   * Builds an ordered map from section node name to its parameters, plus a null entry for
   * parameters in no section, and fills the given map with each section's description or, lacking
   * one, its name.
   */
  private static LinkedHashMap<String, List<String>> groupParamsBySection(ParameterContainer parametercontainer, IParamSpecContainer iparamspeccontainer, Set<String> set, HashMap<String, String> hashmap) {
      LinkedHashMap<String, List<String>> linkedhashmap = new LinkedHashMap<>();
      // The null key is inserted first so ungrouped parameters come before all sections; putting
      // it again later keeps this position in a LinkedHashMap.
      linkedhashmap.put(null, null);
      List<String> list = new ArrayList<>(set);
      AttributeMap[] attributemaps = iparamspeccontainer.getInputTree(parametercontainer).getChildren();
      for (AttributeMap attributemap : attributemaps) {
          String nodeType = attributemap.getAttribute("widgetType");
          // Only top-level input-tree nodes of widget type C marked active become sections.
          if (nodeType != null
              && (IAnnotation.WidgetType.valueOf(nodeType)
                  == IAnnotation.WidgetType.C)
              && "true".equals(attributemap.getAttribute("isActive"))) {
              String nodeName = attributemap.getAttribute("name");
              String description = attributemap.getAttribute("description");
              hashmap.put(nodeName, (description != null) ? description : nodeName);
              List<String> sectionParams = new ArrayList<>();
              linkedhashmap.put(nodeName, sectionParams);
              collectActiveParams(attributemap, sectionParams, parametercontainer, set, list);
          }
      }
      // Parameters outside any section stay under the null key
      if (list.isEmpty()) {
          // When every parameter landed in a section, the null entry is dropped so no unnamed
          // section is emitted.
          linkedhashmap.remove(null);
      } else {
          linkedhashmap.put(null, list);
      }
      return linkedhashmap;
  }

  /**
   * Depth-first walk: a child tagged members or marked active is visited, its name recorded when
   * it is in the selected set, and its own children walked; other children and their subtrees are
   * skipped. Each recorded name is removed from the leftover list.
   */
  private static void collectActiveParams(AttributeMap parentElement,
      List<String> sectionParams,
      ParameterContainer parametercontainer,
      Set<String> set,
      List<String> allActiveParams) {
      for (AttributeMap child : parentElement.getChildren()) {
          String elementType = child.getTag();
          if ("members".equals(elementType)
              || "true".equals(child.getAttribute("isActive"))) {
              String paramName = child.getAttribute("name");
              if (set.contains(paramName)) {
                  sectionParams.add(paramName);
                  allActiveParams.remove(paramName);
              }
              collectActiveParams(child, sectionParams,
                  parametercontainer, set, allActiveParams);
          }
      }
  }

  /**
   * Adds a heading row with no name whose value is the description of the first active section
   * node, and nothing when there is none.
   */
  public static void addSectionDescription(List<SettingsRowData> settingsRows, ParameterContainer parametercontainer) {
      String sectionDescId = findSectionDescription(parametercontainer);
      if (sectionDescId != null) {
          settingsRows.add(new SettingsRowData(null, SECTION_KEY_PREFIX, sectionDescId,
                  null));
      }
  }

  /**
   * Scans only the top-level nodes and stops at the first active one of widget type C, returning
   * its description or, lacking one, its name.
   */
  private static String findSectionDescription(ParameterContainer parametercontainer) {
      IParamSpecContainer iparamspeccontainer = ApplAPIUtil.getSpecContainer(parametercontainer);
      AttributeMap[] attributemaps = iparamspeccontainer.getInputTree(parametercontainer).getChildren();

      for (AttributeMap attributemap : attributemaps) {
          String widgetTypeString = attributemap.getAttribute("widgetType");

          if (widgetTypeString != null) {
              IAnnotation.WidgetType widgetType = IAnnotation.WidgetType.valueOf(widgetTypeString);
              if (widgetType == IAnnotation.WidgetType.C && "true".equals(attributemap.getAttribute("isActive"))) {
                  String description = attributemap.getAttribute("description");
                  if (description != null) {
                      return description;
                  } else {
                      return attributemap.getAttribute("name");
                  }
              }
          }
      }
      return null;
  }

  /**
   * Turns a table group into one table: the first parameter carries a copy of the group's table
   * info with each group parameter as its own column, and the other group parameters are removed
   * from the set. Only the first active group of widget type t is handled.
   */
  private static void applyTableGroups(
      ParameterContainer parametercontainer,
      IParamSpecContainer iparamspeccontainer, Set<String> set,
      HashMap<String, PropAnnotationInfo.TableInfo> hashmap) {
      for (String groupName : iparamspeccontainer.getActiveGroups()) {
          ActiveGroup activeGroup = (ActiveGroup) iparamspeccontainer.getActiveSpec(groupName);
          PropertyAnnotations groupAnno = activeGroup.getAnnotations();
          if (groupAnno.getWidgetType() != IAnnotation.WidgetType.t) {
              continue;
          }
          if (!parametercontainer.isActive(groupName)) {
              continue;
          }
          String[] groupParams = activeGroup.getParams();
          // When the group's first parameter does not list the group among its own groups, no
          // further groups are examined.
          if (!FlStringUtil.contains(
              parametercontainer.getSpec(groupParams[0]).getGroups(), groupName)) {
              break;
          }
          int paramCount = groupParams.length;
          PropAnnotationInfo.TableInfo originalTableInfo = activeGroup.getAnnotations().getTableInfo();
          // The copy leaves the original annotation unchanged; its title is cleared and its
          // headers are supplied as fresh copies of the original headers.
          PropAnnotationInfo.TableInfo unifiedTableInfo = originalTableInfo.copy();
          unifiedTableInfo.setTitle("");
          unifiedTableInfo.setHeaderSupplier((PropAnnotationInfo.TableInfo.HeaderSupplier) () -> FlStringUtil.copy(originalTableInfo.getHeaders()));
          // The first parameter carries the whole table; the others are left out
          for (int index = 0; index < paramCount; index++) {
              String paramName = groupParams[index];
              // Parameter k of the group maps to column k. Example: group parameters {p, q, r}
              // give columns p:[0], q:[1], r:[2], with the table info stored under p and q and r
              // removed from the set.
              unifiedTableInfo.putColumn(paramName, new int[] { index });
              if (index == 0) {
                  hashmap.put(paramName, unifiedTableInfo);
              } else {
                  set.remove(paramName);
              }
          }
          break;
      }
  }

  /**
   * Starts from the active parameters and adds each active parameter that has no groups, or at
   * least one group that is active and neither hidden nor of a listed advanced type.
   */
  private static Set<String> getVisibleParameters
      (ParameterContainer parametercontainer, IParamSpecContainer iparamspeccontainer,
       List<IAnnotation.AdvancedType> list, String[] strings)
  {
      Set<String> activeParams = iparamspeccontainer.getActiveParameters(parametercontainer, list);
      for (String paramName : strings) {
          if (!parametercontainer.isActive(paramName)) {
              continue;
          }
          String[] groups = parametercontainer.getSpec(paramName).getGroups();
          boolean allGroupsInvisible = false;
          if (groups.length > 0) {
              allGroupsInvisible = true;
              for (String groupName : groups) {
                  PropertyAnnotations groupAnno = iparamspeccontainer.getActiveSpec(groupName).getAnnotations();
                  PropAnnotationInfo.AdvancedTypeInfo extendedProps = groupAnno.getAdvancedTypeInfo();
                  boolean isExtended = (extendedProps != null) && list.contains(extendedProps.getAdvancedType());
                  boolean isHidden = groupAnno.isHidden() || isExtended;
                  if (!isHidden && parametercontainer.isActive(groupName)) {
                      allGroupsInvisible = false;
                      break;
                  }
              }
          }
          if (!allGroupsInvisible) {
              activeParams.add(paramName);
          }
      }
      return activeParams;
  }

  /**
   * Uses the spec dims when both are non-zero; otherwise counts the current string array as a
   * single column, and a failure gives {0, 0}.
   */
  private static int[] getDimensions(String param,
      ParameterContainer parametercontainer) {
    ParamSpec paramspec = parametercontainer.getSpec(param);
    int[] dimension = paramspec.getDims(1);
    if (dimension[0] * dimension[1] > 0)
      return dimension;
    try {
      return new int[]
        { parametercontainer.getParamValue(param).getStringArray(paramspec).length,
          1 };
    } catch (Throwable throwable) {
      return new int[2];
    }
  }

  /**
   * True as soon as one of the first count indices is active; index checks that throw count as
   * inactive, with a warning in development runs.
   */
  private static boolean isAnyIndexActive(String param, int count,
                                          ParameterContainer parametercontainer) {
    for (int i = 0; i < count; i++) {
      try {
        boolean isActive = parametercontainer.isActive(param, i);
        if (isActive)
          return true;
      } catch (Throwable throwable) {
        if (SystemUtil.isDevelop())
          FlLogger.warning((("Writing report: Parameter '"
                         + param) + "' not correctly defined."));
      }
    }
    return false;
  }

  /**
   * Maps each cell to its display value; every row is taken to be as long as the first one.
   */
  private static String[][] getDisplayMatrix(ParameterContainer parametercontainer, ParamSpec paramspec,
                                             String[][] valueMatrix) {
      String[][] displayMatrix = new String[valueMatrix.length][valueMatrix.length > 0 ? valueMatrix[0].length : 0];

      for (int i = 0; i < valueMatrix.length; i++) {
          for (int j = 0; j < valueMatrix[0].length; j++) {
              displayMatrix[i][j] = getDisplayValue(
                      valueMatrix[i][j], paramspec, parametercontainer);
          }
      }

      return displayMatrix;
  }

  public static String getFormattedString(String[][] strings) {
      return getFormattedString(strings, false);
  }

  /**
   * Empty input gives an empty string, and a single row prints as that row without outer braces.
   * Example: {{1, 2}, {3, 4}} gives {{1, 2}, {3, 4}}, while {{x}} gives x.
   */
  public static String getFormattedString(String[][] strings, boolean quote) {
      if (strings.length == 0) {
          return "";
      }
      if (strings.length == 1) {
          return getFormattedString(strings[0], quote);
      }

      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append('{');

      for (int i = 0; i < (strings.length - 1); i++) {
          stringBuilder.append(getFormattedString(strings[i], quote));
          stringBuilder.append(", ");
      }
      stringBuilder.append(getFormattedString(strings[strings.length - 1], quote));
      stringBuilder.append('}');
      return stringBuilder.toString();
  }

  public static String getFormattedString(String[] strings) {
      return getFormattedString(strings, false);
  }

  /**
   * One element prints bare, several as {a, b, c} separated by comma and space; with quote set
   * each element is wrapped in single quotes.
   */
  public static String getFormattedString(String[] strings, boolean quote) {
      if (strings.length == 0) {
          return "";
      }
      if (strings.length == 1) {
          return quote ? quoteString(strings[0]) : strings[0];
      }

      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append('{');
      for (int i = 0; i < strings.length - 1; i++) {
          stringBuilder.append(quote ? quoteString(strings[i]) : strings[i]);
          stringBuilder.append(", ");
      }

      stringBuilder.append(quote ? quoteString(strings[strings.length - 1]) : strings[strings.length - 1]);
      stringBuilder.append('}');
      return stringBuilder.toString();
  }

  private static String quoteString(String string) {
      // Doubles inner single quotes, so it's becomes 'it''s'; null stays null.
      return string != null ? ('\'' + string.replace("'", "''") + '\'') : null;
  }

  /**
   * Non-boolean parameters with valid values show the localized description of a listed value when
   * it is non-empty; booleans show On for 1 and Off for 0. Anything else falls through to the
   * display-value annotation, whose non-null string replaces the value; the container must then be
   * a ModelEntity.
   */
  private static String getDisplayValue(String string, ParamSpec paramspec, ParameterContainer parametercontainer) {
      if (!paramspec.isBoolean() && paramspec.definesValidValues(parametercontainer)) {
          String[][] validValuesAndDescr = paramspec.getValidValuesAndDescr(parametercontainer);
          int i = ArrayUtil.indexOf(validValuesAndDescr[0], string);
          if (i >= 0 && !validValuesAndDescr[1][i].equals("")) {
              return FlLocale.getString(validValuesAndDescr[1][i]);
          }
      } else if (paramspec.isBoolean()) {
          if ("1".equals(string)) {
              return FlLocale.getString("On");
          }
          if ("0".equals(string)) {
              return FlLocale.getString("Off");
          }
      }

      String displayString = null;
      PropAnnotationInfo.DisplayValueInfo displayValueInfo = paramspec.getAnnotations().getDisplayValueInfo();
      if (displayValueInfo != null && (displayString = displayValueInfo.getString((ModelEntity) parametercontainer)) != null) {
          string = displayString;
      }

      return string;
  }

  /**
   * False when the feature's type is among the given names. With a non-empty plotargs matrix,
   * every row needs more than two entries with non-empty variable and legend, and between one and
   * three rows must have a legend different from their variable; otherwise true.
   */
  public static boolean shouldBePlotted
          (FunctionFeature functionfeature, String... plotarea) {
      if (plotarea.length > 0 && FlStringUtil
              .contains(plotarea, functionfeature.getType())) {
          return false;
      }
      if (functionfeature.hasProperty("plotargs")) {
          String[][] plotargs = functionfeature
                  .getStringMatrix("plotargs");
          if (plotargs != null && plotargs.length > 0) {
              boolean printgraph = true;
              int numberOfVars = 0;
              for (int index = 0; index < plotargs.length; index++) {
                  boolean hasLabel = plotargs[index].length > 2;
                  String varname = null;
                  String legend = null;
                  if (hasLabel) {
                      varname = plotargs[index][1];
                      legend = plotargs[index][2];
                      // Rows whose legend equals the variable name are not counted. Example: rows
                      // {f, u, T} and {f, v, v} count one, so the graph is plotted.
                      if (!varname.equals(legend)) {
                          numberOfVars++;
                          if (numberOfVars > 3) {
                              return false;
                          }

                      }
                  }
                  printgraph &= (hasLabel && !"".equals(varname) && !"".equals((legend)));
              }
              // The comparison binds before the &, so this is printgraph and at least one counted
              // variable.
              return printgraph & numberOfVars > 0;
          }
      }
      return true;
  }

  /**
   * Calls the value provider with null arguments; any failure returns null, so the caller reads
   * the parameter itself.
   */
  private static String[][] getDefaultStringMatrix(PropertyAnnotations propertyannotations) {
      try {
          return propertyannotations.getValueProvider().getStringMatrix(null);
      } catch (Throwable throwable) {
          return null;
      }
  }

  /**
   * Returns a row-major table. Without an index map it uses the value provider (report mode only),
   * then a get/set handler, then the property's own matrix, arrays being transposed. With a map,
   * each key names a column property in the set.
   */
  private static String[][] getTableValues(PropArgs propArgs, PropertyAnnotations propertyAnnotations, PropertySet propertySet,
                                           FlHashMap<String, int[]> indexMap, boolean xmlxMode) {
      if (indexMap == null) {
          if (!xmlxMode && propertyAnnotations.hasValueProvider()) {
              return propertyAnnotations.getValueProvider().getStringMatrix(propArgs);
          }

          PropertyGetSetHandler propertygetsethandler = findGetSetHandler(propArgs, propertySet);
          if (propertygetsethandler != null) {
              return propertygetsethandler.getStringMatrix();
          }

          String[][] stringMatrix = propArgs.getStringMatrix();
          if (isArray(propArgs)) {
              return ArrayUtil.transpose(stringMatrix);
          }
          return stringMatrix;
      }

      List<PropArgs> list = new ArrayList<>(indexMap.size());
      String[] strings = indexMap.getKeys(false);
      int i = 0;
      for (String var : strings) {
          PropArgs property = propertySet.getProperty(var);
          // A key missing from the set stands for the property itself when its name matches; any
          // other missing key is removed from the map, so callers pass a copy.
          if (property == null) {
              if (propArgs.getName().equals(var)) {
                  property = propArgs;
              } else {
                  indexMap.remove(var);
                  continue;
              }
          }
          list.add(property);
          // The table's row count is the length of the longest column source, read from the value
          // provider in report mode and from the property otherwise.
          if (isMatrix(property)) {
              if (!xmlxMode && propertyAnnotations.hasValueProvider()) {
                  i = Math.max(propertyAnnotations.getValueProvider().getStringMatrix(property).length, i);
              } else {
                  i = Math.max(property.getStringMatrix().length, i);
              }
          } else if (isArray(property)) {
              if (!xmlxMode && propertyAnnotations.hasValueProvider()) {
                  i = Math.max(propertyAnnotations.getValueProvider().getStringArray(property).length, i);
              } else {
                  i = Math.max(property.getStringArray().length, i);
              }
          } else {
              // A column property that is neither array nor matrix makes requireArrayOrMatrix
              // throw.
              requireArrayOrMatrix(propArgs);
          }
      }

      // The width is the number of indices unionIndices returns for the map after missing keys
      // were removed.
      String[][] table = new String[i][unionIndices(indexMap, null).length];

      if (table.length == 0) {
          return table;
      }
      // Cells without a source value stay empty strings instead of null.
      for (String[] row : table) {
          Arrays.fill(row, "");
      }
      indexMap.getKeys(false);
      // Array properties fill the column at their position in the list, while matrix properties
      // place their matrix column k at the k-th index the map lists for them.
      int column = -1;
      for (PropArgs columnProperty : list) {
          String var = columnProperty.getName();
          column++;
          int[] ints = indexMap.get(var);
          if (isArray(columnProperty)) {
              String[] stringArray;
              if (!xmlxMode && propertyAnnotations.hasValueProvider()) {
                  stringArray = propertyAnnotations.getValueProvider().getStringArray(columnProperty);
              } else {
                  stringArray = columnProperty.getStringArray();
              }

              for (int row = 0; row < stringArray.length; row++) {
                  table[row][column] = stringArray[row];
              }

          } else {
              if (isMatrix(columnProperty)) {
                  String[][] stringMatrix;
                  if (!xmlxMode && propertyAnnotations.hasValueProvider()) {
                      stringMatrix = propertyAnnotations.getValueProvider().getStringMatrix(columnProperty);
                  } else {
                      stringMatrix = columnProperty.getStringMatrix();
                  }

                  for (int matrixColumn = 0; matrixColumn < ints.length; matrixColumn++) {
                      for (int row = 0; row < stringMatrix.length; row++) {
                          // Short matrix rows leave the rest of their mapped cells empty.
                          if (matrixColumn < stringMatrix[row].length) {
                              table[row][ints[matrixColumn]] = stringMatrix[row][matrixColumn];
                          }
                      }
                  }
              } else {
                  requireArrayOrMatrix(propArgs);
              }
          }
      }
      return table;
  }

  /**
   * Only a Property inside a ModelEntityPropSet can have a handler; otherwise null.
   */
  private static PropertyGetSetHandler findGetSetHandler(PropArgs propargs, PropertySet propertyset) {
      PropertyGetSetHandler propertygetsethandler = null;

      if (propargs instanceof Property && propertyset instanceof ModelEntityPropSet) {
          ModelEntityPropSet modelentitypropset = (ModelEntityPropSet) propertyset;
          propertygetsethandler = modelentitypropset.getGetSetHandler((Property) propargs);
      }

      return propertygetsethandler;
  }

  /**
   * True for the four array types: string, int, double and boolean.
   */
  public static boolean isArray(PropArgs propargs) {
      if (propargs.getType().equals(Property.PropertyType.STRING_ARRAY)
              || propargs.getType().equals(Property.PropertyType.INT_ARRAY)
              || propargs.getType().equals(Property.PropertyType.DOUBLE_ARRAY)
              || propargs.getType().equals(Property.PropertyType.BOOLEAN_ARRAY)) {
          return true;
      }

      return false;
  }

  /**
   * True for string, int and double matrices only.
   */
  public static boolean isMatrix(PropArgs propargs) {
      if (propargs.getType().equals(Property.PropertyType.STRING_MATRIX)
              || propargs.getType().equals(Property.PropertyType.INT_MATRIX)
              || propargs.getType().equals(Property.PropertyType.DOUBLE_MATRIX)) {
          return true;
      }
      return false;
  }

  /**
   * Always throws IllegalArgumentException naming the property and its type; it never returns
   * normally.
   */
  private static void requireArrayOrMatrix(PropArgs propargs) {
      throw new IllegalArgumentException(("WidgetProperty " + propargs.getName() + " is of"
              + " type '" + propargs.getType() + "'; array or matrix required."));
  }

  /**
   * One report or search row. Ordinary rows hold the parameter name, its display description, its
   * formatted value and display/raw pairs per cell; heading rows carry SECTION_KEY_PREFIX and
   * table links TABLEINFO_KEY_PREFIX in the description, as buildSettingsRows sets them.
   */
  public static class SettingsRowData
  {
      public final String name;
      public final String description;
      public final String valueString;
      /**
       * Display/raw pairs, one per reported cell; null for headings, table links and search-mode
       * booleans.
       */
      public final Collection<StringStringPair> valueElements;

      public SettingsRowData(String name, String description, String valueString, Collection<StringStringPair> valueElements) {
          this.name = name;
          this.description = description;
          this.valueString = valueString;
          this.valueElements = valueElements;
      }
  }
}
