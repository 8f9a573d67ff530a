/*
 * Contributes builder materials to a material model list and nothing else. `create` and
 * `createConstants` return fresh empty lists, and the three lookup methods return null.
 * `addMaterialModels` acts only when the builder is in use and the type is ALL. It walks the
 * material groups of every valid builder design and adds one material model per non-empty group,
 * with each child feature declared as a property holding an empty value.
 */
package com.zentaria.design;

import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.MaterialLinks;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.Information;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantityProvider;
import com.zentaria.model.internal.physics.PhysicalConstant;
import com.zentaria.model.internal.physics.PhysicalQuantity;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DesignPhysicalQuantityProvider implements IPhysicalQuantityProvider {
    
	/**
	 * {@inheritDoc}
	 */
    public ArrayList<PhysicalQuantity> create(TYPE type){
        // A new empty list is built on each call, so callers never share an instance.
        return new ArrayList<PhysicalQuantity>(0);
    }
    
	/**
	 * {@inheritDoc}
	 */
 	public ArrayList<PhysicalConstant> createConstants() {
        return new ArrayList<PhysicalConstant>(0);
    }

	/**
	 * {@inheritDoc}
	 */
    public void addMaterialModels(MaterialModelList materialModelList, TYPE type){
        // Without the builder the list is left untouched.
        if (!BuilderUtil.useBuilder()) {
            return;
        }
        // Any type other than ALL adds no material models.
        if(TYPE.ALL.equals(type)){
            List<Design> designList = new ArrayList<Design>();
            // `addAll` copies the valid designs into a local list, and the loops run over that
            // copy.
            designList.addAll(BuilderAreaManager.getInstance().getValidBuilderEMFModels());
            for (Iterator<Design> iteratorDesign = designList.iterator(); iteratorDesign.hasNext();) {
                Design design = iteratorDesign.next();
                for (Iterator<PropFeature> iterator = design.materialGroup().iterator(); iterator
                        .hasNext();) {
                    PropFeature materialPf = iterator.next();
                    // A group with no child features yields no material model, so empty materials
                    // are never created.
                    if (materialPf.getFeature().size()==0) continue;
                    // The model name comes from the NAME property, and its description is the
                    // DESCRIPTION property passed through `FlLocale.getString`.
                    MaterialModel materialModel = materialModelList.create(
                            materialPf.getString(PropertyID.NAME.getName()),
                            FlLocale.getString(materialPf.getString(PropertyID.DESCRIPTION.getName())));
                    // builder materials cannot be renamed
                    materialModel.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
                    String category = materialPf.getString(PropertyID.PARENT.getName());
                    // A "category" info entry is added only when PARENT is non-empty, so top-level
                    // materials carry none.
                    if (category.length() > 0) {
                        Information materialInfo = materialModel.info().create("category");
                        materialInfo.body(category);
                    }
                    for ( Iterator<PropFeature> iteratorGroup = materialPf.getFeature().iterator(); iteratorGroup
                            .hasNext();) {
                        PropFeature propMat = iteratorGroup.next();
                        // Each child feature becomes exactly one property, keyed by the tag
                        // `MaterialLinks` derives from it.
                        String prop = MaterialLinks.getMaterialParamTag(propMat);
                        if ("basic".equals(propMat.getString(PropertyID.MATERIAL_TYPE.getName()))) {
                            // basic properties get no output specification
                            materialModel.set(prop, "");
                        } else {
                            // Non-basic properties get the output spec built from the feature,
                            // cloned so the model receives a copy, before the value is set to
                            // empty as in the basic case.
                            materialModel.setOutput(prop, (new MaterialLinks.MaterialParamSpec(propMat)).spec().clone());
                            materialModel.set(prop, "");
                        }
                    }
                }
            }
        }
    }

    /**
	 * {@inheritDoc}
	 */
    public IVariableData getVariableData(Model model){
        // This provider supplies no variable data, property mapping or multiphysics item.
        return null;
    }
    
    /**
	 * {@inheritDoc}
	 */
    public String[][] getMMPropertyFor3XProperty(String strName){
        return null;
    }
    
    /**
	 * {@inheritDoc}
	 */
    public IMultiphysicsItem createMultiphysicsInstance(ModelEntity modelEntity){
        return null;
    }
}
