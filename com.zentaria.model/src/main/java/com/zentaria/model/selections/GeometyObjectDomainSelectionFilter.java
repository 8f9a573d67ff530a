package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.DrawObject;

/**
 * A selection filter that restricts the selectable domains of geometry objects.
 */
public class GeometyObjectDomainSelectionFilter extends SelectionFilterAdapter {
    /**
     * Returns a array for valid / invalid status.
     */
    public interface ValidDomains {
        /**
         * Returns a boolean array of valid / invalid elements.
         * @param drawObject Geometry object.
         * @return boolean array of valid (true) / not valid (false)
         */
        public abstract boolean[] getValidForObject(DrawObject drawObject);
    }
    
    private final ValidDomains validDomains;
    
    /**
     * Creates a new object.
     * @param validDomains source of the valid / invalid status per object
     */
    public GeometyObjectDomainSelectionFilter(ValidDomains validDomains) {
        this.validDomains = validDomains;
    }
    
    @Override
    public DomainStatus[] getDomainStatus(DrawObject geom, int edim) { 
        final boolean[] valid = this.validDomains.getValidForObject(geom);
        // Entities are numbered from 1: index 0 stays null and valid[i] goes to status[i+1]. For
        // example, {true, false} gives {null, VALID, NOTAPPLICABLE}.
        final DomainStatus[] status = new DomainStatus[valid.length+1];
        for (int i = 0; i < valid.length; i++)
            status[i+1] = valid[i] ? DomainStatus.VALID : DomainStatus.NOTAPPLICABLE;
        return status;
    }
    
    @Override
    public boolean domainFiltering() {
        return true;
    }
    
    /**
     * The filter marks every entity of the given dimension as not applicable.
     */
    public static class GeometyObjectDomainAcceptNoneSelectionFilter extends GeometyObjectDomainSelectionFilter {
        public GeometyObjectDomainAcceptNoneSelectionFilter(final int edim) {
            super(new GeometyObjectDomainSelectionFilter.ValidDomains() {
                @Override
                public boolean[] getValidForObject(DrawObject geom) {
                    // A new boolean array is all false, so every entity of the constructor's edim
                    // is NOTAPPLICABLE; the edim passed to getDomainStatus is ignored.
                    return new boolean[geom.getNEntities()[edim]];
                }
            });
        }
     }
}
