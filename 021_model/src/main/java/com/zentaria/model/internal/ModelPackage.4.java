package com.zentaria.model.internal;
import org.eclipse.emf.ecore.EPackage;

public abstract interface ModelPackage extends EPackage
{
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
  public static final int SOLVER_SEQUENCE_LIST__SOLSEQS = 24;
  public static final int SOLVER_SEQUENCE_LIST_FEATURE_COUNT = 25;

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

  public static final int SOLUTION_INFO__PNAMES = 17;

  public static final int SOLUTION_INFO__LOOPLEVEL = 18;

  public static final int SOLUTION_INFO__PLISTS = 19;

  public static final int SOLUTION_INFO__MAX_LEVELS = 20;

  public static final int SOLUTION_INFO__NATIVE_FULL = 21;

  public static final int SOLUTION_INFO__PNAMES_OUTER = 22;

  public static final int SOLUTION_INFO_FEATURE_COUNT = 23;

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

  public static final int SOLUTION_NATIVE_FEATURE_COUNT = 31;

  public static final int STRING_ENTRY__KEY = 0;

  public static final int STRING_ENTRY__VALUE = 1;

  public static final int STRING_ENTRY_FEATURE_COUNT = 2;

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
  public static final int STUDY__FEATURE = 17;
  public static final int STUDY__SOLVERS = 18;
  public static final int STUDY__JOBS = 19;
  public static final int STUDY__GEN_PLOTS = 20;
  public static final int STUDY__GEN_CONV = 21;
  public static final int STUDY_FEATURE_COUNT = 22;
  public static final int STUDY_ENTRY__KEY = 0;
  public static final int STUDY_ENTRY__VALUE = 1;
  public static final int STUDY_ENTRY_FEATURE_COUNT = 2;
  public static final int STUDY_CONTAINER_FEATURE_COUNT = 0;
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
  public static final int STUDY_FEATURE__MGLEVEL = 28;
  public static final int STUDY_FEATURE_FEATURE_COUNT = 29;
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
  public static final int TABLE_FEATURE__TOUCHED = 28;
  public static final int TABLE_FEATURE__STATUS = 29;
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

  public static final int TABLE_FEATURE_FEATURE_COUNT = 44;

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
  public static final int TABLE_FEATURE_LIST__AUTO_TABLE_UPDATES = 27;
  public static final int TABLE_FEATURE_LIST_FEATURE_COUNT = 28;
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
  public static final int UNIT_SYSTEM__BASE_UNIT = 17;
  public static final int UNIT_SYSTEM__DERIVED_UNIT = 18;
  public static final int UNIT_SYSTEM__ADDITIONAL_UNIT = 19;
  public static final int UNIT_SYSTEM_FEATURE_COUNT = 20;
  public static final int UNIT_SYSTEM_ENTRY__KEY = 0;
  public static final int UNIT_SYSTEM_ENTRY__VALUE = 1;
  public static final int UNIT_SYSTEM_ENTRY_FEATURE_COUNT = 2;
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
}
