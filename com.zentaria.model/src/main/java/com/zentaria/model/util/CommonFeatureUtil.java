/*
 * Reads, decodes and encodes the physical quantity values kept on common features, mainly the
 * Model Input feature, where a string matrix property holds rows of field name and encoded value.
 * Values are encoded as brace strings: a scalar stands alone, a vector is {a,b,c} and a matrix is
 * {{a,b},{c,d}}. The decode helpers split these strings by size and fill in defaults for empty
 * strings. GetSetPhysicalQuantity keeps that matrix as a map and writes the whole matrix back
 * through a consumer after each change. Other helpers order physical quantity entries for display,
 * reset a feature's selection onto the current geometry and turn on the Model Input feature when
 * inputs are requested.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.MaterialDB;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CommonList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.operations.operationID.CommonFeatureOperationID;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropertyData;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFeatureUtil {
    /**
     * Orders categories by descending ordinal and physical quantities by description.
     */
    public static class PhysicalCategoryComparator implements Comparator<PropertyData> {
        /**
         * Collator for the current FlLocale, created for each comparator instance by the instance
         * initializer.
         */
        private final Collator collator;
        {
            collator = Collator.getInstance(FlLocale.getLocale());
        }
	    @Override
	    public int compare(PropertyData data1, PropertyData data2) {
            Object category = data1.getObject();
            Object category2 = data2.getObject();
            // Two categories sort by descending ordinal; for example, ordinals 3 and 1 give -1, so
            // the category with ordinal 3 comes first. Two quantities sort by description using
            // the collator. Any other pair, including a category against a quantity, compares
            // equal.
            if (category instanceof IPhysicalQuantity.PQCategory && category2 instanceof IPhysicalQuantity.PQCategory) {
                int ret = 0;
                double cat = ((IPhysicalQuantity.PQCategory)category).ordinal();
                double cat2 = ((IPhysicalQuantity.PQCategory)category2).ordinal();
                ret = cat>cat2 ? -1 : (cat<cat2 ? 1 : 0);
                return ret;
            }
            else if (category instanceof IPhysicalQuantity && category2 instanceof IPhysicalQuantity) {
                IPhysicalQuantity pq = (IPhysicalQuantity)category;
                IPhysicalQuantity pq2 = (IPhysicalQuantity)category2;
                return collator.compare(pq.descr(), pq2.descr());
            }
            else {
                return 0;
            }
	    }       
    }
    /**
     * Matches each run of non-brace characters followed directly by a closing brace, that is, the
     * contents of the innermost brace groups. In {{1,2},{3,4}} it finds 1,2 and 3,4; the comma
     * between the groups is followed by an opening brace and is skipped.
     */
    private final static Pattern braceGroupPattern = Pattern.compile("[^{}]+(?=\\})");
    /**
     * Return the Model Input feature of the supplied model
     * 
     * @param model
     * @return Model Input feature
     */
    public static CommonFeature getCommonModelInput(Model model) {
        // Looks up the feature in the model's common list by the short name of
        // CommonModelInputDefault.
        return (CommonFeature)model.common().get(CommonFeatureOperationID.CommonModelInputDefault.shortName());
    }
    
    /**
     * Returns the default value of the physical quantity for the Model Input feature
     */
    public static String[][] getDefaultPQValue(CommonFeature mi, IPhysicalQuantity pq) {
        // For the Model Input feature, the value comes from the modified matrix row whose first
        // column is the quantity's field name; if no row matches, the quantity's own default is
        // returned.
        if (CommonFeatureOperationID.CommonModelInputDefault.isOfType(mi)) {
            String[][] pqValues = mi.getStringMatrix(MaterialDB.ModelInputPropID.modified.getName());
            for (int i = 0; i < pqValues.length; ++i) {
                if (pqValues[i][0].equals(pq.fieldName())) {
                    int[] size = pq.size();
                    String str = pqValues[i][1];
                    // The encoded string is decoded by size: a scalar becomes a 1x1 matrix, a
                    // vector is parsed as one row and transposed into a column, and anything else
                    // is parsed row by row.
                    if (Arrays.equals(size, VariableDataBase.SCALAR)) {
                        /* scalar */
                        return new String[][] {{str}};
                    }
                    else if (Arrays.equals(size, VariableDataBase.VECTOR)) {
                        /* vector */
                        return ArrayUtil.transpose(new String[][]{getPQStringArrayValue(str, size)}); 
                    }
                    else {
                        /* matrix */
                        return getPQStringMatrixValue(str, size);
                    }
                }
            }
            return pq.getDefaultValue();
        }
        else {
            // Any other feature stores a single value string under the value property, which is
            // decoded by size in the same way.
            int[] size = pq.size();
            String str = mi.getString(MaterialDB.ModelInputPropID.value.getName());
            if (Arrays.equals(size, VariableDataBase.SCALAR)) {
                /* scalar */
                return new String[][] {{str}};
            }
            else if (Arrays.equals(size, VariableDataBase.VECTOR)) {
                /* vector */
                if ("".equals(str)) {
                    // An empty vector input falls back to {1,2,3} before parsing.
                    str = "{1,2,3}";
                }
                String[] values = getPQStringArrayValue(str, size);
                // Copies the parsed values into column 0 of a size[0] by size[1] matrix.
                String[][] valuesDefault = new String[size[0]][size[1]];
                for (int i = 0; i < size[0]; ++i) {
                    valuesDefault[i][0] = values[i];
                }
                return valuesDefault;
            }
            else {
                /* matrix */
                return getPQStringMatrixValue(str, size);
            }
        }
    }
    
    public static void reInitializeSelection(CommonFeature commonFeature) {
        if (commonFeature != null && commonFeature.hasSelection()) {
            /* Use the geometry's sdim as a default.
             * If there is a selection filter use the highest sdim allowed there.
             * Set the geometry of the selection unless its filter does not allow this sdim.
             */
            GeomSequence geometry = commonFeature.getParentModel().getGeom();
            // Without a geometry the selection is left untouched.
            if (geometry == null) {
                return;
            }
            String tag = geometry.getTag();
            int sdim = geometry.getSDim();
            ISelectionFilter filter = commonFeature.getOperation().getSelectionFilter(commonFeature.selection());
            if (filter != null) {
                int[] allowedEDims = filter.getAllowedEDims();
                if (allowedEDims.length > 0) {
                    // A filter with allowed entity dimensions replaces the geometry's sdim with
                    // the highest one that SelectionModelUtil finds for them.
                    sdim = SelectionModelUtil.getSDimMax(commonFeature.getModel(), geometry, allowedEDims, -1);
                }
            }
            LocalSelection selection = commonFeature.selection();
            ISelectionFilter selFiler = selection.getSelectionFilter();
            // The selection's own filter can veto the dimension; the geometry is then not
            // assigned, but the select-all step below still runs.
            if (selFiler == null || ArrayUtil.contains(selFiler.getAllowedEDims(), sdim)) {
                selection.geom(tag, sdim);
            }
            if (commonFeature.getContainer() instanceof CommonList) {
                /* 
                 * If this is the only active feature with a selection on the same geometry,
                 * select all.
                 */
                List<CommonFeature> commonList = new ArrayList<>(((CommonList)commonFeature.getContainer()).getListView());
                // Works on a copy of the list view and drops inactive features, features without a
                // selection and features on another geometry.
                for (Iterator<CommonFeature> it=commonList.iterator(); it.hasNext();) {
                    CommonFeature common = it.next();
                    if (!common.isActive() || !common.hasSelection() || !tag.equals(common.selection().geom())) {
                        it.remove();
                    }
                }
                if (commonList.size() == 1) {
                    commonFeature.selection().all();
                }
            }
        }
    }
    
    /**
     * Helper class to maintain state of physical quantities using a formatted 
     * internal string.
     *
     */
    public static class GetSetPhysicalQuantity {
        /**
         * The feature whose modified matrix populatePQMap() reads; writes go through the consumer,
         * not to this feature directly.
         */
        protected final CommonFeature feature;
        /**
         * Maps field name to encoded value string, with one entry per field, so for duplicate
         * names the last value read is kept.
         */
        private Map<String, String> values;
        /**
         * Receives the full rebuilt matrix after each change.
         */
        private Consumer<String[][]> consumer;
        
        public GetSetPhysicalQuantity(CommonFeature feature, Consumer<String[][]> consumer) {
            this.feature = feature;
            this.values = new HashMap<String, String>();
            this.consumer = consumer;
        }
        
        public void populatePQMap() {
            populatePQMap(feature.getStringMatrix(MaterialDB.ModelInputPropID.modified.getName()));
        }
        
        /**
         * Replaces the whole map with the matrix rows, taking the first column as key and the
         * second as value.
         */
        public void populatePQMap(String[][] pqValues) {
            values.clear();
            for (int i = 0; i < pqValues.length; ++i) {
                values.put(pqValues[i][0], pqValues[i][1]);
            }
        }
        
        public void storePQValues() {
            // Rebuilds a two-column matrix from the map; row order follows HashMap iteration and
            // is not stable.
            String[][] pqValues = new String[values.size()][2];
            int i = 0;
            for (Map.Entry<String, String> e : values.entrySet())  {
                pqValues[i][0] = e.getKey();
                pqValues[i][1] = e.getValue(); 
                ++i;
            }
            consumer.accept(pqValues);
        }
        
        /**
         * Each add or remove stores the value and then rewrites the full matrix through the
         * consumer; this overload stores the string as given.
         */
        public void addPQParam(IPhysicalQuantity pq, String sentry) {
            values.put(pq.fieldName(), sentry);
            storePQValues();
        }
        
        public void addPQParam(IPhysicalQuantity pq, String[] svalues) {
            // A flat array is encoded as {a,b,c}.
            values.put(pq.fieldName(), encodePQValue(svalues));
            storePQValues();
        }
        
        public void addPQParam(IPhysicalQuantity pq, String[][] svalues) {
            // A matrix is encoded using the quantity's size.
            values.put(pq.fieldName(), encodePQValue(pq, svalues));
            storePQValues();
        }
        
        public void removePQParam(String pqName) {
            values.remove(pqName);
            storePQValues();
        }
        
        public boolean hasPQValue(String pqName) {
            return values.containsKey(pqName);
        }
        
        public String getPQStringValue(String pqFieldName) {
            return values.get(pqFieldName);
        }
        
        public boolean isEmpty() {
            return values.isEmpty();
        }


    }
    
    public static boolean hasPQValue(CommonFeature mi, String fieldName) {
        // Scans the modified matrix rows for the field name without decoding any value.
        String[][] pqValues = mi.getStringMatrix(MaterialDB.ModelInputPropID.modified.getName());
        for (int i = 0; i < pqValues.length; ++i) {
            if (pqValues[i][0].equals(fieldName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Converts a string into a two-dimensional string array of physical quantity
     * values. The number of elements must agree with the size parameter.
     * 
     * @param str the string to be split
     * @param size the physical quantity size
     * @return the string array
     */
    public static String[][] getPQStringMatrixValue(String str, int[] size) {
        String[][] values = new String[size[0]][];
        
        // An empty string gives a size[0] by size[1] matrix of "0", and a null string gives null.
        if("".equals(str)) {
            for(int i = 0; i < size[0]; i++) {
                values[i] = new String[size[1]];
                Arrays.fill(values[i], "0");
            }
            return values;
        }
        if (str == null) {
            return null;
        }
        Matcher matcher = braceGroupPattern.matcher(str);
        int row = 0;
        // Each innermost brace group is one row and must hold exactly size[1] entries; after the
        // scan, the row count must equal size[0]. Example: "{{1,2},{3,4}}" with size {2,2} gives
        // [[1,2],[3,4]].
        while(matcher.find()) {
            String s = matcher.group();
            String[] rowValues = ParseUtil.parseList(s);
            if (rowValues.length != size[1]) {
                throw new FlException("Wrong_size_of_input_argument");
            }
            values[row++] = rowValues;
        }
        if (row != size[0]) {
            throw new FlException("Wrong_size_of_input_argument");
        }
        return values;
    }
    
    /**
     * Converts a string into a string array of physical quantity values. The
     * number of elements must agree with the size parameter.
     * 
     * @param str the string to be split
     * @param size the physical quantity size
     * @return the string array
     */
    public static String[] getPQStringArrayValue(String str, int[] size) {
        if (str == null) {
            return null;
        }
        if("".equals(str)) {
            // An empty string gives {"1","2","3"} when three entries are expected, and otherwise
            // size[0] zeros.
            if (size[0] == 3) {
                return new String[] {"1","2","3"};            
            }
            String[] values = new String[size[0]];
            Arrays.fill(values, "0");
            return values;
        }
        else {
            // Otherwise the parsed list must have exactly size[0] entries, or FlException is
            // thrown.
            String[] values = ParseUtil.parseList(str);
            if (values.length != size[0]) {
                throw new FlException("Wrong_size_of_input_argument");
            }   
            return values;
        }
    }
    
    /**
     * Converts the matrix of physical quantity string values into a single tensor string. 
     * Note: no check of the tensor size is done.
     * 
     * @param pq physical quantity
     * @param pqValues the physical quantity input values
     * @return the encoded string
     */
    public static String encodePQValue(IPhysicalQuantity pq, String[][] pqValues) {
       return encodePQValue(pq.size(),pqValues);
    }
    
    public static String encodePQValue(int[] size, String[][] pqValues) {
        // Writes size[0] rows of size[1] values, with commas between them and braces around each
        // row and the whole; entries beyond the size are ignored. The last column is appended
        // after the inner loop, so size[1] must be at least 1. Example: size {2,2} with
        // [[a,b],[c,d]] gives {{a,b},{c,d}}.
        StringBuffer buffer = new StringBuffer("{");
        int i;
        for (i = 0; i < size[0]; ++i) {
            buffer.append("{");
            int j;
            for (j = 0; j < size[1]-1; ++j) {
                buffer.append(pqValues[i][j]).append(",");
            }
            buffer.append(pqValues[i][j]).append("}");
            if (i < size[0]-1) {
                buffer.append(",");
            }
        }
        buffer.append("}");
        return buffer.toString();
    }
    
    /**
     * Encodes values given in a string array
     */
    public static String encodePQValue(String[] pqValues) {
        // Wraps the comma-delimited values in braces; for example, [a,b,c] gives {a,b,c}.
        return new StringBuilder("{").append(FlStringUtil.delimitedString(pqValues, ",")).append("}").toString();
    }
    
    /**
     * Returns the values of the physical quantity for the Model Input feature with
     * any variable name translated into a completely qualified name.
     *
     * @param feature
     * @param pq
     */
    public static String[][] getModelInputValues(CommonFeature feature, IPhysicalQuantity pq)  {
        // The decoded values are rewritten in place, with each entry passed through
        // replaceWithCompleteNames using the feature's scope.
        String[][] pqValues = getDefaultPQValue(feature, pq);
        IVariableData vd = feature.getModel().physics().getVarData();
        for (int i = 0; i < pqValues.length; ++i) {
            for (int j = 0; j < pqValues[i].length; ++j) {
                pqValues[i][j] = vd.replaceWithCompleteNames(pqValues[i][j], feature.scopeDot());
            }
        }
        return pqValues;
    }
    
    /**
     * Returns string value of physical quantity which is the default input values
     * 
     * @param pq the physical quantity
     * @return the string value 
     */
    public static String getDefaultValue(GetSetPhysicalQuantity values, IPhysicalQuantity pq) {
        // A value stored in the helper wins; otherwise the quantity's own default is encoded.
        if (values != null && values.hasPQValue(pq.fieldName())) {
            return values.getPQStringValue(pq.fieldName());
        }
        return encodePQValues(pq, pq.getDefaultValue());
    }
    
    public static String encodePQValues(IPhysicalQuantity pq, String[][] pqValues) {
        int[] size = pq.size();
        // A scalar returns its single entry unencoded, a vector reads column 0 of the first three
        // rows, and any other size uses the full matrix encoding.
        if (Arrays.equals(size, VariableDataBase.SCALAR)) {
            /* scalar */
            return pqValues[0][0];
        }
        else if (Arrays.equals(size, VariableDataBase.VECTOR)) {
            /* vector */
            return encodePQValue(new String[] {pqValues[0][0],pqValues[1][0],pqValues[2][0]});
        }
        else {
            return encodePQValue(pq, pqValues);
        }
    }
    
    public static String encodePQValues(IPhysicalQuantity pq, String[] pqValues) {
        int[] size = pq.size();
        if (Arrays.equals(size, VariableDataBase.SCALAR)) {
            /* scalar */
            return pqValues[0];
        }
        else if (Arrays.equals(size, VariableDataBase.VECTOR)) {
            /* vector */
            return encodePQValue(pqValues);
        }
        else {
            // Fills a matrix row by row from the flat array; for example, size {2,2} and [a,b,c,d]
            // give {{a,b},{c,d}}.
            String[][] mpqValues = new String[size[0]][size[1]];
            int k = 0;
            for (int i = 0; i < size[0]; ++i) {
                for (int j = 0; j < size[1]; ++j) {
                    mpqValues[i][j] = pqValues[k++];
                }
            }
            return encodePQValue(size, mpqValues);
        }
    }
    
    public static void setVisibleOnDemand(Model model, ModelEntity changedEntity) {
        CommonFeature modelInput = CommonFeatureUtil.getCommonModelInput(model);
        // Nothing changes while the visibility flag is already on.
        if (!modelInput.getBoolean(MaterialDB.ModelInputPropID.minpVisibility.getName())) {

            // Requested inputs are gathered for the changed entity, or for the whole model when no
            // entity is given.
            java.util.Map<String, ?> requestedModelInputs = model.physics().getVarData().getRequestedModelInputs(changedEntity == null ? model : changedEntity);

            // When any input is requested, visibility is switched on and showOnlyNeeded is set to
            // an empty string, both without logging.
            if (!requestedModelInputs.isEmpty()) {
                /* enable the feature and display all requested model inputs */
                modelInput.setWithoutLogging(MaterialDB.ModelInputPropID.minpVisibility.getName(), true);
                modelInput.setWithoutLogging(MaterialDB.ModelInputPropID.showOnlyNeeded.getName(), "");
            }
        }
    }
}
