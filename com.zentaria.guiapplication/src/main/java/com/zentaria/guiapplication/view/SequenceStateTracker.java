/*
 * Keeps one state record per object ID for the model's geometry and mesh sequences. The
 * constructor seeds the records from the model's current children, and handleEvent adds or drops
 * records when children are added or removed. Each setter writes one sequence's record and then
 * resets related fields on the other records. Built, build number and active go together, as do
 * label, finished and final build number. Any change to a geometry's label group also resets every
 * mesh record. Reads for an ID with no record return defaults, and writes to it are discarded,
 * though clearing of the other records still happens.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.NonEntityModelEventHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Tracks the build state of the geometry and mesh sequences of a model.
 */
public class SequenceStateTracker extends NonEntityModelEventHandler
{
  /**
   * Holds two groups of fields that are reset separately: built, buildNumber and active by
   * clearGeomStatesExcept, and label, finished and finalBuildNumber by clearGeomLabelsExcept. A
   * number of -1 means none is recorded.
   */
  private static class GeomState
  {
    private boolean built = false;
    private int buildNumber = -1;
    private boolean active = false;
    private boolean finished = false;
    private String label = null;
    private int finalBuildNumber = -1;
  }

  /**
   * Both fields are reset together by clearMeshStatesExcept and resetMeshStates; a meshBuildNumber
   * of -1 means none is recorded.
   */
  private static class MeshState
  {
    private boolean meshBuilt = false;
    private int meshBuildNumber = -1;
  }

  /**
   * Keyed by getObjectID. Entries are created only in the constructor and on add events, which is
   * why lookups must handle missing keys.
   */
  private Map<Integer, GeomState> geomStates = new HashMap<Integer,GeomState>();
  private Map<Integer, MeshState> meshStates = new HashMap<Integer,MeshState>();

  /**
   * Add new geometry to tracking map when it is added. Equally, remove when one
   * is deleted. Add some event handlers.
   */
  public SequenceStateTracker(Model model)
  {
    // The raw iterator is cast element by element, so every child of geom() must be a GeomSequence
    // or a ClassCastException is thrown.
    Iterator iter = model.geom().iterator();
    while(iter.hasNext())
    {
      GeomSequence geom = (GeomSequence)iter.next();
      geomStates.put(geom.getObjectID(), new GeomState());
    }

    Iterator iter2 = model.mesh().iterator();
    while(iter2.hasNext())
    {
      MeshSequence mesh = (MeshSequence)iter2.next();
      meshStates.put(mesh.getObjectID(), new MeshState());
    }

    // The tags registered here are the strings matched in handleEvent; renaming one on only one
    // side silently drops that event.
    MetaModelUtil.DbModelEventManager eventmgr = model.metaUtil().getModelEventManager();

    eventmgr.addEventHandler(model.geom(), "geomAdd",      this, NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, false);
    eventmgr.addEventHandler(model.geom(), "geomRemove",   this, NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, false);

    eventmgr.addEventHandler(model.mesh(), "meshAdd",      this, NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, false);
    eventmgr.addEventHandler(model.mesh(), "meshRemove",   this, NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, false);
  }

  @Override
  protected void handleEvent(EventWrapper ew)
  {
    // Tags other than the four registered ones fall through to the default branch and are ignored.
    switch(ew.getTag())
    {
    case "geomAdd":
      // put replaces any existing record, so an ID that is added again starts from default values.
      geomStates.put(ew.getObject().getObjectID(), new GeomState());
      break;
    case "geomRemove":
      geomStates.remove(ew.getObject().getObjectID());
      break;
    case "meshAdd":
      meshStates.put(ew.getObject().getObjectID(), new MeshState());
      break;
    case "meshRemove":
      meshStates.remove(ew.getObject().getObjectID());
      break;
    default:
      break;
    }
  }

  /**
   * Check if Sequence has been built. Strictly built, i.e. it does not
   * depend on build number of the sequence.
   */
  public boolean isBuilt(GeomSequence geomSeq)
  {
    // An untracked sequence reads as not built, because geomStateOf returns a fresh default
    // record.
    return geomStateOf((IGeomSequence)geomSeq).built;
  }

  /**
   * Set this state. When built, the state of all other GeomSequences is reset.
   */
  public void setBuilt(GeomSequence geomSeq, boolean built)
  {
    geomStateOf((IGeomSequence)geomSeq).built = built;
    // Clearing only runs on true; setting built to false leaves the other sequences untouched.
    if ( built )
    {
      clearGeomStatesExcept(geomSeq.getObjectID());
    }
  }

  /**
   * Set build number to that of sequence.
   */
  public void setBuildNumber(GeomSequence geomSeq)
  {
    geomStateOf((IGeomSequence)geomSeq).buildNumber = geomSeq.getBuildNumber();
    // Unlike setBuilt and setActive, this clears the other sequences every time, even when the
    // number did not change.
    clearGeomStatesExcept(geomSeq.getObjectID());
  }

  public int getBuildNumber(GeomSequence geomSeq)
  {
    return geomStateOf((IGeomSequence)geomSeq).buildNumber;
  }

  /**
   * Is sequence active? This is independent of whether the geometry is built.
   */
  public boolean isActive(GeomSequence geomSeq)
  {
    return geomStateOf((IGeomSequence)geomSeq).active;
  }

  /**
   * Set if GeomSequence is active. When active, the state of all other
   * GeomSequences is reset.
   */
  public void setActive(GeomSequence geomSeq, boolean active)
  {
    geomStateOf((IGeomSequence)geomSeq).active = active;
    if ( active )
    {
      clearGeomStatesExcept(geomSeq.getObjectID());
    }
  }

  public boolean hasLabel(IGeomSequence geomSeq, String label)
  {
    // label must be non-null. A stored null never matches, so hasLabel(g, "x") on a fresh record
    // returns false.
    return label.equals(geomStateOf(geomSeq).label);
  }

  public boolean isFinished(IGeomSequence geomSeq)
  {
    return geomStateOf(geomSeq).finished;
  }

  public void setFinished(IGeomSequence geomSeq, boolean finished)
  {
    geomStateOf(geomSeq).finished = finished;
    if ( finished )
    {
      // The IGeomSequence must actually be a GeomSequence for this cast. Finishing resets all mesh
      // records, including meshes of this same geometry.
      clearGeomLabelsExcept(((GeomSequence)geomSeq).getObjectID());
      resetMeshStates(); // new geom label ==> new geom ==> mesh dirty!
    }
  }

  public void setLabel(IGeomSequence geomSeq, String label)
  {
    geomStateOf(geomSeq).label = label;
    // Runs even when label is null, so clearing a label still wipes the other geometries' label
    // groups and every mesh record.
    clearGeomLabelsExcept(((GeomSequence)geomSeq).getObjectID());
    resetMeshStates(); // new geom label ==> new geom ==> mesh dirty!
  }

  /**
   * Set final build number of sequence.
   */
  public void setFinalBuildNumber(IGeomSequence geomSeq)
  {
    // The value comes from getBuildNumberFin, not getBuildNumber, so it is independent of
    // buildNumber.
    geomStateOf(geomSeq).finalBuildNumber = geomSeq.getBuildNumberFin();
    clearGeomLabelsExcept(((GeomSequence)geomSeq).getObjectID());
    resetMeshStates();  // new geom label ==> new geom ==> mesh dirty!
  }

  public int getFinalBuildNumber(IGeomSequence geomSeq)
  {
    return geomStateOf(geomSeq).finalBuildNumber;
  }

  public boolean isMeshBuilt(MeshSequence meshSeq)
  {
    return meshStateOf(meshSeq).meshBuilt;
  }

  /**
   * Set this state. When built, the state of all other MeshSequences is reset;
   * otherwise the build number of this one is reset.
   */
  public void setMeshBuilt(MeshSequence meshSeq, boolean built)
  {
    meshStateOf(meshSeq).meshBuilt = built;
    if ( built )
    {
      clearMeshStatesExcept(meshSeq.getObjectID());
      // The mesh's own geometry keeps its label group, and every other geometry's label, finished
      // flag and final number are reset.
      clearGeomLabelsExcept((meshSeq.getGeom().getObjectID()));
    }
    else
    {
      // Looks the record up again. For a tracked mesh it is the same record; for an untracked one
      // it is another throwaway, so nothing is kept.
      meshStateOf(meshSeq).meshBuildNumber = -1;
    }
  }

  /**
   * Resets every tracked mesh, with no exception for any ID, unlike clearMeshStatesExcept.
   */
  public void resetMeshStates()
  {
    Iterator<Map.Entry<Integer, MeshState>> iterator = meshStates.entrySet().iterator();
    while(iterator.hasNext()) {
      MeshState meshState = iterator.next().getValue();
      meshState.meshBuilt = false;
      meshState.meshBuildNumber = -1;
    }
  }

  /**
   * Set build number to that of sequence.
   */
  public void setMeshBuildNumber(MeshSequence meshSeq)
  {
    meshStateOf(meshSeq).meshBuildNumber = meshSeq.getBuildNumber();
    clearMeshStatesExcept(meshSeq.getObjectID());
    clearGeomLabelsExcept((meshSeq.getGeom().getObjectID()));
  }

  public int getMeshBuildNumber(MeshSequence meshSeq)
  {
    return meshStateOf(meshSeq).meshBuildNumber;
   }

  private GeomState geomStateOf(IGeomSequence geomSeq)
  {
    // Requires a GeomSequence implementation; any other IGeomSequence throws ClassCastException.
    int id = ((GeomSequence)geomSeq).getObjectID();
    if(geomStates.containsKey(id))
    {
      return geomStates.get(id);
    }
    else
    {
      // The fresh record is not stored in the map, so setters on an untracked sequence lose their
      // own value and only clear the others.
      return new GeomState();
    }
  }

  private MeshState meshStateOf(MeshSequence meshSeq)
  {
    int id = meshSeq.getObjectID();
    if(meshStates.containsKey(id))
    {
      return meshStates.get(id);
    }
    else
    {
      return new MeshState();
    }
  }

  private void clearGeomStatesExcept(int id)
  {
    Iterator<Map.Entry<Integer, GeomState>> iterator = geomStates.entrySet().iterator();
    while(iterator.hasNext()) {
        Map.Entry<Integer, GeomState> entry = iterator.next();
        // The Integer key is unboxed for this comparison, so keys are compared by value and not by
        // reference.
        if(id != entry.getKey())
        {
            GeomState geomSeq = entry.getValue();
            geomSeq.active = false;
            geomSeq.built = false;
            geomSeq.buildNumber = -1;
        }
    }
  }

  private void clearGeomLabelsExcept(int id)
  {
    Iterator<Map.Entry<Integer, GeomState>> iterator = geomStates.entrySet().iterator();
    while(iterator.hasNext()) {
        Map.Entry<Integer, GeomState> entry = iterator.next();
        if(id != entry.getKey())
        {
            GeomState geomSeq = entry.getValue();
            geomSeq.label = null;
            geomSeq.finished = false;
            geomSeq.finalBuildNumber = -1;
        }
    }
  }

  private void clearMeshStatesExcept(int id)
  {
    Iterator<Map.Entry<Integer, MeshState>> iterator = meshStates.entrySet().iterator();
    while(iterator.hasNext()) {
        Map.Entry<Integer, MeshState> entry = iterator.next();
        if(id != entry.getKey())
        {
            MeshState meshSeq = entry.getValue();
            meshSeq.meshBuilt = false;
            meshSeq.meshBuildNumber = -1;
        }
    }
  }

}
