/*
 * Manages the list of physics interfaces in a model. It creates interfaces with a migrated
 * interface ID, a parent geometry or model node and a unique identifier, and it removes them. It
 * also pairs them with a source list during resets, gathers file resources some particle and ray
 * interfaces reference, and resolves tags when interfaces are pasted into a component.
 * resolvePasteTag places an identifier in pendingIdentifier before creating the pasted interface;
 * create uses that value instead of generating one, and resolvePasteTag clears it again in a
 * finally block.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.method.internal.IPhysicsInternal;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.util.api.FlapiApiMigrator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

public class PhysicsListMethod<T extends IPhysicsInternal> extends ModelEntityListMethod<T>
{
  /**
   * Identifier that create gives the next interface instead of a generated one; resolvePasteTag
   * sets it just before creating a pasted interface and resets it to null in its finally block.
   */
  private String pendingIdentifier = null;
  
  public PhysicsListMethod(PrimitiveModelEntity pme)
  {
    super(pme);
  }
  
  @Override
  public PhysicsList<T> getMe()
  {
    return (PhysicsList<T>) getEntity();
  }
  
  public void createReset(PhysicsList<? extends Physics> i_source, ModelInternalUtil.ResetPass pass)
  {
    // Only OnlyCreate and DoReset run createResetCommon; every other pass goes straight to the
    // per-interface loop below.
    switch (pass)
    {
      case OnlyCreate:
      case DoReset:
        createResetCommon(i_source, pass == ModelInternalUtil.ResetPass.OnlyCreate);
        break;
    }
    
    for (Physics it : getMe())
    {
      String tag = it.tag();
      
      Physics ie = i_source.hasTag(tag) ? (Physics) i_source.get(tag) : null;
      // An interface with no counterpart in i_source is created there only on OnlyCreate, with the
      // same tag and interface ID; on other passes it is skipped and never reset.
      if (ie == null)
      {
        if (pass != ModelInternalUtil.ResetPass.OnlyCreate)
        {
          continue;
        }
        String applid = it.getApplmodeID();
        
        if (it.getGeom() == null)
        {
          ie = i_source.create(tag, applid);
        }
        else
        {
          // The geometry is passed to the source list by its tag, not as the sequence object.
          ie = i_source.create(tag, applid, it.getGeom().tag());
        }
      }
      
      it.createReset(ie, pass);
    }
  }
  
  /**
   * Creates a physics interface with the given tag and interface ID, on the given geometry or model node.
   */
  public T create(String tag, String applid, String geom, ModelNode n, String[][] rt)
  {
    // The interface ID is migrated first, so the interface creation, the singleton check and the
    // HermitianBeam test below all see the migrated ID.
    applid = FlapiApiMigrator.getMigrator(defaultFlags()).migrateId(IApiMigrator.ModelFeature.PHYSICS_INTERFACE, applid);
    
    checkContains(tag);
    
    getModel().method().createDefaultModel();
    
    T ie = (getMe().internalCreate(tag, applid));
    // A geometry tag wins and the node becomes that geometry's parent model; otherwise the given
    // node is used, and failing that the default model node, stored as the interface's parent.
    if (geom != null)
    {
      GeomSequence sequence = getModel().geom(geom);
      ie.setGeom(sequence);
      n = sequence.getParentModel();
    }
    else if (n != null)
    {
      ie.setStoredParent(n);
    }
    else
    {
      n = getDefaultModelNode();
      ie.setStoredParent(n);
    }
    if (n != null)
    {
      // For HermitianBeam the parent node is asked to define local coordinates, after the parent
      // is known and before the identifier is chosen.
      if ("HermitianBeam".equals(applid))
      {
        n.defineLocalCoord(true);
      }
    }
    
    ApplModeID appID = ApplModeCreatorManager.getApplID(applid);
    // A pending identifier from a paste is used as is; otherwise a unique one is built from the
    // ID's default identifier or, when it has none, from a freshly created application mode's
    // default variable name suffix.
    if (pendingIdentifier != null)
    {
      ie.identifier(pendingIdentifier);
    }
    else
    {
      // An ID that names no default identifier (the physics parts' own IDs) leaves it to the
      // interface: its scope suffix.
      String defaultIdentifier = appID.getDefaultIdentifier() != null ? appID.getDefaultIdentifier()
          : ApplModeCreatorManager.create(applid).getDefaultVarNameSuffix();
      String identifier = MultiphysicsUtil.getUniqueIdentifier(defaultIdentifier, ie, getMe());
      if (identifier == null)
      {
        // A null unique identifier is an error naming the ApplModeID class and its ID.
        throw new RuntimeException(String.format("Default identifier is undefined for ApplModeID '%s'", appID.getClass().getSimpleName() + "." + appID.getID()));
      }
      ie.identifier(identifier);
    }

    // Check for singleton duplicate interface.
    if (getMe().stream()
        // Filter by physics interfaces in same component (same parent node).
        .filter(phys -> phys.getParentModel() == ie.getParentModel())

        // Filter by singleton interfaces.
        .filter(phys -> phys.getApp().getApplModeID().isSingleton())

        // Duplicate singleton interface?
        .anyMatch(phys -> phys.getApplmodeID().equals(appID.getID())))
    {
      throw new FlException("Only_one_X_interface_is_allowed_in_each_component#" + FlLocale.getString(appID.getDescr(), true));
    }

    updateAllTags(tag);
    
    ((PhysicsList) getMe()).internalAdd(-1, (Physics) ie, rt);
    ie.touch();
    
    // Notify mesh elements that a physics interface is added.
    for (MeshSequence mesh : ie.getParentModel().mesh())
    {
      // Each mesh sequence in the interface's component is told about it, e.g. tag "spf"
      // contributes "physics/spf".
      mesh.contribute("physics/" + tag, true);
    }
    
    return ie;
  }
  
  @Override
  public void remove(String tag)
  {
    // The interface is captured only when the tag exists and its application is initialized;
    // otherwise null, and no variables are updated after removal.
    Physics physicsBeingRemoved = (Physics) Optional.of(getMe())
        .filter(p -> p.hasTag(tag))
        .map(p -> p.get(tag))
        .filter(p -> p.isAppInitialized())
        .orElse(null);
    
    try (MultiphysicsUtil.MuteMultiphysicsCloseable mute = new MultiphysicsUtil.MuteMultiphysicsCloseable(physicsBeingRemoved, true))
    {
      // Multiphysics is muted for the captured interface while the base removal runs.
      super.remove(tag);
    }
    finally
    {
      if (physicsBeingRemoved != null)
      {
        // In finally, so variables are updated for the removed interface even when the base
        // removal throws.
        getMe().getVarData().updateVariables(null, physicsBeingRemoved, null, true, false);
      }
    }
    
  }
  
  public String[] files()
  {
    // The set drops duplicates when several features name the same file; the returned order
    // follows set iteration.
    Set<String> h = new HashSet<String>();
    FileResourceList fileList = getModel().file();
    for (Physics ie : getMe())
    {
      // Only these particle and ray interfaces are scanned; a ModelRes value counts only when it
      // names an existing entry in the model's file list.
      if (FlStringUtil.contains(new String[] {
          "MathParticle",
          "ChargedParticleTracing",
          "FluidParticleTracing",
          "DropletSprays",
          "GeometricalOptics",
          "RayAcoustics",
      }, ie.getApplmodeID()))
      {
        for (PhysicsFeature f : ie.feature())
        {
          String bc, rt;
          if (FlStringUtil.contains(new String[] { "ReleaseFromDataFile", "PhotometricDataImport" }, f.getApplfeatureID()))
          {
            bc = f.getString("ModelRes");
            if (fileList.hasTag(bc))
            {
              h.add(bc);
            }
          }
          
          else if (FlStringUtil.contains(new String[] { "ParticleMatterInteractions" }, f.getApplfeatureID()))
          {
            // For ParticleMatterInteractions the file sits one level down, in its NuclearStopping
            // subfeatures.
            for (PhysicsFeature g : f.feature())
            {
              if (FlStringUtil.contains(new String[] { "NuclearStopping" }, g.getApplfeatureID()))
              {
                rt = g.getString("ModelRes");
                if (fileList.hasTag(rt))
                {
                  h.add(rt);
                }
              }
            }
          }
        }
      }
    }
    
    FlStringList result = new FlStringList();
    
    for (String s : h)
    {
      result.add(s);
    }
    
    return result.toArray();
  }
  
  @Override
  public String docMarker(String tag)
  {
    // E.g. "Solid2" gives "solid"; the English locale keeps lowercasing independent of the default
    // locale.
    return FlStringUtil.removeTrailingDigits(tag).toLowerCase(Locale.ENGLISH);
  }

  @Override
  protected String resolvePasteTag(ModelEntity other, String originalTag, CopyPasteInfo paste)
  {
    // Applies only when the paste target names a model node and the pasted object is a physics
    // interface; any other case goes to the base class.
    if (getModel().modelNode().hasTag(originalTag)
        && other instanceof Physics)
    {
      Physics pasteObj = (Physics) other; // Object to paste.
      ModelNode modelNode = (ModelNode) getModel().modelNode().get(originalTag); // Destination node

      // Resolve sDim.
      GeomSequence geom = modelNode.getGeom(); // Destination geom
      // A destination node without geometry is treated as ZEROD.
      SDimType sDimType = (geom != null) ? SDimType.settingsToType(geom.getSDim(), geom.isAxisymmetric()) : SDimType.ZEROD;

      // Resolve and check applID.
      String applID = pasteObj.getApplmodeID();
      ApplModeID appIDObj = ApplModeCreatorManager.getApplID(applID);
      SDimType[] fModeSDimTypes  = appIDObj.getSupportedSDim();
      LicenseType[][] licenses     = appIDObj.getLicenseRequirements(sDimType);
      // When the interface ID gives no supported dimensions or no license table, a created
      // application mode supplies whichever is missing.
      if (fModeSDimTypes == null || licenses == null)
      {
        // Fall back to the application mode itself
        IApplMode fmode = ApplModeCreatorManager.create(appIDObj.getID());
        if (fModeSDimTypes == null)
        {
          fModeSDimTypes = fmode.supportedSDim();
        }
        if (licenses == null)
        {
          licenses = fmode.getLicenseRequirements(null, sDimType);
        }
      }
      // If supported dimensions are still unknown, null is returned without any message.
      if (fModeSDimTypes != null)
      {
        String geomTag = (geom != null) ? geom.tag() : null;

        // Check if applID is supported at the sDim on destination node
        if (!ArrayUtil.contains(fModeSDimTypes, sDimType))
        {
          String sDimDescr = FlStringUtil.firstLowerCase(FlLocale.getString(sDimType.getDescr()));
          other.getPasteInfo().getMessages().add("Ignored_physics_because_it_is_not_applicable_in_component_XY#"
              + pasteObj.getDisplayString()
              + "#"
              + FlLocale.getString(sDimDescr));
        }
        else
        {
          // A null license table means no license is required.
          if (licenses == null || LicenseCheck.hasLicenses(licenses))
          {
            try
            {
              String newTag = other.tag(); // Try the pasted entity's tag
              pendingIdentifier = MultiphysicsUtil.getUniqueIdentifier(pasteObj.getIdentifierName(), null, getMe());
              
              // Try the existing tag, the identifier and finally the uniquetag() - in that order.
              if (getMe().hasTag(newTag))
              {
                newTag = pendingIdentifier;
                if (getMe().hasTag(newTag))
                {
                  newTag = getMe().uniquetag(FlStringUtil.stripNumberSuffix(other.tag()));
                }
              }
              Physics newPhysicsObj;
              if (geomTag != null)
              {
                newPhysicsObj = modelNode.physics().create(newTag, appIDObj.getID(), geomTag);
              }
              else
              {
                newPhysicsObj = modelNode.physics().create(newTag, appIDObj.getID());
              }
              // Copies the pasted interface's contents into the newly created one.
              other.createDuplicate(newPhysicsObj);
              // A rename message is added only when the tag was kept but the identifier had to
              // change.
              if (other.tag().equals(newTag) && !pasteObj.getIdentifierName().equals(newPhysicsObj.getIdentifierName()))
              {
                if (paste.allowPasteConflictMessages(paste))
                {
                  paste.addMessage(CopyPasteInfo.getRenamedMessage(pasteObj.getIdentifierName(), newPhysicsObj.getIdentifierName()), newPhysicsObj);
                }
              }
              
              return newTag;
            }
            finally
            {
              // Cleared even if creation throws, so later create calls generate their own
              // identifier.
              pendingIdentifier = null;
            }
          }
          // Reached only when licenses are missing; the paste is ignored and null returned below.
          pasteObj.getPasteInfo().getMessages().add("Ignored_physics_because_it_requires_unavailable_licenses_X#" + pasteObj.getDisplayString());
        }
      }
      return null;
    }

    return super.resolvePasteTag(other, originalTag, paste);
  }
  
  public void handleRemove(String tag)
  {
    // Unknown tags are ignored, and so are interfaces not in the model, still initializing, or
    // with an uninitialized application.
    if (!getMe().hasTag(tag))
    {
      return;
    }
    IPhysicsInternal pi = (IPhysicsInternal) getMe().get(tag);
    
    if (!pi.isInModel() || pi.isInitializing() || !pi.isAppInitialized())
    {
      return;
    }
    
    // Let the application, the properties and the features handle the removal.
    pi.getApp().handleRemove(pi);
    pi.prop().forEach(o -> o.getProp().handleRemove(o));
    pi.feature().forEach(o -> o.getApplfeature().handleRemove(o));
  }
  
}
