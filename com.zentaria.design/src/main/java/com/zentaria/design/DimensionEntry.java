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

/**
 * An initial-value entry for one geometric entity dimension, holding all init features that
 * groupByDimension assigned to that dimension.
 */
public class DimensionEntry
  extends InitialValueEntry
{
  private List<PropFeature> features;
  private int dimension;
  private PropFeature currentFeature = null;
  
  

  public DimensionEntry(List<PropFeature> features, ApplMode paramLinkContext, int dimension)
  {
    // The name is the D resource name, with the dimension appended unless it is the top space
    // dimension. For example, with a maximum of 3, dimension 3 gets the plain name and dimension 2
    // gets the name plus "2". getVariableNames must build the same names.
    super(VariableDB.ApiRes.D.name() + (dimension == paramLinkContext.getSDimMax() ? "" : String.valueOf(dimension)), VariableDB.ApiRes.D.descr(), VariableDB.ApiRes.D.shortName(), paramLinkContext);
    
    this.features = features;
    this.dimension = dimension;
  }
  
  /**
   * Always reports the single dimension fixed at construction and ignores the arguments.
   */
  public int[] getDimensions(ApplMode paramLinkContext, int sdim)
  {
    return new int[] { this.dimension };
  }
  
  public void defineVariables(VariableSink paramVariableSink, ApplMode paramLinkContext)
  {
    // With no features, any earlier entries are kept as they are.
    if (this.features.size() == 0) {
      return;
    }
    // Cleared first so that repeated calls do not pile up entries.
    this.entries.clear();
    
    UnitConverter localUnitConverter = new UnitConverter(new ModelView(paramLinkContext.getModel()), paramLinkContext.getModelApplMode().model());
    for (PropFeature localPropFeature1 : this.features) {
      try
      {
        // configureSpec and usesInitTime read currentFeature while the superclass defines the
        // field variables. The finally block resets it to null so that calls outside this loop see
        // no current feature.
        this.currentFeature = localPropFeature1;
        
        String str1 = PropFeatureUtil.getQuantityPrefixedName(OperationID.findAncestor(localPropFeature1, OperationID.DEPENDENT_VARIABLE_DECLARATION), (String)null);
        
        List fields = PhysicsFieldUtil.findFields(paramLinkContext.getModelApplMode(), str1);
        // Exactly one field must match the prefixed quantity name; zero or several matches is an
        // error.
        if (fields.size() != 1) {
          throw new RuntimeException("Internal builder error.");
        }
        String str2 = ((PhysicsField)fields.get(0)).tag();
        super.defineFieldVariables(paramVariableSink, paramLinkContext, localUnitConverter, str2);
      } finally {
        this.currentFeature = null;
      }
    }
  }
  
  /**
   * While defineVariables runs, this answers for the current feature only. Otherwise it is true if
   * any feature uses init time.
   */
  public boolean usesInitTime() {
    if (this.currentFeature != null) return this.currentFeature.getBoolean(PropertyID.INIT_USE_TIME.getName());
    for (PropFeature localPropFeature : this.features) {
      if (localPropFeature.getBoolean(PropertyID.INIT_USE_TIME.getName())) { return true;
      }
    }
    return false;
  }
  
  /**
   * Reads currentFeature without a null check, so it must be reached while defineVariables has set
   * it.
   */
  protected void configureSpec(IPhysicalQuantity paramIPhysicalQuantity, ParamSpec paramParamSpec)
  {
    int[] arrayOfInt;
    int i;
    if (this.currentFeature.getBoolean(PropertyID.DO_ZERO_OUT.getName())) {
      arrayOfInt = DesignParameterUtil.getDims2(OperationID.findAncestor(this.currentFeature, OperationID.DEPENDENT_VARIABLE_DECLARATION));
      
      // For example, dims {3} give a product of 3 and dims {3,3} give 9. Any other shape falls
      // through to the full display.
      i = ArrayUtil.product(arrayOfInt);
      // Zeroing out components only applies to 3-vectors and 3x3 tensors.
      if (((i == 3) && (arrayOfInt[0] == 3)) || ((i == 9) && (arrayOfInt[0] == 3) && (arrayOfInt[1] == 3))) {
        switch (PropValues.ZeroOutValues.fromValue(this.currentFeature.getString(PropertyID.ZERO_OUT.getName()))) {
        case ZeroOutOfPlane: 
          paramParamSpec.setShowFull(false);
          break;
        case ZeroInPlane: 
          paramParamSpec.setShowOnlyOutOfPlane(true);
          break;
        default:
          break;
        }
        // Returning here keeps setShowFull(true) from overriding the zero-out choice. With the
        // default case, the spec is left as it was.
        return;
      }
    }
    paramParamSpec.setShowFull(true);
  }
  
  public void addInitialValues(VariableSink paramVariableSink, ApplMode paramLinkContext)
  {
    Appl2Model localModel = new Appl2Model(paramLinkContext.getModel(), null, paramLinkContext.getModelApplMode());
    for (PropFeature localPropFeature1 : this.features) {
      String str1 = PropFeatureUtil.getQuantityPrefixedName(OperationID.findAncestor(localPropFeature1, OperationID.DEPENDENT_VARIABLE_DECLARATION), (String)null);
      
      // Takes the first match without the single-match check that defineVariables does.
      PhysicsField localPhysicsField = PhysicsFieldUtil.findFields(paramLinkContext.getModelApplMode(), str1).get(0);
      IApplField localIApplField = localPhysicsField.getField();
      // Fields of variable dimension, or with several allowed dimensions, are set per component;
      // all others are set by the field name.
      String[] arrayOfString = (localIApplField.isVarDim()) || (localIApplField.getAllowedDim().length > 1) ? localPhysicsField.component() : new String[] { localPhysicsField.field() };
      
      PropFeature localPropFeature2 = OperationID.findAncestor(localPropFeature1, OperationID.DEPENDENT_VARIABLE_DECLARATION);
      PrefixedVariableProvider localPrefixedVariableProvider = new PrefixedVariableProvider(localModel, localPropFeature2, paramLinkContext.getSDim(paramLinkContext.getSelectedFrameType()));
      
      ExpressionEvaluator localEvaluator = new ExpressionEvaluator(localPrefixedVariableProvider);
      applyValues(paramVariableSink, localModel, arrayOfString, localEvaluator, localPropFeature1.getString(PropertyID.INIT_DEFAUTLT_EXPR.getName()).trim());
      
      if (localPropFeature1.getBoolean(PropertyID.INIT_USE_TIME.getName())) {
        for (int i = 0; i < arrayOfString.length; i++) {
          // Rewrites the names in place. The first applyValues call has already used the original
          // names.
          arrayOfString[i] = getTimeDerivativeName(paramLinkContext, arrayOfString[i]);
        }
        applyValues(paramVariableSink, localModel, arrayOfString, localEvaluator, localPropFeature1.getString(PropertyID.INIT_DEFAUTLT_EXPR.getName() + "_time").trim());
      }
    }
  }
  
  private void applyValues(VariableSink paramVariableSink, Appl2Model paramAppl2Model, String[] paramArrayOfString, ExpressionEvaluator paramEvaluator, String expr) {
    // An expression that is empty after trimming sets nothing.
    if (expr.length() == 0) {
      return;
    }
    Expression localExpression = paramEvaluator.evaluate(expr);
    // Rank 0 sets a scalar, 1 a vector and 2 a matrix; higher ranks throw. Every name receives the
    // same value.
    int i = localExpression.getRank();
    String[] arrayOfString1 = paramArrayOfString;int j = arrayOfString1.length;
    for (int k = 0; k < j; k++) { String str = arrayOfString1[k];
      switch (i) {
      case 0: 
        paramVariableSink.setScalar(str, shortenNames(paramAppl2Model, localExpression.entry(new int[] { 0 }).toString()));
        break;
      
      case 1: 
        String[] arrayOfString2 = localExpression.getValues();
        for (int m = 0; m < arrayOfString2.length; m++) {
          arrayOfString2[m] = shortenNames(paramAppl2Model, arrayOfString2[m]);
        }
        paramVariableSink.setVector(str, arrayOfString2);
        break;
      
      case 2: 
        String[][] arrayOfString3 = localExpression.getMatrix();
        for (int n = 0; n < arrayOfString3.length; n++) {
          for (int i1 = 0; i1 < arrayOfString3[n].length; i1++) {
            arrayOfString3[n][i1] = shortenNames(paramAppl2Model, arrayOfString3[n][i1]);
          }
        }
        paramVariableSink.setMatrix(str, arrayOfString3);
        break;
      
      default: 
        throw new RuntimeException("Unsupported dependent variable size.");
      }
    }
  }
  
  // Strips the model prefix or the "root." scope from every identifier in the expression.
  private String shortenNames(Appl2Model paramAppl2Model, String expr) {
    paramAppl2Model.getVariableData().replaceWithShortNames(expr, paramAppl2Model.getPrefix());
    String str = paramAppl2Model.getPrefix();
    String[][] arrayOfString1 = ParseUtil.parseIdentifiers(expr);
    // The originals are kept for matching and the copy gets the shortened names. For example, with
    // prefix p, the identifier p+"u" becomes "u".
    String[][] arrayOfString2 = ArrayUtil.deepCopy(arrayOfString1);
    for (int i = 0; i < arrayOfString1.length; i++) {
      for (int j = 0; j < arrayOfString1[i].length; j++) {
        String str1 = arrayOfString1[i][j];
        // The prefix is checked first, so a prefixed name is never also tested for "root.".
        if (str1.startsWith(str)) str1 = str1.substring(str.length(), str1.length()); else
          if (str1.startsWith("root.")) str1 = ExpressionUtil.removeRoot(str1);
        arrayOfString2[i][j] = str1;
      }
    }
    return ParseUtil.replaceIdentifiers(expr, arrayOfString1[1], arrayOfString2[1], arrayOfString1[0], arrayOfString2[0]);
  }
  
  public static String[] getVariableNames(ApplMode paramLinkContext, DomainType paramDomainType, int dim, PropFeature paramPropFeature)
  {
    // Domains that are not GENERAL get no names.
    if (!paramLinkContext.getDomainClassifier().isOfType(paramDomainType, DomainType.GENERAL, dim)) return new String[0];
    
    if (groupByDimension(paramLinkContext, paramPropFeature).containsKey(Integer.valueOf(dim))) {
      // Must match the naming in the constructor.
      if (dim == paramLinkContext.getSDimMax()) return new String[] { VariableDB.ApiRes.D.name() };
      return new String[] { VariableDB.ApiRes.D.name() + dim };
    }
    return new String[0];
  }
  


  /**
   * Keys run in ascending order from -1 up to NSDims, and the LinkedHashMap keeps that order. Only
   * dimensions with at least one init feature get an entry.
   */
  public static Map<Integer, DimensionEntry> groupByDimension(ApplMode paramLinkContext, PropFeature paramPropFeature)
  {
    Map byDimension = new LinkedHashMap();
    int i = paramLinkContext.getSDimMax();
    int j = paramLinkContext.getNSDims();
    
    for (int k = -1; k <= j; k++) {
      List initFeatures = new ArrayList();
      
      // The declaration list is rebuilt for every k. It holds the direct declarations plus those
      // exactly one level below them.
      List<PropFeature> declarations = PropFeatureUtil.getActiveFeaturesOfType(paramPropFeature, OperationID.DEPENDENT_VARIABLE_DECLARATION);
      
      ArrayList subDeclarations = new ArrayList();
      for (PropFeature localPropFeature1 : declarations) {
        subDeclarations.addAll(PropFeatureUtil.getActiveFeaturesOfType(localPropFeature1, OperationID.DEPENDENT_VARIABLE_DECLARATION));
      }
      // Appended after the loop, because adding to declarations while iterating it would throw
      // ConcurrentModificationException.
      declarations.addAll(subDeclarations);
      
      for (Iterator it = declarations.iterator(); it.hasNext();) { PropFeature localPropFeature2 = (PropFeature)it.next();
        for (Object initIt = PropFeatureUtil.getActiveFeaturesOfType(localPropFeature2, OperationID.INIT_FEATURE).iterator(); ((Iterator)initIt).hasNext();) { PropFeature localPropFeature3 = (PropFeature)((Iterator)initIt).next();
          String str = localPropFeature3.getString(PropertyID.INIT_FEATURE_LEVEL.getName());
          
          // Inherit maps to the top space dimension, and any other value is converted using
          // NSDims. The initial -2 never equals any k.
          int m = -2;
          if (PropValues.SelectionDeclarations.Inherit.getValue().equals(str)) {
            m = i;
          }
          else {
            m = PropValues.DomainLevel.fromValue(str).toDimension(j);
          }
          
          if (k == m) {
            initFeatures.add(localPropFeature3);
          }
        }
      }
      if (initFeatures.size() > 0)
      {
        byDimension.put(Integer.valueOf(k), new DimensionEntry(initFeatures, paramLinkContext, k));
      }
    }
    return byDimension;
  }
}
