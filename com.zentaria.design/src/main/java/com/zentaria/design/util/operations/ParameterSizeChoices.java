package com.zentaria.design.util.operations;

import com.zentaria.applapi.util.MaterialParamLookup;
import com.zentaria.design.util.PhysicalQuantityBuilder;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropValues.ParameterSize;
import com.zentaria.design.util.PropValues.PhysicalQuantitySource;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.MaterialLinks;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.util.methods.ArrayMethods;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Choice check whose allowed parameter sizes depend on the physical quantity behind the feature,
 * so the list can change between calls.
 */
public class ParameterSizeChoices extends ChoiceOptions {
    private final PropFeature feature;
    private final String materialTypeProperty;
    private final Map<String, String> materialTypeMap;

    public ParameterSizeChoices(PropFeature feature, Map<String, String> materialTypeMap, 
            String materialTypeProperty) {
        // The full description and value lists go to the superclass; the getters below narrow them
        // when called.
        super(PropValues.ParameterSize.getDescrs(), PropValues.ParameterSize.getValues());
        this.feature = feature;
        this.materialTypeMap = materialTypeMap;
        this.materialTypeProperty = materialTypeProperty;
    }
    
    public ParameterSizeChoices(PropFeature feature) {
        super(PropValues.ParameterSize.getDescrs(), PropValues.ParameterSize.getValues());
        this.feature = feature;
        this.materialTypeProperty = PropertyID.MATERIAL_TYPE.getName();
        // Without a map the material type is never consulted and the physical quantity property is
        // always used.
        this.materialTypeMap = null;
    }

    public boolean isValid(String value) {
        // Validity follows the current narrowed list, so a value accepted earlier can fail after
        // the quantity changes.
        return ArrayMethods.contains(getAllowedValues(), value);
    }
    
    public boolean isValid(String[] valueArray) {
        for (String value : valueArray) {
            if (!isValid(value)) return false;
        }
        return true;
    }
    
    @Override
    public String[] getAllowedValues() {
        List<PropValues.ParameterSize> avail = availableSizes();
        String[] availValues = new String[avail.size()];
        for (int i = 0; i < avail.size(); ++i) {
            availValues[i] = avail.get(i).getValue();
        }
        return availValues;
    }
    
    public String[] getAllPossibleAllowedValues() {
        List<ParameterSize> avail = allSizes();
        String[] availValues = new String[avail.size()];
        for (int i = 0; i < avail.size(); ++i) {
            availValues[i] = avail.get(i).getValue();
        }
        return availValues;
    }
    
    /**
     * Returns a list of all possible parameter sizes
     * @return a list of all possible parameter sizes
     */
    private List<ParameterSize> allSizes() {
        List<ParameterSize> result = new ArrayList<PropValues.ParameterSize>();
        result.add(ParameterSize.SCALAR);
        result.add(ParameterSize.VECTOR);
        result.add(ParameterSize.MATRIX);
        result.add(ParameterSize.CUSTOM);
        return result;
    }
    
    /**
     * <p>
     * Returns a list of allowed parameter sizes, given a feature, a material type
     * or physical quantity source and a map from material types 
     * to physical quantity source properties.
     * </p> 
     * <p>
     * The material type field will be used, if the material type map is not
     * <code>null</code> and if the material type property has been set in the feature. 
     * Otherwise the physical quantity source property will be used.
     * </p>
     * <p>
     * The physical quantity source property must be set to a physical quantity 
     * id (e.g. 'force per unit volume'), 'none' or 'imported'. If the source 
     * property is 'none' or 'imported', the availability of the different sizes
     * will not get controlled (i.e. all parameter sizes will be available
     * to the user). The same will happen, if the property does not exist. 
     * If the physical quantity source property is set to a physical quantity id, 
     * the dimensions of the physical quantity will be determined and just the 
     * corresponding parameter sizes will be returned.
     * </p>
     */
    private List<ParameterSize> availableSizes() {
        String materialTypePropertyValue = null;
        String prop;
        if (materialTypeMap == null || !feature.hasProperty(materialTypeProperty)) {
            prop = PropertyID.PHYSICAL_QUANTITY.getName();
        } else {
            materialTypePropertyValue = feature.getString(materialTypeProperty);
            // The map translates the material type value into the name of the property that holds
            // the quantity source.
            prop = materialTypeMap.get(materialTypePropertyValue);
        }
        // Also covers a material type the map doesn't list.
        if (!feature.hasProperty(prop)) return allSizes();
        String physicalQuantitySourceProperty = feature.getString(prop);
        if (physicalQuantitySourceProperty.equals("none") ||
                physicalQuantitySourceProperty.equals(PhysicalQuantitySource.IMPORTED.getValue())) {
            return allSizes();
        }

        int[] dims;
        // A built-in material parameter takes its dims from the material group spec, not from a
        // physical quantity id.
        if (PropValues.MaterialParamSource.BUILT_IN.getValue().equals(materialTypePropertyValue)) {            
            MaterialLinks.MaterialParamSpec p = new MaterialLinks.MaterialParamSpec(feature);
            String materialGroup = MaterialLinks.getMaterialGroup(feature);
            MaterialParamLookup g = 
                new MaterialParamLookup(p, materialGroup, new String[0][0]);
            dims = g.getSpec().getDims(1);
        } else if (physicalQuantitySourceProperty.equals(PhysicalQuantitySource.LOCAL.getValue())) {
            PropFeature physicalQuantityFeature = (PropFeature) feature.getReference(PropertyID.LOCAL_QUANTITY_LINK.getName());
            // A local quantity with no linked feature does not restrict the sizes.
            if (physicalQuantityFeature == null) return allSizes();
            IPhysicalQuantity pq = (IPhysicalQuantity) PhysicalQuantityBuilder.create(physicalQuantityFeature);
            dims = pq.spec().getDims(1);
        } else {
            // get dims from PhysicalQuantityManager
            IPhysicalQuantity pq = com.zentaria.model.internal.physics.PhysicalQuantityManager.getID(physicalQuantitySourceProperty);
            dims = pq.spec().getDims(1);
        }

        List<PropValues.ParameterSize> result = new ArrayList<PropValues.ParameterSize>();
        result.add(ParameterSize.SCALAR);
        // Vector needs dims {3,1}; matrix needs a first dim of 3 and a second greater than 2, e.g.
        // {3,3}. Scalar and custom are always offered.
        if (dims[0] == 3) {
            if (dims[1] == 1) {
                result.add(ParameterSize.VECTOR);
            } else if (dims[1] > 2) {
                result.add(ParameterSize.MATRIX);
            }
        }
        result.add(ParameterSize.CUSTOM);
        return result;
    }
    
    @Override
    public String[] getDescriptions() {
        // Built from the same list as getAllowedValues, so descriptions and values line up index
        // for index.
        List<ParameterSize> avail = availableSizes();
        String[] availDescr = new String[avail.size()];
        for (int i = 0; i < avail.size(); ++i) {
            availDescr[i] = avail.get(i).getDescr();
        }
        return availDescr;
    }
    
    @Override
    public String[] describeValid() {
        // For example, scalar and custom give one string holding both values quoted and separated
        // by a comma.
        return new String[]{ "\"" + FlStringUtil.join(this.getAllowedValues(), "\", \"") + "\"" };
    }

}
