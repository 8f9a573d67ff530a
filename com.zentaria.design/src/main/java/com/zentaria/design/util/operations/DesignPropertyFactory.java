/*
 * Builds the property definitions that design features expose and wires them together:
 * ChoiceProperty switches whose child properties are registered under particular choice values,
 * string-array checklists limited to allowed values, reference properties that point at other
 * features, and side effects that keep related values in step. Most factories return one top-level
 * property that already holds its children, and the caller registers it into a PropertySet;
 * addMaterialListProperties registers its own result. The physical-quantity choice lists are built
 * lazily into static fields that every caller then shares. It also offers small helpers to read
 * and write feature values, to collect the use and device conditions that depend transitively on a
 * feature, and to format nested index labels.
 */
package com.zentaria.design.util.operations;

import com.zentaria.util.methods.StringUtil;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.stdfeatures.StdShapeFunctions;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.DesignFileReferenceCheck;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.design.util.link.FeatureReferenceProperty;
import com.zentaria.design.util.link.FileLinkProperties;
import com.zentaria.design.util.link.LinkPropertyFactory2;
import com.zentaria.design.util.link.LinkPropertyFactory;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DesignPropertyFactory {
   // Known analysis types come first, in declaration order; other ids follow alphabetically
   static Comparator<String> analysisIdComparator = new Comparator<String>() {
      // Each call scans every ComAnalysisID constant for both ids, so a sort over n ids costs n
      // log n times the enum size.
      public int compare(String id1, String id2) {
         ComAnalysisID a1 = null;
         ComAnalysisID a2 = null;
         for(ComAnalysisID candidate : ComAnalysisID.values()) {
            if(candidate.id().equals(id1)) {
               a1 = candidate;
            }
            if(candidate.id().equals(id2)) {
               a2 = candidate;
            }
         }

         // The XOR is true when exactly one id is known. If only id2 is known, MAX_VALUE ranks id1
         // after it; if only id1 is known, MIN_VALUE ranks it first. Ordinal differences are
         // small, so the subtraction cannot overflow.
         if((a1 != null) ^ (a2 != null)) {
            return a2 != null?Integer.MAX_VALUE:Integer.MIN_VALUE;
         } else {
            // When both ids are known, declaration order decides, so Stationary versus Transient
            // follows their ordinals. When neither is known, the plain string order applies, so
            // "a1" sorts before "b2".
            return a1 != null && a2 != null?a1.ordinal() - a2.ordinal():id1.compareTo(id2);
         }
      }
   };
   /**
    * These three option sets stay null until initPhysicalQuantityChoices fills all of them in one
    * call; after that every feature shares the same instances.
    */
   private static ChoiceOptions localQuantityChoices;
   private static ChoiceOptions noneQuantityChoices;
   private static ChoiceOptions physicalQuantityChoices;
   static final String[] ordinalLabels = new String[]{"1st", "2nd", "3rd"};

   /**
    * Derives a companion property from p. For a property named "title", the name becomes
    * "titleLocalized" and the description becomes "Localized_" plus p's description in lower case.
    * STRING maps to StringProp with value "", and both STRING_ARRAY and STRING_MATRIX map to an
    * empty StringArrayProp; any other type throws RuntimeException.
    */
   public static Property createLocalizedProperty(Property p) {
      Property loc;
      String nm = p.getName() + "Localized";
      String descr = "Localized_" + p.getDescription().toLowerCase(Locale.ENGLISH);
      switch(p.getType()) {
      case STRING:
         loc = new StringProp(nm, descr, "");
         break;
      case STRING_ARRAY:
      case STRING_MATRIX:
         loc = new StringArrayProp(nm, descr, new String[0]);
         break;
      default:
         throw new RuntimeException("Property " + p.getName() + ", of type " + p.getType() + " cannot be localized.");
      }

      loc.annotate().setHidden();
      return loc;
   }

   /**
    * Does nothing when the feature has no property with this name, so a mistyped name is silently
    * ignored.
    */
   public static void setFeatureValue(PropFeature feature, String propName, String value) {
      PropValue prop = feature.getProperties().get(propName);
      if(prop != null) {
         prop.setValue(value);
      }

   }

   /**
    * Returns null both when the property is absent and when getValue_2 yields null, so a caller
    * cannot tell those two cases apart.
    */
   public static String getFeatureValue(PropFeature feature, String propName) {
      PropValue prop = feature.getProperties().get(propName);
      return prop != null?prop.getValue_2():null;
   }

   /**
    * The values are stored as the single row of a one-row matrix.
    */
   public static void setFeatureValueArray(PropFeature feature, String propName, String[] values) {
      PropValue prop = feature.getProperties().get(propName);
      if(prop != null) {
         prop.setValueArray(new String[][]{values});
      }

   }

   /**
    * The values become the initial selection. The relative flavour keys the property as
    * FEATURE_DOMAIN_LEVEL and returns each level description with "_relative" appended; the other
    * flavour keys it as INTERFACE_DOMAIN_LEVEL with the plain descriptions.
    */
   public static Property createDomainLevelProperty(boolean relative, String... values) {
      PropertyID id;
      ChoiceOptions oldAllowed;
      if(relative) {
         oldAllowed = new ChoiceOptions(PropValues.DomainLevel.getValues(), PropValues.DomainLevel.getDescrs()) {
            @Override
            public String[] getDescriptions() {
               // The suffix is applied each time descriptions are read, so the underlying level
               // descriptions stay unchanged.
               return StringUtil.addSuffix("_relative", super.getDescriptions());
            }
         };
         id = PropertyID.FEATURE_DOMAIN_LEVEL;
      } else {
         oldAllowed = new ChoiceOptions(PropValues.DomainLevel.getValues(), PropValues.DomainLevel.getDescrs());
         id = PropertyID.INTERFACE_DOMAIN_LEVEL;
      }

      return new StringArrayProp(id.getName(), id.getDescription(), values, oldAllowed);
   }

   /**
    * Uses the same level options as createDomainLevelProperty but puts the checklist behind an
    * Off/On switch keyed DOMAIN_LEVEL_SRC. The switch defaults to Off, and the level checklist is
    * active only under On.
    */
   public static Property createRestrictToEntityLevelsProperty(boolean relative) {
      PropertyID id;
      ChoiceOptions oldAllowed;
      if(relative) {
         oldAllowed = new ChoiceOptions(PropValues.DomainLevel.getValues(), PropValues.DomainLevel.getDescrs()) {
            @Override
            public String[] getDescriptions() {
               return StringUtil.addSuffix("_relative", super.getDescriptions());
            }
         };
         id = PropertyID.FEATURE_DOMAIN_LEVEL;
      } else {
         oldAllowed = new ChoiceOptions(PropValues.DomainLevel.getValues(), PropValues.DomainLevel.getDescrs());
         id = PropertyID.INTERFACE_DOMAIN_LEVEL;
      }

      // Preselects only the first allowed level, which requires DomainLevel to define at least one
      // value.
      Property levelProp = new StringArrayProp(id.getName(), id.getDescription(), oldAllowed.getAllowedValues()[0], oldAllowed);
      KeyValuePair[] switchVals = new KeyValuePair[]{new KeyValuePair(PropValues.OnOff.Off.getValue(), PropValues.OnOff.Off.getDescr()), new KeyValuePair(PropValues.OnOff.On.getValue(), PropValues.OnOff.On.getDescr())};
      levelProp.annotate().setIndented().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);
      String[] vals = new String[2];
      String[] descrs = new String[2];

      // ChoiceProperty takes keys and descriptions as parallel arrays, so the pairs are split
      // here; index 0 is Off and index 1 is On.
      for(int switchProp = 0; switchProp < switchVals.length; ++switchProp) {
         vals[switchProp] = switchVals[switchProp].key;
         descrs[switchProp] = switchVals[switchProp].value;
      }

      ChoiceProperty srcProp = new ChoiceProperty(PropertyID.DOMAIN_LEVEL_SRC.getName(), "Restrict_to_geometric_entity_levels", vals[0], vals, descrs);
      // Registering the checklist under vals[1] ties it to On, not to the default Off.
      srcProp.registerProp(vals[1], levelProp);
      return srcProp;
   }

   /**
    * With allow3d false the checklist starts with nothing selected. With allow3d true it
    * preselects five SDimType names in the listed order.
    */
   public static Property createSpaceDimensionProperty(boolean allow3d, String appName, KeyValuePair... switchVals) {
      String[] oldAllowed = allow3d?new String[]{SDimType.THREED.name(), SDimType.TWOD.name(), SDimType.AXI2D.name(), SDimType.ONED.name(), SDimType.AXI1D.name()}:new String[0];
      ChoiceOptions allowed = new ChoiceOptions(PropValues.keys(), PropValues.descrs());
      String descr = PropertyID.SPACE_DIMENSION.getDescription();
      // A non-empty appName becomes a prefix. With appName "Heat" and a description
      // "Space_dimension", the result is "Heat_space_dimension".
      if(appName.length() > 0) {
         descr = appName + "_" + descr.toLowerCase(Locale.ENGLISH);
      }

      Property dimProp = new StringArrayProp(PropertyID.SPACE_DIMENSION.getName(), descr, oldAllowed, allowed);
      dimProp.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);
      // The Off/On-style wrapper is added only when exactly two switch values are given; with 0, 1
      // or 3 values the bare checklist is returned. The checklist is registered under the second
      // value and the first value is the default.
      if(switchVals.length == 2) {
         dimProp.annotate().setIndented();
         String[] vals = new String[switchVals.length];
         String[] descrs = new String[switchVals.length];

         for(int prop = 0; prop < switchVals.length; ++prop) {
            vals[prop] = switchVals[prop].key;
            descrs[prop] = switchVals[prop].value;
         }

         String srcDescr = PropertyID.SPACE_DIMENSION_SRC.getDescription();
         if(appName.length() > 0) {
            srcDescr = appName + "_" + srcDescr.toLowerCase(Locale.ENGLISH);
         }

         ChoiceProperty srcProp = new ChoiceProperty(PropertyID.SPACE_DIMENSION_SRC.getName(), srcDescr, vals[0], vals, descrs);
         srcProp.registerProp(vals[1], dimProp);
         return srcProp;
      } else {
         return dimProp;
      }
   }

   /**
    * Lists every allowed analysis operation that reports contributesPhysics as a checkbox choice.
    * Sorting uses analysisIdComparator, and operations with equal ids collapse into one map entry.
    */
   public static Property createStudyTypeProperty(boolean allowStationary, String appName, PropFeature rootFeature, KeyValuePair... switchVals) {
      TreeMap allowedOps = new TreeMap(analysisIdComparator);
      String[] opIds = OperationManager.getAllowedSequenceOperations(OperationType.ANALYSIS, null);
      int count = opIds.length;

      for(int index = 0; index < count; ++index) {
         String opId = opIds[index];
         // An operation instance is created for each id only to ask whether it contributes physics
         // and to read its id and description.
         IOperation operation = OperationManager.create(OperationType.ANALYSIS, opId);
         if(operation instanceof IAnalysisOperation && ((IAnalysisOperation)operation).contributesPhysics()) {
            allowedOps.put(operation.getID(), operation.getDescription());
         }
      }

      // Keys and descriptions come from the same TreeMap, so both arrays share one sorted order
      // and stay aligned by index.
      ChoiceOptions allowed = new ChoiceOptions((String[])allowedOps.keySet().toArray(new String[0]), (String[])allowedOps.values().toArray(new String[0]));
      String descr = PropertyID.STUDY_TYPE.getDescription();
      if(appName.length() > 0) {
         descr = appName + "_" + descr.toLowerCase(Locale.ENGLISH);
      }

      // With allowStationary true, both Stationary and Transient are preselected, even if the
      // filter above dropped either one from the allowed values.
      String[] defaultStudies = new String[]{ComAnalysisID.Stationary.id(), ComAnalysisID.Transient.id()};
      Property studyProp = new StringArrayProp(PropertyID.STUDY_TYPE.getName(), descr, allowStationary?defaultStudies:new String[0], allowed);
      studyProp.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);
      // Unlike the space-dimension wrapper, any count above one adds the switch here. The
      // checklist is registered under the last value, so with three values it is active only for
      // the third while the first is the default.
      if(switchVals.length > 1) {
         studyProp.annotate().setIndented();
         String[] vals = new String[switchVals.length];
         String[] descrs = new String[switchVals.length];

         for(int prop = 0; prop < switchVals.length; ++prop) {
            vals[prop] = switchVals[prop].key;
            descrs[prop] = switchVals[prop].value;
         }

         String srcDescr = PropertyID.STUDY_TYPE_SRC.getDescription();
         if(appName.length() > 0) {
            srcDescr = appName + "_" + srcDescr.toLowerCase(Locale.ENGLISH);
         }

         ChoiceProperty srcProp = new ChoiceProperty(PropertyID.STUDY_TYPE_SRC.getName(), srcDescr, vals[0], vals, descrs);
         srcProp.registerProp(vals[vals.length - 1], studyProp);
         return srcProp;
      } else {
         return studyProp;
      }
   }

   /**
    * Defaults to "off". Under "on" a ZERO_OUT value becomes active, restricted to the
    * ZeroOutValues lookup and starting at ZeroOutOfPlane.
    */
   public static ChoiceProperty createZeroOutProperty() {
      ChoiceProperty zeroOutProp = new ChoiceProperty(PropertyID.DO_ZERO_OUT.getName(), PropertyID.DO_ZERO_OUT.getDescription(), "off", new String[]{"on", "off"}, new String[]{"On", "Off"});
      PropCheck oldAllowed = PropValues.ZeroOutValues.getLookup().toAllowedValues();
      Property zeroOutOfPlane = new StringProp(PropertyID.ZERO_OUT.getName(), PropertyID.ZERO_OUT.getDescription(), PropValues.ZeroOutValues.ZeroOutOfPlane.getValue(), oldAllowed);
      zeroOutOfPlane.annotate().setIndented();
      zeroOutProp.registerProp("on", zeroOutOfPlane);
      return zeroOutProp;
   }

   public static Property createDefaultFrameProperty() {
      // Index 1 of the allowed values is "material", so the material frame is the default
      // selection.
      ChoiceOptions oldAllowed = new ChoiceOptions(new String[]{"mesh", "material", "spatial"}, new String[]{"Mesh_frame", "Material_frame", "Spatial_frame"});
      return new StringArrayProp(PropertyID.DEFAULT_FRAME.getName(), PropertyID.DEFAULT_FRAME.getDescription(), oldAllowed.getAllowedValues()[1], oldAllowed);
   }

   public static Property createMaterialTypeProperty() {
      ChoiceOptions oldAllowed = new ChoiceOptions(PropValues.MaterialTypes.getValues(), PropValues.MaterialTypes.getDescrs());
      return new StringArrayProp(PropertyID.MATERIAL_TYPE.getName(), PropertyID.MATERIAL_TYPE.getDescription(), PropValues.MaterialTypes.Material.getValue(), oldAllowed);
   }

   /**
    * Collects the standard base vector systems in their declared order, which requires getValues
    * and getDescrs to have the same length. NDim is dropped unless includeNDim is set, and then
    * the extra pairs are added.
    */
   public static Property createBaseVectorSystemProperty(PropertyID id, PropValues.ValueDescr valueDescr, PropFeature feature, boolean includeNDim, KeyValuePair... additionalDescrChoices) {
      LinkedHashMap descrMap = new LinkedHashMap();
      String[] oldAllowed = PropValues.BaseVectorSystems.getValues();
      String[] vals = PropValues.BaseVectorSystems.getDescrs();

      PropCheck options;
      for(int choices = 0; choices < oldAllowed.length; ++choices) {
         descrMap.put(oldAllowed[choices], vals[choices]);
      }

      if(!includeNDim) {
         descrMap.remove(PropValues.BaseVectorSystems.NDim.getValue());
      }

      KeyValuePair[] extraChoices = additionalDescrChoices;
      int extraCount = additionalDescrChoices.length;

      // LinkedHashMap.put on a key that is already present replaces its description and keeps its
      // position. A new key is appended after the standard systems.
      for(int index = 0; index < extraCount; ++index) {
         KeyValuePair choice = extraChoices[index];
         descrMap.put(choice.key, choice.value);
      }

      // Features matching featureIds get a fixed snapshot of the choices. All other features get
      // BaseVectorSystemOptions, which receives both the feature and the map.
      if(OperationID.matchesAny(feature, OperationID.featureIds)) {
         options = new ChoiceOptions((String[])descrMap.keySet().toArray(new String[descrMap.size()]), (String[])descrMap.values().toArray(new String[descrMap.size()]));
      } else {
         options = new FeatureOptions.BaseVectorSystemOptions(feature, descrMap);
      }

      return new StringArrayProp(id.getName(), id.getDescription(), valueDescr.getValue(), options);
   }

   /**
    * The property value itself starts as an empty array; the value argument only becomes the
    * single line of the TextInfo annotation. That annotation describes an editable, wrapping,
    * scrolling text area 200 units wide.
    */
   public static Property createStringProperty(String id, String descr, String value, PropCheck options) {
      StringArrayProp st = new StringArrayProp(id, descr, new String[0], options);
      String[] lines = new String[]{value};
      PropAnnotationInfo.TextInfo info = new PropAnnotationInfo.TextInfo(lines);
      info.setWidth(200);
      info.setWrapping();
      info.setScrolling();
      info.setEditable(true);
      st.annotate().setInfo(info);
      st.annotate().setTextArea();
      return st;
   }

   /**
    * Builds an ADD_MATERIAL_LIST Off/On switch and registers it in registry. Under On, two
    * children are active: a coupling choice that references a MATERIAL_LIST sibling or falls back
    * to "matListRefByName", and an ACTIVATING_INPUT_NAME checkbox whose MATERIAL_LIST_NAME text is
    * active only when that checkbox is On.
    */
   public static void addMaterialListProperties(PropertySet registry, final PropFeature feature) {
      ChoiceProperty emProp = new ChoiceProperty(PropertyID.ADD_MATERIAL_LIST.getName(), PropertyID.ADD_MATERIAL_LIST.getDescription(), PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().toAllowedValues());
      ChoiceOptions oldAllowed = new ChoiceOptions(new String[]{"matListRefByName"}, new String[]{"Reference_material_list_by_name"});
      StringProp couplingType = new StringProp(PropertyID.COUPLE_MATERIAL_LIST.getName(), PropertyID.COUPLE_MATERIAL_LIST.getDescription(), "matListRefByName", oldAllowed);
      CompositeProperty couplingProp = new CompositeProperty(couplingType);
      // Candidates come from the feature's own container, which must be a PropFeatureList or the
      // cast fails. With no previous feature and the MATERIAL_LIST id, only material-list features
      // qualify.
      OperationReferenceCheck<PropFeature, PropFeature> refPropCheck = new OperationReferenceCheck<PropFeature, PropFeature>(feature, (ModelEntityList)((PropFeatureList)feature.getContainer()), (PropFeature)null, OperationID.MATERIAL_LIST.getId()) {
         @Override
         public void handleRemove(PropFeature removed, String propName) {
            // When the referenced material list is removed, the coupling falls back to referencing
            // by name instead of keeping a dangling reference.
            removed.set(propName, "matListRefByName");
         }
      };
      couplingProp.setReference(new ReferenceProperty(PropertyID.COUPLE_MATERIAL_LIST.getName(), PropertyID.COUPLE_MATERIAL_LIST.getDescription(), refPropCheck));
      couplingProp.addSideEffect(new SideEffect() {
         public void activate(Property source) {
            // The check avoids writing ACTIVATING_INPUT_NAME before it exists on the feature.
            // Coupling by name switches the name checkbox On, and any other coupling switches it
            // Off.
            if(feature.getProperties().containsKey(PropertyID.ACTIVATING_INPUT_NAME.getName())) {
               if("matListRefByName".equals(feature.getString(PropertyID.COUPLE_MATERIAL_LIST.getName()))) {
                  feature.set(PropertyID.ACTIVATING_INPUT_NAME.getName(), PropValues.OnOff.On.getValue());
               } else {
                  feature.set(PropertyID.ACTIVATING_INPUT_NAME.getName(), PropValues.OnOff.Off.getValue());
               }

            }
         }
      });
      // couplingProp and then nameProp are both registered under On, so the pair appears or
      // disappears together.
      emProp.registerProp(PropValues.OnOff.On.getValue(), couplingProp);
      ChoiceProperty nameProp = new ChoiceProperty(PropertyID.ACTIVATING_INPUT_NAME.getName(), PropertyID.ACTIVATING_INPUT_NAME.getDescription(), PropValues.OnOff.On.getValue(), PropValues.OnOff.getLookup().toAllowedValues());
      StringProp name = new StringProp(PropertyID.MATERIAL_LIST_NAME.getName(), PropertyID.MATERIAL_LIST_NAME.getDescription(), "");
      nameProp.registerProp(PropValues.OnOff.On.getValue(), name);
      nameProp.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX);
      emProp.registerProp(PropValues.OnOff.On.getValue(), nameProp);
      registry.registerProp(emProp);
   }

   /**
    * Must run after FEATURE_DOMAIN_LEVEL and DOMAIN_TYPE are registered in registry, because it
    * looks them up to attach validators. The returned "on"/"off" switch, which defaults to "off",
    * is not registered here; the caller must register it.
    */
   static ChoiceProperty addDefaultProperties(PropFeature feature, PropertySet registry) {
      ChoiceProperty defaultProp = new ChoiceProperty(PropertyID.ADD_AS_DEFAULT.getName(), PropertyID.ADD_AS_DEFAULT.getDescription(), "off", new String[]{"on", "off"}, new String[]{"On", "Off"});
      FeatureOptions.DefaultFeatureLevelOptions allowed = new FeatureOptions.DefaultFeatureLevelOptions(feature);
      Property level = new StringArrayProp(PropertyID.DEFAULT_FEATURE_LEVEL.getName(), PropertyID.DEFAULT_FEATURE_LEVEL.getDescription(), PropValues.DomainLevel.BOUNDARY.getValue(), allowed);
      level.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);
      // When the domain level changes, the validator rechecks the default-level selection against
      // the new allowed values.
      Property levelProp = registry.getProperty(PropertyID.FEATURE_DOMAIN_LEVEL.getName());
      if(levelProp != null) {
         levelProp.addSideEffect(new DesignPropertyActions.AllowedValuesValidator(feature, true, level));
      }

      defaultProp.registerProp("on", level);
      FeatureOptions.DefaultFeatureTypeOptions allowed1 = new FeatureOptions.DefaultFeatureTypeOptions(feature);
      Property type = new StringArrayProp(PropertyID.DEFAULT_FEATURE_TYPE.getName(), PropertyID.DEFAULT_FEATURE_TYPE.getDescription(), DomainType.ALL.getValue(), allowed1);
      type.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);
      // The type checklist is hidden when the parent feature matches featureIds, but it is still
      // registered under "on".
      if(OperationID.matchesAny(PropFeatureUtil.getParentFeature(feature), OperationID.featureIds)) {
         type.annotate().setHidden();
      }

      // Without a DOMAIN_TYPE property, the type checklist is revalidated from the default-level
      // checklist instead.
      Property typeProp = registry.getProperty(PropertyID.DOMAIN_TYPE.getName());
      if(typeProp != null) {
         typeProp.addSideEffect(new DesignPropertyActions.AllowedValuesValidator(feature, true, type));
      } else {
         level.addSideEffect(new DesignPropertyActions.AllowedValuesValidator(feature, true, type));
      }

      defaultProp.registerProp("on", type);
      return defaultProp;
   }

   public static Property createGroupMembersProperty(PropFeature feature) {
      FeatureOptions.GroupMemberOptions groups = new FeatureOptions.GroupMemberOptions(feature);
      // Starts with no members selected; GroupMemberOptions derives the allowed members from the
      // feature.
      Property members = new StringArrayProp(PropertyID.GROUP_MEMBERS.getName(), PropertyID.GROUP_MEMBERS.getDescription(), new String[0], groups);
      members.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);
      return members;
   }

   public static Property createShapeFunctionProperty(PropFeature feature) {
      PropCheck shapeFunctionOptions = new FeatureOptions.ShapeFunctionOptions(feature);
      // Declaring SIZE and SELECTION as dependencies marks the allowed shape functions as derived
      // from those two properties, so they follow changes to either.
      shapeFunctionOptions.setAllowedValuesDependProps(new String[]{PropertyID.SIZE.getName(), PropertyID.SELECTION.getName()});
      Property shapeProp = new StringProp(PropertyID.SHAPE_FUNCTION.getName(), PropertyID.SHAPE_FUNCTION.getDescription(), StdShapeFunctions.ShapeFunctionType.DEFAULT.name(), shapeFunctionOptions);
      shapeProp.annotate().setInfo(new AnnotationInfos.GlobalSelectionInfo(feature));
      return shapeProp;
   }

   public static ChoiceProperty createSizeProperty(PropFeature feature, boolean allowsParameter) {
      // Uses these defaults: no row/column size, at most 1 custom row, unlimited columns, and
      // ranks from 0 to 4.
      return createSizeProperty(feature, allowsParameter, false, 1, Integer.MAX_VALUE, 0, 4);
   }

   /**
    * Removes size kinds outside the rank range minSize..maxSize, treating scalar as rank 0, vector
    * as rank 1 and matrix as rank 2. For minSize 1 and maxSize 1, scalar goes because minSize > 0,
    * matrix goes because maxSize < 2, and vector stays. Each removal requires that value to be in
    * VariableSize.
    */
   public static ChoiceProperty createSizeProperty(PropFeature feature, boolean allowsParameter, boolean supportRowColSize, int customMaxRows, int customMaxCols, int minSize, int maxSize) {
      ArrayList allowedVals = new ArrayList(Arrays.asList(PropValues.VariableSize.getValues()));
      ArrayList descrs = new ArrayList(Arrays.asList(PropValues.VariableSize.getDescrs()));
      int index;
      if(minSize > 0) {
         index = allowedVals.indexOf(PropValues.VariableSize.SCALAR.getValue());
         allowedVals.remove(index);
         descrs.remove(index);
      }

      if(minSize > 1 || maxSize < 1) {
         index = allowedVals.indexOf(PropValues.VariableSize.VECTOR.getValue());
         allowedVals.remove(index);
         descrs.remove(index);
      }

      if(minSize > 2 || maxSize < 2) {
         index = allowedVals.indexOf(PropValues.VariableSize.MATRIX.getValue());
         allowedVals.remove(index);
         descrs.remove(index);
      }

      // SIZABLE is appended last, so it can become the default only when no other choice remains.
      if(allowsParameter) {
         allowedVals.add(PropValues.ParameterSize.SIZABLE.getValue());
         descrs.add(PropValues.ParameterSize.SIZABLE.getDescr());
      }

      ChoiceProperty sizeProp = new ChoiceProperty(PropertyID.SIZE.getName(), PropertyID.SIZE.getDescription(), (String)allowedVals.get(0), (String[])allowedVals.toArray(new String[allowedVals.size()]), (String[])descrs.toArray(new String[descrs.size()]));
      // The same activator instance reacts to changes in both the size choice and the custom size.
      DesignPropertyActions.BaseVectorTypeActivator activator = new DesignPropertyActions.BaseVectorTypeActivator(feature);
      sizeProp.addSideEffect(activator);
      // Builds the starting custom shape. With defaults it is "1x1". With customMaxRows 3 it is
      // "3x3" when supportRowColSize is set and "3x1" otherwise.
      String varShape = customMaxRows + "x" + (supportRowColSize?Integer.valueOf(customMaxRows):"1");
      Property customProp = new StringProp(PropertyID.CUSTOM_SIZE.getName(), PropertyID.CUSTOM_SIZE.getDescription(), varShape, new DesignParameterUtil.SizeConstraint(customMaxRows, customMaxCols, minSize, maxSize, supportRowColSize));
      customProp.addSideEffect(activator);
      customProp.annotate().setIndented();
      sizeProp.registerProp(PropValues.VariableSize.CUSTOM.getValue(), customProp);
      if(allowsParameter) {
         // The minimum length starts at 1, accepts values from 0 upward, and is active only under
         // SIZABLE.
         IntProperty minLenProp = new IntProperty(PropertyID.MIN_LENGTH.getName(), PropertyID.MIN_LENGTH.getDescription(), 1, new IntLowerBound(0));
         sizeProp.registerProp(PropValues.ParameterSize.SIZABLE.getValue(), minLenProp);
      }

      return sizeProp;
   }

   public static ChoiceProperty createUnitProperty(PropFeature feature, boolean addReset) {
      // Takes the quantity ChoiceProperty at index 0 of the list. The local and imported link
      // properties returned with it stay attached as its children. A UNIT text is added under
      // "none".
      ChoiceProperty noneProp = (ChoiceProperty)createPhysicalQuantityProperties(feature, true).get(0);
      StringProp unitDescr = new StringProp(PropertyID.UNIT.getName(), PropertyID.UNIT.getDescription(), "");
      if(addReset) {
         // With addReset false, no UnitActivator is attached, but the TouchToggler is attached in
         // both cases.
         noneProp.addSideEffect(new DesignPropertyActions.UnitActivator(feature));
      }

      noneProp.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity)feature));
      noneProp.registerProp("none", unitDescr);
      return noneProp;
   }

   /**
    * Builds three option lists. Local has LOCAL, IMPORTED and then every sorted quantity name.
    * None-capable is the same list with "none" inserted at index 2. Material has LOCAL, IMPORTED
    * and then only the material-property quantities. All descriptions are arrays of nulls with
    * matching lengths.
    */
   private static void initPhysicalQuantityChoices() {
      List predefined = PhysicalQuantityManager.getSortedPQFieldNames();
      String[] p = ArrayUtil.insert((String[])predefined.toArray(new String[predefined.size()]), new String[]{PropValues.PhysicalQuantitySource.LOCAL.getValue(), PropValues.PhysicalQuantitySource.IMPORTED.getValue()}, 0);
      localQuantityChoices = new FeatureOptions.PhysicalQuantitySourceOptions(p, new String[p.length]);
      String[] localPredefined = ArrayUtil.insert(p, new String[]{"none"}, 2);
      noneQuantityChoices = new FeatureOptions.PhysicalQuantitySourceOptions(localPredefined, new String[localPredefined.length]);
      Iterator physicalQuantity = predefined.iterator();

      // Keep only the quantities that are material properties
      while(physicalQuantity.hasNext()) {
         String all = (String)physicalQuantity.next();
         if(!PhysicalQuantityManager.getID(all).isMaterialProp()) {
            // Removing through the iterator filters the predefined list in place. This runs after
            // localQuantityChoices and noneQuantityChoices have copied their names into arrays, so
            // only the material list is affected.
            physicalQuantity.remove();
         }
      }

      String[] materialChoices = ArrayUtil.insert((String[])predefined.toArray(new String[predefined.size()]), new String[]{PropValues.PhysicalQuantitySource.LOCAL.getValue(), PropValues.PhysicalQuantitySource.IMPORTED.getValue()}, 0);
      physicalQuantityChoices = new FeatureOptions.PhysicalQuantitySourceOptions(materialChoices, new String[materialChoices.length]);
   }

   public static List<Property> createPhysicalQuantityProperties(PropFeature feature, boolean useDimensionless) {
      // The one method fills all three fields together, so checking one field is enough to know
      // the others are set.
      if(localQuantityChoices == null) {
         initPhysicalQuantityChoices();
      }

      return buildQuantityProperties(feature, useDimensionless?noneQuantityChoices:localQuantityChoices, PropertyID.PHYSICAL_QUANTITY.getName(), PropertyID.PHYSICAL_QUANTITY.getDescription(), "", false);
   }

   private static List<Property> buildQuantityProperties(PropFeature feature, ChoiceOptions options, String propName, String description, String suffix, boolean materialProps) {
      // Index 2 is the default: "none" in the none-capable list, and the first predefined quantity
      // in the other lists. Each list therefore needs at least one predefined quantity.
      ChoiceProperty quantityProp = new ChoiceProperty(propName, description, options.getAllowedValues()[2], options);
      // The suffix keeps names apart; for example, the synchronized group's local link name ends
      // in "_synchronized", so it differs from the plain group's.
      ReferenceProperty localProp = materialProps?createMaterialLocalQuantityLink(feature, suffix):createLocalQuantityLink(feature, suffix);
      quantityProp.registerProp(PropValues.PhysicalQuantitySource.LOCAL.getValue(), localProp);
      // The returned list holds the quantity choice first, then the local link, then the imported
      // link properties. The link properties are also registered as children under LOCAL and
      // IMPORTED respectively.
      ArrayList props = new ArrayList();
      props.add(quantityProp);
      props.add(localProp);
      List lp = LinkPropertyFactory.createProperties(feature, suffix);
      Iterator iterator = lp.iterator();

      while(iterator.hasNext()) {
         Property prop = (Property)iterator.next();
         quantityProp.registerProp(PropValues.PhysicalQuantitySource.IMPORTED.getValue(), prop);
         props.add(prop);
      }

      return props;
   }

   public static List<Property> createSynchronizedQuantityProperties(PropFeature feature) {
      if(localQuantityChoices == null) {
         initPhysicalQuantityChoices();
      }

      return buildQuantityProperties(feature, localQuantityChoices, PropertyID.SYNCHRONIZED_QUANTITY.getName(), PropertyID.SYNCHRONIZED_QUANTITY.getDescription(), "_synchronized", false);
   }

   private static ReferenceProperty createLocalQuantityLink(PropFeature feature, String suffix) {
      // Offers the PHYSICAL_QUANTITY features in the design's material group list. Each one is
      // described as its description followed by its unit in parentheses.
      DescribedEntityChoices choices = new DescribedEntityChoices(feature, (ModelEntityList)((Design)feature.getModel()).getMaterialGroupList(), (PropFeature)null, new String[]{OperationID.PHYSICAL_QUANTITY.getId()});
      return new ReferenceProperty(PropertyID.LOCAL_QUANTITY_LINK.getName() + suffix, PropertyID.LOCAL_QUANTITY_LINK.getDescription(), choices);
   }

   private static ReferenceProperty createMaterialLocalQuantityLink(PropFeature feature, String suffix) {
      // Same candidates as createLocalQuantityLink, narrowed by MaterialEntityChoices to features
      // flagged as material properties.
      MaterialEntityChoices choices = new MaterialEntityChoices(feature, (ModelEntityList)((Design)feature.getModel()).getMaterialGroupList(), (PropFeature)null, new String[]{OperationID.PHYSICAL_QUANTITY.getId()});
      return new ReferenceProperty(PropertyID.LOCAL_QUANTITY_LINK.getName() + suffix, PropertyID.LOCAL_QUANTITY_LINK.getDescription(), choices);
   }

   public static List<Property> createPhysicalQuantityProperty(boolean resolved, PropFeature feature) {
      // When resolved is true, the RESOLVED constant name becomes a suffix on both the quantity
      // property name and the link names, so resolved and unresolved groups can live on one
      // feature.
      String suffix = resolved?VariableDB.ApiRes.RESOLVED.name():"";
      if(physicalQuantityChoices == null) {
         initPhysicalQuantityChoices();
      }

      return buildQuantityProperties(feature, physicalQuantityChoices, PropertyID.PHYSICAL_QUANTITY.getName() + suffix, PropertyID.PHYSICAL_QUANTITY.getDescription(), suffix, true);
   }

   public static ChoiceProperty createFieldIdProperty(PropFeature feature) {
      // Defaults to the field entry. A free FIELD_ID text is active only under customField, and
      // one TouchToggler reacts to changes in either property.
      ChoiceProperty fieldProp = new ChoiceProperty(PropertyID.FIELD_ID_SRC.getName(), PropertyID.FIELD_ID_SRC.getDescription(), PropValues.FieldID.field.getValue(), PropValues.FieldID.getValues(), PropValues.FieldID.getDescrs());
      DesignPropertyActions.TouchToggler touchListener = new DesignPropertyActions.TouchToggler((DesignEntity)feature);
      fieldProp.addSideEffect(touchListener);
      Property customProp = new StringProp(PropertyID.FIELD_ID.getName(), PropertyID.FIELD_ID.getDescription(), "");
      customProp.addSideEffect(touchListener);
      fieldProp.registerProp(PropValues.FieldID.customField.getValue(), customProp);
      return fieldProp;
   }

   public static ChoiceProperty createLinksProperty(PropFeature feature, LnkConstrPropContainer.LINK_TYPE linkType) {
      PropCheck linkOptions;
      // Sub-feature links take the multiphysics options; every other feature takes the options for
      // its link type.
      if(OperationID.matchesAny(feature, OperationID.SUBFEATURE_LINK)) {
         linkOptions = LinkPropertyFactory2.forMultiphysics();
      } else {
         linkOptions = LinkPropertyFactory2.forLinkType(linkType);
      }

      ChoiceProperty linkProp = new ChoiceProperty(PropertyID.LINKS_FROM.getName(), PropertyID.LINKS_FROM.getDescription(), DesignLinkUtil.LINK_FROM.LOCAL.getValue(), linkOptions);
      Design design = (Design)feature.getModel();
      PropFeatureList list = DesignLinkUtil.getLinkedList(design, linkType);
      // The local link may reference only SELECTION_COMPONENT features from the design's list for
      // this link type.
      FeatureOptions.LinkedFeatureReference linkedProp = new FeatureOptions.LinkedFeatureReference(feature, list, OperationID.SELECTION_COMPONENT);
      Property localProp = new ReferenceProperty(PropertyID.LOCAL_LINK.getName(), PropertyID.LOCAL_LINK.getDescription(), linkedProp);
      localProp.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity)feature));
      linkProp.registerProp(DesignLinkUtil.LINK_FROM.LOCAL.getValue(), localProp);
      // DesignLinkUtil.registerLinkProps receives the choice after LOCAL has been registered and
      // before the IMPORTED children are added.
      DesignLinkUtil.registerLinkProps(feature, linkType, linkProp);
      DesignFileReferenceCheck fileCheck = new DesignFileReferenceCheck(feature, design.include());
      ReferenceProperty importProp = new ReferenceProperty(PropertyID.FILE.getName(), PropertyID.FILE.getDescription(), fileCheck);
      linkProp.registerProp(DesignLinkUtil.LINK_FROM.IMPORTED.getValue(), importProp);
      String defaultValue = "none";
      FeatureReferenceProperty remoteComponentRef = new FeatureReferenceProperty(feature, OperationID.SELECTION_COMPONENT);
      // The remote link starts as "none" and is checked by FeatureReferenceProperty against
      // SELECTION_COMPONENT features.
      StringProp remoteLinkProp = new StringProp(PropertyID.IMPORTED_LINK.getName(), PropertyID.IMPORTED_LINK.getDescription(), defaultValue, remoteComponentRef);
      remoteLinkProp.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity)feature));
      linkProp.registerProp(DesignLinkUtil.LINK_FROM.IMPORTED.getValue(), remoteLinkProp);
      if(OperationID.matchesAny(feature, OperationID.SUBFEATURE_LINK)) {
         DesignLinkUtil.registerContainedInterface(feature, linkProp);
      }

      return linkProp;
   }

   private static ReferenceProperty createOverrideLink(PropFeature feature) {
      // Offers the OVERRIDE_RULE features in the design's material group list.
      OperationReferenceCheck<PropFeature, PropFeature> refCheck = new OperationReferenceCheck<PropFeature, PropFeature>(feature, (ModelEntityList)((Design)feature.getModel()).getMaterialGroupList(), (PropFeature)null, OperationID.OVERRIDE_RULE.getId());
      return new ReferenceProperty(PropertyID.LOCAL_OVERRIDE_LINK.getName(), PropertyID.LOCAL_OVERRIDE_LINK.getDescription(), refCheck);
   }

   /**
    * Offers three rule sources, defaulting to BUILT_IN. BUILT_IN activates an
    * exclusive/contributing filter type that starts at exclusive. LOCAL activates a rule reference
    * and a type chosen from that rule. EXTERNAL activates the file link properties and a type
    * drawn from the file.
    */
   static Property createOverrideRuleProperty(PropFeature feature) {
      ChoiceProperty sourceProp = new ChoiceProperty(PropertyID.OVERRIDE_MATRIX_SOURCE.getName(), PropertyID.OVERRIDE_MATRIX_SOURCE.getDescription(), PropValues.OverrideRuleSource.BUILT_IN.getValue(), PropValues.OverrideRuleSource.getValues(), PropValues.OverrideRuleSource.getDescrs());
      StringProp builtinType = new StringProp(PropertyID.FILTER_TYPE.getName(), PropertyID.FILTER_TYPE.getDescription(), IApplFeature.Type.EXCLUSIVE.getValue(), new ChoiceOptions(new String[]{IApplFeature.Type.EXCLUSIVE.getValue(), IApplFeature.Type.CONTRIBUTING.getValue()}, new String[]{IApplFeature.Type.EXCLUSIVE.getDescription(), IApplFeature.Type.CONTRIBUTING.getDescription()}));
      sourceProp.registerProp(PropValues.OverrideRuleSource.BUILT_IN.getValue(), builtinType);
      ReferenceProperty localOverrideProp = createOverrideLink(feature);
      sourceProp.registerProp(PropValues.OverrideRuleSource.LOCAL.getValue(), localOverrideProp);
      PropCheck overrideRule = new FeatureOptions.OverrideMatrixOptions(feature);
      // Declaring the local reference as a dependency marks the allowed override types as derived
      // from the chosen rule.
      overrideRule.setAllowedValuesDependProps(new String[]{localOverrideProp.getName()});
      // The default is the first allowed type at construction time, so OverrideMatrixOptions must
      // yield at least one value here. The refreshable annotation flags the property as one whose
      // allowed values can change.
      Property overrideEquationProperty = new StringProp(PropertyID.LOCAL_OVERRIDE_TYPE.getName(), PropertyID.LOCAL_OVERRIDE_TYPE.getDescription(), overrideRule.getAllowedValues()[0], overrideRule);
      overrideEquationProperty.annotate().setRefreshable();
      sourceProp.registerProp(PropValues.OverrideRuleSource.LOCAL.getValue(), overrideEquationProperty);
      PropCheck fileOverrideOptions = new FeatureOptions.FileOverrideOptions(feature);
      Iterator fileProperty = FileLinkProperties.createProperties(feature).iterator();

      while(fileProperty.hasNext()) {
         Property overrideFromFileProperty = (Property)fileProperty.next();
         sourceProp.registerProp(PropValues.OverrideRuleSource.EXTERNAL.getValue(), overrideFromFileProperty);
         fileOverrideOptions.setAllowedValuesDependProps(new String[]{overrideFromFileProperty.getName()});
      }

      // The same rule applies here: FileOverrideOptions needs at least one allowed value when this
      // line runs.
      Property fileOverrideTypeProperty = new StringProp(PropertyID.EXTERNAL_OVERRIDE_TYPE.getName(), PropertyID.EXTERNAL_OVERRIDE_TYPE.getDescription(), fileOverrideOptions.getAllowedValues()[0], fileOverrideOptions);
      fileOverrideTypeProperty.annotate().setRefreshable();
      sourceProp.registerProp(PropValues.OverrideRuleSource.EXTERNAL.getValue(), fileOverrideTypeProperty);
      return sourceProp;
   }

   /**
    * Scans only the siblings in feature's own container. For each USE_CONDITION or
    * DEVICE_CONDITION, the map links every input it references to that condition. For example, if
    * UC1 references feature and UC2 references UC1, the result is {UC1, UC2}.
    */
   public static Set<PropFeature> findDependentFeatures(PropFeature feature) {
      HashMap ucMap = new HashMap();
      Iterator iterator = ((PropFeatureList)feature.getContainer()).iterator();

      // Map each input feature to the use/device conditions that reference it
      while(iterator.hasNext()) {
         PropFeature f = (PropFeature)iterator.next();
         if(OperationID.matchesAny(f, OperationID.USE_CONDITION, OperationID.DEVICE_CONDITION)) {
            // The raw list cast assumes that every entry returned by getReferenceArray is a
            // PropFeature.
            for(PropFeature u : (List<PropFeature>)(List)f.getReferenceArray(PropertyID.USE_CONDITION_INPUT.getName())) {
               Set users = (Set)ucMap.get(u);
               if(users == null) {
                  users = new HashSet();
                  ucMap.put(u, users);
               }

               users.add(f);
            }
         }
      }

      HashSet result = new HashSet();
      collectDependentFeatures(ucMap, result, feature);
      return result;
   }

   /**
    * Walks depth-first from feature through the reverse map. Because each condition is added to
    * set before its own dependents are visited, cycles and shared dependents are followed only
    * once. feature appears in the result only if a cycle leads back to it.
    */
   private static void collectDependentFeatures(Map<PropFeature, Set<PropFeature>> ucMap, Set<PropFeature> set, PropFeature feature) {
      Set ucSet = (Set)ucMap.get(feature);
      if(ucSet != null) {
         Iterator iterator = ucSet.iterator();

         while(iterator.hasNext()) {
            PropFeature uc = (PropFeature)iterator.next();
            if(!set.contains(uc)) {
               set.add(uc);
               collectDependentFeatures(ucMap, set, uc);
            }
         }

      }
   }

   /**
    * Recurses on the tail of indices and then wraps the tail's label. A null or empty array, or
    * one whose product is 1, returns baseName. For [2,3] and "x", the tail [3] gives "{x,x,x}" and
    * the head gives "{{x,x,x},{x,x,x}}".
    */
   public static String formatIndexLabels(int[] indices, String baseName) {
      if(indices != null && indices.length != 0 && ArrayUtil.product(indices) != 1) {
         String remainder = formatIndexLabels(ArrayUtil.copyRange(indices, 1, indices.length), baseName);
         // A zero at the head adds no nesting level. For [0,3], the product is 0, so recursion
         // continues, and the result is just the tail's "{x,x,x}".
         if(indices[0] == 0) {
            return remainder;
         } else {
            String[] res = ArrayUtil.repeat(indices[0], remainder);
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append(StringArrayUtil.join(res, ","));
            builder.append("}");
            return builder.toString();
         }
      } else {
         return baseName;
      }
   }

   /**
    * Reference choices narrowed to features whose MATERIAL_PROPERTY flag is true, kept in the
    * parent's order. Through dynamic dispatch, the inherited getDescriptions calls this override,
    * so descriptions line up with the filtered ids.
    */
   private static class MaterialEntityChoices extends DescribedEntityChoices {
      public MaterialEntityChoices(PropFeature feature, ModelEntityList<PropFeature> container, PropFeature prev, String... types) {
         super(feature, container, prev, types);
      }

      @Override
      public String[] getAllowedValues() {
         ArrayList matProps = new ArrayList();
         String[] matPropFeatureArray = super.getAllowedValues();
         int count = matPropFeatureArray.length;

         for(int index = 0; index < count; ++index) {
            String id = matPropFeatureArray[index];
            // resolveEMF maps each offered id back to its feature so the flag can be read.
            PropFeature matPropFeature = this.resolveEMF(id);
            if(matPropFeature.getBoolean(PropertyID.MATERIAL_PROPERTY.getName())) {
               matProps.add(id);
            }
         }

         return (String[])matProps.toArray(new String[matProps.size()]);
      }
   }

   /**
    * Reference choices whose descriptions combine each feature's DESCRIPTION and UNIT. A feature
    * with description "Pressure" and unit "Pa" shows as "Pressure (Pa)".
    */
   private static class DescribedEntityChoices extends OperationReferenceCheck<PropFeature, PropFeature> {
      public DescribedEntityChoices(PropFeature feature, ModelEntityList<PropFeature> container, PropFeature prev, String... types) {
         super(feature, container, prev, types);
      }

      public String[] getDescriptions() {
         String[] ids = this.getAllowedValues();

         for(int i = 0; i < ids.length; ++i) {
            PropFeature pf = this.resolveEMF(ids[i]);
            // The array returned by getAllowedValues is overwritten in place and returned, so its
            // indices match the allowed values one for one.
            ids[i] = pf.getString(PropertyID.DESCRIPTION.getName()) + " (" + pf.getString(PropertyID.UNIT.getName()) + ")";
         }

         return ids;
      }
   }
}
