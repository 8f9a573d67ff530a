/*
 * Turns model content into text candidates and hands each one to an IModelSearch, which decides
 * whether it matches. It covers settings rows of a ParameterContainer, the expressions of an
 * ExpressionBase, and single properties of a ModelEntity. For properties, addPropertyResults picks
 * a path by property type and PropertySearchMode, then routes strings, arrays, matrices and
 * references through the add*Candidate helpers. Within one call a single Candidate is changed and
 * reused across every searchString call, so values set for one candidate carry over unless they
 * are set again. populateMapForTableSearch derives per-name table modes from TableInfo ignored
 * rows, and computeIgnoredRows turns the same data into a row mask for string matrices.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.IParamSpecContainer;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Provides methods for searching in settings and property containers that are common to several different 
 * entity classes, working on entities such as ModelEntity, PropertyContainer or ParameterContainer
 * rather than on PropertySet.
 */
public class ModelSearchUtil {

    /**
     * addPropertyResults returns at once for IGNORE and stops after description text for
     * DESCRIPTION. isTable() decides whether array and matrix cells are reported as TABLE_CELL and
     * every cell is searched, or as SETTING where the scan stops at the first searchString that
     * returns true.
     */
    public enum PropertySearchMode {

        /** Search "value" in settings table for given property **/
        SETTING,

        /** Search "description" column in settings table for given property */
        DESCRIPTION,

        /**
         * Search string representation of property in a Matrix, and decorate each
         * cell individually
         */
        TABLE {
            @Override
            public boolean isTable() {
                return true;
            }
        },

        /**
         * Some of the columns in this table are marked as ignored in their {@link PropAnnotationInfo.TableInfo},
         * that means they should not be searched. But we shall search
         * the ones that are not marked as such. 
         */
        PARTIALLY_IGNORED_TABLE {
            @Override
            public boolean isTable() {
                return true;
            }
        },

        /** Search both "value" and "description" columns in settings table */
        BOTH,

        /** Ignore this property */
        IGNORE;

        /**
         * Only TABLE and PARTIALLY_IGNORED_TABLE override this to return true.
         */
        public boolean isTable() {
            return false;
        }
    }

    /**
     * Searches in the settings table of given property container for strings 
     * matching pattern, and reports results using given search target.
     * 
     * @param pc Property container to search in
     * @param container Same entity, but as IParamSpecContainer
     * @param search Will receive search results
     * @param entity Entity that contains Searched container 
     */
    public static void searchParamSpecContainer(ParameterContainer pc, IParamSpecContainer container, IModelSearch search, ModelEntity entity) {
        // The rows come from ReportSettingsUtil and are given the search's hiddenTypes.
        Collection<ReportSettingsUtil.SettingsRowData> rowData = ReportSettingsUtil.getSettingsRowsSearch(pc, search.hiddenTypes());
        // A single Candidate serves every row, and each row's attribute call replaces the name and
        // description label.
        IModelSearch.Candidate candidate = new IModelSearch.Candidate(entity);

        for (ReportSettingsUtil.SettingsRowData row : rowData) {
            String description = row.description;
            candidate.attribute(row.name, description);
            String value = row.valueString;
            Collection<StringStringPair> elements = row.valueElements;

            if (description != null)
                search.searchString(candidate.candidate(description).type(IModelSearch.Type.DESCRIPTION));

            // The value is searched only when both the display string and its elements exist. A
            // single element is searched once with no range, while several elements are searched
            // one by one with their index.
            if (value != null && elements != null) {
                if (elements.size() == 1) {
                    StringStringPair elem = elements.iterator().next();
                    candidate.candidate(elem.first);
                    // The raw value is added as an API candidate only when it differs from the
                    // shown text, so an element whose two strings are equal is matched once.
                    if (elem.second != null && !elem.second.equals(elem.first))
                        candidate.apiCandidate(elem.second);
                    search.searchString(candidate.type(IModelSearch.Type.SETTING).text(value));
                } else {
                    // i is the element index given to range(i, -1), with -1 meaning no column. The
                    // loop stops at the first element for which searchString returns true.
                    int i = 0;
                    for (StringStringPair elem: elements) {
                        candidate.candidate(elem.first);
                        if (elem.second != null && !elem.second.equals(elem.first))
                            candidate.apiCandidate(elem.second);
                        if (search.searchString(candidate.type(IModelSearch.Type.SETTING).text(value).range(i++, -1)))
                            break;
                    }
                }
            }
        }

    }

    /**
     * Searches in the expressions table of given expressionBase for strings 
     * matching pattern, and reports results using given search target.
     * 
     * @param eb ExpressionBase to search in
     * @param search Will receive search results
     */
    public static void searchExpressionBase(ExpressionBase eb, IModelSearch search) {
        // For each expression, three searches run: the tag as a SETTING with a "name" attribute,
        // the expression text, and the description as a DESCRIPTION.
        IModelSearch.Candidate c = new IModelSearch.Candidate(eb);
        java.util.List<? extends Expression> expressions = eb.getExpressionValues();
        for (Expression expr : expressions) {
            search.searchString(c.candidate(expr.getTag()).type(IModelSearch.Type.SETTING).attribute("name", FlLocale.getString("Name")));
            // No type is set here, so the expression text keeps the SETTING type set by the
            // previous line on the same reused Candidate.
            search.searchString(c.candidate(expr.getExpression(false)).attribute("expression", FlLocale.getString("Expression")));
            search.searchString(c.candidate(expr.getDescription()).type(IModelSearch.Type.DESCRIPTION));
        }
    }

    /**
     * Searches a property and reports each occurrence to the given search. The property
     * searchMode specifies whether to search in the property value, description
     * or both.
     * 
     * @param prop Property to search in
     * @param entity Entity that contains the property
     * @param search Will receive search results
     * @param searchMode Search mode specifies whether to search in the property value, description or both.
     */
    public static void addPropertyResults(Property prop, ModelEntity entity, IModelSearch search,
            PropertySearchMode searchMode) {

        // IGNORE stops before any candidate is built, so nothing is reported.
        if (searchMode == PropertySearchMode.IGNORE)
            return;
        
        Property.PropertyType type = prop.getType();
        // The localized description is used both as the attribute label and as the text searched
        // in DESCRIPTION and BOTH modes.
        String descr = FlLocale.getString(prop.getDescription());
        IModelSearch.Candidate candidate = new IModelSearch.Candidate(entity).attribute(prop.getName(), descr);

        if (searchMode == PropertySearchMode.BOTH || searchMode == PropertySearchMode.DESCRIPTION) {
            search.searchString(candidate.candidate(descr).type(IModelSearch.Type.DESCRIPTION));
        }

        // Use value source text if available for search.
        PropAnnotationInfo.ValueSource vsrc = prop.getAnnotations().getValueSource();
        // Value source text is searched as description in every mode except IGNORE. If the dynamic
        // text is null, the raw description key is used instead and localized below.
        if (vsrc != null) {
            String vsrcText;
            if (vsrc.isDynamic()) {
                vsrcText = vsrc.getDynamicText(prop.getContainer());
                if(vsrcText == null) vsrcText = prop.getDescription();
            } else {
                vsrcText = vsrc.getStaticText();
            }
            search.searchString(candidate.candidate(FlLocale.getString(vsrcText)).type(IModelSearch.Type.DESCRIPTION));
        }

        // DESCRIPTION mode ends here, after the description and value source, and never touches
        // the value.
        if (searchMode == PropertySearchMode.DESCRIPTION) {
            return;
        }

        switch (type) {
        case INT:
        case DOUBLE:
        case STRING:
        case TEXT:
            String str = prop.getString();
            // With allowed values, the localized description of the current value is searched and
            // the raw value becomes the API candidate. For a UNIT widget whose value has no
            // description, such as "m", the raw "m" is searched instead.
            if (prop.getCheck().getAllowedValues() != null) {
                // String and choice properties that use allowed
                // values and descriptions, treat the description as "value".
                String valueDescriptionString = prop.getCheck().getDescription(str);
                addStringCandidate(candidate, valueDescriptionString == null
                        && prop.getAnnotations().getWidgetType() == IAnnotation.WidgetType.UNIT ?
                        str // No description found for a unit property, use the
                            // raw string ("m").
                            :
                        FlLocale.getString(valueDescriptionString), str, search);
            } else if (prop.getAnnotations().getWidgetType() == IAnnotation.WidgetType.TEXT_AREA
                    || prop.getAnnotations().getMultilineInfo() != null) {
                // Text areas and multiline properties go to searchMultilineString rather than
                // searchString, and a null value is skipped.
                if (str != null) {
                    search.searchMultilineString(candidate.candidate(str).type(IModelSearch.Type.SETTING));
                }
            } else {
                addStringCandidate(candidate, str, null, search);
            }
            break;
        // API strings and names are searched only when the search asks for API names.
        case API_STRING:
        case API_NAME:
            if (search.includeApiNames())
                addStringCandidate(candidate, prop.getString(), null, search);
            break;
        // A choice not shown as an on/off panel is searched by the localized description of its
        // id, with the id as the API candidate. An on/off panel's value is searched only when API
        // names are included.
        case CONDITIONAL_CHOICE:
            ConditionalChoiceProp ccp = (ConditionalChoiceProp) prop;
            if (!PropPanelUtil.isOnOffPanel(ccp)) {
                String id = prop.getString();
                addStringCandidate(candidate, FlLocale.getString(prop.getCheck().getDescription(id)), id, search);
            } else if (search.includeApiNames())
                addStringCandidate(candidate, prop.getString(), null, search);
            break;
        case STRING_ARRAY:
        case DOUBLE_ARRAY:
        case INT_ARRAY:
        case TEXT_ARRAY: {
            String result[] = null;
            PropertyAnnotations ann = prop.getAnnotations();
            String val[] = prop.getStringArray();
            PropCheck check = prop.getCheck();
            // The provider result is assigned inside the condition, so a null display array falls
            // through to the allowed-values branch and then to the raw values.
            if (ann.hasDisplayValues() && (result=ann.getDisplayValueProvider().getStringArray(prop))!=null) {
                addStringArrayCandidates(candidate, result, val, search, searchMode);
            } else if (check.getAllowedValues() != null) {
                addStringArrayCandidates(candidate, localizeAllowedValues(val, check), val, search, searchMode);
            } else {
                addStringArrayCandidates(candidate, val, null, search, searchMode);
            }
            break;
        }
        case REFERENCE:
            // The cast assumes that any entity holding a REFERENCE property is a PropFeature;
            // otherwise it throws ClassCastException.
            PropFeature ref = (PropFeature)entity;
            addEntityCandidate(candidate, ref.getPropertyReference(prop.getName()), search);
            break;
        case REFERENCE_ARRAY:
            PropFeature refs = (PropFeature)entity;
            for (ModelEntity entry : refs.getReferenceArray(prop.getName())) {
                addEntityCandidate(candidate, entry, search);
            }
            break;
        case DOUBLE_MATRIX:
        case STRING_MATRIX:
        case INT_MATRIX: {
            PropertyAnnotations ann = prop.getAnnotations();
            // The mask is empty except for a PARTIALLY_IGNORED_TABLE string matrix whose table
            // info flags rows.
            BitSet ignoredRows = computeIgnoredRows(prop, searchMode, ann);

            String val[][] = prop.getStringMatrix();
            
            // When display values exist, they are searched and the stored matrix is passed as the
            // raw API values at the same row and column.
            if (ann.hasDisplayValues()) {
                String descVal[][] = ann.getDisplayValueProvider().getStringMatrix(prop);
                addStringMatrixCandidates(candidate, descVal, val, search, searchMode, ignoredRows);
            } else {
                    addStringMatrixCandidates(candidate, val, null, search, searchMode, ignoredRows);
                }
            break;
        }
        // These types add no candidates.
        case BOOLEAN:
        case BOOLEAN_ARRAY:
        case BOOLEAN_MATRIX:
        case CUSTOM:
            break;
        default:
            // Any type not listed above is only logged at debug level.
            FlLogger.debug(String.format("Ignored property of type '%s' in search", type));
            break;
        }
    }

    /**
     * Returns a BitSet indexed by this property's own matrix rows, in which a set bit means the
     * row is skipped. For other modes or types it is always empty.
     */
    private static BitSet computeIgnoredRows(Property prop,
            PropertySearchMode searchMode, PropertyAnnotations ann) {
        BitSet ignoredRows = new BitSet();

        if (searchMode == PropertySearchMode.PARTIALLY_IGNORED_TABLE && prop.getType() == Property.PropertyType.STRING_MATRIX) {

            Optional<PropAnnotationInfo.TableInfo> info = Optional.ofNullable(ann.getTableInfo());
            // A table member with no TableInfo of its own looks through its containing property
            // set. It uses the first sibling TableInfo whose property indices contain this
            // property's name.
            if (!info.isPresent() && ann.isTableMember()) {
                PropertySet root = prop.getContainingPropSet();
                Predicate<PropAnnotationInfo.TableInfo> rootPropInfo = x -> x != null && x.getPropertyIndices() != null && x.getPropertyIndices().containsKey(prop.getName());
                info = Arrays.stream(root.getNames()).map(name -> root.getProperty(name).getAnnotations().getTableInfo()).filter(rootPropInfo).findFirst();
            }

            if (!info.isPresent()) {
                return ignoredRows;
            }
            // Without an ignored-rows array, or with an empty one, no row is skipped.
            boolean[] sIgnoredRows = info.map(PropAnnotationInfo.TableInfo::getIgnoredRows).orElse(null);
            if (sIgnoredRows == null || sIgnoredRows.length == 0) {
                return ignoredRows;
            }
            int[] sRowsForProperty = info.map(PropAnnotationInfo.TableInfo::getPropertyIndices).map(x -> x.get(prop.getName())).orElse(null);
            // Property row r maps to table row sRowsForProperty[r], which is skipped only if it is
            // in range and flagged. Example: indices {2,5} with ignored {false,false,true} gives
            // row 0 skipped, through table row 2, and row 1 kept, since 5 is out of range.
            if (sRowsForProperty != null) {
                for (int r = 0; r < sRowsForProperty.length; r++) {
                    ignoredRows.set(r, sRowsForProperty[r] < sIgnoredRows.length && sIgnoredRows[sRowsForProperty[r]]);
                }
            } else {
                // With no index map, table rows are taken to be the property's rows one to one.
                for (int r = 0; r < sIgnoredRows.length; r++) {
                    ignoredRows.set(r, sIgnoredRows[r]);
                }
            }
        }

        return ignoredRows;
    }

    /**
     * Replaces allowed values by their localized descriptions.
     */
    protected static String[] localizeAllowedValues(String values[], PropCheck check) {
        String allowed[] = check.getAllowedValues();
        String descriptions[] = check.getDescriptions();       
        
        String result[] = new String[values.length];
        // For large inputs, such as 16 values against 101 allowed entries, one map lookup per
        // value replaces a linear indexOf per value.
        if(values.length > 15 && allowed.length > 100) {
            Map<String, String> localized = new HashMap<>(allowed.length);
            for(int j=0; j<allowed.length; j++) {
                localized.put(allowed[j], descriptions[j]);
            }
            for(int j=0; j<values.length; j++) {
                String name = localized.get(values[j]);
                result[j] = (name == null) ? values[j] : FlLocale.getString(name);
            }
        } else {
            for(int j=0; j<values.length; j++) {
                int i = ArrayUtil.indexOf(allowed, values[j]);
                result[j] = (i >= 0) ? FlLocale.getString(descriptions[i]) : values[j];
            }
        }
        return result;
    }

    private static void addEntityCandidate(IModelSearch.Candidate candidate, ModelEntity entityRef, IModelSearch search) {
        if (entityRef != null) {
            // A reference is searched by its display string, with its tag as the API candidate,
            // and a null reference is skipped.
            addStringCandidate(candidate, entityRef.getDisplayString(), entityRef.tag(), search);
        }
    }
    
    private static void addStringCandidate(IModelSearch.Candidate c, String val, String rawVal, IModelSearch search) {
        // A null value produces no search at all, so a rawVal passed with it is dropped too.
        if (val != null) {
            c.candidate(val);
            if (rawVal != null)
                c.apiCandidate(rawVal);
            search.searchString(c.type(IModelSearch.Type.SETTING));
        }
    }

    private static void addStringArrayCandidates(IModelSearch.Candidate candidate, String val[], String rawVal[], IModelSearch search,
            PropertySearchMode searchMode) {

        // The type is set once before the loop and stays the same for every element.
        candidate.type(searchMode.isTable() ? IModelSearch.Type.TABLE_CELL : IModelSearch.Type.SETTING);

        // In non-table mode, each element is reported against the formatted text of the whole
        // array, with range(i, -1) marking which element matched.
        String concatenated = ReportSettingsUtil.getFormattedString(val);

        for (int i = 0; i < val.length; i++) {
            candidate.candidate(val[i]);
            // rawVal may be shorter than val. Elements past its end get no new API candidate.
            if (rawVal != null && i < rawVal.length) {
                candidate.apiCandidate(rawVal[i]);
            }
            // Table mode searches every element whatever the results, while setting mode returns
            // at the first true result.
            if (searchMode.isTable()) {
                search.searchString(candidate.range(i, -1));
            } else if (search.searchString(candidate.text(concatenated).range(i, -1)))
                return;
        }
    }

    private static void addStringMatrixCandidates(IModelSearch.Candidate c, String val[][], String rawVal[][],
            IModelSearch search, PropertySearchMode searchMode, BitSet ignoredRows) {

        // The whole matrix is formatted once, so non-table results for a cell carry the full text
        // plus range(row, col).
        String concatenated = ReportSettingsUtil.getFormattedString(val);

        c.type(searchMode.isTable() ? IModelSearch.Type.TABLE_CELL : IModelSearch.Type.SETTING);

        // A true result in non-table mode breaks only the column loop, which ends the scan of that
        // row, and the next row is still searched.
        for (int r = 0; r < val.length; r++) {
            for (int col = 0; col < val[r].length; col++) {
                // The ignored set is indexed by the property's row indices, as computeIgnoredRows
                // fills it.
                if (!ignoredRows.get(r)) {
                    c.candidate(val[r][col]);
                    // rawVal, when given, must have at least as many rows and columns as val, or
                    // indexing throws.
                    if (rawVal != null)
                        c.apiCandidate(rawVal[r][col]);
                    if (searchMode.isTable()) {
                        search.searchString(c.range(r, col));
                    } else if (search.searchString(c.text(concatenated).range(r, col)))
                        break;
                }
            }
        }
    }

    /**
     * Adds name → mode entries for a property with TableInfo; without TableInfo the map is left
     * unchanged. expertPref treats every row as searchable.
     */
    public static void populateMapForTableSearch(Map<String, PropertySearchMode> properties, String name,
            PropertyAnnotations ann, boolean expertPref) {
        PropAnnotationInfo.TableInfo tableInfo = ann.getTableInfo();
        if (tableInfo != null) {
            boolean[] ignoredRows = tableInfo.getIgnoredRows();
            boolean noRowsIgnored = expertPref
                    || ignoredRows == null || ignoredRows.length == 0;

            Map<String, int[]> map = tableInfo.getPropertyIndices();
            if (map != null) {
                int[] tableSizes = tableInfo.getTableSizes();
                // Each table key gets TABLE, IGNORE, or PARTIALLY_IGNORED_TABLE when its rows
                // disagree. Example: rows {0,1} with ignored {false,true} give TABLE and then
                // IGNORE, so the key becomes PARTIALLY_IGNORED_TABLE.
                for (Map.Entry<String, int[]> keyToRowIndices : map.entrySet()) {
                    String tableKey = keyToRowIndices.getKey();
                    for (int tableRowIndex : keyToRowIndices.getValue()) {
                        // Table rows of size zero are skipped, so a key whose rows are all empty
                        // gets no entry.
                        if (tableSizes[tableRowIndex] > 0) {
                            PropertySearchMode searchMode;

                            // Table rows beyond the end of the ignored array count as searchable.
                            if (noRowsIgnored || ignoredRows.length <= tableRowIndex || ignoredRows[tableRowIndex] == false) {
                                searchMode = PropertySearchMode.TABLE;
                            } else {
                                searchMode = PropertySearchMode.IGNORE;
                            }
                            // putIfAbsent also compares against entries from earlier calls on the
                            // same map, so a conflict across properties also yields
                            // PARTIALLY_IGNORED_TABLE.
                            PropertySearchMode previousSearchMode = properties.putIfAbsent(tableKey, searchMode);
                            if (previousSearchMode != null && previousSearchMode != searchMode) {
                                properties.put(tableKey, PropertySearchMode.PARTIALLY_IGNORED_TABLE);
                                break;
                            }
                                }
                            }
                        }
            } else {
                // Without an index map the property's whole table is one entry. It gets
                // PARTIALLY_IGNORED_TABLE whenever a non-empty ignored array exists and expertPref
                // is off, even if no flag in it is true.
                if (noRowsIgnored == false) {
                    properties.put(name, PropertySearchMode.PARTIALLY_IGNORED_TABLE);
                } else {
                    properties.put(name, PropertySearchMode.TABLE);
                }
            }
        }

    }

}
