/*
 * Defines the heat physics mode: its feature and variable makers, its allowed studies, how each
 * field is discretized, and the default properties and description of each heat variant. Most
 * decisions read stored properties through TransportNode. A cC property equal to "1" adds the
 * surface-to-surface radiation makers, and the B entry of property A selects the description.
 * setDefaultProp writes exactly these values for each variant, so the makers and description
 * reflect a variant only after it has run. Equations come from HeatEquations with all ten flags
 * off.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FieldDiscretizationInfo;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.heat.util.AutoSolverSuggestions;
import com.zentaria.heat.util.HeatApplModeID;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.transport.applmode.TransportVariableMaker;
import com.zentaria.transport.equations.HeatEquations;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.transport.util.TransportNode;

import java.util.Vector;

public class HeatApplication extends ApplMode {
	protected ApplModeFactory getApplModeFactory() {
		return new HeatApplModeFactory();
	}

	public FrameType getDefaultFrameType() {
		return FrameType.spatial;
	}

	public FeatureMaker[] getFeatureMakers() throws FlException {
		// The tag list is checked first, so the cC property is read only when it is present. Only
		// the exact string "1" enables the maker.
		if(ArrayUtil.contains(TransportNode.of(this).prop().tags(), HeatDB.Res.cC.name()) && TransportNode.prop(this, HeatDB.Res.cC.name()).getString(HeatDB.Res.cC.name()).equals("1")) {
			return new FeatureMaker[] {
				new SurfaceToSurfaceRadiation()
			};
		} else {
			return new FeatureMaker[0];
		}
	}

	public VariableMaker[] getVariableMakers() throws FlException {
		Vector makers = new Vector();
		makers.add(new TransportVariableMaker());
		makers.add(new StandardVariableMaker());
		// Uses the same condition as getFeatureMakers, with SurfaceToSurfaceRadiation acting as
		// both maker kinds. Change the two conditions together.
		if(ArrayUtil.contains(TransportNode.of(this).prop().tags(), HeatDB.Res.cC.name()) && TransportNode.prop(this, HeatDB.Res.cC.name()).getString(HeatDB.Res.cC.name()).equals("1")) {
			makers.add(new SurfaceToSurfaceRadiation());
		}

		return (VariableMaker[])makers.toArray(new VariableMaker[0]);
	}

	public AnalysisID[] getValidAnalysisTypes() {
		return new AnalysisID[] {ComAnalysisID.Stationary, ComAnalysisID.Transient};
	}

	/**
	 * No extra licenses are required for any analysis type or space dimension.
	 */
	protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
		return new LicenseType[0];
	}

	@Override
	public IDiscretizationInfo getDiscretizationInfo(IApplField field) {
		// The radiosity (heat flux) and radiative intensity fields always get linear
		// discretization, whatever the mode id.
		if(field != null && (PhysicalQuantityID.HEATFLUX.fieldName().equals(field.getApplFieldID()) || PhysicalQuantityID.RADIATIVEINTENSITY.fieldName().equals(field.getApplFieldID()))) {
			return new FieldDiscretizationInfo(field, CommonDiscretizationInfo.Levels.LINEAR.value(), this.getNSDims());
		} else {
			// A null field falls back to the temperature field before the variant decides.
			if(field == null) {
				field = this.getApplField(PhysicalQuantityID.TEMPERATURE.fieldName());
			}

			// The cast assumes every mode id here is a HeatApplModeID; any other id type throws
			// ClassCastException.
			HeatApplModeID applModeID = (HeatApplModeID)this.getApplModeID();
			switch(applModeID) {
				// Fluids and porous media also use linear discretization for temperature; all
				// other variants defer to the base class.
				case HeatTransferInFluids:
				case PorousMediaHeat:
					return new FieldDiscretizationInfo(field, CommonDiscretizationInfo.Levels.LINEAR.value(), this.getNSDims());
				default:
					return super.getDiscretizationInfo(field);
			}
		}
	}

	/**
	 * Example: HeatTransferWithSurfaceToSurface writes cy into A.B and "1" into cC.
	 * getFeatureMakers then returns the radiation maker, and getDescr returns
	 * "Heat_transfer_in_solids".
	 */
	public void setDefaultProp(ApplModeID id, Physics physics) {
		HeatApplModeID heatId = (HeatApplModeID)id;
		switch(heatId) {
			case HeatTransfer:
				physics.prop(HeatDB.Res.A.name()).set(HeatDB.Res.B.name(), HeatDB.Res.cy.name());
				break;
			case HeatTransferInFluids:
				physics.prop(HeatDB.Res.A.name()).set(HeatDB.Res.B.name(), HeatDB.Res.X.name());
				break;
			case BioHeat:
				physics.prop(HeatDB.Res.aB.name()).set(HeatDB.Res.aB.name(), "1");
				physics.prop(HeatDB.Res.A.name()).set(HeatDB.Res.B.name(), HeatDB.Res.e.name());
				break;
			case PorousMediaHeat:
				physics.prop(HeatDB.Res.aC.name()).set(HeatDB.Res.aC.name(), "1");
				physics.prop(HeatDB.Res.A.name()).set(HeatDB.Res.B.name(), HeatDB.Res.bL.name());
				break;
			case HeatTransferWithSurfaceToSurface:
				physics.prop(HeatDB.Res.A.name()).set(HeatDB.Res.B.name(), HeatDB.Res.cy.name());
				physics.prop(HeatDB.Res.cC.name()).set(HeatDB.Res.cC.name(), "1");
				break;
			case HeatTransferWithRadiationInParticipatingMedia:
				physics.prop(HeatDB.Res.A.name()).set(HeatDB.Res.B.name(), HeatDB.Res.cy.name());
				physics.prop(HeatDB.Res.cd.name()).set(HeatDB.Res.cd.name(), "1");
				break;
			// Any id not listed leaves the physics properties unchanged.
			default:
				break;
		}

	}

	/**
	 * Only the B value of property A is compared, in a fixed order. Example: PorousMediaHeat
	 * stores bL, which gives "Heat_transfer_in_porous_media". If A is missing or B matches none of
	 * the values, the result is "Heat_transfer".
	 */
	public String getDescr() {
		if(ArrayUtil.contains(TransportNode.of(this).prop().tags(), HeatDB.Res.A.name())) {
			if(TransportNode.prop(this, HeatDB.Res.A.name()).getString(HeatDB.Res.B.name()).equals(HeatDB.Res.cy.name())) {
				return "Heat_transfer_in_solids";
			}

			if(TransportNode.prop(this, HeatDB.Res.A.name()).getString(HeatDB.Res.B.name()).equals(HeatDB.Res.X.name())) {
				return "Heat_transfer_in_fluids";
			}

			if(TransportNode.prop(this, HeatDB.Res.A.name()).getString(HeatDB.Res.B.name()).equals(HeatDB.Res.bL.name())) {
				return "Heat_transfer_in_porous_media";
			}

			if(TransportNode.prop(this, HeatDB.Res.A.name()).getString(HeatDB.Res.B.name()).equals(HeatDB.Res.e.name())) {
				return "Bioheat_transfer";
			}
		}

		return "Heat_transfer";
	}

	public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String study) {
		// Suggestions are computed for the physics' own application cast to ApplMode, not for this
		// object.
		return AutoSolverSuggestions.suggest((ApplMode)physics.getApp(), study);
	}

	public EquationSet getEquations(StudyFeature feature) {
		return new HeatEquations(this, feature, false, false, false, false, false, false, false, false, false, false);
	}
}
