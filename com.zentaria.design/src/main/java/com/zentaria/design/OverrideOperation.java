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

/**
 * Physics interface whose annotations, plots, variables and fields all come from sourceFeature.
 */
public class OverrideOperation
  extends ApplModeFactory
{
  private PropFeature sourceFeature;
  
  OverrideOperation(PropFeature paramPropFeature)
  {
    this.sourceFeature = paramPropFeature;
  }
  
  protected FeatureFactory createAnnotations(ApplMode paramLinkContext)
  {
    return new FeatureDefaults(this.sourceFeature);
  }
  
  protected PostInfoMaker createPostProcessing(ApplMode paramLinkContext)
  {
    // Plot defaults are used only when an active child is a POST_DEFAULTS feature.
    for (Object it = this.sourceFeature.getFeature().getActiveList().iterator(); ((Iterator)it).hasNext();) { PropFeature localPropFeature = (PropFeature)((Iterator)it).next();
      if (OperationID.POST_DEFAULTS.getId().equals(localPropFeature.getOperationID()))
      {

        return new PlotDefaults(this.sourceFeature);
      }
    }
    return new DefaultPostInfoMaker();
  }
  
  protected PropertyMaker createVariables(ApplMode paramLinkContext) {
    return new DesignSourceList(this.sourceFeature);
  }
  
  protected String getShortName() {
    return this.sourceFeature.getString(PropertyID.SHORT_NAME.getName());
  }
  
  // Adds a field for every active dependent variable declaration, including nested ones.
  static Collection<IApplField> collectFields(ApplMode paramLinkContext, PropFeature paramPropFeature, Collection<IApplField> paramCollection)
  {
    for (PropFeature localPropFeature1 : (List<PropFeature>)(List)paramPropFeature.getFeature().getActiveList()) {
      if (localPropFeature1.getOperationID().equals(OperationID.DEPENDENT_VARIABLE_DECLARATION.getId()))
      {
        String str1 = localPropFeature1.getString(PropertyID.NAME.getName());
        String str2 = PropFeatureUtil.getLocalizedString(localPropFeature1, PropertyID.DESCRIPTION.getName());
        

        String str3 = PropFeatureUtil.getPhysicalQuantityTag(localPropFeature1);
        Object quantity = null;
        
        // A tag that is not a known quantity ID leaves the quantity null. In that case the
        // resolved name must not be empty.
        if (PhysicalQuantityManager.isID(str3)) quantity = PhysicalQuantityManager.getID(str3);
        
        str3 = PropFeatureUtil.resolveQuantityName(localPropFeature1, str3);
        
        if ((quantity == null) && (str3.length() == 0)) {
          throw new PhysicsAPIException("Unsupported_dependent_variable_declaration_for_variable_x#" + str1);
        }
        
        int[] arrayOfInt = DesignParameterUtil.getDims2(localPropFeature1);
        // The product of the dims picks the field type: 1 gives a scalar declaration, 0 a
        // variable-length field with MIN_LENGTH, and anything else a vector or tensor. For
        // example, dims {3,3} give 9.
        int i = ArrayUtil.product(arrayOfInt);
        String str4 = localPropFeature1.getString(PropertyID.UNIT.getName());
        if (i == 1) {
          DiscretizedField field = new DependentVariableDeclaration(paramLinkContext.getModelApplMode(), str1, str2, (IPhysicalQuantity)quantity, str3, localPropFeature1);
          


          // The unit becomes the label only when there is no known physical quantity.
          if (quantity == null) field.setLabel(str4);
          paramCollection.add(field);
        } else if (i == 0) {
          int m = localPropFeature1.getInt(PropertyID.MIN_LENGTH.getName());
          
          DiscretizedField field = new DiscretizedVariable(paramLinkContext.getModelApplMode(), str1, str2, (IPhysicalQuantity)quantity, str3, m, localPropFeature1);
          


          if (quantity == null) field.setLabel(str4);
          paramCollection.add(field);
        }
        else {
          // SIZE set to VECTOR gives a frame-based vector field; any other size gives a tensor
          // interface shaped by the dims.
          boolean bool = PropValues.ParameterSize.VECTOR.getValue().equals(localPropFeature1.getString(PropertyID.SIZE.getName()));
          

          DependencySink field = bool ? new DependentVariableField(paramLinkContext.getModelApplMode(), str1, str2, (IPhysicalQuantity)quantity, str3, paramLinkContext.getSelectedFrameType(), localPropFeature1) : new DependentVariableInterface(paramLinkContext.getModelApplMode(), str1, str2, (IPhysicalQuantity)quantity, str3, arrayOfInt, localPropFeature1);
          


          SpaceDim sdim = bool ? paramLinkContext.getSDim(paramLinkContext.getSelectedFrameType()) : new SpaceDim(ArrayUtil.product(arrayOfInt));
          

          // Component names are set only for vectors that have active component settings.
          if ((PropFeatureUtil.getActiveFeaturesOfType(localPropFeature1, OperationID.COMPONENT_SETTING).size() > 0) && (bool)) {
            Appl2Model localAppl2Model = new Appl2Model(paramLinkContext.getModel(), null, paramLinkContext.getModelApplMode());
            
            DesignVariableData localDesignVariableData = new DesignVariableData(localPropFeature1);
            
            VariableScope localResolver = new VariableScope(localAppl2Model.getPrefix());
            Expression localExpression = DesignVariableFactory.createVariable(localAppl2Model, sdim, localDesignVariableData, VariableInfo.shape(2, localPropFeature1), localResolver, str1);
            


            // Takes exactly three components and strips the model prefix from each name. An
            // unresolved expression leaves the feature names unset.
            if (localExpression.isResolved()) {
              String[] arrayOfString = new String[3];
              for (int j = 0; j < 3; j++) {
                arrayOfString[j] = localExpression.component(new int[] { j }).getName().substring(localAppl2Model.getPrefix().length());
              }
              
              field.setFeatureNames(arrayOfString);
            }
          }
          if (quantity == null) field.setLabel(str4);
          paramCollection.add(field);
        }
        // The recursion adds nested declarations right after their parent, in active-list order.
        collectFields(paramLinkContext, localPropFeature1, paramCollection);
      }
    }
    return paramCollection;
  }
  
  protected IApplField[] getApplFields(ApplMode paramLinkContext) {
    ArrayList fields = new ArrayList();
    
    collectFields(paramLinkContext, this.sourceFeature, fields);
    
    IApplField[] arrayOfIApplField = new IApplField[fields.size()];
    return (IApplField[])fields.toArray(arrayOfIApplField);
  }
  
  protected int getDomainLevel(ApplMode paramLinkContext) {
    // With no space dimensions, the level is -1 whatever the setting.
    if (paramLinkContext.getNSDims() == 0) return -1;
    
    PropValues.DomainLevel localDomainLevel = PropValues.DomainLevel.fromValue(this.sourceFeature.getString(PropertyID.INTERFACE_DOMAIN_LEVEL.getName()));
    
    if (localDomainLevel != null) return localDomainLevel.toDimension(paramLinkContext.getNSDims());
    // A domain level that cannot be parsed throws.
    throw new RuntimeException("Invalid domain type");
  }
}
