/*
 * Lets an entity expose its Equation View entries, a FeatureInfoList reached through
 * getFeatureInfo. The default featureInfo(tag) creates the reserved "info" entry the first time it
 * is asked for, and otherwise looks the tag up in that list.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;

@PrimitiveModelEntity.TypeDoc("Interface for entities for entities that supports Equation View")
@PrimitiveModelEntity.PureInterface
public interface EquationViewParent {
    /**
     * Thin default that delegates to getFeatureInfo, so implementers supply only that method.
     */
    @MethodDoc(doc = "Returns the variable and system of equation changes",
            ret = "List of variable and system of equation changes",
            type = MethodType.ACCESS)
    default FeatureInfoList<FeatureInfo> featureInfo() {
        return getFeatureInfo();
    }
    
    /**
     * Get feature info
     */
    FeatureInfoList<FeatureInfo> getFeatureInfo();
    
    /**
     * Does this entity support Equation View
     */
    default boolean supportsEquationView() {
        // Default is true; an implementation returning false turns off on-demand creation of the
        // "info" entry.
        return true;
    }
    
    @MethodDoc(doc = "Returns a variable and system of equation changes object",
            ret = "Variable and system of equation changes object",
            type = MethodType.ACCESS)
    default FeatureInfo featureInfo(@ParamDoc(name = "tag", doc = "Feature tag") String tag) {
        // Create the "info" object on demand if it does not exist yet
        if (supportsEquationView() && "info".equals(tag) && !featureInfo().hasTag("info")) {
            FeatureInfo info = featureInfo().create("info");
            
            // The flags go on right after creation, so the entry can be neither removed nor
            // deactivated. A second call finds it through hasTag and skips this block.
            info.addFlag(ModelEntity.Flags.NOREMOVE);
            info.addFlag(ModelEntity.Flags.NODEACTIVATE);
            return info;
        }
        
        return featureInfo().findObject(tag, "feature_info");
    }
    
    /**
     * Get the feature info list.
     */
    FeatureInfoList<? extends FeatureInfo> getFeatureInfoGen();
}
