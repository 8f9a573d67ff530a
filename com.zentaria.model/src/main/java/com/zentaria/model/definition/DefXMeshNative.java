/*
 * Declares the attributes of a native extended-mesh entity on top of the model-entity attributes.
 * It adds a NATIVE-typed xmesh value that is null by default and a dofVersion that starts at -1.
 * It also adds the geometry tags solved for and a transientBinary flag that defaults to false.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefXMeshNative extends DefModelEntity {
  @Override
  protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
	  NodeDefault.AttributeList list = super.buildAttributes(p, tag, tname);
	  list.add("xmesh", Primitives.NATIVE, null, "Extended mesh");
	  list.add("dofVersion", Primitives.INT, -1, "DOF version");
	  list.add("geomsSolvedFor", Primitives.STRINGARRAY, null, "Geometry tags");
	  list.add("transientBinary", Primitives.BOOLEAN, false, "Transient xmesh binary");
	  return list;
  }
}
