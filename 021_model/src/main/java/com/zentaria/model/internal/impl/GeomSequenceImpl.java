package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.GeomDefeature;
import com.zentaria.model.internal.GeomExport;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomInfoBase;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseUtil;
import com.zentaria.util.validation.ModelValidator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class GeomSequenceImpl extends GeomContainerImpl implements GeomSequence {

   private     String                 unitKey                     = "";
  
   private     boolean                buildSuspended               = false;
   private     IUnitConverter      unitConverter                 = null;
   private     IUnitConverter      unitConverter2             = null;
   public static final String    FIN                           = "fin";
   
   /**
    * Default constructor.
    */
   protected GeomSequenceImpl() {
      super();
   }

   @Override
      public void doInitialize() {

      // Marks the sequence node as activatable before the geometry representation and the features
      // are set up.
      getEntityFlags().add( ModelEntityFlags.NODEACTIVATE.getLiteral() );
      
      
      // Set geomrep. Use the "cadps" rep when CAD is supported and licensed,
      // the geometry is 3D and the preference asks for it.
      boolean defaultToCadps = SystemUtil.isCadSupported( true ) && LicenseUtil.hasLicense( LicenseType.CAD ) 
      				   && (getSdim() == 3) && Preferences.getInstance().getPreference( "geometry.geomrep.default" ).equals( "cadps" );
      withGeomrep( defaultToCadps ? "cadps" : "zentaria" );

      // Add the finalize feature to an empty sequence that needs one.
      EMap<String, GeomFeature> features = getFeature().getFeatures();
      // The finalize feature is added only to an empty list, so a sequence that already has
      // features, for example one that was loaded, keeps them unchanged.
      if( isHasFinalize() && features.size() == 0 ) {
         createFinalizeFeature();
      } 
   }
   
   // Override to include GeomSequence only features.
   @Override
      protected void reInitializeThis(boolean flag) {
      // With the flag set, the parameters are reinitialized before the features, so that each
      // feature sees current parameter values. The state key is saved before afterSetup runs on
      // each feature.
      if( flag ) { 
         getModel().param().reInitialize( true, true );
         for( PropFeature feat : getFeature() ) {
            feat.reInitialize( true, true );
            GeomFeatureImpl gf = (GeomFeatureImpl)feat;
            if( gf.isStateKeyNeeded() )
               gf.saveStateKey();
            gf.afterSetup();
         }
         return;
      }    
      
    }
  
   
   @Override
      protected EClass eStaticClass() {
      return ModelPackage.Literals.GEOM_SEQUENCE;
   }

   public String getAngularUnit() {
      String value = getAngularUnitGen();
      // A missing angular unit defaults to degrees and is stored, so later reads return the same
      // value.
      if( value == null ) {
         value = "deg" ;
         setAngularUnit( value );
      }
      return value;
   }
   public String getAngularUnitGen() {
      return (String)eGet( ModelPackage.Literals.GEOM_SEQUENCE__ANGULAR_UNIT, true );
   }

   public void setAngularUnit(String value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__ANGULAR_UNIT, value );
   }

   public int[][] getAssocMaps()  {
      return (int[][])eGet( ModelPackage.Literals.GEOM_SEQUENCE__ASSOC_MAPS, true );
   }

   public void setAssocMaps(int[][] value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__ASSOC_MAPS, value );
   }

   public int[][] getInverseAssocMaps() {
      return (int[][])eGet( ModelPackage.Literals.GEOM_SEQUENCE__INVERSE_ASSOC_MAPS, true );
   }

   public void setInverseAssocMaps(int[][] value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__INVERSE_ASSOC_MAPS, value );
   }

   public boolean isAxisymmetric() {
      return (Boolean)eGet( ModelPackage.Literals.GEOM_SEQUENCE__AXISYMMETRIC, true );
   }

   public void setAxisymmetric(boolean value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__AXISYMMETRIC, value );
   }

   public UnitSystem getBaseUnitSystem() {
      UnitSystemImpl value = (UnitSystemImpl)getBaseUnitSystemGen();
      // The base unit system is created on first access from the current length and angular units.
      // Later calls only refresh it when either unit has changed.
      if( value == null ) {
         value = (UnitSystemImpl)ModelFactory.eINSTANCE.createUnitSystem();
         value.setModelRef( getModel() );
         // The length and angular getters may themselves store defaults, so the unit fields are
         // filled before the unit system is attached.
         initUnitSystem( value, getLengthUnit(), getAngularUnit() );
         setBaseUnitSystem( value );
      } else {
         String lengthUnit = getLengthUnit();
         String angularUnit = getAngularUnit();
         // The key is the two unit strings joined, for example "mm" + "deg" gives "mmdeg". The
         // unit system is rebuilt only when this differs from the stored key.
         String key = lengthUnit + angularUnit; 
         if( !unitKey.equals(key) )
            updateUnitSystem( lengthUnit, angularUnit );
      }
      return value;
   }
   public UnitSystem getBaseUnitSystemGen() {
      return (UnitSystem)eGet( ModelPackage.Literals.GEOM_SEQUENCE__BASE_UNIT_SYSTEM, true );
   }

   public void setBaseUnitSystem(UnitSystem value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__BASE_UNIT_SYSTEM, value );
   }

   public int getBuildNumber() {
      return (Integer)eGet( ModelPackage.Literals.GEOM_SEQUENCE__BUILD_NUMBER, true ) ;
   }

   public void setBuildNumber(int value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__BUILD_NUMBER, value );
   }

   public int getBuildNumberFin() {
         return (Integer)eGet( ModelPackage.Literals.GEOM_SEQUENCE__BUILD_NUMBER_FIN, true ) ;
      }

      public void setBuildNumberFin(int value) {
         eSet( ModelPackage.Literals.GEOM_SEQUENCE__BUILD_NUMBER_FIN, value );
      }

   public GeomFeature getCurrent() {
      return (GeomFeature)eGet( ModelPackage.Literals.GEOM_SEQUENCE__CURRENT, true );
   }

   public void setCurrentGen(GeomFeature value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__CURRENT, value );
   }
   
   public void setCurrent(GeomFeature value) {
      GeomFeature orig = getCurrent();     
      // Setting the same feature again is a no-op, so statuses are not re-applied and the build
      // number is not touched.
      if( value == orig ) {
         return;
      }
      
      setCurrentGen( value );
      
      GeomFeatureList featList = getFeature(); 
      EMap<String, GeomFeature> features = featList.getFeatures();
      
      // Index lookups and the status walk need at least one feature; with an empty list only the
      // stored reference changes.
      if( features.size() > 0 ) {  // I.e., sequence is not empty.
         int ind1 = (orig == null ? 0 : featList.index(orig.tag())); 
         int ind2 = (value == null ? 0 : featList.index(value.tag()));
         
         // The walk covers both ends inclusively, so the old and the new current feature are both
         // refreshed; a null end counts as index 0, so clearing the current feature refreshes
         // everything from the start up to the old one.
         for( int i = Math.min(ind1,ind2); i <= Math.max(ind1,ind2); i++ ) {
            GeomFeature fe = (GeomFeature)features.get( i ).getValue();
            fe.setStatus(fe.getStatus());  // Re-applies the status of each feature in the changed range.
         }
         
         // Find the finalize feature.
         GeomFeature fin = getFinalizeFeature();
         if( fin != null ) { 
            int f = featList.index( fin.tag() );
            // If changing across finalize, the build number might change.
            if( (ind1 >= f) != (ind2 >= f) ) {
               updateBuildNumber();
            }
         }
      }
   }

   public EList<GeomDefeature> getDefeature() {
      return (EList<GeomDefeature>)eGet(ModelPackage.Literals.GEOM_SEQUENCE__DEFEATURE, true);
   }

   /**
    * Defined by mesh means the sequence type is DEFINED_BY_MESH.
    */
   public boolean isDefinedByMesh() {
      return existsInfo();    
   }

   boolean existsInfo() {
      return GEOMSEQUENCE_TYPES.DEFINED_BY_MESH.equals( getSequenceType() );
   }

   /**
    * Deformed means the sequence type is DEFORMED_CONFIGURATION.
    */
   public boolean isDeformed() {
      return checkDeformed();
   }

   /**
    * Runs on the server when a client connection is active. In a cluster it broadcasts a copy of
    * the model together with the job, then runs locally.
    */
   public void updateSelections(final int[][] value) {
      
      // Validate on input, if requested.
      if( System.getProperty("cs.validate") != null && 
          !ModelValidator.isValid(getModel()) ) {                
         CsPlugin.log( CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.updateSelections()" );
      }
      ClientManager cm = ClientServerUtil.getClientManager();
      if ((cm != null) && cm.isConnected()) {
         cm.runServerJob(this, "updateSelections", 
                         new Object[] { null, ModelPackage.eINSTANCE.getIntDblArray(), value });
      } else {
         if (ClusterState.isActive()) {
            Model model = getModel();
            // The model is copied with its save points so that the other nodes work on the same
            // state as this one.
            ClusterState.broadcastJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "updateSelections", new Object[]{ null, ModelPackage.eINSTANCE.getIntDblArray(), value });
            Throwable error = null;
            try {
               refreshSelections(value);
            } catch (Throwable errorh) {
               error = errorh;
            }
            ClusterState.finishJob(error);
         }
         else refreshSelections(value);
      }
   }

   
   /**
    * Returns this sequence itself.
    */
   public GeomSequence getWrappedGeomSequence() {
      return createDefaultGeomNative();
   }

   GeomSequence createDefaultGeomNative() {
      return this;
   }

   
   /**
    * Returns the server's answer when connected; otherwise it queries the local render entities
    * directly.
    */
   @SuppressWarnings("unchecked")
   public int[] findEntitiesInBall(final int value, final double[] value2, 
                             final double radius, final int value3, 
                             final boolean incl, final int[] geoms) {

      // Validate on input, if requested.
      if( System.getProperty("cs.validate") != null && 
          !ModelValidator.isValid(getModel()) ) {                
         CsPlugin.log( CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.findEntitiesInBall()" );
      }

      int[] retval = (int[]) null;
      ClientManager cm = ClientServerUtil.getClientManager();
      if ((cm != null) && cm.isConnected()) {
         // The first seven entries give the types of the return value and of the six arguments, in
         // order; the values follow in the same order.
         retval = (int[]) cm.runServerJob(this, "findEntitiesInBall", 
                                          new Object[] { ModelPackage.eINSTANCE.getIntArray(), 
                                                         ModelPackage.eINSTANCE.getInt(), 
                                                         ModelPackage.eINSTANCE.getDoubleArray(), 
                                                         ModelPackage.eINSTANCE.getDouble(),
                                                         ModelPackage.eINSTANCE.getInt(), 
                                                         ModelPackage.eINSTANCE.getBoolean(), 
                                                         ModelPackage.eINSTANCE.getIntArray(),
                                                         value, value2, radius, value3, 
                                                         incl, geoms });
      }
      else {
         return getRenderEntitiesNear(value, value2, radius, value3, 
                                      incl, geoms);
      }

      return retval;
   }

   
   /**
    * Returns the server's answer when connected; otherwise it queries the local render entities
    * directly.
    */
   @SuppressWarnings("unchecked")
   public int[] findEntitiesInBox(final int value, final double[] value4, 
                            final int value5, final boolean incl, 
                            final int[] geoms) {

      // Validate on input, if requested.
      if( System.getProperty("cs.validate") != null && 
          !ModelValidator.isValid(getModel()) ) {                
         CsPlugin.log( CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.findEntitiesInBox()" );
      }
      
      int[] retval = (int[]) null;
      ClientManager cm = ClientServerUtil.getClientManager();
      if ((cm != null) && cm.isConnected()) {
         // The type list starts with the return type, followed by one type per argument, matching
         // the value order after it.
         retval = (int[]) cm.runServerJob(this, "findEntitiesInBox", new Object[]
                                          { ModelPackage.eINSTANCE.getIntArray(), 
                                            ModelPackage.eINSTANCE.getInt(), 
                                            ModelPackage.eINSTANCE.getDoubleArray(), 
                                            ModelPackage.eINSTANCE.getInt(), 
                                            ModelPackage.eINSTANCE.getBoolean(), 
                                            ModelPackage.eINSTANCE.getIntArray(), 
                                            value, value4, value5, incl, geoms });
      } else {
         return getRenderEntities(value, value4, value5, incl, geoms);
      }

      return retval;
   }

   boolean checkDeformed() {
      return GEOMSEQUENCE_TYPES.DEFORMED_CONFIGURATION.equals(getSequenceType());
   }

   public String[] getDynamicOperations() {
    return (String[])eGet( ModelPackage.Literals.GEOM_SEQUENCE__DYNAMIC_OPERATIONS, true );
   }
   public void setDynamicOperations(String[] value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__DYNAMIC_OPERATIONS, value );
   }

   public GeomExport getExporter() {
      GeomExport value = getExporterGen();
      // The exporter is created lazily and attached to this sequence before it is initialized.
      if( value == null ) {
         value = ModelFactory.eINSTANCE.createGeomExport();
         value.setModelRef( getModel() );
         setExporter( value );
         ((GeomExportImpl)value).initialize();
      }
      return value;
   }

   public GeomExport getExporterGen() {
      return (GeomExport)eGet( ModelPackage.Literals.GEOM_SEQUENCE__EXPORTER, true );
   }

   public void setExporter(GeomExport value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__EXPORTER, value );
   }

   public boolean isExternallySet() {
      return (Boolean)eGet( ModelPackage.Literals.GEOM_SEQUENCE__EXTERNALLY_SET, true );
   }
   
   public void setExternallySet( boolean value ) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__EXTERNALLY_SET, value );
   }

   public GeomFeatureList getFeature() {
      GeomFeatureList feat=getFeatureGen();
      // The feature list is created lazily and linked to both the model and this sequence. Going
      // through setFeature means a geometry defined by a mesh throws here instead.
      if (feat == null) {
         feat = ModelFactory.eINSTANCE.createGeomFeatureList();
         feat.setModel( getModel() );
         feat.setSequence( this );
         setFeature( feat );
      }
      return feat;
   }

   public GeomFeatureList getFeatureGen() {
      return (GeomFeatureList)eGet( ModelPackage.Literals.GEOM_SEQUENCE__FEATURE, true );
   }

   public void setFeature(GeomFeatureList value) {
      // A geometry defined by a mesh cannot hold a feature list, so a list is rejected before it
      // is stored.
      if(isDefinedByMesh())
         throw new FlException("A_feature_list_cannot_be_added_to_a_geometry_that_is_defined_by_a_mesh");
      setFeatureGen( value );
   }
   
   public void setFeatureGen(GeomFeatureList value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__FEATURE, value );
   }

   public GeomInfoBase getGeomInfo() {
      return (GeomInfoBase)eGet( ModelPackage.Literals.GEOM_SEQUENCE__GEOM_INFO, true );
   }

   public void setGeomInfo(GeomInfoBase value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__GEOM_INFO, value );
   }
   public String getGeomrep() {
      return (String)eGet( ModelPackage.Literals.GEOM_SEQUENCE__GEOMREP, true );
   }

   public void setGeomrep(String value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__GEOMREP, value );
   }

   public double getUnitScale() {
      return (Double)eGet( ModelPackage.Literals.GEOM_SEQUENCE__UNIT_SCALE, true );
   }

   public void setUnitScale(double value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__UNIT_SCALE, value );
   }

   public boolean isHasFinalize() {
      return  (Boolean)this.eGet( ModelPackage.Literals.GEOM_SEQUENCE__HAS_FINALIZE, true );
   }

   public void setHasFinalize( boolean v) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__HAS_FINALIZE,  v );
   }

   public boolean isInDrawMode() {
      return (Boolean)eGet( ModelPackage.Literals.GEOM_SEQUENCE__IN_DRAW_MODE, true );
   }

   public void setInDrawMode(boolean value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__IN_DRAW_MODE, value );
   }

   public GeomFeature getLastBuiltFeature() {
      return (GeomFeature)eGet( ModelPackage.Literals.GEOM_SEQUENCE__LAST_BUILT_FEATURE, true );
   }

   public void setLastBuiltFeature(GeomFeature value) {
      setLastBuiltFeatureGen( value );
      
      // update status of features in the sequence 
      GeomFeatureList featList = getFeature();
      EMap<String, GeomFeature> features = featList.getFeatures();
      // Only features after the last built one are revisited; a null value means nothing is built,
      // so the walk starts at index 0 and covers the whole sequence.
      int startInd = (value == null ? 0 : featList.index(value.tag())+1);
      for (int pfind = startInd; pfind < features.size(); pfind++) { 
         GeomFeatureImpl next = (GeomFeatureImpl)features.get( pfind ).getValue();
         FEATURE_STATUS status = next.getStatus();
         // Upgrade features that must be edited to suggested that they need rebuild.
         if (status == FEATURE_STATUS.EDITED)   status = FEATURE_STATUS.NEEDS_REBUILD;  
         // The build status is written only when it differs, which avoids a change notification
         // for every unchanged feature.
         if(status != next.getBuildStatus())  // If build status is changed, set it.
            next.setBuildStatusGen(status);
         
      }
   }

   public void setLastBuiltFeatureGen(GeomFeature value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__LAST_BUILT_FEATURE, value );
   }

   public String getLengthUnitGen() {
      return (String)eGet( ModelPackage.Literals.GEOM_SEQUENCE__LENGTH_UNIT, true );
   }
   
   public String getLengthUnit() {
      String value=getLengthUnitGen();
      // A missing length unit comes from the converter's unit for one metre, falling back to "m",
      // and is stored once found.
      if (value == null) {
         value = super.getConverter().getUnitExpr( "1[m]", 0, new String[0] );
         if( value == null ) value = "m";
         setLengthUnit( value );
      }
      return value;
   }

   public void setLengthUnit(String value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__LENGTH_UNIT, value );
   }

   public Frame getMaterialFrame()  {
      // For a deformed geometry with an undeformed source, the source's material frame is used
      // unless the source has no geometry frame or its geometry frame is itself the material
      // frame.
      if( isDeformed() && getUndefGeom() != null ) {
         GeomSequence undef = getUndefGeom();
         if( undef.getGeometryFrame() == null || undef.getGeometryFrame().isMaterialFrame() ) {
            return getMaterialFrameGen();
         } else {
            return undef.getMaterialFrame();
         }
      }
      return getMaterialFrameGen();
   }
   public Frame getMaterialFrameGen() {
      return (Frame)eGet( ModelPackage.Literals.GEOM_SEQUENCE__MATERIAL_FRAME, true );
   }

   public void setMaterialFrame(Frame value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__MATERIAL_FRAME, value );
   }

   public Frame getMeshFrame() {
      return (Frame)eGet( ModelPackage.Literals.GEOM_SEQUENCE__MESH_FRAME, true );
   }

   public void setMeshFrame(Frame value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__MESH_FRAME, value );
   }

   public Frame getGeometryFrame() {
      return (Frame)eGet( ModelPackage.Literals.GEOM_SEQUENCE__GEOMETRY_FRAME, true );
   }

   public void setGeometryFrame(Frame value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__GEOMETRY_FRAME, value );
   }

   public double getRepairtol() {
      double tol = (Double)eGet( ModelPackage.Literals.GEOM_SEQUENCE__REPAIRTOL, true );
      // A stored tolerance of zero or less is read as 1.0E-6; the stored value itself is left
      // unchanged.
      if( tol <= 0.0 ) tol = 1.0E-6;
      
      return tol;
   }

   public void setRepairtol(double value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__REPAIRTOL, value );
   }

   public boolean isScaleUnits() {
      return (Boolean)eGet( ModelPackage.Literals.GEOM_SEQUENCE__SCALE_UNITS, true );
   }

   public void setScaleUnits(boolean value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__SCALE_UNITS, value );
   }

   public int getSdim() {
      return (Integer)eGet( ModelPackage.Literals.GEOM_SEQUENCE__SDIM, true );
   }

   public void setSdim(int v) {      
      if (v < 0 && 3 < v ) {
         throw new FlException("Unsupported_choice_of_dimension");
      }
      // A dimension can be set once. Once it is non-negative, any different value throws, while
      // setting the same value again does nothing.
      int dim = getSdim();
      if(v != dim){
         if( (dim >= 0) && (dim != v) ) {
            throw new RuntimeException("Illegal_input_dimension,_current_dimension_is:_X#"+ String.valueOf(dim));
         }
         setSdimGen(v);
      }
   }
   public void setSdimGen(int value) {      
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__SDIM, value );
   }

   public Frame getSpatialFrame() {
      // A deformed geometry shares the spatial frame of its undeformed source when one exists.
      if( isDeformed() && getUndefGeom() != null )  {
         return getUndefGeom().getSpatialFrame();
      }
      return getSpatialFrameGen();
   }
   public Frame getSpatialFrameGen() {
      return (Frame)eGet( ModelPackage.Literals.GEOM_SEQUENCE__SPATIAL_FRAME, true );
   }

   public void setSpatialFrame(Frame value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__SPATIAL_FRAME, value );
   }
   
}
