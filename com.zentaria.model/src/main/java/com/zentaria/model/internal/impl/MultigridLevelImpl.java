/*
 * Holds one multigrid level of a study feature as two flat string-pair properties: "mesh" maps
 * geometry tags to mesh tags, and "discretization" maps physics tags to discretization tags. The
 * two-argument mesh and discretization calls check the new tag against the model and overwrite the
 * matching pair. When a client manager exists and the entity is not writable, that change runs as
 * a transactional operation and is logged to the model history. The one-argument overloads read a
 * pair back. Event handling and post-creation setup are delegated to an analysis operation created
 * for the entity, and the analysis match tag is built from the parent's analysis tag plus this
 * level's tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.MultigridLevel;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class MultigridLevelImpl extends PropFeatureImpl implements MultigridLevel{
  protected MultigridLevelImpl() {
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.MULTIGRID_LEVEL;
  }

  public int getXmeshIndex() {
    return (Integer)eGet(ModelPackage.Literals.MULTIGRID_LEVEL__XMESH_INDEX, true);
  }

  public void setXmeshIndex(int xmeshIndex) {
    eSet(ModelPackage.Literals.MULTIGRID_LEVEL__XMESH_INDEX, xmeshIndex);
  }

  /**
   * Returns the mesh tag paired with geomTag, or throws if no pair exists; see hasPropertyDefined.
   */
  public String mesh(final String geomTag)
  {
    return hasPropertyDefined(geomTag);
  }

  /**
   * Sets the mesh used for geomTag on this level and returns this level for chaining; the direct
   * call at the end records nothing in the history here.
   */
  public MultigridLevel mesh(String geomTag, String meshTag)
  {
    final ClientManager manager = ClientServerUtil.getClientManager();

    // Final copies let the anonymous operation capture the arguments.
    final String geomArg = geomTag; final String meshArg = meshTag;

    // Read-only client copies route the change through the client manager and log it
    if ((manager!=null)&& !manager.isWritable(this))
    {
      return (MultigridLevel)manager.modify(this , new ClientManager.TransactionalOperation<MultigridLevelImpl>()
      {
        public Object execute(MultigridLevelImpl entity)
        {
          // The history comes from the entity handed in by the manager, while the logged call
          // names the outer instance and records both arguments and the returned level.
          History rec = entity.getModel().hist();
          MethodCall mc = null;
          if (rec.shouldLog())
          mc = new MethodCall(MultigridLevelImpl.this , "mesh" , new Object[] { geomArg, meshArg });
          MultigridLevel result = entity.assignMesh(geomArg , meshArg);
          if (rec.shouldLog())
          {
            mc.setReturn(result);
            ((HistoryImpl)rec).log(mc);
          }
          return result;
        } } );
    }
    return assignMesh(geomTag , meshTag);
  }

  /**
   * Same routing as mesh: checks the discretization for physicsTag, overwrites its pair and
   * returns this level.
   */
  public MultigridLevel discretization(String physicsTag, String discretizationTag)
  {
    final ClientManager manager = ClientServerUtil.getClientManager();

    final String physicsArg = physicsTag; final String discretizationArg = discretizationTag;

    if ((manager!=null) && !manager.isWritable(this))
    {
      return (MultigridLevel)manager.modify(this , new ClientManager.TransactionalOperation<MultigridLevelImpl>()
      {
        public Object execute(MultigridLevelImpl entity)
        {
          History rec = entity.getModel().hist();
          MethodCall mc = null;
          if (rec.shouldLog())
          mc = new MethodCall(MultigridLevelImpl.this , "discretization" , new Object[] { physicsArg, discretizationArg });

          MultigridLevel result = entity.assignDiscretization(physicsArg , discretizationArg);
          if (rec.shouldLog())
          {
            mc.setReturn(result);
            ((HistoryImpl)rec).log(mc);
          }
          return result;
        }
         } );
    }
    return assignDiscretization(physicsTag , discretizationTag);
  }

  /**
   * Returns the discretization tag paired with physicsTag; see getReferenceList.
   */
  public String discretization(String physicsTag)
  {
    return getReferenceList(physicsTag);
  }

  /**
   * The study reference is whatever getAnalysisTag returns.
   */
  public ModelEntityTag getStudy()
  {
    return getAnalysisTag();
  }

  String hasPropertyDefined(String geomTag)
  {
    Model model = getModel();
    model.geom(geomTag);
    // The "mesh" property holds geometry/mesh tag pairs
    String[] table = getStringArray("mesh");
    int i = 0;
    // Steps by two over key/value pairs; e.g. {"geom1","mesh1","geom2","mesh2"} with geomTag
    // "geom2" misses at i=0, matches at i=2 and returns "mesh2".
    while (i < table.length)
    {
      if (table[i].equals(geomTag)) return table[(i + 1)];
      i += 2;
    }
    // The message carries this level's tag and geomTag after '#' separators.
    throw new FlException("Multigrid_level_x_has_no_mesh_defined_for_geometry_y#" + tag() + "#" + geomTag);
  }

  MultigridLevel assignMesh(String geomTag, String meshTag)
  {
    Model model = getModel();
    model.geom(geomTag);
    boolean isFeature = false;
    // Any FlException while resolving the mesh or its geometry counts as a mismatch, so the
    // generic error at the end is thrown instead.
    try
    {
      // The mesh must belong to the geometry, or to its undeformed geometry
      isFeature = model.mesh(meshTag).getGeom().tag().equals(geomTag);
      if ((!isFeature) && (model.mesh(meshTag).getGeom().isDeformed()))
      {
        isFeature = model.mesh(meshTag).getGeom().getUndefGeom().tag().equals(geomTag);
      }

    }
    catch (FlException ex)
    {
      isFeature = false;
    }
    if (isFeature)
    {
      String[] table = getStringArray("mesh");
      int i = 0;
      // Only the value of the first pair whose key is geomTag is replaced; the whole array is then
      // written back with set.
      while (i < table.length)
      {
        if (table[i].equals(geomTag))
        {
          table[(i + 1)] = meshTag;
          break;
        }
        i += 2;
      }
      set("mesh", table);
      return this;
    }
    throw new FlException("Mesh_is_not_defined_for_the_given_geometry");
  }

  @Override
  ModelEntity setMatchTag(String tagName, String[] tagValues)
  {
    // The analysis tag is computed in getMatchTag from the parent, so setting it directly is
    // refused.
    if (tagName.equals(ModelTags.Analysis.name()))
    {
      throw new FlException("You_cannot_set_the_analysis_tag_on_this_entity");
    }

    return super.setMatchTag(tagName, tagValues);
  }

  @Override
  boolean matchesTags(ModelEntity entity)
  {
    String[] myTags = getmatchtag(ModelTags.Analysis.name());
    String[] entityTags = entity.getmatchtag(ModelTags.Analysis.name());

    // The analysis tag decides matching only when both entities carry a non-empty one; otherwise
    // the inherited rules apply.
    if ((myTags != null) && (myTags.length > 0) && (entityTags != null) && (entityTags.length > 0))
    {
      // This level must carry exactly one analysis value, which is passed to the other entity's
      // match.
      if (myTags.length != 1)
      {
        throw new FlException("Internal_error_in_analysis_configuration");
      }

      return entity.match(ModelTags.Analysis.name(), myTags[0]);
    }

    return super.matchesTags(entity);
  }

  MultigridLevel assignDiscretization(String physicsTag, String discretizationTag)
  {
    Physics physics = getModel().physics(physicsTag);
    // The literal "physics" is always accepted; any other tag must name a feature of the physics
    // interface whose application feature ID is "Discretization".
    boolean isPhysics = "physics".equals(discretizationTag);
    if (!isPhysics)
    {
      for (PhysicsFeature pf : physics.feature())
      {
        if ((pf.getApplfeatureID().equals("Discretization")) && (pf.tag().equals(discretizationTag)))
        {
          isPhysics = true;
          break;
        }
      }
    }
    if (isPhysics)
    {
      // The "discretization" property holds physics/discretization tag pairs
      String[] table = getStringArray("discretization");
      int i = 0;
      // Same pair scan as assignMesh, keyed by physicsTag.
      while (i < table.length)
      {
        if (table[i].equals(physicsTag))
        {
          table[(i + 1)] = discretizationTag;
          break;
        }
        i += 2;
      }
      set("discretization", table);
      return this;
    }
    throw new FlException("Discretization_is_not_defined_for_the_given_physics_interface");
  }

  /**
   * Reads back the discretization tag for physicsTag with the same stride-two scan as
   * hasPropertyDefined, and throws when no pair matches.
   */
  String getReferenceList(String physicsTag)
  {
    Model model = getModel();
    model.physics(physicsTag);
    String[] table = getStringArray("discretization");
    int i = 0;
    while (i < table.length)
    {
      if (table[i].equals(physicsTag)) return table[(i + 1)];
      i += 2;
    }
    throw new FlException("Multigrid_level_x_has_no_discretization_defined_for_physics_y#" + tag() + "#" + physicsTag);
  }

  @Override
  protected void setupOperation()
  {
    ((IAnalysisOperation)getOperation()).addEventHandlers(getModel().getModelEventManager(), this);
  }

  /**
   * Both event kinds are forwarded unchanged to the analysis operation.
   */
  @Override
  public void doHandleEvent(ModelEntityListEvent event)
  {
    ((IAnalysisOperation)getOperation()).handleEvent(event);
  }

  @Override
  public void doHandleEvent(ModelEntityEvent event)
  {
    ((IAnalysisOperation)getOperation()).handleEvent(event);
  }

  /**
   * Lists of this feature type are multigrid level lists.
   */
  protected PropFeatureList createFeatureList()
  {
    return ModelFactory.eINSTANCE.createMultigridLevelList() ;
  }

  @Override
  protected IOperation createOperation()
  {
    // The new analysis operation is stored on this entity with setOperation before initialize
    // receives the entity.
    IOperation theOperation = OperationManager.create(OperationType.ANALYSIS, getOperationID());

    setOperation(theOperation);
    ((IAnalysisOperation)theOperation).initialize(this);
    return theOperation;
  }

  @Override
  protected void postInitialize()
  {
    // Walk up to the enclosing study
    EObject eo = getContainer();
    // Stops at the first Study among the ancestors, starting from the container.
    while (!(eo instanceof Study)) {
      eo = eo.eContainer();
    }

    ((IAnalysisOperation)getOperation()).postCreateInit((Study)eo, this);
  }

  @Override
  public ModelEntityTag getMatchTag(String name)
  {
    // Only the analysis tag is rewritten; any other name returns the inherited tag unchanged.
    ModelEntityTag tag = super.getMatchTag(name);
    if (name.equals(ModelTags.Analysis.name()))
    {
      StringBuffer analysisTag = new StringBuffer();
      // The grandparent is the entity that owns this level's list; its analysis tag must have
      // exactly one value, or an internal error is thrown.
      ModelEntity parent = (ModelEntity)getContainer().getContainer();
      String[] tags = parent.getmatchtag(ModelTags.Analysis.name());
      if ((tags != null) && (tags.length == 1))
      {
        // E.g. parent tag "std1" and level tag "mgl1" give "std1/mgl1".
        analysisTag.append(tags[0]).append("/").append(tag());
      }
      else {
        throw new FlException("Internal_error_in_analysis_configuration");
      }
      // The value is written into the returned tag object on every call.
      tag.setValues(new String[] { analysisTag.toString() });
    }
    return tag;
  }
  protected String getOwnModel() {
    return "batch_multigrid";
  }
}
