/*
 * Implements a geometry feature that defines a work plane and owns a nested two-dimensional
 * geometry sequence. It keeps the shapes drawn before this feature as render draws and projects
 * them onto the plane. It also packs the plane basis and a padded bounding box into a float array
 * for display. Any method that asks for the 2D sequence creates it on first use, and the
 * projection array is also created on first use. Each public data getter runs the same-named
 * method as a server job when a connected client manager exists, and otherwise computes the result
 * locally. Status updates combine edit state, the 2D sequence's up-to-date check and the selection
 * checks.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.impl.events.WorkPlanePropertyEventHandler;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.RenderDrawArrayNative;
import com.zentaria.model.internal.RenderDrawNative;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDraw3D;
import com.zentaria.nativeutil.data.RenderDrawInfo;
import com.zentaria.nativeutil.data.RenderDrawProj2D;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.data.RenderWorkPlane;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Work Plane Feature</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.WorkPlaneFeatureImpl#getSequence2D <em>Sequence2 D</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.WorkPlaneFeatureImpl#getSequence2DGen <em>Sequence2 DGen</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.WorkPlaneFeatureImpl#getRenderProj <em>Render Proj</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.WorkPlaneFeatureImpl#getRenderProjGen <em>Render ProjGen</em>}</li>
 * </ul>
 *
 */
public class WorkPlaneFeatureImpl extends GeomFeatureImpl 
  implements WorkPlaneFeature {
  
  protected WorkPlaneFeatureImpl() {
    super();
  }
  
  
  @Override
  protected EClass eStaticClass() {
	  return ModelPackage.Literals.WORK_PLANE_FEATURE;
  }
  
  /**
   * Lazily creates the 2D sequence the first time it is read and always returns the stored value
   * from the generated getter. The grandparent container must be a GeomSequence, because units and
   * repair tolerance are copied from it.
   */
  public com.zentaria.model.internal.GeomSequence getSequence2D() {
    GeomSequence sequence2D = this.getSequence2DGen();
    if (sequence2D == null) {
      GeomSequenceImpl geomSequence =
    		  (GeomSequenceImpl)ModelFactory.eINSTANCE.createGeomSequence();
      // The new sequence is attached before it is configured, so it is already stored even if the
      // parent check below throws.
      this.setSequence2D(geomSequence);
      geomSequence.setTag(tag());
      geomSequence.setSdim(2);
      geomSequence.setAxisymmetric(false);
      geomSequence.setSequenceType(GEOMSEQUENCE_TYPES.WORK_PLANE);
      geomSequence.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
      geomSequence.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
      geomSequence.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
      PrimitiveModelEntity aParent = getContainer().getContainer();
      if (aParent instanceof GeomSequence) {
          GeomSequence parentSequence = (GeomSequence)aParent;
          geomSequence.setUnits(parentSequence.getLengthUnit(), parentSequence.getAngularUnit());
          geomSequence.setRepairtol(parentSequence.getRepairtol());
      } else {
          // Reached when the grandparent is not a GeomSequence; the partly set-up sequence stays
          // attached.
          throw new RuntimeException("GeomSequence expected");
      }
      // initialize runs after units, tolerance and flags are set, and before the localized name is
      // applied.
      geomSequence.initialize();
      geomSequence.name(FlLocale.getString("Geometry", true));
    }
    return this.getSequence2DGen();
  }
  
  public com.zentaria.model.internal.GeomSequence getSequence2DGen() {
    return (GeomSequence)eGet(ModelPackage.Literals.WORK_PLANE_FEATURE__SEQUENCE2_D, true);
  }
  
  public void setSequence2D(com.zentaria.model.internal.GeomSequence newSequence2D) {
    eSet(ModelPackage.Literals.WORK_PLANE_FEATURE__SEQUENCE2_D, newSequence2D);
  }
  
  public RenderDrawArrayNative getRenderProjGen() {
      return (RenderDrawArrayNative)eGet(ModelPackage.Literals.WORK_PLANE_FEATURE__RENDER_PROJ, true);
  }
  
	/**
	 * Creates an empty projection container bound to the model on first access, so callers never
	 * receive null from this getter.
	 */
	public RenderDrawArrayNative getRenderProj() {
		if (getRenderProjGen() == null) {
			setRenderProj(removeProblemFeature());
		}
		RenderDrawArrayNative result = getRenderProjGen();
		return result;
	}
  
	public void setRenderProj(RenderDrawArrayNative newRenderProj) {
		eSet(ModelPackage.Literals.WORK_PLANE_FEATURE__RENDER_PROJ, newRenderProj);
	}

	@Override
	public void buildToCorrectState() {
		getDependentSelectionFeature();
	}

	/**
	 * Brings the parent sequence to the state just before this feature by running runPre with this
	 * tag, then marks this feature as current.
	 */
	@SuppressWarnings("deprecation")
	void getDependentSelectionFeature()
	{
		GeomSequence parentSequence = getSequence();
		parentSequence.runPre(tag());
		parentSequence.setCurrent(this);
	}

	/**
	 * Fills the projection container either remotely, by running the same-named server job, or
	 * locally through getLayersLocal.
	 */
	@SuppressWarnings("unused")
	public void generateRenderProj() {
	    if (System.getProperty("cs.validate") != null && 
	            !ModelValidator.isValid(getModel())) {
	        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in WorkPlaneFeature.generateRenderProj()");
	    }	      
	    ClientManager cm = ClientServerUtil.getClientManager();
	    if (cm != null && cm.isConnected()) {	      
	        cm.runServerJob(this, "generateRenderProj", new Object[]{});
	    } else {
	        getLayersLocal();	        
	    }
	}
	
	/**
	 * Captures the render draws of the parent sequence as they were at the previous feature, so
	 * the work plane sees the geometry built before it.
	 */
	void getLayersLocal() {		
		GeomSequence parentSequence = getSequence();		
		GeomFeatureList featureList = parentSequence.feature();
		int index = featureList.index(tag());
		String prevFeatureTag = "";
		// When this feature's index is 0 or lower, no earlier feature exists and the tag stays
		// empty.
		if(index > 0) {
			Map.Entry<String, PropFeature> pair = 
					(featureList.getFeatures().get(index - 1));
			prevFeatureTag = pair.getValue().tag();
		}
		
		RenderDrawInfo data = 
			parentSequence.getRenderDrawInfo(prevFeatureTag, 
					new int[0], RenderLevel.DEFAULT);
		int size = data.entries.length;
		EMap<String, RenderDrawNative> equationResults = getRenderProj().getObjects();
		// Old entries are cleared first so that a shorter new result leaves no stale draws behind.
		equationResults.clear();
		for (int i=0; i<size; i++) {					
			// Keys follow the entry order, for example three entries give o0, o1 and o2, and later
			// methods read the entries back by position.
			equationResults.put("o" + i, wrapRenderDraw(data.entries[i].renderDraw));
		} 
	}	
	
	/**
	 * Wrap the input RenderDraw instance into a RenderDrawNative one
	 * @param renderDraw RenderDraw instance
	 * @return RenderDrawNative created from RenderDraw.
	 */
	RenderDrawNative wrapRenderDraw(RenderDraw renderDraw){
	    RenderDrawNative result = ModelFactory.eINSTANCE.createRenderDrawNative();
	    result.setModelRef(getModel());
	    result.setRenderDraw(renderDraw);	    
	    return result;
	}
	
	/**
	 * Builds a new, empty projection container tied to this model; getRenderProj stores the
	 * result.
	 */
	RenderDrawArrayNative removeProblemFeature() {
		RenderDrawArrayNative result =
			ModelFactory.eINSTANCE.createRenderDrawArrayNative();
		result.setModel(getModel());
		return result;
	}
	
	
	  /**
	   * Returns the projected render draws, from the server when connected.
	   */
	  public RenderDraw[] getRenderProjAllArray() {
	      // The validation check only logs a warning when the cs.validate property is set; the
	      // result is computed either way.
	      if (System.getProperty("cs.validate") != null && 
	              !ModelValidator.isValid(getModel())) {
	          CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in WorkPlaneFeature.getRenderProjAllArray()");	        
	      }
	      RenderDraw[] result = null;
	      ClientManager cm = ClientServerUtil.getClientManager();
	      // The server job is passed the render draw array type so that the remote result can be
	      // returned as a RenderDraw array.
	      if (cm != null && cm.isConnected()) {
	          result = (RenderDraw[]) cm.runServerJob(this, "getRenderProjAllArray", new Object[] { ModelPackage.eINSTANCE.getRenderDrawArray() } );
	      } else { 
	          result = doGetRenderProjAllArray();
	      }
	      return result;
	  }
	  

	  /**
	   * Returns the coincident projected render draws, from the server when connected.
	   */
	  public RenderDraw[] getRenderProjCoincidentArray() {
	      if (System.getProperty("cs.validate") != null && 
	              !ModelValidator.isValid(getModel())) {
	          CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in WorkPlaneFeature.getRenderProjCoincidentArray()");	        
	      }
	      RenderDraw[] result = null;
	      ClientManager cm = ClientServerUtil.getClientManager();
	      if (cm != null && cm.isConnected()) {
	          result = (RenderDraw[]) cm.runServerJob(this, "getRenderProjCoincidentArray", new Object[] { ModelPackage.eINSTANCE.getRenderDrawArray() } );
	      } else { 
	          result = doGetRenderProjCoincidentArray();
	      }
	      return result;
	  }
	  
	  
	  /**
	   * Returns the work plane visualization data, from the server when connected.
	   */
	  public float[] getVisualizationData() {
	      if (System.getProperty("cs.validate") != null && 
	              !ModelValidator.isValid(getModel())) {
	          CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in WorkPlaneFeature.getVisualizationData()");	        
	      }
	      
	      float[] result = null;
	      ClientManager cm = ClientServerUtil.getClientManager();
	      if (cm != null && cm.isConnected()) {
	          result = (float[]) cm.runServerJob(this, "getVisualizationData", new Object[] { ModelPackage.eINSTANCE.getFloatArray() } );
	      } else { 
	          // Offline, the plane data is computed locally; the result may be null if that
	          // computation fails.
	          result = addVertexNative();
	      }
	      return result;
	  }

	  /**
	   * Work plane transformation data packed for Native: the three plane vectors
	   * followed by the padded 2D bounding box.
	   */
	  float[] addVertexNative() {	  
		  // Thirteen floats: indices 0 to 8 hold the three columns of the work plane matrix, and 9
		  // to 12 hold the padded 2D box.
		  float result[] = new float[13];
		  try {			  
				  double[][] plane = ((IGeomOperation)getOperation()).getWorkPlaneMatrix();				
				  RenderDraw renderDraw[] = getRenderProjAllArray(); 
				  // With no projected draws, the array is returned still all zeros, before any box
				  // is computed.
				  if(renderDraw == null) { 
					  return result;
				  }
				  // Get max value from all existing shapes
				  GeomSequence parentSqModel = getSequence2D();
				  
				  // Box slots are min x, max x, min y, max y. The infinities make the first real
				  // bound always replace them.
				  double maxVertices[] = new double[] { Double.POSITIVE_INFINITY, 
						  Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 
						  Double.NEGATIVE_INFINITY };
				  
				  // Takes the union of the bounding boxes of existing objects in the 2D sequence's
				  // features.
				  for (PropFeature feature : parentSqModel.getFeature()) {
					  GeomFeature currentFeature = (GeomFeature)feature;
					  for (GeomObject parseObj : currentFeature.object()) {
						  if(parseObj.getGeomnative().isExisting()) { 						  
							  double mvArr[] = parseObj.info().getBoundingBox();
							  if (mvArr[0] < maxVertices[0]) {
								  maxVertices[0] = mvArr[0];
							  }
							  if (mvArr[1] > maxVertices[1]) {
								  maxVertices[1] = mvArr[1];
							  }
							  if (mvArr[2] < maxVertices[2]) {
								  maxVertices[2] = mvArr[2];
							  }
							  if (mvArr[3] > maxVertices[3]) {
								  maxVertices[3] = mvArr[3];
							  }
						  }
					  }
					  // The scan stops after this feature if it appears in the 2D sequence's
					  // feature list.
					  if(this == feature) {
						  break;
					  }
				  }
						  
				  // Widens the box with the bounds of each projected draw. Each draw is assumed to
				  // be a RenderDrawProj2D, and its bounds use the same four-slot order.
				  for (int i = 0; i < renderDraw.length; i++) {
					  float maxDrawVert[] = ((RenderDrawProj2D)(Object)renderDraw[i]).getBounds();
					  if (maxDrawVert[0] < maxVertices[0]) {
						  maxVertices[0] = maxDrawVert[0];
					  }
					  if (maxDrawVert[1] > maxVertices[1]) {
						  maxVertices[1] = maxDrawVert[1];
					  }
					  if (maxDrawVert[2] < maxVertices[2]) {
						  maxVertices[2] = maxDrawVert[2];
					  }
					  if (maxDrawVert[3] > maxVertices[3]) {
						  maxVertices[3] = maxDrawVert[3];
					  }
				  }
				  
				  // Any side still infinite had no data, so it falls back to the range -1 to 1.
				  if (maxVertices[0] == Double.POSITIVE_INFINITY) {
					  maxVertices[0] = -1;
				  }
				  if (maxVertices[1] == Double.NEGATIVE_INFINITY) {
					  maxVertices[1] = 1;
				  }
				  if (maxVertices[2] == Double.POSITIVE_INFINITY) {
					  maxVertices[2] = -1;
				  }
				  if (maxVertices[3] == Double.NEGATIVE_INFINITY) {
					  maxVertices[3] = 1;
				  }
				  // Side lengths of the box. A zero side becomes a tenth of the longer side, or 1
				  // if both are zero, so the padding below is never zero.
				  double quad[] = new double[] { Math.abs(maxVertices[1] - maxVertices[0]),
						  Math.abs(maxVertices[3] - maxVertices[2]) };
				  
				  double maxElement = Math.max(quad[0], quad[1]);
				  
				  for (int i = 0; i < 2; i++) {
					  if (quad[i] == 0) {
						  if (maxElement != 0) {
							  quad[i] = 0.1*maxElement;
						  }
						  else {
							  quad[i] = 1;
						  }
					  }
				  }
				  
				  // The padding is 10% of the geometric mean side. For example, box 0..2 by 0..0
				  // gives sides 2 and 0.2, so embSiz is sqrt(0.4), about 0.632, and each edge
				  // moves out by about 0.063. With no data, the -1..1 box pads by 0.2 to
				  // -1.2..1.2.
				  double embSiz = Math.sqrt(quad[0]*quad[1]);
				  maxVertices[0] -= 0.1*embSiz;
				  maxVertices[1] += 0.1*embSiz;
				  maxVertices[2] -= 0.1*embSiz;
				  maxVertices[3] += 0.1*embSiz;			
				  // Copies column j of the matrix into slots 3j to 3j+2; for example, plane[1][2]
				  // goes to result[7].
				  for(int i = 0; i < 3; ++i) {
					  result[i] = (float)plane[i][0];
					  result[i + 3] = (float)plane[i][1];
					  result[i + 6] = (float)plane[i][2];					  
				  }
				  for (int i = 0; i < 4; i++) {
					  result[i + 9] = (float)maxVertices[i];
				  }		
		  }
		  catch (FlException ex) { 
			  // If the operation or the bounding-box queries fail, the caller receives null
			  // instead of a partly filled array.
			  result = null;
		  }
		  return result;
	  }
	  

	  
	  /**
	   * Projects each stored 3D draw onto the work plane basis, keeping the map order. The result
	   * is null when the operation returns no basis.
	   */
	  @SuppressWarnings("unused")
      public RenderDraw[] doGetRenderProjAllArray() {		
		    EMap<String, RenderDrawNative> renderDrawData = getRenderProj().getObjects();
		    int size = renderDrawData.size();
  		    RenderDraw[] result = null;
			double[][] basis = ((IGeomOperation)getOperation()).getWorkPlaneMatrix();
  		    if (basis != null) {
  		    	result = new RenderDraw[size]; 	   		    			  		    		
  		    	for (int i=0; i<size; i++) {
  		    		// Each entry's draw must be a RenderDraw3D, or the cast fails.
  		    		result[i] = 
  		    				Geom3.projectToPlane((RenderDraw3D) renderDrawData.get(i).getValue().getRenderDraw(), basis);
  		    	} 
  		    }
  		    return result;
  		}
  		
  		
  		/**
  		 * Same as doGetRenderProjAllArray, but it uses projectCoincident to return the coincident
  		 * part of each draw.
  		 */
  		@SuppressWarnings("unused")
  		public RenderDraw[] doGetRenderProjCoincidentArray() {
		  	
  		    EMap<String, RenderDrawNative> renderDrawData = getRenderProj().getObjects();
  		    int size = renderDrawData.size();
  		    RenderDraw[] result = null;
  			double[][] basis = ((IGeomOperation)getOperation()).getWorkPlaneMatrix();
  		    if (basis != null) {
  		    	result = new RenderDraw[size]; 	   		    			  		    		
  		    	for (int i=0; i<size; i++) {
  		    		result[i] = 
  		    				Geom3.projectCoincident((RenderDraw3D) renderDrawData.get(i).getValue().getRenderDraw(), basis);
  		    	} 
  		    }
  		    return result;	
  		}

	  	/**
	  	 * Status precedence: an edit wins and gives EDITED; otherwise any failed validity check
	  	 * gives NEEDS_REBUILD; otherwise the build status is kept.
	  	 */
	  	@Override
		protected void updateStatus(boolean edit, int layerFirstSelected) {
			boolean changed;
			if (edit)
				changed = getStatus().equals(FEATURE_STATUS.EDITED);
			else
				changed = isEdited();

			// Valid only if every feature of the 2D sequence, up to its last index, is up to date.
			boolean valid = ((GeomSequenceImpl)getSequence2D())
					.allUpToDate(getSequence2D().feature().size() - 1);

			String[] selProps = getSelPropNames();

			ArrayList layerList = new ArrayList<>();
			IntList layerHelper = new IntList();
			// Each selection property refreshes its object status and adds selected objects to
			// layerList, with offsets in layerHelper; one failure makes the feature invalid.
			for (int i = 0; i < selProps.length; ++i) {
				GeomObjectSelectionImpl sel = (GeomObjectSelectionImpl)getSelection2(selProps[i]);
				if (!sel.updateObjectStatus(layerFirstSelected, layerList, layerHelper))
					valid = false;
			}

			// Selected objects get labels offset from layerFirstSelected, for example offset 2
			// with base 5 gives label 7.
			for (int i = 0; i < layerList.size(); ++i)
				((GeomObject) layerList.get(i)).setTempLabel(layerFirstSelected
						+ layerHelper.get(i));

			// The layer advances by one only for an active, unchanged and valid feature, so its
			// own geometry is labelled one layer after its inputs.
			layerFirstSelected += ((isActiveFlag() && (!changed) && valid) ? 1
					: 0);

			for (Object obj : getGeom()) {
				((GeomObject) obj).setTempLabel(layerFirstSelected);
			}

			if (changed) {
				setStatus(FEATURE_STATUS.EDITED);
			} else if (!valid) {
				setStatus(FEATURE_STATUS.NEEDS_REBUILD);
			} else {
				setStatus(getBuildStatus());
			}
		}
	  	
	  	/**
	  	 * Registers a client handler that reacts to changes of any property of this feature.
	  	 */
	  	@Override
	  	protected void afterInitialize() {
	  		getModel().getModelEventManager().addPropertyClientEventHandler(this, 
	                PROPERTY_EVENT_TYPES.ANYPROPERTY, new WorkPlanePropertyEventHandler(this));
	  	}
	  	
	  	/**
	  	 * Creates a render work plane auxiliary object with the work plane properties.
	  	 */
		public RenderWorkPlane getRenderWorkPlane() {
			return getRenderWorkPlane(null);
		}
		
		/**
		 * Creates a render work plane auxiliary object with the given feature and the properties of this work plane.
		 * @param feature Can be null
		 */
		public RenderWorkPlane getRenderWorkPlane(GeomFeature feature) {
			// For the Extrude operation, props hold a direction sign and then the distances; for
			// example, distance {0.5, 1} without reverse gives {1, 0.5, 1}. Revolve gives {pos x,
			// pos y, axis x, axis y}. Any other operation returns null, and a null feature gives a
			// plane-only object.
			RenderWorkPlane result = null;
			if (feature != null) {
				GeomFeatureImpl featureImpl = (GeomFeatureImpl)feature;
				String opTag = feature.getOperationID();
				if (opTag.equals("Extrude")) {
					double[] distance = featureImpl.getPropValue("distance").getDoubleArrayValue();					
					float[] props = new float[distance.length+1];
					// A reversed extrusion is encoded as -1 in the first slot.
					props[0] = featureImpl.getBoolean("reverse") ? -1 : 1;
					for (int i=0; i<distance.length; i++) {
						props[i+1] = (float)distance[i];
					}
					result = new RenderWorkPlane(getVisualizationData(), props, RenderWorkPlane.WorkPlaneRenderOperation.EXTRUDE);
				}
				else if (opTag.equals("Revolve")) {
					double[] axis = featureImpl.getPropValue("axis").getDoubleArrayValue(); // x,y
					double[] pos = featureImpl.getPropValue("pos").getDoubleArrayValue();
					float[] props = new float[] { (float)pos[0], (float)pos[1], (float)axis[0], (float)axis[1]};
					result = new RenderWorkPlane(getVisualizationData(), props, RenderWorkPlane.WorkPlaneRenderOperation.REVOLVE);
				}
			}
			else {
				result = new RenderWorkPlane(getVisualizationData());
			}
			return result;
		}
	  	
		@Override
		public void createReset(PropFeature feature, boolean keepTag) {
			super.createReset(feature, keepTag);
			// The source feature must be a WorkPlaneFeature; its 2D sequence is reset into this
			// one after the base reset.
			GeomSequence fSeq = ((WorkPlaneFeature)feature).getSequence2D();
			getSequence2D().createReset(fSeq, keepTag);
		}

		/**
		 * Licenses come entirely from the nested 2D sequence.
		 */
		@Override
		protected LicenseType[][] getLicenses(boolean calculation) {
			return ((GeomSequenceImpl)getSequence2D()).getLicenses(calculation);
		}

		/**
		 * Projection data is regenerated right after base initialization, so the render array is
		 * filled before first use.
		 */
		@Override
		public void doInitialize() {
			super.doInitialize();
			generateRenderProj();
		}

		/**
		 * Duplicating this feature cannot be undone.
		 */
		@Override
		public boolean canUndoDuplicate() {
			return false;
		}


} //WorkPlaneFeatureImpl
