/*
 * Describes one automatic solver suggestion. It holds settings for each study type as
 * PropertySets, nonlinear settings by coupling kind, segregated groups, and linear-solver settings
 * keyed by role through LinSetting. SettingType, NlinType and LinType select which of these a
 * caller asks for. SolverSuggestionMixer fulfils the same contract by combining two suggestions.
 * LinSetting bundles parallel arrays of feature names, property sets and labels that must share
 * one length, and can build a key from them or label a solver feature inside its property feature
 * list.
 */
package com.zentaria.model.automodeling;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;

public interface IAutoSolverSuggestion
{
    /**
     * Roles a linear-solver setting can fill; every role except main has a companion constant with
     * a pre suffix.
     */
    public static enum LinType {
        main,
        prefun,
        prefunpre,
        presmooth,
        presmoothpre,
        postsmooth,
        postsmoothpre,
        coarse,
        coarsepre,
        domain,
        domainpre,
        schur,
        schurpre;
    }
    /**
     * Kind of linear solver a LinSetting describes; a LinSetting built with null gets standard.
     */
    public static enum LinSolverType {
        standard,
        schwarz,
        schur;
    }
    public static enum NlinType {
        fullycoupled,
        segregated;
    }
    /**
     * SolverSuggestionMixer.getSettings maps each constant to one dedicated getter below;
     * nonlinear and linear settings have their own selectors instead.
     */
    public static enum SettingType {
        time,
        eigenvalue,
        stationary,
        param,
        prev,
        vars,
        segstep,
        advanced,
        lowerlimit,
        upperlimit,
        opt,
        adap,
        tadap,
        remesh,
        stopcond,
        studystep;
    }
    public double getHighPerformance();
    public PropertySet getSettings(SettingType settingType);
    public PropertySet getTimeSettings();
    public PropertySet getEigSettings();
    public PropertySet getStationarySettings();
    public PropertySet getParametricSettings();
    public PropertySet getPreviousSettings();
    public PropertySet getNlinSettings(NlinType nlinType);
    public PropertySet getSegStepSettings();
    public PropertySet getVariableSettings();
    public PropertySet getStudyStepSettings();
    public VarGrpNLSettings[] getSegGroups();
    public LinSetting getLinSettings(LinType linType);
    public LinSetting getLinSettings(LinType linType, String key);
    public String[] getAllLinSettings();
    public String getLinSolverName(String key);
    public String getDefaultSolver();
    public PropertySet getAdvancedSettings();
    public PropertySet getLowerLimitSettings();
    public PropertySet getUpperLimitSettings();
    public PropertySet getOptSettings();
    public PropertySet getAdapSettings();
    public PropertySet getTAdapSettings();
    public PropertySet getRemeshSettings();
    public PropertySet getStopcondSettings();
    public String getAppl();
    public void setAppl(String appl);
    public void setJobParameters(String[] jobParameters);
    public String[] getJobParameters();
    public AutoSolverType getType();
    public void clearVariableSettings();
    public void clearSegStepSettings();
    public void clearLinSettings();
    public int compareTo(IAutoSolverSuggestion other);
    public HashMap<String, String> getVarsToLabel();
    public String getLabel();
    public String getPrevSolver();
    public void setPrevSolver(String previousSolver);
    public Boolean getMergeable();
    public void setMergeable(Boolean mergeable);
    public int getMainGroupPosition();
    
    /**
     * Entry i pairs feature[i], props[i] and label[i]. Any of the three arrays may be null, but
     * every non-null one must have the same length.
     */
    public static class LinSetting
    {
        public String[] feature;
        public PropertySet[] props;
        public String[] label;
        public LinSolverType linSolverType;
        
        /**
         * Lengths are checked pairwise, so a null array drops out of the comparison; a mismatch
         * such as two props and one label throws IllegalStateException before any field is set.
         */
        private LinSetting(final PropertySet[] props, final String[] feature, final String[] label, final LinSolverType linSolverType) {
            if ((props != null && feature != null && props.length != feature.length) || (props != null && label != null && props.length != label.length) || (feature != null && label != null && feature.length != label.length)) {
                throw new IllegalStateException("All arrays must have same length");
            }
            this.feature = feature;
            this.props = props;
            this.label = label;
            // A null type means standard, so linSolverType is never null after construction.
            this.linSolverType = ((linSolverType == null) ? LinSolverType.standard : linSolverType);
        }
        
        /**
         * Spreads one feature string and one label string over arrays built by FlStringUtil.array,
         * sized to props or to one entry when props is null; a null string stays a null array.
         */
        private LinSetting(final PropertySet[] array, final String s, final String s2, final LinSolverType linSolverType) {
            this(array, (s == null) ? null : FlStringUtil.array((array == null) ? 1 : array.length, s), (s2 == null) ? null : FlStringUtil.array((array == null) ? 1 : array.length, s2), linSolverType);
        }
        
        /**
         * Feature and property set with no label, routed through the four-argument constructor
         * below.
         */
        public LinSetting(final String s, final PropertySet set) {
            this(s, null, set, null);
        }
        
        public LinSetting(final String s, final PropertySet set, final LinSolverType linSolverType) {
            this(s, null, set, linSolverType);
        }
        
        /**
         * A null set leaves props null, while feature and label each become a one-element array.
         */
        public LinSetting(final String s, final String s2, final PropertySet set) {
            this((set == null) ? null : new PropertySet[] { set }, s, s2, null);
        }
        
        public LinSetting(final String s, final String s2, final PropertySet set, final LinSolverType linSolverType) {
            this((set == null) ? null : new PropertySet[] { set }, s, s2, linSolverType);
        }
        
        public static LinSetting MultiPropFactory(final String s, final PropertySet[] array) {
            return MultiPropFactory(s, null, array);
        }
        
        public static LinSetting MultiPropFactory(final String s, final String s2, final PropertySet[] array) {
            return new LinSetting(array, s, s2, null);
        }
        
        public static LinSetting MultiPropFactory(final String[] array, final PropertySet[] array2) {
            return MultiPropFactory(array, null, array2);
        }
        
        /**
         * Array form with the argument order features, labels, props; the caller's arrays are
         * passed straight through, so their lengths must already match.
         */
        public static LinSetting MultiPropFactory(final String[] array, final String[] array2, final PropertySet[] array3) {
            return new LinSetting(array3, array, array2, null);
        }
        
        public static LinSetting MultiPropFactory(final String[] array, final String[] array2, final PropertySet[] array3, final LinSolverType linSolverType) {
            return new LinSetting(array3, array, array2, linSolverType);
        }
        
        /**
         * Names the solver feature from label[0] only, made unique within its container; nothing
         * happens without labels or when the container is not a PropFeatureList.
         */
        protected void labelFeature(final SolverFeature solverFeature, final int n) {
            if (this.label == null) {
                return;
            }
            final PrimitiveModelEntity container = solverFeature.getContainer();
            if (!(container instanceof PropFeatureList)) {
                return;
            }
            solverFeature.label(((PropFeatureList)container).getUniqueName(this.label[0]));
        }
        
        /**
         * Joins feature[i] with props[i].getKey() for every entry, in order; feature {"d"} with a
         * set whose key is "k" gives "dk". The result is empty when props is null; feature must be
         * non-null whenever props is, or the loop throws NullPointerException.
         */
        public String getPropKey() {
            final StringBuilder sb = new StringBuilder();
            if (this.props != null) {
                for (int i = 0; i < this.props.length; ++i) {
                    sb.append(this.feature[i] + this.props[i].getKey());
                }
            }
            return sb.toString();
        }
    }
}
