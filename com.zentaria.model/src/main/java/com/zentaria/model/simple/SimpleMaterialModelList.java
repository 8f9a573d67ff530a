/*
 * Holds a material's property groups as SimpleMaterialModel entries. The copy constructor takes
 * the source tag, or an interface-derived class name when that tag is null or empty, and copies
 * every source model in order. New entries come from create, which builds a model from a tag, or
 * from add, which reparents an existing SimpleMaterialModel here. method(), allInputs() and
 * createReset() are not supported and throw.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.method.MaterialModelListMethod;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlStringUtil;

/**
 * This is a simple implementation of the {@link MaterialModelList} interface.
 */

public class SimpleMaterialModelList extends SimpleModelEntityList<MaterialModel> implements MaterialModelList<MaterialModel> {

	private static final long serialVersionUID = 2785312968006334836L;

	public SimpleMaterialModelList(String tag) {
		super(tag);
	}

	protected SimpleMaterialModelList(MaterialModelList<? extends MaterialModel> m) {
	    super(FlStringUtil.isNullOrEmpty(m.tag()) ? ModelEntityUtil.getInterfaceClassName(m) : m.tag());
		if(m.size() > 0) {
			for (MaterialModel model : m) {
				// Looked up before adding, so a non-null old is an earlier entry with the same
				// tag; the duplicate is still added and only a warning is logged.
				ModelEntity old = get(model.tag());
				addEntity(new SimpleMaterialModel(model));
	            if (old != null) {
	                FlLogger.warning("WARNING: Two entities with the same tag exist in the list (entity = \'" + ModelEntityUtil.getEntityPath(model) + "\')");
	            }
			}
			return;
		}
	}

	@Override
	public MaterialModel create(String tag, String type) {
		MaterialModel entity = createMaterialModelInstance(tag);
		// The type argument becomes the label, while the tag also becomes the identifier through
		// the constructor.
		entity.label(type);
		addEntity(entity);
		return entity;
	}

	public MaterialModel createMaterialModelInstance(String tag) {
		return (MaterialModel) new SimpleMaterialModel(tag).setParent(this);
	}

	@Override
	public MaterialModelListMethod<? extends MaterialModel> method() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MaterialModel add(MaterialModel model) {
		// Any other MaterialModel implementation is rejected with UnsupportedOperationException
		// instead of being copied.
		if (model instanceof SimpleMaterialModel) {
			((SimpleMaterialModel) model).setParent(this);
			addEntity(model);
			return model;
		}
		throw new UnsupportedOperationException();
	}

	@Override
    public String[] allInputs() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createReset(MaterialModelList entityList, boolean checkReset) {
        throw new UnsupportedOperationException();
    }
}
