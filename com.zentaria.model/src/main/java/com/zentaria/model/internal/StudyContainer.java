/*
 * Marks a CDO object that names its study through getStudy, which returns a ModelEntityTag rather
 * than a Study.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

public interface StudyContainer extends CDOObject {
    com.zentaria.model.internal.ModelEntityTag getStudy();
}
