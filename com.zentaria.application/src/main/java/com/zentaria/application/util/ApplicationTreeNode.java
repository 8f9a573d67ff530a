package com.zentaria.application.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTreeNode;

/** A node of a tree of the application's nodes (the sources a form object can take): the node it shows. */
public class ApplicationTreeNode extends CsTreeNode {

	private final PropFeature feature;

	public ApplicationTreeNode(String tag, String text, CsIcon icon, PropFeature feature) {
		super(tag, text, icon);
		this.feature = feature;
	}

	public PropFeature getFeature() {
		return this.feature;
	}
}
