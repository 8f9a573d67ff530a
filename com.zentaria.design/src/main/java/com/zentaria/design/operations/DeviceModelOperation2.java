/*
 * Extends the switch-map feature operation with device-model behaviour. It reuses a
 * DeviceModelOperation instance to supply its allowed sub operations, and it appends
 * device-specific property blocks after the blocks from its parent class. The block holding the
 * inherited-type string is static, so all instances share one object.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.Arrays;
import java.util.List;

public class DeviceModelOperation2 extends OperationSwitchMapFeature {

	/**
	 * Built with the DEVICE_MODEL id only to borrow its allowed sub operations in
	 * addSubOperations.
	 */
	private IOperation deviceOperation = new DeviceModelOperation(OperationID.DEVICE_MODEL.getId());
	
	static BlockBase deviceModelBlock = new OperationProperties.OperationBase("DeviceModel", "Device_model") {
		@Override
		protected void addProps(PropertySet registry, PropFeature feature) {
			registry.registerProp(new StringProp(PropertyID.INHERITED_TYPE.getName(), PropertyID.INHERITED_TYPE.getDescription(), "", new PropertyOptions() {
				@Override
				public boolean isValid(String value) {
					// The operators group as (non-null and empty) or the base check, so an empty
					// value passes even when the base options would reject it; a null value falls
					// through to the base check.
					if (value != null && value.length() == 0 || super.isValid(value)) {
						return true;
					}
					return false;
				}
			}));
		}
	};

	public DeviceModelOperation2(String id) {
		super(id);
	}

	@Override
	public void addSubOperations(List<String> allowedSubOperations) {
		super.addSubOperations(allowedSubOperations);
		// These are appended after the parent's entries, and duplicates are not removed.
		allowedSubOperations.addAll(Arrays.asList(deviceOperation.getAllowedSubOperations()));
	}

	@Override
	protected List<BlockBase> createBuildingBlocks(PropFeature feature) {
		List<BlockBase> blocks = super.createBuildingBlocks(feature);
		blocks.add(deviceModelBlock);
		blocks.add(DeviceModelOperation.deviceInputsBlock);
		return blocks;
	}
}
