/*
 * Builds the attribute list for a model node on top of the entity base attributes. It adds a unit
 * base system, a scope identifier, the shape order and the model type. It then adds coordinate
 * names for the spatial, material, geometry and mesh frames, each with a matching flag that says
 * whether the default names apply, followed by a few display and geometry options. The entity
 * flags allow only activation and deactivation.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.EntityFlags;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.SORDERS_TYPES;
import com.zentaria.systemutils.SystemUtil;

public class DefModelNode extends DefModelEntity {

	@Override
	protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
		NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
		// Define base system
		attrs.add("baseSystem", Primitives.STRING, null, "Unit base system");
		attrs.add("identifier", Primitives.STRING, null, "Scope identifier");
		// The enum defaults are typed constants, so a new node starts in automatic shape order and
		// the standard model type.
		attrs.add("sorder", Primitives.SORDERS_TYPES, SORDERS_TYPES.AUTOMATIC, "Shape order");
		attrs.add("modelType", Primitives.MODEL_NODE_TYPES, MODEL_NODE_TYPES.STANDARD, "Type of model");
		attrs.add("defineLocalCoord", Primitives.BOOLEAN, Boolean.FALSE, "Define local coordinate variables");
		attrs.add("defineAllFrames", Primitives.BOOLEAN, Boolean.FALSE, "Define all frames");
		// The four coordinate arrays default to null, while their paired default-name flags below
		// default to TRUE.
		attrs.add("spatialCoord", Primitives.STRINGARRAY, null, "Spatial frame coordinates");
		attrs.add("materialCoord", Primitives.STRINGARRAY, null, "Material frame coordinates");
		attrs.add("geometryCoord", Primitives.STRINGARRAY, null, "Geometry frame coordinates");
		attrs.add("meshCoord", Primitives.STRINGARRAY, null, "Mesh frame coordinates");
		attrs.add("defaultSpatialCoord", Primitives.BOOLEAN, Boolean.TRUE, "Spatial frame coordinates have default names");
		attrs.add("defaultMaterialCoord", Primitives.BOOLEAN, Boolean.TRUE, "Material frame coordinates have default names");
		attrs.add("defaultGeometryCoord", Primitives.BOOLEAN, Boolean.TRUE, "Geometry frame coordinates have default names");
		attrs.add("defaultMeshCoord", Primitives.BOOLEAN, Boolean.TRUE, "Mesh frame coordinates have default names");
		// This default is an empty string, not null, unlike the other string attributes here.
		attrs.add("preferredComponent", Primitives.STRING, "", "Component name that the extra dimension node preferred");
		attrs.add("groupByType", Primitives.BOOLEAN, Boolean.FALSE, "Whether to group node by type");
		// The default is read from SystemUtil each time the list is built, so it follows the
		// system setting at that moment.
		attrs.add("curvedInterior", Primitives.BOOLEAN, Boolean.valueOf(SystemUtil.isCurvedInteriorDefault()), "Enables curved domain elements");
		return attrs;
	}

	@Override
	EntityFlags createEntityFlags(Node node, String typeName, String opName) {
		// Only NODEACTIVATE is set, so unlike the list definitions, removal and retagging are not
		// blocked here.
		return new EntityFlags(EntityFlags.Flags.NODEACTIVATE);
	}
	
}
