/*
 * Key that pairs the entity a request came from, the entity it logically refers to, and a
 * selection converted to a SimpleSelection. hashCode XORs the three hash codes.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Selection;

public class ModelInputRequestedData {
  public final ModelEntity srcEntity;

  public final ModelEntity logicalEntity;
  
  public final SimpleSelection sel;
  
  public ModelInputRequestedData(ModelEntity modelEntity, Selection selection) {
    // With one entity, the source and logical entity are the same object.
    this(modelEntity, modelEntity, selection);
  }
  
  public ModelInputRequestedData(ModelEntity srcEntity, ModelEntity logicalEntity, Selection selection) {
    this.srcEntity = srcEntity;
    this.logicalEntity = logicalEntity;
    this.sel = SimpleSelection.getSimpleSelectionInstance(selection);
  }
  
  public int hashCode() {
    return this.logicalEntity.hashCode() ^ this.srcEntity.hashCode() ^ this.sel.hashCode();
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof ModelInputRequestedData) {
      ModelInputRequestedData srcCont = (ModelInputRequestedData)obj;
      // Entities must be the same instances; distinct entities never match, even if they are
      // alike.
      return (this.sel.isEquals(srcCont.sel) && this.srcEntity == srcCont.srcEntity && this.logicalEntity == srcCont.logicalEntity);
    } 
    return false;
  }
}
