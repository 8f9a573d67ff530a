/*
 * Styles each line of an SWT StyledText by scanning its text once. A backslash followed directly
 * by an attribute known to the HighlightRules is shown italic in the attribute colour. A '<' tag
 * whose name the rules accept is coloured up to its '>'. Text lying between the end of one
 * accepted tag and a following end tag is made bold. Ranges are collected in scan order, so they
 * stay ascending and non-overlapping.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.highlight.HighlightRules;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class SyntaxHighlightListener implements LineStyleListener {
    private HighlightRules highlightRules;
    /**
     * Colours are static, created once on the default Display when the class loads, and shared by
     * every instance.
     */
    private static Color tagColor = new Color(Display.getDefault(), 120, 180, 255);
    private static Color attributeColor = new Color(Display.getDefault(), 10, 150, 20);
    private static Color textColor = new Color(Display.getDefault(), 0, 0, 0);

    public SyntaxHighlightListener(HighlightRules hr) {
        this.highlightRules = hr;
    }

    public void lineGetStyle(LineStyleEvent event) {
        // Any exception is swallowed and leaves event.styles as it was, so a parsing failure only
        // loses highlighting for that line.
        try {
            highlightLine(event);
        } catch (Throwable th) {
        }
    }

    private void highlightLine(LineStyleEvent event) {
        List<StyleRange> styleList = new ArrayList<>();
        int inTagFrom = -1;
        String lineText = event.lineText;
        int offset = event.lineOffset;
        for (int i = 0; i < lineText.length(); i++) {
            switch (lineText.charAt(i)) {
                case '\\':
                    boolean containsAttribute = false;
                    String attribute = "";
                    String[] attributes = this.highlightRules.getAttributes();
                    int length = attributes.length;
                    for (int i2 = 0; i2 < length; i2++) {
                        String candidate = attributes[i2];
                        // indexOf from i returning i + 1 means the candidate starts right after
                        // the backslash. The first match in array order wins, so a shorter
                        // attribute listed earlier can shadow a longer one.
                        if (lineText.indexOf(candidate, i) == i + 1) {
                            containsAttribute = true;
                            attribute = candidate;
                            break;
                        }
                    }
                    if (containsAttribute) {
                        // Example: at lineOffset 100 and i = 4 with attribute "emph", the range
                        // starts at 104 and spans 5 characters, backslash included; i then skips
                        // the attribute so the loop's increment lands after it.
                        styleList.add(new StyleRange(offset + i, attribute.length() + 1, attributeColor, (Color) null, SWT.ITALIC));
                        i += attribute.length();
                        break;
                    } else {
                        break;
                    }
                case '<':
                    // 32 and 62 are the character codes of space and '>'. With a space before the
                    // '>', the name ends at the space and a '/' after it marks a self-closing form
                    // such as <br />. Otherwise the name runs to '>', and a leading '/' marks an
                    // end tag. With no '>' the tag stays null.
                    int end = lineText.indexOf(32, i);
                    int closeTagIndex = lineText.indexOf(62, i);
                    String tag = null;
                    boolean endTag = false;
                    if (end >= 0 && end < closeTagIndex) {
                        tag = lineText.substring(i + 1, end);
                        endTag = lineText.substring(end, closeTagIndex).trim().startsWith("/");
                    } else if (closeTagIndex >= 0) {
                        if (lineText.length() > i + 2 && lineText.charAt(i + 1) == '/') {
                            endTag = true;
                            tag = lineText.substring(i + 2, closeTagIndex);
                        } else {
                            tag = lineText.substring(i + 1, closeTagIndex);
                        }
                    }
                    if (this.highlightRules.isTag(tag)) {
                        // inTagFrom holds the '>' index of the last accepted tag. For "<b>hi</b>"
                        // it is 2 when the end tag is met at 5, giving a bold range at offset 3 of
                        // length 2 that covers "hi".
                        if (endTag && inTagFrom > 0) {
                            styleList.add(new StyleRange((offset + inTagFrom) + 1, (i - inTagFrom) - 1, textColor, (Color) null, SWT.BOLD));
                            inTagFrom = -1;
                        }
                        styleList.add(new StyleRange(offset + i, (closeTagIndex - i) + 1, tagColor, (Color) null));
                        // Jumping i to the '>' makes the loop resume after the tag, and records
                        // that index as the start of text a later end tag can embolden.
                        i = closeTagIndex;
                        inTagFrom = i;
                        break;
                    } else {
                        break;
                    }
            }
        }
        event.styles = styleList.toArray(new StyleRange[0]);
    }
}
