/*
 * Works out which properties of a property-carrying feature are inactive, and copies values
 * between such features when they are duplicated, reset, synchronized or pasted.
 * findInactiveProperties follows choice properties and prop-block visibility to find inactive
 * names; getActiveProperties, duplication, reset, settings filtering and search all use it.
 * Duplicate, reset and synchronize copy values in repeated passes, because setting one property
 * can create, remove or change the allowed values of others; each stops when a pass changes
 * nothing or a pass cap is reached. The fields duplicating, skipNames and duplicateTarget are set
 * during createDuplicate, used again by finishDuplicate and cleared by clearDuplicateState. The
 * class also builds code-generation lines, converts on/off strings to booleans, and compares
 * features.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.data.primitive.Resettable;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomObjectGroupSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.IPropBlockOperation;
import com.zentaria.model.properties.DynamicStringCheck;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelSearchUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.NodeTextType;
import com.zentaria.model.util.PhysicsCompareUtil;
import com.zentaria.model.util.PropertySetUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.CompositeCheck;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.ConditionalStringCheck;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.InvalidPropertyValueException;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.api.ApiMigrators;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.IndexedName;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.function.Predicate;

/**
 * Methods for {@link PropFeature} data objects.
 *
 */
public class PropFeatureMethod extends SelectionEntityMethod {

  public static final String DISABLEDKEY = "[notactive]";

  /**
   * True while createDuplicate runs with this method object as source or target. A nested feature
   * reads its enclosing feature's flag to decide whether it owns the generator setup.
   */
  private boolean duplicating;

  /**
   * Names that the copy passes must not overwrite. They are stored so finishDuplicate can run the
   * same passes later, and are reset to null by clearDuplicateState.
   */
  private Set<String> skipNames;
  /**
   * Feature that receives the values in finishDuplicate. Null means there is no pending duplicate,
   * and finishDuplicate then does nothing.
   */
  private PropFeature duplicateTarget;

  private static final boolean debugFlag = false;

  public PropFeatureMethod(final PrimitiveModelEntity me) {
    super(me);
  }

  /**
   * The cast fails with ClassCastException if the wrapped entity is not a PropFeature. Every
   * method here relies on it.
   */
  @Override
  public PropFeature getMe() {
    return (PropFeature) getEntity();
  }

  /**
   * All property names of the feature minus the inactive ones. The one flag controls both
   * reset-choice filtering and the checks for invisible blocks and property sets. The result
   * passes through a HashSet, so its order is unspecified.
   */
  public String[] getActiveProperties(final boolean allowResetFilter) {
    HashSet<String> noVisible = findInactiveProperties(allowResetFilter, allowResetFilter);
    HashSet<String> all = new HashSet<String>(Arrays.asList(getMe().properties()));
    all.removeAll(noVisible);
    return all.toArray(new String[all.size()]);
  }

  /**
   * Runs in four steps. It seeds a stack with names controlled by non-selected choice values, then
   * expands them so every dependent of a hidden choice is hidden whatever its value. It then
   * collects names reached through the current values of choices that are not hidden, and returns
   * hidden minus those. Example: choice t with a→{x}, b→{x,y}, current a. Step one seeds x and y
   * from b, and both become hidden. Step three makes x visible through a, so the result is {y}.
   */
  private HashSet<String> findInactiveProperties(final boolean allowResetFilter, final boolean checkParents) {
    Stack<String> collectStack = new Stack<String>();
    Set<String> hiddenOnes = Collections.emptySet();

    PropFeature propFeature = getMe();

    // Names from invisible or hidden prop blocks start out hidden only when checkParents is set.
    if (checkParents)
      collectStack.addAll(gatherHiddenInPropBlock(propFeature));
    List<? extends PropValue> allVals = propFeature.getPropValues();

    for (PropValue pv : allVals) {
      Property property = pv.getProperty();
      // Picks a label for the error message: the entity tag, or the attribute name under which the
      // parent node holds this value, or else a fallback string.
      if (property == null) {
        String label = "unkown";
        if (pv instanceof PrimitiveModelEntity) {
          PrimitiveModelEntity pme = (PrimitiveModelEntity) pv;
          label = pme.getTag();
        } else if (pv instanceof PropValuePrim) {
          PropValuePrim pvp = (PropValuePrim) pv;
          Node parent = pvp.getNodeParent();
          for (int i = 0; i < parent.numAttributes(); i++) {
            if (pv == parent.dGet(i)) {
              label = parent.getAttributeName(i);
              break;
            }
          }
        }
        throw new NullPointerException(String.format("Property is null for prop value '%s' under feature '%s: %s {%s}'.", label, propFeature.getType(), propFeature.label(), propFeature.tag()));
      }
      if (property.getType().equals(Property.PropertyType.CHOICE)) {
        ConditionalChoiceProp cp = (ConditionalChoiceProp) property;
        PropertyAnnotations annotations = cp.getAnnotations();
        boolean isResetChoice = annotations.isResetChoice();

        String current = property.getString();
        // For conditional checks, all possibly allowed values are scanned, not just those allowed
        // now. Names tied to values that are disallowed at the moment therefore also count as
        // hidden.
        String[] allowed = property.getCheck() instanceof ConditionalStringCheck ? ((ConditionalStringCheck) property.getCheck()).getAllPossibleAllowedValues() : property.getCheck().getAllowedValues();
        for (String ai : allowed) {

          // && binds tighter than ||. A non-selected value always seeds its names, and with the
          // reset filter a reset choice also seeds the names under its current value.
          if (!ai.equals(current) || allowResetFilter && isResetChoice)
            for (String propertyName : cp.getNames(ai))
              collectStack.add(propertyName);
        }
      }
      // A property inside a property set whose visibility info says it is invisible is itself
      // hidden, but only when parent checks are requested.
      if (checkParents) {
        PropertySet set = property.getContainingPropSet();

        if (set != null) {
          PropAnnotationInfo.VisibilityInfo psv = set.getAnnotations().getVisibilityInfo();
          if (psv != null && !psv.isVisible(set)) {
            collectStack.add(property.getName());
          }
        }
      }
    }

    HashSet<String> hidden = new HashSet<String>();

    // Expansion pushes the names under every allowed value of a hidden choice, so hidden branches
    // spread to the end of the dependency chain.
    while (!collectStack.isEmpty()) {
      String pname = collectStack.pop();
      PropValue hiddenPv = propFeature.getPropValueInternal(pname);
      // Names for which this feature holds no value are skipped and never reported.
      if (hiddenPv == null && !propFeature.hasPropValue(pname))
        continue;
      hidden.add(pname);
      Property property = hiddenPv.getProperty();

      if (property.getType().equals(Property.PropertyType.CHOICE)) {
        ConditionalChoiceProp cp = (ConditionalChoiceProp) property;

        final String[] allowed = property.getCheck() instanceof ConditionalStringCheck ? ((ConditionalStringCheck) property.getCheck()).getAllPossibleAllowedValues() : property.getCheck().getAllowedValues();

        for (String ai : allowed) {
          for (String propertyName : cp.getNames(ai))
            collectStack.add(propertyName);
        }
      }
    }

    // Visible names come only from the current value of each choice that is not already hidden.
    // They win over hidden names when the two sets are merged at the end.
    Stack<String> collectStackVisible = new Stack<String>();

    for (PropValue pv : propFeature.getPropValues()) {
      Property property = pv.getProperty();

      String name = property.getName();

      if (property.getType().equals(Property.PropertyType.CHOICE) && !hidden.contains(name)) {
        ConditionalChoiceProp cp = (ConditionalChoiceProp) property;
        PropertyAnnotations annotations = cp.getAnnotations();
        boolean isResetChoice = annotations.isResetChoice();

        // With the reset filter, a reset choice makes nothing visible, so its branches stay
        // hidden.
        if (allowResetFilter && isResetChoice)
          continue;

        String current = property.getString();
        String[] allowed = property.getCheck().getAllowedValues();

        for (String ai : allowed) {
          if (!ai.equals(current))
            continue;
          for (String propertyName : cp.getNames(ai))
            collectStackVisible.add(propertyName);
        }
      }
    }

    HashSet<String> visible = new HashSet<String>();

    // Expands visibility only through current values, so a visible choice keeps its inactive
    // branches hidden.
    while (!collectStackVisible.isEmpty()) {
      String pname = collectStackVisible.pop();
      PropValue hiddenPv = propFeature.getPropValueInternal(pname);
      if (hiddenPv == null && !propFeature.hasPropValue(pname))
        continue;
      visible.add(pname);
      Property property = hiddenPv.getProperty();

      if (property.getType().equals(Property.PropertyType.CHOICE)) {
        ConditionalChoiceProp cp = (ConditionalChoiceProp) property;

        String current = property.getString();
        String[] allowed = property.getCheck().getAllowedValues();

        for (String ai : allowed) {
          if (!ai.equals(current))
            continue;
          for (String propertyName : cp.getNames(ai))
            collectStackVisible.add(propertyName);
        }
      }
    }

    // A name reachable from both a hidden branch and a selected branch stays active.
    hidden.removeAll(visible);

    return hidden;
  }

  /**
   * Builds a predicate where false excludes a property. The rules run in order: named-selection
   * names, then reset choices when choiceFilter is set, then property sets, which are kept only if
   * visible when processListFilter is set. Next come reset-annotated properties (when
   * checkResetAnno is set) and properties that are not shown; these are kept only if some
   * property's depend info lists them as a dependency key. Last, selection-related properties are
   * dropped when noSelection is set.
   */
  protected Predicate<Property> createPropertyFilter(final PropertySet pset, final Set<String> namedSelPropsWithoutApi,
                                                     final boolean choiceFilter, final boolean processListFilter, final boolean checkResetAnno, final boolean noSelection) {
    HashSet<String> compatibleDependProps = new HashSet<String>();
    Property[] allProperties = pset.getAllProperties();
    for (Property property : allProperties) {
      // Collects the keys of every depend-info dependency map in the set. These names survive the
      // hidden and reset rules below.
      Optional.ofNullable(property.getAnnotations().getDependInfo()).map(info -> info.getDependencies()).ifPresent(m -> compatibleDependProps.addAll(m.keySet()));
    }
    return property -> {
      PropertyAnnotations annos = property.getAnnotations();
      if (namedSelPropsWithoutApi.contains(property.getName()))
        return false;
      else if (choiceFilter && property.getType() == Property.PropertyType.CHOICE && annos.isResetChoice())
        return false;
      else if (processListFilter && property.getType() == Property.PropertyType.PROPERTY_SET) {
        // Make sure to skip process lists that are not visible in the GUI.
        PropAnnotationInfo.VisibilityInfo psv = property.getAnnotations().getVisibilityInfo();
        if (psv != null && !psv.isVisible((PropertySet) property))
          return false;
        else return true;
      } else if (checkResetAnno && hasResetAnnotation(annos) || !annos.isShown()) {
        // Precedence makes this (checkResetAnno && reset) || not shown, so properties that are not
        // shown reach this branch even when checkResetAnno is false.
        return compatibleDependProps.contains(property.getName());
      } else if (noSelection && annos.isSelectionRelated()) {
        return false;
      } else {
        return true;
      }
    };
  }

  /**
   * Returns the names from every building block that is not visible or is hidden for the given
   * feature. The set keeps block order and drops duplicates. An operation that is not a prop-block
   * operation gives an empty set.
   */
  public Set<String> gatherHiddenInPropBlock(final PropFeature propFeature) {
    Set<String> set = new LinkedHashSet<String>();

    IOperation op = propFeature.getOperation();
    if (op instanceof IPropBlockOperation) {
      IPropBlockOperation ipbo = (IPropBlockOperation) op;
      IPropBlock[] pb = ipbo.getBuildingBlocks();
      for (IPropBlock i : pb)
        if (!i.isVisible(propFeature) || i.isHidden(propFeature))
          Collections.addAll(set, i.getPropNames(propFeature));

    }
    return set;
  }

  /**
   * Overridable hook. When it returns false, createDuplicate skips the base duplicate that runs
   * before the value-copy passes.
   */
  protected boolean isSuperDuplicateEnabled() {
    return true;
  }

  /**
   * Empty hook. It is called after the second base duplicate with the target and the names the
   * passes skipped.
   */
  protected void postDuplicate2(final PropFeature features, final Collection<String> skipProps) {
  }

  @Override
  public void createDuplicate(final ModelEntity me) {
    // Starts with an empty, mutable skip set. The copy passes may add remapped reference names to
    // it.
    createDuplicate(me, new HashSet<String>());
  }

  /**
   * Copies this feature's state into entity. It runs a base duplicate, copies values in up to five
   * passes, runs the base duplicate again, duplicates the child feature list, and cleans up. The
   * feature that owns the generator setup also asks the generator to finish and clear child
   * duplicate state.
   */
  public void createDuplicate(final ModelEntity entity, final Set<String> skipProps) {
    // Nearest enclosing PropFeature up the container chain, or null for a top-level feature.
    PropFeature thisGen = this.findParentPropFeature(getMe());
    boolean createGen = getMe().getFeatureGen() != null;

    // Ownership goes only to a feature with a generator whose enclosing feature is not
    // duplicating. The outermost duplicating feature therefore owns the finish and cleanup calls.
    createGen = (createGen && (thisGen == null || !((PropFeatureMethod) thisGen.method()).duplicating));

    // The flag is set on both the source and target method objects, so children under either one
    // see duplication in progress.
    duplicating = true;
    ((PropFeatureMethod) entity.method()).duplicating = true;

    // State is kept when this feature owns the generator or sits inside a feature that is
    // mid-duplication, so finishDuplicate can rerun the copy later.
    if (createGen || (thisGen != null && ((PropFeatureMethod) thisGen.method()).duplicating)) {
      skipNames = skipProps;
      duplicateTarget = (PropFeature) entity;
    }

    try {
      PropFeature propFeature = (PropFeature) entity;

      if (isSuperDuplicateEnabled())
        try {
          // An AssertionError from this early base duplicate is ignored. The base duplicate runs
          // again after the value passes.
          super.createDuplicate(entity);
        } catch (AssertionError ae) {
        }
      // Inactive names are taken from the source without reset filtering or parent checks. The
      // first pass skips them because they may not exist on the target yet.
      HashSet<String> hidden = findInactiveProperties(false, false);

      boolean changed = true;

      int iter = 0;
      // Because of ++iter, passes run with iter 1 to 4, so at most four passes. Pass 1 skips
      // hidden names and selections. Later passes copy them once the choices that enable them are
      // in place.
      while (changed && (++iter) < 5) {
        changed = copyPropValues(propFeature, hidden, iter, skipProps, true);
      }
      // The base duplicate runs again now that the property values on the target match.
      super.createDuplicate(entity);

      this.postDuplicate2(propFeature, skipProps);

      // The child feature list is duplicated through the generator's method into the target's
      // child list.
      if (getMe().getFeatureGen() != null) {
        getMe().getFeatureGen().method().createDuplicate(propFeature.getFeature());
      }
      // When the loop stops on the cap, the failed ++iter has left iter at 5 while changed is
      // still true. One more pass then runs with iter 5.
      if (iter == 5 && changed)
        copyPropValues(propFeature, hidden, iter, skipProps, true);

      if (createGen) {
        getMe().getFeatureGen().method().finishChildDuplicates();
      }
    } finally {
      ((PropFeatureMethod) entity.method()).duplicating = false;
      duplicating = false;
      if (createGen)
        clearDuplicateState();
    }
  }

  /**
   * Reruns the bounded copy passes into the stored target with the stored skip names. It runs in
   * non-duplicate mode, so duplicate-only properties are skipped and resets are not forced.
   * Afterwards it asks the generator to finish child duplicates.
   */
  final void finishDuplicate() {
    if (duplicateTarget == null)
      return;

    HashSet<String> hidden = findInactiveProperties(false, false);
    boolean changed = true;

    int iter = 0;
    while (changed && (++iter) < 5) {
      changed = copyPropValues(duplicateTarget, hidden, iter, skipNames, false);
    }

    if (getMe().getFeatureGen() != null) {
      getMe().getFeatureGen().method().finishChildDuplicates();
    }

  }

  /**
   * Drops the stored target and skip names, then asks the generator to clear the same state on
   * child features.
   */
  final void clearDuplicateState() {
    skipNames = null;
    duplicateTarget = null;
    if (getMe().getFeatureGen() != null) {
      getMe().getFeatureGen().method().clearChildDuplicateState();
    }
  }

  /**
   * Starts at the container of p, not at p, and walks upward to the first PropFeature. Returns
   * null if there is none.
   */
  private PropFeature findParentPropFeature(final PropFeature p) {
    if (p == null)
      return null;
    PrimitiveModelEntity possibleContainer = p.getContainer();
    while (possibleContainer != null) {
      if (possibleContainer instanceof PropFeature)
        return (PropFeature) possibleContainer;
      possibleContainer = possibleContainer.getContainer();
    }
    return null;
  }

  /**
   * Copies from this method's feature into propFeature. The target's string keys are snapshotted
   * before the pass, and a property counts as changed when the source key differs from the
   * snapshot. It returns true if anything differed or failed, which tells the caller to run
   * another pass. Names in referenceNames are never overwritten, and references remapped here are
   * added to that set so later passes leave them alone.
   */
  private boolean copyPropValues(final PropFeature propFeature, final Set<String> hidden, final int iter, final Set<String> referenceNames, final boolean duplicate) {

    HashMap<String, String> oldval = new HashMap<String, String>();

    for (String propName : propFeature.properties()) {
      oldval.put(propName, propFeature.getStringKey(propName));
    }

    boolean changed = false;

    PropFeature otherFeature = getMe();
    // For clipboard copies, migration applies unless the paste comes from another model. Otherwise
    // it applies when the target belongs to this method's model. The value is handed to the
    // annotations' reset decision.
    final boolean doMigration =
        otherFeature.isClipboardCopy() ?
            !otherFeature.getPasteInfo().isPastingFromAnotherModel() :
            propFeature.getModel() == getModel();

    for (PropValue pv : otherFeature.getPropValues()) {
      try {
        Property property = pv.getProperty();
        String propName = property.getName();
        // Target properties that do not exist yet are skipped. A later pass reaches them once the
        // choice that creates them has been copied.
        if (!propFeature.hasPropValue(propName))
          continue;
        // Skip inactive properties during the first iteration
        if (hidden.contains(propName) && iter < 2)
          continue;
        if (referenceNames.contains(propName)) {
          continue;
        }
        PropertyAnnotations annos = property.getAnnotations();
        // Properties that should reset are not copied. The duplicate flag is passed as the
        // force-reset argument.
        if (shouldResetProperty(otherFeature, propFeature, annos, doMigration, duplicate))
          continue;
        // Outside a real duplicate, such as finishDuplicate or a paste, duplicate-only properties
        // keep the target's value.
        if (!duplicate && annos.isDuplicateOnly())
          continue;

        // References from a clipboard copy are remapped to the pasted objects, unless the target
        // model is of DESIGN type.
        boolean handlePasteCheck =
            otherFeature.isClipboardCopy() && propFeature.getModel().getModelType() != ModelType.DESIGN;

        String oldkey = oldval.get(propName);
        // Comparison is against the pre-pass snapshot, so writes made earlier in the same pass are
        // not seen until the next pass.
        if (!otherFeature.getStringKey(propName).equals(oldkey)) {
          changed = true;

          // External values are copied by type: selections, references and reference arrays. Any
          // other external type has changed marked but is not written.
          if (property.hasExternalValue()) {
            switch (property.getType()) {
              // A differing selection marks the pass as changed even when it is skipped in pass 1.
              // That guarantees a second pass, in which the selection's own duplicate copies it.
              case SELECTION:
                //Don't change settings prior to the second iteration.

                if (iter <= 1)
                  continue;
                ((IAbstractSelectionInternal) otherFeature.selection(propName)).createDuplicate(propFeature.selection(propName));
                break;
              case REFERENCE:
                if (handlePasteCheck) {
                  // If a pasted counterpart of the referenced object exists, the target gets its
                  // reference tag and the name is protected from later passes. Otherwise the
                  // source string is copied.
                  ModelEntity objectUsedInLink = ModelEntityUtil.findPastedObjectUsedInLink(propName, Collections.emptyList(), propFeature, otherFeature.getPasteInfo());

                  if (objectUsedInLink != null) {
                    propFeature.set(propName, objectUsedInLink.method().getReferenceTag());
                    referenceNames.add(propName);
                  } else
                    propFeature.set(propName, otherFeature.getString(propName));
                } else {
                  propFeature.set(propName, otherFeature.getString(propName));

                }
                break;
              case REFERENCE_ARRAY:
                if (handlePasteCheck) {

                  List<ModelEntity> objectArrayUsedInLink = ModelEntityUtil.findPastedObjectArrayUsedInLink(propName, Collections.emptyList(), propFeature, otherFeature.getPasteInfo());

                  // Keeps the tags of the pasted counterparts that were found. [A', null] gives
                  // only A's tag, and an empty result list sets an empty array. Only when every
                  // counterpart is null, for example [null, null], is the source array copied.
                  String[] nonNull = objectArrayUsedInLink.stream().filter(m -> m != null).map(m -> m.method().getReferenceTag(property)).toArray((String[]::new));
                  if (objectArrayUsedInLink.isEmpty() || nonNull.length > 0) {
                    propFeature.set(propName, nonNull);
                    referenceNames.add(propName);
                  } else
                    propFeature.set(propName, otherFeature.getStringArray(propName));
                } else
                  propFeature.set(propName, otherFeature.getStringArray(propName));
                break;
              default:
            }
            // External values never reach the reset-type handling below.
            continue;
          }

          // the string, string array and matrix and on/off properties as the scalar, array,
          // matrix and boolean ones (the EMF layer's duplicate reads them so)
          Property.ResetType resetType = property.getResetType();
          // Vector and scalar-or-vector values take the first row of the source matrix. Boolean
          // and on-off values are true only for the exact string "on". Any other reset type
          // throws, and the catch counts it as a change.
          if (resetType == Property.ResetType.MATRIX || resetType == Property.ResetType.STRING_MATRIX)
            propFeature.set(propName, otherFeature.getStringMatrix(propName));
          else if (resetType == Property.ResetType.ARRAY || resetType == Property.ResetType.STRING_ARRAY)
            propFeature.set(propName, otherFeature.getStringArray(propName));
          else if (resetType == Property.ResetType.VECTOR || resetType == Property.ResetType.SCALAR_OR_VECTOR)
            propFeature.set(propName, otherFeature.getStringMatrix(propName)[0]);
          else if (resetType == Property.ResetType.SCALAR || resetType == Property.ResetType.STRING)
            propFeature.set(propName, otherFeature.getString(propName));
          else if (resetType == Property.ResetType.BOOLEAN || resetType == Property.ResetType.ON_OFF)
            propFeature.set(propName, otherFeature.getString(propName).equals("on"));
          else
            throw new FlException("Failed to duplicate properties");
        }
      } catch (FlException fle) {
        // A property that fails to copy marks the pass as changed so the next pass retries it. No
        // FlException leaves this method.
        changed = true;
      }
    }
    return changed;
  }

  /**
   * Looks in all properties of the operation's property set. A property can be known here even
   * when the feature holds no value for it.
   */
  public boolean hasProperty(final String propertyName) {
    if (this.getProperty(propertyName) != null)
      return true;
    else
      return false;
  }

  public Property getProperty(final String propertyName) {
    return this.getMe().getOperation().getPropSet().getFromAllProperty(propertyName);
  }

  /**
   * The key goes through the API migrator for this feature type and operation before the lookup.
   * An unknown property throws FlException "Unknown_property" with the migrated name.
   */
  public PropValue getPropValue(final String keyOrTag) {
    String migratedKeyOrTag =
        ApiMigrators.get(defaultFlags()).migrateKey(
            IApiMigrator.ModelFeature.PROPERTY,
            getFeatureModelType(),
            getOperationId(),
            keyOrTag);
    PropValue retval = getMe().getPropValueInternal(migratedKeyOrTag);
    if (retval != null)
      return retval;

    FlException fle = new FlException("Unknown_property");
    fle.addParameterPair("Property", migratedKeyOrTag);
    throw fle;
  }

  protected String getOperationId() {
    return getMe().getOperationID();
  }

  /**
   * A value supplied by the migrator wins. Otherwise this is the current string of the property
   * value, which throws if the property is unknown.
   */
  protected String getMigratedString(final String property) {

    String value =
        ApiMigrators.get(defaultFlags()).getMigratedValue(
            getApiSetGetter(),
            IApiMigrator.ModelFeature.PROPERTY,
            getFeatureModelType(),
            getOperationId(),
            property);
    if (value != null)
      return value;

    return this.getPropValue(property).getString();
  }

  protected IApiMigrator.ModelFeature getFeatureModelType() {
    return getMe().getFeatureType();
  }

  protected ApiSetGet getApiSetGetter() {
    return getMe().getApiSetGet();
  }

  /**
   * Overridable hook. Returning true makes shouldResetProperty keep reset choices and
   * reset-on-copy values that the annotations' own shouldReset did not flag.
   */
  protected boolean isResetAlwaysAllowed() {
    return false;
  }

  /**
   * Copies this feature's value into propFeature only if no member of propFeature's containing
   * list holds it in property or in an alternative. The list includes propFeature itself. Example:
   * members hold "a" and "b"; value "c" is set, value "a" leaves propFeature unchanged. Nothing
   * happens if this feature lacks the property or the container is not a PropFeatureList.
   */
  protected void setIfUniqueInList(final String property, final PropFeature propFeature, final String... alternativeProperties) {
    if (!this.hasProperty(property))
      return;
    String propertiesString = this.getMigratedString(property);
    PrimitiveModelEntity container = propFeature.getContainer();
    if (!(container instanceof PropFeatureList))
      return;
    for (PropFeature propFeatureI : (PropFeatureList<PropFeature>) container) {
      if (propFeatureI.hasProperty(property)) {
        if (propertiesString.equals(propFeatureI.getString(property)))
          return;
      }
      for (String alt : alternativeProperties) {
        if (propFeatureI.hasProperty(alt)) {
          if (propertiesString.equals(propFeatureI.getString(alt)))
            return;
        }
      }
    }
    propFeature.set(property, propertiesString);
  }

  protected IOperation getOperationInstance() {
    return getMe().getOperation();
  }

  /**
   * When resetting object selections, gives the names annotated as pre-reset plus the names from
   * getExtraResetProperties. Returns null rather than an empty array when there are none, and
   * createReset tests for that null.
   */
  public String[] getPreResetProperties(final boolean resetObjectSelections) {
    List<String> retval = new ArrayList<String>();
    if (resetObjectSelections) {
      List<? extends PropValue> pvs = getMe().getPropValues();
      for (PropValue pv : pvs) {
        if (pv.getProperty().getAnnotations().isPreReset())
          retval.add(pv.getProperty().getName());
      }
    }

    String[] extraRetval = getExtraResetProperties(resetObjectSelections);
    if (extraRetval != null)
      retval.addAll(Arrays.asList(extraRetval));

    if (retval.size() > 0) {
      return retval.toArray(new String[0]);
    }
    return null;
  }

  protected String[] getExtraResetProperties(final boolean resetObjectSelections) {
    return new String[0];
  }

  /**
   * A dynamic check that resets in the post step always counts as a reset. Otherwise keep-value
   * wins, then reset-on-copy, then the reset annotations. createReset skips such properties, and
   * postCreateReset restores the dynamic ones.
   */
  private boolean shouldResetValue(final Property p) {
    if (p.getCheck() instanceof DynamicStringCheck) {
      if (((DynamicStringCheck) p.getCheck()).shouldResetInPostStep())
        return true;
    }
    PropertyAnnotations annos = p.getAnnotations();
    if (annos.isKeepValue())
      return false;
    else if (annos.isResetOnCopy())
      return true;
    else
      return hasResetAnnotation(annos);
  }

  /**
   * Determines if a property should be reset.
   */
  private boolean shouldResetProperty(final PropFeature pfM, final PropFeature propFeatureSource, final PropertyAnnotations annos, final boolean doMigration, final boolean forceReset) {
    if (annos.isNeverReset()) {
      return false;
    }

    if (annos.shouldReset(pfM, propFeatureSource, doMigration, forceReset))
      return true;
    else if (annos.isKeepValue())
      return false;
    else if (isResetAlwaysAllowed())
      return false;
    else if (annos.isResetChoice())
      return true;
    else
      return annos.isResetOnCopy();
  }

  /**
   * Reset choices, button widgets and toggle-button widgets count as reset-only. A linked property
   * counts when shouldResetValue holds for it, which can lead back here for that property's own
   * link.
   */
  protected boolean hasResetAnnotation(final PropertyAnnotations annos) {
    if (annos.isResetChoice())
      return true;
    else if (annos.getWidgetType() == IAnnotation.WidgetType.BUTTON)
      return true;
    else if (annos.getWidgetType() == IAnnotation.WidgetType.TOGGLE_BUTTON)
      return true;
    else if (annos.getLinkedProperty() != null) {
      if (shouldResetValue(annos.getLinkedProperty()))
        return true;
    }

    return false;
  }

  public void createReset(final PropFeature propFeature, final boolean resetObjectSelections, final boolean compacting, final boolean isGlobalAdvanced) {

    createReset(propFeature, resetObjectSelections, compacting, isGlobalAdvanced, "Failed_to_compact_history");
  }

  /**
   * Writes this method's feature's values back into propFeature in up to 26 passes. Pre-reset
   * properties are handled first, then the rest. If values still differ at the end of a full
   * reset, it throws with errorKey. When resetObjectSelections is true, only pre-reset properties
   * are touched.
   */
  public void createReset(final PropFeature propFeature, final boolean resetObjectSelections, final boolean compacting, final boolean isGlobalAdvanced, final String errorKey) {

    // The shared reset step runs only when not compacting.
    if (!compacting) {
      createResetCommon(propFeature, resetObjectSelections);
    }

    PropFeature propFeatureTarget = getMe();

    String[] preResetProperties = getPreResetProperties(resetObjectSelections);
    // A selection-only reset with no pre-reset properties just resets the entity's selection and
    // returns.
    if (resetObjectSelections && preResetProperties == null) {
      if (propFeatureTarget.hasSelection())
        resetSelection(propFeature, resetObjectSelections);
      return;
    }

    // pvs is null for a selection-only reset. preResetProperties is then known to be non-null, so
    // the size expression is safe.
    List<? extends PropValue> pvs = resetObjectSelections ? null : propFeatureTarget.getPropValues();
    List<PropValue> pvsResetFirst = new ArrayList<PropValue>(resetObjectSelections ? preResetProperties.length : pvs.size());

    // Keep track of which properties are reset first
    HashSet<String> usedSelections = new HashSet<String>();

    // Orders the work as pre-reset properties first, then the remaining ones in feature order for
    // a full reset. Example: pre-reset [s1] and values [a, s1, b] give [s1, a, b].
    if (preResetProperties != null) {
      for (int i = 0; i < preResetProperties.length; i++) {
        PropValue pv = propFeatureTarget.getPropValueInternal(preResetProperties[i]);
        if (pv != null) {
          pvsResetFirst.add(pv);
          usedSelections.add(preResetProperties[i]);
        }
      }
      if (!resetObjectSelections) {
        for (PropValue pv : pvs) {
          if (!usedSelections.contains(pv.getProperty().getName())) {
            pvsResetFirst.add(pv);
          }
        }
      }
    } else
      pvsResetFirst = new ArrayList<PropValue>(pvs);

    boolean changed = true;
    Property errorProperty = null;
    FlException errorToThrow = null;

    // Inactive names come from this method's feature. They are never written during reset.
    HashSet<String> hidden = findInactiveProperties(false, false);
    // The loop stops after the first pass with no differences. The final pass keeps changed true,
    // so reaching it always ends in the error branch below unless resetObjectSelections is set.
    for (int iter = 0; changed && iter < 26; iter++) {
      errorToThrow = null;
      // The last iteration keeps the state of the previous one for error reporting
      if (iter < 25) {
        changed = false;
        errorProperty = null;
      }

      // Each pass snapshots the receiving feature's keys, raw keys in global-advanced mode and
      // string keys otherwise, together with its properties.
      final Map<String, String> hashVals = new HashMap<String, String>();
      final Map<String, Property> hashProps = new HashMap<String, Property>();

      for (PropValue pv : propFeature.getPropValues()) {
        Property prop = pv.getProperty();
        String pname = prop.getName();
        if (isGlobalAdvanced)
          hashVals.put(pname, pv.getKey());
        else
          hashVals.put(pname, pv.getStringKey());
        hashProps.put(pname, prop);
      }
      for (PropValue pv : pvsResetFirst) {

        Property prop = pv.getProperty();
        String pname = prop.getName();
        if (hidden.contains(pname))
          continue;
        if (shouldResetValue(prop))
          continue;

        Property originalProp = hashProps.get(pname);
        String oldkey = hashVals.get(pname);
        String oldval = isGlobalAdvanced ? propFeatureTarget.getPropValueInternal(pname).getKey() : propFeatureTarget.getStringKey(pname);
        // The property decides equivalence from the source value, the receiver's property and the
        // old key. Values it judges equivalent count as unchanged.
        if (prop.equivalentValue(oldval, originalProp, oldkey, isGlobalAdvanced))
          continue;

        // errorProperty ends up as the last property found differing. It is named in the error
        // message.
        changed = true;
        errorProperty = prop;
        try {
          if (prop.hasExternalValue()) {
            switch (prop.getType()) {
              case SELECTION:
                try {
                  // Pass 0 resets only selections in the pre-reset list. Group selections of
                  // geometric objects wait until pass 2. Both skips still leave the pass marked as
                  // changed.
                  if (iter <= 0 && !usedSelections.contains(pname))
                    continue;
                  IAbstractSelectionInternal selection = (IAbstractSelectionInternal) propFeatureTarget.selection(pname);
                  if (selection instanceof GeomObjectGroupSelection && iter <= 1) {
                    continue;
                  }
                  selection.createReset(propFeature.selection(pname), resetObjectSelections);
                  break;
                } catch (FlException e) {
                  if ("Object_not_allowed_in_selection".equals(e.getMessage())) {
                    // Only an "Object_not_allowed_in_selection" failure is kept for rethrowing,
                    // and it is cleared at the start of each pass. Other selection failures are
                    // dropped, and the value is retried next pass.
                    errorToThrow = e;
                  }
                }

                continue;
              case REFERENCE:
                // References are restored as their stored strings, with no remapping.
                PropertySetUtil.set(propFeature, pname, propFeatureTarget.getString(pname));
                break;
              case REFERENCE_ARRAY:
                PropertySetUtil.set(propFeature, pname, propFeatureTarget.getStringArray(pname));
                break;
              default:
            }
            continue;
          }

          // the string, string array and matrix and on/off properties as the scalar, array, matrix and boolean ones
          Property.ResetType resetType = prop.getResetType();
          // A column-shaped INT_MATRIX or STRING_MATRIX is written cell by cell; [[1],[2],[3]]
          // sets (0,0), (1,0) and (2,0). A single-row INT_MATRIX is written at (0,k). Other
          // matrices are set whole.
          if (resetType == Property.ResetType.MATRIX || resetType == Property.ResetType.STRING_MATRIX) {
            String[][] val = propFeatureTarget.getStringMatrix(pname);

            if ((prop.getType() == Property.PropertyType.INT_MATRIX || prop.getType() == Property.PropertyType.STRING_MATRIX) &&
                val != null && val.length > 1 && val[0] != null && val[0].length == 1) {
              for (int k = 0; k < val.length; k++) {
                if (val[k] != null) {
                  for (int l = 0; l < val[k].length; l++) {

                    propFeature.setIndex(pname, val[k][l], k, l);
                  }
                }
              }

            } else if (prop.getType() == Property.PropertyType.INT_MATRIX && val != null && val.length == 1 && val[0] != null) {
              for (int k = 0; k < val[0].length; k++) {
                propFeature.setIndex(pname, val[0][k], 0, k);
              }
            } else {
              PropertySetUtil.set(propFeature, pname, val);
            }
          } else if (resetType == Property.ResetType.ARRAY || resetType == Property.ResetType.STRING_ARRAY) {
            PropertySetUtil.set(propFeature, pname, propFeatureTarget.getStringArray(pname));
          } else if (resetType == Property.ResetType.VECTOR) {
            PropertySetUtil.set(propFeature, pname, propFeatureTarget.getStringMatrix(pname)[0]);
          } else if (resetType == Property.ResetType.SCALAR_OR_VECTOR) {
            // A one-element source empties the receiver first if it holds several elements, then
            // sets index 0. Example: receiver ["1","2"] and source ["5"] go to [] and then ["5"].
            String[] val = propFeatureTarget.getStringMatrix(pname)[0];
            if (val != null && val.length == 1) {
              String[] current = propFeature.getStringMatrix(pname)[0];
              if (current != null && current.length > 1)
                propFeature.set(pname, new String[0]);

              propFeature.setIndex(pname, val[0], 0);
            } else {
              PropertySetUtil.set(propFeature, pname, val);

            }
          } else if (resetType == Property.ResetType.SCALAR || resetType == Property.ResetType.STRING) {
            // In global-advanced mode, valid DOUBLE values are set as doubles rather than from
            // their display strings.
            if (isGlobalAdvanced && pv.isValid() && prop.getType() == Property.PropertyType.DOUBLE) {

              propFeature.set(pname, propFeatureTarget.getDouble(pname));
            } else {
              PropertySetUtil.set(propFeature, pname, propFeatureTarget.getString(pname));
            }
          } else if (resetType == Property.ResetType.BOOLEAN || resetType == Property.ResetType.ON_OFF) {
            propFeature.set(pname, propFeatureTarget.getString(pname).equals("on"));
          } else
            throw new FlException("Internal_error");
        } catch (InvalidPropertyValueException ipve) {
        }
      }
    }

    // If a selection failure was kept, it is rethrown. Otherwise the error names the operation
    // type, the feature's display string and the localized description of the last differing
    // property.
    if (changed && !resetObjectSelections) {
      if (errorToThrow != null) {
        throw errorToThrow;
      } else {
        FlException fle = new FlException(errorKey);
        fle.addParameterPair("Operation", propFeatureTarget.getType());
        fle.addParameterPair("Name", propFeatureTarget.getDisplayString());
        if (errorProperty != null)
          fle.addParameterPair("Property", FlLocale.getString(errorProperty.getDescription()));
        throw fle;
      }
    }

    // The entity-level selection is reset last, after all property values.
    if (propFeatureTarget.hasSelection())
      resetSelection(propFeature, resetObjectSelections);
  }

  protected void resetSelection(final PropFeature propFeature, final boolean resetObjectSelections) {
    getMe().createResetSel(propFeature, resetObjectSelections);
  }

  /**
   * Sets the dynamic-check properties that createReset skipped, reading from this method's
   * feature: SCALAR reset types as a string, all others as a string array. Then it passes the
   * child feature lists on for the same post step.
   */
  public void postCreateReset(final PropFeature newfeature) {
    for (PropValue pv : newfeature.getPropValues()) {
      if (pv.getProperty().getCheck() instanceof DynamicStringCheck) {
        DynamicStringCheck check = (DynamicStringCheck) pv.getProperty().getCheck();
        String name = pv.getPropertyName();
        if (check.shouldResetInPostStep()) {
          if (pv.getProperty().getResetType() == Property.ResetType.SCALAR)
            newfeature.set(name, getMe().getString(name));
          else
            newfeature.set(name, getMe().getStringArray(name));
        }

      }
    }
    getMe().getFeature().postCreateReset(newfeature.getFeature());
  }

  /**
   * True when the array exists and holds no "on" element, so an empty array gives true. A null
   * array gives false.
   */
  private boolean isSwitchedOff(final String prop) {
    String[] on = getMe().getStringArray(prop);
    if (on != null) {
      for (String i : on)
        if ("on".equals(i))
          return false;
      return true;
    }
    return false;
  }

  @Override
  public void appendToBatchKey(final StringBuilder sb) {
    // Tag followed by operation id, with null parts as empty strings and no separator.
    sb.append((getEntityTag() != null ? getEntityTag() : "") + (getOperationId() != null ? getOperationId() : ""));
  }

  /**
   * Adds an operation line and a comma-separated list of child tags to the base text. An
   * UnsupportedOperationException from getFeature only drops the child line.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(super.toString());
    {
      String operationID = getOperationId();
      if (operationID != null && !operationID.equals("")) {
        if (sb.length() != 0)
          sb.append("\n");
        sb.append("Operation: " + operationID);
      }
    }
    {
      String nodector = "";
      try {
        PropFeatureList children = getMe().getFeature();
        if (children != null) {
          for (PropFeature pf : (PropFeatureList<PropFeature>) children) {
            String tag = pf.tag();
            if (nodector.equals(""))
              nodector = tag;
            else
              nodector = nodector + ", " + tag;
          }
        }
        if (!nodector.equals(""))
          sb.append("\n").append("Child nodes: " + nodector);
      } catch (UnsupportedOperationException e) {
      }
    }
    return sb.toString();
  }

  public IPropBlock.IOperationInformation getOperationInformation() {
    return new OperationInformation(getOperationInstance());
  }

  /**
   * Always throws, naming the default name, operation id and tag.
   */
  public void noSelection() {
    FlException noSelection = new FlException("Entity_has_no_selection");
    noSelection.addParameterPair("Type", getMe().getDefaultName() + " / " + getMe().getOperationID());
    noSelection.addParameterPair("Tag", getEntityTag());
    throw noSelection;
  }

  @Override
  protected String postProcessJavaCode(final String display, final String parent) {
    PropFeature pf = getMe();
    // Builds text such as disp.create("t1", "T");. The replace turns any disp.feature().create(
    // into disp.create(.
    String toCreate = display + ".create(\"" + pf.tag() + "\", \"" + pf.getType() + "\");";

    return toCreate.replace(".feature().create(", ".create(");
  }

  /**
   * Returns null unless the feature has a model name, component syntax is enabled, display starts
   * with model.<parent>() and a component is found for creation. Example: model c1, parent p, tag
   * t1, type T gives model.component("c1").p().create("t1", "T");.
   */
  protected String buildComponentCreateLine(final String display, final String parent) {
    PropFeature pf = getMe();
    String com = pf.model();
    if (com == null || com.length() <= 0)
      return null;
    else {
      if (ComponentSyntaxUtil.isEnabled()) {
        if (display.startsWith("model." + parent + "()") && ComponentSyntaxUtil.getComponent(pf, ComponentSyntaxUtil.Context.CREATE) != null) {
          return "model.component(\"" + com + "\")." + parent + "().create(\"" + pf.tag() + "\", \"" + pf.getType() + "\");";
        } else
          return null;
      } else
        return null;
    }
  }

  /**
   * When the feature has a non-empty model name, adds a second line
   * <parent>.<method>("tag").model("comp");. A null display stays null.
   */
  protected String appendModelSuffix(final String display, final String parent, final String method) {
    String tmp = display;
    if (display != null) {
      String compName = getMe().model();
      if (compName != null && compName.length() > 0)
        tmp = display + "\n" + parent + "." + method + "(\"" + getMe().tag() + "\")" + ".model(\"" + compName + "\");";
    }
    return tmp;
  }

  /**
   * Drops settings whose name is inactive by findInactiveProperties without reset filtering or
   * parent checks. Indices are ignored.
   */
  @Override
  protected Set<IndexedName> filterSettings(final Set<IndexedName> settingsSet) {
    Set<String> hiddenProps = findInactiveProperties(false, false);
    Set<IndexedName> retval = new HashSet<IndexedName>();

    for (IndexedName i : settingsSet) {
      if (hiddenProps.contains(i.name)) {
        continue;
      }
      retval.add(i);
    }
    return retval;
  }

  /**
   * Null when the property is unknown. Otherwise gives the check's currently allowed values.
   */
  public String[] getAllowedPropertyValues(final String propTag) {
    if (hasProperty(propTag)) {
      Property property = getMe().getOperation().getPropSet().getFromAllProperty(propTag);

      return property.getCheck().getAllowedValues();
    }
    return null;
  }

  /**
   * Empty for a feature invisible in the GUI. Otherwise it holds the reference-based names, or the
   * entity names when those are null, of other visible PropFeatures in the same list that share
   * the parent model.
   */
  protected HashSet<String> getSiblingReferenceNames() {
    HashSet<String> set = new HashSet<String>();
    if (this.isInvisibleInGui()) {
      return set;
    }
    PrimitiveModelEntity container = getMe().getContainer();
    ModelNode mn = getMe().getParentModel();
    if (container != null && container instanceof ModelEntityList) {
      ModelEntityList<ModelEntity> pfl = (ModelEntityList<ModelEntity>) container;
      for (ModelEntity i : pfl) {
        if (!i.equals(getMe()) && i.getParentModel() == mn && !i.isInvisibleInGui() && i instanceof PropFeature) {
          PropFeature pf2 = (PropFeature) i;
          String id = pf2.getReferenceBasedName();
          if (id == null) {
            set.add(pf2.getEntityName());
          } else {
            set.add(id);
          }
        }
      }
    }
    return set;
  }

  /**
   * Only for features with an empty entity name. When a sibling has the same name and naming is
   * not by tag, it appends the feature number, so Foo with number 2 becomes "Foo (2)". Returns
   * null when the entity name is non-empty.
   */
  public String getUniqueReferenceBasedName() {
    if ("".equals(getMe().getEntityName())) {

      HashSet<String> siblingRefs = getSiblingReferenceNames();

      String id = getMe().getReferenceBasedName();
      boolean nameByTag = NodeTextType.TAG.getValueToUse();
      if (siblingRefs.contains(id) && !nameByTag) {
        id = id + " (" + ModelEntityUtil.getFeatureNumber(getMe()) + ")";
      }
      return id;
    } else {
      return null;
    }
  }

  /**
   * Maps "on" to true and "off" to false, comparing against BooleanProp's strings. Any other
   * element, including null, throws with the property name after '#'. A null array gives null.
   */
  public boolean[] stringArrayToBooleanArray(final String[] sa, final String property) {
    if (sa == null)
      return null;
    boolean[] ba = new boolean[sa.length];
    for (int i = 0; i < sa.length; i++) {
      ba[i] = BooleanProp.OnOff.ON.toString().equals(sa[i]);
      if (!ba[i]) {
        if (!BooleanProp.OnOff.OFF.toString().equals(sa[i])) {
          throw new FlException("Property_X_cannot_be_converted_to_boolean#" + property);
        }
      }
    }
    return ba;
  }

  public String[] booleanArrayToStringArray(final boolean[] ba) {
    if (ba == null)
      return null;
    String[] sa = new String[ba.length];
    for (int i = 0; i < ba.length; i++)
      sa[i] = ba[i] ? BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString();

    return sa;
  }

  public boolean[][] stringMatrixToBooleanMatrix(final String[][] sm, final String property) {
    if (sm == null)
      return null;
    // Null rows stay null because the row conversion returns null for null.
    boolean[][] bm = new boolean[sm.length][];
    for (int i = 0; i < sm.length; i++) {
      bm[i] = this.stringArrayToBooleanArray(sm[i], property);
    }
    return bm;
  }

  public String[][] booleanMatrixToStringMatrix(final boolean[][] sm) {
    if (sm == null)
      return null;
    String[][] bm = new String[sm.length][];
    for (int i = 0; i < sm.length; i++) {
      bm[i] = this.booleanArrayToStringArray(sm[i]);
    }
    return bm;
  }

  /**
   * Presentation-only properties count as hidden for search: reset-only ones, selection-related
   * ones, separators, labels and anything not shown.
   */
  protected boolean isHiddenProperty(final Property i) {
    final PropertyAnnotations annos = i.getAnnotations();

    if (hasResetAnnotation(annos))
      return true;

    if (annos.isSelectionRelated())
      return true;

    IAnnotation.WidgetType wt = annos.getWidgetType();
    if (wt == IAnnotation.WidgetType.SEPARATOR || wt == IAnnotation.WidgetType.LABEL)
      return true;

    if (!annos.isShown())
      return true;
    return false;
  }

  /**
   * The first loop builds the full hidden set and search-mode overrides. The second loop adds
   * results, so an associated-button property hidden after it was already visited is still
   * excluded. A hidden property is still searched when it is always searchable or its mode is a
   * table mode.
   */
  @Override
  public void search(final IModelSearch rs) {
    super.search(rs);
    PropFeature prop = getMe();

    final List<? extends PropValue> propValues = prop.getPropValues();

    // Uses both the reset filter and parent checks, so names in hidden blocks and invisible
    // property sets are skipped too.
    final Set<String> hidden = findInactiveProperties(true, true);
    final Map<String, ModelSearchUtil.PropertySearchMode> searchModeOverrides = new HashMap<String, ModelSearchUtil.PropertySearchMode>();

    for (final PropValue pv : propValues) {
      final Property i = pv.getProperty();
      final String name = i.getName();

      if (hidden.contains(name)) {
        continue;
      }

      if (isHiddenProperty(i)) {
        hidden.add(name);
        continue;
      } else {
        final PropertyAnnotations annos = i.getAnnotations();

        if (annos.getWidgetType() == IAnnotation.WidgetType.SETTINGS_LIST) {
          searchModeOverrides.put(name, ModelSearchUtil.PropertySearchMode.SETTING);
        }

        ModelSearchUtil.populateMapForTableSearch(searchModeOverrides, name, annos, rs.includeApiNames());

        PropAnnotationInfo.AssociatedButtonInfo associatedActionBtn = annos.getAssociatedButtonInfo();
        if (associatedActionBtn != null) {
          if (!associatedActionBtn.isPropertyShown()) {
            hidden.add(associatedActionBtn.propertyName);
          }
        }
      }
    }

    for (final PropValue pv : propValues) {
      final Property i = pv.getProperty();
      final String name = i.getName();

      ModelSearchUtil.PropertySearchMode searchMode = searchModeOverrides.getOrDefault(name, ModelSearchUtil.PropertySearchMode.BOTH);

      if (!hidden.contains(name) || i.getAnnotations().isAlwaysSearchable() || searchMode.isTable()) {
        ModelSearchUtil.addPropertyResults(i, prop, rs, searchMode);
      }
    }
  }

  /**
   * A missing key map and an absent key both leave -1, which raises "Unknown_key" with the key and
   * property name.
   */
  public int getIndexFromKey(final Property property, final String key) {
    final PropAnnotationInfo.EntryKeyMap km = property.getAnnotations().getEntryKeyMap();
    int index = -1;
    if (km != null) {
      index = km.indexOf(key);
    }

    if (index < 0) {
      FlException unknownKey = new FlException("Unknown_key");
      unknownKey.addParameterPair("Key", key);
      unknownKey.addParameterPair("Property", property.getName());

      throw unknownKey;
    }

    return index;
  }

  /**
   * Sorting a clone leaves the array returned by keys() in its order. Properties with no key map
   * give an empty array.
   */
  public String[] getEntryKeys(final Property property) {
    PropAnnotationInfo.EntryKeyMap entryMap = property.getAnnotations().getEntryKeyMap();
    if (entryMap == null) {
      return new String[0];
    }

    String[] mapKeys = entryMap.keys().clone();

    Arrays.sort(mapKeys);

    return mapKeys;
  }

  @Override
  protected List<ModelEntityRef> getExtraEntityRefs() {
    List<ModelEntityRef> retVal = new ArrayList<ModelEntityRef>();
    retVal.addAll(super.getExtraEntityRefs());

    // Each active SELECTION property adds two references to its selection, one with flag true and
    // one with flag false.
    for (String name : getMe().getActiveProperties(false)) {
      if (getOperationInstance().getPropSet().getFromAllProperty(name).getType() == Property.PropertyType.SELECTION) {
        AbstractSelection s = getPropValue(name).getSelection();
        retVal.add(new ModelEntityRef((Resettable) s, true));
        retVal.add(new ModelEntityRef((Resettable) s, false));
      }
    }
    return retVal;
  }

  /**
   * At most four passes (iter 1 to 4). Each pass snapshots this feature's keys and copies from
   * fromFeature the values that differ. A differing value of any type not listed throws
   * UnsupportedOperationException.
   */
  public final void doSynchronizeUpdateValues(final PropFeature fromFeature) {
    // Copies changed values from the given feature, repeating while values keep changing.

    int iter = 0;
    boolean changed = true;

    while (changed && (++iter) < 5) {
      final Map<String, String> properties = new HashMap<String, String>();
      for (final String i : getMe().properties()) {
        properties.put(i, getMe().getStringKey(i));
      }

      changed = false;

      for (final PropValue pv : fromFeature.getPropValues()) {
        final String name = pv.getProperty().getName();

        if (!fromFeature.getStringKey(name).equals(properties.get(name))) {
          changed = true;
          switch (pv.getProperty().getType()) {
            case STRING:
            case DOUBLE:
            case INT:
            case BOOLEAN:
            case CHOICE:
            case REFERENCE:
            case EXPRESSION:
              getMe().set(name, fromFeature.getString(name));
              break;
            case STRING_ARRAY:
            case DOUBLE_ARRAY:
            case INT_ARRAY:
            case REFERENCE_ARRAY: {
              // Array types with a SCALAR reset type are set from the single string form.
              if (pv.getProperty().getResetType() == Property.ResetType.SCALAR) {
                getMe().set(name, fromFeature.getString(name));
              } else {
                getMe().set(name, fromFeature.getStringArray(name));
              }
              break;
            }
            case STRING_MATRIX:
            case DOUBLE_MATRIX:
            case INT_MATRIX:
            case TABLE:
              getMe().set(name, fromFeature.getStringMatrix(name));
              break;
            case ACTION:
              break;
            default:
              throw new UnsupportedOperationException();
          }
        }
      }
    }
  }

  @Override
  public String getFeatureTypeDescription() {
    IOperation op = getOperationInstance();

    return op.getDescription();
  }

  /**
   * Holds the operation that getOperationInformation passes to prop blocks.
   */
  public static class OperationInformation implements IPropBlock.IOperationInformation {
    private final IOperation operation;

    public OperationInformation(final IOperation operation) {
      this.operation = operation;
    }

    @Override
    public IOperation getOperation() {
      return operation;
    }
  }

  /**
   * Records what a copy must remap later. Named selections are collected, then the case falls into
   * dynamic-check references. References map "<entity path>:<prop>" to the referenced object's
   * path. Reference arrays add ":<index>", so two objects under prop r of entity E give E:r:0 and
   * E:r:1.
   */
  @Override
  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> objList,
                                   CopyPasteInfo copyInfo) {
    super.collectObjectsToCopy(objList, copyInfo);
    for (String propName : getMe().properties()) {
      PropValue pv = getMe().getPropValueInternal(propName);
      Property prop = pv.getProperty();
      Property.PropertyType type = prop.getType();
      String entityPropPath = ModelEntityUtil.getEntityPath(getMe()) + ":" + propName;
      switch (type){
        case SELECTION:
          AbstractSelection sel = pv.getSelection();
          ModelEntityUtil.collectNamedSelection(getMe(), propName, sel, copyInfo);
          // falls through to also collect dynamic check references
        default:
          Optional.ofNullable(findDynamicCheck(prop.getCheck()))
            .ifPresent(dcheck -> {
              ModelEntityUtil.collectDynamicStringCheckReferences(copyInfo, propName, entityPropPath, prop.isMatrixType(), getMe(), dcheck);
            });
          break;
          case REFERENCE: // Object reference.
        ModelEntity obj = getMe().getPropertyReference(propName);
        if (obj != null){
          copyInfo.addReferenceSetting(entityPropPath, ModelEntityUtil
              .getEntityPath(obj));
        }
          break;
        case REFERENCE_ARRAY: // Array of object references.
          List<? extends ModelEntity> objList2 = getMe().getReferenceArray(propName);
          for (int i = 0; i < objList2.size(); i++){
            copyInfo.addReferenceSetting(entityPropPath + ":" + i,
                                         ModelEntityUtil.getEntityPath(objList2.get(i)));
          }
          break;
      }

    }
  }

  /**
   * Remaps this pasted feature's references against targetProxy and the pasted objects, for
   * properties not set to reset. Selections are duplicated from this feature into targetProxy, and
   * an empty selection is reported as a copy error. A failure on one property is recorded in
   * copyInfo and the loop continues.
   */
  @Override
  public void handleReferencesInPaste(ModelEntity targetProxy, List<ModelEntity> pastedObjects,
                                      CopyPasteInfo copyInfo) {
    super.handleReferencesInPaste(targetProxy, pastedObjects, copyInfo);
    Set<String> processedProps = new HashSet<String>();
    HashMap<String, List<String>> propDependInfoHashMap = new HashMap<String, List<String>>();
    Set<String> tmpReferencesList = new HashSet<String>();
    for (String propName : getMe().properties()) {
      processedProps.add(propName);

      try {
        PropValue pv = getMe().getPropValueInternal(propName);
        Property prop = pv.getProperty();
        PropCheck check = prop.getCheck();
        PropertyAnnotations annotations = prop.getAnnotations();
        if (!shouldResetProperty((PropFeature) targetProxy, getMe(), annotations, !copyInfo.isPastingFromAnotherModel(), false)) {
          // Builds a reverse map from each property that allowed values depend on to its dependent
          // properties. After references are remapped, this map finds which values need copying
          // again.
          Optional.ofNullable(check.allowedValuesDependProps())
              .ifPresent(propDependencies -> {
                for (String prop2 : propDependencies) {
                  List<String> thisPropDepend = propDependInfoHashMap.get(prop2);
                  if (thisPropDepend == null) {
                    thisPropDepend = new ArrayList<String>();
                    propDependInfoHashMap.put(prop2, thisPropDepend);
                  }
                  thisPropDepend.add(propName);
                }
              });
          Property.PropertyType type = prop.getType();
          switch (type) {
            case SELECTION:
              AbstractSelection sel = getMe().selection(propName);
              AbstractSelection targetSel = ((PropFeature) targetProxy).selection(propName);
              // A NONE-type selection is reported through copyInfo's error list instead of being
              // duplicated.
              if (sel.getSelType().equals(SEL_TYPES.NONE)) {
                throw new FlException(
                    "Cleared_selection_in_pasted_object_because_it_contains_an_invalid_selection_XYZ#" +
                        targetSel.toString() + "#" + getMe().tag() +
                        "#" + ModelEntityUtil.getDescription(getMe(), propName, true));
              } else {
                ((IAbstractSelectionInternal)targetSel).createDuplicate(sel);
                // Fix selection (if needed).
                ModelEntityUtil.fixPastedSelection(getMe(), propName, copyInfo);
              }
              break;
            case REFERENCE: // Object reference.
              ModelEntity objectUsedInLink = ModelEntityUtil.findPastedObjectUsedInLink(propName, pastedObjects, getMe(),
                                                                                   copyInfo);
              // Rewritten only when the pasted counterpart differs from the current reference.
              // Changed names are noted so their dependents get refreshed.
              if (objectUsedInLink != null && objectUsedInLink != getMe().getPropertyReference(propName)){
                getMe().set(propName, objectUsedInLink.method().getReferenceTag(prop));
                tmpReferencesList.add(propName);
              }
              break;
            case REFERENCE_ARRAY: // Array of object references.
              List<String> objChained = new ArrayList<String>();
              for (ModelEntity pastedObject : ModelEntityUtil.findPastedObjectArrayUsedInLink(
                  propName, pastedObjects, getMe(), copyInfo)){
                if (pastedObject != null){
                  objChained.add(pastedObject.method().getReferenceTag(prop));
                }
              }
              String[] newPropString = objChained.toArray(new String[0]);
              // Null counterparts are dropped, and the value is rewritten only when the resulting
              // tag array differs.
              if (!Arrays.equals(newPropString, getMe().getStringArray(propName))){
                getMe().set(propName, newPropString);
                tmpReferencesList.add(propName);
              }
              break;
            default:
              DynamicStringCheck dcheck = findDynamicCheck(check);
              if (dcheck != null) {
                if (prop.isMatrixType()) {
                  String[] curDChoicesStrArray = ModelEntityUtil.findPastedObjectsUsedInLinkArray(propName, dcheck,
                    pastedObjects, getMe(), copyInfo);
                  if (!Arrays.equals(curDChoicesStrArray, getMe().getStringArray(propName))) {
                    getMe().set(propName, curDChoicesStrArray);
                    tmpReferencesList.add(propName);
                  }
                } else {
                  ModelEntityUtil.findPastedObjectUsedInLink(propName, dcheck, pastedObjects, getMe(),
                                                             copyInfo).ifPresent(dstr -> {
                    getMe().set(propName, dstr);
                    tmpReferencesList.add(propName);
                  });
                }
              }
          }
        }
      } catch (FlException e) {
        copyInfo.addErrorMessage(e, targetProxy);
      }
    }

    // At this point processedProps holds every property name. Removing the dependents of remapped
    // references leaves exactly those to copy. Example: b depends on r and r was remapped, so only
    // b is copied from targetProxy into this feature.
    int sizeBefore = processedProps.size();
    tmpReferencesList.stream().filter(i -> propDependInfoHashMap.containsKey(i)).forEach(j -> processedProps.removeAll(propDependInfoHashMap.get(j)));
    processedProps.addAll(tmpReferencesList);
    // Runs a single pass with iter 1, an empty hidden set and non-duplicate mode, and only if at
    // least one dependent was removed.
    if (sizeBefore > processedProps.size())
      ((PropFeatureMethod) ((PropFeature)targetProxy).method()).copyPropValues(getMe(),
                                                                               Collections.emptySet(), 1, processedProps, false);


  }

  /**
   * Depth-first through composite checks. Returns the first dynamic string check found, or null.
   */
  private DynamicStringCheck findDynamicCheck(PropCheck check) {
    if (check instanceof DynamicStringCheck) return (DynamicStringCheck) check;
    else if (check instanceof CompositeCheck) {
      CompositeCheck comboCheck = (CompositeCheck) check;
      for (PropCheck subCheck : comboCheck.getChecks()) {
        DynamicStringCheck dynCheck = findDynamicCheck(subCheck);
        if (dynCheck != null) return dynCheck;
      }
    }
    return null;
  }

  @Override
  protected String getApiTypeName() {
    return this.getMe().getType();
  }

    /**
     * A feature with the same parent model as other uses only the base child comparison. Otherwise
     * both property sets are compared through filters that drop reset choices, invisible process
     * lists and hidden or reset-only properties. Values are turned into strings against their own
     * feature, and the outcome is ORed into the base result.
     */
    @Override protected boolean compareChildren(ModelEntity other, ComparisonResult result){
        boolean childrenIdentical = super.compareChildren(other, result);
        PropFeature me = getMe();
        if (isSameParentModel(other)) {
            return childrenIdentical;
        }
        PropFeature otherPF = (PropFeature)other;
            PropertySet thisPropSet = me.getOperation().getPropSet();
            Predicate<Property> propFilter = createPropertyFilter(thisPropSet, gatherHiddenInPropBlock(me), true, true, true, false);
            PropertySet otherPropSet = otherPF.getOperation().getPropSet();
            Predicate<Property> otherPropFilter = createPropertyFilter(otherPropSet, gatherHiddenInPropBlock(me), true, true, true, false);
            childrenIdentical |= thisPropSet.compareWith(otherPropSet, result, (property) -> PhysicsCompareUtil.convertToString(property, me), (property) -> PhysicsCompareUtil.convertToString(property, otherPF), propFilter, otherPropFilter);

        return childrenIdentical;
    }

  public boolean isDuplicating() {
    return duplicating;
  }

  /**
   * Sets the same flag that createDuplicate reads on the enclosing feature when deciding who owns
   * the generator setup.
   */
  protected void setDuplicating(boolean state) {
    duplicating = state;
  }
}
