/*
 * Groups the initial-value features of dependent variable declarations by domain dimension and
 * writes their default values. groupByDimension walks the active declarations and their directly
 * nested declarations, resolves each init feature's level to a dimension, and builds one
 * DimensionEntry for each dimension that has features. defineVariables defines field variables for
 * each feature's physics field and keeps currentFeature set during that call, so usesInitTime and
 * configureSpec can answer for that one feature. addInitialValues evaluates each feature's
 * expressions and writes scalars, vectors or matrices into the sink, with identifiers shortened.
 */
package com.zentaria.design;

import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.PhysicsFieldUtil;
import com.zentaria.applapi.VariableSink;
import com.zentaria.applapi.base.InitialValueEntry;
import com.zentaria.applapi.variables.ExpressionEvaluator;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PrefixedVariableProvider;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.internal.impl.ModelView;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DimensionEntry
  extends InitialValueEntry
{
  /**
   * Init features assigned to this entry's dimension, set once in the constructor.
   */
  private List<PropFeature> features;
  private int dimension;
  /**
   * Non-null only while defineVariables handles a feature. configureSpec dereferences it, so it
   * must only be called inside that window.
   */
  private PropFeature currentFeature = null;
  
  

  public DimensionEntry(List<PropFeature> features, ApplMode mode, int dimension)
  {
    // The name is the base name from VariableDB.ApiRes.D, with the dimension appended except at
    // the maximum space dimension. With a maximum of 3, dimension 3 gets the bare base name and
    // dimension 2 gets the base name followed by 2.
    super(VariableDB.ApiRes.D.name() + (dimension == mode.getSDimMax() ? "" : String.valueOf(dimension)), VariableDB.ApiRes.D.descr(), VariableDB.ApiRes.D.shortName(), mode);
    
    this.features = features;
    this.dimension = dimension;
  }
  
  public int[] getDimensions(ApplMode mode, int sdim)
  {
    return new int[] { this.dimension };
  }
  
  public void defineVariables(VariableSink sink, ApplMode mode)
  {
    // With no features the method returns early and leaves the existing entries untouched.
    if (this.features.size() == 0) {
      return;
    }
    // Cleared so that a repeated call starts from an empty set of entries.
    this.entries.clear();
    
    UnitConverter converter = new UnitConverter(new ModelView(mode.getModel()), mode.getModelApplMode().model());
    for (PropFeature feature : this.features) {
      try
      {
        // Set before defineFieldVariables, so that usesInitTime and configureSpec see this feature
        // if they are called during it. The finally block resets it even when a lookup throws.
        this.currentFeature = feature;
        
        String prefixedName = PropFeatureUtil.getQuantityPrefixedName(OperationID.findAncestor(feature, OperationID.DEPENDENT_VARIABLE_DECLARATION), (String)null);
        
        List fields = PhysicsFieldUtil.findFields(mode.getModelApplMode(), prefixedName);
        // The prefixed name must match exactly one field; zero matches or several matches throw.
        if (fields.size() != 1) {
          throw new RuntimeException("Internal builder error.");
        }
        String fieldTag = ((PhysicsField)fields.get(0)).tag();
        super.defineFieldVariables(sink, mode, converter, fieldTag);
      } finally {
        this.currentFeature = null;
      }
    }
  }
  
  public boolean usesInitTime() {
    // During field definition, the answer is the current feature's own flag. Otherwise the method
    // returns true if any feature sets the flag.
    if (this.currentFeature != null) return this.currentFeature.getBoolean(PropertyID.INIT_USE_TIME.getName());
    for (PropFeature feature : this.features) {
      if (feature.getBoolean(PropertyID.INIT_USE_TIME.getName())) { return true;
      }
    }
    return false;
  }
  
  protected void configureSpec(IPhysicalQuantity quantity, ParamSpec spec)
  {
    int[] dims;
    int i;
    // Only a feature with zeroing out enabled can narrow the spec; every other case falls through
    // to the full display.
    if (this.currentFeature.getBoolean(PropertyID.DO_ZERO_OUT.getName())) {
      dims = DesignParameterUtil.getDims2(OperationID.findAncestor(this.currentFeature, OperationID.DEPENDENT_VARIABLE_DECLARATION));
      
      i = ArrayUtil.product(dims);
      // Zeroing out components only applies to 3-vectors and 3x3 tensors.
      if (((i == 3) && (dims[0] == 3)) || ((i == 9) && (dims[0] == 3) && (dims[1] == 3))) {
        switch (PropValues.ZeroOutValues.fromValue(this.currentFeature.getString(PropertyID.ZERO_OUT.getName()))) {
        case ZeroOutOfPlane: 
          spec.setShowFull(false);
          break;
        case ZeroInPlane: 
          spec.setShowOnlyOutOfPlane(true);
          break;
        default:
          break;
        }
        // A matching shape returns here for every zero-out value, so a value outside the two
        // handled cases leaves the spec unchanged instead of reaching setShowFull(true).
        return;
      }
    }
    // Reached when zeroing out is off, or when the shape is neither a 3-vector nor a 3x3 tensor.
    spec.setShowFull(true);
  }
  
  public void addInitialValues(VariableSink sink, ApplMode mode)
  {
    // One model wrapper is shared by all features, and its prefix is what shortenNames strips.
    Appl2Model localModel = new Appl2Model(mode.getModel(), null, mode.getModelApplMode());
    for (PropFeature feature : this.features) {
      String prefixedName = PropFeatureUtil.getQuantityPrefixedName(OperationID.findAncestor(feature, OperationID.DEPENDENT_VARIABLE_DECLARATION), (String)null);
      
      // Takes the first matching field, without the exactly-one check that defineVariables
      // performs.
      PhysicsField physicsField = PhysicsFieldUtil.findFields(mode.getModelApplMode(), prefixedName).get(0);
      IApplField applField = physicsField.getField();
      // Fields of variable dimension, or with more than one allowed dimension, are written per
      // component name; all other fields use their single field name.
      String[] names = (applField.isVarDim()) || (applField.getAllowedDim().length > 1) ? physicsField.component() : new String[] { physicsField.field() };
      
      PropFeature declaration = OperationID.findAncestor(feature, OperationID.DEPENDENT_VARIABLE_DECLARATION);
      // Expressions are evaluated through a provider built from the declaration and the selected
      // frame's space dimension.
      PrefixedVariableProvider provider = new PrefixedVariableProvider(localModel, declaration, mode.getSDim(mode.getSelectedFrameType()));
      
      ExpressionEvaluator evaluator = new ExpressionEvaluator(provider);
      applyValues(sink, localModel, names, evaluator, feature.getString(PropertyID.INIT_DEFAUTLT_EXPR.getName()).trim());
      
      // Names are replaced in place by their time-derivative names. The second expression is read
      // from the property named like the default-expression property plus "_time".
      if (feature.getBoolean(PropertyID.INIT_USE_TIME.getName())) {
        for (int i = 0; i < names.length; i++) {
          names[i] = getTimeDerivativeName(mode, names[i]);
        }
        applyValues(sink, localModel, names, evaluator, feature.getString(PropertyID.INIT_DEFAUTLT_EXPR.getName() + "_time").trim());
      }
    }
  }
  
  private void applyValues(VariableSink sink, Appl2Model model, String[] names, ExpressionEvaluator evaluator, String expr) {
    // An expression that is empty after the caller's trim sets nothing.
    if (expr.length() == 0) {
      return;
    }
    Expression value = evaluator.evaluate(expr);
    // The rank of the evaluated value chooses the sink call: rank 0 gives a scalar, rank 1 a
    // vector and rank 2 a matrix, while higher ranks throw. Every name in the array receives the
    // same value.
    int i = value.getRank();
    String[] allNames = names;int j = allNames.length;
    for (int k = 0; k < j; k++) { String name = allNames[k];
      switch (i) {
      case 0: 
        sink.setScalar(name, shortenNames(model, value.entry(new int[] { 0 }).toString()));
        break;
      
      case 1: 
        String[] values = value.getValues();
        for (int m = 0; m < values.length; m++) {
          values[m] = shortenNames(model, values[m]);
        }
        sink.setVector(name, values);
        break;
      
      case 2: 
        String[][] matrix = value.getMatrix();
        for (int n = 0; n < matrix.length; n++) {
          for (int i1 = 0; i1 < matrix[n].length; i1++) {
            matrix[n][i1] = shortenNames(model, matrix[n][i1]);
          }
        }
        sink.setMatrix(name, matrix);
        break;
      
      default: 
        throw new RuntimeException("Unsupported dependent variable size.");
      }
    }
  }
  
  // Strips the model prefix or the "root." scope from every identifier in the expression.
  private String shortenNames(Appl2Model model, String expr) {
    model.getVariableData().replaceWithShortNames(expr, model.getPrefix());
    String prefix = model.getPrefix();
    String[][] identifiers = ParseUtil.parseIdentifiers(expr);
    String[][] shortened = ArrayUtil.deepCopy(identifiers);
    for (int i = 0; i < identifiers.length; i++) {
      for (int j = 0; j < identifiers[i].length; j++) {
        String identifier = identifiers[i][j];
        // An identifier that begins with the model prefix loses that prefix; otherwise one that
        // begins with "root." has its root removed. With prefix "p.", the identifier "p.T" becomes
        // "T".
        if (identifier.startsWith(prefix)) identifier = identifier.substring(prefix.length(), identifier.length()); else
          if (identifier.startsWith("root.")) identifier = ExpressionUtil.removeRoot(identifier);
        shortened[i][j] = identifier;
      }
    }
    // Rows 1 and 0 of the parsed identifiers are swapped for their shortened counterparts in a
    // single replacement call.
    return ParseUtil.replaceIdentifiers(expr, identifiers[1], shortened[1], identifiers[0], shortened[0]);
  }
  
  public static String[] getVariableNames(ApplMode mode, DomainType type, int dim, PropFeature feature)
  {
    // A domain that is not of the general type at this dimension gets no names.
    if (!mode.getDomainClassifier().isOfType(type, DomainType.GENERAL, dim)) return new String[0];
    
    // The full grouping is rebuilt on every call only to test whether this dimension has init
    // features. Names follow the same suffix rule as the constructor.
    if (groupByDimension(mode, feature).containsKey(Integer.valueOf(dim))) {
      if (dim == mode.getSDimMax()) return new String[] { VariableDB.ApiRes.D.name() };
      return new String[] { VariableDB.ApiRes.D.name() + dim };
    }
    return new String[0];
  }
  


  public static Map<Integer, DimensionEntry> groupByDimension(ApplMode mode, PropFeature feature)
  {
    Map byDimension = new LinkedHashMap();
    int i = mode.getSDimMax();
    int j = mode.getNSDims();
    
    // Dimensions are tried from -1 up to the number of space dimensions inclusive, so the
    // LinkedHashMap keeps its entries in ascending dimension order.
    for (int k = -1; k <= j; k++) {
      List initFeatures = new ArrayList();
      
      // The declaration list is rebuilt for each dimension. It adds only one level of nesting
      // below the top-level declarations.
      List<PropFeature> declarations = PropFeatureUtil.getActiveFeaturesOfType(feature, OperationID.DEPENDENT_VARIABLE_DECLARATION);
      
      ArrayList subDeclarations = new ArrayList();
      for (PropFeature declaration : declarations) {
        subDeclarations.addAll(PropFeatureUtil.getActiveFeaturesOfType(declaration, OperationID.DEPENDENT_VARIABLE_DECLARATION));
      }
      // Appended after the loop, because adding to declarations while iterating it would throw
      // ConcurrentModificationException.
      declarations.addAll(subDeclarations);
      
      for (Iterator it = declarations.iterator(); it.hasNext();) { PropFeature declaration = (PropFeature)it.next();
        for (Object initIt = PropFeatureUtil.getActiveFeaturesOfType(declaration, OperationID.INIT_FEATURE).iterator(); ((Iterator)initIt).hasNext();) { PropFeature initFeature = (PropFeature)((Iterator)initIt).next();
          String level = initFeature.getString(PropertyID.INIT_FEATURE_LEVEL.getName());
          
          int m = -2;
          // Inherit maps to the maximum space dimension, and every other level converts through
          // DomainLevel using the space-dimension count. The starting value -2 is always
          // overwritten.
          if (PropValues.SelectionDeclarations.Inherit.getValue().equals(level)) {
            m = i;
          }
          else {
            m = PropValues.DomainLevel.fromValue(level).toDimension(j);
          }
          
          if (k == m) {
            initFeatures.add(initFeature);
          }
        }
      }
      // A dimension with no init features gets no entry in the map.
      if (initFeatures.size() > 0)
      {
        byDimension.put(Integer.valueOf(k), new DimensionEntry(initFeatures, mode, k));
      }
    }
    return byDimension;
  }
}
