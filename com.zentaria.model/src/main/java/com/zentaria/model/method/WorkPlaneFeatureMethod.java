/*
 * Drives a work-plane geometry feature whose own 2D geometry sequence is created on first use. The
 * 2D sequence copies its units and repair tolerances from the enclosing 3D sequence and is locked
 * against removal, retagging and deactivation. Status updates combine the feature's own state with
 * whether that 2D sequence is fully built and whether a key computed from its features matches the
 * stored one. Rendering projects the parent sequence's draw data through the work-plane matrix.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.method.internal.IWorkPlaneFeatureInternal;
import com.zentaria.model.util.GeomObjectTempLabels;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDrawInfo;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.Iterator;

public class WorkPlaneFeatureMethod extends GeomFeatureMethod {
   public WorkPlaneFeatureMethod(PrimitiveModelEntity entity) {
      super(entity);
   }

   @Override
   public IWorkPlaneFeatureInternal getMe() {
      return (IWorkPlaneFeatureInternal)this.getEntity();
   }

   @Override
   public GeomSequence geom() {
      return this.getMe().getSequence2D();
   }

   /**
    * Returns null if no sequence exists yet and the feature is not in the model. History is turned
    * off while the sequence is created and turned back on in the finally block, even if creation
    * throws.
    */
   public GeomSequence getSequence2D() {
      if (this.getMe().getSequence2DGen() == null && this.getMe().isInModel()) {
         this.getModel().hist().disable();

         try {
            IGeomSequenceInternal sequence2D = (IGeomSequenceInternal)this.getMe().createGeomSequence();
            sequence2D.setSdim(2);
            sequence2D.setAxisymmetric(false);
            sequence2D.setSequenceType(GEOMSEQUENCE_TYPES.WORK_PLANE);
            sequence2D.addFlag(ModelEntity.Flags.NOREMOVE);
            sequence2D.addFlag(ModelEntity.Flags.NORETAG);
            sequence2D.addFlag(ModelEntity.Flags.NODEACTIVATE);
            // The feature's container's container must be the enclosing geometry sequence;
            // anything else aborts creation.
            PrimitiveModelEntity container = this.getMe().getContainer().getContainer();
            if (!(container instanceof GeomSequence)) {
               throw new RuntimeException("GeomSequence expected");
            }

            GeomSequence sequence = (GeomSequence)container;
            sequence2D.setUnits(sequence.getLengthUnit(), sequence.getAngularUnit());
            sequence2D.setRepairtoltype(sequence.getRepairtoltype());
            sequence2D.setRepairtol(sequence.getRepairtol());
            sequence2D.setAbsrepairtol(sequence.getAbsrepairtol());
            sequence2D.initialize();
            sequence2D.label(FlLocale.getString("Plane_geometry", true));
         } finally {
            this.getModel().hist().enable();
         }
      }

      return this.getMe().getSequence2DGen();
   }

   /**
    * Returns an empty array when no display flag is set, and null when the work-plane matrix
    * cannot be computed. An automatic render level is treated as normal.
    */
   public RenderDraw[] getRenderProjArray() {
      boolean coincident = this.getMe().getBoolean("showcoincident");
      boolean intersection = this.getMe().getBoolean("showintersection");
      boolean projection = this.getMe().getBoolean("showprojection");
      if (!coincident && !intersection && !projection) {
         return new RenderDraw[0];
      } else {
         RenderDraw[] draws = null;

         double[][] matrix;
         try {
            matrix = this.operation().getWorkPlaneMatrix();
         } catch (FlException e) {
            matrix = (double[][])null;
         }

         if (matrix == null) {
            return null;
         } else {
            GeomSequence sequence = this.sequenceInternal();
            RenderLevel renderLevel = Preferences.getRenderLevel();
            if (renderLevel == RenderLevel.AUTOMATIC) {
               renderLevel = RenderLevel.NORMAL;
            }

            RenderDrawInfo.Partial[] infos = sequence.method().getRenderDrawInfoPartial(sequence.current(), this.getMe(), renderLevel);
            draws = new RenderDraw[infos.length];

            // If any partial draw info has no projector, the whole result becomes null instead of
            // a partly filled array.
            for(int i = 0; i < infos.length; ++i) {
               if (infos[i].projector == null) {
                  draws = null;
                  break;
               }

               RenderDraw draw = infos[i].projector.project(matrix, coincident, intersection, projection);
               draws[i] = draw;
            }

            return draws;
         }
      }
   }

   /**
    * Folds the cache tags of the 2D sequence's features in order as key*997+tag, so tags 5 then 7
    * give 5 and then 4992. Long arithmetic wraps on overflow, and an inactive feature gives 0.
    */
   public long calcSequence2DKey() {
      long key = 0L;
      if (this.isActive()) {
         for(Iterator iterator = this.getSequence2D().getFeature().iterator(); iterator.hasNext(); key = key * 997L + ((GeomFeature)iterator.next()).getCacheTag()) {
         }
      }

      return key;
   }

   @Override
   public boolean updateStatusThis(boolean useStateKey, boolean inputChanged, boolean checkExtraInput, boolean update, boolean updateLabels, GeomObjectTempLabels labels) {
      IGeomSequenceInternal sequence2D = (IGeomSequenceInternal)this.getSequence2D();
      if (checkExtraInput && sequence2D.method().update2DStatusDueToExtraInput()) {
         update = true;
      }

      if (!useStateKey && !inputChanged && !update) {
         return false;
      } else {
         // Without the state key, an edited status counts as a change.
         boolean stateKeyChanged = useStateKey ? this.getMe().isStateKeyChanged() : this.getMe().getStatus() == FEATURE_STATUS.EDITED;
         boolean selectionValid = this.updateSelectionStatus(labels, updateLabels);
         boolean extraInputUnchanged = !this.operation().extraInputHasChanged();
         boolean changed = (useStateKey || inputChanged) && (stateKeyChanged || !selectionValid || !extraInputUnchanged || !this.getMe().isBuilt());
         if (changed && !checkExtraInput && sequence2D.method().update2DStatusDueToExtraInput()) {
            update = true;
         }

         if (changed || update) {
            // The status is valid only if the selection is valid, extra input is unchanged, the 2D
            // sequence is built up to its last feature, and its current key equals the stored key.
            this.setFeatureStatus(stateKeyChanged, selectionValid && extraInputUnchanged && ((IGeomSequenceInternal)this.getSequence2D()).method().isBuiltUpTo(this.getSequence2D().getFeatureLinear().size() - 1) && this.calcSequence2DKey() == this.getMe().getSequence2DKey(), labels);
         }

         return changed;
      }
   }

   @Override
   protected String[] getExtraResetProperties(boolean all) {
      // A partial reset also resets the work-plane source property.
      return !all ? new String[]{"workplanesrc"} : super.getExtraResetProperties(all);
   }

   @Override
   public String getReferenceTag(Property property) {
      // Properties that include the sequence get the sequence tag and "/" in front of the
      // inherited reference tag.
      return property.includeSequenceInTag() ? this.getMe().getSequence().tag() + "/" + super.getReferenceTag() : super.getReferenceTag();
   }
}
