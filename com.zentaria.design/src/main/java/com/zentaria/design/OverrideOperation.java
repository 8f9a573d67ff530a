/*
 * An application mode factory driven by one source feature. Annotations and variables are built
 * from that feature, and plot defaults are used only when an active child is a post-defaults
 * feature. getApplFields walks the active child features recursively and turns each dependent
 * variable declaration into a field whose type depends on its dimensions: scalar, variable length,
 * vector or general interface. The domain level comes from the feature's interface domain level
 * property.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.DefaultPostInfoMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.design.util.DesignVariableFactory;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class OverrideOperation
  extends ApplModeFactory
{
  private PropFeature sourceFeature;
  
  OverrideOperation(PropFeature sourceFeature)
  {
    this.sourceFeature = sourceFeature;
  }
  
  protected FeatureFactory createAnnotations(ApplMode mode)
  {
    return new FeatureDefaults(this.sourceFeature);
  }
  
  protected PostInfoMaker createPostProcessing(ApplMode mode)
  {
    // The active children are scanned, and the first post-defaults child selects PlotDefaults;
    // without one, the default post info maker is used.
    for (Object it = this.sourceFeature.getFeature().getActiveList().iterator(); ((Iterator)it).hasNext();) { PropFeature child = (PropFeature)((Iterator)it).next();
      if (OperationID.POST_DEFAULTS.getId().equals(child.getOperationID()))
      {

        return new PlotDefaults(this.sourceFeature);
      }
    }
    return new DefaultPostInfoMaker();
  }
  
  protected PropertyMaker createVariables(ApplMode mode) {
    return new DesignSourceList(this.sourceFeature);
  }
  
  protected String getShortName() {
    return this.sourceFeature.getString(PropertyID.SHORT_NAME.getName());
  }
  
  // Adds a field for every active dependent variable declaration, including nested ones.
  static Collection<IApplField> collectFields(ApplMode mode, PropFeature feature, Collection<IApplField> fields)
  {
    for (PropFeature child : (List<PropFeature>)(List)feature.getFeature().getActiveList()) {
      if (child.getOperationID().equals(OperationID.DEPENDENT_VARIABLE_DECLARATION.getId()))
      {
        String name = child.getString(PropertyID.NAME.getName());
        String descr = PropFeatureUtil.getLocalizedString(child, PropertyID.DESCRIPTION.getName());
        

        String quantityName = PropFeatureUtil.getPhysicalQuantityTag(child);
        Object quantity = null;
        
        // quantity is set only when the tag is a registered quantity ID. Otherwise it stays null,
        // and the resolved name must then be non-empty, or PhysicsAPIException is thrown with the
        // variable name.
        if (PhysicalQuantityManager.isID(quantityName)) quantity = PhysicalQuantityManager.getID(quantityName);
        
        quantityName = PropFeatureUtil.resolveQuantityName(child, quantityName);
        
        if ((quantity == null) && (quantityName.length() == 0)) {
          throw new PhysicsAPIException("Unsupported_dependent_variable_declaration_for_variable_x#" + name);
        }
        
        int[] dims = DesignParameterUtil.getDims2(child);
        // The component count picks the field type. A count of 1 gives a scalar declaration, and 0
        // gives a DiscretizedVariable sized by the minimum length property. Any other count gives
        // a vector field or an interface with the given dims; for example, dims {3} with the
        // Vector size give a DependentVariableField.
        int i = ArrayUtil.product(dims);
        String unit = child.getString(PropertyID.UNIT.getName());
        if (i == 1) {
          DiscretizedField field = new DependentVariableDeclaration(mode.getModelApplMode(), name, descr, (IPhysicalQuantity)quantity, quantityName, child);
          


          // Without a known quantity, the unit string becomes the field label.
          if (quantity == null) field.setLabel(unit);
          fields.add(field);
        } else if (i == 0) {
          int m = child.getInt(PropertyID.MIN_LENGTH.getName());
          
          DiscretizedField field = new DiscretizedVariable(mode.getModelApplMode(), name, descr, (IPhysicalQuantity)quantity, quantityName, m, child);
          


          if (quantity == null) field.setLabel(unit);
          fields.add(field);
        }
        else {
          boolean isVector = PropValues.ParameterSize.VECTOR.getValue().equals(child.getString(PropertyID.SIZE.getName()));
          

          DependencySink field = isVector ? new DependentVariableField(mode.getModelApplMode(), name, descr, (IPhysicalQuantity)quantity, quantityName, mode.getSelectedFrameType(), child) : new DependentVariableInterface(mode.getModelApplMode(), name, descr, (IPhysicalQuantity)quantity, quantityName, dims, child);
          


          // Vectors take the selected frame's space dimension, and interfaces use the product of
          // their dims.
          SpaceDim sdim = isVector ? mode.getSDim(mode.getSelectedFrameType()) : new SpaceDim(ArrayUtil.product(dims));
          

          // Only vectors that have at least one active component setting get explicit component
          // names.
          if ((PropFeatureUtil.getActiveFeaturesOfType(child, OperationID.COMPONENT_SETTING).size() > 0) && (isVector)) {
            Appl2Model model = new Appl2Model(mode.getModel(), null, mode.getModelApplMode());
            
            DesignVariableData data = new DesignVariableData(child);
            
            VariableScope scope = new VariableScope(model.getPrefix());
            Expression variable = DesignVariableFactory.createVariable(model, sdim, data, VariableInfo.shape(2, child), scope, name);
            


            if (variable.isResolved()) {
              // Exactly three components are read, and each name has the model prefix removed. An
              // unresolved variable sets no names.
              String[] names = new String[3];
              for (int j = 0; j < 3; j++) {
                names[j] = variable.component(new int[] { j }).getName().substring(model.getPrefix().length());
              }
              
              field.setFeatureNames(names);
            }
          }
          if (quantity == null) field.setLabel(unit);
          fields.add(field);
        }
        // Recurses into the declaration itself, so nested declarations are added right after their
        // parent, in depth-first order.
        collectFields(mode, child, fields);
      }
    }
    return fields;
  }
  
  protected IApplField[] getApplFields(ApplMode mode) {
    ArrayList fields = new ArrayList();
    
    collectFields(mode, this.sourceFeature, fields);
    
    IApplField[] applFields = new IApplField[fields.size()];
    return (IApplField[])fields.toArray(applFields);
  }
  
  protected int getDomainLevel(ApplMode mode) {
    // With no space dimensions, the level is -1 whatever the property says.
    if (mode.getNSDims() == 0) return -1;
    
    PropValues.DomainLevel level = PropValues.DomainLevel.fromValue(this.sourceFeature.getString(PropertyID.INTERFACE_DOMAIN_LEVEL.getName()));
    
    // If fromValue yields null, the method throws instead of returning a level.
    if (level != null) return level.toDimension(mode.getNSDims());
    throw new RuntimeException("Invalid domain type");
  }
}
