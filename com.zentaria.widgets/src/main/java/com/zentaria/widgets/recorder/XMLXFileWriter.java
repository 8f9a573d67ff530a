/*
 * Turns the recorded command history inherited from XFileWriter into an XML X-file and can then
 * reshape it and merge it with an existing file. write() walks the history entry by entry and
 * keeps a stack of open section names in step with a CsXMLWriter. It buffers table cell commands
 * in a map sorted by row and column and streams everything into a temp file. When normalization is
 * on and the writer was not built for complete default recording, the temp file is parsed again
 * and reshaped by the fixed chain of static passes in readDocument. In the en_US locale, with a
 * template path set, it is then merged with the parsed template through mergeDocuments, which
 * aligns sections by longest common subsequence and elements by attribute keys; the result is
 * committed at the end, and normalizeFile runs the same parse-and-reshape chain on its own.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileAccessMode;
import com.zentaria.util.library.LibraryResourceUtil;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDomUtil;
import com.zentaria.widgets.actions.CsActionManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Besides the fields declared here, write() relies on the inherited history, writeAll, compact and
 * indent fields; the static helpers below work only on DOM elements and the static arrays.
 */
public class XMLXFileWriter extends XFileWriter {
   /**
    * Target path of the X-file; it also yields the root name attribute, the license key for the
    * library lookup and the path reported in read errors.
    */
   private String fileName;

   /**
    * Orders table cells by row first and column second by folding both into one int: row 2, column
    * 5 gives 2000005, which sorts before row 3, column 0 at 3000000. Its key() values are the
    * Integer keys of pendingTables and of the cell maps built while merging tables.
    */
   private static class RowColumnKey implements Comparable {
      private static final int ROW_STRIDE = 1000000;
      int row = 0;
      int column = 0;

      /**
       * Reads the row from index 0 and the column from index 1 of the given array; further entries
       * are ignored.
       */
      public RowColumnKey(int[] rowIndex) {
         this.row = rowIndex[0];
         this.column = rowIndex[1];
      }

      /**
       * The folding keeps the order only while the column stays below 1000000 and row * 1000000
       * fits in an int, that is for rows up to 2147; named rows from parseRowColumn are numbered
       * from 1001 and fall under the same bound.
       */
      private int key() {
         return this.row * 1000000 + this.column;
      }

      /**
       * Three-way comparison on the folded key, returning -1, 0 or 1; equal keys mean the same
       * cell even when built from different arrays.
       */
      public int compare(RowColumnKey cell) {
         if (this.key() == cell.key()) {
            return 0;
         }
         if (this.key() > cell.key()) {
            return 1;
         }
         return -1;
      }

      /**
       * Raw Comparable, so the argument is cast; comparing with any other type throws
       * ClassCastException.
       */
      @Override
      public int compareTo(Object o) {
         return this.compare((RowColumnKey)o);
      }
   }

   /**
    * Set only by the two-argument constructor; when true, write() commits the streamed file as is
    * and never parses, normalizes or merges it.
    */
   private boolean defaultsApplied = false;
   /**
    * Template X-file path from the full constructor. findCurrentFile uses it instead of a library
    * lookup, and write() merges against it in the en_US locale; when it is null no merge runs.
    */
   private String sourcePath = null;
   /**
    * Library directory searched for the current app file; readStartFile falls back to
    * "applications" when it is null.
    */
   private String appDirectory = null;
   /**
    * Set from the append flag of the add-in constructor; write() then skips history entries until
    * an open command and then an openaddinlib action have been seen, and schedules dialog closes
    * when the widget changes.
    */
   private boolean addinMode = false;
   /**
    * When set, write() skips entries until the one labeled application_window_mainwindow and stops
    * at the first close_application action after it.
    */
   private boolean mainWindowMode = false;
   /**
    * Action manager from the full constructor; it is null for the other two constructors.
    */
   private CsActionManager actionManager = null;
   /**
    * Filled in write() with, per action command, its argument pairs extended by the menutag taken
    * from the preceding summary command.
    */
   private HashMap<RecorderCommand, String[]> commandArguments = new HashMap<>();
   /**
    * Buffered table cell commands keyed by RowColumnKey.key(); each value holds the element name
    * at index 0 followed by attribute name/value pairs. As a TreeMap it lets flushTables emit
    * cells in row-then-column order whatever order they were recorded in, and a second command for
    * the same cell replaces the first.
    */
   private SortedMap<Integer, String[]> pendingTables;
   /**
    * Row names seen in the current table in order of first appearance; a name's position plus one
    * becomes its row offset in parseRowColumn, and flushTables clears the list so numbering
    * restarts with every table.
    */
   private List<String> tableNames;
   /**
    * Element names that isRemovable and isContainer treat as wrappers, which may be moved out of
    * model tree sections or between dialogs.
    */
   private static final String[] containerElements = {XMLXElement.TOOLBARCONTEXT.getTag(), XMLXElement.MODELTREESELECT.getTag(),
         XMLXElement.MODELTREEEXPAND.getTag(), XMLXElement.MODELTREECOLLAPSE.getTag(), XMLXElement.FILECHOOSER.getTag()};
   /**
    * Expand and collapse elements that moveSectionChildren lifts out of ModelTreeSelect sections.
    */
   private static final String[] treeToggleElements = {XMLXElement.MODELTREEEXPAND.getTag(), XMLXElement.MODELTREECOLLAPSE.getTag()};
   /**
    * Attribute names elementKey always leaves out, so elements that differ only in these still
    * match during the merge.
    */
   private static final String[] ignoredAttributes = {"menutag", "localizedcols", "nodepath", "modal"};
   /**
    * Action context values isRemovable accepts; the empty entry matches actions with no context
    * attribute, because DOM getAttribute returns an empty string for a missing attribute.
    */
   private static String[] defaultContexts = {"", "default"};
   /**
    * Action tags that isPlainAction and isRemovable exclude, so rename actions are neither treated
    * as plain actions nor moved out of sections.
    */
   private static final String[] renameActions = {"rename_entity"};
   /**
    * Action tags for which findMatch always drops the menutag attribute of a matched output
    * element.
    */
   private static final String[] menuActions = {"geom_build_all", "mesh_build_all", "study_compute", "post_execute",
         "rename_entity", "delete_entity", "copy_entity", "duplicate_entity", "paste_entity"};
   /**
    * refersto values that make a comment a key comment for isKeyComment and that
    * isNonDefaultComment excludes.
    */
   private static String[] nextTags = {"next", "nextsection"};
   /**
    * Comment name values treated as headings: removable for isKeyComment, containers for
    * isContainer, and excluded by isNonDefaultComment.
    */
   private static final String[] headingTags = {"h2", "h3", "h4"};
   // Pairs of a dialog tag followed by the tag of the action that adds its content.
   private static final String[] addActions = {"material_picker", "add_material_view", "add_physics", "add_physics_view",
         "add_study", "add_study_view"};

   /**
    * Complete default recording: compact follows the flag and makes write() add isaddin="true" to
    * the root. defaultsApplied switches off all post-processing, and sourcePath and actionManager
    * stay null.
    */
   public XMLXFileWriter(String fileName, boolean completeDefaultRecording) {
      this.pendingTables = new TreeMap<>();
      this.tableNames = new ArrayList<>();
      this.fileName = fileName;
      this.writeAll = completeDefaultRecording;
      this.compact = completeDefaultRecording;
      this.appDirectory = "applications";
      this.defaultsApplied = true;
   }

   /**
    * Recording against a template: indented controls the autoheadings attribute, with false adding
    * autoheadings="false" to the root. defaultsApplied stays false, so the written file can be
    * normalized and, in en_US with templateName set, merged.
    */
   public XMLXFileWriter(String fileName, String templateName, String appDirectory, boolean completeDefaultRecording, boolean indented, CsActionManager actionManager) {
      this.pendingTables = new TreeMap<>();
      this.tableNames = new ArrayList<>();
      this.fileName = fileName;
      this.sourcePath = templateName;
      this.appDirectory = appDirectory;
      this.writeAll = completeDefaultRecording;
      this.indent = indented;
      this.actionManager = actionManager;
   }

   /**
    * Add-in export: append selects add-in skipping and isAddinMainWindow selects main window
    * skipping; if both are true, write() applies only the main window rule. appDirectory stays
    * null, so readStartFile searches "applications".
    */
   public XMLXFileWriter(String fileName, boolean exportAddin, boolean append, boolean isAddinMainWindow) {
      this.pendingTables = new TreeMap<>();
      this.tableNames = new ArrayList<>();
      this.fileName = fileName;
      this.writeAll = exportAddin;
      this.addinMode = append;
      this.mainWindowMode = isAddinMainWindow;
   }

   /**
    * Runs in two phases. First it streams the history through a CsXMLWriter into a temp file,
    * opening a section for each disabled command and writing a single element for each enabled
    * one, with openTags mirroring the writer's nesting. Second, unless defaultsApplied is set or
    * the normalization switch is off, it parses the temp file, normalizes it and, where possible,
    * merges it with the template, and finally commits the temp file to fileName.
    */
   @Override
   public void write() {
      String mode = FileAccessMode.DEFAULT;
      // File name without its last extension, so "demo.xml" becomes "demo"; it is the root name
      // attribute and the app name for readStartFile.
      String baseName = FlStringUtil.subStringBeforeLast(FileManagerUtil.getFileName(this.fileName, mode), ".");
      // A startfile value is carried over from the current X-file only for partial recordings;
      // with writeAll it is never read.
      String startFile = this.writeAll ? null : this.readStartFile(baseName, this.appDirectory);
      // All output goes to this temp file; only commitTempFile at the end of the method publishes
      // it under fileName.
      File tempFileName = FileManagerUtil.getTempFile(this.fileName, mode);
      BufferedWriter out = null;

      try {
         out = FlFileUtil.newBufferedWriter(tempFileName.getAbsolutePath());
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      } catch (FileNotFoundException e) {
         throw new FlException("File_not_found", e);
      }

      if (out == null) {
         return;
      }

      try {
         Date now = new Date();
         // Pattern for the date attribute: unpadded day, abbreviated month name in the default
         // locale, four-digit year and 24-hour time.
         DateFormat fmtDT = new SimpleDateFormat("d-MMM-yyyy HH:mm:ss");
         CsXMLWriter stream = new CsXMLWriter(out, 0);
         stream.startDocument();
         // build attribute: the version's full name with the replaced literal, including its
         // trailing space, removed.
         String build = FlVersion.currentVersion().getFullName().replace("ZENTARIA ", "");
         // Root attributes as a flat name/value array; ui is "net" for the DESKTOP client type and
         // "xpl" otherwise, and reset records writeAll. The optional pairs below are appended
         // after these.
         String[] attributes = new String[]{"name", baseName, "date", fmtDT.format(now), "build", build, "ui", "DESKTOP".equals(SystemUtil.getClientType()) ? "net" : "xpl", "reset", String.valueOf(this.writeAll)};
         if (this.compact) {
            attributes = FlStringUtil.concatArrays(attributes, new String[]{"isaddin", "true"});
         }

         if (startFile != null) {
            attributes = FlStringUtil.concatArrays(attributes, new String[]{"startfile", startFile});
         }

         if (!this.indent) {
            attributes = FlStringUtil.concatArrays(attributes, new String[]{"autoheadings", "false"});
         }

         stream.startSection(XMLXElement.XFILE.getTag(), attributes);
         // Names of sections started but not yet ended, in nesting order; every section start
         // pushes and every end pops, so this stack matches the writer's open elements.
         Stack<String> openTags = new Stack<>();
         // Dialog tag values, not element names, of the open dialogs; popToDepth trims it whenever
         // closeDialog ends Dialog sections, so its size follows the Dialog entries on openTags.
         Stack<String> dialogTags = new Stack<>();
         // Tag value of the innermost open dialog, or null outside any dialog; each command's
         // label is compared with it to detect a dialog change.
         String dialogTag = null;
         // Most recent non-null label; a later unlabeled command whose kind equals it reopens a
         // dialog with this tag.
         String lastDialogTag = "";
         // Tag of the table section that is open; while set, cell commands go to pendingTables
         // instead of the stream.
         String currentTable = null;
         // Summary text of a preceding summary command; it becomes the menutag of the next enabled
         // action and is reset after every other processed command.
         String currentCommand = null;
         // nodes value of the last ModelTreeSelect command, used to wrap a new settings dialog in
         // a matching section.
         String currentModelTreeSection = null;
         // Tag of the last toolbar context that closed a dialog; a toolbar context with the same
         // tag is dropped.
         String lastToolbarTag = null;
         // True between a DocSkip command that starts skipping and the one that ends it; DocSkip
         // commands that would not change this state are dropped.
         boolean inDocSkip = false;
         // Main window and add-in exports start with skipping on and only write once their start
         // condition is met.
         boolean skipUntilStart = this.mainWindowMode || this.addinMode;
         boolean startXDesktop = false;
         boolean addinOpened = false;
         // In add-in mode, the command at which the dialog named by endModelWizardDialog is
         // closed, if it is still the current dialog by then.
         RecorderCommand endModelWizard = null;
         String endModelWizardDialog = null;

         // Each history entry flattens into a command array whose first element decides skipping
         // and the start and stop conditions; an empty array would fail here.
         for (int i = 0; i < this.history.size(); ++i) {
            RecorderCommand[] historyCommands = this.history.get(i).flatten();
            RecorderCommand firstCmd = historyCommands[0];
            if (skipUntilStart) {
               // Main window export: everything before the application_window_mainwindow entry is
               // dropped; that entry itself is written and arms the close_application stop below.
               if (this.mainWindowMode) {
                  if (!"application_window_mainwindow".equals(firstCmd.getLabel())) {
                     continue;
                  }

                  skipUntilStart = false;
                  startXDesktop = true;
               } else if (this.addinMode) {
                  if (!addinOpened || !matchesAttribute(firstCmd, XMLXElement.ACTION, "tag", "openaddinlib")) {
                     if (!matchesAttribute(firstCmd, XMLXElement.ACTION, "tag", "open") && !matchesAttribute(firstCmd, XMLXElement.BUTTON, "tag", "open_app_applications")) {
                        continue;
                     }

                     addinOpened = true;
                     continue;
                  }

                  skipUntilStart = false;
               }
            } else if (startXDesktop && matchesAttribute(firstCmd, XMLXElement.ACTION, "tag", "close_application")) {
               break;
            }

            // First command of the following entry, comments included; nextCommand(i) below skips
            // comment commands instead.
            RecorderCommand nextCmd = i + 1 < this.history.size() ? this.history.get(i + 1).flatten()[0] : null;

            for (RecorderCommand element : historyCommands) {
               // Reaching the scheduled command closes the remembered dialog only if it is still
               // the current one; the schedule is cleared either way.
               if (element == endModelWizard) {
                  if (endModelWizardDialog.equals(dialogTag) && this.closeDialog(stream, openTags, null, null, null, false)) {
                     dialogTag = this.popToDepth(openTags, dialogTags);
                  }

                  endModelWizardDialog = null;
                  endModelWizard = null;
               }

               // A summary command only supplies text: break leaves the rest of this entry
               // unprocessed and also skips the reset at the end of the loop, so the summary
               // reaches the first command of the next entry.
               if (element.getSummary() != null) {
                  currentCommand = element.getSummary();
                  break;
               }

               String elementTag = element.getLabel();
               // An entry labeled properties is dropped from this command on, along with its
               // remaining commands.
               if ("properties".equals(elementTag)) {
                  FlLogger.debug("Skipped recording of 'properties' dialog.");
                  break;
               }

               if (elementTag != null) {
                  lastDialogTag = elementTag;
               }

               String tag = element.getCommandTag();
               if (tag != null) {
                  // An AutoAnswer is kept only when the next entry starts with a Button command or
                  // there is no next entry; otherwise it is dropped.
                  if (XMLXElement.AUTOANSWER.getTag().equals(tag) && nextCmd != null && !XMLXElement.BUTTON.getTag().equals(nextCmd.getCommandTag())) {
                     continue;
                  }

                  String name = element.getCommandName();
                  String[] args = element.getArguments();
                  // Remembers which model tree nodes are selected, so later settings dialogs can
                  // be wrapped in a matching ModelTreeSelect.
                  if (XMLXElement.MODELTREESELECT.getTag().equals(tag)) {
                     currentModelTreeSection = getAttributeValue("nodes", args);
                  }

                  boolean enabled = element.isEnabled();
                  // An unlabeled command outside any dialog may still need one. Settings commands
                  // open a settings dialog, wrapped in a ModelTreeSelect for the current nodes
                  // unless such a section is already the top open tag, and commands whose kind
                  // equals the last label reopen that dialog. elementTag is set so the dialog
                  // change below records the new dialog.
                  boolean newDialog = elementTag == null && dialogTag == null;
                  if (newDialog) {
                     if (element.isSettings()) {
                        if (currentModelTreeSection != null && (openTags.isEmpty() || !XMLXElement.MODELTREESELECT.getTag().equals(openTags.peek()))) {
                           this.startSection(stream, openTags, XMLXElement.MODELTREESELECT.getTag(), new String[]{"nodes", currentModelTreeSection});
                        }

                        this.startSection(stream, openTags, XMLXElement.DIALOG.getTag(), new String[]{"tag", "settings"});
                        elementTag = "settings";
                     } else if (lastDialogTag.equals(element.getKind())) {
                        elementTag = lastDialogTag;
                        this.startSection(stream, openTags, XMLXElement.DIALOG.getTag(), new String[]{"tag", elementTag});
                     }
                  }

                  // A command from a different dialog than the current one.
                  boolean secChange = elementTag != null && !elementTag.equals(dialogTag);
                  // A repeat of the current dialog's label: always for ordinary dialogs, and for
                  // settings only when the open tags, joined without separator, end with a Dialog
                  // directly followed by a DocSkip.
                  boolean cancelSection = elementTag != null && elementTag.equals(dialogTag) && (!"settings".equals(elementTag) || FlStringUtil.delimitedString(openTags.stream().toArray(size -> new String[size]), "").endsWith(XMLXElement.DIALOG.getTag() + XMLXElement.DOCSKIP.getTag()));
                  boolean isDialogElement = element.isDialog();
                  RecorderCommand nextCommand = this.nextCommand(i);
                  // In add-in mode, a change of widget between this command and the next
                  // non-comment command schedules closing the innermost open dialog when that next
                  // command is reached.
                  if (this.addinMode && element.getWidgetName() != null && nextCommand != null && !element.getWidgetName().equals(nextCommand.getWidgetName()) && !dialogTags.isEmpty()) {
                     endModelWizard = nextCommand;
                     endModelWizardDialog = dialogTags.peek();
                  }

                  // Context commands (model tree, toolbar, desktop) and moves from one open dialog
                  // to another both require closing the current dialog.
                  boolean closeSection = this.isContextCommand(tag) || secChange && dialogTag != null;
                  if (secChange) {
                     // When the previous dialog is being closed its tag is replaced; otherwise the
                     // new dialog is nested and pushed on top of it.
                     if (closeSection && !dialogTags.isEmpty()) {
                        dialogTags.pop();
                     }

                     dialogTag = elementTag;
                     dialogTags.push(elementTag);
                  }

                  boolean docSkipCmd = XMLXElement.DOCSKIP.getTag().equals(tag);
                  // DocSkip commands toggle skipping, and one that repeats the current state is
                  // dropped. A start forces a close unless the next non-comment command is a
                  // non-context command that is either not a plain action or follows an entry that
                  // starts with a Dialog command; an end forces a close when the DocSkip is not
                  // the top open tag.
                  if (docSkipCmd) {
                     if (inDocSkip == ((RecorderBoolCommand)element).isSelected()) {
                        continue;
                     }

                     if (!inDocSkip) {
                        RecorderCommand previousCmd;
                        closeSection |= !(nextCommand != null && !this.isContextCommand(nextCommand.getCommandTag()) && (!this.isPlainAction(nextCommand.isDialog(), nextCommand.getCommandTag(), nextCommand.getArguments()) || (previousCmd = this.previousCommand(i)) != null && XMLXElement.DIALOG.getTag().equals(previousCmd.getCommandTag())));
                        inDocSkip = true;
                     } else {
                        closeSection |= !tag.equals(openTags.peek());
                        inDocSkip = false;
                     }
                  }

                  String widgetText = element.getWidgetTag();
                  String tableName = element.getDescription();
                  // A command outside the open table ends it: buffered cells are flushed and the
                  // table closed. If the command belongs to another table, that table opens now
                  // and tableName is cleared so the enabled branch does not open it a second time.
                  boolean skipTableContents = currentTable != null && (tableName == null || !tableName.equals(currentTable));
                  if (skipTableContents) {
                     this.flushTables(stream);
                     this.closeTable(stream, openTags);
                     currentTable = null;
                     if (tableName != null) {
                        if (name != null) {
                           stream.writeCommentLine(name);
                        }

                        this.startTable(stream, openTags, tableName);
                        currentTable = tableName;
                        tableName = null;
                     }
                  }

                  // Toolbar context commands are never written directly here. closeDialog ends the
                  // open dialog and model tree sections and writes them, but only when their tag
                  // differs from the remembered one, and that memory updates only when a Dialog
                  // was actually closed.
                  if (tag.equals(XMLXElement.TOOLBARCONTEXT.getTag())) {
                     String toolbarTag = getAttributeValue("tag", args);
                     if (!toolbarTag.equals(lastToolbarTag) && this.closeDialog(stream, openTags, tag, name, args, enabled)) {
                        dialogTag = this.popToDepth(openTags, dialogTags);
                        lastToolbarTag = toolbarTag;
                     }
                     continue;
                  }

                  // Enabled commands produce a single element; disabled ones, handled in the else
                  // branch, open a section that later commands nest in.
                  if (enabled) {
                     // The preceding summary is attached as a menutag attribute; findMatch decides
                     // during a merge whether it survives.
                     if (tag.equals(XMLXElement.ACTION.getTag()) && currentCommand != null) {
                        args = FlStringUtil.concatArrays(args, new String[]{"menutag", currentCommand});
                        this.commandArguments.put(element, args);
                     }

                     // A plain action without summary that comes right before a model tree,
                     // desktop or dialog command is written only after closeDialog has ended the
                     // open dialog and model tree sections.
                     if (this.isPlainAction(isDialogElement, tag, args) && currentCommand == null && nextCmd != null && nextCmd.getCommandTag() != null && (nextCmd.getCommandTag().startsWith(XMLXElement.MODELTREE.getTag()) || XMLXElement.DESKTOP.getTag().equals(nextCmd.getCommandTag()) || XMLXElement.DIALOG.getTag().equals(nextCmd.getCommandTag()))) {
                        if (this.closeDialog(stream, openTags, tag, name, args, enabled)) {
                           dialogTag = this.popToDepth(openTags, dialogTags);
                        }
                        continue;
                     }

                     // Opens a table that is not yet open; the command's name, if any, precedes it
                     // as a comment line.
                     if (tableName != null && !tableName.equals(currentTable)) {
                        if (name != null) {
                           stream.writeCommentLine(name);
                        }

                        this.startTable(stream, openTags, tableName);
                        currentTable = tableName;
                     }

                     // Cell commands are buffered by row/column key and written sorted by
                     // flushTables. For the last history entry the table is flushed and closed at
                     // once, because no later command would do it.
                     if (element.getDescription() != null) {
                        int[] rowColumn = this.parseRowColumn(args);
                        // Only a non-numeric rowindex or columnindex makes parseRowColumn return
                        // null, which aborts the write before the temp file is committed.
                        if (rowColumn == null) {
                           throw new IllegalArgumentException("Non-numeric values of row or coordinate index in XML X-file table command.");
                        }

                        RowColumnKey key = new RowColumnKey(rowColumn);
                        // The element name is stored at index 0 so flushTables can split it from
                        // the attribute pairs again.
                        this.pendingTables.put(key.key(), FlStringUtil.addString(args, tag, 0));
                        if (i == this.history.size() - 1) {
                           this.flushTables(stream);
                           this.closeTable(stream, openTags);
                        }
                     } else if (widgetText != null) {
                        if (name != null) {
                           stream.writeCommentLine(name);
                        }

                        String type;
                        // Text wrapped in the literal <[!CDATA[ and ]]> markers, and comment text
                        // of any type other than code, goes to writeParsedElement. An empty
                        // comment text becomes an element without content, and any other text is
                        // written as plain content.
                        if (widgetText.startsWith("<[!CDATA[") && widgetText.endsWith("]]>") || tag.equals(XMLXElement.COMMENT.getTag()) && (type = getAttributeValue("type", args)) != null && !"code".equals(type)) {
                           if ("".equals(widgetText)) {
                              stream.writeElement(tag, args);
                           } else {
                              stream.writeParsedElement(tag, args, widgetText);
                           }
                        } else {
                           stream.writeElement(tag, args, widgetText);
                        }
                     } else {
                        if (name != null) {
                           stream.writeCommentLine(name);
                        }

                        stream.writeElement(tag, args);
                     }
                  } else {
                     // With nothing open, a disabled command starts a top-level section.
                     if (openTags.isEmpty()) {
                        if (name != null) {
                           stream.writeCommentLine(name);
                        }

                        this.startSection(stream, openTags, tag, args);
                     } else {
                        // Re-entering the current dialog while a Dialog or DocSkip is the
                        // innermost open section drops the rest of this entry.
                        if (cancelSection && (XMLXElement.DIALOG.getTag().equals(openTags.peek()) || XMLXElement.DOCSKIP.getTag().equals(openTags.peek()))) {
                           break;
                        }

                        // A section with the same name as the innermost one ends it and starts a
                        // sibling with the new arguments; for a DocSkip only the end is written,
                        // as its toggle is finished.
                        if (tag.equals(openTags.peek())) {
                           stream.endSection(openTags.pop());
                           if (name != null) {
                              stream.writeCommentLine(name);
                           }

                           if (!docSkipCmd) {
                              this.startSection(stream, openTags, tag, args);
                           }
                        } else if (closeSection) {
                           boolean duplicateDocSkipStart = docSkipCmd && !inDocSkip;
                           if (this.closeDialog(stream, openTags, duplicateDocSkipStart ? null : tag, name, args, enabled)) {
                              dialogTag = this.popToDepth(openTags, dialogTags);
                           }

                           if (duplicateDocSkipStart) {
                              if (openTags.isEmpty()) {
                                 throw new FlException("Stack empty when trying to close DocSkip section while saving XML X-file.");
                              }

                              stream.endSection(openTags.pop());
                           }
                        } else {
                           if (name != null) {
                              stream.writeCommentLine(name);
                           }

                           this.startSection(stream, openTags, tag, args);
                        }
                     }

                     // Commands with values carry a whole set of rows: with one value every row
                     // uses that element name, otherwise values[row] names row row, so values must
                     // then hold at least as many entries as there are rows. The section opened
                     // just above is ended right after the rows.
                     if (element.getValues() != null) {
                        String rowTag = element.getValues()[0];
                        boolean oneLineTable = element.getValues().length == 1;
                        List<String[]> dataRows = element.getRows();

                        for (int row = 0; row < dataRows.size(); ++row) {
                           stream.writeElement(oneLineTable ? rowTag : element.getValues()[row], element.getRows().get(row));
                        }

                        stream.endSection(openTags.pop());
                     }
                  }
               } else {
                  FlLogger.warn("Element name null for " + element.getClass());
               }

               // Every processed command clears the summary, so it applies to one command at most.
               currentCommand = null;
            }
         }

         // Sections still open at the end of the history are closed innermost first before the
         // root element is ended.
         while (!openTags.isEmpty()) {
            stream.endSection(openTags.pop());
         }

         stream.endSection(XMLXElement.XFILE.getTag());
         stream.endDocument();
      } finally {
         // The writer is closed even when writing throws; the temp file is then not committed.
         FlFileUtil.close(out);
      }

      // Normalization runs only for writers built without defaultsApplied and when the system
      // switch is on; otherwise the streamed file is committed unchanged.
      if (!this.defaultsApplied && SystemUtil.tNormalizeXmlX()) {
         Document doc = readDocument(tempFileName, this.fileName);
         boolean saved = false;
         // Merging with the template runs only in the en_US locale; in other locales the
         // normalized document is saved alone.
         if ("en_US".equals(FlLocale.getLocaleName())) {
            File original = this.sourcePath != null ? FileManagerUtil.getFile(this.sourcePath, mode, false) : null;
            if (original != null) {
               try {
                  saved = saveDocument(tempFileName, mergeDocuments(doc, readDocument(original, this.fileName)));
               } catch (Throwable e) {
                  if (e instanceof FlException) {
                     throw e;
                  }

                  doc = readDocument(tempFileName, this.fileName);
                  doc.getDocumentElement().setAttribute("merge", "failed");
                  FlLogger.debug("Failed to merge XML X-files.", e);
               }
            }
         }

         // Saves doc when no merge ran, the merge threw, or saving the merged result returned
         // false; in the last case doc is still the merged document, since mergeDocuments changes
         // it in place.
         if (!saved) {
            saveDocument(tempFileName, doc);
         }
      }

      // Publishes the temp file under fileName on every path that reaches here, normalized or not.
      FileManagerUtil.commitTempFile(tempFileName, this.fileName, mode);
   }

   private boolean isActionUnavailable(String tag) {
      return tag != null && this.actionManager == null || !this.actionManager.hasAction(tag);
   }

   /**
    * A table section is always a Table element whose tag attribute is the table's name.
    */
   private void startTable(CsXMLWriter stream, Stack<String> openTags, String tagString) {
      this.startSection(stream, openTags, XMLXElement.TABLE.getTag(), new String[]{"tag", tagString});
   }

   /**
    * Ends every section down to and including the innermost Table. With no Table on the stack all
    * open sections are closed and a lone Table end tag is written anyway, with a warning.
    */
   private void closeTable(CsXMLWriter stream, Stack<String> openTags) {
      while (!openTags.isEmpty() && !XMLXElement.TABLE.getTag().equals(openTags.peek())) {
         stream.endSection(openTags.pop());
      }

      if (openTags.isEmpty()) {
         stream.endSection(XMLXElement.TABLE.getTag());
         FlLogger.warn("XML nesting error when closing table section - patching the XML structure manually.");
      } else {
         stream.endSection(openTags.pop());
      }
   }

   /**
    * True when the command's element name is the given tag and its argument pairs hold the given
    * value for the attribute; a missing attribute never matches, since the non-null value is
    * compared with null.
    */
   private static boolean matchesAttribute(RecorderCommand cmd, XMLXElement tag, String attribute, String value) {
      if (!tag.getTag().equals(cmd.getCommandTag())) {
         return false;
      }
      return value.equals(getAttributeValue(attribute, cmd.getArguments()));
   }

   /**
    * Returns the entry right after the first array entry equal to the attribute name; when the
    * name is absent, indexOf gives -1, the index becomes 0 and null is returned. For ["tag",
    * "open"] and "tag" it returns "open".
    */
   private static String getAttributeValue(String attribute, String[] args) {
      int valueIndex = FlStringUtil.indexOf(args, attribute) + 1;
      return valueIndex > 0 ? args[valueIndex] : null;
   }

   private static boolean hasAttributeValueIn(String attribute, String[] attributeList, String... values) {
      return FlStringUtil.contains(values, getAttributeValue(attribute, attributeList));
   }

   /**
    * Walks back from entry i to the nearest entry whose first command is not a Comment. It returns
    * null only for i = 0; if every earlier entry starts with a comment, the earliest such comment
    * is returned.
    */
   private RecorderCommand previousCommand(int i) {
      RecorderCommand previousCommand = null;

      do {
         if (--i < 0) {
            return previousCommand;
         }

         previousCommand = this.history.get(i).flatten()[0];
      } while (XMLXElement.COMMENT.getTag().equals(previousCommand.getCommandTag()));

      return previousCommand;
   }

   /**
    * Mirror of previousCommand: null only when i is the last entry, and if every later entry
    * starts with a comment, the last such comment is returned.
    */
   private RecorderCommand nextCommand(int i) {
      RecorderCommand nextCommand = null;

      do {
         if (++i >= this.history.size()) {
            return nextCommand;
         }

         nextCommand = this.history.get(i).flatten()[0];
      } while (XMLXElement.COMMENT.getTag().equals(nextCommand.getCommandTag()));

      return nextCommand;
   }

   /**
    * A plain action is an Action that is not a dialog, not a rename action, and names no window,
    * widget or section. The tag value is read only when a value follows the name, and the three
    * names are searched over every array entry.
    */
   private boolean isPlainAction(boolean isDialog, String tag, String[] args) {
      int indexOfTag = FlStringUtil.indexOf(args, "tag");
      String value = indexOfTag > -1 && indexOfTag < args.length - 1 ? args[indexOfTag + 1] : null;
      return XMLXElement.ACTION.getTag().equals(tag) && !isDialog && !FlStringUtil.contains(renameActions, value) && !FlStringUtil.contains(args, "windowtag") && !FlStringUtil.contains(args, "widgettag") && !FlStringUtil.contains(args, "sectiontag");
   }

   /**
    * Trims dialogTags to the number of Dialog sections left open and returns the new innermost
    * dialog tag. With two Dialog entries on openTags and dialogTags [a, b, c], c is popped and b
    * returned; with none left open, the result is null.
    */
   private String popToDepth(Stack<String> openTags, Stack<String> dialogTags) {
      int sectionDepth = countDialogs(openTags);

      while (dialogTags.size() > sectionDepth) {
         dialogTags.pop();
      }

      return dialogTags.isEmpty() ? null : dialogTags.peek();
   }

   /**
    * Counts Dialog entries anywhere in the stack, not only at the top.
    */
   private static int countDialogs(Stack<String> openTags) {
      int number = 0;

      for (int i = openTags.size() - 1; i >= 0; --i) {
         if (XMLXElement.DIALOG.getTag().equals(openTags.get(i))) {
            ++number;
         }
      }

      return number;
   }

   /**
    * Applies readDocument's normalization passes to the temp file obtained for path, saves it and
    * commits it back. FlException failures propagate; any other failure is logged and returns
    * false without committing.
    */
   public static boolean normalizeFile(String path) {
      boolean saved;

      try {
         File dest = FileManagerUtil.getTempFile(path, FileAccessMode.DEFAULT);
         saved = saveDocument(dest, readDocument(dest, path));
         FileManagerUtil.commitTempFile(dest, path, FileAccessMode.DEFAULT);
      } catch (Throwable e) {
         saved = false;
         if (e instanceof FlException) {
            throw e;
         }

         FlLogger.debug("Failed to clean up XML X-file.", e);
      }

      return saved;
   }

   /**
    * Returns XmlDomUtil.save's result, or false when it throws; failures are only logged.
    */
   private static boolean saveDocument(File out, Document doc) {
      boolean saved = false;

      try {
         saved = XmlDomUtil.save(out, doc);
      } catch (Throwable e) {
         FlLogger.debug("Failed to save document to XML X-file.", e);
      }

      return saved;
   }

   /**
    * Parses the file and rejects any document whose root is not the XFile element. The passes
    * after that run in a fixed order over the same DOM. The main-window wrapper is removed first
    * so later passes see its children at top level. fixActions must precede
    * cleanModelTreeSections, because it returns the add_study dialogs that pass cleans.
    * mergeNestedModelTrees runs again after dialogs have been regrouped, and mergeDesktops runs
    * again at the end to drop desktops emptied on the way.
    */
   private static Document readDocument(File source, String path) {
      Document doc;

      try {
         doc = XmlDomUtil.parse(source.toURI().toString());
      } catch (Throwable e) {
         // Parse failures of any kind become an FlException that carries the path.
         FlException error = new FlException("#Failed to read document from XML X-file.", e);
         error.addParameterPair("File_path", path);
         throw error;
      }

      Element docElement = doc.getDocumentElement();
      if (!XMLXElement.XFILE.getTag().equals(docElement.getNodeName())) {
         FlException error = new FlException("#The file is not an XML X-file.");
         error.addParameterPair("File_path", path);
         throw error;
      }

      mergeDesktops(docElement);
      removeAddParameters(docElement);
      removeDuplicateTags(docElement, XMLXElement.METHODEDITORCODE.getTag());
      removeStrayTableRows(docElement);
      mergeNestedModelTrees(docElement);
      moveAutoAnswers(docElement);
      LinkedHashSet<Element> newDialogsToRemove = fixActions(docElement);
      mergeDialogSections(docElement);
      cleanModelTreeSections(newDialogsToRemove);
      mergeSectionChildren(docElement, XMLXElement.MODELTREESELECT.getTag());
      mergeNestedModelTrees(docElement);
      cleanModelTreeContents(docElement);
      cleanTreeExpands(docElement);
      mergeDesktops(docElement);
      removeDocSkips(docElement);
      return doc;
   }

   /**
    * Merges the template into the output tree and tags the output root with merge="completed";
    * when top-level actions stay unmatched, their count goes into unmatched.
    */
   private static Document mergeDocuments(Document output, Document input) {
      Element outputRoot = output.getDocumentElement();
      LinkedList<Element> actions = mergeLevel(output, outputRoot, input.getDocumentElement(), 0, null);
      outputRoot.setAttribute("merge", "completed");
      if (!actions.isEmpty()) {
         outputRoot.setAttribute("unmatched", String.valueOf(actions.size()));
      }

      return output;
   }

   /**
    * Recursive merge of one level. At level 0 it first runs the whole-document passes that prepare
    * the template and carry parts of it into the output. It then walks the output children from
    * last to first and, for each that is not a Comment or Skip, looks for a matching template
    * child among those not yet used. Matched pairs get their surrounding non-element nodes copied
    * and are merged one level deeper. Unmatched Action and SaveImage elements without context are
    * returned in document order.
    */
   private static LinkedList<Element> mergeLevel(Document output, Element outputRoot, Element sourceRoot, int recursionLevel, Set<Element> mergeIgnoreBlacklist) {
      // The blacklist is created once per merge and shared by all recursion levels.
      if (recursionLevel == 0) {
         mergeIgnoreBlacklist = new HashSet<>();
         removeSaveOutput(sourceRoot);
         collapseSkips(outputRoot, sourceRoot);
         mergeModelTreeSelects(outputRoot, sourceRoot);
         mergeDialogs(outputRoot, sourceRoot);
         mergeActions(outputRoot, sourceRoot);
         mergeTables(outputRoot, sourceRoot);
         mergeMethodEditorCode(outputRoot, sourceRoot);
         mergeLocaleComments(outputRoot, sourceRoot);
      }

      Element[] outputChildren = XmlDomUtil.getChildElements(outputRoot);
      Element[] sourceChildren = XmlDomUtil.getChildElements(sourceRoot);
      int outputIndex = outputChildren.length;
      int sourceIndex = sourceChildren.length;
      LinkedList<Element> unmatchedActions = new LinkedList<>();
      // For a table, the keys of all template cells are collected first, so output cells the
      // template lacks can be dropped.
      boolean sourceIsTable = XmlDomUtil.isOneOf(sourceRoot, new String[]{XMLXElement.TABLE.getTag()});
      Set<Integer> matchedIndices = new HashSet<>();
      if (sourceIsTable) {
         for (Element refChild : sourceChildren) {
            RowColumnKey cellKey = tableCellKey(refChild, false);
            if (cellKey != null) {
               matchedIndices.add(cellKey.key());
            }
         }
      }

      // Indices of template children not yet matched, ascending; entries are removed by value as
      // they are consumed, so getLast is the highest index still free.
      LinkedList<Integer> childrenLeft = IntStream.range(0, sourceIndex).boxed().collect(Collectors.toCollection(LinkedList::new));

      for (int i = outputIndex - 1; i >= 0; --i) {
         Element child = outputChildren[i];
         if (!isCommentOrSkip(child)) {
            // With every template child used up, the remaining output children find no match; in
            // tables, cells the template lacks are removed, and other elements are only collected
            // if they are actions.
            int maxRemaining = childrenLeft.isEmpty() ? -1 : childrenLeft.getLast();
            if (maxRemaining < 0) {
               if (sourceIsTable) {
                  RowColumnKey cellKey = tableCellKey(child, false);
                  if (cellKey != null && !matchedIndices.contains(cellKey.key())) {
                     XmlDomUtil.remove(child);
                  } else {
                     addIfAction(unmatchedActions, child);
                  }
               } else {
                  addIfAction(unmatchedActions, child);
               }
            } else {
               // Output cells whose key the template does not have are removed before matching.
               if (sourceIsTable) {
                  RowColumnKey cellKey = tableCellKey(child, false);
                  if (cellKey != null && !matchedIndices.contains(cellKey.key())) {
                     XmlDomUtil.remove(child);
                     continue;
                  }
               }

               // On a match, nodes around the template element are copied next to the output
               // child, and its children are merged recursively. Actions left unmatched at the
               // deeper level get one more try at this level with mergeIgnore set, which skips the
               // cleanup of later template children; those still unmatched are kept.
               Element matchingRef = findMatch(child, sourceChildren, childrenLeft, recursionLevel, mergeIgnoreBlacklist, false);
               if (matchingRef != null) {
                  insertMatched(output, outputRoot, child, matchingRef);
                  if (XmlDomUtil.countChildElements(child) > 0) {
                     LinkedList<Element> unmatched = mergeLevel(output, child, matchingRef, recursionLevel + 1, mergeIgnoreBlacklist);
                     ListIterator<Element> listIt = unmatched.listIterator(unmatched.size());

                     while (listIt.hasPrevious()) {
                        Element formerChild = listIt.previous();
                        if (findMatch(formerChild, sourceChildren, childrenLeft, recursionLevel, mergeIgnoreBlacklist, true) == null) {
                           addIfAction(unmatchedActions, formerChild);
                        }
                     }
                  }
               } else if (!addIfAction(unmatchedActions, child)) {
                  FlLogger.debug("Level " + recursionLevel + ": Found no match for '" + child.getNodeName() + "' element with attributes " + FlStringUtil.delimitedString(XmlDomUtil.getAttributes(child), ", ") + ".");
               }
            }
         }
      }

      return unmatchedActions;
   }

   /**
    * Prepends because mergeLevel walks children backwards, so the list ends up in document order.
    * Returns whether the element was an action.
    */
   private static boolean addIfAction(LinkedList<Element> unmatchedActions, Element child) {
      if (isNodeKindAction(child)) {
         unmatchedActions.addFirst(child);
         return true;
      }
      return false;
   }

   /**
    * Looks for the template element matching child by elementKey. A direct match among the free
    * template children removes its index from childrenLeft; a match found deeper inside one of
    * them is blacklisted instead, so it is not matched twice while its parent stays free. Unless
    * mergeIgnore is set, the free template children after the match are then examined: comments
    * and skips are consumed, and locale variants with the same attributes and elements marked
    * z_keep="true" are imported right after child.
    */
   private static Element findMatch(Element child, Element[] sourceChildren, LinkedList<Integer> childrenLeft, int recursionLevel, Set<Element> mergeIgnoreBlacklist, boolean mergeIgnore) {
      int maxIndex = childrenLeft.isEmpty() ? -1 : childrenLeft.getLast();
      if (maxIndex < 0) {
         return null;
      }

      String sourceKey = elementKey(child);
      List<Integer> toRemove = new ArrayList<>();
      Element matchingRef = null;
      int[] iPass = findCandidates(sourceKey, sourceChildren, childrenLeft, mergeIgnoreBlacklist)[0];
      int i = iPass[0];
      boolean keyCandidateFound = i > -1;
      if (keyCandidateFound) {
         matchingRef = elementAtPath(sourceChildren, iPass);
         if (iPass.length > 1) {
            mergeIgnoreBlacklist.add(matchingRef);
         } else {
            childrenLeft.remove(Integer.valueOf(i));
         }

         if (!mergeIgnore) {
            for (int k = i + 1; k <= maxIndex; ++k) {
               // A blacklisted template child is taken off the blacklist here instead of being
               // examined.
               if (childrenLeft.contains(k) && !mergeIgnoreBlacklist.remove(sourceChildren[k])) {
                  toRemove.add(k);
               }
            }
         }
      }

      if (matchingRef != null) {
         // The template's localizedcols is copied, since elementKey ignores that attribute when
         // matching.
         if (matchingRef.hasAttribute("localizedcols")) {
            child.setAttribute("localizedcols", matchingRef.getAttribute("localizedcols"));
         }

         for (Integer j : toRemove) {
            Element oldChild = sourceChildren[j];
            boolean hasLocale = oldChild.hasAttribute("locale");
            if (isCommentOrSkip(oldChild)) {
               childrenLeft.remove(j);
               continue;
            }

            if (hasLocale && XmlDomUtil.haveSameAttributes((Node)child, (Node)oldChild)) {
               XmlDomUtil.importAfter(oldChild, child);
               childrenLeft.remove(j);
               continue;
            }

            if ("true".equals(oldChild.getAttribute("z_keep"))) {
               XmlDomUtil.importAfter(oldChild, child);
               childrenLeft.remove(j);
            }
         }

         // When the matched pair has the same attributes, the recorded menutag is kept only if the
         // template has the same menutag and it is not one of menuActions; otherwise it is
         // removed.
         if (child.hasAttribute("menutag") && XmlDomUtil.haveSameAttributes((Node)child, (Node)matchingRef)) {
            if (FlStringUtil.contains(menuActions, child.getAttribute("menutag"))) {
               child.removeAttribute("menutag");
            } else if (matchingRef.hasAttribute("menutag")) {
               if (!matchingRef.getAttribute("menutag").equals(child.getAttribute("menutag"))) {
                  child.removeAttribute("menutag");
               }
            } else {
               child.removeAttribute("menutag");
            }
         }
      }

      return matchingRef;
   }

   /**
    * Scans the free template children from last to first. A child with the same key ends the scan;
    * before that, the subtree of the first child containing the key yields a path. The first row
    * of the result is what findMatch uses, and a path found in a later child wins over a direct
    * match in an earlier one: with free children [0, 1, 2], a match at index 1 inside child 2 and
    * a direct match at child 0 gives {[2, 1], [0]}.
    */
   private static int[][] findCandidates(String sourceKey, Element[] sourceChildren, LinkedList<Integer> childrenLeft, Set<Element> mergeIgnoreBlacklist) {
      int keyCandidate = -1;
      int[] pathCandidate = new int[]{-1};

      for (int j = childrenLeft.size() - 1; j >= 0; --j) {
         Integer curRef = childrenLeft.get(j);
         Element curChild = sourceChildren[curRef];
         if (!isCommentOrSkip(curChild) && !mergeIgnoreBlacklist.contains(curChild)) {
            if (keyCandidate == -1 && elementKey(curChild).equals(sourceKey)) {
               keyCandidate = curRef;
               break;
            }

            if (pathCandidate[0] == -1) {
               pathCandidate = pathTo(sourceKey, curRef, curChild, mergeIgnoreBlacklist);
            }
         }
      }

      return pathCandidate[0] == -1 ? new int[][]{{keyCandidate}, pathCandidate} : new int[][]{pathCandidate, {keyCandidate}};
   }

   /**
    * Prefixes the path found inside curChild with curChild's own index, so [1] inside child 2
    * becomes [2, 1]; {-1} means no path.
    */
   private static int[] pathTo(String sourceKey, int curRef, Element curChild, Set<Element> mergeIgnoreBlacklist) {
      LinkedList<Integer> path = new LinkedList<>();
      if (searchPath(sourceKey, curChild, path, mergeIgnoreBlacklist)) {
         List<Integer> pathList = new ArrayList<>();
         pathList.add(curRef);
         pathList.addAll(path);
         return pathList.stream().mapToInt(Integer::intValue).toArray();
      }
      return new int[]{-1};
   }

   /**
    * Depth-first search from the last child to the first, recording child indices on the way back
    * up. A blacklisted child is skipped together with its subtree and taken off the blacklist, so
    * a later search can find it.
    */
   private static boolean searchPath(String sourceKey, Element element, LinkedList<Integer> path, Set<Element> mergeIgnoreBlacklist) {
      Element[] children = XmlDomUtil.getChildElements(element);

      for (int i = children.length - 1; i >= 0; --i) {
         Element child = children[i];
         if (!isCommentOrSkip(child)) {
            if (mergeIgnoreBlacklist.contains(child)) {
               mergeIgnoreBlacklist.remove(child);
            } else {
               if (sourceKey.equals(elementKey(child))) {
                  path.addFirst(i);
                  return true;
               }

               if (searchPath(sourceKey, child, path, mergeIgnoreBlacklist)) {
                  path.addFirst(i);
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Follows a path of child indices: [2, 1] yields the second child element of sourceChildren[2],
    * and a one-entry path gives the template child itself.
    */
   private static Element elementAtPath(Element[] sourceChildren, int[] iPass) {
      return elementAtDepth(sourceChildren, iPass, 0);
   }

   private static Element elementAtDepth(Element[] sourceChildren, int[] indices, int depth) {
      int index = indices[depth];
      if (depth == indices.length - 1) {
         return sourceChildren[index];
      }
      return elementAtDepth(XmlDomUtil.getChildElements(sourceChildren[index]), indices, ++depth);
   }

   // Copies the non-element nodes around the matched source element into the output document.
   private static void insertMatched(Document output, Element outputRoot, Element child, Element matchingRef) {
      // Nodes before the template element are gathered in document order. If the output child
      // already has a preceding node, the closest gathered node is dropped and the rest go in
      // front of that preceding node; otherwise they go right before the child. When the template
      // element is the last element of its parent, the nodes after it are appended to the output
      // parent as well.
      List<Node> backRefs = new ArrayList<>();
      Node ref = matchingRef;
      while ((ref = XmlDomUtil.getPreviousNode(ref, false)) != null) {
         backRefs.add(0, ref);
      }

      Node previous = XmlDomUtil.getPreviousNode(child, false);
      if (previous != null && backRefs.size() > 0) {
         backRefs.remove(backRefs.size() - 1);
      }

      Node nextRef = previous != null ? previous : child;
      for (Node backRef : backRefs) {
         outputRoot.insertBefore(output.importNode(backRef, true), nextRef);
      }

      if (XmlDomUtil.getNextSiblingElement(matchingRef) == null) {
         backRefs.clear();
         Node next = matchingRef;
         while ((next = XmlDomUtil.getNextNode(next, false)) != null) {
            backRefs.add(next);
         }

         for (Node backRef : backRefs) {
            outputRoot.appendChild(output.importNode(backRef, true));
         }
      }
   }

   /**
    * Aligns the ModelTreeSelect sections of both documents by their nodes. If both lists have the
    * same nodes in the same order and the same pattern of empty sections, nothing changes.
    * Otherwise lcsMatch yields the unmatched sections on each side, and unmatched pairs with equal
    * nodes are settled first. Remaining empty sections are removed unless an Action follows them,
    * and whatever is still unmatched is only logged.
    */
   private static void mergeModelTreeSelects(Element outputRoot, Element sourceRoot) {
      String treeSectionTag = XMLXElement.MODELTREESELECT.getTag();
      Element[] outputModelTreeSections = getSections(outputRoot, treeSectionTag);
      Element[] sourceModelTreeSections = getSections(sourceRoot, treeSectionTag);
      int outputModelTreeCount = outputModelTreeSections.length;
      int sourceModelTreeCount = sourceModelTreeSections.length;
      List<Element> outputModelTrees = new ArrayList<>(Arrays.asList(outputModelTreeSections));
      Boolean[] outputModelTreeDisposables = outputModelTrees.stream().map(element -> XmlDomUtil.isEmpty(element)).toArray(size -> new Boolean[size]);
      String[] outputModelTreeNodes = outputModelTrees.stream().map(element -> element.getAttribute("nodes")).toArray(size -> new String[size]);
      List<Element> sourceModelTrees = new ArrayList<>(Arrays.asList(sourceModelTreeSections));
      Boolean[] sourceModelTreeDisposables = sourceModelTrees.stream().map(element -> XmlDomUtil.isEmpty(element)).toArray(size -> new Boolean[size]);
      String[] sourceModelTreeNodes = sourceModelTrees.stream().map(element -> element.getAttribute("nodes")).toArray(size -> new String[size]);
      boolean sameNumberOfModelTreeSelect = outputModelTreeCount == sourceModelTreeCount;
      boolean sameSectionKeys = ArrayUtil.equalContents(outputModelTreeNodes, sourceModelTreeNodes);
      boolean sameDisposable = ArrayUtil.equalContents(outputModelTreeDisposables, sourceModelTreeDisposables);
      if (sameNumberOfModelTreeSelect && sameSectionKeys && sameDisposable) {
         return;
      }

      Integer[][] matchIndices = lcsMatch(outputModelTreeNodes, sourceModelTreeNodes);
      List<Integer> outputMatches = new ArrayList<>(Arrays.asList(matchIndices[0]));
      List<Integer> sourceLeftovers = new ArrayList<>(Arrays.asList(matchIndices[1]));
      Iterator<Integer> refIt = sourceLeftovers.iterator();

      sourceLoop:
      while (refIt.hasNext()) {
         Integer sourceIndex = refIt.next();
         Iterator<Integer> outputIt = outputMatches.iterator();
         Integer outputIndex;
         do {
            if (!outputIt.hasNext()) {
               continue sourceLoop;
            }

            outputIndex = outputIt.next();
         } while (!sourceModelTreeNodes[sourceIndex].equals(outputModelTreeNodes[outputIndex]));

         boolean sourceDisposable = sourceModelTreeDisposables[sourceIndex];
         boolean outputDisposable = outputModelTreeDisposables[outputIndex];
         // An empty output section against a non-empty template section unwraps the template
         // section: its dialogs are dissolved and its other children moved out, so its content
         // ends up right after it in the original order.
         if (!sourceDisposable && outputDisposable) {
            Element sourceSection = sourceModelTrees.get(sourceIndex);
            Element[] sectionChildren = XmlDomUtil.getChildElements(sourceSection);

            for (int i = sectionChildren.length - 1; i >= 0; --i) {
               Element sectionChild = sectionChildren[i];
               if (XmlDomUtil.isOneOf(sectionChild, new String[]{XMLXElement.DIALOG.getTag()})) {
                  mergeSettingsDialogInto(sectionChild, sourceSection);
               } else {
                  XmlDomUtil.moveAfterParent(sectionChild);
               }
            }
         }

         refIt.remove();
         outputIt.remove();
      }

      if (outputMatches.size() > 0) {
         Iterator<Integer> it = outputMatches.iterator();
         while (it.hasNext()) {
            Integer index = it.next();
            boolean actionChild = false;
            // An empty unmatched section is removed unless an Action directly follows it;
            // otherwise an empty, unmatched twin with the same nodes right after it is removed
            // instead.
            if (outputModelTreeDisposables[index] && !(actionChild = isActionChild(outputModelTrees.get(index)))) {
               XmlDomUtil.remove(outputModelTrees.get(index));
               it.remove();
               continue;
            }

            if (!actionChild && outputModelTreeNodes.length > index + 1 && outputModelTreeNodes[index + 1].equals(outputModelTreeNodes[index]) && outputModelTreeDisposables[index + 1] && !outputMatches.contains(index + 1) && !(actionChild = isActionChild(outputModelTrees.get(index + 1)))) {
               XmlDomUtil.remove(outputModelTrees.get(index + 1));
               it.remove();
               continue;
            }

            if (actionChild) {
               it.remove();
               continue;
            }

            FlLogger.debug("Unmatched ModelTreeSelect section (nodes=\"" + outputModelTrees.get(index).getAttribute("nodes") + "\") in the document to save.");
         }

         int unmatchedCount = outputMatches.size();
         if (unmatchedCount > 0) {
            FlLogger.debug(unmatchedCount + " unmatched ModelTreeSelect element" + (unmatchedCount == 1 ? "" : "s") + " remain" + (unmatchedCount > 1 ? "" : "s") + " in the document to save.");
         }
      }

      // Same cleanup on the template side.
      if (sourceLeftovers.size() > 0) {
         Iterator<Integer> it = sourceLeftovers.iterator();
         while (it.hasNext()) {
            Integer index = it.next();
            boolean actionChild = false;
            if (sourceModelTreeDisposables[index] && !(actionChild = isActionChild(sourceModelTrees.get(index)))) {
               XmlDomUtil.remove(sourceModelTrees.get(index));
               it.remove();
               continue;
            }

            if (!actionChild && sourceModelTreeNodes.length > index + 1 && sourceModelTreeNodes[index + 1].equals(sourceModelTreeNodes[index]) && sourceModelTreeDisposables[index + 1] && !sourceLeftovers.contains(index + 1) && !(actionChild = isActionChild(sourceModelTrees.get(index + 1)))) {
               XmlDomUtil.remove(sourceModelTrees.get(index + 1));
               it.remove();
               continue;
            }

            if (actionChild) {
               it.remove();
               continue;
            }

            FlLogger.debug("Unmatched ModelTreeSelect section (nodes=\"" + sourceModelTrees.get(index).getAttribute("nodes") + "\") in the input document.");
         }

         int unmatchedCount = sourceLeftovers.size();
         if (unmatchedCount > 0) {
            FlLogger.debug(unmatchedCount + " unmatched ModelTreeSelect element" + (unmatchedCount == 1 ? "" : "s") + " remain" + (unmatchedCount > 1 ? "" : "s") + " in the input document.");
         }
      }
   }

   /**
    * Moves source's child elements to follow dialog and removes source; the loop runs backwards
    * and each child goes right after dialog, so their order is kept. Called with source equal to
    * dialog it simply unwraps the element: <d><a/><b/></d> becomes <a/><b/>.
    */
   private static void mergeSettingsDialogInto(Element source, Element dialog) {
      Element[] sourceDialogChildren = XmlDomUtil.getChildElements(source);

      for (int i = sourceDialogChildren.length - 1; i >= 0; --i) {
         XmlDomUtil.moveAfter(sourceDialogChildren[i], dialog);
      }

      XmlDomUtil.remove(source);
   }

   /**
    * True when the element's next sibling element is an Action.
    */
   private static boolean isActionChild(Element e) {
      return XmlDomUtil.isOneOf(XmlDomUtil.getNextSiblingElement(e), new String[]{XMLXElement.ACTION.getTag()});
   }

   /**
    * Same alignment for Dialog sections keyed by dialogKey, but narrower: only when every template
    * dialog is part of the common subsequence are the unmatched empty output dialogs removed.
    */
   private static void mergeDialogs(Element outputRoot, Element sourceRoot) {
      Element[] outputModelTreeSections = getSections(outputRoot, XMLXElement.DIALOG.getTag());
      Element[] sourceModelTreeSections = getSections(sourceRoot, XMLXElement.DIALOG.getTag());
      int outputModelTreeCount = outputModelTreeSections.length;
      int sourceModelTreeCount = sourceModelTreeSections.length;
      List<Element> outputModelTrees = new ArrayList<>(Arrays.asList(outputModelTreeSections));
      Boolean[] outputModelTreeDisposables = outputModelTrees.stream().map(element -> XmlDomUtil.isEmpty(element)).toArray(size -> new Boolean[size]);
      String[] outputModelTreeNodes = outputModelTrees.stream().map(element -> dialogKey(element)).toArray(size -> new String[size]);
      List<Element> sourceModelTrees = new ArrayList<>(Arrays.asList(sourceModelTreeSections));
      Boolean[] sourceModelTreeDisposables = sourceModelTrees.stream().map(element -> XmlDomUtil.isEmpty(element)).toArray(size -> new Boolean[size]);
      String[] sourceModelTreeNodes = sourceModelTrees.stream().map(element -> dialogKey(element)).toArray(size -> new String[size]);
      boolean sameNumberOfModelTreeSelect = outputModelTreeCount == sourceModelTreeCount;
      boolean sameSectionKeys = ArrayUtil.equalContents(outputModelTreeNodes, sourceModelTreeNodes);
      boolean sameDisposable = ArrayUtil.equalContents(outputModelTreeDisposables, sourceModelTreeDisposables);
      if (!sameNumberOfModelTreeSelect || !sameSectionKeys || !sameDisposable) {
         Integer[][] matchIndices = lcsMatch(outputModelTreeNodes, sourceModelTreeNodes);
         List<Integer> outputMatches = Arrays.asList(matchIndices[0]);
         List<Integer> sourceLeftovers = Arrays.asList(matchIndices[1]);
         Iterator<Integer> outputIt = outputMatches.iterator();
         if (sourceLeftovers.isEmpty()) {
            while (outputIt.hasNext()) {
               Integer outputIndex = outputIt.next();
               Element outputMatch = outputModelTrees.get(outputIndex);
               if (outputModelTreeDisposables[outputIndex]) {
                  XmlDomUtil.remove(outputMatch);
               }
            }
         }
      }
   }

   /**
    * The tag value, plus the parent's nodes for settings dialogs, so settings under different tree
    * nodes differ: a settings dialog under nodes "n1" gives "settingsn1". The parent must be an
    * element.
    */
   private static String dialogKey(Element element) {
      String tag = element.getAttribute("tag");
      StringBuilder id = new StringBuilder(tag);
      if ("settings".equals(tag)) {
         id.append(((Element)element.getParentNode()).getAttribute("nodes"));
      }

      return id.toString();
   }

   /**
    * Descendants with the given name from XmlDomUtil.getDescendants, with Skip passed as the name
    * to leave out.
    */
   private static Element[] getSections(Element outputRoot, String treeSectionTag) {
      return XmlDomUtil.getDescendants(outputRoot, treeSectionTag, new String[]{XMLXElement.SKIP.getTag()});
   }

   // Returns the indices of the elements in each array that are not part of a longest common subsequence.
   private static Integer[][] lcsMatch(String[] sX, String[] sY) {
      // The common prefix and suffix are trimmed first: bounds[0] is the first differing index,
      // and bounds[1] and bounds[2] are the last differing index in sX and sY. If either middle
      // part is empty, the whole middle of the other is unmatched. For sX [a, b, c] and sY [a, c]
      // the bounds are {1, 1, 0}, so the result is {[1], []}: b is unmatched in sX.
      int[] bounds = commonAffixes(sX, sY);
      int i = bounds[0];
      int y = bounds[1];
      int x = bounds[2];
      boolean yLeft = y - i < 0;
      boolean xLeft = x - i < 0;
      if (!yLeft && !xLeft) {
         return backtrackLcs(lcsTable(sX, sY, i, y, x), sX, sY, i);
      }

      Integer[] outputMatches = yLeft ? new Integer[0] : IntStream.range(i, y + 1).boxed().toArray(size -> new Integer[size]);
      Integer[] sourceMatches = xLeft ? new Integer[0] : IntStream.range(i, x + 1).boxed().toArray(size -> new Integer[size]);
      return new Integer[][]{outputMatches, sourceMatches};
   }

   /**
    * Advances i over the equal prefix, then j and k backwards over the equal suffix without
    * crossing i, so no element counts twice. For [a, b] and [a, b] the result is {2, 1, 1}, and
    * lcsMatch returns two empty arrays.
    */
   private static int[] commonAffixes(String[] sX, String[] sY) {
      int xLength = sX.length;
      int yLength = sY.length;
      int i = 0;
      int j = xLength - 1;
      int k = yLength - 1;

      for (; i <= j && i <= k && sX[i].equals(sY[i]); ++i) {
      }

      for (; i <= j && i <= k && sX[j].equals(sY[k]); --j, --k) {
      }

      return new int[]{i, j, k};
   }

   /**
    * Backtracks from the bottom-right corner of the table and returns the distinct unmatched
    * indices of sX and sY, shifted by offset back to absolute positions.
    */
   private static Integer[][] backtrackLcs(int[][] table, String[] sX, String[] sY, int offset) {
      List<Integer> i = new ArrayList<>();
      List<Integer> j = new ArrayList<>();
      backtrack(table, table.length - 1, table[0].length - 1, sX, sY, offset, i, j);
      Integer[] itemSet = i.stream().distinct().toArray(size -> new Integer[size]);
      Integer[] jtemSet = j.stream().distinct().toArray(size -> new Integer[size]);
      return new Integer[][]{itemSet, jtemSet};
   }

   /**
    * Equal items belong to the subsequence and are passed diagonally. Otherwise an item whose
    * removal leaves the table value unchanged is recorded as unmatched, and the walk moves toward
    * the larger neighbour, dropping an sX item on ties. Indices are prepended, so each list ends
    * up ascending.
    */
   private static void backtrack(int[][] c, int i, int j, String[] X, String[] Y, int offset, List<Integer> iList, List<Integer> jList) {
      if (i != 0 && j != 0) {
         if (X[i - 1 + offset].equals(Y[j - 1 + offset])) {
            backtrack(c, i - 1, j - 1, X, Y, offset, iList, jList);
            return;
         }

         if (c[i][j] - c[i - 1][j] == 0) {
            iList.add(0, i - 1 + offset);
         }

         if (c[i][j] - c[i][j - 1] == 0) {
            jList.add(0, j - 1 + offset);
         }

         if (c[i][j - 1] > c[i - 1][j]) {
            backtrack(c, i, j - 1, X, Y, offset, iList, jList);
         } else {
            backtrack(c, i - 1, j, X, Y, offset, iList, jList);
         }
         return;
      }

      // Once one index reaches zero, the remaining items of the other sequence are checked against
      // neighbouring table entries and recorded as unmatched.
      for (; i > 0; --i) {
         if (c[i].length == 1 || c[i][j + 1] == c[i - 1][j + 1]) {
            iList.add(0, i - 1 + offset);
         }
      }

      for (; j > 0; --j) {
         if (c.length == 1 || c[i + 1][j] == c[i + 1][j - 1]) {
            jList.add(0, j - 1 + offset);
         }
      }
   }

   /**
    * LCS table over the middle parts only: c[m][n] is the subsequence length for the first m
    * middle items of sX and the first n of sY, with row and column 0 left at zero. For middles [b]
    * and [d], c is 2 by 2 and c[1][1] is 0.
    */
   private static int[][] lcsTable(String[] sX, String[] sY, int i, int y, int x) {
      int[][] c = new int[y - i + 2][x - i + 2];

      for (int m = 1; m <= y - i + 1; ++m) {
         for (int n = 1; n <= x - i + 1; ++n) {
            if (sX[m - 1 + i].equals(sY[n - 1 + i])) {
               c[m][n] = c[m - 1][n - 1] + 1;
            } else {
               c[m][n] = Math.max(c[m][n - 1], c[m - 1][n]);
            }
         }
      }

      return c;
   }

   /**
    * Removes the template's first top-level SaveOutput and every element after it, so nothing past
    * that point takes part in the merge.
    */
   private static void removeSaveOutput(Element root) {
      Element saveOutput = XmlDomUtil.findChild(root, XMLXElement.SAVEOUTPUT.getTag());
      if (saveOutput != null) {
         Element next;
         while ((next = XmlDomUtil.getNextSiblingElement(saveOutput)) != null) {
            XmlDomUtil.remove(next);
         }

         XmlDomUtil.remove(saveOutput);
      }
   }

   /**
    * With equal Skip counts, each output Skip is replaced, pairwise in document order, by a copy
    * of the template Skip. Otherwise all template Skips are gathered into one retained Skip that
    * is copied into the output root, which records the number of its children in skippedsections.
    */
   private static void collapseSkips(Element outputRoot, Element sourceRoot) {
      Element[] outputNestedSkips = XmlDomUtil.getDescendants(outputRoot, XMLXElement.SKIP.getTag(), new String[0]);
      Element[] sourceNestedSkips = XmlDomUtil.getDescendants(sourceRoot, XMLXElement.SKIP.getTag(), new String[0]);
      int outputCount = outputNestedSkips.length;
      int sourceCount = sourceNestedSkips.length;
      if (outputCount == sourceCount) {
         for (int i = 0; i < sourceCount; ++i) {
            XmlDomUtil.importAfter(sourceNestedSkips[i], outputNestedSkips[i]);
            XmlDomUtil.remove(outputNestedSkips[i]);
         }
         return;
      }

      Element skip = collapseSkipTarget(sourceRoot);
      if (skip != null) {
         outputRoot.setAttribute("skippedsections", String.valueOf(XmlDomUtil.countChildElements(skip)));
         XmlDomUtil.importInto(skip, outputRoot);
      }
   }

   /**
    * Builds one Skip holding every Skip of the template. A last top-level Skip marked
    * retained="true" is reused, minus its own nested Skips; otherwise a new retained Skip is
    * created. Every other Skip is moved into it, and the Skip is then detached from the template
    * and returned; without any Skip the result is null.
    */
   private static Element collapseSkipTarget(Element inputRoot) {
      Element[] nestedSkips = XmlDomUtil.getDescendants(inputRoot, XMLXElement.SKIP.getTag(), new String[0]);
      if (nestedSkips.length == 0) {
         return null;
      }

      Element lastChild = XmlDomUtil.getLastChildElement(inputRoot);
      boolean isRetainedSkip = XmlDomUtil.isOneOf(lastChild, new String[]{XMLXElement.SKIP.getTag()}) && "true".equals(lastChild.getAttribute("retained"));
      LinkedHashSet<Element> nestedSkipsSet = new LinkedHashSet<>();
      nestedSkipsSet.addAll(Arrays.asList(nestedSkips));
      Element skipTarget;
      if (isRetainedSkip) {
         skipTarget = lastChild;
         nestedSkipsSet.remove(skipTarget);
         nestedSkipsSet.removeAll(Arrays.asList(XmlDomUtil.getDescendants(skipTarget, XMLXElement.SKIP.getTag(), new String[0])));
      } else {
         skipTarget = XmlDomUtil.appendNewElement(inputRoot, XMLXElement.SKIP.getTag(), new String[]{"retained", "true"});
         XmlDomUtil.moveInto(skipTarget, inputRoot);
      }

      for (Element nestedSkip : nestedSkipsSet) {
         XmlDomUtil.moveInto(nestedSkip, skipTarget);
      }

      XmlDomUtil.remove(skipTarget);
      return skipTarget;
   }

   /**
    * When the template's first action is a new action, its leading parameters and default comments
    * are copied to the front of the output. A DocSkip around that action replaces the output's
    * first element and the run of output elements from the one matching the DocSkip's first child
    * to the one matching its last child. Default comments at the start of a following new_view
    * dialog are also copied into the output's first dialog when that is new_view too. Without a
    * leading new action, only the template's Parameters are copied to the front.
    */
   private static void mergeActions(Element outputRoot, Element sourceRoot) {
      Element firstActionElement = XmlDomUtil.findDescendant(sourceRoot, XMLXElement.ACTION.getTag());
      if (firstActionElement != null && "new".equals(firstActionElement.getAttribute("tag"))) {
         Element firstInsertion = XmlDomUtil.getFirstChildElement(outputRoot);
         Element firstInsertionRef = XmlDomUtil.getFirstChildElement(sourceRoot);
         Element actionParent = (Element)firstActionElement.getParentNode();
         Element stopElement;
         if (XmlDomUtil.isOneOf(actionParent, new String[]{XMLXElement.DOCSKIP.getTag()})) {
            Set<Element> toRemove = new HashSet<>();
            Element firstDocSkipChild = XmlDomUtil.getFirstChildElement(actionParent);
            Element outputStart;
            // Moves to the output sibling whose key equals that of the DocSkip's first child.
            for (outputStart = firstInsertion; !elementKey(outputStart).equals(elementKey(firstDocSkipChild)); outputStart = XmlDomUtil.getNextSiblingElement(outputStart)) {
            }

            toRemove.add(firstInsertion);
            Element lastDocSkipChild = XmlDomUtil.getLastChildElement(actionParent);
            Element outputEnd = outputStart;
            toRemove.add(outputEnd);
            while (!elementKey(outputEnd).equals(elementKey(lastDocSkipChild))) {
               outputEnd = XmlDomUtil.getNextSiblingElement(outputEnd);
               toRemove.add(outputEnd);
            }

            XmlDomUtil.importAfter(actionParent, outputEnd);
            Iterator<Element> it = toRemove.iterator();
            while (it.hasNext()) {
               XmlDomUtil.remove(it.next());
               it.remove();
            }

            firstInsertion = XmlDomUtil.getFirstChildElement(outputRoot);
            stopElement = actionParent;
         } else {
            stopElement = firstActionElement;
         }

         // Copy leading default comments and parameters of the source to the output.
         boolean isComment = false;
         // Stops at the first element that is neither a comment before stopElement nor a
         // Parameter; comments that are not default comments are passed over without copying.
         while (firstInsertionRef != stopElement && (isComment = XmlDomUtil.isOneOf(firstInsertionRef, new String[]{XMLXElement.COMMENT.getTag()})) || XmlDomUtil.isOneOf(firstInsertionRef, new String[]{XMLXElement.PARAMETER.getTag()})) {
            if (isComment && !isDefaultComment(firstInsertionRef)) {
               firstInsertionRef = XmlDomUtil.getNextSiblingElement(firstInsertionRef);
               continue;
            }

            XmlDomUtil.importBefore(firstInsertionRef, firstInsertion);
            firstInsertionRef = XmlDomUtil.getNextSiblingElement(firstInsertionRef);
         }

         Element dialog = XmlDomUtil.findFrom(firstActionElement, XMLXElement.DIALOG.getTag());
         if (dialog != null && "new_view".equals(dialog.getAttribute("tag"))) {
            Element dialogFirstChild = XmlDomUtil.getFirstChildElement(dialog);
            Element sibling;
            // Comments following the new action move to the start of the new_view dialog, so they
            // are gathered with the dialog's own leading comments.
            while (XmlDomUtil.isOneOf(sibling = XmlDomUtil.getNextSiblingElement(firstActionElement), new String[]{XMLXElement.COMMENT.getTag()})) {
               XmlDomUtil.moveBefore(sibling, dialogFirstChild);
            }

            Element child = XmlDomUtil.getFirstChildElement(dialog);
            List<Element> mapDescriptions = new ArrayList<>();
            for (; XmlDomUtil.isOneOf(child, new String[]{XMLXElement.COMMENT.getTag()}); child = XmlDomUtil.getNextSiblingElement(child)) {
               if (isDefaultComment(child)) {
                  mapDescriptions.add(child);
               }
            }

            // Key of the first non-comment child of the template dialog; the gathered comments go
            // before the output dialog child with the same key, and are not copied when no child
            // matches.
            String firstCommentRefersTo = elementKey(child);
            if (mapDescriptions.size() > 0) {
               Element sourceDialog = XmlDomUtil.findDescendant(outputRoot, XMLXElement.DIALOG.getTag());
               if ("new_view".equals(sourceDialog.getAttribute("tag"))) {
                  Element refChild = XmlDomUtil.getFirstChildElement(sourceDialog);
                  String refChildRefersTo = null;
                  for (; refChild != null && !firstCommentRefersTo.equals(refChildRefersTo = elementKey(refChild)); refChild = XmlDomUtil.getNextSiblingElement(refChild)) {
                  }

                  if (firstCommentRefersTo.equals(refChildRefersTo)) {
                     for (Element element : mapDescriptions) {
                        XmlDomUtil.importBefore(element, refChild);
                     }
                  }
               }
            }
         }
      } else {
         Element[] sourceParameters = XmlDomUtil.getDescendants(sourceRoot, XMLXElement.PARAMETER.getTag(), new String[0]);
         int parameterCount = sourceParameters.length;
         if (parameterCount > 0) {
            Element firstInsertion = XmlDomUtil.getFirstChildElement(outputRoot);

            for (int i = 0; i < parameterCount; ++i) {
               XmlDomUtil.importBefore(sourceParameters[i], firstInsertion);
            }
         }
      }
   }

   /**
    * Pairs up the Table sections of both documents by position. Adjacent tables with the same tag
    * are joined on each side and empty template tables dropped; if the tag sequences still differ,
    * unmatched template tables without cell commands are dissolved into their parent. The table
    * counts must then agree, or the merge aborts with a RuntimeException. Within each pair,
    * default-locale template cells whose row/column key the output lacks are imported among the
    * output cells.
    */
   private static void mergeTables(Element outputRoot, Element sourceRoot) {
      Element[] outputTableSections = getSections(outputRoot, XMLXElement.TABLE.getTag());
      List<Element> outputTables = new ArrayList<>(Arrays.asList(outputTableSections));
      removeDuplicateSiblings(outputTables, "tag");
      int outputTableCount = outputTables.size();
      String[] outputTableTypes = outputTables.stream().map(t -> t.getAttribute("tag")).toArray(size -> new String[size]);
      Element[] sourceTableSections = getSections(sourceRoot, XMLXElement.TABLE.getTag());
      List<Element> sourceTables = new ArrayList<>(Arrays.asList(sourceTableSections));
      removeDuplicateSiblings(sourceTables, "tag");
      Iterator<Element> it = sourceTables.iterator();

      while (it.hasNext()) {
         if (removeIfDisposable(it.next())) {
            it.remove();
         }
      }

      String[] sourceTableTypes = sourceTables.stream().map(t -> t.getAttribute("tag")).toArray(size -> new String[size]);
      boolean sameNumberOfTables = outputTableCount == sourceTables.size();
      boolean sameTableKeys = ArrayUtil.equalContents(outputTableTypes, sourceTableTypes);
      if (!sameNumberOfTables || !sameTableKeys) {
         Integer[][] matchIndices = lcsMatch(outputTableTypes, sourceTableTypes);

         // Unmatched indices are handled highest first, so removing an entry from sourceTables
         // does not shift the indices still to come.
         for (Integer index : Arrays.stream(matchIndices[1]).sorted(Collections.reverseOrder()).collect(Collectors.toList())) {
            Element sourceTable = sourceTables.get(index);
            if (!hasTableCommands(sourceTable)) {
               for (Element leftOver : XmlDomUtil.getChildElements(sourceTable)) {
                  XmlDomUtil.moveBefore(leftOver, sourceTable);
               }

               XmlDomUtil.remove(sourceTable);
            }

            sourceTables.remove(index.intValue());
         }
      }

      int sourceTableCount = sourceTables.size();
      if (sourceTableCount != outputTableCount) {
         throw new RuntimeException("The number of tables in the source (" + sourceTableCount + ") and output (" + outputTableCount + ") XML X-files differ - aborting merge!");
      }

      for (int i = 0; i < sourceTableCount; ++i) {
         Element[] outputRows = XmlDomUtil.getChildElements(outputTables.get(i));
         Element[] sourceRows = XmlDomUtil.getChildElements(sourceTables.get(i));
         LinkedHashMap<Integer, Element> mapSource = new LinkedHashMap<>();

         for (int j = 0; j < sourceRows.length; ++j) {
            RowColumnKey cellKey = tableCellKey(sourceRows[j], true);
            if (cellKey != null) {
               mapSource.put(cellKey.key(), sourceRows[j]);
            }
         }

         LinkedHashMap<Integer, Element> mapTarget = new LinkedHashMap<>();

         for (int j = 0; j < outputRows.length; ++j) {
            RowColumnKey cellKey = tableCellKey(outputRows[j], true);
            if (cellKey != null) {
               mapTarget.put(cellKey.key(), outputRows[j]);
            }
         }

         // Keys present in the output are dropped from the template map, leaving only the cells
         // the output lacks.
         Iterator<Integer> targetKeys = mapTarget.keySet().iterator();
         while (targetKeys.hasNext() && !mapSource.isEmpty()) {
            mapSource.remove(targetKeys.next());
         }

         // Insert the source cells that are missing in the output in key order.
         if (!mapSource.isEmpty()) {
            // Walks the output cells in document order and inserts each pending template cell
            // before the first output cell with a larger key; the rest go after the last output
            // cell. With output keys 1000001 and 1000003 and missing template keys 1000002 and
            // 1000005, 1000002 goes before cell 1000003 and 1000005 after it.
            Iterator<Integer> orderedSourceCellKeys = mapSource.keySet().iterator();
            Integer curKeyOfSourceTable = null;
            Element outputCell = null;

            for (Integer outputKey : mapTarget.keySet()) {
               int outputTableKey = outputKey;
               outputCell = mapTarget.get(outputTableKey);
               while ((curKeyOfSourceTable = orderedSourceCellKeys.hasNext() && curKeyOfSourceTable == null ? orderedSourceCellKeys.next() : curKeyOfSourceTable) != null && curKeyOfSourceTable.intValue() < outputTableKey) {
                  XmlDomUtil.importBefore(mapSource.get(curKeyOfSourceTable), outputCell);
                  if (outputTableKey < curKeyOfSourceTable.intValue()) {
                     continue;
                  }

                  curKeyOfSourceTable = null;
               }
            }

            Element lastCell = outputCell;
            for (; curKeyOfSourceTable != null; curKeyOfSourceTable = orderedSourceCellKeys.hasNext() ? orderedSourceCellKeys.next() : null) {
               lastCell = XmlDomUtil.importAfter(mapSource.get(curKeyOfSourceTable), lastCell);
            }
         }
      }
   }

   /**
    * Removes an element that XmlDomUtil.isEmpty reports as empty, and tells whether it did.
    */
   private static boolean removeIfDisposable(Element element) {
      if (XmlDomUtil.isEmpty(element)) {
         XmlDomUtil.remove(element);
         return true;
      }
      return false;
   }

   // Merges adjacent sibling elements of the list that have equal values of the given attributes.
   private static void removeDuplicateSiblings(List<Element> l, String... attributes) {
      // Works only when the list has at least two entries that all share one element name. Each
      // entry is compared with the next list entry; if that is its next sibling element with equal
      // values for all given attributes, its children move into the first and it is removed. The
      // first is then compared with the entry after, so a run of three collapses into one, and
      // with no attribute names any adjacent pair merges.
      if (l != null && l.size() >= 2) {
         String nodeName = l.get(0).getNodeName();
         if (!l.stream().allMatch(el -> nodeName.equals(el.getNodeName()))) {
            return;
         }

         ListIterator<Element> it = l.listIterator();

         while (it.hasNext()) {
            Element el = it.next();
            if (it.hasNext()) {
               Element er = it.next();
               if (er == XmlDomUtil.getNextSiblingElement(el) && Arrays.asList(attributes).stream().allMatch(attribute -> el.getAttribute(attribute).equals(er.getAttribute(attribute)))) {
                  for (Element element : XmlDomUtil.getChildElements(er)) {
                     XmlDomUtil.moveInto(element, el);
                  }

                  XmlDomUtil.remove(er);
                  it.remove();
                  if (!it.hasNext()) {
                     return;
                  }
               }

               it.previous();
            }
         }
      }
   }

   /**
    * A table has commands when any direct child is a cell select, a cell value setting or a
    * TableRows element.
    */
   private static boolean hasTableCommands(Element table) {
      for (Element element : XmlDomUtil.getChildElements(table)) {
         if (XmlDomUtil.isOneOf(element, new String[]{XMLXElement.TABLECELLSELECT.getTag(), XMLXElement.TABLECELLSETVALUE.getTag(), XMLXElement.TABLEROWS.getTag()})) {
            return true;
         }
      }

      return false;
   }

   /**
    * When both documents hold equally many MethodEditorCode sections, each output section, paired
    * in document order, is replaced by a Dialog tagged with its editortag that contains a copy of
    * the template section; with different counts nothing changes.
    */
   private static void mergeMethodEditorCode(Element outputRoot, Element sourceRoot) {
      Element[] outputNestedSections = XmlDomUtil.getDescendants(outputRoot, XMLXElement.METHODEDITORCODE.getTag(), new String[0]);
      Element[] sourceNestedSections = XmlDomUtil.getDescendants(sourceRoot, XMLXElement.METHODEDITORCODE.getTag(), new String[0]);
      int outputCount = outputNestedSections.length;
      int sourceCount = sourceNestedSections.length;
      if (outputCount == sourceCount) {
         for (int i = 0; i < sourceCount; ++i) {
            Element dialog = XmlDomUtil.createElement(outputRoot.getOwnerDocument(), XMLXElement.DIALOG.getTag(), new String[]{"tag", outputNestedSections[i].getAttribute("editortag")});
            XmlDomUtil.moveAfter(dialog, outputNestedSections[i]);
            XmlDomUtil.importInto(sourceNestedSections[i], dialog);
            XmlDomUtil.remove(outputNestedSections[i]);
         }
      }
   }

   /**
    * Pairs the default-locale comments of both documents by position; different counts abort the
    * merge. In the loop, outputDefaultComment holds the template comment and
    * outputDefaultCommentClone the output one. Translated comments after the template comment take
    * its attributes except locale, plus the output's refersto, and are copied after the output
    * comment in their original order. When both comments have the same key, insertMatched also
    * copies surrounding nodes; either way the template comment then takes the output comment's
    * place.
    */
   private static void mergeLocaleComments(Element outputRoot, Element sourceRoot) {
      List<Element> outputDefaultComments = getDefaultComments(outputRoot);
      List<Element> sourceDefaultComments = getDefaultComments(sourceRoot);
      int sourceCount = sourceDefaultComments.size();
      int outputCount = outputDefaultComments.size();
      if (outputCount != sourceCount) {
         throw new RuntimeException("The number of default locale comments the source (" + sourceCount + ") and output (" + outputCount + ") XML X-files differ - aborting merge!");
      }

      Document sourceDocument = outputRoot.getOwnerDocument();

      for (int i = 0; i < sourceCount; ++i) {
         Element outputDefaultComment = sourceDefaultComments.get(i);
         // Shared by both commentKey calls: the first records where its ${...} part sits and the
         // second cuts the other text at the same offsets, so both keys leave out the same
         // parameter span.
         int[] strippedTextSides = new int[]{-1, -1};
         String keyForSourceDefaultComment = commentKey(outputDefaultComment, strippedTextSides, "refersto");
         Element outputDefaultCommentClone = outputDefaultComments.get(i);
         String keyForOutputDefaultCommentClone = commentKey(outputDefaultCommentClone, strippedTextSides, "refersto");
         Element marker = outputDefaultComment;
         Stack<Element> commentsToMove = new Stack<>();
         String[] defaultCommentArgs = XmlDomUtil.getAttributes(outputDefaultComment);

         // Runs over consecutive Comment siblings with a locale other than en_US; the first other
         // element ends the run.
         while (XmlDomUtil.isOneOf(marker = XmlDomUtil.getNextSiblingElement(marker), new String[]{XMLXElement.COMMENT.getTag()}) && marker.hasAttribute("locale") && !"en_US".equals(marker.getAttribute("locale"))) {
            for (int j = 0; j < defaultCommentArgs.length - 1; j += 2) {
               if (!"locale".equals(defaultCommentArgs[j])) {
                  marker.setAttribute(defaultCommentArgs[j], defaultCommentArgs[j + 1]);
               }
            }

            if (outputDefaultCommentClone.hasAttribute("refersto")) {
               marker.setAttribute("refersto", outputDefaultCommentClone.getAttribute("refersto"));
            }

            commentsToMove.push(marker);
         }

         // Popping reverses the stack and each import lands directly after the output comment, so
         // the copies keep document order.
         while (!commentsToMove.isEmpty()) {
            XmlDomUtil.importAfter(commentsToMove.pop(), outputDefaultCommentClone);
         }

         if (keyForOutputDefaultCommentClone.equals(keyForSourceDefaultComment)) {
            insertMatched(sourceDocument, (Element)outputDefaultCommentClone.getParentNode(), outputDefaultCommentClone, outputDefaultComment);
         } else {
            FlLogger.debug("Key mismatch for " + i + "th default locale comments between source and output XML X-files");
            FlLogger.debug("Source element text: '" + outputDefaultComment.getTextContent() + "';  Attributes: " + FlStringUtil.delimitedString(XmlDomUtil.getAttributes(outputDefaultComment), " "));
            FlLogger.debug("Output element text: '" + outputDefaultCommentClone.getTextContent() + "';  Attributes: " + FlStringUtil.delimitedString(XmlDomUtil.getAttributes(outputDefaultCommentClone), " "));
         }

         XmlDomUtil.importAfter(outputDefaultComment, outputDefaultCommentClone);
         XmlDomUtil.remove(outputDefaultCommentClone);
      }
   }

   /**
    * Comment elements outside Skip with the default locale whose text passes the type check.
    */
   private static List<Element> getDefaultComments(Element root) {
      List<Element> defaultComments = new ArrayList<>();

      for (Element comment : getSections(root, XMLXElement.COMMENT.getTag())) {
         if (isDefaultLocale(comment) && hasValidType(comment)) {
            defaultComments.add(comment);
         }
      }

      return defaultComments;
   }

   private static boolean isCommentOrSkip(Element child) {
      return XmlDomUtil.isOneOf(child, new String[]{XMLXElement.COMMENT.getTag(), XMLXElement.SKIP.getTag()});
   }

   /**
    * Actions and SaveImage elements count as actions for the unmatched bookkeeping only when they
    * carry no context attribute.
    */
   private static boolean isNodeKindAction(Element element) {
      return XmlDomUtil.isOneOf(element, new String[]{XMLXElement.ACTION.getTag(), XMLXElement.SAVEIMAGE.getTag()}) && !element.hasAttribute("context");
   }

   /**
    * Key of a TableCellSetValue with numeric rowindex and columnindex, optionally for the default
    * locale only; anything else, including a cell that carries a name instead of a rowindex,
    * yields null.
    */
   private static RowColumnKey tableCellKey(Element child, boolean onlyEnUs) {
      if (XmlDomUtil.isOneOf(child, new String[]{XMLXElement.TABLECELLSETVALUE.getTag()}) && child.hasAttribute("rowindex") && child.hasAttribute("columnindex") && (!onlyEnUs || isDefaultLocale(child))) {
         String xAttr = child.getAttribute("rowindex");
         String yAttr = child.getAttribute("columnindex");

         try {
            int x = Integer.parseInt(xAttr);
            int y = Integer.parseInt(yAttr);
            return new RowColumnKey(new int[]{x, y});
         } catch (NumberFormatException e) {
            return null;
         }
      }
      return null;
   }

   /**
    * Builds a match key from the element name and its attributes in sorted name order, each as
    * name#value@, leaving out ignoredAttributes, the given extra names and per-type attributes
    * such as a cell's value. Space-separated lists in Choice values and Select selection are
    * sorted first, so values="b a" and values="a b" give the same key. The string is then passed
    * through FlStringUtil.getKey.
    */
   private static String elementKey(Element element, String... additionalIgnoredAttrs) {
      StringBuilder key = new StringBuilder(element.getNodeName());
      List<String> attrs = XmlDomUtil.getAttributeNames(element);
      Set<String> ignoredAttrs = new HashSet<>(Arrays.asList(ignoredAttributes));
      ignoredAttrs.addAll(Arrays.asList(additionalIgnoredAttrs));
      if (XmlDomUtil.isOneOf(element, new String[]{XMLXElement.TABLECELLSETVALUE.getTag()})) {
         ignoredAttrs.add("value");
      }

      if (XmlDomUtil.isOneOf(element, new String[]{XMLXElement.SAVEIMAGE.getTag()})) {
         ignoredAttrs.add("insert");
         ignoredAttrs.add("zooming");
         ignoredAttrs.add("zoomextents");
      }

      if (XmlDomUtil.isOneOf(element, new String[]{XMLXElement.TREEEXPAND.getTag()})) {
         ignoredAttrs.add("nodepath");
      }

      if (XmlDomUtil.isOneOf(element, new String[]{XMLXElement.CHOICE.getTag()}) && element.hasAttribute("values")) {
         String[] sortedValues = FlStringUtil.strSplit(element.getAttribute("values"), ' ');
         Arrays.sort(sortedValues);
         key.append("values").append('#').append(FlStringUtil.delimitedString(sortedValues, " ").trim()).append("@");
         ignoredAttrs.add("values");
      }

      if (XmlDomUtil.isOneOf(element, new String[]{XMLXElement.SELECT.getTag()}) && element.hasAttribute("selection")) {
         String[] sortedValues = FlStringUtil.strSplit(element.getAttribute("selection"), ' ');
         Arrays.sort(sortedValues);
         key.append("values").append('#').append(FlStringUtil.delimitedString(sortedValues, " ").trim()).append("@");
         ignoredAttrs.add("selection");
      }

      Collections.sort(attrs);

      for (String attr : attrs) {
         if (!ignoredAttrs.remove(attr)) {
            key.append(attr).append('#').append(element.getAttribute(attr)).append("@");
         }
      }

      return FlStringUtil.getKey(new String[]{key.toString()});
   }

   /**
    * Key for a default-locale comment: the element key without locale and the given names,
    * combined with its stripped text; any other element gives null.
    */
   private static String commentKey(Element element, int[] strippedTextSides, String... additionalIgnoredAttrs) {
      return isDefaultComment(element) ? FlStringUtil.getKey(new String[]{elementKey(element, FlStringUtil.merge(additionalIgnoredAttrs, new String[]{"locale"})), stripText(element.getTextContent(), strippedTextSides)}) : null;
   }

   private static boolean isDefaultComment(Element element) {
      return XmlDomUtil.isOneOf(element, new String[]{XMLXElement.COMMENT.getTag()}) && isDefaultLocale(element) && hasValidType(element);
   }

   // Removes whitespace and tags; on the first call the extent of the ${...} part is stored in strippedTextSides.
   private static String stripText(String text, int[] strippedTextSides) {
      // Whitespace and simple tags such as <b> or </b> are removed first. With both sides at -1,
      // the ${ position and the count of characters after the last closing brace are recorded and
      // the part between is cut out; -2 on both sides records that no ${ was found, and later
      // calls then return the whole stripped text. For "Area is ${a} m" the stripped text is
      // "Areais${a}m", the sides become {6, 1} and the result is "Areaism".
      String strippedText = text.replaceAll("[\\s]+", "").replaceAll("<[/]?[a-zA-Z]+>", "");
      int length = strippedText.length();
      boolean collectParameters = strippedTextSides[0] + strippedTextSides[1] == -2;
      if (collectParameters) {
         int paramStart = strippedText.indexOf("${");
         if (paramStart == -1) {
            strippedTextSides[0] = -2;
            strippedTextSides[1] = -2;
            return strippedText;
         }

         strippedTextSides[0] = paramStart;
         strippedTextSides[1] = length - (strippedText.lastIndexOf(125) + 1);
         return strippedText.substring(0, paramStart) + strippedText.substring(length - strippedTextSides[1], length);
      }

      if (strippedTextSides[0] + strippedTextSides[1] == -4) {
         return strippedText;
      }
      return strippedText.substring(0, strippedTextSides[0]) + strippedText.substring(length - strippedTextSides[1], length);
   }

   /**
    * Elements without a locale attribute count as en_US.
    */
   private static boolean isDefaultLocale(Element element) {
      return !element.hasAttribute("locale") || "en_US".equals(element.getAttribute("locale"));
   }

   /**
    * Delegates to XMLXElement.isValueAllowed with the type attribute, empty when absent, and the
    * element's text.
    */
   private static boolean hasValidType(Element element) {
      return XMLXElement.isValueAllowed(element.getAttribute("type"), element.getTextContent());
   }

   /**
    * Merges directly adjacent DocSkip sections outside Skip, whatever their attributes, by moving
    * the second one's children into the first.
    */
   private static void removeDocSkips(Element inputRoot) {
      String tag = XMLXElement.DOCSKIP.getTag();
      Element[] docSkips = getSections(inputRoot, tag);
      removeDuplicateSiblings(new ArrayList<>(Arrays.asList(docSkips)), new String[0]);
   }

   /**
    * A single top-level Desktop tagged mainwindow is dissolved into the root. Then every empty
    * Desktop is removed, last first, and when it sat between two Desktops with the same tag, those
    * two are joined into the first.
    */
   private static void mergeDesktops(Element root) {
      Element[] desktops = XmlDomUtil.getChildElements(root);
      if (desktops.length == 1 && XmlDomUtil.isOneOf(desktops[0], new String[]{XMLXElement.DESKTOP.getTag()}) && "mainwindow".equals(desktops[0].getAttribute("tag"))) {
         Element[] mainWindowChildren = XmlDomUtil.getChildElements(desktops[0]);

         for (int i = mainWindowChildren.length - 1; i >= 0; --i) {
            XmlDomUtil.moveAfterParent(mainWindowChildren[i]);
         }

         XmlDomUtil.remove(desktops[0]);
      }

      Element[] allDesktops = XmlDomUtil.getAllDescendants(root, XMLXElement.DESKTOP.getTag());

      for (int i = allDesktops.length - 1; i >= 0; --i) {
         Element ref = allDesktops[i];
         if (XmlDomUtil.isEmpty(ref)) {
            Element prev = XmlDomUtil.getPreviousSiblingElement(ref);
            Element next = XmlDomUtil.getNextSiblingElement(ref);
            if (XmlDomUtil.isOneOf(prev, new String[]{XMLXElement.DESKTOP.getTag()}) && XmlDomUtil.isOneOf(next, new String[]{XMLXElement.DESKTOP.getTag()}) && prev.getAttribute("tag").equals(next.getAttribute("tag"))) {
               for (Element moveChild : XmlDomUtil.getChildElements(next)) {
                  XmlDomUtil.moveInto(moveChild, prev);
               }

               XmlDomUtil.remove(next);
            }

            XmlDomUtil.remove(ref);
         }
      }
   }

   /**
    * Every add_parameters action outside Skip is removed.
    */
   private static void removeAddParameters(Element inputRoot) throws DOMException {
      for (Element action : getSections(inputRoot, XMLXElement.ACTION.getTag())) {
         if ("add_parameters".equals(action.getAttribute("tag"))) {
            XmlDomUtil.remove(action);
         }
      }
   }

   /**
    * A TableRows element is kept only if directly followed by a Button or by an Action with
    * context widget.
    */
   private static void removeStrayTableRows(Element inputRoot) {
      for (Element table : getSections(inputRoot, XMLXElement.TABLEROWS.getTag())) {
         Element next = XmlDomUtil.getNextSiblingElement(table);
         if (!XmlDomUtil.isOneOf(next, new String[]{XMLXElement.BUTTON.getTag()}) && (!XmlDomUtil.isOneOf(next, new String[]{XMLXElement.ACTION.getTag()}) || !"widget".equals(next.getAttribute("context")))) {
            XmlDomUtil.remove(table);
         }
      }
   }

   /**
    * Restructures actions by context, last action first. Widget actions for
    * select_physical_quantity get a modelwizard dialog; window actions end up in a dialog tagged
    * with their windowtag, splitting an enclosing dialog if needed; section actions move into a
    * settings dialog inside a ModelTreeSelect. Global actions and those without context go on to
    * the rename handling below, and any other context is left alone. The add_study dialogs created
    * or found on the way are returned.
    */
   private static LinkedHashSet<Element> fixActions(Element inputRoot) {
      Element[] actions = getSections(inputRoot, XMLXElement.ACTION.getTag());
      LinkedHashSet<Element> newDialogsToRemove = new LinkedHashSet<>();

      for (int i = actions.length - 1; i >= 0; --i) {
         Element element = actions[i];
         String cmdTag = element.getAttribute("tag");
         String context = element.getAttribute("context");
         switch (context) {
         case "global":
         case "":
            break;
         case "widget": {
            if (!"select_physical_quantity".equals(cmdTag)) {
               continue;
            }

            Element dialog = XmlDomUtil.findAncestor(element, new String[]{XMLXElement.DIALOG.getTag()});
            if (dialog == null) {
               Element newDialog = XmlDomUtil.createElement(inputRoot.getOwnerDocument(), XMLXElement.DIALOG.getTag(), new String[]{"tag", "modelwizard"});
               XmlDomUtil.moveBefore(newDialog, element);
               XmlDomUtil.moveInto(element, newDialog);
               continue;
            }

            // A settings dialog around this action that lies outside any ModelTreeSelect is
            // renamed to modelwizard.
            if ("settings".equals(dialog.getAttribute("tag")) && XmlDomUtil.findAncestor(dialog, new String[]{XMLXElement.MODELTREESELECT.getTag()}) == null) {
               dialog.setAttribute("tag", "modelwizard");
            }
            continue;
         }
         case "window": {
            String windowTag = element.getAttribute("windowtag");
            // Actions of numbered windows, such as windowtag "window3", lose their menutag.
            if (windowTag.matches("window[\\d]+") && !"".equals(element.getAttribute("menutag"))) {
               element.removeAttribute("menutag");
            }

            Element dialog = XmlDomUtil.findAncestor(element, new String[]{XMLXElement.DIALOG.getTag()});
            String dialogTag = null;
            boolean isAddStudy = "add_study".equals(windowTag);
            // A new dialog is needed unless the action already sits in a dialog tagged with its
            // windowtag.
            if (dialog == null || !(dialogTag = dialog.getAttribute("tag")).equals(windowTag)) {
               Element newDialog = XmlDomUtil.createElement(inputRoot.getOwnerDocument(), XMLXElement.DIALOG.getTag(), new String[]{"tag", windowTag});
               if (isAddStudy) {
                  newDialogsToRemove.add(newDialog);
               }

               if (dialog == null) {
                  // Outside any dialog, the new dialog goes after the action's previous sibling
                  // and the action moves into it.
                  XmlDomUtil.moveAfter(newDialog, XmlDomUtil.getPreviousSiblingElement(element));
                  XmlDomUtil.moveInto(element, newDialog);
                  continue;
               }

               Element dialogChild;
               // Climbs to the child of the enclosing dialog that contains the action.
               for (dialogChild = element; dialogChild.getParentNode() != dialog; dialogChild = (Element)dialogChild.getParentNode()) {
               }

               // If that child ends the dialog, it moves into a new dialog placed after the old
               // one.
               if (dialogChild == XmlDomUtil.getLastChildElement(dialog)) {
                  XmlDomUtil.moveAfter(newDialog, dialog);
                  XmlDomUtil.moveInto(dialogChild, newDialog);
               } else {
                  // Split the dialog: the content after the window action goes to a new dialog with the old tag.
                  Element restDialog = XmlDomUtil.createElement(inputRoot.getOwnerDocument(), XMLXElement.DIALOG.getTag(), new String[]{"tag", dialogTag});
                  // Children after dialogChild are collected last first and popped, so they enter
                  // restDialog in document order; the new dialog is then placed between the old
                  // dialog and restDialog.
                  XmlDomUtil.moveAfter(restDialog, dialog);
                  Element[] dialogChildren = XmlDomUtil.getChildElements(dialog);
                  Stack<Element> restContent = new Stack<>();
                  for (int j = dialogChildren.length - 1; j >= 0 && dialogChildren[j] != dialogChild; --j) {
                     restContent.push(dialogChildren[j]);
                  }

                  while (!restContent.isEmpty()) {
                     XmlDomUtil.moveInto(restContent.pop(), restDialog);
                  }

                  XmlDomUtil.moveInto(dialogChild, newDialog);
                  XmlDomUtil.moveAfter(newDialog, dialog);
               }
            } else if (isAddStudy) {
               newDialogsToRemove.add(dialog);
            }

            // actions[i + 1] is the next action in document order and was handled already. If it
            // is this window's view action, windowtag plus _view or add_material_view after
            // material_picker, and sits under another parent, it moves into this action's parent
            // without its menutag.
            if (i < actions.length - 1) {
               Element nextElement = actions[i + 1];
               String nextCmdTag = nextElement.getAttribute("tag");
               boolean isView = nextCmdTag.equals(windowTag + "_view") || "add_material_view".equals(nextCmdTag) && "material_picker".equals(windowTag);
               if (isView && element.getParentNode() != nextElement.getParentNode()) {
                  nextElement.removeAttribute("menutag");
                  XmlDomUtil.moveInto(nextElement, (Element)element.getParentNode());
               }
            }
            continue;
         }
         case "section": {
            // Section actions outside a ModelTreeSelect get a settings dialog in a ModelTreeSelect
            // placed right before them; otherwise, outside any dialog, the enclosing
            // ModelTreeSelect receives it.
            Element tableSection = findModelTreeSection(element);
            if (tableSection != null) {
               settingsDialogFor(tableSection, element);
               continue;
            }

            if (XmlDomUtil.findAncestor(element, new String[]{XMLXElement.DIALOG.getTag()}) == null) {
               settingsDialogFor(XmlDomUtil.findAncestor(element, new String[]{XMLXElement.MODELTREESELECT.getTag()}), element);
            }
            continue;
         }
         default:
            continue;
         }

         // A rename_entity with global or no context outside any ModelTreeSelect gets a settings
         // dialog in one placed before it. A following renameentity dialog joins that section,
         // which then absorbs a next sibling section with the same attributes and nodes, or a
         // following settings dialog.
         if ("rename_entity".equals(cmdTag)) {
            Element tableSection = findModelTreeSection(element);
            if (tableSection != null) {
               Element newDialog = XmlDomUtil.findFollowing(element, XMLXElement.DIALOG.getTag());
               settingsDialogFor(tableSection, element);
               if ("renameentity".equals(newDialog.getAttribute("tag"))) {
                  XmlDomUtil.moveInto(newDialog, tableSection);
                  Element next = XmlDomUtil.getNextSiblingElement(tableSection);
                  if (next != null) {
                     if (XmlDomUtil.haveSameAttributes((Node)tableSection, (Node)next) && tableSection.getAttribute("nodes").equals(next.getAttribute("nodes"))) {
                        for (Element mergeChild : XmlDomUtil.getChildElements(next)) {
                           XmlDomUtil.moveInto(mergeChild, tableSection);
                        }

                        XmlDomUtil.remove(next);
                     } else if (XmlDomUtil.isOneOf(next, new String[]{XMLXElement.DIALOG.getTag()}) && "settings".equals(next.getAttribute("tag"))) {
                        XmlDomUtil.moveInto(next, tableSection);
                     }
                  }
               }
            }
         }
      }

      return newDialogsToRemove;
   }

   /**
    * Returns null when element is already inside a ModelTreeSelect. Otherwise it returns the
    * nearest preceding ModelTreeSelect if that is element's previous sibling, or a copy of it
    * placed right before element.
    */
   private static Element findModelTreeSection(Element element) {
      if (XmlDomUtil.findAncestor(element, new String[]{XMLXElement.MODELTREESELECT.getTag()}) != null) {
         return null;
      }

      Element e = XmlDomUtil.findPreceding(element, XMLXElement.MODELTREESELECT.getTag());
      if (e != XmlDomUtil.getPreviousSiblingElement(element)) {
         e = XmlDomUtil.cloneBefore(e, element, false);
      }

      return e;
   }

   /**
    * If element already sits in a settings dialog, that dialog moves into modelTree unless it is
    * inside some ModelTreeSelect already; otherwise a new settings dialog is appended to modelTree
    * and element moves into it.
    */
   private static Element settingsDialogFor(Element modelTree, Element element) {
      Element settingsDialog = null;
      settingsDialog = XmlDomUtil.findAncestor(element, new String[]{XMLXElement.DIALOG.getTag()});
      if (settingsDialog != null && "settings".equals(settingsDialog.getAttribute("tag"))) {
         if (XmlDomUtil.findAncestor(settingsDialog, new String[]{XMLXElement.MODELTREESELECT.getTag()}) == null) {
            XmlDomUtil.moveInto(settingsDialog, modelTree);
         }
      } else {
         settingsDialog = XmlDomUtil.appendNewElement(modelTree, XMLXElement.DIALOG.getTag(), new String[]{"tag", "settings"});
         XmlDomUtil.moveInto(element, settingsDialog);
      }

      return settingsDialog;
   }

   /**
    * For each add_study dialog still in the document, keeps only the TreeSelects that lead to an
    * add_study action. For every such action the nearest preceding TreeSelect is recorded, and the
    * first TreeSelect after it among its siblings, before the next add_study action, is removed
    * unless recorded. TreeSelects inside the dialog are then removed in document order up to the
    * first recorded one.
    */
   private static void cleanModelTreeSections(LinkedHashSet<Element> newDialogsToRemove) {
      String treeSelectTag = XMLXElement.TREESELECT.getTag();

      for (Element newDialog : newDialogsToRemove) {
         // Dialogs detached by earlier passes have no parent and are skipped.
         if (newDialog.getParentNode() == null) {
            continue;
         }

         Set<Element> treeSelectSections = new HashSet<>();
         List<Element> desktopRefs = Arrays.asList(XmlDomUtil.getDescendants(newDialog, XMLXElement.ACTION.getTag(), new String[0])).stream().filter(element -> "add_study".equals(element.getAttribute("tag"))).collect(Collectors.toList());

         for (int desktopRefCount = desktopRefs.size() - 1; desktopRefCount >= 0; --desktopRefCount) {
            Element desktopRef = desktopRefs.get(desktopRefCount);
            treeSelectSections.add(XmlDomUtil.findPreceding(desktopRef, treeSelectTag));
            Element elementAfterDialog = desktopRef;

            while ((elementAfterDialog = XmlDomUtil.getNextSiblingElement(elementAfterDialog)) != null && !desktopRefs.contains(elementAfterDialog)) {
               if (!XmlDomUtil.isOneOf(elementAfterDialog, new String[]{treeSelectTag})) {
                  continue;
               }

               if (!treeSelectSections.contains(elementAfterDialog)) {
                  removeTreeSection(elementAfterDialog);
               }
               break;
            }
         }

         for (Element treeSelectSection : XmlDomUtil.getDescendants(newDialog, treeSelectTag, new String[0])) {
            if (treeSelectSections.contains(treeSelectSection)) {
               break;
            }

            removeTreeSection(treeSelectSection);
         }
      }
   }

   /**
    * A TreeExpand directly before the TreeSelect is removed with it.
    */
   private static void removeTreeSection(Element treeSelectSection) {
      Element previousSibling = XmlDomUtil.getPreviousSiblingElement(treeSelectSection);
      if (XmlDomUtil.isOneOf(previousSibling, new String[]{XMLXElement.TREEEXPAND.getTag()})) {
         XmlDomUtil.remove(previousSibling);
      }

      XmlDomUtil.remove(treeSelectSection);
   }

   /**
    * Regroups dialogs in two passes. The first goes over all dialogs last first: it settles
    * settings dialogs and trailing dialogs of model tree sections, applies per-tag rules, pulls a
    * following add action into material_picker, add_physics and add_study dialogs, and drops
    * dialogs left empty. The second joins a non-modal dialog into the preceding dialog with the
    * same tag when only container elements lie between them.
    */
   private static void mergeDialogSections(Element root) throws DOMException {
      Element[] dialogs = getSections(root, XMLXElement.DIALOG.getTag());

      for (int i = dialogs.length - 1; i >= 0; --i) {
         Element dialog = dialogs[i];
         String dialogTag = dialog.getAttribute("tag");
         boolean isSettingsDialog = "settings".equals(dialogTag);
         Element nextDialog = XmlDomUtil.findFollowing(dialog, XMLXElement.DIALOG.getTag());
         Element parent = (Element)dialog.getParentNode();
         boolean isModelTree = XmlDomUtil.isOneOf(parent, new String[]{XMLXElement.MODELTREESELECT.getTag()});
         // For the last dialog, a settings dialog in a ModelTreeSelect has its trailing removable
         // content moved out after the section, and one at top level is wrapped or dissolved. A
         // non-modal dialog that ends its ModelTreeSelect moves out after it, and the section is
         // removed if that leaves it empty.
         if (nextDialog == null) {
            Element moveParent = isModelTree ? parent : dialog;
            if (isSettingsDialog) {
               if (isModelTree) {
                  moveIntoSection(dialog, moveParent);
               } else if (parent == root) {
                  mergeSettingsDialog(dialog);
               }
            } else if (!"true".equals(dialog.getAttribute("modal")) && isModelTree && XmlDomUtil.getNextSiblingElement(dialog) == null) {
               XmlDomUtil.moveAfter(dialog, moveParent);
               if (XmlDomUtil.isEmpty(moveParent)) {
                  XmlDomUtil.remove(moveParent);
               }
            }
         } else if (isSettingsDialog && parent == root) {
            mergeSettingsDialog(dialog);
         }

         boolean moveAddAction = false;
         switch (dialogTag) {
         case "results_table":
            // A results_table dialog that is last, or sits at top level, has its trailing
            // removable children moved out after it.
            if (nextDialog == null || dialog.getParentNode() == root) {
               moveIntoSection(dialog, dialog);
            }
            break;
         case "material_picker":
         case "add_physics":
            moveAddAction = true;
            break;
         case "paste_selection_view":
            for (Element select : XmlDomUtil.getAllDescendants(dialog, XMLXElement.SELECT.getTag())) {
               XmlDomUtil.remove(select);
            }
            break;
         case "add_study": {
            boolean onlyTreeElements = true;
            for (Element child : XmlDomUtil.getChildElements(dialog)) {
               if (!XmlDomUtil.isOneOf(child, new String[]{XMLXElement.TREEEXPAND.getTag(), XMLXElement.TREESELECT.getTag()})) {
                  onlyTreeElements = false;
                  break;
               }
            }

            if (onlyTreeElements) {
               XmlDomUtil.remove(dialog);
            } else {
               moveAddAction = true;
            }
            break;
         }
         default:
            break;
         }

         // Move the action that adds the dialog content into the dialog if it follows right after it.
         if (moveAddAction) {
            // addActions holds dialog/action pairs, so the entry after the dialog tag names its
            // add action; add_physics gives add_physics_view. The action is looked for in the
            // element after the dialog, or after its ModelTreeSelect, and moved in only when the
            // dialog has none yet; a Dialog it leaves empty is removed.
            String addTag = addActions[FlStringUtil.indexOf(addActions, dialogTag) + 1];
            Element[] dialogActions = getSections(dialog, XMLXElement.ACTION.getTag());
            boolean addActionFound = false;
            for (int j = dialogActions.length - 1; j >= 0; --j) {
               if (addTag.equals(dialogActions[j].getAttribute("tag"))) {
                  addActionFound = true;
                  break;
               }
            }

            Element nextElement;
            if (!addActionFound && (nextElement = XmlDomUtil.getNextSiblingElement(isModelTree ? parent : dialog)) != null) {
               Element action = XmlDomUtil.findFrom(nextElement, XMLXElement.ACTION.getTag());
               if (action != null && addTag.equals(action.getAttribute("tag"))) {
                  Element actionParent = (Element)action.getParentNode();
                  XmlDomUtil.moveInto(action, dialog);
                  if (XmlDomUtil.isOneOf(actionParent, new String[]{XMLXElement.DIALOG.getTag()}) && XmlDomUtil.isEmpty(actionParent)) {
                     XmlDomUtil.remove(actionParent);
                  }
               }
            }
         }

         if (XmlDomUtil.isEmpty(dialog)) {
            XmlDomUtil.remove(dialog);
         }
      }

      // Second pass over the dialogs as they stand after the first pass.
      dialogs = getSections(root, XMLXElement.DIALOG.getTag());

      for (int i = dialogs.length - 1; i >= 0; --i) {
         if (!"true".equals(dialogs[i].getAttribute("modal"))) {
            Element previousDialog = XmlDomUtil.findPreceding(dialogs[i], XMLXElement.DIALOG.getTag());
            String dialogTag = dialogs[i].getAttribute("tag");
            if (previousDialog != null && dialogTag.equals(previousDialog.getAttribute("tag"))) {
               Element testContainer = previousDialog;
               boolean onlyContainers = true;
               Stack<Element> containers = new Stack<>();

               // Walks the siblings between the previous dialog and this one; a single
               // non-container ends the check.
               while (onlyContainers && (testContainer = XmlDomUtil.getNextSiblingElement(testContainer)) != dialogs[i]) {
                  if (isContainer(testContainer)) {
                     containers.push(testContainer);
                     continue;
                  }

                  containers.clear();
                  onlyContainers = false;
               }

               // The containers move after this dialog in their original order, then its children
               // are placed after the previous dialog's last child and the dialog is removed, so
               // the containers end up after the joined dialog.
               if (onlyContainers) {
                  while (!containers.isEmpty()) {
                     XmlDomUtil.moveAfter(containers.pop(), dialogs[i]);
                  }

                  Element lastChild = XmlDomUtil.getLastChildElement(previousDialog);
                  if (lastChild != null) {
                     mergeSettingsDialogInto(dialogs[i], lastChild);
                  }
               }
            }
         }
      }
   }

   /**
    * A non-empty settings dialog with a ModelTreeSelect before it is wrapped in a new
    * ModelTreeSelect with the same attributes; otherwise the dialog is dissolved and its children
    * stay where it was.
    */
   private static void mergeSettingsDialog(Element settingsDialog) {
      Element treeSectionRef = XmlDomUtil.findPreceding(settingsDialog, XMLXElement.MODELTREESELECT.getTag());
      if (!XmlDomUtil.isEmpty(settingsDialog) && treeSectionRef != null) {
         wrapInModelTreeSelect(settingsDialog, treeSectionRef);
      } else {
         mergeSettingsDialogInto(settingsDialog, settingsDialog);
      }
   }

   /**
    * The new section takes the dialog's place and receives the dialog; nextSection only supplies
    * the attributes.
    */
   private static void wrapInModelTreeSelect(Element dialog, Element nextSection) {
      Element newTreeSelect = XmlDomUtil.createElement(dialog.getOwnerDocument(), XMLXElement.MODELTREESELECT.getTag(), XmlDomUtil.getAttributes(nextSection));
      XmlDomUtil.moveAfter(newTreeSelect, dialog);
      XmlDomUtil.moveInto(dialog, newTreeSelect);
   }

   /**
    * Moves the dialog's trailing removable children out to follow parent.
    */
   private static void moveIntoSection(Element dialog, Element parent) {
      moveTrailingComments(parent, XmlDomUtil.getChildElements(dialog), 0);
   }

   /**
    * Walks children from the last one backwards and moves each removable one out after parent,
    * together with the comments that followed it, keeping document order. The first other
    * non-comment stops the walk and stays in place with everything before it. For children [X, C1,
    * C2] with X removable and C1, C2 comments, parent is then followed by X, C1, C2.
    */
   private static void moveTrailingComments(Element parent, Element[] children, int startIndex) {
      LinkedList<Element> trailingComments = new LinkedList<>();

      for (int i = children.length - 1; i >= startIndex; --i) {
         Element child = children[i];
         if (isRemovable(child)) {
            while (!trailingComments.isEmpty()) {
               XmlDomUtil.moveAfter(trailingComments.removeFirst(), parent);
            }

            XmlDomUtil.moveAfter(child, parent);
         } else {
            if (!XmlDomUtil.isOneOf(child, new String[]{XMLXElement.COMMENT.getTag()})) {
               return;
            }

            trailingComments.add(child);
         }
      }
   }

   /**
    * A DocSkip is judged by all of its children, so an empty one counts as removable; any other
    * element is judged by itself. Removable means not a rename action and either a container
    * element, a non-settings non-modal dialog, an action with an empty or default context, or a
    * key comment.
    */
   private static boolean isRemovable(Element dialog) {
      Element[] dialogChildren;
      if (XmlDomUtil.isOneOf(dialog, new String[]{XMLXElement.DOCSKIP.getTag()})) {
         dialogChildren = XmlDomUtil.getChildElements(dialog);
      } else {
         dialogChildren = new Element[]{dialog};
      }

      for (Element child : dialogChildren) {
         boolean isRemovable = !matchesAttributeIn(child, XMLXElement.ACTION.getTag(), "tag", renameActions) & (XmlDomUtil.isOneOf(child, containerElements) || XmlDomUtil.isOneOf(child, new String[]{XMLXElement.DIALOG.getTag()}) && !"settings".equals(child.getAttribute("tag")) && !"true".equals(child.getAttribute("modal")) || matchesAttributeIn(child, XMLXElement.ACTION.getTag(), "context", defaultContexts) || isKeyComment(child));
         if (!isRemovable) {
            return false;
         }
      }

      return true;
   }

   private static boolean isKeyComment(Element child) {
      return matchesAttributeIn(child, XMLXElement.COMMENT.getTag(), "refersto", nextTags) || matchesAttributeIn(child, XMLXElement.COMMENT.getTag(), "name", headingTags);
   }

   /**
    * Unlike isKeyComment, it requires the attribute to be present with a value outside the list.
    */
   private static boolean isNonDefaultComment(Element child) {
      return hasAttributeNotIn(child, XMLXElement.COMMENT.getTag(), "refersto", nextTags) || hasAttributeNotIn(child, XMLXElement.COMMENT.getTag(), "name", headingTags);
   }

   /**
    * Containers are empty ModelTreeSelects, the containerElements names and heading comments.
    */
   private static boolean isContainer(Element e) {
      return XmlDomUtil.isOneOf(e, new String[]{XMLXElement.MODELTREESELECT.getTag()}) && XmlDomUtil.isEmpty(e) || FlStringUtil.contains(containerElements, e.getNodeName()) || matchesAttributeIn(e, XMLXElement.COMMENT.getTag(), "name", headingTags);
   }

   /**
    * A missing attribute reads as an empty string, so it matches whenever the empty string is
    * among the allowed values.
    */
   private static boolean matchesAttributeIn(Element element, String tag, String attribute, String... allowedValues) {
      return XmlDomUtil.isOneOf(element, new String[]{tag}) && FlStringUtil.contains(allowedValues, element.getAttribute(attribute));
   }

   private static boolean hasAttributeNotIn(Element element, String tag, String attribute, String... allowedValues) {
      return XmlDomUtil.isOneOf(element, new String[]{tag}) && element.hasAttribute(attribute) && !FlStringUtil.contains(allowedValues, element.getAttribute(attribute));
   }

   /**
    * Applies moveSectionChildren to each ModelTreeSelect outside Skip and DocSkip.
    */
   private static void mergeSectionChildren(Element root, String tag) {
      Element[] sections = XmlDomUtil.getDescendants(root, tag, new String[]{XMLXElement.SKIP.getTag(), XMLXElement.DOCSKIP.getTag()});

      for (Element treeSection : sections) {
         moveSectionChildren(treeSection, treeSection, true);
      }
   }

   /**
    * Recursively lifts expand and collapse elements out of a ModelTreeSelect, last first so their
    * order is kept, placing each right after the section. The one exception is a toggle reached
    * only through first children from the section down, which moves before the section together
    * with the non-default comments that follow it.
    */
   private static void moveSectionChildren(Element dialog, Element treeSection, boolean render) {
      Element[] dialogChildren = XmlDomUtil.getChildElements(dialog);

      for (int i = dialogChildren.length - 1; i >= 0; --i) {
         boolean renderChildren = render && i == 0 && XmlDomUtil.getPreviousSiblingElement(dialogChildren[i]) == null;
         if (FlStringUtil.contains(treeToggleElements, dialogChildren[i].getNodeName())) {
            if (renderChildren) {
               List<Element> trailingComments = new ArrayList<>();
               trailingComments.add(dialogChildren[i]);
               Element nextElement = dialogChildren[i];

               while (isNonDefaultComment(nextElement = XmlDomUtil.getNextSiblingElement(nextElement))) {
                  trailingComments.add(nextElement);
               }

               for (Element trailingComment : trailingComments) {
                  XmlDomUtil.moveBefore(trailingComment, treeSection);
               }
               continue;
            }

            XmlDomUtil.moveAfter(dialogChildren[i], treeSection);
         } else {
            moveSectionChildren(dialogChildren[i], treeSection, renderChildren);
         }
      }
   }

   /**
    * Untangles ModelTreeSelect sections nested in another one through a DocSkip and logs any other
    * nesting. It trims trailing removable children out of each section, joins a section with a
    * directly following one for the same nodes, and removes empty ones. Afterwards only the last
    * of consecutive ToolbarContexts is kept, and an empty section right after a same-nodes section
    * holding no Action is removed.
    */
   private static void mergeNestedModelTrees(Element inputRoot) throws DOMException {
      String tag = XMLXElement.MODELTREESELECT.getTag();
      Element[] sections = getSections(inputRoot, tag);

      for (Element section : sections) {
         if (section.getParentNode() != null) {
            Element ancestor = XmlDomUtil.findAncestor(section, new String[]{tag});
            if (ancestor != null) {
               Element docSkipSection = XmlDomUtil.findAncestor(section, new String[]{XMLXElement.DOCSKIP.getTag()});
               // Only nesting through a DocSkip whose nearest ModelTreeSelect ancestor is the
               // outer section is repaired. Siblings before the inner section go into a copy of
               // the DocSkip placed before the DocSkip. Content after the DocSkip and after its
               // dialog goes into a copy of the inner section placed after the outer one, the
               // first part inside a settings dialog. The DocSkip itself then moves out after the
               // outer section.
               if (docSkipSection != null && XmlDomUtil.findAncestor(docSkipSection, new String[]{tag}) == ancestor) {
                  List<Element> ancestorComments = new ArrayList<>();
                  Element sectionBefore = section;
                  while ((sectionBefore = XmlDomUtil.getPreviousSiblingElement(sectionBefore)) != null) {
                     ancestorComments.add(0, sectionBefore);
                  }

                  if (!ancestorComments.isEmpty()) {
                     Element firstLevel = XmlDomUtil.cloneBefore(docSkipSection, docSkipSection, false);
                     for (Element comment : ancestorComments) {
                        XmlDomUtil.moveInto(comment, firstLevel);
                     }
                  }

                  Element docSkipDialog = XmlDomUtil.findAncestor(docSkipSection, new String[]{XMLXElement.DIALOG.getTag()});
                  Element secondLevel = null;
                  Element lastElementOfDialog;
                  if ((lastElementOfDialog = XmlDomUtil.getNextSiblingElement(docSkipSection)) != null) {
                     secondLevel = XmlDomUtil.cloneAfter(section, ancestor, false);
                     Element settingsDialog = XmlDomUtil.appendNewElement(secondLevel, XMLXElement.DIALOG.getTag(), new String[]{"tag", "settings"});
                     List<Element> firstRemainingChildAfterDocSkip = new ArrayList<>();

                     do {
                        firstRemainingChildAfterDocSkip.add(lastElementOfDialog);
                     } while ((lastElementOfDialog = XmlDomUtil.getNextSiblingElement(lastElementOfDialog)) != null);

                     for (Element childAfterDocSkip : firstRemainingChildAfterDocSkip) {
                        XmlDomUtil.moveInto(childAfterDocSkip, settingsDialog);
                     }
                  }

                  if (docSkipDialog != null && (lastElementOfDialog = XmlDomUtil.getNextSiblingElement(docSkipDialog)) != null) {
                     if (secondLevel == null) {
                        secondLevel = XmlDomUtil.cloneAfter(section, ancestor, false);
                     }

                     List<Element> firstRemainingChild = new ArrayList<>();

                     do {
                        firstRemainingChild.add(lastElementOfDialog);
                     } while ((lastElementOfDialog = XmlDomUtil.getNextSiblingElement(lastElementOfDialog)) != null);

                     for (Element firstChild : firstRemainingChild) {
                        XmlDomUtil.moveInto(firstChild, secondLevel);
                     }
                  }

                  XmlDomUtil.moveAfter(docSkipSection, ancestor);
               } else {
                  FlLogger.warn("Nested ModelTreeSelect sections in XML X-file.");
                  FlLogger.warn(" - Parent: " + ancestor.getAttribute("nodes"));
                  FlLogger.warn(" - Child: " + section.getAttribute("nodes"));
               }
            }

            boolean merge = true;
            Element[] sectionChildren = XmlDomUtil.getChildElements(section);

            // From the last child backwards, removable non-settings children move out after the
            // section until the first other child stops the moving; empty dialogs are removed at
            // any position.
            for (int i = sectionChildren.length - 1; i >= 0; --i) {
               boolean isDialog = XmlDomUtil.isOneOf(sectionChildren[i], new String[]{XMLXElement.DIALOG.getTag()});
               boolean isSettings = isDialog && "settings".equals(sectionChildren[i].getAttribute("tag"));
               if (isDialog && XmlDomUtil.isEmpty(sectionChildren[i])) {
                  section.removeChild(sectionChildren[i]);
               } else if (merge && !isSettings && isRemovable(sectionChildren[i])) {
                  XmlDomUtil.moveAfter(sectionChildren[i], section);
               } else {
                  merge = false;
               }
            }

            Element firstDescendant = XmlDomUtil.findFollowing(section, tag);
            // Joins a directly following section with the same nodes when findFollowing returns it
            // as the next ModelTreeSelect; with no action in this section the join always happens.
            if (firstDescendant != null && firstDescendant == XmlDomUtil.getNextSiblingElement(section) && section.getAttribute("nodes").equals(firstDescendant.getAttribute("nodes"))) {
               boolean canMerge = true;
               Element[] actions = getSections(section, XMLXElement.ACTION.getTag());
               Element candidateAction = actions.length > 0 ? actions[actions.length - 1] : null;
               if (candidateAction != null) {
                  // Merge only if something other than comments follows the last action.
                  canMerge = false;
                  while ((candidateAction = XmlDomUtil.getNextSiblingElement(candidateAction)) != null) {
                     if (!XmlDomUtil.isOneOf(candidateAction, new String[]{XMLXElement.COMMENT.getTag()})) {
                        canMerge = true;
                        break;
                     }
                  }
               }

               if (canMerge) {
                  for (Element child : XmlDomUtil.getChildElements(firstDescendant)) {
                     XmlDomUtil.moveInto(child, section);
                  }

                  XmlDomUtil.remove(firstDescendant);
               }
            }

            // An empty section is removed only when the next ModelTreeSelect follows it with
            // nothing but ToolbarContexts between; if there were any, a ToolbarContext directly
            // before the removed section goes as well.
            if (XmlDomUtil.isEmpty(section)) {
               Element previous = null;
               boolean toolbarBetween = false;
               if (firstDescendant != null) {
                  for (previous = XmlDomUtil.getPreviousSiblingElement(firstDescendant); XmlDomUtil.isOneOf(previous, new String[]{XMLXElement.TOOLBARCONTEXT.getTag()}); previous = XmlDomUtil.getPreviousSiblingElement(previous)) {
                     toolbarBetween = true;
                  }
               }

               if (previous == section) {
                  Element beforeSection;
                  if (toolbarBetween && (beforeSection = XmlDomUtil.getPreviousSiblingElement(section)) != null && XmlDomUtil.isOneOf(beforeSection, new String[]{XMLXElement.TOOLBARCONTEXT.getTag()})) {
                     XmlDomUtil.remove(beforeSection);
                  }

                  XmlDomUtil.remove(section);
               }
            }
         }
      }

      Element[] toolbarContexts = getSections(inputRoot, XMLXElement.TOOLBARCONTEXT.getTag());
      int previousRemoved;
      // For each ToolbarContext from the end, preceding ToolbarContext siblings are removed so
      // only the last of a run remains; i skips the entries removed this way.
      for (int i = toolbarContexts.length - 1; i > 0; i -= previousRemoved, --i) {
         previousRemoved = 0;
         Element prev;
         while ((prev = XmlDomUtil.getPreviousSiblingElement(toolbarContexts[i])) != null && XmlDomUtil.isOneOf(prev, new String[]{XMLXElement.TOOLBARCONTEXT.getTag()})) {
            XmlDomUtil.remove(prev);
            ++previousRemoved;
         }
      }

      Element[] remainingSections = getSections(inputRoot, tag);
      for (int i = remainingSections.length - 1; i >= 1; --i) {
         Element section = remainingSections[i];
         if (XmlDomUtil.isEmpty(section) && XmlDomUtil.getPreviousSiblingElement(section) == remainingSections[i - 1] && section.getAttribute("nodes").equals(remainingSections[i - 1].getAttribute("nodes")) && XmlDomUtil.findDescendant(remainingSections[i - 1], XMLXElement.ACTION.getTag()) == null) {
            XmlDomUtil.remove(section);
         }
      }
   }

   /**
    * For each ModelTreeSelect whose first Dialog child is a settings dialog, elements before that
    * dialog move into it at its start, keeping their order. If the section, or its single settings
    * dialog, has as many child elements as Comment descendants, those comments move out after the
    * section and the dialog is removed. A section without any Dialog below it then has its
    * children moved out.
    */
   private static void cleanModelTreeContents(Element inputRoot) {
      for (Element section : getSections(inputRoot, XMLXElement.MODELTREESELECT.getTag())) {
         Element dialog = XmlDomUtil.findChild(section, XMLXElement.DIALOG.getTag());
         Element[] firstLevelElements = XmlDomUtil.getChildElements(section);
         boolean hasSettingsDialog = false;
         if (dialog != null && (hasSettingsDialog = "settings".equals(dialog.getAttribute("tag")))) {
            if (dialog != firstLevelElements[0]) {
               int dialogIndex = 0;

               while (dialog != firstLevelElements[dialogIndex] && dialogIndex++ < firstLevelElements.length) {
               }

               // Each element is inserted before the dialog's current first child, last first, so
               // the original order is kept.
               for (int i = dialogIndex - 1; i >= 0; --i) {
                  firstLevelElements[dialogIndex].insertBefore(firstLevelElements[i], firstLevelElements[dialogIndex].getFirstChild());
               }
            }

            firstLevelElements = XmlDomUtil.getChildElements(section);
         }

         int n;
         Element[] comments;
         if (hasSettingsDialog && firstLevelElements.length == 1) {
            n = XmlDomUtil.countChildElements(dialog);
            comments = XmlDomUtil.getAllDescendants(dialog, XMLXElement.COMMENT.getTag());
         } else {
            n = XmlDomUtil.countChildElements(section);
            comments = XmlDomUtil.getAllDescendants(section, XMLXElement.COMMENT.getTag());
         }

         if (n > 0 && n == comments.length) {
            for (int i = comments.length - 1; i >= 0; --i) {
               XmlDomUtil.moveAfter(comments[i], section);
            }

            if (dialog != null) {
               XmlDomUtil.remove(dialog);
            }
         }

         if (XmlDomUtil.getAllDescendants(section, XMLXElement.DIALOG.getTag()).length == 0) {
            Element[] children = XmlDomUtil.getChildElements(section);

            for (int i = children.length - 1; i >= 0; --i) {
               XmlDomUtil.moveAfterParent(children[i]);
            }
         }
      }
   }

   /**
    * Keeps the last element for each tag value and removes earlier ones, since the walk runs from
    * the end; elements without a tag attribute stay.
    */
   private static void removeDuplicateTags(Element inputRoot, String removeTag) throws DOMException {
      Element[] sections = getSections(inputRoot, removeTag);
      Set<String> tags = new HashSet<>();

      for (int s = sections.length; s > 0; --s) {
         Element section = sections[s - 1];
         if (section.hasAttribute("tag")) {
            String sectionTag = section.getAttribute("tag");
            if (tags.contains(sectionTag)) {
               XmlDomUtil.remove(section);
            } else {
               tags.add(sectionTag);
            }
         }
      }
   }

   /**
    * Thins runs of alternating TreeExpand and TreeSelect before each TreeSelect down to the last
    * pair: E1 S1 E2 S2 becomes E2 S2, and i skips the removed TreeSelect. In dialogs whose tag
    * starts with physical_quantity, a TreeExpand between a Button and a TreeSelect is removed too.
    */
   private static void cleanTreeExpands(Element root) {
      String treeSelectTag = XMLXElement.TREESELECT.getTag();
      String treeExpandTag = XMLXElement.TREEEXPAND.getTag();
      Element[] selectElements = getSections(root, treeSelectTag);

      for (int i = selectElements.length - 1; i >= 0; --i) {
         Element treeSelect = selectElements[i];
         Element expandBefore;
         Element selectBefore;
         Element expandBeforeThat;
         while (XmlDomUtil.isOneOf(expandBefore = XmlDomUtil.getPreviousSiblingElement(treeSelect), new String[]{treeExpandTag}) && XmlDomUtil.isOneOf(selectBefore = XmlDomUtil.getPreviousSiblingElement(expandBefore), new String[]{treeSelectTag}) && XmlDomUtil.isOneOf(expandBeforeThat = XmlDomUtil.getPreviousSiblingElement(selectBefore), new String[]{treeExpandTag})) {
            XmlDomUtil.remove(selectBefore);
            XmlDomUtil.remove(expandBeforeThat);
            --i;
         }

         Element parent = (Element)treeSelect.getParentNode();
         Element expand;
         if (XmlDomUtil.isOneOf(parent, new String[]{XMLXElement.DIALOG.getTag()}) && parent.getAttribute("tag").startsWith("physical_quantity") && XmlDomUtil.isOneOf(expand = XmlDomUtil.getPreviousSiblingElement(treeSelect), new String[]{XMLXElement.TREEEXPAND.getTag()}) && XmlDomUtil.isOneOf(XmlDomUtil.getPreviousSiblingElement(expand), new String[]{XMLXElement.BUTTON.getTag()})) {
            XmlDomUtil.remove(expand);
         }
      }
   }

   // Moves each AutoAnswer that is not followed by a button into the autoanswer attribute of the next action.
   private static void moveAutoAnswers(Element root) {
      // The action is looked for with findFrom from the AutoAnswer, then from the next sibling of
      // each enclosing element in turn; when none is found the AutoAnswer stays. Its value is
      // prepended to the action's autoanswer attribute, and since later answers are handled first,
      // answers A1 then A2 before one action give "A1 A2".
      Element[] autoAnswers = getSections(root, XMLXElement.AUTOANSWER.getTag());

      answerLoop:
      for (int i = autoAnswers.length - 1; i >= 0; --i) {
         Element autoAnswer = autoAnswers[i];
         if (!XmlDomUtil.isOneOf(XmlDomUtil.getNextSiblingElement(autoAnswer), new String[]{XMLXElement.BUTTON.getTag()})) {
            Element current = autoAnswer;
            Element action;
            do {
               if (current == null) {
                  continue answerLoop;
               }

               action = XmlDomUtil.findFrom(current, XMLXElement.ACTION.getTag());
               if (action == null) {
                  current = XmlDomUtil.getNextSiblingElement((Element)current.getParentNode());
                  if (XmlDomUtil.isOneOf(current, new String[]{XMLXElement.ACTION.getTag()})) {
                     action = current;
                  }
               }
            } while (action == null);

            action.setAttribute("autoanswer", (autoAnswer.getAttribute("value") + ' ' + action.getAttribute("autoanswer")).trim());
            XmlDomUtil.remove(autoAnswer);
         }
      }
   }

   /**
    * Looks only at the first ten lines of the current app file for a line starting, ignoring case,
    * with <xfile, and returns the text between the quotes after startfile on that same line:
    * <xfile name="a" startfile="main.xml"> gives main.xml. No file, no such line or a read failure
    * give null, and read failures are logged.
    */
   private String readStartFile(String appName, String directory) throws FlException {
      File file = this.findCurrentFile(appName, directory != null ? directory : "applications");
      if (file != null) {
         BufferedReader reader = null;
         try {
            reader = FlFileUtil.newBufferedReader(file);
            int maxLines = 10;
            int lineCount = 0;
            String line;
            do {
               String rawLine;
               if ((rawLine = reader.readLine()) == null || lineCount++ >= maxLines) {
                  return null;
               }

               line = rawLine.trim();
            } while (!line.toLowerCase(Locale.ENGLISH).startsWith("<xfile "));

            int indexOf = line.indexOf("startfile");
            if (indexOf > -1) {
               String rest = line.substring(line.indexOf('"', indexOf + 9) + 1);
               return rest.substring(0, rest.indexOf('"'));
            }
            return null;
         } catch (IOException e) {
            FlLogger.error("Unsuccessfully tried to extract 'startfile' attribute from current XML X-file for app '" + appName + "'.", e);
         } finally {
            FlFileUtil.close(reader);
         }
      }
      return null;
   }

   /**
    * Uses sourcePath when set; otherwise the license key of fileName must have a non-empty license
    * description and the library lookup must find the app under directory, or the result is null.
    */
   private File findCurrentFile(String appName, String directory) {
      String mode = FileAccessMode.DEFAULT;
      String path = this.sourcePath;
      if (path == null) {
         String licenseKey = FileManagerUtil.getLicenseKey(this.fileName, mode);
         if ("".equals(LicenseType.getDescription(licenseKey))) {
            return null;
         }

         path = LibraryResourceUtil.findLibraryPath(directory, licenseKey, appName, FileManagerUtil.getLibraryRoot(), null, false, false, false);
         if (path == null) {
            return null;
         }
      }

      return FileManagerUtil.getFile(path, mode, false);
   }

   // Closes open sections up to the enclosing model tree section and then writes the given element, if any.
   private boolean closeDialog(CsXMLWriter stream, Stack<String> openTags, String tag, String comment, String[] args, boolean enabled) {
      // Nothing is closed when the stack is empty or its top is a Desktop or DocSkip. Otherwise
      // sections above the innermost Dialog or DocSkip are ended, then that Dialog if reached,
      // then sections above the nearest ModelTree or DocSkip section and a ModelTree section on
      // top; the two while loops never pop the last entry. The result tells whether a Dialog was
      // closed. A Desktop replaces an open Desktop on top, an enabled tag is written as an
      // element, and a disabled one is opened as a section.
      boolean closedDialog = false;
      if (!openTags.isEmpty() && !openTags.peek().equals(XMLXElement.DESKTOP.getTag()) && !openTags.peek().equals(XMLXElement.DOCSKIP.getTag())) {
         while (openTags.size() > 1 && !openTags.peek().equals(XMLXElement.DIALOG.getTag()) && !openTags.peek().equals(XMLXElement.DOCSKIP.getTag())) {
            stream.endSection(openTags.pop());
         }

         if (openTags.peek().equals(XMLXElement.DIALOG.getTag())) {
            stream.endSection(openTags.pop());
            closedDialog = true;
         }

         while (openTags.size() > 1 && !openTags.peek().startsWith(XMLXElement.MODELTREE.getTag()) && !openTags.peek().startsWith(XMLXElement.DOCSKIP.getTag())) {
            stream.endSection(openTags.pop());
         }

         if (!openTags.isEmpty() && openTags.peek().startsWith(XMLXElement.MODELTREE.getTag())) {
            stream.endSection(openTags.pop());
         }
      }

      if (tag != null) {
         if (tag.equals(XMLXElement.DESKTOP.getTag()) && !openTags.isEmpty() && openTags.peek().equals(XMLXElement.DESKTOP.getTag())) {
            stream.endSection(openTags.pop());
         }

         if (comment != null) {
            stream.writeCommentLine(comment);
         }

         if (enabled) {
            stream.writeElement(tag, args);
         } else {
            this.startSection(stream, openTags, tag, args);
         }
      }

      return closedDialog;
   }

   /**
    * All section starts in write() go through here so openTags stays in step with the writer.
    */
   private void startSection(CsXMLWriter stream, Stack<String> openTags, String tag, String[] args) {
      stream.startSection(tag, args);
      openTags.push(tag);
   }

   /**
    * Context commands are those whose tag starts with the ModelTree name, toolbar contexts and
    * desktops.
    */
   private boolean isContextCommand(String tag) {
      return tag != null && (tag.startsWith(XMLXElement.MODELTREE.getTag()) || tag.equals(XMLXElement.TOOLBARCONTEXT.getTag()) || tag.equals(XMLXElement.DESKTOP.getTag()));
   }

   /**
    * Writes the buffered cells in key order, each split back into element name and attribute
    * pairs, then empties the buffer and the row name list so the next table starts fresh.
    */
   private void flushTables(CsXMLWriter stream) {
      for (String[] row : this.pendingTables.values()) {
         stream.writeElement(row[0], FlStringUtil.removeString(row, 0));
      }

      this.pendingTables.clear();
      this.tableNames.clear();
   }

   // Rows given by name instead of index are placed after the indexed rows (those below 1000), in
   // order of appearance.
   private int[] parseRowColumn(String[] args) {
      // Reads name/value pairs, and a missing rowindex or columnindex leaves 0. For ["name",
      // "Temp", "columnindex", "2"] in a fresh table the row becomes 1001 and the key 1001000002,
      // and a later "Temp" reuses 1001. A non-numeric index returns null.
      int[] rowColumn = new int[2];
      try {
         for (int i = 0; i < args.length; i += 2) {
            if (args[i].equals("rowindex")) {
               rowColumn[0] = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("name")) {
               String rowName = args[i + 1];
               int row = this.tableNames.indexOf(rowName) + 1;
               if (row == 0) {
                  this.tableNames.add(rowName);
                  row = this.tableNames.size();
               }

               rowColumn[0] = 1000 + row;
            } else if (args[i].equals("columnindex")) {
               rowColumn[1] = Integer.parseInt(args[i + 1]);
            }
         }

         return rowColumn;
      } catch (NumberFormatException e) {
         return null;
      }
   }
}
