/*
 * Records a widget change that carries an array of strings, chosen by a RecordingType, and renders
 * it as a script line, an XML element with attributes, a display name or a WidgetChange. COOKIE,
 * TAB_TITLE and TEXT_ENCLOSE pass the array on in a WidgetChange and produce no script line or XML
 * element. DOC_MAIN_AXIS and MODEL_BUILDER produce no WidgetChange and turn the array into script
 * arguments or XML attributes instead. MODEL_BUILDER is also the only special and only disabled
 * type, and matchesCommand gives it its own matching rule.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.changes.WidgetChange;

import java.util.Arrays;
import java.util.Iterator;

public class RecorderStringArrayCommand extends RecorderCommand {
   private String tag;
   private String value;
   private String[] values;
   private String[] extraValues;
   private RecordingType type;

   /**
    * Every type requires a tag. A null values array becomes empty so later loops see zero items,
    * while extraValues stays null when not given.
    */
   public RecorderStringArrayCommand(String doChange, String oldValue, String widgetTag, String newValue, RecordingType stringArrayChangeType, String[] values, String... extraValues) {
      super(doChange, oldValue);
      if(widgetTag != null && widgetTag.length() != 0) {
         if(stringArrayChangeType == null) {
            throw new IllegalArgumentException("Widget recording type must not be null.");
         } else {
            this.tag = widgetTag;
            this.value = newValue;
            this.values = values;
            this.type = stringArrayChangeType;
            if(this.values == null) {
               this.values = new String[0];
            }

            this.extraValues = extraValues;
         }
      } else {
         throw new IllegalArgumentException("Widget tag must not be empty in recording.");
      }
   }

   public RecorderStringArrayCommand(String doChange, String oldValue, String widgetTag, String newValue, RecordingType stringArrayChangeType, String[] values) {
      // The cast null makes extraValues itself null rather than an empty array, which
      // getCommandName then treats as having no model-tree label.
      this(doChange, oldValue, widgetTag, newValue, stringArrayChangeType, values, (String[])null);
   }

   @Override
   public String getTag3() {
      switch(this.type) {
      case COOKIE:
      case TAB_TITLE:
      case TEXT_ENCLOSE:
         return null;
      case DOC_MAIN_AXIS:
         // DOC_MAIN_AXIS expects at least six values: size, graphics-only flag, model thumbnail,
         // insert flag, zooming and view. Any insert text other than "false" counts as true.
         StringBuilder imageCommand = (new StringBuilder("x.docMainAxisImage(\"")).append(this.tag).append("\", \"").append(this.values[0]).append('\"');
         boolean graphicsOnly = this.values[1].equalsIgnoreCase("true");
         String modelThumbnail = this.values[2];
         boolean insert = !this.values[3].equalsIgnoreCase("false");
         String zooming = this.values[4];
         String view = this.values[5];
         // When every setting is at its default (thumbnail "false", insert, zooming "default", no
         // view), the short form is used. Values {"800x600", "true", "false", "true", "default",
         // null} with tag "img" give x.docMainAxisImage("img", "800x600", true); // Graphics
         // window snapshot.
         if("false".equalsIgnoreCase(modelThumbnail) && insert && "default".equals(zooming) && view == null) {
            if(graphicsOnly) {
               imageCommand.append(", true");
            }
         } else {
            imageCommand.append(", ").append(graphicsOnly?"true":"false");
            imageCommand.append(", \"").append(modelThumbnail).append('\"');
            imageCommand.append(", ").append(insert?"true":"false");
            imageCommand.append(", \"").append(zooming).append('\"');
            // The view keeps only the text after the last character with code 64, or the whole
            // string when there is none; a missing view prints null unquoted.
            imageCommand.append(", ").append(view != null?view.substring(view.lastIndexOf(64) + 1):null);
         }

         imageCommand.append("); // Graphics window snapshot");
         return imageCommand.toString();
      case MODEL_BUILDER:
         StringBuilder treeCommand = new StringBuilder("x.modelTree(");
         // Values are quoted and comma-separated, so {"a", "b"} gives x.modelTree("a", "b");.
         this.appendValues(treeCommand, ", ", true);
         treeCommand.append(");");
         return treeCommand.toString();
      default:
         throw new RuntimeException("No X-command translation found for RecorderStringArrayCommand." + this.type);
      }
   }

   @Override
   public String getCommandName() {
      switch(this.type) {
      case DOC_MAIN_AXIS:
         return "Graphics window snapshot";
      case MODEL_BUILDER:
         // Without extraValues this case falls through to the default and returns null.
         if(this.extraValues != null) {
            return "Model tree: " + FlStringUtil.delimitedString(this.extraValues, ", ");
         }
      default:
         return null;
      }
   }

   @Override
   public String getCommandTag() {
      switch(this.type) {
      case COOKIE:
      case TAB_TITLE:
      case TEXT_ENCLOSE:
         return null;
      case DOC_MAIN_AXIS:
         return XMLXElement.SAVEIMAGE.getElementName();
      case MODEL_BUILDER:
         return XMLXElement.MODELTREESELECT.getElementName();
      default:
         throw new RuntimeException("No XML X-command element name found for RecorderStringArrayCommand." + this.type);
      }
   }

   @Override
   public String[] getArguments() {
      switch(this.type) {
      case COOKIE:
      case TAB_TITLE:
      case TEXT_ENCLOSE:
         return new String[0];
      case DOC_MAIN_AXIS:
         String[] attributes = new String[]{"type", "graphics", "filename", this.tag, "size", this.values[0]};
         boolean graphicsOnly = this.values[1].equalsIgnoreCase("true");
         String modelThumbnail = this.values[2];
         boolean insert = !this.values[3].equalsIgnoreCase("false");
         String zooming = this.values[4];
         String view = this.values[5];
         if(graphicsOnly) {
            attributes = FlStringUtil.concatArrays(attributes, new String[]{"graphicsonly", "true"});
         }

         // Each optional attribute is appended only when it differs from its default, so an
         // all-default snapshot carries just type, filename and size.
         if(!"false".equalsIgnoreCase(modelThumbnail)) {
            attributes = FlStringUtil.concatArrays(attributes, new String[]{"modelthumbnail", modelThumbnail});
         }

         if(!insert) {
            attributes = FlStringUtil.concatArrays(attributes, new String[]{"insert", "false"});
         }

         if(!"default".equals(zooming)) {
            attributes = FlStringUtil.concatArrays(attributes, new String[]{"zooming", zooming});
         }

         if(view != null) {
            view = view.substring(view.lastIndexOf(64) + 1);
            attributes = FlStringUtil.concatArrays(attributes, new String[]{"view", view});
         }

         return attributes;
      case MODEL_BUILDER:
         StringBuilder nodes = new StringBuilder();
         // Model tree nodes are joined unquoted with single spaces, so {"a", "b"} gives the nodes
         // value "a b".
         this.appendValues(nodes, " ", false);
         return new String[]{"nodes", nodes.toString()};
      default:
         throw new RuntimeException("No XML X-command attribute/value list defined for RecorderStringArrayCommand." + this.type);
      }
   }

   @Override
   public boolean isEnabled() {
      return this.type != RecordingType.MODEL_BUILDER;
   }

   @Override
   protected WidgetChange toWidgetChange() {
      switch(this.type) {
      case COOKIE:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.BROWSER, WidgetChange.ChangeType.COOKIE, this.values);
      case DOC_MAIN_AXIS:
      case MODEL_BUILDER:
         return null;
      case TAB_TITLE:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.TABBEDPANE, WidgetChange.ChangeType.TITLE, this.values);
      case TEXT_ENCLOSE:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.TEXTAREA, WidgetChange.ChangeType.TEXT_ENCLOSE, this.values);
      default:
         throw new RuntimeException("No widget change translation found for RecorderStringArrayCommand." + this.type);
      }
   }

   @Override
   public String getKey() {
      // The values array is not part of the key, so commands that differ only in values share one.
      return this.getClass().getName() + "$" + this.type + "$" + this.tag + "$" + this.value;
   }

   /**
    * Writes each value, quoted if asked, with the separator only between items; an empty array
    * appends nothing.
    */
   private void appendValues(StringBuilder sb, String valueSeparator, boolean useQuotes) {
      Iterator iterator = Arrays.asList(this.values).iterator();

      while(iterator.hasNext()) {
         String value = (String)iterator.next();
         if(useQuotes) {
            sb.append('\"');
         }

         sb.append(value);
         if(useQuotes) {
            sb.append('\"');
         }

         if(iterator.hasNext()) {
            sb.append(valueSeparator);
         }
      }

   }

   @Override
   protected boolean matchesCommand(RecorderCommand other) {
      switch(this.type) {
      case MODEL_BUILDER:
         // Matches when the superclass matches, or when other is a RecorderDialogCommand that is
         // neither a leaf nor a results table.
         return !super.matchesCommand(other) && (!(other instanceof RecorderDialogCommand) || other.isLeaf() || other.isResultsTable())?false:true;
      case TAB_TITLE:
         // A tab title matches only another RecorderStringArrayCommand that the superclass also
         // matches and whose first value is equal, so both must hold at least one value.
         return super.matchesCommand(other) && other instanceof RecorderStringArrayCommand && this.values[0].equals(((RecorderStringArrayCommand)other).values[0])?true:false;
      default:
         return super.matchesCommand(other);
      }
   }

   @Override
   public boolean isSpecial() {
      return this.type == RecordingType.MODEL_BUILDER;
   }

   /**
    * A new constant reaches the throwing defaults in getTag3, getCommandTag, getArguments and
    * toWidgetChange until it is added there.
    */
   public static enum RecordingType {
      COOKIE,
      DOC_MAIN_AXIS,
      MODEL_BUILDER,
      TAB_TITLE,
      TEXT_ENCLOSE;

      private RecordingType() {
      }
   }
}
