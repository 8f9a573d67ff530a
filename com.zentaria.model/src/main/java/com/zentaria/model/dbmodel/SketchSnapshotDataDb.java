/*
 * Snapshot record whose properties are kept in parallel lists on its node. For each type key, such
 * as "int", the name list "intNames" and the value list "intValues" hold a property's name and
 * value at the same index. Every typed setter goes through storeValue, and every typed getter goes
 * through fetchValue. Fixed fields such as operation ID, feature id, parent id, label and the
 * active and build flags are built on those. Nested snapshots live in a list child named
 * "children", and after-build data is stored directly on the node.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.SketchSnapshotData;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;

import java.util.List;

public class SketchSnapshotDataDb extends ModelEntityDb implements SketchSnapshotData {
  public SketchSnapshotDataDb(Node nod) { super(nod); }
  
  SketchSnapshotDataListDb getChildList() {
    // The child list is created on first access, so even a read such as getNumChildren can add the
    // "children" node.
    return (SketchSnapshotDataListDb)getOrCreateChild("children","SketchSnapshotDataList");
  }

  @Override
  public void addRemoveChildren(CgKey childKey) {
    getChildList().addRemoveChildren(childKey);
  }

  @Override
  public int getNumChildren() {
    return getChildList().size();
  }

  @Override
  public SketchSnapshotData getChild(int cnt) {
    return getChildList().get(cnt);
  }
  
  @Override
  public void setOperationID(String operationId) {
    set("operationid", operationId);
  }
  
  @Override
  public String getOperationID() {
    return getString("operationid");
  }
  
  @Override
  public void setId(int id) {
    set("featureid", id);
  }
  
  @Override
  public int getId() {
    return getInt("featureid");
  }
  
  @Override
  public void setParentId(int id) {
    set("parentid", id);
  }
  
  @Override
  public int getParentId() {
    return getInt("parentid");
  }
  
  @Override
  public void setLabel(String id) {
    set("featureLabel", id);
  }
  
  @Override
  public String getLabel() {
    return getString("featureLabel");
  }
  
  @Override
  public void setFeatureActive(boolean id) {
    set("featureactive", id);
  }
  
  @Override
  public boolean isFeatureActive() {
    return getBoolean("featureactive");
  }
  
  @Override
  public void setInBuildState(boolean val) {
    set("inbuildstate", val);
  }
  
  @Override
  public boolean inBuildState() {
    return getBoolean("inbuildstate");
  }
  
  @Override
  public AfterBuildData getAfterBuildData() {
    return (AfterBuildData) node.dGet("afterBuildData");
  }
  
  @Override
  public void setAfterBuildData(AfterBuildData afterBuild) {
    // The flag is recorded even when afterBuild is null, so shouldHaveAfterBuildData then returns
    // true.
    node.dSet("afterBuildData", afterBuild);
    set("shouldHaveAfterBuildData", true);
  }

  @Override
  public boolean shouldHaveAfterBuildData() {
    // Presence is checked first because getBoolean throws FlException for an unknown name. A
    // snapshot that never received the flag returns false.
    if (hasBoolean("shouldHaveAfterBuildData") && getBoolean("shouldHaveAfterBuildData"))
      return true;
    else
      return false;
  }

  @Override
  public void set(String propName, String str) {
    storeValue(propName, str, "string");
  }
  
  @Override
  public void set(String propName, double value) {
    storeValue(propName, value, "double"); 
  }
  
  @Override
  public void set(String propName, double[] val) {
    storeValue(propName, val, "doubleArr");
  }
  
  @Override
  public void set(String propName, double[][] val) {
    storeValue(propName, val, "doubleMat");
  }
  
  @Override
  public void set(String propName, int val) {
    storeValue(propName, val, "int"); 
  }
  
  @Override
  public void set(String propName, int[] val) {
    storeValue(propName, val, "intArr"); 
  }
  
  @Override
  public void set(String propName, int[][] val) {
    storeValue(propName, val, "intMat");
  }
  
  @Override
  public void set(String propName, boolean val) {
    storeValue(propName, val, "bool");
  }
  
  @Override
  public String getString(String propName) {
    return fetchValue(propName, "string");
  }
  
  @Override
  public double getDouble(String propName) {
    // The stored Double is unboxed. Reading a name that was stored under another type key throws
    // instead of converting.
    return this.<Double>fetchValue(propName, "double");
  }
  
  @Override
  public double[] getDoubleArray(String propName) {
    // The array is cloned, so callers cannot change the stored values through the result.
    return this.<double[]>fetchValue(propName, "doubleArr").clone();
  }
  
  @Override
  public double[][] getDoubleMatrix(String propName) {
    // clone on a two-dimensional array is shallow: the outer array is new, but the row arrays are
    // still the stored ones. The same holds for getIntMatrix.
    return this.<double[][]>fetchValue(propName, "doubleMat").clone();
  }

  @Override
  public int getInt(String propName) {
    return this.<Integer>fetchValue(propName, "int");
  }
  
  @Override
  public int[] getIntArray(String propName) {
    return this.<int[]>fetchValue(propName, "intArr").clone();
  }
  
  @Override
  public int[][] getIntMatrix(String propName) {
    return this.<int[][]>fetchValue(propName, "intMat").clone();
  }
  
  @Override
  public boolean getBoolean(String propName) {
    return this.<Boolean>fetchValue(propName, "bool");
  }
  
  private boolean hasBoolean(String propName) {
    if (indexOfName("boolNames", propName) != -1)
      return true;
    else
      return false;
  }
  
  private int indexOfName(String namesType, String propName) {
    // indexOf returns -1 when the name is absent, which both storeValue and fetchValue treat as
    // "not stored".
    return ((List) node.dGet(namesType)).indexOf(propName);
  }
    
  @SuppressWarnings("unchecked")
  private <T> void storeValue(String propName, T value, String valType) {
    String namesType = valType + "Names";
    String valuesType = valType + "Values";
    // The same name under different type keys makes separate entries. For example,
    // set("featureid", 5) first appends "featureid" to intNames and 5 to intValues. A later
    // set("featureid", 7) finds index 0 and replaces the value in place, so the two lists stay the
    // same length.
    int pos = indexOfName(namesType, propName);
    if (pos == -1) {
      List<String> names = (List<String>) node.dGet(namesType);
      List<Object> valuesList = (List<Object>) node.dGet(valuesType);
      names.add(propName);
      valuesList.add(value);
    }
    else {
      List<Object> valuesList = (List<Object>) node.dGet(valuesType);
      valuesList.set(pos, value);
    }
  }
  
  @SuppressWarnings("unchecked")
  private <T> T fetchValue(String propName, String valType) {
    String namesType = valType + "Names";
    String valuesType = valType + "Values";
    int pos = indexOfName(namesType, propName);
    // A name never stored under this type key is an error, not a default value.
    if (pos == -1)
      throw new FlException("Internal geometry error");
    List<Object> valuesList = (List<Object>) node.dGet(valuesType);
    // The cast is unchecked. A wrong T fails with ClassCastException at the caller's assignment or
    // unboxing.
    return (T) valuesList.get(pos);
  }
  
  @Override
  protected String docMarkerText() {
    return "SketchSnapshot";
  }
  
  @Override
  protected String doGetDefaultName() {
    // Snapshots have no default name.
    return null;
  }

}
