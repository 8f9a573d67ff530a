package com.zentaria.core.props;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.PropertyProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A property block that several selected features have in common (a block of the same name in each),
 * whose settings are edited for all of them at once. It stays valid while every feature's block holds
 * the same properties and the source of the shared properties has each of them.
 */
public class SharedPropBlock {

	private final String name;
	private final List<PropFeature> features = new ArrayList<>();
	private final List<IPropBlock> blocks = new ArrayList<>();
	private final LinkedHashMap<String, Object> props = new LinkedHashMap<>();
	private boolean valid = true;

	public SharedPropBlock(PropFeature feature, IPropBlock block) {
		this.name = block.getName();
		addBlock(feature, block);
	}

	public String getName() {
		return name;
	}

	/** Adds the block of one more feature; the block is no longer valid when its properties differ. */
	public void addBlock(PropFeature feature, IPropBlock block) {
		if (!blocks.isEmpty()
				&& !Arrays.equals(blocks.get(0).getPropNames(features.get(0)), block.getPropNames(feature))) {
			valid = false;
		}
		features.add(feature);
		blocks.add(block);
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Collects the block's properties from the source that edits them for all the features; a property
	 * that the source lacks makes the block invalid.
	 */
	public void collectProps(PropertyProvider provider, IPropBlock.IOperationInformation info) {
		props.clear();
		for (String propName : blocks.get(0).getPropNames(features.get(0))) {
			Property property = provider.getProperty(propName);
			if (property == null) {
				valid = false;
				return;
			}
			props.put(propName, property);
		}
	}

	/** Leaves out the properties that the block of any of the features masks. */
	public void finalizeProps() {
		for (IPropBlock block : blocks) {
			props.keySet().removeAll(block.getMaskedProps());
		}
	}

	public LinkedHashMap<String, Object> getProps() {
		return props;
	}

	/**
	 * Whether the block is shown for every feature (and, with hiddenToo, hidden for none of them).
	 */
	public boolean allVisible(boolean hiddenToo) {
		for (int i = 0; i < blocks.size(); i++) {
			if (!blocks.get(i).isVisible(features.get(i)) || (hiddenToo && blocks.get(i).isHidden(features.get(i)))) {
				return false;
			}
		}
		return true;
	}

	/** The properties whose values decide, in any of the features, whether the block is shown. */
	public String[] getVisibilityTriggerProps() {
		Set<String> trigger = new LinkedHashSet<>();
		for (IPropBlock block : blocks) {
			trigger.addAll(block.getPropertiesControllingVisibility());
		}
		return trigger.toArray(new String[0]);
	}
}
