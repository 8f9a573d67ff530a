/*
 * Supplies the choice lists and value checks that design-feature properties use. Each nested class
 * extends a property-check base and computes its allowed values, display descriptions and validity
 * on demand from the current state of its PropFeature, such as the feature's other properties, its
 * sibling features or referenced designs. Most choice classes derive from AbstractFeatureOptions,
 * which rebuilds an ordered key-to-description map on every query and answers allowed values,
 * descriptions and validity from it. Several checks accept any value while their feature reports
 * isInitializing, so a stored value is not rejected before the properties it depends on are
 * loaded. The remaining classes validate names and unit expressions, or filter referenced entities
 * by operation.
 */
package com.zentaria.design.util.operations;

import com.zentaria.util.methods.OperationUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.ShapeFunction;
import com.zentaria.applapi.stdfeatures.StdShapeFunctions;
import com.zentaria.applapi.util.design.IBuilderItemProvider;
import com.zentaria.applapi.util.design.LinkProviders;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.DesignVariableData;
import com.zentaria.design.operations.DesignImport;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.properties.ModelEntityReferenceCheck;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativeutil.properties.AllowedValuesCheck;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public class FeatureOptions
{
  // Collects the 3D domain types of the given domain levels, always including the default type.
  static DomainType[] toDomainTypes(String[] domainLevels)
  {
    // A new classifier is made on every call, and each domain level is converted with
    // toDimension(3) before it is asked for its types.
    DomainClassifier domainTypes = new DomainClassifier(3, 3, true);
    // The LinkedHashSet keeps the default type first and in insertion order, and it drops
    // duplicates: when two levels yield the same type, that type appears once.
    Set<DomainType> domainTypeSet = new LinkedHashSet<DomainType>();
    domainTypeSet.add(DomainType.DEFAULT_TYPE);
    for (String domainLevel : domainLevels) {
      domainTypeSet.addAll(Arrays.asList(domainTypes.getDomainTypes(PropValues.DomainLevel.fromValue(domainLevel).toDimension(3))));
    }
    // The excluded types are removed after the union is built, so no domain level can bring them
    // back into the result.
    domainTypeSet.remove(DomainType.EXCLUDED_TYPE);
    domainTypeSet.remove(DomainType.OTHER_EXCLUDED_TYPE);
    return domainTypeSet.toArray(new DomainType[domainTypeSet.size()]);
  }

  /**
   * Base for option lists that are recomputed on each query from buildOptions, so every answer
   * reflects the feature's current state.
   */
  static abstract class AbstractFeatureOptions extends ChoiceOptions
  {
    protected PropFeature feature;
    /**
     * Keys are the stored property values and map values are their descriptions. Every shown
     * subclass returns a LinkedHashMap, so keys and values come out in the same order and
     * getAllowedValues and getDescriptions line up by index.
     */
    protected abstract HashMap<String, String> buildOptions();

    protected AbstractFeatureOptions(PropFeature feature)
    {
      this.feature = feature;
    }

    @Override
    public String[] getAllowedValues()
    {
      // Each call rebuilds the map. The arrays from two separate calls match only while the
      // feature is unchanged between those calls.
      return buildOptions().keySet().toArray(new String[0]);
    }

    @Override
    public boolean isValid(String[] allowedValues)
    {
      if (this.feature.isInitializing())
        return true;
      // The array is valid only if every entry is allowed. For example, allowed {a,b,c} and given
      // {a,d} give the intersection {a}, whose length 1 differs from 2, so the result is false.
      String[] validValues = ArrayUtil.intersection(allowedValues, getAllowedValues());
      if (validValues.length == allowedValues.length)
        return true;
      return false;
    }

    @Override
    public boolean isValid(String allowedValue)
    {
      if (this.feature.isInitializing())
        return true;
      return ArrayUtil.contains(getAllowedValues(), allowedValue);
    }

    @Override
    public String[] getDescriptions()
    {
      return buildOptions().values().toArray(new String[0]);
    }
  }

  public static class BaseVectorSystemOptions extends FeatureOptions.AbstractFeatureOptions
  {
    /**
     * Candidate keys mapped to their descriptions. Their iteration order decides the order of the
     * options.
     */
    private Map<String, String> extraOptions;

    public BaseVectorSystemOptions(PropFeature feature, Map<String, String> extraOptions) 
    {
      super(feature);
      this.extraOptions = extraOptions;
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Base_vector_system" };
    }

    @Override
    protected HashMap<String, String> buildOptions() {
      HashMap options = new LinkedHashMap();
      // The related feature found through OperationID.featureIds may be absent, and then sel is
      // null.
      PropFeature sel = PropFeatureUtil.findMatchingFeature(this.feature, OperationID.featureIds);
      // A basis counts as present when either the base-vector property or the input-base-vector
      // property of that feature equals the Local value.
      boolean hasBasis = (sel != null) && ((PropValues.BaseVectorSystems.Local.getValue().equals(sel.getString(PropertyID.BASE_VECTOR.getName()))) || (PropValues.BaseVectorSystems.Local.getValue().equals(sel.getString(PropertyID.INPUT_BASE_VECTOR.getName()))));

      for (Map.Entry entry : this.extraOptions.entrySet()) {
        // The Local option is offered only when a local basis exists. All other entries pass
        // through unchanged.
        if ((!((String)entry.getKey()).equals(PropValues.BaseVectorSystems.Local.getValue())) || (hasBasis)) {
          options.put((String)entry.getKey(), (String)entry.getValue());
        }
      }
      return options;
    }
  }

  static class DefaultFeatureLevelOptions extends FeatureOptions.AbstractFeatureOptions
  {
    public DefaultFeatureLevelOptions(PropFeature feature) 
    {
      super(feature);
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Default_feature_level" };
    }

    @Override
    protected HashMap<String, String> buildOptions()
    {
      HashMap options = new LinkedHashMap();
      String[] levels;

      // When the feature has no domain-level property, all level values are used. Each one must
      // still resolve through fromValue.
      if (this.feature.hasProperty(PropertyID.FEATURE_DOMAIN_LEVEL.getName()))
        levels = this.feature.getStringArray(PropertyID.FEATURE_DOMAIN_LEVEL.getName());
      else {
        levels = PropValues.DomainLevel.getValues();
      }
      for (String value : levels) {
        // Each level string is resolved so that its description can be used as the display text.
        PropValues.DomainLevel level = PropValues.DomainLevel.fromValue(value);
        options.put(value, level.getDescr());
      }
      return options;
    }
  }

  static class DefaultFeatureTypeOptions extends FeatureOptions.AbstractFeatureOptions
  {
    public DefaultFeatureTypeOptions(PropFeature feature)
    {
      super(feature);
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Default_feature_type" };
    }

    @Override
    protected HashMap<String, String> buildOptions()
    {
      HashMap options = new LinkedHashMap();
      String[] domainTypeStrings;
      if (this.feature.hasProperty(PropertyID.DOMAIN_TYPE.getName()))
        domainTypeStrings = this.feature.getStringArray(PropertyID.DOMAIN_TYPE.getName());
      else if (this.feature.hasProperty(PropertyID.DEFAULT_FEATURE_LEVEL.getName())) {
        DomainType[] domainTypes = FeatureOptions.toDomainTypes(this.feature.getStringArray(PropertyID.DEFAULT_FEATURE_LEVEL.getName()));
        domainTypeStrings = new String[domainTypes.length];
        for (int i = 0; i < domainTypeStrings.length; i++)
          domainTypeStrings[i] = domainTypes[i].getValue();
      }
      else {
        domainTypeStrings = DomainType.getValues();
      }
      for (String domainTypeString : domainTypeStrings) {
        DomainType type = DomainType.fromValue(domainTypeString);
        options.put(domainTypeString, type.getDescr());
      }
      return options;
    }
  }

  static class DomainTypeOptions extends FeatureOptions.AbstractFeatureOptions
  {
    public DomainTypeOptions(PropFeature feature)
    {
      super(feature);
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Domain_types" };
    }

    @Override
    protected HashMap<String, String> buildOptions()
    {
      HashMap options = new LinkedHashMap();
      // The types are derived from the feature's own domain levels, so the list always begins with
      // the default type.
      DomainType[] domainTypes = FeatureOptions.toDomainTypes(this.feature.getStringArray(PropertyID.FEATURE_DOMAIN_LEVEL.getName()));
      for (DomainType type : domainTypes) {
        options.put(type.getValue(), type.getDescr());
      }
      return options;
    }
  }

  /**
   * Takes its override matrix from an imported design instead of a local link. It reuses every
   * other part of OverrideMatrixOptions.
   */
  static class FileOverrideOptions extends FeatureOptions.OverrideMatrixOptions
  {
    public FileOverrideOptions(PropFeature feature)
    {
      super(feature);
    }

    @Override
    protected String[][] getOverrideMatrix()
    {
      if (this.feature.hasProperty(PropertyID.FILE.getName())) {
        EObject ref = this.feature.getReference(PropertyID.FILE.getName());
        if ((ref != null) && ((ref instanceof PropFeature))) {
          PropFeature importLink = (PropFeature)ref;
          // The referenced feature's operation must be a DesignImport for this cast to succeed.
          Design design = ((DesignImport)importLink.getOperation()).getDesign();
          String partTag = this.feature.getString(PropertyID.IMPORTED_LINK_O.getName());
          // The tag is checked before the lookup, so a missing material group yields the empty
          // matrix.
          if (design.materialGroup().hasTag(partTag)) {
            PropFeature matGroup = design.getMaterialGroupList().get(partTag);
            return matGroup.getStringMatrix(PropertyID.OVERRIDE_MATRIX.getName());
          }
        }
      }

      // An empty matrix leaves only "none" among the allowed values.
      return new String[0][];
    }
  }

  static class GroupMemberOptions extends FeatureOptions.AbstractFeatureOptions
  {
    public GroupMemberOptions(PropFeature feature)
    {
      super(feature);
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Group_members" };
    }

    @Override
    protected HashMap<String, String> buildOptions()
    {
      HashMap outputOptions = new LinkedHashMap();
      // A feature outside the model has no sibling list, so no members are offered.
      if (!this.feature.isInModel()) {
        return outputOptions;
      }

      // Siblings come from the list that contains the feature, and that container must be a
      // PropFeatureList.
      for (Iterator iterator = ((PropFeatureList)this.feature.getContainer()).iterator(); iterator.hasNext(); )
      {
        PropFeature prop = (PropFeature)iterator.next();
        OperationID featOp = OperationID.idOf(prop);

        // Features without a known operation are skipped, as is the feature itself, which is
        // compared by tag.
        if ((featOp == null) || (prop.tag().equals(this.feature.tag())))
        {
          continue;
        }
        // Only input-like siblings can be group members
        switch (featOp)
        {
        case FEATURE_INPUT:
        case INPUT_GROUP:
        case MATERIAL_LIST:
        case MATERIAL_PARAMETER:
        case USER_INPUT:
          // The key is the sibling's tag. The description is its plain display text prefixed with
          // "#", like other descriptions in this file.
          outputOptions.put(prop.tag(), "#" + prop.getStyledDisplayString().getPlainText());
          break;
        default:
          break;
        }
      }

      return outputOptions;
    }
  }

  public static class LevelValueOptions extends PropCheck
  {
    /**
     * The allowed values are exactly the strings in this feature's own LEVEL property.
     */
    PropFeature feature;

    protected LevelValueOptions(PropFeature feature)
    {
      this.feature = feature;
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Valid_value" };
    }

    @Override
    public String[] getAllowedValues() {
      String[] levelProps = this.feature.getStringArray(PropertyID.LEVEL.getName());
      return levelProps;
    }

    @Override
    public String[] getDescriptions() {
      // Each description is the allowed value prefixed with "#", so a level "L1" is shown as
      // "#L1".
      return OperationUtil.prefixAll("#", getAllowedValues());
    }

    @Override
    public boolean isValid(String value) {
      if (this.feature.isInitializing())
        return true;
      return ArrayUtil.contains(getAllowedValues(), value);
    }
  }

  public static class LinkedFeatureReference extends ModelEntityReferenceCheck
  {
    private OperationID[] excludedOperations;
    private PrimitiveModelEntity containerEntity = null;

    /**
     * excludedOps lists operations whose features must never be offered as link targets.
     */
    public LinkedFeatureReference(PropFeature feature, PropFeatureList containerFeatures, OperationID... excludedOps) {
      super(feature, (ModelEntityList)containerFeatures, "A reference to a linked item", null, new String[0]);
      this.excludedOperations = excludedOps;

      // containerEntity is set only when the feature lies somewhere inside containerFeatures.
      // Otherwise it stays null and excludes nothing.
      if (ModelInternalUtil.containedBy(containerFeatures, feature))
      {
        // Walk up to the entity that lies directly in the given list
        PrimitiveModelEntity ent = feature; do {
          // Each step climbs from an entity to its list and then to the entity that owns that
          // list. For example, a feature held in a sub-list of item X, where X sits in
          // containerFeatures, stops at X. The walk also stops with null when it runs out of
          // owners.
          ent = ent.getContainer().getContainer();
        }while ((ent != null) && (containerFeatures != ent.getContainer()));
        this.containerEntity = ent;
      }
    }

    public String[] getAllowedValues()
    {
      List dependencies = new ArrayList();
      // The candidates are the entities of the list given to the superclass.
      for (Object itemObject : resolveEMFEntityList()) {
        PropFeature item = (PropFeature)itemObject;
        // Features of excluded operations are dropped, and so is the ancestor that holds this
        // feature, so a feature cannot link to its own enclosing item.
        if ((!OperationID.matchesAny(item, this.excludedOperations)) && 
          (item != this.containerEntity))
          dependencies.add(item.tag());
      }
      return (String[])dependencies.toArray(new String[dependencies.size()]);
    }
  }

  public static class LinkOptions extends FeatureOptions.AbstractFeatureOptions
  {
    protected LinkOptions(PropFeature feature)
    {
      super(feature);
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "ApplFeature" };
    }

    /**
     * Any value is accepted here, whatever the options are, because the parent's membership checks
     * are overridden in both forms.
     */
    @Override
    public boolean isValid(String allowedValue)
    {
      return true;
    }

    @Override
    public boolean isValid(String[] allowedValue)
    {
      return true;
    }

    @Override
    protected HashMap<String, String> buildOptions() {
      HashMap outputOptions = new LinkedHashMap();
      // The link source chosen for this feature decides which of the branches below builds the
      // options.
      DesignLinkUtil.LINK_FROM lf = DesignLinkUtil.LINK_FROM.fromFeature(this.feature);
      addLinkOptions(outputOptions, lf);
      return outputOptions;
    }

    protected void addLinkOptions(HashMap<String, String> outputOptions, DesignLinkUtil.LINK_FROM lf) {
      PropFeature linkFeature = null;
      switch (lf) {
      case LOCAL:
        // For a local link, the directly referenced feature is used when it is set.
        linkFeature = (PropFeature)this.feature.getReference(PropertyID.LOCAL_LINK.getName());
        // falls through: without a local link the linked feature is looked up
      case IMPORTED:
        // For IMPORTED, linkFeature always starts as null, so the lookup always runs. For LOCAL it
        // runs only when no local reference was set.
        if (linkFeature == null) {
          linkFeature = DesignLinkUtil.findLinkedFeature(this.feature);
        }
        if (linkFeature != null) {
          for (Iterator iterator = linkFeature.getFeature().iterator(); iterator.hasNext(); ) {
            PropFeature prop = (PropFeature)iterator.next();
            // Only child features of the three physics and device-model operations become options.
            if (OperationID.matchesAny(prop, new OperationID[] { OperationID.PHYSICS_FEATURE, OperationID.DEVICE_MODEL_FEATURE, OperationID.PHYSICS_FEATURE_LINK }))
            {
              // The key is the identifier given by the child's operation, and the description is
              // its display string prefixed with "#".
              outputOptions.put(((IDesignOperation)prop.getOperation()).getIdentifier(prop), new StringBuilder("#").append(prop.getDisplayString()).toString());
            }
          }
        }
        break;
      case BUILT_IN:
      {
        // Built-in links take their options from the provider registered for the feature's PACKAGE
        // value, asking it for feature-type link constructors that match this feature's
        // identifier.
        IBuilderItemProvider appl = LinkProviders.getProvider(this.feature.getString(PropertyID.PACKAGE.getName()));
        String applName = ((IDesignOperation)this.feature.getOperation()).getIdentifier(this.feature);
        LnkConstrPropContainer[] containers = appl.getLinkConstructorContainers(LnkConstrPropContainer.LINK_TYPE.FEATURE, this.feature, applName);
        for (LnkConstrPropContainer container : containers) {
          outputOptions.put(container.getIdentifier(), container.getDescription());
        }
        break;
      }
      default:
        break;
      }
    }
  }

  /**
   * Offers "none" plus the first column of each row of an override matrix. Subclasses change only
   * where the matrix comes from.
   */
  static class OverrideMatrixOptions extends PropCheck
  {
    protected PropFeature feature;

    public OverrideMatrixOptions(PropFeature feature)
    {
      this.feature = feature;
    }

    /**
     * By default the matrix comes from the material group referenced through the local override
     * link. Without that link an empty matrix is returned.
     */
    protected String[][] getOverrideMatrix()
    {
      String propName = PropertyID.LOCAL_OVERRIDE_LINK.getName();
      if (this.feature.hasProperty(propName)) {
        EObject ref = this.feature.getReference(propName);
        if ((ref != null) && ((ref instanceof PropFeature))) {
          PropFeature matGroup = (PropFeature)ref;
          return matGroup.getStringMatrix(PropertyID.OVERRIDE_MATRIX.getName());
        }
      }

      return new String[0][];
    }

    @Override
    public String[] getAllowedValues()
    {
      String[][] overrideMatrix = getOverrideMatrix();
      // One slot more than the number of rows is needed, because index 0 is reserved for "none".
      String[] options = new String[overrideMatrix.length + 1];

      options[0] = "none";
      for (int i = 0; i < overrideMatrix.length; i++) {
        // The first cell of each row is the key. Rows {"steel",...} and {"copper",...} give
        // {"none","steel","copper"}.
        options[(i + 1)] = overrideMatrix[i][0];
      }
      return options;
    }

    @Override
    public boolean isValid(String allowedValue)
    {
      if (this.feature.isInitializing())
        return true;
      return ArrayUtil.contains(getAllowedValues(), allowedValue);
    }

    @Override
    public String[] describeValid()
    {
      // No explanatory text is supplied for invalid values.
      return new String[0];
    }

    @Override
    public String[] getDescriptions()
    {
      // getAllowedValues builds a new array on each call, so changing it in place here leaves the
      // allowed values untouched. For example, {"none","steel"} becomes {"None","#steel"}.
      String[] descrs = getAllowedValues();
      descrs[0] = "None";
      for (int i = 1; i < descrs.length; i++) {
        descrs[i] = ("#" + descrs[i]);
      }
      return descrs;
    }
  }

  static class PhysicalQuantityNameValidator extends PropCheck
  {
    /**
     * The general name check is delegated to a default PropertyOptions instance.
     */
    private PropertyCheck nameValidator = new PropertyOptions();

    private PropFeature feature = null;

    public PhysicalQuantityNameValidator(PropFeature feature)
    {
      this.feature = feature;
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "This name is not a valid name for a physical quantity because" + 
        "it is already used by another physical quantity." };
    }

    @Override
    public boolean isValid(String name)
    {
      if (this.feature.isInitializing())
        return true;
      // A name is valid only when it is not already a physical-quantity ID and it also passes the
      // general name check.
      if ((!PhysicalQuantityManager.isID(name)) && (this.nameValidator.isValid(name)))
        return true;
      return false;
    }
  }

  public static class PhysicalQuantitySourceOptions extends AllowedValuesCheck
  {
    public PhysicalQuantitySourceOptions(String[] allowedValues, String[] descriptions)
    {
      super(allowedValues, descriptions);
    }

    /**
     * The descriptions are built once, on the first call, and written into the inherited
     * descriptions array, which must be as long as the allowed values.
     */
    private boolean descriptionsBuilt = false;

    @Override
    public String[] getDescriptions()
    {
      if (!this.descriptionsBuilt) {
        String[] options = getAllowedValues();
        for (int i = 0; i < options.length; i++)
          if (options[i].equals("none")) {
            this.descriptions[i] = "None";
          } else if (options[i].equals(PropValues.PhysicalQuantitySource.LOCAL.getValue())) {
            this.descriptions[i] = PropValues.PhysicalQuantitySource.LOCAL.getDescr();
          } else if (options[i].equals(PropValues.PhysicalQuantitySource.IMPORTED.getValue())) {
            this.descriptions[i] = PropValues.PhysicalQuantitySource.IMPORTED.getDescr();
          } else {
            // Any value other than "none", local or imported must be a physical-quantity ID.
            // Otherwise the call fails with a RuntimeException.
            if (!PhysicalQuantityManager.isID(options[i])) {
              throw new RuntimeException("Illegal property value in quantity prop");
            }
            IPhysicalQuantity quant = PhysicalQuantityManager.getID(options[i]);
            String unitVal = UnitUtil.getUnitConverter().toString(quant.fieldName());
            // The description combines the localized quantity description with its unit text, in
            // the form "#<description> (<unit>)".
            String txt = "#" + FlLocale.getString(quant.descr()) + " (" + unitVal + ")";
            this.descriptions[i] = txt;
          }
        // The flag is set only after the loop completes, so a call that throws leaves the
        // descriptions to be rebuilt on the next call.
        this.descriptionsBuilt = true;
      }

      return this.descriptions;
    }
  }

  public static class SelectionComponentReference extends ModelEntityReferenceCheck
  {
    public SelectionComponentReference(PropFeature feature)
    {
      // The candidates come from the design's physicsMaker list, so the feature's model must be a
      // Design.
      super(feature, (ModelEntityList)((Design)feature.getModel()).physicsMaker(), "A reference to a selection component", null, new String[0]);
    }

    public String[] getAllowedValues()
    {
      List dependencies = new ArrayList();
      for (Object itemObject : resolveEMFEntityList()) {
        PropFeature item = (PropFeature)itemObject;
        // Only selection-component features are offered, and they are identified by tag.
        if (OperationID.SELECTION_COMPONENT.matches(item))
          dependencies.add(item.tag());
      }
      return (String[])dependencies.toArray(new String[dependencies.size()]);
    }
  }

  static class SelectionOptions extends FeatureOptions.AbstractFeatureOptions
  {
    private PropFeatureList features;
    private OperationID[] operationIds;

    public SelectionOptions(PropFeature feature, PropFeatureList features, OperationID... operationIds)
    {
      super(feature);
      this.features = features;
      this.operationIds = operationIds;
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Selection_components" };
    }

    @Override
    protected HashMap<String, String> buildOptions()
    {
      HashMap outputOptions = new LinkedHashMap();
      for (Iterator iterator = this.features.iterator(); iterator.hasNext(); ) {
        PropFeature prop = (PropFeature)iterator.next();
        // The feature itself is excluded by identity. The others must match one of the given
        // operation ids.
        if ((prop != this.feature) && 
          (OperationID.matchesAny(prop, this.operationIds)))
          outputOptions.put(prop.tag(), "#" + prop.getStyledDisplayString().getPlainText());
      }
      return outputOptions;
    }
  }

  static class ShapeFunctionOptions extends FeatureOptions.AbstractFeatureOptions
  {
    public ShapeFunctionOptions(PropFeature feature)
    {
      super(feature);
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Shape_function" };
    }

    @Override
    public HashMap<String, String> buildOptions()
    {
      return buildShapeFunctions(this.feature);
    }

    /**
     * This method is static so that the list can be built for any feature without constructing an
     * options object.
     */
    static HashMap<String, String> buildShapeFunctions(PropFeature feature)
    {
      HashMap outputOptions = new LinkedHashMap();
      // The dimension defaults to 3. When the feature has a SIZE property, it is the product of
      // the size entries, so a size of {2,3} gives 6.
      int dim = 3;
      if (feature.hasProperty(PropertyID.SIZE.getName()))
        dim = ArrayUtil.product(((VariableDataBase)new DesignVariableData(feature)).size());
      // Only the computed dimension varies between calls, and it is passed as the last argument.
      ShapeFunction[] sf = StdShapeFunctions.getShapeFunctions(3, 3, dim);
      for (ShapeFunction form : sf) {
        outputOptions.put(form.getName(), form.getDescr());
      }

      return outputOptions;
    }
  }

  public static class StringMatrixOptions extends FeatureOptions.AbstractFeatureOptions
  {
    private String matrixProperty;
    private String[] defaultValues;

    protected StringMatrixOptions(PropFeature feature, String matrixProperty, String... defaultValues)
    {
      super(feature);
      this.matrixProperty = matrixProperty;
      this.defaultValues = defaultValues;
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Valid_value" };
    }

    @Override
    protected HashMap<String, String> buildOptions()
    {
      String[][] matrix = this.feature.getStringMatrix(this.matrixProperty);
      HashMap outputOptions = new LinkedHashMap();
      // Matrix rows take precedence, and the default values are used only when the matrix is
      // empty.
      if (matrix.length != 0) {
        for (String[] keyValue : matrix) {
          // The description is the second cell, or the first when a row has only one cell. So
          // {"a","Alpha","x"} gives "#Alpha" and {"a"} gives "#a".
          int valueIndex = Math.min(keyValue.length - 1, 1);
          outputOptions.put(keyValue[0], "#" + keyValue[valueIndex]);
        }
        return outputOptions;
      }

      // The defaults follow the same index rule but get no "#" prefix. At least one default value
      // is required when the matrix is empty.
      int valueIndex = Math.min(this.defaultValues.length - 1, 1);
      outputOptions.put(this.defaultValues[0], this.defaultValues[valueIndex]);

      return outputOptions;
    }
  }

  public static class UnitExpressionValidator extends PropCheck
  {
    private PropFeature feature = null;

    public UnitExpressionValidator(PropFeature feature)
    {
      this.feature = feature;
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Has to be a valid unit expression, e.g. m*kg/s^2" };
    }

    @Override
    public boolean isValid(String name)
    {
      if (this.feature.isInitializing())
        return true;
      try {
        // The expression is accepted only if it both parses and has its dimension deduced with the
        // unit converter. Any exception from either step makes it invalid.
        ExprParser.parse(name, true).deduceDim(null, UnitUtil.getUnitConverter(), 0, true);
      }
      catch (Exception e)
      {
        return false;
      }
      return true;
    }
  }

  public static class VariableNameValidator extends PropCheck
  {
    private static VariableNameValidator instance = null;

    /**
     * All callers share one lazily created instance, because the check holds no feature state.
     */
    public static VariableNameValidator getInstance() {
      if (instance == null)
        instance = new VariableNameValidator();
      return instance;
    }

    @Override
    public String[] describeValid()
    {
      return new String[] { "Must_be_a_valid_variable_name_or_an_integer" };
    }

    @Override
    public boolean isValid(String name) {
      // Surrounding whitespace is ignored, so " x1 " passes, while a space inside the name fails
      // the character test below.
      String strippedName = name.trim();
      int len = strippedName.length();

      // An empty or whitespace-only name is rejected.
      if (len == 0) return false;
      for (int k = 0; k < len; k++) {
        char ch = strippedName.charAt(k);
        // Letters, digits and underscores are the only characters allowed. "a_1" and "12" pass,
        // while "a-1" fails.
        if ((!Character.isLetter(ch)) && (!FlStringUtil.isDigit(ch)) && (ch != '_')) {
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean isValid(String[] names) {
      // The first invalid name rejects the whole array, and an empty array is valid.
      for (String string : names) {
        if (!isValid(string)) {
          return false;
        }
      }
      return true;
    }
  }
}
