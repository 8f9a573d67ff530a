/*
 * Declares one creation method for each entity type of the physics package, covering the entities,
 * their list types and feature info, plus access to the package object. The shared eINSTANCE is
 * obtained from PhysicsFactoryImpl.init() when the interface is first initialized.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.internal.physics.impl.PhysicsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public abstract interface PhysicsFactory extends EFactory
{
  public static final PhysicsFactory eINSTANCE = PhysicsFactoryImpl.init();

  public abstract PhysicsFeature createPhysicsFeature();

  public abstract PhysicsProp createPhysicsProp();

  public abstract PhysicsFeatureList createPhysicsFeatureList();

  public abstract PhysicsFieldList createPhysicsFieldList();

  public abstract Physics createPhysics();

  public abstract PhysicsPropList createPhysicsPropList();

  public abstract FeatureInfo createFeatureInfo();

  public abstract FeatureInfoList createFeatureInfoList();

  public abstract PhysicsPackage getPhysicsPackage();

  public abstract PhysicsField createPhysicsField();
}
