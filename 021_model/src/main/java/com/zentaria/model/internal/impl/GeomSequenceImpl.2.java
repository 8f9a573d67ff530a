package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.GeomDefeature;
import com.zentaria.model.internal.GeomExport;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomMeasure;
import com.zentaria.model.internal.GeomMeasureFinal;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDrawInfo;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import java.util.List;
import org.eclipse.emf.ecore.EcorePackage;

public class GeomSequenceImpl extends GeomContainerImpl implements GeomSequence
{    
    /**
     * Flag read by build logic elsewhere; starts false.
     */
    private boolean buildSuspended = false;
    /**
     * Starts empty; no code in this class fills it.
     */
    private IUnitConverter cachedUnitConverter = null;
    
    public GeomMeasure getMeasureGen()
    {              
      return (GeomMeasure) eGet(ModelPackage.Literals.GEOM_SEQUENCE__MEASURE, true);
    }
    
    public void setMeasure(GeomMeasure measure)
    {
      eSet(ModelPackage.Literals.GEOM_SEQUENCE__MEASURE, measure);
    }
    
    public GeomMeasureFinal getMeasureFinalGen()
    {              
      return (GeomMeasureFinal) eGet(ModelPackage.Literals.GEOM_SEQUENCE__MEASURE_FINAL, true);
    }
    
    public void setMeasureFinal(GeomMeasureFinal gmf)
    {
      eSet(ModelPackage.Literals.GEOM_SEQUENCE__MEASURE_FINAL, gmf);
    }

    public GeomMeasure getMeasure()
    {              
      // The measure object is created lazily on first access, so callers never receive null from
      // this getter.
      GeomMeasure gm = getMeasureGen();
      if (gm == null)
      {
        gm = ModelFactory.eINSTANCE.createGeomMeasure();
        // The model reference is set before the object is attached and initialized, because
        // initialization expects a valid model.
        gm.setModelRef(getModel()); // the object shall be under valid model
        // Attaching through the containment feature makes this sequence own the measure, so later
        // calls return the same object.
        setMeasure(gm); // for composition
        ((GeomMeasureImpl)gm).initialize();
      }
      return gm;
    }
    
    public GeomMeasureFinal getMeasureFinal()
    {              
      GeomMeasureFinal gm = getMeasureFinalGen();
      if (gm == null)
      {
        // Same lazy pattern as getMeasure: model reference first, then containment, then
        // initialize.
        gm = ModelFactory.eINSTANCE.createGeomMeasureFinal();
        gm.setModelRef(getModel()); // the object shall be under valid model
        setMeasureFinal(gm); // for composition
        ((GeomMeasureFinalImpl)gm).initialize();
      }
      return gm;
    }
    
    public int getXmeshIndex()
    {      
      return ((Integer) this.eGet(ModelPackage.Literals.GEOM_SEQUENCE__XMESH_INDEX, true)).intValue();
    }

    public void setXmeshIndex(int newXmeshIndex)
    {
      this.eSet(ModelPackage.Literals.GEOM_SEQUENCE__XMESH_INDEX, Integer.valueOf(newXmeshIndex));
    }

    public GeomDefeature getLastDefeature()
    {      
      return ((GeomDefeature) this.eGet(ModelPackage.Literals.GEOM_SEQUENCE__LAST_DEFEATURE, true));
    }

    public void setLastDefeature(GeomDefeature newLastDefeature)
    {
      this.eSet(ModelPackage.Literals.GEOM_SEQUENCE__LAST_DEFEATURE, newLastDefeature);
    }

    public GeomObjectSelection getLastDetailSelection()
    {
      return((GeomObjectSelection) this.eGet(ModelPackage.Literals.GEOM_SEQUENCE__LAST_DETAIL_SELECTION, true));
    }

    public void setLastDetailSelection(GeomObjectSelection newLastDetailSelection)
    {
      this.eSet(ModelPackage.Literals.GEOM_SEQUENCE__LAST_DETAIL_SELECTION, newLastDetailSelection);
    }

    public GEOMSEQUENCE_TYPES getSequenceType()
    {
    	return (GEOMSEQUENCE_TYPES) this.eGet(ModelPackage.Literals.GEOM_SEQUENCE__SEQUENCE_TYPE, true);
    }

    public void setSequenceType(GEOMSEQUENCE_TYPES newSequenceType)
    {
    	// A null type is rejected before any state is read or changed.
    	if (newSequenceType == null )
    		throw new FlException("Illegal_input_argument");
    	
    	GEOMSEQUENCE_TYPES oldSequenceType = getSequenceType();
    	
    	// Setting the same type again is allowed and does nothing.
    	if (newSequenceType.equals(oldSequenceType))
    		return;
    	
    	// Only the first two enum constants (ordinals 0 and 1) count as sequence types that have a
    	// finalize step; any reordering of GEOMSEQUENCE_TYPES changes this result.
    	boolean hasFinalize = (newSequenceType.ordinal() <= 1);
    	
    	// A type already set may only be changed on the main geometry and only to a type with
    	// finalize; every other change is rejected.
    	if (oldSequenceType != null)
    	{
    		if (!this.isMainGeometry() || !hasFinalize)
    		{
    			throw new FlException("Cannot_change_the_type_of_the_geometry_sequence");
    		}
    		else
    		{
    			// Unless the sequence is being reset, the current geometry info is dropped so the
    			// sequence is rebuilt under the new type.
    			if (!this.isCreateReset())
    				this.setGeomInfo(null);
    		}
    	}
    	else
    	{
    		// On first assignment the finalize flag is taken from the new type; later changes
    		// leave the flag as it is.
    		this.setHasFinalize(hasFinalize);
    	}
    	
    	// The type is stored last, so a rejected change leaves the old type in place.
    	setSequenceTypeGen(newSequenceType);
    }

    public void setSequenceTypeGen(GEOMSEQUENCE_TYPES newSequenceType)
    {
      this.eSet(ModelPackage.Literals.GEOM_SEQUENCE__SEQUENCE_TYPE, newSequenceType);
    }

    public GeomSequence getUndefGeom()
    {      
		return ((GeomSequence) this.eGet(ModelPackage.Literals.GEOM_SEQUENCE__UNDEF_GEOM, true));
    }

    public void setUndefGeom(GeomSequence newUndefGeom)
    {    	
    	// The checks run in order and each throws before anything is stored: a null input, a
    	// sequence that is not deformed, a property already set, then an input that is not a main
    	// geometry.
    	if ( newUndefGeom == null )
    		throw new RuntimeException("Illegal input.");
    	
    	if (!isDeformed())
    		throw new RuntimeException("Undeformed geometry can only be set on a deformed configuration.");
    	
    	// The undeformed geometry can be set once only; there is no path here that replaces it.
    	if (this.getUndefGeom() != null)
    		throw new RuntimeException("The undeformed geometry property is already set");
    	
    	if (!newUndefGeom.isMainGeometry())
    		throw new RuntimeException("Illegal input.");
    	
    		// The property and the stored parent are set together, so the parent always belongs to
    		// the undeformed geometry set on this line.
    		setUndefGeomGen(newUndefGeom);
    	
    	// Keep a reference to the parent model of the undeformed geometry.
    	setStoredParent(newUndefGeom.getParentModel());
    }

    public void setUndefGeomGen(GeomSequence newUndefGeom)
    {
    	this.eSet(ModelPackage.Literals.GEOM_SEQUENCE__UNDEF_GEOM, newUndefGeom);
    }

    /**
     * PUBLIC API
     */
    public boolean allowsMeshImportSequence() 
    {
      return canImportMesh();
    }

    /**
     * PUBLIC API
     */
    public String angularUnit() 
    {
      return getAngularUnitName();
    }

    /**
     * PUBLIC API
     */
    public GeomSequence angularUnit(final String unitName) 
    {
      final GeomSequenceImpl modLink = this;
      ClientManager cm = ClientServerUtil.getClientManager();
      // With a client manager present and this object not writable, the change runs inside a
      // transaction and is logged to history; otherwise it is applied directly without logging.
      if (cm != null && !cm.isWritable(this))
      {
          return (GeomSequence) cm.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() 
          {
              @SuppressWarnings("synthetic-access")
              public Object execute(GeomSequenceImpl seq) 
              {
            	History whist = seq.getModel().hist();
                MethodCall mc = null;
                // shouldLog is checked again after the call; mc is only non-null when logging was
                // on before the call.
                if (whist.shouldLog()) 
                {
                  mc = new MethodCall(modLink, "angularUnit", unitName);
                }
                
                GeomSequence result = seq.withAngularUnit(unitName);
                
                if (whist.shouldLog()) 
                {
                  // The return value is recorded on the call so the history can reproduce the
                  // chained result.
                  mc.setReturn(result);
                  ((HistoryImpl)whist).log(mc);
                }
                return result;
               }
          });   	  
      }
      else
      {
          return withAngularUnit(unitName);
      }     
    }
    
    /**
     * PUBLIC API 
     */
    public GeomSequence axisymmetric(final boolean on)
    {
      final GeomSequenceImpl modLink = this;
      ClientManager cm = ClientServerUtil.getClientManager();
      if (cm != null && !cm.isWritable(this))
      {
          return (GeomSequence) cm.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() 
          {
              @SuppressWarnings("synthetic-access")
              public Object execute(GeomSequenceImpl seq) 
              {
            	History whist = seq.getModel().hist();
                MethodCall mc = null;
                if (whist.shouldLog()) 
                {
                  mc = new MethodCall(modLink, "axisymmetric", on ? Boolean.TRUE : Boolean.FALSE);
                }
                
                GeomSequence result = seq.changeAxisymmetry (on);
                
                if (whist.shouldLog()) 
                {
                  mc.setReturn(result);
                  ((HistoryImpl)whist).log(mc);
                }
                return result;
               }
          });         	  
      }
      else
      {
    	  return changeAxisymmetry (on);
      }
    }
    
    /**
     * PUBLIC API
     */
    public void createDefeatures()
    {
    	// Validation runs only when the cs.validate system property is set, and a failure is only
    	// logged as a warning; the call continues anyway.
    	if (System.getProperty("cs.validate") != null && !com.zentaria.util.validation.ModelValidator.isValid(getModel()))
    	{
    		CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.createDefeatures()");
    	}

    	final GeomSequenceImpl modLink = this;
    	ClientManager cm = ClientServerUtil.getClientManager();
    	if (cm != null && !cm.isWritable(this))
    	{
    		cm.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
    			@SuppressWarnings("synthetic-access")
    			public Object execute(GeomSequenceImpl o) {
    				History whist = o.getModel().hist();
    				MethodCall mc = null;
    				if (whist.shouldLog()) {
    					mc = new MethodCall(modLink, "createDefeatures");
    				}
    				// Inside the transaction the work goes to the server when connected, and is
    				// rebuilt locally otherwise.
    				if (cm.isConnected()) {
    					cm.runServerJob(modLink, "createDefeatures");
    				} else {
    					o.rebuildDefeatures();
    				}
    				if (whist.shouldLog()) {
    					((HistoryImpl) whist).log(mc);
    				}
    				return null;
    			}
    		});

    	} else {   		
    		// On a writable object no history entry is written; the server job is still preferred
    		// when connected.
    		if (cm != null && cm.isConnected()) {
    			cm.runServerJob(this, "createDefeatures");
    		} else {
    			rebuildDefeatures();
    		}
    	}
    }

    /**
     * PUBLIC
     */
    public GeomObject createFreeGeomObject(String gotag)
    {
      return doCreateFreeGeomObject(gotag);
    }

    /**
     * PUBLIC createReset
     */
    public void createReset(GeomSequence gs, boolean fullReset)
    {      
      createResetCommon(gs, fullReset);
      
      // A full reset copies sequence settings to the target, and each setter runs only when the
      // value differs, which avoids unneeded changes and log entries.
      if (fullReset)
      {    	  
		gs.setDynamicOperations(getDynamicOperations());
		
		if (!model().equals(gs.model()))
			gs.model(model());
    	
		String angUnit = angularUnit();
		if (!angUnit.equals(gs.angularUnit()))
			gs.angularUnit(angUnit);
			
		String lenUnit = lengthUnit();
		if (!lenUnit.equals(gs.lengthUnit()))
			gs.lengthUnit(lenUnit);

		boolean sunit = isScaleUnits();
		if (sunit != gs.scaleUnitValue())
			gs.scaleUnitValue(sunit);

		String grep = getGeomrep();
		if (!grep.equals(gs.getGeomrep()))
			gs.geomRep(grep);
      }
      
      // The feature list is reset in both modes, after the settings and before the geometry info
      // is copied.
      getFeature().createReset(gs.getFeature(), fullReset);
      
      // A partial reset shares the built geometry info with the target instead of copying
      // settings.
      if (!fullReset)
      {
    	gs.setGeomInfo(getGeomInfo());
    	
    	if (isDefinedByMesh()) {
    		
    		Model m = gs.getModel();
    		
    		// For a geometry defined by a mesh, the info's container is a mesh sequence, which
    		// must exist under the same tag in the target model.
    		MeshSequence sm = (MeshSequence) getGeomInfo().getContainer();
    		
    		// index returns a negative value when the tag is missing, so the mesh sequence is
    		// created first.
    		if (m.mesh().index(sm.tag()) < 0)
	        	m.mesh().create(sm.tag(), tag());
    		
    		// The full reset runs before the partial one, so the settings are in place when the
    		// built data is copied.
    		sm.createReset(m.mesh(sm.tag()), true);
    		sm.createReset(m.mesh(sm.tag()), false);    		
    	}

    	// Without native geometry nothing was built, so no history entry is written.
    	if (!getGeomnative().isExisting())
    		return;

    	if (!isNativeLogSuppressed())
    	{
    		HistoryImpl history = (HistoryImpl)gs.getModel().hist();
    		// Log a run, or a setGeom for externally set geometry, on the target's history.

    		MethodCall mc = null;
    		// A built geometry is recorded as a run; an externally set one is recorded as a
    		// setGeom call with a file name made from this sequence's tag.
    		if (!isExternallySet())
    			mc = new MethodCall(gs, "run");
    		else
    			mc = new MethodCall(gs, "setGeom", "$FILENAME$_"+tag()+".mphbin");

    		history.log(mc);
    	}
      }
    }

    public String current()
    {
      return getCurrentTag();
    }

    public GeomDefeature defeaturing(final String feature)
    {
      final GeomSequenceImpl modLink = this;
      ClientManager cm = ClientServerUtil.getClientManager();
      if (cm != null && !cm.isWritable(this))
      {
          return (GeomDefeature) cm.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() 
          {
              @SuppressWarnings("synthetic-access")
              public Object execute(GeomSequenceImpl seq) 
              {
            	History whist = seq.getModel().hist();
                MethodCall mc = null;
                if (whist.shouldLog()) 
                {
                  mc = new MethodCall(modLink, "defeaturing", feature);
                }
                
                GeomDefeature result = seq.activateDefeature(feature);
                
                if (whist.shouldLog()) 
                {
                  mc.setReturn(result);
                  ((HistoryImpl)whist).log(mc);
                }
                return result;
               }
          });         	  
      }
      else
      {
    	  return activateDefeature(feature);
      }
    }

    public void delete(final String[] names)
    {
      final GeomSequenceImpl modLink = this;
      ClientManager cm = ClientServerUtil.getClientManager();
      if (cm != null && !cm.isWritable(this))
      {
          cm.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() 
          {
              @SuppressWarnings("synthetic-access")
              public Object execute(GeomSequenceImpl seq) 
              {
            	History whist = seq.getModel().hist();
                MethodCall mc = null;
                if (whist.shouldLog()) 
                {
                  // The casts select the MethodCall constructor that takes the whole name array as
                  // one argument instead of spreading it as varargs.
                  mc = new MethodCall((ModelEntity) modLink, "delete", (Object) names);
                }
                
                seq.deleteObjects(names);
                
                if (whist.shouldLog()) 
                {
                  ((HistoryImpl)whist).log(mc);
                }
                return null;
               }
          });         	  
      }
      else
      {
    	  deleteObjects(names);
      }
    }

    public GeomExport export()
    {
      return getExporterInternal();
    }

    public void exportFinal(String filename)
    {
    	if (System.getProperty("cs.validate") != null && !com.zentaria.util.validation.ModelValidator.isValid(getModel()))
    	{
    		CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.exportFinal()");
    	}

		ClientManager cm = ClientServerUtil.getClientManager();
		
		// When connected, the export runs as a server job; the null and the type literal describe
		// the return and argument types of that job.
		if (cm != null && cm.isConnected()) {
			cm.runServerJob(this, "exportFinal", (String) null, 
					ModelPackage.eINSTANCE.getString(), filename);
		} else {
			doExportFinal(filename);
		}
		
    }

    public void export(String filename)
    {
    	if (System.getProperty("cs.validate") != null && !com.zentaria.util.validation.ModelValidator.isValid(getModel()))
    	{
    		CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.export()");
    	}
    
		ClientManager cm = ClientServerUtil.getClientManager();
		
		if (cm != null && cm.isConnected()) {
    			cm.runServerJob(this, "export", (String) null, 
					ModelPackage.eINSTANCE.getString(), filename);
		} else {
			doExport(filename);
		}
    	
    }

    public GeomFeatureList feature()
    {
      return featureList();
    }

    public GeomFeature feature(String feature)
    {
      return getGeometryFeature(feature);
    }

    public String geomRep() {
    	return getGeomrepTag();
    }
    
    public GeomSequence geomRep(final String newGeomrep)
    { 
        final GeomSequenceImpl modLink = this;
        
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this))
        {  
          return (GeomSequence) cm.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() 
          {
              @SuppressWarnings("synthetic-access")
              public Object execute(GeomSequenceImpl seq) 
              {
            	History whist = seq.getModel().hist();
                MethodCall mc = null;
                if (whist.shouldLog()) 
                {
                  mc = new MethodCall(modLink, "geomRep", newGeomrep);
                }
                
                GeomSequence result = seq.withGeomrep(newGeomrep);
                
                if (whist.shouldLog()) 
                {
                  mc.setReturn(result);
                  ((HistoryImpl)whist).log(mc);
                }
                return result;
               }
          });  	  
        }
        else
        {
          return withGeomrep(newGeomrep);
        }    	
    }

    public double geomScaleFactor() {
		return getLengthScale();
	}

	public List<PropFeature> getActiveFeatures() {
		return collectActiveFeatures();
	}

	public GeomFeature getCadSyncFeature() {
		return findLiveLinkCadFeature();
	}

	public int[][] getDefaultMap(int[] domainsids1, int[] domainsids2, int type)
    {
		if (System.getProperty("cs.validate") != null && !com.zentaria.util.validation.ModelValidator.isValid(getModel()))
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.getDefaultMap()");
		}

		int o[][] = null;
		
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
      // The server job is given the return type first, then the type of each argument in order,
      // then the arguments.
      o = (int[][]) cm.runServerJob(this, "getDefaultMap",
  				              ModelPackage.eINSTANCE.getIntDblArray(), 
  				              ModelPackage.eINSTANCE.getIntArray(),
  				              ModelPackage.eINSTANCE.getIntArray(),
  				              ModelPackage.eINSTANCE.getInt(),
  				              domainsids1, domainsids2, type);
		} else {
  		
  		o = computeEntityMap(domainsids1, domainsids2, type);
    }
        
    return o;
    }

	public GeomFeature getFeatureOfObject(String tag) {
		return findFeatureOfObject(tag);
	}

	public GeomFeature getFinalizeFeature() {
		return findFinalizeFeature();
	}
    
    public Frame getFrame(String tag) {
		return findFrame(tag);
	}    
    
    /**
     * PUBLIC
     */
    public long getGeomId()
    { 
    	if (System.getProperty("cs.validate") != null && !com.zentaria.util.validation.ModelValidator.isValid(getModel()))
    	{
    		CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.getGeomId()");
    	}
    	
    	// Stays 0 only if neither branch assigns it; the server returns a Long that is unboxed
    	// here.
    	long gid = 0;
    	
  	  	ClientManager cm = ClientServerUtil.getClientManager();
  	  	if (cm != null && cm.isConnected()) {
  		  gid = ((Long) cm.runServerJob(this, "getGeomId", 
  				                        EcorePackage.eINSTANCE.getELong())).longValue();  	    	
  	  	} else {
  	  		// Offline, the geometry id is the sequence cache tag.
  	  		gid = getSequenceCacheTag();
  	  	}
        
    	return gid; 
    }
    
    public GeomFeature getLastFeature() {
		return findLastFeature(); 
		} 

	public String getPreceding(String tag) {
		return getPreviousTag(tag);
	}

	public double getRadians(double angle)
    {
		return toRadians(angle);
    }

    public RenderDraw[] getRenderDrawArray(int[][] entid, int repType, int selType)
    {
		if (System.getProperty("cs.validate") != null && !com.zentaria.util.validation.ModelValidator.isValid(getModel()))
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.getRenderDrawArray()");
		}

    	RenderDraw[] o = null;
    	
   	  	ClientManager cm = ClientServerUtil.getClientManager();
   	  	if (cm != null && cm.isConnected()) {
   		    // The type literals follow the order of the arguments: return type, entid, repType,
   		    // selType.
   		    o = (RenderDraw[])cm.runServerJob(this, "getRenderDrawArray",
   		    		                          ModelPackage.eINSTANCE.getRenderDrawArray(), 
   		    		                          ModelPackage.eINSTANCE.getIntDblArray(),
   		    		                          ModelPackage.eINSTANCE.getInt(),
   		    		                          ModelPackage.eINSTANCE.getInt(),
   		    		                          entid, repType, selType);
   	  	} else {
   	  		o = buildRenderDrawArray(entid, repType, selType);
   	  	}
    	
    	return o;
    }

    public RenderDrawInfo getRenderDrawInfo(String objTag, int[] feats, RenderLevel rlev)
    {
      return buildRenderDrawInfo(objTag, feats, rlev);
    }

    public RenderDraw getRenderDrawEditObject(String objTag, RenderLevel rLev)
    {
      return getEditRenderDraw(objTag, rLev);
    }

    public double getRotation(double angle)
    {
    	return fromRadians(angle);
    }

	public IUnitConverter getUnitConverter() {
		return buildUnitConverter();
	}

	public IUnitConverter getAngleUnitConverter() {
		return buildAngleUnitConverter();
	}
    
    public void insertFile(final String nativeImportName, final String filePath)
    {
      final GeomSequenceImpl modLink = this;
      ClientManager cm = ClientServerUtil.getClientManager();
      if (cm != null && !cm.isWritable(this))
      {
          cm.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() 
          {
              @SuppressWarnings("synthetic-access")
              public Object execute(GeomSequenceImpl seq) 
              {
            	History whist = seq.getModel().hist();
                MethodCall mc = null;
                if (whist.shouldLog()) 
                {
                  mc = new MethodCall(modLink, "insertFile", nativeImportName, filePath);
                }
                
                seq.insertModelFile(nativeImportName, filePath);
                
                if (whist.shouldLog()) 
                {
                  ((HistoryImpl)whist).log(mc);
                }
                return null;
               }
          });         	  
      }
      else
      {
    	  insertModelFile(nativeImportName, filePath);
      }
    }    
    
    public void insertSequence(final String name, final String file2include)
    {
      final GeomSequenceImpl modLink = this;
      ClientManager cm = ClientServerUtil.getClientManager();
      if (cm != null && !cm.isWritable(this))
      {
          cm.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() 
          {
              @SuppressWarnings("synthetic-access")
              public Object execute(GeomSequenceImpl seq) 
              {
            	History whist = seq.getModel().hist();
                MethodCall mc = null;
                if (whist.shouldLog()) 
                {
                  mc = new MethodCall(modLink, "insertSequence", name, file2include);
                }
                
                seq.insertSequenceInternal(name, file2include);
                
                if (whist.shouldLog()) 
                {
                  ((HistoryImpl)whist).log(mc);
                }
                return null;
               }
          });         	  
      }
      else
      {
    	  insertSequenceInternal(name, file2include);
      }
    }

	public boolean isBuiltUntil(String featureTag) {
		return checkBuiltUntil(featureTag);
	}

}
