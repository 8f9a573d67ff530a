/*
 * Base for plots drawn as a line layer, a point layer or both. addRenderLayers() fills the shared
 * renderInfo with one entry per enabled layer, line first. createRenderData() walks the datasets
 * and those entries with one running index in the same order, so the two must stay aligned. Each
 * layer owns one of two entity indices reserved by the constructor. createStyleEvent() ties the
 * style event to the line index, or to the point index when lines are off.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.post.PostBlock;
import com.zentaria.post.attributes.BasePostOperation;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base for plots drawn with lines and/or points.
 * 
 * @see PlotOperation
 */
public abstract class LinePointPlot extends PlotOperation 
{
	/**
	 * Creating Line or Point Plot.
	 */
	protected LinePointPlot( String featureTag) {
    	
		super( featureTag, 1);
		// entityDims[0] belongs to the line layer and entityDims[1] to the point layer.
		this.entityDims = new int[]{ PlotSupport.nextIndex(), PlotSupport.nextIndex() };
    }
	
	/** Returning the space dimension */
	@Override
	protected int computeEDim( ResultFeature feature) {
		
		return getSDim();
	}
	
	/**
	 * Setting up data for renderer and adding style and other settings to render data.
	 */
	@Override
	protected RenderPostData[] createRenderData( PostData[] dataSets) 
	{
		if (dataSets == null || dataSets.length <= 0)
			return null;
		// A disabled layer gets a null slot, so the result has the line at index 0 and points at
		// index 1. curIndex advances only for enabled layers, so with lines off, dataSets[0] and
		// info entry 0 serve the points.
		boolean hasLine = !"none".equals( resultFeature.getString( "linetype"));	
		boolean hasPoint = !"none".equals( resultFeature.getString( "pointtype"));
		
		ArrayList renderDataList = new ArrayList();
		int curIndex = 0;
		if (hasLine) {
									
			RenderPostData res = PlotSupport.createRenderDataForGroup( resultFeature, entityDims[0], 
					renderInfo.getPlotType( curIndex), renderInfo.getInfo( curIndex),
					new PostData[] {dataSets[curIndex ++]});
			
			renderDataList.add( res);
		} else
			renderDataList.add(null);

		if (hasPoint) {
			
			RenderPostData res = PlotSupport.createRenderDataForGroup( resultFeature, entityDims[1], 
					renderInfo.getPlotType( curIndex), renderInfo.getInfo( curIndex),
					new PostData[] {dataSets[curIndex ++]});
						
			renderDataList.add( res);
		} else 
			renderDataList.add(null);

		// Every active sub-feature whose operation reports isScaled() applies its scale to each
		// render entry.
		for (Iterator iter = renderDataList.iterator(); iter.hasNext();) {
			
			RenderPostData res = (RenderPostData) iter.next();
			
			for (Iterator i = resultFeature.feature().getActiveList().iterator(); i.hasNext();) {
				
				PropFeature op = (PropFeature) i.next();
				BasePostOperation bpo = (BasePostOperation)op.getOperation();
				
				if (bpo.isScaled()) 
				{
					bpo.applyScale( op, res);
				}
			}
		}
		return (RenderPostData[]) renderDataList.toArray( new RenderPostData[0]);
	}
	
  	/** setting up radius scale for point plot */
	@Override
	protected void postProcessRenderData(RenderPostData[] rdDatas){
		
        super.postProcessRenderData( rdDatas);

		boolean hasPt = !"none".equals( resultFeature.getString( "pointtype"));
	
		// When points are enabled they are the last render entry, so the sphere radius scale goes
		// there.
		if (hasPt && rdDatas != null && rdDatas.length >= 1) {

			RenderPostData rdData = rdDatas[rdDatas.length - 1];
			if (rdData != null) {
				
				rdData.setAttribute("radiusscaleprop", "sphereradiusscale");
			}
		}		
	}
	
	/**
	 * Rebuilds renderInfo from op: linetype line or tube adds one entry on surfLevel, then
	 * pointtype point adds another. Tube and point entries also record lineLevel or pointLevel as
	 * a participation level. Other type values add nothing.
	 */
	protected void addRenderLayers( PropFeature op, int surfLevel, int lineLevel, int pointLevel) {
		
		// Setting up RenderPostData
		renderInfo.clear();
		
		String lineString = op.getString("linetype");
		if ("line".equals(lineString)) {
		
			renderInfo.addInfo(new RenderPostDataInfo( RenderPostDataInfo.InfoType.SURFACE,
					surfLevel));
			renderInfo.addPlotType(RenderPostData.PlotType.forLine( getSDim(), getEvalEDim()));
		} else if ("tube".equals(lineString)) {
						
			RenderPostDataInfo rdInfo = new RenderPostDataInfo( RenderPostDataInfo.InfoType.SURFACE,
					surfLevel);
	  	  	// surface->line particpantion info
	  	  	rdInfo.addLevel(RenderPostDataInfo.InfoType.PARTICIPATION, lineLevel);	

			// A 2D space gets the 2D tube and every other dimension the 3D tube; points below
			// follow the same rule.
			if (getSDim() == 2) {
				renderInfo.addPlotType(RenderPostData.PlotType.TUBE_2D);
			} else {
				renderInfo.addPlotType(RenderPostData.PlotType.TUBE_3D);
			}
			renderInfo.addInfo(rdInfo);
		}

		String pointString = op.getString("pointtype");
		if ("point".equals(pointString)) {

			RenderPostDataInfo rdInfo = new RenderPostDataInfo( RenderPostDataInfo.InfoType.SURFACE,
					surfLevel);

			// surface->point particpantion info
	  	  	rdInfo.addLevel(RenderPostDataInfo.InfoType.PARTICIPATION, pointLevel);	

	  	  	renderInfo.addInfo(rdInfo);

	  	  	if (getSDim() == 2) {
	  	  		renderInfo.addPlotType(RenderPostData.PlotType.POINT_2D);
	  	  	} else {
	  	  		renderInfo.addPlotType(RenderPostData.PlotType.POINT_3D);
	  	  	}
		}
	}	
	
	/** Returning available OperationNames Arrays */
	@Override
	public String[] getDefaultSubOperations() {
		
		return new String[] {PostOperationID.COLOR.toString(), PostOperationID.DEFORM.toString()};
    }
	
	@Override
	public StyleDataEvent createStyleEvent() {
		  
	    int defIdx = 0;
	    if ("none".equals( resultFeature.getString( "linetype"))) 
	      defIdx = 1;
	      
	    StyleDataEvent sdEvent =  new PlotWindowEvent( resultFeature, 
	    		getEntityDimAt(defIdx), 
	    		getSDim());

	    PostBlock[] plotBlocks;
	    // defEntDim is the number of plot blocks; the default styles of every block are added to
	    // the event.
	    int defEntDim = (plotBlocks = blocks).length;
	    
	    for (int i = 0; i < defEntDim; i++) 
	    {
	    	PostBlock plotBlock = plotBlocks[i];
	      
	      StyleData[] sdArray = plotBlock.getDefaultStyleMap( resultFeature)
	    		  							   .values().toArray( new StyleData[0]);
	      
	      for (int k = 0; k < sdArray.length; k++) 
	      {
	        sdEvent.addStyleData(sdArray[k]);
	      }   	
	    }        

	    return sdEvent;
	}
	
	/** Setting the visible property of style tree */
	@Override
	public PlotFlags createOptions() {
		
		PlotFlags gpFlag = super.createOptions();

		boolean hasOtherFeature = false;
		boolean hasColorFeature = false;
		for (Iterator i = resultFeature.feature().getActiveList().iterator(); i.hasNext();) {
			
			PropFeature op = (PropFeature) i.next();
			if (PostOperationID.COLOR.toString().equals( op.getOperationID()))
				hasColorFeature = true;
			else
				hasOtherFeature = true;
		}
		
		boolean hasLineType = !"none".equals( resultFeature.getString( "linetype"));
		// The style tree is visible when any non-color sub-feature is active, or when a line is
		// drawn and a color feature exists; only a color feature with no line keeps it hidden.
		gpFlag.setVisible( hasOtherFeature || (hasLineType && hasColorFeature));
		
		return gpFlag;
	}
	
}
