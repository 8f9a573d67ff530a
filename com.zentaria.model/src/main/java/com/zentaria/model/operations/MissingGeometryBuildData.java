/*
 * Five boolean flags, all false at construction, that report the outcome of a geometry build with
 * missing geometry.
 */
package com.zentaria.model.operations;

public class MissingGeometryBuildData {
   public boolean missingGeom = false;
   public boolean changedGeomRepToZentaria = false;
   public boolean missingVirtual = false;
   public boolean somethingChanged = false;
   public boolean buildFailed = false;

   public MissingGeometryBuildData() {
   }

   /**
    * Copies all five flags from data, which must not be null.
    */
   public void assignFrom(MissingGeometryBuildData data) {
      this.missingGeom = data.missingGeom;
      this.changedGeomRepToZentaria = data.changedGeomRepToZentaria;
      this.missingVirtual = data.missingVirtual;
      this.somethingChanged = data.somethingChanged;
      this.buildFailed = data.buildFailed;
   }
}
