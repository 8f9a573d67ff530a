package com.zentaria.transport.util;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.GeneralAnalysisID;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.license.LicenseType;

import java.util.Locale;

/**
 * The study steps of the flow interfaces besides the common ones: the initializations that a flow
 * needs before its own study (of the flow field, of the wall distance for a turbulence model, of
 * the phases of a two-phase flow), the frozen rotor of rotating machinery, and the study of a
 * transient flow that starts from its initialization.
 */
public class TransportAnalysisOperationProvider {

    private TransportAnalysisOperationProvider() {
    }

    public enum TransportAnalysisID implements GeneralAnalysisID {
        FlowInit("Flow_initialization", "finit", SolverType.Stationary),
        WallDistanceInit("Wall_distance_initialization", "wdi", SolverType.Stationary),
        PhaseInitialization("Phase_initialization", "phinit", SolverType.Stationary),
        FrozenRotor("Frozen_rotor", "frot", SolverType.Stationary),
        TransientWithInitialization("Transient_with_initialization", "twi", SolverType.Transient);

        static {
            for (TransportAnalysisID id : values())
                AnalysisID.idToOperationID.put(id.id(), id);
        }

        private final String descr;
        private final String shortName;
        private final SolverType solverType;

        TransportAnalysisID(String descr, String shortName, SolverType solverType) {
            this.descr = descr;
            this.shortName = shortName;
            this.solverType = solverType;
        }

        @Override
        public String descr() {
            return this.descr;
        }

        @Override
        public String id() {
            return name();
        }

        @Override
        public String shortName() {
            return this.shortName;
        }

        @Override
        public String getIcon() {
            return "study_" + this.descr.toLowerCase(Locale.ENGLISH) + ".png";
        }

        @Override
        public boolean isEquationForm() {
            return false;
        }

        /** A study that starts from its initialization is solved as a time-dependent step. */
        @Override
        public AnalysisID getStudyStep() {
            return this == TransientWithInitialization ? ComAnalysisID.Transient : this;
        }

        /** The initializations and the frozen rotor are stationary steps; the transient study a transient one. */
        @Override
        public boolean isSpecialCaseOf(String analysisTypeId) {
            return id().equals(analysisTypeId) || (this.solverType == SolverType.Stationary ? ComAnalysisID.Stationary
                    : ComAnalysisID.Transient).id().equals(analysisTypeId);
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
            return feature != null && id().equals(feature.getOperationID());
        }

        @Override
        public boolean isOfType(String id) {
            return id().equals(id);
        }
    }
}
