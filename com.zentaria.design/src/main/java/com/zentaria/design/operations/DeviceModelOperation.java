/*
 * Supplies the property blocks and the allowed child operation ids for an operation, chosen by the
 * enum constant that OperationID.findById returns for its id. A DEVICE_MODEL id gets both static
 * blocks and a wide set of children. A PORT_MODEL id gets only the model block and one child kind.
 * Any other id gets empty results from both methods. The blocks are static, so every instance
 * hands out the same block objects, and each block adds its properties to the given PropertySet
 * when its addProps runs.
 */
package com.zentaria.design.operations;

import com.zentaria.nativeutil.properties.Checks;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;

import java.util.ArrayList;
import java.util.List;

/**
 * Device model operation. 
 * It is used for Device Model node and Port model node.
 */
public class DeviceModelOperation extends AbstractDesignOperation {

	/**
	 * Device model properties.
	 */
	static BlockBase deviceModelBlock = new OperationProperties.OperationBase("DeviceModel",
			"Device_model") {

		@Override
		protected void addProps(PropertySet reg, PropFeature f) {

			Property typePrp = new StringProp(PropertyID.TYPE.getName(),
					PropertyID.TYPE.getDescription(),
					"type", Checks.getDefault());

			// an empty inherited type is accepted as well
			Property inhertedTypePrp = new StringProp(PropertyID.INHERITED_TYPE.getName(),
					PropertyID.INHERITED_TYPE.getDescription(),
					"", new PropertyOptions() {
						@Override
						public boolean isValid(String val) {
							// An exact empty string passes even if the base options would reject
							// it, while null is not treated as empty and goes to the base check.
							if ((val != null && val.length() == 0) || super.isValid(val)) {
								return true;
							} 
							return false;
						}
					}
					);
			
			Property isAbstractPrp = new BooleanProp(PropertyID.IS_ABSTRACT.getName(),
								PropertyID.IS_ABSTRACT.getDescription(), false, true);
			

			reg.registerProp(typePrp);
			reg.registerProp(inhertedTypePrp);
			reg.registerProp(isAbstractPrp);
		}

	};

	/**
	 * Device inputs properties.
	 */
	static BlockBase deviceInputsBlock = new OperationProperties.OperationBase("DeviceInput",
			"Device_inputs") {

		@Override
		protected void addProps(PropertySet reg, PropFeature f) {
			Property name = new StringArrayProp(PropertyID.NAME.getName(),
					PropertyID.NAME.getDescription(),
					new String[0],
					"name", Checks.getDefault());

			Property defaultValue = new StringArrayProp(PropertyID.DEFAULT_VALUE.getName(),
					PropertyID.DEFAULT_VALUE.getDescription(),
					new String[0],
					"0", Checks.getDefault());
			// Only the default value column is marked required, so a row can be rejected for
			// lacking a default even though the name property carries no such mark.
			defaultValue.annotate().setRequired();

			// name and default value are shown as the two columns of one table
			PropAnnotationInfo.TableInfo ta = new PropAnnotationInfo.TableInfo(new String[] {
					name.getDescription(),
					defaultValue.getDescription() });
			// The width and editable arrays each have one entry per header, so adding a column
			// means extending every array here and the header list above.
			ta.layout()
				.fit()
				.columnWidths(new int[] { 100, 100 })
				.height(150)
				.setEditableColumns(new boolean[] { true, true });
			// Column 0 holds the names, so names act as the row key, and the bindings below map
			// name to column 0 and default value to column 1 in header order.
			ta.keyColumns(new int[] { 0 });
			ta.bindProperty(name.getName(),new int[] { 0 })
				.bindProperty(defaultValue.getName(), new int[] { 1 });

			// The table layout is attached only to the name property, which owns the table that
			// also shows the default values.
			name.annotate().setTableInfo(ta);

			reg.registerProp(defaultValue);
			reg.registerProp(name);
		}
	};

	protected DeviceModelOperation(String id) {
		super(id);
	}

	/**
	 * returns array of allowed child operations;
	 */
	public String[] getAllowedSubOperations() {
		
		switch (OperationID.findById(getID())) {
		case DEVICE_MODEL:
			// A new array is built on each call, so callers can change it without affecting later
			// results.
			return new String[] {
					OperationID.DEVICE_CONSTANTS.getId(),
					OperationID.DEVICE_INPUTS.getId(),
					OperationID.DEVICE.getId(),
					OperationID.DEVICE_VARIABLES.getId(),
					OperationID.DEVICE_EQUATIONS.getId(),
					OperationID.DEVICE_EVENT.getId(),
					OperationID.PORT.getId(),
					OperationID.PORT_CONNECTIONS.getId(),
					OperationID.DEVICE_MODEL.getId(),
					OperationID.PORT_MODEL.getId(),
					OperationID.DEVICE_CONDITION.getId()
			};			
		case PORT_MODEL:
			// Port models allow only device variables as children, a subset of the device model
			// list.
			return new String[] {
					OperationID.DEVICE_VARIABLES.getId(),
			};
			
		default:
			return new String[0];
		}
	}

	/**
	 * returns the property blocks of this operation object.
	 */
	@Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature f) {

		// A fresh list is built per call, though the blocks it holds are the shared static
		// instances.
		List<BlockBase> lst = new ArrayList<BlockBase>();

		// device model props
		switch (OperationID.findById(getID())) {		
		case DEVICE_MODEL:
			lst.add(deviceModelBlock);
			lst.add(deviceInputsBlock);
			break;
		case PORT_MODEL:
			lst.add(deviceModelBlock);
			break;
			
		default:
			break;
		}

		return lst;
	}


}
