/*
 * Exposes a component's coordinate-system list as a thin layer over a base CoordsysListDb. Each
 * create call opens a ModelDbUtil history handle, has the base list build the entry, attaches the
 * entry to the parent model and completes the log, closing the handle on every path. Moves go
 * through ComponentListsUtil. Cached data is treated as stale when a geometry sequence, selection
 * or coordinate system changes. Reset and definitions-info calls throw
 * UnsupportedOperationException.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentCoordsysList;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;

import java.util.Arrays;
import java.util.List;

public class ComponentCoordsysListDb extends ComponentPropFeatureListDb<CoordsysDb> implements ComponentCoordsysList<CoordsysDb> {

   protected ComponentCoordsysListDb(Node node) {
      super(node);
   }

   @Override
   public CoordsysListDb getBaseList() {
      return (CoordsysListDb)super.getBaseList();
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
   public CoordsysDb create(String tag, String type) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type);
      Throwable primary = null;

      CoordsysDb result;
      try {
         String geomTag = this.getParentModel().getGeom().getTag();
         CoordsysDb created = this.getBaseList().create(tag, geomTag, type);
         // The entry is bound to the parent model before completeLog, so the result passed to the
         // log is already attached.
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
   public CoordsysDb create(String tag, String geomTag, String type) {
      // Look up the geometry for the given tag before anything is logged
      this.getParentModel().geom(geomTag);
      // Unlike the two-argument form, all three arguments go into the history entry, so replaying
      // it names the geometry explicitly.
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, geomTag, type);
      Throwable primary = null;

      CoordsysDb result;
      try {
         CoordsysDb created = this.getBaseList().create(tag, geomTag, type);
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
      return other.getEntity() instanceof GeomSequence || other.getEntity() instanceof AbstractSelection || other.getEntity() instanceof Coordsys;
   }

   @Override
   public List<ComponentSyntaxUtil.ComponentListType> getListType() {
      // Returns a fixed-size, one-element list that marks this as the Coordsys list kind.
      return Arrays.asList(new ComponentSyntaxUtil.ComponentListType[]{ComponentSyntaxUtil.ComponentListType.Coordsys});
   }

   @Override
   public IDefinitionsInfo<Coordsys> getDefinitionsInfo() {
      throw new UnsupportedOperationException();
   }
}
