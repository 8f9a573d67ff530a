/*
 * Maps a model object to a result of type T1 by calling overridable case methods, one per type the
 * object belongs to, from the most specific outward, and returning the first non-null answer.
 * doSwitch reads the object's EClass. doSwitchClass climbs the first-supertype chain until it
 * reaches a class contained in the shared designPackage. doSwitchId then picks a branch by that
 * class's classifier ID, casts the object and runs that branch's fixed fallback sequence. Every
 * case method here returns null, so a subclass overrides only the cases it needs, and any object
 * that no override answers ends in defaultCase.
 */
package com.zentaria.model.design.util;

import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.DesignEntityList;
import com.zentaria.model.design.DesignFeatureList;
import com.zentaria.model.design.DesignImportsList;
import com.zentaria.model.design.DesignMaterialGroupList;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationEntityList;
import com.zentaria.model.design.DesignMigrationFeatureList;
import com.zentaria.model.design.DesignMigrationList;
import com.zentaria.model.design.DesignMigrationMakerList;
import com.zentaria.model.design.DesignMigrationPropertyList;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.DesignMigrationVersionList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPhysicsAreaList;
import com.zentaria.model.design.DesignPhysicsList;
import com.zentaria.model.design.DesignPhysicsMakerList;
import com.zentaria.model.design.DesignPostPlotEntity;
import com.zentaria.model.design.DesignPropertyList;
import com.zentaria.model.internal.IListMove;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SelectionContainer;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.ViewBase;
import com.zentaria.model.internal.ViewFeature;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Generic over the result type T1. A null from a case method means the object is passed on to the
 * next, more general case, so null can never be a real answer: it cannot be told apart from "not
 * handled here".
 */
public class DesignSwitch<T1> {

   /**
    * Held statically, so every instance shares one reference. doSwitchClass tests EClass
    * containment against it by identity (==), not by equals.
    */
   protected static DesignPackage designPackage;

   public DesignSwitch() {
      // Assigns only while the field is unset, so later constructions reuse the value stored by
      // the first one. Dispatch therefore expects to run on a constructed instance.
      if (designPackage == null) {
         designPackage = DesignPackage.eINSTANCE;
      }

   }

   /**
    * A null object throws NullPointerException at eClass(). The walk always starts from the
    * object's own runtime class, not from the declared type of the argument.
    */
   public T1 doSwitch(EObject object) {
      return this.doSwitchClass(object.eClass(), object);
   }

   /**
    * On each recursive call theClass moves up the hierarchy while theEObject stays the same
    * object, so the later cast in doSwitchId is made against the object's real type.
    */
   protected T1 doSwitchClass(EClass theClass, EObject theEObject) {
      // There are three outcomes. A class owned by designPackage dispatches on its ID. A root
      // class from another package gives defaultCase. Otherwise the search moves to the first
      // listed supertype only. For example, a class from another package whose first supertype is
      // DesignEntity recurses once and then dispatches on DesignEntity's ID. A class that reaches
      // the design types only through its second supertype climbs its first chain instead and can
      // end at defaultCase.
      return theClass.eContainer() == designPackage?this.doSwitchId(theClass.getClassifierID(), theEObject):(theClass.getESuperTypes().isEmpty()?this.defaultCase(theEObject):this.doSwitchClass(theClass.getESuperTypes().get(0), theEObject));
   }

   /**
    * Each branch casts theEObject to the type it handles and calls that type's case method. It
    * then tries each more general case in a fixed order until one returns non-null, and finally
    * calls defaultCase. An ID with no branch goes straight to defaultCase. If a branch's cast does
    * not match the object's type, it throws ClassCastException.
    */
   protected T1 doSwitchId(int classifierID, EObject theEObject) {
      switch(classifierID) {
      // Design branch. It is the only branch that tries caseModel, placed between caseDesign and
      // caseModelEntity, and it never consults the selection or feature cases.
      case 0:
         Design design = (Design)theEObject;
         T1 result = this.caseDesign(design);
         // Each guard runs the next case only while nothing has answered. Once one override
         // returns a value, the more general cases are never called for this object.
         if(result == null) {
            result = this.caseModel(design);
         }

         if(result == null) {
            result = this.caseModelEntity(design);
         }

         if(result == null) {
            result = this.casePrimitiveModelEntity(design);
         }

         // defaultCase is reached only when every typed case above returned null, and its own
         // result is returned as is, null included.
         if(result == null) {
            result = this.defaultCase(theEObject);
         }

         // Each branch returns directly, so no case label falls through into the next branch.
         return result;
      // Entity branch order is caseDesignEntity, casePropFeature, caseSelectionEntity,
      // caseModelEntity, caseSelectionContainer, casePrimitiveModelEntity. Because casePropFeature
      // comes before caseModelEntity, a subclass that overrides both answers DesignEntity objects
      // from casePropFeature.
      case 1:
         DesignEntity designEntity = (DesignEntity)theEObject;
         T1 result1 = this.caseDesignEntity(designEntity);
         if(result1 == null) {
            result1 = this.casePropFeature(designEntity);
         }

         if(result1 == null) {
            result1 = this.caseSelectionEntity(designEntity);
         }

         if(result1 == null) {
            result1 = this.caseModelEntity(designEntity);
         }

         if(result1 == null) {
            result1 = this.caseSelectionContainer(designEntity);
         }

         if(result1 == null) {
            result1 = this.casePrimitiveModelEntity(designEntity);
         }

         if(result1 == null) {
            result1 = this.defaultCase(theEObject);
         }

         return result1;
      // Migration entity branch. It uses the same chain as the DesignEntity branch with
      // caseDesignMigrationEntity tried first, so an override of caseDesignEntity also covers
      // these objects unless the more specific case answers.
      case 2:
         DesignMigrationEntity designMigrationEntity = (DesignMigrationEntity)theEObject;
         T1 result2 = this.caseDesignMigrationEntity(designMigrationEntity);
         if(result2 == null) {
            result2 = this.caseDesignEntity(designMigrationEntity);
         }

         if(result2 == null) {
            result2 = this.casePropFeature(designMigrationEntity);
         }

         if(result2 == null) {
            result2 = this.caseSelectionEntity(designMigrationEntity);
         }

         if(result2 == null) {
            result2 = this.caseModelEntity(designMigrationEntity);
         }

         if(result2 == null) {
            result2 = this.caseSelectionContainer(designMigrationEntity);
         }

         if(result2 == null) {
            result2 = this.casePrimitiveModelEntity(designMigrationEntity);
         }

         if(result2 == null) {
            result2 = this.defaultCase(theEObject);
         }

         return result2;
      // Migration version branch. It follows the DesignEntity chain after its own case and never
      // passes through caseDesignMigrationEntity.
      case 3:
         DesignMigrationVersion designMigrationVersion = (DesignMigrationVersion)theEObject;
         T1 result3 = this.caseDesignMigrationVersion(designMigrationVersion);
         if(result3 == null) {
            result3 = this.caseDesignEntity(designMigrationVersion);
         }

         if(result3 == null) {
            result3 = this.casePropFeature(designMigrationVersion);
         }

         if(result3 == null) {
            result3 = this.caseSelectionEntity(designMigrationVersion);
         }

         if(result3 == null) {
            result3 = this.caseModelEntity(designMigrationVersion);
         }

         if(result3 == null) {
            result3 = this.caseSelectionContainer(designMigrationVersion);
         }

         if(result3 == null) {
            result3 = this.casePrimitiveModelEntity(designMigrationVersion);
         }

         if(result3 == null) {
            result3 = this.defaultCase(theEObject);
         }

         return result3;
      // List branch order is caseDesignEntityList, casePropFeatureList, caseIListMove,
      // caseModelEntityList, caseModelEntity, casePrimitiveModelEntity. No selection case is tried
      // for any list object.
      case 4:
         DesignEntityList designEntityList = (DesignEntityList)theEObject;
         T1 result4 = this.caseDesignEntityList(designEntityList);
         if(result4 == null) {
            result4 = this.casePropFeatureList(designEntityList);
         }

         if(result4 == null) {
            result4 = this.caseIListMove(designEntityList);
         }

         if(result4 == null) {
            result4 = this.caseModelEntityList(designEntityList);
         }

         if(result4 == null) {
            result4 = this.caseModelEntity(designEntityList);
         }

         if(result4 == null) {
            result4 = this.casePrimitiveModelEntity(designEntityList);
         }

         if(result4 == null) {
            result4 = this.defaultCase(theEObject);
         }

         return result4;
      // Feature list branch. It tries its own case, then the full DesignEntityList chain. The
      // physics, imports, material group, migration, version, property, physics maker and physics
      // area list branches have this same two-step shape.
      case 5:
         DesignFeatureList designFeatureList = (DesignFeatureList)theEObject;
         T1 result5 = this.caseDesignFeatureList(designFeatureList);
         if(result5 == null) {
            result5 = this.caseDesignEntityList(designFeatureList);
         }

         if(result5 == null) {
            result5 = this.casePropFeatureList(designFeatureList);
         }

         if(result5 == null) {
            result5 = this.caseIListMove(designFeatureList);
         }

         if(result5 == null) {
            result5 = this.caseModelEntityList(designFeatureList);
         }

         if(result5 == null) {
            result5 = this.caseModelEntity(designFeatureList);
         }

         if(result5 == null) {
            result5 = this.casePrimitiveModelEntity(designFeatureList);
         }

         if(result5 == null) {
            result5 = this.defaultCase(theEObject);
         }

         return result5;
      // Physics list branch. caseDesignPhysicsList is tried only here; the physics maker and
      // physics area list branches below do not fall back to it.
      case 6:
         DesignPhysicsList designPhysicsList = (DesignPhysicsList)theEObject;
         T1 result6 = this.caseDesignPhysicsList(designPhysicsList);
         if(result6 == null) {
            result6 = this.caseDesignEntityList(designPhysicsList);
         }

         if(result6 == null) {
            result6 = this.casePropFeatureList(designPhysicsList);
         }

         if(result6 == null) {
            result6 = this.caseIListMove(designPhysicsList);
         }

         if(result6 == null) {
            result6 = this.caseModelEntityList(designPhysicsList);
         }

         if(result6 == null) {
            result6 = this.caseModelEntity(designPhysicsList);
         }

         if(result6 == null) {
            result6 = this.casePrimitiveModelEntity(designPhysicsList);
         }

         if(result6 == null) {
            result6 = this.defaultCase(theEObject);
         }

         return result6;
      case 7:
         DesignImportsList designImportsList = (DesignImportsList)theEObject;
         T1 result7 = this.caseDesignImportsList(designImportsList);
         if(result7 == null) {
            result7 = this.caseDesignEntityList(designImportsList);
         }

         if(result7 == null) {
            result7 = this.casePropFeatureList(designImportsList);
         }

         if(result7 == null) {
            result7 = this.caseIListMove(designImportsList);
         }

         if(result7 == null) {
            result7 = this.caseModelEntityList(designImportsList);
         }

         if(result7 == null) {
            result7 = this.caseModelEntity(designImportsList);
         }

         if(result7 == null) {
            result7 = this.casePrimitiveModelEntity(designImportsList);
         }

         if(result7 == null) {
            result7 = this.defaultCase(theEObject);
         }

         return result7;
      case 8:
         DesignMaterialGroupList designMaterialGroupList = (DesignMaterialGroupList)theEObject;
         T1 result8 = this.caseDesignMaterialGroupList(designMaterialGroupList);
         if(result8 == null) {
            result8 = this.caseDesignEntityList(designMaterialGroupList);
         }

         if(result8 == null) {
            result8 = this.casePropFeatureList(designMaterialGroupList);
         }

         if(result8 == null) {
            result8 = this.caseIListMove(designMaterialGroupList);
         }

         if(result8 == null) {
            result8 = this.caseModelEntityList(designMaterialGroupList);
         }

         if(result8 == null) {
            result8 = this.caseModelEntity(designMaterialGroupList);
         }

         if(result8 == null) {
            result8 = this.casePrimitiveModelEntity(designMaterialGroupList);
         }

         if(result8 == null) {
            result8 = this.defaultCase(theEObject);
         }

         return result8;
      // Migration list branch. caseDesignMigrationList answers here for migration lists themselves
      // and, through the branches that follow, for the four kinds of migration sublist.
      case 9:
         DesignMigrationList designMigrationList = (DesignMigrationList)theEObject;
         T1 result9 = this.caseDesignMigrationList(designMigrationList);
         if(result9 == null) {
            result9 = this.caseDesignEntityList(designMigrationList);
         }

         if(result9 == null) {
            result9 = this.casePropFeatureList(designMigrationList);
         }

         if(result9 == null) {
            result9 = this.caseIListMove(designMigrationList);
         }

         if(result9 == null) {
            result9 = this.caseModelEntityList(designMigrationList);
         }

         if(result9 == null) {
            result9 = this.caseModelEntity(designMigrationList);
         }

         if(result9 == null) {
            result9 = this.casePrimitiveModelEntity(designMigrationList);
         }

         if(result9 == null) {
            result9 = this.defaultCase(theEObject);
         }

         return result9;
      // Version lists skip caseDesignMigrationList and go straight to caseDesignEntityList, unlike
      // the four migration sublists after this branch.
      case 10:
         DesignMigrationVersionList designMigrationVersionList = (DesignMigrationVersionList)theEObject;
         T1 result10 = this.caseDesignMigrationVersionList(designMigrationVersionList);
         if(result10 == null) {
            result10 = this.caseDesignEntityList(designMigrationVersionList);
         }

         if(result10 == null) {
            result10 = this.casePropFeatureList(designMigrationVersionList);
         }

         if(result10 == null) {
            result10 = this.caseIListMove(designMigrationVersionList);
         }

         if(result10 == null) {
            result10 = this.caseModelEntityList(designMigrationVersionList);
         }

         if(result10 == null) {
            result10 = this.caseModelEntity(designMigrationVersionList);
         }

         if(result10 == null) {
            result10 = this.casePrimitiveModelEntity(designMigrationVersionList);
         }

         if(result10 == null) {
            result10 = this.defaultCase(theEObject);
         }

         return result10;
      // Migration entity list branch. It tries its own case, then caseDesignMigrationList, then
      // the DesignEntityList chain. Example: with only caseDesignEntityList overridden to return
      // "L", caseDesignMigrationEntityList and caseDesignMigrationList return null, the third call
      // yields "L", and casePropFeatureList and everything after it are skipped.
      case 11:
         DesignMigrationEntityList designMigrationEntityList = (DesignMigrationEntityList)theEObject;
         T1 result11 = this.caseDesignMigrationEntityList(designMigrationEntityList);
         if(result11 == null) {
            result11 = this.caseDesignMigrationList(designMigrationEntityList);
         }

         if(result11 == null) {
            result11 = this.caseDesignEntityList(designMigrationEntityList);
         }

         if(result11 == null) {
            result11 = this.casePropFeatureList(designMigrationEntityList);
         }

         if(result11 == null) {
            result11 = this.caseIListMove(designMigrationEntityList);
         }

         if(result11 == null) {
            result11 = this.caseModelEntityList(designMigrationEntityList);
         }

         if(result11 == null) {
            result11 = this.caseModelEntity(designMigrationEntityList);
         }

         if(result11 == null) {
            result11 = this.casePrimitiveModelEntity(designMigrationEntityList);
         }

         if(result11 == null) {
            result11 = this.defaultCase(theEObject);
         }

         return result11;
      case 12:
         DesignMigrationFeatureList designMigrationFeatureList = (DesignMigrationFeatureList)theEObject;
         T1 result12 = this.caseDesignMigrationFeatureList(designMigrationFeatureList);
         if(result12 == null) {
            result12 = this.caseDesignMigrationList(designMigrationFeatureList);
         }

         if(result12 == null) {
            result12 = this.caseDesignEntityList(designMigrationFeatureList);
         }

         if(result12 == null) {
            result12 = this.casePropFeatureList(designMigrationFeatureList);
         }

         if(result12 == null) {
            result12 = this.caseIListMove(designMigrationFeatureList);
         }

         if(result12 == null) {
            result12 = this.caseModelEntityList(designMigrationFeatureList);
         }

         if(result12 == null) {
            result12 = this.caseModelEntity(designMigrationFeatureList);
         }

         if(result12 == null) {
            result12 = this.casePrimitiveModelEntity(designMigrationFeatureList);
         }

         if(result12 == null) {
            result12 = this.defaultCase(theEObject);
         }

         return result12;
      case 13:
         DesignMigrationMakerList designMigrationMakerList = (DesignMigrationMakerList)theEObject;
         T1 result13 = this.caseDesignMigrationMakerList(designMigrationMakerList);
         if(result13 == null) {
            result13 = this.caseDesignMigrationList(designMigrationMakerList);
         }

         if(result13 == null) {
            result13 = this.caseDesignEntityList(designMigrationMakerList);
         }

         if(result13 == null) {
            result13 = this.casePropFeatureList(designMigrationMakerList);
         }

         if(result13 == null) {
            result13 = this.caseIListMove(designMigrationMakerList);
         }

         if(result13 == null) {
            result13 = this.caseModelEntityList(designMigrationMakerList);
         }

         if(result13 == null) {
            result13 = this.caseModelEntity(designMigrationMakerList);
         }

         if(result13 == null) {
            result13 = this.casePrimitiveModelEntity(designMigrationMakerList);
         }

         if(result13 == null) {
            result13 = this.defaultCase(theEObject);
         }

         return result13;
      case 14:
         DesignMigrationPropertyList designMigrationPropertyList = (DesignMigrationPropertyList)theEObject;
         T1 result14 = this.caseDesignMigrationPropertyList(designMigrationPropertyList);
         if(result14 == null) {
            result14 = this.caseDesignMigrationList(designMigrationPropertyList);
         }

         if(result14 == null) {
            result14 = this.caseDesignEntityList(designMigrationPropertyList);
         }

         if(result14 == null) {
            result14 = this.casePropFeatureList(designMigrationPropertyList);
         }

         if(result14 == null) {
            result14 = this.caseIListMove(designMigrationPropertyList);
         }

         if(result14 == null) {
            result14 = this.caseModelEntityList(designMigrationPropertyList);
         }

         if(result14 == null) {
            result14 = this.caseModelEntity(designMigrationPropertyList);
         }

         if(result14 == null) {
            result14 = this.casePrimitiveModelEntity(designMigrationPropertyList);
         }

         if(result14 == null) {
            result14 = this.defaultCase(theEObject);
         }

         return result14;
      // Property list branch. It goes directly into the DesignEntityList chain.
      // caseDesignPropertyList is not tried for migration property lists, and
      // caseDesignMigrationPropertyList is not tried here.
      case 15:
         DesignPropertyList designPropertyList = (DesignPropertyList)theEObject;
         T1 result15 = this.caseDesignPropertyList(designPropertyList);
         if(result15 == null) {
            result15 = this.caseDesignEntityList(designPropertyList);
         }

         if(result15 == null) {
            result15 = this.casePropFeatureList(designPropertyList);
         }

         if(result15 == null) {
            result15 = this.caseIListMove(designPropertyList);
         }

         if(result15 == null) {
            result15 = this.caseModelEntityList(designPropertyList);
         }

         if(result15 == null) {
            result15 = this.caseModelEntity(designPropertyList);
         }

         if(result15 == null) {
            result15 = this.casePrimitiveModelEntity(designPropertyList);
         }

         if(result15 == null) {
            result15 = this.defaultCase(theEObject);
         }

         return result15;
      // Physics maker list branch. It falls back to caseDesignEntityList, not to
      // caseDesignPhysicsList.
      case 16:
         DesignPhysicsMakerList designPhysicsMakerList = (DesignPhysicsMakerList)theEObject;
         T1 result16 = this.caseDesignPhysicsMakerList(designPhysicsMakerList);
         if(result16 == null) {
            result16 = this.caseDesignEntityList(designPhysicsMakerList);
         }

         if(result16 == null) {
            result16 = this.casePropFeatureList(designPhysicsMakerList);
         }

         if(result16 == null) {
            result16 = this.caseIListMove(designPhysicsMakerList);
         }

         if(result16 == null) {
            result16 = this.caseModelEntityList(designPhysicsMakerList);
         }

         if(result16 == null) {
            result16 = this.caseModelEntity(designPhysicsMakerList);
         }

         if(result16 == null) {
            result16 = this.casePrimitiveModelEntity(designPhysicsMakerList);
         }

         if(result16 == null) {
            result16 = this.defaultCase(theEObject);
         }

         return result16;
      // Physics area list branch. Like the maker list, it skips caseDesignPhysicsList and
      // continues with the DesignEntityList chain.
      case 17:
         DesignPhysicsAreaList designPhysicsAreaList = (DesignPhysicsAreaList)theEObject;
         T1 result17 = this.caseDesignPhysicsAreaList(designPhysicsAreaList);
         if(result17 == null) {
            result17 = this.caseDesignEntityList(designPhysicsAreaList);
         }

         if(result17 == null) {
            result17 = this.casePropFeatureList(designPhysicsAreaList);
         }

         if(result17 == null) {
            result17 = this.caseIListMove(designPhysicsAreaList);
         }

         if(result17 == null) {
            result17 = this.caseModelEntityList(designPhysicsAreaList);
         }

         if(result17 == null) {
            result17 = this.caseModelEntity(designPhysicsAreaList);
         }

         if(result17 == null) {
            result17 = this.casePrimitiveModelEntity(designPhysicsAreaList);
         }

         if(result17 == null) {
            result17 = this.defaultCase(theEObject);
         }

         return result17;
      // Post-plot branch, the longest. After its own case it tries caseDesignEntity, then the
      // result and view cases, then the chain shared with DesignEntity objects. An override of
      // caseDesignEntity therefore answers for these objects before caseResultFeature,
      // caseResultBaseFeature, caseViewBase or caseViewFeature are reached.
      case 18:
         DesignPostPlotEntity designPostPlotEntity = (DesignPostPlotEntity)theEObject;
         T1 result18 = this.caseDesignPostPlotEntity(designPostPlotEntity);
         if(result18 == null) {
            result18 = this.caseDesignEntity(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.caseResultFeature(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.caseResultBaseFeature(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.caseViewBase(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.caseViewFeature(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.casePropFeature(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.caseSelectionEntity(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.caseModelEntity(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.caseSelectionContainer(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.casePrimitiveModelEntity(designPostPlotEntity);
         }

         if(result18 == null) {
            result18 = this.defaultCase(theEObject);
         }

         return result18;
      // Classifier IDs without a branch, including any outside 0 to 18, end here without any cast.
      default:
         return this.defaultCase(theEObject);
      }
   }

   /**
    * Type-specific hooks. Each returns null, which passes the object on to the next case in its
    * branch. Override one to return a value, and it answers for every object whose branch reaches
    * it first.
    */
   public T1 caseDesign(Design object) {
      return null;
   }

   /**
    * Reached first by the DesignEntity branch, and right after their own cases by the migration
    * entity, migration version and post-plot branches.
    */
   public T1 caseDesignEntity(DesignEntity object) {
      return null;
   }

   public T1 caseDesignMigrationEntity(DesignMigrationEntity object) {
      return null;
   }

   public T1 caseDesignMigrationVersion(DesignMigrationVersion object) {
      return null;
   }

   /**
    * Reached by every list branch: first for DesignEntityList, second for most list kinds, and
    * third for the four migration sublists, after caseDesignMigrationList.
    */
   public T1 caseDesignEntityList(DesignEntityList object) {
      return null;
   }

   public T1 caseDesignFeatureList(DesignFeatureList object) {
      return null;
   }

   public T1 caseDesignPhysicsList(DesignPhysicsList object) {
      return null;
   }

   public T1 caseDesignImportsList(DesignImportsList object) {
      return null;
   }

   public T1 caseDesignMaterialGroupList(DesignMaterialGroupList object) {
      return null;
   }

   /**
    * Reached by the migration list branch and by the migration entity, feature, maker and property
    * list branches, each time right after the sublist's own case.
    */
   public T1 caseDesignMigrationList(DesignMigrationList object) {
      return null;
   }

   public T1 caseDesignMigrationVersionList(DesignMigrationVersionList object) {
      return null;
   }

   public T1 caseDesignMigrationEntityList(DesignMigrationEntityList object) {
      return null;
   }

   public T1 caseDesignMigrationFeatureList(DesignMigrationFeatureList object) {
      return null;
   }

   public T1 caseDesignMigrationMakerList(DesignMigrationMakerList object) {
      return null;
   }

   public T1 caseDesignMigrationPropertyList(DesignMigrationPropertyList object) {
      return null;
   }

   public T1 caseDesignPropertyList(DesignPropertyList object) {
      return null;
   }

   public T1 caseDesignPhysicsMakerList(DesignPhysicsMakerList object) {
      return null;
   }

   public T1 caseDesignPhysicsAreaList(DesignPhysicsAreaList object) {
      return null;
   }

   public T1 caseDesignPostPlotEntity(DesignPostPlotEntity object) {
      return null;
   }

   /**
    * casePrimitiveModelEntity is the last typed case before defaultCase in every branch, so an
    * override of it acts as a catch-all for any object dispatched by ID.
    */
   public T1 casePrimitiveModelEntity(PrimitiveModelEntity object) {
      return null;
   }

   /**
    * caseModelEntity is reached in every branch. In entity branches caseSelectionContainer still
    * comes after it, and casePrimitiveModelEntity follows it everywhere.
    */
   public T1 caseModelEntity(ModelEntity object) {
      return null;
   }

   /**
    * Only the Design branch calls caseModel.
    */
   public T1 caseModel(Model object) {
      return null;
   }

   /**
    * caseSelectionContainer and caseSelectionEntity are reached only by the DesignEntity,
    * migration entity, migration version and post-plot branches, never by Design or list objects.
    */
   public T1 caseSelectionContainer(SelectionContainer object) {
      return null;
   }

   public T1 caseSelectionEntity(SelectionEntity object) {
      return null;
   }

   /**
    * casePropFeature is reached by the same four entity branches. List branches use
    * casePropFeatureList instead.
    */
   public T1 casePropFeature(PropFeature object) {
      return null;
   }

   /**
    * The type parameter T only matches the list's element type and has no effect on the result
    * type T1.
    */
   public <T extends ModelEntity> T1 caseModelEntityList(ModelEntityList<T> object) {
      return null;
   }

   public T1 casePropFeatureList(PropFeatureList object) {
      return null;
   }

   /**
    * caseIListMove is tried in every list branch, right after casePropFeatureList and before
    * caseModelEntityList.
    */
   public T1 caseIListMove(IListMove object) {
      return null;
   }

   /**
    * The result and view hooks are called only from the post-plot branch, in the order
    * caseResultFeature, caseResultBaseFeature, caseViewBase, caseViewFeature.
    */
   public T1 caseResultBaseFeature(ResultBaseFeature object) {
      return null;
   }

   public T1 caseViewBase(ViewBase object) {
      return null;
   }

   public T1 caseViewFeature(ViewFeature object) {
      return null;
   }

   public T1 caseResultFeature(ResultFeature object) {
      return null;
   }

   /**
    * Final fallback. It is reached from doSwitchClass for classes with no first-supertype path
    * into designPackage, for unmatched IDs, and when every case in a branch returned null.
    * Override it to give a non-null answer for all of these.
    */
   public T1 defaultCase(EObject object) {
      return null;
   }
}
