package com.zentaria.model.element;

import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.classes.SectionWriter;

import java.util.Collections;
import java.util.List;

/**
 * The main interface to handle a generic element field.
 */
public interface IElementField extends IElementSyntaxContributor {
    
    /**
     * Writes this field in the native format to the given writer.
     */
    void toElemSyntax(SectionWriter s);

    /**
     * Returns a list of Strings with the field converted to the native format.
     */
    @Override
    default List<String> toElementSyntax() {
        ElementWriter s = new ElementWriter();
        toElemSyntax(s);
        // The whole field becomes one string, so the list always has exactly one entry.
        return Collections.singletonList(s.toString());
    }

    /**
     * Merges this field with the given object.
     */
    IElementField merge(IElementField so);

}
