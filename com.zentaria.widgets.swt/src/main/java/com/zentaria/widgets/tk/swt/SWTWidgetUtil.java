package com.zentaria.widgets.tk.swt;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.events.CsKeyStroke;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Static helpers for mnemonics, accelerators, text wrapping and label sizing. Every method that
 * takes a GC disposes it before returning, so callers must pass a GC they no longer need.
 */
public final class SWTWidgetUtil {

	/** util class. */
	private SWTWidgetUtil() {}

	/** Insert mnemonic in label. SWT specific mnemonic char is '&'.<br>
	 * Note:
	 * <ul><li>Expects mnemonic to be unique in the label.</li>
	 *     <li>Does nothing if mnemonic is null.</li></ul>
	 *
	 * @param label String where to insert mnemonic.
	 * @param mnemonic Mnemonic char or null.
	 * @return Original string with mnemonic inserted.
	 */
	public static String insertMnemonic(final String label, final Character mnemonic) {
		if (label == null) throw new NullPointerException("Cannot insert mnemonic in a null string.");
		StringBuilder sb = new StringBuilder(label);
		if (mnemonic != null) {
			// Only the first occurrence gets the '&', and the match is case-sensitive. If the
			// character is not in the label, the label comes back unchanged. Example: "File" with
			// 'i' gives "F&ile".
			int idx = sb.indexOf(mnemonic.toString());
			if (idx > -1) sb.insert(idx, '&');
		}
		return sb.toString();
	}


	/** Add accelerator key stroke to ends of label.
	 * Expects menu item label containing previously inserted
	 * mnemonic itself. Appends keystroke after "@" character, example:
	 * "&Convert to mesh@ctrl+R". <br>
	 * Note:
	 * <ul><li>Expects mnemonic inserted before calling this method.</li>
	 *     <li>Accelerator is appended only when accelerator key is non-zero.</li></ul>
	 * @param labelWithMnemonic Label containing &.
	 * @param accelerator Accelerator keystroke.
	 * @return Menu item label with appended accelerator keystroke.
	 */
	public static String addAccelerator(final String labelWithMnemonic, final int accelerator) {
		if (labelWithMnemonic == null) throw new NullPointerException("Cannot add accelerator to a null string.");
		StringBuilder sb = new StringBuilder(labelWithMnemonic);
		// A zero accelerator means there is none, so no '@' is appended.
		if (accelerator != 0) sb.append('@').append(CsKeyStroke.toDisplayString(accelerator));
		return sb.toString();
	}


	/** One wrapped text line with its size. */
	public static class TextLineInfo {
		/** Line text. */
		public String text;
		/** Computed line width. */
		public int width;
		/** Computed line height */
		public int height;
	}

	
	/** Wrap text and return collected pieces along with their sizes. Wraps
	 * the given text text at maxWidth (if only one word, then only one word is
	 * reported). Returns list of wrapped parts with sizes.
	 * 
	 * Takes care of one string containing only "dashed" - word.
	 * @param text Text to wrap.
	 * @param maxWidth Wrap at this width.
	 * @param gc SWT graphics context.
	 * @param font Font to use.
	 * @return Wrapped lines with their computed sizes.
	 */
	public static List<TextLineInfo> wrapText(final String text, final int maxWidth, GC gc, final Font font) {
		List<TextLineInfo> parts = new ArrayList<TextLineInfo>();
		// Null text gives an empty list. The GC is disposed on this path and the next one.
		if (text == null) { gc.dispose(); return parts; }

		// Split text into words. Assure that there are at least some words.
		String[] texts = text.split(" ");
        // split(" ") on a string made only of spaces gives no elements, so nothing is measured
        // here.
        if (texts.length == 0) { gc.dispose(); return parts; }
		
		// If only one word and has only "dashed" in the text, split at dashes. 
		boolean firstWordContainsDash = false;
        // A single word with exactly one dash can break at the dash. Example: "well-known" becomes
        // "well-" and "known", joined without a space. If the dash is at the end, split drops the
        // empty trailing piece and only one piece is left.
        if (texts.length == 1 && texts[0].length() > 1 && FlStringUtil.countOccurrences(texts[0], '-') == 1) {
        	firstWordContainsDash = true;
        	// Has "dash"-word. Split at "-".
        	texts = texts[0].split("-");
        	// Put "-" at end of first piece and avoid spaces between parts of word.
			// This codes assumes, that there are at least two sub-strings.
        	texts[0] = texts[0] + "-";
        }

        try {
        	gc.setFont(font);
        	// Add first word or split piece as sure part of wrapped text.
        	String firstPart = texts[0];
        	Point firstPointSize = gc.textExtent(firstPart);
        	// For individual lines.
        	int height = firstPointSize.y;

        	if (texts.length != 1) {
        		int wrappedPartWidth = firstPointSize.x;
        		String wrappedPart = firstPart;
        		for (int i = 1; i < texts.length; ++i) {
        			String text2;
        			if (firstWordContainsDash) {
        				text2 = texts[i];
        			} else {
        				text2 = " " + texts[i];
        			}
        			Point point = gc.textExtent(text2);
        			// Wrap if the line would exceed the maximum width.
        			if (wrappedPartWidth > 0 && wrappedPartWidth + point.x > maxWidth) {
        				TextLineInfo info = new TextLineInfo();
        				// Trimming removes the leading space added to continuation words. The
        				// stored width still includes that space.
        				info.text = wrappedPart.trim();
        				info.width = wrappedPartWidth;
        				info.height = height;
        				parts.add(info);

        				// And restart..
        				wrappedPartWidth = point.x;
        				wrappedPart = text2;
        			} else {
        				// ..else add words for wrapped part
        				wrappedPartWidth += point.x;
        				wrappedPart += text2;
        			}
        			// At last word..
        			if (i == texts.length - 1) {
        				TextLineInfo info = new TextLineInfo();
        				info.text = wrappedPart.trim();
        				info.width = wrappedPartWidth;
        				info.height = height;
        				parts.add(info);
        			}
        		}
        	} else {
        		// If just one word, add this as text line.
    			TextLineInfo info = new TextLineInfo();
    			info.text = firstPart;
    			info.width = firstPointSize.x;
    			info.height = height;
    			parts.add(info);
        	}
        } finally {
        	// The GC is disposed even if measuring throws. Setting the parameter to null affects
        	// only this method's copy.
        	gc.dispose();
        	gc = null;
        }

		return parts;
	}


	/** Compute requested label size.
	 *
	 * @param text Text string or null.
	 * @param image Image or null.
	 * @param wHint Width hint to use.
	 * @param hHint Height hint to use.
	 * @param minWidth Minimum width.
	 * @param minHeight Minimum height.
	 * @param margin Margin around text.
	 * @param insets Insets.
	 * @param gc SWT Graphics context.
	 * @param font Font.
	 * @return Best size for given text and image.
	 */
	public static Point computeSize(final String text, final Image image, final int wHint, final int hHint, final int minWidth, final int minHeight,
			final int margin, final int[] insets, GC gc, final Font font) {
		int width = -1;
		int height = -1;
		Point textSize = computeTextWrapSize(text, minWidth, margin, insets, gc, font);
		Point imageSize = computeImageSize(image, insets);

		// Width is the largest of the wrapped text width, the image width and minWidth. When no
		// wrap width is found the text gives -1, which minWidth overrides.
		if (wHint == SWT.DEFAULT)
			width = Math.max(Math.max(Math.max(width, textSize.x), imageSize.x), minWidth);
		else
			width = Math.max(wHint, minWidth);

		if (hHint == SWT.DEFAULT)
			height = Math.max(Math.max(height, Math.max(textSize.y, 0) + Math.max(imageSize.y, 0)), minHeight);
		else
			height = Math.max(hHint, minHeight);

		return new Point(width, height);
	}


	/** Returns widget text width. Wraps text when exceeds half.
	 * Expects "text word" mnemonic inserted already.
	 *
	 * @param text Text or null.
	 * @param minWidth Minimum width.
	 * @param margin Label margin.
	 * @param insets Border insets.
	 * @param gc SWT graphics context.
	 * @param font Font.
	 * @return x: computed wrap width or -1, y: height of the text wrapped at that width or -1.
	 */
	private static Point computeTextWrapSize(final String text, final int minWidth, final int margin, final int[] insets, GC gc, final Font font) {
		// Accept null text.
		if (text == null || text.length() == 0) {
			// Empty or null text returns early after disposing the GC.
			gc.dispose();
			return new Point(-1, -1);
		}

       	// Figure out where to wrap.
		int width = -1;
		int height = -1;
		String[] texts = text.split(" ");
        boolean firstWordContainsDash = false;
        // The dash rule matches wrapText, so the sizing here agrees with how the text will
        // actually wrap.
        if (texts.length == 1 && texts[0].length() > 1 && FlStringUtil.countOccurrences(texts[0], '-') == 1) {
        	firstWordContainsDash = true;
        	// Has "dash"-word. Split at "-".
        	texts = texts[0].split("-");
        	// Put "-" at end of first piece and avoid spaces between parts of word.
			// This codes assumes, that there are at least two sub-strings.
        	texts[0] = texts[0] + "-";
        }
		ArrayList<Point> points = new ArrayList<Point>();
		try {
			int textWidth = 0;
			gc.setFont(font);
			for (int i = 0; i < texts.length; ++i) {
				String text2;
				if (i == 0) {
					text2 = texts[i];
				} else {
					if (firstWordContainsDash) {
						text2 = texts[i];
					} else {
						text2 = " " + texts[i];
					}
				}
				Point point = gc.textExtent(text2);
				points.add(point);
				textWidth += point.x;
			}
			int x2 = 0;
			// Account margins as well.
			int aspectRatioFactor = margin * 2 + insets[0] + insets[2];
			for (Point point : points) {
				x2 += point.x;
				// When exceeded half of the text..
				if (x2 > textWidth/2.0) {
					// Two computed widths.
					int wr2 = Math.max(x2 + aspectRatioFactor, minWidth);
					int wl2 = Math.max(textWidth - x2 + aspectRatioFactor, minWidth);

					// Two criterion aspect ratios.
					int aspectRatio2 = Math.abs(minWidth-wr2) + Math.abs(minWidth-wl2);
					// Example with total width 100, x2 = 60, point.x = 30 and a factor of 0: wr3
					// is 30 and wl3 is 100 + 30 - 60 = 70. wl3 overstates the second line by
					// point.x.
					int wr3 = Math.max(x2 - point.x + aspectRatioFactor, minWidth);
					int wl3 = Math.max(textWidth + point.x - x2 + aspectRatioFactor, minWidth);
					int aspectRatio3 = Math.abs(minWidth-wr3) + Math.abs(minWidth-wl3);

					// Which one to use?
					if (aspectRatio2 < aspectRatio3) {
						// Choosing the split after the word gives wr2, its first-line width.
						// Choosing the split before it gives wl3, its second-line width.
						width = wr2;
					} else {
						width = wl3;
					}
					// The text is as high as the lines it wraps into at that width.
					height = 0;
					for (TextLineInfo line : wrapText(text, width - aspectRatioFactor, gc, font)) {
						height += line.height;
					}
					break;
				}
			}
		} finally {
			gc.dispose();
			gc = null;
		}

		// Return -1 when no specific size is reported.
		// Does not report width when not detected largest width when exceeding half..
		return new Point(width, height);
	}


	/** Returns image width+insets.
	 *
	 * @param image Image or null.
	 * @param insets Insets of widget.
	 * @return Size of image including insets.
	 */
	private static Point computeImageSize(final Image image, final int[] insets) {

		// Accept null image.
		if (image == null) {
			return new Point(-1, -1);
		}

		// insets are read as left, top, right, bottom, and the array needs at least 4 elements.
		return new Point(image.getBounds().width + insets[0] + insets[2], image.getBounds().height + insets[1] + insets[3]);
	}


	/** Compute requested label size.
	 *
	 * @param text Text string or null.
	 * @param image Image or null.
	 * @param wHint Width hint to use.
	 * @param hHint Height hint to use.
	 * @param minWidth Minimum width.
	 * @param minHeight Minimum height.
	 * @param margin Margin around text.
	 * @param insets Insets.
	 * @param gc SWT Graphics context.
	 * @param font Font.
	 * @return Best size for given text and image.
	 */
	public static Point computeLabelSize(final String text, final Image image, final int wHint, final int hHint, final int minWidth, final int minHeight,
			final int margin, final int[] insets, final GC gc, final Font font) {
		int width = -1;
		int height = -1;
		Point textSize = computeTextSize(text, gc, font);
		// The label's image is measured without insets, because the insets are added once to the
		// whole label below.
		Point imageSize = computeImageSize(image, new int[4]);

		if (wHint == SWT.DEFAULT) {
			int x = 0;
			// The text margin counts only when there is text. A -1 from an absent text or image is
			// skipped instead of being subtracted.
			if (textSize.x > 0) {
				x += textSize.x + margin * 2;
			}
			if (imageSize.x > 0) {
				x += imageSize.x;
			}
			width = Math.max(Math.max(width, x), minWidth);
		} else {
			width = Math.max(wHint, minWidth);
		}

		if (hHint == SWT.DEFAULT) {
			height = Math.max(Math.max(Math.max(height, textSize.y), imageSize.y), minHeight);
		} else {
			height = Math.max(hHint, minHeight);
		}

		// Insets are added after the hints and minimums. The returned size can therefore be larger
		// than wHint or hHint.
		width = width + insets[0] + insets[2];
		height = height + insets[1] + insets[3];

		return new Point(width, height);
	}


	/** Returns widget text size. Expects mnemonic inserted already.
	 *
	 * @param text Text or null.
	 * @param gc SWT graphics context.
	 * @param font Font.
	 * @return Text size, or (-1, -1) for null or empty text.
	 */
	public static Point computeTextSize(final String text, GC gc, final Font font) {
		// Accept null text.
		if (text == null || text.length() == 0) {
			gc.dispose();
			return new Point(-1, -1);
		}

		// Compute text size in pixels.
		int width = -1;
		int height = -1;
		try {
			gc.setFont(font);
			// textExtent includes tabs and line breaks and gives a size for the whole text.
			Point point = gc.textExtent(text);
			width = point.x;
			height = point.y;
		} finally {
			gc.dispose();
			gc = null;
		}

		return new Point(width, height);
	}


	/** Transform (shrink) image to size. The given image is disposed.
	 *
	 * @param img Image to shrink.
	 * @param width Shrinked imaged width.
	 * @param height Shrinked image height.
	 * @return Shrinked image.
	 */
	public static Image scaleImage(final Image img, final int width, final int height) {
		// The source image is disposed, so callers must not use img after this call. The new image
		// belongs to the default Display.
		Image scaled = new Image(Display.getDefault(), img.getImageData().scaledTo(width, height));
		img.dispose();

		return scaled;
	}

	/**
	 * Returns a new image scaled to the given height and width; the caller disposes it.
	 */
	public static Image resizeImage(final Image image, final int height, final int width) {
		return new Image(image.getDevice(), image.getImageData().scaledTo(width, height));
	}
}
