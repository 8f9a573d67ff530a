package com.zentaria.model.util;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.HideGeomList;
import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.ViewFeatureList;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.operations.operationID.ViewOperationID;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewUtil {
  
  /**
   * Creates the three default directional lights in the given view, if it is a View with a light list.
   *  
   * @param v      view in which to create the lights
   */
  public static void createDefaultLights(ViewBase v) {
    // Any other ViewBase, or a view with no light list, gets no lights.
    if(v instanceof View) {
      ViewFeatureList lgt = ((View)v).light();
      if(lgt==null) return;
      
      // The unique tag stops the lights from clashing with existing lgt tags when they are created
      // again. The three lights follow the camera because cameracoord is true.
      PropFeature l1 = lgt.create(lgt.uniquetag("lgt"), "DirectionalLight");
      l1.set("lightdirection", new double[]{4,3.7,-5});
      l1.set("intensity",0.8);
      l1.set("cameracoord",true);

      PropFeature l2 = lgt.create(lgt.uniquetag("lgt"), "DirectionalLight");
      l2.set("lightdirection", new double[]{-4,-2,-1});
      l2.set("intensity",0.4);
      l2.set("cameracoord",true);
      
      PropFeature l3 = lgt.create(lgt.uniquetag("lgt"), "DirectionalLight");
      l3.set("lightdirection", new double[]{0.5,-5,4});
      l3.set("intensity",0.55);
      l3.set("cameracoord",true);
    }
    
  }
  
	/**
	 * Returns all view lists of the model: the root view list and the
	 * save point view lists of every geometry sequence
	 * 
	 * @param m		 model on which to search
	 * @return       Set of ViewList objects
	 */
	public static Set<ViewList> getAllViewLists(Model m) {
		Set<ViewList> vls = new HashSet<ViewList>();
		// Root view
		vls.add(m.view());
		
		// Sequence views
    	for(GeomSequence seq : m.geom())
    		vls.addAll(getAllViewLists(m,seq));

		return vls;
	}
	
	/**
	 * Returns the root view list and the save point view lists that belong
	 * to the given geometry sequence
	 * 
	 * @param m         model on which to search
	 * @param igeomseq  geometry sequence, possibly one of a save point
	 * @return       Set of ViewList objects
	 */
	@SuppressWarnings("javadoc")
	public static Set<ViewList> getAllViewLists(Model m, IGeomSequence igeomseq) {
		Set<ViewList> vls = new HashSet<ViewList>();
		IGeomSequence seq=null;
		// Normalize with respect to the given save point
		if(igeomseq.getModel().isSavePoint()) {
			String spt = igeomseq.getModel().tag();
			// An unknown save point tag gives an empty set, not an exception.
			if(m.savePoint().index(spt) < 0) return vls;
			seq = m.savePoint(spt).geom().getCurrentGeom(igeomseq);
			if(seq==null) return vls;
		} else
			seq = igeomseq;
		// Root view
		vls.add(m.view());
		for(SavePointData sp : m.savePoint()) {
			SavePointGeom spgeom = sp.geom().getSavePointGeom(seq);
			
			if(spgeom!=null)
				vls.add(spgeom.view());
		}
		
		return vls;
	}
	
	/**
	 * Collect all hideEntities lists in the model used for this view (direct or in savepoint)
	 * @param model  model to search
	 * @param viewid unique tag for the view
	 * @return Set of hideEntities() nodes used in this view
	 */
  public static Set<HideGeomList> getAllHideGeomLists(Model model, String viewid) {
    Set<HideGeomList> hdls = new HashSet<HideGeomList>();
    
    for(GeomSequence seq : model.physicsGeom())
      hdls.addAll(getAllHideGeomLists(model, seq,viewid));

    return hdls;
  }
  
  public static Set<HideGeomList> getAllHideGeomLists(Model model, 
                                                      IGeomSequence igeomseq,
                                                      String viewid) {
    Set<HideGeomList> hdls = new HashSet<HideGeomList>();
    IGeomSequence gseq;    
    // Normalize with respect to the given save point
    if(igeomseq.getModel().isSavePoint()) {
      String spt = igeomseq.getModel().tag();
      if(model.savePoint().index(spt) < 0) return hdls;
      gseq = (IGeomSequence)model.savePoint(spt).geom().getCurrentGeom(igeomseq);
      if(gseq==null) return hdls;
    } else
      gseq = igeomseq;
    
    // Root view
    if(model.view().index(viewid) >= 0) hdls.add( (model.view(viewid)).hideEntities() );
    
    for(SavePointData sp : model.savePoint()) {
      SavePointGeom spgeom = sp.geom().getSavePointGeom(gseq);
      if(spgeom!=null) {
        if(spgeom.view().index(viewid)>=0) {
          hdls.add( spgeom.view(viewid).hideEntities() );
        }
      }
    }
    
    return hdls;
  }
	
  /*
   * The same for a model of the EMF layer. It keeps no list of physics geometries, so all its
   * geometry sequences are searched.
   */
  public static void createDefaultLights(com.zentaria.model.internal.ViewBase v) {
    if (v instanceof com.zentaria.model.internal.View) {
      com.zentaria.model.internal.ViewFeatureList lgt = v.light();
      if (lgt == null) return;
      lgt.create(lgt.uniquetag("lgt"), "DirectionalLight").set("lightdirection", new double[]{4,3.7,-5})
          .set("intensity", 0.8).set("cameracoord", true);
      lgt.create(lgt.uniquetag("lgt"), "DirectionalLight").set("lightdirection", new double[]{-4,-2,-1})
          .set("intensity", 0.4).set("cameracoord", true);
      lgt.create(lgt.uniquetag("lgt"), "DirectionalLight").set("lightdirection", new double[]{0.5,-5,4})
          .set("intensity", 0.55).set("cameracoord", true);
    }
  }

  public static Set<com.zentaria.model.internal.ViewList> getAllViewLists(com.zentaria.model.internal.Model m) {
    Set<com.zentaria.model.internal.ViewList> vls = new HashSet<com.zentaria.model.internal.ViewList>();
    vls.add(m.view());
    for (com.zentaria.model.internal.GeomSequence seq : m.geom())
      vls.addAll(getAllViewLists(m, seq));
    return vls;
  }

  public static Set<com.zentaria.model.internal.ViewList> getAllViewLists(com.zentaria.model.internal.Model m,
      com.zentaria.model.internal.GeomSequence igeomseq) {
    Set<com.zentaria.model.internal.ViewList> vls = new HashSet<com.zentaria.model.internal.ViewList>();
    com.zentaria.model.internal.GeomSequence seq = getCurrentGeom(m, igeomseq);
    if (seq == null) return vls;
    vls.add(m.view());
    for (com.zentaria.model.internal.SavePointData sp : m.savePoint()) {
      com.zentaria.model.internal.SavePointGeom spgeom = sp.geom().getSavePointGeom(seq);
      if (spgeom != null)
        vls.add(spgeom.view());
    }
    return vls;
  }

  public static Set<com.zentaria.model.internal.HideGeomList> getAllHideGeomLists(com.zentaria.model.internal.Model model, String viewid) {
    Set<com.zentaria.model.internal.HideGeomList> hdls = new HashSet<com.zentaria.model.internal.HideGeomList>();
    for (com.zentaria.model.internal.GeomSequence seq : model.geom())
      hdls.addAll(getAllHideGeomLists(model, seq, viewid));
    return hdls;
  }

  public static Set<com.zentaria.model.internal.HideGeomList> getAllHideGeomLists(com.zentaria.model.internal.Model model,
      com.zentaria.model.internal.GeomSequence igeomseq, String viewid) {
    Set<com.zentaria.model.internal.HideGeomList> hdls = new HashSet<com.zentaria.model.internal.HideGeomList>();
    com.zentaria.model.internal.GeomSequence gseq = getCurrentGeom(model, igeomseq);
    if (gseq == null) return hdls;
    if (model.view().index(viewid) >= 0) hdls.add(model.view(viewid).hideEntities());
    for (com.zentaria.model.internal.SavePointData sp : model.savePoint()) {
      com.zentaria.model.internal.SavePointGeom spgeom = sp.geom().getSavePointGeom(gseq);
      if (spgeom != null && spgeom.view().index(viewid) >= 0)
        hdls.add(spgeom.view(viewid).hideEntities());
    }
    return hdls;
  }

  /**
   * The geometry of the EMF model that the given one, possibly of a save point, stands for; null
   * for an unknown save point or one without that geometry.
   */
  private static com.zentaria.model.internal.GeomSequence getCurrentGeom(com.zentaria.model.internal.Model m,
      com.zentaria.model.internal.GeomSequence geomseq) {
    if (!geomseq.getModel().isSavePoint()) return geomseq;
    String spt = geomseq.getModel().tag();
    if (m.savePoint().index(spt) < 0) return null;
    return m.savePoint(spt).geom().getCurrentGeom(geomseq);
  }

	 /**
   * Return all the entities that are hidden in this view -- for all dimensions
   * @param viewedit  view to inspect
   * @param geomseq   geometry sequence
   * @param meshseq   mesh sequence, or null
   * @param hidedraw  HideDraw node being edited, or null
   * @param hidegeom  HideGeom node being edited, or null
   * @param hidemesh  HideMesh node being edited, or null
   * @return       List with one set of hidden entity numbers per dimension [0,geomseq.getSDim()]
   */
	public static List<Set<Integer>> getHiddenEntities(
	       View viewedit, 
	       IGeomSequence geomseq, 
	       MeshSequence meshseq, 
	       HideDraw hidedraw,
	       HideGeom  hidegeom,
	       HideMesh  hidemesh) {
		
	  // List of hashsets (one for each dimension) in which to store the entities
		List<Set<Integer>> hidenentslist = new ArrayList<Set<Integer>>();
		for(int idim=0; idim<=geomseq.getSDim(); idim++)
      hidenentslist.add(new HashSet<Integer>());
		
    IModel model = geomseq.getModel();
		// Scope stays null when the geometry belongs to a save point whose geometry is gone, so
		// the draw hide objects are skipped and only the hide geometry and hide mesh nodes of
		// viewedit count.
		View scope = null;           // view whose hide objects apply; null for a save point without geometry
		SavePointGeom spg = null;
    if(model.isSavePoint()) {
      Model m = model.getCurrentModel();
      // This assumes the current model has a save point with this tag that knows the sequence; if
      // getSavePointGeom returns null, spg.getGeom() below throws.
      spg = m.savePoint(model.tag()).geom().getSavePointGeom(geomseq);
      // Use the view of the current model only while the save point still has its geometry
      if(spg.getGeom()!=null) scope = m.view(viewedit.tag());
    } else {
      scope = viewedit;
    }
    // Entities of the hide object being edited, per dimension
    int[][] ssents = new int[geomseq.getSDim()+1][];
		if(scope!=null &&  scope.hideObjects()!=null) {
			if(hidedraw!=null && hidedraw.isInModel()) {
			  ssents = getDrawHideEntities(hidedraw, spg, meshseq, geomseq);
			}
			
			for(HideDraw oh : scope.hideObjects()) {
			  // The edited object is left out of the loop, and its own entities are subtracted
			  // from the others'. The result is what would stay hidden without it; for example,
			  // others hiding {1,2,3} and the edited one hiding {2} leaves {1,3}.
			  if(oh.isActive() && !oh.equals(hidedraw)) {
          int[][] oents = getDrawHideEntities(oh, spg, meshseq, geomseq);
				  // For each dimension with some hidden entities add them to the list of entities
				  for(int idim=0; idim<oents.length; idim++) {
				    if(oents[idim]==null || oents[idim].length<=0) continue;
				    // Entities hidden by the other object, minus those of the edited one
				    int[] alloents = ssents[idim]!=null? ArrayUtil.difference(oents[idim],ssents[idim]):oents[idim];
				    Set<Integer> entslist_dim = hidenentslist.get(idim);
				    for(int i=0; i<alloents.length; i++) entslist_dim.add(alloents[i]);
				  }
			  }
			}
		}
			
		// Reset before each kind of hide node, because the draw entities of the edited node must
		// not be subtracted from the geometry or mesh entities.
		ssents     = new int[geomseq.getSDim()+1][];
		if(hidegeom!=null && hidegeom.isInModel()) {
		  ssents = getGeomHideEntities(hidegeom, geomseq, meshseq);
    }
			
		// Add the entities hidden by the other hide geometry nodes of this view
		for(HideGeom oh : viewedit.hideEntities()) {
		  if(oh.isActive() && !oh.equals(hidegeom)) {
        int[][] oents = getGeomHideEntities(oh, geomseq, meshseq);
		    for(int idim : oh.dimension()) {
		      // Only the dimensions listed by the node are read. getGeomHideEntities leaves the
		      // other rows null, so iterating over oents here would fail.
		      int[] alloents = ssents[idim]!=null? ArrayUtil.difference(oents[idim],ssents[idim]):oents[idim];
		      Set<Integer> entslist_dim = hidenentslist.get(idim);
		      for(int i=0; i<alloents.length; i++) entslist_dim.add(alloents[i]);
		    }
		  }
		}

		// With a mesh, add the entities hidden by the other hide mesh nodes on the same mesh
		if(meshseq!=null) {
		  ssents = new int[geomseq.getSDim()+1][]; // Nested array of entities to hide
		  if(hidemesh!=null && hidemesh.isInModel()) {
		    for(int idim : hidemesh.dimension())
		      ssents[idim] = hidemesh.entities(idim);
		  }
		  
      for(HideMesh om : viewedit.hideMesh()) {
        // Only nodes on the same mesh object count; the check is by identity, not by equals.
        if(om.isActive() && om.getMesh()==meshseq && !om.equals(hidemesh)) {
          for(int idim : om.dimension()) {
            int[] alloents = ssents[idim]!=null? ArrayUtil.difference(om.entities(idim),ssents[idim]):om.entities(idim);
            Set<Integer> entslist_dim = hidenentslist.get(idim);
            for(int i=0; i<alloents.length; i++) entslist_dim.add(alloents[i]);
          }
        }
      }
			return hidenentslist;
		}
		
		// Geometry defined by a mesh: use the finalized entities of the hide mesh nodes
		if(geomseq.isDefinedByMesh() && scope!=null) {
      ssents = new int[geomseq.getSDim()+1][]; // Nested array of entities to hide
      if(hidemesh!=null && hidemesh.isInModel()) {
        for(int idim : hidemesh.dimension()) {
        	int[] ents = hidemesh.finalizedEntities(idim);
        	// In a save point, finalized entity numbers are mapped to the save point's numbering,
        	// so that they compare with the draw and geometry entities, which are mapped the same
        	// way.
        	if(spg!=null)
        		ents  = spg.mapEntCurrentToSP(
        				idim, ents, 1, 1, geomseq.getNEntities()[idim]);
          ssents[idim] = ents;
        }
      }
      
      // Find the mesh sequence built on the main geometry of this sequence
      MeshSequence vgseq = null;
      for(MeshSequence vgs : scope.getModel().mesh()) {
      	if(vgs.getGeom()==geomseq.getMainGeometryOrSubsequence()) {
      		vgseq = vgs;
      		break;
      	}
      }
      
      // Add entries from the other hide mesh nodes on that mesh
      for(HideMesh om : scope.hideMesh()) {
        if(om.isActive() && om.getMesh()==vgseq && !om.equals(hidemesh)) {
          for(int idim : om.dimension()) {
          	int[] ents = om.finalizedEntities(idim);
          	if(spg!=null)
          		ents  = spg.mapEntCurrentToSP(
          				idim, ents, 1, 1, geomseq.getNEntities()[idim]);
          	// The mapping may return null, so a null row is skipped rather than added.
          	if(ents!=null) {
	            int[] alloents = ssents[idim]!=null? ArrayUtil.difference(ents,ssents[idim]):ents;
	            Set<Integer> entslist_dim = hidenentslist.get(idim);
	            for(int i=0; i<alloents.length; i++) entslist_dim.add(alloents[i]);
          	}
          }
        }
      }
    }
		
		return hidenentslist;
	}
	
	private static int[][] getDrawHideEntities(
	    HideDraw ihd, SavePointGeom spg, MeshSequence meshseq, IGeomSequence geomseq) {
	  boolean mesh = meshseq!=null;
    // Draw hide objects are mapped to the finalized geometry, or to the mesh when one is given.
    // Every row of the result is expected to be non-null.
    int[][] oents = ihd.mapToFinalizedGeometry(mesh);

    for(int idim=0; idim<oents.length; idim++) {
      // Save point mapping applies to empty rows only by skipping them. The assert records that a
      // save point never comes with a mesh here.
      if(oents[idim].length>0 && spg!=null) {
        assert meshseq==null;
        oents[idim] = spg.mapEntCurrentToSP(
            idim,oents[idim], 1, 1, geomseq.getNEntities()[idim]);
      }
    }
    return oents;
  }
	
	private static int[][] getGeomHideEntities(HideGeom ihg, IGeomSequence geomseq, MeshSequence meshseq) {
	  int[][]  oents = new int[geomseq.getSDim()+1][];
    for(int idim : ihg.dimension()) {
      if(meshseq==null) {
        // no mesh: the geometry entities directly
        oents[idim] = ihg.entities(idim);
      } else  {
        if(geomseq.isDefinedByMesh()) {
          // map the finalized entities to the current geometry
          int[] es = ihg.entities(idim);
          // An empty row is kept as it is, with no call into the mesh mapping.
          if(es.length>0)
            es = meshseq.mapFinalizedToCurrent(idim, es);
          oents[idim] = es;
        } else
          oents[idim] = ihg.meshControlEntities(meshseq.tag(), idim);
      }      
    }
	  return oents;
	}
		
	/**
	 * 'getCurrentView' looks for the current view 
	 * @param viewedit  view list to search
	 * @param gseq      geomsequence - or workplane geometry or any other geometry locked to any of the
	 *        two
	 * @param targetaxis target axis the view must have
	 * @return The matching View object or null
	 */
  public static View getCurrentView(ViewList<? extends View> viewedit, IGeomSequence gseq , String targetaxis) {
    List<? extends View> vgs = viewedit.getListView();
    // An undefined geometry replaces gseq, both for the save point lookup and for the equality
    // test below.
    if(gseq.getUndefGeom()!=null) 
      gseq = gseq.getUndefGeom();
    if(gseq.getModel().isSavePoint()) {
      String spt = gseq.getModel().tag();
      Model m = viewedit.getModel();
      // In a save point, the save point's own view list is searched instead of viewedit; null is
      // returned if the save point has no entry for the geometry.
      SavePointGeom spg = m.savePoint(spt).geom().getSavePointGeom(gseq);
      if(spg==null) return null;
      vgs = spg.view().getListView();
    }
    for(View vg : vgs) {
      // A view matches only if it is current, has the same geometry and has the same target axis.
      // FlStringUtil.equals is used so that a null axis can match.
      if(vg.isCurrent() && gseq.equals(vg.getGeomSequence()) 
         && FlStringUtil.equals(targetaxis, vg.getTargetAxis()))
        return vg; 
    }
    return null;
  }
  
	/**
	 *@param m
	 * @return the global current view node in the model, or null if there is none
	 */
	public static View getGlobalCurrent(Model m) {
		return m.view().stream()
				.filter(View::isGlobalcurrent)
				.findFirst()
				.orElse(null);
	}
	
	private static boolean isWorkPlaneGeometry3D(View childView) {
		IGeomSequence geomSequence = childView.getGeomSequence();
		if (geomSequence instanceof GeomSequence && geomSequence.isWorkPlane()) {
			return ((GeomSequence)geomSequence).getWorkplane3d();
		}
		else {
			return false;
		}
	}
	
	/**
	 * Creates a disabler that disables a viewfeature if the view geometry is a work plane geometry in 3D
	 * @param view the view whose geometry is checked
	 * @return disabler
	 */
	public static PropAnnotationInfo.Disabler createDisablerForViewWorkPlaneGeometryIn3D(View view) {
		return () -> isWorkPlaneGeometry3D(view);
	}
	
	/**
	 * Creates a disabler that disables a viewfeature when forcenoviewscaling is on.
	 * @param feature a view feature in sketchmode, which contains forcenoviewscaling
	 * @return disabler
	 */
	@SuppressWarnings("serial")
	public static PropAnnotationInfo.Disabler createDisablerForViewInSketchMode(ViewFeature feature) {
		return () -> feature.getBoolean("forcenoviewscaling");
	}
	
  /**
   * Get the 2D modelview if the given property belongs to the 2D modelview, null otherwise
   */
  public static View getModelView2D(PropFeature object) {
    if (object == null) return null;
    // The feature is either the 2D model view itself or directly inside it; nothing deeper is
    // checked.
    if ((object instanceof View) && ViewOperationID.MODELVIEW2D.toString().equals(object.getOperationID())) 
      return (View) object;
    if (object.getContainer() instanceof View && ViewOperationID.MODELVIEW2D.toString().equals(((View) object.getContainer()).getOperationID()))
      return (View) object.getContainer();
    return null;
  }
  
  /**
   * Get the 3D modelview if the given property belongs to the 3D modelview, null otherwise
   */
  public static View getModelView3D(PropFeature object) {
    if (object == null) return null;
    if ((object instanceof View) && ViewOperationID.MODELVIEW3D.toString().equals(object.getOperationID()))
      return (View) object;
    if (object.getContainer() instanceof View && ViewOperationID.MODELVIEW3D.toString().equals(((View) object.getContainer()).getOperationID()))
      return (View) object.getContainer();
    return null;
  }
  
	/**
	 * Returns true if the feature is something in a result view.
	 * This method only checks any ViewFeature  
	 * @param object 
	 * @return true if a result view, false otherwise
	 */
	public static boolean isResultViewFeature(PropFeature object) {
	  if(object instanceof ViewFeature) {
	  	View vw =  getView( (ViewFeature)object);
	  	if (vw!=null && FlStringUtil.contains(ViewOperationID.RESULTVIEWS, vw.getOperationID())) 
	  		return true;
	  }
		return false;
	}

	/**
	 * This method returns the corresponding View to a ViewFeature or null.
	 * It only checks the container and the container above it.
	 * @param vf ViewFeature to inspect
	 * @return The matching view object or null
	 */
  public static View getView( ViewFeature vf ) {
    if(vf==null || vf.getContainer()==null) return null;
    // Only the container and its own container are checked; a deeper view feature gives null.
    if(vf.getContainer() instanceof View) {
      return (View)vf.getContainer();
    } else if(vf.getContainer().getContainer() instanceof View) {
      return (View)vf.getContainer().getContainer();
    }
    return null;
  }
  

  public static void sanityCheckViews(ViewList<? extends View> viewlist, String targetaxis) {  
    // Records, per geometry, whether any view with this target axis is current. Only GeomSequence
    // geometries are tracked.
    Map<IGeomSequence, Boolean> geom2iscurrent = new HashMap<>();
    for (View view : viewlist) {
      if (!FlStringUtil.equals(targetaxis, view.getTargetAxis()))
        continue;
      IGeomSequence geom = view.getGeomSequence();
      if (geom instanceof GeomSequence) {
        Boolean iscurrent = geom2iscurrent.get(geom);
        if (iscurrent == null) {
          geom2iscurrent.put(geom, view.isCurrent());
        }
        else if(view.isCurrent()) {
          geom2iscurrent.put(geom, true);
        }
      }
    }
    // Make the first matching view current for each geometry without a current view
    for (Map.Entry<IGeomSequence, Boolean> entry : geom2iscurrent.entrySet()) {
      if (!entry.getValue()) {
        for (View view : viewlist) {
          if (!FlStringUtil.equals(targetaxis, view.getTargetAxis()))
            continue;
          // Identity comparison. Only the first view of the geometry is made current; any others
          // are left unchanged.
          if(view.getGeomSequence() == entry.getKey()) {
            view.setCurrent(true);
            break;
          }
        }
      }
    }
  }
  
}
