/*
 * Manages the ordered list of multigrid levels under a study feature. create and move follow the
 * same pattern: when a client manager exists and the list is not writable, the work runs as a
 * transactional operation that logs a MethodCall to the model history; otherwise applyVersion or
 * moveLevel runs directly. applyVersion builds the level as a generic feature and attaches a
 * read-only analysis tag whose value the level computes itself. Copies resolve a source level from
 * a three-part path.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.MultigridLevel;
import com.zentaria.model.internal.MultigridLevelList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class MultigridLevelListImpl extends PropFeatureListImpl
  implements MultigridLevelList
{
  protected MultigridLevelListImpl()
  {
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.MULTIGRID_LEVEL_LIST;
  }

  /**
   * Returns the new level; on the transactional path the logged call records the level tag and the
   * returned level.
   */
  public MultigridLevel create(String levelTag)
  {
    final ClientManager manager = ClientServerUtil.getClientManager();

    final String levelName = levelTag;

    if ((manager!=null) && (!manager.isWritable(this)))
    {
      return (MultigridLevel) manager.modify(this, new ClientManager.TransactionalOperation<MultigridLevelListImpl>() {
        public Object execute(MultigridLevelListImpl existingList)
        {
          History rec = existingList.getModel().hist();

          MethodCall mc = null;
          if (rec.shouldLog()) {
            mc = new MethodCall(MultigridLevelListImpl.this, "create", levelName);
          }
          MultigridLevel mg = existingList.applyVersion(levelName);
          if (rec.shouldLog()) {
            mc.setReturn(mg);
            ((HistoryImpl)rec).log(mc);
          }
          return mg;
        }
      });
    }
    return applyVersion(levelTag);
  }

  public void move(String name, int index)
  {
    final ClientManager manager = ClientServerUtil.getClientManager();

    final String levelName = name;
    final int levelIndex = index;

    if ((manager!=null) && (!manager.isWritable(this))) {
      // Nothing is returned, so the logged call holds the name and the boxed index but no return
      // value.
      manager.modify(this, new ClientManager.TransactionalOperation<MultigridLevelListImpl>() {
        public Object execute(MultigridLevelListImpl existingList) {
          History rec = existingList.getModel().hist();
          MethodCall mc = null;
          if (rec.shouldLog()) {
            mc = new MethodCall(MultigridLevelListImpl.this, "move", new Object[] { levelName, Integer.valueOf(levelIndex) });
          }
          existingList.moveLevel(levelName, levelIndex);
          if (rec.shouldLog()) {
            ((HistoryImpl)rec).log(mc);
          }
          return null;
        }
      });
    }
    else
      moveLevel(name, index);
  }

  MultigridLevel applyVersion(String m)
  {
    // The feature is created with the multigrid level feature ID.
    MultigridLevel multigridLevel = (MultigridLevel)super.createFeature(m, StudyFeatureID.MultigridLevel.id());

    // Every level carries a read-only analysis tag
    ModelEntityTag metag = ModelFactory.eINSTANCE.createModelEntityTag();
    // The tag gets only its name here; no values are set.
    metag.setTag(ModelTags.Analysis.name());

    List mtags = multigridLevel.getTags();
    mtags.add(metag);
    // Marked read-only after it has been added to the level's tags.
    metag.setReadOnly(true);
    multigridLevel.getmatchtag(ModelTags.Analysis.name());
    return multigridLevel;
  }

  void moveLevel(String name, int index)
  {
    moveEntity(name, index, "multigrid_level");
  }

  @Override
  PropFeature createLike(String childName, PropFeature original)
  {
    // The original is ignored: a copy is a fresh level created through the public create,
    // including its transactional path.
    return create(childName);
  }

  @Override
  protected PropFeature findAttribute(String s)
  {
    // Returns a new multigrid level whatever the string argument.
    return ModelFactory.eINSTANCE.createMultigridLevel();
  }

  @Override
  public String[] getAllowedOperations()
  {
    // Multigrid level is the only operation this list allows.
    return new String[] { StudyFeatureID.MultigridLevel.id() };
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.ANALYSIS;
  }

  protected String getOwnModel() {
    return "MultigridLevelList";
  }

  @Override
  protected PropFeature resolveFeaturePath(String[] feature, Model m)
  {
    // Path is study tag, study feature tag, level tag
    if (feature.length != 3) {
      throw new FlException("Found_no_feature_to_copy");
    }
    // E.g. {"std1","mg1","mgl1"} resolves to level mgl1 in feature mg1 of study std1.
    return m.study(feature[0]).feature(feature[1]).mglevel(feature[2]);
  }
}
