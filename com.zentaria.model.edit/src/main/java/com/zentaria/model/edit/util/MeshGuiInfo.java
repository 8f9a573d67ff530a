/*
 * A GuiInfo whose renderMesh override answers YES on every call.
 */
package com.zentaria.model.edit.util;

public class MeshGuiInfo extends GuiInfo {

	@Override
	public RenderMeshType renderMesh() {
    	return RenderMeshType.YES;
    }

}
