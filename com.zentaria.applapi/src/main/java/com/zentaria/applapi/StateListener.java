package com.zentaria.applapi;

/**
 * A design's link told before and after its physics interface is saved or loaded, which may write
 * its own strings (the names of its sections).
 */
public interface StateListener extends DesignLinkNode {

    void beforeSave(StateWriter writer, ApplMode mode);

    void afterSave(StateWriter writer, ApplMode mode);

    void saveSectionNames(StateWriter writer, ApplMode mode);

    void beforeLoad(StateWriter writer, ApplMode mode);

    void afterLoad(StateWriter writer, ApplMode mode);
}
