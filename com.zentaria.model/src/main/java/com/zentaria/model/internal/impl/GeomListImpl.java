/*
 * Keeps the model's geometry sequences keyed by internal tag and creates, imports, runs, resets
 * and removes them. Each public mutator first asks the client manager whether this list is
 * writable. If a client manager exists and the list is not writable, the work runs inside
 * `cm.modify`, and a `MethodCall` with its return value is written to the model history when
 * history logging is on. Otherwise the work runs directly. File import can go to a server job, run
 * locally while a model copy is distributed to a cluster, or run purely locally. Removal keeps
 * going past failures and rethrows the first `RuntimeException` at the end.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.FrameList;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.IViewOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomFileUtil;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class GeomListImpl extends ModelEntityListImpl<GeomSequence> implements GeomList {

   protected GeomListImpl() {
      super();
   }

   @Override
   protected EClass eStaticClass() {
      return ModelPackage.Literals.GEOM_LIST;
   }

   /**
    * Map keys are internal tags built by `makeInternalTag`, not the model tags callers pass in.
    * Model tags are translated through `getModelTag2InternalTag` in `removeByTag`.
    */
   public EMap<String, GeomSequence> getGeoms() {
      return (EMap)this.eGet(ModelPackage.Literals.GEOM_LIST__GEOMS, true);
   }

   /**
    * Creates a `STANDARD` sequence of dimension `sdim` through `createStandard`. Only the
    * transactional path records the call in history; the direct path logs nothing here.
    */
   public GeomSequence create(final String tag, final int sdim) {
      ClientManager cm = ClientServerUtil.getClientManager();
      GeomSequence op;
      if (cm != null && !cm.isWritable(this)) {
         op = (GeomSequence)cm.modify(this, new ClientManager.TransactionalOperation<GeomListImpl>() {
            public Object execute(GeomListImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(GeomListImpl.this, "create", new Object[]{tag, sdim});
               }

               GeomSequence operationResult = impl.createStandard(tag, sdim);
               if (history.shouldLog()) {
                  call.setReturn(operationResult);
                  ((HistoryImpl)history).log(call);
               }
               return operationResult;
           }
         });
      } else {
         op = this.createStandard(tag, sdim);
      }
      return op;
   }
   
   public GeomSequence create(final String tag, final String mesh, final String filename) {
      ClientManager cm = ClientServerUtil.getClientManager();

      // Validation runs only when the `cs.validate` system property is set, and a failure only
      // logs a warning; creation still goes ahead.
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
          CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomList.create()");
      }
      
      GeomSequence op = null;
      if (cm != null && !cm.isWritable(this)) {
         op = (GeomSequence)cm.modify(this, new ClientManager.TransactionalOperation<GeomListImpl>() {
            public Object execute(GeomListImpl impl) {
               GeomSequence res = null;
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(GeomListImpl.this, "create", new Object[] {tag, mesh, filename});
               } 
           
               // The server job's argument array lists the return type (`GeomSequence`), then the
               // three parameter types, then the three values. The cluster branch uses the same
               // layout.
               if (cm.isConnected()) {
                  res = (GeomSequence)cm.runServerJob(GeomListImpl.this, "create", new Object[] {ModelPackage.eINSTANCE.getGeomSequence(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), tag, mesh, filename});
               } else if (ClusterState.isActive()) {
                  Model model = GeomListImpl.this.getModel();
                  // A copy of the model with its save point models and tags is distributed before
                  // the local import. Any throwable from the import is caught and passed to
                  // `ClusterState.complete`, so `complete` runs whether or not the import
                  // succeeded; on failure `res` stays null.
                  ClusterState.distribute(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomListImpl.this, "create", new Object[] {ModelPackage.eINSTANCE.getGeomSequence(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), tag, mesh, filename});
                  Throwable exception = null;
                  try {
                      res = impl.importGeometry(tag, mesh, filename);
                  } catch (Throwable t) {
                      exception = t;
                  }
                  ClusterState.complete(exception);
              } else {
                  res = impl.importGeometry(tag, mesh, filename);
              }  
              
              if (history.shouldLog()) {
                  call.setReturn(res);
                  ((HistoryImpl)history).log(call);
              }
              return res;
           }    
         });

      } else {
          // Same three routes as the transactional branch (server, cluster, local). Here the
          // server route also requires a non-null client manager, because this branch is reached
          // when `cm` is null.
          if (cm != null && cm.isConnected()) {
              op = (GeomSequence)cm.runServerJob(this, "create", new Object[] {ModelPackage.eINSTANCE.getGeomSequence(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), tag, mesh, filename});
          } else if (ClusterState.isActive()) {
              Model model = this.getModel();
              ClusterState.distribute(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "create", new Object[]{ModelPackage.eINSTANCE.getGeomSequence(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), tag, mesh, filename});
              Throwable exception = null;
              try {
                  op = this.importGeometry(tag, mesh, filename);
              } catch (Throwable t) {
                  exception = t;
              }
              ClusterState.complete(exception);
          } else {
              op = this.importGeometry(tag, mesh, filename);
          }
      }
      return op;
   }
   
   /**
    * Creates a particle geometry through `applyVersion`, logging the call only on the
    * transactional path.
    */
   public GeomSequence createParticleGeometry(final String tag) {
      ClientManager cm = ClientServerUtil.getClientManager();
      GeomSequence op;

      if (cm != null && !cm.isWritable(this)) {
         op = (GeomSequence)cm.modify(this, new ClientManager.TransactionalOperation<GeomListImpl>() {
            public Object execute(GeomListImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(GeomListImpl.this, "createParticleGeometry", new Object[]{ tag });
               }
               GeomSequence operationResult = impl.applyVersion(tag);
               if (history.shouldLog()) {
                  call.setReturn(operationResult);
                  ((HistoryImpl)history).log(call);
               }
               return operationResult;
           }
         });
      } else {
         op = this.applyVersion(tag);
      }
      return op;
   }
   
   /**
    * Rebuilds this list's sequences inside `newHistory`. First every sequence already in
    * `newHistory` is checked for a deformed configuration and indexed by tag, so the error is
    * raised before anything is copied. Then each sequence here is matched by tag, or created with
    * the same `sdim` when missing, and its features are copied with `createReset`.
    */
   public void createReset(GeomList newHistory, boolean isOnline) {
      this.createResetCommon(newHistory, isOnline);
      
      // Map geometry tags to the corresponding geometry sequence
      HashMap<String, GeomSequence> map = new HashMap<String, GeomSequence>();
      for (GeomSequence s : newHistory) {
          
          // Check for deformed geometries, raise an error if found
          if (s.isDeformed()) {
              throw new FlException("Reset_hisory_is_not_supported_for_models_with_deformed_geometry_configurations");
          }
          map.put(s.tag(), s);
      }

      
      for (GeomSequence s : this) {
          // Get corresponding GeomSequence in newHistory
          GeomSequence newS = map.get(s.tag());
          if(newS == null) {
              // `doCreate` always creates sequences as non-axisymmetric, so the flag is set again
              // here for axisymmetric sources.
              if(!s.getSequenceType().equals(GEOMSEQUENCE_TYPES.PARTICLE)) {
                  // create a new geometry with the same dimension
                  if (s.isAxisymmetric()) {
                      newS = newHistory.create(s.tag(), s.getSdim());
                      newS.axisymmetric(true);
                  } else {
                      newS = newHistory.create(s.tag(), s.getSdim());
                  }
              } else {
                  // Particle sequences are created, and later copied, with `newHistory`'s history
                  // disabled. The `finally` block re-enables it even when `create` or
                  // `createReset` throws.
                  newHistory.getModel().hist().disable();
                  try {
                    newS = newHistory.create(s.tag(), s.getSdim());
                  } finally {
                      newHistory.getModel().hist().enable();
                  }
              }
          }
          if(!s.getSequenceType().equals(GEOMSEQUENCE_TYPES.PARTICLE)) {
              // Copy feature list
              s.createReset(newS, isOnline);
          } else {
              newHistory.getModel().hist().disable();
              try {
                // Copy feature list
                s.createReset(newS, isOnline);
                ((GeomSequenceImpl)newS).setSequenceTypeGen(GEOMSEQUENCE_TYPES.PARTICLE);
                newS.getMaterialFrame().coord(new String[] {"particleindex", "particleindex2", "particleindex3"});

              } finally {
                  newHistory.getModel().hist().enable();
              }
          }
      }
   }

   /**
    * An unknown tag removes nothing and throws nothing. A known but non-removable sequence throws
    * before anything is touched. Dependents (save point references and physics) are handled before
    * the sequence itself.
    */
   @Override
   protected void removeByTag(String tag) {
       String internalTag = getModelTag2InternalTag().get(tag);
       GeomSequence seq = getList().get(internalTag);
       RuntimeException exc = null;
       List<GeomSequence> deformedSequences = null;
       if (seq != null) {
           // Check removable
           if (!seq.isRemovable()) {
               throw new FlException("Object_cannot_be_removed");
           }
           exc = this.removeDependents(seq);
           try {
               // Collect deformed configurations of the main geometry
               // before the geometry is deleted
               if (seq.isMainGeometry()) {
                   // Deformed configurations are collected before `super.removeByTag`, since the
                   // comment above states they must be gathered before the geometry is deleted.
                   // Each one is then removed recursively through this same method.
                   deformedSequences = DeformedConfigUtil.getDeformedConfigs(seq);
               }
               super.removeByTag(tag);
           } catch (RuntimeException e) {
               // Only the first failure is kept; later ones are dropped. Removal of the remaining
               // deformed sequences still proceeds, and the kept exception is thrown at the end.
               if (exc == null) {
                   exc = e;
               }
           }
       }
       
       // Also delete deformed geometry sequences
       if(deformedSequences != null) {
           for(GeomSequence s : deformedSequences) {
               try {
                   removeByTag(s.tag());
               } catch (RuntimeException e) {
                   if (exc == null) {
                       exc = e;
                   }
               }
           }
       }
       if (exc != null) {
           throw exc;
       }
   }

    /**
     * Detaches dependents of every removable sequence before the base class clears the list. As in
     * `removeByTag`, the first `RuntimeException` from either step is rethrown only after both
     * have run.
     */
    @Override
    public void doClear() {
        RuntimeException exc = null;
        for (GeomSequence gs : this) {
            if (gs.isRemovable()) {
                RuntimeException e = this.removeDependents(gs);
                if (exc == null) {
                    exc = e;
                }
            }
        }

        try {
            super.doClear();
        } catch (RuntimeException e) {
            if (exc == null) {
                exc = e;
            }
        }

        if (exc != null) {
            throw exc;
        }
    }
   
   /**
    * Nulls the geometry reference of every save point geometry that points at `seq`. Physics tags
    * are collected first and removed afterwards, so the physics list is not changed while it is
    * being iterated. Returns the first removal failure instead of throwing it, letting callers
    * continue.
    */
   private RuntimeException removeDependents(GeomSequence seq) {
       // Find all dependent save point geometries and set their geom references to null
       for (SavePointData s : getModel().savePoint()) {
           SavePointGeom spg = s.geom().getSavePointGeom(seq);
           if (spg != null) {
               ((SavePointGeomImpl)spg).setGeom(null);
           }
       }
       // Remove all dependent physics
       List<String> tags = new ArrayList<String>();
       for (Physics p : getModel().physics()) {
           if (p.getGeom() == seq) {
               tags.add(p.tag());
           }
       }
       RuntimeException exc = null;
       for (String tag : tags) {
           try {
               getModel().physics().remove(tag);
           } catch (RuntimeException e) {
               if (exc == null) {
                   exc = e;
               }
           }
       }
       return exc;
    }
   
   /**
    * Runs every sequence through `getModifiedBy`. The logged call has no arguments and no return
    * value.
    */
   public void run() {
       final ClientManager cm = ClientServerUtil.getClientManager();
       if (cm != null && !cm.isWritable(this)) {
            cm.modify(this,new ClientManager.TransactionalOperation<GeomListImpl>() {
                public Object execute(GeomListImpl impl) {
                   History history = impl.getModel().hist();
                   MethodCall call = null;
                   if (history.shouldLog()) {
                       call = new MethodCall(GeomListImpl.this, "run", new Object[0]);
                   }
                   impl.getModifiedBy();
                   if (history.shouldLog()) {
                       ((HistoryImpl)history).log(call);
                   }
                   return null;
                }
            });
        } else {
            this.getModifiedBy();
        }         
   }
   
   GeomSequence createStandard(String tag, int sdim) {
       return doCreate(tag, sdim, GEOMSEQUENCE_TYPES.STANDARD);
   }
   
   /**
    * Requires a non-null type and a free tag. The new sequence is parented at the last active
    * node, given `sdim`, set non-axisymmetric, stored under its internal tag, given a material
    * frame with a unique tag derived from "material", and initialized. Non-particle sequences with
    * `sdim > 0` also get a new view. For example, `sdim` 3 uses operation "ModelView3D", and that
    * view is made current, globally current and marked "isnew". Dimension 0 or particle sequences
    * get no view.
    */
   public GeomSequence doCreate(String tag, int sdim, GEOMSEQUENCE_TYPES type) {
      if(type == null) {
          throw new RuntimeException("Illegal input detected.");
      }
      
      // make sure the geometry has not yet been defined
      checkTagIsFree(tag);

      ((ModelImpl)this.getModel()).getModifiedBy();

      // create the new GeomSequence
      GeomSequenceImpl mesh = (GeomSequenceImpl)ModelFactory.eINSTANCE.createGeomSequence();
      mesh.tag(tag);
      mesh.setStoredParent(this.findLastActiveNode());
      mesh.setSdim(sdim);
      mesh.setAxisymmetric(false);
      mesh.setSequenceType(type);

      synchronized(mesh) {
         this.updateAllTags(tag);

         // add to geometry collection
         this.getGeoms().put(this.makeInternalTag(tag), mesh);

         // create a standard frame:
         FrameList flList = this.getModel().frame();
         String flTag = flList.uniquetag("material");
         ((FrameImpl)flList.create(flTag, tag)).setRenameCoordinates(true);

         // initialize the new sequence
         mesh.initialize();
      }
      if(type != GEOMSEQUENCE_TYPES.PARTICLE) {
          if(sdim > 0) {
              ViewList viewList = this.getModel().view();
              IViewOperation vo = (IViewOperation)OperationManager.create(OperationType.VIEW,
                      "ModelView" + sdim + "D");
              String viewTag = viewList.uniquetag(vo.getShortName());
              viewList.create(viewTag, mesh.tag());
              this.getModel().view(viewTag).setCurrent(true);
              this.getModel().view(viewTag).setGlobalcurrent(true);
              this.getModel().view(viewTag).set("isnew", true);
          }
      }

      return mesh;
   }
   
   /**
    * Both the geometry tag and the mesh tag must be free before anything is created. Type
    * detection uses the absolute path of the existing file, but the "filename" property stores the
    * caller's string unchanged. The file kind decides the dimension and sequence type. 3D and 2D
    * geometry files get an Import feature "imp1" plus a mesh. Mesh files become a 3D sequence of
    * type `DEFINED_BY_MESH`, with the Import feature on the mesh, which is run.
    */
   GeomSequence importGeometry(String tag, String meshTag, String filename) {
      // make sure the geometry has not yet been defined
      checkTagIsFree(tag);
      
      Model model = this.getModel();
      

      // make sure the mesh has not yet been defined
      ((MeshListImpl)model.mesh()).checkTagIsFree(meshTag);
      
      GeomSequence geomSeq = null;
      
      // First check that the file exists
      String absFilename = ModelInternalUtil.getExistingFileOrThrow(filename, getModel()).getAbsolutePath();
     
      // Create a new geometry based on the file type
      if (GeomFileUtil.isGeom3DFile(absFilename)) {
          geomSeq = this.createStandard(tag, 3);
          geomSeq.feature().create("imp1", "Import").set("filename", filename);

          model.mesh().create(meshTag, tag);
      } else if (GeomFileUtil.isGeom2DFile(absFilename)) {
          geomSeq = this.createStandard(tag, 2);
          geomSeq.feature().create("imp1", "Import").set("filename", filename);
          
          model.mesh().create(meshTag, tag);
      } else if(GeomFileUtil.isMeshFile(absFilename)) {
          // Geometry defined by the imported mesh
          geomSeq = this.createStandard(tag, 3);
          geomSeq.setSequenceType(GEOMSEQUENCE_TYPES.DEFINED_BY_MESH);
          MeshSequence meshSeq = model.mesh().create(meshTag, tag);
        
          // Add an import feature
          meshSeq.feature().create("imp1", "Import").set("filename", filename);
          meshSeq.run();
      } else {
          // For other files, the first serialized object decides the branch. With `Geom` objects,
          // `sdim` comes from the first one and every object becomes a free geometry object
          // "imp0", "imp1", … linked to the Import feature. With a `Mesh`, only the first object
          // is imported. Both branches save the state key and mark the feature `NEEDS_REBUILD`.
          FlSerializable[] dataObjects = GeomFileUtil.readObjects(absFilename);
          if(dataObjects[0] instanceof Geom) {
              // Import feature has geom
              geomSeq = this.createStandard(tag, ((Geom)dataObjects[0]).getSdim());
              GeomFeature importFeature = geomSeq.feature().create("imp1", "Import");
              importFeature.set("filename", filename);
              
              EList<GeomObject> importedEntities = importFeature.getImportedGeom();
              
              // Create geometry entities and point to them from import feature
              for (int i=0; i < dataObjects.length; ++i) {
                  String entityTag = "imp" + i;
                  GeomObject importedGeomObj = geomSeq.createFreeGeomObject(entityTag);
                  importedEntities.add(importedGeomObj);
                  importedGeomObj.setGeom((Geom)dataObjects[i]);
              }
              importFeature.saveStateKey();
              importFeature.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);

              model.mesh().create(meshTag, tag);
          } else if(dataObjects[0] instanceof Mesh) {
              // Import feature has mesh
              geomSeq = this.createStandard(tag, ((Mesh)dataObjects[0]).getSdim());
              geomSeq.setSequenceType(GEOMSEQUENCE_TYPES.DEFINED_BY_MESH);
              MeshSequence meshSeq = model.mesh().create(meshTag, tag);
              
              // Add an import feature
              MeshFeature importFeature = meshSeq.feature().create("imp1", "Import");
              importFeature.set("filename", filename);
              importFeature.setImportedMesh((Mesh)dataObjects[0]);
              importFeature.saveStateKey();
              importFeature.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);

              meshSeq.run();
          }
      }

      // Reached when the first object is neither a `Geom` nor a `Mesh`; the error carries the
      // caller's filename.
      if(geomSeq == null) {
          FlException e = new FlException("Failed_to_import_file");
          e.addParameterPair("Filename", filename);
          throw e;
      }

      geomSeq.runAll();
      return geomSeq;
   }
   
   /**
    * Creates a dimension-1 `PARTICLE` sequence (no view is made for it). The generated type is
    * switched to `STANDARD` while Point feature "pt1" is added and the sequence is run, then
    * switched back to `PARTICLE`.
    */
   private GeomSequence applyVersion(String tag) {
       // create the new GeomSequence
       GeomSequenceImpl particleGeom = (GeomSequenceImpl)doCreate(tag, 1, GEOMSEQUENCE_TYPES.PARTICLE);

       particleGeom.setSequenceTypeGen(GEOMSEQUENCE_TYPES.STANDARD);
       particleGeom.feature().create("pt1", "Point");
       particleGeom.run();
       particleGeom.setSequenceTypeGen(GEOMSEQUENCE_TYPES.PARTICLE);
       
       particleGeom.getMaterialFrame().coord(new String[] {"particleindex", "particleindex2", "particleindex3"});
       
       return particleGeom;
   }

   /**
    * Runs each sequence in this list's iteration order.
    */
   void getModifiedBy() {
      Iterator<GeomSequence> it = this.iterator();
      while(it.hasNext()) {
         it.next().run();
      }
   }

   /**
    * The base class resolves tags through this map, so it must return the same map that `doCreate`
    * fills.
    */
   @Override
   public EMap<String, GeomSequence> getList() {
      return getGeoms();
   }

   @Override
   protected String getOwnModel() {
      return "GeomList";
   }

   /**
    * Returns all top-level sequences, plus the 2D sequence of each work plane feature found in 3D
    * sequences. Only 3D sequences are scanned for work planes, so features inside those 2D
    * sequences are not searched.
    */
   public ArrayList<GeomSequence> getAllGeomSequences() {
      ArrayList<GeomSequence> geomSequences = new ArrayList<GeomSequence>();
      geomSequences.addAll(getGeoms().values());
      Iterator<GeomSequence> it = this.iterator();
      while(it.hasNext()) {
          GeomSequence seq = it.next();
          // Add geometry sequences for workplane features
          if(seq.getSdim() == 3) {
              Iterator<PropFeature> propIt = seq.feature().iterator();
              while(propIt.hasNext()) {
                  PropFeature prop = propIt.next();
                  if(prop instanceof WorkPlaneFeature) {
                      geomSequences.add(((WorkPlaneFeature)prop).getSequence2D());
                  }
              }
          }
      }
      return geomSequences;
   }
}
