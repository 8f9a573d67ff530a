/*
 * Provides the same measurement contract as the geometry measure feature, but for finalized
 * geometry. The selection is stored as a LocalSelection, and selection() returns a MeshSelection.
 * Counts, volumes, vertex coordinates, distances and the bounding box are read through the same
 * method names.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Geometry measure final feature")
public interface GeomMeasureFinal extends ModelEntity, SelectionContainer {
   LocalSelection getSelection();

   void setSelection(LocalSelection selection);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Gets number of entities of each dimension",
      ret = "Vector with number of entities of each dimension",
      type = PrimitiveModelEntity.MethodType.READ
   )
   int[] getNEntities();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns the measurement's selection",
      ret = "Selection",
      type = PrimitiveModelEntity.MethodType.ACCESS
   )
   MeshSelection selection();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Gets volume, area, or length of the selected entities",
      ret = "Volume, area, or length",
      type = PrimitiveModelEntity.MethodType.READ
   )
   double getVolume();

   /**
    * This measures the boundary of the selected entities, not the entities, so where getVolume
    * gives a volume this gives the bounding area.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Get area or length of boundary corresponding to the selected entities",
      ret = "Area or length",
      type = PrimitiveModelEntity.MethodType.READ
   )
   double getBoundaryVolume();

   void testMeasureCluster(double[] values);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Gets average coordinates for selected vertices",
      ret = "Average vertex coordinates",
      type = PrimitiveModelEntity.MethodType.READ
   )
   double[] getVtxCoord();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Gets distances between selected coordinates",
      ret = "Vertex distance vector",
      type = PrimitiveModelEntity.MethodType.READ
   )
   double[] getVtxDistance();

   int getNumSelectedVtx();

   /**
    * In 3D the array reads [xmin, xmax, ymin, ymax, zmin, zmax], six entries, with min before max
    * for each axis.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns bounding box of selection",
      ret = "Bounding box coordinates,  ([xmin, xmax, ymin, ymax, ...]  depending on dimension).",
      type = PrimitiveModelEntity.MethodType.READ
   )
   double[] getBoundingBox();
}
