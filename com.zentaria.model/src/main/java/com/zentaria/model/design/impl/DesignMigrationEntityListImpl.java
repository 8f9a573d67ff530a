package com.zentaria.model.design.impl;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignMigrationEntityList;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class DesignMigrationEntityListImpl extends DesignMigrationListImpl implements DesignMigrationEntityList
{
  protected DesignMigrationEntityListImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return DesignPackage.Literals.DESIGN_MIGRATION_ENTITY_LIST;
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.DESIGNMIGRATION;
  }

  /**
   * Resolves a path of tags in a design model to the feature it addresses. The first element is the tag of a
   * migration version, the second a feature in one of the version's lists, and the rest nested features.
   * @param path identifying a part of the <code>model</code>.
   * @param model the design model to examine.
   * @return a feature that the <code>path</code> refers to in the model.
   */
  @Override
  protected PropFeature resolveFeaturePath(String[] path, Model model)
  {
    // A path needs at least a version tag and a feature tag; shorter paths fail with the same
    // error as unknown tags.
    if (path.length < 2)
      throw new FlException("Found_no_feature_to_copy");
    final Design design = (Design)model;
    DesignMigrationVersion version = null;
    // The version tag is checked with index first, so an unknown version throws instead of
    // returning null.
    if (design.migration().index(path[0])>=0)
    {
      /* Initialize 'version' to the first part of the path. */
      version = (DesignMigrationVersion)(design).getMigrationList().get(path[0]);
      PropFeature tmp = null;
      /* This step of the path belongs to the feature list, physics feature list, physics property list or physics maker list of the version. */
      if (version.getFeature().index(path[1])>=0)
        tmp = version.getFeature().get(path[1]);
      else if (version.physicsFeature().index(path[1])>=0)
        tmp = version.physicsFeature().get(path[1]);
      else if (version.physicsProperty().index(path[1])>=0)
        tmp = version.physicsProperty().get(path[1]);
      else if (version.physicsMaker().index(path[1])>=0)
        tmp = version.physicsMaker().get(path[1]);
      else
        throw new FlException("Found_no_feature_to_copy");
      /* Get the features in a chain, store in tmp as we proceed. */
      /* Skip indices 0 and 1 since we looked at them already. */
      for (int i=2; i<path.length; i++)
        tmp = tmp.getFeature().get(path[i]);
      return tmp;
    }
    throw new FlException("Found_no_feature_to_copy");
  }
}
