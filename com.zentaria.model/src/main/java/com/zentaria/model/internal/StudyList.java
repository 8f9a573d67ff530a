/*
 * Generic entity list of studies, exposed as an EMap from tag to study, where create needs only a
 * tag.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface StudyList extends GenericModelEntityList<Study> {
    EMap<String,com.zentaria.model.internal.Study> getObjects();
    com.zentaria.model.internal.Study create(java.lang.String tag);
    void createReset(com.zentaria.model.internal.StudyList init, boolean oldReset);
}
