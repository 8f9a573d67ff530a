/*
 * Parameter entity for one coefficient feature. Its parameters are defined from the
 * CoeffFeatureSpec of the owning Coeff, found two container levels up. It supports no commands:
 * the command list is empty, runCommand always throws, and isVisible is unsupported.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Coeff;
import com.zentaria.model.dbimodel.CoeffFeature;
import com.zentaria.model.method.CoeffFeatureSpec;
import com.zentaria.model.method.CoeffMethod;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.FlException;

public class CoeffFeatureDb extends ParameterEntityDb implements CoeffFeature {
    public CoeffFeatureDb(final Node node) {
        super(node);
    }
    
    @Override
    public String getContainerID() {
        return "";
    }
    
    private Coeff getCoeff() {
        // The direct container is the feature list and its container is the Coeff; a feature not
        // placed in such a list fails this cast.
        return (Coeff)this.getContainer().getContainer();
    }
    
    @Override
    public ParamSpec getSpec(final String s) {
        return ((CoeffMethod)this.getCoeff().method()).getSpec().getSpec(s);
    }
    
    @Override
    protected void initializeEntity() {
        final CoeffFeatureSpec spec = ((CoeffMethod)this.getCoeff().method()).getSpec();
        // Each name in the spec becomes a parameter with its spec entry, in the spec's iteration
        // order.
        for (final String s : spec) {
            this.defineParam(s, spec.getSpec(s));
        }
    }
    
    @Override
    protected void reInitializeEntity(final ReInitInfo reInitInfo) {
    }
    
    @Override
    protected String docMarkerText() {
        return "CoeffFeature";
    }
    
    @Override
    protected String doGetDefaultName() {
        return null;
    }
    
    @Override
    public final ModelEntityTagDb getStudy() {
        return super.getStudy();
    }
    
    @Override
    public boolean isVisible(final String s, final int n) {
        throw new UnsupportedOperationException("Method isVisible not implemented.");
    }
    
    @Override
    public void runCommand(final String str) {
        // Every command is rejected; the exception carries the command and this feature's display
        // string as parameters.
        final FlException ex = new FlException("Unknown_command");
        ex.addParameterPair("Command", str);
        ex.addParameterPair("Feature", this.getDisplayString());
        throw ex;
    }
    
    @Override
    public String[] commands() {
        return new String[0];
    }
}
