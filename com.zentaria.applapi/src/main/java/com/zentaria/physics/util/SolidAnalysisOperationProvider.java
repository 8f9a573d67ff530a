/*
 * Defines the analyses of structural-mechanics study steps that run about a prestressed stationary
 * solution, each carrying a description, short name, operation id and solver type. A static block
 * registers every constant in AnalysisID's id-to-operation map under its id. That lookup therefore
 * works only once this enum class has loaded. Type checks and special-case checks compare against
 * that same id.
 */
package com.zentaria.physics.util;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.GeneralAnalysisID;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.license.LicenseType;

import java.util.Locale;

/**
 * The prestressed study steps of structural mechanics: a frequency-domain, an eigenfrequency or a
 * linear buckling analysis about a stationary, prestressed solution.
 */
public class SolidAnalysisOperationProvider {

    /** The analyses of the prestressed steps. */
    public enum SolidAnalysisID implements GeneralAnalysisID {
        /**
         * The prestressed frequency-domain step uses the stationary solver type, while the other
         * two steps use the eigenvalue solver type.
         */
        FREQUENCY_DOMAIN_PRESTRESSED("Frequency_domain_prestressed", "frpr", "FrequencyPrestressed", SolverType.Stationary),
        EIGENFREQUENCY_PRESTRESSED("Eigenfrequency_prestressed", "eigpr", "EigenfrequencyPrestressed", SolverType.Eigenvalue),
        /** The linear buckling step: the critical load factors (eigenvalues) about a stationary solution. */
        Buckling("Linear_buckling", "buckl", "LinearBuckling", SolverType.Eigenvalue);

        static {
            // Each constant is keyed by id(), for example "LinearBuckling" maps to Buckling.
            for (SolidAnalysisID id : values())
                AnalysisID.idToOperationID.put(id.id(), id);
        }

        private final String descr;
        private final String shortName;
        private final String id;
        private final SolverType solverType;

        SolidAnalysisID(String descr, String shortName, String id, SolverType solverType) {
            this.descr = descr;
            this.shortName = shortName;
            this.id = id;
            this.solverType = solverType;
        }

        @Override
        public String id() {
            return this.id;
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
            // Only an exact match with its own id counts, so no step is a special case of another
            // analysis type.
            return id().equals(analysisTypeId);
        }

        @Override
        public String shortName() {
            return this.shortName;
        }

        @Override
        public String getIcon() {
            // For example "Linear_buckling" gives "study_linear_buckling.png"; the fixed English
            // locale keeps the lowercasing independent of the default locale.
            return "study_" + this.descr.toLowerCase(Locale.ENGLISH) + ".png";
        }

        @Override
        public LicenseType[][] getLicenseRequirements() {
            return new LicenseType[][] { {} };
        }

        @Override
        public SolverType getSolverType() {
            return this.solverType;
        }

        @Override
        public boolean isOfType(PropFeature feature) {
            // A null feature gives false instead of throwing.
            return feature != null && id().equals(feature.getOperationID());
        }

        @Override
        public boolean isOfType(String id) {
            return id().equals(id);
        }
    }
}
