/*
 * A migration operation that renames an input from an old name to a new name. It reads both names
 * from the feature's properties. The operation id of this instance then decides which name pairs
 * are handed to a loader helper and to an API migrator. Its building blocks are a rename operation
 * followed by a compatibility operation, and it offers no sub-operations.
 */
package com.zentaria.design.operations;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.migration.ParamApiMigrator;
import com.zentaria.design.migration.ParamValueLoader;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationDefinitions;
import com.zentaria.loader.MphMigrator;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.core.block.BlockBase;
import com.zentaria.util.api.IApiMigrator;

import java.util.ArrayList;
import java.util.List;

public class MigrationRenameInput
  extends MigrationOperation
{
  public MigrationRenameInput(String tag)
  {
    super(tag);
  }
  
  @Override
  protected List<? extends BlockBase> createBuildingBlocks(PropFeature prop)
  {
    // The list holds two blocks: the rename block first, then the compatibility block.
    List<BlockBase> ops = new ArrayList();
    ops.add(new OperationDefinitions.RenameOperation());
    ops.add(new OperationDefinitions.CompatibilityOperation());
    return ops;
  }
  
  public String[] getAllowedSubOperations()
  {
    // Returning an empty array means no sub-operation names are offered for this operation.
    return new String[0];
  }
  
  @Override
  public String getDocMarker()
  {
    return "builder_migrationrenameinput";
  }
  
  @Override
  protected MphMigrator createMphHelper(PropFeature prop, String hlpTag, String modTag, boolean templateMode)
  {
    // Both names come from the feature's properties and are passed to the loader unchanged.
    String nameVarSrc = prop.getString(PropertyID.OLDNAME.getName());
    String nameVarTar = prop.getString(PropertyID.NEWNAME.getName());
    
    OperationID param = OperationID.findById(getID());
    // The id decides how many names are mapped. User-input and material-list renames map one name,
    // while the other two cases also map a suffixed variant of that name.
    switch (param)
    {
    case MIGRATION_RENAME_USER_INPUT: 
    case MIGRATION_RENAME_MATERIAL_LIST: 
      return new ParamValueLoader(new String[] { nameVarSrc }, new String[] { nameVarTar }, hlpTag, modTag, templateMode);
    case MIGRATION_RENAME_MATERIAL_PARAMETER: 
      // Source and target arrays pair by index. For old name "width" and new name "depth", the
      // result is {"width", "width" + d.name()} mapped to {"depth", "depth" + d.name()}.
      return new ParamValueLoader(new String[] { nameVarSrc, nameVarSrc + VariableDB.ApiRes.d.name() }, new String[] { nameVarTar, nameVarTar + VariableDB.ApiRes.d.name() }, hlpTag, modTag, templateMode);
    case MIGRATION_RENAME_FEATURE_INPUT: 
      return new ParamValueLoader(new String[] { nameVarSrc, nameVarSrc + VariableDB.ApiRes.e.name() }, new String[] { nameVarTar, nameVarTar + VariableDB.ApiRes.e.name() }, hlpTag, modTag, templateMode);
    }
    // Any other operation id reaches this line and gets null instead of a helper.
    return null;
  }
  
  @Override
  protected IApiMigrator createApiMigrator(PropFeature prop, String hlpTag, String modTag, boolean templateMode)
  {
    String nameVarSrc = prop.getString(PropertyID.OLDNAME.getName());
    String nameVarTar = prop.getString(PropertyID.NEWNAME.getName());
    
    OperationID param = OperationID.findById(getID());
    // This switch repeats the case split in createMphHelper, so both migrators receive the same
    // name pairs and the two switches must be kept in step.
    switch (param)
    {
    case MIGRATION_RENAME_USER_INPUT: 
    case MIGRATION_RENAME_MATERIAL_LIST: 
      return new ParamApiMigrator(new String[] { nameVarSrc }, new String[] { nameVarTar }, hlpTag, modTag, templateMode);
    case MIGRATION_RENAME_MATERIAL_PARAMETER: 
      return new ParamApiMigrator(new String[] { nameVarSrc, nameVarSrc + VariableDB.ApiRes.d.name() }, new String[] { nameVarTar, nameVarTar + VariableDB.ApiRes.d.name() }, hlpTag, modTag, templateMode);
    case MIGRATION_RENAME_FEATURE_INPUT: 
      return new ParamApiMigrator(new String[] { nameVarSrc, nameVarSrc + VariableDB.ApiRes.e.name() }, new String[] { nameVarTar, nameVarTar + VariableDB.ApiRes.e.name() }, hlpTag, modTag, templateMode);
    }
    // Ids not listed above get no API migrator.
    return null;
  }
}
