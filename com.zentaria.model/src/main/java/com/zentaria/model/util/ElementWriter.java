/*
 * Serializes nested sections as a simple XML element tree in an in-memory buffer. Records and
 * arrays open rec and arr elements, optionally with a field attribute, and push their tag on a
 * stack. endSection pops the most recent tag and closes it, so opens and closes must pair in
 * nesting order. Every scalar becomes a str element with escaped text, and the typed array writers
 * wrap their items in an arr element. toString returns the buffer as written.
 */
package com.zentaria.model.util;

import com.zentaria.util.classes.SectionWriter;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Stack;

public class ElementWriter implements SectionWriter
{
    private StringBuilder out;

    private Stack<String>  tags;

    private static final String FIELD_ATTRIBUTE = "field";

    private static final String RECORD_TAG = "rec";

    private static final String ARRAY_TAG = "arr";

    private static final String STRING_TAG = "str";
    
    public ElementWriter()
    {
        startDocument();
    }
    
    public void endDocument()
    {
    }
    
    public void startDocument()
    {
        // Calling startDocument again discards everything written so far, along with any open
        // tags, and starts over with the XML declaration.
        out = new StringBuilder();
        tags = new Stack<String>();
        out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    }
    
    @Override
    public void endSection()
    {
        closeElement();
    }
    
    @Override
    public void startObjectArray()
    {
        openElement(ARRAY_TAG, null, null, true);
    }
    
    public void startObjectArray(String name)
    {
        openElement(ARRAY_TAG, FIELD_ATTRIBUTE, name, true);
    }
    
    @Override
    public void startRecord()
    {
        openElement(RECORD_TAG, null, null, true);
    }
    
    public void startRecord(String name)
    {
        openElement(RECORD_TAG, FIELD_ATTRIBUTE, name, true);
    }
    
    public void writeBinaryTag(String mimetype, String tag, Object data)
    {
        // Binary data, raw data and raw text all throw RuntimeException with this writer.
        throw new RuntimeException("Binary tags not supported by the element syntax.");
    }
    
    public void writeDouble(double value)
    {
        writeString(String.valueOf(value));
    }

    public void writeDoubleArray(double[] array)
    {
        startObjectArray();
        // Example: writeDoubleArray(new double[]{1.5}) yields an arr start tag and a newline, then
        // a str element holding the escaped text 1.5, then the arr end tag; each end tag is
        // followed by a newline.
        for (int i = 0; i < array.length; i++)
        {
            writeDouble(array[i]);
        }
        endSection();
    }
    
    public void writeInt(int value)
    {
        writeString(String.valueOf(value));
    }
    
    public void writeIntArray(int[] array)
    {
        startObjectArray();
        for (int i = 0; i < array.length; i++)
        {
            writeInt(array[i]);
        }
        endSection();
    }
    
    public void writeRawData(String tag)
    {
        throw new RuntimeException("Raw data not supported by the writer.");
    }

    public void writeRawText(String rawText)
    {
        throw new RuntimeException("Raw text not supported by the writer.");
    }
    
    @Override
    public void writeString(String str)
    {
        openElement(STRING_TAG, null, null, false);
        out.append(FlStringUtil.xmlEscape(str, true));
        closeElement();
    }
    
    public void writeStringArray(String[] array)
    {
        startObjectArray();
        for (int i = 0; i < array.length; i++)
        {
            writeString(array[i]);
        }
        endSection();
    }
    
    public void writeDoubleStringArray(String[][] array)
    {
        startObjectArray();
        
        for(int i=0;i<array.length;i++)
        {
        	// Each row becomes its own nested arr element inside the outer one.
        	writeStringArray(array[i]);
        }
        
        endSection();
    }
    
    @Override
    public String toString()
    {
        // endDocument adds nothing, so elements still open remain unclosed in the returned text.
        endDocument();
        return out.toString();
    }
    
    private void openElement(String tag, String fieldname, String field, boolean newline)
    {
        // Pushing the tag lets closeElement emit the matching end tag without the caller naming
        // it.
        tags.add(tag);
        out.append('<').append(tag);
        // The attribute is written only when a name is given; the no-argument variants pass null.
        if (fieldname != null)
        {
            out.append(' ').append(fieldname).append("=\"").append(field).append("\"");
        }
        out.append(">");
        
        // Container start tags are followed by a newline; str does not get one, so its text
        // follows on the same line.
        if (newline)
        {
            out.append('\n');
        }
    }
    
    private void closeElement()
    {
        // Stack.pop throws EmptyStackException if more sections are ended than opened.
        String tag = tags.pop();
        
        out.append("</").append(tag).append(">\n");
    }
    
    @Override
    public void endSection(String matname)
    {
        // The name is ignored; closing works exactly like endSection().
        closeElement();
    }
}
