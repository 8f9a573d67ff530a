/*
 * Defines the metadata contract for the physics model: it names the package, fixes an integer ID
 * for each of its twenty classifiers and for every structural feature of each class, and declares
 * accessors that return the matching EClass, EAttribute, EReference and EDataType objects. The one
 * package instance comes from PhysicsPackageImpl.init() when this interface is first initialized.
 * The nested Literals interface reads each accessor once through that instance and keeps the
 * result as a constant. Class IDs run from 0 to 13 and data type IDs from 14 to 19. Every
 * non-entry class reuses feature IDs 0 to 16 under the same names.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.internal.physics.impl.PhysicsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Callers can switch on the int constants, or they can use the EClass and feature objects returned
 * by the accessors. The two must agree: each ID here is expected to match the position the
 * implementation gives the same classifier or feature, so renumbering one side without the other
 * makes ID-based lookups hit the wrong member.
 */
public interface PhysicsPackage extends EPackage {
  /**
   * Short package name, kept apart from the namespace URI and the prefix below.
   */
  String eNAME = "physics";

  /**
   * Namespace URI that identifies this package's model version. Changing it separates the package
   * from any data or lookups keyed by the old value.
   */
  String eNS_URI = "http://www.zentaria.com/mph/physics/v11";

  /**
   * Prefix paired with the namespace URI when the model is written out, for example as an XML
   * namespace prefix.
   */
  String eNS_PREFIX = "com.zentaria.mph.physics-v11";

  /**
   * Not a compile-time constant, so the first read of this field, directly or through Literals,
   * runs PhysicsPackageImpl.init(). The int constants in this interface are compile-time
   * constants, are inlined into callers, and do not trigger that call.
   */
  PhysicsPackage eINSTANCE = PhysicsPackageImpl.init();

  /**
   * Classifier ID of the feature class. The block after it lists that class's feature IDs, ending
   * with a count.
   */
  int PHYSICS_FEATURE = 0;

  /**
   * IDs 0 to 16 repeat with identical names in every non-entry class here, so code that only
   * touches these shared slots can use one number across classes.
   */
  int PHYSICS_FEATURE__TAG = 0;

  int PHYSICS_FEATURE__EVENT_ADAPTERS = 1;

  int PHYSICS_FEATURE__HANDLES_ADAPTERS = 2;

  int PHYSICS_FEATURE__CLIENT_EVENT_ADAPTERS = 3;

  int PHYSICS_FEATURE__DERIVED_FROM = 4;

  int PHYSICS_FEATURE__STORED_PARENT = 5;

  int PHYSICS_FEATURE__ACTIVE_FLAG = 6;

  int PHYSICS_FEATURE__TAGS = 7;

  int PHYSICS_FEATURE__ENTITY_FLAGS = 8;

  int PHYSICS_FEATURE__PROP_SET = 9;

  int PHYSICS_FEATURE__ENTITY_NAME = 10;

  int PHYSICS_FEATURE__ENTITY_COMMENTS = 11;

  int PHYSICS_FEATURE__ENTITY_AUTHOR = 12;

  int PHYSICS_FEATURE__ENTITY_CREATION_TIME = 13;

  int PHYSICS_FEATURE__ENTITY_VERSION = 14;

  int PHYSICS_FEATURE__ENTITY_MODIFY_TIME = 15;

  int PHYSICS_FEATURE__ENTITY_MODIFIED_BY = 16;

  /**
   * IDs 17 to 22 of this class have no accessor in this interface. Only IDs 23 to 30 have
   * getPhysicsFeature_* methods below.
   */
  int PHYSICS_FEATURE__SELECTION = 17;

  int PHYSICS_FEATURE__OVERRIDES = 18;

  int PHYSICS_FEATURE__OVERRIDDEN = 19;

  int PHYSICS_FEATURE__CONTRIBUTES = 20;

  int PHYSICS_FEATURE__PARAM = 21;

  int PHYSICS_FEATURE__EVENT_HOOKS = 22;

  int PHYSICS_FEATURE__APPLFEATURE_ID = 23;

  int PHYSICS_FEATURE__APPLFEATURE = 24;

  int PHYSICS_FEATURE__APPLMODE = 25;

  int PHYSICS_FEATURE__FEATURE = 26;

  int PHYSICS_FEATURE__EDIM = 27;

  int PHYSICS_FEATURE__DEFAULT = 28;

  int PHYSICS_FEATURE__TOUCHED = 29;

  int PHYSICS_FEATURE__FEATURE_INFO = 30;

  /**
   * Always one past the highest feature ID of the class. Here 30 + 1 = 31, covering the 17 shared
   * slots plus 14 of its own. Adding a feature means giving it ID 31 and raising this count to 32.
   */
  int PHYSICS_FEATURE_FEATURE_COUNT = 31;

  /**
   * Each *_ENTRY class has only a key at 0 and a value at 1, so its count is 2. Its accessors
   * return the key as an EAttribute and the value as an EReference.
   */
  int PHYSICS_FEATURE_ENTRY = 1;

  int PHYSICS_FEATURE_ENTRY__KEY = 0;

  int PHYSICS_FEATURE_ENTRY__VALUE = 1;

  int PHYSICS_FEATURE_ENTRY_FEATURE_COUNT = 2;

  /**
   * Each list class repeats IDs 0 to 23, the shared 0 to 16 plus model, name and tag bookkeeping
   * at 17 to 23. It then adds one or two references of its own.
   */
  int PHYSICS_FEATURE_LIST = 2;

  int PHYSICS_FEATURE_LIST__TAG = 0;

  int PHYSICS_FEATURE_LIST__EVENT_ADAPTERS = 1;

  int PHYSICS_FEATURE_LIST__HANDLES_ADAPTERS = 2;

  int PHYSICS_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;

  int PHYSICS_FEATURE_LIST__DERIVED_FROM = 4;

  int PHYSICS_FEATURE_LIST__STORED_PARENT = 5;

  int PHYSICS_FEATURE_LIST__ACTIVE_FLAG = 6;

  int PHYSICS_FEATURE_LIST__TAGS = 7;

  int PHYSICS_FEATURE_LIST__ENTITY_FLAGS = 8;

  int PHYSICS_FEATURE_LIST__PROP_SET = 9;

  int PHYSICS_FEATURE_LIST__ENTITY_NAME = 10;

  int PHYSICS_FEATURE_LIST__ENTITY_COMMENTS = 11;

  int PHYSICS_FEATURE_LIST__ENTITY_AUTHOR = 12;

  int PHYSICS_FEATURE_LIST__ENTITY_CREATION_TIME = 13;

  int PHYSICS_FEATURE_LIST__ENTITY_VERSION = 14;

  int PHYSICS_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;

  int PHYSICS_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;

  /**
   * IDs 17 to 23 have no accessor in this interface. Only APPL and FEATURES, at 24 and 25, are
   * exposed through getPhysicsFeatureList_*.
   */
  int PHYSICS_FEATURE_LIST__MODEL = 17;

  int PHYSICS_FEATURE_LIST__ALL_NAMES = 18;

  int PHYSICS_FEATURE_LIST__NAMES_INITIALIZED = 19;

  int PHYSICS_FEATURE_LIST__ALL_TAGS = 20;

  int PHYSICS_FEATURE_LIST__TAGS_INITIALIZED = 21;

  int PHYSICS_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;

  int PHYSICS_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;

  int PHYSICS_FEATURE_LIST__APPL = 24;

  int PHYSICS_FEATURE_LIST__FEATURES = 25;

  /**
   * The count is 25 + 1 = 26. The field list and prop list reach the same count because they
   * follow the same layout.
   */
  int PHYSICS_FEATURE_LIST_FEATURE_COUNT = 26;

  /**
   * The field class adds five features after the shared block, at IDs 17 to 21, which gives a
   * count of 22.
   */
  int PHYSICS_FIELD = 3;

  int PHYSICS_FIELD__TAG = 0;

  int PHYSICS_FIELD__EVENT_ADAPTERS = 1;

  int PHYSICS_FIELD__HANDLES_ADAPTERS = 2;

  int PHYSICS_FIELD__CLIENT_EVENT_ADAPTERS = 3;

  int PHYSICS_FIELD__DERIVED_FROM = 4;

  int PHYSICS_FIELD__STORED_PARENT = 5;

  int PHYSICS_FIELD__ACTIVE_FLAG = 6;

  int PHYSICS_FIELD__TAGS = 7;

  int PHYSICS_FIELD__ENTITY_FLAGS = 8;

  int PHYSICS_FIELD__PROP_SET = 9;

  int PHYSICS_FIELD__ENTITY_NAME = 10;

  int PHYSICS_FIELD__ENTITY_COMMENTS = 11;

  int PHYSICS_FIELD__ENTITY_AUTHOR = 12;

  int PHYSICS_FIELD__ENTITY_CREATION_TIME = 13;

  int PHYSICS_FIELD__ENTITY_VERSION = 14;

  int PHYSICS_FIELD__ENTITY_MODIFY_TIME = 15;

  int PHYSICS_FIELD__ENTITY_MODIFIED_BY = 16;

  /**
   * Unlike the feature class, this class puts its own members straight after ID 16, so each ID
   * from 17 to 21 has an accessor.
   */
  int PHYSICS_FIELD__APPLFIELD_ID = 17;

  int PHYSICS_FIELD__COMPONENTS = 18;

  int PHYSICS_FIELD__FIELD = 19;

  int PHYSICS_FIELD__APPLMODE = 20;

  int PHYSICS_FIELD__FIELDNAME = 21;

  int PHYSICS_FIELD_FEATURE_COUNT = 22;

  /**
   * Same two-slot key and value layout as the other entry classes.
   */
  int PHYSICS_FIELD_ENTRY = 4;

  int PHYSICS_FIELD_ENTRY__KEY = 0;

  int PHYSICS_FIELD_ENTRY__VALUE = 1;

  int PHYSICS_FIELD_ENTRY_FEATURE_COUNT = 2;

  /**
   * Mirrors the feature list slot for slot. Only the last reference differs, FIELDS in place of
   * FEATURES at ID 25.
   */
  int PHYSICS_FIELD_LIST = 5;

  int PHYSICS_FIELD_LIST__TAG = 0;

  int PHYSICS_FIELD_LIST__EVENT_ADAPTERS = 1;

  int PHYSICS_FIELD_LIST__HANDLES_ADAPTERS = 2;

  int PHYSICS_FIELD_LIST__CLIENT_EVENT_ADAPTERS = 3;

  int PHYSICS_FIELD_LIST__DERIVED_FROM = 4;

  int PHYSICS_FIELD_LIST__STORED_PARENT = 5;

  int PHYSICS_FIELD_LIST__ACTIVE_FLAG = 6;

  int PHYSICS_FIELD_LIST__TAGS = 7;

  int PHYSICS_FIELD_LIST__ENTITY_FLAGS = 8;

  int PHYSICS_FIELD_LIST__PROP_SET = 9;

  int PHYSICS_FIELD_LIST__ENTITY_NAME = 10;

  int PHYSICS_FIELD_LIST__ENTITY_COMMENTS = 11;

  int PHYSICS_FIELD_LIST__ENTITY_AUTHOR = 12;

  int PHYSICS_FIELD_LIST__ENTITY_CREATION_TIME = 13;

  int PHYSICS_FIELD_LIST__ENTITY_VERSION = 14;

  int PHYSICS_FIELD_LIST__ENTITY_MODIFY_TIME = 15;

  int PHYSICS_FIELD_LIST__ENTITY_MODIFIED_BY = 16;

  int PHYSICS_FIELD_LIST__MODEL = 17;

  int PHYSICS_FIELD_LIST__ALL_NAMES = 18;

  int PHYSICS_FIELD_LIST__NAMES_INITIALIZED = 19;

  int PHYSICS_FIELD_LIST__ALL_TAGS = 20;

  int PHYSICS_FIELD_LIST__TAGS_INITIALIZED = 21;

  int PHYSICS_FIELD_LIST__MODEL_TAG2_INTERNAL_TAG = 22;

  int PHYSICS_FIELD_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;

  int PHYSICS_FIELD_LIST__APPL = 24;

  int PHYSICS_FIELD_LIST__FIELDS = 25;

  int PHYSICS_FIELD_LIST_FEATURE_COUNT = 26;

  /**
   * The largest class in the package, with 33 features at IDs 0 to 32.
   */
  int PHYSICS = 6;

  int PHYSICS__TAG = 0;

  int PHYSICS__EVENT_ADAPTERS = 1;

  int PHYSICS__HANDLES_ADAPTERS = 2;

  int PHYSICS__CLIENT_EVENT_ADAPTERS = 3;

  int PHYSICS__DERIVED_FROM = 4;

  int PHYSICS__STORED_PARENT = 5;

  int PHYSICS__ACTIVE_FLAG = 6;

  int PHYSICS__TAGS = 7;

  int PHYSICS__ENTITY_FLAGS = 8;

  int PHYSICS__PROP_SET = 9;

  int PHYSICS__ENTITY_NAME = 10;

  int PHYSICS__ENTITY_COMMENTS = 11;

  int PHYSICS__ENTITY_AUTHOR = 12;

  int PHYSICS__ENTITY_CREATION_TIME = 13;

  int PHYSICS__ENTITY_VERSION = 14;

  int PHYSICS__ENTITY_MODIFY_TIME = 15;

  int PHYSICS__ENTITY_MODIFIED_BY = 16;

  /**
   * IDs 17 to 20 carry the same names and numbers as in the feature class. IDs 21 to 32 are this
   * class's own and all have getPhysics_* accessors.
   */
  int PHYSICS__SELECTION = 17;

  int PHYSICS__OVERRIDES = 18;

  int PHYSICS__OVERRIDDEN = 19;

  int PHYSICS__CONTRIBUTES = 20;

  /**
   * PROP, FIELD and FEATURE at IDs 21 to 23 are returned as EReferences by the accessors below.
   */
  int PHYSICS__PROP = 21;

  int PHYSICS__FIELD = 22;

  int PHYSICS__FEATURE = 23;

  int PHYSICS__APPLMODE_ID = 24;

  int PHYSICS__GEOM = 25;

  int PHYSICS__APP = 26;

  int PHYSICS__APPLMODE_IDS = 27;

  int PHYSICS__TOUCHED = 28;

  int PHYSICS__IDENTIFIER = 29;

  int PHYSICS__INVALID_CLIENT_DATA = 30;

  int PHYSICS__INVALID_SERVER_DATA = 31;

  /**
   * The last feature ID of this class, so the count below is 32 + 1 = 33.
   */
  int PHYSICS__VIRTUAL_PROP = 32;

  int PHYSICS_FEATURE_COUNT = 33;

  /**
   * Entry class for this classifier, with the usual key at 0 and value at 1.
   */
  int PHYSICS_ENTRY = 7;

  int PHYSICS_ENTRY__KEY = 0;

  int PHYSICS_ENTRY__VALUE = 1;

  int PHYSICS_ENTRY_FEATURE_COUNT = 2;

  /**
   * The prop class has four features of its own at IDs 17 to 20. The count below is 20 + 1 = 21.
   */
  int PHYSICS_PROP = 8;

  int PHYSICS_PROP__TAG = 0;

  int PHYSICS_PROP__EVENT_ADAPTERS = 1;

  int PHYSICS_PROP__HANDLES_ADAPTERS = 2;

  int PHYSICS_PROP__CLIENT_EVENT_ADAPTERS = 3;

  int PHYSICS_PROP__DERIVED_FROM = 4;

  int PHYSICS_PROP__STORED_PARENT = 5;

  int PHYSICS_PROP__ACTIVE_FLAG = 6;

  int PHYSICS_PROP__TAGS = 7;

  int PHYSICS_PROP__ENTITY_FLAGS = 8;

  int PHYSICS_PROP__PROP_SET = 9;

  int PHYSICS_PROP__ENTITY_NAME = 10;

  int PHYSICS_PROP__ENTITY_COMMENTS = 11;

  int PHYSICS_PROP__ENTITY_AUTHOR = 12;

  int PHYSICS_PROP__ENTITY_CREATION_TIME = 13;

  int PHYSICS_PROP__ENTITY_VERSION = 14;

  int PHYSICS_PROP__ENTITY_MODIFY_TIME = 15;

  int PHYSICS_PROP__ENTITY_MODIFIED_BY = 16;

  /**
   * The name APPLMODE is reused at a different ID in each class: 17 here, 20 in the field class
   * and 25 in the feature class. IDs from one class cannot be used to address another.
   */
  int PHYSICS_PROP__APPLMODE = 17;

  int PHYSICS_PROP__PARAM = 18;

  int PHYSICS_PROP__PROP = 19;

  int PHYSICS_PROP__EVENT_HOOKS = 20;

  int PHYSICS_PROP_FEATURE_COUNT = 21;

  /**
   * Key and value entry class paired with the prop class.
   */
  int PHYSICS_PROP_ENTRY = 9;

  int PHYSICS_PROP_ENTRY__KEY = 0;

  int PHYSICS_PROP_ENTRY__VALUE = 1;

  int PHYSICS_PROP_ENTRY_FEATURE_COUNT = 2;

  /**
   * Same list layout as the feature and field lists. Its own reference, PROPS, is at ID 25.
   */
  int PHYSICS_PROP_LIST = 10;

  int PHYSICS_PROP_LIST__TAG = 0;

  int PHYSICS_PROP_LIST__EVENT_ADAPTERS = 1;

  int PHYSICS_PROP_LIST__HANDLES_ADAPTERS = 2;

  int PHYSICS_PROP_LIST__CLIENT_EVENT_ADAPTERS = 3;

  int PHYSICS_PROP_LIST__DERIVED_FROM = 4;

  int PHYSICS_PROP_LIST__STORED_PARENT = 5;

  int PHYSICS_PROP_LIST__ACTIVE_FLAG = 6;

  int PHYSICS_PROP_LIST__TAGS = 7;

  int PHYSICS_PROP_LIST__ENTITY_FLAGS = 8;

  int PHYSICS_PROP_LIST__PROP_SET = 9;

  int PHYSICS_PROP_LIST__ENTITY_NAME = 10;

  int PHYSICS_PROP_LIST__ENTITY_COMMENTS = 11;

  int PHYSICS_PROP_LIST__ENTITY_AUTHOR = 12;

  int PHYSICS_PROP_LIST__ENTITY_CREATION_TIME = 13;

  int PHYSICS_PROP_LIST__ENTITY_VERSION = 14;

  int PHYSICS_PROP_LIST__ENTITY_MODIFY_TIME = 15;

  int PHYSICS_PROP_LIST__ENTITY_MODIFIED_BY = 16;

  int PHYSICS_PROP_LIST__MODEL = 17;

  int PHYSICS_PROP_LIST__ALL_NAMES = 18;

  int PHYSICS_PROP_LIST__NAMES_INITIALIZED = 19;

  int PHYSICS_PROP_LIST__ALL_TAGS = 20;

  int PHYSICS_PROP_LIST__TAGS_INITIALIZED = 21;

  int PHYSICS_PROP_LIST__MODEL_TAG2_INTERNAL_TAG = 22;

  int PHYSICS_PROP_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;

  int PHYSICS_PROP_LIST__APPL = 24;

  int PHYSICS_PROP_LIST__PROPS = 25;

  int PHYSICS_PROP_LIST_FEATURE_COUNT = 26;

  /**
   * Feature info class. It adds VISIBLE, TOUCHED and LOCK at IDs 17 to 19, for a count of 20.
   */
  int FEATURE_INFO = 11;

  int FEATURE_INFO__TAG = 0;

  int FEATURE_INFO__EVENT_ADAPTERS = 1;

  int FEATURE_INFO__HANDLES_ADAPTERS = 2;

  int FEATURE_INFO__CLIENT_EVENT_ADAPTERS = 3;

  int FEATURE_INFO__DERIVED_FROM = 4;

  int FEATURE_INFO__STORED_PARENT = 5;

  int FEATURE_INFO__ACTIVE_FLAG = 6;

  int FEATURE_INFO__TAGS = 7;

  int FEATURE_INFO__ENTITY_FLAGS = 8;

  int FEATURE_INFO__PROP_SET = 9;

  int FEATURE_INFO__ENTITY_NAME = 10;

  int FEATURE_INFO__ENTITY_COMMENTS = 11;

  int FEATURE_INFO__ENTITY_AUTHOR = 12;

  int FEATURE_INFO__ENTITY_CREATION_TIME = 13;

  int FEATURE_INFO__ENTITY_VERSION = 14;

  int FEATURE_INFO__ENTITY_MODIFY_TIME = 15;

  int FEATURE_INFO__ENTITY_MODIFIED_BY = 16;

  /**
   * VISIBLE and TOUCHED are returned as EAttributes, while LOCK at 19 is returned as an
   * EReference.
   */
  int FEATURE_INFO__VISIBLE = 17;

  int FEATURE_INFO__TOUCHED = 18;

  int FEATURE_INFO__LOCK = 19;

  int FEATURE_INFO_FEATURE_COUNT = 20;

  /**
   * Key and value entry class paired with the feature info class.
   */
  int FEATURE_INFO_ENTRY = 12;

  int FEATURE_INFO_ENTRY__KEY = 0;

  int FEATURE_INFO_ENTRY__VALUE = 1;

  int FEATURE_INFO_ENTRY_FEATURE_COUNT = 2;

  /**
   * Keeps the list bookkeeping IDs 17 to 23 but has no APPL slot. OBJECTS follows directly at 24,
   * so this list's count is 25 and not 26.
   */
  int FEATURE_INFO_LIST = 13;

  int FEATURE_INFO_LIST__TAG = 0;

  int FEATURE_INFO_LIST__EVENT_ADAPTERS = 1;

  int FEATURE_INFO_LIST__HANDLES_ADAPTERS = 2;

  int FEATURE_INFO_LIST__CLIENT_EVENT_ADAPTERS = 3;

  int FEATURE_INFO_LIST__DERIVED_FROM = 4;

  int FEATURE_INFO_LIST__STORED_PARENT = 5;

  int FEATURE_INFO_LIST__ACTIVE_FLAG = 6;

  int FEATURE_INFO_LIST__TAGS = 7;

  int FEATURE_INFO_LIST__ENTITY_FLAGS = 8;

  int FEATURE_INFO_LIST__PROP_SET = 9;

  int FEATURE_INFO_LIST__ENTITY_NAME = 10;

  int FEATURE_INFO_LIST__ENTITY_COMMENTS = 11;

  int FEATURE_INFO_LIST__ENTITY_AUTHOR = 12;

  int FEATURE_INFO_LIST__ENTITY_CREATION_TIME = 13;

  int FEATURE_INFO_LIST__ENTITY_VERSION = 14;

  int FEATURE_INFO_LIST__ENTITY_MODIFY_TIME = 15;

  int FEATURE_INFO_LIST__ENTITY_MODIFIED_BY = 16;

  int FEATURE_INFO_LIST__MODEL = 17;

  int FEATURE_INFO_LIST__ALL_NAMES = 18;

  int FEATURE_INFO_LIST__NAMES_INITIALIZED = 19;

  int FEATURE_INFO_LIST__ALL_TAGS = 20;

  int FEATURE_INFO_LIST__TAGS_INITIALIZED = 21;

  int FEATURE_INFO_LIST__MODEL_TAG2_INTERNAL_TAG = 22;

  int FEATURE_INFO_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;

  int FEATURE_INFO_LIST__OBJECTS = 24;

  int FEATURE_INFO_LIST_FEATURE_COUNT = 25;

  /**
   * The six data type IDs fill 14 to 19 after the last class ID, 13. They are not declared in
   * numeric order: 16, 17, 18, 19, then 15 and 14.
   */
  int IAPPL_MODE = 16;

  int IAPPL_PROP = 17;

  int FRAME_TYPE = 18;

  int DOMAIN_STATUS_INFO = 19;

  int IAPPL_FIELD = 15;

  int IAPPL_FEATURE = 14;

  /**
   * Each accessor returns the metadata object for the classifier or feature of the same name. It
   * is called on eINSTANCE, which the Literals interface does once per constant.
   */
  EClass getPhysicsFeature();

  /**
   * Matches PHYSICS_FEATURE__APPLFEATURE_ID, whose ID is 23. The accessors for this class start at
   * that ID and run up to FeatureInfo at 30.
   */
  EAttribute getPhysicsFeature_ApplfeatureID();

  EAttribute getPhysicsFeature_Applfeature();

  EReference getPhysicsFeature_Applmode();

  EReference getPhysicsFeature_Feature();

  EAttribute getPhysicsFeature_Edim();

  EAttribute getPhysicsFeature_Default();

  EAttribute getPhysicsFeature_Touched();

  EReference getPhysicsFeature_FeatureInfo();

  /**
   * Each entry class gets three accessors: the class, its key attribute and its value reference.
   */
  EClass getPhysicsFeatureEntry();

  EAttribute getPhysicsFeatureEntry_Key();

  EReference getPhysicsFeatureEntry_Value();

  EClass getPhysicsProp();

  EReference getPhysicsProp_Applmode();

  EReference getPhysicsProp_Param();

  EAttribute getPhysicsProp_Prop();

  EAttribute getPhysicsProp_EventHooks();

  EClass getPhysicsPropEntry();

  EAttribute getPhysicsPropEntry_Key();

  EReference getPhysicsPropEntry_Value();

  /**
   * The list accessors cover only each list's own references. The shared slots 0 to 23 have no
   * getter in this interface.
   */
  EClass getPhysicsFeatureList();

  EReference getPhysicsFeatureList_Appl();

  EReference getPhysicsFeatureList_Features();

  EClass getPhysicsFieldList();

  EReference getPhysicsFieldList_Appl();

  EReference getPhysicsFieldList_Fields();

  /**
   * Accessors for the class with the most features, covering its own IDs 21 to 32.
   */
  EClass getPhysics();

  EReference getPhysics_Prop();

  EReference getPhysics_Field();

  EReference getPhysics_Feature();

  EAttribute getPhysics_ApplmodeID();

  EReference getPhysics_Geom();

  EAttribute getPhysics_App();

  EAttribute getPhysics_ApplmodeIDs();

  EAttribute getPhysics_Touched();

  EAttribute getPhysics_Identifier();

  EAttribute getPhysics_InvalidClientData();

  EAttribute getPhysics_InvalidServerData();

  EReference getPhysics_VirtualProp();

  EClass getPhysicsEntry();

  EAttribute getPhysicsEntry_Key();

  EReference getPhysicsEntry_Value();

  EClass getPhysicsPropList();

  EReference getPhysicsPropList_Appl();

  EReference getPhysicsPropList_Props();

  EClass getFeatureInfo();

  EAttribute getFeatureInfo_Visible();

  EAttribute getFeatureInfo_Touched();

  EReference getFeatureInfo_Lock();

  EClass getFeatureInfoEntry();

  EAttribute getFeatureInfoEntry_Key();

  EReference getFeatureInfoEntry_Value();

  EClass getFeatureInfoList();

  EReference getFeatureInfoList_Objects();

  /**
   * The field class's accessors cover all five of its own features, IDs 17 to 21.
   */
  EClass getPhysicsField();

  EAttribute getPhysicsField_ApplfieldID();

  EAttribute getPhysicsField_Components();

  EAttribute getPhysicsField_Field();

  EReference getPhysicsField_Applmode();

  EAttribute getPhysicsField_Fieldname();

  EClass getPhysicsFieldEntry();

  EAttribute getPhysicsFieldEntry_Key();

  EReference getPhysicsFieldEntry_Value();

  /**
   * The data type accessors return EDataType objects, not EClass objects, so no feature IDs or
   * factory-created instances go with them.
   */
  EDataType getIApplMode();

  EDataType getIApplProp();

  EDataType getFrameType();

  EDataType getDomainStatusInfo();

  /**
   * Returns the factory for creating instances of this package's classes. It sits among the data
   * type accessors and has no entry in Literals.
   */
  PhysicsFactory getPhysicsFactory();

  EDataType getIApplField();

  EDataType getIApplFeature();

  /**
   * Each field holds the object returned by one accessor above, read once when this nested
   * interface is initialized. Touching any field here also forces eINSTANCE to be set up first.
   */
  public interface Literals {
    /**
     * Because these fields are initialized from eINSTANCE, they follow whatever state
     * PhysicsPackageImpl.init() leaves behind, and they are read only once.
     */
    EClass PHYSICS_FEATURE = PhysicsPackage.eINSTANCE.getPhysicsFeature();

    EAttribute PHYSICS_FEATURE__APPLFEATURE_ID = PhysicsPackage.eINSTANCE.getPhysicsFeature_ApplfeatureID();

    EAttribute PHYSICS_FEATURE__APPLFEATURE = PhysicsPackage.eINSTANCE.getPhysicsFeature_Applfeature();

    EReference PHYSICS_FEATURE__APPLMODE = PhysicsPackage.eINSTANCE.getPhysicsFeature_Applmode();

    EReference PHYSICS_FEATURE__FEATURE = PhysicsPackage.eINSTANCE.getPhysicsFeature_Feature();

    EAttribute PHYSICS_FEATURE__EDIM = PhysicsPackage.eINSTANCE.getPhysicsFeature_Edim();

    EAttribute PHYSICS_FEATURE__DEFAULT = PhysicsPackage.eINSTANCE.getPhysicsFeature_Default();

    EAttribute PHYSICS_FEATURE__TOUCHED = PhysicsPackage.eINSTANCE.getPhysicsFeature_Touched();

    EReference PHYSICS_FEATURE__FEATURE_INFO = PhysicsPackage.eINSTANCE.getPhysicsFeature_FeatureInfo();

    EClass PHYSICS_FEATURE_ENTRY = PhysicsPackage.eINSTANCE.getPhysicsFeatureEntry();

    EAttribute PHYSICS_FEATURE_ENTRY__KEY = PhysicsPackage.eINSTANCE.getPhysicsFeatureEntry_Key();

    EReference PHYSICS_FEATURE_ENTRY__VALUE = PhysicsPackage.eINSTANCE.getPhysicsFeatureEntry_Value();

    EClass PHYSICS_PROP = PhysicsPackage.eINSTANCE.getPhysicsProp();

    EReference PHYSICS_PROP__APPLMODE = PhysicsPackage.eINSTANCE.getPhysicsProp_Applmode();

    EReference PHYSICS_PROP__PARAM = PhysicsPackage.eINSTANCE.getPhysicsProp_Param();

    EAttribute PHYSICS_PROP__PROP = PhysicsPackage.eINSTANCE.getPhysicsProp_Prop();

    EAttribute PHYSICS_PROP__EVENT_HOOKS = PhysicsPackage.eINSTANCE.getPhysicsProp_EventHooks();

    EClass PHYSICS_PROP_ENTRY = PhysicsPackage.eINSTANCE.getPhysicsPropEntry();

    EAttribute PHYSICS_PROP_ENTRY__KEY = PhysicsPackage.eINSTANCE.getPhysicsPropEntry_Key();

    EReference PHYSICS_PROP_ENTRY__VALUE = PhysicsPackage.eINSTANCE.getPhysicsPropEntry_Value();

    EClass PHYSICS_FEATURE_LIST = PhysicsPackage.eINSTANCE.getPhysicsFeatureList();

    EReference PHYSICS_FEATURE_LIST__APPL = PhysicsPackage.eINSTANCE.getPhysicsFeatureList_Appl();

    EReference PHYSICS_FEATURE_LIST__FEATURES = PhysicsPackage.eINSTANCE.getPhysicsFeatureList_Features();

    EClass PHYSICS_FIELD_LIST = PhysicsPackage.eINSTANCE.getPhysicsFieldList();

    EReference PHYSICS_FIELD_LIST__APPL = PhysicsPackage.eINSTANCE.getPhysicsFieldList_Appl();

    EReference PHYSICS_FIELD_LIST__FIELDS = PhysicsPackage.eINSTANCE.getPhysicsFieldList_Fields();

    /**
     * The constants for the largest class begin here and run through VIRTUAL_PROP, one per
     * accessor.
     */
    EClass PHYSICS = PhysicsPackage.eINSTANCE.getPhysics();

    EReference PHYSICS__PROP = PhysicsPackage.eINSTANCE.getPhysics_Prop();

    EReference PHYSICS__FIELD = PhysicsPackage.eINSTANCE.getPhysics_Field();

    EReference PHYSICS__FEATURE = PhysicsPackage.eINSTANCE.getPhysics_Feature();

    EAttribute PHYSICS__APPLMODE_ID = PhysicsPackage.eINSTANCE.getPhysics_ApplmodeID();

    EReference PHYSICS__GEOM = PhysicsPackage.eINSTANCE.getPhysics_Geom();

    EAttribute PHYSICS__APP = PhysicsPackage.eINSTANCE.getPhysics_App();

    EAttribute PHYSICS__APPLMODE_IDS = PhysicsPackage.eINSTANCE.getPhysics_ApplmodeIDs();

    EAttribute PHYSICS__TOUCHED = PhysicsPackage.eINSTANCE.getPhysics_Touched();

    EAttribute PHYSICS__IDENTIFIER = PhysicsPackage.eINSTANCE.getPhysics_Identifier();

    EAttribute PHYSICS__INVALID_CLIENT_DATA = PhysicsPackage.eINSTANCE.getPhysics_InvalidClientData();

    EAttribute PHYSICS__INVALID_SERVER_DATA = PhysicsPackage.eINSTANCE.getPhysics_InvalidServerData();

    EReference PHYSICS__VIRTUAL_PROP = PhysicsPackage.eINSTANCE.getPhysics_VirtualProp();

    EClass PHYSICS_ENTRY = PhysicsPackage.eINSTANCE.getPhysicsEntry();

    EAttribute PHYSICS_ENTRY__KEY = PhysicsPackage.eINSTANCE.getPhysicsEntry_Key();

    EReference PHYSICS_ENTRY__VALUE = PhysicsPackage.eINSTANCE.getPhysicsEntry_Value();

    EClass PHYSICS_PROP_LIST = PhysicsPackage.eINSTANCE.getPhysicsPropList();

    EReference PHYSICS_PROP_LIST__APPL = PhysicsPackage.eINSTANCE.getPhysicsPropList_Appl();

    EReference PHYSICS_PROP_LIST__PROPS = PhysicsPackage.eINSTANCE.getPhysicsPropList_Props();

    EClass FEATURE_INFO = PhysicsPackage.eINSTANCE.getFeatureInfo();

    EAttribute FEATURE_INFO__VISIBLE = PhysicsPackage.eINSTANCE.getFeatureInfo_Visible();

    EAttribute FEATURE_INFO__TOUCHED = PhysicsPackage.eINSTANCE.getFeatureInfo_Touched();

    EReference FEATURE_INFO__LOCK = PhysicsPackage.eINSTANCE.getFeatureInfo_Lock();

    EClass FEATURE_INFO_ENTRY = PhysicsPackage.eINSTANCE.getFeatureInfoEntry();

    EAttribute FEATURE_INFO_ENTRY__KEY = PhysicsPackage.eINSTANCE.getFeatureInfoEntry_Key();

    EReference FEATURE_INFO_ENTRY__VALUE = PhysicsPackage.eINSTANCE.getFeatureInfoEntry_Value();

    EClass FEATURE_INFO_LIST = PhysicsPackage.eINSTANCE.getFeatureInfoList();

    EReference FEATURE_INFO_LIST__OBJECTS = PhysicsPackage.eINSTANCE.getFeatureInfoList_Objects();

    EClass PHYSICS_FIELD = PhysicsPackage.eINSTANCE.getPhysicsField();

    EAttribute PHYSICS_FIELD__APPLFIELD_ID = PhysicsPackage.eINSTANCE.getPhysicsField_ApplfieldID();

    EAttribute PHYSICS_FIELD__COMPONENTS = PhysicsPackage.eINSTANCE.getPhysicsField_Components();

    EAttribute PHYSICS_FIELD__FIELD = PhysicsPackage.eINSTANCE.getPhysicsField_Field();

    EReference PHYSICS_FIELD__APPLMODE = PhysicsPackage.eINSTANCE.getPhysicsField_Applmode();

    EAttribute PHYSICS_FIELD__FIELDNAME = PhysicsPackage.eINSTANCE.getPhysicsField_Fieldname();

    EClass PHYSICS_FIELD_ENTRY = PhysicsPackage.eINSTANCE.getPhysicsFieldEntry();

    EAttribute PHYSICS_FIELD_ENTRY__KEY = PhysicsPackage.eINSTANCE.getPhysicsFieldEntry_Key();

    EReference PHYSICS_FIELD_ENTRY__VALUE = PhysicsPackage.eINSTANCE.getPhysicsFieldEntry_Value();

    /**
     * The data type constants are listed in the same order as their accessors, not in the order of
     * their numeric IDs.
     */
    EDataType IAPPL_MODE = PhysicsPackage.eINSTANCE.getIApplMode();

    EDataType IAPPL_PROP = PhysicsPackage.eINSTANCE.getIApplProp();

    EDataType FRAME_TYPE = PhysicsPackage.eINSTANCE.getFrameType();

    EDataType DOMAIN_STATUS_INFO = PhysicsPackage.eINSTANCE.getDomainStatusInfo();

    EDataType IAPPL_FIELD = PhysicsPackage.eINSTANCE.getIApplField();

    /**
     * Last literal, holding the EDataType for classifier ID 14.
     */
    EDataType IAPPL_FEATURE = PhysicsPackage.eINSTANCE.getIApplFeature();
  }
}
