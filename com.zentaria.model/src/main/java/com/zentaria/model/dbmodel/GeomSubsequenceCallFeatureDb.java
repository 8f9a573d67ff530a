/*
 * Wraps a node for a feature that calls a subsequence, with two child slots tagged
 * "localSubsequence" and "storedLocalSubsequence". The "part" string picks the slot: "local" means
 * the live local child is used for extra association IDs, and any other value means the stored
 * one. createLocalSubsequence builds, flags and initializes a new local child.
 * storeLocalSubsequence either puts a renamed copy into the stored slot or moves the local child
 * there by retagging it. Copy and paste work is delegated to the method object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.GeomSubsequenceCallFeatureMethod;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.methods.FlLocale;

import java.util.Collection;
import java.util.List;

public class GeomSubsequenceCallFeatureDb
  extends GeomFeatureDb
  implements GeomSubsequenceCallFeature
{
  public GeomSubsequenceCallFeatureDb(Node node)
  {
    super(node);
  }
  
  @Override
  public GeomSubsequence getLocalSubsequence()
  {
    return (GeomSubsequence)getChildEntity("localSubsequence");
  }
  
  @Override
  public void setLocalSubsequence(GeomSubsequence subsequence)
  {
    // A non-null replacement first clears the existing child, so the old subsequence is detached
    // before the new one takes the slot; passing null just clears it.
    if ((subsequence != null) && (getLocalSubsequence() != null)) {
      setChild("localSubsequence", (PrimitiveModelEntity)null);
    }
    setChild("localSubsequence", subsequence);
  }
  
  @Override
  public GeomSubsequence getStoredLocalSubsequence()
  {
    return (GeomSubsequence)getChildEntity("storedLocalSubsequence");
  }
  
  @Override
  public void setStoredLocalSubsequence(GeomSubsequence subsequence)
  {
    setChild("storedLocalSubsequence", subsequence);
  }
  
  @Override
  public GeomSubsequenceCallFeatureMethod method()
  {
    return (GeomSubsequenceCallFeatureMethod)resolveMethod();
  }
  
  @Override
  public GeomSubsequence createLocalSubsequence()
  {
    // The data values are set before the node is added and before initialize runs, so
    // initialization sees them; sdim copies the owning sequence's dimension, e.g. getSDim() 3
    // stores 3.
    Node subsequenceNode = node.createNode("localSubsequence", "GeomSubsequence");
    
    subsequenceNode.dSet("sequenceType", GEOMSEQUENCE_TYPES.SUBSEQUENCE);
    subsequenceNode.dSet("sdim", Integer.valueOf(getSequence().getSDim()));
    subsequenceNode.dSet("hasFinalize", Boolean.valueOf(false));
    node.addChild(subsequenceNode);
    GeomSubsequenceDb subsequence = (GeomSubsequenceDb)subsequenceNode.getObjectEntity();
    // NOREMOVE is set before initialize, so the subsequence carries the flag for its whole life.
    subsequence.addFlag(ModelEntity.Flags.NOREMOVE);
    subsequence.initialize();
    return subsequence;
  }
  
  @Override
  public GeomSequence getExtraAssocIDSequence()
  {
    // Only the exact string "local" selects the live child; every other value, including a
    // mismatch in case, returns the stored one.
    if (getString("part").equals("local")) {
      return getLocalSubsequence();
    }
    return getStoredLocalSubsequence();
  }
  
  @Override
  public void storeLocalSubsequence()
  {
    if ("local".equals(getString("part")))
    {
      // The copy is placed in the stored slot before reInitialize and renaming, so both act on the
      // attached copy. The name is looked up through FlLocale with the copy's label appended to
      // the key.
      GeomSubsequence copy = (GeomSubsequence)getLocalSubsequence().geomSubCopy();
      
      setStoredLocalSubsequence(copy);
      copy.reInitialize(ReInitInfo.allChildren);
      copy.setEntityName(FlLocale.getString("Copy_of_X#" + copy.label()));
    }
    else
    {
      // The stored slot is cleared first, and then the existing local child is retagged into it
      // instead of being copied.
      setStoredLocalSubsequence(null);
      getLocalSubsequence().setTag("storedLocalSubsequence");
    }
  }
  
  @Override
  public void clearExtraAssocIDs()
  {
    // Clears the IDs by storing null under "extraAssocIDs".
    node.dSet("extraAssocIDs", null);
  }
  
  @Override
  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> objects, CopyPasteInfo info)
  {
    method().collectObjectsToCopy(objects, info);
  }
  
  @Override
  public void handleReferencesInPaste(ModelEntity entity, List<ModelEntity> list, CopyPasteInfo info)
  {
    method().handleReferencesInPaste(entity, list, info);
  }
  
  @Override
  public ModelParam getModelParam()
  {
    GeomSequence sequence = getSequence();
    // Inside a subsequence the call uses that subsequence's input parameters; at top level it uses
    // the model's parameters.
    return sequence.isSubsequence() ? sequence.inputParam() : sequence.getModel().param();
  }
}
