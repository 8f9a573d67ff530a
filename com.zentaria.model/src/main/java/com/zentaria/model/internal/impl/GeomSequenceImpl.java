/*
 * Holds a geometry sequence as an EMF model object: an ordered feature list that, for the basic
 * sequence types, ends in a finalize feature tagged "fin", together with units, frames, build
 * counters and cached render and measure helpers. Most public methods share one dispatch pattern:
 * when a client manager exists and this object is not writable, the work runs inside cm.modify and
 * is recorded as a MethodCall in the model history; when a server is connected it is forwarded
 * with runServerJob; when a cluster is active it is started on the cluster, run locally, and any
 * error is passed to the cluster job; otherwise it runs locally. Building walks features from a
 * start index to a target tag and moves the current and last-built feature along. It then
 * refreshes measure selections and hide draws, bumps the build number and notifies meshes of this
 * geometry. Unit changes rebuild the base unit system, guarded by unitKey and buildSuspended, and
 * can rescale every unit-carrying property value.
 */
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
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomMeasure;
import com.zentaria.model.internal.GeomMeasureFinal;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDrawInfo;
import com.zentaria.nativeutil.data.RenderLevel;
import java.util.List;
import org.eclipse.emf.ecore.EcorePackage;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Unit;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.GeomDefeatures;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativejni.util.FileHashUtil;
import com.zentaria.nativemph.geom.GeomFileReader;
import com.zentaria.nativemph.geom.GeomReader;
import com.zentaria.nativeutil.ArgList;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.UNIT_TYPES;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.unit.GeomUnitConverter;
import com.zentaria.nativemph.cache.RenderDrawCache;
import com.zentaria.nativeutil.ExpressionUtil;
import com.zentaria.nativeutil.data.RenderEntities;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.CompositeValidator;
import com.zentaria.nativeutil.properties.DoubleArrayProperty;
import com.zentaria.nativeutil.properties.DoubleMatrixProperty;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.EvaluationScope;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.UnitValidator;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.util.methods.NumberUtil;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;
import org.eclipse.emf.ecore.EObject;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.View;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.nativemph.cad.CadConverter;
import com.zentaria.nativemph.cad.CadExporter;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativeutil.data.RenderDrawEdit2D;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.util.methods.IntArrayMethods;
import java.io.IOException;
import com.zentaria.model.internal.GeomInfo;
import com.zentaria.model.internal.GeomObjectList;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.nativeutil.dependency.DependencyCache;
import com.zentaria.nativeutil.properties.DependentValue;
import com.zentaria.nativeutil.properties.PropAnnotations;
import java.util.HashMap;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.ModelEntityPropSetVisibilityConstraint;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.MinDoubleConstraint;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.util.methods.StringArrayUtil;
import java.util.Arrays;

public class GeomSequenceImpl extends GeomContainerImpl implements GeomSequence {

   /**
    * Length unit followed by angular unit as last applied by applyUnits, for example "mmdeg";
    * getBaseUnitSystem compares it with the stored attributes and calls applyUnits again when they
    * differ.
    */
   private     String                 unitKey                     = "";
  
   /**
    * Re-entry guard for applyUnits: applyUnits calls getBaseUnitSystem, which may call applyUnits
    * again while unitKey is not yet updated, and this flag makes that inner call return at once.
    */
   private     boolean                buildSuspended               = false;
   /**
    * Length converter created on first use by lengthConverter and kept for the life of this
    * object.
    */
   private     IUnitConverter      unitConverter                 = null;
   private     IUnitConverter      unitConverter2             = null;
   /**
    * Tag of the finalize feature; createFinalizeFeature, findFinalizeFeature and getFinalizeIndex
    * use the same literal.
    */
   public static final String    FIN                           = "fin";
   
   /**
    * Default constructor.
    */
   protected GeomSequenceImpl() {
      super();
   }

   @Override
      public void doInitialize() {

      // Adds NODEACTIVATE to the sequence's own entity flags; createFinalizeFeature later adds the
      // same flag to the finalize feature.
      getEntityFlags().add( ModelEntityFlags.NODEACTIVATE.getLiteral() );
      
      
      // Set geomrep. Use the "cadps" rep when CAD is supported and licensed,
      // the geometry is 3D and the preference asks for it.
      boolean defaultToCadps = SystemUtil.isCadSupported( true ) && LicenseUtil.hasLicense( LicenseType.CAD ) 
      				   && (getSdim() == 3) && Preferences.getInstance().getPreference( "geometry.geomrep.default" ).equals( "cadps" );
      // withGeomrep validates the value, stores it and pushes it to every existing feature that
      // has a geomrep property; feature() creates the feature list on demand, so the list exists
      // after this call.
      withGeomrep( defaultToCadps ? "cadps" : "zentaria" );

      // Add the finalize feature to an empty sequence that needs one.
      EMap<String, PropFeature> features = getFeature().getFeatures();
      // The test on an empty feature list keeps a second "fin" feature from being created when
      // initialization runs on a sequence that already has features.
      if( isHasFinalize() && features.size() == 0 ) {
         createFinalizeFeature();
      } 
   }
   
   // Override to include GeomSequence only features.
   @Override
      protected void reInitializeThis(boolean flag) {
      // Does nothing unless flag is true. The model parameters are re-initialized first, so that
      // features evaluated in the loop see fresh parameter values.
      if( flag ) { 
         getModel().param().reInitialize( true, true );
         for( PropFeature feat : getFeature() ) {
            feat.reInitialize( true, true );
            // The cast assumes every feature in the list is a GeomFeatureImpl; any other
            // implementation fails here with a ClassCastException.
            GeomFeatureImpl gf = (GeomFeatureImpl)feat;
            // Only built features save their state key, and they do so before afterSetup runs on
            // them.
            if( gf.isBuilt() )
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

   /**
    * Defaults to "deg" on first read and stores that value, so later reads, getBaseUnitSystem and
    * the unit key all see the same value.
    */
   public String getAngularUnit() {
      String value = getAngularUnitGen();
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

   /**
    * Creates the base unit system on first use and fills it from the current length and angular
    * units. In the creation branch unitKey is not updated, so the next call finds a differing key
    * and runs applyUnits once. For an existing system, a stored length "mm" and angle "deg" give
    * the key "mmdeg"; if unitKey still holds "mdeg", applyUnits rebuilds the system before it is
    * returned.
    */
   public UnitSystem getBaseUnitSystem() {
      UnitSystemImpl value = (UnitSystemImpl)getBaseUnitSystemGen();
      if( value == null ) {
         // The new system gets its model reference before applyUnitSystem fills its base and
         // derived unit lists, and it is attached to this sequence only afterwards.
         value = (UnitSystemImpl)ModelFactory.eINSTANCE.createUnitSystem();
         value.setModelRef( getModel() );
         applyUnitSystem( value, getLengthUnit(), getAngularUnit() );
         setBaseUnitSystem( value );
      } else {
         String lengthUnit = getLengthUnit();
         String angularUnit = getAngularUnit();
         String key = lengthUnit + angularUnit; 
         if( !unitKey.equals(key) )
            applyUnits( lengthUnit, angularUnit );
      }
      return value;
   }
   public UnitSystem getBaseUnitSystemGen() {
      return (UnitSystem)eGet( ModelPackage.Literals.GEOM_SEQUENCE__BASE_UNIT_SYSTEM, true );
   }

   public void setBaseUnitSystem(UnitSystem value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__BASE_UNIT_SYSTEM, value );
   }

   /**
    * Incremented by updateBuildNumber after rebuilds and whenever the current feature moves across
    * the finalize feature.
    */
   public int getBuildNumber() {
      return (Integer)eGet( ModelPackage.Literals.GEOM_SEQUENCE__BUILD_NUMBER, true ) ;
   }

   public void setBuildNumber(int value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__BUILD_NUMBER, value );
   }

   /**
    * Counter kept separately from getBuildNumber; updateBuildNumberFin bumps it when the final
    * geometry is replaced by importGeomFile or setGeomAndAssoc.
    */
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
   
   /**
    * Re-applies the status of every feature between the old and new current feature, both ends
    * included, and bumps the build number when the move crosses the finalize feature. A null
    * feature counts as index 0. Example with [a,b,c,fin]: moving from c (2) to fin (3) compares
    * 2>=3 (false) with 3>=3 (true), so they differ and updateBuildNumber runs; moving from b (1)
    * to null only re-applies the statuses of indices 0 and 1.
    */
   public void setCurrent(GeomFeature value) {
      GeomFeature orig = getCurrent();     
      if( value == orig ) {
         return;
      }
      
      // The new value is stored before the loop, so status updates triggered inside the loop
      // already see the new current feature.
      setCurrentGen( value );
      
      GeomFeatureList featList = getFeature(); 
      EMap<String, PropFeature> features = featList.getFeatures();
      
      if( features.size() > 0 ) {  // I.e., sequence is not empty.
         int ind1 = (orig == null ? 0 : featList.index(orig.tag())); 
         int ind2 = (value == null ? 0 : featList.index(value.tag()));
         
         // Walks the range in index order whichever direction the move went; for example, from
         // index 3 back to index 1 it visits 1, 2 and 3.
         for( int i = Math.min(ind1,ind2); i <= Math.max(ind1,ind2); i++ ) {
            GeomFeature fe = (GeomFeature)features.get( i ).getValue();
            fe.setStatus(fe.getStatus());  // Re-applies the status of each feature in the changed range.
         }
         
         // Find the finalize feature.
         GeomFeature fin = getFinalizeFeature();
         if( fin != null ) { 
            // The finalize position is read after the new current feature is stored, but only the
            // two indices computed above decide whether the build number changes.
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
    * True only for the DEFINED_BY_MESH sequence type; setFeature uses it to refuse a feature list
    * on such sequences.
    */
   public boolean isDefinedByMesh() {
      return existsInfo();    
   }

   boolean existsInfo() {
      return GEOMSEQUENCE_TYPES.DEFINED_BY_MESH.equals( getSequenceType() );
   }

   public boolean isDeformed() {
      return checkDeformed();
   }

   /**
    * Re-evaluates the selections of this geometry against the given change map. When a server is
    * connected the call is sent there with a null return-type slot, the argument type and the
    * value. When a cluster is active the job is broadcast with a copy of the model and its save
    * points, refreshSelections runs locally, and any Throwable from that run goes to
    * ClusterState.finishJob instead of being thrown here.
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
    * Returns this sequence itself, through createDefaultGeomNative.
    */
   public GeomSequence getWrappedGeomSequence() {
      return createDefaultGeomNative();
   }

   GeomSequence createDefaultGeomNative() {
      return this;
   }

   
   /**
    * The server call passes the return type first, then each argument type, then the argument
    * values in the same order. Locally the result comes from getRenderEntitiesNear, which maps the
    * layer number to a render level and shifts entity numbers between the caller's numbering and
    * the render geometry's.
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

      // retval is assigned only on the server path; the local path returns directly from inside
      // the else branch.
      int[] retval = (int[]) null;
      ClientManager cm = ClientServerUtil.getClientManager();
      if ((cm != null) && cm.isConnected()) {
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
    * Same dispatch as findEntitiesInBall but without a radius; locally getRenderEntities looks up
    * entities at the point instead of within a distance.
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

   /**
    * True only for the DEFORMED_CONFIGURATION type; getMaterialFrame, getSpatialFrame and
    * setUndefGeom branch on it.
    */
   boolean checkDeformed() {
      return GEOMSEQUENCE_TYPES.DEFORMED_CONFIGURATION.equals(getSequenceType());
   }

   public String[] getDynamicOperations() {
    return (String[])eGet( ModelPackage.Literals.GEOM_SEQUENCE__DYNAMIC_OPERATIONS, true );
   }
   public void setDynamicOperations(String[] value) {
      eSet( ModelPackage.Literals.GEOM_SEQUENCE__DYNAMIC_OPERATIONS, value );
   }

   /**
    * Creates the exporter on first use. The model reference is set before the exporter is attached
    * to this sequence, and initialize runs only after it is contained, the same order getMeasure
    * and getMeasureFinal follow.
    */
   public GeomExport getExporter() {
      GeomExport value = getExporterGen();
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

   /**
    * Creates the feature list on first use and binds it to the model and to this sequence before
    * storing it. The store goes through setFeature, so on a mesh-defined sequence without a list
    * this getter throws.
    */
   public GeomFeatureList getFeature() {
      GeomFeatureList feat=getFeatureGen();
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

   /**
    * Refuses any list, null included, on a sequence defined by a mesh; setFeatureGen stores
    * without that check.
    */
   public void setFeature(GeomFeatureList value) {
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

   /**
    * Set from the sequence type the first time setSequenceType runs: true for the two types with
    * ordinal 0 or 1, the same types isBasicType treats as main geometries.
    */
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

   /**
    * Stores the new last-built feature, then brings the build status of every later feature in
    * line with its edit status; EDITED is raised to NEEDS_REBUILD. With [a,b,c,fin] and value b at
    * index 1 the loop covers c and fin; with null it covers every feature from index 0.
    * setBuildStatusGen is called only when the status actually differs.
    */
   public void setLastBuiltFeature(GeomFeature value) {
      setLastBuiltFeatureGen( value );
      
      // update status of features in the sequence 
      GeomFeatureList featList = getFeature();
      EMap<String, PropFeature> features = featList.getFeatures();
      int startInd = (value == null ? 0 : featList.index(value.tag())+1);
      for (int pfind = startInd; pfind < features.size(); pfind++) { 
         GeomFeatureImpl next = (GeomFeatureImpl)features.get( pfind ).getValue();
         FEATURE_STATUS status = next.getStatus();
         // Upgrade features that must be edited to suggested that they need rebuild.
         if (status == FEATURE_STATUS.EDITED)   status = FEATURE_STATUS.NEEDS_REBUILD;  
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
   
   /**
    * Defaults on first read to the unit the model converter reports for the expression "1[m]", or
    * to "m" when it reports none, and stores the result so later reads do not ask the converter
    * again.
    */
   public String getLengthUnit() {
      String value=getLengthUnitGen();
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

   /**
    * A deformed configuration with an undeformed geometry uses its own stored material frame when
    * the undeformed geometry has no geometry frame or that frame is itself the material frame;
    * otherwise the undeformed geometry's material frame is returned. Other sequences always return
    * their own stored frame.
    */
   public Frame getMaterialFrame()  {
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

   /**
    * Any stored value of zero or less reads back as 1.0E-6. withRepairtol accepts 0, so after
    * repairTol(0) this getter returns 1.0E-6.
    */
   public double getRepairtol() {
      double tol = (Double)eGet( ModelPackage.Literals.GEOM_SEQUENCE__REPAIRTOL, true );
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

   /**
    * Accepts 0 to 3. Setting the current value is a no-op, and a change is allowed only while the
    * stored dimension is negative, meaning not yet set. Example: stored -1, set 2 is accepted;
    * stored 2, set 3 throws the "Illegal_input_dimension" exception with the current dimension
    * appended.
    */
   public void setSdim(int v) {      
      if (v < 0 || 3 < v ) {
         throw new FlException("Unsupported_choice_of_dimension");
      }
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

   /**
    * A deformed configuration with an undeformed geometry always reports that geometry's spatial
    * frame, so both share one spatial frame.
    */
   public Frame getSpatialFrame() {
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

    /**
     * Creates the measure object on first use. Its model reference is set before containment, and
     * initialize runs after it is attached.
     */
    public GeomMeasure getMeasure()
    {              
      GeomMeasure gm = getMeasureGen();
      if (gm == null)
      {
        gm = ModelFactory.eINSTANCE.createGeomMeasure();
        gm.setModelRef(getModel()); // the object shall be under valid model
        setMeasure(gm); // for composition
        ((GeomMeasureImpl)gm).initialize();
      }
      return gm;
    }
    
    /**
     * Same lazy creation as getMeasure, for the final-geometry measure that
     * refreshFinalMeasureSelection works with.
     */
    public GeomMeasureFinal getMeasureFinal()
    {              
      GeomMeasureFinal gm = getMeasureFinalGen();
      if (gm == null)
      {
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
    	// Null is rejected before anything is read.
    	if (newSequenceType == null )
    		throw new FlException("Illegal_input_argument");
    	
    	// A type never set (the attribute's default) counts as none.
    	GEOMSEQUENCE_TYPES oldSequenceType = eIsSet(ModelPackage.Literals.GEOM_SEQUENCE__SEQUENCE_TYPE) ? getSequenceType() : null;
    	
    	// Setting the same type again is allowed and does nothing.
    	if (newSequenceType.equals(oldSequenceType))
    		return;
    	
    	// Types with ordinal 0 or 1 carry a finalize feature; isBasicType uses the same test to
    	// decide whether a sequence is a main geometry.
    	boolean hasFinalize = (newSequenceType.ordinal() <= 1);
    	
    	// Once a type has been set, only a main geometry may change type, and only to another type
    	// with a finalize feature. Since a main geometry already has ordinal 0 or 1, hasFinalize
    	// stays correct without being written again; the geometry info is dropped unless a
    	// create-reset is in progress.
    	if (oldSequenceType != null)
    	{
    		if (!this.isMainGeometry() || !hasFinalize)
    		{
    			throw new FlException("Cannot_change_the_type_of_the_geometry_sequence");
    		}
    		else
    		{
    			if (!this.isCreateReset())
    				this.setGeomInfo(null);
    		}
    	}
    	else
    	{
    		// First assignment: hasFinalize is derived from the type here and is never recomputed
    		// by later type changes.
    		this.setHasFinalize(hasFinalize);
    	}
    	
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

    /**
     * The undeformed geometry can be set once only, only on a deformed configuration, and only to
     * a non-null main geometry; each violation throws a RuntimeException before anything is
     * stored.
     */
    public void setUndefGeom(GeomSequence newUndefGeom)
    {    	
    	if ( newUndefGeom == null )
    		throw new RuntimeException("Illegal input.");
    	
    	if (!isDeformed())
    		throw new RuntimeException("Undeformed geometry can only be set on a deformed configuration.");
    	
    	if (this.getUndefGeom() != null)
    		throw new RuntimeException("The undeformed geometry property is already set");
    	
    	if (!newUndefGeom.isMainGeometry())
    		throw new RuntimeException("Illegal input.");
    	
    		// After the link is stored, the parent model node of the undeformed geometry is kept
    		// as this sequence's stored parent, which deduceScope then returns.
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
      // True when this sequence has no geometry and at most one mesh sequence refers to it.
      return hasNoGeometryAndSingleMesh();
    }

    /**
     * PUBLIC API
     */
    public String angularUnit() 
    {
      // Returns the angular unit, defaulting it to "deg" on first read.
      return getAngularUnitName();
    }

    /**
     * PUBLIC API
     */
    public GeomSequence angularUnit(final String unitName) 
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
                  mc = new MethodCall(modLink, "angularUnit", unitName);
                }
                
                GeomSequence result = seq.withAngularUnit(unitName);
                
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
    				if (cm.isConnected()) {
    					cm.runServerJob(modLink, "createDefeatures");
    				} else {
    					o.addMissingDefeatures();
    				}
    				if (whist.shouldLog()) {
    					((HistoryImpl) whist).log(mc);
    				}
    				return null;
    			}
    		});

    	} else {   		
    		if (cm != null && cm.isConnected()) {
    			cm.runServerJob(this, "createDefeatures");
    		} else {
    			addMissingDefeatures();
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
      
      if (fullReset)
      {    	  
		// The unit and representation setters on gs are public API calls that may log to history,
		// so each is skipped when gs already holds the same value.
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
      
      // Features are reset after the settings above, so copied features see the target's units and
      // geometry representation.
      getFeature().createReset(gs.getFeature(), fullReset);
      
      if (!fullReset)
      {
    	gs.setGeomInfo(getGeomInfo());
    	
    	// For a mesh-defined geometry, the mesh sequence that holds the geometry info is created
    	// in the target model if missing and then reset twice, first in full and then partially,
    	// the same order this method uses for the sequence itself.
    	if (isDefinedByMesh()) {
    		
    		Model m = gs.getModel();
    		
    		MeshSequence sm = (MeshSequence) getGeomInfo().getContainer();
    		
    		if (m.mesh().index(sm.tag()) < 0)
	        	m.mesh().create(sm.tag(), tag());
    		
    		sm.createReset(m.mesh(sm.tag()), true);
    		sm.createReset(m.mesh(sm.tag()), false);    		
    	}

    	// Without existing native geometry there is nothing built to reproduce, so nothing is
    	// logged.
    	if (!getGeomnative().isExisting())
    		return;

    	// The check reads this model's history through isNativeLogSuppressed, while the log entry
    	// itself goes to the target model's history.
    	if (!isNativeLogSuppressed())
    	{
    		HistoryImpl history = (HistoryImpl)gs.getModel().hist();
    		// Log a run, or a setGeom for externally set geometry, on the target's history.

    		MethodCall mc = null;
    		if (!isExternallySet())
    			mc = new MethodCall(gs, "run");
    		else
    			mc = new MethodCall(gs, "setGeom", "$FILENAME$_"+tag()+".mphbin");

    		history.log(mc);
    	}
      }
    }

    /**
     * Returns the tag of the current feature, or the empty string when there is none.
     */
    public String current()
    {
      return getCurrentTag();
    }

    /**
     * Activates the named defeaturing operation through activateDefeature and returns it; the
     * transaction path logs the call with its result.
     */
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

    /**
     * Deletes geometry objects through deleteObjects. The names array is cast to Object so that
     * the MethodCall records it as one argument rather than spreading it as varargs.
     */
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

    /**
     * Returns the exporter, creating it on first use.
     */
    public GeomExport export()
    {
      return getExporterInternal();
    }

    /**
     * Writes the final geometry; doExportFinal calls exportGeometry with true, while
     * export(filename) passes false.
     */
    public void exportFinal(String filename)
    {
    	if (System.getProperty("cs.validate") != null && !com.zentaria.util.validation.ModelValidator.isValid(getModel()))
    	{
    		CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.exportFinal()");
    	}

		ClientManager cm = ClientServerUtil.getClientManager();
		
		if (cm != null && cm.isConnected()) {
			cm.runServerJob(this, "exportFinal", (String) null, 
					ModelPackage.eINSTANCE.getString(), filename);
		} else {
			doExportFinal(filename);
		}
		
    }

    /**
     * Writes the geometry with exportGeometry's flag false, either on the server or locally.
     */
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

    /**
     * Looks a feature up by tag through getEntityByTag.
     */
    public GeomFeature feature(String feature)
    {
      return getGeometryFeature(feature);
    }

    public String geomRep() {
    	return getGeomrepTag();
    }
    
    /**
     * Changes the geometry representation through withGeomrep, which accepts only "zentaria" and
     * "cadps" and pushes the value to features; the transaction path logs the call with its
     * result.
     */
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

    /**
     * Reciprocal of the conversion factor from the current length unit to the base unit of its
     * dimension; see getLengthScale.
     */
    public double geomScaleFactor() {
		return getLengthScale();
	}

	/**
	 * Features whose active flag is set, in sequence order.
	 */
	public List<PropFeature> getActiveFeatures() {
		return collectActiveFeatures();
	}

	/**
	 * First feature whose operation ID is "LiveLinkCAD", or null.
	 */
	public GeomFeature getCadSyncFeature() {
		return findLiveLinkCadFeature();
	}

	/**
	 * Returns the edge maps followed by the vertex map from the native entity mapping, or null
	 * when the mapping fails; the server path asks for the same two-dimensional int array.
	 */
	public int[][] getDefaultMap(int[] domainsids1, int[] domainsids2, int type)
    {
		if (System.getProperty("cs.validate") != null && !com.zentaria.util.validation.ModelValidator.isValid(getModel()))
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.getDefaultMap()");
		}

		int o[][] = null;
		
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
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
		return getFeatureOf(tag);
	}

	public GeomFeature getFinalizeFeature() {
		return findFinalizeFeature();
	}
    
    /**
     * Resolves a FrameType name first and a frame tag of this geometry second; see findFrame.
     */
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
    	
    	long gid = 0;
    	
  	  	ClientManager cm = ClientServerUtil.getClientManager();
  	  	if (cm != null && cm.isConnected()) {
  		  gid = ((Long) cm.runServerJob(this, "getGeomId", 
  				                        EcorePackage.eINSTANCE.getELong())).longValue();  	    	
  	  	} else {
  	  		gid = getSequenceCacheTag();
  	  	}
        
    	return gid; 
    }
    
    /**
     * The last feature of the list, the finalize feature when there is one, or null for an empty
     * list.
     */
    public GeomFeature getLastFeature() {
		return getLastFeature2(); 
		} 

	/**
	 * Tag of the feature before the given one, or the empty string for the first feature.
	 */
	public String getPreceding(String tag) {
		return getPreviousTag(tag);
	}

	/**
	 * Converts an angle in the sequence's angular unit to radians; see toRadians.
	 */
	public double getRadians(double angle)
    {
		return toRadians(angle);
    }

    /**
     * Builds one RenderDraw for each object listed in entid, whose rows are indexed by feature
     * position; the server is asked when connected.
     */
    public RenderDraw[] getRenderDrawArray(int[][] entid, int repType, int selType)
    {
		if (System.getProperty("cs.validate") != null && !com.zentaria.util.validation.ModelValidator.isValid(getModel()))
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.getRenderDrawArray()");
		}

    	RenderDraw[] o = null;
    	
   	  	ClientManager cm = ClientServerUtil.getClientManager();
   	  	if (cm != null && cm.isConnected()) {
   		    o = (RenderDraw[])cm.runServerJob(this, "getRenderDrawArray",
   		    		                          ModelPackage.eINSTANCE.getRenderDrawArray(), 
   		    		                          ModelPackage.eINSTANCE.getIntDblArray(),
   		    		                          ModelPackage.eINSTANCE.getInt(),
   		    		                          ModelPackage.eINSTANCE.getInt(),
   		    		                          entid, repType, selType);
   	  	} else {
   	  		o = computeRenderDraws(entid, repType, selType);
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

    /**
     * Converts an angle in radians to the sequence's angular unit; see fromRadians.
     */
    public double getRotation(double angle)
    {
    	return fromRadians(angle);
    }

	public IUnitConverter getUnitConverter() {
		return lengthConverter();
	}

	public IUnitConverter getAngleUnitConverter() {
		return angleConverter();
	}
    
    /**
     * Inserts the sequence from another model file through insertModelFile, which loads that model
     * temporarily and imports from it.
     */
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
    
    /**
     * Imports the sequence at the given path from an already loaded model; see importSequence.
     */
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
                
                seq.importSequence(name, file2include);
                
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
    	  importSequence(name, file2include);
      }
    }

	/**
	 * Delegates to isBuiltUpTo; an unknown non-empty tag leads to a RuntimeException there.
	 */
	public boolean isBuiltUntil(String featureTag) {
		return isBuiltUpTo(featureTag);
	}

	private boolean selectionDeactivated;

	@Override
	public boolean isEmpty() {
		// True when the sequence has no features besides finalize and no native geometry with
		// entities; see hasNoGeometry.
		return hasNoGeometry();
	}

	@Override
	public boolean isMainGeometry() {
		// True for the two sequence types with ordinal 0 or 1.
		return isBasicType();
	}

	@Override
	public boolean isParticle() {
		return isParticle2();
	}

	/** A ray sequence, as the db layer's tells it (read by the db-layer view). */
	public boolean isRay() {
		return GEOMSEQUENCE_TYPES.RAY.equals(getSequenceType());
	}

	@Override
	public boolean isWorkPlane() {
		return isWorkPlane2();
	}

	@Override
	public String lengthUnit() {
		return getLengthUnitTag();
	}

	/**
	 * Changes the length unit through withLengthUnit, which keeps the angular unit. Here the call
	 * is recorded against GeomSequenceImpl.this instead of a modLink local, which refers to the
	 * same instance.
	 */
	@Override
	public GeomSequence lengthUnit(final String unit) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence result;
		if (manager != null && !manager.isWritable(this)) {
			result = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "lengthUnit", unit);
					}
					
					GeomSequence out = sequence.withLengthUnit(unit);
					
					if (h.shouldLog()){
						call.setReturn(out);
						((HistoryImpl) h).log(call);
					}
					
					return out;
				}
			});
		} else {
			result = withLengthUnit(unit);
		}
		return result;
	}

	/**
	 * How many of the current length unit make one metre, as the reciprocal of the converter's
	 * factor for "m"; see getMeterScale.
	 */
	@Override
	public double lengthUnitValue() {
		return getMeterScale();
	}

	/**
	 * Does not log the call under its own name; logInsertFile2 logs an insertFile call instead,
	 * and only when the history logs.
	 */
	@Override
	public void logInsertFile(final String file1, final String file2) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					sequence.logInsertFile2(file1, file2);
					return null;
				}
			});
		} else {
			logInsertFile2(file1, file2);
		}
	}

	/**
	 * Exports the objects up to the current feature to a temporary CAD file and replaces the whole
	 * feature list with a single CAD link feature; the file path is returned. Unlike
	 * updateSelections, the cluster path here uses startJob.
	 */
	@Override
	public String makeCADDesktopSequence() {
		String result = null;
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel()) ) {
			CsPlugin
				.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.makeCADDesktopSequence()");
		}
		if (manager != null && !manager.isWritable(this)) {
			result = (String) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					String histResult = null;
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "makeCADDesktopSequence");
					}
					
					if (manager.isConnected()) {
						histResult = (String) manager.runServerJob(GeomSequenceImpl.this, 
																   "makeCADDesktopSequence", 
																   new Object[] { ModelPackage.eINSTANCE.getString() });
					} else {
						if (ClusterState.isActive()) {
							// Start the same call on the cluster, run it here and pass on any error
							Model m = getModel();
							ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),
									   m.getSavePointTags(), GeomSequenceImpl.this,"makeCADDesktopSequence",new Object[] { ModelPackage.eINSTANCE.getString() });
							Throwable errOnHost = null;
							try {
								// exportToCad clears the feature list of the transaction's object;
								// a failure is kept and passed to finishJob instead of
								// propagating.
								histResult = sequence.exportToCad();
							} catch (Throwable err) {
								errOnHost = err;
							}
							ClusterState.finishJob(errOnHost);
						} else {
							histResult = sequence.exportToCad();
						}
					}
					
					if (h.shouldLog()){
						call.setReturn(histResult);
						((HistoryImpl) h).log(call);
					}
					
					return histResult;
				}
			});
		} else if (manager != null && manager.isConnected()) {
			result = (String) manager.runServerJob(this, "makeCADDesktopSequence", new Object[] { ModelPackage.eINSTANCE.getString() });
		} else {
			if (ClusterState.isActive()) {
				Model m = getModel();
				ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),m.getSavePointTags(),this,"makeCADDesktopSequence",new Object[] { ModelPackage.eINSTANCE.getString() });
				Throwable errOnHost = null;
				try {
					result = exportToCad();
				} catch (Throwable err) {
					errOnHost = err;
				}
				ClusterState.finishJob(errOnHost);
			} else {
				result = exportToCad();
			}
		}
		
		
		return result;
	}

	/**
	 * True when the finalize feature is not built yet but could be built; see needsRebuild.
	 */
	@Override
	public boolean needsBuildFinal() {
		return needsRebuild();
	}

	@Override
	public GeomObject object(String label) {
		return getObject(label);
	}

	/**
	 * Labels of the existing objects up to the current feature.
	 */
	@Override
	public String[] objectNames() {
		return getObjectLabels();
	}

	/**
	 * Only the labels of those objects whose native geometry is a CAD representation.
	 */
	@Override
	public String[] objectNamesCAD() {
		return getCadObjectLabels();
	}

	/**
	 * Lets the operation of the named feature prepare itself; the transaction path logs the call
	 * without a result.
	 */
	@Override
	public void preExecute(final String cmd) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "preExecute", cmd);
					}
					
					sequence.executePre(cmd);
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			executePre(cmd);
		}
	}

	@Override
	public void removeDeadReferences(int opt) {
		doRemoveDeadReferences(opt);
	}

	@Override
	public double repairTol() {
		return getRepairTolerance();
	}

	/**
	 * Stores a new repair tolerance through withRepairtol, which rejects negative values.
	 */
	@Override
	public void repairTol(final double tol) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "repairTol", tol);
					}
					
					sequence.withRepairtol(tol);
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			withRepairtol(tol);
		}
	}

	/**
	 * Resolves one object name; with selectionWanted an object missing from an unbuilt feature is
	 * created, and a non-negative type limits how far along the list the owning feature may lie.
	 */
	@Override
	public GeomObject resolveObjectName(String name, boolean selectionWanted, int type) {
		return getObject(name, selectionWanted, type);
	}

	@Override
	public List<ModelEntity> resolveObjectNames(String[] names, boolean selectionWanted, int type) {
		return getEntities(names, selectionWanted, type);
	}

	/**
	 * Brings the sequence back to its normal current position rather than building to a given tag;
	 * see resetCurrentFeature.
	 */
	public void run() {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl seq) {
					History h = seq.getModel().hist();
					MethodCall call=null;
					
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "run");
					}
					
					seq.resetCurrentFeature();
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			resetCurrentFeature();
		}
	}

	/**
	 * Builds up to and including the feature tagged cmd; an empty tag means no feature. See
	 * buildTo.
	 */
	@Override
	public GeomSequence run(final String cmd) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence out;
		if (manager != null && !manager.isWritable(this)) {
			out = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "run", cmd);
					}
					
					GeomSequence out = sequence.buildTo(cmd);
					
					if (h.shouldLog()){
						call.setReturn(out);
						((HistoryImpl) h).log(call);
					}
					
					return out;
				}
			});
		} else {
			out = buildTo(cmd);
		}
		return out;
	}

	/**
	 * Builds through buildToFinal, which with a finalize feature stops at the feature just before
	 * "fin".
	 */
	public GeomSequence runAll() {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence result;
		if (manager != null && !manager.isWritable(this)) {
			result = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl seq) {
					History h = seq.getModel().hist();
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "runAll");
					}
					
					GeomSequence res = seq.buildToFinal();
					
					if (h.shouldLog()){
						call.setReturn(res);
						((HistoryImpl) h).log(call);
					}
					
					return res;
				}
			});
		} else {
			result = buildToFinal();
		}
		return result;
	}

	/**
	 * Calls run with the current tag, so it goes through the same transaction and logging path as
	 * an explicit run.
	 */
	@Override
	public GeomSequence runCurrent() {
		return runToCurrent();
	}

	/**
	 * Builds up to the feature before cmd; for the first feature this means building to the empty
	 * tag.
	 */
	@Override
	public GeomSequence runPre(final String cmd) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence result;
		if (manager != null && !manager.isWritable(this)) {
			result = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "runPre", cmd);
					}
					
					GeomSequence res = sequence.buildUpTo(cmd);
					
					if (h.shouldLog()){
						call.setReturn(res);
						((HistoryImpl) h).log(call);
					}
										
					return res;
				}
			});
		} else {
			result = buildUpTo(cmd);
		}
		return result;
	}

	/**
	 * Builds to a position derived from the current feature; see getBuildIndex for how
	 * inInsertMode moves the target past the finalize feature.
	 */
	@Override
	public void runPreInsertion(boolean inInsertMode) {
		buildToCurrent(inInsertMode);
	}

	@Override
	public boolean scaleUnitValue() {
		return scaleUnitsOn();
	}

	private boolean scaleUnitsOn() {
		return this.isScaleUnits();
	}

	/**
	 * Sets whether changeUnits rescales property values; the flag is only read on the next unit
	 * change.
	 */
	@Override
	public GeomSequence scaleUnitValue(final boolean scaleUnitTag) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence result;
		if (manager != null && !manager.isWritable(this)) {
			result = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "scaleUnitValue", scaleUnitTag);
					}
					
					GeomSequence out = sequence.withScaleUnits(scaleUnitTag);
					
					if (h.shouldLog()){
						call.setReturn(out);
						((HistoryImpl) h).log(call);
					}
										
					return out;
				}
			});
		} else {
			result = withScaleUnits(scaleUnitTag);
		}
		return result;
	}

	protected GeomSequence withScaleUnits(boolean scaleUnitsTag) {
		this.setScaleUnits(scaleUnitsTag);
		return this;
	}

	/**
	 * Rebuilds from the best restart point up to the feature tagged cmd. rebuildFrom runs on the
	 * transaction's object inside modify and on this object otherwise; a cluster run passes any
	 * failure to finishJob.
	 */
	public void serverBuild(final String cmd) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel()) ) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.serverBuild()");
		}
		
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "serverBuild", cmd);
					}
					
					if (manager.isConnected()) {
						manager.runServerJob(GeomSequenceImpl.this, "serverBuild", 
								             new Object[] { null, ModelPackage.eINSTANCE.getString(), cmd });
					} else {
						if (ClusterState.isActive()) {
							Model m = getModel();
							ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),
									   m.getSavePointTags(), GeomSequenceImpl.this,"serverBuild",new Object[] { null, ModelPackage.eINSTANCE.getString(), cmd });
							Throwable errOnHost = null;
							try {
								sequence.rebuildFrom(cmd);
							} catch (Throwable err) {
								errOnHost = err;
							}
							ClusterState.finishJob(errOnHost);
						} else {
							sequence.rebuildFrom(cmd);
						}
					}
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			if (manager != null && manager.isConnected()) {
				manager.runServerJob(this, "serverBuild", new Object[] { null,ModelPackage.eINSTANCE.getString(), cmd });
			} else {
				if (ClusterState.isActive()) {
					Model m = getModel();
					ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),m.getSavePointTags(),this,"serverBuild",new Object[] { null, ModelPackage.eINSTANCE.getString(), cmd });
					Throwable errOnHost = null;
					try {
						rebuildFrom(cmd);
					} catch (Throwable err) {
						errOnHost = err;
					}
					ClusterState.finishJob(errOnHost);
				} else {
					rebuildFrom(cmd);
				}
			}
		}
	}

	/**
	 * Loads native geometry from a file as the final geometry. This is allowed only on sequences
	 * with a finalize feature, since importGeomFile writes into the last feature's first object.
	 */
	@Override
	public void setGeom(final String filename) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel()) ) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.setGeom()");
		}
		
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "setGeom", filename);
					}
					
					if (manager.isConnected()) {
						manager.runServerJob(GeomSequenceImpl.this, "setGeom", 
								             new Object[] { null,ModelPackage.eINSTANCE.getString(), filename });
					} else {
						if (ClusterState.isActive()) {
							Model m = getModel();
							ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),
									   m.getSavePointTags(), GeomSequenceImpl.this,"setGeom",new Object[] { null, ModelPackage.eINSTANCE.getString(), filename });
							Throwable errOnHost = null;
							try {
								sequence.importGeomFile(filename);
							} catch (Throwable err) {
								errOnHost = err;
							}
							ClusterState.finishJob(errOnHost);
						} else {
							sequence.importGeomFile(filename);
						}
					}
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			if (manager != null && manager.isConnected()) {
				manager.runServerJob(this, "setGeom", new Object[] { null,ModelPackage.eINSTANCE.getString(), filename });
			} else {
				if (ClusterState.isActive()) {
					Model m = getModel();
					ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),m.getSavePointTags(),this,"setGeom",new Object[] { null,ModelPackage.eINSTANCE.getString(), filename });
					Throwable errOnHost = null;
					try {
						importGeomFile(filename);
					} catch (Throwable err) {
						errOnHost = err;
					}
					ClusterState.finishJob(errOnHost);
				} else {
					importGeomFile(filename);
				}
			}
		}
	}

	/**
	 * Sets the geometry and its association IDs; setGeomAndAssoc computes the association maps
	 * against the old geometry before replacing it.
	 */
	@Override
	public void setGeom(final Geom g, final int[] idList) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "setGeom", g, idList);
					}
					
					sequence.setGeomAndAssoc(g, idList);
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			setGeomAndAssoc(g, idList);
		}
	}

	/**
	 * Takes the geometry of the last active feature before the final one, when that feature has
	 * exactly one existing object; see syncGeomFromLastActive.
	 */
	@Override
	public void setGeomFromLastActiveFeature() {
		final ClientManager manager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel()) ) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.setGeomFromLastActiveFeature()");
		}
		
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					MethodCall call=null;
					
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "setGeomFromLastActiveFeature");
					}
					
					if (manager.isConnected()) {
						manager.runServerJob(GeomSequenceImpl.this, "setGeomFromLastActiveFeature", new Object[] {});
					} else {
						if (ClusterState.isActive()) {
							Model m = getModel();
							ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),
									   m.getSavePointTags(), GeomSequenceImpl.this,"setGeomFromLastActiveFeature",new Object[] {});
							Throwable errOnHost = null;
							try {
								sequence.syncGeomFromLastActive();
							} catch (Throwable err) {
								errOnHost = err;
							}
							ClusterState.finishJob(errOnHost);
						} else {
							sequence.syncGeomFromLastActive();
						}
					}
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			if (manager != null && manager.isConnected()) {
				manager.runServerJob(this, "setGeomFromLastActiveFeature", new Object[] {});
			} else {
				if (ClusterState.isActive()) {
					Model m = getModel();
					ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),m.getSavePointTags(),this,"setGeomFromLastActiveFeature",new Object[] {});
					Throwable errOnHost = null;
					try {
						syncGeomFromLastActive();
					} catch (Throwable err) {
						errOnHost = err;
					}
					ClusterState.finishJob(errOnHost);
				} else {
					syncGeomFromLastActive();
				}
			}
		}
	}

	/**
	 * Not logged to history. applyUnits rebuilds the base unit system and resets both converters
	 * for the given pair and records unitKey; it does not write the lengthUnit or angularUnit
	 * attributes.
	 */
	@Override
	public void setUnits(final String source, final String target) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					sequence.applyUnits(source, target);
					return null;
				}
			});
		} else {
			applyUnits(source, target);
		}
	}
  private boolean deferred = false;

  /**
   * Runs clearHideDraws on the server, or locally under a cluster job that is closed with endJob,
   * or locally alone.
   */
  public void updateHideDrawDefsServer()
  {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.updateHideDrawDefsServer()");
    }

    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (manager.isConnected()))
      manager.runServerJob(this, "updateHideDrawDefsServer", new Object[0]);
    else if (ClusterState.isActive())
    {
      Model localModel = getModel();
      ClusterState.startJob(ModelInternalUtil.copyModel(localModel, localModel.getSavePointModels()), localModel.getSavePointTags(), this, "updateHideDrawDefsServer", new Object[0]);
      Throwable errOnHost = null;
      try
      {
        clearHideDraws();
      }
      catch (Throwable err) {
        errOnHost = err;
      }

      ClusterState.endJob(errOnHost);
    }
    else
    {
      clearHideDraws();
    }
  }

  /**
   * Runs invalidateHideDraws, which rebuilds the selection of every hide draw in views of this
   * geometry, with the same server, cluster and local choice as updateHideDrawDefsServer.
   */
  public void updateHideDrawServer()
  {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.updateHideDrawServer()");
    }

    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (manager.isConnected()))
      manager.runServerJob(this, "updateHideDrawServer", new Object[0]);
    else if (ClusterState.isActive())
    {
      Model localModel = getModel();
      ClusterState.startJob(ModelInternalUtil.copyModel(localModel, localModel.getSavePointModels()), localModel.getSavePointTags(), this, "updateHideDrawServer", new Object[0]);
      Throwable errOnHost = null;
      try
      {
        invalidateHideDraws();
      }
      catch (Throwable err) {
        errOnHost = err;
      }

      ClusterState.endJob(errOnHost);
    }
    else
    {
      invalidateHideDraws();
    }
  }

  public GeomMeasure measure()
  {
    return getMeasureInternal();
  }

  public GeomMeasureFinal measureFinal()
  {
    return getMeasureFinalInternal();
  }

  /**
   * Lets the operation of every active feature prepare for a parametric sweep, through
   * prepareFeatures, in whichever place the dispatch chooses.
   */
  public void prepareParametricSweep()
  {
    final ClientManager manager = ClientServerUtil.getClientManager();
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.prepareParametricSweep()");
    }

    if ((manager != null) && (!manager.isWritable(this)))
    {
      manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>()
      {
        public Object execute(GeomSequenceImpl sequence)
        {
          History h = sequence.getModel().hist();
          MethodCall call = null;
          if (h.shouldLog())
            call = new MethodCall(GeomSequenceImpl.this, "prepareParametricSweep");
          if (manager.isConnected())
            manager.runServerJob(GeomSequenceImpl.this, "prepareParametricSweep", new Object[0]);
          else if (ClusterState.isActive())
          {
            Model localModel = getModel();
            ClusterState.startJob(ModelInternalUtil.copyModel(localModel, localModel.getSavePointModels()), localModel.getSavePointTags(), GeomSequenceImpl.this, "prepareParametricSweep", new Object[0]);
            Throwable errOnHost = null;
            try
            {
              sequence.prepareFeatures();
            }
            catch (Throwable err) {
              errOnHost = err;
            }

            ClusterState.endJob(errOnHost);
          }
          else
          {
            sequence.prepareFeatures();
          }
          if (h.shouldLog())
            ((HistoryImpl)h).log(call);
          return null;
        }
      });
    }
    else if ((manager != null) && (manager.isConnected()))
      manager.runServerJob(this, "prepareParametricSweep", new Object[0]);
    else if (ClusterState.isActive())
    {
      Model localModel = getModel();
      ClusterState.startJob(ModelInternalUtil.copyModel(localModel, localModel.getSavePointModels()), localModel.getSavePointTags(), this, "prepareParametricSweep", new Object[0]);
      Throwable errOnHost = null;
      try
      {
        prepareFeatures();
      }
      catch (Throwable err) {
        errOnHost = err;
      }

      ClusterState.endJob(errOnHost);
    }
    else
    {
      prepareFeatures();
    }
  }

  public String[] meshes()
  {
    return meshTags();
  }

  /**
   * Collects the tags of all mesh sequences whose geometry tag equals this sequence's tag, in the
   * model's mesh order.
   */
  private String[] meshTags() {
    ArrayList tags = new ArrayList();
    Iterator it = getModel().mesh().iterator();
    while (it.hasNext()) {
      MeshSequence mesh = (MeshSequence)it.next();
      if (mesh.getGeom().tag().equals(tag()))
        tags.add(mesh.tag());
    }
    return (String[])tags.toArray(new String[0]);
  }

  private void prepareFeatures()
  {
    // Only features in the active list are prepared, and each operation is assumed to be an
    // IGeomOperation.
    for (PropFeature feature : feature().getActiveList()) {
      IGeomOperation operation = (IGeomOperation)feature.getOperation();
      operation.prepareParametricSweep();
    }
  }

  @Override
  int querySDim()
  {
    return getSdim();
  }

  String getAngularUnitName()
  {
    return getAngularUnit();
  }

  GeomExport getExporterInternal()
  {
    return getExporter();
  }

  void doExport(String filename)
  {
    ((GeomExportImpl)getExporter()).exportGeometry(filename, false);
  }

  void doExportFinal(String filename)
  {
    ((GeomExportImpl)getExporter()).exportGeometry(filename, true);
  }

  /**
   * Deletes named objects up to the current feature. A name owned by a primitive feature removes
   * that whole feature; other names go into the input selection of one new Delete feature. The
   * current feature must lie before finalize and must be built, and each name must belong to a
   * feature at or before the current one. Finally the sequence is rebuilt to its current feature.
   */
  void deleteObjects(String[] names)
  {
    EMap features = getFeature().getFeatures();
    int i = getCurrent() == null ? -1 : getFeature().index(getCurrent().tag());
    int j = getFinalizeIndex();
    String currentTag = current();
    // Fails when the current feature is the finalize feature or lies after it; the message carries
    // the finalize feature's display string.
    if ((j != -1) && (i >= j)) {
      throw new FlException("This_action_is_only_supported_for_objects_preceding_X_Click_Build_all#" + ((PropFeature)((Map.Entry)features.get(j)).getValue()).getDisplayString());
    }

    if (!isBuiltUntil(currentTag)) {
      throw new FlException("You_must_build_the_current_feature_to_be_able_to_delete");
    }

    GeomFeatureList featureList = feature();
    int k = featureList.index(currentTag);
    int m = featureList.size();
    EMap featureMap = featureList.getFeatures();
    String[] tags = featureList.tags();
    Boolean[] featuresToRemove = new Boolean[m];
    for (int n = 0; n < m; n++) {
      featuresToRemove[n] = false;
    }
    ArrayList objectsToDelete = new ArrayList();
    String[] objectNames = names; int i2 = names.length;
    for (int n = 0; n < i2; n++) {
      String name = objectNames[n];
      GeomFeature feature = getFeatureOfObject(name);
      String featureTag = feature == null ? null : feature.tag();
      int i1 = featureTag == null ? -1 : featureList.index(featureTag);
      // Unknown names and names owned by a feature after the current one fail before anything has
      // been changed.
      if ((feature == null) || (i1 > k))
      {
        FlException ex = new FlException("Unknown_geometry_object");
        ex.addParameterPair("Object", name);
        throw ex;
      }if (((IGeomOperation)feature.getOperation()).isPrimitive())
      {
        // A name with a suffix, such as an object of a primitive, still removes the whole owning
        // feature, but only if that feature has objects and every one of them still exists
        // natively.
        if (!name.equals(featureTag))
        {
          GeomFeature primitiveFeature = (GeomFeature)((Map.Entry)featureMap.get(i1)).getValue();
          if (primitiveFeature.object().getObjects().size() == 0)
          {
            FlException ex = new FlException("Unknown_geometry_object");
            ex.addParameterPair("Object", name);
            throw ex;
          }
          // Every object of the primitive feature must still exist
          Iterator it = primitiveFeature.object().iterator();
          while (it.hasNext()) {
            if (!((GeomObject)it.next()).getGeomnative().isExisting())
            {
              FlException ex = new FlException("Unknown_geometry_object");
              ex.addParameterPair("Object", name);
              throw ex;
            }
          }
        }

        featuresToRemove[i1] = true;
      }
      else
      {
        objectsToDelete.add(name);
      }
    }
    // Features are removed from the highest index down, by tags captured before any removal, so
    // each removal still finds its tag.
    for (int i3 = m - 1; i3 >= 0; i3--) {
      if (featuresToRemove[i3]) {
        featureList.remove(tags[i3]);
      }
    }
    if (objectsToDelete.size() > 0) {
      // The new feature gets a unique tag based on "del", and its "input" selection is initialized
      // before the collected names are set.
      GeomObjectSelection inputSelection = featureList.create(featureList.uniquetag("del"), "Delete").selection("input");
      inputSelection.init();
      inputSelection.set((String[])objectsToDelete.toArray(new String[objectsToDelete.size()]));
    }

    // runCurrent rebuilds to the current tag, so the removals and the new Delete feature take
    // effect at once.
    runCurrent();
  }

  /**
   * Finds the first base unit with the same dimension as the current length unit and returns the
   * reciprocal of element 1 of convertUnit's result for it; a factor of 0.001 there gives 1000.
   */
  double getLengthScale()
  {
    UnitSystem unitSystem = getBaseUnitSystem2();
    Unit lengthUnit = unitSystem.getUnit(getLengthUnitTag());
    String baseUnitTag = unitSystem.getBaseUnit().getUnits(lengthUnit.dimension()).get(0).tag();
    double[] conversion = getUnitConverter().convertUnit(baseUnitTag);
    return 1.0 / conversion[1];
  }

  private GeomFeature findLiveLinkCadFeature()
  {
    // Returns the first feature whose operation ID is "LiveLinkCAD"; later ones are not
    // considered.
    Iterator it = getFeature().iterator();
    while (it.hasNext()) {
      PropFeature feature = (PropFeature)it.next();
      if (feature.getOperationID().equals("LiveLinkCAD"))
      {
        return (GeomFeature)feature;
      }
    }
    return null;
  }

  private Frame findFrame(String name)
  {
    // A FrameType constant whose name equals the argument wins and is resolved against this
    // sequence; only then are the model's frames searched for one with that tag whose geometry is
    // this sequence.
    FrameType[] frameTypes; int j = (frameTypes = FrameType.values()).length; for (int i = 0; i < j; i++) { FrameType frameType = frameTypes[i];
      if (frameType.name().equals(name)) {
        return frameType.getFrame(this);
      }
    }
    Iterator it = getModel().frame().iterator();
    while (it.hasNext()) {
      Frame frame = (Frame)it.next();
      if ((frame.tag().equals(name)) && (frame.geom().equals(tag())))
        return frame;
    }
    return null;
  }

  GeomFeature getLastFeature2()
  {
    GeomFeatureList featureList = getFeature();
    // Includes the finalize feature when there is one, because it is always last in the list.
    if (featureList.size() > 0) {
      return (GeomFeature)((Map.Entry)featureList.getFeatures().get(featureList.size() - 1)).getValue();
    }
    return null;
  }

  long getSequenceCacheTag()
  {
    // With a CAD sync feature, and a geometry not defined by a mesh, the tag comes from
    // association ID elements 2 and 3 packed as high and low 32 bits; for example [x, x, 5, 7]
    // gives 5·2^32 + 7 = 21474836487. With no association ID the result is 0.
    if ((getCadSyncFeature() != null) && (!isDefinedByMesh()))
    {
      int[] assocID = getAssocID();
      if (assocID == null)
        return 0L;
      return ((long)assocID[2] << 32) + assocID[3];
    }

    // Otherwise the last feature's cache tag is used, or 0 when the sequence has no features.
    GeomFeature lastFeature = getLastFeature2();
    if (lastFeature != null)
    {
      return lastFeature.getCacheTag();
    }
    return 0L;
  }

  double toRadians(double angle)
  {
    // Only "rad" and "deg" are understood: 90 deg gives 90·π/180 ≈ 1.5708, and any other unit
    // throws.
    String angularUnit = getAngularUnit();
    if (angularUnit.equals("rad"))
      return angle;
    if (angularUnit.equals("deg")) {
      return angle * 3.141592653589793D / 180.0D;
    }
    throw new RuntimeException("Unknown angular unit. " + angularUnit);
  }

  private boolean isBasicType() {
    // Ordinal 0 or 1 counts as a main geometry; setSequenceType gives exactly these types a
    // finalize feature.
    if (getSequenceType().ordinal() <= 1) {
      return true;
    }
    return false;
  }

  boolean isParticle2() {
    return GEOMSEQUENCE_TYPES.PARTICLE.equals(getSequenceType());
  }

  boolean isWorkPlane2() {
    return GEOMSEQUENCE_TYPES.WORK_PLANE.equals(getSequenceType());
  }

  String getLengthUnitTag() {
    return getLengthUnit();
  }

  GeomSequence withLengthUnit(String unit)
  {
    // Keeps the current angular unit; changeUnits returns at once when neither unit changes.
    changeUnits(unit, getAngularUnit());
    return this;
  }

  private void importGeomFile(String filename) {
    // Only sequences with a finalize feature can take file geometry, because the result is written
    // into the last feature's first object.
    if (!isHasFinalize()) {
      throw new FlException("Unsupported_geometry_operation");
    }

    // The sequence is first brought back to its normal current position, possibly building it,
    // before the file is read.
    resetCurrentFeature();
    File localFile = ModelInternalUtil.getExistingFileOrThrow(filename, getModel());
    GeomReader reader = new GeomFileReader(localFile.getAbsolutePath());
    reader.read();
    // Only the first object read from the file is used, and its dimension must match this
    // sequence's space dimension.
    Geom geom = (Geom)reader.getObjects()[0];
    if (geom.dimension() != getSdim()) {
      throw new FlException("Unsupported_dimension");
    }

    GeomFeature lastFeature = getLastFeature2();
    // The last feature's cache tag becomes the file's hash, so getSequenceCacheTag and getGeomId
    // change whenever the file content changes.
    lastFeature.setCacheTag(FileHashUtil.getFileHash(localFile.getAbsolutePath()));
    ((GeomObject)((Map.Entry)lastFeature.object().getObjects().get(0)).getValue()).setGeom(geom);

    // The overriding setGeom clears the geometry info and marks the geometry as externally set.
    setGeom(geom);
    // One zero-filled array per dimension 0 to sdim, each one longer than that dimension's entity
    // count; for sdim 2 with 4 vertices, 4 edges and 1 face the lengths are 5, 5 and 2.
    int[][] changedMap = new int[getSdim() + 1][];
    for (int i = 0; i <= getSdim(); i++) {
      changedMap[i] = new int[geom.numEntities(i) + 1];
    }
    refreshSelections(changedMap);

    // Both the build number and the final build number go up, since the whole result changed.
    updateBuildNumber();
    updateBuildNumberFin();
  }

  GeomSequence changeAxisymmetry(boolean on)
  {
    // Setting the current value returns at once, before any check, so switching off in 3D or under
    // physics never fails.
    if (on == isAxisymmetric())
      return this;
    if ((getSdim() == 3) && (on)) {
      throw new FlException("Axisymmetry_is_not_available_in_3D");
    }
    // Any physics interface on this geometry, or any coupling whose selection lies on it, blocks
    // the change; the exception names the first one found, encoded with FlLocale.
    Iterator it = getModel().physics().iterator();
    Object coupling;
    while (it.hasNext()) {
      Physics physics = (Physics)it.next();
      if (tag().equals(physics.geom()))
        throw new FlException("The_axisymmetric_property_is_locked_by_X#" + FlLocale.encode(physics.getDisplayString()));
    }
    it = getModel().cpl().iterator();
    while (it.hasNext()) {
      coupling = (PropFeature)it.next();
      if (tag().equals(((Cpl)coupling).selection().geom())) {
        throw new FlException("The_axisymmetric_property_is_locked_by_X#" + FlLocale.encode(((PropFeature)coupling).getDisplayString()));
      }
    }
    // After the flag changes, the material frame is marked so that its coordinate names are
    // renamed.
    setAxisymmetric(on);
    ((FrameImpl)getMaterialFrame()).setRenameCoordinates(true);
    return (GeomSequence)this;
  }

  private int[][] computeEntityMap(int[] domainsids1, int[] domainsids2, int type)
  {
    // The source and target ID arrays go into the native entity map; copydimension is passed only
    // when type is not -1.
    ArgList input = new ArgList();
    ArgList output = new ArgList();
    input.setIntArray("source", domainsids1);
    input.setIntArray("target", domainsids2);
    if (type != -1)
      input.setInt("copydimension", type);
    Geom geom = getGeom();
    int[] vertexMap = (int[])null;
    int[][] edgeMap = (int[][])null;
    try
    {
      geom.entityMap(input, output);
      vertexMap = output.getIntArray("vtxmap");
      edgeMap = output.getIntMatrix("edgmap");
    }
    catch (FlException e)
    {
      // A native failure gives null instead of a partial map.
      return null;
    }
    // The edge-map rows come first and the vertex map is appended as the last row; two edge rows
    // give a three-row result whose row 2 is the vertex map.
    int[][] result = new int[edgeMap.length + 1][];
    for (int i = 0; i < edgeMap.length; i++)
      result[i] = edgeMap[i];
    result[edgeMap.length] = vertexMap;
    return result;
  }

  GeomMeasure getMeasureInternal()
  {
    return getMeasure();
  }

  GeomMeasureFinal getMeasureFinalInternal() {
    return getMeasureFinal();
  }

  double getMeterScale() {
    // Reciprocal of element 1 of convertUnit("m"); for example a factor of 1000 gives 0.001.
    double[] conversion = getUnitConverter().convertUnit("m");
    return 1.0 / conversion[1];
  }

  double fromRadians(double angle)
  {
    String angularUnit = getAngularUnit();
    // Returns the angle unchanged for "rad", and also whenever the model converter does not use
    // unit systems; otherwise "deg" gives angle·180/π, so π/2 gives 90, and any other unit throws.
    if ((angularUnit.equals("rad")) || (!getConverter().useUnitSystems()))
      return angle;
    if (angularUnit.equals("deg"))
      return angle * 180.0D / 3.141592653589793D;
    throw new RuntimeException("Unknown angular unit. " + angularUnit);
  }

  GeomSequence withAngularUnit(String unitName)
  {
    // Keeps the current length unit; changeUnits returns at once when neither unit changes.
    changeUnits(getLengthUnit(), unitName);
    return this;
  }

  String getGeomrepTag() {
    return getGeomrep();
  }

  GeomSequence withGeomrep(String newGeomrep)
  {
    // Only "zentaria" and "cadps" are accepted. The value is also pushed to every feature that has a
    // geomrep property.
    if ((!newGeomrep.equals("zentaria")) && (!newGeomrep.equals("cadps"))) {
      throw new FlException("Illegal_geomrep_value");
    }

    // Stored before propagation, because propagateGeomrep reads the value back from the attribute.
    setGeomrep(newGeomrep);
    propagateGeomrep();
    return this;
  }

  private void propagateGeomrep() {
    String geomrep = getGeomrep();
    // Only features whose operation property set has a "geomrep" property receive the value; the
    // rest are left alone.
    Iterator it = feature().iterator();
    while (it.hasNext()) {
      PropFeature feature = (PropFeature)it.next();
      if (feature.getOperation().getPropSet().getFromAllProperty("geomrep") != null)
        feature.set("geomrep", geomrep);
    }
  }

  double getRepairTolerance() {
    return getRepairtol();
  }

  /**
   * Returns one flag per name, 1 when the object exists among active features up to the current
   * one and 0 otherwise. A plain feature tag counts when any object of that feature exists; a
   * suffixed name counts when its owning feature is active, lists the object and the object
   * exists.
   */
  private int[] findExistingObjects(String[] names)
  {
    int[] existing = new int[names.length];
    HashSet activeTags = new HashSet();
    String currentTag = getCurrentTag();
    // Collect the active features up to and including the current one
    for (PropFeature feature : getActiveFeatures()) {
      activeTags.add(feature.tag());
      if (feature.tag().equals(currentTag)) {
        break;
      }
    }

    for (int j = 0; j < names.length; j++) {
      String name = names[j];
      int i = getFeatureIndexOf(name);
      // -2 means a plain tag with neither '.' nor '(' in it; a suffixed name whose owner is
      // unknown gets a negative index other than -2 and stays 0.
      if (i == -2) {
        if (activeTags.contains(name))
        {
          for (GeomObject object : getGeometryFeature(name).object()) {
            if (object.exists()) {
              existing[j] = 1;
            }
          }
        }

      }
      else if (i >= 0)
      {
        GeomFeature owner = (GeomFeature)((Map.Entry)getFeature().getFeatures().get(i)).getValue();
        if ((activeTags.contains(owner.tag())) && (owner.object().index(name) >= 0) && (owner.object(name).exists()))
        {
          existing[j] = 1;
        }
      }
    }

    return existing;
  }

  GeomSequence withRepairtol(double tol)
  {
    // Zero is accepted here, though getRepairtol reads it back as 1.0E-6.
    if (tol < 0.0D)
      throw new FlException("The_repairtol_must_be_larger_or_equal_to_zero");
    setRepairtol(tol);
    return this;
  }

  private boolean isObjectSelection(AbstractSelection selection) {
    // True when OBJECT is among the selection filter's allowed types.
    return ArrayUtil.contains(selection.getSelectionFilter().getAllowedTypes(), ISelectionFilter.SelectionType.OBJECT);
  }

  /**
   * Prepares a defeaturing operation for use and returns it. Only 3D geometry with the CAD import
   * license is supported. Missing operations are first created with history logging off, restored
   * in a finally block. The input of the chosen operation is then refilled from the previous
   * defeaturing choice when any of its objects still exist, and otherwise reset.
   */
  GeomDefeature activateDefeature(String feature)
  {
    if (getSdim() != 3) {
      throw new FlException("Unsupported_dimension");
    }
    checkCadLicense();
    EList defeatures = getDefeature();
    // The check only compares counts; addMissingDefeatures then adds just the tags that are
    // absent.
    if (defeatures.size() != GeomDefeatures.values().length) {
      Model localModel = getModel();
      localModel.hist().disable();
      try {
        createDefeatures();
      }
      finally {
        localModel.hist().enable();
      }
    }
    Object it = defeatures.iterator();
    while (((Iterator)it).hasNext()) {
      Object defeature = (GeomDefeature)((Iterator)it).next();
      if (((GeomDefeature)defeature).tag().equals(feature)) {
        // Writes the selectionDeactivated field, which this class otherwise only declares.
        setSuppressed(false);
        boolean resetInput;
        Object lastSelection;
        // For an object-level input, the last detail selection is copied in when at least one of
        // its objects still exists and it is not already this input. Otherwise the input is set to
        // all object labels up to the current feature, and it becomes the new last detail
        // selection either way.
        if (isObjectSelection(((GeomDefeature)defeature).selection("input"))) {
          resetInput = true;
          lastSelection = getLastDetailSelection();
          if (lastSelection != null) {
            String[] lastObjects = ((GeomObjectSelection)lastSelection).object();
            int[] existing = findExistingObjects(lastObjects);
            // The last detail selection is reused only if at least one of its objects still
            // exists. Otherwise the input is refilled from getObjectLabels().
            boolean anyExists = !ArrayUtil.allEqual(existing, 0);
            if ((anyExists) && (lastSelection != ((GeomDefeature)defeature).selection("input")))
              ((GeomDefeature)defeature).selection("input").set(lastObjects);
            resetInput = !anyExists;
          }
          GeomObjectSelection input = ((GeomDefeature)defeature).selection("input");
          setLastDetailSelection(input);
          if (resetInput)
            input.set(getObjectLabels());
        } else {
          resetInput = true;
          // Entity-level input: k is the selection's first dimension and is used both for
          // reinitializing and for reading entities.
          int k = ((GeomDefeature)defeature).selection("input").dimension()[0];
          GeomDefeature lastDefeature = getLastDefeature();
          if (lastDefeature != null) {
            if (isObjectSelection(lastDefeature.selection("input"))) {
              // When the last defeaturing operation had an object-level input, its detail
              // selection holds the entities; otherwise its input selection does.
              lastSelection = lastDefeature.detail();
            }
            else
            {
              lastSelection = lastDefeature.selection("input");
            }
            String[] lastObjects = ((GeomObjectSelection)lastSelection).object();
            int[] existing = findExistingObjects(lastObjects);
            boolean anyExists = !ArrayUtil.allEqual(existing, 0);
            if (anyExists) {
              // Reusing the same operation leaves its input as it is, since it already holds these
              // entities.
              if (defeature != lastDefeature) {
                ((GeomDefeature)defeature).selection("input").init(k);
                String[] objectNames = lastObjects; int m = lastObjects.length;
                for (int n = 0; n < m; n++) {
                  String objectName = objectNames[n];
                  ((GeomDefeature)defeature).selection("input").set(objectName, ((GeomObjectSelection)lastSelection).entities(objectName, k));
                }
              }
              resetInput = false;
            }
          }
          // With no usable earlier selection, the input is cleared to an empty selection of
          // dimension k.
          if (resetInput)
            ((GeomDefeature)defeature).selection("input").init(k);
        }
        // Remembered so that the next activation can take its input over; rebuildFrom clears this
        // link after every rebuild.
        setLastDefeature((GeomDefeature)defeature);
        return (GeomDefeature)defeature;
      }
    }
    throw new FlException("Unknown_defeaturing_operation");
  }

	/**
	 * Created on first use by angleConverter, as a second GeomSequenceUnitConverter on this
	 * sequence, separate from the length converter.
	 */
	private IUnitConverter angleUnitConverter = null;

	/**
	 * Makes sure that all defeature changes are part of the model tree.
	 */
	private void addMissingDefeatures() {
		// Store all defeature tags
		Set<String> tagSet = new HashSet<String>();
		// Tags already present are collected first, so only operations with a missing tag are
		// created below.
		for (GeomDefeature defeat : getDefeature()) {
			tagSet.add(defeat.tag());
		}
		// Add defeatures that are not in model tree
		for (GeomDefeatures d : GeomDefeatures.values()) {
			if (!tagSet.contains(d.getName())) {
				// Each new operation gets its model reference, sequence, tag and operation ID, is
				// added to the defeature list, and only then initialized.
				GeomDefeatureImpl defeature = (GeomDefeatureImpl) ModelFactory.eINSTANCE
						.createGeomDefeature();
				defeature.setModelRef(getModel());
				defeature.setSequence(this);
				defeature.setTag(d.getName());
				defeature.setOperationID(d.getOperationName());
				getDefeature().add(defeature);
				defeature.initialize();
			}
		}
	}

	void checkCadLicense() {
		// Checks the CAD_IMPORT license type, while doInitialize and importSequence test the CAD
		// type for the representation choice.
		if (!LicenseUtil.isLicensed(LicenseType.CAD_IMPORT))
			throw new FlException("This_action_requires_the_CAD_Import_Module");
	}

	/**
	 * Lets each feature's operation prepare itself in list order, stopping after the feature whose
	 * tag equals the argument; an unknown tag prepares every feature.
	 */
	protected void executeUntil(String features) {
		GeomFeatureList fl = feature();
		for (PropFeature feature : fl) {
			IGeomOperation op = (IGeomOperation) feature.getOperation();
			op.preExecute();
			if (feature.tag().equals(features))
				break;
		}
	}

	// ----------------------------------------
	// Unit related stuff
	// ----------------------------------------

	private void applyUnits(String lengthUnit, String angularUnit) {
		// Skip re-entrant calls
		if (buildSuspended)
			return;

		// Set before getBaseUnitSystem is called below, because that call compares the not yet
		// updated unitKey and would otherwise call this method again.
		buildSuspended = true;
		try {
			// Set the unit system parameters for given units
			UnitSystemImpl baseUs = (UnitSystemImpl) getBaseUnitSystem();
			// Fills the base system from the model's unit system for the new pair of units.
			applyUnitSystem(baseUs, lengthUnit, angularUnit);

			// Reset unit factors globally
			getUnitConverter().resetUnitVars();
			// Both converters drop their cached unit factors, so later conversions use the rebuilt
			// system.
			getAngleUnitConverter().resetUnitVars();
			// Recorded last, after the rebuild has succeeded; a failure leaves the old key, so the
			// next getBaseUnitSystem tries again.
			unitKey = lengthUnit + angularUnit;
		} finally {
			// Cleared in finally so that a failed rebuild does not block later unit changes.
			buildSuspended = false;
		}
	}

	//
	// Rebuilds the given unit system from the chosen length unit and the
	// dimensionless and angle units.
	//
	private void applyUnitSystem(UnitSystemImpl us, String lengthUnit,
			String angleUnit) {
		// Get the new unit objects
		UnitSystem sourceUs = getBaseUnitSystem2();
		// Unit definitions are taken from the model's base system (getBaseUnitSystem2), not from
		// us, so us can be cleared before the copies are made. The base list receives only the
		// length unit; the derived list receives "1", "rad" and "deg".
		Unit newLenUnit = sourceUs.getUnit(lengthUnit);
		Unit newDimUnit = sourceUs.getUnit("1");
		Unit newRadUnit = sourceUs.getUnit("rad");
		Unit newDegUnit = sourceUs.getUnit("deg");

		// Base units list
		UnitListImpl ul = (UnitListImpl) us.getBaseUnit();
		// Cleared so that units from the previous choice do not remain next to the new ones.
		ul.doClear();
		copyUnit(ul, newLenUnit);

		// Derived units list
		ul = (UnitListImpl) us.getDerivedUnit();
		ul.doClear();
		copyUnit(ul, newDimUnit);
		copyUnit(ul, newRadUnit);
		copyUnit(ul, newDegUnit);

		// Indexes are rebuilt after both lists are refilled and before conversion factors are
		// reset, which depend on them.
		us.reindexUnits();

		us.resetConversionFactors();
	}

	/**
	 * Copies a unit into a unit list.
	 * 
	 * @param li
	 *            The list to copy the unit to
	 * @param srcUnit
	 *            The source unit (also a built-in system's, the db layer's as its EMF view)
	 * @return the new unit in the list
	 */
	private UnitImpl copyUnit(UnitListImpl li, Unit srcUnit) {
		// A base-list copy gets scale 1 and folds the source scale into its SI scale; a
		// derived-list copy keeps both. Example: a source with scale 0.001 and SI scale 1 becomes
		// scale 1 and SI scale 0.001 in the base list.
		UnitImpl ui = (UnitImpl) li.createWithDimension(srcUnit.tag(),
				srcUnit.dimension());
		if (UNIT_TYPES.BASE.equals(li.getListType())) {
			ui.applyScale(1.0);
			ui.setSiScale(srcUnit.scale() * srcUnit.getSiScale());
		} else {
			ui.applyScale(srcUnit.scale());
			ui.setSiScale(srcUnit.getSiScale());
		}
		// Symbol, aliases and quantity are copied in both cases.
		ui.applyVersion(srcUnit.symbol());
		ui.applyAliases(srcUnit.aliases());
		ui.applyQuantity(srcUnit.quantity());

		return ui;
	}

	void changeUnits(final String newLenUnit, final String newAngUnit) {
		String lenUnit = newLenUnit;

		// Transform special characters to Unicode
		if ("um".equals(lenUnit)) {
			// "um" and "uin" are mapped to the micro-sign spellings, so both spellings lead to the
			// same stored unit and to the same no-change test below.
			lenUnit = "\u00b5m";
		} else if ("uin".equals(lenUnit)) {
			lenUnit = "\u00b5in";
		}

		// Units unchanged -> no action
		if (getLengthUnit().equals(lenUnit) && getAngularUnit().equals(newAngUnit))
			return;

		final Model mo = this.getModel();
		UnitSystem us = getBaseUnitSystem2();
		// Both unit objects are looked up in the model's base system before anything changes, so
		// an unknown name fails here or in the dimension checks and leaves the sequence untouched.
		final Unit newLenUnitObj = us.getUnit(lenUnit);
		final Unit newAngUnitObj = us.getUnit(newAngUnit);

		// Get the conversion factors for the two units
		int[] lenDim = newLenUnitObj.dimension();
		IUnitConverter lenconv = getUnitConverter();
		final IUnitConverter angleconv = getAngleUnitConverter();

		// The length unit must have the length dimension and the angular unit the angle dimension;
		// otherwise an exception names the unit.
		if (!lenconv.isConsistent(lenDim, BaseDimensions.LENGTH.getDimension(), false)) {
			throw new FlException("Unknown_length_unit#" + lenUnit);
		}
		if (!angleconv.isConsistent(newAngUnitObj.dimension(), BaseDimensions.getAngleDimension(), false)) {
			throw new FlException("Unknown_angular_unit#" + newAngUnit);
		}

		// The factors are taken before applyUnits changes the base system, so they relate the new
		// units to the old ones.
		final double lenFactor = lenconv.convertUnit(lenUnit)[1];
		final double angFactor = angleconv.convertUnit(newAngUnit)[1];

		// Apply the new units
		applyUnits(lenUnit, newAngUnit);
		setLengthUnit(lenUnit);
		setAngularUnit(newAngUnit);

		// With scaling on, every unit-carrying value is divided by the matching factor, and the
		// same is done for the meshes of this geometry and for geometries inside work planes. With
		// scaling off, values keep their text and are only re-evaluated in the new units.
		if (isScaleUnits()) {
			// Scale the values of all properties
			for (PropFeature f : feature()) {
				final IGeomOperation op = (IGeomOperation) f.getOperation();

				// Imported geometry is rescaled only when the length unit really changes size;
				// angle-only changes skip it.
				if (lenFactor != 1) {
					op.updateImportedGeomScale(lenFactor);
				}
				scaleProperties(lenFactor, angFactor, op.getUnitProps(), f);

				// Scale geom inside work plane. Feature has already been scaled
				if (f instanceof WorkPlaneFeature) {
					GeomSequenceImpl geom = (GeomSequenceImpl) ((WorkPlaneFeature) f).geom();
					geom.setScaleUnits(true);
					geom.changeUnits(lenUnit, newAngUnit);
				}
			}
			// Meshes are visited only for sequences with a finalize feature; mesh data is scaled
			// only when it was generated, then each mesh feature and each of its sub-features, and
			// the mesh is refreshed afterwards.
			if (isHasFinalize()) {
				for (MeshSequence mod : mo.mesh()) {
					if (mod.getGeom() == this) {
						// We have mesh data only in case a mesh was generated
						if (((MeshSequenceImpl) mod).getDataGen() != null) {
							scaleProperties(lenFactor, angFactor, mod.data().getOperation().getPropSet()
									.getAllProperties(), mod.data());
						}
						for (PropFeature f : mod.feature()) {
							scaleProperties(lenFactor, angFactor, ((IMeshOperation) f.getOperation())
								.getUnitProps((MeshFeature) f), f);
							MeshFeature mf = (MeshFeature) f;
							for (PropFeature f2 : mf.feature()) {
								Property[] props = ((IMeshOperation) f2.getOperation())
										.getUnitProps((MeshFeature) f2);
								scaleProperties(lenFactor, angFactor, props, f2);
							}
						}
						mod.refresh();
					}
				}
			}
			// The accumulated unit scale records every rescaling: two changes with factors 10 and
			// 100 multiply it by 1000.
			setUnitScale(getUnitScale() * lenFactor);
		} else {
			// Reset properties
			for (PropFeature f : feature()) {
				// Re-evaluation leaves the expression text unchanged but reinterprets it in the
				// new units.
				for (Entry<String, PropValue> en : f.getProperties()) {
					en.getValue().internalReEvaluate();
				}

				// Reset geom inside work plane
				if (f instanceof WorkPlaneFeature) {
					GeomSequenceImpl geom = (GeomSequenceImpl) ((WorkPlaneFeature) f).geom();
					// Switched to scaling off here as well, so the work plane's sequence keeps the
					// same numeric values as its container.
					geom.setScaleUnits(false);
					geom.changeUnits(lenUnit, newAngUnit);
				}
			}
			if (isHasFinalize()) {
				for (MeshSequence mod : mo.mesh()) {
					if (mod.getGeom() == this) {
						// We have mesh data only in case a mesh was generated
						if (((MeshSequenceImpl) mod).getDataGen() != null) {
							for (Entry<String, PropValue> en : mod.data().getProperties()) {
								en.getValue().internalReEvaluate();
							}
						}
						for (PropFeature f : mod.feature()) {
							for (Entry<String, PropValue> en : f.getProperties()) {
								en.getValue().internalReEvaluate();
							}
							for (PropFeature f2 : ((MeshFeature) f).feature()) {
								for (Entry<String, PropValue> en : f2.getProperties()) {
									en.getValue().internalReEvaluate();
								}
							}
						}
						mod.refresh();
					}
				}
			}
		}
	}

	/**
	 * Returns a new expression equal to the old value divided by factor, or the unchanged value
	 * when it has no length or angle unit, is null, contains '[' or cannot be evaluated. A plain
	 * number is divided and reformatted; an expression or a parameter reference is wrapped as
	 * "(value)/factor" and simplified.
	 */
	private String scaleValue(String invalue, UnitValidator du, double angFactor,
			double lenFactor) {

		String value = invalue;

		// Values without a length or angle unit are not scaled
		if (du == null || !du.hasUnit())
			return value;

		// If expression takes arrays as arguments, it cannot be evaluated
		if (value == null || value.contains("["))
			return value;

		// Use angle or length factor
		final double factor = du.isAngle() ? angFactor
				: lenFactor;

		// First try a simple parse of a number
		try {
			// Plain numbers are divided directly; for example "10" with factor 1000 becomes 0.01,
			// formatted by NumberUtil.format with tolerance 1e-14 and 5 as its last argument.
			// Infinite or NaN values are returned unchanged.
			double r = Double.valueOf(value);
			if (!Double.isInfinite(r) && !Double.isNaN(r)) {

				value = NumberUtil.format(r / factor, 1e-14, 5);

			}
			return value;
		} catch (Throwable e) {
			// Fall through to next strategy (maybe it is an expression)
		}

		// Reached when Double.valueOf fails, as for "2*3"; if the expression evaluates to a finite
		// number, "(2*3)/10" is built for factor 10 and passed to ExpressionUtil.simplify.
		try {
			double r = ParseUtil.evaluate(value);
			if (!Double.isInfinite(r) && !Double.isNaN(r)) {

				value = ExpressionUtil.simplify(new StringBuilder().append("(").append(value)
						.append(")/").append(factor).toString());

			}
			return value;
		} catch (Throwable e) {
			// Fall through to next strategy (maybe it is a parameter)
		}

		// Last attempt: the value is resolved through the model's dependency cache, so parameter
		// names can be evaluated; a resolved text containing '[' is left unchanged.
		try {
			ModelImpl m = (ModelImpl) getModel();
			String ev = m.getDependencyCache().evaluate((EvaluationScope) null,
					value);

			if (ev.contains("["))
				return value;

			double r = ParseUtil.evaluate(ev);
			if (!Double.isInfinite(r) && !Double.isNaN(r)) {

				value = ExpressionUtil.simplify(new StringBuilder().append("(").append(value)
						.append(")/").append(factor).toString());

			}
			return value;
		} catch (Throwable e) {
			// We give up (wrong expression or parameter)
			// >> leave value unchanged
			return value;
		}
	}

	/**
	 * Rescales each listed property that has a unit converter and a unit validator, either
	 * directly or inside a composite validator. A scalar value is stored as a string, an array as
	 * a single row, and a matrix row by row. The other value form is cleared and the property's
	 * transient data recreated. afterSetup runs once on the feature at the end.
	 */
	private void scaleProperties(final double lenFactor, final double angFactor,
			Property[] unitProps, PropFeature f) {

		for (Property prop : unitProps) {
			final String pname = prop.getName();
			PropValueImpl pval = (PropValueImpl) ((PropFeatureImpl) f)
					.getPropValue(pname);

			// Do nothing if the property does not have (length or angle)
			// units
			if (prop.getUnitConverter() == null) {
				continue;
			}

			com.zentaria.nativeutil.properties.PropCheck chk = prop.getCheck();
			UnitValidator du = null;

			if (chk instanceof CompositeValidator) {
				final PropValidator[] chks = ((CompositeValidator) chk).getValidators();
				// When a composite holds several unit validators, the last one in the list is
				// used.
				for (PropValidator c : chks) {
					if (c instanceof UnitValidator) {
						chk = c;
					}
				}
			}

			if (chk instanceof UnitValidator) {
				du = (UnitValidator) chk;
			}

			// Do nothing if the property does not have (length or angle)
			// units
			if (du == null || !du.hasUnit())
				continue;

			if (prop instanceof DoubleProperty) {
				String value = ((PropFeatureImpl) f).getString(pname);

				pval.setValue(scaleValue(value, du, angFactor, lenFactor));
				pval.setValueArray(null);

				prop.recreateTransientData();
			} else if ((Object) prop instanceof DoubleArrayProperty) {
				// The element count comes from the property's current double array, while each
				// element's text is read from the feature, so expressions are scaled element by
				// element.
				double[] values = prop.getDoubleArray();
				String[] ssa = new String[values.length];
				for (int i = 0; i < ssa.length; i++) {
					String v = ((PropFeatureImpl) f).getString(pname, i);
					ssa[i] = scaleValue(v, du, angFactor, lenFactor);
				}
				pval.setValueArray(new String[][] { ssa });
				pval.setValue(null);

				prop.recreateTransientData();
			} else if ((Object) prop instanceof DoubleMatrixProperty) {
				double[][] dm = prop.getDoubleMatrix();
				String[][] ssm = new String[dm.length][];
				for (int j = 0; j < dm.length; j++) {
					ssm[j] = new String[dm[j].length];
					for (int i = 0; i < ssm[j].length; i++) {
						String v = ((PropFeatureImpl) f).getString(pname, j, i);
						ssm[j][i] = scaleValue(v, du, angFactor, lenFactor);
					}
				}
				pval.setValueArray(ssm);
				pval.setValue(null);

				prop.recreateTransientData();
			}
		}
		((PropFeatureImpl) f).afterSetup();
	}

	// ----------------------------------------
	// Conversion tables
	// ----------------------------------------

	IUnitConverter lengthConverter() {
		// Created once and reused; applyUnits resets its unit variables instead of replacing the
		// converter.
		if (unitConverter == null) {
			unitConverter = new GeomSequenceUnitConverter(this);
		}
		return unitConverter;
	}

	/**
	 * Returns the angle converter, created on first use; a separate instance from the length
	 * converter, though both wrap this sequence.
	 */
	IUnitConverter angleConverter() {
		if (angleUnitConverter == null) {
			angleUnitConverter = new GeomSequenceUnitConverter(this);
		}
		return angleUnitConverter;
	}

	// ----------------------------------------
	// Display stuff
	// ----------------------------------------

	RenderDraw[] computeRenderDraws(int[][] iread, int verblevel, int matev) {
		// Row i of iread lists object indices within feature i, and null rows are skipped; for
		// example {null, {0, 2}} draws objects 0 and 2 of feature 1. The cache stamp is set to
		// matev before any draw is built.
		RenderDrawCache cacheManager = RenderDrawCache.getInstance();
		cacheManager.setStamp(matev);
		
		// Create a list of RenderDraw objects : one per geometry object
		ArrayList<RenderDraw> rendDraws = new ArrayList<RenderDraw>();

		final GeomFeatureList fl = getFeature();
		EMap<String, PropFeature> gfl = fl.getFeatures();

		for (int ifeat = 0; ifeat < iread.length; ++ifeat) {

			// no object for this feature at this level
			if (iread[ifeat] == null)
				continue;

			// Extract feature information, check level
			GeomFeatureImpl feat = (GeomFeatureImpl) gfl.get(ifeat).getValue();

			// For the edit object operation use its own geometry object
			if (!feat.getOperation().getID().equals("EditObject") || verblevel != -1) {
				for (int iobj : iread[ifeat]) {
					final Map.Entry<String, GeomObject> geoent = feat.object().getObjects().get(iobj);

					// Get or create the RenderDraw object
					final GeomObject obj = geoent.getValue();

					RenderDraw rObj = ((GeomContainerImpl) obj).buildRenderDraw(verblevel);
					rendDraws.add(rObj);
					// Add the label used in the graphics window.
					String newname = obj.getLabel();
					// The label shown in the graphics window is set on the draw just added.
					rendDraws.get(rendDraws.size() - 1).setLabel(newname);
				}
			} else {
				final GeomObject obj = feat.getImportedGeomObject();
				rendDraws.add(((GeomContainerImpl) obj).buildRenderDraw(-1));
				// Add the label used in the graphics window.
				String newname = obj.getLabel();
				rendDraws.get(rendDraws.size() - 1).setLabel(newname);
			}
		}
		return rendDraws.toArray(new RenderDraw[rendDraws.size()]);
	}

	/**
	 * Walks up the containment chain from the object's container until it reaches a GeomFeature;
	 * returns null when none is found.
	 */
	private GeomFeature findFeatureOf(GeomObject obj) {
		EObject of = obj.getContainer();
		while (of != null && !(of instanceof GeomFeature)) {
			of = of.eContainer();
		}
		return (GeomFeature) of;
	}

	/**
	 * Get the render information for the graphic objects of a selection
	 * @param selTag name of the selection
	 * @param ent entity keys that are already known to the caller
	 * @param rmRepresentation render level to use
	 * @return the render draws to send and the entity keys that are no
	 *         longer requested
	 */
	RenderEntities buildRenderEntities(String selTag, int[] ent, RenderLevel rmRepresentation) {
		// An empty tag means nothing is shown: the client replaces everything with an empty item
		// list.
		if (selTag.equals("")) {
			RenderEntities ge = new RenderEntities();
			ge.replaceAll = true;
			ge.items = new RenderEntities.Item[0];
			return ge;
		}
		RenderDrawCache cacheManager = RenderDrawCache.getInstance();

		GeomObject[] objs = getObjectsUpTo(selTag);
		Set<Integer> requestedEntities = new HashSet<Integer>();
		// We need to get all the render draw parts that are involved here:
		// In addition, we get the geop id for each geom rep of these
		// objects to use as a unique hash code for their entity list
		int[] keys = new int[objs.length];
		long geopIds[] = new long[objs.length];
		int k = 0;
		// Each object gets a render tag for this level and the cache key stored for it, 0 when the
		// object is not cached; non-zero keys form the set of requested entities.
		for (GeomObject obj : objs) {
			geopIds[k] = ((GeomObjectImpl) obj).computeRenderTag(rmRepresentation.level);
			keys[k] = cacheManager.getKey(geopIds[k]);
			if (keys[k] != 0) {
				requestedEntities.add(keys[k]);
			}
			k++;
		}
		List<Integer> candidateForReplacement = new ArrayList<Integer>();

		Set<Integer> knownEntities = new HashSet<Integer>();
		// Keys the client already has are split into those still requested (known) and those to
		// remove. Example: ent {4, 9} with requested {4, 7} gives known {4}, removed {9}, and
		// replaceAll false.
		for (int e : ent) {
			if (!requestedEntities.contains(e)) {
				candidateForReplacement.add(e);
			} else {
				knownEntities.add(e);
			}
		}
		// Now we build up the list of changed graphics
		RenderEntities foeres = new RenderEntities();
		// When none of the client's keys are still requested, including the case of an empty ent,
		// the client simply replaces everything.
		if (candidateForReplacement.size() != ent.length) {
			foeres.replaceAll = false;

			// List the known entities that are no longer requested
			foeres.removedKeys = new int[candidateForReplacement.size()];
			k = 0;
			for (int e : candidateForReplacement) {
				foeres.removedKeys[k++] = e;
			}
		} else {
			foeres.replaceAll = true;
		}
		GeomFeatureList fl = feature();

		// Now, fill up the wh attribute for selected ents
		// by looping over all feats
		List<Vector<Integer>> wh = new Vector<Vector<Integer>>(fl.size());
		for (int i = 0; i < fl.size(); ++i)
			wh.add(null);

		RenderDraw[] rvec = new RenderDraw[objs.length];
		final GeomFeatureList gfl = getFeature();
		k = -1;
		for (GeomObject obj : objs) {
			k++;

			// Now, check if the cache is up to date. If not, do a re-cache
			if (keys[k] != 0 && knownEntities.contains(keys[k]))
				continue;

			// Retrieve the Entities object from cache (if present). Updates the
			// cached stamp
			if (keys[k] > 0)
				rvec[k] = cacheManager.getRenderDraw(keys[k]);

			// Missing from the cache: the object is queued under its owning feature's index, using
			// its index in that feature's geometry.
			if (rvec[k] == null) {
				// We have to recache, find the feature for this object
				GeomFeature f = findFeatureOf(obj);
				int idf = f == null ? -1 : gfl.index(f.tag());
				int io = f.getGeom().index(obj.tag());
				if (wh.get(idf) == null) {
					wh.set(idf, new Vector<Integer>());
				}
				wh.get(idf).add(io);
			}
		}
		boolean useReps = false;
		// sz has the same shape computeRenderDraws expects, one row per feature with null rows for
		// features that need nothing.
		int sz[][] = new int[fl.size()][];
		for (int p = 0; p < wh.size(); ++p) {
			if (wh.get(p) == null)
				continue;
			Vector<Integer> wc = wh.get(p);
			if (wc.size() > 0)
				useReps = true;

			sz[p] = new int[wc.size()];
			for (int m = 0; m < sz[p].length; ++m) {
				sz[p][m] = wc.get(m);

			}
		}

		// Now perform actual rendering
		RenderDraw[] rep = useReps ? getRenderDrawArray(sz, rmRepresentation.level, cacheManager.getStamp()) : new RenderDraw[0];

		// relation between rep[] and objs[] : how many rs were used to replace
		// the missing ones in objs
		foeres.items = new RenderEntities.Item[objs.length - knownEntities.size()];

		// Second pass in the same order as the first, so fresh draws from rep are consumed in the
		// order the uncached objects were queued, feature by feature.
		k = -1;
		int p = 0;
		int kept = 0;
		for (GeomObject obj : objs) {
			k++;
			if (keys[k] != 0 && knownEntities.contains(keys[k]))
				continue;
			RenderEntities.Item gr = new RenderEntities.Item();

			// Reuse existing graphic objects if available
			if (rvec[k] != null) {
				gr.draw = rvec[k];
			} else {
				gr.draw = rep[p++];

				// Cache the new graphics object only when a client is connected
				final ClientManager cm = ClientServerUtil.getClientManager();
				if (cm != null && cm.isConnected()) {
					cacheManager.put(gr.draw, geopIds[k]);
				}
			}
			// Create a list of all the entities for this object
			gr.nEntities = obj.getNEntities();
			gr.tag = obj.tag();
			gr.featureTag = findFeatureOf(obj).tag();
			foeres.items[kept++] = gr;
		}

		// Every object not already known to the client fills exactly one item slot.
		assert (kept == foeres.items.length);
		return foeres;
	}

        private boolean pendingUpdate = false;

        /**
         * Returns the 2D edit draw of an EditObject feature, with its image number set to the
         * cached ID of an associated render draw, or -1 when none is cached. A cached edit draw is
         * reused; otherwise one is built from the feature's first object index and cached when a
         * client is connected. Returns null when the feature has no imported geometry.
         */
        private RenderDraw getEditRenderDraw(String featureTag, RenderLevel level) {
                GeomFeatureImpl feature = (GeomFeatureImpl) feature(featureTag);

                if (!feature.getOperation().getID().equals("EditObject")) {
                        throw new FlException("Unsupported_geometry_operation");
                }

                EList<GeomObject> editGeomObject = feature.getImportedGeom();
                if (editGeomObject.isEmpty()) {
                        return null;
                }

                GeomObject g = editGeomObject.get(0);
                RenderDrawCache rdm = RenderDrawCache.getInstance();
                int imNbr = -1;
                // With objects, the first one whose render tag at this level has a cached ID gives
                // the image number; without objects, the first geometry object of the "input"
                // selection is tried instead.
                if (feature.object().size() > 0) {
                        for (GeomObject go : feature.object()) {
                                int cachedNbr = rdm.findId(((GeomObjectImpl) go).computeRenderTag(level.level));
                                if (cachedNbr != 0) {
                                        imNbr = cachedNbr;
                                        break;
                                }
                        }
                } else {
                        GeomObject clicableGo = null;

                        List<GeomObject> geomObjs = feature.selection("input")
                                        .getGeomObjects();

                        if (geomObjs.size() > 0) {
                                clicableGo = geomObjs.get(0);
                        }

                        if (clicableGo != null) {
                                int cachedNbr = rdm.findId(((GeomObjectImpl) clicableGo).computeRenderTag(level.level));
                                if (cachedNbr != 0) {
                                        imNbr = cachedNbr;
                                }
                        }
                }

                // The edit draw is cached under the imported object's render tag at level -1,
                // independent of the level requested.
                long tag = ((GeomObjectImpl) g).computeRenderTag(-1);
                int drawNbr = rdm.findId(tag);

                if (drawNbr != 0) {
                        RenderDrawEdit2D cached = (RenderDrawEdit2D) rdm.get(drawNbr);
                        if (cached != null) {
                                cached.setImageNumber(imNbr);
                                return cached;
                        }
                }

                int numFeatures = feature().size();
                int tagIndex = getFeature().index(feature.tag());
                // Only the feature's own row is filled, with object index 0, so getRenderDrawArray
                // returns one draw.
                int[][] geomObjNbr = new int[numFeatures][];
                geomObjNbr[tagIndex] = new int[1];
                RenderDraw[] rds = getRenderDrawArray(geomObjNbr, -1,
                                rdm.getCacheId());
                RenderDraw rd = rds[0];

                ((RenderDrawEdit2D) rd).setImageNumber(imNbr);

                ClientManager cm = ClientServerUtil.getClientManager();
                if (cm != null && cm.isConnected()) {
                        rdm.put(rd, tag);
                }

                return rd;
        }

        /**
         * Maps the layer number to a render level, the last matching one, with DEFAULT when none
         * matches. Caller entity numbers are one higher than the render geometry's: tag 3 goes in
         * as 2 and each result gets 1 added. Without render geometry the result is empty.
         */
        private int[] getRenderEntitiesNear(int layer, double[] x,
                        double distance, int dim, boolean closed, int[] tag) {
                RenderLevel level = RenderLevel.DEFAULT;

                for (RenderLevel l : RenderLevel.values()) {
                        if (l.level == layer) {
                                level = l;
                        }
                }

                RenderGeom rg = getRenderGeom(level, 0);
                if (rg == null) {
                        return new int[] {};
                }

                return IntArrayMethods.addScalar(rg.entitiesNear(x, distance, dim, closed,
                                IntArrayMethods.addScalar(tag, -1)), 1);
        }

        /**
         * Same level mapping and number shift as getRenderEntitiesNear, but looks up the entities
         * at the point instead of within a distance.
         */
        private int[] getRenderEntities(int layer, double[] x, int dim,
                        boolean closed, int[] tag) {
                RenderLevel level = RenderLevel.DEFAULT;

                for (RenderLevel l : RenderLevel.values()) {
                        if (l.level == layer) {
                                level = l;
                        }
                }

                RenderGeom rg = getRenderGeom(level, 0);
                if (rg == null) {
                        return new int[] {};
                }

                return IntArrayMethods.addScalar(rg.entitiesAt(x, dim, closed,
                                IntArrayMethods.addScalar(tag, -1)), 1);
        }

        void resetCurrentFeature() {

                // Mesh-defined sequences and sequences in a create-reset are left alone.
                if (isDefinedByMesh() || isCreateReset())
                        return;

                GeomFeature lastFeature = getLastFeature2();
                EList features = getFeature()
                                .getFeatures();
                GeomFeature currentFeature = getCurrent();

                int lastFeatureTo = currentFeature == null ? -1 : getFeature()
                                .index(currentFeature.tag());
                int lastFeatureFrom = getFinalizeIndex();
                GeomFeature newCurrentFeature;
                // With a finalize feature, a current feature before it moves to the feature just
                // before finalize, or to null when finalize is first; otherwise the last feature
                // becomes current. Example [a,b,fin]: current a or null gives b, and current fin
                // stays fin.
                if ((lastFeatureFrom >= 0) && (lastFeatureTo < lastFeatureFrom)) {
                        newCurrentFeature = lastFeatureFrom > 0 ? ((Map.Entry<String, GeomFeature>) features
                                        .get(lastFeatureFrom - 1)).getValue()
                                        : null;
                } else {
                        newCurrentFeature = lastFeature;
                }

                String restoreToSelectionTag = lastFeature != null ? lastFeature
                                .tag() : "";
                // The build always reaches the last feature; if it is already built only the
                // current feature moves, otherwise the build runs with history and the current
                // feature is set afterwards.
                if (isBuiltUpTo(restoreToSelectionTag)) {
                        if (newCurrentFeature != currentFeature) {
                                setCurrentAndRebuild(newCurrentFeature);
                        }
                } else {
                        buildWithHistory(restoreToSelectionTag);
                        setCurrent(newCurrentFeature);
                        refreshMeasureSelections();
                        refreshHideDraws();
                }
        }

        /**
         * Moves the current feature without building anything. Hide draw definitions are refreshed
         * before the move, measure selections and hide draws after it, and the build number goes
         * up last.
         */
        private void setCurrentAndRebuild(GeomFeature newCurrentFeature) {
                refreshHideDrawDefs();
                setCurrent(newCurrentFeature);
                refreshMeasureSelections();
                refreshHideDraws();
                updateBuildNumber();
        }

        GeomFeatureList featureList() {
                return getFeature();
        }

        GeomFeature getGeometryFeature(String geomTag) {
                return (GeomFeature) getEntityByTag(getFeature(), geomTag, "geometry_feature");
        }

        /**
         * Empty string when no feature is current, which callers such as buildTo and
         * getObjectsUpTo treat as "no feature".
         */
        String getCurrentTag() {
                GeomFeature currentFeature = getCurrent();
                return currentFeature == null ? "" : currentFeature.tag();
        }

        GeomSequence buildTo(String tag) {
                // Mesh-defined sequences and sequences in a create-reset return themselves
                // unbuilt.
                if (isDefinedByMesh() || isCreateReset())
                        return this;

                // An empty tag stands for "before the first feature" and makes the current feature
                // null.
                GeomFeature lastFeature = tag.equals("") ? null : feature(tag);

                // When everything up to the tag is already built, only the current feature moves;
                // the feature after the target, if it is a work plane, then regenerates its render
                // projection.
                if (isBuiltUpTo(tag)) {
                        if (lastFeature != getCurrent()) {
                                setCurrentAndRebuild(lastFeature);
                        }

                        int index = lastFeature != null ? getFeature().index(
                                        lastFeature.tag()) : -1;
                        EList features = getFeature()
                                        .getFeatures();

                        if (index + 1 < features.size()) {
                                GeomFeatureImpl aFeature = (GeomFeatureImpl) ((Map.Entry<String, GeomFeature>) features
                                                .get(index + 1)).getValue();
                                if (aFeature instanceof WorkPlaneFeature) {
                                        ((WorkPlaneFeatureImpl) aFeature)
                                                        .generateRenderProj();
                                }
                        }
                } else {
                        // Otherwise the work goes through serverBuild, so it runs on the server or
                        // cluster when one is active.
                        buildWithHistory(tag);
                }

                return this;
        }

        /** builds on the server; if the current feature changed before a failure, logs a run to it */
        private void buildWithHistory(String buildToTag) {
                // The current feature is captured before the build, so that after a failure the
                // code can tell whether the build moved it.
                GeomFeature current = getCurrent();
                try {
                        serverBuild(buildToTag);
                } catch (FlException flex) {
                        // When the build had moved the current feature before failing, a "run" to
                        // the new current tag is logged so that replaying the history reaches the
                        // same state, and the exception is rethrown.
                        if (current != getCurrent()) {
                                HistoryImpl hip = (HistoryImpl) getModel().hist();
                                hip.log(new MethodCall(this, "run", current()));
                        }
                        throw flex;
                }
        }

        /**
         * Starts at most one server job, as soon as any view of this geometry has hidden objects;
         * that job visits every view through clearHideDraws.
         */
        void refreshHideDrawDefs() {
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this
                                        && view.hideObjects().size() > 0) {
                                updateHideDrawDefsServer();
                                break;
                        }
                }
        }

        /**
         * For each view of this geometry, lets each hide draw look up its geometry sequence again.
         */
        void clearHideDraws() {
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this) {
                            for (HideDraw hideDraw : view.hideObjects()) {
                                ((HideDrawImpl) hideDraw).findGeomSequence();
                            }
                        }
                }
        }

        /**
         * Like refreshHideDrawDefs: at most one server job, started when some view of this
         * geometry has hidden objects.
         */
        void refreshHideDraws() {
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this
                                        && view.hideObjects().size() > 0) {
                                updateHideDrawServer();
                                break;
                        }
                }
        }

        /**
         * For each view of this geometry, rebuilds the selection of each hide draw.
         */
        void invalidateHideDraws() {
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this) {
                            for (HideDraw hideDraw : view.hideObjects()) {
                                ((HideDrawImpl) hideDraw).rebuildSelection();
                            }
                        }
                }
        }

        /**
         * Touches only measure and exporter objects that already exist, so nothing is created
         * here. The measure selection is re-initialized when it has a geometry, then the measure
         * is disposed and the selection set on it again; an existing export selection is refilled.
         */
        void refreshMeasureSelections() {
                GeomMeasure measure = getMeasureGen();
                if (measure != null) {
                        GeomObjectSelection s = measure.selection();
                        if (s.geom() != null) {
                                s.init();
                        }
                        measure.dispose();
                        measure.setSelection(s);
                }
                
                GeomExportImpl expI = (GeomExportImpl)getExporterGen();
                if (expI != null) {
                        GeomObjectSelection exportSel = expI.getSelectionGen();
                        if (exportSel != null) {                       
                            expI.fillSelection(exportSel);
                        }
                }
        }

        /**
         * Sets the final measure selection's geometry to its own value to refresh it, then
         * disposes the measure and sets the selection on it again.
         */
        void refreshFinalMeasureSelection() {
                GeomMeasureFinal measure = getMeasureFinalGen();
                if (measure != null) {
                        LocalSelection s = measure.selection();
                        String geom = s.geom();

                        if (geom != null) {
                                s.geom(geom);

                        }
                        measure.dispose();
                        measure.setSelection(s);
                }
        }

        /**
         * The object is tagged and initialized before it gets its model reference, and it is never
         * added to a feature, so the caller decides where it lives.
         */
        public final GeomObject doCreateFreeGeomObject(String tag) {
                GeomObjectImpl obj = (GeomObjectImpl) ModelFactory.eINSTANCE
                                .createGeomObject();
                obj.setTag(tag);
                obj.initialize();
                obj.setModelRef(getModel());
                return obj;
        }

        /**
         * Drops references to objects that no longer exist, in features from fromFeatureIndex on,
         * in every defeaturing operation, in the hide draws of this geometry's views and in the
         * object selections of the feature just before fromFeatureIndex. Only features whose
         * selections actually lost a reference are marked EDITED.
         */
        public final void doRemoveDeadReferences(int fromFeatureIndex) {
                String[] selPropNames;
                boolean hasRemoved;

                EList features = feature()
                                .getFeatures();

                for (int i = fromFeatureIndex; i < features.size(); i++) {
                        GeomFeatureImpl feature = (GeomFeatureImpl) ((Map.Entry) features.get(i)).getValue();
                        hasRemoved = false;

                        selPropNames = feature.getSelPropNames();
                        for (int j = 0; j < selPropNames.length; j++) {
                                AbstractSelection s = ((PropValueImpl) feature
                                                .getPropValue(selPropNames[j]))
                                                .getSelection();
                                if ((s instanceof GeomObjectSelectionImpl)
                                                && ((GeomObjectSelectionImpl) s)
                                                                .removeDeadReferences())
                                        hasRemoved = true;
                        }

                        if (hasRemoved) {
                                feature.setStatus(FEATURE_STATUS.EDITED);
                        }
                }

                // Defeaturing selections are cleaned without any status change, and each is
                // assumed to be a GeomObjectSelectionImpl.
                for (GeomFeature f : getDefeature()) {
                        GeomFeatureImpl feature = (GeomFeatureImpl) f;
                        selPropNames = feature.getSelPropNames();
                        for (int j = 0; j < selPropNames.length; j++) {
                                ((GeomObjectSelectionImpl) feature
                                                .getSelection2(selPropNames[j]))
                                                .removeDeadReferences();
                        }
                }

                // also clean up all hide draws
                for (View view : getModel().view()) {
                        if(view.getGeomSequence() == this) {
                            for (HideDraw hideDraw : view.hideObjects()) {
                                ((GeomObjectSelectionImpl) hideDraw)
                                                .removeDeadReferences();
                                ((GeomObjectSelectionImpl) hideDraw
                                                .getDefinition())
                                                .removeDeadReferences();
                            }
                        }
                }

                // The feature before the start index keeps its status but has its own object
                // selections cleaned.
                if (fromFeatureIndex > 0) {
                        for (GeomObjectSelection s : ((GeomFeatureImpl) ((Map.Entry) features
                                        .get(fromFeatureIndex - 1)).getValue())
                                        .getObjSelection()) {
                                if (s instanceof GeomObjectSelectionImpl) {
                                        ((GeomObjectSelectionImpl) s)
                                                        .removeDeadReferences();
                                }
                        }
                }
        }

        void rebuildFrom(String featureTag) {
                // Hide draws look up their geometry sequence again before the rebuild starts.
                clearHideDraws();
                int tagIndex = getFeature().index(featureTag);
                int indent = 0;
                EList features =
                        getFeature().getFeatures();

                // Resumes after the last built feature when it lies before the target and every
                // feature up to it is built. Otherwise, for a target at or after finalize, it
                // starts at finalize when the last built feature has reached the feature before
                // finalize and all of those are built; failing both, it starts from index 0.
                // Example [a,b,c,fin] with last built b and target c starts at index 2.
                int lastBuiltIndex = getLastBuiltFeature() == null ? -1 : getFeature().index(getLastBuiltFeature().tag());
                if (lastBuiltIndex < tagIndex && allUpToDate(lastBuiltIndex)) {
                        indent = lastBuiltIndex + 1;
                }
                else {
                        int lastBuiltFeature = getFinalizeIndex();

                        if ((lastBuiltFeature > 0) && (tagIndex >= lastBuiltFeature) 
                                        && (lastBuiltIndex >= lastBuiltFeature - 1) && allUpToDate(lastBuiltFeature - 1)) {
                                indent = lastBuiltFeature;
                        }
                }

                GeomFeature newCurrentFeature = indent > 0 ? (GeomFeature) ((Map.Entry) features
                                .get(indent - 1)).getValue() : null;
                // Current and last built move back to the feature before the start, or null;
                // setLastBuiltFeature then updates the build status of every later feature.
                setCurrent(newCurrentFeature);
                setLastBuiltFeature(newCurrentFeature);

                try {
                        // do some pre rebuild
                        GeomFeatureImpl feature = (GeomFeatureImpl) ((Map.Entry<String, GeomFeature>) features
                                        .get(indent)).getValue();
                        // A work plane at the start index regenerates its render projection before
                        // the loop builds anything.
                        if (feature instanceof WorkPlaneFeature) {
                                ((WorkPlaneFeatureImpl) feature).generateRenderProj();
                        }

                        // rebuild
                        for (int i = indent; i <= tagIndex; i++) {
                                feature = (GeomFeatureImpl) ((Map.Entry<String, GeomFeature>) features
                                                .get(i)).getValue();
                                feature.build();

                                // prepare for next build operation
                                if (i + 1 < features.size()) {
                                        GeomFeatureImpl nextFeature = (GeomFeatureImpl) ((Map.Entry<String, GeomFeature>) features
                                                        .get(i + 1)).getValue();
                                        nextFeature.serverUpdateSelections();
                                        if (nextFeature instanceof WorkPlaneFeature) {
                                                ((WorkPlaneFeatureImpl) nextFeature)
                                                                .generateRenderProj();
                                        }
                                }

                                // Current and last built advance one feature at a time, so after a
                                // failure they point at the last feature that built.
                                setCurrent(feature);
                                setLastBuiltFeature(feature);
                        }
                } finally {
                        // Runs even after a failure: measure selections and hide draws are
                        // refreshed, the build number goes up and the defeaturing state is
                        // cleared.
                        refreshMeasureSelections();
                        invalidateHideDraws();
                        updateBuildNumber();
                        setLastDefeature(null);
                        setLastDetailSelection(null);
                        
                        // tell associated meshes that the geometry has changed
                        if (isHasFinalize() && getCurrent() == getLastFeature2()) {
                                for (MeshSequence mesh : getModel().mesh()) {
                                        if (mesh.getGeom() == this) {
                                                mesh.notifyGeometryChanged();
                                        }
                                }
                        }
                }
        }

        GeomSequence buildToFinal() {
                GeomFeature last = getLastFeature2();
                if (last == null) {
                        // An empty sequence builds to the empty tag, which leaves no current
                        // feature.
                        return buildTo("");
                }
                else if (isHasFinalize()) {
                        // With a finalize feature this builds up to the feature just before "fin",
                        // not "fin" itself.
                        return buildUpTo("fin");
                }

                return buildTo(last.tag());
        }

        GeomSequence runToCurrent() {
                return run(getCurrentTag());
        }

        GeomSequence buildUpTo(String tag) {
                // The first feature has no predecessor, so the tag becomes the empty string and
                // buildTo leaves no current feature.
                String buildToTag = getPreviousTag(tag);
                return buildTo(buildToTag);
        }

        private String exportToCad() {
                String file = null;

                // Every existing object up to the current feature must have 3D geometry; geometry
                // that is not CAD-compatible is converted, and every part of each geometry is
                // exported separately.
                GeomObject[] sobjs = getObjectsUpTo(getCurrentTag());
                List<Geom> geoms = new ArrayList<Geom>();
                for (GeomObject go : sobjs) {
                        Geom geom = go.getGeom();
                        if (geom == null) {
                                throw new FlException("Missing_geometry_object");
                        } else if (!(geom instanceof Geom3)) {
                                throw new FlException(
                                                "Space_dimension_not_valid");
                        } else {
                                Geom3 geom3 = (Geom3) geom;
                                if(!geom3.isCadCompatible()) {
                                        geom3 = CadConverter.toCadGeometry(geom3);
                                }
                                for (Geom3 g : geom3.getParts()) {
                                        geoms.add(g);
                                }
                        }
                }

                Geom[] toExport = geoms.toArray(new Geom[geoms.size()]);

                try {
                        // The export goes to a temporary file ending in ".x_b", at the length
                        // scale from lengthUnitValue.
                        file = SystemUtil.getTempFilePath(".x_b");

                } catch (IOException ioex) {
                        throw new FlException(ioex);
                }

                File in = ModelInternalUtil.createFile(file);
                new CadExporter(in.getAbsolutePath(), null, null).export(toExport,
                                toExport.length > 1, lengthUnitValue());
                ModelInternalUtil.saveFile(in, file);

                // The whole feature list is replaced by one feature tagged "cad", whose operation
                // name comes from the cs.cadlink system property or the default written in the
                // code, with its "unit" set to "current".
                feature().clear();
                String name = "LiveLinkSolidWorks";
                name = System.getProperty("cs.cadlink", name);
                feature().create("cad", name);
                feature("cad").set("unit", "current");

                return file;
        }

        boolean needsRebuild() {

                // Without a finalize feature, or with the last feature already built, there is
                // nothing to finish; missing native geometry then means a build is needed.
                if (!isHasFinalize()) {
                        return false;
                }

                GeomFeature lastFeature = getLastFeature2();
                if (lastFeature.isBuilt()) {
                        return false;
                }

                if (!getGeomnative().isExisting()) {
                        return true;
                }

                // With [a,b,c,fin] and finalize at index 3, features a and b must be built, and
                // neither c nor fin may be in ERROR; only then is true returned.
                int lastBuiltIndex = getFinalizeIndex();

                if (!allUpToDate(lastBuiltIndex - 2)) {
                        return false;
                }

                EList features = getFeature()
                                .getFeatures();

                for (int i = Math.max(lastBuiltIndex - 1, 0); i < features
                                .size(); i++) {
                        GeomFeatureImpl feature = (GeomFeatureImpl) ((Map.Entry) features
                                        .get(i)).getValue();
                        if (feature.getStatus().equals(FEATURE_STATUS.ERROR)) {
                                return false;
                        }
                }

                return true;
        }

        String getPreviousTag(String tag) {
                if ((tag != null) && tag.equals("")) {
                        return "";
                }

                // Called only for its lookup of the tag; the result is discarded.
                feature(tag);

                String previousTag = "";
                // Example [a,b,fin]: "fin" gives "b" and "a" gives "". A tag not in the list
                // throws.
                for (PropFeature feature : feature()) {
                    if(feature.tag().equals(tag)) {
                        return previousTag;
                    }
                    previousTag = feature.tag();
                }

                throw new RuntimeException("Internal geometry error.");
        }

        private void logInsertFile2(final String filename, final String import_) {
                // add an insertFile instruction to history
                History hist = getModel().hist();
                // Logs an insertFile call with the two names as they were given, and only when the
                // history logs.
                if(hist.shouldLog()) {
                        MethodCall insertcommand = new MethodCall(this,
                                        "insertFile", filename, import_);
                        ((HistoryImpl) hist).log(insertcommand);
                }
        }

        private void insertModelFile(final String file, final String localFolder) {
                // load the file as a temporary model
                String dummyTag = ModelInternalUtil.uniquetag("insertseq");
                Model inputModel = null;
                
                try {
                        inputModel = ModelInternalUtil.loadEMFModel(file, dummyTag);
                        importSequence(inputModel.tag(), localFolder);
                } catch (IOException e) {
                        throw new FlException(e);
                } finally {
                        // The temporary model is removed in every case once loading succeeded,
                        // including when the import fails.
                        if(inputModel != null) {
                                ModelUtil.remove(dummyTag);
                        }
                }
        }


  private void importSequence(String sModelTag, String sFileName){
    // Copies a sequence from a loaded model into this one. The path is either a sequence tag or a
    // sequence tag plus a work plane feature tag, separated by '/'. Settings are taken over first,
    // then each feature with a unique tag, with selections pointed at renamed copies. Parameters
    // used by any copied feature follow, renamed on clashes, and then the functions named in the
    // operations' function dependencies.
    Model src = ModelInternalUtil.emfModel(sModelTag);
    GeomSequence geom2;

    String[] sTags = sFileName.split("/");
    if (sTags.length == 1) {
      geom2 = src.geom(sTags[0]);
    } else if (sTags.length == 2) {
      geom2 = src.geom(sTags[0]).
        feature(sTags[1]).geom();
    } else {
      FlException ex = new FlException("Invalid_sequence_tag");

      throw ex;
    }  if (isWorkPlane()) {

      // A work plane sequence passes the source units to the sequence containing its work plane
      // feature and takes over no other settings.
      WorkPlaneFeatureImpl wp = (WorkPlaneFeatureImpl)getContainer();


      wp.getSequence()
        .setUnits(geom2.getLengthUnit(), geom2.getAngularUnit());
    } else {

      setUnits(geom2.getLengthUnit(), geom2.getAngularUnit());
      setScaleUnits(((GeomSequenceImpl)geom2).
        isScaleUnits());

      // The geometry representation is copied only for 3D geometry when CAD is supported and
      // licensed, the same condition doInitialize uses for choosing "cadps".
      if (getSdim() == 3 && SystemUtil.isCadSupported(true) && LicenseUtil.hasLicense(LicenseType.CAD))
      {

        setGeomrep(geom2.getGeomrep());
      }

      setRepairtol(geom2.getRepairtol());
    }

    // Source tag -> tag given to the copy, when the copy had to be renamed
    Map<String, String> tagAdjustMap = new HashMap<String, String>();


    Set<GeomSequence> set2 = new HashSet<GeomSequence>();
    set2.add(geom2);


    Set<String> funcDeps = new HashSet<String>();
    for (String f2Tag : geom2.feature().tags()) {
      GeomFeatureImpl geomFeatureImpl1 = (GeomFeatureImpl)geom2.feature(f2Tag);


      // The source's finalize feature is not copied; only its action, imprint, pair and repair
      // tolerance settings go to this sequence's finalize feature, if it has one.
      if (geomFeatureImpl1.isFinalFeature()) {

        // Only the settings of the finalize feature are taken over
        GeomFeature geomFeature1 = getFinalizeFeature();
        if (geomFeature1 != null) {
          geomFeature1.set("action", geomFeatureImpl1.getString("action"));
          geomFeature1.set("imprint", geomFeatureImpl1.getBoolean("imprint"));
          geomFeature1.set("createpairs", geomFeatureImpl1.getBoolean("createpairs"));
          geomFeature1.set("pairtype", geomFeatureImpl1.getString("pairtype"));
          geomFeature1.set("repairtol", geomFeatureImpl1.getDouble("repairtol"));
        }
      } else {


        String sFeatureSource = sFileName + "/" + f2Tag;
        // The copy gets a unique tag from the base tag, and every rename goes into tagAdjustMap so
        // that later copies can refer to it.
        String sNewFeatureTag = feature().uniquetag(com.zentaria.util.methods.TagUtil.baseTag(f2Tag));
        if (!f2Tag.equals(sNewFeatureTag)) {
          tagAdjustMap.put(f2Tag, sNewFeatureTag);
        }
        feature().copyFromModel(sNewFeatureTag, sFeatureSource, sModelTag);

        funcDeps.addAll(java.util.Arrays.<String>asList(
              ((IGeomOperation)(geomFeatureImpl1
              .getOperation())).getFunctionDependencies()));

        // Fixing references uses the renames collected up to this feature, which includes the
        // feature itself.
        if (!tagAdjustMap.isEmpty()) {
          GeomFeature geomFeature1 = feature(sNewFeatureTag);


          if (((IGeomOperation)geomFeature1.getOperation())
            .isWorkPlaneOperation())
          {

            String wp = geomFeatureImpl1.getString("workplane");
            if (tagAdjustMap.get(wp) != null) {
              geomFeature1.set("workplane", tagAdjustMap
                  .get(wp));
            }
          }

          // Point selections of the copy at the renamed features
          for (Iterator<?> iterator = geomFeature1.getProperties().iterator(); iterator.hasNext();)
          {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>)iterator.next();
            Property property = ((PropValueImpl)entry.getValue()).getProperty();
            String sPropName = (String)entry.getKey();
            PropAnnotations propContraints = property.getAnnotations();
            // Hidden or internal properties are skipped unless they are always copied, and so are
            // those without an external value or of a type other than SELECTION.
            if (propContraints.isHidden() || propContraints.isInternal()) {
              if (!propContraints.isAlwaysCopied()) {
                continue;
              }
            }


            if (!property.hasExternalValue()) {

              continue;
            }
            if (property.getType() != Property.PropertyType.SELECTION) {

              continue;
            }


            GeomObjectSelection srcSelection = geomFeatureImpl1.selection(sPropName);
            GeomObjectSelection dest = geomFeature1.selection(sPropName);
            Vector<String> vsEnts = new Vector<String>();
            srcSelection.getNamesAndEntities(vsEnts, new Vector<>());
            String[] asNewEnts = vsEnts.<String>toArray(new String[vsEnts.size()]);


            String[] asNewNames = new String[asNewEnts.length];
            for (int i = 0; i < asNewEnts.length; i++) {
              String sEnt = asNewEnts[i];

              // Split "tag.suffix" or "tag(suffix)" into the tag and the rest
              String sName = sEnt;
              String suffix = "";
              // Splits each entry at the first '.' or '(' into a tag and the rest; when the copy
              // of r1 was named r2, "r1.dom" becomes "r2.dom", and entries with unrenamed tags
              // stay as they are.
              int nPos = sEnt.indexOf('.');
              if (nPos < 0) nPos = Integer.MAX_VALUE;
              int nPos2 = sEnt.indexOf('(');
              if (nPos2 < 0) nPos2 = Integer.MAX_VALUE;
              nPos = Math.min(nPos, nPos2);


              if (nPos < Integer.MAX_VALUE) {
                sName = sEnt.substring(0, nPos);
                suffix = sEnt.substring(nPos, sEnt.length());
              }

              String sAdjustedName = tagAdjustMap.get(sName);
              if (sAdjustedName == null) {
                asNewNames[i] = sEnt;
                continue;
              }
              asNewNames[i] = sAdjustedName + suffix;
            }


            // An object-level destination (no dimensions) gets the renamed names; a
            // one-dimensional one gets the entities of each source entry at that dimension. Both
            // are made permissive first so that names not yet built are accepted.
            int[] ndim = dest.dimension();
            if (ndim.length == 0) {
              dest.init();
              dest.setPermissive(true);
              dest.set(asNewNames);
            }
            else if (ndim.length == 1) {
              int sdim = ndim[0];
              dest.init(sdim);
              dest.setPermissive(true);
              for (int i = 0; i < vsEnts.size(); i++) {
                dest.set(asNewNames[i], srcSelection.entities(vsEnts.get(i), sdim));
              }
            } else {
              throw new RuntimeException("Unexpected selection dimension");
            }
          }
        }
        // A work plane's inner sequence joins set2, so parameters used there are copied too, and
        // its features' function dependencies are added.
        if (geomFeatureImpl1 instanceof WorkPlaneFeature) {

          GeomSequence geom3 = geom2.feature(f2Tag).geom();


          set2.add(geom3);
          for (String sFunctionTag : geom3.feature().tags()) {


            GeomFeature geomFeature = geom3.feature(sFunctionTag);
            if (!(geomFeature
              .getOperation() instanceof IGeomOperation)) continue;
            funcDeps.addAll(
                java.util.Arrays.<String>asList(
                  ((IGeomOperation)geomFeature
                    .getOperation()).getFunctionDependencies()));
          }
        }
      }
    } 

    DependencyCache depCacheTmp = ((ModelImpl)src).getDependencyCache();

    // Parameters used by any of the copied sequences
    String[] vars = src.param().varnames();
    List<String> varCopy = new ArrayList<String>();
    // A source parameter is copied when any value depending on it belongs to a feature of one of
    // the copied sequences.
    for (String var : vars) {
      HashSet<DependentValue> usesOfVar = new HashSet<DependentValue>();
      depCacheTmp.collectDependents(var, usesOfVar);
      boolean foundUseInFp = false;
      for (DependentValue usedIn : usesOfVar) {
        PropFeature feat = ((PropValueImpl)usedIn).getOwnModel();
        if (feat instanceof GeomFeature && set2
          .contains(((GeomFeature)feat).getSequence())) {
          foundUseInFp = true;

          break;
        }
      }
      if (foundUseInFp) {
        varCopy.add(var);
      }
    }
    if (!varCopy.isEmpty()) {

      Set<String> existingParams = new HashSet<String>(java.util.Arrays.<String>asList(getModel().param().varnames()));


      for (String destName : varCopy) {
        String addName = destName;
        // Clashing names get the first free suffix: with "L" and "L_1" already present the copy is
        // named "L_2"; each new name is added to the set so later copies do not clash with it.
        if (existingParams.contains(addName)) {

          int i = 1;
          while (existingParams.contains(addName + "_" + i)) {
            i++;
          }
          addName = addName + "_" + i;
        }
        getModel().param().set(addName, src
            .param().get(destName), src
            .param().descr(destName));

        existingParams.add(addName);
      }

      // Parameters are made visible only when at least one was copied.
      getModel().param().setVisible(true);
    }


    // Functions the copied features depend on
    String[] funcs = src.func().tags();
    for (String f3Tag : funcs) {
      if (funcDeps.contains(src.func(f3Tag).getString("funcname"))) {
        String sNewFuncTag = getModel().func().uniquetag(com.zentaria.util.methods.TagUtil.baseTag(f3Tag));
        String srcFuncModel = src.func(f3Tag).model();
        // A function bound to a model node has that binding cleared on the source during the copy
        // and restored in finally; the copy is then bound to this sequence's parent model.
        boolean bRestore = (srcFuncModel.length() > 0);
        if (bRestore) {
          // This clears the binding on the source function; it is put back after the copy.
          src.func(f3Tag).model("");
        }
        try {
          getModel().func().copyFromModel(sNewFuncTag, f3Tag, sModelTag);
        } finally {
          if (bRestore) {
            src.func(f3Tag).model(srcFuncModel);
          }
        }

        if (bRestore) {
          getModel().func(sNewFuncTag).model(getParentModel().tag());
        }
      } 
    } 
  }

  /**
   * Answers whether everything up to sTag counts as built. An empty tag always counts; no
   * last-built feature means false; a tag not in the list throws. When sTag is the last built
   * feature only allUpToDate decides; otherwise the special cases around the finalize feature
   * below must allow it first.
   */
  boolean isBuiltUpTo(String sTag) {
    if (sTag == null) {
      throw new RuntimeException("Internal error in geometry.");
    }

    if (sTag.equals(""))
    {
      return true;
    }

    GeomFeature lastFeat = getLastBuiltFeature();
    if (lastFeat == null) {
      return false;
    }
    int nIndex = getFeature().index(sTag);
    if (nIndex < 0) {
      throw new RuntimeException("Internal error in geometry.");
    }
    if (!sTag.equals(lastFeat.tag())) {

      EMap av = getFeature().getFeatures();

      int bf = getFinalizeIndex();
      int nLastIndex = getFeature().index(lastFeat.tag());
      // Last built before finalize: allowed when last built is just before finalize and the target
      // is a BUILT finalize feature that ends the list, or when last built is a Selection feature
      // right after the target. Example [a,b,s,fin] with last built Selection s and target b
      // passes on to allUpToDate(1).
      if (nLastIndex < bf) {

        if (nLastIndex != bf - 1 || nIndex != bf || av
          .size() != bf + 1 || 
          feature(sTag).getBuildStatus() != FEATURE_STATUS.BUILT) {

          if (nLastIndex != nIndex + 1 || !lastFeat.getOperationID().equals("Selection")) {
            return false;
          }
        }
      }
      else if (nIndex != bf - 1) {

        if (nIndex != bf - 2) return false;

        // Two before finalize counts only when the feature in between is a Selection, or is edited
        // with cache tag 0 and none of its objects exists.
        GeomFeature nextFeat = (GeomFeature)((Map.Entry)av.get(nIndex + 1)).getValue();

        // An edited, uncached feature that has no objects yet does not count as built
        if (!nextFeat.getOperationID().equals("Selection"))
        {
          if (nextFeat.isEdited()) {

            if (nextFeat.getCacheTag() == 0L) {
              for (GeomObject geomObject : nextFeat.object()) {
                if (geomObject.exists()) {
                  return false;
                }
              } 
            } else {
              return false;
            } 
          } else {
            return false;
          }  }
      }
    }
    return allUpToDate(nIndex);
  }

  /**
   * True when every feature from index 0 to nIndex is built; a negative index checks nothing and
   * gives true.
   */
  boolean allUpToDate(int nIndex) {
    EMap av = getFeature().getFeatures();

    for (int nFeat = 0; nFeat <= nIndex; nFeat++) {
      GeomFeatureImpl feat = (GeomFeatureImpl)((Map.Entry)av.get(nFeat)).getValue();

      if (!feat.isBuilt()) {
        return false;
      }
    } 
    return true;
  }

  GeomObject[] getObjectsUpTo(String sTag) {
    // An empty tag yields no objects; an unknown tag throws with the tag as the "Feature"
    // parameter.
    if (sTag.equals("")) return new GeomObject[0];

    GeomFeatureList gfl = getFeature();
    int nIndex = gfl.index(sTag);
    if (nIndex == -1) {
      FlException grex = new FlException("Unknown_geometry_feature");


      grex.addParameterPair("Feature", sTag);
      throw grex;
    } 
    int nFirstFeature = 0;
    // From the finalize feature on, only objects of finalize and later are taken, since the
    // earlier features' objects are not part of that result. Example [a,b,fin]: target fin gives
    // only fin's objects, and target b gives a's and b's.
    if (isHasFinalize()) {
      int nFinalIndex = getFinalizeIndex();
      if (nIndex >= nFinalIndex) {
        nFirstFeature = nFinalIndex;
      }
    } 

    ArrayList<GeomObject> geomObjects = new ArrayList<GeomObject>(nIndex - nFirstFeature + 1);

    EMap av = gfl.getFeatures();
    for (int nFeat = nFirstFeature; nFeat <= nIndex; nFeat++) {
      GeomFeature geomFeature = (GeomFeature)((Map.Entry)av.get(nFeat)).getValue();
      GeomObjectList gol = geomFeature.object();
      for (GeomObject geomObject : gol) {
        // Objects whose native geometry does not exist are skipped, so the result can be shorter
        // than the object lists.
        if (geomObject.getGeomnative().isExisting()) {
          geomObjects.add(geomObject);
        }
      } 
    } 
    return geomObjects.<GeomObject>toArray(new GeomObject[geomObjects.size()]);
  }

  String[] getObjectLabels() {
    GeomObject[] geomObjects = getObjectsUpTo(getCurrentTag());

    String[] tags = new String[geomObjects.length];
    for (int i = 0; i < geomObjects.length; i++) {
      tags[i] = geomObjects[i].getLabel();
    }
    return tags;
  }

  private String[] getCadObjectLabels() {
    GeomObject[] geomObjects = getObjectsUpTo(getCurrentTag());

    ArrayList<String> tags = new ArrayList<String>(geomObjects.length); int i;
    for (i = 0; i < geomObjects.length; i++) {
      if (geomObjects[i].getGeomnative().isCad()) {
        tags.add(geomObjects[i].getLabel());
      }
    } 
    return tags.<String>toArray(new String[tags.size()]);
  }

  GeomObject getObject(String sTag) {
    return getObject(sTag, false, -1);
  }

  boolean hasNoGeometry() {
    // True only when the list holds no feature besides finalize and either the native geometry
    // does not exist or it has no entities, where mesh-native info counts as none.
    if (!hasNoFeatures() ||
      getGeomnative().isExisting() && !hasNoEntities()) {
      return false;
    }
    return true; }

  int countMeshes() { int countMeshes = 0;
    for (MeshSequence meshSequence : getModel().mesh()) {
      // Counts mesh sequences whose geometry equals this sequence.
      if (meshSequence.getGeom().equals(this)) {
        countMeshes++;
      }
    } 
    return countMeshes; }

  boolean hasNoGeometryAndSingleMesh() {
    // Allows at most one mesh; no geometry with zero meshes also returns true.
    if (!hasNoGeometry() || countMeshes() > 1) {
      return false;
    }
    return true;
  }

  boolean hasNoFeatures() {
    // The finalize feature alone still counts as no features.
    if (getFeature().size() != (
      isHasFinalize() ? 1 : 0)) {
      return false;
    }
    return true; }

  private boolean hasNoEntities() {
    // Counts as empty when the entity counts sum to zero, or whenever the info is mesh-native.
    if (com.zentaria.util.methods.ArrayUtil.sum(getNEntities()) != 0 && 
      !(info() instanceof MeshNative)) {
      return false;
    }
    return true;
  }

  /**
   * Resolves each name to a feature (plain tag) or an object (suffixed name), creating a missing
   * object only when bCreate is set and the owning feature is not built. With testLvl >= 0, each
   * owning feature must lie before index testLvl, and the features from the lowest such index up
   * to testLvl are then relabelled. Any object still carrying the fresh label is rejected.
   */
  List<ModelEntity> getEntities(String[] sTags, boolean bCreate, int testLvl) {
    List<ModelEntity> ents = new ArrayList<ModelEntity>(sTags.length);
    EMap av = getFeature().getFeatures();
    int nEntityLevel = testLvl;
    for (String sTag : sTags) {
      int nIndex = getFeatureIndexOf(sTag);
      ModelEntity entity;
      // A plain tag resolves to the feature itself, and nIndex becomes that feature's position for
      // the testLvl check below.
      if (nIndex == -2) {
        nIndex = getFeature().index(sTag);
        entity = feature(sTag);
      } else {
        if (nIndex < 0) {
          FlException e = new FlException("Unknown_geometry_object");


          e.addParameterPair("Object", sTag);
          throw e;
        } 
        GeomFeature geomFeature = (GeomFeature)((Map.Entry)getFeature().
          getFeatures().get(nIndex)).getValue();

        GeomObjectList gol = geomFeature.object();
        int nObject = gol.index(sTag);
        if (nObject == -1) {

          if (!bCreate || geomFeature.isBuilt()) {
            FlException e = new FlException("Unknown_geometry_object");


            e.addParameterPair("Object", sTag);
            throw e;
          } 
          entity = gol.create(sTag);
        } else {

          entity = (ModelEntity)((Map.Entry)gol
            .getObjects()
            .get(nObject))
            .getValue();
        } 
      } 
      // Entities owned at or after testLvl are rejected immediately; nEntityLevel tracks the
      // earliest owning feature, starting from testLvl.
      if (testLvl >= 0) {
        if (nIndex >= testLvl) {
          FlException e = new FlException("Object_not_allowed_in_selection");


          e.addParameterPair("Object", entity.tag());
          throw e;
        } 
        nEntityLevel = Math.min(nIndex, nEntityLevel);
      } 
      ents.add(entity);
    } 
    if (testLvl < 0)
    {
      return ents;
    }

    // Label the features below testLvl; objects still carrying the new base label are rejected
    int nNewLabel = getModel().getGeomManagerNative().getNewBaseTempLabel();
    for (int i = nEntityLevel; i < testLvl; i++) {
      GeomFeatureImpl geomFeature = (GeomFeatureImpl)((Map.Entry)av.get(i)).getValue();
      geomFeature.newApi(nNewLabel);
    } 
    for (ModelEntity entity : ents) {
      assert entity != null;

      boolean bOK = false;
      if (entity instanceof GeomObject) {
        GeomObject geomObject = (GeomObject)entity;
        int nLabelDiff = geomObject.getTempLabel() - nNewLabel;
        assert nLabelDiff == 0 || nLabelDiff == 1 || (testLvl >= 0 && getFinalizeIndex() == testLvl
          && av.get(testLvl) == geomObject.getContainer().getContainer());
        if (nLabelDiff == 0) {
          FlException e = new FlException("Object_not_allowed_in_selection");


          e.addParameterPair("Object", entity.tag());
          throw e;
        }

      }
      else {
        assert entity instanceof GeomFeature;
      } 
    } 
    return ents;
  }

  GeomFeature getFeatureOf(String sTag) {
    // A plain tag is looked up as a feature tag; a suffixed name gives its owning feature. null
    // when neither is found.
    int nIndex = getFeatureIndexOf(sTag);
    if (nIndex == -2) {
      nIndex = getFeature().index(sTag);
    }
    if (nIndex >= 0) {
      GeomFeature geomFeature = (GeomFeature)((Map.Entry)getFeature()
        .getFeatures().get(nIndex)).getValue();


      return geomFeature;
    } 
    return null;
  }

  // Index of the feature owning an object tag such as "tag.suffix" or "tag(suffix)", -2 for a plain tag
  int getFeatureIndexOf(String sTag) {
    // A '.' takes precedence over '(': "blk1.dom" gives "blk1", "c1(2)" gives "c1", and "blk1"
    // alone gives -2; the lookup of the prefix decides the rest.
    int nDot = sTag.indexOf('.');
    String tmp;
    if (nDot >= 0) {
      tmp = sTag.substring(0, nDot);
    } else {
      int nParenthes = sTag.indexOf('(');
      if (nParenthes < 0) {
        return -2;
      }
      tmp = sTag.substring(0, nParenthes);
    } 
    return getFeature().index(tmp);
  }

  GeomObject getObject(String sTag, boolean bCreate, int testLvl) {
    // A plain feature tag resolves only when that feature has exactly one object, which is then
    // returned; otherwise "Unknown_geometry_object" is thrown.
    ModelEntity entity = getEntities(new String[] { sTag }, bCreate, testLvl).get(0);

    GeomObject geomObject;

    if (entity instanceof GeomFeature) {
      GeomFeature geomFeature = (GeomFeature)entity;
      if (geomFeature.object().size() != 1) {
        FlException e = new FlException("Unknown_geometry_object");


        e.addParameterPair("Object", sTag);
        throw e;
      } 

      geomObject = (GeomObject)((Map.Entry)geomFeature.object().getObjects().get(0)).getValue();
    } else {

      assert entity instanceof GeomObject;
      geomObject = (GeomObject)entity;
    } 
    return geomObject;
  }

  GeomInfo findContainingModel() {
    // Refuses to answer while the last feature's operation is updating geometry.
    GeomFeatureImpl geomFeatureImpl = (GeomFeatureImpl)getLastFeature2();
    if (geomFeatureImpl != null && ((IGeomOperation)geomFeatureImpl
      
      .getOperation()).isUpdatingGeometry())
    {
      throw new RuntimeException("Trying to access info() while building geometry.");
    }
    
    // A cached info object is returned as it is; otherwise one is chosen, stored and returned.
    GeomInfoBase geomInfo = getGeomInfo();
    if (geomInfo != null) {
      return geomInfo;
    }
    // Without features the info comes from the first mesh on this geometry, if any
    if (hasNoFeatures()) {
      MeshSequence theSeq = null;
      for (MeshSequence seq : getModel().mesh()) {
        if (seq.getGeom().equals(this)) {
          theSeq = seq;
          break;
        } 
      } 
      if (theSeq != null) {
        setGeomInfo((GeomInfoBase)theSeq.info());
      } else {
        setGeomInfo(getGeomnative());
      } 
    } else {
      setGeomInfo(getGeomnative());
    }  return 

      getGeomInfo();
  }

  void createFinalizeFeature() {
    // The finalize feature is tagged "fin" and flagged so that it cannot be removed, deactivated
    // or renamed.
    GeomFeature geomFeature = getFeature().create("fin", "Finalize");
    geomFeature.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
    geomFeature.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
    geomFeature.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
    // No feature is current after creation; setCurrent with a previous current feature re-applies
    // statuses down to index 0.
    setCurrent(null);
  }

  GeomFeature findFinalizeFeature() {
    // null for an empty list or a sequence without finalize; otherwise the "fin" feature.
    if (getFeature().size() <= 0 || !isHasFinalize()) {
      return null;
    }
    return feature("fin");
  }

  int getFinalizeIndex() {
    return getFeature().index("fin");
  }

  void buildToCurrent(boolean bBuildAll) {
    // A build index of 0 with no current feature means there is nothing to run. Otherwise the
    // feature just before the build index is the target, or the empty tag when the index is 0.
    int nBuildIndex = getBuildIndex(bBuildAll);
    if (nBuildIndex != 0 || getCurrent() != null) {
      String sBuildTag = "";
      if (nBuildIndex > 0) {
        PropFeature geomFeature = (PropFeature)((Map.Entry)getFeature().getFeatures().get(nBuildIndex - 1)).getValue();
        sBuildTag = geomFeature.tag();
      } 
      run(sBuildTag);
    }  }

  int getBuildIndex(boolean bBuildAll) {
    GeomFeatureList gfl = getFeature();
    // One past the current feature. With [a,b,fin] and current b this gives 2: building all raises
    // it to the list size 3 (building fin), while otherwise it stays 2 (building b). With current
    // fin it gives 3, which without build-all is capped back to 2.
    int nBuildIndex = 1 + gfl.index(getCurrentTag());

    int nFinIndex = getFinalizeIndex();
    if (bBuildAll) {
      if (nBuildIndex <= nFinIndex) {
        nBuildIndex = gfl.size();
      }
    } else if (nFinIndex >= 0 && nBuildIndex > nFinIndex) {
      nBuildIndex = nFinIndex;
    } 
    return nBuildIndex;
  }
    @Override
    public void setGeom(final Geom geom) {
        // Non-null geometry must match the space dimension; the geometry info is cleared before
        // the geometry changes so it is recomputed from the new one.
        if (geom != null && geom.getSdim() != this.getSdim()) {
            throw new FlException("Illegal_dimension_of_geometry");
        }
        this.setGeomInfo(null);
        super.setGeom(geom);
        // A non-null geometry marks the sequence as externally set and turns a mesh-defined
        // sequence into a standard one; null clears neither.
        if (geom != null) {
            this.setExternallySet(true);
            if (this.isDefinedByMesh()) {
                this.setSequenceType(GEOMSEQUENCE_TYPES.STANDARD);
            }
        }
    }
    
    private void setGeomAndAssoc(final Geom geom, final int[] assocID) {
        // The maps must be computed while the old geometry is still stored, which is why this runs
        // before setGeom.
        final boolean hasAssocChanged = this.updateAssocMaps(geom, assocID);
        this.setGeom(geom);
        // setGeom has just marked the geometry as externally set; it is cleared again because here
        // the geometry comes with association IDs.
        this.setExternallySet(false);
        this.setAssocID(assocID);
        this.getModel().getGeomManagerNative().getGeomManager().registerAssocIds(new int[][] { assocID });
        // Selections get the association maps only when the association changed; otherwise they
        // refresh without a change map.
        this.refreshSelections(hasAssocChanged ? this.getAssocMaps() : null);
        this.refreshFinalMeasureSelection();
        this.updateBuildNumberFin();
    }
    
    private void syncGeomFromLastActive() {
        final EMap features = this.getFeature().getFeatures();
        int lastActiveIndex;
        // Searches backwards from the feature before the last one, which skips the final feature,
        // for the nearest feature with its active flag set.
        for (lastActiveIndex = features.size() - 2; lastActiveIndex >= 0 && !((PropFeature)((Map.Entry)features.get(lastActiveIndex)).getValue()).isActiveFlag(); --lastActiveIndex) {}
        if (lastActiveIndex >= 0) {
            final EMap objects = ((GeomFeature)((Map.Entry)features.get(lastActiveIndex)).getValue()).getGeom().getObjects();
            // Acts only when that feature has exactly one object with existing native geometry; in
            // every other case nothing changes.
            if (objects.size() == 1) {
                final GeomNative geomnative = ((GeomObject)((Map.Entry)objects.get(0)).getValue()).getGeomnative();
                if (geomnative != null && geomnative.isExisting()) {
                    this.setGeomAndAssoc(geomnative.getGeom(), ((GeomObject)((Map.Entry)objects.get(0)).getValue()).getAssocID());
                    for (final MeshSequence meshTmp : this.getModel().mesh()) {
                        if (meshTmp.getGeom() == this) {
                            meshTmp.notifyGeometryChanged();
                        }
                    }
                    return;
                }
            }
        }
    }
    
    private boolean updateAssocMaps(final Geom newgeom, final int[] newassoc) {
        boolean hasAssocChanged = false;
        final Geom oldgeom = this.getGeom();
        // Without an old geometry nothing is computed and the maps stay as they were. Otherwise
        // forward and inverse maps are stored; differing entity counts mean changed.
        if (oldgeom != null) {
            final GeomManager manager = this.getModel().getGeomManagerNative().getGeomManager();
            final int[] oldassoc = this.getAssocID();
            final int[][] assocMap = manager.computeAssocMaps(newassoc, oldassoc, newgeom, oldgeom);
            final int maxDim = assocMap.length - 1;
            this.setAssocMaps(assocMap);
            this.setInverseAssocMaps(manager.computeAssocMaps(oldassoc, newassoc, oldgeom, newgeom));
            if (!Arrays.equals(newgeom.getEntityCounts(), oldgeom.getEntityCounts())) {
                hasAssocChanged = true;
            }
            else {
                // Same entity counts: the maps only matter if they are not the identity
                for (int i = 0; i <= maxDim; ++i) {
                    for (int j = 1; j < assocMap[i].length; ++j) {
                        if (assocMap[i][j] != j) {
                            hasAssocChanged = true;
                            break;
                        }
                    }
                }
                // A non-identity map is reported as changed only when ArrayUtil.count is positive
                // for at least one dimension's row.
                if (hasAssocChanged) {
                    hasAssocChanged = false;
                    for (int i = 0; i <= maxDim; ++i) {
                        if (ArrayUtil.count(assocMap[i]) > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return hasAssocChanged;
    }
    
    void refreshSelections(final int[][] changedMap) {
        if (changedMap != null) {
            // The model's association data is updated with the change map before any selection is
            // re-evaluated.
            this.getModel().assocUpdate(this, changedMap);
        }
        final List<SelectionFeature> updateList = new ArrayList<SelectionFeature>();
        // Every selection of this geometry is marked dirty before the first update runs.
        for (final SelectionFeature fl : this.getModel().selection()) {
            if (this == fl.getGeomSequence()) {
                updateList.add(fl);
                fl.setDirty();
            }
        }
        // Update all selections, then rethrow the first failure
        RuntimeException excp = null;
        // All selections are updated even when one fails; the first failure is rethrown afterwards
        // and then automatic pairs are not updated.
        for (final SelectionFeature fl : updateList) {
            try {
                fl.updateSelection();
            }
            catch (RuntimeException e) {
                if (excp == null) {
                    excp = e;
                }
            }
        }
        if (excp != null) {
            throw excp;
        }
        if (this.isHasFinalize()) {
            this.updateAutoPairs();
        }
    }
    
    // Creates, updates or removes the automatic pairs that follow the finalize feature's
    // "_src"/"_dst" object selections.
    private void updateAutoPairs() {
        // Pair entities are compared at dimension sdim-1; the current pairs' source and
        // destination entities are recorded by index before anything changes.
        final EMap features = this.getFeature().getFeatures();
        final int finalizeIdx = this.getFinalizeIndex();
        final Model model = this.getModel();
        final GeomFeature finalizeFeature = (GeomFeature)((Map.Entry)features.get(finalizeIdx)).getValue();
        final IGeomOperation finalizeOp = (IGeomOperation)finalizeFeature.getOperation();
        final int entityDim = this.getSdim() - 1;
        final int nPairs = model.pair().size();
        final HashMap<Integer, int[]> pairSrcEntities = new HashMap<Integer, int[]>();
        final HashMap<Integer, int[]> pairDstEntities = new HashMap<Integer, int[]>();
        final HashSet<Integer> autoSelPairIndices = new HashSet<Integer>();
        for (int p = 0; p < nPairs; ++p) {
            final Pair pair = (Pair)((Map.Entry)model.pair().getPairs().get(p)).getValue();
            pairSrcEntities.put(p, pair.source().entities(entityDim));
            pairDstEntities.put(p, pair.destination().entities(entityDim));
            if (pair.hasAutoSelection()) {
                autoSelPairIndices.add(p);
            }
        }
        final HashMap<Integer, String> pairSrcSelTags = new HashMap<Integer, String>();
        final HashMap<Integer, String> pairDstSelTags = new HashMap<Integer, String>();
        // New pairs are of type "Identity" when the finalize feature's pairtype is "identity", and
        // of type "Contact" otherwise.
        final String pairType = finalizeFeature.getString("pairtype").equals("identity") ? "Identity" : "Contact";
        final EList<GeomObjectSelection> objSelList = finalizeFeature.getObjSelection();
        final HashMap<String, GeomObjectSelection> dstSelMap = new HashMap<String, GeomObjectSelection>();
        for (final GeomObjectSelection sel : objSelList) {
            // Finalize object selections come in pairs named base_src and base_dst; destination
            // selections are keyed by base, so "x_dst" is stored under "x".
            if (sel.tag().endsWith("_dst")) {
                dstSelMap.put(sel.tag().substring(0, sel.tag().length() - 4), sel);
            }
        }
        final HashSet<Integer> processedPairIndices = new HashSet<Integer>();
        for (final GeomObjectSelection srcSel : objSelList) {
            if (srcSel.tag().endsWith("_src")) {
                final String baseTag = srcSel.tag().substring(0, srcSel.tag().length() - 4);
                final GeomObjectSelection dstSel = dstSelMap.get(baseTag);
                if (dstSel != null) {
                    final int[] newSrcEntities = this.getSelectionEntities(srcSel, entityDim);
                    final int[] newDstEntities = this.getSelectionEntities(dstSel, entityDim);
                    // findMatchingPair returns the index of a matching pair, negative when none,
                    // in element 0 and a swap flag in element 1.
                    final int[] result = finalizeOp.findMatchingPair(newSrcEntities, newDstEntities, pairSrcEntities, pairDstEntities, pairSrcSelTags, pairDstSelTags, processedPairIndices, autoSelPairIndices);
                    final int foundPairIdx = result[0];
                    final boolean needSwap = result[1] != 0;
                    Pair pair2 = null;
                    boolean isNew = false;
                    // Without a match a new automatic pair is created with a unique tag from "ap";
                    // a matched pair is refilled only when it is automatic and not manual.
                    if (foundPairIdx < 0) {
                        final String newTag = model.pair().uniquetag("ap");
                        pair2 = model.pair().create(newTag, pairType, this.tag());
                        pair2.hasAutoSelection(true);
                        pair2.manualSelection(false);
                        isNew = true;
                    }
                    else {
                        pair2 = (Pair)((Map.Entry)model.pair().getPairs().get(foundPairIdx)).getValue();
                        processedPairIndices.add(foundPairIdx);
                        isNew = (pair2.hasAutoSelection() && !pair2.manualSelection());
                    }
                    // Selections are unlocked to be set and locked again afterwards; with the swap
                    // flag, source and destination are exchanged.
                    if (isNew) {
                        pair2.source().setLocked(false);
                        pair2.destination().setLocked(false);
                        if (needSwap) {
                            pair2.source().set(newDstEntities);
                            pair2.destination().set(newSrcEntities);
                        }
                        else {
                            pair2.source().set(newSrcEntities);
                            pair2.destination().set(newDstEntities);
                        }
                        pair2.source().setLocked(true);
                        pair2.destination().setLocked(true);
                        pair2.setSrcAutoSelection(srcSel);
                        pair2.setDstAutoSelection(dstSel);
                    }
                }
            }
        }
        final ArrayList<String> autoCreatedPairsToRemove = new ArrayList<String>();
        // Only pairs that existed before this update are checked, so pairs created above are not
        // visited.
        for (int i = 0; i < nPairs; ++i) {
            final Pair pair3 = (Pair)((Map.Entry)model.pair().getPairs().get(i)).getValue();
            if (pair3.getParentModel().getGeom() == this && pair3.hasAutoSelection() && !processedPairIndices.contains(i)) {
                pair3.setSrcAutoSelection(null);
                pair3.setDstAutoSelection(null);
                // Unmatched automatic pairs on this geometry lose their links; manual ones stay as
                // ordinary unlocked pairs, and the others are removed after the loop.
                if (pair3.manualSelection()) {
                    pair3.hasAutoSelection(false);
                    pair3.source().setLocked(false);
                    pair3.destination().setLocked(false);
                }
                else {
                    autoCreatedPairsToRemove.add(pair3.tag());
                }
            }
        }
        // Removal by tag happens after the loop, so the indices used during the loop stay valid.
        for (final String pairTag : autoCreatedPairsToRemove) {
            model.pair().remove(pairTag);
        }
    }
    
    int[] getSelectionEntities(final GeomObjectSelection sel, final int dim) {
        // Only the first object of the selection is used; an empty selection gives an empty array.
        final String[] objects = sel.object();
        if (objects.length == 0) {
            return new int[0];
        }
        int[] selEnts = sel.entities(objects[0], dim);
        final GeomManagerNative geomManagerNative = this.getModel().getGeomManagerNative();
        final int[] targetAssoc = this.getAssocID();
        // Without an association ID the raw entities are returned. Otherwise, for dimensions below
        // sdim, numbers are shifted down by one before computeFinalizedEntities and up by one
        // after, so entity 3 goes in as 2.
        if (targetAssoc == null) {
            return selEnts;
        }
        if (dim < this.getSdim()) {
            selEnts = ArrayUtil.offset(selEnts, -1);
        }
        final int[] sourceAssoc = sel.getGeomObjects().get(0).getAssocID();
        selEnts = geomManagerNative.computeFinalizedEntities(new int[][] { sourceAssoc }, new int[][] { selEnts }, dim, targetAssoc);
        if (dim < this.getSdim()) {
            selEnts = ArrayUtil.offset(selEnts, 1);
        }
        return selEnts;
    }
    
    /**
     * Raised by one; the previous value is read each time.
     */
    public void updateBuildNumber() {
        this.setBuildNumber(this.getBuildNumber() + 1);
    }
    
    public void updateBuildNumberFin() {
        this.setBuildNumberFin(this.getBuildNumberFin() + 1);
    }
    
    /**
     * Updates the finalize feature's status with a fresh label; its descendants are updated only
     * when the status changed.
     */
    void updateFinalizeFeature() {
        final GeomFeatureImpl feature = (GeomFeatureImpl)this.getFinalizeFeature();
        if (feature != null) {
            final FEATURE_STATUS status = feature.getStatus();
            final int newSubTag = this.getModel().getGeomManagerNative().getNewBaseTempLabel();
            feature.updateStatus(false, newSubTag);
            final FEATURE_STATUS newStatus = feature.getStatus();
            if (!newStatus.equals(status)) {
                feature.updateStatusOfDescendants(newSubTag);
            }
        }
    }
    
    /**
     * For a work plane sequence, updates the containing work plane feature's status, with true as
     * the first argument, and updates its descendants only when that status changed.
     */
    public final void updateWorkPlaneStatus() {
        if (this.isWorkPlane2()) {
            final WorkPlaneFeatureImpl workPlaneFeature = (WorkPlaneFeatureImpl)this.getContainer();
            final FEATURE_STATUS status = workPlaneFeature.getStatus();
            final int newSubTag = this.getModel().getGeomManagerNative().getNewBaseTempLabel();
            workPlaneFeature.updateStatus(true, newSubTag);
            final FEATURE_STATUS newStatus = workPlaneFeature.getStatus();
            if (newStatus != status) {
                workPlaneFeature.updateStatusOfDescendants(newSubTag);
            }
        }
    }
    
    @Override
    public ModelEntityPropSet createEntityPropSet() {
        // Work plane sequences have no settings page of their own.
        if (this.isWorkPlane()) {
            return null;
        }
        final ModelEntityPropSet propSet = new ModelEntityPropSet(this, "geom_settings", "Geometry_settings", true);
        final Vector<String> groups = new Vector<String>();
        // The length unit accepts any unit the converter lists as compatible with "1[m]", falling
        // back to the current unit when it lists none; descriptions are the unit names prefixed
        // with '#'.
        final Property lengthUnitProp = new StringProperty("lengthunit", "Length_unit", this.lengthUnit(), new PropValidator() {
            @Override
            public boolean isValid(final String unit) {
                return StringArrayUtil.contains(this.getAllowedValues(), unit);
            }
            
            @Override
            public String[] getAllowedValues() {
                final String[] units = ((GeomSequenceImpl.this.getConverter().getCompatibleUnits("1[m]")).units.length > 0) ? GeomSequenceImpl.this.getConverter().getCompatibleUnits("1[m]").units : new String[] { GeomSequenceImpl.this.lengthUnit() };
                return units;
            }
            
            public String[] getDescriptions() {
                final String[] units = GeomSequenceImpl.this.getConverter().getCompatibleUnits("1[m]").units;
                final String[] desc = new String[units.length];
                for (int i = 0; i < desc.length; ++i) {
                    desc[i] = "#" + units[i];
                }
                return (desc.length > 0) ? desc : new String[] { "#" + GeomSequenceImpl.this.lengthUnit() };
            }
            
            public String[] describeValid() {
                return new String[0];
            }
        });
        if (SystemUtil.isCadDesktop()) {
            lengthUnitProp.annotate().setWidgetType(IAnnotation.WidgetType.CAD_DESKTOP);
        }
        propSet.registerEntityProp(lengthUnitProp, 39, "lengthUnit", "lengthUnit");
        groups.add(lengthUnitProp.getName());
        // The CAD desktop build shows only the length unit.
        if (SystemUtil.isCadDesktop()) {
            return propSet;
        }
        final String[] angularValues = { "deg", "rad" };
        final String[] descriptions = { "Degrees", "Radians" };
        final OptionList angularOps = new OptionList(angularValues, descriptions);
        final Property angularUnitProp = new StringProperty("angularunit", "Angular_unit", "deg", angularOps);
        propSet.registerEntityProp(angularUnitProp, 19, "angularUnit", "angularUnit");
        groups.add(angularUnitProp.getName());
        final Property scaelProp = new BooleanProp("scale", "Scale_values_when_changing_units", false);
        propSet.registerEntityProp(scaelProp, 43, "scaleUnitValue", "scaleUnitValue");
        groups.add(scaelProp.getName());
        propSet.registerPropertyGroup("units", "Units", groups.toArray(new String[0]), true);
        // The units group is shown only while the model converter uses unit systems.
        propSet.setVisibilityConstraint("units", new ModelEntityPropSetVisibilityConstraint() {
            public boolean isVisible() {
                return GeomSequenceImpl.this.getConverter().useUnitSystems();
            }
            // The visibility follows the converter, not an attribute of this sequence.
            public String[] attributeDependencies() {
                return new String[0];
            }
        });
        groups.clear();
        // The representation choice is offered only for 3D geometry when CAD is supported and the
        // CAD import license is present.
        final boolean isCadAvailable = SystemUtil.isCadSupported(true) && LicenseUtil.isLicensed(LicenseType.CAD_IMPORT) && this.getSdim() == 3;
        if (isCadAvailable) {
            final String[] geomRepValues = { "zentaria", "cadps" };
            final String[] geomRepDescr = { "ZENTARIA_kernel", "CAD_Import_Module_kernel" };
            final OptionList geomRepOp = new OptionList(geomRepValues, geomRepDescr);
            final Property geoRepProp = new StringProperty("geomrep", "Geometry_representation", "cadps", geomRepOp);
            propSet.registerEntityProp(geoRepProp, 34, "geomRep", "geomRep");
            groups.add(geoRepProp.getName());
        }
        final MinDoubleConstraint constaint = new MinDoubleConstraint(0.0);
        // Repair tolerance must be at least 0 and defaults to 1.0E-6, the value getRepairtol
        // reports for a stored 0.
        final Property repairTolProp = new DoubleProperty("repairtol", "Default_relative_repair_tolerance", 0.0000010, constaint);
        propSet.registerEntityProp(repairTolProp, 42, "repairTol", "repairTol");
        groups.add(repairTolProp.getName());
        propSet.registerPropertyGroup("advanced", "Advanced", groups.toArray(new String[0]), true);
        return propSet;
    }
    
    @Override
    protected String doGetDefaultName() {
        return "Geometry";
    }
    
    @Override
    public String toString() {
        GeomSequenceImpl seq = this;
        final StringBuffer sb = new StringBuffer();
        // The features are listed by tag after the dimension and current feature, for example
        // "Child nodes: a, b, fin".
        sb.append(super.toString());
        if (sb.length() != 0) {
            sb.append("\n");
        }
        sb.append("Dimension: ").append(seq.getSdim()).append("\n");
        sb.append("Current child: ").append(seq.current());
        String firstChild = "";
        for (final PropFeature feature : seq.getFeature()) {
            if (firstChild.equals("")) {
                firstChild = feature.tag();
            }
            else {
                firstChild = String.valueOf(firstChild) + ", " + feature.tag();
            }
        }
        sb.append("\n").append("Child nodes: ").append(firstChild);
        return sb.toString();
    }
    
    @Override
    public ModelNode deduceScope() {
        // A stored parent, set by setUndefGeom or setModelNode2, takes precedence over the
        // inherited scope.
        final ModelNode modelNode = this.getStoredParent();
        if (modelNode != null) {
            return modelNode;
        }
        return super.deduceScope();
    }
    
    @Override
    protected ModelEntity setModelNode2(final String modelNode) {
        // A main geometry stores the model node on itself and on every deformed configuration of
        // it; other sequences use the inherited behaviour.
        if (this.isMainGeometry()) {
            final ModelNode mn = this.getModel().modelNode(modelNode);
            this.setStoredParent(mn);
            for (final GeomSequence dgSeq : DeformedConfigUtil.getDeformedConfigs(this)) {
                ((GeomSequenceImpl)dgSeq).setStoredParent(mn);
            }
            return this;
        }
        return super.setModelNode2(modelNode);
    }
    
    @Override
    protected String getOwnModel() {
        return "GeomSequence";
    }
    
    @Override
    protected LicenseType[][] getLicenses(final boolean forceCheckAll) {
        // Inactive sequences need no license unless all are checked.
        if (!forceCheckAll && !this.isActive()) {
            return new LicenseType[0][];
        }
        final List<LicenseType[]> licenses = new ArrayList<LicenseType[]>();
        // 3D geometry needs the CAD import license when its representation is "cadps" or its info
        // has a CAD representation; each feature considered adds its own requirements.
        if (this.getSDim() == 3 && ("cadps".equals(this.getGeomrep()) || this.info().hasCadRep())) {
            licenses.add(new LicenseType[] { LicenseType.CAD_IMPORT });
        }
        for (final PropFeature feature : this.getFeature()) {
            if (forceCheckAll || feature.isActive()) {
                final LicenseType[][] featureLicenses = ((GeomFeatureImpl)feature).getLicenses(forceCheckAll);
                for (int i = 0, length = featureLicenses.length; i < length; ++i) {
                    licenses.add(featureLicenses[i]);
                }
            }
        }
        return (LicenseType[][])ArrayUtil.toArray(licenses, LicenseType.class);
    }
    
    /** The base system of the model (node): a built-in one is the db layer's, as its EMF view. */
    private UnitSystem getBaseUnitSystem2() {
        // Without a parent model node the model's base system is used.
        if (this.getParentModel() == null) {
            return this.getModel().baseSystem();
        }
        return this.getParentModel().baseSystem();
    }
    
    @Override
    public String getReferenceTag() {
        // A work plane sequence sits three containers below its main geometry, so its reference is
        // the main reference plus "/" plus its own tag, for example "geom1/wp1".
        if (this.isWorkPlane()) {
            final GeomSequenceImpl mainGeom = (GeomSequenceImpl)this.getContainer().getContainer().getContainer();
            return mainGeom.getReferenceTag() + "/" + this.getTag();
        }
        return super.getReferenceTag();
    }
   

    /** The features whose active flag is set, in sequence order. */
    List<PropFeature> collectActiveFeatures() {
        // Checks each feature's own active flag, in list order.
        List<PropFeature> active = new ArrayList<PropFeature>();
        for (PropFeature feature : getFeature()) {
            if (feature.isActiveFlag()) {
                active.add(feature);
            }
        }
        return active;
    }

    /** One entry for each existing object up to and including the feature objTag. */
    RenderDrawInfo buildRenderDrawInfo(String objTag, int[] feats, RenderLevel rlev) {
        GeomObject[] objs = getObjectsUpTo(objTag);
        RenderDrawInfo info = new RenderDrawInfo();
        info.entries = new RenderDrawInfo.Entry[objs.length];
        for (int i = 0; i < objs.length; i++) {
            info.entries[i] = new RenderDrawInfo.Entry();
            // Each existing object up to objTag is drawn at the given render level; the feats
            // argument is not read here.
            info.entries[i].renderDraw = ((GeomContainerImpl) objs[i]).buildRenderDraw(rlev.level);
        }
        return info;
    }

    /** Lets the operation of the feature cmd prepare itself before it is executed. */
    void executePre(String cmd) {
        ((IGeomOperation) feature(cmd).getOperation()).preExecute();
    }

    /**
     * Stores the flag in selectionDeactivated; activateDefeature calls this with false.
     */
    private void setSuppressed(boolean suppressed) {
        selectionDeactivated = suppressed;
    }

    /** True when this model's history does not log. */
    boolean isNativeLogSuppressed() {
        return !getModel().hist().shouldLog();
    }
}
