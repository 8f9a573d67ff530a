package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.method.MaterialModelListMethod;
import com.zentaria.util.api.ApiMigrator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.CsUniqueList;

import java.util.List;

/**
 * The implementation class for the {@code MaterialModelListDb}
 */
public class MaterialModelListDb extends ModelEntityListDb<MaterialModelDb> implements MaterialModelList<MaterialModelDb> {

	public MaterialModelListDb(Node node){
		super(node);
	}

	@Override
	public MaterialModelListMethod<MaterialModelDb> method(){
		return (MaterialModelListMethod<MaterialModelDb>) resolveMethod();
	}

	@Override
	protected String docMarkerText() {
		return "MaterialModelList";
	}

	/**
	 * Returns the material model with the given tag, creating it if it does not exist.
	 * 
	 * @param tag the tag
	 * @param name the name
	 * @return The material model.
	 */
	@Override
	public MaterialModel create(String tag, String name){
		try(final ModelDbUtil.MethodHandle t = ModelDbUtil.beginHistoryLog(this, tag, name)){
		MaterialModel ret = getOrCreateModel(tag, name);
		return t.completeLog(ret);
		}
	}

	MaterialModel getOrCreateModel(String tag, String name){
		// The tag is migrated before lookup, so an old tag finds or creates the model under its
		// current tag; the name is not migrated.
		tag = ApiMigrator.getInstance().migrate(IApiMigrator.ModelFeature.MATERIAL_MODEL, tag);
		if(hasTag(tag)){
			// Exists, return it
			return get(tag);
		}else{
			// Does not exist, so import it from the application library if available, else create it.
			MaterialModel library = PhysicalQuantityManager.getApplMaterialModel(tag);
			final MaterialModel am;
			// A library model is copied in only when this list is in a model and the library has
			// that tag; otherwise an empty model is created under the migrated tag.
			if(isInModel() &&  library!=null){
				am = add(library);
			}else{
				am = createModel(tag, name);
			}
			// info() and func() are called before the initialized event is sent, so both are in
			// place when handlers run.
			am.info();
			am.func();
			am.getNode().sendInitializedEvent();
			return am;
		}

	}

	/**
	 * Creates a new material model with the given tag and, if not null, the given name.
	 */
	MaterialModel createModel(String label, String name){
		// checkContains runs before creation, so duplicate-tag handling comes before any node is
		// made.
		checkContains(label);
		MaterialModelDb amdb = (MaterialModelDb) node.createChild(label, "MaterialModel").getObjectEntity();
		amdb.identifier(label);
		// A null name leaves the entity's default name in place.
		if(name!=null){
			amdb.setEntityName(name);
		}
		return amdb;
	}

	@Override
	public MaterialModel add(MaterialModel myModel){
		// The copy keeps the source's tag and uses its label as the name, and then its contents
		// are copied over.
		MaterialModel myModelDb = createModel(myModel.tag(), myModel.label());
		method().doCopy(myModel, myModelDb);
		return myModelDb;
	}

	@Override
	public String[] allInputs(){
		// CsUniqueList drops repeated inputs, so an input used by several models appears once; an
		// empty list gives an empty array.
		List<String> tags = new CsUniqueList<String>();
		for(MaterialModel m : this){
			for(String i : m.input()){
				tags.add(i);
			}
		}
		return tags.toArray(new String[0]);
	}

	@Override
	public void createReset(MaterialModelList mml, boolean b){
		method().createReset(mml, b, false);
	}

}
