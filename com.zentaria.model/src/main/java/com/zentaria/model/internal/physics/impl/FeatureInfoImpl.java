/*
 * Keeps the Expression, Shape, Weak and Constraint tables for the physics feature that sits two
 * levels up the container chain, together with a list of locks, each a tag paired with a string
 * matrix. Table rows are read from the model's physics var data. Cell edits made through the
 * property set reach PropertyHandler, which turns them into lock calls, and its restore action
 * removes them. Public mutators run as logged transactions through the client manager when the
 * object is not writable, and otherwise call the package-private methods directly. syncLocks
 * copies locks onto another instance during reset and duplication, optionally rewriting their
 * tags.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.impl.HistoryImpl;
import com.zentaria.model.internal.impl.ModelEntityImpl;
import com.zentaria.model.internal.physics.FeatureInfo;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.param.VectorVectorSpec;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SpaceDimInfoHelper;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.util.classes.TextAnnotation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class FeatureInfoImpl extends ModelEntityImpl implements FeatureInfo
{
  // Construction //////////////////////////////////////////////////////////////

  /**
   * Constructor.
   */
  protected FeatureInfoImpl() {
    super();
  }

  /**
   * Static EClass.
   */
  @Override
  protected EClass eStaticClass() {
    return PhysicsPackage.Literals.FEATURE_INFO;
  }

  // Public methods ////////////////////////////////////////////////////////////
  
  @Override
  public boolean isVisible() {
    return (Boolean) eGet(PhysicsPackage.Literals.FEATURE_INFO__VISIBLE, true);
  }

  @Override
  public void setVisible(boolean val) {
    eSet(PhysicsPackage.Literals.FEATURE_INFO__VISIBLE, val);
  }
  
  @Override
  public boolean isTouched() {
    return (Boolean) eGet(PhysicsPackage.Literals.FEATURE_INFO__TOUCHED, true);
  }

  @Override
  public void setTouched(boolean val) {
    eSet(PhysicsPackage.Literals.FEATURE_INFO__TOUCHED, val);
  }

  @Override
  public EList<ParamValue> getLock() {
    // The live lock list. The lookup, write and removal methods below all search it by tag with
    // equals, in list order.
    return (EList<ParamValue>) eGet(PhysicsPackage.Literals.FEATURE_INFO__LOCK, true);
  }
  
  @Override
  public String[][] getInfoTable(final String table) {
    return findAttribute(table);
  }

  @Override
  public FeatureInfo lock(final String what, final String[] data) {
    String[] vals;
    String name;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    // When a client manager exists and refuses direct writes to this object, the change runs
    // through modify on the object it passes in, and a MethodCall carrying the return value is
    // logged when history logging is on. With no client manager, or when the object is writable,
    // lockImpl runs directly and nothing is logged here.
    if (clientManager != null  && !clientManager.isWritable(this)) {
      name = what;
      vals = data;
      return (FeatureInfo) clientManager.modify(this, new ClientManager.TransactionalOperation<FeatureInfoImpl>() {
        public Object execute(FeatureInfoImpl obj) {
          History hist = obj.getModel().hist();
          MethodCall m = null;
          if (hist.shouldLog())
            m = new MethodCall(FeatureInfoImpl.this, "lock", what, data);
          FeatureInfo ret = obj.lockImpl(name, vals);
          if (hist.shouldLog()) {
            m.setReturn(ret);
            ((HistoryImpl) hist).log(m);
          }
          return ret;
        }
      });
    } else {
      return lockImpl(what, data);
    }
  }

  @Override
  public FeatureInfo lock(final String what, final int index, final String[] data) {
    String name;
    int idx;
    String[] vals;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    // Same transactional path as the two-argument lock, except that the values go to column index
    // instead of column 0.
    if (clientManager != null  && !clientManager.isWritable(this)) {
      name = what;
      idx = index;
      vals = data;
      return (FeatureInfo) clientManager.modify(this, new ClientManager.TransactionalOperation<FeatureInfoImpl>() {
        public Object execute(FeatureInfoImpl obj) {
          History hist = obj.getModel().hist();
          MethodCall m = null;
          if (hist.shouldLog())
            m = new MethodCall(FeatureInfoImpl.this, "lock", what, index, data);
          FeatureInfo ret = obj.lockAtIndexImpl(name, idx, vals);
          if (hist.shouldLog()) {
            m.setReturn(ret);
            ((HistoryImpl) hist).log(m);
          }
          return ret;
        }
      });
    } else {
      return lockAtIndexImpl(what, index, data);
    }
  }

  @Override
  public String[] lock(final String what) {
    // Returns column 0 of a lock with this tag, or null when no such lock has a non-empty cell
    // there.
    return stripNumberSuffix(what);
  }

  @Override
  public String[] lock(final String what, final int index) {
    return lockedValuesAt(what, index);
  }
  
  @Override
  public boolean isLocked(final String what) {
    return hasLock(what);
  }

  @Override
  public String removeLock(final String what) {
    String name;
    ClientManager clientManager = ClientServerUtil.getClientManager();
    // Same transactional pattern as lock; the result is the removed tag, or null when no lock
    // matched.
    if (clientManager != null && !clientManager.isWritable(this)) {
      name = what;
      return (String) clientManager.modify(this, new ClientManager.TransactionalOperation<FeatureInfoImpl>() {
        public Object execute(FeatureInfoImpl obj) {
          History hist = obj.getModel().hist();
          MethodCall m = null;
          if (hist.shouldLog())
            m = new MethodCall(FeatureInfoImpl.this, "removeLock", what);
          String ret = obj.applyVersion(name);
          if (hist.shouldLog()) {
            m.setReturn(ret);
            ((HistoryImpl) hist).log(m);
          }
          return ret;
        }
      });
    } else {
      return applyVersion(what);
    }
  }

  @Override
  public FeatureInfo clearLocks() {
    ClientManager clientManager = ClientServerUtil.getClientManager();
    // Same transactional pattern; the returned object is this instance, after its lock list has
    // been emptied.
    if (clientManager != null && !clientManager.isWritable(this)) {
      return (FeatureInfo) clientManager.modify(this, new ClientManager.TransactionalOperation<FeatureInfoImpl>() {
        public Object execute(FeatureInfoImpl obj) {
          History hist = obj.getModel().hist();
          MethodCall m = null;
          if (hist.shouldLog())
            m = new MethodCall(FeatureInfoImpl.this, "clearLocks");
          FeatureInfo ret = obj.findContainingModel();
          if (hist.shouldLog()) {
            m.setReturn(ret);
            ((HistoryImpl) hist).log(m);
          }
          return ret;
        }
      });
    } else {
      return findContainingModel();
    }
  }
  
  @Override
  public void createReset(FeatureInfo that, boolean ignoreErrors) {
    createResetCommon(that, ignoreErrors);
    // Locks are synced only when errors are not ignored, so an FlException from writing a lock
    // propagates; with ignoreErrors true no locks are copied here.
    if (!ignoreErrors)
      syncLocks(that, false, null);
  }
  
  /**
   * Writes each lock of this object into src through src.lock, one column at a time, and skips
   * locks whose matrix already equals src's lock under the same tag. When tag is non-null, lock
   * tags that match the pattern have their second-to-last dot segment replaced by tag before
   * lookup and writing. With ignoreErrors set, a lock whose write throws FlException is skipped
   * and the remaining locks still run.
   */
  private void syncLocks(FeatureInfo src, boolean ignoreErrors, String tag) {
    Map<String, ParamValue> srcLocks = new HashMap<String, ParamValue>();
    for (ParamValue pv : src.getLock())
      srcLocks.put(pv.getTag(), pv);
    // Group 1 is everything before the last two dot segments, and group 2 must be lowercase
    // letters, a dollar sign and digits at the very end; tags that do not match keep their name.
    Pattern p = Pattern.compile("(.*)\\.[^\\.]+\\.([a-z]+\\$\\d+)\\z");
    for (ParamValue pv : getLock()) {
      try {
        String[][] srcVals = pv.getValue_2();      
        String[][] dstVals = null;
        String lockTag = pv.getTag();
        if (tag != null) {
          Matcher m = p.matcher(lockTag);
          if (m.matches()) {
            // Update tag, e.g. from dtm.dein1.incoh$0 to dtm.deint2.incoh$0
            lockTag = m.group(1) + "." + tag + "." + m.group(2);
          }
        }
        ParamValue pvDst = srcLocks.get(lockTag);
        if (pvDst != null)
          dstVals = pvDst.getValue_2();
        // A missing counterpart leaves dstVals null, which never deep-equals a non-null matrix, so
        // the whole lock is written.
        if (!Arrays.deepEquals(srcVals, dstVals)) {
          // Values changed => update
          // Every column of each row is copied; missing cells become empty strings.
          int columns = 0;
          // Example: rows of length 3 and 1 give columns = 3, and the short row contributes "" for
          // columns 1 and 2.
          for (String[] row : srcVals)
            columns = Math.max(columns, row.length);
          for (int m = 0; m < columns; m++) {
            String[] tmp = new String[srcVals.length];
            for (int i = 0; i < tmp.length; i++)
              tmp[i] = m < srcVals[i].length ? srcVals[i][m] : "";
            // Each call carries one column across all rows, the shape lock(tag, index, data)
            // expects.
            src.lock(lockTag, m, tmp);
          }
        }
      } catch (FlException e) {
        if (!ignoreErrors)
          throw(e);
      }
    }
  }
  
  public void doCreateDuplicate(ModelEntity toCopy, PhysicsFeature dupTo) {
    // Base duplication runs first. Then this object's locks are written into toCopy with tags
    // rewritten to dupTo's tag, and an FlException on any single lock is ignored.
    super.doCreateDuplicate(toCopy);
    syncLocks((FeatureInfo) toCopy, true, dupTo.tag());
  }
  
  // Protected methods /////////////////////////////////////////////////////////

  String applyVersion(String what) {
    // Removes the first lock whose tag equals what and returns that tag. When nothing matches, n
    // ends equal to the list size and the result is null.
    int n = 0;
    for (ParamValue p : getLock()) {
      if (p.getTag().equals(what))
        break;
      n++;
    }
    if (n < getLock().size()) {
      ParamValue val = getLock().remove(n);
      return val.getTag();
    }
    return null;
  }
  
  FeatureInfo findContainingModel() {
    // Empties the lock list and returns this; clearLocks routes here.
    getLock().clear();
    return this;
  }
  
  String[][] findAttribute(String attr) {
    // Outside a physics feature there is no var data to query, so a table with zero rows is
    // returned.
    PhysicsFeature feat = getModifiedBy();
    if (feat != null) {
      return getModel().physics().getVarData().getTableOutput(attr, feat);
    }
    return new String[0][];
  }
  
  @Override
  protected String getScope() {
    // Inside a PhysicsFeatureImpl the scope comes from that feature; anywhere else the inherited
    // scope is used.
    if (getContainer().getContainer() instanceof PhysicsFeatureImpl) {
      return ((PhysicsFeatureImpl) getContainer().getContainer()).getScope();
    }
    return super.getScope();
  }

  FeatureInfo lockImpl(String what, String[] data) {
    return lockAtIndexImpl(what, 0, data);
  }

  /**
   * Finds the last lock with the tag, because the loop does not stop at the first match, or
   * appends a new empty one. Each vec[n] goes to row n at column index, after the row is padded
   * with "" from its current length up to index. Example: index 2 on a row of length 1 sets cells
   * 1 and 2 to "", then cell 2 to vec[n]. Rows at or beyond vec.length are left untouched.
   */
  FeatureInfo lockAtIndexImpl(String where, int index, String[] vec) {
    ParamValue p = null;
    for (ParamValue pv : getLock())
      if (pv.getTag().equals(where))
        p = pv;
    if (p == null) {
      p = ModelFactory.eINSTANCE.createParamValue();
      p.setTag(where);
      p.setValue(new VectorVectorSpec(0, 0, "").getDefault());
      getLock().add(p);
    }
    for (int n = 0; n < vec.length; n++) {
      int len = p.length() > n ? p.length(n) : 0;
      for (int m = len; m <= index; m++)
        p.set(n, m, "", new VectorVectorSpec(0, 0, ""));
      p.set(n, index, vec[n], new VectorVectorSpec(0, 0, ""));
    }
    return this;
  }
  
  String[] stripNumberSuffix(String where) {
    return lockedValuesAt(where, 0);
  }
  
  /**
   * Checks every lock with the tag in list order and returns the first column-index slice that
   * holds a non-empty cell. Rows too short for index leave a null entry in the returned array.
   */
  String[] lockedValuesAt(String where, int index) {
    // Find paramvalue to return
    for (ParamValue p : getLock()) {
      if (p.getTag().equals(where)) {
        String[][] vec = p.getValue_2();
        String s[] = new String[vec.length];
        boolean data = false;
        for (int n = 0; n < vec.length; n++) {
          if (vec[n].length > index)
            data |= (s[n] = vec[n][index]).length() > 0;
        }
        // Returns a result only if some cell at index is non-empty. All-empty or absent values
        // give null.
        if (data)
          return s;
      }
    }
    return null;
  }

  /**
   * True only when a lock with this tag has at least one non-empty cell; an entry made only of
   * empty strings counts as unlocked.
   */
  private boolean hasLock(String what) {
    for (ParamValue p : getLock()) {
      if (p.getTag().equals(what)) {
        for (String[] row : p.getValue_2()) {
          for (String value : row) {
            if (value.length() > 0)
              return true;
          }
        }
      }
    }
    return false;
  }
  
  @Override
  protected String getOwnModel() {
    return "FeatureInfo";
  }

  @Override
  protected String doGetDefaultName() {
    return "Equation_view";
  }

  @Override
  public ModelEntityPropSet createEntityPropSet() {
    ModelEntityPropSet ret = new ModelEntityPropSet(this, "equationview", "Equation_view", true);
    if (getModifiedBy() == null)
      // Not inside a physics feature, so there are no tables to add
      return ret;
    // The last column has width 0 and holds the integer lock index that PropertyHandler parses;
    // column 1 supplies the lock tag.
    String[] headers = new String[] { "", "Name", "Expression", "Unit", "Description", "Selection", "Details", "" };
    int[] widths = new int[] { 25, 75, 200, 50, 130, 150, 50, 0 };
    addTableProperty(ret, "Expression", "Variables", headers, widths);
    addTableProperty(ret, "Shape", "Shape_functions",
        new String[] { "Name", "Shape_function", "Unit", "Description", "Shape_frame", "Selection", "Details" },
        new int[] { 75, 100, 50, 200, 80, 150, 50 });
    // Column 2 has width 0 and holds the lock tag that PropertyHandler uses.
    headers = new String[] { "", "Weak_expression", "", "Integration_frame", "Selection" };
    widths = new int[] { 25, 350, 0, 110, 150 };
    addTableProperty(ret, "Weak", "Weak_expressions", headers, widths);  
    // Column 4 has width 0 and holds the lock tag that PropertyHandler uses.
    headers = new String[] { "", "Constraint", "Constraint_force", "Shape_function", "", "Selection" };
    widths = new int[] { 25, 150, 170, 80, 0, 150 };
    addTableProperty(ret, "Constraint", "Constraints", headers, widths);    
    return ret;
  }

  /**
   * Binds one table property to its owner: reads come from the owner's info table, edits become
   * locks, and restore removes them. section is the table name given to addTableProperty.
   */
  private static class PropertyHandler extends AbstractModelEntityGetSetHandler
  {
    private Property property;
    private FeatureInfoImpl owner;
    private String section;

    public PropertyHandler(String table, Property property, FeatureInfoImpl owner) {
      this.property = property;
      this.owner = owner;
      this.section = table;
    }
    
    @Override
    public void setIndex(String val, int rIndex, int cIndex) {
      property.setIndex(val, rIndex, cIndex);
      // lockStrings collects the edited row's cells in the lock columns, in column order; for
      // Constraint that is columns 1 and 2.
      boolean[] flags = property.getAnnotations().getMatrixAnnotation().getLockColumns();
      String[][] data = property.getStringMatrix();
      List<String> lockStrings = new ArrayList<String>();
      for (int n = 0; n < flags.length; n++) {
        if (flags[n]) {
          lockStrings.add(data[rIndex][n]);
        }
      }
      if (section.equals("Expression")) {
        // Lock expressions
        int ix = Integer.valueOf(data[rIndex][data[rIndex].length-1]);
        owner.lock(data[rIndex][1], ix, lockStrings.toArray(new String[lockStrings.size()]));
      } else if (section.equals("Weak")) {
        owner.lock(data[rIndex][2], lockStrings.toArray(new String[lockStrings.size()]));
      } else if (section.equals("Constraint")) {
        owner.lock(data[rIndex][4], lockStrings.toArray(new String[lockStrings.size()]));
      }
      // Column 0 receives an icon name that marks the row as locked; the Shape table has no reset
      // column, so it is left alone.
      if (!section.equals("Shape"))
        property.setIndex("warning_problem.png", rIndex, 0);
    }
    
    @Override
    public void performAction(String action, int row) {
      if (action.equals("restore")) {
        // Remove the lock
        String[][] data = property.getStringMatrix();
        // Rows outside the current matrix are ignored.
        if (row >= 0 && row < data.length) {
          String lockTag;
          if (section.equals("Expression")) {
            lockTag = data[row][1];
            owner.removeLock(lockTag);
          } else if (section.equals("Weak")) {
            lockTag = data[row][2];
            owner.removeLock(lockTag);
          } else if (section.equals("Constraint")) {
            lockTag = data[row][4];
            owner.removeLock(lockTag);
          }

          // Remove lock indicator icon
          if (!section.equals("Shape"))
            property.setIndex(null, row, 0);
        }
      }
    }
    
    @Override
    public String[][] getStringMatrix() {
      String[][] data = owner.getInfoTable(section);
      // The property keeps an unformatted copy, while the unit formatting below changes only the
      // returned array.
      property.set(StringUtil.copy(data));
      int eIdx = -1;
      if ("Expression".equals(section))
        eIdx = 3;
      else if ("Shape".equals(section))
        eIdx = 2;
      // eIdx stays -1 for Weak and Constraint, so those tables skip formatting.
      for (int n = 0; n < data.length && eIdx > 0; n++) {
        data[n][eIdx] = StringUtil.formatUnit(data[n][eIdx]);
      }
      return data;
    }
  }
  
  /**
   * Add a table property for the various FeatureInfo attributes.
   */
  private Property addTableProperty(ModelEntityPropSet pe, String table, String shortTooltip,
      String[] headers, int[] widths) {
    // Both flag arrays start all false and have one entry per header.
    boolean canEditCol[] = new boolean[headers.length];
    boolean canResetCol[] = new boolean[headers.length];
    String[][] data = getInfoTable(table);
    Property table_ex;
    // Unit checking stays off unless the JVM system property cs.checkunitequview is exactly "on",
    // and even then it applies only to Expression and Weak.
    if ("on".equals(System.getProperty("cs.checkunitequview", "off")) && (table.equals("Expression") || table.equals("Weak"))) {
      // Create check property that checks unit homogeneity for Variables and Weak table
      ModelNode node = getModel().modelNode(model());
      SpaceDimInfoHelper sdi = new SpaceDimInfoHelper(2, 3, getConverter(), node);
      table_ex = new StringMatrixProperty(table + "_table", shortTooltip, data, sdi);
    } else {
      table_ex = new StringMatrixProperty(table + "_table", shortTooltip, data);
    }
    PropAnnotationInfo.MatrixAnnotation mat =
        new PropAnnotationInfo.MatrixAnnotation(headers).setHeight(150).setColumnWidths(widths);
    if (!table.equals("Shape")) {
      // Enable reset LED.
      canResetCol[0] = true;
      mat.addAction("restore");
    }
    // Editable columns are 1 for Weak, 2 for Expression, 1 and 2 for Constraint, and none for
    // Shape. The lock columns are derived from them, and PropertyHandler.setIndex reads cells from
    // exactly those columns.
    if (table.equals("Constraint") || table.equals("Weak"))
      canEditCol[1] = true;
    if (table.equals("Expression") || table.equals("Constraint"))
      canEditCol[2] = true;    
    // The row condition is built from the data as it stands when the property is created.
    if (table.equals("Expression"))
      mat.setRowCondition(new ParameterFilter(data));
    mat.setEditableColumns(canEditCol);
    mat.setLockColumns(ArrayUtil.matching(canEditCol, true));
    mat.setResetColumns(canResetCol);
    table_ex.annotate().add(mat);
    table_ex.annotate().add(new TextAnnotation().setText(""));
    pe.registerEntityProp(table_ex, 18, new PropertyHandler(table, table_ex, this));
    pe.registerPropertyGroup(table + "_group", shortTooltip, new String[] { table_ex.getName() }, true);
    return table_ex;
  }

  /**
   * Flags the rows whose column 2 starts with material.parameter. or model.input.; applies ignores
   * the column and answers per row. Rows beyond the original data length read false.
   */
  private static class ParameterFilter implements PropAnnotationInfo.MatrixAnnotation.RowCondition {
    BitSet flags;
    public ParameterFilter(String[][] data) {
      flags = new BitSet(data.length);
      for (int n = 0; n < data.length; n++) {
        if (data[n][2].startsWith("material.parameter.")
            || data[n][2].startsWith("model.input."))
          flags.set(n);
      }
    }
    @Override
    public boolean applies(int row, int column) {
      return flags.get(row);
    }
  }
  
  /**
   * findAttribute and createEntityPropSet treat a null result as having no tables.
   */
  PhysicsFeature getModifiedBy() {
    PrimitiveModelEntity me = getContainer().getContainer();
    if (me instanceof PhysicsFeature)
      return (PhysicsFeature) me;
    return null;
  }
}
