package com.zentaria.model.applapi;

import com.zentaria.model.analysis.AnalysisID;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The studies a physics interface offers: for each study, its steps.
 */
public interface IPhysicsStudies {

    /** The steps of the study with the given tag. */
    StudyStepSpec[] getPhysicsStudy(String modeTag);

    /** The studies offered. */
    ResourceDataBase[] getSupportedStudies();

    /** Whether the study type is listed among the advanced studies. */
    boolean isAdvancedStudy(String type);

    /**
     * One step of a study: its analysis and the settings given to the step.
     */
    public static class StudyStepSpec {
        private final AnalysisID analysis;
        private final Map<String, Object> settings = new LinkedHashMap<String, Object>();

        public StudyStepSpec(AnalysisID analysis) {
            this.analysis = analysis;
        }

        public AnalysisID getAnalysis() {
            return analysis;
        }

        /** Sets a setting of the step, e.g. geometricNonlinearity. */
        public void set(String name, Object value) {
            settings.put(name, value);
        }

        public Map<String, Object> getSettings() {
            return settings;
        }
    }
}
