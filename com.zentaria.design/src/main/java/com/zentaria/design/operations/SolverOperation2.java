/*
 * Holds two static tables keyed by OperationID. propertyTypes maps a solver operation's property
 * names to their Property.PropertyType. fieldHandlers maps property names to PropHandler objects
 * for operations whose values come from field or variable tables. The operation itself is a
 * singleton with no blocks that lists the allowed solver sub-operations. Each handler works in two
 * steps: registerProp reads the feature's string matrix and registers a resolved property, and
 * annotateProp replaces that property in every containing set with an editable table. The three
 * handlers differ in how rows are resolved and in what they register when nothing resolves.
 */
package com.zentaria.design.operations;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.PhysicsFieldUtil;
import com.zentaria.applapi.variables.ExpressionEvaluator;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PrefixedVariableProvider;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SolverOperation2 extends AbstractDesignOperation
{
  /**
   * Several operations map to null while SOLVER_AWE maps to an empty map. get returns null both
   * for the null entries and for ids never listed, so only containsKey tells them apart.
   */
  public static final Map<OperationID, Map<String, Property.PropertyType>> propertyTypes = new HashMap();
  public static final Map<OperationID, Map<String, PropHandler>> fieldHandlers;

  /**
   * Order matters here. propertyTypes is filled from its declaration first. fieldHandlers must be
   * assigned before initFieldHandlers runs, or its put calls would throw NullPointerException.
   */
  static
  {
    initPropertyTypes();
    fieldHandlers = new HashMap();
    initFieldHandlers();
  }

  protected SolverOperation2(String tag)
  {
    super(tag);
  }

  public String[] getAllowedSubOperations()
  {
    // The allowed children are returned as string ids. Many ids used in the tables below, such as
    // the smoother and multigrid ones, are not in this list.
    return new String[] { OperationID.SOLVER_DIRECT.getId(), OperationID.SOLVER_ITERATIVE.getId(), OperationID.SOLVER_ADV.getId(), OperationID.SOLVER_COUP.getId(), OperationID.SOLVER_SEG.getId(), OperationID.SOLVER_PARAM.getId(), OperationID.SOLVER_JOB_PARAM.getId(), OperationID.SOLVER_FIELD.getId(), OperationID.SOLVER_CONDITION.getId(), OperationID.SOLVER_STATIONARY.getId(), OperationID.SOLVER_TIME.getId(), OperationID.SOLVER_TIME_DISC.getId(), OperationID.SOLVER_EIG.getId(), OperationID.SOLVER_AWE.getId() };
  }

  @Override
  protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature)
  {
    List buildingBlocks = new ArrayList();
    // No building blocks are produced, so this operation registers no properties of its own.
    return buildingBlocks;
  }

  @Override
  public boolean isSingleton()
  {
    return true;
  }

  /**
   * Each operation gets a fresh map and fresh handler instances, so no entry or handler is shared
   * between operations. SOLVER_SEGST and SOLVER_SEGLST hold equal but separate maps.
   */
  private static void initFieldHandlers()
  {
    Map m = new HashMap();
    m.put("vankavars", new FieldArrayHandler());
    fieldHandlers.put(OperationID.SOLVER_VANKA, m);

    // m is reassigned to a new map before each put, so the entries of one operation never leak
    // into the next.
    m = new HashMap();
    m.put("segvar", new FieldArrayHandler());
    m.put("segcomp", new SegComponentsHandler());
    fieldHandlers.put(OperationID.SOLVER_SEGST, m);

    m = new HashMap();
    m.put("segvar", new FieldArrayHandler());
    m.put("segcomp", new SegComponentsHandler());
    fieldHandlers.put(OperationID.SOLVER_SEGLST, m);

    m = new HashMap();
    m.put("prevcomp", new FieldArrayHandler());
    fieldHandlers.put(OperationID.SOLVER_PREV_SOL, m);

    m = new HashMap();
    m.put("sorvecdof", new FieldArrayHandler());
    fieldHandlers.put(OperationID.SOLVER_SORGAUGE, m);

    m = new HashMap();
    m.put("sorvecdof", new FieldArrayHandler());
    fieldHandlers.put(OperationID.SOLVER_SORVEC, m);

    m = new HashMap();
    // The SOR line operation uses the line handler, which keeps only one field, instead of the
    // array handler.
    m.put("linevar", new LineFieldHandler());
    fieldHandlers.put(OperationID.SOLVER_SORLINE, m);
  }

  /**
   * Fills propertyTypes with the typed property names of each operation. A name such as "rtol" or
   * "tout" can appear under several operations with its own entry each time.
   */
  private static void initPropertyTypes()
  {
    Map m = new HashMap();
    m.put("complexfun", Property.PropertyType.BOOLEAN);
    m.put("matherr", Property.PropertyType.BOOLEAN);
    m.put("blocksize", Property.PropertyType.INTEGER);
    m.put("blocksizeactive", Property.PropertyType.BOOLEAN);
    m.put("nullfun", Property.PropertyType.STRING);
    propertyTypes.put(OperationID.SOLVER_ADV, m);

    m = new HashMap();
    m.put("dtech", Property.PropertyType.STRING);
    m.put("ntolfact", Property.PropertyType.DOUBLE);
    m.put("maxiter", Property.PropertyType.INTEGER);
    m.put("niter", Property.PropertyType.INTEGER);
    m.put("ntermconst", Property.PropertyType.STRING);
    m.put("ntermauto", Property.PropertyType.STRING);
    m.put("initstep", Property.PropertyType.DOUBLE);
    m.put("initsteph", Property.PropertyType.DOUBLE);
    m.put("minstep", Property.PropertyType.DOUBLE);
    m.put("minsteph", Property.PropertyType.DOUBLE);
    m.put("rstep", Property.PropertyType.DOUBLE);
    m.put("damp", Property.PropertyType.DOUBLE);
    m.put("ratelimitactive", Property.PropertyType.BOOLEAN);
    m.put("ratelimit", Property.PropertyType.DOUBLE);
    m.put("jtech", Property.PropertyType.STRING);
    propertyTypes.put(OperationID.SOLVER_COUP, m);

    m = new HashMap();
    m.put("linsolver", Property.PropertyType.STRING);
    m.put("rhob", Property.PropertyType.DOUBLE);
    m.put("maxlinit", Property.PropertyType.INTEGER);
    m.put("itreststart", Property.PropertyType.INTEGER);
    m.put("prefuntype", Property.PropertyType.STRING);
    propertyTypes.put(OperationID.SOLVER_ITERATIVE, m);

    m = new HashMap();
    m.put("porder", Property.PropertyType.STRING);
    propertyTypes.put(OperationID.SOLVER_PARAM, m);

    m = new HashMap();
    // This matrix-typed entry is the same property that fieldHandlers resolves for
    // SOLVER_PREV_SOL.
    m.put("prevcomp", Property.PropertyType.STRING_MATRIX);
    propertyTypes.put(OperationID.SOLVER_PREV_SOL, m);

    m = new HashMap();
    m.put("linsolver", Property.PropertyType.STRING);
    m.put("rhob", Property.PropertyType.DOUBLE);
    m.put("mumpsalloc", Property.PropertyType.DOUBLE);
    m.put("ooc", Property.PropertyType.BOOLEAN);
    m.put("oocmemory", Property.PropertyType.DOUBLE);
    propertyTypes.put(OperationID.SOLVER_DIRECT, m);

    m = new HashMap();
    m.put("rtol", Property.PropertyType.DOUBLE);
    m.put("neigs", Property.PropertyType.INTEGER);
    m.put("transform", Property.PropertyType.STRING);
    m.put("shift", Property.PropertyType.STRING);
    m.put("eigref", Property.PropertyType.STRING);
    propertyTypes.put(OperationID.SOLVER_EIG, m);

    m = new HashMap();
    m.put("stol", Property.PropertyType.DOUBLE);
    propertyTypes.put(OperationID.SOLVER_STATIONARY, m);

    m = new HashMap();
    m.put("ntolfact", Property.PropertyType.DOUBLE);
    m.put("maxsegiter", Property.PropertyType.INTEGER);
    m.put("segiter", Property.PropertyType.INTEGER);
    m.put("segterm", Property.PropertyType.STRING);
    propertyTypes.put(OperationID.SOLVER_SEG, m);

    m = new HashMap();
    m.put("subinitstep", Property.PropertyType.DOUBLE);
    m.put("subinitsteph", Property.PropertyType.DOUBLE);
    m.put("subdamp", Property.PropertyType.DOUBLE);
    m.put("subminstep", Property.PropertyType.DOUBLE);
    m.put("subminsteph", Property.PropertyType.DOUBLE);
    m.put("subrstep", Property.PropertyType.DOUBLE);
    m.put("subminsteprecovery", Property.PropertyType.DOUBLE);
    m.put("maxsubiter", Property.PropertyType.INTEGER);
    m.put("subiter", Property.PropertyType.INTEGER);
    m.put("subntolfact", Property.PropertyType.DOUBLE);
    // segcomp is typed as a string matrix here, and SegComponentsHandler resolves it for this
    // operation.
    m.put("segcomp", Property.PropertyType.STRING_MATRIX);
    m.put("segvarspec", Property.PropertyType.STRING);
    m.put("subtermconst", Property.PropertyType.STRING);
    m.put("subtermauto", Property.PropertyType.STRING);
    m.put("subjtech", Property.PropertyType.STRING);

    m.put("usesubminsteprecovery", Property.PropertyType.STRING);
    m.put("subdtech", Property.PropertyType.STRING);
    propertyTypes.put(OperationID.SOLVER_SEGST, m);

    m = new HashMap();
    m.put("segcomp", Property.PropertyType.STRING_MATRIX);
    m.put("segvarspec", Property.PropertyType.STRING);
    propertyTypes.put(OperationID.SOLVER_SEGLST, m);

    // The map is empty, not null, so SOLVER_AWE is listed with no typed properties.
    m = new HashMap();
    propertyTypes.put(OperationID.SOLVER_AWE, m);

    m = new HashMap();
    m.put("tlist", Property.PropertyType.STRING);
    m.put("tout", Property.PropertyType.STRING);
    m.put("timemethod", Property.PropertyType.STRING);
    m.put("tstepsgenalpha", Property.PropertyType.STRING);
    m.put("timestepgenalpha", Property.PropertyType.STRING);
    m.put("tstepsbdf", Property.PropertyType.STRING);
    m.put("estrat", Property.PropertyType.STRING);
    m.put("rhoinf", Property.PropertyType.DOUBLE);
    m.put("predictor", Property.PropertyType.STRING);
    m.put("maxorder", Property.PropertyType.INTEGER);
    m.put("minorder", Property.PropertyType.INTEGER);
    m.put("initialstepbdfactive", Property.PropertyType.BOOLEAN);
    m.put("initialstepbdf", Property.PropertyType.DOUBLE);
    m.put("initialstepgenalphaactive", Property.PropertyType.BOOLEAN);
    m.put("initialstepgenalpha", Property.PropertyType.DOUBLE);
    m.put("complex", Property.PropertyType.BOOLEAN);
    m.put("rtol", Property.PropertyType.DOUBLE);
    m.put("atolglobalmethod", Property.PropertyType.STRING);
    m.put("atolglobal", Property.PropertyType.DOUBLE);
    propertyTypes.put(OperationID.SOLVER_TIME, m);

    m = new HashMap();
    m.put("tout", Property.PropertyType.STRING);
    m.put("rtol", Property.PropertyType.DOUBLE);
    m.put("atolglobalmethod", Property.PropertyType.STRING);
    m.put("atolglobal", Property.PropertyType.DOUBLE);
    propertyTypes.put(OperationID.SOLVER_TIME_DISC, m);

    // From here on the operations are mapped to null, not to a map, so get returns null for them.
    propertyTypes.put(OperationID.SOLVER_ILU, null);

    propertyTypes.put(OperationID.SOLVER_JACOBI, null);

    propertyTypes.put(OperationID.SOLVER_KRYLOVPRECONDITIONER, null);

    propertyTypes.put(OperationID.SOLVER_SOR, null);

    propertyTypes.put(OperationID.SOLVER_SORGAUGE, null);

    propertyTypes.put(OperationID.SOLVER_SORLINE, null);

    propertyTypes.put(OperationID.SOLVER_SORVEC, null);

    propertyTypes.put(OperationID.SOLVER_VANKA, null);

    propertyTypes.put(OperationID.SOLVER_MG, null);
    propertyTypes.put(OperationID.SOLVER_COARSE, null);
    propertyTypes.put(OperationID.SOLVER_POST_SMOOTH, null);
    propertyTypes.put(OperationID.SOLVER_PRE_SMOOTH, null);
    propertyTypes.put(OperationID.SOLVER_FIELD, null);
    propertyTypes.put(OperationID.SOLVER_ATOL_FIELD, null);

    propertyTypes.put(OperationID.SOLVER_LOWERLIMIT, null);
    propertyTypes.put(OperationID.SOLVER_JOB_PARAM, null);
  }

  /**
   * A handler first registers a property built from the feature's table data, then annotates it by
   * swapping it for a table editor in each property set that holds that name.
   */
  public static abstract interface PropHandler
  {
    public abstract void registerProp(PropFeature feature, PropertySet registry, String propName, Physics physics);

    public abstract void annotateProp(PropFeature feature, PropertySet registry, Property property);
  }

  private static class FieldArrayHandler
    implements SolverOperation2.PropHandler
  {
    /**
     * Registers the collected names as a string array even when the list is empty, unlike the
     * other two handlers, which register nothing in that case.
     */
    public void registerProp(PropFeature feature, PropertySet registry, String propName, Physics physics)
    {
      List fields = collectFieldNames(feature, propName, physics);
      registry.registerProp(new StringArrayProperty(propName, "FieldArrProp", (String[])fields.toArray(new String[0])));
    }

    /**
     * Each row is read at indexes 0 and 1, so every row needs at least two entries or an
     * ArrayIndexOutOfBoundsException is thrown. The result keeps row order and skips rows that
     * don't resolve.
     */
    protected List<String> collectFieldNames(PropFeature feature, String propName, Physics physics) {
      String[][] strMat = feature.getStringMatrix(propName);
      List fields = new ArrayList(strMat.length);

      for (String[] strArray : strMat) {
        String fieldName = null;
        String name = strArray[0].trim();
        // Both cells are trimmed, so cells holding only spaces count as empty in the test below.
        String var = strArray[1].trim();
        // A row gives either a field name or a variable; rows with both or neither are skipped
        if (((name.length() == 0) && (var.length() == 0)) || ((name.length() > 0) && (var.length() > 0)))
        {
          continue;
        }

        // Example: the row {"u", ""} takes the name path and yields shortScopeDot() plus the first
        // matching field's name. The row {"", "x"} takes the variable path instead.
        if (name.length() > 0)
        {
          // Only the first matching field is taken. With no match fieldName stays null, and the
          // row is skipped.
          Iterator i = PhysicsFieldUtil.findFields(physics, name).iterator();
          if (i.hasNext()) {
            PhysicsField field = (PhysicsField)i.next();
            fieldName = physics.shortScopeDot() + field.getFieldname();
          }
        }
        else {
          // A new model wrapper and evaluator are built for every variable row. They use a fixed
          // 3D space dimension.
          Appl2Model mc = new Appl2Model(physics.getModel(), null, physics);
          ExpressionEvaluator resolver = new ExpressionEvaluator(new PrefixedVariableProvider(mc, feature, new SpaceDim(3)));
          // The evaluated result's expression text becomes the name. If it is null, the row is
          // dropped just below.
          fieldName = resolver.evaluate(var).getExpression();
        }
        if (fieldName == null) continue;
        // Both kinds of row are escaped once, here.
        fields.add(StringUtil.escape(fieldName));
      }

      return fields;
    }

    /**
     * Replaces the property in every set that contains its name with a two-column table that can
     * grow and shrink, with height 75 and the label "Variables". The new table is given no rows.
     * If no set holds the name, nothing changes.
     */
    public void annotateProp(PropFeature feature, PropertySet registry, Property p)
    {
      List<PropertySet> sets = registry.getContainingPropSets(p.getName());
      if (sets.size() == 0) return;

      for (PropertySet set : sets) {
        Property p1 = new StringMatrixProp(p.getName(), p.getDescription(), 2);

        PropAnnotationInfo.TableInfo d = new PropAnnotationInfo.TableInfo(new String[] { "Dependent_variable_reference", "Shape_variable_name" });

        d.allowAdd().allowRemove().setHeight(75);
        p1.annotate().add(d);
        p1.annotate().setLabel("Variables");
        // exchangeProp swaps by name, so the registered array is replaced by the editable matrix
        // in that set only.
        set.exchangeProp(p.getName(), p1);
      }
    }
  }

  /**
   * Shares the row resolution of FieldArrayHandler but keeps only one name and shows a fixed
   * one-row table.
   */
  private static class LineFieldHandler extends SolverOperation2.FieldArrayHandler
  {
    @Override
    public void registerProp(PropFeature feature, PropertySet registry, String propName, Physics physics)
    {
      List fields = collectFieldNames(feature, propName, physics);
      // With no resolved name, no property is registered at all.
      if (fields.size() == 0) return;

      // Only the first collected name is used. Every '.' in it becomes '_', and this happens after
      // the escaping done in collectFieldNames.
      registry.registerProp(new StringProp(propName, "LineFieldProp", ((String)fields.get(0)).replace('.', '_')));
    }

    @Override
    public void annotateProp(PropFeature feature, PropertySet registry, Property p)
    {
      List<PropertySet> sets = registry.getContainingPropSets(p.getName());
      if (sets.size() == 0) return;

      // Each containing set gets one blank two-column row, height 43, and the label
      // "Line_variable". Add and remove are not enabled, so the table stays at that one row.
      for (PropertySet set : sets) {
        StringMatrixProp vp = new StringMatrixProp(p.getName(), p.getDescription(), 2);
        vp.set(new String[][] { { "", "" } });

        PropAnnotationInfo.TableInfo d = new PropAnnotationInfo.TableInfo(new String[] { "Dependent_variable_reference", "Shape_variable_name" });

        d.setHeight(43);
        vp.annotate().add(d);
        vp.annotate().setLabel("Line_variable");
        set.exchangeProp(p.getName(), vp);
      }
    }
  }

  /**
   * Reads only the first column of each row and turns each entry into a full scalar variable name.
   * Unlike FieldArrayHandler, it builds one evaluator before the loop and reuses it for every row.
   */
  public static class SegComponentsHandler
    implements SolverOperation2.PropHandler
  {
    public void registerProp(PropFeature feature, PropertySet registry, String propName, Physics physics)
    {
      Appl2Model mc = new Appl2Model(physics.getModel(), null, physics);

      ExpressionEvaluator resolver = new ExpressionEvaluator(new PrefixedVariableProvider(mc, feature, new SpaceDim(3)));

      String[][] dataMat = feature.getStringMatrix(propName);
      List fields = new ArrayList(dataMat.length);
      for (String[] data : dataMat) {
        String name = data[0].trim();
        // Rows whose first cell is blank after trimming are skipped, not evaluated.
        if (name.length() == 0) continue;

        // The evaluation result is taken through toString, not getExpression as in
        // FieldArrayHandler.
        name = resolver.evaluate(name).toString();
        // The full name is built with scopeDot(), while field names in FieldArrayHandler use
        // shortScopeDot().
        name = physics.getModel().physics().getVarData().getFullScalarVariableName(name, physics.scopeDot());
        fields.add(StringUtil.escape(name));
      }

      // If every row was blank, no property is registered.
      if (fields.size() == 0) return;
      registry.registerProp(new StringArrayProperty(propName, "SegComponents", (String[])fields.toArray(new String[0])));
    }

    /**
     * Replaces the property in each containing set with a one-column "Components" table that
     * starts with one blank row. It has height 80, allows adding and removing rows, and gets no
     * label.
     */
    public void annotateProp(PropFeature feature, PropertySet registry, Property p)
    {
      List<PropertySet> sets = registry.getContainingPropSets(p.getName());
      if (sets.size() == 0) return;
      for (PropertySet set : sets) {
        StringMatrixProp vp = new StringMatrixProp(p.getName(), p.getDescription(), 1);
        vp.set(new String[][] { { "" } });
        PropAnnotationInfo.TableInfo d = new PropAnnotationInfo.TableInfo(new String[] { "Components" });
        d.setHeight(80).allowAdd().allowRemove();
        vp.annotate().add(d);
        set.exchangeProp(p.getName(), vp);
      }
    }
  }
}
