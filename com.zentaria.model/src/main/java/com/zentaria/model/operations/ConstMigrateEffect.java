/*
 * Moves name/value pairs from the feature's "const" string array into the three parallel arrays
 * "cname", "clist" and "clistctrl" when a property is activated, then empties "const". For each
 * pair, a name that already sits in cname with the control entry feature tag plus "_const" gets
 * its value overwritten; any other name is added as a new triple.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

public class ConstMigrateEffect implements PropertyActivationListener {

    private final PropFeature feature;
    private String constKey = "const";
    private String cnameKey = "cname";
    private String clistKey = "clist";
    private String clistctrlKey = "clistctrl";

    public ConstMigrateEffect(final PropFeature feature) {
        this.feature = feature;
    }

    @Override
    public void activate(Property property) {
        //Migrate everything to cname, clist and clistctrl
        String[] consts = this.feature.getStringArray(constKey);
        // A null array or one with a single element holds no full pair, so nothing is migrated and
        // "const" is left as it is.
        if (consts != null && consts.length > 1) {
            String[] cnames = this.feature.getStringArray(cnameKey);
            String[] clist = this.feature.getStringArray(clistKey);
            String[] clistctrl = this.feature.getStringArray(clistctrlKey);
            // Steps by two, so consts[i] is a name and consts[i + 1] its value; for
            // {"a","1","b","2"} this gives two pairs, and an odd trailing element is skipped.
            for (int i = 0; i + 1 < consts.length; i += 2) {
                // Only indices found both for the name in cnames and for the tag-plus-"_const"
                // entry in clistctrl count as a match.
                int[] cnamesIdx = ArrayUtil.intersect(FlStringUtil.find(cnames, consts[i]),
                        FlStringUtil.find(clistctrl, this.feature.tag() + "_const"));
                if (cnamesIdx.length > 0) {
                    clist[cnamesIdx[0]] = consts[i + 1];
                    // Extra matches after the first are blanked in cnames, and clist and clistctrl
                    // are trimmed against those blanks before cnames drops them, which keeps the
                    // three arrays aligned.
                    for (int j = 1; j < cnamesIdx.length; j++) {
                        cnames[cnamesIdx[j]] = "";
                    }
                    clist = FlStringUtil.removeDependentBlanks(clist, cnames);
                    clistctrl = FlStringUtil.removeDependentBlanks(clistctrl, cnames);
                    cnames = FlStringUtil.removeBlanks(cnames);
                } else {
                    cnames = FlStringUtil.merge(cnames, new String[]{consts[i]});
                    clist = FlStringUtil.merge(clist, new String[]{consts[i + 1]});
                    clistctrl = FlStringUtil.merge(clistctrl, new String[]{this.feature.tag() + "_const"});
                }
            }
            this.feature.set(cnameKey, cnames);
            this.feature.set(clistKey, clist);
            this.feature.set(clistctrlKey, clistctrl);
            // "const" is cleared only after all three arrays have been written back.
            this.feature.set(constKey, "");
        }
    }
}
