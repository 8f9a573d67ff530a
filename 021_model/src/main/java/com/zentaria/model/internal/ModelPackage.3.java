package com.zentaria.model.internal;
import org.eclipse.emf.ecore.EPackage;

public interface ModelPackage extends EPackage
{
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

    public static final int RESULT_FEATURE__TOUCHED = 28;

    public static final int RESULT_FEATURE__STATUS = 29;

    public static final int RESULT_FEATURE_FEATURE_COUNT = 30;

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

    public static final int RESULT_FEATURE_LIST__POST_LIST = 26;

    public static final int RESULT_FEATURE_LIST_FEATURE_COUNT = 27;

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

    public static final int RESULTS__DATASET = 17;

    public static final int RESULTS__FEATURE = 18;

    public static final int RESULTS__MODEL = 19;

    public static final int RESULTS__EXPORT = 20;

    public static final int RESULTS__NUMERICAL = 21;

    public static final int RESULTS__REPORT = 22;

    public static final int RESULTS__TABLE = 23;

    public static final int RESULTS__WINDOWTAGS = 24;

    public static final int RESULTS__WINDOWTITLES = 25;

    public static final int RESULTS__COLORTABLESLOADED = 26;

    public static final int RESULTS__COLORTABLES = 27;

    public static final int RESULTS__AUTO_STYLE_UPDATES = 28;

    public static final int RESULTS_FEATURE_COUNT = 29;

    public static final int SAVE_POINT__TAG = 0;

    public static final int SAVE_POINT__EVENT_ADAPTERS = 1;

    public static final int SAVE_POINT__HANDLES_ADAPTERS = 2;

    public static final int SAVE_POINT__CLIENT_EVENT_ADAPTERS = 3;

    public static final int SAVE_POINT__STUDY = 4;

    public static final int SAVE_POINT__XMESHNATIVE = 5;

    public static final int SAVE_POINT__NEEDS_MULTIPHYSICS = 6;

    public static final int SAVE_POINT__CLEARED_MULTIPHYSICS_DATA = 7;

    public static final int SAVE_POINT__MESHES = 8;

    public static final int SAVE_POINT__SPLIT_COMPLEX = 9;

    public static final int SAVE_POINT_FEATURE_COUNT = 10;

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

    public static final int SAVE_POINT_DATA__GEOM = 17;

    public static final int SAVE_POINT_DATA_FEATURE_COUNT = 18;

    public static final int SAVE_POINT_DATA_ENTRY__KEY = 0;

    public static final int SAVE_POINT_DATA_ENTRY__VALUE = 1;

    public static final int SAVE_POINT_DATA_ENTRY_FEATURE_COUNT = 2;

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

    public static final int SAVE_POINT_GEOM__SELECTION = 17;

    public static final int SAVE_POINT_GEOM__VIEW = 18;

    public static final int SAVE_POINT_GEOM__GEOM = 19;

    public static final int SAVE_POINT_GEOM__GEOM_TAG_IN_SAVE_POINT_MODEL = 20;

    public static final int SAVE_POINT_GEOM__SAVE_POINT_GEOM = 21;

    public static final int SAVE_POINT_GEOM_FEATURE_COUNT = 22;

    public static final int SAVE_POINT_GEOM_ENTRY__KEY = 0;

    public static final int SAVE_POINT_GEOM_ENTRY__VALUE = 1;

    public static final int SAVE_POINT_GEOM_ENTRY_FEATURE_COUNT = 2;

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

    public static final int SAVE_POINT_HIDE_GEOM_LIST__HIDES = 24;

    public static final int SAVE_POINT_HIDE_GEOM_LIST_FEATURE_COUNT = 25;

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

    public static final int SAVE_POINT_HIDE_GEOM__SEL_TYPE = 17;

    public static final int SAVE_POINT_HIDE_GEOM__SELECTION_FILTER = 18;

    public static final int SAVE_POINT_HIDE_GEOM__TOUCHED = 19;

    public static final int SAVE_POINT_HIDE_GEOM__PROPERTY = 20;

    public static final int SAVE_POINT_HIDE_GEOM__LOCKED = 21;

    public static final int SAVE_POINT_HIDE_GEOM__GEOM = 22;

    public static final int SAVE_POINT_HIDE_GEOM__ALLGEOM = 23;

    public static final int SAVE_POINT_HIDE_GEOM__DOMAINS = 24;

    public static final int SAVE_POINT_HIDE_GEOM__INHERIT = 25;

    public static final int SAVE_POINT_HIDE_GEOM__DIM = 26;

    public static final int SAVE_POINT_HIDE_GEOM__HDIM = 27;

    public static final int SAVE_POINT_HIDE_GEOM__TYPE_LIST = 28;

    public static final int SAVE_POINT_HIDE_GEOM__INCLUDE_MESH_INTERIOR = 29;

    public static final int SAVE_POINT_HIDE_GEOM__NAMED_SELECTION = 30;

    public static final int SAVE_POINT_HIDE_GEOM_FEATURE_COUNT = 31;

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

    public static final int SELECTION_FEATURE__SELECTION = 30;

    public static final int SELECTION_FEATURE__OVERRIDES = 31;

    public static final int SELECTION_FEATURE__OVERRIDDEN = 32;

    public static final int SELECTION_FEATURE__CONTRIBUTES = 33;

    public static final int SELECTION_FEATURE__PROPERTIES = 34;

}
