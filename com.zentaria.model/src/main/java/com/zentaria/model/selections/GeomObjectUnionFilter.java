/*
 * Combines several object-domain filters into one, which answers domain status queries by merging
 * what each member filter reports. The constructor takes geometry, feature and dimensions from the
 * first filter and rejects members that differ from it.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.DrawObject;

import java.util.Arrays;

public class GeomObjectUnionFilter extends GeomObjectSelectionFilter {

    GeomObjectSelectionFilter[] filters;
    
    public GeomObjectUnionFilter(GeomObjectSelectionFilter[] filters) {
        // Needs at least one filter; the three-argument parent constructor leaves OBJECTDIM as the
        // only allowed type.
        super(filters[0].geomSequence, filters[0].feature, filters[0].getAllowedEDims());
        
        for (int i = 1, count = filters.length; i < count ; i++) {
            // Members without a db-layer geometry sequence are not compared; any member with one
            // must match the first filter in geometry tag, feature tag and allowed dimensions.
            if (filters[i].geomSequence != null && (filters[0].geomSequence == null || !(filters[i].geomSequence.getTag().equals(filters[0].geomSequence.getTag()) && 
                filters[i].feature.getTag().equals(filters[0].feature.getTag()) &&
                Arrays.equals(filters[i].getAllowedEDims(), filters[0].getAllowedEDims())))) {
                throw new RuntimeException("Same allowed edims required.");
            }
        }
        
        this.filters = filters;
    }

    @Override
    public boolean domainFiltering() {
        return true;
    }

    @Override
    public DomainStatus[] getDomainStatus(DrawObject object, int edim) {
        DomainStatus[][] status = new DomainStatus[this.filters.length][];
        for (int i = 0, count = this.filters.length; i < count ; i++) {
            status[i] = this.filters[i].getDomainStatus(object, edim);
        }
        return union(status);
    }

    @Override
    public DomainStatus[] getDomainStatus(com.zentaria.model.internal.GeomObject object, int edim) {
        DomainStatus[][] status = new DomainStatus[this.filters.length][];
        for (int i = 0, count = this.filters.length; i < count ; i++) {
            status[i] = this.filters[i].getDomainStatus(object, edim);
        }
        return union(status);
    }

    private DomainStatus[] union(DomainStatus[][] status) {
        // Starts from the first filter's statuses; at each index a later filter's addable status
        // replaces the current one, so the last addable status wins. For example, with three
        // filters where only the second is addable at index 2, result[2] comes from the second.
        DomainStatus[] result = status[0].clone();
        for (int i = 0, count = result.length; i < count; i++) {
            for (int j = 1, countJ = this.filters.length; j < countJ; j++) {
                if (status[j][i].isAddable())
                    result[i] = status[j][i];
            }
        }
        return result;
    }

}
