package com.zentaria.physics.util;

import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;

/**
 * Adds the common studies to an interface's studies: each a study of one step of its analysis,
 * for the analyses the interface supports and has no study of yet.
 */
public final class StudyUtil {

    private StudyUtil() {
    }

    /** The studies of the stationary and time-dependent analyses. */
    public static void addStandardStudies(PhysicsStudies studies) {
        studies.addSupportedStudies(new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Transient });
    }

    /** The studies of the frequency-domain and eigen analyses. */
    public static void addExtraStudies(PhysicsStudies studies) {
        studies.addSupportedStudies(new AnalysisID[] { ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency, ComAnalysisID.Eigenvalue });
    }
}
