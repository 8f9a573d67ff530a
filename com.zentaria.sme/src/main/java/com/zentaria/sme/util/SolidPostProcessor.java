/*
 * Supplies plot parameters, plot names and default result plot groups for the structural mechanics
 * application modes. addResults picks a mode-shape group for eigenfrequency or buckling studies
 * and a stress group otherwise, and builds it in 2D or 3D according to analId. Axisymmetric 2D
 * models also get a revolved 3D group. A PhysicsVariableCollector is built to learn whether active
 * contact features exist, and that flag is passed only into the stress plot configuration.
 */
package com.zentaria.sme.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.SolidAnalysisOperationProvider;
import com.zentaria.solid.util.SolidDB;

/**
 * Class implementing the postprocessing interface for the Structural Mechanics module.
 */
public class SolidPostProcessor extends PostInfoMaker {

	@Override
	public String[][] getPlotParameters(int physType, IApplMode applmode, PropFeature propFeat) {
		String[][] parlist = null;
		
		// When physType exceeds the mode's largest space dimension the method returns null; e.g.
		// physType 3 with getSDimMax 2 gives null.
		if(physType>((ApplMode)applmode).getSDimMax())
			return parlist;
		
		// SolidPostUtil fills a 3x3 table from index 0.
		parlist = new String[3][3];
		com.zentaria.solid.util.SolidPostUtil.fillPlotParameters((ApplMode)applmode, parlist, 0);

		return parlist;
	}

	@Override
	public String[] getPlotNames(int sdim, ApplMode applMode) {
		return null;
	}

	/**
	 * Returns the name of the mode shape.
	 */
	public String getModeShapeName(int analysisType, ApplMode applMode){
		// A negative analysisType gives null; any value from 0 up yields the mode-shape name built
		// from SolidDB.Var.V, with both trailing flags false, unlike getDisplacementName which
		// passes true for both.
		if(analysisType >= 0)
			return createPlotName(SolidDB.Var.V.name(), applMode, applMode.getSelectedFrameType(), false, false);
		
		return null;
	}
	
	/**
	 * Creates a name for a displacement plot.
	 */
	public String getDisplacementName(int physType, ApplMode applMode){
		String name = createPlotName(ApplModeUtil.getQuantityName(applMode, PhysicalQuantityID.DISPLACEMENT, new String[0]), applMode, applMode.getSelectedFrameType(), true, true);
		return name;
	}
	
	/**
	 * Return a name for the default 3D plot
	 */
	public String getDefaultPlotName(int geomRep, ApplMode applMode){
		// geomRep is passed on as physType, which getDisplacementName does not read.
		return getDisplacementName(geomRep, applMode);
	}
	
	@Override
	public IApplPostInfo.Principal[] getPrincipal(IApplMode mode, boolean surfOnly, int physIndex, int eqFrameType){
		return com.zentaria.solid.util.SolidPostUtil.getPrincipal(mode, surfOnly);
	}
	
	/**
	 * Adds results to the results node according to the analysis type
	 * @param applMode the current application mode.
	 */
	@Override
	public void addResults(int analId, ApplMode applMode, StudyFeature analysisData, String postProcID){
		// True for both eigenfrequency and buckling studies, so both get mode-shape plots instead
		// of stress plots.
		boolean isEigenfrequency = PlotUtil.hasAnalysis(analysisData, applMode, 
				new AnalysisID[]{ComAnalysisID.Eigenfrequency, SolidAnalysisOperationProvider.SolidAnalysisID.Buckling});
		
		// The collector walks every feature of the physics; only its contact flag is used here.
		PhysicsVariableCollector p = new PhysicsVariableCollector(applMode.getModelApplMode(), applMode);
		boolean hasContact = p.hasContact();
		
		// analId 2 builds 2D plot groups and analId 3 builds 3D ones; any other value adds no
		// results.
		if(analId==2){
			if(isEigenfrequency){
				ResultFeature rfeat = PlotUtil.createPlotGroup2D(applMode, postProcID, SolidDB.Var.V.name());
				PlotUtil.setPlotLabel(applMode, rfeat, "Mode_shape", false);
				PlotUtil.configurePlotDefaults(rfeat, applMode);
				
				if(applMode.isAxisymmetric()){
					//Add plot group for the revolved geometry.
					PropFeature featRev = PlotUtil.createRevolutionDataset(applMode, postProcID, 2, true);
					// The revolved group is built on the revolution dataset's tag rather than
					// postProcID, so it plots the revolved data; mode-shape plots pass false as
					// the contact flag.
					ResultFeature rfeat2 = PlotUtil.createPlotGroup3D(applMode, featRev.tag(), SolidDB.Var.V.name());
					PlotUtil.setPlotLabel(applMode, rfeat2, "Mode_shape", true);
					PlotUtil.configureRevolvedPlot(rfeat2, featRev, applMode, false);
				}
			} 
			else {
				ResultFeature rfeat = PlotUtil.createPlotGroup2D(applMode, postProcID, SolidDB.Var.dm.name());
				PlotUtil.setPlotLabel(applMode, rfeat, "Stress", false);
				PlotUtil.configurePlot(rfeat, applMode, hasContact);
				
				if(applMode.isAxisymmetric()){
					//Add plot group for the revolved geometry.
					PropFeature featRev = PlotUtil.createRevolutionDataset(applMode, postProcID, 2, true);
					ResultFeature rfeat2 = PlotUtil.createPlotGroup3D(applMode, featRev.tag(), SolidDB.Var.dm.name());
					PlotUtil.setPlotLabel(applMode, rfeat2, "Stress", true);
					// Unlike the mode-shape branch, the revolved stress plot receives the contact
					// flag from the collector.
					PlotUtil.configureRevolvedPlot(rfeat2, featRev, applMode, hasContact);
				}
			}
		}
		else if(analId==3){
			if(isEigenfrequency){
				ResultFeature rfeat = PlotUtil.createPlotGroup3D(applMode, postProcID, SolidDB.Var.V.name());
				PlotUtil.setPlotLabel(applMode, rfeat, "Mode_shape", false);
				PlotUtil.configurePlotDefaults(rfeat, applMode);
			} else {
				// The 3D stress group mirrors the 2D one but never gets a revolved companion.
				ResultFeature rfeat = PlotUtil.createPlotGroup3D(applMode, postProcID, SolidDB.Var.dm.name());
				PlotUtil.setPlotLabel(applMode, rfeat, "Stress", false);
				PlotUtil.configurePlot(rfeat, applMode, hasContact);
			}
		}
		
	}
}
