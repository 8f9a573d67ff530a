package com.zentaria.applapi;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.applapi.ResourceDataBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The studies a physics interface offers in the model wizard, each a sequence of study steps (one
 * analysis each). By default an interface offers one study of one step for each analysis it
 * supports; a subclass changes the defaults in addDefaultStudies.
 */
public class PhysicsStudies implements IPhysicsStudies {

    /** The studies, by ID. */
    protected final Map<String, ResourceDataBase> studies = new LinkedHashMap<String, ResourceDataBase>();
    /** The steps of each study, by the study's ID. */
    protected final Map<String, List<StudyStepSpec>> studySteps = new LinkedHashMap<String, List<StudyStepSpec>>();

    private final ApplMode mode;

    public PhysicsStudies(ApplMode mode) {
        this.mode = mode;
        addDefaultStudies(mode);
    }

    /** Adds a study of one step for each of the analyses that the interface supports and that has none yet. */
    public PhysicsStudies addSupportedStudies(AnalysisID[] analyses) {
        for (AnalysisID analysis : analyses)
            for (AnalysisID valid : this.mode.getValidAnalysisTypes())
                if (valid.equals(analysis) && !this.studies.containsKey(analysis.id()))
                    addStudy(analysis).addStudyStep(analysis.id(), new AnalysisID[] { analysis });
        return this;
    }

    /** Adds the studies the interface offers unless told otherwise: one for each supported analysis. */
    protected void addDefaultStudies(ApplMode mode) {
        for (AnalysisID id : mode.getValidAnalysisTypes())
            addStudy(id).addStudyStep(id.id(), new AnalysisID[] { id });
    }

    public PhysicsStudies addStudy(String id, String descr, String shortName, String icon) {
        this.studies.put(id, new Study(id, descr, shortName));
        this.studySteps.putIfAbsent(id, new ArrayList<StudyStepSpec>());
        return this;
    }

    public PhysicsStudies addStudy(AnalysisID id) {
        return addStudy(id.id(), id.descr(), id.id(), null);
    }

    /** A study of one step of the analysis with the given ID. */
    public PhysicsStudies addStudy(String id) {
        return addStudy(AnalysisID.idToOperationID.get(id));
    }

    /** Adds the study of the analysis with the given ID, unless the interface has it already. */
    public PhysicsStudies addAnalysis(String id) {
        AnalysisID analysis = AnalysisID.idToOperationID.get(id);
        if (analysis == null || this.studies.containsKey(analysis.id()))
            return this;
        return addStudy(analysis).addStudyStep(analysis.id(), new AnalysisID[] { analysis });
    }

    public PhysicsStudies addStudySteps(String study, AnalysisID[] analyses) {
        return addStudyStep(study, analyses);
    }

    public PhysicsStudies addSteps(String study, AnalysisID[] analyses) {
        return addStudyStep(study, analyses);
    }

    /** Makes the study's steps those of the analyses. */
    public PhysicsStudies setStudyAnalyses(String study, AnalysisID[] analyses) {
        this.studySteps.remove(study);
        return addStudyStep(study, analyses);
    }

    public PhysicsStudies setStudySequence(String study, AnalysisID[] analyses) {
        return setStudyAnalyses(study, analyses);
    }

    /** Adds one step for each analysis to the study. */
    public PhysicsStudies addStudyStep(String study, AnalysisID[] analyses) {
        for (AnalysisID analysis : analyses)
            addStudyStep(study, new StudyStepSpec(analysis));
        return this;
    }

    public PhysicsStudies addStudyStep(String study, StudyStepSpec step) {
        this.studySteps.computeIfAbsent(study, s -> new ArrayList<StudyStepSpec>()).add(step);
        return this;
    }

    @Override
    public StudyStepSpec[] getPhysicsStudy(String study) {
        List<StudyStepSpec> steps = this.studySteps.get(study);
        return steps != null ? steps.toArray(new StudyStepSpec[steps.size()]) : new StudyStepSpec[0];
    }

    @Override
    public ResourceDataBase[] getSupportedStudies() {
        return this.studies.values().toArray(new ResourceDataBase[this.studies.size()]);
    }

    @Override
    public boolean isAdvancedStudy(String type) {
        return false;
    }

    private static final class Study implements ResourceDataBase {
        private final String name;
        private final String descr;
        private final String shortName;

        Study(String name, String descr, String shortName) {
            this.name = name;
            this.descr = descr;
            this.shortName = shortName;
        }

        @Override
        public String name() {
            return this.name;
        }

        @Override
        public String descr() {
            return this.descr;
        }

        @Override
        public String shortName() {
            return this.shortName;
        }
    }
}
