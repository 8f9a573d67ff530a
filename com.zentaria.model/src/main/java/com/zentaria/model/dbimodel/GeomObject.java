/*
 * A geometry object drawn from RenderDraw data, either per dimension or for editing. It has an
 * object status, spatial containment tests, links to its feature and sequence, and an optional
 * sketch object. It is excluded from model comparison.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.nativeutil.data.RenderDraw;

@PrimitiveModelEntity.TypeDoc("Geometry object")
public interface GeomObject extends DrawObject, GeomContainer {
   @Override
   String getLabel();

   RenderDraw getRenderDraw(int dim);

   RenderDraw getRenderDrawEditObject();

   GEOM_OBJECT_STATUS objectStatus();

   void objectStatus(GEOM_OBJECT_STATUS status);

   /**
    * The four containment tests share trailing dim, mode and partial arguments and differ only in
    * their shape parameters.
    */
   boolean isInBall(int dim, double[] center, double radius, int mode, boolean partial);

   boolean isInDisk(int dim, double[] center, double innerRadius, double outerRadius, double startAngle, double endAngle, int mode, boolean partial);

   boolean isInBox(int dim, double[] box, int mode, boolean partial);

   boolean isInCylinder(int dim, double[] origin, double[] axis, double[] direction, double innerRadius, double outerRadius, double bottom, double top, double startAngle, double endAngle, int mode, boolean partial);

   @Override
   GeomFeature getFeature();

   GeomSequence getSequence();

   @Override
   default boolean includeInComparison() {
      return false;
   }

   SketchObject getSketchObject();

   SketchObject createSketchObject();

   void removeSketchObject();
}
