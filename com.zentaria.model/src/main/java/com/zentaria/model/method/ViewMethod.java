/*
 * Keeps views that belong to the same geometry sequence in step with each other, and resets,
 * duplicates and reports units for a single view. Changes to the current flag, the global current
 * flag, the hide status and the tag are copied to the views with the same tag in every other view
 * list of the sequence. The static synchronizing flag stops those copied calls from starting
 * another round of copying. Reset and duplication pass through the view's axis, camera, lights and
 * hide lists, choosing camera or axis work by the view's dimension.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.method.internal.IPropFeatureInternal;
import com.zentaria.model.operations.IViewOperation;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.LocalPropertiesUtil;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Iterator;
import java.util.Optional;

public class ViewMethod extends ViewFeatureMethod {
   // Guards against recursion while changes are mirrored to the views of the other view lists.
   public static boolean synchronizing = false;

   public ViewMethod(PrimitiveModelEntity entity) {
      super(entity);
   }

   @Override
   public View getMe() {
      return (View)this.getEntity();
   }

   /**
    * Only a true GeomSequence gives its parent model as the scope. Any other kind of sequence, or
    * no sequence at all, falls back to the inherited scope.
    */
   @Override
   public IModelNode deduceScope() {
      IGeomSequence geomSequence = this.getMe().getGeomSequence();
      return (geomSequence instanceof GeomSequence ? geomSequence.getParentModel() : super.deduceScope());
   }

   /**
    * Copies the flag to the other view lists but does not touch this view's own value. Views
    * without a geometry sequence, or calls made while a copy is already running, do nothing.
    */
   public void setCurrent(boolean current) {
      if (this.isSyncEnabled() && !synchronizing && this.getMe().getGeomSequence() != null) {
         synchronizing = true;

         try {
            ModelEntityList container = (ModelEntityList)this.getMe().getContainer();
            Iterator iterator = ViewUtil.getAllViewLists(this.getModel(), this.getMe().getGeomSequence()).iterator();

            // The do-while skips this view's own container. Lists that hold no view under this
            // view's tag are passed over, and the loop returns once the iterator is used up.
            while(true) {
               ModelEntityList list;
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  list = (ModelEntityList)iterator.next();
               } while(list == container);

               if (list.hasTag(this.getEntityTag())) {
                  ((View)list.get(this.getEntityTag())).setCurrent(current);
               }
            }
         } finally {
            synchronizing = false;
         }
      }

   }

   /**
    * Same copying scheme as setCurrent, but applied to the global current flag of the matching
    * views.
    */
   public void setGlobalCurrent(boolean current) {
      if (this.isSyncEnabled() && !synchronizing && this.getMe().getGeomSequence() != null) {
         synchronizing = true;

         try {
            ModelEntityList container = (ModelEntityList)this.getMe().getContainer();
            Iterator iterator = ViewUtil.getAllViewLists(this.getModel(), this.getMe().getGeomSequence()).iterator();

            while(true) {
               ModelEntityList list;
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  list = (ModelEntityList)iterator.next();
               } while(list == container);

               if (list.hasTag(this.getEntityTag())) {
                  ((View)list.get(this.getEntityTag())).setGlobalcurrent(current);
               }
            }
         } finally {
            synchronizing = false;
         }
      }

   }

   /**
    * The inherited set always runs first. Only a call named "set" with exactly two arguments, the
    * first "hidestatus" and the second a String, is copied to the matching views in the other
    * lists.
    */
   @Override
   public void set(String name, Object... args) {
      super.set(name, args);
      if ("set".equals(name) && args.length == 2 && args[1] instanceof String && this.isSyncEnabled() && !synchronizing && "hidestatus".equals(args[0]) && this.getMe().getGeomSequence() != null) {
         synchronizing = true;

         try {
            ModelEntityList container = (ModelEntityList)this.getMe().getContainer();
            Iterator iterator = ViewUtil.getAllViewLists(this.getModel(), this.getMe().getGeomSequence()).iterator();

            while(true) {
               ModelEntityList list;
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  list = (ModelEntityList)iterator.next();
               } while(list == container);

               if (list.hasTag(this.getEntityTag())) {
                  ((View)list.get(this.getEntityTag())).set((String)args[0], (String)args[1]);
               }
            }
         } finally {
            synchronizing = false;
         }
      }

   }

   /**
    * The other lists are searched by the old tag, since their views have not been renamed yet.
    * Copying only runs while this view is part of the model.
    */
   public void tag(String oldTag, String newTag) {
      if (this.isSyncEnabled() && !synchronizing && this.isInModel() && this.getMe().getGeomSequence() != null) {
         synchronizing = true;

         try {
            ModelEntityList container = (ModelEntityList)this.getMe().getContainer();
            Iterator iterator = ViewUtil.getAllViewLists(this.getModel(), this.getMe().getGeomSequence()).iterator();

            while(true) {
               ModelEntityList list;
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  list = (ModelEntityList)iterator.next();
               } while(list == container);

               if (list.hasTag(oldTag)) {
                  ((View)list.get(oldTag)).tag(newTag);
               }
            }
         } finally {
            synchronizing = false;
         }
      }

   }

   /**
    * Always true here, so every guarded setter above copies its change; an override that returns
    * false turns the copying off.
    */
   protected boolean isSyncEnabled() {
      return true;
   }

   public boolean isRemovable() {
      if (this.isAutoGenerated()) {
         return true;
      } else {
         IGeomSequence geomSequence = this.getMe().getGeomSequence();
         if (geomSequence != null && geomSequence.isInModel()) {
            int count = 0;
            Iterator iterator = ((ViewList)this.getMe().getContainer()).iterator();

            while(iterator.hasNext()) {
               View view = (View)iterator.next();
               if (geomSequence.equals(view.getGeomSequence())) {
                  ++count;
               }
            }

            return count > 1;
         } else {
            return true;
         }
      }
   }

   /**
    * After the inherited reset, the axis, hide objects, hide entities and hide mesh are reset in
    * turn. In a 3D view the light is reset as well, and the camera only when resetAll is true.
    */
   @Override
   public void createReset(PropFeature feature, boolean resetAll, boolean keepTags, boolean silent) {
      super.createReset(feature, resetAll, keepTags, silent);
      View view = (View)feature;
      this.getMe().axis().createReset(view.axis(), resetAll);
      if (this.getMe().getSDim() == 3) {
         if (resetAll) {
            this.getMe().camera().createReset(view.camera(), resetAll);
         }

         this.getMe().light().createReset(view.light(), null, resetAll);
      }

      this.getMe().hideObjects().createReset(view.hideObjects(), resetAll);
      this.getMe().hideEntities().createReset(view.hideEntities(), resetAll);
      ((HideMeshListMethod)this.getMe().hideMesh().method()).createReset(view.hideMesh(), resetAll);
   }

   /**
    * The given entity is the target of the copy. In 3D its light list is emptied before the
    * inherited duplication runs. Then the camera (3D) or the axis (any other dimension) is copied,
    * and the temporary lock is carried over.
    */
   @Override
   public void createDuplicate(ModelEntity entity) {
      View view = (View)entity;
      if (view.getViewDim() == 3) {
         view.light().clear();
      }

      super.createDuplicate(entity);
      View me = this.getMe();
      if (me.getViewDim() == 3) {
         me.getCamera().method().createDuplicate(view.getCamera());
      } else {
         me.getAxis().method().createDuplicate(view.getAxis());
      }

      view.setTempLocked(me.isTempLocked());
      // Hide entries are copied only when both views share the geometry sequence or this view is a
      // clipboard copy. Otherwise the target gets no hide entries from this view.
      if (me.getGeomSequence() == view.getGeomSequence() || me.isClipboardCopy()) {
         Iterator drawIterator = me.hideObjects().iterator();

         // Each copy keeps the source entry's tag, and its selection is duplicated into the new
         // entry. The same pattern repeats for entities and mesh below.
         while(drawIterator.hasNext()) {
            HideDraw draw = (HideDraw)drawIterator.next();
            HideDraw drawCopy = view.hideObjects().create(draw.tag());
            draw.selectionMethod().createDuplicate((IGeomObjectSelectionInternal)drawCopy.getInternalSelection());
         }

         Iterator iterator = me.hideEntities().iterator();

         while(iterator.hasNext()) {
            HideGeom geom = (HideGeom)iterator.next();
            HideGeom geomCopy = view.hideEntities().create(geom.tag());
            geom.selectionMethod().createDuplicate(geomCopy);
         }

         iterator = me.hideMesh().iterator();

         while(iterator.hasNext()) {
            HideMesh mesh = (HideMesh)iterator.next();
            HideMesh meshCopy = view.hideMesh().create(mesh.tag());
            mesh.selectionMethod().createDuplicate(meshCopy);
         }
      }

   }

   /**
    * Unlike createDuplicate, both axis and camera are duplicated whatever the dimension, and the
    * target ends up with the same geometry as this view.
    */
   @Override
   public void createDuplicateView(ViewFeature feature) {
      super.createDuplicateView(feature);
      View view = (View)feature;
      this.getMe().axis().createDuplicateView(view.axis());
      this.getMe().camera().createDuplicateView(view.camera());
      view.setGeom(this.getMe().getGeom());
   }

   /**
    * The view's own properties go back to defaults in both branches. They are stored as local
    * values, using the operation's local-property list when it is non-null and otherwise every
    * property of the view, and the view is then marked valid. 3D views also reset the camera and
    * replace every light with the default lights; other views reset the axis.
    */
   public void resetToDefault() {
      View me = this.getMe();
      ViewFeature feature;
      if (me.getViewDim() == 3) {
         me.getOperation().getPropSet().resetToDefault();
         Optional localProperties = Optional.ofNullable(((IViewOperation)me.getOperation()).propertiesInLocalPropSet());
         LocalPropertiesUtil.storeLocalProperties(me, me.getOperation().getPropSet(), (String[])localProperties.orElse(me.properties()), true);
         ((IPropFeatureInternal)me).setValid(true);
         feature = me.camera();
         feature.getOperation().getPropSet().resetToDefault();
         LocalPropertiesUtil.storeLocalProperties(feature, feature.getOperation().getPropSet(), feature.properties(), true);
         ((IPropFeatureInternal)feature).setValid(true);
         me.light().clear();
         ViewUtil.createDefaultLights(me);
      } else {
         me.getOperation().getPropSet().resetToDefault();
         Optional localProperties = Optional.ofNullable(((IViewOperation)me.getOperation()).propertiesInLocalPropSet());
         LocalPropertiesUtil.storeLocalProperties(me, me.getOperation().getPropSet(), (String[])localProperties.orElse(me.properties()), true);
         ((IPropFeatureInternal)me).setValid(true);
         feature = me.axis();
         feature.getOperation().getPropSet().resetToDefault();
         LocalPropertiesUtil.storeLocalProperties(feature, feature.getOperation().getPropSet(), feature.properties(), true);
         ((IPropFeatureInternal)feature).setValid(true);
      }

      // Every hide list is emptied whatever the dimension.
      me.hideObjects().clear();
      me.hideEntities().clear();
      me.hideMesh().clear();
   }

   /**
    * Returns null when units are hidden. With no sequence, the plot group's units are returned. A
    * sequence outside the model gives one empty string per space dimension. Otherwise the same
    * LaTeX length unit fills every dimension, so a 3D view gives three equal entries.
    */
   public String[] getAxisUnits() {
      View me = this.getMe();
      if (!me.getBoolean("showunits")) {
         return null;
      } else {
         IGeomSequence geomSequence = me.getGeomSequence();
         int sDim = me.getSDim();
         if (geomSequence == null) {
            return me.getStringArray("plotgroupunits");
         } else if (!geomSequence.isInModel()) {
            return FlStringUtil.array(sDim, "");
         } else {
            String unit = "";
            boolean isSubsequence = geomSequence instanceof GeomSubsequence;
            IModelNode parentModel = geomSequence.getParentModel();
            // The unit is only filled in when a base system other than "none" is found, either on
            // a subsequence's model or on the sequence's parent model; if neither applies, each
            // entry stays empty.
            if (isSubsequence && !"none".equals(geomSequence.getModel().baseSystem().tag()) || parentModel != null && !"none".equals(parentModel.baseSystem().tag())) {
               unit = FlStringUtil.laTeXUnit(geomSequence.lengthUnit(), true);
            }

            return FlStringUtil.array(sDim, unit);
         }
      }
   }
}
