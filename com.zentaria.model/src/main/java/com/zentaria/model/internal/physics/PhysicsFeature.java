/*
 * Declares the contract for one feature of a physics entry: it refers to a Physics through the
 * applmode accessors and holds its own nested feature list, so features can contain features. It
 * also stores an application feature and its ID, a dimension, default and touched flags and a
 * feature-info list. It offers lookups by string key and answers visibility for a name at a given
 * dimension.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.MultiphysicsContributor;
import com.zentaria.model.internal.ParameterEntity;
import com.zentaria.model.internal.StudyContainer;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.util.license.LicenseType;

public interface PhysicsFeature extends MultiphysicsContributor, ParameterEntity, StudyContainer
{
  String getApplfeatureID();
  void setApplfeatureID(String value);

  IApplFeature getApplfeature();
  void setApplfeature(IApplFeature value);

  Physics getApplmode();
  void setApplmode(Physics value);

  PhysicsFeatureList getFeature();
  void setFeature(PhysicsFeatureList value);

  int getEdim();
  void setEdim(int value);

  boolean isDefault();
  void setDefault(boolean value);

  boolean isTouched();
  void setTouched(boolean value);

  FeatureInfoList getFeatureInfo();
  void setFeatureInfo(FeatureInfoList value);

  boolean isVisible(String name, int dim);

  String[] getGroupMembers(String group);

  PhysicsFeatureList feature();

  PhysicsFeature feature(String infoxml);

  LicenseType[][] multiphysics(StudyFeature reference, EVAL[] parent);

  void createReset(PhysicsFeature appenv, boolean reset);

  String getType();

  FeatureInfoList featureInfo();

  FeatureInfo featureInfo(String id);

  FrameType getFrameType();
}
