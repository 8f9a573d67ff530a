/*
 * Presents several ModelEntityList instances as one list: addList appends them in call order and
 * returns this for chaining, while hasTag and stream look across every added list in that order.
 * The lists are stored by reference, so later changes to them show up in lookups.
 */
package com.zentaria.model.param;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.external.ExternalModelEntityList;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class MultipleModelEntityList
implements ExternalModelEntityList<ModelEntity> {
    List<ModelEntityList<? extends ModelEntity>> lists = new ArrayList<>();

    public MultipleModelEntityList addList(ModelEntityList<? extends ModelEntity> modelEntityList) {
        this.lists.add(modelEntityList);
        return this;
    }

    public boolean hasTag(String tag) {
        return this.lists.stream().anyMatch(l -> l.hasTag(tag));
    }

    public Stream<ModelEntity> stream() {
        return this.lists.stream().flatMap(l -> l.stream());
    }

    /**
     * When several lists hold the same tag, the earliest added one answers; a tag that no list has
     * raises FlException instead of returning null.
     */
    public ModelEntity get(String geomEntityName) {
        return this.lists.stream()
            .filter(l -> l.hasTag(geomEntityName))
            .findFirst()
            .map(l -> l.get(geomEntityName))
            .orElseThrow(() -> new FlException("Entity not found"));
    }
    
}
