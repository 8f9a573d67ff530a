/*
 * Defines the physics model package for EMF. init() builds or reuses the package object and pulls
 * in the model, shape function and events packages it depends on. It then has the model package
 * load its content, fixes instance classes in all four packages, freezes this one and registers it
 * under its namespace URI. The getters fetch classifiers lazily, by position, from whatever
 * package the global registry holds for that URI, and fetch attributes and references by position
 * in each class's structural feature list. Both positions are fixed in code, so reordering
 * classifiers or features in the model silently shifts the getters.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.impl.EventsPackageImpl;
import com.zentaria.model.internal.impl.ModelPackageImpl;
import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.model.internal.shapefunctions.impl.ShapefunctionsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds no classifiers itself; each classifier getter resolves its classifier from the registry
 * and caches it in one of the fields below, so the registry lookup runs once per classifier.
 */
public
class PhysicsPackageImpl
      extends EPackageImpl
      implements PhysicsPackage
{
   /**
    * Class caches stay null until their getter first runs. Their positions in the registered
    * package are 4 to 17 and do not follow the field order: for example, physics is 10 and
    * physicsProp is 12.
    */
   private EClass physicsFeature = null;
   private EClass physicsFeatureEntry = null;
   private EClass physicsProp = null;
   private EClass physicsPropEntry = null;
   private EClass physicsFeatureList = null;
   private EClass physicsFieldList = null;
   private EClass physics = null;
   private EClass physicsEntry = null;
   private EClass physicsPropList = null;
   private EClass featureInfo = null;
   private EClass featureInfoEntry = null;
   private EClass featureInfoList = null;
   private EClass physicsField = null;
   private EClass physicsFieldEntry = null;

   /**
    * Data type caches. Their classifier positions are 0 to 3 for iApplFeature, iApplField,
    * iApplMode and iApplProp, and 18 and 19 for frameType and domainStatusInfo.
    */
   private EDataType iApplMode = null;

   private EDataType iApplProp = null;

   private EDataType frameType = null;

   private EDataType domainStatusInfo = null;

   private EDataType iApplField = null;

   private EDataType iApplFeature = null;

   /**
    * Static, so it is shared by all callers. It is set before the dependent packages are touched,
    * so a nested call to init() while they initialize takes the early registry branch instead of
    * running setup again.
    */
   private static boolean initialized = false;

   /**
    * Returns the physics package, creating and registering it on the first call; later calls skip
    * all setup and look it up by namespace URI.
    */
   public static PhysicsPackage init()
   {
      if (initialized) return (PhysicsPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11");

      // Reuses a package already registered under this URI if it is a PhysicsPackageImpl,
      // otherwise constructs a new one; the put at the end replaces anything else registered under
      // the URI.
      PhysicsPackageImpl thePhysicsPackage = (PhysicsPackageImpl)(EPackage.Registry.INSTANCE.get("http://www.zentaria.com/mph/physics/v11") instanceof PhysicsPackageImpl
        ? EPackage.Registry.INSTANCE.get("http://www.zentaria.com/mph/physics/v11") : new PhysicsPackageImpl());

      initialized = true;

      // Each dependency is taken from the registry when an implementation instance is there,
      // otherwise from its eINSTANCE constant; the cast to the Impl class throws
      // ClassCastException if that constant is not one.
      ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11") instanceof ModelPackageImpl
        ? EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11") : ModelPackage.eINSTANCE);
      ShapefunctionsPackageImpl theShapefunctionsPackage = (ShapefunctionsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11") instanceof ShapefunctionsPackageImpl
        ? EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11") : ShapefunctionsPackage.eINSTANCE);
      EventsPackageImpl theEventsPackage = (EventsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11") instanceof EventsPackageImpl
        ? EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11") : EventsPackage.eINSTANCE);

      // Runs before the fix step below, since fixing walks the classifiers present in each
      // package.
      theModelPackage.loadPackage();

      // All four packages are fixed here, not just this one; for this package the contentsFixed
      // flag makes any repeated call do nothing.
      thePhysicsPackage.fixPackageContents();
      theModelPackage.fixPackageContents();
      theShapefunctionsPackage.fixPackageContents();
      theEventsPackage.fixPackageContents();

      // Called only after every fix step, once contents are final; only this package is frozen
      // here, not its dependencies.
      thePhysicsPackage.freeze();

      // Registers under the namespace URI, which both the early return of init() and every
      // classifier getter look up.
      EPackage.Registry.INSTANCE.put("http://www.zentaria.com/mph/physics/v11", thePhysicsPackage);
      return thePhysicsPackage;
   }

   /**
    * Private, so new instances come only from init(); the factory singleton passed here is what
    * getPhysicsFactory later returns.
    */
   private PhysicsPackageImpl()
   {
      super("http://www.zentaria.com/mph/physics/v11", PhysicsFactory.eINSTANCE);
   }

   /**
    * Reads position 4 of the classifier list of the package registered under the physics URI, not
    * of this instance's own list, and caches the result; if nothing is registered under that URI,
    * this throws NullPointerException.
    */
   public EClass getPhysicsFeature()
   {
      if (physicsFeature == null)
         physicsFeature = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(4);
      return physicsFeature;
   }

   /**
    * Feature getters are not cached: each call resolves the class, then indexes its structural
    * features, here positions 0 to 7 of PhysicsFeature.
    */
   public EAttribute getPhysicsFeature_ApplfeatureID()
   {
      return (EAttribute)getPhysicsFeature().getEStructuralFeatures().get(0);
   }

   public EAttribute getPhysicsFeature_Applfeature()
   {
      return (EAttribute)getPhysicsFeature().getEStructuralFeatures().get(1);
   }

   public EReference getPhysicsFeature_Applmode()
   {
      return (EReference)getPhysicsFeature().getEStructuralFeatures().get(2);
   }

   public EReference getPhysicsFeature_Feature()
   {
      return (EReference)getPhysicsFeature().getEStructuralFeatures().get(3);
   }

   public EAttribute getPhysicsFeature_Edim()
   {
      return (EAttribute)getPhysicsFeature().getEStructuralFeatures().get(4);
   }

   public EAttribute getPhysicsFeature_Default()
   {
      return (EAttribute)getPhysicsFeature().getEStructuralFeatures().get(5);
   }

   public EAttribute getPhysicsFeature_Touched()
   {
      return (EAttribute)getPhysicsFeature().getEStructuralFeatures().get(6);
   }

   public EReference getPhysicsFeature_FeatureInfo()
   {
      return (EReference)getPhysicsFeature().getEStructuralFeatures().get(7);
   }

   /**
    * Each entry class has a key attribute at position 0 and a value reference at position 1,
    * matching the key and value of a map entry.
    */
   public EClass getPhysicsFeatureEntry()
   {
      if (physicsFeatureEntry == null)
         physicsFeatureEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(5);
      return physicsFeatureEntry;
   }

   public EAttribute getPhysicsFeatureEntry_Key()
   {
      return (EAttribute)getPhysicsFeatureEntry().getEStructuralFeatures().get(0);
   }

   public EReference getPhysicsFeatureEntry_Value()
   {
      return (EReference)getPhysicsFeatureEntry().getEStructuralFeatures().get(1);
   }

   /**
    * Position 12 in the registered list. Because the list order differs from the field order, each
    * index must be checked against the model rather than inferred from neighbouring getters.
    */
   public EClass getPhysicsProp()
   {
      if (physicsProp == null)
         physicsProp = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(12);
      return physicsProp;
   }

   public EReference getPhysicsProp_Applmode()
   {
      return (EReference)getPhysicsProp().getEStructuralFeatures().get(0);
   }

   public EReference getPhysicsProp_Param()
   {
      return (EReference)getPhysicsProp().getEStructuralFeatures().get(1);
   }

   public EAttribute getPhysicsProp_Prop()
   {
      return (EAttribute)getPhysicsProp().getEStructuralFeatures().get(2);
   }

   public EAttribute getPhysicsProp_EventHooks()
   {
      return (EAttribute)getPhysicsProp().getEStructuralFeatures().get(3);
   }

   public EClass getPhysicsPropEntry()
   {
      if (physicsPropEntry == null)
         physicsPropEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(13);
      return physicsPropEntry;
   }

   public EAttribute getPhysicsPropEntry_Key()
   {
      return (EAttribute)getPhysicsPropEntry().getEStructuralFeatures().get(0);
   }

   public EReference getPhysicsPropEntry_Value()
   {
      return (EReference)getPhysicsPropEntry().getEStructuralFeatures().get(1);
   }

   public EClass getPhysicsFeatureList()
   {
      if (physicsFeatureList == null)
         physicsFeatureList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(6);
      return physicsFeatureList;
   }

   public EReference getPhysicsFeatureList_Appl()
   {
      return (EReference)getPhysicsFeatureList().getEStructuralFeatures().get(0);
   }

   public EReference getPhysicsFeatureList_Features()
   {
      return (EReference)getPhysicsFeatureList().getEStructuralFeatures().get(1);
   }

   public EClass getPhysicsFieldList()
   {
      if (physicsFieldList == null)
         physicsFieldList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(9);
      return physicsFieldList;
   }

   public EReference getPhysicsFieldList_Appl()
   {
      return (EReference)getPhysicsFieldList().getEStructuralFeatures().get(0);
   }

   public EReference getPhysicsFieldList_Fields()
   {
      return (EReference)getPhysicsFieldList().getEStructuralFeatures().get(1);
   }

   /**
    * Physics has features at positions 0 to 11, mixing references such as prop, field and feature
    * with attributes such as invalidClientData and invalidServerData.
    */
   public EClass getPhysics()
   {
      if (physics == null)
         physics = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(10);
      return physics;
   }

   public EReference getPhysics_Prop()
   {
      return (EReference)getPhysics().getEStructuralFeatures().get(0);
   }

   public EReference getPhysics_Field()
   {
      return (EReference)getPhysics().getEStructuralFeatures().get(1);
   }

   public EReference getPhysics_Feature()
   {
      return (EReference)getPhysics().getEStructuralFeatures().get(2);
   }

   public EAttribute getPhysics_ApplmodeID()
   {
      return (EAttribute)getPhysics().getEStructuralFeatures().get(3);
   }

   public EReference getPhysics_Geom()
   {
      return (EReference)getPhysics().getEStructuralFeatures().get(4);
   }

   public EAttribute getPhysics_App()
   {
      return (EAttribute)getPhysics().getEStructuralFeatures().get(5);
   }

   public EAttribute getPhysics_ApplmodeIDs()
   {
      return (EAttribute)getPhysics().getEStructuralFeatures().get(6);
   }

   public EAttribute getPhysics_Touched()
   {
      return (EAttribute)getPhysics().getEStructuralFeatures().get(7);
   }

   public EAttribute getPhysics_Identifier()
   {
      return (EAttribute)getPhysics().getEStructuralFeatures().get(8);
   }

   public EAttribute getPhysics_InvalidClientData()
   {
      return (EAttribute)getPhysics().getEStructuralFeatures().get(9);
   }

   public EAttribute getPhysics_InvalidServerData()
   {
      return (EAttribute)getPhysics().getEStructuralFeatures().get(10);
   }

   public EReference getPhysics_VirtualProp()
   {
      return (EReference)getPhysics().getEStructuralFeatures().get(11);
   }

   public EClass getPhysicsEntry()
   {
      if (physicsEntry == null)
         physicsEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(11);
      return physicsEntry;
   }

   public EAttribute getPhysicsEntry_Key()
   {
      return (EAttribute)getPhysicsEntry().getEStructuralFeatures().get(0);
   }

   public EReference getPhysicsEntry_Value()
   {
      return (EReference)getPhysicsEntry().getEStructuralFeatures().get(1);
   }

   public EClass getPhysicsPropList()
   {
      if (physicsPropList == null)
         physicsPropList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(14);
      return physicsPropList;
   }

   public EReference getPhysicsPropList_Appl()
   {
      return (EReference)getPhysicsPropList().getEStructuralFeatures().get(0);
   }

   public EReference getPhysicsPropList_Props()
   {
      return (EReference)getPhysicsPropList().getEStructuralFeatures().get(1);
   }

   public EClass getFeatureInfo()
   {
      if (featureInfo == null)
         featureInfo = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(15);
      return featureInfo;
   }

   public EAttribute getFeatureInfo_Visible()
   {
      return (EAttribute)getFeatureInfo().getEStructuralFeatures().get(0);
   }

   public EAttribute getFeatureInfo_Touched()
   {
      return (EAttribute)getFeatureInfo().getEStructuralFeatures().get(1);
   }

   public EReference getFeatureInfo_Lock()
   {
      return (EReference)getFeatureInfo().getEStructuralFeatures().get(2);
   }

   public EClass getFeatureInfoEntry()
   {
      if (featureInfoEntry == null)
         featureInfoEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(16);
      return featureInfoEntry;
   }

   public EAttribute getFeatureInfoEntry_Key()
   {
      return (EAttribute)getFeatureInfoEntry().getEStructuralFeatures().get(0);
   }

   public EReference getFeatureInfoEntry_Value()
   {
      return (EReference)getFeatureInfoEntry().getEStructuralFeatures().get(1);
   }

   public EClass getFeatureInfoList()
   {
      if (featureInfoList == null)
         featureInfoList = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(17);
      return featureInfoList;
   }

   public EReference getFeatureInfoList_Objects()
   {
      return (EReference)getFeatureInfoList().getEStructuralFeatures().get(0);
   }

   public EClass getPhysicsField()
   {
      if (physicsField == null)
         physicsField = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(7);
      return physicsField;
   }

   public EAttribute getPhysicsField_ApplfieldID()
   {
      return (EAttribute)getPhysicsField().getEStructuralFeatures().get(0);
   }

   public EAttribute getPhysicsField_Components()
   {
      return (EAttribute)getPhysicsField().getEStructuralFeatures().get(1);
   }

   public EAttribute getPhysicsField_Field()
   {
      return (EAttribute)getPhysicsField().getEStructuralFeatures().get(2);
   }

   public EReference getPhysicsField_Applmode()
   {
      return (EReference)getPhysicsField().getEStructuralFeatures().get(3);
   }

   public EAttribute getPhysicsField_Fieldname()
   {
      return (EAttribute)getPhysicsField().getEStructuralFeatures().get(4);
   }

   public EClass getPhysicsFieldEntry()
   {
      if (physicsFieldEntry == null)
         physicsFieldEntry = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(8);
      return physicsFieldEntry;
   }

   public EAttribute getPhysicsFieldEntry_Key()
   {
      return (EAttribute)getPhysicsFieldEntry().getEStructuralFeatures().get(0);
   }

   public EReference getPhysicsFieldEntry_Value()
   {
      return (EReference)getPhysicsFieldEntry().getEStructuralFeatures().get(1);
   }

   /**
    * Data type getters cast to EDataType, so a position that held an EClass would fail here with
    * ClassCastException.
    */
   public EDataType getIApplMode()
   {
      if (iApplMode == null)
         iApplMode = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(2);
      return iApplMode;
   }

   public EDataType getIApplProp()
   {
      if (iApplProp == null)
         iApplProp = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(3);
      return iApplProp;
   }

   public EDataType getFrameType()
   {
      if (frameType == null)
         frameType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(18);
      return frameType;
   }

   public EDataType getDomainStatusInfo()
   {
      if (domainStatusInfo == null)
         domainStatusInfo = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(19);
      return domainStatusInfo;
   }

   /**
    * Returns the factory given to the constructor, cast to the generated factory interface.
    */
   public PhysicsFactory getPhysicsFactory()
   {
      return (PhysicsFactory)getEFactoryInstance();
   }

   /**
    * Instance state, so each package object is fixed at most once.
    */
   private boolean contentsFixed = false;

   /**
    * Sets the flag before fixing, so a re-entrant call during fixEClassifiers returns at once.
    */
   public void fixPackageContents()
   {
      if (contentsFixed) return;
      contentsFixed = true;

      // EPackageImpl.fixEClassifiers walks this package's classifiers and calls fixInstanceClass
      // on each one.
      fixEClassifiers();
   }

   /**
    * Only classifiers with no explicit instance class get one, built from the package prefix and
    * the classifier name. For example a classifier named PhysicsProp maps to
    * com.zentaria.model.internal.physics.PhysicsProp.
    */
   protected void fixInstanceClass(EClassifier eClassifier)
   {
      if (eClassifier.getInstanceClassName() == null)
      {
         eClassifier.setInstanceClassName("com.zentaria.model.internal.physics." + eClassifier.getName());
         setGeneratedClassName(eClassifier);
      }
   }

   /**
    * Position 1, just after iApplFeature at 0; these two getters come last in the class, but their
    * classifiers come first in the list.
    */
   public EDataType getIApplField()
   {
      if (iApplField == null)
         iApplField = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(1);
      return iApplField;
   }

   public EDataType getIApplFeature()
   {
      if (iApplFeature == null)
         iApplFeature = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11").getEClassifiers().get(0);
      return iApplFeature;
   }
}
