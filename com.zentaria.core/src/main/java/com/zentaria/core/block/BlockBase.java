package com.zentaria.core.block;

import com.zentaria.model.properties.PropBlock;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;

/**
 * A property block of the features of the EMF layer (results, reports): collects its properties
 * for such a feature and sets their defaults after the feature is created. Its title is the one
 * given to the constructor, which subclasses may extend (a help key).
 */
public abstract class BlockBase extends PropBlock {

	protected String blockTitle;

	public BlockBase(String tag, String title) {
		super(tag, title);
		this.blockTitle = title;
	}

	/**
	 * Adds this block's properties for the feature; none by default.
	 */
	public void collectProps(PropertySet props, com.zentaria.model.internal.PropFeature feature) {
	}

	/**
	 * The names of the properties that the block collects for the feature.
	 */
	public String[] getPropNames(com.zentaria.model.internal.PropFeature feature) {
		PropertySet props = new PropertySet("tmpset", "Temporary set");
		collectProps(props, feature);
		return props.getNames();
	}

	/**
	 * The block's properties are collected for the features of the EMF layer; a feature of the db
	 * layer gets none from it.
	 */
	@Override
	public void collectProps(PropertySet props, com.zentaria.model.dbimodel.PropFeature owner) {
	}

	/**
	 * Adds the handlers of the model events that the block follows for the feature; none by
	 * default.
	 */
	public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager,
			com.zentaria.model.internal.PropFeature feature) {
	}

	/**
	 * Sets the feature's defaults after it is created; nothing by default.
	 */
	public void postCreateInit(com.zentaria.model.internal.PropFeature feature) {
	}

	public boolean isDefaultExpanded() {
		return true;
	}

	@Override
	public boolean isDefaultExpanded(com.zentaria.model.dbimodel.PropFeature feature) {
		return isDefaultExpanded();
	}

	/** Whether the block is shown for the features of the EMF layer; it is by default. */
	public boolean isVisible() {
		return true;
	}

	public boolean isDisabled() {
		return false;
	}

	@Override
	public String getTitle() {
		return blockTitle;
	}

	@Override
	public ArrayList<String> getMaskedProps() {
		return new ArrayList<String>();
	}
}
