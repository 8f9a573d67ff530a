package com.zentaria.nativeutil;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.helpers.AttributesImpl;

import com.zentaria.util.classes.CsXMLWriter;

/**
 * The XML report of comparing two models (or parts of them), with the settings that steer the
 * comparison.
 */
public class ComparisonResult extends CsXMLWriter implements AutoCloseable {

	/** Which side a merge takes. */
	public enum MergeTarget {
		a, b, REMOTE
	}

	/** Takes part in merging the compared objects. */
	public interface MergeCallback {
		int addObject(Object o);

		MergeTarget setMergeTarget(MergeTarget mergeTarget);

		void addAttributes(Object parent, AttributesImpl attributes);
	}

	/** Adds attributes to the section written for an object, and keeps the merge target. */
	public static abstract class SectionHandler {
		private MergeTarget mergeTarget = MergeTarget.a;

		public abstract void addAttributes(Object o, AttributesImpl attributes);

		/** Sets the merge target and returns the one before. */
		public MergeTarget setMergeTarget(MergeTarget target) {
			MergeTarget old = mergeTarget;
			mergeTarget = target;
			return old;
		}

		/** Where an object goes when merged; negative when it has no position. */
		public int getSerializationIndex(Object o) {
			return -1;
		}
	}

	private final Writer out;
	private final List<String> ignoredPaths = new ArrayList<String>();
	private Pattern listFilter;

	/** Whether the ignored paths are written with list tags. */
	public boolean pathContext;
	/** By default hands everything to the merge callback, if there is one. */
	public SectionHandler sectionHandler = new SectionHandler() {
		@Override
		public void addAttributes(Object o, AttributesImpl attributes) {
			if (mergeCallback != null)
				mergeCallback.addAttributes(o, attributes);
		}

		@Override
		public MergeTarget setMergeTarget(MergeTarget target) {
			return mergeCallback != null ? mergeCallback.setMergeTarget(target) : super.setMergeTarget(target);
		}

		@Override
		public int getSerializationIndex(Object o) {
			return mergeCallback != null ? mergeCallback.addObject(o) : -1;
		}
	};
	public MergeCallback mergeCallback;
	public boolean writeIdentical;
	public boolean ignoreCreationTime;
	public boolean ignoreApplicationLists;
	public boolean fullComparison;
	public boolean includeModelInfo;

	public ComparisonResult(Writer out) {
		super(out);
		this.out = out;
	}

	/** A result writing to its own buffer, with this result's settings. */
	public ComparisonResult createSubResult() {
		ComparisonResult r = new ComparisonResult(new StringWriter());
		r.pathContext = pathContext;
		r.sectionHandler = sectionHandler;
		r.mergeCallback = mergeCallback;
		r.writeIdentical = writeIdentical;
		r.ignoreCreationTime = ignoreCreationTime;
		r.ignoreApplicationLists = ignoreApplicationLists;
		r.fullComparison = fullComparison;
		r.includeModelInfo = includeModelInfo;
		r.ignoredPaths.addAll(ignoredPaths);
		r.listFilter = listFilter;
		return r;
	}

	public ComparisonResult createChild() {
		return createSubResult();
	}

	/** What was written so far, when writing to a buffer. */
	public String getContent() {
		flush();
		return out instanceof StringWriter ? out.toString() : "";
	}

	public String getText() {
		return getContent();
	}

	public void addIgnoredPath(String path) {
		ignoredPaths.add(path);
	}

	public boolean hasIgnoredPaths() {
		return !ignoredPaths.isEmpty();
	}

	public boolean isIgnored(String path) {
		return ignoredPaths.contains(path);
	}

	/** Only lists whose names match this pattern are compared. */
	public void setListFilter(String regex) {
		this.listFilter = Pattern.compile(regex);
	}

	public boolean isListIncluded(String listName) {
		return listFilter == null || listFilter.matcher(listName).matches();
	}

	/** Writes one differing value; a missing side is left out. */
	public void writeDifference(String name, String left, String right) {
		List<String> attr = new ArrayList<String>();
		attr.add("name");
		attr.add(name);
		if (left != null) {
			attr.add("local");
			attr.add(left);
		}
		if (right != null) {
			attr.add("remote");
			attr.add(right);
		}
		writeElement("property", attr.toArray(new String[0]));
	}

	@Override
	public void close() {
		flush();
	}
}
