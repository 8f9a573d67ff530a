package com.zentaria.widgets.actions;

/**
 * Action info of type MATERIALMODEL: an action on a material's property groups, with its
 * description.
 */
public class MaterialModelActionInfo extends CsActionInfo {

	private final String description;

	public MaterialModelActionInfo(String tag, String description) {
		super(tag, CsActionInfo.Type.MATERIALMODEL);
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
