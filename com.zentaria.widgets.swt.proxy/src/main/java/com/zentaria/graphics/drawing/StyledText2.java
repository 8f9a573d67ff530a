/*
 * Splits an HTML-like marked-up string into an ordered array of styled text runs, then turns each
 * run's style into SWT font data and a vertical offset. parse replaces entities, collects the
 * start of every known opening and closing tag, sorts those positions and walks them in order. Raw
 * text before a tag closes the current run, and a new run copies its style; the tag then changes
 * that new run through applyTag. Colors come from body and font tags, given as six hex digits or a
 * leading color name; closing tags restore the colors of the SwtGraphics object.
 */
package com.zentaria.graphics.drawing;

import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.ColorSpec;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;

public class StyledText2
{
	private String text;
	private ColorSpec foreground = null, background = null;
	boolean subscript=false, superscript=false, italic=false, bold=false;
	public boolean centered = false;
	boolean lineBreak = false, symbol = false;

	/**
	 * Matching is by prefix, so "<b" also hits every "<body" and "<br". One position can be listed
	 * twice, and applying the same tag twice leaves the run's state unchanged.
	 */
	private static final String knownTags[]   = { "html", "br", "b", "i", "sub", "sup", "center", "font", "body", "symb", "nbsp" };
	/**
	 * Each first element is passed to replaceAll as a regular expression.
	 */
	private static final String entities[][] = {{"\u2207", "<symb>\u00d1</symb>"},	// \nabla in SWT font
		{"\u22c5", "<symb>\u00d7</symb>"},
		{"&lt;", "<"}, {"&gt;", ">"}, {"&nbsp;", "\u00a0"}};

	// Getters
	
	public String getText()            { return text; }	
	public ColorSpec getForeground()   { return foreground; }
	public ColorSpec getBackground()   { return background;  }
	
	/**
	 * Integer arithmetic, so a height of 12 becomes 84/8 = 10.
	 */
	private int scaleSize(int size) {
		if (superscript || subscript)
			return size*7/8;
		else
			return size;
	}
	
	/**
	 * Example: ascent 12, descent 3, h 16, y 0. Subscript gives 0+12-(16-12)-3 = 5, and
	 * superscript gives 0+(12-9)-16-3 = -16.
	 */
	public int adjustOffset(int y, int ascent, int descent, int h) {
		if (subscript)
			return y + ascent - (h - h*3/4) - descent;
		else if (superscript) 
			return y + (ascent - ascent*3/4) - h - descent;
		else
			return 0;
	}
	
	private int styleFlags() {
		int flags = SWT.NORMAL;
		if (bold)	 flags |= SWT.BOLD;
		if (italic)	flags |= SWT.ITALIC;
		return flags;
	}
	
	private String fontFamily(String actual) {
		if (symbol) return "symbol";
		else        return actual;
	}

	/**
	 * Returns one entry per input font, in the same order. The run's bold and italic flags replace
	 * the input style, and only family and height are taken from the input.
	 */
	public FontData[] deriveFonts(FontData[] fonts) {
		FontData[] fontsDerived = new FontData[fonts.length];
		int flags = styleFlags();
		for (int k = 0; k < fontsDerived.length; k++)
			fontsDerived[k] = new FontData(fontFamily(fonts[k].getName()), scaleSize(fonts[k].getHeight()), flags);
		return fontsDerived;
	}
	
	/**
	 * tagOrig is the tag text without its angle brackets. body and font are matched by prefix so
	 * their attributes can follow the name, and each "=#" form is tried before the plain form so a
	 * hex value is never read as a name.
	 */
	private void applyTag(String tagOrig, SwtGraphics graphics) {
		if (tagOrig.equals("sup"))
			superscript = true;
		else if (tagOrig.equals("/sup"))
			superscript = false;
		else if (tagOrig.equals("sub"))
			subscript = true;
		else if (tagOrig.equals("/sub"))
			subscript = false;	
		else if (tagOrig.equals("b"))
			bold = true;
		else if (tagOrig.equals("/b"))
			bold = false;
		else if (tagOrig.equals("i"))
			italic = true;
		else if (tagOrig.equals("/i"))
			italic = false;
		else if (tagOrig.startsWith("body")) {
			// The offset i + 9 skips the nine characters of "bgcolor=#".
			int i = tagOrig.indexOf("bgcolor=#");
			if (i > 0)
				background = parseHexColor(tagOrig, i + 9);
			else {
				i = tagOrig.indexOf("bgcolor=");
				if (i > 0)
					background = parseNamedColor(tagOrig, i + 8);
			}
			i = tagOrig.indexOf("text=#");
			if (i > 0)
				foreground = parseHexColor(tagOrig, i + 6);
			else {
				i = tagOrig.indexOf("text=");
				if (i > 0)
					foreground = parseNamedColor(tagOrig, i + 5);
			}
		}
		else if (tagOrig.equals("/body")) {
			// A closing body resets both colors from graphics.
			foreground = graphics.getForegroundColor();
			background = graphics.getBackgroundColor();
		}
		else if (tagOrig.startsWith("font")) {
			int i = tagOrig.indexOf("color=#");
			if (i > 0)
				foreground = parseHexColor(tagOrig, i + 7);
			else {
				i = tagOrig.indexOf("color=");
				if (i > 0) 
					foreground = parseNamedColor(tagOrig, i+6);
			}
		}
		else if (tagOrig.equals("/font")) 
			foreground = graphics.getForegroundColor();
		else if (tagOrig.equals("br")) 
			lineBreak = true;
		else if (tagOrig.equals("center")) 
			centered = true;
		else if (tagOrig.equals("/center")) 
			centered = false;
		else if (tagOrig.equals("symb")) 
			symbol = true;
		else if (tagOrig.equals("/symb")) 
			symbol = false;
	}

	private CsColor parseHexColor(String tag, int i) {
		CsColor c;
		try {
			// Example: "ff8000" gives 255, 128, 0. Too few characters or non-hex digits fall back
			// to black.
			int r = Integer.parseInt(tag.substring(i,   i + 2), 16);
			int g = Integer.parseInt(tag.substring(i+2, i + 4), 16);
			int b = Integer.parseInt(tag.substring(i+4, i + 6), 16);
			c = new CsColor(r, g, b);
		}
		catch (NumberFormatException | StringIndexOutOfBoundsException ex) {
			c = CsColor.BLACK;
		}
		return c;
	}

	private CsColor parseNamedColor(String tag, int i) {
		// The name is compared as a prefix of the rest of the tag, so anything after it is
		// ignored. Unknown names give black.
		String specName = tag.substring(i);
		CsColor c;
		if (specName.startsWith("white"))	    c = CsColor.WHITE;   
		else if (specName.startsWith("red"))	    c = CsColor.RED;   
		else if (specName.startsWith("green"))	c = CsColor.GREEN;   
		else if (specName.startsWith("blue"))	    c = CsColor.BLUE;   
		else if (specName.startsWith("yellow"))	c = CsColor.YELLOW;   
		else if (specName.startsWith("magenta"))  c = CsColor.MAGENTA;   
		else if (specName.startsWith("cyan"))     c = CsColor.CYAN;   
		else c = CsColor.BLACK;
		return c;
	}
	
	private void copyFrom(StyledText2 other) {
		// lineBreak and background are not copied, so a br marks only the run that starts after
		// it.
		bold = other.bold;
		italic = other.italic;
		subscript = other.subscript;
		superscript = other.superscript;
		foreground = other.foreground;
		symbol = other.symbol;
		centered = other.centered;
	}
	
	@Override
	public String toString() {
		// Components are not zero-padded, so a value of 5 prints as "5".
		return (superscript?"<sup>":"") + (subscript?"<sub>":"") + 
			(italic?"<i>":"")           + (bold?"<b>":"")+ (lineBreak?"<br>":"") + (centered?"<center>":"") +
			(foreground !=null?"<color=#"+Integer.toHexString(foreground.getRed())
							   +Integer.toHexString(foreground.getGreen())
							   +Integer.toHexString(foreground.getBlue()):"")+
			(background !=null?"<bgcolor=#"+Integer.toHexString(background.getRed())
							   +Integer.toHexString(background.getGreen())
							   +Integer.toHexString(background.getBlue()):"")+
			text;
	}
	
	/**
	 * Finds non-overlapping matches by resuming after each one. For example, "<b>x<b>" with "<b"
	 * gives [0, 4].
	 */
	private static int[] indexesOf(String s, String pattern) {
		int from = 0;
		IntList ind = new IntList();
		while (from >= 0) {
			int i = s.indexOf(pattern, from);
			if (i >= 0) {
				ind.add(i);
				from = i + pattern.length();
			}
			else
				from = -1; // no more occurences
		}
		return ind.toArray();
	}

	public static StyledText2[] parse(String s, SwtGraphics graphics) {
		IntList tagStart = new IntList();
		FlStringList tagStr = new FlStringList();

		// Strips only a leading "<html>" (six characters).
		if (s.startsWith("<html>"))
			s = s.substring(6);
			
		// Entities are replaced before tag search, so "&lt;b&gt;" becomes a real <b> tag, and the
		// nabla and dot characters become symb-tagged glyphs.
		for (int k = 0; k < entities.length; k++)
			s = s.replaceAll(entities[k][0], entities[k][1]);
		
		for (int k = 0; k < knownTags.length; k++)
			tagStart.add(indexesOf(s, "<" + knownTags[k]));
		for (int k = 0; k < knownTags.length; k++)
			tagStart.add(indexesOf(s, "</" + knownTags[k]));
		
		// tagStr follows the unsorted order of tagStart, which is why the sort below must return
		// the permutation.
		for (int k = 0; k < tagStart.size(); k++) {
			int i0 = tagStart.get(k);
			// A tag ends at the next '>'. Without one, the entry is empty, so no tag is applied
			// and the text continues from k.
			int i1 = s.indexOf('>', i0);
			if (i1 >=  0)
				tagStr.add(s.substring(i0, i1 + 1));
			else
				tagStr.add("");
		}

		// Sorts the tag starts; returns the original index of each sorted entry
		int[] ind = tagStart.sort();

		int i = 0;
		ArrayList<StyledText2> res = new ArrayList<StyledText2>();
		StyledText2 styledText = new StyledText2();
		res.add(styledText);
		for (int j = 0; j < ind.length; j++) {
			// After sorting, tagStart is read in position order, and ind[j] maps back to the
			// matching tag string.
			int k = tagStart.get(j);
			String tagOrig = tagStr.get(ind[j]);
			StyledText2 st;
			if (i < k) {  // Creates a new crop if there is raw text between tags
				// Example: for "a<b>c</b>", run 0 gets "a", run 1 becomes bold and gets "c", and
				// the empty run 2 is removed at the end.
				styledText.text = s.substring(i, k);
				st = new StyledText2();
				st.copyFrom(styledText);
				res.add(st);
				styledText = st;
			}
			else
				st = styledText; 
			if (!tagOrig.isEmpty())
				st.applyTag(tagOrig.substring(1, tagOrig.length() - 1), graphics);
			// Raw text resumes right after the tag just handled.
			i = k + tagOrig.length();
		}
		// The last run exists only to receive text after the final tag, so it is dropped when
		// there is none.
		if (i < s.length()) {
			styledText.text = s.substring(i);
		}
		else // No text after the last tag
			res.remove(styledText);

		return res.toArray(new StyledText2[0]);	
	}	

}
