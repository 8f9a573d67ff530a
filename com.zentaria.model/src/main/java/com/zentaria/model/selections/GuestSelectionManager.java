package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.GeomSequence;

/**
 * This interface allows guest selections to be created after check in and
 * updated before check out.
 */
public interface GuestSelectionManager {

    /**
     * Allows a implementor to create guest selections for the geometry after check in.
     */
    public void createCheckInGuestSelections(GeomSequence geom);

    /**
     * Allows a implementor to update guest selections for the geometry before check out.
     */
    public void updateCheckOutGuestSelections(GeomSequence geom);
}
