/*
 * Extends a geometry object selection with numbered detail groups that can be added to, set on, or
 * removed from the selection. initialize fills the group data. getGroups, groupNames, group,
 * groupObject, groupEntities, entSize and size read it back, and sendEntitiesFoundEvent announces
 * it; the type is also an event handler. The object and entity editing methods override those of
 * the parent selection and return this interface type, so chained calls keep access to the group
 * methods.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.data.events.IEventHandler;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("Geometry object group selection")
public interface GeomObjectGroupSelection extends IEventHandler, GeomObjectSelection {
   List<? extends SelectionGroup> getGroups();

   String getWarning();

   void setWarning(String warning);

   /**
    * init and init(dim) choose between selecting whole objects and selecting entities of one
    * dimension. The deprecated object methods further down point callers here.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Sets the selection to be a selection of whole geometry objects",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection init();

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Sets the selection to be a selection of geometric entities in a specified dimension",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection init(@PrimitiveModelEntity.ParamDoc(name = "dim",doc = "Dimension") int dim);

   /**
    * This takes varargs over object names, so set() with no arguments passes an empty array.
    * set("a") binds here, because every other set overload needs an int or an int[] after the
    * name.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Sets the selection to be the given objects",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection set(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object names") String... onames);

   /**
    * add("a", "b") binds here. add("a", 3) binds to the entity form with an empty extra array
    * instead, because 3 is not a String.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Adds the given objects to the selection",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection add(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object names") String... onames);

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Removes the given objects from the selection",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection remove(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object names") String... onames);

   /**
    * Unlike the varargs set, add and remove, this takes a single object name.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Sets the selection to be all the entities of an object",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection all(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object name") String oname);

   /**
    * Because this two-argument form exists, set("a", 3) binds here in the first overload phase,
    * before any varargs form is tried. set("a", 3, 4) falls to the next form with entities {4},
    * and set("a", new int[]{3, 4}) goes to the array form.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Sets the selection on named object to be an entity",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection set(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object name") String oname, @PrimitiveModelEntity.ParamDoc(name = "entity",doc = "Entity index") int entity);

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Sets the selection on named object to be an entity",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection set(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object names") String oname, @PrimitiveModelEntity.ParamDoc(name = "entity",doc = "Entity index") int entity, @PrimitiveModelEntity.ParamDoc(name = "entities",doc = "Additional entity indices") int... entities);

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Sets the selection on named object to be an entity",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection set(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object name") String oname, @PrimitiveModelEntity.ParamDoc(name = "entities",doc = "Entity indices") int[] entities);

   /**
    * The separate entity parameter makes at least one index mandatory at compile time. add("a", 3)
    * passes entity 3 and an empty entities array, while add("a", 3, 5) passes {5}.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Adds the entities to the selection on named object",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection add(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object name") String oname, @PrimitiveModelEntity.ParamDoc(name = "entity",doc = "Entity index") int entity, @PrimitiveModelEntity.ParamDoc(name = "entities",doc = "Entity indices") int... entities);

   /**
    * Unlike the form above, which needs at least one separate index, this form accepts an empty
    * int[].
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Adds the entities to the selection on named object",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection add(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object name") String oname, @PrimitiveModelEntity.ParamDoc(name = "entities",doc = "Entity indices") int[] entities);

   int[] completeSelection(String oname, int[] entities);

   /**
    * As with add, remove("a", 3) binds here with an empty extra array, while remove("a", "b")
    * binds to the object-name form.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Removes the entities from the selection on named object",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection remove(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object name") String oname, @PrimitiveModelEntity.ParamDoc(name = "entity",doc = "Entity index") int entity, @PrimitiveModelEntity.ParamDoc(name = "entities",doc = "Entity indices") int... entities);

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Removes the entities from the selection on named object",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection remove(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object name") String oname, @PrimitiveModelEntity.ParamDoc(name = "entities",doc = "Entity indices") int[] entities);

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Clears all entities of the given object from the selection. Does not affect the selection on other objects",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection clear(@PrimitiveModelEntity.ParamDoc(name = "oname",doc = "Object name") String oname);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns a list of names of the groups found",
      ret = "List of names of groups",
      type = PrimitiveModelEntity.MethodType.READ
   )
   String[] groupNames();

   /**
    * addGroup, setGroup and removeGroup all take the same varargs of group numbers, so each also
    * accepts zero arguments as an empty array.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Adds the specified groups to the selection",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection addGroup(@PrimitiveModelEntity.ParamDoc(name = "details",doc = "Specified groups") int... details);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Sets the selection groups",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection setGroup(@PrimitiveModelEntity.ParamDoc(name = "details",doc = "Specified groups") int... details);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Removes the specified groups from the selection",
      ret = "Geometry object group selection",
      type = PrimitiveModelEntity.MethodType.WRITE
   )
   GeomObjectGroupSelection removeGroup(@PrimitiveModelEntity.ParamDoc(name = "details",doc = "Specified groups") int... details);

   /**
    * group() reports the selected group numbers and size() counts all detail groups found, so
    * group().length need not equal size().
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns the group numbers for the selected groups",
      ret = "List of group numbers",
      type = PrimitiveModelEntity.MethodType.READ
   )
   int[] group();

   /**
    * groupObject, groupEntities and entSize each take one detail group number. They return, for
    * that group, the object name, the entity numbers and a double array.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns the name of the geometry object that contains the specified detail group",
      ret = "Geometry object name",
      type = PrimitiveModelEntity.MethodType.READ
   )
   String groupObject(@PrimitiveModelEntity.ParamDoc(name = "detail",doc = "Specified group") int detail);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns the entity numbers of the specified detail group",
      ret = "List of entity numbers",
      type = PrimitiveModelEntity.MethodType.READ
   )
   int[] groupEntities(@PrimitiveModelEntity.ParamDoc(name = "detail",doc = "Specified group") int detail);

   double[] entSize(int detail);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns the number of detail groups found",
      ret = "Number of detail groups",
      type = PrimitiveModelEntity.MethodType.READ
   )
   int size();

   /**
    * The group data arrives as arrays: object names, a two-level int array and a two-level double
    * array. These match the int[] and double[] returned per group by groupEntities and entSize.
    */
   void initialize(String name, String[] objectNames, int[][] entities, double[][] sizes);

   /**
    * This overrides the parent's reset-from-source method. The source is typed as
    * AbstractSelection, not as this interface.
    */
   @Override
   void createReset(AbstractSelection source, boolean flag);

   /**
    * Because it is deprecated, calls still compile but draw a deprecation warning. The doc points
    * callers to init().
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Use {@link #init()} instead",
      type = PrimitiveModelEntity.MethodType.READ
   )
   @Deprecated
   GeomObjectGroupSelection object(String oname);

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Use {@link #init(int)} instead",
      type = PrimitiveModelEntity.MethodType.READ
   )
   @Deprecated
   GeomObjectGroupSelection object(String oname, int dim);

   void sendEntitiesFoundEvent();
}
