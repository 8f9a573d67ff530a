/*
 * Turns an active device feature into a variable on a simulation component and then applies that
 * device's settings. createDevices resolves the target component from the feature's device-model
 * subfeature and adds a variable whose name and type come from evaluated feature properties.
 * applyDeviceSettings resolves the same component, looks the variable up by the same evaluated
 * name, and walks the feature's active children to add port connections, recurse into linked
 * appliers when a use condition holds, and merge input modifiers. Because of that lookup,
 * createDevices has to run first. Both methods force the feature model's attribute flag on and
 * restore its previous value in a finally block.
 */
package com.zentaria.design;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DeviceBuilderItem;
import com.zentaria.applapi.DeviceSettingsApplier;
import com.zentaria.applapi.LinkedFeatureNode;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.ExpressionEvaluator;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.design.operations.UseConditionOperation;
import com.zentaria.design.util.FeatureLinkCollector;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PrefixedVariableProvider;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.simulation.components.Component;
import com.zentaria.model.simulation.components.ComponentModel;
import com.zentaria.model.simulation.components.ComponentVar;
import com.zentaria.model.simulation.components.Connection;
import com.zentaria.model.simulation.components.InstContext;
import com.zentaria.model.simulation.components.Mod;
import com.zentaria.model.simulation.components.Repository;
import com.zentaria.util.exceptions.PhysicsAPIException;

import java.util.List;

public class DeviceBuilder implements DeviceSettingsApplier, DeviceBuilderItem
{
  /**
   * Set once by the constructor; every lookup in both build passes starts from this feature.
   */
  private PropFeature deviceFeature;
  
  /**
   * Rejects a null or inactive feature up front, so later methods can dereference the field
   * without checks.
   */
  public DeviceBuilder(PropFeature deviceFeature)
  {
    if ((deviceFeature == null) || (!deviceFeature.isActive())) {
      throw new IllegalArgumentException("Builder item is null or deactivated");
    }
    this.deviceFeature = deviceFeature;
  }
  
  /**
   * Intentionally empty; this builder needs no preparation pass.
   */
  public void prepare(Appl2Model model, ApplMode link_context, PhysicsFeature phys) {}
  
  public void createDevices(Appl2Model model, ApplMode link_context, PhysicsFeature phys)
  {
    // The current flag is saved so the finally block can put it back even if resolving or adding
    // the variable throws.
    boolean decrypt = this.deviceFeature.getModel().decryptAttributes();
    try
    {
      this.deviceFeature.getModel().decryptAttributes(true);
      // Features with any other operation id are left alone; nothing is created for them.
      if (OperationID.matchesAny(this.deviceFeature, new OperationID[] { OperationID.DEVICE, OperationID.PORT }))
      {
        Repository repo = model.getSimulation().getRepository();
        PrefixedVariableProvider global_vp = new PrefixedVariableProvider(model, this.deviceFeature, new SpaceDim(3));
        PropFeature deviceModelFeature = PropFeatureUtil.findMatchingFeature(this.deviceFeature, OperationID.deviceModelIds);
        Component circuitComp = DeviceModelBuilder.resolveComponent(link_context, global_vp, deviceModelFeature, repo);
        
        // The returned variable is discarded; applyDeviceSettings finds it again through its
        // evaluated name.
        addDeviceVariable(link_context, model, global_vp, circuitComp, this.deviceFeature);
      }
    }
    finally
    {
      this.deviceFeature.getModel().decryptAttributes(decrypt);
    }
  }
  
  public void applyDeviceSettings(Appl2Model model, ApplMode link_context, PhysicsFeature phys)
  {
    boolean decrypt = this.deviceFeature.getModel().decryptAttributes();
    try
    {
      this.deviceFeature.getModel().decryptAttributes(true);
      
      Repository repo = model.getSimulation().getRepository();
      PropFeature deviceDefFeature = PropFeatureUtil.findMatchingFeature(this.deviceFeature, OperationID.deviceModelIds);
      // The NAME property is read from this matching subfeature, which must evaluate to the same
      // name createDevices used.
      PropFeature deviceFeat = PropFeatureUtil.findMatchingFeature(this.deviceFeature, new OperationID[] { OperationID.DEVICE, OperationID.PORT });
      VariableProvider global_vp = new PrefixedVariableProvider(model, this.deviceFeature, new SpaceDim(3));
      
      Component circuitComp = DeviceModelBuilder.resolveComponent(link_context, global_vp, deviceDefFeature, repo);
      ExpressionEvaluator localVarsFactory = new ExpressionEvaluator(global_vp);
      InstContext context = new InstContext(repo, circuitComp, "");
      ComponentVar circuit_var = circuitComp.getVar(context, global_vp.evaluate(PropertyID.NAME.getValue(deviceFeat)));
      ComponentModel comp_model = circuitComp.getModel(context, "");
      // Children whose operation id is not one of the three handled cases pass through the switch
      // without effect.
      for (Object feat : this.deviceFeature.getFeature().getActiveList())
      {
        PropFeature item = (PropFeature)feat;
        switch (OperationID.idOf(item))
        {
        case PORT_CONNECTIONS: 
          String[][] portConn = PropertyID.CONNECTION.getValueArray(item);
          for (int r = 0; r < portConn.length; r++) {
            // Only rows with exactly two non-empty cells become connections; other rows are
            // skipped silently.
            if ((portConn[r].length == 2) && (portConn[r][0].length() > 0) && (portConn[r][1].length() > 0))
            {
              // Example: variable "U1" and a first cell evaluating to "p" give the terminal
              // "U1.p".
              String terminalName = circuit_var.getName() + "." + global_vp.evaluate(portConn[r][0]);
              Expression v = localVarsFactory.evaluate(portConn[r][1]);
              // Only the first entry of the evaluated expression is used as the other side's
              // terminal name.
              String otherCircTerm = v.entry(new int[] { 0 }).asString();
              
              String connCompTerm = null;
              // A dotted name whose first part is a variable of the component is used as connector directly
              if ((otherCircTerm.contains(".")) && (circuitComp.getVar(context, otherCircTerm.split("\\.")[0]) != null)) {
                connCompTerm = otherCircTerm;
              } else {
                connCompTerm = circuitComp.getRealConnector(otherCircTerm);
              }
              // When no real connector is known, the terminal is registered as virtual under the
              // other name instead of adding a connection.
              if (connCompTerm == null) {
                circuitComp.registerVirtualConnector(otherCircTerm, terminalName);
              } else {
                comp_model.addConn(new Connection(terminalName, connCompTerm));
              }
            }
          }
          break;
        case DEVICE_CONDITION: 
          UseConditionOperation use_cond_op = (UseConditionOperation)item.getOperation();
          // Linked features are applied only when the condition holds; otherwise the whole child
          // is ignored.
          if (use_cond_op.checkUseCondition(item, model, link_context, phys))
          {
            FeatureLinkCollector collector = new FeatureLinkCollector(item);
            List<LinkedFeatureNode> deviceFeatures = collector.buildLinks(item, link_context);
            // Each linked node that is itself a settings applier is applied recursively with the
            // same model, mode and physics arguments.
            for (LinkedFeatureNode deviceFeature : deviceFeatures) {
              if ((deviceFeature instanceof DeviceSettingsApplier)) {
                ((DeviceSettingsApplier)deviceFeature).applyDeviceSettings(model, link_context, phys);
              }
            }
          }
          break;
        case INPUT_MODIFIERS: 
          Mod mod = new Mod();
          
          String[] names = PropertyID.NAME.getFirstValueRow(item);
          String[] exprs = PropertyID.VARIABLE_EXPRESSION.getFirstValueRow(item);
          // Names and expressions are paired by position, so the loop stops at the shorter row,
          // and entries with empty names are skipped.
          for (int i = 0; (i < names.length) && (i < exprs.length); i++) {
            if (names[i].length() > 0)
            {
              String varName = global_vp.evaluate(names[i]);
              Expression expr = localVarsFactory.evaluate(exprs[i]);
              // A non-scalar expression aborts the whole settings pass; children handled before it
              // keep their effect.
              if (!expr.isScalar()) {
                throw new RuntimeException("Non-scalar simulation variables not supported yet.");
              }
              mod.add(varName, expr.entry(new int[] { 0 }).toString());
            }
          }
          // An empty modifier set leaves the variable's existing modifiers untouched; otherwise
          // the new ones are merged in, so several modifier children accumulate.
          if (mod.size() > 0) {
            circuit_var.setMod(Mod.merge(circuit_var.getMod(), mod));
          }
          break;
        }
      }
    }
    finally
    {
      this.deviceFeature.getModel().decryptAttributes(decrypt);
    }
  }
  
  /**
   * Name and type are evaluated through the provider before use, so they may contain expressions.
   */
  private ComponentVar addDeviceVariable(ApplMode link_context, Appl2Model model, VariableProvider var_provider, Component target_comp, PropFeature deviceFeature)
  {
    String name = var_provider.evaluate(PropertyID.NAME.getValue(deviceFeature));
    String type = var_provider.evaluate(PropertyID.TYPE.getValue(deviceFeature));
    // The check comes after evaluation so the error message can carry the resolved device name.
    if (target_comp == null) {
      throw new PhysicsAPIException("Cannot_add_device_X_directly_under_the_repository#" + name);
    }
    ComponentVar nvar = new ComponentVar(name, type);
    target_comp.addVar(nvar);
    
    return nvar;
  }
}
