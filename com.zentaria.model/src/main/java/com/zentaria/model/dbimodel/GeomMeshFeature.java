/*
 * Declares the state that a geometry or mesh feature carries: a status with a separate display
 * view, a build status with two setters, an imported cache tag, stored messages, an integer id,
 * and problem reports split into errors and warnings. Queries such as isBuilt, hasError,
 * hasWarning, message and status report on the feature. importData pulls the listed external
 * changes into its outputs.
 */
package com.zentaria.model.dbimodel;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("Base interface for geometries and meshes")
public interface GeomMeshFeature extends PropFeature {
   /**
    * getStatus, getDisplayStatus and getBuildStatus all return FEATURE_STATUS, so the same enum
    * values describe the stored, displayed and build state.
    */
   FEATURE_STATUS getStatus();

   FEATURE_STATUS getDisplayStatus();

   void setStatus(FEATURE_STATUS status);

   FEATURE_STATUS getBuildStatus();

   void setBuildStatus(FEATURE_STATUS status);

   void setBuildStatusGen(FEATURE_STATUS status);

   long getCacheTagImported();

   void setCacheTagImported(long cacheTag);

   /**
    * getMessages returns the whole message array, while message() returns a single String.
    */
   String[] getMessages();

   void setMessages(String[] messages);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Checks if the feature has been built (possibly with a warning)",
      ret = "<code>true</code> if built",
      type = PrimitiveModelEntity.MethodType.READ
   )
   boolean isBuilt();

   boolean isEdited();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Checks if feature has error",
      ret = "<code>true</code> if feature has error",
      type = PrimitiveModelEntity.MethodType.READ
   )
   boolean hasError();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Checks if feature has problem",
      ret = "<code>true</code> if feature has problem",
      type = PrimitiveModelEntity.MethodType.READ
   )
   boolean hasProblem();

   boolean hasProblemFeature();

   void resetProblems();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Checks if feature has warning",
      ret = "<code>true</code> if feature has warning",
      type = PrimitiveModelEntity.MethodType.READ
   )
   boolean hasWarning();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns message",
      ret = "Message",
      type = PrimitiveModelEntity.MethodType.READ
   )
   String message();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns feature status as string",
      ret = "Feature status",
      type = PrimitiveModelEntity.MethodType.READ
   )
   String status();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Update the output geometry objects of this feature or the mesh to account for the following external changes:<br> 1. Import geometry data from a file, a LiveLink, or another sequence.<br> 2. Update geometry after changes in functions.<br> 3. Update a deformed configuration from a solution data set.<br> 4. Import a mesh from a file or another sequence.",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   void importData();

   /**
    * problems() returns error and warning tags together, while errors() and warnings() each return
    * one kind only.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Return error and warning information",
      ret = "Array with problem tags",
      type = PrimitiveModelEntity.MethodType.READ
   )
   String[] problems();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Return error information",
      ret = "Array with error tags",
      type = PrimitiveModelEntity.MethodType.READ
   )
   String[] errors();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Return warning information",
      ret = "Array with warning tags",
      type = PrimitiveModelEntity.MethodType.READ
   )
   String[] warnings();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns tags of selection output objects",
      ret = "Tags of created selections",
      type = PrimitiveModelEntity.MethodType.READ
   )
   String[] outputSelection();

   void exportStored(String filename);

   /**
    * The wildcard element type lets callers read the derived entities but add nothing except null.
    */
   List<? extends ModelEntity> getDerivedImport();

   int getId();

   void setId(int id);
}
