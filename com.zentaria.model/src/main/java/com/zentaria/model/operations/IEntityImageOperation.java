/*
 * Extends IOperation with steps that act on a ModelEntityImage, including plotting, export and
 * selection retrieval. Geometry and plottability can be queried for either an image or a plain
 * ModelEntity.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.Selection;

public interface IEntityImageOperation extends IOperation {
   public void initialize(ModelEntityImage image);

   public void plot(ModelEntityImage image);

   public void export(ModelEntityImage image);

   public GeomSequence getGeometry(ModelEntityImage image);

   public GeomSequence getGeometry(ModelEntity entity);

   public Selection[] getSelections(ModelEntityImage image);

   public int getSdim(ModelEntity entity);

   /**
    * Takes no argument, so the custom property names cannot vary per image or entity.
    */
   public String[] getCustomProperties();

   public boolean isPlottable(ModelEntityImage image);

   public boolean isPlottable(ModelEntity entity);
}
