/*
 * Extends the base collector with the electric potential of the physics. It records the scoped
 * potential name, every model field whose name is the potential plus the field suffix, and the
 * states of ODEs whose tag starts with the lumped ODE prefix. Each matching field or lumped ODE
 * sets the inherited contact flag and is also added to the inherited list of all variable names.
 */
package com.zentaria.mems.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.Ode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.sme.util.PhysicsVariableCollector;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Vector;

public class PotentialVariableCollector extends PhysicsVariableCollector {

	private String physicsScopedPotential;
	/**
	 * Holds the potential first, then matching fields and ODE states in the order they are found;
	 * getVariableNames returns them in that order.
	 */
	protected Vector<String> scopedNames = new Vector<String>();

	public PotentialVariableCollector(Physics phys, ApplMode applMode) {
		super(phys, applMode);
		collectVariables(phys, applMode);
	}

	private void collectVariables(Physics phys, ApplMode applMode) {
		
		String shortScope = phys.shortXmeshScopeDot();

		String array = ApplModeUtil.getQuantityName(applMode, PhysicalQuantityID.ELECTRICPOTENTIAL, new String[0]);
		physicsScopedPotential = shortScope + array;					
		scopedNames.add(physicsScopedPotential);
		
		// From here on, array holds the suffixed field name, so both the comparison and the added
		// name use that form.
		array = array + VariableDB.ApiRes.fieldSuffix.name();
		for (Field field : phys.getModel().field()) {
			if (array.equals(field.field())) {
				String name = shortScope + array;
				allVariableNames.add(name);
				scopedNames.add(name);
				hasContactFeature = true;
			}
		}

		// adds the states of the lumped ODEs
		for (Ode ode : phys.getModel().ode()) {
			if (ode.tag().startsWith(MaxwellDB.Res.lumpedOde.name())) {
				for (String var : ode.state()) {
					// ODE state names are stored with whitespace outside string literals removed
					// and without the physics scope prefix.
					var = FlStringUtil.removeWhitespaceOutsideStrings(var);
					allVariableNames.add(var); 
					scopedNames.add(var);
				}
				hasContactFeature = true;
			}
		}
	}

	public String[] getVariableNames() {
		return scopedNames.toArray(new String[0]);
	}

};
