/*
 * Works out physical dimensions (arrays of integer exponents over the base dimensions) and display
 * unit symbols for unit names, model variables, parsed expression trees and function calls, and
 * converts numbers between units. Names go through deduceDim, parsed nodes through
 * deduceDimAndSymbol, and function calls through getOperatorDimension. A user variable that no
 * cache knows is handed to the delegate, which by default is this object: it finds the variable's
 * parameter or variable expression and evaluates it recursively, using a visited list to catch
 * cycles. Several caches are kept per instance, alongside a temporary unit log and a set of
 * expression variables that record which units and names a deduction touched, so that a readable
 * derived unit can be chosen. Nested calls save these two fields before opening fresh ones and
 * restore them afterwards, and a stack of parent converters lets interpretUnit wrap variables from
 * components that use a different base system.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.MeshStatistics;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.UNIT_TYPES;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.functions.Function;
import com.zentaria.model.internal.impl.ModelView;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.method.SimpleUnit;
import com.zentaria.model.method.internal.IUnitInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.savepoint.interfaces.IExpressionBase;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.exprparser.BuiltInVariables;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.classes.exprparser.OperatorNode;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Stream;

/**
 * Serves as its own default delegate when none is supplied, so deduceUserVar below handles
 * unresolved variables unless another IUnitConverterDelegate is injected.
 */
public class UnitConverter implements IUnitConverterDelegate, IUnitConverter {
   private static final boolean ENABLED = true;
   /**
    * Character budget for the number-dimension and conversion-info caches. getDimension and
    * getConversionInfo test against the same value and empty their cache once adding one more key
    * would pass it.
    */
   private static final int MAX_CACHED_CHARS = 100000;
   /**
    * Used when a function is not found or supplies no handler of its own. It applies units to each
    * argument in turn and leaves dimension deduction to the caller.
    */
   private static final IUnitConverter.ArgumentUnitHandler DEFAULT_ARGUMENT_HANDLER = new IUnitConverter.ArgumentUnitHandler() {
      public void applyArgumentUnits(OperatorNode node, IUnitConverter converter) throws FlException {
         // Starts at child 1 because child 0 of an operator node holds the function name, as
         // getOperatorDimension reads it from node.child(0).text().
         for(int index = 1; index < node.childCount(); ++index) {
            node.child(index).applyUnits(index, converter, false);
         }

      }

      @Override
      public int[][] deduceArgumentDims(OperatorNode node, IUnitConverter converter, FlStringList visited, int edim, Collection<String> unitNames) {
         // Returning null tells getOperatorDimension to deduce each argument's dimension itself,
         // one child at a time.
         return null;
      }
   };
   /**
    * Must be non-null; the constructor throws otherwise, and most lookups dereference it without
    * checking.
    */
   protected final IModel model;
   /**
    * Tag of the model node this converter serves, or null for the model level. It is used only
    * when a node with this tag exists, both for the base system and for the scope of candidate
    * names.
    */
   protected String component;
   /**
    * Names of the variables met during the current deduction. deduceUnitFromDerived uses them to
    * look up preferred units, and the log-owning calls save and restore this field around nested
    * work.
    */
   private Collection<String> tempExpressionVars;
   /**
    * Null means no log is open. A non-null set collects the unit names used while deducing, and
    * isLoggingEnabled also requires logDisabled to be false.
    */
   protected Collection<String> tempUnitLog;
   private boolean logDisabled;
   /**
    * Stays null until the first lookup or hash, which builds it through initVariableCache. Keys
    * are either the plain name or a digit 0-3 for the element dimension followed by the name.
    */
   private HashMap<String, Unit> cachedVariables;
   /**
    * Units deduced from parameter or variable expressions, keyed by the plain name with no
    * element-dimension prefix. Only deduceUserVar fills it, and only when the dimension really
    * came from an expression.
    */
   private HashMap<String, Unit> cachedExpressionVars;
   /**
    * First registration per variable name wins, because addPreferredUnit never overwrites.
    * resetConversionFactors replaces the whole map.
    */
   private HashMap<String, Unit> preferredUnits = new HashMap();
   private final IUnitConverterDelegate delegate;
   /**
    * Keyed by the unit part of a number literal, so, for example, two literals carrying the same
    * bracketed unit share one entry.
    */
   private final Map<String, int[]> cachedNumberDims = new HashMap();
   /**
    * Each value is {factor, offset}, where the SI value equals factor times the value in that unit
    * plus offset.
    */
   private final Map<String, double[]> cachedConversionInfo = new HashMap();
   /**
    * Top of the stack is the converter that currentConverter returns; when the stack is empty this
    * instance is current.
    */
   private final Stack<IUnitConverter> parentConverters = new Stack();
   /**
    * Running character total of the keys in cachedNumberDims; it is set back to zero when that
    * cache is cleared.
    */
   public transient int numberUnitHashChars = 0;
   /**
    * Running character total of the keys in cachedConversionInfo, reset together with that cache.
    */
   public transient int numberUnitConvDataHashChars = 0;

   /**
    * Equivalent to passing a null delegate, which makes this instance its own delegate.
    */
   public UnitConverter(IModel model, String component) {
      this(model, component, (IUnitConverterDelegate)null);
   }

   public UnitConverter(IModel model, String component, IUnitConverterDelegate delegate) {
      if (model == null) {
         throw new NullPointerException("The model member may not be null in a unit converter");
      } else {
         this.model = model;
         this.component = component;
         // With no delegate given, deduceUserVarFromDelegate calls back into this class's own
         // deduceUserVar.
         this.delegate = (delegate != null ? delegate : this);
         // Leaves cachedVariables null, so the built-in variables are hashed lazily on the first
         // lookup or hash.
         this.initCaches();
      }
   }

   /**
    * Overridable entry point used by most conversions. resolveBaseSystem is final, so a subclass
    * that overrides this changes the callers of getBaseSystem but not the callers of
    * resolveBaseSystem (for example convertUnit's unit lookup, useUnitSystems and getSIFactor).
    */
   public IUnitSystemInternal getBaseSystem() {
      return this.resolveBaseSystem();
   }

   protected final IUnitSystemInternal resolveBaseSystem() {
      // Prefers the base system of the node named by component, but only when the model has a node
      // with that tag; otherwise the model-wide base system applies.
      if (this.component != null && this.model.modelNode().hasTag(this.component)) {
         return (IUnitSystemInternal)this.model.modelNode(this.component).baseSystem();
      } else {
         return this.model == null ? null : (IUnitSystemInternal)this.model.baseSystem();
      }
   }

   /**
    * The system registered under the tag "SI", used by getCompatibleUnits when the base system is
    * a different one.
    */
   protected IUnitSystemInternal siBaseSystem() {
      return (IUnitSystemInternal)this.model.unitSystem("SI");
   }

   @Override
   public final void resetUnitVars() {
      // initCaches leaves cachedVariables null; initVariableCache then rebuilds it at once with
      // the built-in variables instead of waiting for the first lookup.
      this.initCaches();
      this.initVariableCache();
   }

   @Override
   public void resetConversionFactors() {
      // Besides the base system's factors, drops cached {factor, offset} pairs and preferred
      // units. cachedNumberDims is left untouched.
      this.getBaseSystem().resetConversionFactors();
      this.cachedConversionInfo.clear();
      this.preferredUnits = new HashMap();
   }

   @Override
   public void resetExpressionVars() {
      this.cachedExpressionVars.clear();
   }

   @Override
   public double[] convertUnit(String unitName) {
      // With no unit system every unit is the identity: offset 0, scale ratio 1, target offset 0.
      if (!this.useUnitSystems()) {
         return new double[]{0.0D, 1.0D, 0.0D};
      } else {
         IUnitInternal unit = this.resolveBaseSystem().getUnit(unitName);
         // The unit's full SI scale is its SI scale times its own scale. The target is the first
         // derived unit of the same dimensions and quantity, or, failing that, the base system's
         // SI scale for those dimensions with zero offset. For example, a unit with scale product
         // 1000 against a target with product 1 gives {offset, 1000, targetOffset}.
         double scale = unit.getSiScale() * unit.getScale();
         double offset = unit.offset();
         int[] dims = unit.dimension();
         IUnitInternal derivedUnit = (IUnitInternal)this.getFirstDerivedUnit(dims, unit.quantity());
         double targetOffset;
         double targetScale;
         if (derivedUnit == null) {
            targetScale = this.getBaseSystem().getSIScale(dims);
            targetOffset = 0.0D;
         } else {
            targetScale = derivedUnit.getSiScale() * derivedUnit.getScale();
            targetOffset = derivedUnit.offset();
         }

         return new double[]{offset, scale / targetScale, targetOffset};
      }
   }

   @Override
   public final IUnitConverter.DimAndSymbol deduceDim(FlStringList visited, int[] expectedDims, String name, int edim, boolean isUnit) {
      // Without unit systems nothing is deduced, and both dimension and symbol are null.
      if (!this.useUnitSystems()) {
         return new IUnitConverter.DimAndSymbol((int[])null, (String)null);
      } else if (isUnit) {
         // Unit names take their dimensions straight from the base system. A symbol is produced
         // only while logging.
         int[] dims = this.getBaseDimPowers(name);
         String symbol = null;
         if (this.isLoggingEnabled()) {
            IUnitSystemInternal system = this.resolveBaseSystem();
            IUnitInternal unit = system.getUnit(name);
            // Additional units and units from another system are logged as the base system's first
            // derived unit with the same dimensions and quantity. When the name is one of the
            // unit's aliases, the unit's canonical symbol is logged; otherwise the name itself is.
            if (unit.getType() == UNIT_TYPES.ADDITIONAL || !unit.getSystem().tag().equals(system.tag())) {
               unit = (IUnitInternal)this.getFirstDerivedUnit(dims, unit.getQuantity());
            } else if (!ArrayUtil.contains(unit.aliases(), name)) {
               unit = null;
            }

            String unitName = name;
            if (unit != null && unit.symbol() != null) {
               unitName = unit.symbol();
            }

            symbol = this.recordTempUnit(unitName);
         }

         return new IUnitConverter.DimAndSymbol(dims, symbol);
      } else if (visited.contains(name)) {
         UnitException exception = new UnitException("Circular_variable_dependency_detected");
         exception.addParameterPair("Variable", name);
         throw exception;
      } else {
         // Recording the name lets deduceUnitFromDerived prefer a unit registered for it with
         // addPreferredUnit.
         this.recordTempVar(name);
         Unit unit = null;
         // Lookup order: hashed variables (edim-prefixed key first, then the plain name), then
         // expression variables, then the model's variable data, then the delegate.
         String hashedKey = this.findHashedKey(edim, name);
         String[] names;
         if (hashedKey != null) {
            unit = this.cachedVariables.get(hashedKey);
         } else if (!this.cachedExpressionVars.containsKey(name)) {
            boolean deduceFromDelegate = true;
            IVariableData varData = this.model.physics().getVarData();
            String candidate;
            int index;
            // Candidates are the component-scoped name and, where it differs, the root-scoped
            // name, tried in that order.
            int count = (names = this.candidateVarNames(name)).length;

            for(index = 0; index < count; ++index) {
               candidate = names[index];
               Unit varUnit = this.getVarUnit(candidate, edim);
               // Stops at the first candidate that has a unit or is an expression-like scalar
               // variable. In the second case the unit may stay null, and the delegate is still
               // skipped.
               if (varUnit != null || this.isUnitVariable(varData.getScalarVariable(candidate))) {
                  unit = varUnit;
                  deduceFromDelegate = false;
                  break;
               }
            }

            if (deduceFromDelegate) {
               unit = this.deduceUserVarFromDelegate(visited, name, edim);
            }

            // When expectedDims is null, isConsistent is called with ignore set and returns true,
            // so the check only bites when a dimension was expected.
            if (unit != null && !this.isConsistent(expectedDims, unit.dimension(), expectedDims == null)) {
               throw new UnitException("Inconsistent_unit");
            }
         } else {
            unit = this.cachedExpressionVars.get(name);
         }

         // Fall back on the variable hashed for a higher element dimension
         if (unit == null && hashedKey == null) {
            for(int higherEdim = edim + 1; higherEdim <= 3; ++higherEdim) {
               if (this.cachedVariables.containsKey((new StringBuilder(String.valueOf(Integer.toString(higherEdim)))).append(name).toString())) {
                  hashedKey = (new StringBuilder(String.valueOf(Integer.toString(higherEdim)))).append(name).toString();
                  unit = this.cachedVariables.get(hashedKey);
                  break;
               }
            }
         }

         String symbol = null;
         if (this.isLoggingEnabled()) {
            symbol = unit != null ? unit.symbol() : null;
            // A compound symbol is split into its unit names, and each one is logged. A single
            // unit name is logged and kept as the symbol.
            if (symbol != null) {
               if (!FlStringUtil.isUnitName(symbol)) {
                  int unitCount = (names = ParseUtil.splitUnitExpr(symbol)[0]).length;

                  for(int unitIndex = 0; unitIndex < unitCount; ++unitIndex) {
                     String unitName = names[unitIndex];
                     this.recordTempUnit(unitName);
                  }
               } else {
                  symbol = this.recordTempUnit(symbol);
               }
            }
         }

         int[] dims = unit != null ? unit.dimension() : null;
         return new IUnitConverter.DimAndSymbol(dims, symbol);
      }
   }

   /**
    * Delegates to the model's variable data, passing this converter and the element dimension.
    */
   protected Unit getVarUnit(String name, int edim) {
      return this.model.physics().getVarData().getUnit(name, this, edim);
   }

   /**
    * Only these container types count as variables whose dimension comes from the variable data.
    * Any other type, or null, sends deduceDim on to the next candidate or to the delegate.
    */
   private boolean isUnitVariable(IVariableContainer variable) {
      if (variable == null) {
         return false;
      } else {
         switch(variable.getType()) {
         case Expression:
         case Shape:
         case SShape:
         case ElVar:
         case FrameShape:
            return true;
         default:
            return false;
         }
      }
   }

   private Unit deduceUserVarFromDelegate(FlStringList visited, String name, int edim) {
      return this.delegate.deduceUserVar(this, visited, name, edim);
   }

   protected static boolean containsVarName(IExpressionBase expressions, String name) {
      // True when the name appears among either the short or the full variable names.
      return !FlStringUtil.contains(expressions.varnames(), name) && !FlStringUtil.contains(expressions.getFullVarnames(), name) ? false : true;
   }

   /**
    * Source of parameter expressions. deduceExprAndEdim consults it before the model's variable
    * expressions.
    */
   protected IExpressionBase getParamExpressions() {
      return this.model.param();
   }

   protected ExprAndEdim deduceExprAndEdim(UnitConverter converter, FlStringList visited, String name) {
      // Parameters take precedence over variable expressions. They are evaluated with the default
      // element dimension of -1, because only variable expressions carry a selection dimension.
      if (containsVarName(this.getParamExpressions(), name)) {
         UnitConverter.ExprAndEdim exprAndEdim = new UnitConverter.ExprAndEdim();
         exprAndEdim.expr = this.getParamExpressions().getExpanded(name);
         exprAndEdim.evaluateDim(converter, visited, name);
         return exprAndEdim;
      } else {
         return this.deduceDimFromExpressions(converter, visited, name);
      }
   }

   @Override
   public Unit deduceUserVar(UnitConverter converter, FlStringList visited, String name, int edim) {
      UnitConverter.ExprAndEdim exprAndEdim = this.deduceExprAndEdim(converter, visited, name);
      // A failure captured inside ExprAndEdim.evaluateDim is rethrown here, so a bad expression is
      // reported rather than treated as unknown.
      if (exprAndEdim.ex != null) {
         throw exprAndEdim.ex;
      } else {
         int[] dims = exprAndEdim.dim;
         // With no expression found, the name may still be a mesh coordinate or a "...TIME"
         // derivative; deduceTIMEvarOrThrow raises an unknown-variable error if both fail and no
         // scalar variable exists.
         if (exprAndEdim.expr == null && !this.ignoresUnits()) {
            dims = this.deduceMeshVarDim(name, dims);
            dims = this.deduceTIMEvarOrThrow(visited, name, edim, dims);
         }

         // Null dimensions, or no unit system, give a null unit.
         Unit unit = this.getUnit(dims, this.getBaseSystem());
         // Only results that actually came from an expression are cached. Mesh and TIME results
         // are hashed in cachedVariables instead.
         if (exprAndEdim.deducedExpr) {
            this.cachedExpressionVars.put(name, unit);
         }

         return unit;
      }
   }

   /**
    * Scans the frames for a coordinate whose name equals the name's mesh-variable form. Index 1 in
    * an axisymmetric geometry means a plane angle; any other match means a length. Without a match
    * the incoming dimensions are returned unchanged.
    */
   protected int[] deduceMeshVarDim(String name, int[] dims) {
      String meshVarName = FlStringUtil.getXmeshVarName(name);
      Iterator iterator = this.dbModel().frame().iterator();

      PhysicalQuantityID quantity;
      while(true) {
         if (iterator.hasNext()) {
            Frame frame = (Frame)iterator.next();
            int coordIndex = FlStringUtil.indexOf(frame.coord(), meshVarName);
            // The axisymmetric test comes first because index 1 is also non-negative and would
            // otherwise be classed as a length.
            if (coordIndex == 1 && frame.getGeom().isAxisymmetric()) {
               quantity = PhysicalQuantityID.PLANEANGLE;
               break;
            }

            if (coordIndex < 0) {
               continue;
            }

            quantity = PhysicalQuantityID.LENGTH;
            break;
         }

         return dims;
      }

      int[] quantityDims;
      Unit unit = this.getFirstDerivedUnit(quantityDims = quantity.dimension(), quantity.fieldName());
      // Hashed under "root." plus the mesh name with no edim prefix, so later lookups at any
      // element dimension find it through the plain key.
      this.hashVariable((Integer)null, (new StringBuilder("root.")).append(meshVarName).toString(), unit);
      return quantityDims;
   }

   /** The model with its frames and variables: a db model, or the db view of the EMF model that a ModelView shows. */
   private Model dbModel() {
      return EmfView.view(this.model instanceof ModelView ? ((ModelView)this.model).getEMFModel() : this.model, Model.class);
   }

   /**
    * Walks the model's variable groups, skipping groups derived from another group and inactive
    * ones. Each variable name is compared in its group's scope against the candidates.
    */
   protected UnitConverter.ExprAndEdim deduceDimFromExpressions(UnitConverter converter, FlStringList visited, String name) {
      UnitConverter.ExprAndEdim exprAndEdim = new UnitConverter.ExprAndEdim();
      String[] candidates = this.candidateVarNames(name);
      Iterator iterator = this.dbModel().variable().iterator();

      while(true) {
         Expr expressions;
         String scope;
         int index;
         do {
            do {
               if (!iterator.hasNext()) {
                  return exprAndEdim;
               }

               expressions = (Expr)iterator.next();
            } while(expressions.getDerivedFrom() != null);
         } while(!expressions.isActive());

         scope = expressions.scopeDot();
         String[] varNames;
         int count = (varNames = expressions.varnames()).length;

         for(index = 0; index < count; ++index) {
            String varName = varNames[index];
            if (ArrayUtil.contains(candidates, ParseUtil.withScope(varName, scope))) {
               // The group's selection dimension becomes the element dimension used to evaluate
               // the expression.
               exprAndEdim.expr = expressions.getExpanded(varName);
               exprAndEdim.edim = expressions.selection().getDim();
               exprAndEdim.evaluateDim(converter, visited, name);
               // Returns at the first successful deduction. A failed match leaves its exception in
               // ex and the search goes on; if nothing later succeeds, deduceUserVar rethrows that
               // exception.
               if (exprAndEdim.deducedExpr) {
                  return exprAndEdim;
               }
            }
         }
      }
   }

   private String[] candidateVarNames(String name) {
      // Names already in the root scope are used as they are.
      if (!name.startsWith("root.")) {
         String scope = "root.";
         if (this.component != null && this.model.modelNode().hasTag(this.component)) {
            scope = this.model.modelNode(this.component).scopeDot();
         }

         scope = ParseUtil.withScope(name, scope);
         // When the scoped form is longer than "root." plus the name, which is the case when the
         // component scope is not the root, the root form is added as a fallback. For example,
         // "root.comp1.T" (12 characters against 6) gives {"root.comp1.T", "root.T"}.
         return "root.".length() + name.length() < scope.length() ? new String[]{scope, (new StringBuilder("root.")).append(name).toString()} : new String[]{scope};
      } else {
         return new String[]{name};
      }
   }

   public int[] deduceTIMEvarOrThrow(FlStringList visited, String name, int edim, int[] dims) {
      // A name ending in "TIME" takes the dimensions of the name with those four characters
      // removed (e.g. "uTIME" uses "u"). The exponent at index 2 is lowered by one, and the result
      // is hashed under the full name.
      if (name.endsWith("TIME")) {
         dims = this.deduceDim(visited, (int[])null, name.substring(0, name.length() - 4), edim, false).dimension();
         if (dims != null) {
            dims[2]--;
         }

         this.hashVariable((Integer)null, name, dims);
      }

      // Throws only when no dimensions were found and the variable data has no scalar variable of
      // that name. A known scalar variable without dimensions returns null.
      if (dims == null && this.model.physics().getVarData().getScalarVariable(name) == null) {
         throw new UnitException((new StringBuilder("Unknown_variable_X#")).append(name).toString());
      } else {
         return dims;
      }
   }

   /**
    * The converter from getConverterForComponent(..., true) overrides this to return true. That
    * skips mesh and TIME deduction and makes trigonometric arguments be checked before units are
    * applied.
    */
   protected boolean ignoresUnits() {
      return false;
   }

   public int[] getBaseDimPowers(String unitName) {
      return this.resolveBaseSystem().getUnit(unitName).dimension();
   }

   @Override
   public String getBaseUnitPowers(int[] dims) {
      return UnitUtil.getBaseUnitPowers(this.getBaseSystem(), dims);
   }

   @Override
   public boolean isConsistent(int[] dims, int[] otherDims, boolean ignore) {
      // Always consistent when checking is off or there are no unit systems; otherwise both arrays
      // must be non-null and element-wise equal.
      if (!ignore && this.useUnitSystems()) {
         return dims != null && otherDims != null ? Arrays.equals(dims, otherDims) : false;
      } else {
         return true;
      }
   }

   @Override
   public IUnitConverter.CompatibleUnits getCompatibleUnits(String expr, int edim) {
      // Collects same-dimension units from all other systems, then from SI (if SI is not the
      // base), then from the base system. Later putAll calls overwrite earlier entries with the
      // same symbol, so the base system wins for shared symbols, and the expression's own unit is
      // written last.
      HashMap unitMap = new HashMap();
      Unit unit = null;
      if (expr != null) {
         unit = this.getUnit(expr, edim);
      }

      IUnitConverter.CompatibleUnits result = new IUnitConverter.CompatibleUnits();
      // A null expression, or one with no unit, leaves dimension and symbol unset and yields empty
      // arrays.
      if (unit != null) {
         result.dimension = unit.dimension();
         result.symbol = unit.symbol();
         IUnitSystemInternal baseSystem = this.getBaseSystem();
         Iterator iterator = UnitUtil.unitSystem().iterator();

         while(iterator.hasNext()) {
            IUnitSystemInternal system = (IUnitSystemInternal)((UnitSystem)iterator.next());
            String tag = system.tag();
            if (!tag.equals(baseSystem.tag()) && !"SI".equals(tag)) {
               unitMap.putAll(this.compatibleUnitsMap(unit, system));
            }
         }

         if (!"SI".equals(baseSystem.tag())) {
            unitMap.putAll(this.compatibleUnitsMap(unit, this.siBaseSystem()));
         }

         unitMap.putAll(this.compatibleUnitsMap(unit, baseSystem));
         unitMap.put(result.symbol, unit);
      }

      ArrayList sortedUnits = new ArrayList();
      Iterator entries = unitMap.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         // Only units flagged for showing are offered. They are sorted by SI factor ascending
         // through SortableUnit.
         if (((IUnitInternal)entry.getValue()).isShow()) {
            sortedUnits.add(new UnitConverter.SortableUnit(entry, this));
         }
      }

      Collections.sort(sortedUnits);
      // symbols and units are the same array instance.
      result.symbols = result.units = new String[sortedUnits.size()];
      List names = new ArrayList(sortedUnits.size());
      int index = 0;

      for(UnitConverter.SortableUnit sortableUnit : (ArrayList<UnitConverter.SortableUnit>)sortedUnits) {
         // names holds every symbol plus its aliases, sorted separately in natural String order,
         // so it need not line up with symbols.
         names.add(result.symbols[index++] = sortableUnit.symbol);
         Optional.ofNullable(sortableUnit.aliases).ifPresent((aliases) -> {
            Stream.of(aliases).forEach((alias) -> {
               names.add(alias);
            });
         });
      }

      Collections.sort(names);
      result.names = (String[])names.toArray(new String[names.size()]);
      return result;
   }

   @Override
   public int[] getDimension(String expr, int edim) {
      // Number literals carrying a unit are cached by their unit part. Plain variable names and
      // the case without unit systems go through the logged path below.
      boolean isVariable = FlStringUtil.isVariableName(expr);
      if (!isVariable && this.useUnitSystems()) {
         String unitExpr = FlStringUtil.extractUnitExpr(expr);
         if (unitExpr != null) {
            int[] dims = this.cachedNumberDims.get(unitExpr);
            if (dims == null) {
               dims = ExpressionUtil.deduceDim(new FlStringList(), this, expr, edim);
               // A null result is returned without caching, so the next call deduces it again.
               if (dims == null) {
                  return null;
               }

               // Example: with 99,990 characters cached and a 20-character unit part, 100,010
               // passes the budget, so the cache is emptied and the new entry alone counts 20.
               if (this.numberUnitHashChars + unitExpr.length() > 100000) {
                  this.cachedNumberDims.clear();
                  this.numberUnitHashChars = 0;
               }

               this.cachedNumberDims.put(unitExpr, dims);
               this.numberUnitHashChars += unitExpr.length();
            }

            // A copy is returned so that callers can change the array without corrupting the
            // cache.
            return dims.clone();
         }
      }

      // Only the outermost call owns the log. A nested call opens fresh sets, merges them into the
      // caller's on exit and restores the caller's references.
      boolean ownsLog = this.tempUnitLog == null;
      Collection outerUnitLog = this.tempUnitLog;
      Collection outerExpressionVars = this.tempExpressionVars;

      try {
         this.startTempUnitLog();
         if (ownsLog) {
            // The owner keeps a reference to the fresh variable set so that the finally block
            // clears exactly that set; tempExpressionVars then stays a fresh empty set, not the
            // one seen on entry.
            outerExpressionVars = this.tempExpressionVars;
         }

         if (isVariable) {
            this.tempExpressionVars.add(expr);
         }

         return ExpressionUtil.deduceDim(new FlStringList(), this, expr, edim);
      } finally {
         if (ownsLog) {
            this.tempExpressionVars.clear();
            this.clearTempUnitLog();
         } else {
            outerUnitLog.addAll(this.tempUnitLog);
            this.tempUnitLog = outerUnitLog;
            outerExpressionVars.addAll(this.tempExpressionVars);
            this.tempExpressionVars = outerExpressionVars;
         }
      }
   }

   @Override
   public double convertToUnit(double value, String unit) {
      // Inverts SI = factor * x + offset. For a unit whose 0 maps to 273.15 and whose 1 maps to
      // 274.15 (factor 1, offset 273.15), the SI value 300 becomes 26.85.
      double[] conversionInfo = this.getConversionInfo(unit);
      return (value - conversionInfo[1]) / conversionInfo[0];
   }

   @Override
   public ComplexNumber convertToUnit(ComplexNumber value, String unit) {
      double[] conversionInfo = this.getConversionInfo(unit);
      // Same inversion as the real overload, done with complex arithmetic.
      return value.subtract(new ComplexNumber(conversionInfo[1])).divide(new ComplexNumber(conversionInfo[0]));
   }

   public double[] getConversionInfo(String unit) {
      double[] conversionInfo = this.cachedConversionInfo.get(unit);
      if (conversionInfo == null) {
         // The offset is the SI value of "0[unit]", and the factor is the SI value of "1[unit]"
         // minus that offset, so units with an offset convert correctly.
         double offset = ParseUtil.toDouble(ExpressionUtil.toSIExpression((new StringBuilder("0[")).append(unit).append("]").toString(), this, new boolean[]{true}));
         double factor = ParseUtil.toDouble(ExpressionUtil.toSIExpression((new StringBuilder("1[")).append(unit).append("]").toString(), this, new boolean[]{true})) - offset;
         // Cleared before inserting once the key characters would pass the budget, in the same way
         // as cachedNumberDims.
         if (this.numberUnitConvDataHashChars + unit.length() > 100000) {
            this.cachedConversionInfo.clear();
            this.numberUnitConvDataHashChars = 0;
         }

         conversionInfo = new double[]{factor, offset};
         this.cachedConversionInfo.put(unit, conversionInfo);
         this.numberUnitConvDataHashChars += unit.length();
      }

      // Cloned so that callers cannot change the cached pair.
      return conversionInfo.clone();
   }

   @Override
   public String getUnitExpr(String expr, String scope, int edim) {
      // Names are first replaced by their complete names for the given scope, and the expression
      // is then deduced at that element dimension.
      return this.getUnitExpr(this.model.physics().getVarData().replaceWithCompleteNames(expr, scope), edim);
   }

   @Override
   public String getUnitExpr(String expr, int edim) {
      // Null when the expression has no deducible dimensions or when unit systems are off.
      Unit unit = this.getUnit(expr, edim);
      return unit == null ? null : unit.symbol();
   }

   @Override
   public String getUnitExprFromParamNames(String name, int edim) {
      Unit unit = null;
      // Names that are not among the parameter names give null without any deduction.
      if (FlStringUtil.contains(this.getParamExpressions().varnames(), name)) {
         unit = this.getUnit(name, edim);
      }

      return unit == null ? null : unit.symbol();
   }

   public Unit getUnit(String expr, int edim) {
      // Follows the same log-ownership pattern as getDimension. The log stays open while
      // getUnit(dims, ...) runs, so the derived unit is chosen with the units used in the
      // expression.
      boolean ownsLog = this.tempUnitLog == null;
      Collection outerUnitLog = this.tempUnitLog;
      Collection outerExpressionVars = this.tempExpressionVars;

      try {
         this.startTempUnitLog();
         if (ownsLog) {
            outerExpressionVars = this.tempExpressionVars;
         }

         if (FlStringUtil.isVariableName(expr)) {
            this.tempExpressionVars.add(expr);
         }

         ExprNode node = ExprParser.parse(expr, true, false);
         // Only the dimensions from the parsed node are used; the unit is then chosen from the
         // base system, and the preferred-unit and log rules may apply.
         return this.getUnit(this.deduceDimAndSymbol(new FlStringList(), node, edim, (Collection)null).dimension(), this.getBaseSystem());
      } finally {
         if (ownsLog) {
            this.tempExpressionVars.clear();
            this.clearTempUnitLog();
         } else {
            outerUnitLog.addAll(this.tempUnitLog);
            this.tempUnitLog = outerUnitLog;
            outerExpressionVars.addAll(this.tempExpressionVars);
            this.tempExpressionVars = outerExpressionVars;
         }
      }
   }

   @Override
   public IUnitConverter.DimAndSymbol deduceDimAndSymbol(FlStringList visited, ExprNode node, int edim, Collection<String> unitNames) {
      // A fresh log is opened when logging or when the caller collects unit names. Either way the
      // caller's collections are restored in finally and the fresh ones are dropped.
      boolean loggingEnabled = this.isLoggingEnabled();
      boolean collectUnits = unitNames != null;
      Collection outerUnitLog = this.tempUnitLog;
      Collection outerExpressionVars = this.tempExpressionVars;
      if (loggingEnabled || collectUnits) {
         this.startTempUnitLog();
      }

      int[] dims;
      try {
         dims = node.deduceDim(visited, this, edim, false);
         if (loggingEnabled || collectUnits) {
            try {
               // unitPowers maps each unit name to its exponent; these are rebuilt into one unit
               // expression, which is then split back into names for logging.
               Map powers = node.unitPowers();
               String[] names = new String[powers.size()];
               int[] exponents = new int[powers.size()];
               int index = 0;

               for(Map.Entry entry : (Set<Map.Entry>)powers.entrySet()) {
                  names[index] = (String)entry.getKey();
                  exponents[index++] = (Integer)entry.getValue();
               }

               String unitExpr = FlStringUtil.getUnitExpr(names, exponents);
               if (unitExpr != null) {
                  List unitList = Arrays.asList(ParseUtil.splitUnitExpr(unitExpr)[0]);
                  // Collected names go to the caller's collection when one is given; otherwise,
                  // when logging, they go to the outer log saved on entry.
                  if (collectUnits) {
                     unitNames.addAll(unitList);
                  } else if (loggingEnabled) {
                     outerUnitLog.addAll(unitList);
                  }
               }

               return new IUnitConverter.DimAndSymbol(dims, unitExpr);
            } catch (UnitException exception) {
               if (collectUnits) {
                  unitNames.addAll(this.tempUnitLog);
               } else if (loggingEnabled) {
                  outerUnitLog.addAll(this.tempUnitLog);
               }
            }
         }
      } finally {
         this.tempUnitLog = outerUnitLog;
         this.tempExpressionVars = outerExpressionVars;
      }

      return new IUnitConverter.DimAndSymbol(dims, (String)null);
   }

   public void addPreferredUnit(Unit unit, String name) {
      // Later registrations for the same name are ignored until removePreferredUnit or
      // resetConversionFactors.
      if (!this.preferredUnits.containsKey(name)) {
         this.preferredUnits.put(name, unit);
      }

   }

   public void removePreferredUnit(String name) {
      this.preferredUnits.remove(name);
   }

   @Override
   public final void hashVariable(Integer edim, String name, int[] dims) {
      // Uses the base system's best unit for these dimensions, or else a temporary "tmp" unit with
      // the SI scale. createUnit returns null for null dimensions or a missing base system, and
      // that null is stored.
      Unit unit = this.getFirstDerivedUnit(dims, (String)null);
      if (unit == null) {
         unit = this.createUnit(dims, "tmp");
      }

      this.hashVariable(edim, name, unit);
   }

   // Variables hashed for a given element dimension (0-3) are keyed with that dimension as prefix
   public final void hashVariable(Integer edim, String name, Unit unit) {
      // Example: edim 2 and name "u" give the key "2u", while a null edim or 5 give "u". Plain
      // keys are found at every element dimension through findHashedKey's fallback.
      String key = edim != null && edim <= 3 && edim >= 0 ? (new StringBuilder(String.valueOf(edim.toString()))).append(name).toString() : name;
      if (this.cachedVariables == null) {
         this.initVariableCache();
      }

      this.cachedVariables.put(key, unit);
   }

   public final void removeHashedVariable(String name) {
      if (this.cachedVariables != null) {
         // Clears the plain key, all four edim-prefixed keys and the expression cache entry.
         // getOperatorDimension relies on this to undo variables hashed while a dynamic function
         // recovered from an error.
         this.cachedVariables.remove(name);

         for(int edim = 0; edim <= 3; ++edim) {
            this.cachedVariables.remove((new StringBuilder(String.valueOf(Integer.toString(edim)))).append(name).toString());
         }
      }

      this.cachedExpressionVars.remove(name);
   }

   public final Collection<UnitConverter> getAllConverters() {
      // Holds this converter, the model's converter if different, and each node converter that is
      // not this one. The casts require all of them to be UnitConverter instances.
      Collection converters = new ArrayList();
      converters.add(this);
      if (this.model.getConverter() != this) {
         converters.add((UnitConverter)this.model.getConverter());
      }

      Iterator iterator = this.model.modelNode().iterator();

      while(iterator.hasNext()) {
         IModelNode node = (IModelNode)iterator.next();
         if (node.getConverter() != this) {
            converters.add((UnitConverter)node.getConverter());
         }
      }

      return converters;
   }

   private HashMap<String, Unit> compatibleUnitsMap(Unit unit, IUnitSystemInternal system) {
      HashMap unitMap = new HashMap();
      // Empty for a null unit or a blank symbol.
      if (unit == null) {
         return unitMap;
      } else {
         String symbol = unit.symbol();
         String quantity = unit.quantity();
         if (symbol != null && symbol.length() > 0) {
            int[] dims = unit.dimension();
            ArrayList candidates = new ArrayList();
            // Candidates are ordered base, additional, derived. Because only the first unit per
            // symbol is kept, base units win over later entries with the same symbol.
            List baseUnits = system.getBaseUnit().getUnits(dims);
            if (baseUnits != null) {
               candidates.addAll(baseUnits);
            }

            List additionalUnits = system.getAdditionalUnit().getUnits(dims);
            if (additionalUnits != null) {
               candidates.addAll(additionalUnits);
            }

            List derivedUnits = system.getDerivedUnit().getUnits(dims);
            if (derivedUnits != null) {
               candidates.addAll(derivedUnits);
            }

            Iterator iterator = candidates.iterator();

            while(true) {
               int priority;
               Unit candidate;
               while(true) {
                  do {
                     do {
                        if (!iterator.hasNext()) {
                           return unitMap;
                        }

                        candidate = (Unit)iterator.next();
                     } while("1".equals(symbol) && !PhysicalQuantityID.DIMENSIONLESS.fieldName().equals(candidate.quantity()));

                     priority = ((IUnitInternal)candidate).getPriority();
                  } while(!candidate.isActive());

                  // With a quantity, the candidate's quantity must match ignoring case, and
                  // priority does not matter. Without one, only candidates with priority zero or
                  // above are kept.
                  if (quantity != null && !quantity.equalsIgnoreCase(candidate.quantity())) {
                     continue;
                  }
                  break;
               }

               if (quantity != null || priority >= 0) {
                  String candidateSymbol = candidate.symbol();
                  if (!unitMap.containsKey(candidateSymbol)) {
                     unitMap.put(candidateSymbol, candidate);
                  }
               }
            }
         } else {
            return unitMap;
         }
      }
   }

   private String findHashedKey(int edim, String name) {
      // Builds the variable cache on first use.
      if (this.cachedVariables == null) {
         this.initVariableCache();
      }

      // Example: edim 1 and "x" return "1x" when that key exists, otherwise "x" when present,
      // otherwise null.
      if (this.cachedVariables.containsKey((new StringBuilder(String.valueOf(Integer.toString(edim)))).append(name).toString())) {
         return (new StringBuilder(String.valueOf(Integer.toString(edim)))).append(name).toString();
      } else {
         return this.cachedVariables.containsKey(name) ? name : null;
      }
   }

   private void recordTempVar(String name) {
      if (name != null) {
         // Needs tempExpressionVars to be non-null; initCaches and startTempUnitLog make sure of
         // that.
         this.tempExpressionVars.add(name);
      }

   }

   protected final void initCaches() {
      // Resetting to null defers the rebuild of built-in variables to the next lookup.
      this.cachedVariables = null;
      this.cachedExpressionVars = new HashMap();
      this.tempExpressionVars = new HashSet();
      this.clearTempUnitLog();
   }

   private final void initVariableCache() {
      boolean wasLogDisabled = this.logDisabled;

      try {
         // Logging is switched off while built-ins are hashed, and the previous flag is restored
         // in finally even if hashing throws.
         this.setLogDisabled(true);
         // The map must exist before hashBuiltInVariables runs; otherwise each hashVariable call
         // would try to build the cache again.
         this.cachedVariables = new HashMap();
         String[] builtInNames;
         int count = (builtInNames = BuiltInVariables.names()).length;

         for(int index = 0; index < count; ++index) {
            String builtInName = builtInNames[index];
            // Every built-in name is first mapped to a null unit, so a lookup finds it and yields
            // null dimensions unless hashBuiltInVariables below gives it a unit.
            this.cachedVariables.put(builtInName, (Unit)null);
         }

         this.hashBuiltInVariables();
      } finally {
         this.setLogDisabled(wasLogDisabled);
      }

   }

   protected void hashBuiltInVariables() {
      // Zero exponents in every base dimension stand for dimensionless.
      int[] dimensionless = new int[BaseDimensions.COUNT];
      // Hashed with no edim prefix, so these are found at every element dimension. Subclasses can
      // override this to add their own variables.
      this.hashVariable((Integer)null, "t", PhysicalQuantityID.TIME.dimension());
      this.hashVariable((Integer)null, "TIME", PhysicalQuantityID.TIME.dimension());
      this.hashVariable((Integer)null, "root.t", PhysicalQuantityID.TIME.dimension());
      String[] measureVariables;
      int count = (measureVariables = MeshStatistics.measureVariables).length;

      for(int index = 0; index < count; ++index) {
         String measureVariable = measureVariables[index];
         this.hashVariable((Integer)null, measureVariable, dimensionless);
      }

      this.hashVariable((Integer)null, "dom", dimensionless);
      this.hashVariable((Integer)null, "sd", dimensionless);
      this.hashVariable((Integer)null, "currentiter", dimensionless);
      this.hashVariable((Integer)null, "timeleft", PhysicalQuantityID.TIME.dimension());
      this.hashVariable((Integer)null, "isrunningconsistentinitializationbw", dimensionless);
      this.hashVariable((Integer)null, "root.isrunningconsistentinitializationbw", dimensionless);
   }

   public void addFactor(String name, String factor) {
      if (this.useUnitSystems()) {
         // Without unit systems, every factor is stored as "1" whatever was passed.
         this.getBaseSystem().getConversionFactors().put(name, factor);
      } else {
         this.getBaseSystem().getConversionFactors().put(name, "1");
      }

   }

   public String getFactor(String name) {
      return this.getBaseSystem().getConversionFactors().get(name);
   }

   public String addScopeToFactor(String name) {
      // Prefixes the component tag when this converter's node uses a different base system from
      // the model and the name has no scope of its own. For example, component "comp1" turns "k"
      // into "comp1.k" and leaves "a.k" as it is.
      if (this.component != null && FlStringUtil.contains(this.model.modelNode().tags(), this.component)) {
         IModelNode node = this.model.modelNode(this.component);
         if (!this.model.baseSystem().tag().equals(node.baseSystem().tag()) && !name.contains(".")) {
            name = (new StringBuilder(String.valueOf(this.component))).append(".").append(name).toString();
         }
      }

      return name;
   }

   public String[][] getVariablesAndFactors() {
      // Without a base system, the result is two empty rows.
      if (this.getBaseSystem() == null) {
         return new String[2][0];
      } else {
         HashMap conversionFactors = this.getBaseSystem().getConversionFactors();
         // Row 0 holds the names and row 1 the factors. Both come from the same unmodified map, so
         // the entries at each index belong together.
         String[][] result = new String[2][conversionFactors.size()];
         conversionFactors.keySet().toArray(result[0]);
         conversionFactors.values().toArray(result[1]);
         return result;
      }
   }

   @Override
   public String toString(int[] dims, String... expected) {
      // Resolves against getBaseSystem; the overload below can use the component-resolved system
      // instead.
      return this.toString(dims, false, expected);
   }

   public String toString(int[] dims, boolean useResolvedSystem, String... expected) {
      Unit unit;
      if (useResolvedSystem) {
         unit = this.getUnit(dims, this.resolveBaseSystem());
      } else {
         unit = this.getUnit(dims, this.getBaseSystem());
      }

      String symbol = unit == null ? null : unit.symbol();
      // An empty expected list accepts any symbol. Otherwise a non-empty deduced symbol must be
      // one of them or an FlException is thrown; a null or empty symbol is returned without the
      // check.
      if (symbol != null && symbol.length() > 0 && expected.length > 0 && !FlStringUtil.contains(expected, symbol)) {
         throw new FlException((new StringBuilder("Deduced_unit_is_X,_expected_is_Y#[")).append(symbol).append("]#[").append(Arrays.toString(expected)).append("]").toString());
      } else {
         return symbol;
      }
   }

   @Override
   public String toString(String quantity) {
      if (quantity != null) {
         // The quantity's dimensions come from the quantity registry. If the base system has no
         // unit for them, a base-unit power string is built instead.
         int[] dims = PhysicalQuantityManager.getID(quantity).dimension();
         Unit unit = this.getFirstDerivedUnit(dims, quantity);
         if (unit != null) {
            return unit.symbol();
         } else {
            return UnitUtil.getBaseUnitPowers(this.getBaseSystem(), dims);
         }
      } else {
         return null;
      }
   }

   @Override
   public String toString() {
      // Diagnostic dump of cache sizes and log state, with one line per item.
      StringBuilder builder = new StringBuilder();
      builder.append("Model: ").append(this.model != null ? this.model.tag() : "").append("\n");
      builder.append("Component: ").append(this.component != null ? this.component : "").append("\n");
      builder.append("Number of cached variables: ").append(this.cachedVariables != null ? this.cachedVariables.size() : 0).append("\n");
      builder.append("Number of cached expression variables: ").append(this.cachedExpressionVars.size()).append("\n");
      builder.append("Number of cached number expressions: ").append(this.cachedNumberDims.size()).append("\n");
      builder.append("Number of cached preferred units: ").append(this.preferredUnits.size()).append("\n");
      builder.append("Cached characters for number expressions: ").append(this.numberUnitHashChars).append("\n");
      if (this.tempUnitLog != null) {
         builder.append("Temporary unit log: ").append(this.tempUnitLog).append(this.logDisabled ? " (disabled)" : " (enabled)").append("\n");
      } else {
         builder.append("No temporary unit log\n");
      }

      builder.append("Temporary expression variables: ").append(this.tempExpressionVars);
      return builder.toString();
   }

   public String getDerivativeUnit(String expr, String variableUnit) {
      try {
         // Example: an expression in "m" with variableUnit "s" gives "m/s", which is reparsed as
         // "1[m/s]" to get the base system's symbol for that unit. Any FlException yields null.
         String unitExpr = this.getUnitExpr(expr, 0);
         if (unitExpr == null) {
            return null;
         } else {
            String derivativeUnit = (new StringBuilder(String.valueOf(unitExpr))).append("/").append(variableUnit).toString();
            return this.getUnitExpr((new StringBuilder("1[")).append(derivativeUnit).append("]").toString(), 0);
         }
      } catch (FlException exception) {
         return null;
      }
   }

   public Unit getFirstDerivedUnit(int[] dims, String quantity) {
      // Base units are tried first. Derived units are used when there is no base unit, or when a
      // quantity is given and the first base unit has another quantity.
      List units = this.getBaseSystem() != null && this.getBaseSystem().getBaseUnit() != null ? this.getBaseSystem().getBaseUnit().getUnits(dims) : null;
      if (units == null || units.size() == 0 || quantity != null && !quantity.equalsIgnoreCase(((IUnitInternal)units.get(0)).getQuantity())) {
         units = this.getBaseSystem() != null && this.getBaseSystem().getDerivedUnit() != null ? this.getBaseSystem().getDerivedUnit().getUnits(dims) : null;
      }

      int bestPriority = -1;
      Unit bestUnit = null;
      boolean quantityMatched = false;
      if (units != null) {
         for(Unit unit : (List<Unit>)units) {
            int priority = ((IUnitInternal)unit).getPriority();
            // The first unit with a matching quantity is always taken. A later match replaces it
            // only when its priority is above bestPriority, which only non-matching units seen
            // before the first match raise.
            if (quantity != null && quantity.equalsIgnoreCase(((IUnitInternal)unit).getQuantity())) {
               if (quantityMatched && priority <= bestPriority) {
                  continue;
               }

               bestUnit = unit;
               quantityMatched = true;
               continue;
            }

            // Without a quantity match, the unit with the highest priority above -1 wins, and ties
            // keep the earlier one. For priorities 0, 2, 1 the second unit is chosen.
            if (!quantityMatched && priority > bestPriority) {
               bestUnit = unit;
               bestPriority = priority;
            }
         }

         return bestUnit;
      } else {
         return bestUnit;
      }
   }

   private Unit deduceUnitFromDerived(int[] dims, IUnitSystemInternal system) {
      // Null when the system has no derived unit for these dimensions. The default choice,
      // getFirstDerivedUnit, always looks in getBaseSystem, whatever system is passed.
      List units = system.getDerivedUnit().getUnits(dims);
      if (units != null && units.size() != 0) {
         Unit bestUnit = this.getFirstDerivedUnit(dims, (String)null);
         if (this.tempExpressionVars != null) {
            // A preferred unit registered for any variable in the current expression wins if its
            // dimensions match exactly. With several such variables, the set's iteration order
            // decides.
            for(String variable : this.tempExpressionVars) {
               Unit preferred = this.preferredUnits.get(variable);
               if (preferred != null && Arrays.equals(preferred.dimension(), dims)) {
                  return preferred;
               }
            }
         }

         // Prefer the unit whose parts have all been used in the expression
         if (this.isTempLogActive()) {
            int bestCount = 0;

            for(Unit unit : (List<Unit>)units) {
               String symbol = unit.symbol();
               HashSet unitNames = new HashSet();
               if (FlStringUtil.isUnitName(symbol)) {
                  unitNames.add(symbol);
               } else {
                  unitNames.addAll(Arrays.asList(ParseUtil.splitUnitExpr(symbol)[0]));
               }

               int count = 0;

               for(String unitName : (HashSet<String>)unitNames) {
                  if (this.tempUnitLog.contains(unitName)) {
                     ++count;
                  }
               }

               // A unit qualifies only if every one of its component names was logged, and it must
               // score strictly more than the current best, so ties keep the earlier unit. For
               // example, a symbol splitting into two logged names scores 2 and beats a single
               // unlogged name.
               if (count > bestCount && count == unitNames.size()) {
                  bestUnit = unit;
                  bestCount = count;
               }
            }

            return bestUnit;
         } else {
            return bestUnit;
         }
      } else {
         return null;
      }
   }

   public Unit getUnit(int[] dims, IUnitSystemInternal system) {
      // Null dimensions or no unit systems give null. Otherwise a base unit comes first, then a
      // derived unit, then a temporary "tmp" unit named by its base-unit powers.
      if (dims != null && this.useUnitSystems()) {
         Unit unit = this.findBaseUnit(dims, system);
         return (unit != null ? unit : this.createSimpleUnit(dims, "tmp", UnitUtil.getBaseUnitPowers(system, dims), system.getSIScale(dims)));
      } else {
         return null;
      }
   }

   private Unit findBaseUnit(int[] dims, IUnitSystemInternal system) {
      List units = system.getBaseUnit().getUnits(dims);
      // When there are several base units with these dimensions, the first in the system's list is
      // used.
      return (units != null && units.size() > 0 ? (Unit)units.get(0) : this.deduceUnitFromDerived(dims, system));
   }

   private Unit createSimpleUnit(int[] dims, String tag, String symbol, double... scales) {
      // The optional scales are read in the order SI scale, offset, scale. The unit is bound to
      // getBaseSystem even when getUnit was asked for another system.
      IUnitInternal unit = new SimpleUnit(tag, dims, symbol);
      if (scales.length > 0) {
         unit.setSiScale(scales[0]);
      }

      if (scales.length > 1) {
         unit.setOffset(scales[1]);
      }

      if (scales.length > 2) {
         unit.setScale(scales[2]);
      }

      unit.setSystem(this.getBaseSystem());
      return unit;
   }

   public Unit createUnit(int[] dims, String tag, String... symbols) {
      // Only the first symbol is used; with none the unit has a null symbol.
      if (dims != null && this.getBaseSystem() != null) {
         double siScale = this.getBaseSystem().getSIScale(dims);
         return this.createSimpleUnit(dims, tag, symbols.length > 0 ? symbols[0] : null, siScale);
      } else {
         return null;
      }
   }

   @Override
   public String generateKey() {
      return "[]";
   }

   public String lengthUnitFromMetricScale(double metricScale) {
      // Gathers the length units of the resolved base system and returns the first, in map
      // iteration order, whose scale lies within a relative tolerance of 1e-5. For metricScale
      // 0.001 that means within 1e-8 of 0.001; without a match the result is null.
      HashMap lengthUnits = this.compatibleUnitsMap(this.getUnit(PhysicalQuantityID.LENGTH.dimension(), this.resolveBaseSystem()), this.resolveBaseSystem());
      if (lengthUnits == null) {
         throw new RuntimeException("Length units undefined");
      } else {
         Iterator iterator = lengthUnits.values().iterator();

         while(iterator.hasNext()) {
            Unit unit = (Unit)iterator.next();
            double scale = unit.scale();
            String symbol = unit.symbol();
            if (Math.abs(scale - metricScale) < 1.0E-5D * metricScale) {
               return symbol;
            }
         }

         return null;
      }
   }

   @Override
   public String expandExpression(String expr, String scope) {
      if (expr == null) {
         return null;
      } else {
         try {
            // Strings that parse as a Java double are returned unchanged; everything else gets
            // complete variable names for the scope.
            Double.parseDouble(expr);
            return expr;
         } catch (NumberFormatException exception) {
            return this.model.physics().getVarData().replaceWithCompleteNames(expr, scope);
         }
      }
   }

   @Override
   public String deduceComponentFromVar(String name, String preferredComponent) {
      // With more than two parts, the second part names the component unless it is a reserved
      // first scope, in which case the result is null.
      String[] parts = FlStringUtil.strSplit(name, 46);
      String firstComponent = null;
      if (parts.length > 2) {
         if (MultiphysicsUtil.isReservedFirstScope(parts[1])) {
            return null;
         }

         return parts[1];
      } else {
         // Otherwise the variable's model components decide: the preferred one if it is listed,
         // else the first listed, else null. firstComponent is still null when first tested here.
         IVariableContainer variable = this.model.physics().getVarData().getScalarVariable(name);
         if (variable != null && firstComponent == null) {
            String[] modelComponents;
            int count = (modelComponents = variable.getModelComponent()).length;

            for(int index = 0; index < count; ++index) {
               String modelComponent = modelComponents[index];
               if (modelComponent.equals(preferredComponent)) {
                  return modelComponent;
               }

               if (firstComponent == null) {
                  firstComponent = modelComponent;
               }
            }

            return firstComponent;
         } else {
            return firstComponent;
         }
      }
   }

   // Wraps the node in a unit conversion when it is evaluated in another unit system
   public boolean interpretUnit(ExprNode node, int index) {
      // The converter of the enclosing evaluation, taken from the parent stack, is compared with
      // this one. The return value is false when a variable is left alone and true in every other
      // case.
      IUnitConverter converter = this.currentConverter();
      String unitExpr = null;
      if (node.isVariable()) {
         String name = node.text();
         if (!name.startsWith("root.")) {
            // Short names listed in numberVars are never wrapped. Other short names are treated as
            // root-scoped.
            if (FlStringUtil.numberVars.contains(name)) {
               return false;
            }

            name = (new StringBuilder("root.")).append(name).toString();
         }

         String meshVarName = FlStringUtil.getXmeshVarName(name);
         // Time is not wrapped.
         if (meshVarName.equals("t") || meshVarName.equals("TIME")) {
            return false;
         }

         Map tagIndices = new HashMap();
         List tags = this.getBaseSystemTags(tagIndices);
         Map converterTagIndices = tagIndices;
         List converterTags = tags;
         boolean sameConfiguration = this == converter;
         // With this converter current and only one system tag in the model, no conversion is
         // possible.
         if (sameConfiguration) {
            if (tags.size() == 1) {
               return false;
            }
         } else {
            converterTagIndices = new HashMap();
            converterTags = converter.getBaseSystemTags(converterTagIndices);
            if (tags.size() == 1 && converterTags.size() == 1 && ((String)tags.get(0)).equals(converterTags.get(0))) {
               return false;
            }

            // The configuration counts as the same only when the tag lists and the node-to-index
            // maps are equal; only then does this converter's component serve as the preferred
            // component.
            sameConfiguration = tags.equals(converterTags) && tagIndices.equals(converterTagIndices);
         }

         String componentTag = converter.deduceComponentFromVar(name, sameConfiguration ? this.component : null);
         String baseSystemTag = this.getBaseSystem().tag();
         // No wrapping when the variable's component is unknown to the converter's index map, or
         // when that component's system tag equals this converter's base system.
         if (!converterTagIndices.containsKey(componentTag) || baseSystemTag.equals(converterTags.get((Integer)converterTagIndices.get(componentTag)))) {
            return false;
         }

         IUnitConverter componentConverter = converter.getConverterForComponent(componentTag, false);
         int[] dims = null;

         try {
            // Dimensions come from the component's own converter at element dimension 0. A
            // UnitException leaves them null, which cancels the wrapping.
            dims = componentConverter.deduceDim(new FlStringList(), (int[])null, name, 0, false).dimension();
         } catch (UnitException exception) {
         }

         if (dims == null) {
            return false;
         }

         // The term "1[...]" is written in the component system's base-unit powers, so applying
         // this converter's units converts between the two systems.
         unitExpr = (new StringBuilder("1[")).append(componentConverter.getBaseUnitPowers(dims)).append("]").toString();
      } else if (node.isFunctionCall()) {
         int argumentCount = node.childCount() - 1;
         Function function = ((UnitConverter)converter).lookupFunction(node.child(0).text(), argumentCount);
         if (function != null) {
            for(int argument = 1; argument <= argumentCount; ++argument) {
               String argumentUnits = function.getArgumentUnits(argument - 1);
               if (argumentUnits != null) {
                  try {
                     boolean applyUnits = true;
                     // For a trigonometric function while units are ignored, the argument is
                     // wrapped only if it deduces to a plane angle. A log is opened on the
                     // temporary converter before the argument is deduced.
                     if (function.isTrigonometric() && this.ignoreUnitsForTrigFunc()) {
                        UnitConverter componentConverter = (UnitConverter)converter.getConverterForComponent(this.component, true);
                        componentConverter.startTempUnitLog();
                        Unit unit = componentConverter.getUnit(node.child(argument).deduceDim(new FlStringList(), componentConverter, 0, false), componentConverter.getBaseSystem());
                        applyUnits = unit != null && PhysicalQuantityID.PLANEANGLE.fieldName().equals(unit.quantity());
                     }

                     if (applyUnits) {
                        // Each argument with declared units is wrapped as "1[1/(units)]": the
                        // placeholder "1" is replaced by the argument, and the term takes the
                        // argument's place. A failure leaves that argument as it was.
                        ExprNode unitNode = ExprParser.parse((new StringBuilder("1[1/(")).append(argumentUnits).append(")]").toString(), true, false);
                        unitNode.applyUnits(0, this, false);
                        ExprNode term = unitNode.child(0);
                        this.attachUnitToTerm("1", term, node.child(argument), 0);
                        term.attachTo(node, argument);
                     }
                  } catch (FlException exception) {
                  }
               }
            }

            // A power expression that names units other than argN and base-dimension symbols makes
            // the call's result get wrapped in "1[power]" below.
            String powerExpression = function.getPowerExpression(converter);
            if (!"1".equals(powerExpression)) {
               boolean[] argumentsInPower = new boolean[argumentCount];
               if (this.markArgumentUsage(argumentCount, powerExpression, argumentsInPower)) {
                  unitExpr = (new StringBuilder("1[")).append(powerExpression).append("]").toString();
               }
            }
         }
      }

      if (unitExpr != null) {
         ExprNode unitNode = ExprParser.parse(unitExpr, true, false);

         try {
            // If units cannot be applied to the wrapper, the node is left where it was.
            unitNode.applyUnits(0, this, false);
         } catch (FlException exception) {
            return false;
         }

         ExprNode term = unitNode.child(0);
         // The wrapper first takes the node's slot in its parent, and the node is then moved onto
         // the wrapper's "1" placeholder.
         term.attachTo(node.parent(), index);
         this.attachUnitToTerm("1", term, node, 0);
      }

      return true;
   }

   // Replaces the literal placeholder inside the unit term by the given node
   private boolean attachUnitToTerm(String literal, ExprNode term, ExprNode replacement, int index) {
      // Depth-first search for the first number node whose text is the literal. The replacement is
      // attached at that child index of the placeholder's parent.
      if (term.isNumber() && literal.equals(term.text())) {
         replacement.attachTo(term.parent(), index);
         return true;
      } else {
         for(int childIndex = 0; childIndex < term.childCount(); ++childIndex) {
            if (this.attachUnitToTerm(literal, term.child(childIndex), replacement, childIndex)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public void checkFunctionArgumentDims(String functionName, int[][] argumentDims) {
      // Logging is off during the check and the previous flag is restored afterwards, even on
      // error.
      Function function = this.lookupFunction(functionName, argumentDims.length);
      boolean wasLogDisabled = this.logDisabled;

      try {
         this.setLogDisabled(true);
         function.checkDims(this, argumentDims);
      } finally {
         this.setLogDisabled(wasLogDisabled);
      }

   }

   public IUnitConverter.ArgumentUnitHandler getArgumentUnitHandler(String functionName, int argumentCount) {
      return this.argumentHandlerOf(this.lookupFunction(functionName, argumentCount));
   }

   private IUnitConverter.ArgumentUnitHandler argumentHandlerOf(Function function) {
      // Falls back to the default handler when the function is missing or has no handler.
      return Optional.ofNullable(function).map((found) -> {
         return found.getArgumentUnitHandler();
      }).orElse(DEFAULT_ARGUMENT_HANDLER);
   }

   public IUnitConverter.DimAndSymbol getOperatorDimension(OperatorNode node, FlStringList visited, int edim) {
      // Without unit systems, function calls have no dimensions and no symbol.
      if (!this.useUnitSystems()) {
         return new IUnitConverter.DimAndSymbol((int[])null, (String)null);
      } else {
         // Child 0 holds the function name and children 1 to n the arguments.
         String functionName = node.child(0).text();
         int argumentCount = node.childCount() - 1;
         boolean[] argumentsInPower = new boolean[argumentCount];
         boolean wasLogDisabled = this.logDisabled;
         boolean usesPowerExpression = false;
         Collection outerUnitLog = this.tempUnitLog;
         Collection outerExpressionVars = this.tempExpressionVars;

         try {
            if (this.isLoggingEnabled()) {
               this.startTempUnitLog();
            }

            Function function = this.lookupFunction(functionName, argumentCount);
            String powerExpression = null;
            if (function != null && (powerExpression = function.getPowerExpression(this)) != null) {
               // usesPowerExpression is true only when the power expression names units other than
               // arguments and base dimensions.
               usesPowerExpression = this.markArgumentUsage(argumentCount, powerExpression, argumentsInPower);
            }

            // Seeded with the base units that markArgumentUsage logged for the base-dimension
            // symbols in the power expression.
            Collection argumentUnitLog = new HashSet();
            if (this.isLoggingEnabled()) {
               argumentUnitLog.addAll(this.tempUnitLog);
            }

            // A function-specific handler may deduce all the argument dimensions at once. Null
            // means each argument is deduced below.
            int[][] argumentDims = this.argumentHandlerOf(function).deduceArgumentDims(node, this, visited, edim, this.isLoggingEnabled() ? argumentUnitLog : null);
            if (argumentDims == null) {
               argumentDims = new int[argumentCount][];
               List addedVariables = new ArrayList();

               // Arguments are deduced from last to first. Each gets a fresh log, and its units
               // are kept only if that argument appears in the power expression.
               for(int index = argumentDims.length - 1; index >= 0; --index) {
                  try {
                     if (this.isLoggingEnabled()) {
                        this.startTempUnitLog();
                     }

                     int argumentEdim = function != null ? function.getArgumentEdim(edim, index) : edim;
                     argumentDims[index] = this.deduceDimAndSymbol(visited, node.child(index + 1), argumentEdim, (Collection)null).dimension();
                     if (this.isLoggingEnabled() && argumentsInPower[index]) {
                        argumentUnitLog.addAll(this.tempUnitLog);
                     }
                  } catch (UnitException exception) {
                     // A dynamic function may recover from an argument's unit error by filling
                     // argumentDims and recording any variables it hashed. Without such recovery
                     // the error propagates.
                     if (function == null || !function.isDynamic() || !function.handleUnitError(node.child(index + 1), index, argumentDims, addedVariables, this)) {
                        throw exception;
                     }
                  }
               }

               // Variables hashed during recovery are removed once all arguments have been
               // deduced.
               for(String variable : (List<String>)addedVariables) {
                  this.removeHashedVariable(variable);
               }
            }

            if (this.isLoggingEnabled()) {
               // From here on the log holds only the argument units that matter, so getUnit below
               // prefers them when choosing a derived unit.
               this.tempUnitLog = argumentUnitLog;
            }

            if (function != null) {
               try {
                  this.setLogDisabled(true);
                  function.checkDims(this, argumentDims);
               } finally {
                  this.setLogDisabled(wasLogDisabled);
               }

               if (usesPowerExpression && this.isLoggingEnabled()) {
                  // When the result is a unit expression of its own, its dimensions come from
                  // "1[power]", its unit names go to the caller's log, and the expression itself
                  // is the symbol.
                  int[] dims = this.getDimension((new StringBuilder("1[")).append(powerExpression).append("]").toString(), edim);
                  outerUnitLog.addAll(Arrays.asList(ParseUtil.splitUnitExpr(powerExpression)[0]));
                  return new IUnitConverter.DimAndSymbol(dims, powerExpression);
               }

               // Otherwise the function computes the result's dimensions from the argument
               // dimensions, and the symbol is chosen by getUnit.
               int[] resultDims = function.dimension(this, argumentDims);
               if (this.isLoggingEnabled()) {
                  Unit unit = this.getUnit(resultDims, this.getBaseSystem());
                  String symbol = unit != null ? unit.symbol() : null;
                  if (symbol != null) {
                     if (FlStringUtil.isUnitName(symbol)) {
                        outerUnitLog.add(symbol);
                     } else {
                        outerUnitLog.addAll(Arrays.asList(ParseUtil.splitUnitExpr(symbol)[0]));
                     }
                  }

                  return new IUnitConverter.DimAndSymbol(resultDims, symbol);
               }

               return new IUnitConverter.DimAndSymbol(resultDims, (String)null);
            }

            // An unknown function accepts only dimensionless arguments (null dimensions count) and
            // yields null dimensions.
            for(int index = 0; index < argumentDims.length; ++index) {
               if (!this.isDimensionless(argumentDims[index])) {
                  throw new UnitException("Unexpected_unit_of_input");
               }
            }
         } finally {
            // Restores the caller's log and variable set, whatever path was taken.
            this.tempUnitLog = outerUnitLog;
            this.tempExpressionVars = outerExpressionVars;
         }

         return new IUnitConverter.DimAndSymbol((int[])null, (String)null);
      }
   }

   private Function lookupFunction(String functionName, int argumentCount) {
      if (this.component != null) {
         // With a component, functions in its scope are searched before those in the root scope.
         return this.model.physics().getVarData().getFunction(functionName, argumentCount, (new StringBuilder("root.")).append(this.component).append(".").toString(), "root.");
      } else {
         return this.model.physics().getVarData().getFunction(functionName, argumentCount, "root.");
      }
   }

   @Override
   public IUnitConverter getConverterForSol(String solTag) {
      // Returns the converter of this component in the solution's saved model, or this converter
      // when the solution, its save point, its saved model or the component node is missing.
      Model currentModel = this.model.getCurrentModel();
      if (solTag != null && currentModel.sol().hasTag(solTag)) {
         SavePoint savePoint = currentModel.sol(solTag).getSavePoint();
         if (savePoint != null) {
            IModel savedModel = savePoint.getSavedModel();
            if (savedModel != null && savedModel.modelNode().hasTag(this.component)) {
               return savedModel.modelNode(this.component).getConverter();
            }
         }
      }

      return this;
   }

   @Override
   public IUnitConverter pushParentConverter(IUnitConverter converter) {
      // Calls come in pairs: push(x) returns the converter that was current before, and push(null)
      // pops and returns the top, or this when the stack is empty.
      if (converter == null) {
         return this.parentConverters.isEmpty() ? this : this.parentConverters.pop();
      } else {
         IUnitConverter current = this.currentConverter();
         this.parentConverters.push(converter);
         return current;
      }
   }

   // Marks which arguments occur in the power expression; returns true if it holds other unit names
   private boolean markArgumentUsage(int argumentCount, String powerExpression, boolean[] argumentsInPower) {
      // Base-dimension symbols log the base system's first base unit for that dimension. "argN"
      // marks argument N (1-based), and out-of-range numbers are ignored. Any other name clears
      // all marks and returns true at once. For example, "arg1^2*arg2" with two arguments marks
      // both and returns false.
      String[] names = ParseUtil.splitUnitExpr(powerExpression)[0];
      IUnitSystemInternal system = this.resolveBaseSystem();
      int count = names.length;

      for(int index = 0; index < count; ++index) {
         String name = names[index];
         BaseDimensions dimension = BaseDimensions.fromSymbol(name);
         if (dimension != null) {
            List units = system.getBaseUnit().getUnits(dimension.dimension());
            if (units.size() > 0) {
               this.recordTempUnit(((Unit)units.get(0)).symbol());
            }
         } else {
            if (!name.startsWith("arg") || name.length() <= 3) {
               Arrays.fill(argumentsInPower, false);
               return true;
            }

            int argumentNumber = FlStringUtil.extractNumberSuffix(name);
            if (argumentNumber > 0 && argumentNumber <= argumentCount) {
               argumentsInPower[argumentNumber - 1] = true;
            }
         }
      }

      return false;
   }

   private boolean isDimensionless(int[] dims) {
      // Null counts as dimensionless, as does an array of all zeros.
      return dims != null && !Arrays.equals(dims, new int[BaseDimensions.COUNT]) ? false : true;
   }

   @Override
   public boolean handlesSeveralSystems() {
      // With a parent converter current, the answer is always true. Otherwise it is true only when
      // the model and its nodes use more than one distinct system tag.
      if (this.currentConverter() == this) {
         HashSet tags = new HashSet(this.getBaseSystemTags((Map)null));
         if (tags.size() <= 1) {
            return false;
         }
      }

      return true;
   }

   @Override
   public List<String> getBaseSystemTags(Map<String, Integer> tagIndices) {
      // Index 0 holds the model's system, and null and "" both map to it. Each node then maps to
      // its own index. For example, nodes comp1 and comp2 give the tag list [model, comp1's,
      // comp2's] with comp1 at 1 and comp2 at 2.
      ArrayList tags = new ArrayList();
      tags.add(this.model.baseSystem().tag());
      Optional.ofNullable(tagIndices).ifPresent((indices) -> {
         indices.put((String)null, 0);
         indices.put("", 0);
      });
      Iterator iterator = this.model.modelNode().iterator();

      while(iterator.hasNext()) {
         IModelNode node = (IModelNode)iterator.next();
         String nodeTag = node.tag();
         String systemTag = node.baseSystem().tag();
         // When checkBuiltInSystems rejects the node's system tag, the node is keyed by the model
         // tag, a dot and the node tag.
         if (!UnitUtil.checkBuiltInSystems(systemTag, this.model)) {
            nodeTag = (new StringBuilder(String.valueOf(this.model.tag()))).append(".").append(nodeTag).toString();
         }

         if (tagIndices != null) {
            tagIndices.put(nodeTag, tags.size());
         }

         tags.add(systemTag);
      }

      return tags;
   }

   private IUnitConverter currentConverter() {
      // Top of the parent stack, or this when the stack is empty.
      return (this.parentConverters.isEmpty() ? this : this.parentConverters.peek());
   }

   @Override
   public IUnitConverter getConverterForComponent(String componentTag, boolean ignoreUnits) {
      // Builds a throwaway converter for this converter's own model and component (componentTag is
      // not used here), with fresh caches and units ignored. Expression lookup still runs through
      // this converter's deduceExprAndEdim, so its parameter sources still apply.
      if (ignoreUnits) {
         return new UnitConverter(this.model, this.component) {
            @Override
            protected boolean ignoresUnits() {
               return true;
            }

            @Override
            protected UnitConverter.ExprAndEdim deduceExprAndEdim(UnitConverter converter, FlStringList visited, String name) {
               return UnitConverter.this.deduceExprAndEdim(converter, visited, name);
            }
         };
      } else {
         // A null or empty tag gives the model's converter; otherwise the converter of the node
         // with that tag.
         return (FlStringUtil.isNullOrEmpty(componentTag) ? this.model.getConverter() : this.model.modelNode(componentTag).getConverter());
      }
   }

   protected String recordTempUnit(String unitName) {
      // Returns the name unchanged so callers can log and assign in one step.
      if (this.isLoggingEnabled()) {
         this.tempUnitLog.add(unitName);
      }

      return unitName;
   }

   protected boolean isLoggingEnabled() {
      // Logging needs an open log and the disabled flag cleared.
      return !this.isTempLogActive() || this.logDisabled ? false : true;
   }

   private void setLogDisabled(boolean disabled) {
      this.logDisabled = disabled;
   }

   private void clearTempUnitLog() {
      this.tempUnitLog = null;
   }

   private void startTempUnitLog() {
      // Both collections are replaced. Callers that must keep the old ones save references first,
      // as getDimension, getUnit, deduceDimAndSymbol and getOperatorDimension do.
      this.tempUnitLog = new HashSet();
      this.tempExpressionVars = new HashSet();
   }

   private boolean isTempLogActive() {
      return this.tempUnitLog != null;
   }

   @Override
   public final boolean useUnitSystems() {
      IUnitSystemInternal system = this.resolveBaseSystem();
      // False when there is no resolved system or when its tag is "none".
      return system != null && !"none".equals(system.tag());
   }

   @Override
   public boolean ignoreUnitsForTrigFunc() {
      return this.ignoresUnits();
   }

   public boolean isParamNode() {
      return false;
   }

   @Override
   public double getSIFactor(String unitExpr) {
      // Each unit name is replaced by its parenthesised SI factor (SI scale times scale) and the
      // expression is evaluated; offsets are ignored. A blank expression, or no unit systems,
      // gives 1.
      if (this.useUnitSystems() && unitExpr != null && unitExpr.trim().length() != 0) {
         IUnitSystemInternal system = this.resolveBaseSystem();
         Map factors = new HashMap();
         String[] unitNames;
         int count = (unitNames = ParseUtil.splitUnitExpr(unitExpr)[0]).length;

         for(int index = 0; index < count; ++index) {
            String unitName = unitNames[index];
            IUnitInternal unit = system.getUnit(unitName);
            double factor = unit.getSiScale() * unit.getScale();
            factors.put(unitName, (new StringBuilder("(")).append(factor).append(")").toString());
         }

         return ParseUtil.toDouble(ExpressionUtil.evaluate(ParseUtil.substitute(unitExpr, Collections.emptyMap(), factors)));
      } else {
         return 1.0D;
      }
   }

   public static String getXMeshExpr(String expr, ModelEntity entity, boolean keepUnits, boolean removeRoot) {
      IUnitConverter converter = entity.getConverter();
      IVariableData varData = entity.getModel().physics().getVarData();
      // Names are completed in the entity's scope and the root may be stripped; the result is
      // rewritten as an SI expression by the entity's converter. The flag passed in is the
      // negation of keepUnits.
      return ExpressionUtil.toSIExpression(varData.checkRemoveRoot(varData.replaceWithCompleteNames(expr, entity.scopeDot()), removeRoot), converter, new boolean[]{!keepUnits});
   }

   public String getBaseUnitLabelForUnitSystemNone(String name) {
      return "";
   }

   @Override
   public String getFuncOrOpType(String functionName, Integer argumentCount) {
      // Only root-scope functions are searched here, unlike lookupFunction. A missing function
      // throws instead of returning null.
      Function function = this.model.physics().getVarData().getFunction(functionName, argumentCount, "root.");
      if (function == null) {
         throw new FlException("Invalid_function_or_wrong_number_of_arguments");
      } else {
         return function.getType().toString();
      }
   }

   /**
    * An empty string is valid; any other value is valid when getSIFactor evaluates it without
    * throwing. Arrays are valid when all their elements are, so an empty array is valid.
    */
   public static class UnitExpressionCheck extends PropCheck {
      private final IUnitConverter converter;

      public UnitExpressionCheck(ModelEntity entity) {
         this.converter = entity.getConverter();
      }

      @Override
      public boolean isValid(String value) {
         if (value.isEmpty()) {
            return true;
         } else {
            try {
               this.converter.getSIFactor(value);
               return true;
            } catch (Exception exception) {
               // Any exception, not only unit errors, marks the value invalid.
               return false;
            }
         }
      }

      @Override
      public boolean isValid(String[] values) {
         String[] items = values;
         int count = values.length;

         for(int index = 0; index < count; ++index) {
            if (!this.isValid(items[index])) {
               return false;
            }
         }

         return true;
      }

      @Override
      public boolean isValid(String[][] values) {
         String[][] rows = values;
         int count = values.length;

         for(int index = 0; index < count; ++index) {
            if (!this.isValid(rows[index])) {
               return false;
            }
         }

         return true;
      }

      @Override
      public String[] describeValid() {
         return new String[]{(new StringBuilder("must_be_a_unit_definition#")).append(FlLocale.getString("Expression")).toString()};
      }
   }

   /**
    * Result of looking up a name's defining expression. edim stays -1 for parameters, deducedExpr
    * marks success, and ex keeps a failure for deduceUserVar to rethrow.
    */
   public static class ExprAndEdim {
      public String expr = null;
      public int edim = -1;
      public int[] dim = null;
      public boolean deducedExpr = false;
      public UnitException ex = null;

      public ExprAndEdim() {
      }

      public void evaluateDim(UnitConverter converter, FlStringList visited, String name) {
         // Null or empty expressions are skipped, leaving dim, deducedExpr and ex unchanged.
         if (!FlStringUtil.isNullOrEmpty(this.expr)) {
            try {
               // The name is pushed so that deduceDim can detect cycles. finally pops the last
               // entry, which relies on nested calls leaving visited balanced.
               visited.add(name);
               this.dim = converter.deduceDimAndSymbol(visited, ExprParser.parse(this.expr, true, false), this.edim, (Collection)null).dimension();
               this.deducedExpr = true;
               // A later success clears an error kept from an earlier match.
               this.ex = null;
            } catch (UnitException exception) {
               this.ex = exception;
            } finally {
               visited.remove(visited.size() - 1);
            }
         }

      }
   }

   /**
    * Orders units by SI factor, computed once per unit, so for example mm, m and km sort as 0.001,
    * 1 and 1000.
    */
   private static class SortableUnit implements Comparable {
      final double siFactor;
      final String symbol;
      final String[] aliases;

      public SortableUnit(Map.Entry<String, Unit> entry, UnitConverter converter) {
         this.symbol = entry.getKey();
         this.siFactor = converter.getSIFactor(this.symbol);
         this.aliases = entry.getValue().aliases();
      }

      public int compareFactor(UnitConverter.SortableUnit other) {
         return Double.compare(this.siFactor, other.siFactor);
      }

      @Override
      public int compareTo(Object other) {
         return this.compareFactor((UnitConverter.SortableUnit)other);
      }
   }
}
