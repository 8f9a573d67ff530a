/*
 * Defines the EMF metadata for a package of sixteen model classes. It provides integer class IDs
 * and feature IDs, typed getters that return the matching EClass and EAttribute objects, and a
 * nested Literals interface that holds those objects in constants. The singleton eINSTANCE is
 * built by ShapefunctionsPackageImpl.init() when this interface is initialized. Every Literals
 * constant is read through that singleton, so the package object exists before any literal does.
 * Every class block numbers the same seventeen features 0 to 16 and appends its own attributes
 * from 17, ending with a FEATURE_COUNT one past its last ID.
 */
package com.zentaria.model.internal.shapefunctions;

import com.zentaria.model.internal.shapefunctions.impl.ShapefunctionsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * Extending EPackage means eINSTANCE also answers EMF's generic package queries. The constants and
 * getters here are typed shortcuts into the same model.
 */
public interface ShapefunctionsPackage extends EPackage {
    /**
     * The name, namespace URI and prefix are compile-time String constants, so reading them does
     * not initialize the interface or run init().
     */
    String eNAME = "shapefunctions";

    /**
     * In EMF the namespace URI is the key under which the package is looked up and referenced from
     * serialized models, so changing it changes the model's identity.
     */
    String eNS_URI = "http://www.zentaria.com/mph/shapefunctions/v11";

    String eNS_PREFIX = "com.zentaria.mph.shapefunctions-v11";

    /**
     * Java initializes an interface on first access to a field that is not a constant variable,
     * such as this one or any Literals field. The int IDs below are constant variables inlined by
     * the compiler, so using only them does not trigger init().
     */
    ShapefunctionsPackage eINSTANCE = ShapefunctionsPackageImpl.init();

    /**
     * The class IDs cover 0 to 15 with no gaps or repeats, assigned in alphabetical order of the
     * constant names but declared out of numeric order. For example, SH_LAG is 13, SH_ARG_25 is 0
     * and SH_VEC is 15.
     */
    int SH_LAG = 13;

    int SH_DIV = 6;

    int SH_CURL = 3;

    int SH_DISC = 5;

    int SH_BUB = 2;

    int SH_DENS = 4;

    /**
     * SH_ARG_25 is the only class in the package with a single own attribute, BASENAME at 17.
     */
    int SH_ARG_25 = 0;

    /**
     * IDs 0 to 16, TAG through ENTITY_MODIFIED_BY, repeat with identical values in every class
     * block below. This interface declares getters and Literals entries only for IDs 17 and above.
     */
    int SH_ARG_25__TAG = 0;

    int SH_ARG_25__EVENT_ADAPTERS = 1;

    int SH_ARG_25__HANDLES_ADAPTERS = 2;

    int SH_ARG_25__CLIENT_EVENT_ADAPTERS = 3;

    int SH_ARG_25__DERIVED_FROM = 4;

    int SH_ARG_25__STORED_PARENT = 5;

    int SH_ARG_25__ACTIVE_FLAG = 6;

    int SH_ARG_25__TAGS = 7;

    int SH_ARG_25__ENTITY_FLAGS = 8;

    int SH_ARG_25__PROP_SET = 9;

    int SH_ARG_25__ENTITY_NAME = 10;

    int SH_ARG_25__ENTITY_COMMENTS = 11;

    int SH_ARG_25__ENTITY_AUTHOR = 12;

    int SH_ARG_25__ENTITY_CREATION_TIME = 13;

    int SH_ARG_25__ENTITY_VERSION = 14;

    int SH_ARG_25__ENTITY_MODIFY_TIME = 15;

    int SH_ARG_25__ENTITY_MODIFIED_BY = 16;

    /**
     * This corresponds to getShArg_2_5_Basename and Literals.SH_ARG_25__BASENAME. The int
     * constants spell the class SH_ARG_25 while the getter spells it ShArg_2_5.
     */
    int SH_ARG_25__BASENAME = 17;

    /**
     * FEATURE_COUNT is one past the highest feature ID: 17 shared plus 1 own gives 18. Appending a
     * feature means raising this count by one.
     */
    int SH_ARG_25_FEATURE_COUNT = 18;

    int SH_HERM = 11;

    int SH_UW_HELM = 14;

    int SH_GP = 10;

    int SH_DRM = 7;

    int SH_EUL_BPS = 9;

    int SH_EUL_B3D = 8;

    int SH_BAR = 1;

    /**
     * SH_BAR has no BASENAME, so its own attributes start directly at DISPNAMES 17.
     */
    int SH_BAR__TAG = 0;

    int SH_BAR__EVENT_ADAPTERS = 1;

    int SH_BAR__HANDLES_ADAPTERS = 2;

    int SH_BAR__CLIENT_EVENT_ADAPTERS = 3;

    int SH_BAR__DERIVED_FROM = 4;

    int SH_BAR__STORED_PARENT = 5;

    int SH_BAR__ACTIVE_FLAG = 6;

    int SH_BAR__TAGS = 7;

    int SH_BAR__ENTITY_FLAGS = 8;

    int SH_BAR__PROP_SET = 9;

    int SH_BAR__ENTITY_NAME = 10;

    int SH_BAR__ENTITY_COMMENTS = 11;

    int SH_BAR__ENTITY_AUTHOR = 12;

    int SH_BAR__ENTITY_CREATION_TIME = 13;

    int SH_BAR__ENTITY_VERSION = 14;

    int SH_BAR__ENTITY_MODIFY_TIME = 15;

    int SH_BAR__ENTITY_MODIFIED_BY = 16;

    int SH_BAR__DISPNAMES = 17;

    int SH_BAR__DISPVARNAMES = 18;

    int SH_BAR__DISPDOFNAMES = 19;

    int SH_BAR__TANGDERNAME = 20;

    /**
     * 21 = 17 shared + DISPNAMES, DISPVARNAMES, DISPDOFNAMES and TANGDERNAME.
     */
    int SH_BAR_FEATURE_COUNT = 21;

    /**
     * SH_BUB has MDIM and SORDER but no BORDER or ORDER. Its three own attributes fill 17 to 19,
     * giving a count of 20.
     */
    int SH_BUB__TAG = 0;

    int SH_BUB__EVENT_ADAPTERS = 1;

    int SH_BUB__HANDLES_ADAPTERS = 2;

    int SH_BUB__CLIENT_EVENT_ADAPTERS = 3;

    int SH_BUB__DERIVED_FROM = 4;

    int SH_BUB__STORED_PARENT = 5;

    int SH_BUB__ACTIVE_FLAG = 6;

    int SH_BUB__TAGS = 7;

    int SH_BUB__ENTITY_FLAGS = 8;

    int SH_BUB__PROP_SET = 9;

    int SH_BUB__ENTITY_NAME = 10;

    int SH_BUB__ENTITY_COMMENTS = 11;

    int SH_BUB__ENTITY_AUTHOR = 12;

    int SH_BUB__ENTITY_CREATION_TIME = 13;

    int SH_BUB__ENTITY_VERSION = 14;

    int SH_BUB__ENTITY_MODIFY_TIME = 15;

    int SH_BUB__ENTITY_MODIFIED_BY = 16;

    int SH_BUB__BASENAME = 17;

    int SH_BUB__MDIM = 18;

    int SH_BUB__SORDER = 19;

    int SH_BUB_FEATURE_COUNT = 20;

    int SH_CURL__TAG = 0;

    int SH_CURL__EVENT_ADAPTERS = 1;

    int SH_CURL__HANDLES_ADAPTERS = 2;

    int SH_CURL__CLIENT_EVENT_ADAPTERS = 3;

    int SH_CURL__DERIVED_FROM = 4;

    int SH_CURL__STORED_PARENT = 5;

    int SH_CURL__ACTIVE_FLAG = 6;

    int SH_CURL__TAGS = 7;

    int SH_CURL__ENTITY_FLAGS = 8;

    int SH_CURL__PROP_SET = 9;

    int SH_CURL__ENTITY_NAME = 10;

    int SH_CURL__ENTITY_COMMENTS = 11;

    int SH_CURL__ENTITY_AUTHOR = 12;

    int SH_CURL__ENTITY_CREATION_TIME = 13;

    int SH_CURL__ENTITY_VERSION = 14;

    int SH_CURL__ENTITY_MODIFY_TIME = 15;

    int SH_CURL__ENTITY_MODIFIED_BY = 16;

    /**
     * SH_CURL has no BASENAME, so BORDER takes slot 17 and seven own attributes fill 17 to 23, for
     * a count of 24.
     */
    int SH_CURL__BORDER = 17;

    int SH_CURL__COMPNAMES = 18;

    int SH_CURL__DCOMPNAMES = 19;

    int SH_CURL__DOFBASENAME = 20;

    int SH_CURL__FIELDNAME = 21;

    int SH_CURL__ORDER = 22;

    int SH_CURL__SORDER = 23;

    int SH_CURL_FEATURE_COUNT = 24;

    int SH_DENS__TAG = 0;

    int SH_DENS__EVENT_ADAPTERS = 1;

    int SH_DENS__HANDLES_ADAPTERS = 2;

    int SH_DENS__CLIENT_EVENT_ADAPTERS = 3;

    int SH_DENS__DERIVED_FROM = 4;

    int SH_DENS__STORED_PARENT = 5;

    int SH_DENS__ACTIVE_FLAG = 6;

    int SH_DENS__TAGS = 7;

    int SH_DENS__ENTITY_FLAGS = 8;

    int SH_DENS__PROP_SET = 9;

    int SH_DENS__ENTITY_NAME = 10;

    int SH_DENS__ENTITY_COMMENTS = 11;

    int SH_DENS__ENTITY_AUTHOR = 12;

    int SH_DENS__ENTITY_CREATION_TIME = 13;

    int SH_DENS__ENTITY_VERSION = 14;

    int SH_DENS__ENTITY_MODIFY_TIME = 15;

    int SH_DENS__ENTITY_MODIFIED_BY = 16;

    int SH_DENS__BASENAME = 17;

    /**
     * BASENAME, BORDER, ORDER and SORDER at 17 to 20 is the same layout used by SH_HERM,
     * SH_HW_DISC and SH_LAG. In all four classes, ID 19 is ORDER and ID 20 is SORDER.
     */
    int SH_DENS__BORDER = 18;

    int SH_DENS__ORDER = 19;

    int SH_DENS__SORDER = 20;

    int SH_DENS_FEATURE_COUNT = 21;

    int SH_DISC__TAG = 0;

    int SH_DISC__EVENT_ADAPTERS = 1;

    int SH_DISC__HANDLES_ADAPTERS = 2;

    int SH_DISC__CLIENT_EVENT_ADAPTERS = 3;

    int SH_DISC__DERIVED_FROM = 4;

    int SH_DISC__STORED_PARENT = 5;

    int SH_DISC__ACTIVE_FLAG = 6;

    int SH_DISC__TAGS = 7;

    int SH_DISC__ENTITY_FLAGS = 8;

    int SH_DISC__PROP_SET = 9;

    int SH_DISC__ENTITY_NAME = 10;

    int SH_DISC__ENTITY_COMMENTS = 11;

    int SH_DISC__ENTITY_AUTHOR = 12;

    int SH_DISC__ENTITY_CREATION_TIME = 13;

    int SH_DISC__ENTITY_VERSION = 14;

    int SH_DISC__ENTITY_MODIFY_TIME = 15;

    int SH_DISC__ENTITY_MODIFIED_BY = 16;

    int SH_DISC__BASENAME = 17;

    int SH_DISC__BORDER = 18;

    /**
     * Here MDIM sits between BORDER and ORDER, pushing ORDER to 20 and SORDER to 21, and SH_GP
     * uses this same five-attribute layout. In the four-attribute classes, ORDER is 19.
     */
    int SH_DISC__MDIM = 19;

    int SH_DISC__ORDER = 20;

    int SH_DISC__SORDER = 21;

    int SH_DISC_FEATURE_COUNT = 22;

    int SH_DIV__TAG = 0;

    int SH_DIV__EVENT_ADAPTERS = 1;

    int SH_DIV__HANDLES_ADAPTERS = 2;

    int SH_DIV__CLIENT_EVENT_ADAPTERS = 3;

    int SH_DIV__DERIVED_FROM = 4;

    int SH_DIV__STORED_PARENT = 5;

    int SH_DIV__ACTIVE_FLAG = 6;

    int SH_DIV__TAGS = 7;

    int SH_DIV__ENTITY_FLAGS = 8;

    int SH_DIV__PROP_SET = 9;

    int SH_DIV__ENTITY_NAME = 10;

    int SH_DIV__ENTITY_COMMENTS = 11;

    int SH_DIV__ENTITY_AUTHOR = 12;

    int SH_DIV__ENTITY_CREATION_TIME = 13;

    int SH_DIV__ENTITY_VERSION = 14;

    int SH_DIV__ENTITY_MODIFY_TIME = 15;

    int SH_DIV__ENTITY_MODIFIED_BY = 16;

    /**
     * SH_DIV and SH_CURL both end at SORDER 23 with a count of 24, but their middle slots differ.
     * ID 19 is DOFBASENAME here but DCOMPNAMES in SH_CURL, so a feature ID is meaningful only
     * together with its class ID.
     */
    int SH_DIV__BASENAME = 17;

    int SH_DIV__COMPNAMES = 18;

    int SH_DIV__DOFBASENAME = 19;

    int SH_DIV__DIVNAME = 20;

    int SH_DIV__FIELDNAME = 21;

    int SH_DIV__ORDER = 22;

    int SH_DIV__SORDER = 23;

    /**
     * 24 = 17 shared + BASENAME, COMPNAMES, DOFBASENAME, DIVNAME, FIELDNAME, ORDER and SORDER.
     */
    int SH_DIV_FEATURE_COUNT = 24;

    int SH_DRM__TAG = 0;

    int SH_DRM__EVENT_ADAPTERS = 1;

    int SH_DRM__HANDLES_ADAPTERS = 2;

    int SH_DRM__CLIENT_EVENT_ADAPTERS = 3;

    int SH_DRM__DERIVED_FROM = 4;

    int SH_DRM__STORED_PARENT = 5;

    int SH_DRM__ACTIVE_FLAG = 6;

    int SH_DRM__TAGS = 7;

    int SH_DRM__ENTITY_FLAGS = 8;

    int SH_DRM__PROP_SET = 9;

    int SH_DRM__ENTITY_NAME = 10;

    int SH_DRM__ENTITY_COMMENTS = 11;

    int SH_DRM__ENTITY_AUTHOR = 12;

    int SH_DRM__ENTITY_CREATION_TIME = 13;

    int SH_DRM__ENTITY_VERSION = 14;

    int SH_DRM__ENTITY_MODIFY_TIME = 15;

    int SH_DRM__ENTITY_MODIFIED_BY = 16;

    /**
     * SH_DRM has six own attributes, 17 to 22, count 23. It uses a singular DISPNAME alongside
     * plural ROTNAMES, SHEARNAMES and NORMALNAMES.
     */
    int SH_DRM__DISPNAME = 17;

    int SH_DRM__NORMALNAMES = 18;

    int SH_DRM__ROT = 19;

    int SH_DRM__ROTNAMES = 20;

    int SH_DRM__SHEARNAMES = 21;

    int SH_DRM__TANGROTNAME = 22;

    int SH_DRM_FEATURE_COUNT = 23;

    /**
     * SH_EUL_B3D is the largest class, with sixteen own attributes from DISPNAMES 17 to NORMALTYPE
     * 32 and a count of 33.
     */
    int SH_EUL_B3D__TAG = 0;

    int SH_EUL_B3D__EVENT_ADAPTERS = 1;

    int SH_EUL_B3D__HANDLES_ADAPTERS = 2;

    int SH_EUL_B3D__CLIENT_EVENT_ADAPTERS = 3;

    int SH_EUL_B3D__DERIVED_FROM = 4;

    int SH_EUL_B3D__STORED_PARENT = 5;

    int SH_EUL_B3D__ACTIVE_FLAG = 6;

    int SH_EUL_B3D__TAGS = 7;

    int SH_EUL_B3D__ENTITY_FLAGS = 8;

    int SH_EUL_B3D__PROP_SET = 9;

    int SH_EUL_B3D__ENTITY_NAME = 10;

    int SH_EUL_B3D__ENTITY_COMMENTS = 11;

    int SH_EUL_B3D__ENTITY_AUTHOR = 12;

    int SH_EUL_B3D__ENTITY_CREATION_TIME = 13;

    int SH_EUL_B3D__ENTITY_VERSION = 14;

    int SH_EUL_B3D__ENTITY_MODIFY_TIME = 15;

    int SH_EUL_B3D__ENTITY_MODIFIED_BY = 16;

    /**
     * DISPNAMES, DISPVARNAMES and DISPDOFNAMES sit at 17 to 19 here, in SH_EUL_BPS and in SH_BAR.
     * At 20 this class continues with LOCALDISPVARNAMES, where SH_EUL_BPS has ROTNAME.
     */
    int SH_EUL_B3D__DISPNAMES = 17;

    int SH_EUL_B3D__DISPVARNAMES = 18;

    int SH_EUL_B3D__DISPDOFNAMES = 19;

    int SH_EUL_B3D__LOCALDISPVARNAMES = 20;

    int SH_EUL_B3D__ROTNAMES = 21;

    int SH_EUL_B3D__ROTVARNAMES = 22;

    int SH_EUL_B3D__ROTDOFNAMES = 23;

    int SH_EUL_B3D__LOCALROTVARNAMES = 24;

    int SH_EUL_B3D__TANGDISPTANGDERNAME = 25;

    int SH_EUL_B3D__TANGROTTANGDERNAME = 26;

    int SH_EUL_B3D__NORMROTTANGDERNAMES = 27;

    int SH_EUL_B3D__NORMROTTANGDER2NAMES = 28;

    /**
     * POINT, VECTOR, ANGLE and NORMALTYPE take 29 to 32 after the name attributes. Inserting a
     * feature earlier would shift all four and the count.
     */
    int SH_EUL_B3D__POINT = 29;

    int SH_EUL_B3D__VECTOR = 30;

    int SH_EUL_B3D__ANGLE = 31;

    int SH_EUL_B3D__NORMALTYPE = 32;

    int SH_EUL_B3D_FEATURE_COUNT = 33;

    int SH_EUL_BPS__TAG = 0;

    int SH_EUL_BPS__EVENT_ADAPTERS = 1;

    int SH_EUL_BPS__HANDLES_ADAPTERS = 2;

    int SH_EUL_BPS__CLIENT_EVENT_ADAPTERS = 3;

    int SH_EUL_BPS__DERIVED_FROM = 4;

    int SH_EUL_BPS__STORED_PARENT = 5;

    int SH_EUL_BPS__ACTIVE_FLAG = 6;

    int SH_EUL_BPS__TAGS = 7;

    int SH_EUL_BPS__ENTITY_FLAGS = 8;

    int SH_EUL_BPS__PROP_SET = 9;

    int SH_EUL_BPS__ENTITY_NAME = 10;

    int SH_EUL_BPS__ENTITY_COMMENTS = 11;

    int SH_EUL_BPS__ENTITY_AUTHOR = 12;

    int SH_EUL_BPS__ENTITY_CREATION_TIME = 13;

    int SH_EUL_BPS__ENTITY_VERSION = 14;

    int SH_EUL_BPS__ENTITY_MODIFY_TIME = 15;

    int SH_EUL_BPS__ENTITY_MODIFIED_BY = 16;

    int SH_EUL_BPS__DISPNAMES = 17;

    int SH_EUL_BPS__DISPVARNAMES = 18;

    int SH_EUL_BPS__DISPDOFNAMES = 19;

    /**
     * SH_EUL_BPS uses singular rotation names at 20 to 22, where SH_EUL_B3D keeps plural ROTNAMES
     * at 21 after its local displacement names.
     */
    int SH_EUL_BPS__ROTNAME = 20;

    int SH_EUL_BPS__ROTVARNAME = 21;

    int SH_EUL_BPS__ROTDOFNAME = 22;

    int SH_EUL_BPS__DISPTANGDERNAME = 23;

    int SH_EUL_BPS__ROTTANGDERNAME = 24;

    int SH_EUL_BPS__ROTTANGDER2NAME = 25;

    /**
     * 26 = 17 shared + nine own attributes, DISPNAMES through ROTTANGDER2NAME.
     */
    int SH_EUL_BPS_FEATURE_COUNT = 26;

    int SH_GP__TAG = 0;

    int SH_GP__EVENT_ADAPTERS = 1;

    int SH_GP__HANDLES_ADAPTERS = 2;

    int SH_GP__CLIENT_EVENT_ADAPTERS = 3;

    int SH_GP__DERIVED_FROM = 4;

    int SH_GP__STORED_PARENT = 5;

    int SH_GP__ACTIVE_FLAG = 6;

    int SH_GP__TAGS = 7;

    int SH_GP__ENTITY_FLAGS = 8;

    int SH_GP__PROP_SET = 9;

    int SH_GP__ENTITY_NAME = 10;

    int SH_GP__ENTITY_COMMENTS = 11;

    int SH_GP__ENTITY_AUTHOR = 12;

    int SH_GP__ENTITY_CREATION_TIME = 13;

    int SH_GP__ENTITY_VERSION = 14;

    int SH_GP__ENTITY_MODIFY_TIME = 15;

    int SH_GP__ENTITY_MODIFIED_BY = 16;

    /**
     * SH_GP matches SH_DISC slot for slot, BASENAME 17 through SORDER 21, count 22.
     */
    int SH_GP__BASENAME = 17;

    int SH_GP__BORDER = 18;

    int SH_GP__MDIM = 19;

    int SH_GP__ORDER = 20;

    int SH_GP__SORDER = 21;

    int SH_GP_FEATURE_COUNT = 22;

    int SH_HERM__TAG = 0;

    int SH_HERM__EVENT_ADAPTERS = 1;

    int SH_HERM__HANDLES_ADAPTERS = 2;

    int SH_HERM__CLIENT_EVENT_ADAPTERS = 3;

    int SH_HERM__DERIVED_FROM = 4;

    int SH_HERM__STORED_PARENT = 5;

    int SH_HERM__ACTIVE_FLAG = 6;

    int SH_HERM__TAGS = 7;

    int SH_HERM__ENTITY_FLAGS = 8;

    int SH_HERM__PROP_SET = 9;

    int SH_HERM__ENTITY_NAME = 10;

    int SH_HERM__ENTITY_COMMENTS = 11;

    int SH_HERM__ENTITY_AUTHOR = 12;

    int SH_HERM__ENTITY_CREATION_TIME = 13;

    int SH_HERM__ENTITY_VERSION = 14;

    int SH_HERM__ENTITY_MODIFY_TIME = 15;

    int SH_HERM__ENTITY_MODIFIED_BY = 16;

    /**
     * SH_HERM uses the four-attribute layout, BASENAME 17 to SORDER 20, count 21.
     */
    int SH_HERM__BASENAME = 17;

    int SH_HERM__BORDER = 18;

    int SH_HERM__ORDER = 19;

    int SH_HERM__SORDER = 20;

    int SH_HERM_FEATURE_COUNT = 21;

    /**
     * This class ID is declared mid-file rather than with the others at the top, yet its value
     * still fills the gap at 12 in the 0 to 15 sequence.
     */
    int SH_HW_DISC = 12;

    int SH_HW_DISC__TAG = 0;

    int SH_HW_DISC__EVENT_ADAPTERS = 1;

    int SH_HW_DISC__HANDLES_ADAPTERS = 2;

    int SH_HW_DISC__CLIENT_EVENT_ADAPTERS = 3;

    int SH_HW_DISC__DERIVED_FROM = 4;

    int SH_HW_DISC__STORED_PARENT = 5;

    int SH_HW_DISC__ACTIVE_FLAG = 6;

    int SH_HW_DISC__TAGS = 7;

    int SH_HW_DISC__ENTITY_FLAGS = 8;

    int SH_HW_DISC__PROP_SET = 9;

    int SH_HW_DISC__ENTITY_NAME = 10;

    int SH_HW_DISC__ENTITY_COMMENTS = 11;

    int SH_HW_DISC__ENTITY_AUTHOR = 12;

    int SH_HW_DISC__ENTITY_CREATION_TIME = 13;

    int SH_HW_DISC__ENTITY_VERSION = 14;

    int SH_HW_DISC__ENTITY_MODIFY_TIME = 15;

    int SH_HW_DISC__ENTITY_MODIFIED_BY = 16;

    int SH_HW_DISC__BASENAME = 17;

    int SH_HW_DISC__BORDER = 18;

    int SH_HW_DISC__ORDER = 19;

    int SH_HW_DISC__SORDER = 20;

    /**
     * 21 = 17 shared + BASENAME, BORDER, ORDER and SORDER.
     */
    int SH_HW_DISC_FEATURE_COUNT = 21;

    int SH_LAG__TAG = 0;

    int SH_LAG__EVENT_ADAPTERS = 1;

    int SH_LAG__HANDLES_ADAPTERS = 2;

    int SH_LAG__CLIENT_EVENT_ADAPTERS = 3;

    int SH_LAG__DERIVED_FROM = 4;

    int SH_LAG__STORED_PARENT = 5;

    int SH_LAG__ACTIVE_FLAG = 6;

    int SH_LAG__TAGS = 7;

    int SH_LAG__ENTITY_FLAGS = 8;

    int SH_LAG__PROP_SET = 9;

    int SH_LAG__ENTITY_NAME = 10;

    int SH_LAG__ENTITY_COMMENTS = 11;

    int SH_LAG__ENTITY_AUTHOR = 12;

    int SH_LAG__ENTITY_CREATION_TIME = 13;

    int SH_LAG__ENTITY_VERSION = 14;

    int SH_LAG__ENTITY_MODIFY_TIME = 15;

    int SH_LAG__ENTITY_MODIFIED_BY = 16;

    /**
     * SH_LAG shares the four-attribute layout, so ID 18 is BORDER here as in SH_DENS, SH_HERM and
     * SH_HW_DISC.
     */
    int SH_LAG__BASENAME = 17;

    int SH_LAG__BORDER = 18;

    int SH_LAG__ORDER = 19;

    int SH_LAG__SORDER = 20;

    int SH_LAG_FEATURE_COUNT = 21;

    int SH_UW_HELM__TAG = 0;

    int SH_UW_HELM__EVENT_ADAPTERS = 1;

    int SH_UW_HELM__HANDLES_ADAPTERS = 2;

    int SH_UW_HELM__CLIENT_EVENT_ADAPTERS = 3;

    int SH_UW_HELM__DERIVED_FROM = 4;

    int SH_UW_HELM__STORED_PARENT = 5;

    int SH_UW_HELM__ACTIVE_FLAG = 6;

    int SH_UW_HELM__TAGS = 7;

    int SH_UW_HELM__ENTITY_FLAGS = 8;

    int SH_UW_HELM__PROP_SET = 9;

    int SH_UW_HELM__ENTITY_NAME = 10;

    int SH_UW_HELM__ENTITY_COMMENTS = 11;

    int SH_UW_HELM__ENTITY_AUTHOR = 12;

    int SH_UW_HELM__ENTITY_CREATION_TIME = 13;

    int SH_UW_HELM__ENTITY_VERSION = 14;

    int SH_UW_HELM__ENTITY_MODIFY_TIME = 15;

    int SH_UW_HELM__ENTITY_MODIFIED_BY = 16;

    int SH_UW_HELM__BASENAME = 17;

    /**
     * SH_UW_HELM shares only BASENAME at 17 with the basename classes. NDIR, KEXPR and XEXPR fill
     * 18 to 20, where those classes keep BORDER, ORDER and SORDER.
     */
    int SH_UW_HELM__NDIR = 18;

    int SH_UW_HELM__KEXPR = 19;

    int SH_UW_HELM__XEXPR = 20;

    /**
     * 21 = 17 shared + BASENAME, NDIR, KEXPR and XEXPR.
     */
    int SH_UW_HELM_FEATURE_COUNT = 21;

    /**
     * At 15, this is the highest class ID, giving sixteen classes in all.
     */
    int SH_VEC = 15;

    int SH_VEC__TAG = 0;

    int SH_VEC__EVENT_ADAPTERS = 1;

    int SH_VEC__HANDLES_ADAPTERS = 2;

    int SH_VEC__CLIENT_EVENT_ADAPTERS = 3;

    int SH_VEC__DERIVED_FROM = 4;

    int SH_VEC__STORED_PARENT = 5;

    int SH_VEC__ACTIVE_FLAG = 6;

    int SH_VEC__TAGS = 7;

    int SH_VEC__ENTITY_FLAGS = 8;

    int SH_VEC__PROP_SET = 9;

    int SH_VEC__ENTITY_NAME = 10;

    int SH_VEC__ENTITY_COMMENTS = 11;

    int SH_VEC__ENTITY_AUTHOR = 12;

    int SH_VEC__ENTITY_CREATION_TIME = 13;

    int SH_VEC__ENTITY_VERSION = 14;

    int SH_VEC__ENTITY_MODIFY_TIME = 15;

    int SH_VEC__ENTITY_MODIFIED_BY = 16;

    /**
     * SH_VEC has no BASENAME; COMPNAMES, TANGNAME and FIELDNAME fill 17 to 19, count 20.
     */
    int SH_VEC__COMPNAMES = 17;

    int SH_VEC__TANGNAME = 18;

    int SH_VEC__FIELDNAME = 19;

    int SH_VEC_FEATURE_COUNT = 20;

    /**
     * The EClass getter returns the class metaobject. Each EAttribute getter after it returns one
     * of that class's own features and pairs with the int constant of the same suffix, here
     * SH_LAG__BASENAME through SH_LAG__SORDER.
     */
    EClass getShLag();

    EAttribute getShLag_Basename();

    EAttribute getShLag_Border();

    EAttribute getShLag_Order();

    EAttribute getShLag_Sorder();

    /**
     * The seven SH_DIV attribute getters match IDs 17 to 23 in declaration order.
     */
    EClass getShDiv();

    EAttribute getShDiv_Basename();

    EAttribute getShDiv_Compnames();

    EAttribute getShDiv_Dofbasename();

    EAttribute getShDiv_Divname();

    EAttribute getShDiv_Fieldname();

    EAttribute getShDiv_Order();

    EAttribute getShDiv_Sorder();

    /**
     * SH_CURL exposes no Basename getter, matching its missing BASENAME constant.
     */
    EClass getShCurl();

    EAttribute getShCurl_Border();

    EAttribute getShCurl_Compnames();

    EAttribute getShCurl_Dcompnames();

    EAttribute getShCurl_Dofbasename();

    EAttribute getShCurl_Fieldname();

    EAttribute getShCurl_Order();

    EAttribute getShCurl_Sorder();

    /**
     * These getters include Mdim, which SH_LAG, SH_DENS, SH_HERM and SH_HW_DISC lack.
     */
    EClass getShDisc();

    EAttribute getShDisc_Basename();

    EAttribute getShDisc_Border();

    EAttribute getShDisc_Mdim();

    EAttribute getShDisc_Order();

    EAttribute getShDisc_Sorder();

    EClass getShBub();

    EAttribute getShBub_Basename();

    EAttribute getShBub_Mdim();

    EAttribute getShBub_Sorder();

    EClass getShDens();

    EAttribute getShDens_Basename();

    EAttribute getShDens_Border();

    EAttribute getShDens_Order();

    EAttribute getShDens_Sorder();

    /**
     * This getter backs both the SH_ARG_25 int IDs and Literals.SH_ARG_25, despite the different
     * spelling.
     */
    EClass getShArg_2_5();

    EAttribute getShArg_2_5_Basename();

    EClass getShHerm();

    EAttribute getShHerm_Basename();

    EAttribute getShHerm_Border();

    EAttribute getShHerm_Order();

    EAttribute getShHerm_Sorder();

    EClass getShHWDisc();

    EAttribute getShHWDisc_Basename();

    EAttribute getShHWDisc_Border();

    EAttribute getShHWDisc_Order();

    EAttribute getShHWDisc_Sorder();

    /**
     * Ndir, Kexpr and Xexpr correspond to IDs 18 to 20 of SH_UW_HELM.
     */
    EClass getShUWHelm();

    EAttribute getShUWHelm_Basename();

    EAttribute getShUWHelm_Ndir();

    EAttribute getShUWHelm_Kexpr();

    EAttribute getShUWHelm_Xexpr();

    EClass getShGP();

    EAttribute getShGP_Basename();

    EAttribute getShGP_Border();

    EAttribute getShGP_Mdim();

    EAttribute getShGP_Order();

    EAttribute getShGP_Sorder();

    /**
     * SH_DRM's getters start at Dispname because the class has no BASENAME.
     */
    EClass getShDRM();

    EAttribute getShDRM_Dispname();

    EAttribute getShDRM_Normalnames();

    EAttribute getShDRM_Rot();

    EAttribute getShDRM_Rotnames();

    EAttribute getShDRM_Shearnames();

    EAttribute getShDRM_Tangrotname();

    EClass getShEulBPS();

    EAttribute getShEulBPS_Dispnames();

    EAttribute getShEulBPS_Dispvarnames();

    EAttribute getShEulBPS_Dispdofnames();

    EAttribute getShEulBPS_Rotname();

    EAttribute getShEulBPS_Rotvarname();

    EAttribute getShEulBPS_Rotdofname();

    EAttribute getShEulBPS_Disptangdername();

    EAttribute getShEulBPS_Rottangdername();

    EAttribute getShEulBPS_Rottangder2name();

    /**
     * There are sixteen attribute getters here, one per own feature from DISPNAMES 17 to
     * NORMALTYPE 32, more than any other class.
     */
    EClass getShEulB3D();

    EAttribute getShEulB3D_Dispnames();

    EAttribute getShEulB3D_Dispvarnames();

    EAttribute getShEulB3D_Dispdofnames();

    EAttribute getShEulB3D_Localdispvarnames();

    EAttribute getShEulB3D_Rotnames();

    EAttribute getShEulB3D_Rotvarnames();

    EAttribute getShEulB3D_Rotdofnames();

    EAttribute getShEulB3D_Localrotvarnames();

    EAttribute getShEulB3D_Tangdisptangdername();

    EAttribute getShEulB3D_Tangrottangdername();

    EAttribute getShEulB3D_Normrottangdernames();

    EAttribute getShEulB3D_Normrottangder2names();

    EAttribute getShEulB3D_Point();

    EAttribute getShEulB3D_Vector();

    EAttribute getShEulB3D_Angle();

    EAttribute getShEulB3D_Normaltype();

    /**
     * SH_BAR's four getters cover IDs 17 to 20. The displacement trio also has separately named
     * getters under SH_EUL_BPS and SH_EUL_B3D.
     */
    EClass getShBar();

    EAttribute getShBar_Dispnames();

    EAttribute getShBar_Dispvarnames();

    EAttribute getShBar_Dispdofnames();

    EAttribute getShBar_Tangdername();

    /**
     * SH_VEC's three getters correspond to IDs 17 to 19.
     */
    EClass getShVec();

    EAttribute getShVec_Compnames();

    EAttribute getShVec_Tangname();

    EAttribute getShVec_Fieldname();

    /**
     * This returns the companion ShapefunctionsFactory; this interface itself creates no model
     * instances.
     */
    ShapefunctionsFactory getShapefunctionsFactory();

    /**
     * The nested fields are implicitly public static final. Java initializes them together on
     * first access to any Literals field, and each read goes through eINSTANCE, which forces
     * init() to have run. Callers can write Literals.SH_LAG instead of eINSTANCE.getShLag().
     */
    public interface Literals {
        /**
         * The value is taken from getShLag once, when Literals is initialized, and then stays
         * fixed in this constant.
         */
        EClass SH_LAG = ShapefunctionsPackage.eINSTANCE.getShLag();

        EAttribute SH_LAG__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShLag_Basename();

        EAttribute SH_LAG__BORDER = ShapefunctionsPackage.eINSTANCE
                .getShLag_Border();

        EAttribute SH_LAG__ORDER = ShapefunctionsPackage.eINSTANCE
                .getShLag_Order();

        EAttribute SH_LAG__SORDER = ShapefunctionsPackage.eINSTANCE
                .getShLag_Sorder();

        EClass SH_DIV = ShapefunctionsPackage.eINSTANCE.getShDiv();

        EAttribute SH_DIV__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShDiv_Basename();

        EAttribute SH_DIV__COMPNAMES = ShapefunctionsPackage.eINSTANCE
                .getShDiv_Compnames();

        EAttribute SH_DIV__DOFBASENAME = ShapefunctionsPackage.eINSTANCE
                .getShDiv_Dofbasename();

        EAttribute SH_DIV__DIVNAME = ShapefunctionsPackage.eINSTANCE
                .getShDiv_Divname();

        EAttribute SH_DIV__FIELDNAME = ShapefunctionsPackage.eINSTANCE
                .getShDiv_Fieldname();

        EAttribute SH_DIV__ORDER = ShapefunctionsPackage.eINSTANCE
                .getShDiv_Order();

        EAttribute SH_DIV__SORDER = ShapefunctionsPackage.eINSTANCE
                .getShDiv_Sorder();

        EClass SH_CURL = ShapefunctionsPackage.eINSTANCE.getShCurl();

        EAttribute SH_CURL__BORDER = ShapefunctionsPackage.eINSTANCE
                .getShCurl_Border();

        EAttribute SH_CURL__COMPNAMES = ShapefunctionsPackage.eINSTANCE
                .getShCurl_Compnames();

        EAttribute SH_CURL__DCOMPNAMES = ShapefunctionsPackage.eINSTANCE
                .getShCurl_Dcompnames();

        EAttribute SH_CURL__DOFBASENAME = ShapefunctionsPackage.eINSTANCE
                .getShCurl_Dofbasename();

        EAttribute SH_CURL__FIELDNAME = ShapefunctionsPackage.eINSTANCE
                .getShCurl_Fieldname();

        EAttribute SH_CURL__ORDER = ShapefunctionsPackage.eINSTANCE
                .getShCurl_Order();

        EAttribute SH_CURL__SORDER = ShapefunctionsPackage.eINSTANCE
                .getShCurl_Sorder();

        EClass SH_DISC = ShapefunctionsPackage.eINSTANCE.getShDisc();

        EAttribute SH_DISC__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShDisc_Basename();

        EAttribute SH_DISC__BORDER = ShapefunctionsPackage.eINSTANCE
                .getShDisc_Border();

        EAttribute SH_DISC__MDIM = ShapefunctionsPackage.eINSTANCE
                .getShDisc_Mdim();

        EAttribute SH_DISC__ORDER = ShapefunctionsPackage.eINSTANCE
                .getShDisc_Order();

        EAttribute SH_DISC__SORDER = ShapefunctionsPackage.eINSTANCE
                .getShDisc_Sorder();

        EClass SH_BUB = ShapefunctionsPackage.eINSTANCE.getShBub();

        EAttribute SH_BUB__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShBub_Basename();

        EAttribute SH_BUB__MDIM = ShapefunctionsPackage.eINSTANCE
                .getShBub_Mdim();

        EAttribute SH_BUB__SORDER = ShapefunctionsPackage.eINSTANCE
                .getShBub_Sorder();

        EClass SH_DENS = ShapefunctionsPackage.eINSTANCE.getShDens();

        EAttribute SH_DENS__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShDens_Basename();

        EAttribute SH_DENS__BORDER = ShapefunctionsPackage.eINSTANCE
                .getShDens_Border();

        EAttribute SH_DENS__ORDER = ShapefunctionsPackage.eINSTANCE
                .getShDens_Order();

        EAttribute SH_DENS__SORDER = ShapefunctionsPackage.eINSTANCE
                .getShDens_Sorder();

        /**
         * Literal names follow the int constants (SH_ARG_25), while the value comes from
         * getShArg_2_5.
         */
        EClass SH_ARG_25 = ShapefunctionsPackage.eINSTANCE.getShArg_2_5();

        EAttribute SH_ARG_25__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShArg_2_5_Basename();

        EClass SH_HERM = ShapefunctionsPackage.eINSTANCE.getShHerm();

        EAttribute SH_HERM__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShHerm_Basename();

        EAttribute SH_HERM__BORDER = ShapefunctionsPackage.eINSTANCE
                .getShHerm_Border();

        EAttribute SH_HERM__ORDER = ShapefunctionsPackage.eINSTANCE
                .getShHerm_Order();

        EAttribute SH_HERM__SORDER = ShapefunctionsPackage.eINSTANCE
                .getShHerm_Sorder();

        EClass SH_HW_DISC = ShapefunctionsPackage.eINSTANCE.getShHWDisc();

        EAttribute SH_HW_DISC__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShHWDisc_Basename();

        EAttribute SH_HW_DISC__BORDER = ShapefunctionsPackage.eINSTANCE
                .getShHWDisc_Border();

        EAttribute SH_HW_DISC__ORDER = ShapefunctionsPackage.eINSTANCE
                .getShHWDisc_Order();

        EAttribute SH_HW_DISC__SORDER = ShapefunctionsPackage.eINSTANCE
                .getShHWDisc_Sorder();

        /**
         * Literals for SH_UW_HELM cover BASENAME, NDIR, KEXPR and XEXPR, mirroring IDs 17 to 20.
         */
        EClass SH_UW_HELM = ShapefunctionsPackage.eINSTANCE.getShUWHelm();

        EAttribute SH_UW_HELM__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShUWHelm_Basename();

        EAttribute SH_UW_HELM__NDIR = ShapefunctionsPackage.eINSTANCE
                .getShUWHelm_Ndir();

        EAttribute SH_UW_HELM__KEXPR = ShapefunctionsPackage.eINSTANCE
                .getShUWHelm_Kexpr();

        EAttribute SH_UW_HELM__XEXPR = ShapefunctionsPackage.eINSTANCE
                .getShUWHelm_Xexpr();

        EClass SH_GP = ShapefunctionsPackage.eINSTANCE.getShGP();

        EAttribute SH_GP__BASENAME = ShapefunctionsPackage.eINSTANCE
                .getShGP_Basename();

        EAttribute SH_GP__BORDER = ShapefunctionsPackage.eINSTANCE
                .getShGP_Border();

        EAttribute SH_GP__MDIM = ShapefunctionsPackage.eINSTANCE.getShGP_Mdim();

        EAttribute SH_GP__ORDER = ShapefunctionsPackage.eINSTANCE
                .getShGP_Order();

        EAttribute SH_GP__SORDER = ShapefunctionsPackage.eINSTANCE
                .getShGP_Sorder();

        EClass SH_DRM = ShapefunctionsPackage.eINSTANCE.getShDRM();

        EAttribute SH_DRM__DISPNAME = ShapefunctionsPackage.eINSTANCE
                .getShDRM_Dispname();

        EAttribute SH_DRM__NORMALNAMES = ShapefunctionsPackage.eINSTANCE
                .getShDRM_Normalnames();

        EAttribute SH_DRM__ROT = ShapefunctionsPackage.eINSTANCE.getShDRM_Rot();

        EAttribute SH_DRM__ROTNAMES = ShapefunctionsPackage.eINSTANCE
                .getShDRM_Rotnames();

        EAttribute SH_DRM__SHEARNAMES = ShapefunctionsPackage.eINSTANCE
                .getShDRM_Shearnames();

        EAttribute SH_DRM__TANGROTNAME = ShapefunctionsPackage.eINSTANCE
                .getShDRM_Tangrotname();

        EClass SH_EUL_BPS = ShapefunctionsPackage.eINSTANCE.getShEulBPS();

        EAttribute SH_EUL_BPS__DISPNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulBPS_Dispnames();

        EAttribute SH_EUL_BPS__DISPVARNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulBPS_Dispvarnames();

        EAttribute SH_EUL_BPS__DISPDOFNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulBPS_Dispdofnames();

        EAttribute SH_EUL_BPS__ROTNAME = ShapefunctionsPackage.eINSTANCE
                .getShEulBPS_Rotname();

        EAttribute SH_EUL_BPS__ROTVARNAME = ShapefunctionsPackage.eINSTANCE
                .getShEulBPS_Rotvarname();

        EAttribute SH_EUL_BPS__ROTDOFNAME = ShapefunctionsPackage.eINSTANCE
                .getShEulBPS_Rotdofname();

        EAttribute SH_EUL_BPS__DISPTANGDERNAME = ShapefunctionsPackage.eINSTANCE
                .getShEulBPS_Disptangdername();

        EAttribute SH_EUL_BPS__ROTTANGDERNAME = ShapefunctionsPackage.eINSTANCE
                .getShEulBPS_Rottangdername();

        EAttribute SH_EUL_BPS__ROTTANGDER2NAME = ShapefunctionsPackage.eINSTANCE
                .getShEulBPS_Rottangder2name();

        /**
         * The SH_EUL_B3D literals cover all sixteen own attributes. Like every entry here, they
         * include none of the shared IDs 0 to 16.
         */
        EClass SH_EUL_B3D = ShapefunctionsPackage.eINSTANCE.getShEulB3D();

        EAttribute SH_EUL_B3D__DISPNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Dispnames();

        EAttribute SH_EUL_B3D__DISPVARNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Dispvarnames();

        EAttribute SH_EUL_B3D__DISPDOFNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Dispdofnames();

        EAttribute SH_EUL_B3D__LOCALDISPVARNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Localdispvarnames();

        EAttribute SH_EUL_B3D__ROTNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Rotnames();

        EAttribute SH_EUL_B3D__ROTVARNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Rotvarnames();

        EAttribute SH_EUL_B3D__ROTDOFNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Rotdofnames();

        EAttribute SH_EUL_B3D__LOCALROTVARNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Localrotvarnames();

        EAttribute SH_EUL_B3D__TANGDISPTANGDERNAME = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Tangdisptangdername();

        EAttribute SH_EUL_B3D__TANGROTTANGDERNAME = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Tangrottangdername();

        EAttribute SH_EUL_B3D__NORMROTTANGDERNAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Normrottangdernames();

        EAttribute SH_EUL_B3D__NORMROTTANGDER2NAMES = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Normrottangder2names();

        EAttribute SH_EUL_B3D__POINT = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Point();

        EAttribute SH_EUL_B3D__VECTOR = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Vector();

        EAttribute SH_EUL_B3D__ANGLE = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Angle();

        EAttribute SH_EUL_B3D__NORMALTYPE = ShapefunctionsPackage.eINSTANCE
                .getShEulB3D_Normaltype();

        /**
         * SH_BAR literals hold the same four attributes reached through getShBar_Dispnames to
         * getShBar_Tangdername.
         */
        EClass SH_BAR = ShapefunctionsPackage.eINSTANCE.getShBar();

        EAttribute SH_BAR__DISPNAMES = ShapefunctionsPackage.eINSTANCE
                .getShBar_Dispnames();

        EAttribute SH_BAR__DISPVARNAMES = ShapefunctionsPackage.eINSTANCE
                .getShBar_Dispvarnames();

        EAttribute SH_BAR__DISPDOFNAMES = ShapefunctionsPackage.eINSTANCE
                .getShBar_Dispdofnames();

        EAttribute SH_BAR__TANGDERNAME = ShapefunctionsPackage.eINSTANCE
                .getShBar_Tangdername();

        EClass SH_VEC = ShapefunctionsPackage.eINSTANCE.getShVec();

        EAttribute SH_VEC__COMPNAMES = ShapefunctionsPackage.eINSTANCE
                .getShVec_Compnames();

        EAttribute SH_VEC__TANGNAME = ShapefunctionsPackage.eINSTANCE
                .getShVec_Tangname();

        /**
         * This is the last literal. Adding a class or attribute needs a matching int ID, an
         * updated FEATURE_COUNT, a getter and a Literals entry to keep the four views aligned.
         */
        EAttribute SH_VEC__FIELDNAME = ShapefunctionsPackage.eINSTANCE
                .getShVec_Fieldname();
    }
}
