/*
 * Turns design-tree features into simulation components stored in the simulation repository, in
 * two passes the caller runs in order. applyPhysicsFeatures creates the component and registers it
 * either at the repository top level or under the component of the enclosing device model.
 * buildComponents then finds that component again through resolveComponent and fills it from the
 * active child features. Both passes forward the same call to the links of device-condition
 * children whose use condition holds. Each pass switches the model to decrypted attribute access
 * for its duration and restores the earlier setting afterwards.
 */
package com.zentaria.design;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ComponentBuildLink;
import com.zentaria.applapi.LinkedFeatureNode;
import com.zentaria.applapi.PreparableLink;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.ExpressionEvaluator;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.design.operations.UseConditionOperation;
import com.zentaria.design.util.FeatureLinkCollector;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PrefixedVariableProvider;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.simulation.components.Component;
import com.zentaria.model.simulation.components.ComponentConst;
import com.zentaria.model.simulation.components.ComponentModel;
import com.zentaria.model.simulation.components.ComponentParam;
import com.zentaria.model.simulation.components.ComponentVar;
import com.zentaria.model.simulation.components.Connection;
import com.zentaria.model.simulation.components.Equation;
import com.zentaria.model.simulation.components.InstContext;
import com.zentaria.model.simulation.components.Repository;
import com.zentaria.model.simulation.components.SimClass;
import com.zentaria.util.exceptions.PhysicsAPIException;

import java.util.Arrays;
import java.util.Stack;

/**
 * Builds device model components from the features of a design node.
 * The build runs in two phases: {@link #applyPhysicsFeatures} creates the component
 * in the repository, {@link #buildComponents} fills in its parameters, constants,
 * variables, equations and connections. Both phases are passed on to the links
 * of active device conditions.
 */

public class DeviceModelBuilder implements ComponentBuildLink,
    PreparableLink
{
  /**
   * The {@link PropFeature} wrapped by this builder
   */
  private PropFeature rootFeature;

  /**
   * Constructor
   *
   * @param container the feature to build from; must not be null and must be active
   */
  public DeviceModelBuilder(PropFeature container)
  {
    // Precondition: a null or inactive feature is rejected at once, so every later pass can read
    // the model and children of rootFeature without checks.
    if (container == null || !container.isActive())
      throw new IllegalArgumentException("Builder item is null or deactivated");
    // The only state of the builder; each pass reads its model, its active children and its
    // enclosing device models from it.
    this.rootFeature = container;
  }

  /**
   * Does nothing.
   *
   * @param root
   * @param registry
   * @param container
   */
  public void prepare(Appl2Model root, ApplMode registry,
      PhysicsFeature container)
  {
    // NOT IMPLEMENTED
  }

  /**
   * Creates the component of a device model feature and passes the call on
   * to the links of active device conditions.
   *
   * @param root
   * @param registry
   * @param container
   */
  public void applyPhysicsFeatures(Appl2Model root, ApplMode registry,
      PhysicsFeature container)
  {

    // The current flag is saved so the finally block can put it back even when building throws.
    boolean oldDecryptState = this.rootFeature.getModel().decryptAttributes();
    try {
      this.rootFeature.getModel().decryptAttributes(true);

      // Built the same way as in buildComponents, so type names evaluate to the same ids in both
      // passes.
      VariableProvider provider = new PrefixedVariableProvider(root,
          this.rootFeature, new SpaceDim(3));
      // The search starts at rootFeature; the result is the device-model feature whose type and
      // properties define the component.
      PropFeature componentFeature = PropFeatureUtil.findMatchingFeature(this.rootFeature,
          OperationID.deviceModelIds);

      // A component is created only when rootFeature itself is a device-model feature; otherwise
      // this pass only forwards to condition links.
      if (OperationID.matchesAny(this.rootFeature, OperationID.deviceModelIds))
        createComponent(registry, root, provider, componentFeature);

      for (PropFeature child : this.rootFeature.getFeature().getActiveList())
      {
        // Only device conditions matter in this pass; all other child kinds are handled by
        // buildComponents.
        switch (OperationID.idOf(child))
        {
          case DEVICE_CONDITION:
          {
            // The cast requires a device-condition child to carry a UseConditionOperation; any
            // other operation type throws ClassCastException.
            UseConditionOperation operation = (UseConditionOperation) child.getOperation();
            if (operation.checkUseCondition(child, root, registry, container))
            {
              FeatureLinkCollector builder = new FeatureLinkCollector(child);
              for (LinkedFeatureNode link : builder.buildLinks(child, registry))
              {
                // Links that do not take part in component building are skipped.
                if (link instanceof ComponentBuildLink)
                  ((ComponentBuildLink) link).applyPhysicsFeatures(root,
                      registry, container);
              }
            }
          }
        }
      }
    }
    finally {
      // Restores the flag saved before the try block.
      this.rootFeature.getModel().decryptAttributes(oldDecryptState);
    }
  }

  /**
   * Fills the component with parameters, constants, variables, equations and
   * connections, and passes the call on to the links of active device conditions.
   *
   * @param root
   * @param registry
   * @param container
   */
  public void buildComponents(Appl2Model root, ApplMode registry,
      PhysicsFeature container)
  {

    boolean oldDecryptState = this.rootFeature.getModel().decryptAttributes();
    try {
      this.rootFeature.getModel().decryptAttributes(true);

      Repository repository = root.getSimulation().getRepository();
      VariableProvider provider = new PrefixedVariableProvider(root,
          this.rootFeature, new SpaceDim(3));
      ExpressionEvaluator evaluator = new ExpressionEvaluator(provider);
      PropFeature componentFeature = PropFeatureUtil.findMatchingFeature(this.rootFeature,
          OperationID.deviceModelIds);
      // Finds the component created by applyPhysicsFeatures by walking the type names of the
      // enclosing device models.
      Component component = resolveComponent(registry, provider,
          componentFeature, repository);
      // Equations and connections go to this model under the empty name, which createComponent
      // added; parameters, constants and variables go to the component itself.
      ComponentModel cmodel = component.getModel(new InstContext(
          repository, component, ""), "");

      // Only these two kinds turn the name and default-value rows of componentFeature into
      // parameters.
      if (OperationID.matchesAny(this.rootFeature, OperationID.DEVICE_MODEL, OperationID.DEVICE_MODEL_FEATURE))
      {
        // Keys and values are parallel rows: name i pairs with value i.
        String[] keys = PropertyID.NAME.getFirstValueRow(componentFeature);
        String[] values = PropertyID.DEFAULT_VALUE.getFirstValueRow(componentFeature);

        for (int i = 0; i < keys.length; i++)
        {
          // Empty names are skipped, and so are names past the end of the value row; three names
          // and two values give at most two parameters.
          if (keys[i].length() > 0 && i < values.length)
          {
            // The value is evaluated only to check that it is scalar; the parameter stores the raw
            // text of values[i].
            String id = provider.evaluate(keys[i]);
            Expression rhs = evaluator.evaluate(values[i]);
            // A non-scalar value aborts the whole build; parameters added before it stay on the
            // component.
            if (!rhs.isScalar())
              throw new PhysicsAPIException("Non-scalar_inputs_not_supported_yet");
            ComponentParam param = new ComponentParam(id, "");
            param.setValue(values[i]);
            component.addParam(param);
          }
        }
      }

      for (PropFeature child : this.rootFeature.getFeature().getActiveList())
      {
        switch (OperationID.idOf(child))
        {
          case DEVICE_INPUTS:
          {
            String[] keys = PropertyID.NAME.getFirstValueRow(child);
            String[] values = PropertyID.DEFAULT_VALUE.getFirstValueRow(child);

            // The loop stops at the shorter of the two rows.
            for (int i = 0; i < keys.length && i < values.length; i++)
            {
              if (keys[i].length() > 0)
              {
                String id = provider.evaluate(keys[i]);
                Expression rhs = evaluator.evaluate(values[i]);
                if (!rhs.isScalar())
                  throw new PhysicsAPIException("Non-scalar_inputs_not_supported_yet");
                ComponentParam param = new ComponentParam(id, "");
                param.setValue(values[i]);
                component.addParam(param);
              }
            }
            break;
          }

          case DEVICE_CONSTANTS:
          {
            String[] keys = PropertyID.NAME.getFirstValueRow(child);
            // Constants read their values from the expression row rather than the default-value
            // row.
            String[] values = PropertyID.VARIABLE_EXPRESSION.getFirstValueRow(child);

            for (int i = 0; i < keys.length && i < values.length; i++)
            {
              if (keys[i].length() > 0)
              {
                String id = provider.evaluate(keys[i]);
                Expression rhs = evaluator.evaluate(values[i]);
                if (!rhs.isScalar())
                  throw new PhysicsAPIException("Non-scalar_inputs_not_supported_yet");
                ComponentConst constant = new ComponentConst(id, "");
                // Unlike a parameter, a constant stores the evaluated result: the entry at index
                // {0}, the single element of a scalar.
                constant.setValue(rhs.entry(new int[1]).toString());
                component.addConst(constant);
              }
            }
            break;
          }

          case DEVICE_VARIABLES:
          {
            String[] keys = PropertyID.NAME.getFirstValueRow(child);
            String[] flags = PropertyID.IS_FLOW.getFirstValueRow(child);
            String[] expressions = PropertyID.VARIABLE_EXPRESSION.getFirstValueRow(child);

            // The loop runs over all names; flags and expressions may be shorter and are checked
            // per index, so a missing flag keeps the default flow setting and a missing or empty
            // expression adds the variable without an equation.
            for (int i = 0; i < keys.length; i++)
            {
              if (keys[i].length() > 0)
              {
                String id = provider.evaluate(keys[i]);
                ComponentVar cvar = new ComponentVar(id, "");
                if (i < flags.length)
                  cvar.setFlow(PropValues.OnOff.On.getValue().equals(flags[i]));
                component.addVar(cvar);
                if (i < expressions.length && expressions[i].length() > 0)
                {
                  Expression rhs = evaluator.evaluate(expressions[i]);
                  if (!rhs.isScalar())
                    throw new PhysicsAPIException("Non-scalar_constants_not_supported_yet");
                  // The expression becomes an equation on the model, with the evaluated variable
                  // id on its left side.
                  cmodel.addEq(new Equation(id, rhs.entry(new int[1]).asString()));
                }
              }
            }
            break;
          }


          case DEVICE_EQUATIONS:
          {
            // Each row is expected to hold a left side and a right side.
            String[][] equations = PropertyID.EQUATION.getValueArray(child);
            for (int i = 0; i < equations.length; i++)
            {
              // Rows of any other length are ignored without an error.
              if (equations[i].length == 2)
              {
                Expression lhs = evaluator.evaluate(equations[i][0]);
                Expression rhs = evaluator.evaluate(equations[i][1]);
                // Sizes are compared before the scalar test, so a size mismatch reports the size
                // error even when both sides are non-scalar.
                if (!Arrays.equals(lhs.getSize(), rhs.getSize()))
                  throw new PhysicsAPIException("Left-hand-sida_and_right-hand_side_sizes_do_not_match_");
                if (!lhs.isScalar())
                  throw new PhysicsAPIException("Non-scalar_inputs_not_supported_yet");

                // Both sides are stored as the string form of their single evaluated entry.
                cmodel.addEq(new Equation(lhs.entry(new int[1]).asString(),
                    rhs.entry(new int[1]).asString()));
              }
            }
            break;
          }

          case PORT_CONNECTIONS:
          {
            // Connection ends are used as raw text and are not evaluated through the provider.
            String[][] connections = PropertyID.CONNECTION.getValueArray(child);
            for (int i = 0; i < connections.length; i++)
              if (connections[i].length == 2 && connections[i][0].length() > 0
                  && connections[i][1].length() > 0)
                cmodel.addConn(new Connection(connections[i][0],
                    connections[i][1]));
            break;
          }

          case DEVICE_CONDITION:
          {
            // Same forwarding as in the first pass, but links receive buildComponents instead.
            UseConditionOperation operation = (UseConditionOperation) child.getOperation();
            if (operation.checkUseCondition(child, root, registry, container))
            {
              FeatureLinkCollector builder = new FeatureLinkCollector(child);
              for (LinkedFeatureNode link : builder.buildLinks(child,
                  registry))
              {
                if (link instanceof ComponentBuildLink)
                  ((ComponentBuildLink) link).buildComponents(root,
                      registry, container);
              }
            }
          }
        }
      }
    }
    finally {
      // Restores the flag saved before the try block.
      this.rootFeature.getModel().decryptAttributes(oldDecryptState);
    }
  }

  /**
   * Finds the device component associated with the current context
   *
   * @param registry
   * @param provider resolves the type names of the device features
   * @param innerFeature the innermost device model feature
   * @param repository
   * @return the component, or null if the top-level class is not a component
   */
  static Component resolveComponent(ApplMode registry,
      VariableProvider provider, PropFeature innerFeature, Repository repository)
  {

    // The innermost type is pushed first, so popping gives the outermost type first.
    Stack<String> path = new Stack<String>();
    // Set once any enclosing device model has a physics interface as its parent.
    boolean isSubmodel = false;
    PropFeature parentFeature;
    PropFeature deviceFeature = innerFeature;

    // Walk outwards through the enclosing device models, collecting their type names
    while (deviceFeature != null)
    {
      String type = PropertyID.TYPE.getValue(deviceFeature);
      // The same default as in createComponent, so both places compute the same name for a
      // feature.
      if (type == null || OperationID.DEVICE_MODEL_FEATURE.matches(deviceFeature))
        type = "entity.tag";
      path.add(provider.evaluate(type));

      parentFeature = PropFeatureUtil.getParentFeature(deviceFeature);
      // The or-assignment keeps the flag true once any level has matched.
      isSubmodel |= OperationID.matchesAny(parentFeature, OperationID.interfaceIds);
      // The walk ends when no further enclosing device model is found.
      deviceFeature = PropFeatureUtil.findMatchingFeature(parentFeature, OperationID.deviceModelIds);
    }

    SimClass c = null;
    Component e  = null;
    // Example: device A contains device B and A sits in an interface; the path holds B then A, A
    // is looked up as a top-level class, then B as its subcomponent. Without an interface the
    // start is the class named by the mode tag, then A, then B.
    if (isSubmodel)
      c = repository.getClass(path.pop());
    else
      c = repository.getClass(registry.getModelApplMode().tag());
    // When the start class is not a Component, null is returned.
    if (c instanceof Component)
    {
      e = (Component) c;
      // Each popped name descends one level, from outermost to innermost.
      while (!path.isEmpty())
        e = e.getSubcomponent(new InstContext(repository,
          e, ""), path.pop());
    }
    return e;
  }

  /**
   * Builds the {@link Component} wrapped by this PropFeature.
   *
   * @param registry
   * @param root
   * @param provider
   * @param componentFeature
   * @return the new component
   */
  private Component createComponent(ApplMode registry, Appl2Model root,
      VariableProvider provider, PropFeature componentFeature)
  {
    Repository repository = root.getSimulation().getRepository();
    // The parent decides whether the new component is registered at top level or as a
    // subcomponent.
    PropFeature parentFeature = PropFeatureUtil.getParentFeature(componentFeature);

    String type = PropertyID.TYPE.getValue(componentFeature);
    if (type == null || OperationID.DEVICE_MODEL_FEATURE.matches(componentFeature))
      type = "entity.tag";

    String id = provider.evaluate(type);
    // An empty inherited type leaves extends_id null, so the component gets no base.
    String extends_str = PropertyID.INHERITED_TYPE.getValue(componentFeature);
    String extends_id = null;
    if (extends_str.length() > 0)
      extends_id = provider.evaluate(extends_str);

    Component newChild = new Component(id, extends_id,
        PropertyID.IS_ABSTRACT.isOn(componentFeature));
    // buildComponents fetches this model later by the same empty name.
    newChild.addModel(new ComponentModel(newChild, ""));

    if (OperationID.matchesAny(parentFeature, OperationID.interfaceIds))
      // Submodels have instances inside Physics interfaces
      repository.addComponent(newChild);
    else
    {
      // Subcomponents have instances as children component specs
      PropFeature deviceFeature = PropFeatureUtil.findMatchingFeature(parentFeature,
          OperationID.deviceModelIds);
      // The parent device component is found by the same walk, so it must already exist in the
      // repository.
      Component parentComponent = resolveComponent(registry, provider,
          deviceFeature, repository);
      parentComponent.addSubcomponent(newChild);
    }

    // Port models are marked as connectors; applyPhysicsFeatures ignores the returned component.
    if (OperationID.PORT_MODEL.matches(componentFeature))
        newChild.setConnector(true);

    return newChild;
  }

}
