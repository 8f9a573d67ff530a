package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.TypedCloneable;

public interface IUnitProvider extends TypedCloneable<IUnitProvider> {

    /**
     * Returns the unit string of a model entity.
     * 
     * @param entity
     *            a ModelEntity for which we return the unit
     * @return the string representation of the unit
     */
    String getUnit(ModelEntity entity);
    
    /**
     * Returns unit converter
     * @param entity
     *            a ModelEntity for which we return the unit
     * @return unit converter
     */
    IUnitConverter getUnitConverter(ModelEntity entity);

    @Override
    IUnitProvider clone();
    
    /**
     * Base class that supplies no unit converter and a shallow clone, so subclasses only have to
     * implement getUnit.
     */
    static abstract class AbstractUnitProvider implements IUnitProvider{
        @Override
        public IUnitConverter getUnitConverter(ModelEntity entity) {
            return null;
        }
        
        @Override
        public IUnitProvider clone() {
            try {
                // Object.clone copies fields shallowly, so any arrays or objects a subclass holds
                // are shared with the copy.
                return (AbstractUnitProvider) super.clone();
            }
            catch (CloneNotSupportedException e) {
                // Lets hope this doesn't actually happen.
            }
            // Reached only when cloning is refused, which cannot happen unless a subclass is not
            // Cloneable; callers then get null instead of an exception.
            return null;
        }
    }
    
    
}
