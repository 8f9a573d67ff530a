/*
 * Exposes a component's expression list over a base ExprListDb. Unlike the property-feature lists,
 * this class extends ModelComponentEntityList and offers an optional geometry at creation. Each
 * create opens a history handle, builds the entry in the base list, attaches it to the parent
 * model and completes the log, closing the handle on all paths. Moves go through
 * ComponentListsUtil. The cache is dropped when geometry sequences, selections or expressions
 * change.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentExprList;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.method.ComponentExprListMethod;

import java.util.Arrays;
import java.util.List;

public class ComponentExprListDb extends ModelComponentEntityList<ExprDb> implements ComponentExprList<ExprDb> {

   protected ComponentExprListDb(Node node) {
      super(node);
   }

   @Override
   public ExprListDb getBaseList() {
      return (ExprListDb)super.getBaseList();
   }

   @Override
   public ComponentExprListMethod<ExprDb> method() {
      return (ComponentExprListMethod)this.resolveMethod();
   }

   @Override
   public ExprDb create(String tag) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag);
      Throwable primary = null;

      ExprDb result;
      try {
         ExprDb created = this.getBaseList().create(tag);
         // The entry is attached to the parent model before completeLog, so the logged object is
         // already bound.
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
   public ExprDb create(String tag, String geomTag) {
      // Look up the geometry for the given tag before anything is logged
      this.getParentModel().geom(geomTag);
      // Both the tag and the geometry tag are logged, so the history entry records which geometry
      // was chosen.
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, geomTag);
      Throwable primary = null;

      ExprDb result;
      try {
         // The base list receives the same (tag, geomTag) pair that was logged.
         ExprDb created = this.getBaseList().create(tag, geomTag);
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
   public void move(String tag, int index) {
      ComponentListsUtil.move(this, tag, index);
   }

   @Override
   public void createReset(ExprList<? extends Expr> list, boolean reset) {
      throw new UnsupportedOperationException();
   }

   @Override
   protected boolean isCacheInvalidated(ModelEntityDb.StoredComponentChanged changed, ModelEntityDb.StoredComponentChanged other) {
      return other.getEntity() instanceof GeomSequence || other.getEntity() instanceof AbstractSelection || other.getEntity() instanceof Expr;
   }

   @Override
   public List<ComponentSyntaxUtil.ComponentListType> getListType() {
      return Arrays.asList(new ComponentSyntaxUtil.ComponentListType[]{ComponentSyntaxUtil.ComponentListType.Expr});
   }

   @Override
   public IDefinitionsInfo<Expr> getDefinitionsInfo() {
      throw new UnsupportedOperationException();
   }
}
