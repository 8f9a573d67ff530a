/*
 * Declares the list of geometry sequences. It is typed by T, so it can hold a subtype of
 * GeomSequence, while every create method returns plain GeomSequence. It merges the list-movement,
 * model-entity-list, definitions-list and savepoint geometry-list contracts into one type.
 * Sequences enter the list through the create overloads, part loading, particle or derived
 * geometry, and createReset from another list. run builds them, and getAllGeomSequences and the
 * subsequence lookups read them back.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;
import com.zentaria.model.savepoint.interfaces.IGeomList;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("List of geometry sequences.")
public interface GeomList<T extends GeomSequence> extends IListMove, ModelEntityList<T>, IDefinitionsList<GeomSequence>, IGeomList<T> {
   /**
    * This overrides a method from one of the super-interfaces, so callers through either type
    * reach the same implementation. Argument types pick among the three create overloads:
    * create("g1", 3) lands here, create("g1", "Part", 3) on the next form, and create("g1",
    * "mesh1", "part.mph") on the import form.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Creates a geometry sequence with a given tag and space dimension",
      ret = "Geometry sequence",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomSequence create(@PrimitiveModelEntity.ParamDoc(name = "tag",doc = "Geometry tag") String tag, @PrimitiveModelEntity.ParamDoc(name = "sdim",doc = "Geometry dimension") int sdim);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Creates a geometry sequence with a given tag, type, and space dimension.",
      ret = "Created geometry sequence",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomSequence create(@PrimitiveModelEntity.ParamDoc(name = "tag",doc = "Geometry tag") String tag, @PrimitiveModelEntity.ParamDoc(name = "type",doc = "Type of geometry, can be \"Sequence\" or \"Part\"") String type, @PrimitiveModelEntity.ParamDoc(name = "sdim",doc = "Space dimension") int sdim);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Creates a geometry sequence and meshing sequence by importing a geometry or a mesh from a file",
      ret = "Geometry sequence",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomSequence create(@PrimitiveModelEntity.ParamDoc(name = "geomTag",doc = "Geometry tag") String geomTag, @PrimitiveModelEntity.ParamDoc(name = "meshTag",doc = "Mesh tag") String meshTag, @PrimitiveModelEntity.ParamDoc(name = "fileName",doc = "Imported geometry or mesh file") String fileName);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Load one or more geometry parts.",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   void load(@PrimitiveModelEntity.ParamDoc(name = "tags",doc = "Tags for the parts.") String[] tags, @PrimitiveModelEntity.ParamDoc(name = "filename",doc = "The mph file containing the parts.") String filename, @PrimitiveModelEntity.ParamDoc(name = "partTagsInFile",doc = "The tags of the parts in the mph file.") String[] partTagsInFile);

   /**
    * It takes the same three arguments as load, so moving a call over needs only the method name
    * changed.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Use {@link #load(String[], String, String[])} instead",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   @Deprecated
   void link(@PrimitiveModelEntity.ParamDoc(name = "tags",doc = "Tags for the parts.") String[] tags, @PrimitiveModelEntity.ParamDoc(name = "filename",doc = "The mph file containing the parts.") String filename, @PrimitiveModelEntity.ParamDoc(name = "partTagsInFile",doc = "The tags of the parts in the mph file.") String[] partTagsInFile);

   /**
    * It takes the same tags, filename and part tags as load, plus a Model the caller already
    * holds.
    */
   void linkFromLoadedModel(Model model, String[] tags, String filename, String[] partTagsInFile);

   void logLink(String[] tags, String filename, String[] partTagsInFile);

   GeomSequence createParticleGeometry(String tag, boolean flag);

   GeomSequence createDerived(String tag, int sdim, ModelNode node, ModelEntity source);

   void createReset(GeomList<? extends GeomSequence> source);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Build the finalized geometry in all geometry sequences in the list",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   void run();

   /**
    * The wildcard element type lets callers read sequences from the returned list but add nothing
    * to it except null.
    */
   List<? extends GeomSequence> getAllGeomSequences();

   GeomSubsequence getMainSubsequence();

   GeomSubsequence findLinkedSubsequence(String filename, String tag);

   void migrateNativeAfterLoad();
}
