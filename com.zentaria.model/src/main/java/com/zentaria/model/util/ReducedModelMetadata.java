package com.zentaria.model.util;

/** All possible metadata/model info key types. */
public enum ReducedModelMetadata {
    
    /** Model type. */
    ModelType,
    /** Log. */
    Log,
    /** Arbitrary model information. */
    ModelInfo,
    /** Undefined key. */
    undefined,
    /** Equation. */
    Equation,
    /** Analysis category. */
    AnalysisType,
    /** Original author. */
    OriginalAuthor,
    /** Current author. */
    Author,
    /** Reduced model name. */
    Name,
    /** Comment. */
    Comment,
    /** Time. */
    Time,
    /** Version. */
    Version,
    /** Path. */
    Path,
    /** License info. */
    License,
    /** ZENTARIA version. */
    ZENTARIAVersion,
    /** ZENTARIA version (number). */
    ZENTARIAVersionInt,
	/** Last saved. */
	LastSaved,
	/** Last modified by. */
	LastModifiedBy
}
