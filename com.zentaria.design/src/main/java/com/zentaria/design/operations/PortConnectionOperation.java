/*
 * Leaf operation whose single block is a two-column table of port connections. The block is a
 * static object shared by every instance, but addProps chooses the column titles for each feature
 * from that feature's parent.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringMatrixProp;

import java.util.ArrayList;
import java.util.List;

public class PortConnectionOperation extends AbstractDesignOperation {

	static BlockBase portConnectionBlock = new OperationProperties.OperationBase("PortConnection", "Port_connection") {
		@Override
		protected void addProps(PropertySet registry, PropFeature feature) {
			Property prop = new StringMatrixProp(PropertyID.CONNECTION.getName(), PropertyID.CONNECTION.getDescription(), 2);
			PropAnnotationInfo.TableInfo annotation;
			// Under a DEVICE parent the columns name the local and external side; any other parent
			// gets generic numbered titles.
			if (OperationID.DEVICE.matches(PropFeatureUtil.getParentFeature(feature))) {
				annotation = new PropAnnotationInfo.TableInfo(new String[] {"Local_connection", "External_connection"});
			} else {
				annotation = new PropAnnotationInfo.TableInfo(new String[] {"Connection_x#1", "Connection_x#2"});
			}
			// Each column is 100 wide inside a table 250 wide, and both are editable; these arrays
			// line up with the two entries of the title array.
			annotation.layout().columnWidths(new int[] {100,100}).width(250).setEditableColumns(new boolean[]{true, true});
			prop.annotate().set(annotation);
			registry.registerProp(prop);
		}
	};
		
	protected PortConnectionOperation(String id) {
		super(id);
	}

	@Override
	public String[] getAllowedSubOperations() {
		return new String[]{};
	}

	@Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
		List<BlockBase> blocks = new ArrayList<BlockBase>();
		blocks.add(portConnectionBlock);
		return blocks;
	}

}
