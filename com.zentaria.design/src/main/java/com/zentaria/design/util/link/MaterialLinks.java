/*
 * Builds the material-link properties of a material input feature and keeps its derived properties
 * in step with them. A static catalogue of built-in material groups is loaded once, when the class
 * initialises, from physical-quantity provider extensions. The register methods attach properties
 * for the built-in, local and external sources to a choice group, each under its source value.
 * Side effects on those properties recompute NAME, SIZE, CUSTOM_SIZE and the custom default value
 * through getMaterialParamName and getMaterialParamSize, which dispatch on MATERIAL_DECLARATION.
 * Allowed-value and reference checks supply the dynamic option lists and reset dependent
 * properties to "none" when an entity is removed.
 */
package com.zentaria.design.util.link;

import com.zentaria.applapi.util.MaterialParamLookup;
import com.zentaria.applapi.util.ParamSpecProvider;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.DesignVariableData;
import com.zentaria.design.operations.MaterialInputOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropValues.MaterialParamSource;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.IPhysicalQuantityProvider;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.properties.ModelEntityReferenceCheck;
import com.zentaria.nativeutil.properties.AllowedValuesCheck;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeSet;

import org.eclipse.emf.common.util.EMap;

/**
 * Declared abstract and holds only static members and nested types; the catalogue below is shared
 * by every feature that registers material properties.
 */
public abstract class MaterialLinks {
  /**
   * A map with the material group names as key and the material group info as value.
   */
  private static final Map<String, MaterialGroupInfo> materials = new HashMap<String, MaterialGroupInfo>();

  /**
   * Set to true while the materials are loading, to avoid resource access from getMaterialNames()
   */
  private static boolean loading = false;

  static {
    // Runs once, when the class is initialised; an exception thrown by the load makes class
    // initialisation fail, so no method here can run on a partial catalogue.
    loadMaterials();
    loading = false;
  }

  /**
   * Fills the shared catalogue from every provider's built-in material models. It throws if the
   * catalogue is already filled or a load is under way, so a second call always fails. It is
   * synchronized on the class, the same lock materialMap uses.
   */
  static synchronized private void loadMaterials() {
    if (materials.size() > 0 || loading) {
      throw new RuntimeException("Internal design error.");
    }
    // Set before any provider code runs, so a materialMap call made during the load throws instead
    // of returning a half-filled map.
    loading = true;
    try {
      // Collects every extension registered for the physical-quantity provider extension point, as
      // IPhysicalQuantityProvider instances.
      final IPhysicalQuantityProvider[] providers =
          PluginUtil.getExtensions("com.zentaria.model.physicalquantityprovider",
              IPhysicalQuantityProvider.class);
      // A scratch list with its own fresh model; the providers add their built-in models into it,
      // and it is only read here.
      final MaterialModelList builtInList = ModelFactory.eINSTANCE.createMaterialModelList();
      builtInList.setModelRef(ModelFactory.eINSTANCE.createModel());
      for (final IPhysicalQuantityProvider provider : providers) {
        provider.addMaterialModels(builtInList, IPhysicalQuantityProvider.TYPE.BUILT_IN);
      }
      for (final Iterator<MaterialModel> it = builtInList.iterator(); it.hasNext();) {
        final MaterialModel matModel = it.next();
        final String[] paramNames = matModel.params();
        // Models with no parameters are skipped, so every group in the catalogue has at least one
        // parameter; callers rely on this when they take paramNames[0].
        if (paramNames.length == 0) {
          continue;
        }
        final String[] paramDescr = new String[paramNames.length];
        for (int i = 0; i < paramNames.length; ++i) {
          // Descriptions are stored in an array parallel to paramNames, so index i of each refers
          // to the same parameter.
          paramDescr[i] = matModel.getSpec(paramNames[i]).getDescr();
        }
        final MaterialGroupInfo matGroup = new MaterialGroupInfo();
        // Each "/"-separated segment of the "category" info entry is localised and followed by
        // "/". For example, "Solid/Metal" becomes "Solid/Metal/" if FlLocale returns the segments
        // unchanged. A missing or empty entry leaves category as "".
        if (matModel.info().index("category") > -1) {
          String info = matModel.info("category").body();
          if (info.length() > 0) {
            final String[] arr = info.split("/");
            matGroup.category = FlLocale.getString(arr[0]) + "/";
            for (int i = 1; i < arr.length; ++i) {
              matGroup.category += FlLocale.getString(arr[i]) + "/";
            }
          }
        }
        // The model name is appended and "#" is prefixed. For example, a model named Steel in the
        // category above gets "#Solid/Metal/Steel", and a model with no category gets "#Steel".
        matGroup.category = "#" + matGroup.category + matModel.name();
        matGroup.paramNames = paramNames;
        matGroup.paramDescriptions = paramDescr;
        // Keyed by model tag; if two models share a tag, the later one replaces the earlier.
        materials.put(matModel.tag(), matGroup);
      }
      // Throw if the materials loading failed.
      if (materials.size() == 0) {
        throw new RuntimeException("Internal design error.");
      }
    } finally {
      // Clears the flag even when a provider or the empty check throws, so the flag never stays
      // set after this method returns.
      loading = false;
    }
  }

  /**
   * Returns the shared map itself, not a copy, so callers must only read it. It throws while
   * loading is true or while the map is empty.
   */
  static synchronized private Map<String, MaterialGroupInfo> materialMap() {
    if (materials.size() == 0 || loading) {
      throw new RuntimeException("Internal design error.");
    }
    return materials;
  }

  /**
   * The order follows HashMap key order, which has no defined sequence; registerMaterialProps
   * sorts separately.
   */
  public static String[] getMaterialNames() {
    return materialMap().keySet().toArray(new String[0]);
  }

  /**
   * Registers the built-in material properties, a combo box with the material group name and
   * a combo box with the material parameter name.
   */
  public static void registerMaterialProps(final ChoiceProperty group, final PropFeature feature) {
    // Both arrays are sized to the catalogue and filled in sorted order. names receive tags and
    // values receive category strings, paired by index.
    final String[] names = new String[materialMap().size()];
    final String[] values = new String[names.length];

    // Sort the material groups by category, then by tag.
    final Comparator<Entry<String, MaterialGroupInfo>> keyComparator =
        new Comparator<Entry<String, MaterialGroupInfo>>() {
          // Orders by category string first and then by tag. The tag tie-break matters because
          // TreeSet treats a zero comparison as a duplicate and would drop one of two groups with
          // equal categories. Since tags are unique map keys, every entry is kept.
          public int compare(final Entry<String, MaterialGroupInfo> o1, final Entry<String, MaterialGroupInfo> o2) {
            int ret = o1.getValue().category.compareTo(o2.getValue().category);
            if (ret == 0) {
              ret = o1.getKey().compareTo(o2.getKey());
            }
            return ret;
          }
        };
    final TreeSet<Entry<String, MaterialGroupInfo>> mat = new TreeSet<Entry<String, MaterialGroupInfo>>(keyComparator);
    mat.addAll(materialMap().entrySet());

    // Starts at -1 because the pre-increment in the loop puts the first entry at index 0.
    int i = -1;
    for (final Iterator<Entry<String, MaterialGroupInfo>> it = mat.iterator(); it.hasNext();) {
      final Entry<String, MaterialGroupInfo> material = it.next();
      names[++i] = material.getKey();
      values[i] = material.getValue().category;
    }
    // Create group and list all materials.
    final OptionList optMatName = new OptionList(names, values);
    // The default group is the first in sorted order; names[0] always exists because the load
    // throws on an empty catalogue.
    final Property prop =
        new StringProp(PropertyID.MATERIAL_GROUP.getName(), PropertyID.MATERIAL_GROUP.getDescription(),
            names[0], optMatName);
    // Sets the default material parameter of the active material when the group changes.
    prop.addSideEffect(new DefaultParamActivator(feature));
    // The other side effects are then registered in order: name first, then size, then custom size,
    // so that SizeUpdater's CUSTOM_SIZE is set before CustomSizeUpdater reads it.
    prop.addSideEffect(new MaterialNameUpdater(feature)); // Sets property NAME.

    // A single SizeUpdater and a single CustomSizeUpdater instance are shared by the group
    // property and the parameter property below.
    final SizeUpdater sizeUpdater = new SizeUpdater(feature);
    final CustomSizeUpdater customSizeUpdater = new CustomSizeUpdater(feature, PropertyID.CUSTOM_SIZE.getName());
    prop.addSideEffect(sizeUpdater);
    prop.addSideEffect(customSizeUpdater);
    // Registered under the BUILT_IN source value of the choice group, together with the parameter
    // property registered further down.
    group.registerProp(MaterialParamSource.BUILT_IN.getValue(), prop);

    // Create combo box for material parameters.
    final AllowedValuesCheck matParams = new BuiltInParamAllowedValues(feature, names[0]);
    // The default parameter is the first parameter of the default group, which exists because
    // groups without parameters were skipped during loading.
    final Property matParamInBuiltLinks =
        new StringProp(PropertyID.MATERIAL_PARAMETER.getName(),
            PropertyID.MATERIAL_PARAMETER.getDescription(), materialMap().get(names[0]).paramNames[0], matParams);
    // The parameter property gets no DefaultParamActivator, so choosing a parameter only refreshes
    // NAME, SIZE and the custom-size data. It never resets the parameter itself.
    matParamInBuiltLinks.addSideEffect(new MaterialNameUpdater(feature));
    matParamInBuiltLinks.addSideEffect(sizeUpdater);
    matParamInBuiltLinks.addSideEffect(customSizeUpdater);
    group.registerProp(MaterialParamSource.BUILT_IN.getValue(), matParamInBuiltLinks);
  }

  /**
   * Registers the material properties in the Local Parameter link.
   */
  public static void registerLocalProps(final ChoiceProperty group, final PropFeature feature) {
    // Create the list of the material groups.
    MaterialGroupReference enl = new MaterialGroupReference(feature);
    // A reference property whose options are the design's material-group features, as filtered by
    // MaterialGroupReference.
    ReferenceProperty matLinkProp =
        new ReferenceProperty(PropertyID.MATERIAL_GROUP_L.getName(), PropertyID.MATERIAL_GROUP_L.getDescription(),
            enl);
    // Create reference to material parameters.
    MaterialParamReference matParamEnl = new MaterialParamReference(feature);

    // Side effects
    final LocalParamEventHandler activator = new LocalParamEventHandler(feature);
    ((MaterialInputOperation) feature.getOperation()).setActivator(activator);
    // These three updaters are shared by the group reference and the parameter reference
    // registered below.
    final CustomSizeUpdater customSizeUpdater = new CustomSizeUpdater(feature, PropertyID.CUSTOM_SIZE.getName());
    final MaterialNameUpdater nameUpdater = new MaterialNameUpdater(feature);
    final SizeUpdater sizeUpdater = new SizeUpdater(feature);
    // Added ahead of the updaters so that, run in that order, they read the MATERIAL_PARAMETER_L
    // value this activator just picked for the new group; getMaterialParamName and
    // getMaterialParamSize both depend on it.
    matLinkProp.addSideEffect(new LocalGroupActivator(feature, matParamEnl));
    matLinkProp.addSideEffect(nameUpdater); // Sets property NAME when using the reference property.
    matLinkProp.addSideEffect(sizeUpdater);
    matLinkProp.addSideEffect(customSizeUpdater);
    // Added last, so it registers size listeners on whichever parameter feature the earlier side
    // effects left selected.
    matLinkProp.addSideEffect(activator);
    group.registerProp(MaterialParamSource.LOCAL.getValue(), matLinkProp);

    // Create list of the material parameters.
    final OptionList matParams =
        new OptionList(new String[] { "none" }, new String[] { "None" });
    // A plain string property whose only option is "none". The composite below pairs it with a
    // reference over matParamEnl, whose entity list LocalGroupActivator replaces when the group
    // changes.
    StringProp matParamInLocalLinks =
        new StringProp(PropertyID.MATERIAL_PARAMETER_L.getName(),
            PropertyID.MATERIAL_PARAMETER_L.getDescription(), "none", matParams);

    // Set the reference property for Property MATERIAL_PARAMETER_L.
    CompositeProperty matParamRef = new CompositeProperty(matParamInLocalLinks);
    // Uses the same matParamEnl instance that LocalGroupActivator holds, so list changes made
    // there are seen by this reference.
    matParamRef.setReference(new ReferenceProperty(PropertyID
        .MATERIAL_PARAMETER_L.getName(), PropertyID.MATERIAL_PARAMETER_L.getDescription(), matParamEnl));
    matParamRef.addSideEffect(nameUpdater);
    matParamRef.addSideEffect(sizeUpdater);
    matParamRef.addSideEffect(customSizeUpdater);
    matParamRef.addSideEffect(activator);
    // Registered under the LOCAL source value, after the group reference.
    group.registerProp(MaterialParamSource.LOCAL.getValue(), matParamRef);
  }

  /**
   * Registers the material properties in the External Parameter link.
   */
  public static void registerExternalProps(final ChoiceProperty group, final PropFeature feature) {
    // Options come from the design's include list, wrapped by a file reference check.
    final ExternalFileReference enl =
        new ExternalFileReference(feature, ((Design) feature.getModel()).include());
    final ReferenceProperty linkFile =
        new ReferenceProperty(PropertyID.FILE.getName(), PropertyID.FILE.getDescription(),
            enl);
    // Added first, so IMPORTED_LINK and MATERIAL_PARAMETER_E are back at "none" before the
    // updaters recompute NAME and SIZE for the new file.
    linkFile.addSideEffect(new ExternalLinkResetter(feature));
    final MaterialNameUpdater nameUpdater = new MaterialNameUpdater(feature);
    // Size, custom size.
    final SizeUpdater sizeUpdater = new SizeUpdater(feature);
    final CustomSizeUpdater customSizeUpdater = new CustomSizeUpdater(feature, PropertyID.CUSTOM_SIZE.getName());
    linkFile.addSideEffect(nameUpdater);
    linkFile.addSideEffect(sizeUpdater);
    linkFile.addSideEffect(customSizeUpdater);
    group.registerProp(MaterialParamSource.EXTERNAL.getValue(), linkFile);

    // Create list of the imported links.
    final FeatureReferenceProperty matLinksExt =
        new FeatureReferenceProperty(feature, OperationID.SELECTION_COMPONENT);
    // The imported-link property defaults to "none", and its values are checked by a
    // FeatureReferenceProperty for SELECTION_COMPONENT operations.
    final StringProp matLinkProp =
        new StringProp(PropertyID.IMPORTED_LINK.getName(),
            PropertyID.IMPORTED_LINK.getDescription(), "none", matLinksExt);
    // Changing the link clears the chosen external parameter before the updaters run, so NAME and
    // SIZE are not derived from a parameter of the previous link.
    matLinkProp.addSideEffect(new ExternalParamResetter(feature));
    matLinkProp.addSideEffect(nameUpdater); // Sets property NAME.
    matLinkProp.addSideEffect(sizeUpdater);
    matLinkProp.addSideEffect(customSizeUpdater);
    group.registerProp(MaterialParamSource.EXTERNAL.getValue(), matLinkProp);

    // Create list of the material parameters.
    final AllowedValuesCheck matParamsExt = new ExternalParamAllowedValues(feature);
    // The external parameter list is rebuilt from the linked feature's children by
    // ExternalParamAllowedValues.
    final StringProp matParamInExternalLinks =
        new StringProp(PropertyID.MATERIAL_PARAMETER_E.getName(),
            PropertyID.MATERIAL_PARAMETER_E.getDescription(), "none", matParamsExt);
    matParamInExternalLinks.addSideEffect(nameUpdater);
    matParamInExternalLinks.addSideEffect(sizeUpdater);
    matParamInExternalLinks.addSideEffect(customSizeUpdater);
    group.registerProp(MaterialParamSource.EXTERNAL.getValue(), matParamInExternalLinks);
  }

  /**
   * Lookup current material group. <li>In basic materials there is no group. <li>In built-in materials,
   * the group is the property MATERIAL_GROUP. <li>In the Local Parameters, the group is the NAME of the
   * referenced material group. <li>In the External Parameters, the group is the NAME of the linked
   * feature.
   * 
   * @param feature
   *          the feature
   * @return Returns material group name
   */
  public static String getMaterialGroup(final PropFeature feature) {
    // Stays null when there is no group: for BASIC, for LOCAL with "none" or an unresolved
    // reference, and for EXTERNAL with no linked feature.
    String group = null;
    final String declaration = feature.getString(PropertyID.MATERIAL_DECLARATION.getName());
    switch (MaterialParamSource.fromValue(declaration)) {
      case BASIC:
        // None
        break;
      case BUILT_IN:
        group = feature.getString(PropertyID.MATERIAL_GROUP.getName());
        break;
      case LOCAL:
        // The "none" check comes first, so no reference lookup is made while nothing is selected.
        if (!"none".equals(feature.getString(PropertyID.MATERIAL_GROUP_L.getName()))) {
          final PropFeature local =
              (PropFeature) feature.getReference(PropertyID.MATERIAL_GROUP_L.getName());
          if (local != null) {
            group = local.getString(PropertyID.NAME.getName());
          }
        }
        break;
      case EXTERNAL:
        // The group name for EXTERNAL is the NAME of the feature that DesignLinkUtil resolves from
        // this feature's link properties.
        final PropFeature op = DesignLinkUtil.findLinkedFeature(feature);
        if (op != null) {
          group = op.getString(PropertyID.NAME.getName());
        }
        break;
      default:
        // Reached for any source value that has no case above.
        throw new RuntimeException("Internal design error.");
    }
    return group;
  }

  /**
   * Resolves the name of the selected material parameter by switching on MATERIAL_DECLARATION, and
   * returns null when none is selected. BASIC returns the feature's own NAME and BUILT_IN returns
   * MATERIAL_PARAMETER directly. LOCAL and EXTERNAL resolve a parameter feature and take its tag
   * through getMaterialParamTag.
   */
  public static String getMaterialParamName(final PropFeature feature) {
    String paramName = null;
    final String declaration = feature.getString(PropertyID.MATERIAL_DECLARATION.getName());
    switch (MaterialParamSource.fromValue(declaration)) {
      case BASIC:
        paramName = feature.getString(PropertyID.NAME.getName());
        break;
      case BUILT_IN:
        paramName = feature.getString(PropertyID.MATERIAL_PARAMETER.getName());
        break;
      case LOCAL:
        if (!"none".equals(feature.getString(PropertyID.MATERIAL_PARAMETER_L.getName()))) {
          final PropFeature op =
              (PropFeature) feature.getReference(PropertyID.MATERIAL_PARAMETER_L
                  .getName());
          // getMaterialParamTag returns null when the reference does not resolve, so an unresolved
          // local parameter also yields null.
          paramName = getMaterialParamTag(op);
        }
        break;
      case EXTERNAL:
        final PropFeature linked = DesignLinkUtil.findLinkedFeature(feature);
        if (linked != null) {
          final String equName =
              feature.getString(PropertyID.MATERIAL_PARAMETER_E.getName());
          // The stored MATERIAL_PARAMETER_E value is looked up among the linked feature's
          // children. "none", or a name the linked feature no longer has, leaves paramName null.
          if (linked.getFeature().index(equName) > -1) {
            final PropFeature equation = linked.getFeature().get(equName);
            paramName = getMaterialParamTag(equation);
          }
        }
        break;
      default:
        throw new RuntimeException("Internal design error.");
    }
    return paramName;
  }

  /**
   * Returns the size value for the selected parameter, or null when it cannot be determined. In
   * the LOCAL case with a custom size, it also writes CUSTOM_SIZE on the feature as a side effect.
   */
  public static String getMaterialParamSize(final PropFeature feature) {
    String size = null;
    final String declaration = feature.getString(PropertyID.MATERIAL_DECLARATION.getName());
    switch (MaterialParamSource.fromValue(declaration)) {
      case BASIC:
        size = feature.getString(PropertyID.SIZE.getName());
        break;
      case BUILT_IN:
        // Get the material and parameter.
        MaterialParamSpec enhancedVar = new MaterialParamSpec(feature);

        String matGroup = MaterialLinks.getMaterialGroup(feature);
        // Wraps the feature's material-aware spec and the current group so the parameter spec can
        // be read through ParamSpecProvider.
        MaterialParamLookup varData = new MaterialParamLookup(enhancedVar, matGroup, new String[0][0]);
        // Dimensions are mapped to a size value. 3x3 gives MATRIX, 1x1 gives SCALAR and 3x1 gives
        // VECTOR. Any other pair of positive numbers, such as 1x3 or 2x4, gives CUSTOM. A zero or
        // negative dimension leaves size null.
        int[] dim = ((ParamSpecProvider) varData).getSpec().getDims(1);
        if (dim[0] == 3 && dim[1] == 3) {
          size = PropValues.VariableSize.MATRIX.getValue();
        } else if (dim[0] == 1 && dim[1] == 1) {
          size = PropValues.VariableSize.SCALAR.getValue();
        } else if (dim[0] == 3 && dim[1] == 1) {
          size = PropValues.VariableSize.VECTOR.getValue();
        } else if (dim[0] > 0 && dim[1] > 0) {
          size = PropValues.VariableSize.CUSTOM.getValue();
        }
        break;
      case LOCAL:
        if (!"none".equals(feature.getString(PropertyID.MATERIAL_PARAMETER_L.getName()))) {
          // Copies SIZE from the referenced local parameter feature; the cast result is used
          // directly, so a set reference is expected whenever the value is not "none".
          size =
              ((PropFeature) feature.getReference(PropertyID.MATERIAL_PARAMETER_L
                  .getName())).getString(PropertyID.SIZE.getName());
          // Update custom size too.
          if ( PropValues.VariableSize.CUSTOM.getValue().equals(size) ) {
            final String customSize = 
                ((PropFeature) feature.getReference(PropertyID.MATERIAL_PARAMETER_L.getName()))
                .getString(PropertyID.CUSTOM_SIZE.getName());
            // Copying CUSTOM_SIZE here lets the CustomSizeUpdater that runs after SizeUpdater
            // build its defaults from the referenced parameter's custom size.
            feature.set(PropertyID.CUSTOM_SIZE.getName(), customSize);
          }
        }
        break;
      case EXTERNAL:
        final PropFeature opL = DesignLinkUtil.findLinkedFeature(feature);
        if (opL != null) {
          final String equName =
              feature.getString(PropertyID.MATERIAL_PARAMETER_E.getName());
          if (opL.getFeature().index(equName) > -1) {
            final PropFeature equation = opL.getFeature().get(equName);
            // The size comes from the child of the linked feature whose name equals
            // MATERIAL_PARAMETER_E; an unknown name leaves size null.
            size = equation.getString(PropertyID.SIZE.getName());
          }
        }
        break;
      default:
        throw new RuntimeException("Internal design error.");
    }
    return size;
  }

  /**
   * The material parameter tag replies on the material type. <li>For custom the name property is the
   * tag. <li>For basic the physical quantity tag with a suffix is the tag.
   * 
   * @return feature tag of the property, or null if the feature is null.
   */
  public static String getMaterialParamTag(final PropFeature feature) {
    // A null feature gives null, which lets callers pass an unresolved reference straight in.
    if (feature == null) {
      return null;
    } 

    final String type = feature.getString(PropertyID.MATERIAL_TYPE.getName());
    if ("basic".equals(type)) {
      // For "basic" parameters the tag is the physical-quantity tag with the d suffix added by
      // PropFeatureUtil.
      return PropFeatureUtil.getPhysicalQuantityTagWithSuffix(feature, VariableDB.ApiRes.d.name());
    } 

    if ("custom".equals(type)) {
      return feature.getString(PropertyID.NAME.getName());
    }
    // Any MATERIAL_TYPE other than "basic" or "custom", including a missing one, ends here.
    throw new RuntimeException("Internal design error.");
  }

  /**
   * Holds one catalogue entry. category starts as "" because the loader appends segments with +=,
   * and paramNames and paramDescriptions are parallel arrays.
   */
  private static class MaterialGroupInfo {
    private String category = "";
    private String[] paramNames;
    private String[] paramDescriptions;
  }

  /**
   * Side effect activator for setting the default material parameter of the active material group.
   */
  private static class DefaultParamActivator implements SideEffect {

    private PropFeature feature;

    public DefaultParamActivator(final PropFeature feature) {
      this.feature = feature;
    }

    /**
     * Runs only when the feature has both built-in properties. It then sets MATERIAL_PARAMETER to
     * index 0 of the catalogue's parameter list for the current group, so a group change always
     * lands on that group's first parameter.
     */
    public void activate(final Property property) {
      if (feature.hasProperty(PropertyID.MATERIAL_PARAMETER.getName()) && feature.hasProperty(PropertyID.MATERIAL_GROUP.getName())) {
        final String group = feature.getString( PropertyID.MATERIAL_GROUP.getName());
        feature.set(PropertyID.MATERIAL_PARAMETER.getName(), materialMap().get(group).paramNames[0]);
      }
    }
  }

  /**
   * Rebuilds the custom default-value data from the size string stored under sizeKey. Sizes under
   * 7 in both directions get a zero table, and larger sizes get a flat brace list.
   */
  public static class CustomSizeUpdater implements SideEffect {
    private String sizeKey;
    private final PropFeature feature;

    public CustomSizeUpdater(final PropFeature feature, final String sizeKey) {
      this.feature = feature;
      this.sizeKey = sizeKey;
    }

    public void activate(final Property property) {
      final String size = feature.getString(this.sizeKey);
      // SIZE is read as "<rows>x<cols>", for example "4x5" gives rows 4 and cols 5. A value
      // without an "x" has one column. A value with non-numeric parts throws here, before any
      // property is set.
      final String[] parts = size.split("x");
      final String colStr = parts.length > 1 ? parts[1] : "1";
      int rows = Integer.valueOf(parts[0]);
      int cols = Integer.valueOf(colStr);
      // With both numbers below 7, hiddenColumns gets "c" plus the column text, and a rows-by-cols
      // table of "0" goes into "customDefault" plus that text. For example, "2x3" sets
      // hiddenColumns to "c3" and customDefault3 to a 2 by 3 table of zeros.
      if (cols < 7 && rows < 7) {
        feature.set("hiddenColumns", "c" + colStr);
        String[][] data = new String[rows][cols];
        for (int i = 0; i < rows; i++) {
          for (int j = 0; j < cols; j++) {
            data[i][j] = "0";
          }
        }
        feature.set("customDefault"+colStr, data);
      } else {
        // In this branch, all rows*cols zeros are written as one brace list. For example, "7x1"
        // gives "{0,0,0,0,0,0,0}" in DEFAULT_CUSTOM_VALUE.
        feature.set("hiddenColumns", "moreThanSix");

        int value = rows * cols;
        List<String> data = new ArrayList<String>();
        for (int i= 0; i < value; i++) {
          data.add("0");
        }

        String defaultValue = "{";
        for (int i= 0; i < value; i++) {
          // A comma follows every element except the last, which closes the brace.
          if ((i + 1) < value) {
            defaultValue += data.get(i) + ",";
          } else {
            defaultValue += data.get(i) + "}";
          }
        }
        feature.set(PropertyID.DEFAULT_CUSTOM_VALUE.getName(), defaultValue);
      }
    }
  }

  /**
   * Makes the variable data material-aware. For the BASIC source each accessor returns the
   * superclass value; for any other source it reads the material model's ParamSpec, which
   * lookupSpec resolves afresh on every call.
   */
  public static class MaterialParamSpec extends DesignVariableData {
    /**
     * Constructor.
     * 
     * @param feature the feature
     */
    public MaterialParamSpec(final PropFeature feature) {
      super(feature);
    }

    @Override
    public String descr() {
      if (isBasic()) {
        return super.descr();
      }
      return lookupSpec().getDescr();
    }

    @Override
    public com.zentaria.model.applapi.IPhysicalQuantity id() {
      if (isBasic()) {
        return super.id();
      }
      return lookupSpec().getPhysicalIdentifier();
    }

    @Override
    public int[] size() {
      if (isBasic()) {
        return super.size();
      }
      return lookupSpec().getDims(1);
    }

    @Override
    public ParamSpec spec() {
      if (isBasic()) {
        return super.spec();
      }
      return lookupSpec();
    }

    /**
     * A non-basic spec without a symbol falls back to the superclass symbol instead of returning
     * null.
     */
    @Override
    public String symbol() {
      if (!isBasic()) {
        final String symbol = lookupSpec().getSymbol();
        if (symbol != null) {
          return symbol;
        }
      }
      return super.symbol();
    }

    /**
     * @return true if from basic material links
     */
    private boolean isBasic() {
      final String declaration = 
          getFeature().getString(PropertyID.MATERIAL_DECLARATION.getName());
      return  MaterialParamSource.BASIC.getValue().equals(declaration);  
    }

    /**
     * @return the parameter spec
     */
    private ParamSpec lookupSpec() {
      // Resolves the group, then the model, then the parameter. A missing model or parameter
      // throws an FlException whose message key is followed by "#" and the name that failed.
      final String matGroup = MaterialLinks.getMaterialGroup(getFeature());
      final MaterialModel model = PhysicalQuantityManager.getApplMaterialModel(matGroup);
      if (model == null) {
        throw new FlException("Unknown_material_group_X#" + matGroup);
      }
      final String matParam = MaterialLinks.getMaterialParamName(getFeature());
      final ParamSpec matParamSpec = model.getSpec(matParam);
      if (matParamSpec == null) {
        throw new FlException("Unknown_material_parameter_X#" + matParam);
      }
      // Returns a clone rather than the model's own spec instance.
      return matParamSpec.clone();
    }
  }


  /**
   * A dynamic list of the internal material parameters.
   */
  private static class BuiltInParamAllowedValues extends AllowedValuesCheck {

    private PropFeature feature;
    private String materialGroup;
    /**
     * Once set, stays true for the life of this instance, so every later call reads the live
     * MATERIAL_GROUP.
     */
    private boolean resolved = false;

    public BuiltInParamAllowedValues(final PropFeature feature, final String materialGroup) {
      this.feature = feature;
      this.materialGroup = materialGroup;
      // Declares MATERIAL_GROUP as the property this list depends on.
      super.setAllowedValuesDependProps(new String[] { PropertyID.MATERIAL_GROUP.getName() });
    }

    @Override
    public boolean isValid(String value) {
      // Accepts any value; the allowed list only drives the options offered.
      return true;
    }

    @Override
    public String[] getAllowedValues() {
      // Row 0 of the table holds parameter names and row 1 their descriptions, in the same order.
      String[][] allowedValues = buildAllowedTable();
      return allowedValues[0];  
    }

    @Override
    public String[] getDescriptions() {
      String[][] allowedValues = buildAllowedTable();
      return allowedValues[1];
    }

    @Override
    public String[] describeValid() {
      return new String[] { "A_name_of_a_material_parameter" };
    }

    private String[][] buildAllowedTable() {
      // Until resolved is set, and while IMPORTED_LINK is not defined on the feature, the list
      // comes from the group passed at construction. The first time the else branch runs, resolved
      // is set and the current MATERIAL_GROUP is read from then on.
      if (!this.resolved && !PropFeatureUtil.hasPropertyDefined(feature, PropertyID.IMPORTED_LINK.getName())) {
        return new String[][] { materialMap().get(materialGroup).paramNames,
            materialMap().get(materialGroup).paramDescriptions };
      } else {
        this.resolved = true;
        final String group = feature.getString(PropertyID.MATERIAL_GROUP.getName());
        return new String[][] { materialMap().get(group).paramNames,
            materialMap().get(group).paramDescriptions };
      }
    }
  }

  /**
   * Reference to the material groups of the design.
   */
  private static class MaterialGroupReference extends ModelEntityReferenceCheck {
    /**
     * The entity list is the design's material-group collection, and MATERIAL_DECLARATION is
     * declared as the property it depends on.
     */
    private MaterialGroupReference(final PropFeature feature) {
      super(feature, (ModelEntityList<PropFeature>) ((Design) feature.getModel())
          .materialGroup(), "Reference_to_a_material_model", null,
          new String[] { PropertyID.MATERIAL_DECLARATION.getName() });
    }

    @Override
    public String[] getAllowedValues() {
      if (resolveEMFEntityList() == null) {
        return new String[0];
      }

      List<String> allowedValues = new ArrayList<String>();
      // Keep only the material group features.
      for (Iterator<PropFeature> it = ((ModelEntityList<PropFeature>) resolveEMFEntityList()).iterator(); it.hasNext();) {
        PropFeature elem = it.next();
        // Only entries matching the MATERIAL_GROUP operation are offered, by tag.
        if (OperationID.MATERIAL_GROUP.matches(elem)) {
          allowedValues.add(elem.tag());
        }
      }
      return allowedValues.toArray(new String[0]);
    }

    @Override
    public String[] getDescriptions() {
      final ModelEntityList<PropFeature> enl = (ModelEntityList<PropFeature>) resolveEMFEntityList();
      if (enl == null) {
        return new String[0];
      }
      List<String> descriptions = new ArrayList<String>();
      // Built from getAllowedValues, so each description pairs by index with the tag at the same
      // position.
      for (String tag : getAllowedValues()) {
        PropFeature material = (enl.get(tag));
        descriptions.add(material.getString(PropertyID.DESCRIPTION.getName()));
      }
      return descriptions.toArray(new String[0]);
    }

    @Override
    public void handleRemove(final PropFeature feature, final String propertyName) {
      // Clears the local parameter before the superclass handles the removed group, so the
      // parameter does not point into a group that is gone.
      if (PropFeatureUtil.hasPropertyDefined(feature, PropertyID.MATERIAL_PARAMETER_L.getName())) {
        feature.set(PropertyID.MATERIAL_PARAMETER_L.getName(), "none");
      }
      super.handleRemove(feature, propertyName);
    }
  }

  private static class ExternalFileReference extends DesignFileReferenceCheck {
    private ExternalFileReference(final PropFeature feature, final PropFeatureList includes) {
      super(feature, includes);
    }

    @Override
    public void handleRemove(PropFeature feature, String propertyName) {
      // Clears the external parameter and the imported link, then sets the file property to
      // defaultTag(). The superclass removal handling is not called.
      if (PropFeatureUtil.hasPropertyDefined(feature, PropertyID.MATERIAL_PARAMETER_E.getName())) {
        feature.set(PropertyID.MATERIAL_PARAMETER_E.getName(), "none");
      }
      if (PropFeatureUtil.hasPropertyDefined(feature, PropertyID.IMPORTED_LINK.getName())) {
        feature.set(PropertyID.IMPORTED_LINK.getName(), "none");
      }
      feature.set(propertyName, defaultTag());
    }
  }

  /**
   * A dynamic list of the parameters of the linked feature.
   */
  private static class ExternalParamAllowedValues extends AllowedValuesCheck {

    private final PropFeature feature;
    private boolean resolved = false;

    public ExternalParamAllowedValues(final PropFeature feature) {
      this.feature = feature;
      // Depends on both the imported link and the file, the two properties that decide which
      // feature is linked.
      super.setAllowedValuesDependProps(new String[] { PropertyID.IMPORTED_LINK.getName(),
          PropertyID.FILE.getName() });
    }

    @Override
    public boolean isValid(String value) {
      return true;
    }

    @Override
    public String[] getAllowedValues() {
      return buildAllowedTable()[0];
    }

    @Override
    public String[] getDescriptions() {
      return buildAllowedTable()[1];
    }

    @Override
    public String[] describeValid() {
      return new String[] { "A_name_of_an_external_material_parameter" };
    }

    private String[][] buildAllowedTable() {
      // The same one-way resolved latch as the built-in list: only "none" is offered until
      // IMPORTED_LINK is defined or the list has resolved once.
      if (!resolved && !PropFeatureUtil.hasPropertyDefined(feature, PropertyID.IMPORTED_LINK.getName())) {
        return new String[][] { { "none" }, { "None" } };
      }
      this.resolved = true;

      final PropFeature op = DesignLinkUtil.findLinkedFeature(feature);
      if (op == null) {
        return new String[][] { { "none" }, { "None" } };
      }

      // Create allowed list.
      final EMap features = op.getFeature().getFeatures();
      // There is one column more than the number of child features, because index 0 is always
      // "none"/"None". For example, three children give four entries.
      final String[][] allowed = new String[2][features.size() + 1];
      allowed[0][0] = "none";
      allowed[1][0] = "None";

      // Create needed allowedList.
      for (int i = 0; i < features.size(); ++i) {
        // Each EMap element is a map entry whose value is the child equation feature.
        final PropFeature equation = (PropFeature) ((Map.Entry) features.get(i)).getValue();
        allowed[0][i + 1] = equation.tag();
        // For "basic" children, the description is taken from the physical-quantity descriptor.
        // That descriptor is found from the property named by PHYSICAL_QUANTITY's name with the d
        // suffix appended. Other children use their DESCRIPTION.
        if ("basic".equals(equation.getString(PropertyID.MATERIAL_TYPE.getName()))) {
          final IPhysicalQuantity pID =
              PhysicalQuantityManager.getID(equation.getString(PropertyID.PHYSICAL_QUANTITY
                  .getName()
                  + VariableDB.ApiRes.d.name()));
          allowed[1][i + 1] = pID.descr();
        } else {
          allowed[1][i + 1] = equation.getString(PropertyID.DESCRIPTION.getName());
        }
      }
      return allowed;
    }
  }

  /**
   * Starts with no entity list and offers nothing until LocalGroupActivator swaps in a group's
   * feature list. Its dependencies are MATERIAL_GROUP_L and MATERIAL_DECLARATION.
   */
  private static class MaterialParamReference extends ModelEntityReferenceCheck {
    private MaterialParamReference(final PropFeature feature) {
      super(feature, null, "Reference_to_a_material_parameter", null, new String[] {
          PropertyID.MATERIAL_GROUP_L.getName(), PropertyID.MATERIAL_DECLARATION.getName() });
    }

    @SuppressWarnings("unchecked")
    @Override
    public String[] getAllowedValues() {
      if (resolveEMFEntityList() == null) {
        return new String[0];
      }

      List<String> allowedValues = new ArrayList<String>();
      // Every member of the current list is offered by tag, without filtering by operation type.
      for (final Iterator<?> it = resolveEMFEntityList().iterator(); it.hasNext();) {
        final ModelEntity elem = (ModelEntity) it.next();
        allowedValues.add(elem.tag());
      }
      return allowedValues.toArray(new String[0]);
    }

    @Override
    public String[] getDescriptions() {
      final ModelEntityList<PropFeature> enl = (ModelEntityList<PropFeature>) resolveEMFEntityList();
      if (enl == null) {
        return new String[0];
      }
      List<String> descriptions = new ArrayList<String>();
      for (String tag : getAllowedValues()) {
        final PropFeature entry = (enl.get(tag));
        // "custom" entries use their DESCRIPTION. Every other type uses the descriptor of the
        // physical quantity read from the suffixed PHYSICAL_QUANTITY property.
        if ("custom".equals(entry.getString(PropertyID.MATERIAL_TYPE.getName()))) {
          descriptions.add(entry.getString(PropertyID.DESCRIPTION.getName()));
        } else {
          final IPhysicalQuantity pID =
              PhysicalQuantityManager.getID(entry.getString(PropertyID.PHYSICAL_QUANTITY
                  .getName()
                  + VariableDB.ApiRes.d.name()));
          descriptions.add(pID.descr());
        }
      }
      return descriptions.toArray(new String[0]);
    }

    @Override
    public void handleRemove(final PropFeature feature, final String propertyName) {
      // Removal of the referenced parameter simply resets the property to "none".
      feature.set(propertyName, "none");
    }
  }

  private static class ExternalLinkResetter implements SideEffect {
    private final PropFeature feature;

    private ExternalLinkResetter(final PropFeature feature) {
      this.feature = feature;
    }

    public void activate(final Property prop) {
      // Reset IMPORTED_LINK & MATERIAL_PARAMETER_E.
      if (PropFeatureUtil.hasPropertyDefined(feature, PropertyID.MATERIAL_PARAMETER_E.getName())) {
        feature.set(PropertyID.MATERIAL_PARAMETER_E.getName(), "none");
      }
      if (PropFeatureUtil.hasPropertyDefined(feature, PropertyID.IMPORTED_LINK.getName())) {
        feature.set(PropertyID.IMPORTED_LINK.getName(), "none");
      }
    }
  }

  private static class ExternalParamResetter implements SideEffect {
    private final PropFeature feature;

    private ExternalParamResetter(final PropFeature feature) {
      this.feature = feature;
    }

    public void activate(final Property prop) {
      // Reset MATERIAL_PARAMETER_E.
      if (PropFeatureUtil.hasPropertyDefined(feature, PropertyID.MATERIAL_PARAMETER_E.getName())) {
        feature.set(PropertyID.MATERIAL_PARAMETER_E.getName(), "none");
      }
    }
  }

  private static class LocalGroupActivator implements SideEffect {
    private final PropFeature feature;
    private final MaterialParamReference entityRef;

    private LocalGroupActivator(final PropFeature feature, final MaterialParamReference entityRef) {
      this.feature = feature;
      this.entityRef = entityRef;
    }

    /**
     * Points the parameter reference at the newly chosen group and picks a parameter. With no
     * group, the list is cleared and the parameter set to "none". With a group whose active list
     * is empty, the list is set and the parameter set to "none". Otherwise the first active
     * member's tag is chosen.
     */
    public void activate(final Property prop) {

      // Get material group from the reference property.
      final PropFeature matGroup =
          (PropFeature) feature.getReference(PropertyID.MATERIAL_GROUP_L.getName());
      // Get the parameter property whose entity list is reset.
      final Property matParamRef =
          feature.getOperation().getPropSet().getFromAllProperty(
              PropertyID.MATERIAL_PARAMETER_L.getName());

      // If matGroup is null then set empty list and parameter to "none".
      if (matGroup == null) {
        feature.set(PropertyID.MATERIAL_PARAMETER_L.getName(), "none");
        // The cast to the raw ModelEntityList type picks the list overload of changeEntityList for
        // the null argument.
        entityRef.changeEntityList(matParamRef, (ModelEntityList) null);
      } else if (matGroup.getFeature().getActiveList().size() == 0) {
        feature.set(PropertyID.MATERIAL_PARAMETER_L.getName(), "none");
        // The list is still switched to the group, so parameters added later become selectable
        // even though none is chosen now.
        entityRef.changeEntityList(matParamRef, (ModelEntityList) matGroup.getFeature());
      } else { // Default, it's ok to activate the first list member as parameter.
        // set list
        entityRef.changeEntityList(matParamRef, (ModelEntityList) matGroup.getFeature());
        // Activate first member.
        feature.set(PropertyID.MATERIAL_PARAMETER_L.getName(), 
            matGroup.getFeature().getActiveList().get(0).tag());
      }
    }
  }

  /**
   * Sets the property NAME to the material parameter name, or to "invalid" if there is none. <li>For
   * built-in materials: equals name of the parameter. <li>For external materials: equals tag of the
   * parameter. <li>For local materials: equals tag of the referenced parameter. <li>For basic
   * variables: keeps its own name.
   */
  public static class MaterialNameUpdater implements SideEffect {
    private final PropFeature feature;

    public MaterialNameUpdater(final PropFeature feature) {
      this.feature = feature;
    }

    /**
     * A null parameter name, from any source, is stored as "invalid" instead of leaving NAME
     * unchanged.
     */
    public void activate(final Property prop) {
      final String input = MaterialLinks.getMaterialParamName(feature);
      if (input == null ) {
        feature.set(PropertyID.NAME.getName(), "invalid");
      }else {
        feature.set(PropertyID.NAME.getName(), input);
      }
    }
  }

  /**
   * Sets the SIZE property and custom size property if custom. <li>For built-in materials: derived from
   * the dimensions of the material parameter. <li>For external materials: equals the size of the
   * equation fetched by the current material parameter name. <li>For local materials: equals the size
   * of the selected reference property; using the custom size property for properties with
   * custom size. <li>For basic variables: keeps its own size.
   */
  public static class SizeUpdater implements SideEffect {
    private final PropFeature feature;

    public SizeUpdater(final PropFeature feature) {
      this.feature = feature;
    }

    /**
     * A non-null size is written to both SIZE and "hidden_size". A null size only sets
     * "hidden_size" to "none" and leaves SIZE as it was.
     */
    public void activate(final Property prop) {
      final String size = MaterialLinks.getMaterialParamSize(feature);
      if (size != null) {
        feature.set (PropertyID.SIZE.getName(), size);
        feature.set ("hidden_size", size);
        // Only built-in parameters take their custom dimensions from the material spec here; local
        // ones already had CUSTOM_SIZE copied inside getMaterialParamSize.
        if ( size.equals (PropValues.VariableSize.CUSTOM.getValue ())
            && feature.getString(PropertyID.MATERIAL_DECLARATION.getName()).equals(
                MaterialParamSource.BUILT_IN.getValue())) {
          // Get the material and parameter.
          MaterialParamSpec enhancedVar = new MaterialParamSpec(feature);

          String matGroup = MaterialLinks.getMaterialGroup(feature);
          MaterialParamLookup varData = new MaterialParamLookup(enhancedVar, matGroup, new String[0][0]);

          // Dimensions are joined as rows "x" cols, so {2, 4} becomes "2x4". This is the format
          // CustomSizeUpdater splits, which is why SizeUpdater must run before it.
          final int[] customSize = ((ParamSpecProvider) varData).getSpec().getDims(1);
          String customSizeInput = "";
          customSizeInput = String.valueOf(customSize[0]) + "x"
              + String.valueOf(customSize[1]);

          feature.set(PropertyID.CUSTOM_SIZE.getName(), customSizeInput);
        }
      } else {
        feature.set("hidden_size", "none");
      }
    }
  }

  /**
   * If changes to properties CUSTOM_SIZE and SIZE in the referenced feature new notifications are
   * delivered to the client.
   */
  public static class LocalParamEventHandler implements SideEffect {
    private final PropFeature feature;

    /**
     * The parameter feature that currently carries this handler's SIZE and CUSTOM_SIZE listeners,
     * or null before the first registration.
     */
    private PropFeature lastReference;

    public LocalParamEventHandler(final PropFeature feature) {
      this.feature = feature;
    }

    public void activate(final Property prop) {
      // Does nothing unless the source is LOCAL and a parameter other than "none" is selected.
      if (!feature.getString( PropertyID.MATERIAL_DECLARATION.getName()).equals(
          MaterialParamSource.LOCAL.getValue())
          || "none".equals(feature.getString(PropertyID.MATERIAL_PARAMETER_L.getName()))) {
        return;
      }

      PropFeature reference =
          (PropFeature) feature.getReference(PropertyID.MATERIAL_PARAMETER_L.getName());
      final ModelEventManager eventManager = feature.getModel().getModelEventManager();
      // Compared by identity, so reselecting the same parameter feature does not register
      // duplicate listeners. The new listeners are added before the old ones are removed.
      if (reference != lastReference) {
        eventManager.addPropertyEventHandler(reference, PROPERTY_EVENT_TYPES.PROPERTY,
            PropertyID.CUSTOM_SIZE.getName(), feature, "CustomSizeChanged", false);
        eventManager.addPropertyEventHandler(reference, PROPERTY_EVENT_TYPES.PROPERTY,
            PropertyID.SIZE.getName(), feature, "SizeChanged", false);

        // Remove the listeners from the last reference.
        if (lastReference != null) {
          eventManager.removePropertyEventHandler(lastReference, PROPERTY_EVENT_TYPES.PROPERTY,
              PropertyID.CUSTOM_SIZE.getName(), feature, "CustomSizeChanged", false);
          eventManager.removePropertyEventHandler(lastReference, PROPERTY_EVENT_TYPES.PROPERTY,
              PropertyID.SIZE.getName(), feature, "SizeChanged", false);
        }
        // re-save reference
        lastReference = reference;
      }
    }
  }

}
