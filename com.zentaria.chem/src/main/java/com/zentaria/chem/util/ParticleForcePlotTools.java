/*
 * Builds particle-tracing post-processing data and default result plots for a flow physics
 * interface. getParticleData turns the interface's velocity, density and viscosity into one
 * drag-force vector expression that uses the particle radius parameter "prad", and
 * getPlotParameters supplies that parameter's default value. createPlots adds velocity, pressure
 * and wall-resolution plots for 2D or 3D models, and it needs a pressure field to do so. In 3D it
 * also adds a pressure group on a boundary selection built by getLocalSelection from the feature
 * IDs in getFeatureIds, which subclasses can override.
 */
package com.zentaria.chem.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SelectionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.transport.util.TurbModelEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ParticleForcePlotTools extends PostInfoMaker {

	/**
	 * Builds the fluid velocity minus the particle velocity named by varNames, its magnitude, and
	 * from these the Reynolds number 2*|v|*prad*rho/mu. The force is
	 * prad^2*pi*rho*|v|*v*(1.84*Re^-0.31 + 0.293*Re^0.06)^3.45. At Re = 1 the bracket is 2.133,
	 * and 2.133^3.45 is about 13.65. It returns one ParticleForce holding the x, y and z component
	 * strings.
	 */
	public IApplPostInfo.ParticleForce[] getParticleData(IApplMode appl, String fieldSuffix, String[] varNames) {
		SpaceDim fieldSDim = ((ApplMode) appl).getSDim(FrameType.spatial);
		String scope = ((ApplMode) appl).getModelApplMode().scopeDot();
		Expression viscosity = new Expression(scope + TransportDB.Var.en.name());
		Expression density = new Expression(scope + TransportDB.Var.gz.name());
		Expression vx = ApplModeUtil.getQuantityVector((ApplMode) appl, fieldSDim, FrameType.spatial, PhysicalQuantityID.VELOCITY);
		ExpressionUtil.resolve(vx);
		// The particle-side velocity is built from the given variable names in the spatial
		// dimension of the velocity field, so the subtraction works per component.
		Expression fix = new Expression(fieldSDim, null, varNames);
		ExpressionUtil.resolve(fix);
		// relative velocity
		vx = vx.minus(fix);	
		Expression vxt = vx.norm();
		
		Expression def = new Expression("prad");
		// particle Reynolds number
		Expression re = vxt.times("2").times(def).times(density).divide(viscosity);
		// drag force with the Kahn drag coefficient correlation
		def = def.pow("2").times("pi").times(density).times(vxt).times(vx).times(re.pow("-0.31").times("1.84").plus(re.pow("0.06").times("0.293")).pow("3.45"));
		// Takes component indices 0 to 2, so the drag vector must have at least three components.
		String[] exprs = new String[] {ExpressionUtil.components(def)[0].toString(), ExpressionUtil.components(def)[1].toString(), ExpressionUtil.components(def)[2].toString()};
		IApplPostInfo.ParticleForce pf = new IApplPostInfo.ParticleForce(exprs, "KahnDrag", TransportDB.Res.aQ.descr());
		return new IApplPostInfo.ParticleForce[] {pf};
	}
	
	public String[] getExtraTags(int num, ApplMode appl) {
		return null;
	}

	/**
	 * Returns null for a negative num; otherwise returns the jr variable with the interface scope
	 * prefix.
	 */
	public String getScopedVariable(int num, ApplMode appl) {
		if (num < 0) {
			return null;
		}
		Physics mode = appl.getModelApplMode();
		return mode.scopeDot() + TransportDB.Var.jr.name();
	}
	
	public String getScopedFieldName(int num, ApplMode appl) {
		return scopedFieldExpression( getVelocityFieldTag(appl), appl , appl.getSelectedFrameType(), true, true);
	}

	/**
	 * Looks for a field tag whose text matches the velocity quantity ID and returns null when none
	 * does. The caller then passes that null on to scopedFieldExpression.
	 */
	protected String getVelocityFieldTag(ApplMode appl) {
		for (String physTag : appl.getFieldTags()) {
			if ( physTag.equals( PhysicalQuantityID.VELOCITY.toString() ) ) {
				return ApplModeUtil.fieldVariable(appl, physTag);
			}
		}
		return null;
	}
	
	@Override
	public String[][] getPlotParameters(int num, IApplMode mode, PropFeature preferences) {
		// For the ParticleMass operation it offers the single parameter "prad" with a default of
		// 1e-4[m]. That name must match the one getParticleData builds its drag expression from.
		if (preferences.getOperationID().equals("ParticleMass")) {
			return new String[][] {{"prad", "1e-4[m]", TransportDB.Res.fb.descr()}};
		} else {
			return super.getPlotParameters(num, mode, preferences);
		}
	}
	
	public String getSpecialFields(int num, ApplMode appl) {
		return null;
	}

	/**
	 * Does nothing unless the model has a pressure field, and it only adds plots when num is 2 or
	 * 3. The turbulence model defaults to NONE when the hX property is absent, which skips the
	 * wall-resolution plots.
	 */
	public void createPlots(int num, ApplMode appl, StudyFeature study, String solutionTag) {
		TurbModelEnum.RANSModel turbulence = TurbModelEnum.RANSModel.NONE;
		if (appl.hasProp(TransportDB.Res.hX.name())) {
			TurbulenceModelProp prop = (TurbulenceModelProp) appl.getProp(TransportDB.Res.hX.name());
			turbulence = prop.getRANSModel(appl);
		}
		List pressVars = ApplModeUtil.findFields(appl.getModelApplMode(), PhysicalQuantityID.PRESSURE.fieldName());
		if ((null == pressVars) || (pressVars.isEmpty())) {
			return;
		}
		String scopedPressureExpr = scopedExpression(((PhysicsField) pressVars.get(0)).getFieldname(), appl, true);
		String fieldFilter = scopedExpression(TransportDB.Var.jr.name(), appl,false);
		
		if (num == 2) {
			ResultFeature veloPlot = PlotUtil.addDefaultPlot2D(appl, solutionTag, fieldFilter);
			setupPlotGroup(veloPlot);
			PlotUtil.setPlotLabel(appl, veloPlot, "Velocity", false);
			ResultFeature surfPlot = PlotUtil.addContourPlot(appl, solutionTag, num, scopedPressureExpr);
			setupPlotGroup(surfPlot);
			PlotUtil.setPlotLabel(appl, surfPlot, "Pressure", false);
			surfPlot.set("number",40);
			// For axisymmetric models it adds a velocity surface plot on a revolved dataset, so
			// the result can also be shown as a full 3D body.
			if (appl.isAxisymmetric()) {
				PropFeature streamProp = PlotUtil.addRevolutionDataset(appl, solutionTag, num,
						false);
				ResultFeature axisymVeloPlot = PlotUtil.addSurfacePlot( appl, streamProp.tag(), fieldFilter);
				setupPlotGroup(axisymVeloPlot);
				PlotUtil.setPlotLabel(appl, axisymVeloPlot, "Velocity", true);
			}
			switch (turbulence) {
				case WALL_FUNCTION : 
				case EXTENDED_WALL_FUNCTION: { 
					String tubeExpr = scopedExpression(TransportDB.Var.aV.name(), appl, false);
					ResultFeature tubePlot = PlotUtil.addLinePlot( num, appl, solutionTag, tubeExpr);
					setupPlotGroup(tubePlot);
					PlotUtil.setPlotLabel(appl, tubePlot, "Wall_resolution",false);
					tubePlot.set("linetype","tube");
					// setColorExpression must run first; the next line then reads the stored
					// "expr" back and subtracts 11.06 from it.
					PropFeature propTube = PlotUtil.addColorExpression( tubePlot, appl);
					PlotUtil.setColorExpression( propTube, appl, tubeExpr);
					propTube.set("expr", propTube.getString("expr")+"-11.06");
					break;
				}
				case LOW_REYNOLDS: 
				case EXTENDED_LOW_REYNOLDS: {					
					String tubeExpr = scopedExpression(TransportDB.Var.dK.name(), appl, false);
					ResultFeature tubePlot = PlotUtil.addLinePlot(2, appl, solutionTag, tubeExpr);
					setupPlotGroup(tubePlot);
					PlotUtil.setPlotLabel(appl, tubePlot, "Wall_resolution",false);
					tubePlot.set("linetype","tube");
					PlotUtil.addColorExpression( tubePlot, appl);
					break;
				}
				default:{}
			}
		} else if (num == 3) {
			ResultFeature veloPlot = PlotUtil.addDefaultPlot3D(appl, solutionTag, fieldFilter);
			setupPlotGroup(veloPlot);
			PlotUtil.setPlotLabel(appl, veloPlot, "Velocity", appl.isAxisymmetric());
			LocalSelection ls = getLocalSelection(appl);
			// The pressure group and its gray uniform surface are added only when the boundary
			// selection is not empty.
			if (!ls.isEmpty()){
				PropFeature propFeature = PlotUtil.addSelectionDataset(appl, solutionTag, ls);
				ResultFeature blockPlot= PlotUtil.addPlotGroup( appl, propFeature.tag(), num);
				setFrameType(blockPlot);
				ResultFeature surfPlot = PlotUtil.addSurface(blockPlot, appl, "1");
				surfPlot.set("coloring","uniform");
				surfPlot.set("color","gray");
				PlotUtil.addContour(blockPlot, appl, scopedPressureExpr).set("number",40);
				PlotUtil.setPlotLabel(appl, blockPlot, "Pressure", false);
			}
			switch (turbulence) {
				case WALL_FUNCTION : 
				case EXTENDED_WALL_FUNCTION: { 
					String tubeExpr = scopedExpression(TransportDB.Var.aV.name(), appl, false);
					ResultFeature surfPlot = PlotUtil.addSurfacePlot(appl, solutionTag, tubeExpr);
					setupPlotGroup(surfPlot);
					PlotUtil.setPlotLabel(appl, surfPlot, "Wall_resolution",false);
					break;
				}
				case LOW_REYNOLDS: 
				case EXTENDED_LOW_REYNOLDS: {
					String tubeExpr = scopedExpression(TransportDB.Var.dK.name(), appl, false);
					ResultFeature surfPlot = PlotUtil.addSurfacePlot( appl, solutionTag, tubeExpr);
					setupPlotGroup(surfPlot);
					PlotUtil.setPlotLabel(appl, surfPlot, "Wall_resolution",false);
					break;
				}
				default:{}
			}
		}
	}

	
	/**
	 * Begins with the boundaries next to the interface's domains, meaning entities of dimension
	 * one less than the model's highest, and normalizes them. It then unions in the selection of
	 * every physics feature whose ID is in getFeatureIds. The result is cast to LocalSelection.
	 */
	protected LocalSelection getLocalSelection(ApplMode appl) {
		Physics modePhy = appl.getModelApplMode();
		Selection sel = modePhy.selection();
		sel = SelectionUtil.adjacent(sel, appl.getSDimMax() - 1);
		sel = SelectionUtil.normalize(sel);
		// add the selections of the listed physics features
		for (Iterator i = modePhy.feature().iterator(); i.hasNext();) {
			PhysicsFeature fixedFeature = (PhysicsFeature) i.next();
			for (String featureName : getFeatureIds())
				if (fixedFeature.getApplfeatureID().equals(featureName))
					sel = sel.union(fixedFeature.selection());
		}
		LocalSelection ls = (LocalSelection) sel;
		return ls;
	}

	/**
	 * Lists the feature IDs whose selections are added to the 3D pressure boundary selection;
	 * subclasses override it to add more.
	 */
	protected Vector<String> getFeatureIds() {
		java.util.Vector<String> featureList = new java.util.Vector<String>();
		featureList.add(TransportDB.Res.iK.name());
		return featureList;
	}
	
	/**
	 * Applies the spatial frame to the group that holds the plot, not to the plot itself.
	 */
	private void setupPlotGroup(ResultFeature pg) {
		setFrameType(pg.getPlotGroup());
	}
	
	protected void setFrameType(ResultFeature pg) {
		pg.set("frametype","spatial");
	}
}
