package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.matlib.IExternalMaterialSocket;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.IPluginNamed;
import com.zentaria.util.logger.FlLogger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * You need to subclass this implementation to have a physical quantity provider on your model.
 */
public abstract class AbstractPhysicalQuantityProvider implements IPhysicalQuantityProvider, IPluginNamed {

  /**
   * Set by the plugin loader through setPluginName; null until then.
   */
  private String pluginName;

  /**
   * Returns the name of the plugin.
   * 
   * @return the name
   */
  public final String getPluginName() {
    return pluginName;
  }

  /**
   * Sets the name of the plugin.
   * 
   * @param pluginName the name
   */
  public final void setPluginName(String pluginName) {
    this.pluginName = pluginName;
  }

  @Override
  public boolean isDynamic() {
    return false;
  }

  @Override
  public IPhysicalQuantity.PQCategory defaultCategory() {
    return IPhysicalQuantity.PQCategory.GENERAL;
  }

  @Override
  public List<PhysicalQuantity> create() {
    return Collections.emptyList();
  }

  @Override
  public List<PhysicalConstant> createConstants() {
    return Collections.emptyList();
  }

  @Override
  public void addMaterialModels(MaterialModelList modelList) {
    // Default implementation provides nothing.
  }

  /**
   * Final so that subclasses cannot provide variable data; both variants always return null.
   */
  @Override
  public final IVariableData getVariableData(IModel mod) {
    return null;
  }

  @Override
  public final IVariableData getVariableData(AttributeMap variableAttrs, IModel mod) {
    return null;
  }

  @Override
  public IMultiphysicsItem createMultiphysicsInstance(ModelEntity ent) {
    return null;
  }

  @Override
  public String[][] getMMPropertyFor3XProperty(String pid) {
    return null;
  }

  @Override
  public List<IExternalMaterialSocket> getExternalMaterialSockets() {
    return Collections.emptyList();
  }

  @Override
  public Map<String, IFunctionOperatorInfo> getPhysicsBuilderFunctions() {
    return Collections.emptyMap();
  }

  /**
   * <p>Creates a new property group in the given model list. If a property group with this tag
   * already exists, the function checks that its label is the same as the one provided and
   * returns the existing group.</p>
   * @param modelList the model list
   * @param tag the tag
   * @param label the label
   * @return the property group
   */
  protected MaterialModel createMaterialModel(
      MaterialModelList modelList, final String tag, final String label)
  {
    // Reuses an existing group with this tag, so repeated registration does not create duplicates.
    if (modelList.hasTag(tag)) {
      MaterialModel me = (MaterialModel) modelList.get(tag);
      // A differing label is only logged, and the existing group keeps its original label.
      if (!me.label().equals(label))
        FlLogger.warning("A property group with tag " + tag + 
                   " is added twice with different descriptions");
      return me;
    }
    return modelList.create(tag, label);
  }
  
}
