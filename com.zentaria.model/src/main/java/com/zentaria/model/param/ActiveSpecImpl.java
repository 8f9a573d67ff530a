/*
 * Stores the activation rules of one named parameter spec: activators, group names, an
 * always-visible flag, annotations, an equation provider and an image. isActive and isDataActive
 * first OR the activators, treating an empty list as passing, and then let the groups decide.
 * isVisible is true whenever the spec is active, and otherwise falls back to alwaysVisible and the
 * legacy constraints. An optional OldActivationLogicSpec is created by setName and kept in step by
 * the setters according to the static writeMode. When that spec is forced, or VERBOSE is set,
 * evaluation is handed to it, with logEntry and logExit bracketing each call.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IApplEquationProvider;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.nativeutil.properties.EditablePropertyAnnotations;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropertyAnnotationFactory;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Concrete subclasses supply the parameter kind, and this base class supplies the activation,
 * grouping and annotation behaviour.
 */
public abstract class ActiveSpecImpl implements ActiveSpec, Cloneable {

  /**
   * Picks what the setters write: Normal writes both the fields here and the old-logic spec,
   * OnlyNewLogic skips the old spec, and OnlyOldLogic skips the fields here.
   */
  public static enum WriteMode {
    Normal, OnlyNewLogic, OnlyOldLogic;
  }

  /**
   * When its forced flag is set, getActivatedBy and the three is* queries answer from this spec
   * instead of from the fields below.
   */
  private OldActivationLogicSpec oldLogicSpec = null;
  /**
   * Stays null until the first addGroup call, and null is treated the same as an empty list.
   */
  protected List<String> groups = null;
  /**
   * Stays null until setActivatedBy, and both null and empty mean the activator check passes.
   */
  protected List<ParamActivator> activators = null;
  protected boolean alwaysVisible = false;
  /**
   * Stays null until annotate(), and while it is null getAnnotations hands out the factory's empty
   * instance.
   */
  protected IAnnotation annotations = null;
  private IApplEquationProvider equationProvider = null;
  private String image = null;
  private String name = null;
  /**
   * Static and shared by every instance, so switching it changes how the setters of all specs
   * write.
   */
  public static WriteMode writeMode = WriteMode.Normal;
  /**
   * Depth of nested verbose evaluations, -1 when none is running, and each depth logs to its own
   * channel GUI-logic-<level>.
   */
  public static int activationLevel = -1;

  /**
   * A name can be set only while none is stored, so a second call throws even with the same name.
   * Passing null leaves the spec unnamed, and after copy() the name is null again.
   */
  public final void setName(final String name, boolean parseEqDeps) {
    if (this.name != null)
      throw new IllegalStateException(
          "Cannot change the name of an active spec that has been added to a container.");
    this.name = name;
    // Replaces any old-logic spec carried over by clone, so a copy that gets renamed starts with a
    // fresh one.
    setOldActivationLogicSpec(OldActivationLogicSpec.createNewInstance(parseEqDeps));
    // The factory may return null, in which case no old-logic spec exists and only the fields here
    // are used.
    if (getOldActivationLogicSpec() != null) {
      getOldActivationLogicSpec().setName(name, parseEqDeps);
    }
  }

  public final String getName() {
    return name;
  }


  /**
   * Duplicates are ignored, so each group name appears at most once.
   */
  @Override
  public final void addGroup(final String group) {
    if (groups == null)
      groups = new ArrayList<String>(2);
    if (!groups.contains(group))
      groups.add(group);
  }


  /**
   * Returns a fresh array on each call, so callers cannot change the internal list, and returns an
   * empty array when there are no groups.
   */
  @Override
  public final String[] getGroups() {
    if (groups == null)
      return new String[0];
    return groups.toArray(new String[groups.size()]);
  }

  /**
   * A forced old-logic spec takes precedence; otherwise the result is a snapshot of the activator
   * list.
   */
  @Override
  public final ParamActivator[] getActivatedBy() {
    if (oldLogicSpec != null && oldLogicSpec.forced)
      return oldLogicSpec.getActivatedBy();
    if (activators == null)
      return new ParamActivator[0];
    return activators.toArray(new ParamActivator[activators.size()]);
  }

  @Override
  public final boolean getAlwaysVisible() {
    return alwaysVisible;
  }


  /**
   * Creates editable annotations on first use. The cast assumes the field holds what
   * createEditable returned.
   */
  @Override
  public final EditablePropertyAnnotations annotate() {
    if (annotations == null)
      annotations = PropertyAnnotationFactory.createEditable();
    return (EditablePropertyAnnotations) annotations;
  }

  /**
   * Allocates nothing when no annotations exist yet.
   */
  @Override
  public final PropertyAnnotations getAnnotations() {
    if (annotations == null)
      return PropertyAnnotationFactory.getEmpty();
    return (PropertyAnnotations) annotations;
  }


  /**
   * Goes through annotate(), so calling it forces the annotations to be created.
   */
  @Override
  public ActiveSpec singleCard() {
    annotate().setWidgetType(IAnnotation.WidgetType.SingleCard);
    return this;
  }


  @Override
  public final ActiveSpec setEquationProvider(IApplEquationProvider equationProvider) {
    this.equationProvider = equationProvider;
    return this;
  }

  @Override
  public final IApplEquationProvider getEquationProvider() {
    return equationProvider;
  }


  @Override
  public ActiveSpec setImage(String image) {
    this.image = image;
    return this;
  }

  @Override
  public final String getImage() {
    return image;
  }


  /**
   * Respects writeMode on both sides, and the groups are never touched.
   */
  @Override
  public final void clearActivators() {
    if (activators != null && writeMode != WriteMode.OnlyOldLogic)
      activators.clear();

    if (oldLogicSpec != null && writeMode != WriteMode.OnlyNewLogic)
      oldLogicSpec.clearActivators();
  }

  /**
   * With writeMode OnlyOldLogic the field here keeps its value and only the old spec changes.
   */
  @Override
  public final void setAlwaysVisible(final boolean alwaysVisible) {
    if (writeMode != WriteMode.OnlyOldLogic)
      this.alwaysVisible = alwaysVisible;

    if (oldLogicSpec != null && writeMode != WriteMode.OnlyNewLogic)
      oldLogicSpec.setAlwaysVisible(alwaysVisible);
  }


  /**
   * ORs the activators and returns on the first one fulfilled. For example, with A false and B
   * true the result is true as soon as B is checked. A null or empty list passes. Only isActive
   * and isDataActive are accepted, and isVisible throws IllegalArgumentException.
   */
  protected final boolean checkActivators(final Physics appl,
      final ParameterContainer container, final int outputSpace, final ParseType type) {
    if ((activators != null) && !activators.isEmpty()) {
      for (final ParamActivator activator : activators) {
        switch (type) {
          case isActive:
            if (activator.fulfilled(appl, container, outputSpace))
              return true;
            break;
          case isDataActive:
            if (activator.isDataFulfilled(appl, container, outputSpace))
              return true;
            break;
          default:
            throw new IllegalArgumentException(
                "Illegal parse type encountered in physics logic");
        }
      }
      return false;
    }
    return true;
  }

  /**
   * Returns false unless alwaysVisible is set, and true when it is set and there are no
   * activators. Otherwise an activator counts when every added constraint that uses legacy logic
   * is fulfilled, and constraints that do not use legacy logic are ignored.
   */
  protected final boolean checkVisibilityConstraints(final Physics appl,
      final ParameterContainer container, final int outputSpace,
      @SuppressWarnings("unused") final ParseType type) {
    if (getAlwaysVisible()) {
      if ((activators != null) && !activators.isEmpty()) {
        // Visible as soon as one activator has all its legacy constraints fulfilled
        for (final ParamActivator activator : activators) {
          boolean fulfilled = true;
          for (ParamActivator aC : activator.getAddConstraints()) {
            if (aC.useLegacyLogic() && !aC.fulfilled(null, container, outputSpace)) {
              fulfilled = false;
              break;
            }
          }
          if (fulfilled)
            return true;
        }
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * groupCheckDefaultValue carries the activator result. If it is false, the method returns false
   * without looking at the groups, and with no groups it returns that value unchanged. Otherwise
   * for isActive and isDataActive one active group is enough. For example, groups g1 and g2 with
   * only g2 active give true. For isVisible the first group returns true at once.
   */
  protected boolean checkGroups(final ParameterContainer container, final ParseType type,
      final boolean groupCheckDefaultValue) {
    if (groupCheckDefaultValue && groups != null && groups.size() > 0) {
      for (final String s : groups) {
        switch (type) {
          case isActive:
            if (container.isActive(s))
              return true;
            break;
          case isDataActive:
            if (container.isDataActive(s, 0))
              return true;
            break;
          case isVisible:
            return groupCheckDefaultValue;
          default:
            throw new IllegalArgumentException("Illegal parse type");
        }
      }
      return false;
    }
    return groupCheckDefaultValue;
  }


  /**
   * Runs only when VERBOSE is set, and requires the container to be a ModelEntity because of the
   * cast. IDs are pushed from the innermost container outward and popped outermost first, so a
   * container c1 whose parent contributes a gives the prefix a/c1.
   */
  private void logEntry(ParameterContainer container) {
    if (OldActivationLogicSpec.VERBOSE) {

      // Raised before the channel name is built, so this call logs to a channel one level deeper
      // than its caller.
      activationLevel++;
      Stack<String> objPath = new Stack<String>();
      PrimitiveModelEntity parent = (ModelEntity) container;
      while (parent != null) {
        if (parent instanceof ParameterContainer) {
          objPath.add(((ParameterContainer) parent).getContainerID());
          if (parent instanceof PhysicsProp)
            objPath.add(".");
          else if (parent instanceof MultiphysicsCoupling)
            objPath.add(".cpl");
        } else if (parent instanceof Physics) {
          objPath.add(((Physics) parent).getApplmodeID());
        }
        parent = parent.getContainer();
      }
      StringBuilder logPrefix = new StringBuilder();
      while (!objPath.isEmpty()) {
        if (logPrefix.length() > 0)
          logPrefix.append('/');
        logPrefix.append(objPath.pop());
      }
      String logPrefixString = logPrefix.toString();

      FlLogger.setPrefix("GUI-logic-" + activationLevel, logPrefixString);
      FlLogger.hasOutput("GUI-logic-" + activationLevel);
    }
  }

  /**
   * Must pair with logEntry at the same level. Output gathered on the channel goes to the output
   * file, otherwise the prefix is cleared, and then the level is lowered.
   */
  private void logExit(ParameterContainer container) {
    if (OldActivationLogicSpec.VERBOSE) {
      boolean wasActive = FlLogger.hasOutput("GUI-logic-" + activationLevel);
      if (wasActive) {
        FlLogger.writeToFile("GUI-logic-" + activationLevel, OldActivationLogicSpec.OUTPUT_FILE);
      } else {
        FlLogger.setPrefix("GUI-logic-" + activationLevel, null);
      }
      activationLevel--;
    }
  }


  /**
   * A forced or verbose old-logic spec decides the result. Under VERBOSE the new-logic result is
   * worked out first and passed in, otherwise false is passed.
   */
  @Override
  public final boolean isActive(final Physics appl,
      final ParameterContainer container, final int outputSpace) {
    if (oldLogicSpec != null && (oldLogicSpec.forced || OldActivationLogicSpec.VERBOSE)) {
      try {
        logEntry(container);
        boolean groupCheckDefaultValue = false;
        if (OldActivationLogicSpec.VERBOSE) {
          boolean checkActivators =
              checkActivators(appl, container, outputSpace, ParseType.isActive);
          groupCheckDefaultValue =
              checkGroups(container, ParseType.isActive, checkActivators);
        }
        return oldLogicSpec.computeActivation(appl, container, outputSpace,
            groupCheckDefaultValue, ParseType.isActive);
      } finally {
        // In finally so activationLevel is restored even when the evaluation throws.
        logExit(container);
      }
    }

    // New-logic path: the activators are checked first, and then the groups can only narrow a
    // passing result.
    final boolean checkActivators =
        checkActivators(appl, container, outputSpace, ParseType.isActive);
    return checkGroups(container, ParseType.isActive, checkActivators);
  }


  /**
   * Same structure as isActive, but uses the data checks of the activators and groups.
   */
  @Override
  public final boolean isDataActive(final Physics appl,
      final ParameterContainer container, final int outputSpace) {
    if (oldLogicSpec != null && (oldLogicSpec.forced || OldActivationLogicSpec.VERBOSE)) {
      try {
        logEntry(container);
        boolean groupCheckDefaultValue = false;
        if (OldActivationLogicSpec.VERBOSE) {
          boolean checkActivators =
              checkActivators(appl, container, outputSpace, ParseType.isDataActive);
          groupCheckDefaultValue =
              checkGroups(container, ParseType.isDataActive, checkActivators);
        }
        return oldLogicSpec.computeActivation(appl, container, outputSpace,
            groupCheckDefaultValue, ParseType.isDataActive);
      } finally {
        logExit(container);
      }
    }

    final boolean checkActivators =
        checkActivators(appl, container, outputSpace, ParseType.isDataActive);
    return checkGroups(container, ParseType.isDataActive, checkActivators);
  }


  /**
   * An active spec is always visible, and isActive runs first, possibly logging at its own level.
   * Otherwise visibility comes from alwaysVisible and the legacy constraints. For example, a spec
   * that is not active and not always visible gives false on the new-logic path.
   */
  @Override
  public final boolean isVisible(final Physics appl,
      final ParameterContainer container, final int outputSpace) {
    final boolean isActive = isActive(appl, container, outputSpace);
    if (isActive)
      return true;
    if (oldLogicSpec != null && (oldLogicSpec.forced || OldActivationLogicSpec.VERBOSE)) {
      try {
        logEntry(container);
        boolean groupCheckDefaultValue = false;
        if (OldActivationLogicSpec.VERBOSE) {
          boolean checkActivators =
              checkVisibilityConstraints(appl, container, outputSpace, ParseType.isVisible);
          groupCheckDefaultValue =
              checkGroups(container, ParseType.isVisible, checkActivators);
        }
        return oldLogicSpec.computeActivation(appl, container, outputSpace,
            groupCheckDefaultValue, ParseType.isVisible);
      } finally {
        logExit(container);
      }
    }

    final boolean checkActivators =
        checkVisibilityConstraints(appl, container, outputSpace, ParseType.isVisible);
    return checkGroups(container, ParseType.isVisible, checkActivators);
  }


  /**
   * The appl argument is not used here. Each call appends the activator returned by addedToSpec()
   * and overwrites alwaysVisible, so calls with true and then false leave false.
   */
  public final void setActivatedBy(final IApplMode appl,
      final ParamActivator activatedBy, final boolean alwaysVisible) {
    if (activators == null)
      activators = new ArrayList<ParamActivator>(4);
    activators.add(activatedBy.addedToSpec());
    this.alwaysVisible = alwaysVisible;
  }


  /**
   * The copy has no annotations and no name, so it can be named again with setName.
   */
  @Override
  public ActiveSpec copy() {
    ActiveSpecImpl retval = this.clone();
    retval.annotations = null;
    retval.name = null;
    return retval;
  }

  /**
   * Groups get a new list, each activator and the old-logic spec are cloned, and the annotations,
   * equation provider and image are shared by reference. The class implements Cloneable, so the
   * catch only wraps the checked exception.
   */
  @Override
  public ActiveSpecImpl clone() {
    try {
      ActiveSpecImpl retval = (ActiveSpecImpl) super.clone();
      if (groups != null)
        retval.groups = new ArrayList<String>(groups);
      if (activators != null) {
        retval.activators = new ArrayList<ParamActivator>(activators.size());
        for (ParamActivator activ : activators)
          retval.activators.add(activ.clone());
      }
      if (this.oldLogicSpec != null)
        retval.oldLogicSpec = (OldActivationLogicSpec) this.oldLogicSpec.clone();
      return retval;
    } catch (CloneNotSupportedException ex) {
      throw new RuntimeException(ex);
    }
  }



  public OldActivationLogicSpec getOldActivationLogicSpec() {
    return oldLogicSpec;
  }

  protected void setOldActivationLogicSpec(OldActivationLogicSpec parseEqDeps) {
    this.oldLogicSpec = parseEqDeps;
  }


  /**
   * For each activator the filter accepts, passes either its current added constraints followed by
   * newConstraints, or newConstraints alone. Returns true if at least one activator was accepted.
   * For example, three activators with one accepted give true.
   */
  public final boolean changeConstraints(ActiveSpec.ActivatorFilter activFilter,
      final boolean keepOrigConstraints, final ParamActivator... newConstraints) {
    boolean changed = false;
    if ((activators != null) && (activators.size() > 0)) {
      for (ParamActivator act : activators) {
        if (activFilter.accept(act)) {
          final ParamActivator[] constraintsToUse =
              keepOrigConstraints ? ArrayUtil
                  .concat(new ParamActivator[][] {act.getAddConstraints(),
                      newConstraints}) : newConstraints;
          act.allowConstraintChange().addConstraints(constraintsToUse);
          changed = true;
        }
      }
    }
    return changed;
  }


  /**
   * Builds a diagnostic node named after the concrete class, holding the spec's settings and one
   * subtree per activator. The node is attached to owner and also returned.
   */
  @Override
  public com.zentaria.util.interfaces.AttributeMap getInputTree(
      final com.zentaria.util.interfaces.AttributeMap owner,
      final ParameterContainer container) {
    com.zentaria.util.interfaces.AttributeMap retval =
        new AttributeMap(this.getClass().getSimpleName(), owner);
    retval.addAttribute("name", name == null ? "<Not set>" : name);
    retval.addAttribute("alwaysVisible", String.valueOf(alwaysVisible));
    if (activators != null && activators.size() > 0) {
      AttributeMap activMap = new AttributeMap("activators", retval);
      retval.addChild(activMap);
      for (ParamActivator a : activators) {
        a.getInputTree(activMap, container);
      }
    }
    // The states are read back from the container by name, and an FlException is recorded as an
    // error attribute instead of being thrown.
    try {
      retval.addAttribute("isActive", String.valueOf(container.isActive(getName())));
      retval.addAttribute("isDataActive", String.valueOf(container.isDataActive(getName(), 0)));
      retval.addAttribute("isVisible", String.valueOf(container.isVisible(getName(), 0)));
    } catch (FlException ex) {
      retval.addAttribute("error", ex.getMessage());
    }
    owner.addChild(retval);
    return retval;
  }

  /**
   * Shows only the number of activators, not their contents.
   */
  @Override
  public String toString() {
    StringBuilder retval = new StringBuilder();
    retval.append("Name: ").append(name == null ? "<Not set>" : name).append("\n");
    retval.append("Class: ").append(this.getClass().getSimpleName()).append("\n");
    retval.append("Activators: ").append(activators == null ? 0 : activators.size())
        .append("\n");
    retval.append("Belongs to groups: ")
        .append(groups == null ? "[]" : groups.toString()).append("\n");
    retval.append("Always visible: ").append(alwaysVisible);
    return retval.toString();
  }

  /**
   * Selects which check an evaluation performs, and checkActivators accepts only the first two
   * values.
   */
  protected enum ParseType {
    isActive, isDataActive, isVisible
  }
}
