/*
 * Compares a ModelEntityTag with another tag and edits its list of values. A match needs equal tag
 * names. It then needs a value pair that is equal, or where the * and ? wildcards on one side
 * match the other side. wildcardPattern turns such a value into a regex. add starts a new
 * one-element array when get returns null.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ModelEntityTag;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ModelEntityTagMethod extends PrimitiveModelEntityMethod {

    public ModelEntityTagMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public ModelEntityTag getMe() {
        return (ModelEntityTag)getEntity();
    }

    /**
     * A null otherTag matches everything; otherwise the names must be equal before any values are
     * compared.
     */
    public boolean match(ModelEntityTag otherTag) {
        if (otherTag == null) {
            return true;
        }
        ModelEntityTag tag = getMe();
        if (!tag.getTag().equals(otherTag.getTag())) {
            return false;
        }
        String[] otherValues = otherTag.getValues();
        String[] tagValues = tag.getValues();
        if (otherValues == null || tagValues == null) {
            return true;
        }
        // Both tags has values, check which of them is a wildcard.
        for (String other : otherValues) {
            Pattern pattern = null;
            if (other.indexOf('*') >= 0 || other.indexOf('?') >= 0) {
                pattern = wildcardPattern(other);
            }
            for (String value : tagValues) {
                if (value.equals(other)) {
                    return true;
                }
                if (pattern != null && pattern.matcher(value).matches()) {
                    return true;
                }
                else if (pattern == null && (value.indexOf('*') >= 0 || value.indexOf('?') >= 0)) {
                    Pattern valuePattern = wildcardPattern(value);
                    if (valuePattern.matcher(other).matches()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The value's pattern; one that is no valid regex has its other characters taken literally. */
    public static Pattern wildcardPattern(String s) {
        try {
            // Each * becomes .* and each ? becomes a dot, so "a*b" compiles to a.*b; other
            // characters keep any regex meaning they have.
            return Pattern.compile(s.replace("*",".*").replace("?","."));
        } catch (PatternSyntaxException e) {
            // The fallback quotes the whole value and reopens the quote around each wildcard. For
            // example, "a(*" fails as a(.* with an unclosed group, then becomes \Qa(\E.*\Q\E,
            // which matches "a(" followed by anything.
            return Pattern.compile(Pattern.quote(s).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
        }
    }

    public void set(String[] values) {
        getMe().setValues(values);
    }

    public void add(String value) {
        // The new value is appended at the end, and no check for duplicates is made.
        String[] values = getMe().get();
        if (values == null) {
            set(new String[]{value});
        } else {
            set(ArrayUtil.concat(new String[][]{values, {value}}));
        }
    }

    public void remove(String value) {
        String[] values = getMe().get();
        // A null value list (all values) holds no value to drop and is kept.
        if (values == null) {
            return;
        }
        // Every occurrence equal to the value is removed.
        List<String> newValues = new ArrayList<String>(values.length);
        for (String v : values) {
            if (!v.equals(value)) {
                newValues.add(v);
            }
        }
        getMe().set(newValues.toArray(new String[0]));
    }
}
