/*
 * Ordered list of snapshot records keyed by integer id, with each record tagged "t" plus its id.
 * addRemoveChildren makes the list match the id order of a CgKey with history turned off, and
 * getById resolves a child one level deep through its parent's own list.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.SketchSnapshotData;
import com.zentaria.model.dbimodel.SketchSnapshotDataList;
import com.zentaria.util.classes.CgKey;

import java.util.HashSet;

public class SketchSnapshotDataListDb extends ModelEntityListDb<SketchSnapshotData> implements SketchSnapshotDataList {
  
  public SketchSnapshotDataListDb(Node nod) {
    super(nod);
  }
      
  @Override
  public void addRemoveChildren(CgKey childKey) {
        
    // History is turned off for the whole sync, and the finally block turns it back on even if a
    // step throws.
    getModel().hist().disable();
    try {
      HashSet<Integer> idSet = new HashSet<Integer>();
      for (int i = 0; i < childKey.size(); i++)
        idSet.add(childKey.get(i));
      // The loop walks backward so a removal does not shift the indices it has yet to visit.
      for (int i = size() - 1; i >= 0; i--)
        if (!idSet.contains(get(i).getId()))
          remove(get(i).tag());

      HashSet<Integer> origIdSet = new HashSet<Integer>();
      for (int i = 0; i < size(); i++)
        origIdSet.add(get(i).getId());
      // For example, list t3,t1,t2 and key [1,3,4]: t2 is removed, giving t3,t1. At i=0, id 1
      // differs from t3, so t1 moves to index 0, giving t1,t3. At i=1, t3 matches. At i=2, id 4 is
      // new and is inserted, giving t1,t3,t4.
      for (int i = 0; i < childKey.size(); i++) {
        int id = childKey.get(i);
        if (i < size() && id == get(i).getId())
          continue;
        if (origIdSet.contains(id))
          moveTo(tagFor(id), i, "sketchsnapshot");
        else
          internalAdd(i, createSnapshotData(id));
      }
    }
    finally {
      getModel().hist().enable();
    }
  }
  
  private String tagFor(int id) {
    return "t" + id;
  }
  
  private SketchSnapshotDataDb createSnapshotData(int id) {
    String tag = tagFor(id);
    SketchSnapshotDataDb ifce = (SketchSnapshotDataDb) node.createNode(tag, "SketchSnapshotData").getObjectEntity();
    ifce.setId(id);
    return ifce;
  }

  @Override
  public SketchSnapshotData getById(int id, int parentId) {
    // -1 means a top-level lookup. Any other parentId finds the parent at top level and then
    // searches only that parent's child list.
    if (parentId != -1) {
      SketchSnapshotData parent = getById(parentId, -1);
      if (parent == null)
        return null;
      else
        return ((SketchSnapshotDataDb) parent).getChildList().getById(id, -1);
    }
    String tag = tagFor(id);
    if (!hasTag(tag))
      return null;
    return get(tag);
  }

  @Override
  public void removeById(int id) {
    // Removal by id also bypasses history, and history is turned back on in the finally block.
    getModel().hist().disable();
    try {
      String tag = tagFor(id);
      remove(tag);
    }
    finally {
      getModel().hist().enable();
    }
  }
  
  @Override
  protected String docMarkerText() {
    return "SketchSnapshotDataList";
  }
    
}
