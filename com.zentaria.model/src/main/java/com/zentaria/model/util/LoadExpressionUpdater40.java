package com.zentaria.model.util;

import com.zentaria.dbmigration.framework.LoaderVariableMap;
import com.zentaria.dbmigration.framework.LoaderVariableMap.SDimType;
import com.zentaria.dbmigration.framework.LoaderVariableMap.Variable;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Map;

/**
 * Updater that converts variables of older files with the loader variable map.
 */
public class LoadExpressionUpdater40 extends LoadExpressionUpdater {
	private LoaderVariableMap variableMap = LoaderVariableMap.getInstance();

	@Override
	protected LoadExpressionConverter createConverter(Model model, String curent) {
		// A new converter is built per model so every save point gets scope maps from its own
		// model.
		return new LoadExpressionConverter40(model, variableMap);
	}

	@Override
	protected boolean isUpdatable(Model model) {
		// No variable map available.
		if (variableMap == null)
			return false;
		// Search physics and couplings for variables to be converted.
		for (Physics ph : model.physics()) {
			// Both the main and the additional physics ids are checked against the table for the
			// geometry's dimension.
			if (hasGeomVariables(ph.getGeom(),
					ArrayUtil.concat(new String[][] { { ph.getApplmodeID() }, ph.getApplmodeIDs() })))
				return true; // There are some variables to be converted.
		}
		for (MultiphysicsCoupling mp : model.multiphysics()) {
			if (hasGeomVariables(mp.getGeom(), mp.getCouplingID()))
				return true; // There are some variables to be converted.
		}
		// There are no variables from old model in model.mph.
		return false;
	}

	/**
	 * Return true if the variable map has variables for any of the ids in the
	 * spatial dimension of the geometry.
	 */
	private boolean hasGeomVariables(GeomSequence gs, String... applmodes) {
		SDimType sdim = gs == null ? SDimType.NONE : SDimType.fromSDim(gs.getSDim(), gs.isAxisymmetric());
		Map<String, Map<Variable, Variable>> map = variableMap.getVariables(sdim);
		for (String applm : applmodes) {
			if (map.containsKey(applm)) {
				return true;
			}
		}
		return false;
	}
}
