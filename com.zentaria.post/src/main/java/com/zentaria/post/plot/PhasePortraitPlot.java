/*
 * Builds a phase-portrait plot for particle datasets. Each particle is drawn at an (x, y) point
 * taken from position and velocity expressions, or from manual expressions, and carries a color
 * value and a point radius. getVariableNames picks the two axis expressions. evaluate gathers
 * axis, color and radius values through ParticleDataSet.evaluateAll and packs them into a
 * two-dimensional PostData, whose two data slots setupRenderInfo maps to color and radius. Unless
 * the feature marks the sphere scale as active, evaluate also derives a default radius scale from
 * the point bounds and writes it back to the feature.
 */
package com.zentaria.post.plot;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.dataset.ParticleDataSet;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;

public class PhasePortraitPlot extends PlotOperation {

	public PhasePortraitPlot(String name) {
		super(name, 0);
	}

	@Override
	protected PostBlock[] createPlotBlocks() {
		ArrayList<PostBlock> blocks = new ArrayList<PostBlock>();
		// Only particle datasets are offered as the data source.
		blocks.add(new PlotBlocks.SolutionDataBlock(null, -1, true, new String[] {DatasetOperationID.PARTICLE.toString()}) );
		blocks.add( new PlotBlocks3.PhasePortrait() );
		blocks.add( new PlotBlocks2.TitleBlock().setSimpleTitle(true).setShortTitle(true) );
		blocks.add(new PlotBlocks3.RadiusStyle());

		PlotBlocks.InheritStyleBlock inherit = new PlotBlocks.InheritStyleBlock();
		inherit.addInherited("color");
		inherit.addInherited("range");
		inherit.addInherited("spherescale");
		blocks.add(inherit);

		return blocks.toArray(new PostBlock[0]);
	}

	@Override
	public String getDescription() {
        return "Phase_portrait";
    }

	public String getShortName() {
		return "phpo";
	}

	@Override
	protected String[] getVariableNames(AbstractDataSetOperation ds) {
		// The particle-tracing license is checked out before the dataset is inspected.
		LicenseManager.checkOut(LicenseType.PARTICLE_TRACING);

		// A dataset that reports no refinement support is rejected, naming its tag and localized
		// description, before the ParticleDataSet cast below.
		if(!ds.supportsRefinement()) {
        	throw new FlException("Operation_cannot_be_performed_on_data_set_X#" + 
        			DatasetUtil.getDataset(resultFeature).tag() + " (" + FlLocale.getString(ds.getDescription()) + ")");
        }
        ParticleDataSet pds = (ParticleDataSet) ds;
        String xdata, ydata;
        
        // "manual" takes the user's expression with root names removed. Any other value falls back
        // to the particle position expression for x and the velocity expression for y.
        if ("manual".equals(resultFeature.getString("xdata"))) {
        	String expr = resultFeature.getString("xmanual");
        	xdata = NumericalTableBuilder.removeRootNames(resultFeature, new String[] {expr})[0];
        } else {
        	xdata = PlotBlocks3.PhasePortrait.positionExpression(pds);
        }

        if ("manual".equals(resultFeature.getString("ydata"))) {
        	String expr = resultFeature.getString("ymanual");
        	ydata = NumericalTableBuilder.removeRootNames(resultFeature, new String[] {expr})[0];
        } else {
        	ydata = PlotBlocks3.PhasePortrait.velocityExpression(pds);
        }

        // The two axis expressions come first, so slots 0 and 1 are x and y, followed by the names
        // from the base class.
        FlStringList exprList = new FlStringList();
        exprList.add(xdata);
        exprList.add(ydata);
        String[] expressions = super.getVariableNames(ds);

        exprList.addAll(expressions);
        return exprList.toArray();
	}
	
	@Override
	protected PostData[] evaluate(AbstractDataSetOperation ds, PostArgs args, PostExpression postExpr) {
        ExpressionList exprList = new ExpressionList(postExpr);
        
        // placeholder expression if the first one is missing
        if(!postExpr.hasFirstExpression()) {
            // The placeholder stands in for the missing first expression, so the radius expression
            // added next lands in the same place either way.
            exprList.addFlagged(String.valueOf(0.0), true);
        }
        
        // point radius expression
        String sizeExpr = NativeStrings.toNative(resultFeature.getString("pointradiusexpr"));
		exprList.addFlagged(NumericalTableBuilder.removeRootNames(resultFeature, new String[] { sizeExpr })[0], true);
		
    	setupRenderInfo();

    	ParticleDataSet pds = (ParticleDataSet) ds;
        PostData d = pds.evaluateAll(exprList, args);
        
        // Indices 0 and 1 of the evaluated data become the point coordinates, and indices 2 and 3
        // become the data. setupRenderInfo reads those data slots as color (0) and radius (1).
        PostData pd = new PostData(2, 0); // dim 2
        pd.copyCoords(d, new int[] {0,1});
        pd.copyData(d, new int[] {2,3});
        
        // The full evaluation result is disposed after copying; only the trimmed PostData is
        // returned.
        d.dispose();
        
        // The default scale is recomputed on every evaluation while the flag stays false.
        if (!resultFeature.getBoolean("sphereradiusscaleactive")) {
        	//scaling of spheres scales with 2nd dim
        	double minLength=0;
            // Bounds come as min/max pairs per axis, and the loop keeps the largest axis extent.
            double[] range = pd.getBounds();
        	for (int i = 0; i < range.length; i = i+2) {
        		minLength = Math.max(minLength, range[i+1] - range[i]);
        	}
        	range = pd.getDataRange(1);
	        double scale = 0;
	        // A largest radius of zero or less leaves the scale at 0 rather than dividing by it.
	        // For example, extents 2 and 4 with a maximum radius of 0.5 give 4*0.01/0.5 = 0.08.
	        if (range[1] > 0.0){
	        	scale = minLength*0.01/range[1];
	        }
            resultFeature.set("sphereradiusscale", scale).set("sphereradiusscaleactive", false); 
	    }
        
        return new PostData[] {pd};
	}

	private void setupRenderInfo() {
        RenderPostDataInfo info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.COLOR, 0); //color scale
        info.add(RenderPostDataInfo.InfoType.RADIUS,1);//size prop

        renderInfo.setPlotType(RenderPostData.PlotType.PHASE_PORTRAIT);
        renderInfo.setInfo(info);
    }
	
	@Override
	protected String getFormattedDescription() {
		String title = PlotBlocks2.TitleBlock.titleFromFeature(resultFeature);
		// Without a custom title, only the localized type name can appear; the description is
		// never included.
		if (title==null) {
			ResultFeature rf = ((ResultFeature) resultFeature).getPlotGroup();
			boolean hasType;
			if ("auto".equals(rf.getString("titletype"))) {
				hasType = true; // everything
			} else {
				hasType = rf.getBoolean("typeintitle"); // type
			}
			title = hasType ?  FlLocale.getString(getTypeName()) : ""; // no description
		}
		return title;
	}

	@Override
	public String[] getDefaultSubOperations() {
		return new String[] {PostOperationID.COLOR.toString()};
	}
	
	@Override
	protected int computeEDim (ResultFeature plot) {
		return getEvalEDim();
	}
	
	@Override
	public String getXLabel() {
		// A manual expression is shown as stored, without the root-name removal applied in
		// getVariableNames.
		if ("manual".equals(resultFeature.getString("xdata"))) {
			return resultFeature.getString("xmanual");
		} else {
			return FlLocale.getString("Particle_position") + " (m)";
		}
	}

	@Override
	public String getYLabel() {
		if ("manual".equals(resultFeature.getString("ydata"))) {
			return resultFeature.getString("ymanual");
		} else {
			return FlLocale.getString("Particle_speed") + " (m/s)";
		}
	}
	
    @Override
    protected void postProcessRenderData(RenderPostData[] rp) { // add the sphere radius scale property
    	super.postProcessRenderData(rp);
    	// Only the first render data gets the attribute, which names the feature property holding
    	// the radius scale. A null array or null first entry is skipped.
    	if(rp != null && rp[0] != null){
    		rp[0].setAttribute("radiusscaleprop", "sphereradiusscale");
    	}
    	
    }
	
}
