/*
 * Declares the contract for one physics entry of the model, which owns three member lists
 * (properties, fields, features) plus a second property list named virtual, each with get and set
 * accessors. Parallel no-argument methods return the same list types, and one-argument forms look
 * up a single member by string key. It also links to a geometry sequence and an IApplMode, tracks
 * a touched flag, and copies state from another Physics through createReset.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MultiphysicsContributor;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.StudyContainer;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.util.license.LicenseType;

public interface Physics extends MultiphysicsContributor, SelectionEntity, StudyContainer
{
  PhysicsPropList getProp();
  void setProp(PhysicsPropList value);

  PhysicsFieldList getField();
  void setField(PhysicsFieldList value);

  PhysicsFeatureList getFeature();
  void setFeature(PhysicsFeatureList value);

  String getApplmodeID();

  GeomSequence getGeom();

  IApplMode getApp();

  String[] getApplmodeIDs();
  void setApplmodeIDs(String[] value);

  boolean isTouched();
  void setTouched(boolean value);

  PhysicsPropList getVirtualProp();
  void setVirtualProp(PhysicsPropList value);

  String geom();

  PhysicsPropList prop();

  PhysicsFeatureList feature();

  PhysicsFeature feature(String infoxml);

  PhysicsField field(String field);

  PhysicsProp prop(String infoxml);

  LicenseType[][] multiphysics(StudyFeature reference, EVAL[] parent);

  PhysicsFieldList field();

  void createReset(Physics source, boolean reset);

  String getType();

  String identifier();

  Physics identifier(String identifier);

  String identifierDot();

  void recreateExternalData();
}
