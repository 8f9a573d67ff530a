/*
 * Records a selection and turns it into a script call and into XML select arguments. Constructors
 * take a prepared script, object names with optional entity names, per-object entity indices, or
 * plain index arrays; each sets the fields that getArguments reads and builds the script. Recall
 * and isAdd pick the call: both give selectAndConfirm, recall alone gives select with false, and
 * isAdd alone gives the passed command name, by default confirm. getArguments picks its form by
 * which of selection, entities or objectNames is set, and the script also serves as the key.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.changes.WidgetChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecorderSelectCommand
  extends RecorderCommand
{
  private String script;
  
  /**
   * Wraps a prepared script and hides the command from the visible record; no selection fields are
   * set, so getArguments returns null.
   */
  public RecorderSelectCommand(String script)
  {
    super(null, null);
    this.script = script;
    
    this.visibleInRecord = false;
  }
  
  /**
   * Pairs an object name with the indices of its selected entities; both are kept as given.
   */
  public static class DrawEntitySelectionData
  {
    public final String objectName;
    public final int[] entityIndices;
    
    public DrawEntitySelectionData(String name, int[] entities)
    {
      this.objectName = name;
      this.entityIndices = entities;
    }
  }
  
  public RecorderSelectCommand(String[] objectNames, String[] entities, boolean recall, boolean isAdd, String command)
  {
    this(objectNames, entities, recall, isAdd, "confirm", command);
  }
  
  /**
   * Sorts both arrays in place, so the caller's arrays are reordered and the same selection always
   * gives the same script whatever the input order. objectNames must not be null. Recall is kept
   * as confirmed, and command as the target axis.
   */
  protected RecorderSelectCommand(String[] objectNames, String[] entities, boolean recall, boolean isAdd, String commandStr, String command)
  {
    super(null, null);
    Arrays.sort(objectNames);
    if (entities != null) {
      Arrays.sort(entities);
    }
    this.objectNames = objectNames;
    this.confirmed = recall;
    this.targetAxis = command;
    
    this.script = buildScript(objectNames, entities, recall, isAdd, commandStr, command);
  }
  
  public RecorderSelectCommand(int dim, DrawEntitySelectionData[] objectEntities, DrawEntitySelectionData[] entities, boolean recall, boolean isAdd, String command)
  {
    this(dim, objectEntities, entities, recall, isAdd, "confirm", command);
  }
  
  /**
   * Both arrays are sorted in place by object name; objectEntities feeds the stored names and
   * entity indices that getArguments later turns into rows. When recall and isAdd are both false,
   * no branch runs and the script stays null.
   */
  protected RecorderSelectCommand(int dim, DrawEntitySelectionData[] objectEntities, DrawEntitySelectionData[] entities, boolean recall, boolean isAdd, String commandStr, String command)
  {
    super(null, null);
    if (objectEntities != null) {
      Arrays.sort(objectEntities, (a, b) -> a.objectName.compareTo(b.objectName));
    }
    if (entities != null) {
      Arrays.sort(entities, (a, b) -> a.objectName.compareTo(b.objectName));
    }
    this.dim = dim;
    this.objectNames = (objectEntities != null ? Arrays.stream(objectEntities).map(a -> a.objectName).toArray(size -> new String[size]) : null);
    this.entities = (objectEntities != null ? Arrays.stream(objectEntities).map(a -> a.entityIndices).toArray(size -> new int[size][]) : null);
    this.confirmed = recall;
    this.targetAxis = command;
    
    String[] otherNames = entities != null ? Arrays.stream(entities).map(a -> a.objectName).toArray(size -> new String[size]) : null;
    int[][] otherEntities = entities != null ? Arrays.stream(entities).map(a -> a.entityIndices).toArray(size -> new int[size][]) : null;
    // E.g. dim 2, one object "obj" with indices {1, 2}, no other entities and no command give
    // x.selectAndConfirm(2, new String[][]{{"obj", "1", "2"}}, null);.
    if ((recall) && (isAdd)) {
      this.script = ("x.selectAndConfirm(" + dim + ", " + formatEntities(this.objectNames, this.entities) + ", " + (otherNames != null ? formatEntities(otherNames, otherEntities) : "null") + (
      
        command != null ? ", \"" + command + "\"" : "") + ");");
    } else if (recall) {
      this.script = ("x.select(" + dim + ", " + formatEntities(this.objectNames, this.entities) + ", false" + (
      
        command != null ? ", \"" + command + "\"" : "") + ");");
    } else if (isAdd) {
      this.script = ("x." + commandStr + "(" + dim + ", " + formatEntities(this.objectNames, this.entities) + (
      
        command != null ? ", \"" + command + "\"" : "") + ");");
    }
  }
  
  public RecorderSelectCommand(int dim, int[] selected, int[] selection, boolean recall, boolean isAdd, String command)
  {
    this(dim, selected, selection, recall, isAdd, "confirm", command);
  }
  
  /**
   * Only selected is stored as the selection that getArguments writes out; the second array
   * appears only in the selectAndConfirm script.
   */
  protected RecorderSelectCommand(int dim, int[] selected, int[] selection, boolean recall, boolean isAdd, String commandStr, String command)
  {
    super(null, null);
    this.dim = dim;
    this.selection = selected;
    this.confirmed = recall;
    this.targetAxis = command;
    if ((recall) && (isAdd)) {
      // E.g. dim 1, selected {3, 4}, selection {5} and command "y" give x.selectAndConfirm(1, new
      // int[]{3, 4}, new int[]{5}, "y");.
      this.script = ("x.selectAndConfirm(" + dim + ", new int[]{" + FlStringUtil.delimitedString(FlStringUtil.valueOf(selected), ", ") + "}" + ", new int[]{" + FlStringUtil.delimitedString(FlStringUtil.valueOf(selection), ", ") + "}" + (
      
        command != null ? ", \"" + command + "\"" : "") + ");");
    } else if (recall) {
      this.script = ("x.select(" + dim + ", new int[]{" + FlStringUtil.delimitedString(FlStringUtil.valueOf(selected), ", ") + "}, false" + (
      
        command != null ? ", \"" + command + "\"" : "") + ");");
    } else if (isAdd) {
      this.script = ("x." + commandStr + "(" + dim + ", new int[]{" + FlStringUtil.delimitedString(FlStringUtil.valueOf(selected), ", ") + "}" + (
      
        command != null ? ", \"" + command + "\"" : "") + ");");
    }
  }
  
  @Override
  public String getTag3()
  {
    return this.script;
  }
  
  @Override
  public String getCommandTag()
  {
    return XMLXElement.SELECT.getName();
  }
  
  @Override
  public String[] getArguments()
  {
    // The index form is checked first; e.g. dim 1, selection {3, 4} and recall true give dim 1,
    // selection "3 4", confirmed false. The confirmed attribute is written as false exactly when
    // recall was true.
    if (this.selection != null)
    {
      String[] arguments = { 
        "dim", String.valueOf(this.dim), "selection", FlStringUtil.delimitedString(FlStringUtil.valueOf(this.selection), " ") };
      if (this.confirmed) {
        arguments = FlStringUtil.concatArrays(arguments, new String[] { "confirmed", "false" });
      }
      if (this.targetAxis != null) {
        arguments = FlStringUtil.concatArrays(arguments, new String[] { "targetaxis", this.targetAxis });
      }
      return arguments;
    }
    if (this.entities != null)
    {
      // Entity selections mark the command as not recordable, so isEnabled returns false only
      // after this branch has run; the objects go out through getValues and getRows instead, one
      // row per object with its space-joined indices. Each call replaces the earlier lists.
      this.recordable = false;
      
      this.xmlNames = new ArrayList();
      this.xmlNames.add("Selection");
      
      this.xmlObjects = new ArrayList();
      // Reads names and index rows by position; both come from the same objectEntities array, so
      // their lengths match.
      for (int i = 0; i < this.objectNames.length; i++) {
        this.xmlObjects.add(new String[] {
          "object", this.objectNames[i], "entities", FlStringUtil.delimitedString(FlStringUtil.valueOf(this.entities[i]), " ") });
      }
      String[] arguments = new String[] {
        "type", "objectentity", "dim", String.valueOf(this.dim) };
      if (this.confirmed) {
        arguments = FlStringUtil.concatArrays(arguments, new String[] { "confirmed", "false" });
      }
      if (this.targetAxis != null) {
        arguments = FlStringUtil.concatArrays(arguments, new String[] { "targetaxis", this.targetAxis });
      }
      return arguments;
    }
    if (this.objectNames != null)
    {
      // Name-only selections join the already sorted names with spaces.
      String[] arguments = { 
        "type", "object", "selection", FlStringUtil.delimitedString(this.objectNames, " ") };
      if (this.confirmed) {
        arguments = FlStringUtil.concatArrays(arguments, new String[] { "confirmed", "false" });
      }
      if (this.targetAxis != null) {
        arguments = FlStringUtil.concatArrays(arguments, new String[] { "targetaxis", this.targetAxis });
      }
      return arguments;
    }
    // Reached when no selection data was stored, as with the script-only constructor.
    return null;
  }
  
  @Override
  public boolean isEnabled()
  {
    return this.recordable;
  }
  
  @Override
  public String[] getValues()
  {
    // Stays null until getArguments has taken the entity branch.
    if (this.xmlNames == null) {
      return null;
    }
    return this.xmlNames.toArray(new String[this.xmlNames.size()]);
  }
  
  @Override
  public List<String[]> getRows()
  {
    return this.xmlObjects;
  }
  
  @Override
  public String getKey()
  {
    // The generated script is the key, so commands whose script was never built have a null key.
    return this.script;
  }
  
  @Override
  protected boolean matchesCommand(RecorderCommand other)
  {
    // Any select command matches any other, except show/hide commands; the selection itself is not
    // compared.
    if ((other instanceof RecorderSelectCommand))
    {
      if ((other instanceof RecorderShowHideCommand)) {
        return false;
      }
      return true;
    }
    return false;
  }
  
  /**
   * getArguments checks selection, then entities, then objectNames, so the first one set decides
   * the XML form.
   */
  private String[] objectNames = null;
  private boolean confirmed = false;
  private int dim = -1;
  private int[] selection = null;
  private int[][] entities = null;
  /**
   * Package-visible; getArguments clears it for entity selections.
   */
  boolean recordable = true;
  private List<String> xmlNames = null;
  private List<String[]> xmlObjects = null;
  private String targetAxis;
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    return null;
  }
  
  /**
   * E.g. names {"a", "b"}, no entities, recall true, isAdd false and no command give x.select(new
   * String[]{"a", "b"}, false);. The false argument is added only when recall is set without
   * isAdd.
   */
  private String buildScript(String[] objectNames, String[] entities, boolean recall, boolean isAdd, String commandStr, String command)
  {
    StringBuilder string = new StringBuilder();
    string.append("x.");
    if ((recall) && (isAdd)) {
      string.append("selectAndConfirm");
    } else if (recall) {
      string.append("select");
    } else if (isAdd) {
      string.append(commandStr);
    }
    string.append("(new String[]{");
    for (int i = 0; i < objectNames.length; i++)
    {
      if (i > 0) {
        string.append(", ");
      }
      string.append('"').append(objectNames[i]).append('"');
    }
    string.append("}");
    if (entities != null)
    {
      string.append(", new String[]{");
      for (int i = 0; i < entities.length; i++)
      {
        if (i > 0) {
          string.append(", ");
        }
        string.append('"').append(entities[i]).append('"');
      }
      string.append("}");
    }
    if ((recall) && (!isAdd)) {
      string.append(", false");
    }
    if (command != null) {
      string.append(", \"").append(command).append("\"");
    }
    string.append(");");
    return string.toString();
  }
  
  /**
   * Each object becomes a nested array of its name followed by its indices as strings; entities is
   * read by the position of each name, so it needs at least as many rows as there are names.
   */
  private String formatEntities(String[] names, int[][] entities)
  {
    StringBuilder string = new StringBuilder();
    
    string.append("new String[][]{");
    for (int i = 0; i < names.length; i++)
    {
      if (i > 0) {
        string.append(", ");
      }
      string.append("{\"").append(names[i]).append("\", \"").append(FlStringUtil.delimitedString(FlStringUtil.valueOf(entities[i]), "\", \"")).append("\"}");
    }
    string.append("}");
    return string.toString();
  }
}
