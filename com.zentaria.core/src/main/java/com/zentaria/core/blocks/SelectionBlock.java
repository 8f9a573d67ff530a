package com.zentaria.core.blocks;

import com.zentaria.model.properties.PropBlock;

/**
 * A property block of a feature of the db layer that holds the feature's selection; the settings
 * window shows it as a selection section.
 */
public abstract class SelectionBlock extends PropBlock {

	public SelectionBlock(String name, String title) {
		super(name, title);
	}

	@Override
	public boolean isSelection() {
		return true;
	}
}
