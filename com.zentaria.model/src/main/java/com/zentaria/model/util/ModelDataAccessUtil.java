package com.zentaria.model.util;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.DataAccessAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.TableInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.MatrixProperty;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods for model data access.
 */
public class ModelDataAccessUtil {
    /**
     * Matches a base name followed by an underscore and a decimal index, such as "abc_3";
     * findAttributeRef splits it at the first underscore into the property name and a zero-based
     * element index.
     */
    private static final Pattern indexedNamePattern = Pattern.compile("[a-zA-Z]+_\\d+");
    /**
     * Group 1 captures the base parameter name; the suffixes are the same ones buildSelectorTag
     * appends to produce check box tags, so those names can be mapped back to their parameter.
     */
    private static final Pattern matrixTablePattern = Pattern
            .compile("([a-zA-Z][a-zA-Z0-9]*)(_matrixtable|/aniso_matrixtable|/iso)");
    /**
     * Stripped from an attribute of the form "name_0_0" to reach the property "name";
     * zeroIndexPattern must keep ending in this exact suffix for the substring arithmetic to work.
     */
    private static final String ZERO_INDEX_SUFFIX = "_0_0";
    /**
     * Only checked after indexedNamePattern fails, so "abc_0" is handled as an element index and
     * never reaches this pattern.
     */
    private static final Pattern zeroIndexPattern = Pattern.compile("[a-zA-Z0-9]+_0_0");
    public static final String EXTRA_SELECTOR_CHECK_BOX_SUFFIX = "_extra_selector_check_box";

    /**
     * Check if the given data access type selector, indexing level and
     * accepted operations are compatible
     * 
     * @param selectorType
     *            Property type from the data access type selector
     * @param indexes
     *            The number of indexes required by the selector
     * @param operation
     *            Accepted operation types
     * @return true if the operation is accepted and false otherwise
     */
    public static boolean comparePropertyType(final PropertyType selectorType, final int indexes,
            final AppOperationID... operation) {
        // Converts the operation IDs to property types so both overloads share one compatibility
        // table.
        return comparePropertyType(selectorType, indexes, AppOperationID.toPropertyTypes(operation));
    }

    /**
     * Check if the given type selector, indexing level and accepted types
     * are compatible
     * @param selectorType
     *            Property type from the selector
     * @param indexes
     *            Number of indexes required by the selector
     * @param operation
     *            Accepted property types
     * @return true if the type is accepted and false otherwise
     */
    public static boolean comparePropertyType(final PropertyType selectorType, final int indexes,
            PropertyType... operation) {
        // Each accepted type is tried in turn and the first match wins; an empty list always
        // yields false.
        for (final PropertyType operationType : operation) {
            // With no indexes the selector type must match exactly; otherwise each index strips
            // one dimension, so a matrix with one index gives a row array and with two gives a
            // single element.
            if ((indexes == 0) && (operationType == selectorType)) {
                return true;
            } else {
                switch (selectorType) {
                case STRING_ARRAY:
                    if (indexes == 1) {
                        if (operationType == PropertyType.STRING) {
                            return true;
                        }
                    }
                    break;
                case STRING_MATRIX:
                    if (indexes == 1) {
                        if (operationType == PropertyType.STRING_ARRAY) {
                            return true;
                        }
                    } else if (indexes == 2) {
                        if (operationType == PropertyType.STRING) {
                            return true;
                        }
                    }
                    break;
                case INT_ARRAY:
                    if (indexes == 1) {
                        if (operationType == PropertyType.INT) {
                            return true;
                        }
                    }
                    break;
                case INT_MATRIX:
                    if (indexes == 1) {
                        if (operationType == PropertyType.INT_ARRAY) {
                            return true;
                        }
                    } else if (indexes == 2) {
                        if (operationType == PropertyType.INT) {
                            return true;
                        }
                    }
                    break;
                case DOUBLE_ARRAY:
                    if (indexes == 1) {
                        if (operationType == PropertyType.DOUBLE) {
                            return true;
                        }
                    }
                    break;
                case DOUBLE_MATRIX:
                    if (indexes == 1) {
                        if (operationType == PropertyType.DOUBLE_ARRAY) {
                            return true;
                        }
                    } else if (indexes == 2) {
                        if (operationType == PropertyType.DOUBLE) {
                            return true;
                        }
                    }
                    break;
                // A table row addressed by one index may be read either as a double array or as a
                // string.
                case DOUBLE_TABLE:
                    if (indexes == 1) {
                        if ((operationType == PropertyType.DOUBLE_ARRAY) || (operationType == PropertyType.STRING)) {
                            return true;
                        }
                    } else if (indexes == 2) {
                        if (operationType == PropertyType.DOUBLE) {
                            return true;
                        }
                    }
                    break;
                // These types accept a string operation at any index count, because indexes is not
                // checked here.
                case STRING_LIST:
                case EXPRESSION:
                    if (operationType == PropertyType.STRING) {
                        return true;
                    }
                    break;
                default:
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Check if data access is available for a parameter
     * 
     * @param paramSpec
     *            Parameter specification
     * @return true if data access is available and false otherwise
     */
    public static boolean acceptSpec(final ParamSpec paramSpec) {
        // A null specification is reported as not accessible instead of throwing.
        if (paramSpec == null) {
            return false;
        }
        final PropertyType propValType = paramSpecToPropertyType(paramSpec);
        // A null type means both dimension levels are non-scalar, which data access does not
        // support.
        if (propValType != null && acceptType(propValType, paramSpec.getAnnotations())) {
            return true;
        }
        return false;
    }

    /**
     * Check if data access is available for a property type when annotated as
     * the given type
     * 
     * @param propType
     *            The property type
     * @param annotations
     *            Annotations assigned to the property
     * @return true if data access is available and false otherwise
     */
    public static boolean acceptType(final PropertyType propType,
            final PropertyAnnotations annotations) {
        // Static data access is allowed here; only findAttributeRef passes true to inhibit it.
        return checkTypeAccess(propType, annotations, false);
    }

    /**
     * Check if data access is available for the given propery type with the
     * given annotations
     * 
     * @param propType
     *            The property type
     * @param annotations
     *            Annotations assigned to the property
     * @param inhibitStatic
     *            True if static data is to be inhibitied
     * @return true if data access is available and false otherwise
     */
    private static boolean checkTypeAccess(final PropertyType propType,
            final PropertyAnnotations annotations, final boolean inhibitStatic) {
        // An explicit data access annotation takes precedence over the type: static access, when
        // not inhibited, forces true, and otherwise the inhibit flag alone decides and the type is
        // never looked at.
        if (annotations != null) {
            final DataAccessAnnotation accessInfo = annotations.getDataAccessAnnotation();
            if (accessInfo != null) {
                if (!inhibitStatic && accessInfo.isStaticDataAccess()) {
                    return true;
                } else {
                    return !accessInfo.inhibitModelDataAccess();
                }
            } else if (annotations.getTableInfo() != null) {
                final TableInfo tableInfo = annotations.getTableInfo();
                // Tables with several columns are refused; one column, or no column list at all,
                // falls through to the type check.
                if ((tableInfo.getColumns() != null) && (tableInfo.getColumns().size() != 1)) {
                    return false;
                }
            }
        }
        switch (propType) {
        case STRING:
        case DOUBLE:
        case INT:
        case BOOLEAN:
        case STRING_LIST:
            return true;
        case STRING_ARRAY:
        case INT_ARRAY:
        case DOUBLE_ARRAY:
            return true;
        case STRING_MATRIX:
        case INT_MATRIX:
        case DOUBLE_MATRIX:
        case DOUBLE_TABLE:
            return true;
        case EXPRESSION:
            return true;
        // Custom properties are never accessible.
        case CUSTOM:
            return false;
        default:
            return false;
        }
    }

    /**
     * Find a ModelPath for an attribute in any object in the model. If an
     * object cannot be found or the attribute is not accessible null will be
     * returned.
     * 
     * @param attribute
     *            Attribute to search for
     * @return Model path pointing to an object and attribute that will
     *         support data access bridge functions. If either the object
     *         cannot be found or they attribute is not supported then null
     *         is returned
     */
    public static ModelPath findAttributeRef(String attribute, final ModelEntity pe) {
        if (pe instanceof PropFeature) {
            final PropFeature feature = (PropFeature) pe;
            Property prop = null;
            int elementIndex = -1;
            // Application builder features are matched only on their modifiable properties, and
            // indexed forms are not tried for them.
            if (feature instanceof AppBuilderFeature) {
                if (ApplicationApiHelper.hasModifiableProperty(feature, attribute, null)) {
                    prop = feature.getOperation().getPropSet().getFromAllProperty(attribute);
                }
            } else if (feature.hasProperty(attribute)) {
                prop = feature.getOperation().getPropSet().getFromAllProperty(attribute);
            } else if (indexedNamePattern.matcher(attribute).matches()) {
                final int indexPos = attribute.indexOf('_');
                final String baseAttribute = attribute.substring(0, indexPos);
                if (feature.hasProperty(baseAttribute)) {
                    prop = feature.getOperation().getPropSet().getFromAllProperty(baseAttribute);
                    // The pattern guarantees only digits after the underscore; a value too large
                    // for an int makes parseInt throw NumberFormatException.
                    elementIndex = Integer.parseInt(attribute.substring(indexPos + 1));
                    attribute = baseAttribute;
                }
            } else if (zeroIndexPattern.matcher(attribute).matches()) {
                final String baseAttribute = attribute.substring(0, attribute.length()
                        - ZERO_INDEX_SUFFIX.length());
                // Unlike the indexed branch, hasProperty is not checked; a missing base property
                // leaves prop null, and null is returned.
                prop = feature.getOperation().getPropSet().getFromAllProperty(baseAttribute);
                attribute = baseAttribute;
            }
            // Static access is inhibited here, so an annotation marked static still needs
            // inhibitModelDataAccess to be false.
            if (prop != null && checkTypeAccess(prop.getType(), prop.getAnnotations(), true)) {
                if (elementIndex == -1) {
                    return new ModelPath(pe, attribute);
                } else {
                    return new ModelPath(pe, attribute, elementIndex);
                }
            }
        } else if (pe instanceof ParameterContainer) {
            final ParameterContainer paramContainer = (ParameterContainer) pe;
            ParamSpec paramSpec = null;
            if (paramContainer.hasParam(attribute)) {
                paramSpec = paramContainer.getSpec(attribute);
            } else {
                Matcher matcher;
                if ((matcher = matrixTablePattern.matcher(attribute)).matches()) {
                    final String baseAttribute = matcher.group(1);
                    if (paramContainer.hasParam(baseAttribute)) {
                        paramSpec = paramContainer.getSpec(baseAttribute);
                        attribute = baseAttribute;
                    }
                }
            }
            if (acceptSpec(paramSpec)) {
                return new ModelPath(pe, attribute);
            }
        } else if (pe instanceof Physics) {
            final Physics physics = (Physics) pe;
            ParamSpec paramSpec = null;
            final StringStringPair physicsProp = getPhysicsProp(physics, attribute);
            if (physicsProp == null) {
                return null;
            }
            // getPhysicsProp has already confirmed the tag exists, so prop is looked up only for
            // known tags.
            final PhysicsProp prop = physics.prop(physicsProp.first);
            if (prop.hasParam(physicsProp.second)) {
                paramSpec = prop.getSpec(physicsProp.second);
            } else {
                Matcher matcher;
                if ((matcher = matrixTablePattern.matcher(physicsProp.second)).matches()) {
                    final String baseAttribute = matcher.group(1);
                    if (prop.hasParam(baseAttribute)) {
                        paramSpec = prop.getSpec(baseAttribute);
                        // The attribute keeps its "propTag." prefix so the path still names the
                        // physics property.
                        attribute = physicsProp.first + "." + baseAttribute;
                    }
                }
            }
            if (acceptSpec(paramSpec)) {
                return new ModelPath(pe, attribute);
            }
        } else if (pe instanceof ExpressionBase) {
            // Expressions are not handled here
        }
        return null;
    }

    /**
     * Find the tag for the extra selector check box to show if the given
     * parameter is one of multiple parameters that require selection of
     * element or matrix type
     * 
     * @param pe
     *            The property prop or parameter
     * @param tokens
     *            Set of tokens that can be used to in the search
     * @return Name of check box to be shown for selection of the given tokens
     *         and null if there is no check box required.
     */
    public static String findExtraSelectorCheckBoxTag(final ModelEntity pe, final String[] tokens) {
        // tokens[0] is not used here; tokens[1] is the attribute and the optional tokens[2] is a
        // one-based element index.
        if (tokens.length < 2) {
            return null;
        }
        if (pe instanceof PropFeature) {
            final PropFeature feature = (PropFeature) pe;
            boolean isProperty = false;
            if (feature instanceof AppBuilderFeature) {
                isProperty = ApplicationApiHelper.hasModifiableProperty(feature, tokens[1], null);
            } else {
                isProperty = feature.hasProperty(tokens[1]);
            }
            if (isProperty) {
                if (tokens.length > 2) {
                    // The one-based token is turned into a zero-based index, so "3" gives "name_2"
                    // plus the suffix, the form findAttributeRef parses back.
                    return tokens[1] + "_" + (Integer.parseInt(tokens[2]) - 1)
                            + EXTRA_SELECTOR_CHECK_BOX_SUFFIX;
                }
                return tokens[1] + EXTRA_SELECTOR_CHECK_BOX_SUFFIX;
            }
        } else if (pe instanceof ParameterContainer) {
            return buildSelectorTag(tokens[1], tokens, (ParameterContainer) pe);
        } else if (pe instanceof Physics) {
            final Physics physics = (Physics) pe;
            final StringStringPair physicsProp = getPhysicsProp(physics, tokens[1]);
            if (physicsProp == null) {
                return null;
            }
            final String propName = buildSelectorTag(physicsProp.second, tokens, physics
                    .prop(physicsProp.first));
            if (propName != null) {
                // The property tag is put back in front so the returned tag matches the
                // "tag.param" form getPhysicsProp accepts.
                return physicsProp.first + "." + propName;
            }
        }
        return null;
    }

    /**
     * Gets a physics property reference from a string
     * 
     * @param physics
     *            The physics
     * @param refStr
     *            String containing the reference
     * @return A StringStringPair with the property tag in the first
     *         position and the property/parameter tag in the second or null
     *         if the string does not contain a valid reference
     */
    public static StringStringPair getPhysicsProp(final Physics physics, String refStr) {
        // Only the first dot splits the string, so the parameter part may itself contain dots; a
        // leading dot, or no dot, gives null.
        final int dotIndex = refStr.indexOf('.');
        if ((dotIndex > 0) && (physics.prop().hasTag(refStr.substring(0, dotIndex)))) {
            final String tag = refStr.substring(0, dotIndex);
            refStr = refStr.substring(dotIndex + 1);
            return new StringStringPair(tag, refStr);
        }
        return null;
    }

    /**
     * Build the check box tag if it is needed
     * 
     * @param paramName
     *            The property/parameter tag
     * @param tokens
     *            Parts of the bridge method name
     * @param pc
     *            Reference to the property container the property is from
     * @return The check box tag or null if there is no check box to show
     */
    private static String buildSelectorTag(final String paramName, final String[] tokens,
            final ParameterContainer pc) {
        if (!pc.hasParam(paramName)) {
            return null;
        }
        final ParamSpec spec = pc.getSpec(paramName);
        final PropertyType paramType = paramSpecToPropertyType(spec);
        if (paramType == null) {
            return null;
        }
        // The token count minus two is the number of indexes, so two tokens mean a whole value and
        // three mean one element.
        if (comparePropertyType(paramType, tokens.length - 2, AppOperationID.SCALAR_DATA)) {
            if (tokens.length > 2) {
                return paramName + "_" + (Integer.parseInt(tokens[2]) - 1)
                        + EXTRA_SELECTOR_CHECK_BOX_SUFFIX;
            }
            return paramName + EXTRA_SELECTOR_CHECK_BOX_SUFFIX;
        } else if (pc.hasParam(paramName + "_mat")) {
            if (comparePropertyType(paramType, tokens.length - 2, AppOperationID.MATRIX_DATA)) {
                final String[][] matrix = getMatrix(pc.getStringMatrix(paramName), spec);
                // A uniform diagonal matrix is offered as the isotropic choice; any other matrix
                // is offered as the anisotropic matrix table.
                if (isUniformDiagonal(matrix)) {
                    return paramName + "/iso" + EXTRA_SELECTOR_CHECK_BOX_SUFFIX;
                }
                return paramName + "/aniso_matrixtable" + EXTRA_SELECTOR_CHECK_BOX_SUFFIX;
            }
        }
        // Also reached when the "_mat" companion exists but matrix data is not accepted.
        return paramName + "_matrixtable" + EXTRA_SELECTOR_CHECK_BOX_SUFFIX;
    }

    /**
     * Check if the given matrix is square and diagonal with the same value on
     * all diagonal elements.
     * 
     * @param testMat
     *            The matrix to test
     * @return true if the matrix is diagonal and false otherwise
     */
    private static boolean isUniformDiagonal(final String[][] testMat) {
        // An empty matrix has no rows to test and counts as uniform diagonal.
        String diagValue = null;
        for (int i = 0; i < testMat.length; i++) {
            // Each row is compared with the row count, so a ragged or non-square matrix is
            // refused.
            if (testMat[i].length != testMat.length) {
                return false;
            }
            for (int j = 0; j < testMat[i].length; j++) {
                if (j == i) {
                    if (diagValue == null) {
                        diagValue = testMat[i][j];
                    } else if (!diagValue.equals(testMat[i][j])) {
                        return false;
                    }
                } else if (!"0".equals(testMat[i][j])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Convert the type of a parameter specification to a property type
     * 
     * @param paramSpec
     *            Specification
     * @return The converted type
     */
    public static PropertyType paramSpecToPropertyType(final ParamSpec paramSpec) {
        PropertyType paramType;
        final int[] outerDims = paramSpec.getDims(1);
        final boolean outerScalar = Arrays.equals(outerDims, VariableDataBase.SCALAR);
        final int[] innerDims = paramSpec.getDims(2);
        final boolean innerScalar = Arrays.equals(innerDims, VariableDataBase.SCALAR);
        if (outerScalar) {
            if (innerScalar) {
                paramType = PropertyType.STRING;
            } else {
                paramType = (innerDims[1] > 1) ? PropertyType.STRING_MATRIX : PropertyType.STRING_ARRAY;
            }
        } else if (innerScalar) {
            paramType = (outerDims[1] > 1) ? PropertyType.STRING_MATRIX : PropertyType.STRING_ARRAY;
        } else {
            paramType = null;
        }
        return paramType;
    }

    /**
     * Convert data from a parameter set into a matrix
     * 
     * @param paramData
     *            Parameter data to read from
     * @param paramSpec
     *            Parameter specification to use for converting array
     *            
     * @return A matrix
     */
    public static String[][] getMatrix(final String[][] paramData, final ParamSpec paramSpec) {
        final int[] outerDims = paramSpec.getDims(1);
        final int[] innerDims = paramSpec.getDims(2);
        // expand is called before the reshaping so that data stored in compact form fills the full
        // grid.
        final String[][] expandedData = paramSpec.expand(paramData, false);
        if (!Arrays.equals(outerDims, VariableDataBase.SCALAR)) {
            final String[][] matrixData = new String[outerDims[0]][outerDims[1]];
            for (int row = 0; row < outerDims[0]; row++) {
                for (int col = 0; col < outerDims[1]; col++) {
                    // The data is stored column-major; for 2 rows, element (1,2) is read from
                    // position 2*2+1 = 5.
                    matrixData[row][col] = expandedData[col * outerDims[0] + row][0];
                }
            }
            return matrixData;
        } else {
            final String[][] matrixData = new String[innerDims[0]][innerDims[1]];
            for (int row = 0; row < innerDims[0]; row++) {
                for (int col = 0; col < innerDims[1]; col++) {
                    matrixData[row][col] = expandedData[0][col * innerDims[0] + row];
                }
            }
            return matrixData;
        }
    }

    /**
     * Convert a matrix to a parameter matrix array
     * 
     * @param mat
     *            The matrix
     * @param paramSpec
     *            Parameter specification to use for converting array
     *            
     * @return String matrix to be written into a parameter array
     */
    public static String[][] getParamArray(final String[][] mat, final ParamSpec paramSpec) {
        final int[] outerDims = paramSpec.getDims(1);
        final int[] innerDims = paramSpec.getDims(2);
        if (Arrays.equals(innerDims, VariableDataBase.SCALAR)) {
            // This is the inverse of getMatrix: a non-scalar outer level becomes one column of
            // rows, written column-major.
            final String[][] paramData = new String[outerDims[0] * outerDims[1]][1];
            for (int row = 0; row < outerDims[0]; row++) {
                for (int col = 0; col < outerDims[1]; col++) {
                    // A matrix smaller than the declared dimensions throws; extra rows or columns
                    // are ignored.
                    if ((mat.length > row) && (mat[row].length > col)) {
                        paramData[col * outerDims[0] + row][0] = mat[row][col];
                    } else {
                        throw new FlException("Index_X_exceeds_length_Y#("+row+","+col+")#("+outerDims[0]+","+ outerDims[1]+")");
                    }
                }
            }
            return paramData;
        } else if (Arrays.equals(outerDims, VariableDataBase.SCALAR)) {
            final String[][] paramData = new String[1][innerDims[0] * innerDims[1]];
            for (int row = 0; row < innerDims[0]; row++) {
                for (int col = 0; col < innerDims[1]; col++) {
                    if ((mat.length > row) && (mat[row].length > col)) {
                        paramData[0][col * innerDims[0] + row] = mat[row][col];
                    } else {
                        throw new FlException("Index_X_exceeds_length_Y#("+row+","+col+")#("+innerDims[0]+","+ innerDims[1]+")");
                    }
                }
            }
            return paramData;
        } else {
            // Specifications with both levels non-scalar cannot be stored in this flat form.
            throw new IllegalArgumentException(
                    "Can only convert a string matrix to a pure outer or inner level matrix");
        }
    }

	/**
	 * Get the number of columns of a given entity/attribute
	 * 
	 * @param pe
	     *            Entity to search in
	     * @param attribute
	     *            The attribute name to search for
	     * @return Number of columns of attribute or null if it is not matrix data
	     */
    public static Integer getNumberOfColumns(final ModelEntity pe, final String attribute) {
		if (pe == null) {
			return null;
		}
		final ModelPath modelPath = new ModelPath(pe, attribute);
		// A declaration path is taken to be an application builder feature, which the cast depends
		// on.
		if (modelPath.isDeclaration(pe.getModel())) {
			final AppBuilderFeature appBuilderFeature = (AppBuilderFeature) pe;
			if (appBuilderFeature.hasProperty("name")) {
				final String[] variableNames = appBuilderFeature.getStringArray("name");
				// The attribute is looked up by variable name; the matching entry of the parallel
				// "columns" array gives the answer.
				final int variableIndex = ArrayUtil.indexOf(variableNames, attribute);
				if (variableIndex >= 0) {
				    // Only declarations of matrix type report a column count; others fall through
				    // to null. A columns array too short for the variable (a declaration made with a name
				    // and an initial value only) gives 2 columns, as EditArgumentAction.getColumnIndex reads it.
				    if(AppOperationID.isOfType(appBuilderFeature, AppOperationID.MATRIX_DATA)){
				        final int[] columns = appBuilderFeature.getIntArray("columns");
				        return variableIndex < columns.length ? columns[variableIndex] : 2;
				    }
				}
			}
		} else if (pe instanceof PropFeature) {
			final PropFeature pf = (PropFeature) pe;
			final Property prop = pf.getOperation().getPropSet().getFromAllProperty(attribute);
			if (prop instanceof MatrixProperty) {
				// Array and scalar properties have no column count and give null.
				switch (prop.getType()) {
				case STRING_MATRIX:
				case INT_MATRIX:
				case DOUBLE_MATRIX:
				case DOUBLE_TABLE:
					return ((MatrixProperty) prop).getColumnCount();
				}
			}
		} else if ((pe instanceof ParameterContainer)) {
			final ParameterContainer pc = (ParameterContainer) pe;
			final ParamSpec paramSpec = pc.getSpec(attribute);
			if (paramSpec != null) {
				final PropertyType pt = ModelDataAccessUtil.paramSpecToPropertyType(paramSpec);
				if (pt == PropertyType.STRING_MATRIX) {
					final int[] outerDim = paramSpec.getDims(1);
					// Whichever dimension level is non-scalar supplies the column count.
					if (Arrays.equals(outerDim, VariableDataBase.SCALAR)) {
						return paramSpec.getDims(2)[1];
					}
					return outerDim[1];
				}
			}
		} else if ((pe instanceof Physics)) {
			final Physics physics = (Physics) pe;
			final ParamSpec paramSpec = modelPath.getParamSpec(physics);
			if (paramSpec != null) {
				final PropertyType pt = ModelDataAccessUtil.paramSpecToPropertyType(paramSpec);
				if (pt == PropertyType.STRING_MATRIX) {
					final int[] outerDim = paramSpec.getDims(1);
					if (Arrays.equals(outerDim, VariableDataBase.SCALAR)) {
						return (paramSpec.getDims(2)[1]);
					}
					return outerDim[1];
				}
			}
		}
		return null;
	}
	
	/**
	 * Get the default value for an element of the given property/parameter
	 * 
	 * @param pe The entity to search for the given property
	 * @param attribute Property/parameter to find
	 * 
	 * @return Default element value
	 */
	public static String getElementDefault(final ModelEntity pe, String attribute) {
	    // Parameters and physics always default to "0"; a property feature uses its own element
	    // default, and an unknown property gives an empty string.
	    if ((pe instanceof ParameterContainer) || (pe instanceof Physics)) {
	        return "0";
	    } else if (pe instanceof PropFeature) {
	        final Property prop = (((PropFeature) pe).getOperation().getPropSet().getFromAllProperty(attribute));
	        if (prop != null) {
	            return prop.getElemDefault();
	        }
	    }
	    return "";
	}
	
    /**
     * Get the description for a given array element of a property
     * 
     * @param prop
     *            The property to get the description for
     * @param index
     *            Index of the element
     * 
     * @return The description
     */
    public static String getPropertyDescription(final Property prop, final int index) {
        final PropCheck check = prop.getCheck();
        // A negative index asks for the description of the whole property.
        if (index >= 0) {
            final String[] descriptions = check.getDescriptions();
            if ((descriptions != null) && (descriptions.length > index)) {
                // Per-element descriptions are used only when element info is annotated or
                // multiple editing is enabled; otherwise the whole-property text is returned.
                if (prop.getAnnotations().getElementInfo() != null) {
                    return descriptions[index];
                } else if (check.isMultipleEdit()) {
                    return descriptions[index];
                }
            }
        }
        return prop.getDescription();
    }

    /**
     * Get the description for the given array element of a parameter
     * 
     * @param paramSpec
     *            Parameter specification
     * @param pc
     *            Parameter to get specification from
     * @param index
     *            Index of the element
     * 
     * @return The description
     */
    public static String getParameterDescription(final ParamSpec paramSpec,
            final ParameterContainer pc, final int index) {
        if (index >= 0) {
            return paramSpec.getDescr(pc, index);
        } else {
            return paramSpec.getDescr();
        }
    }

    /**
     * Check if an attribute and indicies are compatible with an operation when 
     * applied to a feature declaration 
     * @param fm
     *            The model containing the reference
     * @param modelPath
     *            Model path pointing to the attribute to check
     * @param opIds
     *            Accepted operation types
     * @return true if the operation is compatible and false otherwise
     */
    public static boolean isCompatibleWithDeclaration(final Model fm,
            final ModelPath modelPath, final AppOperationID... opIds) {
        final ModelEntity pe = modelPath.findEntity(fm);
        if (modelPath.isDeclaration(fm)) {
            // Declarations are checked by their operation type instead of by the attribute type.
            return AppOperationID.isOfType((PropFeature) pe, opIds);
        } else if (modelPath.hasAttribute()) {
            final PropertyType propType = modelPath.getEquivalentType(fm);
            if (propType != null) {
                return comparePropertyType(propType, modelPath.numIndices(), opIds);
            } else if (pe instanceof ExpressionBase) {
                return comparePropertyType(PropertyType.STRING, 0, opIds);
            }
        } else if (pe instanceof NumericalFeature) {
            return comparePropertyType(PropertyType.STRING, 0, opIds);
        }
        return false;
    }
    
    /**
     * Check if the model path for a modifiable property has the static data
     * access flag set 
     * 
     * @param modelPath
     *            Model path
     * @param dataSource    
     *            Model entity to search in
     * @return true if the property is modifiable and has the access flag
     *         enabled and false otherwise
     */
    public static boolean isStaticDataAccess(final ModelPath modelPath, final ModelEntity dataSource) {
        if (modelPath.hasAttribute()) {
            DataAccessAnnotation accessInfo = null;
            // Property features are read through their internal value, while other entities go
            // through the path's parameter specification.
            if (dataSource instanceof PropFeature) {
                final PropValue propValue = ((PropFeature)dataSource).getPropValueInternal(modelPath.getAttribute());
                Property prop;
                if((propValue != null) && ((prop = propValue.getProperty()) != null)) {
                    accessInfo = prop.getAnnotations().getDataAccessAnnotation();
                }
            } else {
                final ParamSpec spec;
                if((spec = modelPath.getParamSpec(dataSource)) != null) {
                    accessInfo = spec.getAnnotations().getDataAccessAnnotation();
                }
            }
            if((accessInfo != null) && accessInfo.isStaticDataAccess()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Access type checker that checks if a PropertyType can be accessed with
     * a given index level
     */
    public static class AcceptPropertyType implements DataAccessAnnotation {
        private final PropertyType propertyType;
        private final boolean indexed;
        
        /**
         * Creator
         * 
         * @param testType
         *            The property type to check for
         * @param checkIndices
         *            True if the number of indices should be checked
         */
        public AcceptPropertyType(final PropertyType testType, final boolean checkIndices) {
            propertyType = testType;
            indexed = checkIndices;
        }
        
        public boolean acceptType(final String varName, final PropertyType... testTypes) {
            int indices = 0;
            if(indexed) {
                // The variable name is split on colons and the first two parts are not counted as
                // indexes, so "a:b:2:3" gives 2 indexes.
                indices = varName.split(":").length - 2;
            }
            return comparePropertyType(propertyType, indices, testTypes);
        }

        @Override
        public boolean inhibitModelDataAccess() {
            return false;
        }

        @Override
        public boolean isStaticDataAccess() {
            return false;
        }
    }
}
