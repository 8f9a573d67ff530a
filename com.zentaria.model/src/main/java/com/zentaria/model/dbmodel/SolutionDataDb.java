/*
 * Manages the SolutionNative and SavePoint children of a node through reference counts stored on
 * each entity. The create methods pick the first free tag "sol" or "savepoint" plus n, counting up
 * from the child count. copy methods raise a counter, and delete or dispose methods lower it and
 * remove the child once it reaches zero or below. The list views wrap the matching children at
 * call time and send remove() to the decrementing method.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;

import java.util.ArrayList;
import java.util.List;

public class SolutionDataDb extends ModelEntityDb {

  protected SolutionDataDb(Node nod) {
    super(nod);

  }

  @Override
  protected String docMarkerText() {

    return "SolutionData";
  }

  @Override
  protected String doGetDefaultName() {

    return null;
  }
  
  public List<SolutionNative> getSolutionnative() {
    
    // The list is built fresh on each call, so children added later do not appear in a list
    // already returned.
    List<Node> childNodes = new ArrayList<Node>(node.numChildren());
    for (Node childNode : node.getChildren()) {
      if (childNode.getType().equals("SolutionNative")) {
        childNodes.add(childNode);
      }
    }
    return new NodeListWrapper<SolutionNative>(childNodes) {

      @Override
      public boolean remove(Object key) {
        // remove returns true for any SolutionNative, even when the call only lowers its counter
        // and the child stays.
        if (key instanceof SolutionNative) {
          SolutionDataDb.this.deleteSolutionNative((SolutionNative) key);
          return true;
        } else
          return false;
      }
    };
  }
  
  public SolutionNative createNewSolutionNative(boolean asTransientChild) {
    // For example, with two children and "sol2" taken, n goes to 3 and the tag becomes "sol3".
    int n = node.numChildren();
    String newTag = null;
    while (newTag == null) {
      if (node.getChild("sol" + n) == null) {
        newTag = "sol" + n;
      } else {
        n += 1;
      }
    }
    
    Node solNode = null;
    SolutionNative obj = null;
    if (asTransientChild) {
      solNode = node.createTransientChild(newTag, "SolutionNative");
      obj = (SolutionNative) solNode.getObjectEntity();
    } else {
      solNode = node.createChild(newTag, "SolutionNative");
      obj = (SolutionNative) solNode.getObjectEntity();
    }
    // A new SolutionNative is already a child, so its counter starts at 1.
    obj.setCounter(1);
    return obj;
  }

  public SolutionNative addSolutionNative(SolutionNative v) {

    if (v != null) {
      int counter = v.getCounter();
      // Only an entity with a counter of zero or below is attached. A counted one is returned
      // unchanged, and attaching one that is already listed throws.
      if (counter > 0) {
        return v;
      }
      
      if (getSolutionnative().contains(v))
        throw new RuntimeException("Internal error model");
      v.setCounter(counter+1);
      node.addChild(v.getNode());
    }
    return v;
  }

  public void deleteSolutionNative(SolutionNative v) {
    if (v != null) {
      int counter = v.getCounter();
      counter = counter - 1;
      v.setCounter(counter);
      // For example, a counter of 2 becomes 1 and the child stays, while 1 becomes 0 and the
      // entity is disposed and removed.
      if (counter <= 0) {
        v.dispose();
        node.removeChild(v.getTag());
      }
    }
  }


  public List<SavePoint> getSavePoints() {
    
    List<Node> childNodes = new ArrayList<Node>(node.numChildren());
    for (Node childNode : node.getChildren()) {
      if (childNode.getType().equals("SavePoint")) {
        childNodes.add(childNode);
      }
    }
    
    return new NodeListWrapper<SavePoint>(childNodes) {

      @Override
      public boolean remove(Object key) {

        if (key instanceof SavePoint) {
          SolutionDataDb.this.disposeSavePoint((SavePoint) key);
          return true;
        } else {
          return false;
        }
      }
    };
  }
  
  public SavePoint createNewSavePoint() {
    int n = node.numChildren();
    String newTag = null;
    while (newTag == null) {
      if (node.getChild("savepoint" + n) == null) {
        newTag = "savepoint" + n;
      } else {
        n += 1;
      }
    }
    // The save point is made with createNode, not createChild, and its counter starts at 0.
    // addSavePoint raises it to 1 and adds its node as a child.
    Node savePointNode = node.createNode(newTag, "SavePoint");
    SavePoint obj = (SavePoint) savePointNode.getObjectEntity();
    obj.setCounter(0);
    return obj;
  }
  
  /** Copies a SavePoint by increasing its reference count
   * @param v the SavePoint to copy
   * @return the same SavePoint
   */
  public SavePoint copySavePoint(SavePoint v) {
    
    if (v != null) {
      // Only the count changes. The same instance is shared, and each copy needs a matching delete
      // or dispose.
      v.setCounter(v.getCounter() + 1);
    }
    
    return v;
  }

  /** Copies a SolutionNative by increasing its reference count
   * @param v the SolutionNative to copy
   * @return the same SolutionNative
   */
  public SolutionNative copySolutionNative(SolutionNative v) {
    if (v != null) {
      v.setCounter(v.getCounter() + 1);
    }
    return v;
  }

  public void disposeSavePoint(SavePoint savepoint) {
    if (savepoint != null) {
      int counter = savepoint.getCounter();
      counter = counter - 1;
      savepoint.setCounter(counter);
      // Unlike deleteSavePoint, reaching zero here only removes the child node. No model hooks or
      // dispose call run.
      if (counter <= 0) {
        node.removeChild(savepoint.getTag());
      }
    }
  }
  
  public SavePoint addSavePoint(SavePoint v) {

    if (v != null) {
      int counter = v.getCounter();
      if (counter > 0) {
        return v;
      }

      if (getSavePoints().contains(v)) {
        throw new RuntimeException("Internal error model");
      }
      v.setCounter(counter+1);
      node.addChild(v.getNode());
    }
    return v;
  }
  
  public void deleteSavePoint(SavePoint v, boolean fromSolver, SolverSequence solverSeq) {

    if (v != null) {
      int counter = v.getCounter();
      counter = counter - 1;
      v.setCounter(counter);
      if (counter <= 0) {
        // At the last reference, the steps run in order: the pre-dispose hook, the model-level
        // dispose for this tag, the entity's own dispose, and then removal of the node.
        getModel().method().preSavePointDispose(v.getTag(), fromSolver, solverSeq);
        getModel().disposeSavePointModel(v.getTag(), fromSolver);
        v.dispose();
        node.removeChild(v.getTag());
        // Solver sequences under this tag go only with the save point's last reference.
        getModel().reduced().disposeSolverSequences(v.getTag());
      }
    }
  }

  /**
   * Returns false.
   * 
   * @return false
   */
  @Override
  public boolean includeInComparison() {

    return false;
  }
}
