/*
 * Declares the metadata of an EMF package: integer classifier IDs, integer feature IDs per class,
 * typed getters that return the EClass, EAttribute, EReference, EEnum and EDataType objects, the
 * eINSTANCE singleton, and a nested Literals interface that holds those objects as constants.
 * Every int field is a compile-time constant, so reading one never runs any initialization code.
 * eINSTANCE is built by ModelPackageImpl.init() the first time the interface itself is
 * initialized. Feature IDs are numbered in layers: 0–3 carry the names of the four
 * PrimitiveModelEntity getters, 4–16 the thirteen ModelEntity getters, and each class's own
 * features follow, with its _FEATURE_COUNT one past its highest ID. Because every Literals field
 * reads eINSTANCE, touching any Literals constant first initializes the package and then runs
 * every getter that Literals names, in textual order.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.ecore.EPackage;
import com.zentaria.model.internal.impl.ModelPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;

/**
 * Extends EPackage, so each instance also offers the standard Ecore package API alongside the
 * members declared here. Fields with no modifiers and fields marked public static final mean the
 * same thing in an interface, and both styles appear below. The feature-ID layers are reused
 * across dozens of classes, so one class's numbers can be checked against another's.
 */
public interface ModelPackage extends EPackage {

  // Integer identifiers for feature classes
  int GENERIC_MODEL_ENTITY_LIST__TAG = 0;
  /**
   * The value 22 is the same for every constant named *_MODEL_TAG2_INTERNAL_TAG in this interface.
   * It sits inside the seven list-level IDs 17–23, so it cannot be read as specific to one list
   * class.
   */
  int GENERIC_MODEL_ENTITY_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  /**
   * Worked count: 4 prefix features at 0–3, plus 13 entity features at 4–16, plus 7 list-level
   * features at 17–23, gives 4 + 13 + 7 = 24. Valid IDs for a class of this shape are therefore 0
   * to 23, and the count is one past the highest. List classes with features of their own start
   * numbering them at this value.
   */
  int GENERIC_MODEL_ENTITY_LIST_FEATURE_COUNT = 24;

  /**
   * Same 22 as the generic list. PROP_FEATURE_LIST keeps the generic 24-feature prefix unchanged
   * and appends its own IDs after it.
   */
  int PROP_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  /**
   * 26 = 24 shared list IDs plus FEATURES at 24 and FEATURE at 25, declared further down. Those
   * two names match getPropFeatureList_Features() and getPropFeatureList_Feature(), both
   * EReference.
   */
  int PROP_FEATURE_LIST_FEATURE_COUNT = 26;

  /**
   * TAG is 0 in every class that has it here, matching getPrimitiveModelEntity_Tag(), an
   * EAttribute. The compiler copies the value of each int constant into every caller, so a changed
   * ID reaches only callers that are recompiled.
   */
  int BATCH_FEATURE_LIST__TAG = 0;
  int BATCH_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  /**
   * 27 = PROP_FEATURE_LIST's 26 plus BATCH_LIST at 26. That extra ID carries the name of
   * getBatchFeatureList_BatchList().
   */
  int BATCH_FEATURE_LIST_FEATURE_COUNT = 27;

  /**
   * BATCH_LIST shares only the prefix 0–16 and has no list-level block, so its own FEATURE and
   * MODEL land at 17 and 18 rather than at 24 and above.
   */
  int BATCH_LIST__TAG = 0;
  /**
   * 19 = 17 shared IDs + FEATURE + MODEL. Compare the 24-wide prefix of the *_LIST classes that do
   * carry the list-level block.
   */
  int BATCH_LIST_FEATURE_COUNT = 19;

  /**
   * A classifier ID, not a feature ID: it numbers the class among the package's classifiers, in a
   * range separate from the per-class feature IDs, so CAPE_OPEN = 4 and CAPE_OPEN__DERIVED_FROM =
   * 4 do not clash. Inside Literals the simple name CAPE_OPEN denotes the EClass constant instead,
   * and this int must be written ModelPackage.CAPE_OPEN there.
   */
  int CAPE_OPEN = 4;
  int CAPE_OPEN__TAG = 0;
  /**
   * 19 = 17 prefix IDs (0–16) plus FEATURE at 17 and VISIBLE at 18. These match
   * getCapeOpen_Feature(), an EReference, and getCapeOpen_Visible(), an EAttribute.
   */
  int CAPE_OPEN_FEATURE_COUNT = 19;

  /**
   * Classifier ID 167 sits directly before RESULT_FEATURE (168) and RESULT_FEATURE_LIST (169) in
   * the classifier block further down. The result-feature IDs TOUCHED (28) and STATUS (29) carry
   * the names of the two getResultBaseFeature_* getters.
   */
  int RESULT_BASE_FEATURE = 167;

  /**
   * FUNCTION_FEATURE uses the full property-feature prefix: 0–3, the entity block 4–16, the four
   * selection-entity IDs 17–20, and the seven property-feature IDs 21–27.
   */
  int FUNCTION_FEATURE__TAG = 0;
  /**
   * 29 = 28 prefix IDs plus PLOT_SCOPE at 28. That is the single feature exposed by
   * getFunctionFeature_PlotScope().
   */
  int FUNCTION_FEATURE_FEATURE_COUNT = 29;

  /**
   * Classifier ID 5. It lies between CAPE_OPEN (4) and CAPE_OPEN_FEATURE_LIST (6).
   */
  int CAPE_OPEN_FEATURE = 5;
  int CAPE_OPEN_FEATURE__TAG = 0;
  /**
   * Same 29 as FUNCTION_FEATURE_FEATURE_COUNT. The per-feature IDs declared later repeat
   * FUNCTION_FEATURE's layout exactly, including PLOT_SCOPE at 28, even though only
   * getCapeOpenFeature() itself is declared for this class.
   */
  int CAPE_OPEN_FEATURE_FEATURE_COUNT = 29;
  /**
   * FUNCTION_FEATURE_LIST follows the PROP_FEATURE_LIST pattern: TAG at 0, MODEL_TAG2_INTERNAL_TAG
   * at 22, and a count of 26.
   */
  int FUNCTION_FEATURE_LIST__TAG = 0;
  int FUNCTION_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  /**
   * 26 leaves room for FEATURES (24) and FEATURE (25) after the 24-wide list prefix; both are
   * declared in the long block below.
   */
  int FUNCTION_FEATURE_LIST_FEATURE_COUNT = 26;

  /**
   * Classifier ID 6. Its feature constants here and below follow the same 26-feature list layout
   * as FUNCTION_FEATURE_LIST, value for value.
   */
  int CAPE_OPEN_FEATURE_LIST = 6;
  int CAPE_OPEN_FEATURE_LIST__TAG = 0;
  int CAPE_OPEN_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  int CAPE_OPEN_FEATURE_LIST_FEATURE_COUNT = 26;

  /**
   * COEFF carries the prefix 0–16 and then its own references FIELDS, INTRULES and FEATURE at
   * 17–19, in the order of the three getCoeff_* getters.
   */
  int COEFF__TAG = 0;
  /**
   * 20 = 17 + 3.
   */
  int COEFF_FEATURE_COUNT = 20;

  /**
   * Classifier ID 8, for an entry class whose only two features are KEY (0) and VALUE (1). It has
   * none of the entity prefix, so its feature IDs start at zero.
   */
  int COEFF_ENTRY = 8;
  int COEFF_ENTRY__KEY = 0;
  int COEFF_ENTRY__VALUE = 1;
  /**
   * Every *_ENTRY_FEATURE_COUNT shown is 2. Here getCoeffEntry_Key() returns an EAttribute and
   * getCoeffEntry_Value() an EReference.
   */
  int COEFF_ENTRY_FEATURE_COUNT = 2;

  /**
   * PARAMETER_ENTITY shares 0–20 with the selection-entity classes, then puts PARAM at 21 and
   * EVENT_HOOKS at 22. These match getParameterEntity_Param() and getParameterEntity_EventHooks().
   */
  int PARAMETER_ENTITY__TAG = 0;
  /**
   * 23 = 21 + 2. EVENT_HOOKS is 22 here but 26 in the property-feature classes, so a feature ID
   * means something only together with its class.
   */
  int PARAMETER_ENTITY_FEATURE_COUNT = 23;

  /**
   * COEFF_FEATURE extends the PARAMETER_ENTITY numbering: STABILIZATION at 23 and LOADCASES at 24
   * follow the 23 IDs it shares.
   */
  int COEFF_FEATURE__TAG = 0;
  /**
   * 25 = 23 + STABILIZATION + LOADCASES, matching getCoeffFeature_Stabilization() and
   * getCoeffFeature_Loadcases().
   */
  int COEFF_FEATURE_FEATURE_COUNT = 25;

  /**
   * IDs 1–3 (event, handles and client-event adapters) carry the names of the three EReference
   * getters on PrimitiveModelEntity. With TAG at 0 they form the four-feature prefix that every
   * class numbered this way begins with.
   */
  int GENERIC_MODEL_ENTITY_LIST__EVENT_ADAPTERS = 1;
  int GENERIC_MODEL_ENTITY_LIST__HANDLES_ADAPTERS = 2;
  int GENERIC_MODEL_ENTITY_LIST__CLIENT_EVENT_ADAPTERS = 3;
  /**
   * DERIVED_FROM opens the 13-feature entity block 4–16. Its names and order match the
   * getModelEntity_* getters from getModelEntity_DerivedFrom() through
   * getModelEntity_EntityModifiedBy().
   */
  int GENERIC_MODEL_ENTITY_LIST__DERIVED_FROM = 4;
  int GENERIC_MODEL_ENTITY_LIST__STORED_PARENT = 5;
  int GENERIC_MODEL_ENTITY_LIST__ACTIVE_FLAG = 6;
  /**
   * TAGS (7) is an EReference per getModelEntity_Tags(), while TAG (0) is an EAttribute per
   * getPrimitiveModelEntity_Tag(). The two names differ only by the trailing S.
   */
  int GENERIC_MODEL_ENTITY_LIST__TAGS = 7;
  int GENERIC_MODEL_ENTITY_LIST__ENTITY_FLAGS = 8;
  int GENERIC_MODEL_ENTITY_LIST__PROP_SET = 9;
  int GENERIC_MODEL_ENTITY_LIST__ENTITY_NAME = 10;
  int GENERIC_MODEL_ENTITY_LIST__ENTITY_COMMENTS = 11;
  int GENERIC_MODEL_ENTITY_LIST__ENTITY_AUTHOR = 12;
  int GENERIC_MODEL_ENTITY_LIST__ENTITY_CREATION_TIME = 13;
  int GENERIC_MODEL_ENTITY_LIST__ENTITY_VERSION = 14;
  int GENERIC_MODEL_ENTITY_LIST__ENTITY_MODIFY_TIME = 15;
  int GENERIC_MODEL_ENTITY_LIST__ENTITY_MODIFIED_BY = 16;
  /**
   * MODEL at 17 begins the seven list-level IDs 17–23. Their names match the getModelEntityList_*
   * getters from Model to ModelTag2InternalTagInitialized, in order.
   */
  int GENERIC_MODEL_ENTITY_LIST__MODEL = 17;
  /**
   * NAMES_INITIALIZED (19) and TAGS_INITIALIZED (21) each follow the collection they go with,
   * ALL_NAMES (18) and ALL_TAGS (20). The getters return EAttribute for the flags and EReference
   * for the collections.
   */
  int GENERIC_MODEL_ENTITY_LIST__ALL_NAMES = 18;
  int GENERIC_MODEL_ENTITY_LIST__NAMES_INITIALIZED = 19;
  int GENERIC_MODEL_ENTITY_LIST__ALL_TAGS = 20;
  int GENERIC_MODEL_ENTITY_LIST__TAGS_INITIALIZED = 21;
  /**
   * 23 is the last list-level ID, so every list class with this prefix starts its own features at
   * 24.
   */
  int GENERIC_MODEL_ENTITY_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  /**
   * PROP_FEATURE_LIST reuses the generic list's numbers for shared features; for example,
   * TAGS_INITIALIZED stays 21.
   */
  int PROP_FEATURE_LIST__TAGS_INITIALIZED = 21;
  int PROP_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  /**
   * FEATURES (24) and FEATURE (25) are the first IDs past the 24-wide list prefix. Both getters,
   * getPropFeatureList_Features() and getPropFeatureList_Feature(), return EReference.
   */
  int PROP_FEATURE_LIST__FEATURES = 24;
  int PROP_FEATURE_LIST__FEATURE = 25;
  /**
   * BATCH_FEATURE_LIST repeats the full list layout 1–25 before adding BATCH_LIST at 26.
   */
  int BATCH_FEATURE_LIST__EVENT_ADAPTERS = 1;
  int BATCH_FEATURE_LIST__HANDLES_ADAPTERS = 2;
  int BATCH_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;
  int BATCH_FEATURE_LIST__DERIVED_FROM = 4;
  int BATCH_FEATURE_LIST__STORED_PARENT = 5;
  int BATCH_FEATURE_LIST__ACTIVE_FLAG = 6;
  int BATCH_FEATURE_LIST__TAGS = 7;
  int BATCH_FEATURE_LIST__ENTITY_FLAGS = 8;
  int BATCH_FEATURE_LIST__PROP_SET = 9;
  int BATCH_FEATURE_LIST__ENTITY_NAME = 10;
  int BATCH_FEATURE_LIST__ENTITY_COMMENTS = 11;
  int BATCH_FEATURE_LIST__ENTITY_AUTHOR = 12;
  int BATCH_FEATURE_LIST__ENTITY_CREATION_TIME = 13;
  int BATCH_FEATURE_LIST__ENTITY_VERSION = 14;
  int BATCH_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;
  int BATCH_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;
  int BATCH_FEATURE_LIST__MODEL = 17;
  int BATCH_FEATURE_LIST__ALL_NAMES = 18;
  int BATCH_FEATURE_LIST__NAMES_INITIALIZED = 19;
  int BATCH_FEATURE_LIST__ALL_TAGS = 20;
  int BATCH_FEATURE_LIST__TAGS_INITIALIZED = 21;
  int BATCH_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  int BATCH_FEATURE_LIST__FEATURES = 24;
  int BATCH_FEATURE_LIST__FEATURE = 25;
  /**
   * BATCH_LIST at 26 is the only ID beyond PROP_FEATURE_LIST's layout, which gives the count of 27
   * declared near the top.
   */
  int BATCH_FEATURE_LIST__BATCH_LIST = 26;
  /**
   * BATCH_LIST's adapter and entity IDs keep the usual 1–16 numbering, the same as every other
   * class here that carries them.
   */
  int BATCH_LIST__EVENT_ADAPTERS = 1;
  int BATCH_LIST__HANDLES_ADAPTERS = 2;
  int BATCH_LIST__CLIENT_EVENT_ADAPTERS = 3;
  int BATCH_LIST__DERIVED_FROM = 4;
  int BATCH_LIST__STORED_PARENT = 5;
  int BATCH_LIST__ACTIVE_FLAG = 6;
  int BATCH_LIST__TAGS = 7;
  int BATCH_LIST__ENTITY_FLAGS = 8;
  int BATCH_LIST__PROP_SET = 9;
  int BATCH_LIST__ENTITY_NAME = 10;
  int BATCH_LIST__ENTITY_COMMENTS = 11;
  int BATCH_LIST__ENTITY_AUTHOR = 12;
  int BATCH_LIST__ENTITY_CREATION_TIME = 13;
  int BATCH_LIST__ENTITY_VERSION = 14;
  int BATCH_LIST__ENTITY_MODIFY_TIME = 15;
  int BATCH_LIST__ENTITY_MODIFIED_BY = 16;
  /**
   * FEATURE takes 17 here because BATCH_LIST has no list-level block. In the *_LIST classes, 17 is
   * MODEL instead.
   */
  int BATCH_LIST__FEATURE = 17;
  /**
   * MODEL is 18 for BATCH_LIST but 17 for the list classes, so one feature name can map to
   * different IDs depending on the class prefix.
   */
  int BATCH_LIST__MODEL = 18;
  /**
   * CAPE_OPEN carries the same 1–16 entity numbering, so any ID from 0 to 16 has the same name in
   * CAPE_OPEN as in BATCH_LIST or COEFF.
   */
  int CAPE_OPEN__EVENT_ADAPTERS = 1;
  int CAPE_OPEN__HANDLES_ADAPTERS = 2;
  int CAPE_OPEN__CLIENT_EVENT_ADAPTERS = 3;
  int CAPE_OPEN__DERIVED_FROM = 4;
  int CAPE_OPEN__STORED_PARENT = 5;
  int CAPE_OPEN__ACTIVE_FLAG = 6;
  int CAPE_OPEN__TAGS = 7;
  int CAPE_OPEN__ENTITY_FLAGS = 8;
  int CAPE_OPEN__PROP_SET = 9;
  int CAPE_OPEN__ENTITY_NAME = 10;
  int CAPE_OPEN__ENTITY_COMMENTS = 11;
  int CAPE_OPEN__ENTITY_AUTHOR = 12;
  int CAPE_OPEN__ENTITY_CREATION_TIME = 13;
  int CAPE_OPEN__ENTITY_VERSION = 14;
  int CAPE_OPEN__ENTITY_MODIFY_TIME = 15;
  int CAPE_OPEN__ENTITY_MODIFIED_BY = 16;
  /**
   * FEATURE (17) and VISIBLE (18) are CAPE_OPEN's own features, corresponding to
   * getCapeOpen_Feature() and getCapeOpen_Visible().
   */
  int CAPE_OPEN__FEATURE = 17;
  int CAPE_OPEN__VISIBLE = 18;
  /**
   * FUNCTION_FEATURE's numbering is the property-feature layout. CAPE_OPEN_FEATURE, COORDSYS, CPL,
   * RESULT_FEATURE, STUDY_FEATURE, TABLE_FEATURE, VIEW_BASE and WORK_PLANE_FEATURE below share IDs
   * 0–27 with it, name for name.
   */
  int FUNCTION_FEATURE__EVENT_ADAPTERS = 1;
  int FUNCTION_FEATURE__HANDLES_ADAPTERS = 2;
  int FUNCTION_FEATURE__CLIENT_EVENT_ADAPTERS = 3;
  int FUNCTION_FEATURE__DERIVED_FROM = 4;
  int FUNCTION_FEATURE__STORED_PARENT = 5;
  int FUNCTION_FEATURE__ACTIVE_FLAG = 6;
  int FUNCTION_FEATURE__TAGS = 7;
  int FUNCTION_FEATURE__ENTITY_FLAGS = 8;
  int FUNCTION_FEATURE__PROP_SET = 9;
  int FUNCTION_FEATURE__ENTITY_NAME = 10;
  int FUNCTION_FEATURE__ENTITY_COMMENTS = 11;
  int FUNCTION_FEATURE__ENTITY_AUTHOR = 12;
  int FUNCTION_FEATURE__ENTITY_CREATION_TIME = 13;
  int FUNCTION_FEATURE__ENTITY_VERSION = 14;
  int FUNCTION_FEATURE__ENTITY_MODIFY_TIME = 15;
  int FUNCTION_FEATURE__ENTITY_MODIFIED_BY = 16;
  /**
   * SELECTION, OVERRIDES, OVERRIDDEN and CONTRIBUTES at 17–20 match the four getSelectionEntity_*
   * getters. SELECTION_FEATURE places the same four names at 30–33 instead.
   */
  int FUNCTION_FEATURE__SELECTION = 17;
  int FUNCTION_FEATURE__OVERRIDES = 18;
  int FUNCTION_FEATURE__OVERRIDDEN = 19;
  int FUNCTION_FEATURE__CONTRIBUTES = 20;
  /**
   * PROPERTIES at 21 begins the seven IDs 21–27. These match the getPropFeature_* getters in
   * order: Properties, OperationID, Operation, Feature, Key, EventHooks and Valid.
   */
  int FUNCTION_FEATURE__PROPERTIES = 21;
  int FUNCTION_FEATURE__OPERATION_ID = 22;
  int FUNCTION_FEATURE__OPERATION = 23;
  int FUNCTION_FEATURE__FEATURE = 24;
  int FUNCTION_FEATURE__KEY = 25;
  int FUNCTION_FEATURE__EVENT_HOOKS = 26;
  int FUNCTION_FEATURE__VALID = 27;
  /**
   * PLOT_SCOPE at 28 is FUNCTION_FEATURE's only own feature; 28 is the first ID past the
   * property-feature prefix.
   */
  int FUNCTION_FEATURE__PLOT_SCOPE = 28;
  /**
   * CAPE_OPEN_FEATURE mirrors FUNCTION_FEATURE ID for ID from 0 to 28. A feature ID valid for one
   * is valid, under the same name, for the other.
   */
  int CAPE_OPEN_FEATURE__EVENT_ADAPTERS = 1;
  int CAPE_OPEN_FEATURE__HANDLES_ADAPTERS = 2;
  int CAPE_OPEN_FEATURE__CLIENT_EVENT_ADAPTERS = 3;
  int CAPE_OPEN_FEATURE__DERIVED_FROM = 4;
  int CAPE_OPEN_FEATURE__STORED_PARENT = 5;
  int CAPE_OPEN_FEATURE__ACTIVE_FLAG = 6;
  int CAPE_OPEN_FEATURE__TAGS = 7;
  int CAPE_OPEN_FEATURE__ENTITY_FLAGS = 8;
  int CAPE_OPEN_FEATURE__PROP_SET = 9;
  int CAPE_OPEN_FEATURE__ENTITY_NAME = 10;
  int CAPE_OPEN_FEATURE__ENTITY_COMMENTS = 11;
  int CAPE_OPEN_FEATURE__ENTITY_AUTHOR = 12;
  int CAPE_OPEN_FEATURE__ENTITY_CREATION_TIME = 13;
  int CAPE_OPEN_FEATURE__ENTITY_VERSION = 14;
  int CAPE_OPEN_FEATURE__ENTITY_MODIFY_TIME = 15;
  int CAPE_OPEN_FEATURE__ENTITY_MODIFIED_BY = 16;
  int CAPE_OPEN_FEATURE__SELECTION = 17;
  int CAPE_OPEN_FEATURE__OVERRIDES = 18;
  int CAPE_OPEN_FEATURE__OVERRIDDEN = 19;
  int CAPE_OPEN_FEATURE__CONTRIBUTES = 20;
  int CAPE_OPEN_FEATURE__PROPERTIES = 21;
  int CAPE_OPEN_FEATURE__OPERATION_ID = 22;
  int CAPE_OPEN_FEATURE__OPERATION = 23;
  int CAPE_OPEN_FEATURE__FEATURE = 24;
  int CAPE_OPEN_FEATURE__KEY = 25;
  int CAPE_OPEN_FEATURE__EVENT_HOOKS = 26;
  int CAPE_OPEN_FEATURE__VALID = 27;
  int CAPE_OPEN_FEATURE__PLOT_SCOPE = 28;
  /**
   * FUNCTION_FEATURE_LIST spells out the full list prefix here. Its TAG (0),
   * MODEL_TAG2_INTERNAL_TAG (22) and count (26) were declared earlier, apart from this block.
   */
  int FUNCTION_FEATURE_LIST__EVENT_ADAPTERS = 1;
  int FUNCTION_FEATURE_LIST__HANDLES_ADAPTERS = 2;
  int FUNCTION_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;
  int FUNCTION_FEATURE_LIST__DERIVED_FROM = 4;
  int FUNCTION_FEATURE_LIST__STORED_PARENT = 5;
  int FUNCTION_FEATURE_LIST__ACTIVE_FLAG = 6;
  int FUNCTION_FEATURE_LIST__TAGS = 7;
  int FUNCTION_FEATURE_LIST__ENTITY_FLAGS = 8;
  int FUNCTION_FEATURE_LIST__PROP_SET = 9;
  int FUNCTION_FEATURE_LIST__ENTITY_NAME = 10;
  int FUNCTION_FEATURE_LIST__ENTITY_COMMENTS = 11;
  int FUNCTION_FEATURE_LIST__ENTITY_AUTHOR = 12;
  int FUNCTION_FEATURE_LIST__ENTITY_CREATION_TIME = 13;
  int FUNCTION_FEATURE_LIST__ENTITY_VERSION = 14;
  int FUNCTION_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;
  int FUNCTION_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;
  int FUNCTION_FEATURE_LIST__MODEL = 17;
  int FUNCTION_FEATURE_LIST__ALL_NAMES = 18;
  int FUNCTION_FEATURE_LIST__NAMES_INITIALIZED = 19;
  int FUNCTION_FEATURE_LIST__ALL_TAGS = 20;
  int FUNCTION_FEATURE_LIST__TAGS_INITIALIZED = 21;
  int FUNCTION_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  /**
   * FEATURES and FEATURE at 24 and 25 match PROP_FEATURE_LIST and agree with the count of 26.
   */
  int FUNCTION_FEATURE_LIST__FEATURES = 24;
  int FUNCTION_FEATURE_LIST__FEATURE = 25;
  /**
   * CAPE_OPEN_FEATURE_LIST uses the identical layout; each of its IDs equals the
   * FUNCTION_FEATURE_LIST ID of the same name.
   */
  int CAPE_OPEN_FEATURE_LIST__EVENT_ADAPTERS = 1;
  int CAPE_OPEN_FEATURE_LIST__HANDLES_ADAPTERS = 2;
  int CAPE_OPEN_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;
  int CAPE_OPEN_FEATURE_LIST__DERIVED_FROM = 4;
  int CAPE_OPEN_FEATURE_LIST__STORED_PARENT = 5;
  int CAPE_OPEN_FEATURE_LIST__ACTIVE_FLAG = 6;
  int CAPE_OPEN_FEATURE_LIST__TAGS = 7;
  int CAPE_OPEN_FEATURE_LIST__ENTITY_FLAGS = 8;
  int CAPE_OPEN_FEATURE_LIST__PROP_SET = 9;
  int CAPE_OPEN_FEATURE_LIST__ENTITY_NAME = 10;
  int CAPE_OPEN_FEATURE_LIST__ENTITY_COMMENTS = 11;
  int CAPE_OPEN_FEATURE_LIST__ENTITY_AUTHOR = 12;
  int CAPE_OPEN_FEATURE_LIST__ENTITY_CREATION_TIME = 13;
  int CAPE_OPEN_FEATURE_LIST__ENTITY_VERSION = 14;
  int CAPE_OPEN_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;
  int CAPE_OPEN_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;
  int CAPE_OPEN_FEATURE_LIST__MODEL = 17;
  int CAPE_OPEN_FEATURE_LIST__ALL_NAMES = 18;
  int CAPE_OPEN_FEATURE_LIST__NAMES_INITIALIZED = 19;
  int CAPE_OPEN_FEATURE_LIST__ALL_TAGS = 20;
  int CAPE_OPEN_FEATURE_LIST__TAGS_INITIALIZED = 21;
  int CAPE_OPEN_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  int CAPE_OPEN_FEATURE_LIST__FEATURES = 24;
  int CAPE_OPEN_FEATURE_LIST__FEATURE = 25;
  /**
   * COEFF's IDs 1–16 are the shared prefix, and its own references follow at 17.
   */
  int COEFF__EVENT_ADAPTERS = 1;
  int COEFF__HANDLES_ADAPTERS = 2;
  int COEFF__CLIENT_EVENT_ADAPTERS = 3;
  int COEFF__DERIVED_FROM = 4;
  int COEFF__STORED_PARENT = 5;
  int COEFF__ACTIVE_FLAG = 6;
  int COEFF__TAGS = 7;
  int COEFF__ENTITY_FLAGS = 8;
  int COEFF__PROP_SET = 9;
  int COEFF__ENTITY_NAME = 10;
  int COEFF__ENTITY_COMMENTS = 11;
  int COEFF__ENTITY_AUTHOR = 12;
  int COEFF__ENTITY_CREATION_TIME = 13;
  int COEFF__ENTITY_VERSION = 14;
  int COEFF__ENTITY_MODIFY_TIME = 15;
  int COEFF__ENTITY_MODIFIED_BY = 16;
  /**
   * FIELDS, INTRULES and FEATURE (17–19) are the three IDs past the shared prefix. They give
   * COEFF_FEATURE_COUNT = 20.
   */
  int COEFF__FIELDS = 17;
  int COEFF__INTRULES = 18;
  int COEFF__FEATURE = 19;
  /**
   * PARAMETER_ENTITY uses the selection-entity layout up to 20 and then departs from the
   * property-feature classes: where they put PROPERTIES at 21, it puts PARAM.
   */
  int PARAMETER_ENTITY__EVENT_ADAPTERS = 1;
  int PARAMETER_ENTITY__HANDLES_ADAPTERS = 2;
  int PARAMETER_ENTITY__CLIENT_EVENT_ADAPTERS = 3;
  int PARAMETER_ENTITY__DERIVED_FROM = 4;
  int PARAMETER_ENTITY__STORED_PARENT = 5;
  int PARAMETER_ENTITY__ACTIVE_FLAG = 6;
  int PARAMETER_ENTITY__TAGS = 7;
  int PARAMETER_ENTITY__ENTITY_FLAGS = 8;
  int PARAMETER_ENTITY__PROP_SET = 9;
  int PARAMETER_ENTITY__ENTITY_NAME = 10;
  int PARAMETER_ENTITY__ENTITY_COMMENTS = 11;
  int PARAMETER_ENTITY__ENTITY_AUTHOR = 12;
  int PARAMETER_ENTITY__ENTITY_CREATION_TIME = 13;
  int PARAMETER_ENTITY__ENTITY_VERSION = 14;
  int PARAMETER_ENTITY__ENTITY_MODIFY_TIME = 15;
  int PARAMETER_ENTITY__ENTITY_MODIFIED_BY = 16;
  int PARAMETER_ENTITY__SELECTION = 17;
  int PARAMETER_ENTITY__OVERRIDES = 18;
  int PARAMETER_ENTITY__OVERRIDDEN = 19;
  int PARAMETER_ENTITY__CONTRIBUTES = 20;
  /**
   * PARAM is an EReference and EVENT_HOOKS an EAttribute, per getParameterEntity_Param() and
   * getParameterEntity_EventHooks().
   */
  int PARAMETER_ENTITY__PARAM = 21;
  int PARAMETER_ENTITY__EVENT_HOOKS = 22;
  /**
   * COEFF_FEATURE repeats PARAMETER_ENTITY's 0–22 exactly; only 23 and 24 are its own.
   */
  int COEFF_FEATURE__EVENT_ADAPTERS = 1;
  int COEFF_FEATURE__HANDLES_ADAPTERS = 2;
  int COEFF_FEATURE__CLIENT_EVENT_ADAPTERS = 3;
  int COEFF_FEATURE__DERIVED_FROM = 4;
  int COEFF_FEATURE__STORED_PARENT = 5;
  int COEFF_FEATURE__ACTIVE_FLAG = 6;
  int COEFF_FEATURE__TAGS = 7;
  int COEFF_FEATURE__ENTITY_FLAGS = 8;
  int COEFF_FEATURE__PROP_SET = 9;
  int COEFF_FEATURE__ENTITY_NAME = 10;
  int COEFF_FEATURE__ENTITY_COMMENTS = 11;
  int COEFF_FEATURE__ENTITY_AUTHOR = 12;
  int COEFF_FEATURE__ENTITY_CREATION_TIME = 13;
  int COEFF_FEATURE__ENTITY_VERSION = 14;
  int COEFF_FEATURE__ENTITY_MODIFY_TIME = 15;
  int COEFF_FEATURE__ENTITY_MODIFIED_BY = 16;
  int COEFF_FEATURE__SELECTION = 17;
  int COEFF_FEATURE__OVERRIDES = 18;
  int COEFF_FEATURE__OVERRIDDEN = 19;
  int COEFF_FEATURE__CONTRIBUTES = 20;
  int COEFF_FEATURE__PARAM = 21;
  int COEFF_FEATURE__EVENT_HOOKS = 22;
  /**
   * STABILIZATION (23) and LOADCASES (24). CONSTR_FEATURE shares the same 0–22 prefix but puts its
   * LOADCASES at 23, so the two LOADCASES IDs are not interchangeable.
   */
  int COEFF_FEATURE__STABILIZATION = 23;
  int COEFF_FEATURE__LOADCASES = 24;
  /**
   * COEFF_FEATURE_LIST uses the 24-wide list prefix but, unlike PROP_FEATURE_LIST, has a single
   * own reference, OBJECTS, at 24.
   */
  int COEFF_FEATURE_LIST__TAG = 0;
  int COEFF_FEATURE_LIST__EVENT_ADAPTERS = 1;
  int COEFF_FEATURE_LIST__HANDLES_ADAPTERS = 2;
  int COEFF_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;
  int COEFF_FEATURE_LIST__DERIVED_FROM = 4;
    /**
     * From here the declarations carry an explicit public static final. Interface fields are
     * implicitly public, static and final, so these constants behave exactly like the unmodified
     * ones above.
     */
    public static final int COEFF_FEATURE_LIST__STORED_PARENT = 5;
    public static final int COEFF_FEATURE_LIST__ACTIVE_FLAG = 6;
    public static final int COEFF_FEATURE_LIST__TAGS = 7;
    public static final int COEFF_FEATURE_LIST__ENTITY_FLAGS = 8;
    public static final int COEFF_FEATURE_LIST__PROP_SET = 9;
    public static final int COEFF_FEATURE_LIST__ENTITY_NAME = 10;
    public static final int COEFF_FEATURE_LIST__ENTITY_COMMENTS = 11;
    public static final int COEFF_FEATURE_LIST__ENTITY_AUTHOR = 12;
    public static final int COEFF_FEATURE_LIST__ENTITY_CREATION_TIME = 13;
    public static final int COEFF_FEATURE_LIST__ENTITY_VERSION = 14;
    public static final int COEFF_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;
    public static final int COEFF_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;
    public static final int COEFF_FEATURE_LIST__MODEL = 17;
    public static final int COEFF_FEATURE_LIST__ALL_NAMES = 18;
    public static final int COEFF_FEATURE_LIST__NAMES_INITIALIZED = 19;
    public static final int COEFF_FEATURE_LIST__ALL_TAGS = 20;
    public static final int COEFF_FEATURE_LIST__TAGS_INITIALIZED = 21;
    public static final int COEFF_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
    public static final int COEFF_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
    /**
     * OBJECTS (24) matches getCoeffFeatureList_Objects(), and the count of 25 = 24 + 1.
     */
    public static final int COEFF_FEATURE_LIST__OBJECTS = 24;
    public static final int COEFF_FEATURE_LIST_FEATURE_COUNT = 25;
    /**
     * COEFF_LIST follows the same one-extra-feature list pattern, with its extra reference named
     * COEFFS.
     */
    public static final int COEFF_LIST__TAG = 0;
    public static final int COEFF_LIST__EVENT_ADAPTERS = 1;
    public static final int COEFF_LIST__HANDLES_ADAPTERS = 2;
    public static final int COEFF_LIST__CLIENT_EVENT_ADAPTERS = 3;
    public static final int COEFF_LIST__DERIVED_FROM = 4;
    public static final int COEFF_LIST__STORED_PARENT = 5;
    public static final int COEFF_LIST__ACTIVE_FLAG = 6;
    public static final int COEFF_LIST__TAGS = 7;
    public static final int COEFF_LIST__ENTITY_FLAGS = 8;
    public static final int COEFF_LIST__PROP_SET = 9;
    public static final int COEFF_LIST__ENTITY_NAME = 10;
    public static final int COEFF_LIST__ENTITY_COMMENTS = 11;
    public static final int COEFF_LIST__ENTITY_AUTHOR = 12;
    public static final int COEFF_LIST__ENTITY_CREATION_TIME = 13;
    public static final int COEFF_LIST__ENTITY_VERSION = 14;
    public static final int COEFF_LIST__ENTITY_MODIFY_TIME = 15;
    public static final int COEFF_LIST__ENTITY_MODIFIED_BY = 16;
    public static final int COEFF_LIST__MODEL = 17;
    public static final int COEFF_LIST__ALL_NAMES = 18;
    public static final int COEFF_LIST__NAMES_INITIALIZED = 19;
    public static final int COEFF_LIST__ALL_TAGS = 20;
    public static final int COEFF_LIST__TAGS_INITIALIZED = 21;
    public static final int COEFF_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
    public static final int COEFF_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
    /**
     * COEFFS at 24 matches getCoeffList_Coeffs(). Every list of this single-collection shape ends
     * with a count of 25.
     */
    public static final int COEFF_LIST__COEFFS = 24;
    public static final int COEFF_LIST_FEATURE_COUNT = 25;
    /**
     * From here to XMESH_INFO_ELEMENTS, names without a double underscore are classifier IDs: they
     * number classes and data types within the package, not features within a class. They are not
     * listed in numeric order, so a clash shows up only by comparing values, not by position.
     */
    public static final int CONSTR_ENTRY = 15;
    /**
     * CONSTR_FEATURE_ENTRY (17) and COEFF_FEATURE_ENTRY (18) are classifier IDs. The same numbers
     * also appear as feature IDs without conflict, because the two kinds of ID are separate
     * ranges.
     */
    public static final int CONSTR_FEATURE_ENTRY = 17;
    public static final int COEFF_FEATURE_ENTRY = 18;
    public static final int ELEMENT_ENTRY = 28;
    public static final int ELEMENT_SET_ENTRY = 30;
    public static final int ELEM_FEATURE_ENTRY = 33;
    public static final int ENCRYPT_ATTRIBUTES = 36;
    public static final int EXPR_ENTRY = 40;
    public static final int EXPRESSION_ENTRY = 43;
    public static final int FIELD_ENTRY = 47;
    /**
     * FILE_RESOURCE (49), FILE_RESOURCE_ENTRY (50) and FILE_RESOURCE_LIST (51) are consecutive.
     * Several other class, entry and list groups in this block are numbered the same way.
     */
    public static final int FILE_RESOURCE = 49;
    public static final int FILE_RESOURCE_ENTRY = 50;
    public static final int FILE_RESOURCE_LIST = 51;
    public static final int FRAME_ENTRY = 53;
    public static final int FRAME_FEATURE_ENTRY = 55;
    public static final int GEOM_EXPORT = 64;
    public static final int GEOM_MEASURE = 72;
    public static final int GEOM_MEASURE_FINAL = 73;
    public static final int GEOM_OBJECT_ENTRY = 76;
    public static final int GEOM_SEQUENCE_ENTRY = 83;
    /**
     * HIDE_GEOM (85) to HIDE_GEOM_LIST (90) interleave the geometry and draw variants: HIDE_GEOM,
     * its entry, HIDE_DRAW, its entry, then the draw list and the geometry list.
     */
    public static final int HIDE_GEOM = 85;
    public static final int HIDE_GEOM_ENTRY = 86;
    public static final int HIDE_DRAW = 87;
    public static final int HIDE_DRAW_ENTRY = 88;
    public static final int HIDE_DRAW_LIST = 89;
    public static final int HIDE_GEOM_LIST = 90;
    public static final int ILIST_MOVE = 92;
    public static final int INFORMATION_ENTRY = 94;
    public static final int INIT_ENTRY = 97;
    public static final int INT_ENTRY = 99;
    public static final int INT_RULE_ENTRY = 101;
    public static final int INT_RULE_FEATURE_ENTRY = 103;
    public static final int ISELECTION_FILTER_CACHE = 106;
    public static final int MESH_DATA = 114;
    /**
     * PHYSICS_LIST (152) is declared between MESH_DATA (114) and MODEL_NODE (129), one of the
     * places where declaration order and ID order disagree.
     */
    public static final int PHYSICS_LIST = 152;
    public static final int MODEL_NODE = 129;
    public static final int MODEL_NODE_LIST = 131;
    public static final int MULTIPHYSICS_CONTRIBUTOR = 135;
    public static final int NATIVE_UTIL = 136;
    public static final int PAIR = 145;
    public static final int PAIR_LIST = 147;
    public static final int PROBE_FEATURE = 154;
    public static final int PROBE_FEATURE_LIST = 155;
    public static final int PROP_FEATURE_WITH_IMPL = 158;
    /**
     * RESULT_FEATURE (168) follows RESULT_BASE_FEATURE (167), which is declared near the top of
     * the interface.
     */
    public static final int RESULT_FEATURE = 168;
    public static final int RESULT_FEATURE_LIST = 169;
    public static final int RESULTS = 170;
    public static final int RENDER_DRAW_ARRAY_NATIVE = 162;
    public static final int RENDER_DRAW_NATIVE = 163;
    /**
     * The SAVE_POINT classifiers run from 171 to 183. SAVE_POINT_SELECTION (180) and
     * SAVE_POINT_VIEW (182) are declared among other entries rather than in numeric order.
     */
    public static final int SAVE_POINT = 171;
    public static final int SAVE_POINT_DATA = 172;
    public static final int SAVE_POINT_DATA_LIST = 174;
    public static final int SAVE_POINT_GEOM = 175;
    public static final int SAVE_POINT_GEOM_LIST = 177;
    public static final int SAVE_POINT_HIDE_GEOM_LIST = 178;
    public static final int SAVE_POINT_HIDE_GEOM = 179;
    /**
     * SELECTION_FEATURE (187) is declared among the 180s save-point IDs. Its entry class,
     * SELECTION_FEATURE_ENTRY, is 188.
     */
    public static final int SELECTION_FEATURE = 187;
    public static final int SAVE_POINT_SELECTION = 180;
    public static final int SAVE_POINT_SELECTION_LIST = 181;
    public static final int SOLVER_PROBLEM_FEATURE = 201;
    public static final int SOLVER_PROBLEM_FEATURE_LIST = 202;
    public static final int TABLE_FEATURE = 215;
    public static final int TABLE_FEATURE_LIST = 216;
    public static final int VIEW_FEATURE = 226;
    /**
     * VIEW, VIEW_ENTRY, VIEW_BASE, VIEW_FEATURE, VIEW_FEATURE_LIST and VIEW_LIST take 223–228 with
     * no gap, though they are declared in a different order.
     */
    public static final int VIEW = 223;
    public static final int SAVE_POINT_VIEW = 182;
    public static final int VIEW_FEATURE_LIST = 227;
    public static final int VIEW_LIST = 228;
    public static final int SAVE_POINT_VIEW_LIST = 183;
    public static final int SELECTION_PROP_FEATURE = 191;
    public static final int SELECTION_PROP_FEATURE_LIST = 192;
    /**
     * From MATERIAL_ENTRY on, most names in this run end in _ENTRY. Where their feature IDs are
     * given, each is laid out like COEFF_ENTRY, with KEY at 0 and VALUE at 1.
     */
    public static final int MATERIAL_ENTRY = 109;
    public static final int MATERIAL_MODEL_ENTRY = 112;
    public static final int MESH_SEQUENCE_ENTRY = 123;
    public static final int MODEL_NODE_ENTRY = 130;
    public static final int ODE_ENTRY = 140;
    public static final int PAIR_ENTRY = 146;
    public static final int PARAM_VALUE_ENTRY = 151;
    public static final int PROP_FEATURE_ENTRY = 157;
    public static final int PROP_VALUE_ENTRY = 161;
    public static final int RENDER_DRAW_NATIVE_ENTRY = 164;
    public static final int REPORT_FEATURE = 165;
    public static final int REPORT_FEATURE_LIST = 166;
    public static final int SAVE_POINT_DATA_ENTRY = 173;
    public static final int SAVE_POINT_GEOM_ENTRY = 176;
    public static final int SELECTION_FEATURE_ENTRY = 188;
    public static final int SHAPE_ENTRY = 194;
    public static final int SHAPE_FEATURE_ENTRY = 196;
    public static final int SOLVER_SEQUENCE_ENTRY = 204;
    public static final int STRING_ENTRY = 208;
    public static final int STUDY_ENTRY = 210;
    public static final int UNIT_SYSTEM_ENTRY = 219;
    public static final int UNIT_ENTRY = 222;
    public static final int VIEW_ENTRY = 224;
    public static final int VIEW_BASE = 225;
    public static final int WEAK_ENTRY = 230;
    /**
     * XMESH_INFO (234) and its variants DOFS, NODES and ELEMENTS take the consecutive IDs 234–237.
     * Their feature IDs, listed near the end of the int block, start from zero.
     */
    public static final int XMESH_INFO = 234;
    public static final int XMESH_INFO_DOFS = 235;
    public static final int XMESH_INFO_NODES = 236;
    public static final int XMESH_INFO_ELEMENTS = 237;
    /**
     * COLOR_TABLE (classifier 12) has no entity prefix: NAME, CONTINUOUS and VALUES are IDs 0–2,
     * and the getColorTable_* getters return EAttribute for all three.
     */
    public static final int COLOR_TABLE = 12;
    public static final int COLOR_TABLE__NAME = 0;
    public static final int COLOR_TABLE__CONTINUOUS = 1;
    public static final int COLOR_TABLE__VALUES = 2;
    /**
     * 3 = three own features. COLOR_TABLE_LIST's single reference TABLES gives it a count of 1.
     */
    public static final int COLOR_TABLE_FEATURE_COUNT = 3;
    public static final int COLOR_TABLE_LIST = 13;
    public static final int COLOR_TABLE_LIST__TABLES = 0;
    public static final int COLOR_TABLE_LIST_FEATURE_COUNT = 1;
    /**
     * CONSTR has the shared prefix 0–16, then SHAPES and FEATURE, the two references of
     * getConstr_Shapes() and getConstr_Feature().
     */
    public static final int CONSTR__TAG = 0;
    public static final int CONSTR__EVENT_ADAPTERS = 1;
    public static final int CONSTR__HANDLES_ADAPTERS = 2;
    public static final int CONSTR__CLIENT_EVENT_ADAPTERS = 3;
    public static final int CONSTR__DERIVED_FROM = 4;
    public static final int CONSTR__STORED_PARENT = 5;
    public static final int CONSTR__ACTIVE_FLAG = 6;
    public static final int CONSTR__TAGS = 7;
    public static final int CONSTR__ENTITY_FLAGS = 8;
    public static final int CONSTR__PROP_SET = 9;
    public static final int CONSTR__ENTITY_NAME = 10;
    public static final int CONSTR__ENTITY_COMMENTS = 11;
    public static final int CONSTR__ENTITY_AUTHOR = 12;
    public static final int CONSTR__ENTITY_CREATION_TIME = 13;
    public static final int CONSTR__ENTITY_VERSION = 14;
    public static final int CONSTR__ENTITY_MODIFY_TIME = 15;
    public static final int CONSTR__ENTITY_MODIFIED_BY = 16;
    public static final int CONSTR__SHAPES = 17;
    public static final int CONSTR__FEATURE = 18;
    /**
     * 19 = 17 + 2.
     */
    public static final int CONSTR_FEATURE_COUNT = 19;
    /**
     * CONSTR_ENTRY is a key/value pair, with KEY an EAttribute and VALUE an EReference, per
     * getConstrEntry_Key() and getConstrEntry_Value().
     */
    public static final int CONSTR_ENTRY__KEY = 0;
    public static final int CONSTR_ENTRY__VALUE = 1;
    public static final int CONSTR_ENTRY_FEATURE_COUNT = 2;
    /**
     * CONSTR_FEATURE shares PARAMETER_ENTITY's numbering 0–22, including PARAM at 21 and
     * EVENT_HOOKS at 22.
     */
    public static final int CONSTR_FEATURE__TAG = 0;
    public static final int CONSTR_FEATURE__EVENT_ADAPTERS = 1;
    public static final int CONSTR_FEATURE__HANDLES_ADAPTERS = 2;
    public static final int CONSTR_FEATURE__CLIENT_EVENT_ADAPTERS = 3;
    public static final int CONSTR_FEATURE__DERIVED_FROM = 4;
    public static final int CONSTR_FEATURE__STORED_PARENT = 5;
    public static final int CONSTR_FEATURE__ACTIVE_FLAG = 6;
    public static final int CONSTR_FEATURE__TAGS = 7;
    public static final int CONSTR_FEATURE__ENTITY_FLAGS = 8;
    public static final int CONSTR_FEATURE__PROP_SET = 9;
    public static final int CONSTR_FEATURE__ENTITY_NAME = 10;
    public static final int CONSTR_FEATURE__ENTITY_COMMENTS = 11;
    public static final int CONSTR_FEATURE__ENTITY_AUTHOR = 12;
    public static final int CONSTR_FEATURE__ENTITY_CREATION_TIME = 13;
    public static final int CONSTR_FEATURE__ENTITY_VERSION = 14;
    public static final int CONSTR_FEATURE__ENTITY_MODIFY_TIME = 15;
    public static final int CONSTR_FEATURE__ENTITY_MODIFIED_BY = 16;
    public static final int CONSTR_FEATURE__SELECTION = 17;
    public static final int CONSTR_FEATURE__OVERRIDES = 18;
    public static final int CONSTR_FEATURE__OVERRIDDEN = 19;
    public static final int CONSTR_FEATURE__CONTRIBUTES = 20;
    public static final int CONSTR_FEATURE__PARAM = 21;
    public static final int CONSTR_FEATURE__EVENT_HOOKS = 22;
    /**
     * LOADCASES at 23 is CONSTR_FEATURE's only own feature, giving a count of 24. COEFF_FEATURE's
     * LOADCASES is 24 because STABILIZATION takes 23 there.
     */
    public static final int CONSTR_FEATURE__LOADCASES = 23;
    public static final int CONSTR_FEATURE_FEATURE_COUNT = 24;
    /**
     * CONSTR_FEATURE_ENTRY and COEFF_FEATURE_ENTRY below both use the entry layout, each with a
     * count of 2.
     */
    public static final int CONSTR_FEATURE_ENTRY__KEY = 0;
    public static final int CONSTR_FEATURE_ENTRY__VALUE = 1;
    public static final int CONSTR_FEATURE_ENTRY_FEATURE_COUNT = 2;
    public static final int COEFF_FEATURE_ENTRY__KEY = 0;
    public static final int COEFF_FEATURE_ENTRY__VALUE = 1;
    public static final int COEFF_FEATURE_ENTRY_FEATURE_COUNT = 2;
    /**
     * CONSTR_FEATURE_LIST is a single-collection list: OBJECTS at 24, count 25.
     */
    public static final int CONSTR_FEATURE_LIST__TAG = 0;
    public static final int CONSTR_FEATURE_LIST__EVENT_ADAPTERS = 1;
    public static final int CONSTR_FEATURE_LIST__HANDLES_ADAPTERS = 2;
    public static final int CONSTR_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;
    public static final int CONSTR_FEATURE_LIST__DERIVED_FROM = 4;
    public static final int CONSTR_FEATURE_LIST__STORED_PARENT = 5;
    public static final int CONSTR_FEATURE_LIST__ACTIVE_FLAG = 6;
    public static final int CONSTR_FEATURE_LIST__TAGS = 7;
    public static final int CONSTR_FEATURE_LIST__ENTITY_FLAGS = 8;
    public static final int CONSTR_FEATURE_LIST__PROP_SET = 9;
    public static final int CONSTR_FEATURE_LIST__ENTITY_NAME = 10;
    public static final int CONSTR_FEATURE_LIST__ENTITY_COMMENTS = 11;
    public static final int CONSTR_FEATURE_LIST__ENTITY_AUTHOR = 12;
    public static final int CONSTR_FEATURE_LIST__ENTITY_CREATION_TIME = 13;
    public static final int CONSTR_FEATURE_LIST__ENTITY_VERSION = 14;
    public static final int CONSTR_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;
    public static final int CONSTR_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;
    public static final int CONSTR_FEATURE_LIST__MODEL = 17;
    public static final int CONSTR_FEATURE_LIST__ALL_NAMES = 18;
    public static final int CONSTR_FEATURE_LIST__NAMES_INITIALIZED = 19;
    public static final int CONSTR_FEATURE_LIST__ALL_TAGS = 20;
    public static final int CONSTR_FEATURE_LIST__TAGS_INITIALIZED = 21;
    public static final int CONSTR_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
    public static final int CONSTR_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
    public static final int CONSTR_FEATURE_LIST__OBJECTS = 24;
    public static final int CONSTR_FEATURE_LIST_FEATURE_COUNT = 25;
    /**
     * CONSTR_LIST has the same shape, with its collection named CONSTRAINTS per
     * getConstrList_Constraints().
     */
    public static final int CONSTR_LIST__TAG = 0;
    public static final int CONSTR_LIST__EVENT_ADAPTERS = 1;
    public static final int CONSTR_LIST__HANDLES_ADAPTERS = 2;
    public static final int CONSTR_LIST__CLIENT_EVENT_ADAPTERS = 3;
    public static final int CONSTR_LIST__DERIVED_FROM = 4;
    public static final int CONSTR_LIST__STORED_PARENT = 5;
    public static final int CONSTR_LIST__ACTIVE_FLAG = 6;
    public static final int CONSTR_LIST__TAGS = 7;
    public static final int CONSTR_LIST__ENTITY_FLAGS = 8;
    public static final int CONSTR_LIST__PROP_SET = 9;
    public static final int CONSTR_LIST__ENTITY_NAME = 10;
    public static final int CONSTR_LIST__ENTITY_COMMENTS = 11;
    public static final int CONSTR_LIST__ENTITY_AUTHOR = 12;
    public static final int CONSTR_LIST__ENTITY_CREATION_TIME = 13;
    public static final int CONSTR_LIST__ENTITY_VERSION = 14;
    public static final int CONSTR_LIST__ENTITY_MODIFY_TIME = 15;
    public static final int CONSTR_LIST__ENTITY_MODIFIED_BY = 16;
    public static final int CONSTR_LIST__MODEL = 17;
    public static final int CONSTR_LIST__ALL_NAMES = 18;
    public static final int CONSTR_LIST__NAMES_INITIALIZED = 19;
    public static final int CONSTR_LIST__ALL_TAGS = 20;
    public static final int CONSTR_LIST__TAGS_INITIALIZED = 21;
    public static final int CONSTR_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
    public static final int CONSTR_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
    public static final int CONSTR_LIST__CONSTRAINTS = 24;
    public static final int CONSTR_LIST_FEATURE_COUNT = 25;
    /**
     * COORDSYS_LIST is a two-reference list like PROP_FEATURE_LIST: FEATURES at 24, FEATURE at 25,
     * count 26.
     */
    public static final int COORDSYS_LIST__TAG = 0;
    public static final int COORDSYS_LIST__EVENT_ADAPTERS = 1;
    public static final int COORDSYS_LIST__HANDLES_ADAPTERS = 2;
    public static final int COORDSYS_LIST__CLIENT_EVENT_ADAPTERS = 3;
    public static final int COORDSYS_LIST__DERIVED_FROM = 4;
    public static final int COORDSYS_LIST__STORED_PARENT = 5;
    public static final int COORDSYS_LIST__ACTIVE_FLAG = 6;
    public static final int COORDSYS_LIST__TAGS = 7;
    public static final int COORDSYS_LIST__ENTITY_FLAGS = 8;
    public static final int COORDSYS_LIST__PROP_SET = 9;
    public static final int COORDSYS_LIST__ENTITY_NAME = 10;
    public static final int COORDSYS_LIST__ENTITY_COMMENTS = 11;
    public static final int COORDSYS_LIST__ENTITY_AUTHOR = 12;
    public static final int COORDSYS_LIST__ENTITY_CREATION_TIME = 13;
    public static final int COORDSYS_LIST__ENTITY_VERSION = 14;
    public static final int COORDSYS_LIST__ENTITY_MODIFY_TIME = 15;
    public static final int COORDSYS_LIST__ENTITY_MODIFIED_BY = 16;
    public static final int COORDSYS_LIST__MODEL = 17;
    public static final int COORDSYS_LIST__ALL_NAMES = 18;
    public static final int COORDSYS_LIST__NAMES_INITIALIZED = 19;
    public static final int COORDSYS_LIST__ALL_TAGS = 20;
    public static final int COORDSYS_LIST__TAGS_INITIALIZED = 21;
    public static final int COORDSYS_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
    public static final int COORDSYS_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
    public static final int COORDSYS_LIST__FEATURES = 24;
    public static final int COORDSYS_LIST__FEATURE = 25;
    public static final int COORDSYS_LIST_FEATURE_COUNT = 26;
    /**
     * COORDSYS uses the property-feature layout 0–27 before its own GEOM and DIMENSION.
     */
    public static final int COORDSYS__TAG = 0;
    public static final int COORDSYS__EVENT_ADAPTERS = 1;
    public static final int COORDSYS__HANDLES_ADAPTERS = 2;
    public static final int COORDSYS__CLIENT_EVENT_ADAPTERS = 3;
    public static final int COORDSYS__DERIVED_FROM = 4;
    public static final int COORDSYS__STORED_PARENT = 5;
    public static final int COORDSYS__ACTIVE_FLAG = 6;
    public static final int COORDSYS__TAGS = 7;
    public static final int COORDSYS__ENTITY_FLAGS = 8;
    public static final int COORDSYS__PROP_SET = 9;
    public static final int COORDSYS__ENTITY_NAME = 10;
    public static final int COORDSYS__ENTITY_COMMENTS = 11;
    public static final int COORDSYS__ENTITY_AUTHOR = 12;
    public static final int COORDSYS__ENTITY_CREATION_TIME = 13;
    public static final int COORDSYS__ENTITY_VERSION = 14;
    public static final int COORDSYS__ENTITY_MODIFY_TIME = 15;
    public static final int COORDSYS__ENTITY_MODIFIED_BY = 16;
    public static final int COORDSYS__SELECTION = 17;
    public static final int COORDSYS__OVERRIDES = 18;
    public static final int COORDSYS__OVERRIDDEN = 19;
    public static final int COORDSYS__CONTRIBUTES = 20;
    public static final int COORDSYS__PROPERTIES = 21;
    public static final int COORDSYS__OPERATION_ID = 22;
    public static final int COORDSYS__OPERATION = 23;
    public static final int COORDSYS__FEATURE = 24;
    public static final int COORDSYS__KEY = 25;
    public static final int COORDSYS__EVENT_HOOKS = 26;
    public static final int COORDSYS__VALID = 27;
    /**
     * GEOM (28, an EReference) and DIMENSION (29, an EAttribute) match getCoordsys_Geom() and
     * getCoordsys_Dimension(); the count is 30 = 28 + 2.
     */
    public static final int COORDSYS__GEOM = 28;
    public static final int COORDSYS__DIMENSION = 29;
    public static final int COORDSYS_FEATURE_COUNT = 30;
    /**
     * CPL has the property-feature layout plus one own attribute, TYPE, matching getCpl_Type().
     */
    public static final int CPL__TAG = 0;
    public static final int CPL__EVENT_ADAPTERS = 1;
    public static final int CPL__HANDLES_ADAPTERS = 2;
    public static final int CPL__CLIENT_EVENT_ADAPTERS = 3;
    public static final int CPL__DERIVED_FROM = 4;
    public static final int CPL__STORED_PARENT = 5;
    public static final int CPL__ACTIVE_FLAG = 6;
    public static final int CPL__TAGS = 7;
    public static final int CPL__ENTITY_FLAGS = 8;
    public static final int CPL__PROP_SET = 9;
    public static final int CPL__ENTITY_NAME = 10;
    public static final int CPL__ENTITY_COMMENTS = 11;
    public static final int CPL__ENTITY_AUTHOR = 12;
    public static final int CPL__ENTITY_CREATION_TIME = 13;
    public static final int CPL__ENTITY_VERSION = 14;
    public static final int CPL__ENTITY_MODIFY_TIME = 15;
    public static final int CPL__ENTITY_MODIFIED_BY = 16;
    public static final int CPL__SELECTION = 17;
    public static final int CPL__OVERRIDES = 18;
    public static final int CPL__OVERRIDDEN = 19;
    public static final int CPL__CONTRIBUTES = 20;
    public static final int CPL__PROPERTIES = 21;
    public static final int CPL__OPERATION_ID = 22;
    public static final int CPL__OPERATION = 23;
    public static final int CPL__FEATURE = 24;
    public static final int CPL__KEY = 25;
    public static final int CPL__EVENT_HOOKS = 26;
    public static final int CPL__VALID = 27;
    public static final int CPL__TYPE = 28;
    /**
     * 29 = 28 + TYPE.
     */
    public static final int CPL_FEATURE_COUNT = 29;
    /**
     * CPL_LIST's IDs 0–16 follow the shared entity prefix used by every list class.
     */
    public static final int CPL_LIST__TAG = 0;
    public static final int CPL_LIST__EVENT_ADAPTERS = 1;
    public static final int CPL_LIST__HANDLES_ADAPTERS = 2;
    public static final int CPL_LIST__CLIENT_EVENT_ADAPTERS = 3;
    public static final int CPL_LIST__DERIVED_FROM = 4;
    public static final int CPL_LIST__STORED_PARENT = 5;
    public static final int CPL_LIST__ACTIVE_FLAG = 6;
    public static final int CPL_LIST__TAGS = 7;
    public static final int CPL_LIST__ENTITY_FLAGS = 8;
    public static final int CPL_LIST__PROP_SET = 9;
    public static final int CPL_LIST__ENTITY_NAME = 10;
    public static final int CPL_LIST__ENTITY_COMMENTS = 11;
    public static final int CPL_LIST__ENTITY_AUTHOR = 12;
    public static final int CPL_LIST__ENTITY_CREATION_TIME = 13;
    public static final int CPL_LIST__ENTITY_VERSION = 14;
    public static final int CPL_LIST__ENTITY_MODIFY_TIME = 15;
    public static final int CPL_LIST__ENTITY_MODIFIED_BY = 16;
    /**
     * RESULT_FEATURE uses the property-feature layout 1–27, with TOUCHED and STATUS after it.
     */
    public static final int RESULT_FEATURE__EVENT_ADAPTERS = 1;

    public static final int RESULT_FEATURE__HANDLES_ADAPTERS = 2;

    public static final int RESULT_FEATURE__CLIENT_EVENT_ADAPTERS = 3;

    public static final int RESULT_FEATURE__DERIVED_FROM = 4;

    public static final int RESULT_FEATURE__STORED_PARENT = 5;

    public static final int RESULT_FEATURE__ACTIVE_FLAG = 6;

    public static final int RESULT_FEATURE__TAGS = 7;

    public static final int RESULT_FEATURE__ENTITY_FLAGS = 8;

    public static final int RESULT_FEATURE__PROP_SET = 9;

    public static final int RESULT_FEATURE__ENTITY_NAME = 10;

    public static final int RESULT_FEATURE__ENTITY_COMMENTS = 11;

    public static final int RESULT_FEATURE__ENTITY_AUTHOR = 12;

    public static final int RESULT_FEATURE__ENTITY_CREATION_TIME = 13;

    public static final int RESULT_FEATURE__ENTITY_VERSION = 14;

    public static final int RESULT_FEATURE__ENTITY_MODIFY_TIME = 15;

    public static final int RESULT_FEATURE__ENTITY_MODIFIED_BY = 16;

    public static final int RESULT_FEATURE__SELECTION = 17;

    public static final int RESULT_FEATURE__OVERRIDES = 18;

    public static final int RESULT_FEATURE__OVERRIDDEN = 19;

    public static final int RESULT_FEATURE__CONTRIBUTES = 20;

    public static final int RESULT_FEATURE__PROPERTIES = 21;

    public static final int RESULT_FEATURE__OPERATION_ID = 22;

    public static final int RESULT_FEATURE__OPERATION = 23;

    public static final int RESULT_FEATURE__FEATURE = 24;

    public static final int RESULT_FEATURE__KEY = 25;

    public static final int RESULT_FEATURE__EVENT_HOOKS = 26;

    public static final int RESULT_FEATURE__VALID = 27;

    /**
     * TOUCHED (28) and STATUS (29) carry the names of getResultBaseFeature_Touched() and
     * getResultBaseFeature_Status(). TABLE_FEATURE uses both names at the same IDs.
     */
    public static final int RESULT_FEATURE__TOUCHED = 28;

    public static final int RESULT_FEATURE__STATUS = 29;

    /**
     * 30 = 28 + 2. With 29 as the highest ID, RESULT_FEATURE has no features beyond these two.
     */
    public static final int RESULT_FEATURE_FEATURE_COUNT = 30;

    /**
     * RESULT_FEATURE_LIST extends the two-reference list layout with POST_LIST.
     */
    public static final int RESULT_FEATURE_LIST__TAG = 0;

    public static final int RESULT_FEATURE_LIST__EVENT_ADAPTERS = 1;

    public static final int RESULT_FEATURE_LIST__HANDLES_ADAPTERS = 2;

    public static final int RESULT_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;

    public static final int RESULT_FEATURE_LIST__DERIVED_FROM = 4;

    public static final int RESULT_FEATURE_LIST__STORED_PARENT = 5;

    public static final int RESULT_FEATURE_LIST__ACTIVE_FLAG = 6;

    public static final int RESULT_FEATURE_LIST__TAGS = 7;

    public static final int RESULT_FEATURE_LIST__ENTITY_FLAGS = 8;

    public static final int RESULT_FEATURE_LIST__PROP_SET = 9;

    public static final int RESULT_FEATURE_LIST__ENTITY_NAME = 10;

    public static final int RESULT_FEATURE_LIST__ENTITY_COMMENTS = 11;

    public static final int RESULT_FEATURE_LIST__ENTITY_AUTHOR = 12;

    public static final int RESULT_FEATURE_LIST__ENTITY_CREATION_TIME = 13;

    public static final int RESULT_FEATURE_LIST__ENTITY_VERSION = 14;

    public static final int RESULT_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;

    public static final int RESULT_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;

    public static final int RESULT_FEATURE_LIST__MODEL = 17;

    public static final int RESULT_FEATURE_LIST__ALL_NAMES = 18;

    public static final int RESULT_FEATURE_LIST__NAMES_INITIALIZED = 19;

    public static final int RESULT_FEATURE_LIST__ALL_TAGS = 20;

    public static final int RESULT_FEATURE_LIST__TAGS_INITIALIZED = 21;

    public static final int RESULT_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;

    public static final int RESULT_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;

    public static final int RESULT_FEATURE_LIST__FEATURES = 24;

    public static final int RESULT_FEATURE_LIST__FEATURE = 25;

    /**
     * POST_LIST at 26 matches getResultFeatureList_PostList(). TABLE_FEATURE_LIST also has
     * POST_LIST at 26.
     */
    public static final int RESULT_FEATURE_LIST__POST_LIST = 26;

    /**
     * 27 = 26 + 1.
     */
    public static final int RESULT_FEATURE_LIST_FEATURE_COUNT = 27;

    /**
     * RESULTS has the entity prefix 0–16 and twelve own features after it.
     */
    public static final int RESULTS__TAG = 0;

    public static final int RESULTS__EVENT_ADAPTERS = 1;

    public static final int RESULTS__HANDLES_ADAPTERS = 2;

    public static final int RESULTS__CLIENT_EVENT_ADAPTERS = 3;

    public static final int RESULTS__DERIVED_FROM = 4;

    public static final int RESULTS__STORED_PARENT = 5;

    public static final int RESULTS__ACTIVE_FLAG = 6;

    public static final int RESULTS__TAGS = 7;

    public static final int RESULTS__ENTITY_FLAGS = 8;

    public static final int RESULTS__PROP_SET = 9;

    public static final int RESULTS__ENTITY_NAME = 10;

    public static final int RESULTS__ENTITY_COMMENTS = 11;

    public static final int RESULTS__ENTITY_AUTHOR = 12;

    public static final int RESULTS__ENTITY_CREATION_TIME = 13;

    public static final int RESULTS__ENTITY_VERSION = 14;

    public static final int RESULTS__ENTITY_MODIFY_TIME = 15;

    public static final int RESULTS__ENTITY_MODIFIED_BY = 16;

    /**
     * DATASET opens RESULTS's own block at 17. The order DATASET, FEATURE, MODEL, EXPORT,
     * NUMERICAL, REPORT, TABLE matches the order of the getResults_* EReference getters.
     */
    public static final int RESULTS__DATASET = 17;

    public static final int RESULTS__FEATURE = 18;

    public static final int RESULTS__MODEL = 19;

    public static final int RESULTS__EXPORT = 20;

    public static final int RESULTS__NUMERICAL = 21;

    public static final int RESULTS__REPORT = 22;

    public static final int RESULTS__TABLE = 23;

    /**
     * WINDOWTAGS (24) and WINDOWTITLES (25) are attributes, per getResults_Windowtags() and
     * getResults_Windowtitles().
     */
    public static final int RESULTS__WINDOWTAGS = 24;

    public static final int RESULTS__WINDOWTITLES = 25;

    /**
     * COLORTABLESLOADED (26) is an attribute and precedes COLORTABLES (27), a reference.
     */
    public static final int RESULTS__COLORTABLESLOADED = 26;

    public static final int RESULTS__COLORTABLES = 27;

    public static final int RESULTS__AUTO_STYLE_UPDATES = 28;

    /**
     * 29 = 17 + 12.
     */
    public static final int RESULTS_FEATURE_COUNT = 29;

    /**
     * SAVE_POINT has only the four-feature prefix 0–3 and none of the entity block, so its own
     * features begin at 4.
     */
    public static final int SAVE_POINT__TAG = 0;

    public static final int SAVE_POINT__EVENT_ADAPTERS = 1;

    public static final int SAVE_POINT__HANDLES_ADAPTERS = 2;

    public static final int SAVE_POINT__CLIENT_EVENT_ADAPTERS = 3;

    /**
     * STUDY at 4 is an attribute here (getSavePoint_Study() returns EAttribute), whereas most
     * classes use 4 for DERIVED_FROM.
     */
    public static final int SAVE_POINT__STUDY = 4;

    public static final int SAVE_POINT__XMESHNATIVE = 5;

    public static final int SAVE_POINT__NEEDS_MULTIPHYSICS = 6;

    public static final int SAVE_POINT__CLEARED_MULTIPHYSICS_DATA = 7;

    public static final int SAVE_POINT__MESHES = 8;

    public static final int SAVE_POINT__SPLIT_COMPLEX = 9;

    /**
     * 10 = 4 + six own features, from STUDY (4) to SPLIT_COMPLEX (9), in the order of the six
     * getSavePoint_* getters.
     */
    public static final int SAVE_POINT_FEATURE_COUNT = 10;

    /**
     * SAVE_POINT_DATA uses the entity prefix 0–16 and adds GEOM.
     */
    public static final int SAVE_POINT_DATA__TAG = 0;

    public static final int SAVE_POINT_DATA__EVENT_ADAPTERS = 1;

    public static final int SAVE_POINT_DATA__HANDLES_ADAPTERS = 2;

    public static final int SAVE_POINT_DATA__CLIENT_EVENT_ADAPTERS = 3;

    public static final int SAVE_POINT_DATA__DERIVED_FROM = 4;

    public static final int SAVE_POINT_DATA__STORED_PARENT = 5;

    public static final int SAVE_POINT_DATA__ACTIVE_FLAG = 6;

    public static final int SAVE_POINT_DATA__TAGS = 7;

    public static final int SAVE_POINT_DATA__ENTITY_FLAGS = 8;

    public static final int SAVE_POINT_DATA__PROP_SET = 9;

    public static final int SAVE_POINT_DATA__ENTITY_NAME = 10;

    public static final int SAVE_POINT_DATA__ENTITY_COMMENTS = 11;

    public static final int SAVE_POINT_DATA__ENTITY_AUTHOR = 12;

    public static final int SAVE_POINT_DATA__ENTITY_CREATION_TIME = 13;

    public static final int SAVE_POINT_DATA__ENTITY_VERSION = 14;

    public static final int SAVE_POINT_DATA__ENTITY_MODIFY_TIME = 15;

    public static final int SAVE_POINT_DATA__ENTITY_MODIFIED_BY = 16;

    /**
     * GEOM at 17 matches getSavePointData_Geom(); the count is 18 = 17 + 1.
     */
    public static final int SAVE_POINT_DATA__GEOM = 17;

    public static final int SAVE_POINT_DATA_FEATURE_COUNT = 18;

    /**
     * SAVE_POINT_DATA_ENTRY follows the key/value entry pattern.
     */
    public static final int SAVE_POINT_DATA_ENTRY__KEY = 0;

    public static final int SAVE_POINT_DATA_ENTRY__VALUE = 1;

    public static final int SAVE_POINT_DATA_ENTRY_FEATURE_COUNT = 2;

    /**
     * SAVE_POINT_DATA_LIST is a single-collection list with OBJECTS at 24.
     */
    public static final int SAVE_POINT_DATA_LIST__TAG = 0;

    public static final int SAVE_POINT_DATA_LIST__EVENT_ADAPTERS = 1;

    public static final int SAVE_POINT_DATA_LIST__HANDLES_ADAPTERS = 2;

    public static final int SAVE_POINT_DATA_LIST__CLIENT_EVENT_ADAPTERS = 3;

    public static final int SAVE_POINT_DATA_LIST__DERIVED_FROM = 4;

    public static final int SAVE_POINT_DATA_LIST__STORED_PARENT = 5;

    public static final int SAVE_POINT_DATA_LIST__ACTIVE_FLAG = 6;

    public static final int SAVE_POINT_DATA_LIST__TAGS = 7;

    public static final int SAVE_POINT_DATA_LIST__ENTITY_FLAGS = 8;

    public static final int SAVE_POINT_DATA_LIST__PROP_SET = 9;

    public static final int SAVE_POINT_DATA_LIST__ENTITY_NAME = 10;

    public static final int SAVE_POINT_DATA_LIST__ENTITY_COMMENTS = 11;

    public static final int SAVE_POINT_DATA_LIST__ENTITY_AUTHOR = 12;

    public static final int SAVE_POINT_DATA_LIST__ENTITY_CREATION_TIME = 13;

    public static final int SAVE_POINT_DATA_LIST__ENTITY_VERSION = 14;

    public static final int SAVE_POINT_DATA_LIST__ENTITY_MODIFY_TIME = 15;

    public static final int SAVE_POINT_DATA_LIST__ENTITY_MODIFIED_BY = 16;

    public static final int SAVE_POINT_DATA_LIST__MODEL = 17;

    public static final int SAVE_POINT_DATA_LIST__ALL_NAMES = 18;

    public static final int SAVE_POINT_DATA_LIST__NAMES_INITIALIZED = 19;

    public static final int SAVE_POINT_DATA_LIST__ALL_TAGS = 20;

    public static final int SAVE_POINT_DATA_LIST__TAGS_INITIALIZED = 21;

    public static final int SAVE_POINT_DATA_LIST__MODEL_TAG2_INTERNAL_TAG = 22;

    public static final int SAVE_POINT_DATA_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;

    public static final int SAVE_POINT_DATA_LIST__OBJECTS = 24;

    public static final int SAVE_POINT_DATA_LIST_FEATURE_COUNT = 25;

    /**
     * SAVE_POINT_GEOM carries the entity prefix, then five own features at 17–21.
     */
    public static final int SAVE_POINT_GEOM__TAG = 0;

    public static final int SAVE_POINT_GEOM__EVENT_ADAPTERS = 1;

    public static final int SAVE_POINT_GEOM__HANDLES_ADAPTERS = 2;

    public static final int SAVE_POINT_GEOM__CLIENT_EVENT_ADAPTERS = 3;

    public static final int SAVE_POINT_GEOM__DERIVED_FROM = 4;

    public static final int SAVE_POINT_GEOM__STORED_PARENT = 5;

    public static final int SAVE_POINT_GEOM__ACTIVE_FLAG = 6;

    public static final int SAVE_POINT_GEOM__TAGS = 7;

    public static final int SAVE_POINT_GEOM__ENTITY_FLAGS = 8;

    public static final int SAVE_POINT_GEOM__PROP_SET = 9;

    public static final int SAVE_POINT_GEOM__ENTITY_NAME = 10;

    public static final int SAVE_POINT_GEOM__ENTITY_COMMENTS = 11;

    public static final int SAVE_POINT_GEOM__ENTITY_AUTHOR = 12;

    public static final int SAVE_POINT_GEOM__ENTITY_CREATION_TIME = 13;

    public static final int SAVE_POINT_GEOM__ENTITY_VERSION = 14;

    public static final int SAVE_POINT_GEOM__ENTITY_MODIFY_TIME = 15;

    public static final int SAVE_POINT_GEOM__ENTITY_MODIFIED_BY = 16;

    /**
     * SELECTION at 17 belongs to SAVE_POINT_GEOM itself, per getSavePointGeom_Selection(). It is
     * followed by VIEW and GEOM, not OVERRIDES as in the selection-entity classes, so a shared
     * name and value do not mean the same feature.
     */
    public static final int SAVE_POINT_GEOM__SELECTION = 17;

    public static final int SAVE_POINT_GEOM__VIEW = 18;

    public static final int SAVE_POINT_GEOM__GEOM = 19;

    /**
     * GEOM_TAG_IN_SAVE_POINT_MODEL (20) is the one attribute among SAVE_POINT_GEOM's own features.
     * SAVE_POINT_GEOM at 21 is a reference, per getSavePointGeom_SavePointGeom().
     */
    public static final int SAVE_POINT_GEOM__GEOM_TAG_IN_SAVE_POINT_MODEL = 20;

    public static final int SAVE_POINT_GEOM__SAVE_POINT_GEOM = 21;

    /**
     * 22 = 17 + 5.
     */
    public static final int SAVE_POINT_GEOM_FEATURE_COUNT = 22;

    /**
     * SAVE_POINT_GEOM_ENTRY: KEY 0, VALUE 1, count 2.
     */
    public static final int SAVE_POINT_GEOM_ENTRY__KEY = 0;

    public static final int SAVE_POINT_GEOM_ENTRY__VALUE = 1;

    public static final int SAVE_POINT_GEOM_ENTRY_FEATURE_COUNT = 2;

    /**
     * SAVE_POINT_GEOM_LIST is a single-collection list ending in OBJECTS (24).
     */
    public static final int SAVE_POINT_GEOM_LIST__TAG = 0;

    public static final int SAVE_POINT_GEOM_LIST__EVENT_ADAPTERS = 1;

    public static final int SAVE_POINT_GEOM_LIST__HANDLES_ADAPTERS = 2;

    public static final int SAVE_POINT_GEOM_LIST__CLIENT_EVENT_ADAPTERS = 3;

    public static final int SAVE_POINT_GEOM_LIST__DERIVED_FROM = 4;

    public static final int SAVE_POINT_GEOM_LIST__STORED_PARENT = 5;

    public static final int SAVE_POINT_GEOM_LIST__ACTIVE_FLAG = 6;

    public static final int SAVE_POINT_GEOM_LIST__TAGS = 7;

    public static final int SAVE_POINT_GEOM_LIST__ENTITY_FLAGS = 8;

    public static final int SAVE_POINT_GEOM_LIST__PROP_SET = 9;

    public static final int SAVE_POINT_GEOM_LIST__ENTITY_NAME = 10;

    public static final int SAVE_POINT_GEOM_LIST__ENTITY_COMMENTS = 11;

    public static final int SAVE_POINT_GEOM_LIST__ENTITY_AUTHOR = 12;

    public static final int SAVE_POINT_GEOM_LIST__ENTITY_CREATION_TIME = 13;

    public static final int SAVE_POINT_GEOM_LIST__ENTITY_VERSION = 14;

    public static final int SAVE_POINT_GEOM_LIST__ENTITY_MODIFY_TIME = 15;

    public static final int SAVE_POINT_GEOM_LIST__ENTITY_MODIFIED_BY = 16;

    public static final int SAVE_POINT_GEOM_LIST__MODEL = 17;

    public static final int SAVE_POINT_GEOM_LIST__ALL_NAMES = 18;

    public static final int SAVE_POINT_GEOM_LIST__NAMES_INITIALIZED = 19;

    public static final int SAVE_POINT_GEOM_LIST__ALL_TAGS = 20;

    public static final int SAVE_POINT_GEOM_LIST__TAGS_INITIALIZED = 21;

    public static final int SAVE_POINT_GEOM_LIST__MODEL_TAG2_INTERNAL_TAG = 22;

    public static final int SAVE_POINT_GEOM_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;

    public static final int SAVE_POINT_GEOM_LIST__OBJECTS = 24;

    public static final int SAVE_POINT_GEOM_LIST_FEATURE_COUNT = 25;

    /**
     * SAVE_POINT_HIDE_GEOM_LIST is a single-collection list whose collection is named HIDES.
     */
    public static final int SAVE_POINT_HIDE_GEOM_LIST__TAG = 0;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__EVENT_ADAPTERS = 1;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__HANDLES_ADAPTERS = 2;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__CLIENT_EVENT_ADAPTERS = 3;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__DERIVED_FROM = 4;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__STORED_PARENT = 5;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ACTIVE_FLAG = 6;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__TAGS = 7;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ENTITY_FLAGS = 8;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__PROP_SET = 9;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ENTITY_NAME = 10;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ENTITY_COMMENTS = 11;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ENTITY_AUTHOR = 12;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ENTITY_CREATION_TIME = 13;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ENTITY_VERSION = 14;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ENTITY_MODIFY_TIME = 15;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ENTITY_MODIFIED_BY = 16;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__MODEL = 17;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ALL_NAMES = 18;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__NAMES_INITIALIZED = 19;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__ALL_TAGS = 20;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__TAGS_INITIALIZED = 21;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__MODEL_TAG2_INTERNAL_TAG = 22;

    public static final int SAVE_POINT_HIDE_GEOM_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;

    /**
     * HIDES at 24; the count is 25.
     */
    public static final int SAVE_POINT_HIDE_GEOM_LIST__HIDES = 24;

    public static final int SAVE_POINT_HIDE_GEOM_LIST_FEATURE_COUNT = 25;

    /**
     * SAVE_POINT_HIDE_GEOM has the entity prefix 0–16, followed by two selection blocks.
     */
    public static final int SAVE_POINT_HIDE_GEOM__TAG = 0;

    public static final int SAVE_POINT_HIDE_GEOM__EVENT_ADAPTERS = 1;

    public static final int SAVE_POINT_HIDE_GEOM__HANDLES_ADAPTERS = 2;

    public static final int SAVE_POINT_HIDE_GEOM__CLIENT_EVENT_ADAPTERS = 3;

    public static final int SAVE_POINT_HIDE_GEOM__DERIVED_FROM = 4;

    public static final int SAVE_POINT_HIDE_GEOM__STORED_PARENT = 5;

    public static final int SAVE_POINT_HIDE_GEOM__ACTIVE_FLAG = 6;

    public static final int SAVE_POINT_HIDE_GEOM__TAGS = 7;

    public static final int SAVE_POINT_HIDE_GEOM__ENTITY_FLAGS = 8;

    public static final int SAVE_POINT_HIDE_GEOM__PROP_SET = 9;

    public static final int SAVE_POINT_HIDE_GEOM__ENTITY_NAME = 10;

    public static final int SAVE_POINT_HIDE_GEOM__ENTITY_COMMENTS = 11;

    public static final int SAVE_POINT_HIDE_GEOM__ENTITY_AUTHOR = 12;

    public static final int SAVE_POINT_HIDE_GEOM__ENTITY_CREATION_TIME = 13;

    public static final int SAVE_POINT_HIDE_GEOM__ENTITY_VERSION = 14;

    public static final int SAVE_POINT_HIDE_GEOM__ENTITY_MODIFY_TIME = 15;

    public static final int SAVE_POINT_HIDE_GEOM__ENTITY_MODIFIED_BY = 16;

    /**
     * SEL_TYPE through LOCKED (17–21) carry the names of the five getAbstractSelection_* getters,
     * in the same order.
     */
    public static final int SAVE_POINT_HIDE_GEOM__SEL_TYPE = 17;

    public static final int SAVE_POINT_HIDE_GEOM__SELECTION_FILTER = 18;

    /**
     * TOUCHED is 19 here but 28 in RESULT_FEATURE and TABLE_FEATURE; its value depends on the
     * class prefix.
     */
    public static final int SAVE_POINT_HIDE_GEOM__TOUCHED = 19;

    public static final int SAVE_POINT_HIDE_GEOM__PROPERTY = 20;

    public static final int SAVE_POINT_HIDE_GEOM__LOCKED = 21;

    /**
     * GEOM through INCLUDE_MESH_INTERIOR (22–29) carry the names of the eight getSelection_*
     * getters, in order.
     */
    public static final int SAVE_POINT_HIDE_GEOM__GEOM = 22;

    public static final int SAVE_POINT_HIDE_GEOM__ALLGEOM = 23;

    public static final int SAVE_POINT_HIDE_GEOM__DOMAINS = 24;

    public static final int SAVE_POINT_HIDE_GEOM__INHERIT = 25;

    public static final int SAVE_POINT_HIDE_GEOM__DIM = 26;

    public static final int SAVE_POINT_HIDE_GEOM__HDIM = 27;

    public static final int SAVE_POINT_HIDE_GEOM__TYPE_LIST = 28;

    public static final int SAVE_POINT_HIDE_GEOM__INCLUDE_MESH_INTERIOR = 29;

    /**
     * NAMED_SELECTION at 30 has the name of getLocalSelection_NamedSelection(). It is the only ID
     * after the two selection blocks.
     */
    public static final int SAVE_POINT_HIDE_GEOM__NAMED_SELECTION = 30;

    /**
     * 31 = 17 + 5 + 8 + 1.
     */
    public static final int SAVE_POINT_HIDE_GEOM_FEATURE_COUNT = 31;

    /**
     * SELECTION_FEATURE repeats SAVE_POINT_HIDE_GEOM's IDs 0–29, then continues with the
     * selection-entity and property-feature names.
     */
    public static final int SELECTION_FEATURE__TAG = 0;

    public static final int SELECTION_FEATURE__EVENT_ADAPTERS = 1;

    public static final int SELECTION_FEATURE__HANDLES_ADAPTERS = 2;

    public static final int SELECTION_FEATURE__CLIENT_EVENT_ADAPTERS = 3;

    public static final int SELECTION_FEATURE__DERIVED_FROM = 4;

    public static final int SELECTION_FEATURE__STORED_PARENT = 5;

    public static final int SELECTION_FEATURE__ACTIVE_FLAG = 6;

    public static final int SELECTION_FEATURE__TAGS = 7;

    public static final int SELECTION_FEATURE__ENTITY_FLAGS = 8;

    public static final int SELECTION_FEATURE__PROP_SET = 9;

    public static final int SELECTION_FEATURE__ENTITY_NAME = 10;

    public static final int SELECTION_FEATURE__ENTITY_COMMENTS = 11;

    public static final int SELECTION_FEATURE__ENTITY_AUTHOR = 12;

    public static final int SELECTION_FEATURE__ENTITY_CREATION_TIME = 13;

    public static final int SELECTION_FEATURE__ENTITY_VERSION = 14;

    public static final int SELECTION_FEATURE__ENTITY_MODIFY_TIME = 15;

    public static final int SELECTION_FEATURE__ENTITY_MODIFIED_BY = 16;

    public static final int SELECTION_FEATURE__SEL_TYPE = 17;

    public static final int SELECTION_FEATURE__SELECTION_FILTER = 18;

    public static final int SELECTION_FEATURE__TOUCHED = 19;

    public static final int SELECTION_FEATURE__PROPERTY = 20;

    public static final int SELECTION_FEATURE__LOCKED = 21;

    public static final int SELECTION_FEATURE__GEOM = 22;

    public static final int SELECTION_FEATURE__ALLGEOM = 23;

    public static final int SELECTION_FEATURE__DOMAINS = 24;

    public static final int SELECTION_FEATURE__INHERIT = 25;

    public static final int SELECTION_FEATURE__DIM = 26;

    public static final int SELECTION_FEATURE__HDIM = 27;

    public static final int SELECTION_FEATURE__TYPE_LIST = 28;

    public static final int SELECTION_FEATURE__INCLUDE_MESH_INTERIOR = 29;

    /**
     * SELECTION, OVERRIDES, OVERRIDDEN and CONTRIBUTES take 30–33 here. That is 13 higher than
     * their 17–20 in FUNCTION_FEATURE, because the two selection blocks (5 + 8 = 13 IDs) come
     * first.
     */
    public static final int SELECTION_FEATURE__SELECTION = 30;

    public static final int SELECTION_FEATURE__OVERRIDES = 31;

    public static final int SELECTION_FEATURE__OVERRIDDEN = 32;

    public static final int SELECTION_FEATURE__CONTRIBUTES = 33;

    /**
     * PROPERTIES at 34 corresponds to 21 in the property-feature layout, again offset by 13.
     */
    public static final int SELECTION_FEATURE__PROPERTIES = 34;
  /**
   * SOLVER_SEQUENCE_LIST's entity IDs 14–16 and list-level IDs 17–23 match the generic list
   * layout.
   */
  public static final int SOLVER_SEQUENCE_LIST__ENTITY_VERSION = 14;
  public static final int SOLVER_SEQUENCE_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int SOLVER_SEQUENCE_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int SOLVER_SEQUENCE_LIST__MODEL = 17;
  public static final int SOLVER_SEQUENCE_LIST__ALL_NAMES = 18;
  public static final int SOLVER_SEQUENCE_LIST__NAMES_INITIALIZED = 19;
  public static final int SOLVER_SEQUENCE_LIST__ALL_TAGS = 20;
  public static final int SOLVER_SEQUENCE_LIST__TAGS_INITIALIZED = 21;
  public static final int SOLVER_SEQUENCE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int SOLVER_SEQUENCE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  /**
   * SOLSEQS at 24 matches getSolverSequenceList_Solseqs(); the count is 25 = 24 + 1.
   */
  public static final int SOLVER_SEQUENCE_LIST__SOLSEQS = 24;
  public static final int SOLVER_SEQUENCE_LIST_FEATURE_COUNT = 25;

  /**
   * Classifier ID 206, declared next to SOLUTION_INFO's feature IDs rather than in the classifier
   * block above.
   */
  public static final int SOLUTION_INFO = 206;

  public static final int SOLUTION_INFO__TAG = 0;

  public static final int SOLUTION_INFO__EVENT_ADAPTERS = 1;

  public static final int SOLUTION_INFO__HANDLES_ADAPTERS = 2;

  public static final int SOLUTION_INFO__CLIENT_EVENT_ADAPTERS = 3;

  public static final int SOLUTION_INFO__DERIVED_FROM = 4;

  public static final int SOLUTION_INFO__STORED_PARENT = 5;

  public static final int SOLUTION_INFO__ACTIVE_FLAG = 6;

  public static final int SOLUTION_INFO__TAGS = 7;
  public static final int SOLUTION_INFO__ENTITY_FLAGS = 8;
  public static final int SOLUTION_INFO__PROP_SET = 9;
  public static final int SOLUTION_INFO__ENTITY_NAME = 10;
  public static final int SOLUTION_INFO__ENTITY_COMMENTS = 11;
  public static final int SOLUTION_INFO__ENTITY_AUTHOR = 12;
  public static final int SOLUTION_INFO__ENTITY_CREATION_TIME = 13;
  public static final int SOLUTION_INFO__ENTITY_VERSION = 14;
  public static final int SOLUTION_INFO__ENTITY_MODIFY_TIME = 15;
  public static final int SOLUTION_INFO__ENTITY_MODIFIED_BY = 16;

  /**
   * PNAMES through PNAMES_OUTER (17–22) match the six getSolutionInfo_* getters, in order.
   */
  public static final int SOLUTION_INFO__PNAMES = 17;

  public static final int SOLUTION_INFO__LOOPLEVEL = 18;

  public static final int SOLUTION_INFO__PLISTS = 19;

  public static final int SOLUTION_INFO__MAX_LEVELS = 20;

  public static final int SOLUTION_INFO__NATIVE_FULL = 21;

  public static final int SOLUTION_INFO__PNAMES_OUTER = 22;

  /**
   * 23 = 17 + 6.
   */
  public static final int SOLUTION_INFO_FEATURE_COUNT = 23;

  /**
   * SOLUTION_NATIVE has the entity prefix 0–16 and fourteen own attributes after it.
   */
  public static final int SOLUTION_NATIVE__TAG = 0;

  public static final int SOLUTION_NATIVE__EVENT_ADAPTERS = 1;

  public static final int SOLUTION_NATIVE__HANDLES_ADAPTERS = 2;

  public static final int SOLUTION_NATIVE__CLIENT_EVENT_ADAPTERS = 3;

  public static final int SOLUTION_NATIVE__DERIVED_FROM = 4;

  public static final int SOLUTION_NATIVE__STORED_PARENT = 5;

  public static final int SOLUTION_NATIVE__ACTIVE_FLAG = 6;

  public static final int SOLUTION_NATIVE__TAGS = 7;
  public static final int SOLUTION_NATIVE__ENTITY_FLAGS = 8;
  public static final int SOLUTION_NATIVE__PROP_SET = 9;
  public static final int SOLUTION_NATIVE__ENTITY_NAME = 10;
  public static final int SOLUTION_NATIVE__ENTITY_COMMENTS = 11;
  public static final int SOLUTION_NATIVE__ENTITY_AUTHOR = 12;
  public static final int SOLUTION_NATIVE__ENTITY_CREATION_TIME = 13;
  public static final int SOLUTION_NATIVE__ENTITY_VERSION = 14;
  public static final int SOLUTION_NATIVE__ENTITY_MODIFY_TIME = 15;
  public static final int SOLUTION_NATIVE__ENTITY_MODIFIED_BY = 16;

  /**
   * SOLUTION through SOL_FILE_NAMES (17–30) match the fourteen getSolutionNative_* getters in the
   * same order; all return EAttribute.
   */
  public static final int SOLUTION_NATIVE__SOLUTION = 17;

  public static final int SOLUTION_NATIVE__PNAME = 18;

  public static final int SOLUTION_NATIVE__SOLNUM_DESCRIPTIONS = 19;

  public static final int SOLUTION_NATIVE__ANALYSIS_TYPE = 20;

  public static final int SOLUTION_NATIVE__TLIST_REAL = 21;

  public static final int SOLUTION_NATIVE__TLIST_IMAG = 22;

  public static final int SOLUTION_NATIVE__TRANSFORM = 23;

  public static final int SOLUTION_NATIVE__VAR_NAME = 24;

  public static final int SOLUTION_NATIVE__EIGEN_FREQ_DESCR = 25;

  public static final int SOLUTION_NATIVE__MATRICES = 26;

  public static final int SOLUTION_NATIVE__DOT_MATRICES = 27;

  public static final int SOLUTION_NATIVE__LINPOINT = 28;

  public static final int SOLUTION_NATIVE__TDESCR = 29;

  public static final int SOLUTION_NATIVE__SOL_FILE_NAMES = 30;

  /**
   * 31 = 17 + 14.
   */
  public static final int SOLUTION_NATIVE_FEATURE_COUNT = 31;

  /**
   * STRING_ENTRY differs from most entries: getStringEntry_Value() returns an EAttribute, so both
   * KEY and VALUE are attributes.
   */
  public static final int STRING_ENTRY__KEY = 0;

  public static final int STRING_ENTRY__VALUE = 1;

  public static final int STRING_ENTRY_FEATURE_COUNT = 2;

  /**
   * STUDY has the entity prefix 0–16 and five own features at 17–21.
   */
  public static final int STUDY__TAG = 0;
  public static final int STUDY__EVENT_ADAPTERS = 1;
  public static final int STUDY__HANDLES_ADAPTERS = 2;
  public static final int STUDY__CLIENT_EVENT_ADAPTERS = 3;
  public static final int STUDY__DERIVED_FROM = 4;
  public static final int STUDY__STORED_PARENT = 5;
  public static final int STUDY__ACTIVE_FLAG = 6;
  public static final int STUDY__TAGS = 7;
  public static final int STUDY__ENTITY_FLAGS = 8;
  public static final int STUDY__PROP_SET = 9;
  public static final int STUDY__ENTITY_NAME = 10;
  public static final int STUDY__ENTITY_COMMENTS = 11;
  public static final int STUDY__ENTITY_AUTHOR = 12;
  public static final int STUDY__ENTITY_CREATION_TIME = 13;
  public static final int STUDY__ENTITY_VERSION = 14;
  public static final int STUDY__ENTITY_MODIFY_TIME = 15;
  public static final int STUDY__ENTITY_MODIFIED_BY = 16;
  /**
   * FEATURE, SOLVERS and JOBS (17–19) are references, and GEN_PLOTS and GEN_CONV (20–21) are
   * attributes, per the getStudy_* getters.
   */
  public static final int STUDY__FEATURE = 17;
  public static final int STUDY__SOLVERS = 18;
  public static final int STUDY__JOBS = 19;
  public static final int STUDY__GEN_PLOTS = 20;
  public static final int STUDY__GEN_CONV = 21;
  /**
   * 22 = 17 + 5.
   */
  public static final int STUDY_FEATURE_COUNT = 22;
  /**
   * STUDY_ENTRY has an attribute KEY at 0 and a reference VALUE at 1.
   */
  public static final int STUDY_ENTRY__KEY = 0;
  public static final int STUDY_ENTRY__VALUE = 1;
  public static final int STUDY_ENTRY_FEATURE_COUNT = 2;
  /**
   * A count of 0 means STUDY_CONTAINER has no structural features at all, not even TAG;
   * getStudyContainer() still returns its EClass.
   */
  public static final int STUDY_CONTAINER_FEATURE_COUNT = 0;
  /**
   * STUDY_LIST is a single-collection list: OBJECTS at 24, count 25.
   */
  public static final int STUDY_LIST__TAG = 0;
  public static final int STUDY_LIST__EVENT_ADAPTERS = 1;
  public static final int STUDY_LIST__HANDLES_ADAPTERS = 2;
  public static final int STUDY_LIST__CLIENT_EVENT_ADAPTERS = 3;
  public static final int STUDY_LIST__DERIVED_FROM = 4;
  public static final int STUDY_LIST__STORED_PARENT = 5;
  public static final int STUDY_LIST__ACTIVE_FLAG = 6;
  public static final int STUDY_LIST__TAGS = 7;
  public static final int STUDY_LIST__ENTITY_FLAGS = 8;
  public static final int STUDY_LIST__PROP_SET = 9;
  public static final int STUDY_LIST__ENTITY_NAME = 10;
  public static final int STUDY_LIST__ENTITY_COMMENTS = 11;
  public static final int STUDY_LIST__ENTITY_AUTHOR = 12;
  public static final int STUDY_LIST__ENTITY_CREATION_TIME = 13;
  public static final int STUDY_LIST__ENTITY_VERSION = 14;
  public static final int STUDY_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int STUDY_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int STUDY_LIST__MODEL = 17;
  public static final int STUDY_LIST__ALL_NAMES = 18;
  public static final int STUDY_LIST__NAMES_INITIALIZED = 19;
  public static final int STUDY_LIST__ALL_TAGS = 20;
  public static final int STUDY_LIST__TAGS_INITIALIZED = 21;
  public static final int STUDY_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int STUDY_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int STUDY_LIST__OBJECTS = 24;
  public static final int STUDY_LIST_FEATURE_COUNT = 25;
  /**
   * STUDY_FEATURE uses the property-feature layout 0–27.
   */
  public static final int STUDY_FEATURE__TAG = 0;
  public static final int STUDY_FEATURE__EVENT_ADAPTERS = 1;
  public static final int STUDY_FEATURE__HANDLES_ADAPTERS = 2;
  public static final int STUDY_FEATURE__CLIENT_EVENT_ADAPTERS = 3;
  public static final int STUDY_FEATURE__DERIVED_FROM = 4;
  public static final int STUDY_FEATURE__STORED_PARENT = 5;
  public static final int STUDY_FEATURE__ACTIVE_FLAG = 6;
  public static final int STUDY_FEATURE__TAGS = 7;
  public static final int STUDY_FEATURE__ENTITY_FLAGS = 8;
  public static final int STUDY_FEATURE__PROP_SET = 9;
  public static final int STUDY_FEATURE__ENTITY_NAME = 10;
  public static final int STUDY_FEATURE__ENTITY_COMMENTS = 11;
  public static final int STUDY_FEATURE__ENTITY_AUTHOR = 12;
  public static final int STUDY_FEATURE__ENTITY_CREATION_TIME = 13;
  public static final int STUDY_FEATURE__ENTITY_VERSION = 14;
  public static final int STUDY_FEATURE__ENTITY_MODIFY_TIME = 15;
  public static final int STUDY_FEATURE__ENTITY_MODIFIED_BY = 16;
  public static final int STUDY_FEATURE__SELECTION = 17;
  public static final int STUDY_FEATURE__OVERRIDES = 18;
  public static final int STUDY_FEATURE__OVERRIDDEN = 19;
  public static final int STUDY_FEATURE__CONTRIBUTES = 20;
  public static final int STUDY_FEATURE__PROPERTIES = 21;
  public static final int STUDY_FEATURE__OPERATION_ID = 22;
  public static final int STUDY_FEATURE__OPERATION = 23;
  public static final int STUDY_FEATURE__FEATURE = 24;
  public static final int STUDY_FEATURE__KEY = 25;
  public static final int STUDY_FEATURE__EVENT_HOOKS = 26;
  public static final int STUDY_FEATURE__VALID = 27;
  /**
   * MGLEVEL at 28 is an EReference per getStudyFeature_Mglevel(); the count is 29.
   */
  public static final int STUDY_FEATURE__MGLEVEL = 28;
  public static final int STUDY_FEATURE_FEATURE_COUNT = 29;
  /**
   * STUDY_FEATURE_LIST is a two-reference list: FEATURES 24, FEATURE 25, count 26.
   */
  public static final int STUDY_FEATURE_LIST__TAG = 0;
  public static final int STUDY_FEATURE_LIST__EVENT_ADAPTERS = 1;
  public static final int STUDY_FEATURE_LIST__HANDLES_ADAPTERS = 2;
  public static final int STUDY_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;
  public static final int STUDY_FEATURE_LIST__DERIVED_FROM = 4;
  public static final int STUDY_FEATURE_LIST__STORED_PARENT = 5;
  public static final int STUDY_FEATURE_LIST__ACTIVE_FLAG = 6;
  public static final int STUDY_FEATURE_LIST__TAGS = 7;
  public static final int STUDY_FEATURE_LIST__ENTITY_FLAGS = 8;
  public static final int STUDY_FEATURE_LIST__PROP_SET = 9;
  public static final int STUDY_FEATURE_LIST__ENTITY_NAME = 10;
  public static final int STUDY_FEATURE_LIST__ENTITY_COMMENTS = 11;
  public static final int STUDY_FEATURE_LIST__ENTITY_AUTHOR = 12;
  public static final int STUDY_FEATURE_LIST__ENTITY_CREATION_TIME = 13;
  public static final int STUDY_FEATURE_LIST__ENTITY_VERSION = 14;
  public static final int STUDY_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int STUDY_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int STUDY_FEATURE_LIST__MODEL = 17;
  public static final int STUDY_FEATURE_LIST__ALL_NAMES = 18;
  public static final int STUDY_FEATURE_LIST__NAMES_INITIALIZED = 19;
  public static final int STUDY_FEATURE_LIST__ALL_TAGS = 20;
  public static final int STUDY_FEATURE_LIST__TAGS_INITIALIZED = 21;
  public static final int STUDY_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int STUDY_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int STUDY_FEATURE_LIST__FEATURES = 24;
  public static final int STUDY_FEATURE_LIST__FEATURE = 25;
  public static final int STUDY_FEATURE_LIST_FEATURE_COUNT = 26;
  /**
   * TABLE_FEATURE uses the property-feature layout, then RESULT_FEATURE's TOUCHED and STATUS, then
   * its own data.
   */
  public static final int TABLE_FEATURE__TAG = 0;
  public static final int TABLE_FEATURE__EVENT_ADAPTERS = 1;
  public static final int TABLE_FEATURE__HANDLES_ADAPTERS = 2;
  public static final int TABLE_FEATURE__CLIENT_EVENT_ADAPTERS = 3;
  public static final int TABLE_FEATURE__DERIVED_FROM = 4;
  public static final int TABLE_FEATURE__STORED_PARENT = 5;
  public static final int TABLE_FEATURE__ACTIVE_FLAG = 6;
  public static final int TABLE_FEATURE__TAGS = 7;
  public static final int TABLE_FEATURE__ENTITY_FLAGS = 8;
  public static final int TABLE_FEATURE__PROP_SET = 9;
  public static final int TABLE_FEATURE__ENTITY_NAME = 10;
  public static final int TABLE_FEATURE__ENTITY_COMMENTS = 11;
  public static final int TABLE_FEATURE__ENTITY_AUTHOR = 12;
  public static final int TABLE_FEATURE__ENTITY_CREATION_TIME = 13;
  public static final int TABLE_FEATURE__ENTITY_VERSION = 14;
  public static final int TABLE_FEATURE__ENTITY_MODIFY_TIME = 15;
  public static final int TABLE_FEATURE__ENTITY_MODIFIED_BY = 16;
  public static final int TABLE_FEATURE__SELECTION = 17;
  public static final int TABLE_FEATURE__OVERRIDES = 18;
  public static final int TABLE_FEATURE__OVERRIDDEN = 19;
  public static final int TABLE_FEATURE__CONTRIBUTES = 20;
  public static final int TABLE_FEATURE__PROPERTIES = 21;
  public static final int TABLE_FEATURE__OPERATION_ID = 22;
  public static final int TABLE_FEATURE__OPERATION = 23;
  public static final int TABLE_FEATURE__FEATURE = 24;
  public static final int TABLE_FEATURE__KEY = 25;
  public static final int TABLE_FEATURE__EVENT_HOOKS = 26;
  public static final int TABLE_FEATURE__VALID = 27;
  /**
   * TOUCHED (28) and STATUS (29) sit at the same IDs as in RESULT_FEATURE.
   */
  public static final int TABLE_FEATURE__TOUCHED = 28;
  public static final int TABLE_FEATURE__STATUS = 29;
  /**
   * REAL_DATA through FILLED (30–43) match the fourteen getTableFeature_* getters, in order.
   */
  public static final int TABLE_FEATURE__REAL_DATA = 30;
  public static final int TABLE_FEATURE__IMAG_DATA = 31;
  public static final int TABLE_FEATURE__COLUMN_HEADERS = 32;

  public static final int TABLE_FEATURE__SOLNUM = 33;

  public static final int TABLE_FEATURE__OUTER_SOLNUM = 34;

  public static final int TABLE_FEATURE__INPUT_TYPE = 35;

  public static final int TABLE_FEATURE__T = 36;

  public static final int TABLE_FEATURE__NINPUT = 37;

  public static final int TABLE_FEATURE__FILLED_PNAMES = 38;

  public static final int TABLE_FEATURE__FILLED_PDESCRIPTIONS = 39;

  public static final int TABLE_FEATURE__FILLED_PVALS = 40;

  public static final int TABLE_FEATURE__HEADER_DATA = 41;

  public static final int TABLE_FEATURE__FILLED_PCOLUMN_INDEX = 42;

  public static final int TABLE_FEATURE__FILLED = 43;

  /**
   * 44 = 28 + 2 + 14, the largest _FEATURE_COUNT declared in this interface.
   */
  public static final int TABLE_FEATURE_FEATURE_COUNT = 44;

  /**
   * TABLE_FEATURE_LIST extends the two-reference list layout with POST_LIST and
   * AUTO_TABLE_UPDATES.
   */
  public static final int TABLE_FEATURE_LIST__TAG = 0;
  public static final int TABLE_FEATURE_LIST__EVENT_ADAPTERS = 1;
  public static final int TABLE_FEATURE_LIST__HANDLES_ADAPTERS = 2;
  public static final int TABLE_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;
  public static final int TABLE_FEATURE_LIST__DERIVED_FROM = 4;
  public static final int TABLE_FEATURE_LIST__STORED_PARENT = 5;
  public static final int TABLE_FEATURE_LIST__ACTIVE_FLAG = 6;
  public static final int TABLE_FEATURE_LIST__TAGS = 7;
  public static final int TABLE_FEATURE_LIST__ENTITY_FLAGS = 8;
  public static final int TABLE_FEATURE_LIST__PROP_SET = 9;
  public static final int TABLE_FEATURE_LIST__ENTITY_NAME = 10;
  public static final int TABLE_FEATURE_LIST__ENTITY_COMMENTS = 11;
  public static final int TABLE_FEATURE_LIST__ENTITY_AUTHOR = 12;
  public static final int TABLE_FEATURE_LIST__ENTITY_CREATION_TIME = 13;
  public static final int TABLE_FEATURE_LIST__ENTITY_VERSION = 14;
  public static final int TABLE_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int TABLE_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int TABLE_FEATURE_LIST__MODEL = 17;
  public static final int TABLE_FEATURE_LIST__ALL_NAMES = 18;
  public static final int TABLE_FEATURE_LIST__NAMES_INITIALIZED = 19;
  public static final int TABLE_FEATURE_LIST__ALL_TAGS = 20;
  public static final int TABLE_FEATURE_LIST__TAGS_INITIALIZED = 21;
  public static final int TABLE_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int TABLE_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int TABLE_FEATURE_LIST__FEATURES = 24;
  public static final int TABLE_FEATURE_LIST__FEATURE = 25;
  public static final int TABLE_FEATURE_LIST__POST_LIST = 26;
  /**
   * POST_LIST (26) is a reference and AUTO_TABLE_UPDATES (27) an attribute, per the
   * getTableFeatureList_* getters; the count is 28 = 26 + 2.
   */
  public static final int TABLE_FEATURE_LIST__AUTO_TABLE_UPDATES = 27;
  public static final int TABLE_FEATURE_LIST_FEATURE_COUNT = 28;
  /**
   * UNIT_SYSTEM_LIST has a single collection, SYSTEMS, at 24 and a count of 25.
   */
  public static final int UNIT_SYSTEM_LIST__TAG = 0;
  public static final int UNIT_SYSTEM_LIST__EVENT_ADAPTERS = 1;
  public static final int UNIT_SYSTEM_LIST__HANDLES_ADAPTERS = 2;
  public static final int UNIT_SYSTEM_LIST__CLIENT_EVENT_ADAPTERS = 3;
  public static final int UNIT_SYSTEM_LIST__DERIVED_FROM = 4;
  public static final int UNIT_SYSTEM_LIST__STORED_PARENT = 5;
  public static final int UNIT_SYSTEM_LIST__ACTIVE_FLAG = 6;
  public static final int UNIT_SYSTEM_LIST__TAGS = 7;
  public static final int UNIT_SYSTEM_LIST__ENTITY_FLAGS = 8;
  public static final int UNIT_SYSTEM_LIST__PROP_SET = 9;
  public static final int UNIT_SYSTEM_LIST__ENTITY_NAME = 10;
  public static final int UNIT_SYSTEM_LIST__ENTITY_COMMENTS = 11;
  public static final int UNIT_SYSTEM_LIST__ENTITY_AUTHOR = 12;
  public static final int UNIT_SYSTEM_LIST__ENTITY_CREATION_TIME = 13;
  public static final int UNIT_SYSTEM_LIST__ENTITY_VERSION = 14;
  public static final int UNIT_SYSTEM_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int UNIT_SYSTEM_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int UNIT_SYSTEM_LIST__MODEL = 17;
  public static final int UNIT_SYSTEM_LIST__ALL_NAMES = 18;
  public static final int UNIT_SYSTEM_LIST__NAMES_INITIALIZED = 19;
  public static final int UNIT_SYSTEM_LIST__ALL_TAGS = 20;
  public static final int UNIT_SYSTEM_LIST__TAGS_INITIALIZED = 21;
  public static final int UNIT_SYSTEM_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int UNIT_SYSTEM_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int UNIT_SYSTEM_LIST__SYSTEMS = 24;
  public static final int UNIT_SYSTEM_LIST_FEATURE_COUNT = 25;
  /**
   * UNIT_SYSTEM has the entity prefix and three own references at 17–19.
   */
  public static final int UNIT_SYSTEM__TAG = 0;
  public static final int UNIT_SYSTEM__EVENT_ADAPTERS = 1;
  public static final int UNIT_SYSTEM__HANDLES_ADAPTERS = 2;
  public static final int UNIT_SYSTEM__CLIENT_EVENT_ADAPTERS = 3;
  public static final int UNIT_SYSTEM__DERIVED_FROM = 4;
  public static final int UNIT_SYSTEM__STORED_PARENT = 5;
  public static final int UNIT_SYSTEM__ACTIVE_FLAG = 6;
  public static final int UNIT_SYSTEM__TAGS = 7;
  public static final int UNIT_SYSTEM__ENTITY_FLAGS = 8;
  public static final int UNIT_SYSTEM__PROP_SET = 9;
  public static final int UNIT_SYSTEM__ENTITY_NAME = 10;
  public static final int UNIT_SYSTEM__ENTITY_COMMENTS = 11;
  public static final int UNIT_SYSTEM__ENTITY_AUTHOR = 12;
  public static final int UNIT_SYSTEM__ENTITY_CREATION_TIME = 13;
  public static final int UNIT_SYSTEM__ENTITY_VERSION = 14;
  public static final int UNIT_SYSTEM__ENTITY_MODIFY_TIME = 15;
  public static final int UNIT_SYSTEM__ENTITY_MODIFIED_BY = 16;
  /**
   * BASE_UNIT, DERIVED_UNIT and ADDITIONAL_UNIT match the three getUnitSystem_* getters, all
   * EReference; the count is 20.
   */
  public static final int UNIT_SYSTEM__BASE_UNIT = 17;
  public static final int UNIT_SYSTEM__DERIVED_UNIT = 18;
  public static final int UNIT_SYSTEM__ADDITIONAL_UNIT = 19;
  public static final int UNIT_SYSTEM_FEATURE_COUNT = 20;
  /**
   * UNIT_SYSTEM_ENTRY follows the key/value entry pattern.
   */
  public static final int UNIT_SYSTEM_ENTRY__KEY = 0;
  public static final int UNIT_SYSTEM_ENTRY__VALUE = 1;
  public static final int UNIT_SYSTEM_ENTRY_FEATURE_COUNT = 2;
  /**
   * UNIT_LIST adds an attribute after its collection: UNITS (24, a reference), then LIST_TYPE (25,
   * an attribute), for a count of 26.
   */
  public static final int UNIT_LIST__TAG = 0;
  public static final int UNIT_LIST__EVENT_ADAPTERS = 1;
  public static final int UNIT_LIST__HANDLES_ADAPTERS = 2;
  public static final int UNIT_LIST__CLIENT_EVENT_ADAPTERS = 3;
  public static final int UNIT_LIST__DERIVED_FROM = 4;
  public static final int UNIT_LIST__STORED_PARENT = 5;
  public static final int UNIT_LIST__ACTIVE_FLAG = 6;
  public static final int UNIT_LIST__TAGS = 7;
  public static final int UNIT_LIST__ENTITY_FLAGS = 8;
  public static final int UNIT_LIST__PROP_SET = 9;
  public static final int UNIT_LIST__ENTITY_NAME = 10;
  public static final int UNIT_LIST__ENTITY_COMMENTS = 11;
  public static final int UNIT_LIST__ENTITY_AUTHOR = 12;
  public static final int UNIT_LIST__ENTITY_CREATION_TIME = 13;
  public static final int UNIT_LIST__ENTITY_VERSION = 14;
  public static final int UNIT_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int UNIT_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int UNIT_LIST__MODEL = 17;
  public static final int UNIT_LIST__ALL_NAMES = 18;
  public static final int UNIT_LIST__NAMES_INITIALIZED = 19;
  public static final int UNIT_LIST__ALL_TAGS = 20;
  public static final int UNIT_LIST__TAGS_INITIALIZED = 21;
  public static final int UNIT_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int UNIT_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int UNIT_LIST__UNITS = 24;
  public static final int UNIT_LIST__LIST_TYPE = 25;
  public static final int UNIT_LIST_FEATURE_COUNT = 26;
  /**
   * UNIT has the entity prefix and fourteen own features.
   */
  public static final int UNIT__TAG = 0;
  public static final int UNIT__EVENT_ADAPTERS = 1;
  public static final int UNIT__HANDLES_ADAPTERS = 2;
  public static final int UNIT__CLIENT_EVENT_ADAPTERS = 3;
  public static final int UNIT__DERIVED_FROM = 4;
  public static final int UNIT__STORED_PARENT = 5;
  public static final int UNIT__ACTIVE_FLAG = 6;
  public static final int UNIT__TAGS = 7;
  public static final int UNIT__ENTITY_FLAGS = 8;
  public static final int UNIT__PROP_SET = 9;
  public static final int UNIT__ENTITY_NAME = 10;
  public static final int UNIT__ENTITY_COMMENTS = 11;
  public static final int UNIT__ENTITY_AUTHOR = 12;
  public static final int UNIT__ENTITY_CREATION_TIME = 13;
  public static final int UNIT__ENTITY_VERSION = 14;
  public static final int UNIT__ENTITY_MODIFY_TIME = 15;
  public static final int UNIT__ENTITY_MODIFIED_BY = 16;
  /**
   * PREFIX_ALLOWED through SYSTEM (17–30) follow the order of the getUnit_* getters. All are
   * attributes except SYSTEM, an EReference.
   */
  public static final int UNIT__PREFIX_ALLOWED = 17;
  public static final int UNIT__PRIORITY = 18;
  public static final int UNIT__SI_SCALE = 19;
  public static final int UNIT__TYPE = 20;
  public static final int UNIT__DIMENSION = 21;
  public static final int UNIT__SYMBOL = 22;
  public static final int UNIT__SCALE = 23;
  public static final int UNIT__OFFSET = 24;
  /**
   * UNIT__UNITS (25) is an attribute per getUnit_Units(). It is unrelated to UNIT_LIST__UNITS
   * (24), which is a reference.
   */
  public static final int UNIT__UNITS = 25;
  public static final int UNIT__POWERS = 26;
  public static final int UNIT__QUANTITY = 27;
  public static final int UNIT__ALIASES = 28;
  public static final int UNIT__SHOW = 29;
  public static final int UNIT__SYSTEM = 30;
  /**
   * 31 = 17 + 14.
   */
  public static final int UNIT_FEATURE_COUNT = 31;
  /**
   * UNIT_ENTRY and VIEW_ENTRY below both use the two-feature entry layout.
   */
  public static final int UNIT_ENTRY__KEY = 0;
  public static final int UNIT_ENTRY__VALUE = 1;
  public static final int UNIT_ENTRY_FEATURE_COUNT = 2;
  public static final int VIEW_ENTRY__KEY = 0;
  public static final int VIEW_ENTRY__VALUE = 1;
  public static final int VIEW_ENTRY_FEATURE_COUNT = 2;
  /**
   * VIEW_BASE uses the property-feature layout and nothing more.
   */
  public static final int VIEW_BASE__TAG = 0;
  public static final int VIEW_BASE__EVENT_ADAPTERS = 1;
  public static final int VIEW_BASE__HANDLES_ADAPTERS = 2;
  public static final int VIEW_BASE__CLIENT_EVENT_ADAPTERS = 3;
  public static final int VIEW_BASE__DERIVED_FROM = 4;
  public static final int VIEW_BASE__STORED_PARENT = 5;
  public static final int VIEW_BASE__ACTIVE_FLAG = 6;
  public static final int VIEW_BASE__TAGS = 7;
  public static final int VIEW_BASE__ENTITY_FLAGS = 8;
  public static final int VIEW_BASE__PROP_SET = 9;
  public static final int VIEW_BASE__ENTITY_NAME = 10;
  public static final int VIEW_BASE__ENTITY_COMMENTS = 11;
  public static final int VIEW_BASE__ENTITY_AUTHOR = 12;
  public static final int VIEW_BASE__ENTITY_CREATION_TIME = 13;
  public static final int VIEW_BASE__ENTITY_VERSION = 14;
  public static final int VIEW_BASE__ENTITY_MODIFY_TIME = 15;
  public static final int VIEW_BASE__ENTITY_MODIFIED_BY = 16;
  public static final int VIEW_BASE__SELECTION = 17;
  public static final int VIEW_BASE__OVERRIDES = 18;
  public static final int VIEW_BASE__OVERRIDDEN = 19;
  public static final int VIEW_BASE__CONTRIBUTES = 20;
  public static final int VIEW_BASE__PROPERTIES = 21;
  public static final int VIEW_BASE__OPERATION_ID = 22;
  public static final int VIEW_BASE__OPERATION = 23;
  public static final int VIEW_BASE__FEATURE = 24;
  public static final int VIEW_BASE__KEY = 25;
  public static final int VIEW_BASE__EVENT_HOOKS = 26;
  public static final int VIEW_BASE__VALID = 27;
  /**
   * 28 equals the property-feature prefix, so VIEW_BASE declares no features of its own.
   */
  public static final int VIEW_BASE_FEATURE_COUNT = 28;
  /**
   * VIEW_FEATURE_LIST is a two-reference list with a count of 26.
   */
  public static final int VIEW_FEATURE_LIST__TAG = 0;
  public static final int VIEW_FEATURE_LIST__EVENT_ADAPTERS = 1;
  public static final int VIEW_FEATURE_LIST__HANDLES_ADAPTERS = 2;
  public static final int VIEW_FEATURE_LIST__CLIENT_EVENT_ADAPTERS = 3;
  public static final int VIEW_FEATURE_LIST__DERIVED_FROM = 4;
  public static final int VIEW_FEATURE_LIST__STORED_PARENT = 5;
  public static final int VIEW_FEATURE_LIST__ACTIVE_FLAG = 6;
  public static final int VIEW_FEATURE_LIST__TAGS = 7;
  public static final int VIEW_FEATURE_LIST__ENTITY_FLAGS = 8;
  public static final int VIEW_FEATURE_LIST__PROP_SET = 9;
  public static final int VIEW_FEATURE_LIST__ENTITY_NAME = 10;
  public static final int VIEW_FEATURE_LIST__ENTITY_COMMENTS = 11;
  public static final int VIEW_FEATURE_LIST__ENTITY_AUTHOR = 12;
  public static final int VIEW_FEATURE_LIST__ENTITY_CREATION_TIME = 13;
  public static final int VIEW_FEATURE_LIST__ENTITY_VERSION = 14;
  public static final int VIEW_FEATURE_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int VIEW_FEATURE_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int VIEW_FEATURE_LIST__MODEL = 17;
  public static final int VIEW_FEATURE_LIST__ALL_NAMES = 18;
  public static final int VIEW_FEATURE_LIST__NAMES_INITIALIZED = 19;
  public static final int VIEW_FEATURE_LIST__ALL_TAGS = 20;
  public static final int VIEW_FEATURE_LIST__TAGS_INITIALIZED = 21;
  public static final int VIEW_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int VIEW_FEATURE_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int VIEW_FEATURE_LIST__FEATURES = 24;
  public static final int VIEW_FEATURE_LIST__FEATURE = 25;
  public static final int VIEW_FEATURE_LIST_FEATURE_COUNT = 26;
  /**
   * WEAK uses the selection-entity layout 0–20, then three own features.
   */
  public static final int WEAK__TAG = 0;
  public static final int WEAK__EVENT_ADAPTERS = 1;
  public static final int WEAK__HANDLES_ADAPTERS = 2;
  public static final int WEAK__CLIENT_EVENT_ADAPTERS = 3;
  public static final int WEAK__DERIVED_FROM = 4;
  public static final int WEAK__STORED_PARENT = 5;
  public static final int WEAK__ACTIVE_FLAG = 6;
  public static final int WEAK__TAGS = 7;
  public static final int WEAK__ENTITY_FLAGS = 8;
  public static final int WEAK__PROP_SET = 9;
  public static final int WEAK__ENTITY_NAME = 10;
  public static final int WEAK__ENTITY_COMMENTS = 11;
  public static final int WEAK__ENTITY_AUTHOR = 12;
  public static final int WEAK__ENTITY_CREATION_TIME = 13;
  public static final int WEAK__ENTITY_VERSION = 14;
  public static final int WEAK__ENTITY_MODIFY_TIME = 15;
  public static final int WEAK__ENTITY_MODIFIED_BY = 16;
  public static final int WEAK__SELECTION = 17;
  public static final int WEAK__OVERRIDES = 18;
  public static final int WEAK__OVERRIDDEN = 19;
  public static final int WEAK__CONTRIBUTES = 20;
  /**
   * INTRULES (21) is a reference, and EQUATIONS and CONDITION (22–23) are attributes, matching the
   * getWeak_* getters; the count is 24.
   */
  public static final int WEAK__INTRULES = 21;
  public static final int WEAK__EQUATIONS = 22;
  public static final int WEAK__CONDITION = 23;
  public static final int WEAK_FEATURE_COUNT = 24;
  /**
   * WEAK_ENTRY follows the key/value entry pattern.
   */
  public static final int WEAK_ENTRY__KEY = 0;
  public static final int WEAK_ENTRY__VALUE = 1;
  public static final int WEAK_ENTRY_FEATURE_COUNT = 2;
  /**
   * WEAK_LIST is a single-collection list with OBJECTS at 24.
   */
  public static final int WEAK_LIST__TAG = 0;
  public static final int WEAK_LIST__EVENT_ADAPTERS = 1;
  public static final int WEAK_LIST__HANDLES_ADAPTERS = 2;
  public static final int WEAK_LIST__CLIENT_EVENT_ADAPTERS = 3;
  public static final int WEAK_LIST__DERIVED_FROM = 4;
  public static final int WEAK_LIST__STORED_PARENT = 5;
  public static final int WEAK_LIST__ACTIVE_FLAG = 6;
  public static final int WEAK_LIST__TAGS = 7;
  public static final int WEAK_LIST__ENTITY_FLAGS = 8;
  public static final int WEAK_LIST__PROP_SET = 9;
  public static final int WEAK_LIST__ENTITY_NAME = 10;
  public static final int WEAK_LIST__ENTITY_COMMENTS = 11;
  public static final int WEAK_LIST__ENTITY_AUTHOR = 12;
  public static final int WEAK_LIST__ENTITY_CREATION_TIME = 13;
  public static final int WEAK_LIST__ENTITY_VERSION = 14;
  public static final int WEAK_LIST__ENTITY_MODIFY_TIME = 15;
  public static final int WEAK_LIST__ENTITY_MODIFIED_BY = 16;
  public static final int WEAK_LIST__MODEL = 17;
  public static final int WEAK_LIST__ALL_NAMES = 18;
  public static final int WEAK_LIST__NAMES_INITIALIZED = 19;
  public static final int WEAK_LIST__ALL_TAGS = 20;
  public static final int WEAK_LIST__TAGS_INITIALIZED = 21;
  public static final int WEAK_LIST__MODEL_TAG2_INTERNAL_TAG = 22;
  public static final int WEAK_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = 23;
  public static final int WEAK_LIST__OBJECTS = 24;
  public static final int WEAK_LIST_FEATURE_COUNT = 25;
  /**
   * WORK_PLANE_FEATURE has the property-feature layout 0–27 and fifteen more IDs, up to 42.
   */
  public static final int WORK_PLANE_FEATURE__TAG = 0;
  public static final int WORK_PLANE_FEATURE__EVENT_ADAPTERS = 1;
  public static final int WORK_PLANE_FEATURE__HANDLES_ADAPTERS = 2;
  public static final int WORK_PLANE_FEATURE__CLIENT_EVENT_ADAPTERS = 3;
  public static final int WORK_PLANE_FEATURE__DERIVED_FROM = 4;
  public static final int WORK_PLANE_FEATURE__STORED_PARENT = 5;
  public static final int WORK_PLANE_FEATURE__ACTIVE_FLAG = 6;
  public static final int WORK_PLANE_FEATURE__TAGS = 7;
  public static final int WORK_PLANE_FEATURE__ENTITY_FLAGS = 8;
  public static final int WORK_PLANE_FEATURE__PROP_SET = 9;
  public static final int WORK_PLANE_FEATURE__ENTITY_NAME = 10;
  public static final int WORK_PLANE_FEATURE__ENTITY_COMMENTS = 11;
  public static final int WORK_PLANE_FEATURE__ENTITY_AUTHOR = 12;
  public static final int WORK_PLANE_FEATURE__ENTITY_CREATION_TIME = 13;
  public static final int WORK_PLANE_FEATURE__ENTITY_VERSION = 14;
  public static final int WORK_PLANE_FEATURE__ENTITY_MODIFY_TIME = 15;
  public static final int WORK_PLANE_FEATURE__ENTITY_MODIFIED_BY = 16;
  public static final int WORK_PLANE_FEATURE__SELECTION = 17;
  public static final int WORK_PLANE_FEATURE__OVERRIDES = 18;
  public static final int WORK_PLANE_FEATURE__OVERRIDDEN = 19;
  public static final int WORK_PLANE_FEATURE__CONTRIBUTES = 20;
  public static final int WORK_PLANE_FEATURE__PROPERTIES = 21;
  public static final int WORK_PLANE_FEATURE__OPERATION_ID = 22;
  public static final int WORK_PLANE_FEATURE__OPERATION = 23;
  public static final int WORK_PLANE_FEATURE__FEATURE = 24;
  public static final int WORK_PLANE_FEATURE__KEY = 25;
  public static final int WORK_PLANE_FEATURE__EVENT_HOOKS = 26;
  public static final int WORK_PLANE_FEATURE__VALID = 27;
  /**
   * STATUS, BUILD_STATUS and CACHE_TAG_IMPORTED (28–30) carry the names of the three
   * getGeomMeshFeature_* getters.
   */
  public static final int WORK_PLANE_FEATURE__STATUS = 28;
  public static final int WORK_PLANE_FEATURE__BUILD_STATUS = 29;
  public static final int WORK_PLANE_FEATURE__CACHE_TAG_IMPORTED = 30;
  /**
   * ASSOC_CONFIG through OBJ_SELECTION (31–40) carry the names of the ten getGeomFeature_*
   * getters, though not in their declaration order.
   */
  public static final int WORK_PLANE_FEATURE__ASSOC_CONFIG = 31;
  public static final int WORK_PLANE_FEATURE__BUILDING = 32;
  public static final int WORK_PLANE_FEATURE__CACHE_TAG = 33;
  public static final int WORK_PLANE_FEATURE__DEFEATURE_SELECTION = 34;
  public static final int WORK_PLANE_FEATURE__EXTRA_ASSOC_IDS = 35;
  public static final int WORK_PLANE_FEATURE__GEOM = 36;
  public static final int WORK_PLANE_FEATURE__ID = 37;
  public static final int WORK_PLANE_FEATURE__IMPORTED_GEOM = 38;
  public static final int WORK_PLANE_FEATURE__SEQUENCE = 39;
  public static final int WORK_PLANE_FEATURE__OBJ_SELECTION = 40;
  /**
   * SEQUENCE2_D (41) and RENDER_PROJ (42) match getWorkPlaneFeature_Sequence2D() and
   * getWorkPlaneFeature_RenderProj().
   */
  public static final int WORK_PLANE_FEATURE__SEQUENCE2_D = 41;
  public static final int WORK_PLANE_FEATURE__RENDER_PROJ = 42;
  /**
   * 43 = 28 + 3 + 10 + 2.
   */
  public static final int WORK_PLANE_FEATURE_FEATURE_COUNT = 43;
  /**
   * XMESH_NATIVE has the entity prefix and three own attributes.
   */
  public static final int XMESH_NATIVE__TAG = 0;
  public static final int XMESH_NATIVE__EVENT_ADAPTERS = 1;
  public static final int XMESH_NATIVE__HANDLES_ADAPTERS = 2;
  public static final int XMESH_NATIVE__CLIENT_EVENT_ADAPTERS = 3;
  public static final int XMESH_NATIVE__DERIVED_FROM = 4;
  public static final int XMESH_NATIVE__STORED_PARENT = 5;
  public static final int XMESH_NATIVE__ACTIVE_FLAG = 6;
  public static final int XMESH_NATIVE__TAGS = 7;
  public static final int XMESH_NATIVE__ENTITY_FLAGS = 8;
  public static final int XMESH_NATIVE__PROP_SET = 9;
  public static final int XMESH_NATIVE__ENTITY_NAME = 10;
  public static final int XMESH_NATIVE__ENTITY_COMMENTS = 11;
  public static final int XMESH_NATIVE__ENTITY_AUTHOR = 12;
  public static final int XMESH_NATIVE__ENTITY_CREATION_TIME = 13;
  public static final int XMESH_NATIVE__ENTITY_VERSION = 14;
  public static final int XMESH_NATIVE__ENTITY_MODIFY_TIME = 15;
  public static final int XMESH_NATIVE__ENTITY_MODIFIED_BY = 16;
  /**
   * XMESH, DOF_VERSION and GEOMS_SOLVED_FOR (17–19) match the three getXMeshNative_* getters; the
   * count is 20.
   */
  public static final int XMESH_NATIVE__XMESH = 17;
  public static final int XMESH_NATIVE__DOF_VERSION = 18;
  public static final int XMESH_NATIVE__GEOMS_SOLVED_FOR = 19;
  public static final int XMESH_NATIVE_FEATURE_COUNT = 20;
  /**
   * XMESH_INFO has no entity prefix: its four features start at 0. XMESH_NATIVE at 3 is a
   * reference, and the rest are attributes.
   */
  public static final int XMESH_INFO__MESH_CASE = 0;
  public static final int XMESH_INFO__FIELDS_SOLVED_FOR = 1;
  public static final int XMESH_INFO__FIELD_COMP_SOLVED_FOR = 2;
  public static final int XMESH_INFO__XMESH_NATIVE = 3;
  public static final int XMESH_INFO_FEATURE_COUNT = 4;
  /**
   * XMESH_INFO_DOFS has the single reference XMESH_INFO at 0.
   */
  public static final int XMESH_INFO_DOFS__XMESH_INFO = 0;
  public static final int XMESH_INFO_DOFS_FEATURE_COUNT = 1;
  /**
   * XMESH_INFO_NODES puts its XMESH_INFO reference at 0 and GEOM_TAG at 1.
   */
  public static final int XMESH_INFO_NODES__XMESH_INFO = 0;
  public static final int XMESH_INFO_NODES__GEOM_TAG = 1;
  public static final int XMESH_INFO_NODES_FEATURE_COUNT = 2;
  /**
   * XMESH_INFO_ELEMENTS orders them differently (MESH_TYPE 0, GEOM_TAG 1, XMESH_INFO 2), so the
   * XMESH_INFO ID differs among the three variants.
   */
  public static final int XMESH_INFO_ELEMENTS__MESH_TYPE = 0;
  public static final int XMESH_INFO_ELEMENTS__GEOM_TAG = 1;
  public static final int XMESH_INFO_ELEMENTS__XMESH_INFO = 2;
  public static final int XMESH_INFO_ELEMENTS_FEATURE_COUNT = 3;
  /**
   * GEOM_NATIVE_TYPE, GEOM_MANAGER_NATIVE_TYPE and STRING_ARRAY number data types. They match
   * getGeomNativeType(), getGeomManagerNativeType() and getStringArray(), which return EDataType,
   * and sit above every class ID shown earlier.
   */
  public static final int GEOM_NATIVE_TYPE = 279;
  public static final int GEOM_MANAGER_NATIVE_TYPE = 280;
  public static final int STRING_ARRAY = 318;

  /**
   * From here each method returns one metadata object: an EClass for a class, or an EAttribute or
   * EReference for one of its features, named Class_Feature. Callers reach them through eINSTANCE
   * or through the Literals constants.
   */
  org.eclipse.emf.ecore.EClass getAbstractSelection();

  org.eclipse.emf.ecore.EAttribute getAbstractSelection_SelType();

  org.eclipse.emf.ecore.EAttribute getAbstractSelection_SelectionFilter();

  org.eclipse.emf.ecore.EAttribute getAbstractSelection_Touched();

  /**
   * Property is the only EReference among AbstractSelection's five feature getters; the other four
   * return EAttribute.
   */
  org.eclipse.emf.ecore.EReference getAbstractSelection_Property();

  org.eclipse.emf.ecore.EAttribute getAbstractSelection_Locked();

  /**
   * getStudy() and its five feature getters line up with STUDY__FEATURE through STUDY__GEN_CONV
   * (17–21).
   */
  org.eclipse.emf.ecore.EClass getStudy();

  org.eclipse.emf.ecore.EReference getStudy_Feature();

  org.eclipse.emf.ecore.EReference getStudy_Solvers();

  org.eclipse.emf.ecore.EReference getStudy_Jobs();

  org.eclipse.emf.ecore.EAttribute getStudy_GenPlots();

  org.eclipse.emf.ecore.EAttribute getStudy_GenConv();

  org.eclipse.emf.ecore.EClass getStudyEntry();

  org.eclipse.emf.ecore.EAttribute getStudyEntry_Key();

  org.eclipse.emf.ecore.EReference getStudyEntry_Value();

  /**
   * getStudyContainer() has no feature getters, matching STUDY_CONTAINER_FEATURE_COUNT = 0.
   */
  org.eclipse.emf.ecore.EClass getStudyContainer();

  /**
   * getStudyList_Objects() is the reference numbered STUDY_LIST__OBJECTS = 24.
   */
  org.eclipse.emf.ecore.EClass getStudyList();

  org.eclipse.emf.ecore.EReference getStudyList_Objects();

  org.eclipse.emf.ecore.EClass getStudyFeature();

  org.eclipse.emf.ecore.EReference getStudyFeature_Mglevel();

  org.eclipse.emf.ecore.EClass getStudyFeatureList();

  /**
   * The fourteen getTableFeature_* attribute getters correspond one to one, in order, to
   * TABLE_FEATURE__REAL_DATA (30) through TABLE_FEATURE__FILLED (43).
   */
  org.eclipse.emf.ecore.EClass getTableFeature();

  org.eclipse.emf.ecore.EAttribute getTableFeature_RealData();

  org.eclipse.emf.ecore.EAttribute getTableFeature_ImagData();

  org.eclipse.emf.ecore.EAttribute getTableFeature_ColumnHeaders();

  org.eclipse.emf.ecore.EAttribute getTableFeature_Solnum();

  org.eclipse.emf.ecore.EAttribute getTableFeature_OuterSolnum();

  org.eclipse.emf.ecore.EAttribute getTableFeature_InputType();

  org.eclipse.emf.ecore.EAttribute getTableFeature_T();

  org.eclipse.emf.ecore.EAttribute getTableFeature_NInput();

  org.eclipse.emf.ecore.EAttribute getTableFeature_FilledPNames();

  org.eclipse.emf.ecore.EAttribute getTableFeature_FilledPDescriptions();

  org.eclipse.emf.ecore.EAttribute getTableFeature_FilledPVals();

  org.eclipse.emf.ecore.EAttribute getTableFeature_HeaderData();

  org.eclipse.emf.ecore.EAttribute getTableFeature_FilledPColumnIndex();

  org.eclipse.emf.ecore.EAttribute getTableFeature_Filled();

  /**
   * getTableFeatureList_PostList() and getTableFeatureList_AutoTableUpdates() are the features
   * numbered 26 and 27 in TABLE_FEATURE_LIST.
   */
  org.eclipse.emf.ecore.EClass getTableFeatureList();

  org.eclipse.emf.ecore.EReference getTableFeatureList_PostList();

  org.eclipse.emf.ecore.EAttribute getTableFeatureList_AutoTableUpdates();

  /**
   * getBatchFeature() returns the class whose features Study (a reference), AttachedFlag and
   * Touched (attributes) are exposed next.
   */
  org.eclipse.emf.ecore.EClass getBatchFeature();

  org.eclipse.emf.ecore.EReference getBatchFeature_Study();

  org.eclipse.emf.ecore.EAttribute getBatchFeature_AttachedFlag();

  org.eclipse.emf.ecore.EAttribute getBatchFeature_Touched();

  /**
   * getBatchFeatureList_BatchList() is the feature numbered BATCH_FEATURE_LIST__BATCH_LIST = 26.
   */
  org.eclipse.emf.ecore.EClass getBatchFeatureList();

  org.eclipse.emf.ecore.EReference getBatchFeatureList_BatchList();

  /**
   * getBatchList_Feature() and getBatchList_Model() correspond to BATCH_LIST__FEATURE (17) and
   * BATCH_LIST__MODEL (18).
   */
  org.eclipse.emf.ecore.EClass getBatchList();

  org.eclipse.emf.ecore.EReference getBatchList_Feature();

  org.eclipse.emf.ecore.EReference getBatchList_Model();

  /**
   * getCapeOpen() returns the class with classifier ID CAPE_OPEN = 4; its two feature getters
   * match IDs 17 and 18.
   */
  org.eclipse.emf.ecore.EClass getCapeOpen();

  org.eclipse.emf.ecore.EReference getCapeOpen_Feature();

  org.eclipse.emf.ecore.EAttribute getCapeOpen_Visible();

  /**
   * getCapeOpenFeature() (classifier 5) and getCapeOpenFeatureList() (classifier 6) have no
   * feature getters of their own here; their int IDs mirror the function-feature classes.
   */
  org.eclipse.emf.ecore.EClass getCapeOpenFeature();

  org.eclipse.emf.ecore.EClass getCapeOpenFeatureList();

  /**
   * getModel() is followed by its feature getters. Most return EReference; the attribute getters
   * cover the event managers, save-point tags and flags, versions, file and path names, fonts,
   * Uri, Srl and ReImported, while getModel_SavePointData() is a reference.
   */
  org.eclipse.emf.ecore.EClass getModel();

  org.eclipse.emf.ecore.EReference getModel_Study();

  org.eclipse.emf.ecore.EReference getModel_Cpl();

  org.eclipse.emf.ecore.EReference getModel_Frame();

  org.eclipse.emf.ecore.EReference getModel_Weak();

  org.eclipse.emf.ecore.EReference getModel_Selection();

  org.eclipse.emf.ecore.EReference getModel_View();

  org.eclipse.emf.ecore.EReference getModel_Field();

  org.eclipse.emf.ecore.EReference getModel_Batch();

  org.eclipse.emf.ecore.EReference getModel_Constr();

  org.eclipse.emf.ecore.EReference getModel_Expr();

  org.eclipse.emf.ecore.EReference getModel_Init();

  org.eclipse.emf.ecore.EReference getModel_Geom();

  org.eclipse.emf.ecore.EReference getModel_Mesh();

  org.eclipse.emf.ecore.EReference getModel_ModelNode();

  org.eclipse.emf.ecore.EReference getModel_Shape();

  org.eclipse.emf.ecore.EReference getModel_Coeff();

  org.eclipse.emf.ecore.EReference getModel_Material();

  org.eclipse.emf.ecore.EReference getModel_Physics();

  org.eclipse.emf.ecore.EReference getModel_Opt();

  org.eclipse.emf.ecore.EReference getModel_Sol();

  org.eclipse.emf.ecore.EReference getModel_Result();

  org.eclipse.emf.ecore.EReference getModel_Intrule();

  org.eclipse.emf.ecore.EReference getModel_Elem();

  org.eclipse.emf.ecore.EReference getModel_Elementset();

  /**
   * getModel_RenderEventManager() and getModel_ModelEventManager() both return EAttribute, so both
   * are modeled as attribute values.
   */
  org.eclipse.emf.ecore.EAttribute getModel_RenderEventManager();

  org.eclipse.emf.ecore.EAttribute getModel_ModelEventManager();

  org.eclipse.emf.ecore.EReference getModel_Hist();

  org.eclipse.emf.ecore.EReference getModel_GeomManagerNative();

  org.eclipse.emf.ecore.EReference getModel_Unitsystem();

  org.eclipse.emf.ecore.EReference getModel_Coordsys();

  org.eclipse.emf.ecore.EReference getModel_MultiphysicsEventHandlers();

  org.eclipse.emf.ecore.EReference getModel_Param();

  org.eclipse.emf.ecore.EReference getModel_NativeUtil();

  /**
   * getModel_SavePointTags() and getModel_SavePoint() are attributes, while the related
   * getModel_SavePointData() further down is a reference.
   */
  org.eclipse.emf.ecore.EAttribute getModel_SavePointTags();

  org.eclipse.emf.ecore.EAttribute getModel_SavePoint();

  org.eclipse.emf.ecore.EAttribute getModel_SavedInVersion();

  org.eclipse.emf.ecore.EAttribute getModel_ModelImageName();

  org.eclipse.emf.ecore.EAttribute getModel_GuiModelFile();

  org.eclipse.emf.ecore.EReference getModel_Pair();

  org.eclipse.emf.ecore.EReference getModel_Capeopen();

  org.eclipse.emf.ecore.EReference getModel_Probe();

  org.eclipse.emf.ecore.EReference getModel_Ode();

  org.eclipse.emf.ecore.EReference getModel_File();

  org.eclipse.emf.ecore.EAttribute getModel_ZentariaVersion();

  org.eclipse.emf.ecore.EAttribute getModel_BaseSystem();

  org.eclipse.emf.ecore.EAttribute getModel_Converter();

  org.eclipse.emf.ecore.EAttribute getModel_SavePointDisposed();

  org.eclipse.emf.ecore.EReference getModel_SavePointData();

  org.eclipse.emf.ecore.EAttribute getModel_ModelPath();

  org.eclipse.emf.ecore.EAttribute getModel_Fontfamily();

  org.eclipse.emf.ecore.EAttribute getModel_Fontsize();

  org.eclipse.emf.ecore.EAttribute getModel_Uri();

  org.eclipse.emf.ecore.EAttribute getModel_Srl();

  org.eclipse.emf.ecore.EAttribute getModel_ReImported();

  /**
   * getPhysicsList() has one reference, Physints, and one attribute, VarData.
   */
  org.eclipse.emf.ecore.EClass getPhysicsList();

  org.eclipse.emf.ecore.EReference getPhysicsList_Physints();

  org.eclipse.emf.ecore.EAttribute getPhysicsList_VarData();

  /**
   * getModel_Func() belongs to the Model group even though it is declared after the PhysicsList
   * getters; the Literals constant MODEL__FUNC likewise appears after PHYSICS_LIST.
   */
  org.eclipse.emf.ecore.EReference getModel_Func();

  /**
   * getCoeff() and its three reference getters match COEFF__FIELDS, COEFF__INTRULES and
   * COEFF__FEATURE (17–19).
   */
  org.eclipse.emf.ecore.EClass getCoeff();

  org.eclipse.emf.ecore.EReference getCoeff_Fields();

  org.eclipse.emf.ecore.EReference getCoeff_Intrules();

  org.eclipse.emf.ecore.EReference getCoeff_Feature();

  /**
   * getCoeffEntry() has the entry shape: an attribute key and a reference value, IDs 0 and 1.
   */
  org.eclipse.emf.ecore.EClass getCoeffEntry();

  org.eclipse.emf.ecore.EAttribute getCoeffEntry_Key();

  org.eclipse.emf.ecore.EReference getCoeffEntry_Value();

  /**
   * getField() exposes one reference, Shapes, and four attributes: Fieldname, SolveFor,
   * ControlVariable and XmeshVars.
   */
  org.eclipse.emf.ecore.EClass getField();

  org.eclipse.emf.ecore.EAttribute getField_Fieldname();

  org.eclipse.emf.ecore.EReference getField_Shapes();

  org.eclipse.emf.ecore.EAttribute getField_SolveFor();

  org.eclipse.emf.ecore.EAttribute getField_ControlVariable();

  org.eclipse.emf.ecore.EAttribute getField_XmeshVars();

  org.eclipse.emf.ecore.EClass getFieldEntry();

  org.eclipse.emf.ecore.EAttribute getFieldEntry_Key();

  org.eclipse.emf.ecore.EReference getFieldEntry_Value();

  /**
   * getShape() exposes references Feature, Frame and Slits and attributes Valuetype,
   * ElementSetExpr and TimeDerivativeMultiplier.
   */
  org.eclipse.emf.ecore.EClass getShape();

  org.eclipse.emf.ecore.EReference getShape_Feature();

  org.eclipse.emf.ecore.EReference getShape_Frame();

  org.eclipse.emf.ecore.EAttribute getShape_Valuetype();

  org.eclipse.emf.ecore.EAttribute getShape_ElementSetExpr();

  org.eclipse.emf.ecore.EReference getShape_Slits();

  org.eclipse.emf.ecore.EAttribute getShape_TimeDerivativeMultiplier();

  org.eclipse.emf.ecore.EClass getShapeEntry();

  org.eclipse.emf.ecore.EAttribute getShapeEntry_Key();

  org.eclipse.emf.ecore.EReference getShapeEntry_Value();

  /**
   * getGeomSequence() opens a group of feature getters that continues further down, from
   * getGeomSequence_GeomInfo() and again from getGeomSequence_AssocMaps(); all three runs describe
   * features of the same class.
   */
  org.eclipse.emf.ecore.EClass getGeomSequence();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_Axisymmetric();

  org.eclipse.emf.ecore.EReference getGeomSequence_BaseUnitSystem();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_BuildNumber();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_BuildNumberFin();

  org.eclipse.emf.ecore.EReference getGeomSequence_MeshFrame();

  org.eclipse.emf.ecore.EReference getGeomSequence_MaterialFrame();

  org.eclipse.emf.ecore.EReference getGeomSequence_SpatialFrame();

  org.eclipse.emf.ecore.EReference getGeomSequence_Measure();

  org.eclipse.emf.ecore.EReference getGeomSequence_MeasureFinal();

  org.eclipse.emf.ecore.EReference getGeomSequence_Feature();

  org.eclipse.emf.ecore.EReference getGeomSequence_GeometryFrame();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_Sdim();

  org.eclipse.emf.ecore.EReference getGeomSequence_Current();

  org.eclipse.emf.ecore.EAttribute getGeomSequence_DynamicOperations();

  /**
   * getHistory_Actions() is declared here, while getHistory_Complete() is declared much later;
   * both are attributes of the class returned by getHistory().
   */
  org.eclipse.emf.ecore.EClass getHistory();

  org.eclipse.emf.ecore.EAttribute getHistory_Actions();
  /**
   * The package singleton. It is not a constant expression, so ModelPackageImpl.init() assigns it
   * the first time the ModelPackage interface is initialized, for example on the first read of
   * eINSTANCE or of any Literals field. If init() throws, that initialization fails with
   * ExceptionInInitializerError and later uses fail with NoClassDefFoundError. Any code reached
   * from init() in the same thread that reads eINSTANCE sees null, because the interface is still
   * being initialized.
   */
  ModelPackage eINSTANCE = ModelPackageImpl.init();

  /**
   * From here the getters use the imported short names EClass, EAttribute, EReference and
   * EDataType, which are the same types as the fully qualified ones above.
   */
  EAttribute getFileResourceEntry_Key();

  EReference getFileResourceEntry_Value();

  EClass getFileResourceList();

  EReference getFileResourceList_Objects();

  /**
   * getConstrList_Constraints() is the reference numbered CONSTR_LIST__CONSTRAINTS = 24.
   */
  EClass getConstrList();

  EReference getConstrList_Constraints();

  /**
   * getCoordsys_Geom() (a reference) and getCoordsys_Dimension() (an attribute) correspond to
   * COORDSYS__GEOM = 28 and COORDSYS__DIMENSION = 29.
   */
  EClass getCoordsysList();

  EClass getCoordsys();

  EReference getCoordsys_Geom();

  EAttribute getCoordsys_Dimension();

  /**
   * getCpl_Type() is the attribute numbered CPL__TYPE = 28.
   */
  EClass getCpl();

  EAttribute getCpl_Type();

  EClass getCplList();

  /**
   * getDatasetFeature() exposes ShowSelection. getDatasetFeatureList() exposes PostList, a
   * reference like the PostList of the result, table, numerical, report and export lists.
   */
  EClass getDatasetFeature();

  EAttribute getDatasetFeature_ShowSelection();

  EClass getDatasetFeatureList();

  EReference getDatasetFeatureList_PostList();

  /**
   * getCoeffList_Coeffs() corresponds to COEFF_LIST__COEFFS = 24.
   */
  EClass getCoeffList();

  EReference getCoeffList_Coeffs();

  /**
   * getMaterial()'s features are split: five attributes here, then getMaterial_Info() and
   * getMaterial_Materialmodel() as references after the MaterialEntry getters.
   */
  EClass getMaterial();

  EAttribute getMaterial_Touched();

  EAttribute getMaterial_EventType();

  EAttribute getMaterial_Identifier();

  EAttribute getMaterial_TmpProp();

  EAttribute getMaterial_MaterialType();

  /**
   * getMaterialEntry() has the entry shape, with an attribute key and a reference value.
   */
  EClass getMaterialEntry();

  EAttribute getMaterialEntry_Key();

  EReference getMaterialEntry_Value();

  EReference getMaterial_Info();

  EReference getMaterial_Materialmodel();

  /**
   * getMaterialList() has one reference, Materials, and three attributes: CurrentModel, Touched
   * and Valid.
   */
  EClass getMaterialList();

  EReference getMaterialList_Materials();

  EAttribute getMaterialList_CurrentModel();

  EAttribute getMaterialList_Touched();

  EAttribute getMaterialList_Valid();

  /**
   * getMaterialModel() mixes attributes (Input, Output, Identifier, ExprSaved, EventHooks) with
   * references (Func, TmpProps, Info, Param), declared in two runs around the MaterialModelEntry
   * getters.
   */
  EClass getMaterialModel();

  EAttribute getMaterialModel_Input();

  EReference getMaterialModel_Func();

  EAttribute getMaterialModel_Output();

  EAttribute getMaterialModel_Identifier();

  EReference getMaterialModel_TmpProps();

  EAttribute getMaterialModel_ExprSaved();

  EClass getMaterialModelEntry();

  EAttribute getMaterialModelEntry_Key();

  EReference getMaterialModelEntry_Value();

  EReference getMaterialModel_Info();

  EReference getMaterialModel_Param();

  EAttribute getMaterialModel_EventHooks();

  EClass getMaterialModelList();

  EReference getMaterialModelList_Models();

  /**
   * getMeshData_Meshnative() is MeshData's only feature getter.
   */
  EClass getMeshData();

  EReference getMeshData_Meshnative();

  /**
   * getExpressionEntity() exposes Loadcases as an attribute and Expressions as a reference.
   */
  EClass getExpressionEntity();

  EAttribute getExpressionEntity_Loadcases();

  EReference getExpressionEntity_Expressions();

  /**
   * getWorkPlaneFeature_Sequence2D() and getWorkPlaneFeature_RenderProj() correspond to
   * WORK_PLANE_FEATURE__SEQUENCE2_D = 41 and WORK_PLANE_FEATURE__RENDER_PROJ = 42.
   */
  EClass getWorkPlaneFeature();

  EReference getWorkPlaneFeature_Sequence2D();

  EReference getWorkPlaneFeature_RenderProj();

  /**
   * getHideGeom() has no feature getters of its own. The hide classes come as class, entry and
   * list, mirroring classifier IDs 85–90.
   */
  EClass getHideGeom();

  EClass getHideGeomEntry();

  EAttribute getHideGeomEntry_Key();

  EReference getHideGeomEntry_Value();

  /**
   * getHideDraw_Definition() is HideDraw's one reference.
   */
  EClass getHideDraw();

  EReference getHideDraw_Definition();

  EClass getHideDrawEntry();

  EAttribute getHideDrawEntry_Key();

  EReference getHideDrawEntry_Value();

  /**
   * getHideDrawList_Hides() and getHideGeomList_Hides() are both references named Hides;
   * SAVE_POINT_HIDE_GEOM_LIST__HIDES = 24 uses the same name in the save-point variant.
   */
  EClass getHideDrawList();

  EReference getHideDrawList_Hides();

  EClass getHideGeomList();

  EReference getHideGeomList_Hides();

  /**
   * getModelParam() has the Expressions reference and the Visible and Touched attributes.
   */
  EClass getModelParam();

  EReference getModelParam_Expressions();

  EAttribute getModelParam_Visible();

  EAttribute getModelParam_Touched();

  /**
   * getUnitSystemList_Systems() corresponds to UNIT_SYSTEM_LIST__SYSTEMS = 24.
   */
  EClass getUnitSystemList();

  EReference getUnitSystemList_Systems();

  /**
   * getUnitSystem()'s three references correspond to UNIT_SYSTEM__BASE_UNIT through
   * UNIT_SYSTEM__ADDITIONAL_UNIT (17–19).
   */
  EClass getUnitSystem();

  EReference getUnitSystem_BaseUnit();

  EReference getUnitSystem_DerivedUnit();

  EReference getUnitSystem_AdditionalUnit();

  EClass getUnitSystemEntry();

  EAttribute getUnitSystemEntry_Key();

  EReference getUnitSystemEntry_Value();

  /**
   * getUnitList_Units() (24) and getUnitList_ListType() (25) correspond to UNIT_LIST's two own
   * features.
   */
  EClass getUnitList();

  EReference getUnitList_Units();

  EAttribute getUnitList_ListType();

  /**
   * The fourteen getUnit_* getters correspond in order to UNIT__PREFIX_ALLOWED (17) through
   * UNIT__SYSTEM (30); only getUnit_System() returns an EReference.
   */
  EClass getUnit();

  EAttribute getUnit_PrefixAllowed();

  EAttribute getUnit_Priority();

  EAttribute getUnit_SiScale();

  EAttribute getUnit_Type();

  EAttribute getUnit_Dimension();

  EAttribute getUnit_Symbol();

  EAttribute getUnit_Scale();

  EAttribute getUnit_Offset();

  EAttribute getUnit_Units();

  EAttribute getUnit_Powers();

  EAttribute getUnit_Quantity();

  EAttribute getUnit_Aliases();

  EAttribute getUnit_Show();

  EReference getUnit_System();

  EClass getUnitEntry();

  EAttribute getUnitEntry_Key();

  EReference getUnitEntry_Value();

  /**
   * getView() has five references (HideObjects, HideEntities, Axis, Camera, Geom) and three
   * attributes (Sdim, Current, Globalcurrent).
   */
  EClass getView();

  EReference getView_HideObjects();

  EReference getView_HideEntities();

  EReference getView_Axis();

  EReference getView_Camera();

  EReference getView_Geom();

  EAttribute getView_Sdim();

  EAttribute getView_Current();

  EAttribute getView_Globalcurrent();

  EClass getViewEntry();

  EAttribute getViewEntry_Key();

  EReference getViewEntry_Value();

  /**
   * getViewBase(), getViewFeature() and getViewFeatureList() have no feature getters here;
   * VIEW_BASE_FEATURE_COUNT = 28 shows that VIEW_BASE adds nothing to the property-feature layout.
   */
  EClass getViewBase();

  EClass getViewFeature();

  EClass getViewFeatureList();

  /**
   * getViewList_Views() is ViewList's one reference.
   */
  EClass getViewList();

  EReference getViewList_Views();

  /**
   * getElement() exposes references Src and Geomdim and attributes ElemType and Auxiliary.
   */
  EClass getElement();

  EReference getElement_Src();

  EAttribute getElement_ElemType();

  EReference getElement_Geomdim();

  EAttribute getElement_Auxiliary();

  EClass getElementEntry();

  EAttribute getElementEntry_Key();

  EReference getElementEntry_Value();

  /**
   * getElementSet() has no feature getters; its entry and list classes follow.
   */
  EClass getElementSet();

  EClass getElementSetEntry();

  EAttribute getElementSetEntry_Key();

  EReference getElementSetEntry_Value();

  EClass getElementSetList();

  EReference getElementSetList_Objects();

  EClass getElemList();

  EReference getElemList_Elems();

  /**
   * getEncryptAttributes() exposes a single attribute, EncryptionKey.
   */
  EClass getEncryptAttributes();

  EAttribute getEncryptAttributes_EncryptionKey();

  /**
   * getExportFeatureList_PostList() is a reference, like the other PostList getters.
   */
  EClass getExportFeature();

  EClass getExportFeatureList();

  EReference getExportFeatureList_PostList();

  /**
   * getElemFeature() exposes attributes Value and Type and the reference Field. ElemFeatureList
   * also has an attribute named Type, a separate feature of a different class.
   */
  EClass getElemFeature();

  EAttribute getElemFeature_Value();

  EAttribute getElemFeature_Type();

  EReference getElemFeature_Field();

  EClass getElemFeatureEntry();

  EAttribute getElemFeatureEntry_Key();

  EReference getElemFeatureEntry_Value();

  EClass getElemFeatureList();

  EReference getElemFeatureList_Elems();

  EAttribute getElemFeatureList_Type();

  /**
   * getMeshList_Meshes() is MeshList's one reference.
   */
  EClass getMeshList();

  EReference getMeshList_Meshes();

  /**
   * getParameterEntity_Param() and getParameterEntity_EventHooks() correspond to
   * PARAMETER_ENTITY__PARAM = 21 and PARAMETER_ENTITY__EVENT_HOOKS = 22.
   */
  EClass getParameterEntity();

  EReference getParameterEntity_Param();

  EAttribute getParameterEntity_EventHooks();

  /**
   * getMeshFeature() exposes references Sequence, ImportedMeshnative and DerivedImport and the
   * attribute NastranEntries.
   */
  EClass getMeshFeature();

  EReference getMeshFeature_Sequence();

  EReference getMeshFeature_ImportedMeshnative();

  EAttribute getMeshFeature_NastranEntries();

  EReference getMeshFeature_DerivedImport();

  EClass getMeshFeatureList();

  EReference getMeshFeatureList_Sequence();

  /**
   * getIntRuleList_Intrules() is IntRuleList's reference; Coeff and Weak also have references
   * named Intrules.
   */
  EClass getIntRuleList();

  EReference getIntRuleList_Intrules();

  /**
   * getISelectionFilterCache() returns classifier ISELECTION_FILTER_CACHE = 106 and has no feature
   * getters.
   */
  EClass getISelectionFilterCache();

  /**
   * getLocalSelection_NamedSelection() is the feature whose name
   * SAVE_POINT_HIDE_GEOM__NAMED_SELECTION = 30 carries.
   */
  EClass getLocalSelection();

  EReference getLocalSelection_NamedSelection();

  /**
   * These return EEnum objects, which describe enumerated value sets; unlike EClass getters, they
   * have no feature getters.
   */
  EEnum getIntRuleType();

  EEnum getMESH_TYPES();

  EEnum getModelEntityFlags();

  EEnum getOPTLIST_TYPE();

  EEnum getFrameFeatureType();

  EEnum getGEOMSEQUENCE_TYPES();

  EEnum getSEL_TYPES();

  EEnum getSOL_ANALYSIS_TYPES();

  EEnum getSOL_TYPES();

  EEnum getSOLSEQ_TYPES();

  EEnum getSORDERS_TYPES();

  EEnum getUNIT_TYPES();

  EEnum getSOLVER_MODE();

  EEnum getMATERIAL_TYPES();

  EEnum getELEM_TYPES();

  EEnum getEVAL();

  EEnum getFEATURE_STATUS();

  EEnum getHL_TYPES();

  /**
   * From here the EDataType getters describe value types that are not modeled as classes. Several
   * carry names that resemble Java or Ecore types, but each is a data type obtained through this
   * package.
   */
  EDataType getList();

  EDataType getMeshNativeType();

  EDataType getModelEntityPropSet();

  EDataType getModelEventManager();

  EDataType getNastranEntry();

  EDataType getNastranEntryArray();

  /**
   * getEClass() returns an EDataType, not an EClass: it describes a value type named after EClass,
   * unlike the getters above that return EClass metadata.
   */
  EDataType getEClass();
  EDataType getString();

  EDataType getVector();

  EDataType getXMeshNativeType();

  EDataType getIEntityProperties();

  EDataType getMatrixExchType();

  EDataType getRenderLevel();

  EDataType getRenderWorkPlane();

  EDataType getURI();

  EDataType getAutoSolverProvider();

  EDataType getMeshSequenceArray();

  EDataType getModelType();

  /**
   * Numbers and booleans come both as primitives (getInt(), getDouble(), getBoolean()) and as
   * object wrappers (getIntegerObject(), getBooleanObject()), each a separate data type.
   */
  EDataType getInt();

  EDataType getEAttribute();

  EDataType getEObject();

  EDataType getEVALArray();

  EDataType getFloatArray();

  EDataType getFloatDblArray();

  EDataType getGeomAdj();

  EDataType getObject();

  EDataType getDouble();

  EDataType getIntArray();

  EDataType getIntDblArray();

  EDataType getIntTripleArray();

  EDataType getIntQuadArray();

  EDataType getDoubleArray();

  /**
   * Double arrays have plain and Binary variants (getDoubleArray() and getDoubleArrayBinary(),
   * getDoubleDblArray() and getDoubleDblArrayBinary()), which are separate data types.
   */
  EDataType getDoubleArrayBinary();

  EDataType getDoubleDblArray();

  EDataType getDoubleDblArrayBinary();

  EDataType getStringDblArray();

  EDataType getDoubleTripleArray();

  EDataType getBoolean();

  EDataType getBooleanArray();

  EDataType getBooleanObject();

  EDataType getCsBitSet();

  EDataType getCsStyledText();

  EDataType getIntegerObject();

  EDataType getIVariableData();

  EDataType getJSparseIntDblArray();

  EDataType getLicenseTypeDblArray();

  EDataType getParamSpec();

  EDataType getPostDataNative();

  EDataType getPostDataNativeArray();

  EDataType getPostInitEventHook();

  EDataType getProperty();

  /**
   * getEList() and getEMap() are data types of this package, separate from the many-valued
   * features that the EReference getters describe.
   */
  EDataType getEList();

  EDataType getEMap();

  /**
   * getGeomNative() is an EClass with one attribute, Geom. The separate data type
   * getGeomNativeType() is classifier GEOM_NATIVE_TYPE = 279.
   */
  EClass getGeomNative();

  EAttribute getGeomNative_Geom();

  /**
   * getGeomManagerNative() has five attributes. Its matching data type,
   * getGeomManagerNativeType(), is classifier 280.
   */
  EClass getGeomManagerNative();

  EAttribute getGeomManagerNative_GeomManager();

  EAttribute getGeomManagerNative_LastID();

  EAttribute getGeomManagerNative_LastTempLabel();

  EAttribute getGeomManagerNative_QueueIDs();

  EAttribute getGeomManagerNative_QueueOperations();

  /**
   * getGeomMeasure() and getGeomMeasureFinal() each have one Selection reference. GeomSequence has
   * references named Measure and MeasureFinal.
   */
  EClass getGeomMeasure();

  EReference getGeomMeasure_Selection();

  EClass getGeomMeasureFinal();

  EReference getGeomMeasureFinal_Selection();

  /**
   * getGeomMeshFeature()'s Status, BuildStatus and CacheTagImported carry the names of
   * WORK_PLANE_FEATURE IDs 28–30.
   */
  EClass getGeomMeshFeature();

  EAttribute getGeomMeshFeature_Status();

  EAttribute getGeomMeshFeature_BuildStatus();

  EAttribute getGeomMeshFeature_CacheTagImported();

  /**
   * getGeomObject_TempLabel() is GeomObject's one attribute; the entry and list classes follow,
   * the list holding an Objects reference.
   */
  EClass getGeomObject();

  EAttribute getGeomObject_TempLabel();

  EClass getGeomObjectEntry();

  EAttribute getGeomObjectEntry_Key();

  EReference getGeomObjectEntry_Value();

  EClass getGeomObjectList();

  EReference getGeomObjectList_Objects();

  /**
   * getGeomObjectSelection() has references Geom, Owner, Objects and DependentSelection and
   * attributes Dim and Permissive.
   */
  EClass getGeomObjectSelection();

  EReference getGeomObjectSelection_Geom();

  EReference getGeomObjectSelection_Owner();

  EAttribute getGeomObjectSelection_Dim();

  EReference getGeomObjectSelection_Objects();

  EReference getGeomObjectSelection_DependentSelection();

  EAttribute getGeomObjectSelection_Permissive();

  /**
   * getGeomObjectGroupSelection() has four attributes and one reference, Groups.
   */
  EClass getGeomObjectGroupSelection();

  EAttribute getGeomObjectGroupSelection_GroupSelection();

  EAttribute getGeomObjectGroupSelection_Found();

  EAttribute getGeomObjectGroupSelection_AdditionalData();

  EReference getGeomObjectGroupSelection_Groups();

  EAttribute getGeomObjectGroupSelection_Warning();

  /**
   * getGeomProblemFeature() and its list have no feature getters here, like the mesh and solver
   * problem-feature classes.
   */
  EClass getGeomProblemFeature();

  EClass getGeomProblemFeatureList();

  /**
   * getHAutoTable(), getIOperation() and getIAutoMeshProvider() are further data types, declared
   * among the class getters rather than with the data-type group above.
   */
  EDataType getHAutoTable();

  EDataType getIOperation();

  EDataType getIAutoMeshProvider();

  /**
   * getMeshNative_Mesh() is MeshNative's one attribute.
   */
  EClass getMeshNative();

  EAttribute getMeshNative_Mesh();

  EClass getMeshProblemFeature();

  EClass getMeshProblemFeatureList();

  /**
   * getMeshSelection_RemainingEntities() is MeshSelection's one attribute.
   */
  EClass getMeshSelection();

  EAttribute getMeshSelection_RemainingEntities();

  /**
   * The three getXMeshNative_* attributes correspond to XMESH_NATIVE__XMESH,
   * XMESH_NATIVE__DOF_VERSION and XMESH_NATIVE__GEOMS_SOLVED_FOR (17–19). The class getter is
   * spelled getXMeshNative(), while the info getters use Xmesh.
   */
  EClass getXMeshNative();

  EAttribute getXMeshNative_Xmesh();

  EAttribute getXMeshNative_DofVersion();

  EAttribute getXMeshNative_GeomsSolvedFor();

  /**
   * The getXmeshInfo_* getters are declared in the order MeshCase, XmeshNative, FieldsSolvedFor,
   * FieldCompSolvedFor, while their IDs are 0, 3, 1 and 2. The constants, not the getter order,
   * give the numbering.
   */
  EClass getXmeshInfo();

  EAttribute getXmeshInfo_MeshCase();

  EReference getXmeshInfo_XmeshNative();

  EAttribute getXmeshInfo_FieldsSolvedFor();

  EAttribute getXmeshInfo_FieldCompSolvedFor();

  /**
   * XmeshInfoDofs, XmeshInfoNodes and XmeshInfoElements each have an XmeshInfo reference, numbered
   * 0, 0 and 2 respectively.
   */
  EClass getXmeshInfoDofs();

  EReference getXmeshInfoDofs_XmeshInfo();

  EClass getXmeshInfoNodes();

  EReference getXmeshInfoNodes_XmeshInfo();

  EAttribute getXmeshInfoNodes_GeomTag();

  EClass getXmeshInfoElements();

  EAttribute getXmeshInfoElements_MeshType();

  EAttribute getXmeshInfoElements_GeomTag();

  EReference getXmeshInfoElements_XmeshInfo();

  /**
   * The six getSolutionInfo_* getters correspond in order to SOLUTION_INFO__PNAMES (17) through
   * SOLUTION_INFO__PNAMES_OUTER (22).
   */
  EClass getSolutionInfo();

  EAttribute getSolutionInfo_PNames();

  EAttribute getSolutionInfo_Looplevel();

  EAttribute getSolutionInfo_PLists();

  EAttribute getSolutionInfo_MaxLevels();

  EAttribute getSolutionInfo_NativeFull();

  EAttribute getSolutionInfo_PNamesOuter();

  /**
   * getColorTable_Name(), getColorTable_Continuous() and getColorTable_Values() correspond to
   * COLOR_TABLE__NAME, COLOR_TABLE__CONTINUOUS and COLOR_TABLE__VALUES (0–2);
   * getColorTableList_Tables() corresponds to COLOR_TABLE_LIST__TABLES (0).
   */
  EClass getColorTable();

  EAttribute getColorTable_Name();

  EAttribute getColorTable_Continuous();

  EAttribute getColorTable_Values();

  EClass getColorTableList();

  EReference getColorTableList_Tables();

  /**
   * getIUnitConverter() and getDoubleQuadArray() are data types placed between class groups.
   */
  EDataType getIUnitConverter();

  EDataType getDoubleQuadArray();

  /**
   * getGeomInfo() has no feature getters here; the geometry info attributes appear under
   * getGeomInfoBase().
   */
  EClass getGeomInfo();

  /**
   * getGeomNativeType() is the data type numbered GEOM_NATIVE_TYPE = 279, separate from the EClass
   * returned by getGeomNative().
   */
  EDataType getGeomNativeType();

  EDataType getGeomManagerNativeType();

  /**
   * getStringArray() is the data type numbered STRING_ARRAY = 318.
   */
  EDataType getStringArray();

  /**
   * Returns the ModelFactory paired with this package, typed so callers need not cast a factory
   * obtained through the generic EPackage API.
   */
  ModelFactory getModelFactory();

  /**
   * getGeomEntitySet() exposes attributes UseObject, Allgeom, Domains and GeomOK and references
   * Feature, Geom and MyGeom.
   */
  EClass getGeomEntitySet();

  EAttribute getGeomEntitySet_UseObject();

  EReference getGeomEntitySet_Feature();

  EReference getGeomEntitySet_Geom();

  EAttribute getGeomEntitySet_Allgeom();

  EAttribute getGeomEntitySet_Domains();

  EReference getGeomEntitySet_MyGeom();

  EAttribute getGeomEntitySet_GeomOK();

  /**
   * getGeomExport() has the Selection reference and the Compat attribute.
   */
  EClass getGeomExport();

  EReference getGeomExport_Selection();

  EAttribute getGeomExport_Compat();

  /**
   * The second attribute of the class from getHistory(), declared apart from getHistory_Actions().
   */
  EAttribute getHistory_Complete();

  /**
   * getIListMove() returns classifier ILIST_MOVE = 92 and has no feature getters.
   */
  EClass getIListMove();

  /**
   * getInformation() has Title and Body attributes and is followed by its entry and list classes.
   */
  EClass getInformation();

  EAttribute getInformation_Title();

  EAttribute getInformation_Body();

  EClass getInformationEntry();

  EAttribute getInformationEntry_Key();

  EReference getInformationEntry_Value();

  EClass getInformationList();

  EReference getInformationList_Objects();

  /**
   * Continues the GeomSequence getters begun at getGeomSequence(). Together with the AssocMaps run
   * below, these list every GeomSequence feature getter declared here.
   */
  EReference getGeomSequence_GeomInfo();

  EReference getGeomSequence_LastBuiltFeature();

  EAttribute getGeomSequence_HasFinalize();

  EAttribute getGeomSequence_LengthUnit();

  EAttribute getGeomSequence_AngularUnit();

  EReference getGeomSequence_Defeature();

  EAttribute getGeomSequence_InDrawMode();

  EAttribute getGeomSequence_Repairtol();

  EAttribute getGeomSequence_ScaleUnits();

  EAttribute getGeomSequence_Geomrep();

  EAttribute getGeomSequence_UnitScale();

  EAttribute getGeomSequence_XmeshIndex();

  EReference getGeomSequence_LastDefeature();

  EReference getGeomSequence_LastDetailSelection();

  EAttribute getGeomSequence_SequenceType();

  EReference getGeomSequence_UndefGeom();

  /**
   * getGeomSequenceEntry() has the entry shape; getGeomSequenceWrapper() has no feature getters.
   */
  EClass getGeomSequenceEntry();

  EAttribute getGeomSequenceEntry_Key();

  EReference getGeomSequenceEntry_Value();

  EClass getGeomSequenceWrapper();

  /**
   * getGeomSequence_AssocMaps() and the four getters after it are further GeomSequence features,
   * declared after the wrapper class.
   */
  EAttribute getGeomSequence_AssocMaps();

  EAttribute getGeomSequence_InverseAssocMaps();

  EReference getGeomSequence_Exporter();

  EAttribute getGeomSequence_ExternallySet();

  EAttribute getGeomSequence_AutoGeomRepCad();

  /**
   * getFrame() has references Geom, Sshape and Physics and attributes Coord, RenameCoordinates and
   * Sorder, split around the FrameEntry getters.
   */
  EClass getFrame();

  EReference getFrame_Geom();

  EReference getFrame_Sshape();

  EClass getFrameEntry();

  EAttribute getFrameEntry_Key();

  EReference getFrameEntry_Value();

  EAttribute getFrame_Coord();

  EAttribute getFrame_RenameCoordinates();

  EAttribute getFrame_Sorder();

  EReference getFrame_Physics();

  /**
   * getIntRule() has references Feature and Frame and attributes Type and NoJac.
   */
  EClass getIntRule();

  EReference getIntRule_Feature();

  EAttribute getIntRule_Type();

  EReference getIntRule_Frame();

  EAttribute getIntRule_NoJac();

  EClass getIntRuleEntry();

  EAttribute getIntRuleEntry_Key();

  EReference getIntRuleEntry_Value();

  /**
   * getWeak_Intrules(), getWeak_Equations() and getWeak_Condition() correspond to WEAK__INTRULES
   * through WEAK__CONDITION (21–23).
   */
  EClass getWeak();

  EReference getWeak_Intrules();

  EAttribute getWeak_Equations();

  EAttribute getWeak_Condition();

  EClass getWeakEntry();

  EAttribute getWeakEntry_Key();

  EReference getWeakEntry_Value();

  /**
   * getWeakList_Objects() corresponds to WEAK_LIST__OBJECTS = 24.
   */
  EClass getWeakList();

  EReference getWeakList_Objects();

  /**
   * getFrameFeature() has one reference, RefFrame, and four attributes: Type, Sorder, Coorddofs
   * and Coordexprs.
   */
  EClass getFrameFeature();

  EAttribute getFrameFeature_Type();

  EReference getFrameFeature_RefFrame();

  EAttribute getFrameFeature_Sorder();

  EAttribute getFrameFeature_Coorddofs();

  EAttribute getFrameFeature_Coordexprs();

  EClass getFrameFeatureEntry();

  EAttribute getFrameFeatureEntry_Key();

  EReference getFrameFeatureEntry_Value();

  /**
   * The eight getSelection_* getters correspond by name to IDs 22–29 in SAVE_POINT_HIDE_GEOM and
   * SELECTION_FEATURE.
   */
  EClass getSelection();

  EReference getSelection_Geom();

  EAttribute getSelection_Allgeom();

  EAttribute getSelection_Domains();

  EAttribute getSelection_Inherit();

  EAttribute getSelection_Dim();

  EAttribute getSelection_HDim();

  EAttribute getSelection_TypeList();

  EAttribute getSelection_IncludeMeshInterior();

  /**
   * getSelectionContainer() and getShapeFeature() have no feature getters here.
   */
  EClass getSelectionContainer();

  EClass getShapeFeature();

  EClass getShapeFeatureEntry();

  EAttribute getShapeFeatureEntry_Key();

  EReference getShapeFeatureEntry_Value();

  /**
   * getCoeffFeature_Stabilization() and getCoeffFeature_Loadcases() correspond to
   * COEFF_FEATURE__STABILIZATION (23) and COEFF_FEATURE__LOADCASES (24).
   */
  EClass getCoeffFeature();

  EAttribute getCoeffFeature_Stabilization();

  EAttribute getCoeffFeature_Loadcases();

  /**
   * getCoeffFeatureList_Objects() corresponds to COEFF_FEATURE_LIST__OBJECTS = 24.
   */
  EClass getCoeffFeatureList();

  EReference getCoeffFeatureList_Objects();

  /**
   * getConstr_Shapes() and getConstr_Feature() correspond to CONSTR__SHAPES (17) and
   * CONSTR__FEATURE (18).
   */
  EClass getConstr();

  EReference getConstr_Shapes();

  EReference getConstr_Feature();

  EClass getConstrEntry();

  EAttribute getConstrEntry_Key();

  EReference getConstrEntry_Value();

  /**
   * getConstrFeature_Loadcases() corresponds to CONSTR_FEATURE__LOADCASES = 23.
   */
  EClass getConstrFeature();

  EAttribute getConstrFeature_Loadcases();

  EClass getConstrFeatureEntry();

  EAttribute getConstrFeatureEntry_Key();

  EReference getConstrFeatureEntry_Value();

  EClass getCoeffFeatureEntry();

  EAttribute getCoeffFeatureEntry_Key();

  EReference getCoeffFeatureEntry_Value();

  /**
   * getConstrFeatureList_Objects() corresponds to CONSTR_FEATURE_LIST__OBJECTS = 24.
   */
  EClass getConstrFeatureList();

  EReference getConstrFeatureList_Objects();

  /**
   * getExpr() has no feature getters; its entry and list follow.
   */
  EClass getExpr();

  EClass getExprEntry();

  EAttribute getExprEntry_Key();

  EReference getExprEntry_Value();

  EClass getExprList();

  EReference getExprList_Objects();

  /**
   * getExpression() has two attributes, Expression and Description.
   */
  EClass getExpression();

  EAttribute getExpression_Expression();

  EAttribute getExpression_Description();

  EClass getExpressionEntry();

  EAttribute getExpressionEntry_Key();

  EReference getExpressionEntry_Value();

  /**
   * getExpressionBase() has attributes ExprProp and ExprSaved; MaterialModel has its own ExprSaved
   * getter as well.
   */
  EClass getExpressionBase();

  EAttribute getExpressionBase_ExprProp();

  EAttribute getExpressionBase_ExprSaved();

  /**
   * getIntRuleFeature() has attributes Order and Mcaselist and the reference Intrule.
   */
  EClass getIntRuleFeature();

  EAttribute getIntRuleFeature_Order();

  EReference getIntRuleFeature_Intrule();

  EAttribute getIntRuleFeature_Mcaselist();

  EClass getIntRuleFeatureEntry();

  EAttribute getIntRuleFeatureEntry_Key();

  EReference getIntRuleFeatureEntry_Value();

  EClass getIntRuleFeatureList();

  EReference getIntRuleFeatureList_Objects();

  /**
   * getInit() has no feature getters; its entry and list follow.
   */
  EClass getInit();

  EClass getInitEntry();

  EAttribute getInitEntry_Key();

  EReference getInitEntry_Value();

  EClass getInitList();

  EReference getInitList_Objects();

  /**
   * getIntEntry_Value() returns an EAttribute, so IntEntry, like StringEntry, holds its value as
   * an attribute rather than a reference.
   */
  EClass getIntEntry();

  EAttribute getIntEntry_Key();

  EAttribute getIntEntry_Value();

  EClass getMeshSequence();

  EReference getMeshSequence_Geom();

  EReference getMeshSequence_Feature();

  EReference getMeshSequence_Data();

  EReference getMeshSequence_CurrentFeature();

  EReference getMeshSequence_Meshnative();

  EReference getMeshSequence_Statistics();

  EReference getMeshSequence_GlobalStatistics();

  EAttribute getMeshSequence_CacheTagCurrent();

  EAttribute getMeshSequence_Touched();

  EAttribute getMeshSequence_LockedMesh();

  EReference getMeshSequence_LastBuiltFeature();

  EAttribute getMeshSequence_ToolsSize();

  EAttribute getMeshSequence_Type();

  EAttribute getMeshSequence_Autogenerated();

  EAttribute getMeshSequence_BuildNumber();

  EClass getMeshSequenceEntry();

  EAttribute getMeshSequenceEntry_Key();

  EReference getMeshSequenceEntry_Value();

  /**
   * getMeshStatistics() has no feature getters here.
   */
  EClass getMeshStatistics();

  /**
   * getOde() has one reference, States, and five attributes.
   */
  EClass getOde();

  EAttribute getOde_Weakequations();

  EReference getOde_States();

  EAttribute getOde_SolveFor();

  EAttribute getOde_ControlVariable();

  EAttribute getOde_XmeshVars();

  EAttribute getOde_ValueType();

  EClass getOdeEntry();

  EAttribute getOdeEntry_Key();

  EReference getOdeEntry_Value();

  EClass getOdeList();

  EReference getOdeList_Objects();

  /**
   * getOptFeatureList() has the Sequence reference and the OptListType attribute; getOptSequence()
   * has four references.
   */
  EClass getOptFeature();

  EClass getOptFeatureList();

  EReference getOptFeatureList_Sequence();

  EAttribute getOptFeatureList_OptListType();

  EClass getOptSequence();

  EReference getOptSequence_Objective();

  EReference getOptSequence_Gconstr();

  EReference getOptSequence_Bound();

  EReference getOptSequence_Constr();

  /**
   * getPair() has references Source, Destination, SrcAutoSelection and DstAutoSelection; its other
   * nine feature getters return attributes.
   */
  EClass getPair();

  EAttribute getPair_Type();

  EAttribute getPair_PairName();

  EReference getPair_Source();

  EReference getPair_Destination();

  EAttribute getPair_SrcFrame();

  EAttribute getPair_DstFrame();

  EAttribute getPair_SearchMethod();

  EAttribute getPair_ManualDist();

  EAttribute getPair_SearchDist();

  EAttribute getPair_HasAutoSelection();

  EAttribute getPair_ManualSelection();

  EReference getPair_SrcAutoSelection();

  EReference getPair_DstAutoSelection();

  EClass getPairEntry();

  EAttribute getPairEntry_Key();

  EReference getPairEntry_Value();

  EClass getPairList();

  EReference getPairList_Pairs();

  /**
   * getParameterContainer() has no feature getters; getFrameList_Frames() is FrameList's one
   * reference.
   */
  EClass getParameterContainer();

  EClass getFrameList();

  EReference getFrameList_Frames();

  /**
   * getFunctionFeature_PlotScope() corresponds to FUNCTION_FEATURE__PLOT_SCOPE = 28.
   */
  EClass getFunctionFeature();

  EAttribute getFunctionFeature_PlotScope();

  EClass getFunctionFeatureList();

  /**
   * The seven getModelEntityList_* getters correspond in order to the list-level IDs 17–23 shared
   * by every *_LIST class with the 24-wide prefix.
   */
  EClass getModelEntityList();

  EReference getModelEntityList_Model();

  EReference getModelEntityList_AllNames();

  EAttribute getModelEntityList_NamesInitialized();

  EReference getModelEntityList_AllTags();

  EAttribute getModelEntityList_TagsInitialized();

  EReference getModelEntityList_ModelTag2InternalTag();

  EAttribute getModelEntityList_ModelTag2InternalTagInitialized();

  /**
   * getModelEntityTag() has two attributes, Values and ReadOnly.
   */
  EClass getModelEntityTag();

  EAttribute getModelEntityTag_Values();

  EAttribute getModelEntityTag_ReadOnly();

  /**
   * getModelNode() has four attributes; ModelNodeList has a ModelNodes reference.
   */
  EClass getModelNode();

  EAttribute getModelNode_Identifier();

  EAttribute getModelNode_BaseSystem();

  EAttribute getModelNode_Converter();

  EAttribute getModelNode_Sorder();

  EClass getModelNodeEntry();

  EAttribute getModelNodeEntry_Key();

  EReference getModelNodeEntry_Value();

  EClass getModelNodeList();

  EReference getModelNodeList_ModelNodes();

  /**
   * getMultigridLevel_XmeshIndex() is an attribute; GeomSequence has a separate XmeshIndex
   * attribute.
   */
  EClass getMultigridLevelList();

  EClass getMultigridLevel();

  EAttribute getMultigridLevel_XmeshIndex();

  /**
   * getMultiphysicsContributor() and getNativeUtil() have no feature getters here.
   */
  EClass getMultiphysicsContributor();

  EClass getNativeUtil();

  /**
   * getNumericalFeature_InterpolationCoordinates() is an attribute, and
   * getNumericalFeatureList_PostList() a reference.
   */
  EClass getNumericalFeature();

  EAttribute getNumericalFeature_InterpolationCoordinates();

  EClass getNumericalFeatureList();

  EReference getNumericalFeatureList_PostList();

  /**
   * The thirteen getModelEntity_* getters correspond in order to IDs 4–16, the block shared by
   * every class numbered with the entity prefix.
   */
  EClass getModelEntity();

  EReference getModelEntity_DerivedFrom();

  EReference getModelEntity_StoredParent();

  EAttribute getModelEntity_ActiveFlag();

  EReference getModelEntity_Tags();

  EAttribute getModelEntity_EntityFlags();

  EAttribute getModelEntity_PropSet();

  EAttribute getModelEntity_EntityName();

  EAttribute getModelEntity_EntityComments();

  EAttribute getModelEntity_EntityAuthor();

  EAttribute getModelEntity_EntityCreationTime();

  EAttribute getModelEntity_EntityVersion();

  EAttribute getModelEntity_EntityModifyTime();

  EAttribute getModelEntity_EntityModifiedBy();

  /**
   * getShapeList_Shapes() is ShapeList's one reference.
   */
  EClass getShapeList();

  EReference getShapeList_Shapes();

  /**
   * The fourteen getSolutionNative_* attribute getters correspond in order to
   * SOLUTION_NATIVE__SOLUTION (17) through SOLUTION_NATIVE__SOL_FILE_NAMES (30).
   */
  EClass getSolutionNative();

  EAttribute getSolutionNative_Solution();

  EAttribute getSolutionNative_PName();

  EAttribute getSolutionNative_SolnumDescriptions();

  EAttribute getSolutionNative_AnalysisType();

  EAttribute getSolutionNative_TListReal();

  EAttribute getSolutionNative_TListImag();

  EAttribute getSolutionNative_Transform();

  EAttribute getSolutionNative_VarName();

  EAttribute getSolutionNative_EigenFreqDescr();

  EAttribute getSolutionNative_Matrices();

  EAttribute getSolutionNative_DotMatrices();

  EAttribute getSolutionNative_Linpoint();

  EAttribute getSolutionNative_TDescr();

  EAttribute getSolutionNative_SolFileNames();

  /**
   * getStringEntry_Key() and getStringEntry_Value() both return EAttribute, matching
   * STRING_ENTRY__KEY (0) and STRING_ENTRY__VALUE (1).
   */
  EClass getStringEntry();

  EAttribute getStringEntry_Key();

  EAttribute getStringEntry_Value();

  /**
   * getSolverSequence() has references Feature, Solutionnative, CurrentFeature, SavePoint, Study
   * and Solutioninfo, and seven attributes.
   */
  EClass getSolverSequence();

  EReference getSolverSequence_Feature();

  EReference getSolverSequence_Solutionnative();

  EReference getSolverSequence_CurrentFeature();

  EReference getSolverSequence_SavePoint();

  EReference getSolverSequence_Study();

  EAttribute getSolverSequence_ParamToString();

  EAttribute getSolverSequence_ParamNames();

  EAttribute getSolverSequence_ParamVals();

  EAttribute getSolverSequence_SolType();

  EAttribute getSolverSequence_AttachedFlag();

  EAttribute getSolverSequence_SolverMode();

  EAttribute getSolverSequence_Touched();

  EReference getSolverSequence_Solutioninfo();

  EClass getSolverSequenceEntry();

  EAttribute getSolverSequenceEntry_Key();

  EReference getSolverSequenceEntry_Value();

  /**
   * getGenericModelEntityList() returns the class whose IDs are the GENERIC_MODEL_ENTITY_LIST_*
   * constants at the top, with a count of 24 and no features beyond the shared prefix.
   */
  EClass getGenericModelEntityList();

  /**
   * getGeomContainer() has the AssocID attribute and the Geomnative reference; getGeomDefeature()
   * has no feature getters.
   */
  EClass getGeomContainer();

  EAttribute getGeomContainer_AssocID();

  EReference getGeomContainer_Geomnative();

  EClass getGeomDefeature();

  /**
   * PropValue's feature getters begin here, before getPropValue() itself further down; references
   * and attributes are interleaved.
   */
  EReference getPropValue_Reference();

  EReference getPropValue_ReferenceArray();

  EReference getPropValue_ReferenceContainerList();

  EAttribute getPropValue_Valid();

  EReference getPropValue_AttributeRefContainer();

  EAttribute getPropValue_IntValue();

  EAttribute getPropValue_DoubleValue();

  EAttribute getPropValue_DoubleArrayValue();

  EAttribute getPropValue_IntArrayValue();

  EAttribute getPropValue_DoubleMatrixValue();

  EAttribute getPropValue_CompositeIndex();

  EAttribute getPropValue_ArrayErrorValue();

  EAttribute getPropValue_MatrixErrorValue();

  EAttribute getPropValue_UnitErrorValue();

  /**
   * getPropValueEntry() has three features, not two: Key, Value and a Feature reference.
   */
  EClass getPropValueEntry();

  EAttribute getPropValueEntry_Key();

  EReference getPropValueEntry_Value();

  EReference getPropValueEntry_Feature();

  /**
   * getRenderDrawArrayNative_Objects() is a reference, and getRenderDrawNative_RenderDraw() an
   * attribute.
   */
  EClass getRenderDrawArrayNative();

  EReference getRenderDrawArrayNative_Objects();

  EClass getRenderDrawNative();

  EAttribute getRenderDrawNative_RenderDraw();

  EClass getRenderDrawNativeEntry();

  EAttribute getRenderDrawNativeEntry_Key();

  EReference getRenderDrawNativeEntry_Value();

  /**
   * getReportFeature() has no feature getters; getReportFeatureList_PostList() is a reference.
   */
  EClass getReportFeature();

  EClass getReportFeatureList();

  EReference getReportFeatureList_PostList();

  /**
   * Another run of data-type getters, mostly for render values, plus the selection-filter and
   * solution-native types.
   */
  EDataType getRenderDataEventManager();

  EDataType getRenderDraw();

  EDataType getRenderDrawArray();

  EDataType getRenderGeom();

  EDataType getRenderMeshCollection();

  EDataType getRenderPostData();

  EDataType getRenderPostDataArray();

  EDataType getRenderPostDataMatrix();

  EDataType getRenderUpdateInfo();

  EDataType getSelectionFilter();

  EDataType getSolutionNativeType();

  /**
   * getPropValue_Property() belongs to the PropValue group despite being declared after the data
   * types.
   */
  EAttribute getPropValue_Property();

  EClass getFieldList();

  EReference getFieldList_Fields();

  /**
   * getFileResource() has attributes Resource and Archive. getFileResourceEntry() is the entry
   * class whose key and value getters are declared near eINSTANCE.
   */
  EClass getFileResource();

  EAttribute getFileResource_Resource();

  EAttribute getFileResource_Archive();

  EClass getFileResourceEntry();

  /**
   * The ten getGeomFeature_* getters carry the names of WORK_PLANE_FEATURE IDs 31–40, though not
   * in the same order.
   */
  EClass getGeomFeature();

  EReference getGeomFeature_Geom();

  EAttribute getGeomFeature_ExtraAssocIDs();

  EAttribute getGeomFeature_Id();

  EReference getGeomFeature_Sequence();

  EReference getGeomFeature_ObjSelection();

  EAttribute getGeomFeature_AssocConfig();

  EAttribute getGeomFeature_Building();

  EAttribute getGeomFeature_CacheTag();

  EReference getGeomFeature_DefeatureSelection();

  EReference getGeomFeature_ImportedGeom();

  /**
   * getGeomFeatureList_Sequence() is a reference, as are the Sequence getters of MeshFeatureList,
   * SolverFeatureList and OptFeatureList.
   */
  EClass getGeomFeatureList();

  EReference getGeomFeatureList_Sequence();

  /**
   * getGeomInfoBase() has twenty-eight feature getters, each returning EAttribute.
   */
  EClass getGeomInfoBase();

  EAttribute getGeomInfoBase_BBox();

  EAttribute getGeomInfoBase_BndUpDown();

  EAttribute getGeomInfoBase_EdgeInfo();

  EAttribute getGeomInfoBase_EdgStartEnd();

  EAttribute getGeomInfoBase_Es();

  EAttribute getGeomInfoBase_FaceInfo();

  EAttribute getGeomInfoBase_Fs();

  EAttribute getGeomInfoBase_GAdj();

  EAttribute getGeomInfoBase_NumEntities();

  EAttribute getGeomInfoBase_PEdg();

  EAttribute getGeomInfoBase_PVtx();

  EAttribute getGeomInfoBase_SDInfo();

  EAttribute getGeomInfoBase_SpaceDim();

  EAttribute getGeomInfoBase_VertexInfo();

  EAttribute getGeomInfoBase_VtxDom();

  EAttribute getGeomInfoBase_VtxInfo();

  EAttribute getGeomInfoBase_VtxCoord();

  EAttribute getGeomInfoBase_GeomType();

  EAttribute getGeomInfoBase_Existing();

  EAttribute getGeomInfoBase_Cad();

  EAttribute getGeomInfoBase_EdgLength();

  EAttribute getGeomInfoBase_GeomTol();

  EAttribute getGeomInfoBase_GeomScale();

  EAttribute getGeomInfoBase_EdgLinear();

  EAttribute getGeomInfoBase_ElemRenderData();

  EAttribute getGeomInfoBase_VtxRenderData();

  EAttribute getGeomInfoBase_FacLinear();

  EAttribute getGeomInfoBase_VoidsLabeled();

  /**
   * getGeomList_Geoms() and getFrameFeatureList_Features() are the single reference getters of
   * their classes.
   */
  EClass getGeomList();

  EReference getGeomList_Geoms();

  EClass getFrameFeatureList();

  EReference getFrameFeatureList_Features();

  /**
   * The four getSelectionEntity_* getters correspond by name to IDs 17–20 in the selection-entity
   * classes and to IDs 30–33 in SELECTION_FEATURE.
   */
  EClass getSelectionEntity();

  EReference getSelectionEntity_Selection();

  EAttribute getSelectionEntity_Overrides();

  EAttribute getSelectionEntity_Overridden();

  EAttribute getSelectionEntity_Contributes();

  /**
   * getSelectionFeature() exposes attributes EntityDim and OutputDim and the reference
   * OrigGeomSelection.
   */
  EClass getSelectionFeature();

  EAttribute getSelectionFeature_EntityDim();

  EAttribute getSelectionFeature_OutputDim();

  EReference getSelectionFeature_OrigGeomSelection();

  EClass getSelectionFeatureEntry();

  EAttribute getSelectionFeatureEntry_Key();

  EReference getSelectionFeatureEntry_Value();

  /**
   * getSelectionGroup() has attributes Name and Entities and a Geom reference;
   * GeomObjectGroupSelection has a Groups reference.
   */
  EClass getSelectionGroup();

  EAttribute getSelectionGroup_Name();

  EReference getSelectionGroup_Geom();

  EAttribute getSelectionGroup_Entities();

  /**
   * getSelectionList_Selections() is SelectionList's one reference.
   */
  EClass getSelectionList();

  EReference getSelectionList_Selections();

  /**
   * getSelectionPropFeature() and its list have no feature getters; getShapeFeatureList_Features()
   * is a reference.
   */
  EClass getSelectionPropFeature();

  EClass getSelectionPropFeatureList();

  EClass getShapeFeatureList();

  EReference getShapeFeatureList_Features();

  /**
   * getSolverFeature_Status() is an attribute, and getSolverFeature_XmeshNative() a reference.
   */
  EClass getSolverFeature();

  EAttribute getSolverFeature_Status();

  EReference getSolverFeature_XmeshNative();

  EClass getSolverFeatureList();

  EReference getSolverFeatureList_Sequence();

  /**
   * The solver problem-feature class and its list have no feature getters here.
   */
  EClass getSolverProblemFeature();

  EClass getSolverProblemFeatureList();

  /**
   * getSolverSequenceList_Solseqs() corresponds to SOLVER_SEQUENCE_LIST__SOLSEQS = 24.
   */
  EClass getSolverSequenceList();

  EReference getSolverSequenceList_Solseqs();

  /**
   * getParamValue() has two attributes, Value and DoubleArrayValue.
   */
  EClass getParamValue();

  EAttribute getParamValue_Value();

  EAttribute getParamValue_DoubleArrayValue();

  EClass getParamValueEntry();

  EAttribute getParamValueEntry_Key();

  EReference getParamValueEntry_Value();

  /**
   * getResultBaseFeature_Touched() and getResultBaseFeature_Status() carry the names used at IDs
   * 28 and 29 in RESULT_FEATURE and TABLE_FEATURE.
   */
  EClass getResultBaseFeature();

  EAttribute getResultBaseFeature_Touched();

  EAttribute getResultBaseFeature_Status();

  /**
   * getResultFeature() has no own getters; getResultFeatureList_PostList() corresponds to ID 26.
   */
  EClass getResultFeature();

  EClass getResultFeatureList();

  EReference getResultFeatureList_PostList();

  /**
   * The six getSavePoint_* getters correspond in order to SAVE_POINT__STUDY (4) through
   * SAVE_POINT__SPLIT_COMPLEX (9); Xmeshnative is the only reference among them.
   */
  EClass getSavePoint();

  EAttribute getSavePoint_Study();

  EReference getSavePoint_Xmeshnative();

  EAttribute getSavePoint_NeedsMultiphysics();

  EAttribute getSavePoint_ClearedMultiphysicsData();

  EAttribute getSavePoint_Meshes();

  EAttribute getSavePoint_SplitComplex();

  /**
   * getSavePointData_Geom() corresponds to SAVE_POINT_DATA__GEOM = 17.
   */
  EClass getSavePointData();

  EReference getSavePointData_Geom();

  EClass getSavePointDataEntry();

  EAttribute getSavePointDataEntry_Key();

  EReference getSavePointDataEntry_Value();

  EClass getSavePointDataList();

  EReference getSavePointDataList_Objects();

  /**
   * The five getSavePointGeom_* getters correspond in order to SAVE_POINT_GEOM__SELECTION (17)
   * through SAVE_POINT_GEOM__SAVE_POINT_GEOM (21); GeomTagInSavePointModel is the one attribute.
   */
  EClass getSavePointGeom();

  EReference getSavePointGeom_Selection();

  EReference getSavePointGeom_View();

  EReference getSavePointGeom_Geom();

  EAttribute getSavePointGeom_GeomTagInSavePointModel();

  EReference getSavePointGeom_SavePointGeom();

  EClass getSavePointGeomEntry();

  EAttribute getSavePointGeomEntry_Key();

  EReference getSavePointGeomEntry_Value();

  EClass getSavePointGeomList();

  EReference getSavePointGeomList_Objects();

  /**
   * The save-point hide-geom, selection and view classes and their lists have no feature getters
   * here.
   */
  EClass getSavePointHideGeomList();

  EClass getSavePointHideGeom();

  EClass getSavePointSelection();

  EClass getSavePointSelectionList();

  EClass getSavePointView();

  EClass getSavePointViewList();

  /**
   * The twelve getResults_* getters correspond in order to RESULTS__DATASET (17) through
   * RESULTS__AUTO_STYLE_UPDATES (28).
   */
  EClass getResults();

  EReference getResults_Dataset();

  EReference getResults_Feature();

  EReference getResults_Model();

  EReference getResults_Export();

  EReference getResults_Numerical();

  EReference getResults_Report();

  EReference getResults_Table();

  EAttribute getResults_Windowtags();

  EAttribute getResults_Windowtitles();

  EAttribute getResults_Colortablesloaded();

  EReference getResults_Colortables();

  EAttribute getResults_AutoStyleUpdates();

  /**
   * The four getPrimitiveModelEntity_* getters correspond to IDs 0–3: Tag is an attribute, and the
   * three adapter collections are references.
   */
  EClass getPrimitiveModelEntity();

  EAttribute getPrimitiveModelEntity_Tag();

  EReference getPrimitiveModelEntity_EventAdapters();

  EReference getPrimitiveModelEntity_HandlesAdapters();

  EReference getPrimitiveModelEntity_ClientEventAdapters();

  /**
   * getProbeFeature() and its list have no feature getters here.
   */
  EClass getProbeFeature();

  EClass getProbeFeatureList();

  /**
   * The seven getPropFeature_* getters correspond in order to IDs 21–27 of the property-feature
   * layout.
   */
  EClass getPropFeature();

  EReference getPropFeature_Properties();

  EAttribute getPropFeature_OperationID();

  EAttribute getPropFeature_Operation();

  EReference getPropFeature_Feature();

  EAttribute getPropFeature_Key();

  EAttribute getPropFeature_EventHooks();

  EAttribute getPropFeature_Valid();

  EClass getPropFeatureEntry();

  EAttribute getPropFeatureEntry_Key();

  EReference getPropFeatureEntry_Value();

  /**
   * getPropFeatureWithImpl_Impl() is a reference of the class numbered PROP_FEATURE_WITH_IMPL =
   * 158.
   */
  EClass getPropFeatureWithImpl();

  EReference getPropFeatureWithImpl_Impl();

  /**
   * getPropFeatureList_Features() and getPropFeatureList_Feature() correspond to
   * PROP_FEATURE_LIST__FEATURES (24) and PROP_FEATURE_LIST__FEATURE (25).
   */
  EClass getPropFeatureList();

  EReference getPropFeatureList_Features();

  EReference getPropFeatureList_Feature();

  /**
   * getPropValue() closes the PropValue group begun earlier. Value and ValueArray are attributes;
   * Selection and AttributeReference are references.
   */
  EClass getPropValue();

  EAttribute getPropValue_Value();

  EAttribute getPropValue_ValueArray();

  EReference getPropValue_Selection();

  EReference getPropValue_AttributeReference();

  /**
   * getByteArray() is the last data-type getter before Literals.
   */
  EDataType getByteArray();

  /**
   * Holds each metadata object as a constant. The fields are assigned in declaration order when
   * Literals is first initialized, and each initializer reads eINSTANCE, so the package is
   * initialized first. Inside Literals, names such as CAPE_OPEN or RESULT_BASE_FEATURE denote
   * these EClass constants and shadow the int IDs of the same name, which must be written
   * ModelPackage.CAPE_OPEN there. The modifiers are redundant, since a nested interface is
   * implicitly static and abstract.
   */
  public static abstract interface Literals
  {
    /**
     * The first constant to be assigned. Evaluating it reads ModelPackage.eINSTANCE, which
     * initializes ModelPackage and runs ModelPackageImpl.init() if that has not already happened.
     */
    public static final EClass ABSTRACT_SELECTION = ModelPackage.eINSTANCE
      .getAbstractSelection();

    public static final EAttribute ABSTRACT_SELECTION__SEL_TYPE = ModelPackage.eINSTANCE
      .getAbstractSelection_SelType();

    public static final EAttribute ABSTRACT_SELECTION__SELECTION_FILTER = ModelPackage.eINSTANCE
      .getAbstractSelection_SelectionFilter();

    public static final EAttribute ABSTRACT_SELECTION__TOUCHED = ModelPackage.eINSTANCE
      .getAbstractSelection_Touched();

    /**
     * Declared as EReference because getAbstractSelection_Property() returns one. Each constant's
     * declared type must match its getter's return type, or the file will not compile.
     */
    public static final EReference ABSTRACT_SELECTION__PROPERTY = ModelPackage.eINSTANCE
      .getAbstractSelection_Property();

    public static final EAttribute ABSTRACT_SELECTION__LOCKED = ModelPackage.eINSTANCE
      .getAbstractSelection_Locked();

    /**
     * STUDY here names the EClass, and the STUDY__* names in Literals are feature objects; outside
     * Literals, ModelPackage.STUDY__FEATURE is the int 17.
     */
    public static final EClass STUDY = ModelPackage.eINSTANCE.getStudy();

    public static final EReference STUDY__FEATURE = ModelPackage.eINSTANCE
      .getStudy_Feature();

    public static final EReference STUDY__SOLVERS = ModelPackage.eINSTANCE
      .getStudy_Solvers();

    public static final EReference STUDY__JOBS = ModelPackage.eINSTANCE
      .getStudy_Jobs();

    public static final EAttribute STUDY__GEN_PLOTS = ModelPackage.eINSTANCE
      .getStudy_GenPlots();

    public static final EAttribute STUDY__GEN_CONV = ModelPackage.eINSTANCE
      .getStudy_GenConv();

    public static final EClass STUDY_ENTRY = ModelPackage.eINSTANCE
      .getStudyEntry();

    public static final EAttribute STUDY_ENTRY__KEY = ModelPackage.eINSTANCE
      .getStudyEntry_Key();

    public static final EReference STUDY_ENTRY__VALUE = ModelPackage.eINSTANCE
      .getStudyEntry_Value();

    /**
     * STUDY_CONTAINER has no feature constants, matching STUDY_CONTAINER_FEATURE_COUNT = 0.
     */
    public static final EClass STUDY_CONTAINER = ModelPackage.eINSTANCE
      .getStudyContainer();

    public static final EClass STUDY_LIST = ModelPackage.eINSTANCE
      .getStudyList();

    public static final EReference STUDY_LIST__OBJECTS = ModelPackage.eINSTANCE
      .getStudyList_Objects();

    public static final EClass STUDY_FEATURE = ModelPackage.eINSTANCE
      .getStudyFeature();

    public static final EReference STUDY_FEATURE__MGLEVEL = ModelPackage.eINSTANCE
      .getStudyFeature_Mglevel();

    public static final EClass STUDY_FEATURE_LIST = ModelPackage.eINSTANCE
      .getStudyFeatureList();

    /**
     * The TABLE_FEATURE__* literals are the feature objects for the int IDs 30–43 of the same
     * names.
     */
    public static final EClass TABLE_FEATURE = ModelPackage.eINSTANCE
      .getTableFeature();

    public static final EAttribute TABLE_FEATURE__REAL_DATA = ModelPackage.eINSTANCE
      .getTableFeature_RealData();

    public static final EAttribute TABLE_FEATURE__IMAG_DATA = ModelPackage.eINSTANCE
      .getTableFeature_ImagData();

    public static final EAttribute TABLE_FEATURE__COLUMN_HEADERS = ModelPackage.eINSTANCE
      .getTableFeature_ColumnHeaders();

    public static final EAttribute TABLE_FEATURE__SOLNUM = ModelPackage.eINSTANCE
      .getTableFeature_Solnum();

    public static final EAttribute TABLE_FEATURE__OUTER_SOLNUM = ModelPackage.eINSTANCE
      .getTableFeature_OuterSolnum();

    public static final EAttribute TABLE_FEATURE__INPUT_TYPE = ModelPackage.eINSTANCE
      .getTableFeature_InputType();

    public static final EAttribute TABLE_FEATURE__T = ModelPackage.eINSTANCE
      .getTableFeature_T();

    public static final EAttribute TABLE_FEATURE__NINPUT = ModelPackage.eINSTANCE
      .getTableFeature_NInput();

    public static final EAttribute TABLE_FEATURE__FILLED_PNAMES = ModelPackage.eINSTANCE
      .getTableFeature_FilledPNames();

    public static final EAttribute TABLE_FEATURE__FILLED_PDESCRIPTIONS = ModelPackage.eINSTANCE
      .getTableFeature_FilledPDescriptions();

    public static final EAttribute TABLE_FEATURE__FILLED_PVALS = ModelPackage.eINSTANCE
      .getTableFeature_FilledPVals();

    public static final EAttribute TABLE_FEATURE__HEADER_DATA = ModelPackage.eINSTANCE
      .getTableFeature_HeaderData();

    public static final EAttribute TABLE_FEATURE__FILLED_PCOLUMN_INDEX = ModelPackage.eINSTANCE
      .getTableFeature_FilledPColumnIndex();

    public static final EAttribute TABLE_FEATURE__FILLED = ModelPackage.eINSTANCE
      .getTableFeature_Filled();

    public static final EClass TABLE_FEATURE_LIST = ModelPackage.eINSTANCE
      .getTableFeatureList();

    public static final EReference TABLE_FEATURE_LIST__POST_LIST = ModelPackage.eINSTANCE
      .getTableFeatureList_PostList();

    public static final EAttribute TABLE_FEATURE_LIST__AUTO_TABLE_UPDATES = ModelPackage.eINSTANCE
      .getTableFeatureList_AutoTableUpdates();

    public static final EClass BATCH_FEATURE = ModelPackage.eINSTANCE
      .getBatchFeature();

    public static final EReference BATCH_FEATURE__STUDY = ModelPackage.eINSTANCE
      .getBatchFeature_Study();

    public static final EAttribute BATCH_FEATURE__ATTACHED_FLAG = ModelPackage.eINSTANCE
      .getBatchFeature_AttachedFlag();

    public static final EAttribute BATCH_FEATURE__TOUCHED = ModelPackage.eINSTANCE
      .getBatchFeature_Touched();

    public static final EClass BATCH_FEATURE_LIST = ModelPackage.eINSTANCE
      .getBatchFeatureList();

    public static final EReference BATCH_FEATURE_LIST__BATCH_LIST = ModelPackage.eINSTANCE
      .getBatchFeatureList_BatchList();

    public static final EClass BATCH_LIST = ModelPackage.eINSTANCE
      .getBatchList();

    public static final EReference BATCH_LIST__FEATURE = ModelPackage.eINSTANCE
      .getBatchList_Feature();

    public static final EReference BATCH_LIST__MODEL = ModelPackage.eINSTANCE
      .getBatchList_Model();

    public static final EClass CAPE_OPEN = ModelPackage.eINSTANCE.getCapeOpen();

    public static final EReference CAPE_OPEN__FEATURE = ModelPackage.eINSTANCE
      .getCapeOpen_Feature();

    public static final EAttribute CAPE_OPEN__VISIBLE = ModelPackage.eINSTANCE
      .getCapeOpen_Visible();

    public static final EClass CAPE_OPEN_FEATURE = ModelPackage.eINSTANCE
      .getCapeOpenFeature();

    public static final EClass CAPE_OPEN_FEATURE_LIST = ModelPackage.eINSTANCE
      .getCapeOpenFeatureList();

    public static final EClass MODEL = ModelPackage.eINSTANCE.getModel();

    public static final EReference MODEL__STUDY = ModelPackage.eINSTANCE
      .getModel_Study();

    public static final EReference MODEL__CPL = ModelPackage.eINSTANCE
      .getModel_Cpl();

    public static final EReference MODEL__FRAME = ModelPackage.eINSTANCE
      .getModel_Frame();

    public static final EReference MODEL__WEAK = ModelPackage.eINSTANCE
      .getModel_Weak();

    public static final EReference MODEL__SELECTION = ModelPackage.eINSTANCE
      .getModel_Selection();

    public static final EReference MODEL__VIEW = ModelPackage.eINSTANCE
      .getModel_View();

    public static final EReference MODEL__FIELD = ModelPackage.eINSTANCE
      .getModel_Field();

    public static final EReference MODEL__BATCH = ModelPackage.eINSTANCE
      .getModel_Batch();

    public static final EReference MODEL__CONSTR = ModelPackage.eINSTANCE
      .getModel_Constr();

    public static final EReference MODEL__EXPR = ModelPackage.eINSTANCE
      .getModel_Expr();

    public static final EReference MODEL__INIT = ModelPackage.eINSTANCE
      .getModel_Init();

    public static final EReference MODEL__GEOM = ModelPackage.eINSTANCE
      .getModel_Geom();

    public static final EReference MODEL__MESH = ModelPackage.eINSTANCE
      .getModel_Mesh();

    public static final EReference MODEL__MODEL_NODE = ModelPackage.eINSTANCE
      .getModel_ModelNode();

    public static final EReference MODEL__SHAPE = ModelPackage.eINSTANCE
      .getModel_Shape();

    public static final EReference MODEL__COEFF = ModelPackage.eINSTANCE
      .getModel_Coeff();

    public static final EReference MODEL__MATERIAL = ModelPackage.eINSTANCE
      .getModel_Material();

    public static final EReference MODEL__PHYSICS = ModelPackage.eINSTANCE
      .getModel_Physics();

    public static final EReference MODEL__OPT = ModelPackage.eINSTANCE
      .getModel_Opt();

    public static final EReference MODEL__SOL = ModelPackage.eINSTANCE
      .getModel_Sol();

    public static final EReference MODEL__RESULT = ModelPackage.eINSTANCE
      .getModel_Result();

    public static final EReference MODEL__INTRULE = ModelPackage.eINSTANCE
      .getModel_Intrule();

    public static final EReference MODEL__ELEM = ModelPackage.eINSTANCE
      .getModel_Elem();

    public static final EReference MODEL__ELEMENTSET = ModelPackage.eINSTANCE
      .getModel_Elementset();

    public static final EAttribute MODEL__RENDER_EVENT_MANAGER = ModelPackage.eINSTANCE
      .getModel_RenderEventManager();
    EAttribute MODEL__MODEL_EVENT_MANAGER = eINSTANCE.getModel_ModelEventManager();
    EReference MODEL__HIST = eINSTANCE.getModel_Hist();
    EReference MODEL__GEOM_MANAGER_NATIVE = eINSTANCE.getModel_GeomManagerNative();
    EReference MODEL__UNITSYSTEM = eINSTANCE.getModel_Unitsystem();
    EReference MODEL__COORDSYS = eINSTANCE.getModel_Coordsys();
    EReference MODEL__MULTIPHYSICS_EVENT_HANDLERS = eINSTANCE.getModel_MultiphysicsEventHandlers();
    EReference MODEL__PARAM = eINSTANCE.getModel_Param();
    EReference MODEL__NATIVE_UTIL = eINSTANCE.getModel_NativeUtil();
    EAttribute MODEL__SAVE_POINT_TAGS = eINSTANCE.getModel_SavePointTags();
    EAttribute MODEL__SAVE_POINT = eINSTANCE.getModel_SavePoint();
    EAttribute MODEL__SAVED_IN_VERSION = eINSTANCE.getModel_SavedInVersion();
    EAttribute MODEL__MODEL_IMAGE_NAME = eINSTANCE.getModel_ModelImageName();
    EAttribute MODEL__GUI_MODEL_FILE = eINSTANCE.getModel_GuiModelFile();
    EReference MODEL__PAIR = eINSTANCE.getModel_Pair();
    EReference MODEL__CAPEOPEN = eINSTANCE.getModel_Capeopen();
    EReference MODEL__PROBE = eINSTANCE.getModel_Probe();
    EReference MODEL__ODE = eINSTANCE.getModel_Ode();
    EReference MODEL__FILE = eINSTANCE.getModel_File();
    EAttribute MODEL__ZENTARIA_VERSION = eINSTANCE.getModel_ZentariaVersion();
    EAttribute MODEL__BASE_SYSTEM = eINSTANCE.getModel_BaseSystem();
    EAttribute MODEL__CONVERTER = eINSTANCE.getModel_Converter();
    EAttribute MODEL__SAVE_POINT_DISPOSED = eINSTANCE.getModel_SavePointDisposed();
    EReference MODEL__SAVE_POINT_DATA = eINSTANCE.getModel_SavePointData();
    EAttribute MODEL__MODEL_PATH = eINSTANCE.getModel_ModelPath();
    EAttribute MODEL__FONTFAMILY = eINSTANCE.getModel_Fontfamily();
    EAttribute MODEL__FONTSIZE = eINSTANCE.getModel_Fontsize();
    EAttribute MODEL__URI = eINSTANCE.getModel_Uri();
    EAttribute MODEL__SRL = eINSTANCE.getModel_Srl();
    EAttribute MODEL__RE_IMPORTED = eINSTANCE.getModel_ReImported();

    EClass PHYSICS_LIST = eINSTANCE.getPhysicsList();

    EReference PHYSICS_LIST__PHYSINTS = eINSTANCE.getPhysicsList_Physints();

    EAttribute PHYSICS_LIST__VAR_DATA = eINSTANCE.getPhysicsList_VarData();

    EReference MODEL__FUNC = eINSTANCE.getModel_Func();

    EClass COEFF = eINSTANCE.getCoeff();

    EReference COEFF__FIELDS = eINSTANCE.getCoeff_Fields();

    EReference COEFF__INTRULES = eINSTANCE.getCoeff_Intrules();

    EReference COEFF__FEATURE = eINSTANCE.getCoeff_Feature();

    EClass COEFF_ENTRY = eINSTANCE.getCoeffEntry();

    EAttribute COEFF_ENTRY__KEY = eINSTANCE.getCoeffEntry_Key();

    EReference COEFF_ENTRY__VALUE = eINSTANCE.getCoeffEntry_Value();

    EClass FIELD = eINSTANCE.getField();

    EAttribute FIELD__FIELDNAME = eINSTANCE.getField_Fieldname();

    EReference FIELD__SHAPES = eINSTANCE.getField_Shapes();

    EAttribute FIELD__SOLVE_FOR = eINSTANCE.getField_SolveFor();

    EAttribute FIELD__CONTROL_VARIABLE = eINSTANCE.getField_ControlVariable();

    EAttribute FIELD__XMESH_VARS = eINSTANCE.getField_XmeshVars();

    EClass FIELD_ENTRY = eINSTANCE.getFieldEntry();

    EAttribute FIELD_ENTRY__KEY = eINSTANCE.getFieldEntry_Key();

    EReference FIELD_ENTRY__VALUE = eINSTANCE.getFieldEntry_Value();

    EClass SHAPE = eINSTANCE.getShape();

    EReference SHAPE__FEATURE = eINSTANCE.getShape_Feature();

    EReference SHAPE__FRAME = eINSTANCE.getShape_Frame();

    EAttribute SHAPE__VALUETYPE = eINSTANCE.getShape_Valuetype();

    EAttribute SHAPE__ELEMENT_SET_EXPR = eINSTANCE.getShape_ElementSetExpr();

    EReference SHAPE__SLITS = eINSTANCE.getShape_Slits();

    EAttribute SHAPE__TIME_DERIVATIVE_MULTIPLIER = eINSTANCE.getShape_TimeDerivativeMultiplier();

    EClass SHAPE_ENTRY = eINSTANCE.getShapeEntry();

    EAttribute SHAPE_ENTRY__KEY = eINSTANCE.getShapeEntry_Key();

    EReference SHAPE_ENTRY__VALUE = eINSTANCE.getShapeEntry_Value();

    EClass GEOM_SEQUENCE = eINSTANCE.getGeomSequence();

    EAttribute GEOM_SEQUENCE__AXISYMMETRIC = eINSTANCE.getGeomSequence_Axisymmetric();

    EReference GEOM_SEQUENCE__BASE_UNIT_SYSTEM = eINSTANCE.getGeomSequence_BaseUnitSystem();

    EAttribute GEOM_SEQUENCE__BUILD_NUMBER = eINSTANCE.getGeomSequence_BuildNumber();

    EAttribute GEOM_SEQUENCE__BUILD_NUMBER_FIN = eINSTANCE.getGeomSequence_BuildNumberFin();

    EReference GEOM_SEQUENCE__MESH_FRAME = eINSTANCE.getGeomSequence_MeshFrame();

    EReference GEOM_SEQUENCE__MATERIAL_FRAME = eINSTANCE.getGeomSequence_MaterialFrame();

    EReference GEOM_SEQUENCE__SPATIAL_FRAME = eINSTANCE.getGeomSequence_SpatialFrame();

    EReference GEOM_SEQUENCE__MEASURE = eINSTANCE.getGeomSequence_Measure();

    EReference GEOM_SEQUENCE__MEASURE_FINAL = eINSTANCE.getGeomSequence_MeasureFinal();

    EReference GEOM_SEQUENCE__FEATURE = eINSTANCE.getGeomSequence_Feature();

    EReference GEOM_SEQUENCE__GEOMETRY_FRAME = eINSTANCE.getGeomSequence_GeometryFrame();

    EAttribute GEOM_SEQUENCE__SDIM = eINSTANCE.getGeomSequence_Sdim();

    EReference GEOM_SEQUENCE__CURRENT = eINSTANCE.getGeomSequence_Current();

    EAttribute GEOM_SEQUENCE__DYNAMIC_OPERATIONS = eINSTANCE.getGeomSequence_DynamicOperations();

    EClass HISTORY = eINSTANCE.getHistory();

    EAttribute HISTORY__ACTIONS = eINSTANCE.getHistory_Actions();

    EAttribute HISTORY__COMPLETE = eINSTANCE.getHistory_Complete();

    EClass ILIST_MOVE = eINSTANCE.getIListMove();

    EClass INFORMATION = eINSTANCE.getInformation();

    EAttribute INFORMATION__TITLE = eINSTANCE.getInformation_Title();

    EAttribute INFORMATION__BODY = eINSTANCE.getInformation_Body();

    EClass INFORMATION_ENTRY = eINSTANCE.getInformationEntry();

    EAttribute INFORMATION_ENTRY__KEY = eINSTANCE.getInformationEntry_Key();

    EReference INFORMATION_ENTRY__VALUE = eINSTANCE.getInformationEntry_Value();

    EClass INFORMATION_LIST = eINSTANCE.getInformationList();

    EReference INFORMATION_LIST__OBJECTS = eINSTANCE.getInformationList_Objects();

    EReference GEOM_SEQUENCE__GEOM_INFO = eINSTANCE.getGeomSequence_GeomInfo();

    EReference GEOM_SEQUENCE__LAST_BUILT_FEATURE = eINSTANCE.getGeomSequence_LastBuiltFeature();

    EAttribute GEOM_SEQUENCE__HAS_FINALIZE = eINSTANCE.getGeomSequence_HasFinalize();

    EAttribute GEOM_SEQUENCE__LENGTH_UNIT = eINSTANCE.getGeomSequence_LengthUnit();

    EAttribute GEOM_SEQUENCE__ANGULAR_UNIT = eINSTANCE.getGeomSequence_AngularUnit();

    EReference GEOM_SEQUENCE__DEFEATURE = eINSTANCE.getGeomSequence_Defeature();

    EAttribute GEOM_SEQUENCE__IN_DRAW_MODE = eINSTANCE.getGeomSequence_InDrawMode();

    EAttribute GEOM_SEQUENCE__REPAIRTOL = eINSTANCE.getGeomSequence_Repairtol();

    EAttribute GEOM_SEQUENCE__SCALE_UNITS = eINSTANCE.getGeomSequence_ScaleUnits();

    EAttribute GEOM_SEQUENCE__GEOMREP = eINSTANCE.getGeomSequence_Geomrep();

    EAttribute GEOM_SEQUENCE__UNIT_SCALE = eINSTANCE.getGeomSequence_UnitScale();

    EAttribute GEOM_SEQUENCE__XMESH_INDEX = eINSTANCE.getGeomSequence_XmeshIndex();

    EReference GEOM_SEQUENCE__LAST_DEFEATURE = eINSTANCE.getGeomSequence_LastDefeature();

    EReference GEOM_SEQUENCE__LAST_DETAIL_SELECTION = eINSTANCE.getGeomSequence_LastDetailSelection();

    EAttribute GEOM_SEQUENCE__SEQUENCE_TYPE = eINSTANCE.getGeomSequence_SequenceType();

    EReference GEOM_SEQUENCE__UNDEF_GEOM = eINSTANCE.getGeomSequence_UndefGeom();

    EClass GEOM_SEQUENCE_ENTRY = eINSTANCE.getGeomSequenceEntry();

    EAttribute GEOM_SEQUENCE_ENTRY__KEY = eINSTANCE.getGeomSequenceEntry_Key();

    EReference GEOM_SEQUENCE_ENTRY__VALUE = eINSTANCE.getGeomSequenceEntry_Value();

    EClass GEOM_SEQUENCE_WRAPPER = eINSTANCE.getGeomSequenceWrapper();

    EAttribute GEOM_SEQUENCE__ASSOC_MAPS = eINSTANCE.getGeomSequence_AssocMaps();

    EAttribute GEOM_SEQUENCE__INVERSE_ASSOC_MAPS = eINSTANCE.getGeomSequence_InverseAssocMaps();

    EReference GEOM_SEQUENCE__EXPORTER = eINSTANCE.getGeomSequence_Exporter();

    EAttribute GEOM_SEQUENCE__EXTERNALLY_SET = eINSTANCE.getGeomSequence_ExternallySet();

    EAttribute GEOM_SEQUENCE__AUTO_GEOM_REP_CAD = eINSTANCE.getGeomSequence_AutoGeomRepCad();

    EClass FRAME = eINSTANCE.getFrame();

    EReference FRAME__GEOM = eINSTANCE.getFrame_Geom();

    EReference FRAME__SSHAPE = eINSTANCE.getFrame_Sshape();

    EClass FRAME_ENTRY = eINSTANCE.getFrameEntry();

    EAttribute FRAME_ENTRY__KEY = eINSTANCE.getFrameEntry_Key();

    EReference FRAME_ENTRY__VALUE = eINSTANCE.getFrameEntry_Value();

    EAttribute FRAME__COORD = eINSTANCE.getFrame_Coord();

    EAttribute FRAME__RENAME_COORDINATES = eINSTANCE.getFrame_RenameCoordinates();

    EAttribute FRAME__SORDER = eINSTANCE.getFrame_Sorder();

    EReference FRAME__PHYSICS = eINSTANCE.getFrame_Physics();

    EClass INT_RULE = eINSTANCE.getIntRule();

    EReference INT_RULE__FEATURE = eINSTANCE.getIntRule_Feature();

    EAttribute INT_RULE__TYPE = eINSTANCE.getIntRule_Type();

    EReference INT_RULE__FRAME = eINSTANCE.getIntRule_Frame();

    EAttribute INT_RULE__NO_JAC = eINSTANCE.getIntRule_NoJac();

    EClass INT_RULE_ENTRY = eINSTANCE.getIntRuleEntry();

    EAttribute INT_RULE_ENTRY__KEY = eINSTANCE.getIntRuleEntry_Key();

    EReference INT_RULE_ENTRY__VALUE = eINSTANCE.getIntRuleEntry_Value();

    EClass WEAK = eINSTANCE.getWeak();

    EReference WEAK__INTRULES = eINSTANCE.getWeak_Intrules();

    EAttribute WEAK__EQUATIONS = eINSTANCE.getWeak_Equations();

    EAttribute WEAK__CONDITION = eINSTANCE.getWeak_Condition();

    EClass WEAK_ENTRY = eINSTANCE.getWeakEntry();

    EAttribute WEAK_ENTRY__KEY = eINSTANCE.getWeakEntry_Key();

    EReference WEAK_ENTRY__VALUE = eINSTANCE.getWeakEntry_Value();

    EClass WEAK_LIST = eINSTANCE.getWeakList();

    EReference WEAK_LIST__OBJECTS = eINSTANCE.getWeakList_Objects();

    EClass FRAME_FEATURE = eINSTANCE.getFrameFeature();

    EAttribute FRAME_FEATURE__TYPE = eINSTANCE.getFrameFeature_Type();

    EReference FRAME_FEATURE__REF_FRAME = eINSTANCE.getFrameFeature_RefFrame();

    EAttribute FRAME_FEATURE__SORDER = eINSTANCE.getFrameFeature_Sorder();

    EAttribute FRAME_FEATURE__COORDDOFS = eINSTANCE.getFrameFeature_Coorddofs();

    EAttribute FRAME_FEATURE__COORDEXPRS = eINSTANCE.getFrameFeature_Coordexprs();

    EClass FRAME_FEATURE_ENTRY = eINSTANCE.getFrameFeatureEntry();

    EAttribute FRAME_FEATURE_ENTRY__KEY = eINSTANCE.getFrameFeatureEntry_Key();

    EReference FRAME_FEATURE_ENTRY__VALUE = eINSTANCE.getFrameFeatureEntry_Value();

    EClass SELECTION = eINSTANCE.getSelection();

    EReference SELECTION__GEOM = eINSTANCE.getSelection_Geom();

    EAttribute SELECTION__ALLGEOM = eINSTANCE.getSelection_Allgeom();

    EAttribute SELECTION__DOMAINS = eINSTANCE.getSelection_Domains();

    EAttribute SELECTION__INHERIT = eINSTANCE.getSelection_Inherit();

    EAttribute SELECTION__DIM = eINSTANCE.getSelection_Dim();

    EAttribute SELECTION__HDIM = eINSTANCE.getSelection_HDim();

    EAttribute SELECTION__TYPE_LIST = eINSTANCE.getSelection_TypeList();

    EAttribute SELECTION__INCLUDE_MESH_INTERIOR = eINSTANCE.getSelection_IncludeMeshInterior();

    EClass SELECTION_CONTAINER = eINSTANCE.getSelectionContainer();

    EClass SHAPE_FEATURE = eINSTANCE.getShapeFeature();

    EClass SHAPE_FEATURE_ENTRY = eINSTANCE.getShapeFeatureEntry();

    EAttribute SHAPE_FEATURE_ENTRY__KEY = eINSTANCE.getShapeFeatureEntry_Key();

    EReference SHAPE_FEATURE_ENTRY__VALUE = eINSTANCE.getShapeFeatureEntry_Value();

    EClass COEFF_FEATURE = eINSTANCE.getCoeffFeature();

    EAttribute COEFF_FEATURE__STABILIZATION = eINSTANCE.getCoeffFeature_Stabilization();

    EAttribute COEFF_FEATURE__LOADCASES = eINSTANCE.getCoeffFeature_Loadcases();

    EClass COEFF_FEATURE_LIST = eINSTANCE.getCoeffFeatureList();

    EReference COEFF_FEATURE_LIST__OBJECTS = eINSTANCE.getCoeffFeatureList_Objects();

    EClass CONSTR = eINSTANCE.getConstr();

    EReference CONSTR__SHAPES = eINSTANCE.getConstr_Shapes();

    EReference CONSTR__FEATURE = eINSTANCE.getConstr_Feature();

    EClass CONSTR_ENTRY = eINSTANCE.getConstrEntry();

    EAttribute CONSTR_ENTRY__KEY = eINSTANCE.getConstrEntry_Key();

    EReference CONSTR_ENTRY__VALUE = eINSTANCE.getConstrEntry_Value();

    EClass CONSTR_FEATURE = eINSTANCE.getConstrFeature();

    EAttribute CONSTR_FEATURE__LOADCASES = eINSTANCE.getConstrFeature_Loadcases();

    EClass CONSTR_FEATURE_ENTRY = eINSTANCE.getConstrFeatureEntry();

    EAttribute CONSTR_FEATURE_ENTRY__KEY = eINSTANCE.getConstrFeatureEntry_Key();

    EReference CONSTR_FEATURE_ENTRY__VALUE = eINSTANCE.getConstrFeatureEntry_Value();

    EClass COEFF_FEATURE_ENTRY = eINSTANCE.getCoeffFeatureEntry();

    EAttribute COEFF_FEATURE_ENTRY__KEY = eINSTANCE.getCoeffFeatureEntry_Key();

    EReference COEFF_FEATURE_ENTRY__VALUE = eINSTANCE.getCoeffFeatureEntry_Value();

    EClass CONSTR_FEATURE_LIST = eINSTANCE.getConstrFeatureList();

    EReference CONSTR_FEATURE_LIST__OBJECTS = eINSTANCE.getConstrFeatureList_Objects();

    EClass EXPR = eINSTANCE.getExpr();

    EClass EXPR_ENTRY = eINSTANCE.getExprEntry();

    EAttribute EXPR_ENTRY__KEY = eINSTANCE.getExprEntry_Key();

    EReference EXPR_ENTRY__VALUE = eINSTANCE.getExprEntry_Value();

    EClass EXPR_LIST = eINSTANCE.getExprList();

    EReference EXPR_LIST__OBJECTS = eINSTANCE.getExprList_Objects();

    EClass EXPRESSION = eINSTANCE.getExpression();

    EAttribute EXPRESSION__EXPRESSION = eINSTANCE.getExpression_Expression();
		EAttribute EXPRESSION__DESCRIPTION = eINSTANCE.getExpression_Description();

		EClass EXPRESSION_ENTRY = eINSTANCE.getExpressionEntry();

		EAttribute EXPRESSION_ENTRY__KEY = eINSTANCE.getExpressionEntry_Key();

		EReference EXPRESSION_ENTRY__VALUE = eINSTANCE.getExpressionEntry_Value();

		EClass EXPRESSION_BASE = eINSTANCE.getExpressionBase();

		EAttribute EXPRESSION_BASE__EXPR_PROP = eINSTANCE.getExpressionBase_ExprProp();

		EAttribute EXPRESSION_BASE__EXPR_SAVED = eINSTANCE.getExpressionBase_ExprSaved();

		EClass INT_RULE_FEATURE = eINSTANCE.getIntRuleFeature();

		EAttribute INT_RULE_FEATURE__ORDER = eINSTANCE.getIntRuleFeature_Order();

		EReference INT_RULE_FEATURE__INTRULE = eINSTANCE.getIntRuleFeature_Intrule();

		EAttribute INT_RULE_FEATURE__MCASELIST = eINSTANCE.getIntRuleFeature_Mcaselist();

		EClass INT_RULE_FEATURE_ENTRY = eINSTANCE.getIntRuleFeatureEntry();

		EAttribute INT_RULE_FEATURE_ENTRY__KEY = eINSTANCE.getIntRuleFeatureEntry_Key();

		EReference INT_RULE_FEATURE_ENTRY__VALUE = eINSTANCE.getIntRuleFeatureEntry_Value();

		EClass INT_RULE_FEATURE_LIST = eINSTANCE.getIntRuleFeatureList();

		EReference INT_RULE_FEATURE_LIST__OBJECTS = eINSTANCE.getIntRuleFeatureList_Objects();

		EClass INIT = eINSTANCE.getInit();

		EClass INIT_ENTRY = eINSTANCE.getInitEntry();

		EAttribute INIT_ENTRY__KEY = eINSTANCE.getInitEntry_Key();

		EReference INIT_ENTRY__VALUE = eINSTANCE.getInitEntry_Value();

		EClass INIT_LIST = eINSTANCE.getInitList();

		EReference INIT_LIST__OBJECTS = eINSTANCE.getInitList_Objects();

		EClass INT_ENTRY = eINSTANCE.getIntEntry();

		EAttribute INT_ENTRY__KEY = eINSTANCE.getIntEntry_Key();

		EAttribute INT_ENTRY__VALUE = eINSTANCE.getIntEntry_Value();

		EClass MESH_SEQUENCE = eINSTANCE.getMeshSequence();

		EReference MESH_SEQUENCE__GEOM = eINSTANCE.getMeshSequence_Geom();

		EReference MESH_SEQUENCE__FEATURE = eINSTANCE.getMeshSequence_Feature();

		EReference MESH_SEQUENCE__DATA = eINSTANCE.getMeshSequence_Data();

		EReference MESH_SEQUENCE__CURRENT_FEATURE = eINSTANCE.getMeshSequence_CurrentFeature();

		EReference MESH_SEQUENCE__MESHNATIVE = eINSTANCE.getMeshSequence_Meshnative();

		EReference MESH_SEQUENCE__STATISTICS = eINSTANCE.getMeshSequence_Statistics();

		EReference MESH_SEQUENCE__GLOBAL_STATISTICS = eINSTANCE.getMeshSequence_GlobalStatistics();

		EAttribute MESH_SEQUENCE__CACHE_TAG_CURRENT = eINSTANCE.getMeshSequence_CacheTagCurrent();

		EAttribute MESH_SEQUENCE__TOUCHED = eINSTANCE.getMeshSequence_Touched();

		EAttribute MESH_SEQUENCE__LOCKED_MESH = eINSTANCE.getMeshSequence_LockedMesh();

		EReference MESH_SEQUENCE__LAST_BUILT_FEATURE = eINSTANCE.getMeshSequence_LastBuiltFeature();

		EAttribute MESH_SEQUENCE__TOOLS_SIZE = eINSTANCE.getMeshSequence_ToolsSize();

		EAttribute MESH_SEQUENCE__TYPE = eINSTANCE.getMeshSequence_Type();

		EAttribute MESH_SEQUENCE__AUTOGENERATED = eINSTANCE.getMeshSequence_Autogenerated();

		EAttribute MESH_SEQUENCE__BUILD_NUMBER = eINSTANCE.getMeshSequence_BuildNumber();

		EClass MESH_SEQUENCE_ENTRY = eINSTANCE.getMeshSequenceEntry();

		EAttribute MESH_SEQUENCE_ENTRY__KEY = eINSTANCE.getMeshSequenceEntry_Key();

		EReference MESH_SEQUENCE_ENTRY__VALUE = eINSTANCE.getMeshSequenceEntry_Value();

		EClass MESH_STATISTICS = eINSTANCE.getMeshStatistics();

		EClass ODE = eINSTANCE.getOde();

		EAttribute ODE__WEAKEQUATIONS = eINSTANCE.getOde_Weakequations();

		EReference ODE__STATES = eINSTANCE.getOde_States();

		EAttribute ODE__SOLVE_FOR = eINSTANCE.getOde_SolveFor();

		EAttribute ODE__CONTROL_VARIABLE = eINSTANCE.getOde_ControlVariable();

		EAttribute ODE__XMESH_VARS = eINSTANCE.getOde_XmeshVars();

		EAttribute ODE__VALUE_TYPE = eINSTANCE.getOde_ValueType();

		EClass ODE_ENTRY = eINSTANCE.getOdeEntry();

		EAttribute ODE_ENTRY__KEY = eINSTANCE.getOdeEntry_Key();

		EReference ODE_ENTRY__VALUE = eINSTANCE.getOdeEntry_Value();

		EClass ODE_LIST = eINSTANCE.getOdeList();

		EReference ODE_LIST__OBJECTS = eINSTANCE.getOdeList_Objects();

		EClass OPT_FEATURE = eINSTANCE.getOptFeature();

		EClass OPT_FEATURE_LIST = eINSTANCE.getOptFeatureList();

		EReference OPT_FEATURE_LIST__SEQUENCE = eINSTANCE.getOptFeatureList_Sequence();

		EAttribute OPT_FEATURE_LIST__OPT_LIST_TYPE = eINSTANCE.getOptFeatureList_OptListType();

		EClass OPT_SEQUENCE = eINSTANCE.getOptSequence();

		EReference OPT_SEQUENCE__OBJECTIVE = eINSTANCE.getOptSequence_Objective();

		EReference OPT_SEQUENCE__GCONSTR = eINSTANCE.getOptSequence_Gconstr();

		EReference OPT_SEQUENCE__BOUND = eINSTANCE.getOptSequence_Bound();

		EReference OPT_SEQUENCE__CONSTR = eINSTANCE.getOptSequence_Constr();

		EClass PAIR = eINSTANCE.getPair();

		EAttribute PAIR__TYPE = eINSTANCE.getPair_Type();

		EAttribute PAIR__PAIR_NAME = eINSTANCE.getPair_PairName();

		EReference PAIR__SOURCE = eINSTANCE.getPair_Source();

		EReference PAIR__DESTINATION = eINSTANCE.getPair_Destination();

		EAttribute PAIR__SRC_FRAME = eINSTANCE.getPair_SrcFrame();

		EAttribute PAIR__DST_FRAME = eINSTANCE.getPair_DstFrame();

		EAttribute PAIR__SEARCH_METHOD = eINSTANCE.getPair_SearchMethod();

		EAttribute PAIR__MANUAL_DIST = eINSTANCE.getPair_ManualDist();

		EAttribute PAIR__SEARCH_DIST = eINSTANCE.getPair_SearchDist();

		EAttribute PAIR__HAS_AUTO_SELECTION = eINSTANCE.getPair_HasAutoSelection();

		EAttribute PAIR__MANUAL_SELECTION = eINSTANCE.getPair_ManualSelection();

		EReference PAIR__SRC_AUTO_SELECTION = eINSTANCE.getPair_SrcAutoSelection();

		EReference PAIR__DST_AUTO_SELECTION = eINSTANCE.getPair_DstAutoSelection();

		EClass PAIR_ENTRY = eINSTANCE.getPairEntry();

		EAttribute PAIR_ENTRY__KEY = eINSTANCE.getPairEntry_Key();

		EReference PAIR_ENTRY__VALUE = eINSTANCE.getPairEntry_Value();

		EClass PAIR_LIST = eINSTANCE.getPairList();

		EReference PAIR_LIST__PAIRS = eINSTANCE.getPairList_Pairs();

		EClass PARAMETER_CONTAINER = eINSTANCE.getParameterContainer();

		EClass FRAME_LIST = eINSTANCE.getFrameList();

		EReference FRAME_LIST__FRAMES = eINSTANCE.getFrameList_Frames();

		EClass FUNCTION_FEATURE = eINSTANCE.getFunctionFeature();

		EAttribute FUNCTION_FEATURE__PLOT_SCOPE = eINSTANCE.getFunctionFeature_PlotScope();

		EClass FUNCTION_FEATURE_LIST = eINSTANCE.getFunctionFeatureList();

		EClass MODEL_ENTITY_LIST = eINSTANCE.getModelEntityList();

		EReference MODEL_ENTITY_LIST__MODEL = eINSTANCE.getModelEntityList_Model();

		EReference MODEL_ENTITY_LIST__ALL_NAMES = eINSTANCE.getModelEntityList_AllNames();

		EAttribute MODEL_ENTITY_LIST__NAMES_INITIALIZED = eINSTANCE.getModelEntityList_NamesInitialized();

		EReference MODEL_ENTITY_LIST__ALL_TAGS = eINSTANCE.getModelEntityList_AllTags();

		EAttribute MODEL_ENTITY_LIST__TAGS_INITIALIZED = eINSTANCE.getModelEntityList_TagsInitialized();

		EReference MODEL_ENTITY_LIST__MODEL_TAG2_INTERNAL_TAG = eINSTANCE.getModelEntityList_ModelTag2InternalTag();

		EAttribute MODEL_ENTITY_LIST__MODEL_TAG2_INTERNAL_TAG_INITIALIZED = eINSTANCE.getModelEntityList_ModelTag2InternalTagInitialized();

		EClass MODEL_ENTITY_TAG = eINSTANCE.getModelEntityTag();

		EAttribute MODEL_ENTITY_TAG__VALUES = eINSTANCE.getModelEntityTag_Values();

		EAttribute MODEL_ENTITY_TAG__READ_ONLY = eINSTANCE.getModelEntityTag_ReadOnly();

		EClass MODEL_NODE = eINSTANCE.getModelNode();

		EAttribute MODEL_NODE__IDENTIFIER = eINSTANCE.getModelNode_Identifier();

		EAttribute MODEL_NODE__BASE_SYSTEM = eINSTANCE.getModelNode_BaseSystem();

		EAttribute MODEL_NODE__CONVERTER = eINSTANCE.getModelNode_Converter();

		EAttribute MODEL_NODE__SORDER = eINSTANCE.getModelNode_Sorder();

		EClass MODEL_NODE_ENTRY = eINSTANCE.getModelNodeEntry();

		EAttribute MODEL_NODE_ENTRY__KEY = eINSTANCE.getModelNodeEntry_Key();

		EReference MODEL_NODE_ENTRY__VALUE = eINSTANCE.getModelNodeEntry_Value();

		EClass MODEL_NODE_LIST = eINSTANCE.getModelNodeList();

		EReference MODEL_NODE_LIST__MODEL_NODES = eINSTANCE.getModelNodeList_ModelNodes();

		EClass MULTIGRID_LEVEL_LIST = eINSTANCE.getMultigridLevelList();

		EClass MULTIGRID_LEVEL = eINSTANCE.getMultigridLevel();

		EAttribute MULTIGRID_LEVEL__XMESH_INDEX = eINSTANCE.getMultigridLevel_XmeshIndex();

		EClass MULTIPHYSICS_CONTRIBUTOR = eINSTANCE.getMultiphysicsContributor();

		EClass NATIVE_UTIL = eINSTANCE.getNativeUtil();

		EClass NUMERICAL_FEATURE = eINSTANCE.getNumericalFeature();

		EAttribute NUMERICAL_FEATURE__INTERPOLATION_COORDINATES = eINSTANCE.getNumericalFeature_InterpolationCoordinates();

		EClass NUMERICAL_FEATURE_LIST = eINSTANCE.getNumericalFeatureList();

		EReference NUMERICAL_FEATURE_LIST__POST_LIST = eINSTANCE.getNumericalFeatureList_PostList();

		EClass MODEL_ENTITY = eINSTANCE.getModelEntity();

		EReference MODEL_ENTITY__DERIVED_FROM = eINSTANCE.getModelEntity_DerivedFrom();

		EReference MODEL_ENTITY__STORED_PARENT = eINSTANCE.getModelEntity_StoredParent();

		EAttribute MODEL_ENTITY__ACTIVE_FLAG = eINSTANCE.getModelEntity_ActiveFlag();

		EReference MODEL_ENTITY__TAGS = eINSTANCE.getModelEntity_Tags();

		EAttribute MODEL_ENTITY__ENTITY_FLAGS = eINSTANCE.getModelEntity_EntityFlags();

		EAttribute MODEL_ENTITY__PROP_SET = eINSTANCE.getModelEntity_PropSet();

		EAttribute MODEL_ENTITY__ENTITY_NAME = eINSTANCE.getModelEntity_EntityName();

		EAttribute MODEL_ENTITY__ENTITY_COMMENTS = eINSTANCE.getModelEntity_EntityComments();

		EAttribute MODEL_ENTITY__ENTITY_AUTHOR = eINSTANCE.getModelEntity_EntityAuthor();

		EAttribute MODEL_ENTITY__ENTITY_CREATION_TIME = eINSTANCE.getModelEntity_EntityCreationTime();

		EAttribute MODEL_ENTITY__ENTITY_VERSION = eINSTANCE.getModelEntity_EntityVersion();

		EAttribute MODEL_ENTITY__ENTITY_MODIFY_TIME = eINSTANCE.getModelEntity_EntityModifyTime();

		EAttribute MODEL_ENTITY__ENTITY_MODIFIED_BY = eINSTANCE.getModelEntity_EntityModifiedBy();

		EClass SHAPE_LIST = eINSTANCE.getShapeList();

		EReference SHAPE_LIST__SHAPES = eINSTANCE.getShapeList_Shapes();

		EClass SOLUTION_NATIVE = eINSTANCE.getSolutionNative();

		EAttribute SOLUTION_NATIVE__SOLUTION = eINSTANCE.getSolutionNative_Solution();

		EAttribute SOLUTION_NATIVE__PNAME = eINSTANCE.getSolutionNative_PName();

		EAttribute SOLUTION_NATIVE__SOLNUM_DESCRIPTIONS = eINSTANCE.getSolutionNative_SolnumDescriptions();

		EAttribute SOLUTION_NATIVE__ANALYSIS_TYPE = eINSTANCE.getSolutionNative_AnalysisType();

		EAttribute SOLUTION_NATIVE__TLIST_REAL = eINSTANCE.getSolutionNative_TListReal();

		EAttribute SOLUTION_NATIVE__TLIST_IMAG = eINSTANCE.getSolutionNative_TListImag();

		EAttribute SOLUTION_NATIVE__TRANSFORM = eINSTANCE.getSolutionNative_Transform();

		EAttribute SOLUTION_NATIVE__VAR_NAME = eINSTANCE.getSolutionNative_VarName();

		EAttribute SOLUTION_NATIVE__EIGEN_FREQ_DESCR = eINSTANCE.getSolutionNative_EigenFreqDescr();

		EAttribute SOLUTION_NATIVE__MATRICES = eINSTANCE.getSolutionNative_Matrices();

		EAttribute SOLUTION_NATIVE__DOT_MATRICES = eINSTANCE.getSolutionNative_DotMatrices();

		EAttribute SOLUTION_NATIVE__LINPOINT = eINSTANCE.getSolutionNative_Linpoint();

		EAttribute SOLUTION_NATIVE__TDESCR = eINSTANCE.getSolutionNative_TDescr();

		EAttribute SOLUTION_NATIVE__SOL_FILE_NAMES = eINSTANCE.getSolutionNative_SolFileNames();

		EClass STRING_ENTRY = eINSTANCE.getStringEntry();

		EAttribute STRING_ENTRY__KEY = eINSTANCE.getStringEntry_Key();

		EAttribute STRING_ENTRY__VALUE = eINSTANCE.getStringEntry_Value();

		EClass SOLVER_SEQUENCE = eINSTANCE.getSolverSequence();

		EReference SOLVER_SEQUENCE__FEATURE = eINSTANCE.getSolverSequence_Feature();

		EReference SOLVER_SEQUENCE__SOLUTIONNATIVE = eINSTANCE.getSolverSequence_Solutionnative();

		EReference SOLVER_SEQUENCE__CURRENT_FEATURE = eINSTANCE.getSolverSequence_CurrentFeature();

		EReference SOLVER_SEQUENCE__SAVE_POINT = eINSTANCE.getSolverSequence_SavePoint();

		EReference SOLVER_SEQUENCE__STUDY = eINSTANCE.getSolverSequence_Study();

		EAttribute SOLVER_SEQUENCE__PARAM_TO_STRING = eINSTANCE.getSolverSequence_ParamToString();

		EAttribute SOLVER_SEQUENCE__PARAM_NAMES = eINSTANCE.getSolverSequence_ParamNames();

		EAttribute SOLVER_SEQUENCE__PARAM_VALS = eINSTANCE.getSolverSequence_ParamVals();

		EAttribute SOLVER_SEQUENCE__SOL_TYPE = eINSTANCE.getSolverSequence_SolType();

		EAttribute SOLVER_SEQUENCE__ATTACHED_FLAG = eINSTANCE.getSolverSequence_AttachedFlag();

		EAttribute SOLVER_SEQUENCE__SOLVER_MODE = eINSTANCE.getSolverSequence_SolverMode();

		EAttribute SOLVER_SEQUENCE__TOUCHED = eINSTANCE.getSolverSequence_Touched();

		EReference SOLVER_SEQUENCE__SOLUTIONINFO = eINSTANCE.getSolverSequence_Solutioninfo();

		EClass SOLVER_SEQUENCE_ENTRY = eINSTANCE.getSolverSequenceEntry();

		EAttribute SOLVER_SEQUENCE_ENTRY__KEY = eINSTANCE.getSolverSequenceEntry_Key();

		EReference SOLVER_SEQUENCE_ENTRY__VALUE = eINSTANCE.getSolverSequenceEntry_Value();

		EClass GENERIC_MODEL_ENTITY_LIST = eINSTANCE.getGenericModelEntityList();

		EClass GEOM_CONTAINER = eINSTANCE.getGeomContainer();

		EAttribute GEOM_CONTAINER__ASSOC_ID = eINSTANCE.getGeomContainer_AssocID();

		EReference GEOM_CONTAINER__GEOMNATIVE = eINSTANCE.getGeomContainer_Geomnative();

		EClass GEOM_DEFEATURE = eINSTANCE.getGeomDefeature();
	    EReference PROP_VALUE__REFERENCE = eINSTANCE.getPropValue_Reference();
	    EReference PROP_VALUE__REFERENCE_ARRAY = eINSTANCE.getPropValue_ReferenceArray();
	    EReference PROP_VALUE__REFERENCE_CONTAINER_LIST = eINSTANCE.getPropValue_ReferenceContainerList();
	    EAttribute PROP_VALUE__VALID = eINSTANCE.getPropValue_Valid();
	    EReference PROP_VALUE__ATTRIBUTE_REF_CONTAINER = eINSTANCE.getPropValue_AttributeRefContainer();
	    EAttribute PROP_VALUE__INT_VALUE = eINSTANCE.getPropValue_IntValue();
	    EAttribute PROP_VALUE__DOUBLE_VALUE = eINSTANCE.getPropValue_DoubleValue();
	    EAttribute PROP_VALUE__DOUBLE_ARRAY_VALUE = eINSTANCE.getPropValue_DoubleArrayValue();
	    EAttribute PROP_VALUE__INT_ARRAY_VALUE = eINSTANCE.getPropValue_IntArrayValue();
	    EAttribute PROP_VALUE__DOUBLE_MATRIX_VALUE = eINSTANCE.getPropValue_DoubleMatrixValue();
	    EAttribute PROP_VALUE__COMPOSITE_INDEX = eINSTANCE.getPropValue_CompositeIndex();
	    EAttribute PROP_VALUE__ARRAY_ERROR_VALUE = eINSTANCE.getPropValue_ArrayErrorValue();
	    EAttribute PROP_VALUE__MATRIX_ERROR_VALUE = eINSTANCE.getPropValue_MatrixErrorValue();
	    EAttribute PROP_VALUE__UNIT_ERROR_VALUE = eINSTANCE.getPropValue_UnitErrorValue();
	    EClass PROP_VALUE_ENTRY = eINSTANCE.getPropValueEntry();
	    EAttribute PROP_VALUE_ENTRY__KEY = eINSTANCE.getPropValueEntry_Key();
	    EReference PROP_VALUE_ENTRY__VALUE = eINSTANCE.getPropValueEntry_Value();
	    EReference PROP_VALUE_ENTRY__FEATURE = eINSTANCE.getPropValueEntry_Feature();
	    EClass RENDER_DRAW_ARRAY_NATIVE = eINSTANCE.getRenderDrawArrayNative();
	    EReference RENDER_DRAW_ARRAY_NATIVE__OBJECTS = eINSTANCE.getRenderDrawArrayNative_Objects();
	    EClass RENDER_DRAW_NATIVE = eINSTANCE.getRenderDrawNative();
	    EAttribute RENDER_DRAW_NATIVE__RENDER_DRAW = eINSTANCE.getRenderDrawNative_RenderDraw();
	    EClass RENDER_DRAW_NATIVE_ENTRY = eINSTANCE.getRenderDrawNativeEntry();
	    EAttribute RENDER_DRAW_NATIVE_ENTRY__KEY = eINSTANCE.getRenderDrawNativeEntry_Key();
	    EReference RENDER_DRAW_NATIVE_ENTRY__VALUE = eINSTANCE.getRenderDrawNativeEntry_Value();
	    EClass REPORT_FEATURE = eINSTANCE.getReportFeature();
	    EClass REPORT_FEATURE_LIST = eINSTANCE.getReportFeatureList();
	    EReference REPORT_FEATURE_LIST__POST_LIST = eINSTANCE.getReportFeatureList_PostList();
	    EDataType RENDER_DATA_EVENT_MANAGER = eINSTANCE.getRenderDataEventManager();
	    EDataType RENDER_DRAW = eINSTANCE.getRenderDraw();
	    EDataType RENDER_DRAW_ARRAY = eINSTANCE.getRenderDrawArray();
	    EDataType RENDER_GEOM = eINSTANCE.getRenderGeom();
	    EDataType RENDER_MESH_COLLECTION = eINSTANCE.getRenderMeshCollection();
	    EDataType RENDER_POST_DATA = eINSTANCE.getRenderPostData();
	    EDataType RENDER_POST_DATA_ARRAY = eINSTANCE.getRenderPostDataArray();
	    EDataType RENDER_POST_DATA_MATRIX = eINSTANCE.getRenderPostDataMatrix();
	    EDataType RENDER_UPDATE_INFO = eINSTANCE.getRenderUpdateInfo();
	    EDataType SELECTION_FILTER = eINSTANCE.getSelectionFilter();
	    EDataType SOLUTION_NATIVE_TYPE = eINSTANCE.getSolutionNativeType();
	    EAttribute PROP_VALUE__PROPERTY = eINSTANCE.getPropValue_Property();
	    EClass FIELD_LIST = eINSTANCE.getFieldList();
	    EReference FIELD_LIST__FIELDS = eINSTANCE.getFieldList_Fields();
	    EClass FILE_RESOURCE = eINSTANCE.getFileResource();
	    EAttribute FILE_RESOURCE__RESOURCE = eINSTANCE.getFileResource_Resource();
	    EAttribute FILE_RESOURCE__ARCHIVE = eINSTANCE.getFileResource_Archive();
	    EClass FILE_RESOURCE_ENTRY = eINSTANCE.getFileResourceEntry();
	    EAttribute FILE_RESOURCE_ENTRY__KEY = eINSTANCE.getFileResourceEntry_Key();
	    EReference FILE_RESOURCE_ENTRY__VALUE = eINSTANCE.getFileResourceEntry_Value();
	    EClass FILE_RESOURCE_LIST = eINSTANCE.getFileResourceList();
	    EReference FILE_RESOURCE_LIST__OBJECTS = eINSTANCE.getFileResourceList_Objects();
	    EClass CONSTR_LIST = eINSTANCE.getConstrList();
	    EReference CONSTR_LIST__CONSTRAINTS = eINSTANCE.getConstrList_Constraints();
	    EClass COORDSYS_LIST = eINSTANCE.getCoordsysList();
	    EClass COORDSYS = eINSTANCE.getCoordsys();
	    EReference COORDSYS__GEOM = eINSTANCE.getCoordsys_Geom();
	    EAttribute COORDSYS__DIMENSION = eINSTANCE.getCoordsys_Dimension();
	    EClass CPL = eINSTANCE.getCpl();
	    EAttribute CPL__TYPE = eINSTANCE.getCpl_Type();
	    EClass CPL_LIST = eINSTANCE.getCplList();
	    EClass DATASET_FEATURE = eINSTANCE.getDatasetFeature();
	    EAttribute DATASET_FEATURE__SHOW_SELECTION = eINSTANCE.getDatasetFeature_ShowSelection();
	    EClass DATASET_FEATURE_LIST = eINSTANCE.getDatasetFeatureList();
	    EReference DATASET_FEATURE_LIST__POST_LIST = eINSTANCE.getDatasetFeatureList_PostList();
	    EClass COEFF_LIST = eINSTANCE.getCoeffList();
	    EReference COEFF_LIST__COEFFS = eINSTANCE.getCoeffList_Coeffs();
	    EClass MATERIAL = eINSTANCE.getMaterial();
	    EAttribute MATERIAL__TOUCHED = eINSTANCE.getMaterial_Touched();
	    EAttribute MATERIAL__EVENT_TYPE = eINSTANCE.getMaterial_EventType();
	    EAttribute MATERIAL__IDENTIFIER = eINSTANCE.getMaterial_Identifier();
	    EAttribute MATERIAL__TMP_PROP = eINSTANCE.getMaterial_TmpProp();
	    EAttribute MATERIAL__MATERIAL_TYPE = eINSTANCE.getMaterial_MaterialType();
	    EClass MATERIAL_ENTRY = eINSTANCE.getMaterialEntry();
	    EAttribute MATERIAL_ENTRY__KEY = eINSTANCE.getMaterialEntry_Key();
	    EReference MATERIAL_ENTRY__VALUE = eINSTANCE.getMaterialEntry_Value();
	    EReference MATERIAL__INFO = eINSTANCE.getMaterial_Info();
	    EReference MATERIAL__MATERIALMODEL = eINSTANCE.getMaterial_Materialmodel();
	    EClass MATERIAL_LIST = eINSTANCE.getMaterialList();
	    EReference MATERIAL_LIST__MATERIALS = eINSTANCE.getMaterialList_Materials();
	    EAttribute MATERIAL_LIST__CURRENT_MODEL = eINSTANCE.getMaterialList_CurrentModel();
	    EAttribute MATERIAL_LIST__TOUCHED = eINSTANCE.getMaterialList_Touched();
	    EAttribute MATERIAL_LIST__VALID = eINSTANCE.getMaterialList_Valid();
	    EClass MATERIAL_MODEL = eINSTANCE.getMaterialModel();
	    EAttribute MATERIAL_MODEL__INPUT = eINSTANCE.getMaterialModel_Input();
	    EReference MATERIAL_MODEL__FUNC = eINSTANCE.getMaterialModel_Func();
	    EAttribute MATERIAL_MODEL__OUTPUT = eINSTANCE.getMaterialModel_Output();
	    EAttribute MATERIAL_MODEL__IDENTIFIER = eINSTANCE.getMaterialModel_Identifier();
	    EReference MATERIAL_MODEL__TMP_PROPS = eINSTANCE.getMaterialModel_TmpProps();
	    EAttribute MATERIAL_MODEL__EXPR_SAVED = eINSTANCE.getMaterialModel_ExprSaved();
	    EClass MATERIAL_MODEL_ENTRY = eINSTANCE.getMaterialModelEntry();
	    EAttribute MATERIAL_MODEL_ENTRY__KEY = eINSTANCE.getMaterialModelEntry_Key();
	    EReference MATERIAL_MODEL_ENTRY__VALUE = eINSTANCE.getMaterialModelEntry_Value();
	    EReference MATERIAL_MODEL__INFO = eINSTANCE.getMaterialModel_Info();
	    EReference MATERIAL_MODEL__PARAM = eINSTANCE.getMaterialModel_Param();
	    EAttribute MATERIAL_MODEL__EVENT_HOOKS = eINSTANCE.getMaterialModel_EventHooks();
	    EClass MATERIAL_MODEL_LIST = eINSTANCE.getMaterialModelList();
	    EReference MATERIAL_MODEL_LIST__MODELS = eINSTANCE.getMaterialModelList_Models();
	    EClass MESH_DATA = eINSTANCE.getMeshData();
	    EReference MESH_DATA__MESHNATIVE = eINSTANCE.getMeshData_Meshnative();
	    EClass EXPRESSION_ENTITY = eINSTANCE.getExpressionEntity();
	    EAttribute EXPRESSION_ENTITY__LOADCASES = eINSTANCE.getExpressionEntity_Loadcases();
	    EReference EXPRESSION_ENTITY__EXPRESSIONS = eINSTANCE.getExpressionEntity_Expressions();
	    EClass WORK_PLANE_FEATURE = eINSTANCE.getWorkPlaneFeature();
	    EReference WORK_PLANE_FEATURE__SEQUENCE2_D = eINSTANCE.getWorkPlaneFeature_Sequence2D();
	    EReference WORK_PLANE_FEATURE__RENDER_PROJ = eINSTANCE.getWorkPlaneFeature_RenderProj();
	    EClass HIDE_GEOM = eINSTANCE.getHideGeom();
	    EClass HIDE_GEOM_ENTRY = eINSTANCE.getHideGeomEntry();
	    EAttribute HIDE_GEOM_ENTRY__KEY = eINSTANCE.getHideGeomEntry_Key();
	    EReference HIDE_GEOM_ENTRY__VALUE = eINSTANCE.getHideGeomEntry_Value();
	    EClass HIDE_DRAW = eINSTANCE.getHideDraw();
	    EReference HIDE_DRAW__DEFINITION = eINSTANCE.getHideDraw_Definition();
	    EClass HIDE_DRAW_ENTRY = eINSTANCE.getHideDrawEntry();
	    EAttribute HIDE_DRAW_ENTRY__KEY = eINSTANCE.getHideDrawEntry_Key();
	    EReference HIDE_DRAW_ENTRY__VALUE = eINSTANCE.getHideDrawEntry_Value();
	    EClass HIDE_DRAW_LIST = eINSTANCE.getHideDrawList();
	    EReference HIDE_DRAW_LIST__HIDES = eINSTANCE.getHideDrawList_Hides();
	    EClass HIDE_GEOM_LIST = eINSTANCE.getHideGeomList();
	    EReference HIDE_GEOM_LIST__HIDES = eINSTANCE.getHideGeomList_Hides();
	    EClass MODEL_PARAM = eINSTANCE.getModelParam();
	    EReference MODEL_PARAM__EXPRESSIONS = eINSTANCE.getModelParam_Expressions();
	    EAttribute MODEL_PARAM__VISIBLE = eINSTANCE.getModelParam_Visible();
	    EAttribute MODEL_PARAM__TOUCHED = eINSTANCE.getModelParam_Touched();
	    EClass UNIT_SYSTEM_LIST = eINSTANCE.getUnitSystemList();
	    EReference UNIT_SYSTEM_LIST__SYSTEMS = eINSTANCE.getUnitSystemList_Systems();
	    EClass UNIT_SYSTEM = eINSTANCE.getUnitSystem();
	    EReference UNIT_SYSTEM__BASE_UNIT = eINSTANCE.getUnitSystem_BaseUnit();
	    EReference UNIT_SYSTEM__DERIVED_UNIT = eINSTANCE.getUnitSystem_DerivedUnit();
	    EReference UNIT_SYSTEM__ADDITIONAL_UNIT = eINSTANCE.getUnitSystem_AdditionalUnit();
	    EClass UNIT_SYSTEM_ENTRY = eINSTANCE.getUnitSystemEntry();
	    EAttribute UNIT_SYSTEM_ENTRY__KEY = eINSTANCE.getUnitSystemEntry_Key();
	    EReference UNIT_SYSTEM_ENTRY__VALUE = eINSTANCE.getUnitSystemEntry_Value();
	    EClass UNIT_LIST = eINSTANCE.getUnitList();
	    EReference UNIT_LIST__UNITS = eINSTANCE.getUnitList_Units();
	    EAttribute UNIT_LIST__LIST_TYPE = eINSTANCE.getUnitList_ListType();
	    EClass UNIT = eINSTANCE.getUnit();
	    EAttribute UNIT__PREFIX_ALLOWED = eINSTANCE.getUnit_PrefixAllowed();
	    EAttribute UNIT__PRIORITY = eINSTANCE.getUnit_Priority();
	    EAttribute UNIT__SI_SCALE = eINSTANCE.getUnit_SiScale();
	    EAttribute UNIT__TYPE = eINSTANCE.getUnit_Type();
	    EAttribute UNIT__DIMENSION = eINSTANCE.getUnit_Dimension();
	    EAttribute UNIT__SYMBOL = eINSTANCE.getUnit_Symbol();
	    EAttribute UNIT__SCALE = eINSTANCE.getUnit_Scale();
	    EAttribute UNIT__OFFSET = eINSTANCE.getUnit_Offset();
	    EAttribute UNIT__UNITS = eINSTANCE.getUnit_Units();
	    EAttribute UNIT__POWERS = eINSTANCE.getUnit_Powers();
	    EAttribute UNIT__QUANTITY = eINSTANCE.getUnit_Quantity();
	    EAttribute UNIT__ALIASES = eINSTANCE.getUnit_Aliases();
	    EAttribute UNIT__SHOW = eINSTANCE.getUnit_Show();
	    EReference UNIT__SYSTEM = eINSTANCE.getUnit_System();
	    EClass UNIT_ENTRY = eINSTANCE.getUnitEntry();
	    EAttribute UNIT_ENTRY__KEY = eINSTANCE.getUnitEntry_Key();
	    EReference UNIT_ENTRY__VALUE = eINSTANCE.getUnitEntry_Value();
	    EClass VIEW = eINSTANCE.getView();
	    EReference VIEW__HIDE_OBJECTS = eINSTANCE.getView_HideObjects();
	    EReference VIEW__HIDE_ENTITIES = eINSTANCE.getView_HideEntities();
	    EReference VIEW__AXIS = eINSTANCE.getView_Axis();
	    EReference VIEW__CAMERA = eINSTANCE.getView_Camera();
	    EReference VIEW__GEOM = eINSTANCE.getView_Geom();
	    EAttribute VIEW__SDIM = eINSTANCE.getView_Sdim();
	    EAttribute VIEW__CURRENT = eINSTANCE.getView_Current();
	    EAttribute VIEW__GLOBALCURRENT = eINSTANCE.getView_Globalcurrent();
	    EClass VIEW_ENTRY = eINSTANCE.getViewEntry();
	    EAttribute VIEW_ENTRY__KEY = eINSTANCE.getViewEntry_Key();
	    EReference VIEW_ENTRY__VALUE = eINSTANCE.getViewEntry_Value();
	    EClass VIEW_BASE = eINSTANCE.getViewBase();
	    EClass VIEW_FEATURE = eINSTANCE.getViewFeature();
	    EClass VIEW_FEATURE_LIST = eINSTANCE.getViewFeatureList();
	    EClass VIEW_LIST = eINSTANCE.getViewList();
	    EReference VIEW_LIST__VIEWS = eINSTANCE.getViewList_Views();
	    EClass ELEMENT = eINSTANCE.getElement();
	    EReference ELEMENT__SRC = eINSTANCE.getElement_Src();
	    EAttribute ELEMENT__ELEM_TYPE = eINSTANCE.getElement_ElemType();
	    EReference ELEMENT__GEOMDIM = eINSTANCE.getElement_Geomdim();
	    EAttribute ELEMENT__AUXILIARY = eINSTANCE.getElement_Auxiliary();
	    EClass ELEMENT_ENTRY = eINSTANCE.getElementEntry();
	    EAttribute ELEMENT_ENTRY__KEY = eINSTANCE.getElementEntry_Key();
	    EReference ELEMENT_ENTRY__VALUE = eINSTANCE.getElementEntry_Value();
	    EClass ELEMENT_SET = eINSTANCE.getElementSet();
	    EClass ELEMENT_SET_ENTRY = eINSTANCE.getElementSetEntry();
	    EAttribute ELEMENT_SET_ENTRY__KEY = eINSTANCE.getElementSetEntry_Key();
	    EReference ELEMENT_SET_ENTRY__VALUE = eINSTANCE.getElementSetEntry_Value();
	    EClass ELEMENT_SET_LIST = eINSTANCE.getElementSetList();
	    EReference ELEMENT_SET_LIST__OBJECTS = eINSTANCE.getElementSetList_Objects();
	    EClass ELEM_LIST = eINSTANCE.getElemList();
	    EReference ELEM_LIST__ELEMS = eINSTANCE.getElemList_Elems();
	    EClass ENCRYPT_ATTRIBUTES = eINSTANCE.getEncryptAttributes();
	    EAttribute ENCRYPT_ATTRIBUTES__ENCRYPTION_KEY = eINSTANCE.getEncryptAttributes_EncryptionKey();
	    EClass EXPORT_FEATURE = eINSTANCE.getExportFeature();
	    EClass EXPORT_FEATURE_LIST = eINSTANCE.getExportFeatureList();
	    EReference EXPORT_FEATURE_LIST__POST_LIST = eINSTANCE.getExportFeatureList_PostList();
	    EClass ELEM_FEATURE = eINSTANCE.getElemFeature();
	    EClass COLOR_TABLE = eINSTANCE.getColorTable();
	    EClass COLOR_TABLE_LIST = eINSTANCE.getColorTableList();
	    EReference COLOR_TABLE_LIST__TABLES = eINSTANCE.getColorTableList_Tables();
	    EAttribute COLOR_TABLE__CONTINUOUS = eINSTANCE.getColorTable_Continuous();
	    EAttribute COLOR_TABLE__NAME = eINSTANCE.getColorTable_Name();
	    EAttribute COLOR_TABLE__VALUES = eINSTANCE.getColorTable_Values();
	    EClass ELEM_FEATURE_ENTRY = eINSTANCE.getElemFeatureEntry();
	    EAttribute ELEM_FEATURE_ENTRY__KEY = eINSTANCE.getElemFeatureEntry_Key();
	    EReference ELEM_FEATURE_ENTRY__VALUE = eINSTANCE.getElemFeatureEntry_Value();
	    EClass ELEM_FEATURE_LIST = eINSTANCE.getElemFeatureList();
	    EReference ELEM_FEATURE_LIST__ELEMS = eINSTANCE.getElemFeatureList_Elems();
	    EAttribute ELEM_FEATURE_LIST__TYPE = eINSTANCE.getElemFeatureList_Type();
	    EReference ELEM_FEATURE__FIELD = eINSTANCE.getElemFeature_Field();
	    EAttribute ELEM_FEATURE__TYPE = eINSTANCE.getElemFeature_Type();
	    EAttribute ELEM_FEATURE__VALUE = eINSTANCE.getElemFeature_Value();
	    EClass FRAME_FEATURE_LIST = eINSTANCE.getFrameFeatureList();
	    EReference FRAME_FEATURE_LIST__FEATURES = eINSTANCE.getFrameFeatureList_Features();
	    EClass GEOM_ENTITY_SET = eINSTANCE.getGeomEntitySet();
	    EAttribute GEOM_ENTITY_SET__ALLGEOM = eINSTANCE.getGeomEntitySet_Allgeom();
	    EAttribute GEOM_ENTITY_SET__DOMAINS = eINSTANCE.getGeomEntitySet_Domains();
	    EReference GEOM_ENTITY_SET__FEATURE = eINSTANCE.getGeomEntitySet_Feature();
	    EReference GEOM_ENTITY_SET__GEOM = eINSTANCE.getGeomEntitySet_Geom();
	    EAttribute GEOM_ENTITY_SET__GEOM_OK = eINSTANCE.getGeomEntitySet_GeomOK();
	    EReference GEOM_ENTITY_SET__MY_GEOM = eINSTANCE.getGeomEntitySet_MyGeom();
	    EAttribute GEOM_ENTITY_SET__USE_OBJECT = eINSTANCE.getGeomEntitySet_UseObject();
	    EClass GEOM_EXPORT = eINSTANCE.getGeomExport();
	    EAttribute GEOM_EXPORT__COMPAT = eINSTANCE.getGeomExport_Compat();
	    EReference GEOM_EXPORT__SELECTION = eINSTANCE.getGeomExport_Selection();
	    EClass GEOM_FEATURE = eINSTANCE.getGeomFeature();
	    EClass GEOM_FEATURE_LIST = eINSTANCE.getGeomFeatureList();
	    EReference GEOM_FEATURE_LIST__SEQUENCE = eINSTANCE.getGeomFeatureList_Sequence();
	    EAttribute GEOM_FEATURE__ASSOC_CONFIG = eINSTANCE.getGeomFeature_AssocConfig();
	    EAttribute GEOM_FEATURE__BUILDING = eINSTANCE.getGeomFeature_Building();
	    EAttribute GEOM_FEATURE__CACHE_TAG = eINSTANCE.getGeomFeature_CacheTag();
	    EReference GEOM_FEATURE__DEFEATURE_SELECTION = eINSTANCE.getGeomFeature_DefeatureSelection();
	    EAttribute GEOM_FEATURE__EXTRA_ASSOC_IDS = eINSTANCE.getGeomFeature_ExtraAssocIDs();
	    EReference GEOM_FEATURE__GEOM = eINSTANCE.getGeomFeature_Geom();
	    EAttribute GEOM_FEATURE__ID = eINSTANCE.getGeomFeature_Id();
	    EReference GEOM_FEATURE__IMPORTED_GEOM = eINSTANCE.getGeomFeature_ImportedGeom();
	    EReference GEOM_FEATURE__OBJ_SELECTION = eINSTANCE.getGeomFeature_ObjSelection();
	    EReference GEOM_FEATURE__SEQUENCE = eINSTANCE.getGeomFeature_Sequence();
	    EClass GEOM_INFO_BASE = eINSTANCE.getGeomInfoBase();
	    EAttribute GEOM_INFO_BASE__BBOX = eINSTANCE.getGeomInfoBase_BBox();
	    EAttribute GEOM_INFO_BASE__BND_UP_DOWN = eINSTANCE.getGeomInfoBase_BndUpDown();
	    EAttribute GEOM_INFO_BASE__CAD = eINSTANCE.getGeomInfoBase_Cad();
	    EAttribute GEOM_INFO_BASE__EDGE_INFO = eINSTANCE.getGeomInfoBase_EdgeInfo();
	    EAttribute GEOM_INFO_BASE__EDG_LENGTH = eINSTANCE.getGeomInfoBase_EdgLength();
	    EAttribute GEOM_INFO_BASE__EDG_LINEAR = eINSTANCE.getGeomInfoBase_EdgLinear();
	    EAttribute GEOM_INFO_BASE__EDG_START_END = eINSTANCE.getGeomInfoBase_EdgStartEnd();
	    EAttribute GEOM_INFO_BASE__ELEM_RENDER_DATA = eINSTANCE.getGeomInfoBase_ElemRenderData();
	    EAttribute GEOM_INFO_BASE__ES = eINSTANCE.getGeomInfoBase_Es();
	    EAttribute GEOM_INFO_BASE__EXISTING = eINSTANCE.getGeomInfoBase_Existing();
	    EAttribute GEOM_INFO_BASE__FACE_INFO = eINSTANCE.getGeomInfoBase_FaceInfo();
	    EAttribute GEOM_INFO_BASE__FAC_LINEAR = eINSTANCE.getGeomInfoBase_FacLinear();
	    EAttribute GEOM_INFO_BASE__FS = eINSTANCE.getGeomInfoBase_Fs();
	    EAttribute GEOM_INFO_BASE__GADJ = eINSTANCE.getGeomInfoBase_GAdj();
	    EAttribute GEOM_INFO_BASE__GEOM_SCALE = eINSTANCE.getGeomInfoBase_GeomScale();
	    EAttribute GEOM_INFO_BASE__GEOM_TOL = eINSTANCE.getGeomInfoBase_GeomTol();
	    EAttribute GEOM_INFO_BASE__GEOM_TYPE = eINSTANCE.getGeomInfoBase_GeomType();
	    EAttribute GEOM_INFO_BASE__NUM_ENTITIES = eINSTANCE.getGeomInfoBase_NumEntities();
	    EAttribute GEOM_INFO_BASE__PEDG = eINSTANCE.getGeomInfoBase_PEdg();
	    EAttribute GEOM_INFO_BASE__PVTX = eINSTANCE.getGeomInfoBase_PVtx();
	    EAttribute GEOM_INFO_BASE__SD_INFO = eINSTANCE.getGeomInfoBase_SDInfo();
	    EAttribute GEOM_INFO_BASE__SPACE_DIM = eINSTANCE.getGeomInfoBase_SpaceDim();
	    EAttribute GEOM_INFO_BASE__VERTEX_INFO = eINSTANCE.getGeomInfoBase_VertexInfo();
	    EAttribute GEOM_INFO_BASE__VOIDS_LABELED = eINSTANCE.getGeomInfoBase_VoidsLabeled();
	    EAttribute GEOM_INFO_BASE__VTX_COORD = eINSTANCE.getGeomInfoBase_VtxCoord();
	    EAttribute GEOM_INFO_BASE__VTX_DOM = eINSTANCE.getGeomInfoBase_VtxDom();
	    EAttribute GEOM_INFO_BASE__VTX_INFO = eINSTANCE.getGeomInfoBase_VtxInfo();
	    EAttribute GEOM_INFO_BASE__VTX_RENDER_DATA = eINSTANCE.getGeomInfoBase_VtxRenderData();
	    EClass GEOM_LIST = eINSTANCE.getGeomList();
	    EReference GEOM_LIST__GEOMS = eINSTANCE.getGeomList_Geoms();
	    EClass GEOM_MANAGER_NATIVE = eINSTANCE.getGeomManagerNative();
	    EAttribute GEOM_MANAGER_NATIVE__GEOM_MANAGER = eINSTANCE.getGeomManagerNative_GeomManager();
	    EAttribute GEOM_MANAGER_NATIVE__LAST_ID = eINSTANCE.getGeomManagerNative_LastID();
	    EAttribute GEOM_MANAGER_NATIVE__LAST_TEMP_LABEL = eINSTANCE.getGeomManagerNative_LastTempLabel();
	    EAttribute GEOM_MANAGER_NATIVE__QUEUE_IDS = eINSTANCE.getGeomManagerNative_QueueIDs();
	    EAttribute GEOM_MANAGER_NATIVE__QUEUE_OPERATIONS = eINSTANCE.getGeomManagerNative_QueueOperations();
	    EClass GEOM_MEASURE = eINSTANCE.getGeomMeasure();
	    EClass GEOM_MEASURE_FINAL = eINSTANCE.getGeomMeasureFinal();
	    EReference GEOM_MEASURE_FINAL__SELECTION = eINSTANCE.getGeomMeasureFinal_Selection();
	    EReference GEOM_MEASURE__SELECTION = eINSTANCE.getGeomMeasure_Selection();
	    EClass GEOM_MESH_FEATURE = eINSTANCE.getGeomMeshFeature();
	    EAttribute GEOM_MESH_FEATURE__BUILD_STATUS = eINSTANCE.getGeomMeshFeature_BuildStatus();
	    EAttribute GEOM_MESH_FEATURE__CACHE_TAG_IMPORTED = eINSTANCE.getGeomMeshFeature_CacheTagImported();
	    EAttribute GEOM_MESH_FEATURE__STATUS = eINSTANCE.getGeomMeshFeature_Status();
	    EClass GEOM_NATIVE = eINSTANCE.getGeomNative();
	    EAttribute GEOM_NATIVE__GEOM = eINSTANCE.getGeomNative_Geom();
	    EClass GEOM_OBJECT = eINSTANCE.getGeomObject();
	    EClass GEOM_OBJECT_ENTRY = eINSTANCE.getGeomObjectEntry();
	    EAttribute GEOM_OBJECT_ENTRY__KEY = eINSTANCE.getGeomObjectEntry_Key();
	    EReference GEOM_OBJECT_ENTRY__VALUE = eINSTANCE.getGeomObjectEntry_Value();
	    EClass GEOM_OBJECT_GROUP_SELECTION = eINSTANCE.getGeomObjectGroupSelection();
	    EAttribute GEOM_OBJECT_GROUP_SELECTION__ADDITIONAL_DATA = eINSTANCE.getGeomObjectGroupSelection_AdditionalData();
	    EAttribute GEOM_OBJECT_GROUP_SELECTION__FOUND = eINSTANCE.getGeomObjectGroupSelection_Found();
	    EReference GEOM_OBJECT_GROUP_SELECTION__GROUPS = eINSTANCE.getGeomObjectGroupSelection_Groups();
	    EAttribute GEOM_OBJECT_GROUP_SELECTION__GROUP_SELECTION = eINSTANCE.getGeomObjectGroupSelection_GroupSelection();
	    EAttribute GEOM_OBJECT_GROUP_SELECTION__WARNING = eINSTANCE.getGeomObjectGroupSelection_Warning();
	    EClass GEOM_OBJECT_LIST = eINSTANCE.getGeomObjectList();
	    EReference GEOM_OBJECT_LIST__OBJECTS = eINSTANCE.getGeomObjectList_Objects();
	    EClass GEOM_OBJECT_SELECTION = eINSTANCE.getGeomObjectSelection();
	    EReference GEOM_OBJECT_SELECTION__DEPENDENT_SELECTION = eINSTANCE.getGeomObjectSelection_DependentSelection();
	    EAttribute GEOM_OBJECT_SELECTION__DIM = eINSTANCE.getGeomObjectSelection_Dim();
	    EReference GEOM_OBJECT_SELECTION__GEOM = eINSTANCE.getGeomObjectSelection_Geom();
	    EReference GEOM_OBJECT_SELECTION__OBJECTS = eINSTANCE.getGeomObjectSelection_Objects();
	    EReference GEOM_OBJECT_SELECTION__OWNER = eINSTANCE.getGeomObjectSelection_Owner();
	    EAttribute GEOM_OBJECT_SELECTION__PERMISSIVE = eINSTANCE.getGeomObjectSelection_Permissive();
	    EAttribute GEOM_OBJECT__TEMP_LABEL = eINSTANCE.getGeomObject_TempLabel();
	    EClass GEOM_PROBLEM_FEATURE = eINSTANCE.getGeomProblemFeature();
	    EClass GEOM_PROBLEM_FEATURE_LIST = eINSTANCE.getGeomProblemFeatureList();
	    EClass INT_RULE_LIST = eINSTANCE.getIntRuleList();
	    EReference INT_RULE_LIST__INTRULES = eINSTANCE.getIntRuleList_Intrules();
	    EClass LOCAL_SELECTION = eINSTANCE.getLocalSelection();
	    EReference LOCAL_SELECTION__NAMED_SELECTION = eINSTANCE.getLocalSelection_NamedSelection();
	    EClass MESH_FEATURE = eINSTANCE.getMeshFeature();
	    EClass MESH_FEATURE_LIST = eINSTANCE.getMeshFeatureList();
	    EReference MESH_FEATURE_LIST__SEQUENCE = eINSTANCE.getMeshFeatureList_Sequence();
	    EReference MESH_FEATURE__DERIVED_IMPORT = eINSTANCE.getMeshFeature_DerivedImport();
	    EReference MESH_FEATURE__IMPORTED_MESHNATIVE = eINSTANCE.getMeshFeature_ImportedMeshnative();
	    EAttribute MESH_FEATURE__NASTRAN_ENTRIES = eINSTANCE.getMeshFeature_NastranEntries();
	    EReference MESH_FEATURE__SEQUENCE = eINSTANCE.getMeshFeature_Sequence();
	    EClass MESH_LIST = eINSTANCE.getMeshList();
	    EReference MESH_LIST__MESHES = eINSTANCE.getMeshList_Meshes();
	    EClass MESH_NATIVE = eINSTANCE.getMeshNative();
	    EAttribute MESH_NATIVE__MESH = eINSTANCE.getMeshNative_Mesh();
	    EClass MESH_PROBLEM_FEATURE = eINSTANCE.getMeshProblemFeature();
	    EClass MESH_PROBLEM_FEATURE_LIST = eINSTANCE.getMeshProblemFeatureList();
	    EClass MESH_SELECTION = eINSTANCE.getMeshSelection();
	    EAttribute MESH_SELECTION__REMAINING_ENTITIES = eINSTANCE.getMeshSelection_RemainingEntities();
	    EClass PARAMETER_ENTITY = eINSTANCE.getParameterEntity();
	    EAttribute PARAMETER_ENTITY__EVENT_HOOKS = eINSTANCE.getParameterEntity_EventHooks();
	    EReference PARAMETER_ENTITY__PARAM = eINSTANCE.getParameterEntity_Param();
	    EClass PARAM_VALUE = eINSTANCE.getParamValue();
	    EClass PARAM_VALUE_ENTRY = eINSTANCE.getParamValueEntry();
	    EAttribute PARAM_VALUE_ENTRY__KEY = eINSTANCE.getParamValueEntry_Key();
	    EReference PARAM_VALUE_ENTRY__VALUE = eINSTANCE.getParamValueEntry_Value();
	    EAttribute PARAM_VALUE__DOUBLE_ARRAY_VALUE = eINSTANCE.getParamValue_DoubleArrayValue();
	    EAttribute PARAM_VALUE__VALUE = eINSTANCE.getParamValue_Value();
	    EClass PRIMITIVE_MODEL_ENTITY = eINSTANCE.getPrimitiveModelEntity();
	    EReference PRIMITIVE_MODEL_ENTITY__CLIENT_EVENT_ADAPTERS = eINSTANCE.getPrimitiveModelEntity_ClientEventAdapters();
	    EReference PRIMITIVE_MODEL_ENTITY__EVENT_ADAPTERS = eINSTANCE.getPrimitiveModelEntity_EventAdapters();
	    EReference PRIMITIVE_MODEL_ENTITY__HANDLES_ADAPTERS = eINSTANCE.getPrimitiveModelEntity_HandlesAdapters();
	    EAttribute PRIMITIVE_MODEL_ENTITY__TAG = eINSTANCE.getPrimitiveModelEntity_Tag();
	    EClass PROBE_FEATURE = eINSTANCE.getProbeFeature();
	    EClass PROBE_FEATURE_LIST = eINSTANCE.getProbeFeatureList();
	    EClass PROP_FEATURE = eINSTANCE.getPropFeature();
	    EClass PROP_FEATURE_ENTRY = eINSTANCE.getPropFeatureEntry();
	    EAttribute PROP_FEATURE_ENTRY__KEY = eINSTANCE.getPropFeatureEntry_Key();
	    EReference PROP_FEATURE_ENTRY__VALUE = eINSTANCE.getPropFeatureEntry_Value();
	    EClass PROP_FEATURE_LIST = eINSTANCE.getPropFeatureList();
	    EReference PROP_FEATURE_LIST__FEATURE = eINSTANCE.getPropFeatureList_Feature();
	    EReference PROP_FEATURE_LIST__FEATURES = eINSTANCE.getPropFeatureList_Features();
	    EReference PROP_FEATURE_WITH_IMPL__IMPL = eINSTANCE.getPropFeatureWithImpl_Impl();
	    EAttribute PROP_FEATURE__EVENT_HOOKS = eINSTANCE.getPropFeature_EventHooks();
	    EReference PROP_FEATURE__FEATURE = eINSTANCE.getPropFeature_Feature();
	    EAttribute PROP_FEATURE__KEY = eINSTANCE.getPropFeature_Key();
	    EAttribute PROP_FEATURE__OPERATION = eINSTANCE.getPropFeature_Operation();
	    EAttribute PROP_FEATURE__OPERATION_ID = eINSTANCE.getPropFeature_OperationID();
	    EReference PROP_FEATURE__PROPERTIES = eINSTANCE.getPropFeature_Properties();
	    EAttribute PROP_FEATURE__VALID = eINSTANCE.getPropFeature_Valid();
	    EClass PROP_VALUE = eINSTANCE.getPropValue();
	    EReference PROP_VALUE__ATTRIBUTE_REFERENCE = eINSTANCE.getPropValue_AttributeReference();
	    EReference PROP_VALUE__SELECTION = eINSTANCE.getPropValue_Selection();
	    EAttribute PROP_VALUE__VALUE = eINSTANCE.getPropValue_Value();
	    EAttribute PROP_VALUE__VALUE_ARRAY = eINSTANCE.getPropValue_ValueArray();
	    EClass RESULTS = eINSTANCE.getResults();
	    EAttribute RESULTS__AUTO_STYLE_UPDATES = eINSTANCE.getResults_AutoStyleUpdates();
	    EReference RESULTS__COLORTABLES = eINSTANCE.getResults_Colortables();
	    EAttribute RESULTS__COLORTABLESLOADED = eINSTANCE.getResults_Colortablesloaded();
	    EReference RESULTS__DATASET = eINSTANCE.getResults_Dataset();
	    EReference RESULTS__EXPORT = eINSTANCE.getResults_Export();
	    EReference RESULTS__FEATURE = eINSTANCE.getResults_Feature();
	    EReference RESULTS__MODEL = eINSTANCE.getResults_Model();
	    EReference RESULTS__NUMERICAL = eINSTANCE.getResults_Numerical();
	    EReference RESULTS__REPORT = eINSTANCE.getResults_Report();
	    EReference RESULTS__TABLE = eINSTANCE.getResults_Table();
	    EAttribute RESULTS__WINDOWTAGS = eINSTANCE.getResults_Windowtags();
	    EAttribute RESULTS__WINDOWTITLES = eINSTANCE.getResults_Windowtitles();
	    EClass RESULT_BASE_FEATURE = eINSTANCE.getResultBaseFeature();
	    EAttribute RESULT_BASE_FEATURE__STATUS = eINSTANCE.getResultBaseFeature_Status();
	    EAttribute RESULT_BASE_FEATURE__TOUCHED = eINSTANCE.getResultBaseFeature_Touched();
	    EClass RESULT_FEATURE = eINSTANCE.getResultFeature();
	    EClass RESULT_FEATURE_LIST = eINSTANCE.getResultFeatureList();
	    EReference RESULT_FEATURE_LIST__POST_LIST = eINSTANCE.getResultFeatureList_PostList();
	    EClass SAVE_POINT = eINSTANCE.getSavePoint();
	    EClass SAVE_POINT_DATA = eINSTANCE.getSavePointData();
	    EClass SAVE_POINT_DATA_ENTRY = eINSTANCE.getSavePointDataEntry();
	    EAttribute SAVE_POINT_DATA_ENTRY__KEY = eINSTANCE.getSavePointDataEntry_Key();
	    EReference SAVE_POINT_DATA_ENTRY__VALUE = eINSTANCE.getSavePointDataEntry_Value();
	    EClass SAVE_POINT_DATA_LIST = eINSTANCE.getSavePointDataList();
	    EReference SAVE_POINT_DATA_LIST__OBJECTS = eINSTANCE.getSavePointDataList_Objects();
	    EReference SAVE_POINT_DATA__GEOM = eINSTANCE.getSavePointData_Geom();
	    EClass SAVE_POINT_GEOM = eINSTANCE.getSavePointGeom();
	    EClass SAVE_POINT_GEOM_ENTRY = eINSTANCE.getSavePointGeomEntry();
	    EAttribute SAVE_POINT_GEOM_ENTRY__KEY = eINSTANCE.getSavePointGeomEntry_Key();
	    EReference SAVE_POINT_GEOM_ENTRY__VALUE = eINSTANCE.getSavePointGeomEntry_Value();
	    EClass SAVE_POINT_GEOM_LIST = eINSTANCE.getSavePointGeomList();
	    EReference SAVE_POINT_GEOM_LIST__OBJECTS = eINSTANCE.getSavePointGeomList_Objects();
	    EReference SAVE_POINT_GEOM__GEOM = eINSTANCE.getSavePointGeom_Geom();
	    EAttribute SAVE_POINT_GEOM__GEOM_TAG_IN_SAVE_POINT_MODEL = eINSTANCE.getSavePointGeom_GeomTagInSavePointModel();
	    EReference SAVE_POINT_GEOM__SAVE_POINT_GEOM = eINSTANCE.getSavePointGeom_SavePointGeom();
	    EReference SAVE_POINT_GEOM__SELECTION = eINSTANCE.getSavePointGeom_Selection();
	    EReference SAVE_POINT_GEOM__VIEW = eINSTANCE.getSavePointGeom_View();
	    EClass SAVE_POINT_HIDE_GEOM = eINSTANCE.getSavePointHideGeom();
	    EClass SAVE_POINT_HIDE_GEOM_LIST = eINSTANCE.getSavePointHideGeomList();
	    EClass SAVE_POINT_SELECTION = eINSTANCE.getSavePointSelection();
	    EClass SAVE_POINT_SELECTION_LIST = eINSTANCE.getSavePointSelectionList();
	    EClass SAVE_POINT_VIEW = eINSTANCE.getSavePointView();
	    EClass SAVE_POINT_VIEW_LIST = eINSTANCE.getSavePointViewList();
	    EAttribute SAVE_POINT__CLEARED_MULTIPHYSICS_DATA = eINSTANCE.getSavePoint_ClearedMultiphysicsData();
	    EAttribute SAVE_POINT__MESHES = eINSTANCE.getSavePoint_Meshes();
	    EAttribute SAVE_POINT__NEEDS_MULTIPHYSICS = eINSTANCE.getSavePoint_NeedsMultiphysics();
	    EAttribute SAVE_POINT__SPLIT_COMPLEX = eINSTANCE.getSavePoint_SplitComplex();
	    EAttribute SAVE_POINT__STUDY = eINSTANCE.getSavePoint_Study();
	    EReference SAVE_POINT__XMESHNATIVE = eINSTANCE.getSavePoint_Xmeshnative();
	    EClass SELECTION_ENTITY = eINSTANCE.getSelectionEntity();
	    EAttribute SELECTION_ENTITY__CONTRIBUTES = eINSTANCE.getSelectionEntity_Contributes();
	    EAttribute SELECTION_ENTITY__OVERRIDDEN = eINSTANCE.getSelectionEntity_Overridden();
	    EAttribute SELECTION_ENTITY__OVERRIDES = eINSTANCE.getSelectionEntity_Overrides();
	    EReference SELECTION_ENTITY__SELECTION = eINSTANCE.getSelectionEntity_Selection();
	    EClass SELECTION_FEATURE = eINSTANCE.getSelectionFeature();
	    EClass SELECTION_FEATURE_ENTRY = eINSTANCE.getSelectionFeatureEntry();
	    EAttribute SELECTION_FEATURE_ENTRY__KEY = eINSTANCE.getSelectionFeatureEntry_Key();
	    EReference SELECTION_FEATURE_ENTRY__VALUE = eINSTANCE.getSelectionFeatureEntry_Value();
	    EAttribute SELECTION_FEATURE__ENTITY_DIM = eINSTANCE.getSelectionFeature_EntityDim();
	    EReference SELECTION_FEATURE__ORIG_GEOM_SELECTION = eINSTANCE.getSelectionFeature_OrigGeomSelection();
	    EAttribute SELECTION_FEATURE__OUTPUT_DIM = eINSTANCE.getSelectionFeature_OutputDim();
	    EClass SELECTION_GROUP = eINSTANCE.getSelectionGroup();
	    EAttribute SELECTION_GROUP__ENTITIES = eINSTANCE.getSelectionGroup_Entities();
	    EReference SELECTION_GROUP__GEOM = eINSTANCE.getSelectionGroup_Geom();
	    EAttribute SELECTION_GROUP__NAME = eINSTANCE.getSelectionGroup_Name();
	    EClass SELECTION_LIST = eINSTANCE.getSelectionList();
	    EReference SELECTION_LIST__SELECTIONS = eINSTANCE.getSelectionList_Selections();
	    EClass SELECTION_PROP_FEATURE = eINSTANCE.getSelectionPropFeature();
	    EClass SELECTION_PROP_FEATURE_LIST = eINSTANCE.getSelectionPropFeatureList();
	    EClass SHAPE_FEATURE_LIST = eINSTANCE.getShapeFeatureList();
	    EReference SHAPE_FEATURE_LIST__FEATURES = eINSTANCE.getShapeFeatureList_Features();
	    EClass SOLUTION_INFO = eINSTANCE.getSolutionInfo();
	    EAttribute SOLUTION_INFO__LOOPLEVEL = eINSTANCE.getSolutionInfo_Looplevel();
	    EAttribute SOLUTION_INFO__MAX_LEVELS = eINSTANCE.getSolutionInfo_MaxLevels();
	    EAttribute SOLUTION_INFO__NATIVE_FULL = eINSTANCE.getSolutionInfo_NativeFull();
	    EAttribute SOLUTION_INFO__PLISTS = eINSTANCE.getSolutionInfo_PLists();
	    EAttribute SOLUTION_INFO__PNAMES = eINSTANCE.getSolutionInfo_PNames();
	    EAttribute SOLUTION_INFO__PNAMES_OUTER = eINSTANCE.getSolutionInfo_PNamesOuter();
	    EClass SOLVER_FEATURE = eINSTANCE.getSolverFeature();
	    EClass SOLVER_FEATURE_LIST = eINSTANCE.getSolverFeatureList();
	    EReference SOLVER_FEATURE_LIST__SEQUENCE = eINSTANCE.getSolverFeatureList_Sequence();
	    EAttribute SOLVER_FEATURE__STATUS = eINSTANCE.getSolverFeature_Status();
	    EReference SOLVER_FEATURE__XMESH_NATIVE = eINSTANCE.getSolverFeature_XmeshNative();
	    EClass SOLVER_PROBLEM_FEATURE = eINSTANCE.getSolverProblemFeature();
	    EClass SOLVER_PROBLEM_FEATURE_LIST = eINSTANCE.getSolverProblemFeatureList();
	    EClass SOLVER_SEQUENCE_LIST = eINSTANCE.getSolverSequenceList();
	    EReference SOLVER_SEQUENCE_LIST__SOLSEQS = eINSTANCE.getSolverSequenceList_Solseqs();
	    EClass XMESH_INFO = eINSTANCE.getXmeshInfo();
	    EClass XMESH_INFO_DOFS = eINSTANCE.getXmeshInfoDofs();
	    EReference XMESH_INFO_DOFS__XMESH_INFO = eINSTANCE.getXmeshInfoDofs_XmeshInfo();
	    EClass XMESH_INFO_ELEMENTS = eINSTANCE.getXmeshInfoElements();
	    EAttribute XMESH_INFO_ELEMENTS__GEOM_TAG = eINSTANCE.getXmeshInfoElements_GeomTag();
	    EAttribute XMESH_INFO_ELEMENTS__MESH_TYPE = eINSTANCE.getXmeshInfoElements_MeshType();
	    EReference XMESH_INFO_ELEMENTS__XMESH_INFO = eINSTANCE.getXmeshInfoElements_XmeshInfo();
	    EClass XMESH_INFO_NODES = eINSTANCE.getXmeshInfoNodes();
	    EAttribute XMESH_INFO_NODES__GEOM_TAG = eINSTANCE.getXmeshInfoNodes_GeomTag();
	    EReference XMESH_INFO_NODES__XMESH_INFO = eINSTANCE.getXmeshInfoNodes_XmeshInfo();
	    EAttribute XMESH_INFO__FIELDS_SOLVED_FOR = eINSTANCE.getXmeshInfo_FieldsSolvedFor();
	    EAttribute XMESH_INFO__FIELD_COMP_SOLVED_FOR = eINSTANCE.getXmeshInfo_FieldCompSolvedFor();
	    EAttribute XMESH_INFO__MESH_CASE = eINSTANCE.getXmeshInfo_MeshCase();
	    EReference XMESH_INFO__XMESH_NATIVE = eINSTANCE.getXmeshInfo_XmeshNative();
	    EClass XMESH_NATIVE = eINSTANCE.getXMeshNative();
	    EAttribute XMESH_NATIVE__DOF_VERSION = eINSTANCE.getXMeshNative_DofVersion();
	    EAttribute XMESH_NATIVE__GEOMS_SOLVED_FOR = eINSTANCE.getXMeshNative_GeomsSolvedFor();
	    EAttribute XMESH_NATIVE__XMESH = eINSTANCE.getXMeshNative_Xmesh();
  }

}
