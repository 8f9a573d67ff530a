/*
 * Exposes a component's function-feature list over a base FunctionFeatureListDb. Insertion from a
 * file is allowed only when the parent model is of the standard type; otherwise it stops with an
 * FlException before the inherited insert runs. Moves go through ComponentListsUtil, and the cache
 * is dropped on geometry-sequence, selection or function-feature changes. Reset, file listing,
 * pre-solve update and definitions-info calls throw UnsupportedOperationException.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentFunctionFeatureList;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.method.ComponentFunctionFeatureListMethod;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.List;

public class ComponentFunctionFeatureListDb extends ComponentPropFeatureListDb<FunctionFeature> implements ComponentFunctionFeatureList<FunctionFeature> {

   protected ComponentFunctionFeatureListDb(Node node) {
      super(node);
   }

   @Override
   public FunctionFeatureListDb getBaseList() {
      return (FunctionFeatureListDb)super.getBaseList();
   }

   @Override
   public ComponentFunctionFeatureListMethod<FunctionFeature> method() {
      return (ComponentFunctionFeatureListMethod)this.resolveMethod();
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
   protected boolean isCacheInvalidated(ModelEntityDb.StoredComponentChanged changed, ModelEntityDb.StoredComponentChanged other) {
      return other.getEntity() instanceof GeomSequence || other.getEntity() instanceof AbstractSelection || other.getEntity() instanceof FunctionFeature;
   }

   @Override
   public void move(String tag, int index) {
      ComponentListsUtil.move(this, tag, index);
   }

   @Override
   public String[] files() {
      throw new UnsupportedOperationException();
   }

   @Override
   public void updateBeforeSolve() {
      throw new UnsupportedOperationException();
   }

   @Override
   public List<ComponentSyntaxUtil.ComponentListType> getListType() {
      return Arrays.asList(new ComponentSyntaxUtil.ComponentListType[]{ComponentSyntaxUtil.ComponentListType.FunctionFeature});
   }

   @Override
   public IDefinitionsInfo<FunctionFeature> getDefinitionsInfo() {
      throw new UnsupportedOperationException();
   }

   @Override
   public String[][] insert(String file, String[] tags, String... options) {
      if (this.getParentModel().getModelType() != MODEL_NODE_TYPES.STANDARD) {
         throw new FlException("Cannot_find_any_component_for_inserting");
      } else {
         // The inherited insert receives the file, tags and options unchanged, and its
         // two-dimensional result is returned as is.
         return super.insert(file, tags, options);
      }
   }
}
