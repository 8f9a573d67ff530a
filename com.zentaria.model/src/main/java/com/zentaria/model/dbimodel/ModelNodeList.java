package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.definitions.IDefinitionsList;
import com.zentaria.model.savepoint.interfaces.IModelEntityList;

/**
 * List of model component nodes
 */
@TypeDoc("List of model component nodes")
public interface ModelNodeList<T extends ModelNode> extends IListMove, ModelEntityList<T>, IDefinitionsList<ModelNode>, IModelEntityList<T> {

  /**
   * Creates a model component
   * @param tag tag
   * @return Created model component node
   */
  @MethodDoc(
    doc  = "Creates a model component",
    ret  = "Created model component node",
    type = MethodType.WRITE
  )
  ModelNode create(
    @ParamDoc(
      name = "tag",
      doc  = "Model component tag"
    )
    String tag
  );

  /**
   * Rebuilds this list from another list. Uses the raw type ModelNodeList, so element types are
   * not checked at compile time.
   */
  void createReset(ModelNodeList js, boolean hasReset);

  /**
   * Creates a model component node, and specifies whether all frames should be
   * defined as separate Frame entities.
   *
   * @param tag Tag
   * @param createdefineAllFrames If true, all four frames are defined as separate Frame entities
   * @return Created model component node
   */
  @MethodDoc(
    doc  = "Creates a model component node, and specifies whether all frames should be defined as separate Frame entities.",
    ret = "Created model component node",
    type = MethodType.WRITE
  )
  ModelNode create(
    @ParamDoc(
      name = "tag",
      doc  = "Model component tag"
    )
    String tag,
    @ParamDoc(
      name = "defineFrames",
      doc  = "If true, all four frames will be defined as separate Frame entities. Otherwise a single Frame will be created."
    )
    boolean createdefineAllFrames
  );
  
  /**
   * Creates a model component node of a given type
   * @param tag Tag
   * @param type Model component type, can be "Component", "ExtraDim", or "MeshComponent"
   * @return Created model component node
   */
  @MethodDoc(
    doc  = "Creates a model component node of a given type",
    ret = "Created model component node",
    type = MethodType.WRITE
  )
  ModelNode create(
    @ParamDoc(
      name = "tag",
      doc  = "Model component tag"
    )
    String tag,
    @ParamDoc(
      name = "type",
      doc  = "Model component type, can be \"Component\", \"ExtraDim\", or \"MeshComponent\""
    )
    String type
  );

  /**
   * The result always has three rows: row 0 holds the insert messages, row 1 the paths of inserted
   * objects, row 2 the paths of inserted references. With no components inserted, rows may be
   * empty but are still present. The password is varargs, so it can be left out for files without
   * one.
   */
  @MethodDoc(
    doc  = "Insert components from an mph file into this list and returns the result of the operation as a double string array of length 3.<br>"
         + "The first array contains the messages from insert, the second array contains paths to the inserted objects, and the "
         + "third array contains paths to the inserted references. A pasted reference is an object that a inserted object refers to, "
         + "and isn't necessarily contained by any of the inserted objects.",
    ret  = "Results from the insert operation",
    type = MethodType.WRITE
  )
  String[][] insert(
    @ParamDoc(
      name ="filename",
      doc  ="File name"
    )
    String filename,
    @ParamDoc(
      name ="components",
      doc  ="components tags"
    )
    String[] components,
    @ParamDoc(
      name ="password",
      doc  ="Optional password for opening the file"
    )
    String... password
  );

  /**
   * Internal form of the create overloads. It takes the node kind as an enum instead of a type
   * string, and an explicit flag for the frames.
   */
  ModelNode internalCreate(final String tag, final MODEL_NODE_TYPES type, boolean createdefineAllFrames);

  /**
   * Use {@link #create(String, String)} instead
   * @param tag Tag
   * @return Created extra dimension model node
   */
  @MethodDoc(
    doc  = "Use {@link #create(String, String)} instead",
    ret  = "Created extra dimension model node",
    type = MethodType.WRITE
  )
  @Deprecated
  ModelNode createExtraDim(String tag);

}
