/*
 * Defines the attribute schema of the model root node. It covers display settings, version and
 * unit data, save point tags and data lists, a password key, raw bytes, start mode, localization
 * and license flags, library keywords and file sizes. The transient set holds update suppression,
 * save point and recovery locations, and builder mode state. Root entity flags allow activation
 * and forbid removal.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.EntityFlags;

import java.util.ArrayList;
import java.util.Collections;

/** Model root node */
public class DefModel extends DefModelEntity {

    /**
     * Public constant so other code can read the localization attribute by this name rather than a
     * literal.
     */
    public static final String LOCALIZE_ATTRIB = "localize";

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
        NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);

	// ===============================
	// Settings
        attribList.add("fontsize",     Primitives.INT,    9, null);
        // The font family defaults to "default", beside a font size of 9.
        attribList.add("fontfamily",     Primitives.STRING,    "default", null);

	// ==============================
	attribList.add("modelImageName",     Primitives.STRING);
	// Version, unit base system and serial number strings have no default value.
	attribList.add("zentariaVersion",     Primitives.STRING);
	attribList.add("baseSystem",	Primitives.STRING,	null,	"Unit base system");
	attribList.add("srl",	Primitives.STRING,	null,	"Serial number");

	// =================================
	// All Save points
        attribList.addList("savePointTags",     Primitives.STRING,    new ArrayList<>(), "Tags to save points");
	// A model is not a save point unless this flag is set; savePointTags starts as an empty
	// ArrayList.
	attribList.add("savePoint",       Primitives.BOOLEAN,   false,     "Is a savepoint model");

	// The file version starts at 0.
	attribList.add("savedInVersion",	Primitives.INT,    	0, "File version");

	// =================================
	// Password key
	attribList.add("passwordKey",		Primitives.INT,	 1,		  "Password key");
	
	
	// =================================
	attribList.add("rawByteData",   		Primitives.BYTEARRAY,  null, "Raw byte data");

	// The save-if-dirty flag starts false.
	attribList.add("saveIfDirty",			Primitives.BOOLEAN,		false, "Save if dirty flag");

	// A new model starts in "edit" mode.
	attribList.add("startMode",             Primitives.STRING,			"edit", "Start mode");

	attribList.add(LOCALIZE_ATTRIB,             Primitives.BOOLEAN,			false, "Determines if application should be localized");
	
	// License errors are not ignored unless this flag is set.
	attribList.add("ignoreLicenseErrors",	Primitives.BOOLEAN,			false, "Ignore license errors when launching application flag");
	
	// Accessible attributes start as an empty array rather than null.
	attribList.add("accessibleAttributes",	Primitives.STRINGARRAY,	new String[0],  "Accessible attributes");

	// =================================
	// Save point data
	attribList.addList("savePointBinary",	Primitives.NATIVE,	Collections.emptyList(),  "Binary objects corresponding to solutions");
	// Save point binary data, names, sequence tags and CAD representation flags are four list
	// attributes, each starting empty.
	attribList.addList("savePointIndex",	Primitives.STRING,	Collections.emptyList(),  "Names of savepoints");
	attribList.addList("savePointSeqTag",	Primitives.STRING,	Collections.emptyList(),  "Geom/Mesh sequence tags of savepoints");
	attribList.addList("savePointHasCadRep",Primitives.BOOLEAN, Collections.emptyList(), "True if native object has CAD representation");

	// ===============================
	// Computation time
        attribList.add("lastComputationTime",			Primitives.LONG,    		-1L, "Last computation time (ms)");

	// ===============================================
	// File path
	attribList.add("modelPath",			Primitives.STRING,	null, "Local model file path");

        // Visible nodes default to null, not an empty array.
        attribList.add("visibleNodes",			Primitives.STRINGARRAY,	null, "Visible nodes array");

        // Grouping by type starts off, and the color theme defaults to "automatic".
        attribList.add("groupByType",	Primitives.BOOLEAN, false, "Whether to group node by type");
        attribList.add("colortheme",	Primitives.STRING, "automatic", "Color theme");

        attribList.add("keywords",	 	Primitives.STRINGARRAY,	new String[0],  "Library search keywords");

        // -1 means no associated solved file; any value above -1 is its size.
        attribList.add("solvedFileSize",			Primitives.LONG,    		-1L, "If > -1, the size of an associated library MPH-file with solutions and built meshes.");

        // As with solvedFileSize, -1 means no compact file size is recorded.
        attribList.add("compactFileSize",			Primitives.LONG,    		-1L, "If > -1, the size of an associated compact MPH-file.");

		return attribList;
    }

    // Transient attributes
    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String type, String subtype) {
        NodeDefault.AttributeList attribList	=  super.buildTransientAttributes(parent, type, subtype);
	// Both flags use the TRANSIENT primitive with default false.
	attribList.add("disableUpdates",			Primitives.TRANSIENT,		false, "");
	attribList.add("reImported",			            Primitives.TRANSIENT,	    false, "");

	// Disposed save point models. 
	attribList.addList("savePointDisposed",	Primitives.STRINGARRAY,	Collections.emptyList(),  "Disposed save point models.");
	// Save point key and directory strings have no default.
	attribList.add("savePointKey",       Primitives.STRING);
	attribList.add("savePointDir",       Primitives.STRING);
	// Directory for recovery files
	attribList.add("recoveryDir",       Primitives.STRING);
	// Starts false until a recovery has been saved.
	attribList.add("hasRecovery",		Primitives.BOOLEAN,		false, "Whether a recovery has been saved for the model.");
	// Builder mode and last builder mode both start true.
	attribList.add("builderMode",   Primitives.BOOLEAN,   true,    "Builder mode");
	attribList.add("lastBuilderMode",   Primitives.BOOLEAN,   true,    "");
	// Cluster synchronization data is a list of native objects that starts empty.
	attribList.addList("clusterSynch",	Primitives.NATIVE,	Collections.EMPTY_LIST,  "Data to synchronize on cluster");
        return attribList;    
    }

    /**
     * Overrides the default flags: the root can be activated (NODEACTIVATE) but not removed
     * (NOREMOVE).
     */
    @Override
    EntityFlags createEntityFlags(Node parent, String type, String subtype) {
	// Model root can be activated but not removed
	return new EntityFlags( EntityFlags.Flags.NODEACTIVATE , EntityFlags.Flags.NOREMOVE);
    }
}
