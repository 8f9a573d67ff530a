/*
 * Defines the mode analysis study step as an enum with one constant, which registers itself by id
 * in AnalysisID's shared map and reports an eigenvalue solver. Every type check compares against
 * the fixed id, not the constant's name.
 */
package com.zentaria.physics.util;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.GeneralAnalysisID;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.license.LicenseType;

import java.util.Locale;

/**
 * The mode analysis study step: the modes of a waveguide's cross section, an eigenvalue analysis
 * of the cross section's interfaces.
 */
public class ModeAnalysisOperationProvider {

    /** The analysis of the mode analysis step. */
    public enum ModeAnalysisID implements GeneralAnalysisID {
        MODE_ANALYSIS("Mode_analysis", "mode");

        static {
            // Runs after the constants exist, so values() is complete; each entry is keyed by the
            // fixed id "ModeAnalysis".
            for (ModeAnalysisID id : values())
                AnalysisID.idToOperationID.put(id.id(), id);
        }

        private final String descr;
        private final String shortName;

        ModeAnalysisID(String descr, String shortName) {
            this.descr = descr;
            this.shortName = shortName;
        }

        @Override
        public String id() {
            return "ModeAnalysis";
        }

        @Override
        public String descr() {
            return this.descr;
        }

        @Override
        public boolean isEquationForm() {
            return false;
        }

        @Override
        public AnalysisID getStudyStep() {
            return this;
        }

        @Override
        public boolean isSpecialCaseOf(String analysisTypeId) {
            // Only the exact id counts; no broader analysis type matches.
            return id().equals(analysisTypeId);
        }

        @Override
        public String shortName() {
            return this.shortName;
        }

        @Override
        public String getIcon() {
            // Locale.ENGLISH keeps the case mapping stable whatever the default locale:
            // "Mode_analysis" gives "study_mode_analysis.png".
            return "study_" + this.descr.toLowerCase(Locale.ENGLISH) + ".png";
        }

        @Override
        public LicenseType[][] getLicenseRequirements() {
            // A single row with no license types in it.
            return new LicenseType[][] { {} };
        }

        @Override
        public SolverType getSolverType() {
            return SolverType.Eigenvalue;
        }

        @Override
        public boolean isOfType(PropFeature feature) {
            // A null feature is not of this type rather than failing.
            return feature != null && id().equals(feature.getOperationID());
        }

        @Override
        public boolean isOfType(String id) {
            return id().equals(id);
        }
    }
}
