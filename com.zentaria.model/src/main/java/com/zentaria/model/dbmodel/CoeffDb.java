/*
 * Represents a coefficient that names its fields and integration rules and holds a child list of
 * coefficient features. Each setter runs inside a history-log handle, passes the change to the
 * method object, and returns this entity so calls can chain. Getters pass through without logging.
 * Stored field and integration-rule references are exposed as DRefListWrapper views over the
 * node's "fields" and "intrules" lists. The lowercase intrule methods are deprecated aliases of
 * intRule.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Coeff;
import com.zentaria.model.dbimodel.CoeffFeature;
import com.zentaria.model.dbimodel.CoeffFeatureList;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.IntRule;
import com.zentaria.model.method.CoeffMethod;

import java.util.List;

public class CoeffDb extends ModelEntityDb implements Coeff {
    protected CoeffDb(final Node node) {
        super(node);
    }
    
    @Override
    public CoeffMethod method() {
        return (CoeffMethod)this.resolveMethod();
    }
    
    @Override
    public List<? extends Field> getFields() {
        // Wraps the node's stored "fields" list again on each call; nothing is copied or cached
        // here.
        return new DRefListWrapper<>((List)this.node.dGet("fields"));
    }
    
    @Override
    public List<? extends IntRule> getIntrules() {
        return new DRefListWrapper<>((List)this.node.dGet("intrules"));
    }
    
    @Override
    public Coeff field(final String[] array) {
        // Wrapping the array in Object[] makes the log see it as one argument; a bare String[]
        // would be taken as the varargs array itself and spread into separate arguments.
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, new Object[]{array})) {
            this.method().field(array);
            return (Coeff)beginHistoryLog.completeLog(this);
        }
    }
    
    @Override
    public Coeff field(final int n, final String s) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, n, s)) {
            // The index and name go to the method object unchanged; no range check happens here.
            this.method().field(n, s);
            return (Coeff)beginHistoryLog.completeLog(this);
        }
    }
    
    @Override
    public String[] field() {
        return this.method().field();
    }
    
    @Override
    public Coeff intRule(final String[] array) {
        // Same single-argument wrapping as the field setter, for the same varargs reason.
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, new Object[]{array})) {
            this.method().intRule(array);
            return (Coeff)beginHistoryLog.completeLog(this);
        }
    }
    
    @Override
    public Coeff intRule(final int n, final String s) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, n, s)) {
            this.method().intRule(n, s);
            return (Coeff)beginHistoryLog.completeLog(this);
        }
    }
    
    @Override
    public String[] intRule() {
        return this.method().intRule();
    }
    
    @Override
    public CoeffFeatureList<? extends CoeffFeature> feature() {
        return (CoeffFeatureList<? extends CoeffFeature>)this.getOrCreateChild("feature", "CoeffFeatureList");
    }
    
    @Override
    public CoeffFeature feature(final String s) {
        return (CoeffFeature)this.findEntity(this.feature(), s, "coefficient_feature");
    }
    
    @Override
    public void createReset(final Coeff coeff, final boolean onlyCreate) {
        this.method().createReset(coeff, onlyCreate);
    }
    
    @Override
    protected String docMarkerText() {
        return "Coeff";
    }
    
    @Override
    protected String doGetDefaultName() {
        return null;
    }
    
    /**
     * The deprecated aliases are final and forward to intRule, so they still produce the same
     * history entries.
     */
    @Override
    @Deprecated
    public final Coeff intrule(final String[] array) {
        return this.intRule(array);
    }
    
    @Override
    @Deprecated
    public final Coeff intrule(final int n, final String s) {
        return this.intRule(n, s);
    }
    
    @Override
    @Deprecated
    public final String[] intrule() {
        return this.intRule();
    }
    
    @Override
    public CoeffFeature create(final String s) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s)) {
            // The feature list's create result is cast to CoeffFeature before it is logged and
            // returned.
            return beginHistoryLog.completeLog((CoeffFeature)this.feature().create(s));
        }
    }
}
