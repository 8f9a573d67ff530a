/*
 * Supplies a diagram entity name, operation ID and XML symbol database, plus per-feature symbol
 * attributes as a map from strings to string arrays.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.physics.PhysicsFeature;

import java.util.Map;

public interface IDiagramFeatureInfo {
	public String getDiagramEntityName();
	public String getDiagramOperationID();
	public String getXMLSymbolDatabase();
	public Map<String, String[]> getSymbolAttributes(PhysicsFeature feat);

}
