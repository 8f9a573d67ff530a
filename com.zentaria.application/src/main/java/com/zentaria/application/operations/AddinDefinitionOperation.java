package com.zentaria.application.operations;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.saveload.IAddinDefinitionOperation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement2;

/**
 * The definition of the add-in that a model makes: its name, scope, description, image and file,
 * and the forms and methods it offers (its children).
 */
public class AddinDefinitionOperation extends FeatureOperation implements IAddinDefinitionOperation {

	public AddinDefinitionOperation(AppOperationID opId) {
		super(opId);
	}

	public String getName(PropFeature f) {
		return f.getString("name");
	}

	public void setName(PropFeature f, String name) {
		f.set("name", name);
	}

	public String getFilePath(PropFeature f) {
		return f.getString("filepath");
	}

	public void setFilePath(PropFeature f, String path) {
		f.set("filepath", path);
	}

	@Override
	public String getScope(PropFeature f) {
		return f.getString("scope");
	}

	@Override
	public String getImage(PropFeature f) {
		return f.getString("image");
	}

	/** An add-in needs a scope and something to offer. */
	@Override
	public void assertDefinition(PropFeature f) {
		if (getScope(f).isEmpty()) {
			throw new FlException("Add-in_scope_is_missing");
		}
		if (f.getFeature().size() == 0) {
			throw new FlException("Add-in_has_no_forms_or_methods");
		}
	}

	/** The add-in as its library reads it: the definition and its forms and methods. */
	public AddinInfo getAddinInfo(PropFeature f) {
		AddinInfo info = new AddinInfo();
		info.description = f.getString("description");
		info.documentation = f.getString("documentation");
		info.scope = getScope(f);
		info.localize = f.getBoolean("localize");
		info.type = AddinInfo.AddinType.Method;
		for (PropFeature child : f.getFeature()) {
			if (child.getOperation() instanceof AddinFeatureOperation) {
				AddinInfo.AddinFeature af = ((AddinFeatureOperation)child.getOperation()).createAddinFeature(child);
				if (af instanceof AddinInfo.Form) {
					info.type = AddinInfo.AddinType.Form;
					info.addForm((AddinInfo.Form)af);
				} else {
					info.addMethod((AddinInfo.Method)af);
				}
			}
		}
		info.filePath = getFilePath(f);
		return info;
	}

	@Override
	public XmlElement2 toXML(PropFeature pf) {
		return getAddinInfo(pf).toXML();
	}

	@Override
	public void prepareSave(Model model, PropFeature f) {
		assertDefinition(f);
	}
}
