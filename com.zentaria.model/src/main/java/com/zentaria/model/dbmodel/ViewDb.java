/*
 * Keeps a view's state on a backing Node and hands behaviour to the ViewMethod returned by
 * resolveMethod(). Scalar flags such as sdim, current, globalcurrent and isnew are read from and
 * written to node data. Child lists and features (hidden objects, entities and mesh, axis, camera)
 * are created lazily the first time they are asked for. The dimension from getSDim decides whether
 * default lights and a camera are built, and whether camera or axis local properties are
 * initialized and stored. Hidden entities are returned as sorted int arrays computed from the
 * view's geometry sequence.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.HideDrawList;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.HideGeomList;
import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.HideMeshList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.ViewFeatureList;
import com.zentaria.model.method.ViewMethod;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.util.api.ApiGetSet;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ViewDb extends ViewFeatureDb implements View {

   /**
    * Held only in this object and never written to the node, unlike the other flags.
    */
   private boolean tempLocked;
   
   public ViewDb(Node n) {
      super(n);
   }

   @Override
   public ViewMethod method() {
      return (ViewMethod) resolveMethod();
   }
   
   @Override
   public void setGeom(GeomSequenceWrapper s) {
      onSetValue("geom", (ModelEntity) s);
   }

   @Override
   public GeomSequenceWrapper getGeom() {
      return (GeomSequenceWrapper) getReference("geom");
   }

   /*
    * Alternative to getGeom().getWrappedGeomSequence()
    */
   @Override
   public IGeomSequence getGeomSequence() {
      if (getGeom() != null) {
         // getGeom() is resolved again here rather than reusing the reference checked above.
         return 
            getGeom().getWrappedGeomSequence();
      }
      return null;
   }

   /*
    * Version of getGeomSequence that returns null or a GeomSequence
    * rather than null or something else
    */
   @Override
   public GeomSequence geom() {
      IGeomSequence gs = getGeomSequence();
      // Any IGeomSequence that is not a GeomSequence yields null, the same as having no geometry.
      return gs instanceof GeomSequence ? (GeomSequence) gs : null;
   }
   
   @Override
   public int getSDim() {
      // The cast unboxes the stored value, so if dGet returns null for "sdim" this throws
      // NullPointerException; the same holds for the boolean getters below.
      return (Integer) node.dGet("sdim");
   }

   @Override
   public boolean isCurrent() {
      return (Boolean) node.dGet("current");
   }

   @Override
   public boolean isGlobalcurrent() {
      return (Boolean) node.dGet("globalcurrent");
   }

   @Override
   public void setCurrent(boolean b) {
      // The flag is written without a history entry, and then the method object is told. Because
      // of this order, the node already holds b when method().setCurrent runs.
      node.dSetNoLogging("current", b);
      method().setCurrent(b);
   }

   @Override
   public void setGlobalcurrent(boolean b) {
      node.dSetNoLogging("globalcurrent", b);
      method().setGlobalCurrent(b);
   }

   @Override
   public boolean isNew() {
      return (Boolean) node.dGet("isnew");
   }

   @Override
   public void setIsNew(boolean b) {
      node.dSetNoLogging("isnew", b);
   }

   @Override
   public String getTargetAxis() {
      return null;
   }

   @Override
   public ViewBase getOriginal() {
      // A stored view is its own original, and it reports no target axis.
      return this;
   }

   @Override
   public int getViewDim() {
      return getSDim();
   }

   @Override
   public HideDrawList<? extends HideDraw> hideObjects() {
      return getHideObjects();
   }

   @Override
   public HideDraw hideObjects(String tag) {
      // Searches the lazily created hide-objects list for tag; "hide_objects" is the collection
      // name handed to findEntity.
      return (HideDraw) findEntity(getHideObjects(), tag, "hide_objects");
   }

   @Override
   public HideGeomList<? extends HideGeom> hideEntities() {
   	return getHideEntities();
   }

   @Override
   public HideGeom hideEntities(String tag) {
      return (HideGeom) findEntity(getHideEntities(), tag, "hide_entities");
   }

   @Override
   public HideMeshList<? extends HideMesh> hideMesh() {
      return getHideMesh();
   }

   @Override
   public HideMesh hideMesh(String tag) {
      return (HideMesh) findEntity(getHideMesh(), tag, "hide_mesh");
   }

   @Override
   public ViewFeature axis() {
      return getAxis();
   }

   @Override
   public ViewFeature camera() {
      return getCamera();
   }

   @Override
   public ViewFeatureList<? extends PropFeature> light() {
      // Returns the whole feature list as the lights; light(tag) searches that same list under the
      // name "light".
      return (ViewFeatureList<? extends PropFeature>) getFeature();
   }

   @Override
   public ViewFeature light(String tag) {
      return (ViewFeature) findEntity(getFeature(), tag, "light");
   }

   @Override
   public HideDrawListDb getHideObjects() {
      return (HideDrawListDb) getOrCreateChild("hideObjects",
         "HideDrawList");
   }
   
   @Override
   public HideGeomListDb getHideEntities() {
      // The node type comes from an overridable hook, so a subclass can store hidden entities in a
      // different list type.
      return (HideGeomListDb) getOrCreateChild("hideEntities",
         getHideGeomListNodeType());
   }
   
   public HideMeshListDb getHideMesh() {
      return (HideMeshListDb) getOrCreateChild("hideMesh",
         "HideMeshList");
   }
   
   // Type name of the list holding the hidden geometry entities
   protected String getHideGeomListNodeType() {
      return "HideGeomList";
   }
   
   @Override
   public ViewFeature getAxis() {
      Node p = node.getChild("axis");
      if (p == null) {
         // A DIAGRAMVIEW operation always gets a DiagramAxis, whatever the dimension. Other views
         // get a type built from sdim, for example sdim 2 gives "Axis2D".
         if (getOperationID().equalsIgnoreCase("DIAGRAMVIEW")) {
            p = node.createChild("axis", "ViewFeature", "DiagramAxis");
         } 
         else {
            p = node.createChild("axis", "ViewFeature", "Axis" + getSDim() + "D");
         }
         ((ModelEntityDb) p.getObjectEntity()).addFlag(ModelEntity.Flags.NOREMOVE);
         ((ModelEntityDb) p.getObjectEntity()).addFlag(ModelEntity.Flags.NODEACTIVATE);
         // initialize() runs only after the NOREMOVE and NODEACTIVATE flags are set, and only when
         // the child was just created.
         p.getObjectEntity().initialize();
      }
      return (ViewFeature) p.getObjectEntity();
   }

   @Override
   public ViewFeature getCamera() {
      Node p = node.getChild("camera");
      if (p == null) {
         p = node.createChild("camera", "ViewFeature", "Camera");
         ((ModelEntityDb) p.getObjectEntity()).addFlag(ModelEntity.Flags.NOREMOVE);
         ((ModelEntityDb) p.getObjectEntity()).addFlag(ModelEntity.Flags.NODEACTIVATE);
         p.getObjectEntity().initialize();
      }
      return (ViewFeature) p.getObjectEntity();
   }

   @Override
   public void createDuplicateView(ViewFeature vf) {
      method().createDuplicateView(vf);
   }

   @Override
   public ModelEntity doTag(String tag) {
      // The old tag is captured before super.doTag replaces it, so the method object receives both
      // the old and the new tag.
      String tag0 = tag();
      super.doTag(tag);
      method().tag(tag0, tag);
      return this;
   }
   
   @Override
   public boolean isRemovable() {
      return method().isRemovable();
   }

   @Override
   protected void postInitialize2() {
      // Only 3D views get default lights and a camera. getCamera is called for its side effect of
      // creating the child. Every view gets an axis.
      if (getSDim() == 3) {
         ViewUtil.createDefaultLights(this);
         getCamera();
      }
      getAxis();
   }

   @Override
   public void initLocalProperties() {
      super.initLocalProperties();
      
      // An sdim of 3 uses the camera's properties; any other value uses the axis.
      // storeLocalProperties follows the same split.
      if (getSDim() == 3) {
         camera().initLocalProperties();
      } 
      else {
         axis().initLocalProperties();
      }
   }
   
   @Override
   public void storeLocalProperties() {
      super.storeLocalProperties();

      if (getSDim() == 3) {
         camera().storeLocalProperties();
      } 
      else {
         axis().storeLocalProperties();
      }
   }

   @Override
   public void setTempLocked(boolean b) {
      tempLocked = b;
   }

   @Override
   public boolean isTempLocked() {
      return tempLocked;
   }

   /**
    * API accessor where the special name "Camera" resolves to the camera feature's own
    * getter/setter, and every other name falls back to the parent class.
    */
   protected class ViewApiGetSet
      extends PropApiGetSet {

      public ViewApiGetSet(int id, int index) {
         super(id, index, null);
      }

      @Override
      public ApiGetSet getSpecial(String name) {
         if (name.equals("Camera")) {
            return ((PropFeatureDb) getCamera()).getApiSetGet();
         }
         return super.getSpecial(name);
      }

   }

   @Override
   public ApiGetSet getApiSetGet() {
      // A fresh accessor is built on each call, with id and index both -1.
      return new ViewApiGetSet(-1,-1);
   }

   @Override
   public void resetToDefault() {
      method().resetToDefault();
   }

   @Override
   public String[] getAxisUnits() {
      return method().getAxisUnits();
   }
   
   /* Retrieves the "hidden" entities of the view, one sorted array
    * of entity numbers per set.
    */
   @Override
   public int[][] getHiddenEntities () {
      if (getGeomSequence() == null) {
         // Hidden entities can only be computed from a geometry sequence, so a view without one
         // rejects the call.
         throw new FlException("Unsupported_operation");
      }
      List<Set<Integer>> hidden = 
         ViewUtil.getHiddenEntities(
            this, getGeomSequence(),
            null,
            null, null, null);
      ArrayList<int[]> stackedL = new ArrayList<>();
      // Each set becomes an ascending int array, for example {7, 2, 5} gives [2, 5, 7]. The outer
      // order follows the list from ViewUtil.
      hidden.forEach((idSet) -> {stackedL.add(idSet.stream().mapToInt(i -> i).sorted().toArray());});
      return stackedL.toArray(new int[0][]);
   }
   
   @Override
   public int[][] getHiddenEntities (String meshTag) {
      if (getGeomSequence() == null) {
         throw new FlException("Unsupported_operation");
      }
      List<Set<Integer>> hidden = 
         ViewUtil.getHiddenEntities(
            this, getGeomSequence(),
            getModel().mesh(meshTag), 
            null, null, null);
      ArrayList<int[]> stackedL = new ArrayList<>();
      hidden.forEach((idSet) -> {stackedL.add(idSet.stream().mapToInt(i -> i).sorted().toArray());});
      return stackedL.toArray(new int[0][]);
   }
}
