/*
 * Exposes a component's extra-dimension feature list over a base ExtraDimListDb. It adds no create
 * methods of its own; it narrows the base list, routes moves through ComponentListsUtil and marks
 * the cache stale on geometry-sequence, selection or extra-dimension changes. Reset and
 * definitions-info calls throw UnsupportedOperationException.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentExtraDimList;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;

import java.util.Arrays;
import java.util.List;

public class ComponentExtraDimListDb extends ComponentPropFeatureListDb<ExtraDimFeatureDb> implements ComponentExtraDimList<ExtraDimFeatureDb> {

   /**
    * Public, while the other component lists in this package use protected constructors.
    */
   public ComponentExtraDimListDb(Node node) {
      super(node);
   }

   @Override
   public ExtraDimListDb getBaseList() {
      return (ExtraDimListDb)super.getBaseList();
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
   protected boolean isCacheInvalidated(ModelEntityDb.StoredComponentChanged changed, ModelEntityDb.StoredComponentChanged other) {
      return other.getEntity() instanceof GeomSequence || other.getEntity() instanceof AbstractSelection || other.getEntity() instanceof ExtraDimFeature;
   }

   @Override
   public List<ComponentSyntaxUtil.ComponentListType> getListType() {
      return Arrays.asList(new ComponentSyntaxUtil.ComponentListType[]{ComponentSyntaxUtil.ComponentListType.ExtraDim});
   }

   @Override
   public IDefinitionsInfo<ExtraDimFeature> getDefinitionsInfo() {
      throw new UnsupportedOperationException();
   }
}
