/*
 * Holds material models keyed by tag and creates, adds and resets them. create and add do the work
 * directly when there is no client manager or the list is writable; otherwise they run the same
 * work inside cm.modify and log the call to the model history when logging is on. doInitialize,
 * and reInitializeThis for the main model only, register a REMOVE handler on this list so that
 * labeled items of a removed material model are removed. allInputs gathers the inputs of every
 * model in the list without duplicates.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.util.ModelInternalUtil;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.ecore.EClass;

public class MaterialModelListImpl extends ModelEntityListImpl<MaterialModel> implements MaterialModelList
{

    protected MaterialModelListImpl() {
        super();
    }


    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.MATERIAL_MODEL_LIST;
    }


    public EMap<String, MaterialModel> getModels() {
        return (EMap<String, MaterialModel>)eGet(ModelPackage.Literals.MATERIAL_MODEL_LIST__MODELS, true);
    }

   @Override
    public void doInitialize()
    {
       currentTag();
    } 

   @Override
    protected void reInitializeThis(boolean bMainModel)
    {

        if (bMainModel)
            this.currentTag();
    }
    
    /**
     * The handler is registered under EVENT_HANDLER_NAME so that handleEvent can tell its own
     * REMOVE events apart by tag.
     */
    private void currentTag()
    {
        Model mod = this.getModel();
        ModelEventManager emm = mod.getModelEventManager();
        //Triggered when a material model is removed.
        emm.addListEventHandler(this, LIST_EVENT_TYPES.REMOVE, this, EVENT_HANDLER_NAME, false);
    }
    
    
    private final static String EVENT_HANDLER_NAME = "MaterialModelRemoved";
    
    /**
     * Removes the labeled items of a removed material model.
     */
    @Override
    public void handleEvent(ModelEntityListEvent e) {
        
        // List events with any other tag are ignored; only the tagged REMOVE event leads to
        // removal of the labeled items of the removed entity.
        if (EVENT_HANDLER_NAME.equals(e.getTag())) {
            ModelInternalUtil.removeLabeledItems(this.getModel(), (ModelEntity)e.getObject());
        }
    }
    
    public MaterialModel create(final String tag, final String mat_className) {
        ClientManager cm = ClientServerUtil.getClientManager();        
        MaterialModel returnValue = null;
        // On the direct path no MethodCall is built here; only the transactional branch records
        // the call in the history.
        if (cm == null || cm.isWritable(this))
            returnValue = this.createModel(tag, mat_className);
        else {
            returnValue = (MaterialModel) cm.modify(this, new ClientManager.TransactionalOperation<MaterialModelListImpl>() {
                public Object execute(MaterialModelListImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;
                    // The MethodCall is built before createModel runs and gets its return value
                    // afterwards, so the history entry holds the created model.
                    if (hist.shouldLog()) {
                        mc = new MethodCall(MaterialModelListImpl.this, "create", tag, mat_className);
                    }
                    Object returnValue = target.createModel(tag, mat_className);
                    if (hist.shouldLog()) {
                        mc.setReturn(returnValue);
                        ((HistoryImpl) hist).log(mc);
                    }
                    return returnValue;
                }
            });
        }
        return returnValue;
    }

    
    public MaterialModel add(final MaterialModel matProp) {
        
        ClientManager cm = ClientServerUtil.getClientManager();
        MaterialModel returnValue = null;
        // Same split as in create: direct addModel when writable, else addModel inside cm.modify
        // with history logging.
        if (cm == null || cm.isWritable(this))
            returnValue = this.addModel(matProp);
         else {
            returnValue = (MaterialModel) cm.modify(this, new ClientManager.TransactionalOperation<MaterialModelListImpl>() {
                public Object execute(MaterialModelListImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;
                    if (hist.shouldLog()) {
                        mc = new MethodCall(MaterialModelListImpl.this, "add", matProp);
                    }
                    Object returnValue = target.addModel(matProp);
                    if (hist.shouldLog()) {
                        mc.setReturn(returnValue);
                        ((HistoryImpl) hist).log(mc);
                    }
                    return returnValue;
                }
            });
        }
        return returnValue;
    }


	
    /**
     * Returns the result of getModifiedBy, a new array on each call.
     */
    public String[] allInputs() {
        return (this.getModifiedBy());
    }

	/**
	 * Provide Createreset for MaterialModelList
	 * 
	 * @param matPropList
	 * @param matDbFlag
	 */
    public void createReset(MaterialModelList matPropList, boolean matDbFlag) {

        // resetModels is called with its third flag false, which is passed on to each
        // createResetFromModel call.
        this.resetModels(matPropList, matDbFlag, false);
    } 
	
    /**
     * Support for createreset
     * @param matPropList the list to be reset to this one
     */
    void resetModels(MaterialModelList matPropList, boolean matDbFlag, boolean flag)
    {
		createResetCommon(matPropList, matDbFlag);

		// Models that have a derivedFrom value are skipped. For each other model, the target's
		// model with the same tag is reused; if there is none, one is created with this model's
		// entity name. For example, a tag mat1 missing from matPropList leads to create("mat1",
		// entityName) before createResetFromModel fills it.
		for (MaterialModel matProp : this) {
			if(matProp.getDerivedFrom()==null){
				String tag = matProp.tag();
				MaterialModel matProp_copy = null;
				if (matPropList.hasTag(tag)) {
					matProp_copy = matPropList.get(tag);
				}
				if (matProp_copy == null) {
					// create default model
					matProp_copy = matPropList.create(tag, ((MaterialModelImpl) matProp).getEntityName());
				}
				((MaterialModelImpl) matProp).createResetFromModel(matProp_copy, matDbFlag, flag);
			}
		}
    
    }
    
    /**
     * Inside a model, a tag that names an application material model does not get a new object;
     * the physics property group with that tag is registered through addModel, and mat_className
     * is not used.
     */
    MaterialModel createModel(String mat_tag, String mat_className) {  
        // If the tag names an application material model, add the physics property group instead
        if( this.isInModel() && PhysicalQuantityManager.getApplMaterialModel(mat_tag) != null ){
            return addModel(getModel().physics().propertyGroup(mat_tag ) );
        }

        // The tag is checked before any object is created or put into the map.
        this.checkTagIsFree(mat_tag);
        ModelFactory modelFactory = ModelFactory.eINSTANCE;
        MaterialModelImpl result = (MaterialModelImpl)modelFactory.createMaterialModel();
        // These steps run in this order while holding the lock on result: the tag is set, the
        // model is put into the map under its internal tag, the identifier is set, and then
        // initialize runs. The entity name is set only when mat_className is not null.
        synchronized (result)
        {
            result.tag(mat_tag); 
            this.updateAllTags(mat_tag);
            this.getList().put(makeInternalTag(mat_tag), result);
            result.identifier(mat_tag);
            
            result.initialize();
            
            if (mat_className != null)
                result.setEntityName(mat_className);
        }        
        return result;        
    }


    /**
     * createModel and addModel put their entries into the models map through this method.
     */
    @Override
    public EMap<String, MaterialModel> getList()
    {
        return this.getModels();
    }


    /**
     * The given object is registered itself, not a copy. After the map entry is added, the physics
     * variable data is updated for it and its parameter handler is registered.
     */
    MaterialModel addModel(MaterialModel matProp) {
        this.checkTagIsFree(matProp.tag());
        this.updateAllTags(matProp.tag());
        this.getList().put(makeInternalTag(matProp.tag()),  matProp);
        MaterialModel material = matProp;
        
        this.getModel().physics().getVarData().updateVariables(matProp, false, true);
        ((MaterialModelImpl)material).registerParameterHandler();  
        
        return matProp;
    }
    
    
    /**
     * Collects the inputs of all material models, without duplicates.
     * @return the inputs
     */
    String[] getModifiedBy() {
        // UniqueEList drops repeated inputs and keeps the order in which they were first seen. For
        // example, models with inputs [T, p] and [T] give [T, p].
        UniqueEList<String> uv = new UniqueEList<String>();
        for (MaterialModel material : this) {
            for( String sMat : material.input() ){
                uv.add(sMat);
            }//for 
        }
        return uv.toArray(new String[0]);
    }

protected String getOwnModel()
{
    return "MaterialModelList";
}
	
} //MaterialModelListImpl
