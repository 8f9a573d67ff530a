/*
 * Base for perspective elements whose identity is their tag alone: hashCode and equals depend only
 * on the tag. The qualified tag puts a fixed namespace string in front of it.
 */
package com.zentaria.widgets;

import com.zentaria.util.methods.FlStringUtil;

public abstract class PerspectiveObject {

    private static final String GENERIC_VIEW_PREFIX = 
        "com.zentaria.gui.swt.genericview:";
    
    private String tag;

    public PerspectiveObject(String tag) {
        this.tag = tag;
    }
    
    public String getTag() {
        return tag;
    }
    
    public String getQualifiedTag() {
        return GENERIC_VIEW_PREFIX + tag;
    }
    
    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PerspectiveObject) {
            return FlStringUtil.equals(((PerspectiveObject) obj).tag, tag);
        }
        // Arguments that are not PerspectiveObjects fall through to Object identity, which cannot
        // match, so they are never equal.
        return super.equals(obj);
    }
    
}
