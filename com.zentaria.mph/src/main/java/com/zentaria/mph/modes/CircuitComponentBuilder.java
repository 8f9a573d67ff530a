/*
 * Circuit mode whose components are a Pin connector and a TwoPin element, both added under the
 * component passed to buildComponents. A Pin carries a potential v and a current i marked as a
 * flow variable. A TwoPin holds two Pin variables p and n, plus its own v and i, tied together by
 * three equations. The mode uses CircuitApplModeFactory and allows transient, stationary and
 * frequency analyses. Every analysis and dimension asks for the same four license types.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.simulation.components.Component;
import com.zentaria.model.simulation.components.ComponentModel;
import com.zentaria.model.simulation.components.ComponentVar;
import com.zentaria.model.simulation.components.Equation;
import com.zentaria.physics.components.ComponentApplMode;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class CircuitComponentBuilder extends ComponentApplMode {
	@Override
	protected ApplModeFactory getApplModeFactory() {
		ApplModeFactory result = new CircuitApplModeFactory();
		return result;
	}
	
	@Override
	public AnalysisID[] getValidAnalysisTypes() {
		return new AnalysisID[] { ComAnalysisID.Transient, ComAnalysisID.Stationary, ComAnalysisID.Frequency };
	}
	
	@Override
	protected LicenseType[] licenseRequirements(AnalysisID analysisID, SDimType dim) {
		return new LicenseType[] { LicenseType.CORE, LicenseType.MULTIPHYSICS, LicenseType.CIRCUIT, LicenseType.SOLVER };
	}

	@Override
	protected void buildComponents(Appl2Model model, Component component) {
		// Pin is added first; the p and n variables of TwoPin refer to it by the type name "Pin".
		addPinComponent(component);
		addTwoPinComponent(component);		
	}
	
	private void addPinComponent(Component component) {		
		Component pinComponent = new Component("Pin", false);
		// Only Pin is marked as a connector, and only its current is marked as a flow variable;
		// its potential v is not.
		pinComponent.setConnector(true);
		pinComponent.addVar(new ComponentVar("v", ""));
		ComponentVar currentVar = new ComponentVar("i", "");
		currentVar.setFlow(true);
		pinComponent.addVar(currentVar);
		component.addSubcomponent(pinComponent);		
	}
	
	private void addTwoPinComponent(Component component) throws FlException {
		Component twoPinComponent = new Component("TwoPin", false);
		twoPinComponent.addVar(new ComponentVar("p", "Pin"));
		twoPinComponent.addVar(new ComponentVar("n", "Pin"));
		twoPinComponent.addVar(new ComponentVar("v", ""));
		twoPinComponent.addVar(new ComponentVar("i", ""));
		ComponentModel model = new ComponentModel(twoPinComponent, "");
		// The equations set v = p.v - n.v, then 0 = p.i + n.i, then i = p.i. Example: p.v=5 and
		// n.v=2 give v=3, and p.i=0.1 forces n.i=-0.1 and i=0.1.
		model.addEq(new Equation("v", "p.v-n.v"));
		model.addEq(new Equation("0", "p.i+n.i"));
		model.addEq(new Equation("i", "p.i"));
		
		// The equations live in the model, and the model is attached to the component before the
		// component is added to the parent.
		twoPinComponent.addModel(model);
		component.addSubcomponent(twoPinComponent);
	}
}
