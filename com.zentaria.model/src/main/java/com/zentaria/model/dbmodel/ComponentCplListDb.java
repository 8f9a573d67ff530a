/*
 * Exposes a component's Cpl list over a base CplListDb, with the same shape as the other component
 * lists. Creation opens a history handle, delegates to the base list, attaches the new entry to
 * the parent model and completes the log, and the handle is closed whether or not this succeeds.
 * Cache invalidation reacts to geometry-sequence, selection and Cpl changes. Reset and
 * definitions-info calls throw UnsupportedOperationException.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentCplList;
import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;

import java.util.Arrays;
import java.util.List;

public class ComponentCplListDb extends ComponentPropFeatureListDb<Cpl> implements ComponentCplList<Cpl> {

   protected ComponentCplListDb(Node node) {
      super(node);
   }

   @Override
   public CplListDb getBaseList() {
      return (CplListDb)super.getBaseList();
   }

   @Override
   public void createReset(PropFeatureList list, ModelEntity entity, boolean reset) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void postCreateReset(PropFeatureList list) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void move(String tag, int index) {
      ComponentListsUtil.move(this, tag, index);
   }

   @Override
   public Cpl create(String tag, String type) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type);
      Throwable primary = null;

      Cpl result;
      try {
         String geomTag = this.getParentModel().getGeom().getTag();
         Cpl created = this.getBaseList().create(tag, type, geomTag);
         // Attaching to the parent model comes before completeLog, so the logged result already
         // belongs to this model.
         this.assignParentModel(created);
         result = handle.completeLog(created);
      } catch (Throwable thrown) {
         primary = thrown;
         throw thrown;
      } finally {
         if (handle != null) {
            if (primary != null) {
               try {
                  handle.close();
               } catch (Throwable closeError) {
                  primary.addSuppressed(closeError);
               }
            } else {
               handle.close();
            }
         }

      }

      return result;
   }

   @Override
   public Cpl create(String tag, String type, String geomTag) {
      // Look up the geometry for the given tag before anything is logged
      this.getParentModel().geom(geomTag);
      // All three arguments are logged in the same order as the method signature, so the history
      // records the explicit geometry.
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type, geomTag);
      Throwable primary = null;

      Cpl result;
      try {
         Cpl created = this.getBaseList().create(tag, type, geomTag);
         this.assignParentModel(created);
         result = handle.completeLog(created);
      } catch (Throwable thrown) {
         primary = thrown;
         throw thrown;
      } finally {
         if (handle != null) {
            if (primary != null) {
               try {
                  handle.close();
               } catch (Throwable closeError) {
                  primary.addSuppressed(closeError);
               }
            } else {
               handle.close();
            }
         }

      }

      return result;
   }

   @Override
   protected boolean isCacheInvalidated(ModelEntityDb.StoredComponentChanged changed, ModelEntityDb.StoredComponentChanged other) {
      return other.getEntity() instanceof GeomSequence || other.getEntity() instanceof AbstractSelection || other.getEntity() instanceof Cpl;
   }

   @Override
   public List<ComponentSyntaxUtil.ComponentListType> getListType() {
      return Arrays.asList(new ComponentSyntaxUtil.ComponentListType[]{ComponentSyntaxUtil.ComponentListType.Cpl});
   }

   @Override
   public IDefinitionsInfo<Cpl> getDefinitionsInfo() {
      throw new UnsupportedOperationException();
   }
}
