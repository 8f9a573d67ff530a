/*
 * Describes one recorded state change or recording-only step, chosen by a RecordingType, and turns
 * it into a script line (getTag3), an XML element name with attribute/value pairs (getCommandTag,
 * getArguments), a display name, and a WidgetChange. Every output switches on the same type field,
 * so each type reads the stored tag and value differently. COMMENT packs its comment type and
 * reference into value, and SKIP uses value as an optional comment. COMMENT, the snapshots,
 * METHODEDITORCODE, PUSH_BUTTON and SKIP have no WidgetChange, while the desktop, focus, scroll
 * and special-state types have no script line or XML element.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderStateChangeCommand extends RecorderCommand {
   private String tag;
   private String value;
   private RecordingType type;
   /**
    * Joins the comment type and reference inside value for COMMENT; getTag3 and getArguments split
    * on the same literal.
    */
   public static final String VALUE_SEPARATOR = "$__$";
   /**
    * Joins attribute names and values while getArguments builds a COMMENT list, before that list
    * is split back into an array.
    */
   public static final String LIST_SEPARATOR = "@@";

   public RecorderStateChangeCommand(String doChange, String oldValue, String widgetTag, String newValue, RecordingType stateChangeType) {
      super(doChange, oldValue);
      // The tag must be non-null and may be empty only for COMMENT. The type is compared before
      // its own null check, so a null type with an empty tag fails with the tag message, not the
      // type message.
      if(widgetTag != null && (widgetTag.length() != 0 || stateChangeType == RecordingType.COMMENT)) {
         if(stateChangeType == null) {
            throw new IllegalArgumentException("Widget recording type must not be null.");
         } else {
            this.tag = widgetTag;
            this.value = newValue;
            this.type = stateChangeType;
         }
      } else {
         throw new IllegalArgumentException("Identifier tag must not be empty in recording");
      }
   }

   /**
    * Returns the script line that replays this step, or null for the desktop, focus, scroll and
    * special-state types, which have none.
    */
   @Override
   public String getTag3() {
      switch(this.type) {
      case CLOSE_TEMPORARY_VIEWS:
      case CYCLE_TO_NEXT_VIEW:
      case CYCLE_TO_PREVIOUS_VIEW:
      case ENTER_SPECIAL_STATE:
      case EXIT_SPECIAL_STATE:
      case FOCUS:
      case RESET_DESKTOP:
      case SCROLL_INTO_VIEW:
      case SCROLL_TO_END:
         return null;
      case COMMENT:
         String[] commentParts = FlStringUtil.strSplit(this.value, "$__$", false);
         String commentType = commentParts[0];
         String reference = commentParts[1];
         String typeKey = commentType;
         byte typeCase = -1;
         // Only the exact strings "table" and "paragraph" select a case: the hash narrows and
         // equals confirms. Any other type, including "code", keeps typeCase at -1.
         switch(typeKey.hashCode()) {
         case 110115790:
            if(typeKey.equals("table")) {
               typeCase = 1;
            }
            break;
         case 1949288814:
            if(typeKey.equals("paragraph")) {
               typeCase = 0;
            }
         }

         // Paragraph and table always print type and reference. Other types shorten the call: type
         // "public" with reference "neutral" gives x.comment("tag"), type "note" with "neutral"
         // gives x.comment("tag", "note"), and any other reference prints all three arguments.
         switch(typeCase) {
         case 0:
         case 1:
            return "x.comment(\"" + this.tag + "\", \"" + commentType + "\", \"" + reference + "\");";
         default:
            if("neutral".equals(reference)) {
               if("public".equals(commentType)) {
                  return "x.comment(\"" + this.tag + "\");";
               } else {
                  return "x.comment(\"" + this.tag + "\", \"" + commentType + "\");";
               }
            } else {
               return "x.comment(\"" + this.tag + "\", \"" + commentType + "\", \"" + reference + "\");";
            }
         }
      case DOC_DESKTOP_IMAGE:
         return "x.docImage(\"" + this.tag + "\"); // desktop snapshot";
      case DOC_SETTINGS_IMAGE:
         return "xdlg.docImage(\"" + this.tag + "\"); // dialog snapshot";
      case METHODEDITORCODE:
         return "xdlg.methodEditorCode(\"" + this.tag + "\");";
      case PUSH_BUTTON:
         return "xdlg.clickPushButton(\"" + this.tag + "\");";
      case SKIP:
         // An empty or null value yields the bare x.skip(); otherwise the value is placed, as
         // written, inside the quotes.
         return this.value != null && this.value.length() > 0?"x.skip(\"" + this.value + "\");":"x.skip();";
      default:
         // A type without a script line translation reaches this branch, so asking it for one throws.
         throw new RuntimeException("No X-command translation found for RecorderStateChangeCommand." + this.type);
      }
   }

   /**
    * Only the two snapshot types have a display name; every other type returns null.
    */
   @Override
   public String getCommandName() {
      switch(this.type) {
      case DOC_DESKTOP_IMAGE:
         return "Desktop snapshot";
      case DOC_SETTINGS_IMAGE:
         return "Dialog snapshot";
      default:
         return null;
      }
   }

   @Override
   public String getCommandTag() {
      switch(this.type) {
      case CLOSE_TEMPORARY_VIEWS:
      case CYCLE_TO_NEXT_VIEW:
      case CYCLE_TO_PREVIOUS_VIEW:
      case ENTER_SPECIAL_STATE:
      case EXIT_SPECIAL_STATE:
      case FOCUS:
      case RESET_DESKTOP:
      case SCROLL_INTO_VIEW:
      case SCROLL_TO_END:
         return null;
      case COMMENT:
         return XMLXElement.COMMENT.getElementName();
      case DOC_DESKTOP_IMAGE:
      // Both snapshot types share one element; getArguments tells them apart by its type
      // attribute, desktop or dialog.
      case DOC_SETTINGS_IMAGE:
         return XMLXElement.SAVEIMAGE.getElementName();
      case METHODEDITORCODE:
         return XMLXElement.METHODEDITORCODE.getElementName();
      case PUSH_BUTTON:
         return XMLXElement.BUTTON.getElementName();
      case SKIP:
         return XMLXElement.SKIP.getElementName();
      default:
         throw new RuntimeException("No XML X-command element name found for RecorderStateChangeCommand of type \'" + this.type + "\'.");
      }
   }

   /**
    * Reports no match with any other command, whatever this command's type.
    */
   @Override
   protected boolean matchesCommand(RecorderCommand other) {
      return false;
   }

   /**
    * Returns alternating attribute names and values, for example {"editortag", tag} for
    * METHODEDITORCODE, and an empty array for types without attributes.
    */
   @Override
   public String[] getArguments() {
      switch(this.type) {
      case CLOSE_TEMPORARY_VIEWS:
      case CYCLE_TO_NEXT_VIEW:
      case CYCLE_TO_PREVIOUS_VIEW:
      case ENTER_SPECIAL_STATE:
      case EXIT_SPECIAL_STATE:
      case FOCUS:
      case RESET_DESKTOP:
      case SCROLL_INTO_VIEW:
      case SCROLL_TO_END:
         return new String[0];
      case DOC_DESKTOP_IMAGE:
         return new String[]{"type", "desktop", "filename", this.tag};
      case DOC_SETTINGS_IMAGE:
         return new String[]{"type", "dialog", "filename", this.tag};
      case METHODEDITORCODE:
         return new String[]{"editortag", this.tag};
      case PUSH_BUTTON:
         return new String[]{"tag", this.tag};
      case COMMENT:
         // value holds the comment type and its reference, joined by VALUE_SEPARATOR
         String[] typeAndReference = FlStringUtil.strSplit(this.value, "$__$", false);
         String type = typeAndReference[0];
         String reference = typeAndReference[1];
         StringBuilder list = new StringBuilder();
         String typeKey = type;
         byte typeCase = -1;
         // As in getTag3, the hash narrows and equals confirms, here for "paragraph", "code" and
         // "table"; any other type falls to the default list.
         switch(typeKey.hashCode()) {
         case 3059181:
            if(typeKey.equals("code")) {
               typeCase = 1;
            }
            break;
         case 110115790:
            if(typeKey.equals("table")) {
               typeCase = 2;
            }
            break;
         case 1949288814:
            if(typeKey.equals("paragraph")) {
               typeCase = 0;
            }
         }

         switch(typeCase) {
         case 0:
            // For value "paragraph$__$intro" this builds type, paragraph, name, intro joined by
            // LIST_SEPARATOR.
            list.append("type").append("@@").append(type).append("@@");
            list.append("name").append("@@").append(reference);
            return FlStringUtil.strSplit(list.toString(), "@@", true);
         case 1:
            list.append("type").append("@@").append(type);
            // A blank or whitespace-only reference adds no size pair, so a code comment may carry
            // only its type.
            if(reference.trim().length() > 0) {
               list.append("@@").append("size").append("@@").append(reference);
            }

            return FlStringUtil.strSplit(list.toString(), "@@", true);
         case 2:
            list.append("type").append("@@").append(type);
            if(reference.trim().length() > 0) {
               // The table reference is appended with no attribute name of its own, so it must
               // hold its own name/value pairs joined by LIST_SEPARATOR to keep the list paired.
               list.append("@@").append(reference);
            }

            return FlStringUtil.strSplit(list.toString(), "@@", true);
         default:
            // The type pair is written for any type except "public", and refersto only for a
            // non-blank reference, so "public" with a blank reference builds an empty string.
            if(!"public".equals(type)) {
               list.append("type").append("@@").append(type).append("@@");
            }

            if(reference.trim().length() > 0) {
               list.append("refersto").append("@@").append(reference);
            }

            return FlStringUtil.strSplit(list.toString(), "@@", true);
         }
      case SKIP:
         // As in getTag3, the comment pair appears only for a non-empty value.
         return this.value != null && this.value.length() > 0?new String[]{"comment", this.value}:new String[0];
      default:
         throw new RuntimeException("No XML X-command attribute/value list defined for RecorderStateChangeCommand of type \'" + this.type + "\'.");
      }
   }

   @Override
   public String getWidgetTag() {
      // Only COMMENT exposes its tag as the widget tag; every other type reports null.
      return this.type == RecordingType.COMMENT?this.tag:null;
   }

   @Override
   protected WidgetChange toWidgetChange() {
      // Desktop-wide actions use the DESKTOP widget type, and focus, scroll and special-state
      // actions use ANY. The recording-only types return null. kind and widgetName are inherited
      // fields.
      switch(this.type) {
      case CLOSE_TEMPORARY_VIEWS:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.DESKTOP, WidgetChange.ChangeType.CLOSE_TEMPORARY_VIEWS);
      case COMMENT:
      case DOC_DESKTOP_IMAGE:
      case DOC_SETTINGS_IMAGE:
      case METHODEDITORCODE:
      case PUSH_BUTTON:
      case SKIP:
         return null;
      case CYCLE_TO_NEXT_VIEW:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.DESKTOP, WidgetChange.ChangeType.CYCLE_TO_NEXT);
      case CYCLE_TO_PREVIOUS_VIEW:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.DESKTOP, WidgetChange.ChangeType.CYCLE_TO_PREVIOUS);
      case ENTER_SPECIAL_STATE:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.ENTER_SPECIAL_STATE);
      case EXIT_SPECIAL_STATE:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.EXIT_SPECIAL_STATE);
      case FOCUS:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.FOCUS);
      case RESET_DESKTOP:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.DESKTOP, WidgetChange.ChangeType.RESET_DESKTOP);
      case SCROLL_INTO_VIEW:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.SCROLL_INTO_VIEW);
      case SCROLL_TO_END:
         return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.SCROLL_TO_END);
      default:
         throw new RuntimeException("No widget change translation found for RecorderStateChangeCommand of type \'" + this.type + "\'.");
      }
   }

   @Override
   public String getKey() {
      // Joins class, type, tag and value with "$", so two commands that agree on all four share a
      // key.
      return this.getClass().getName() + "$" + this.type + "$" + this.tag + "$" + this.value;
   }

   /**
    * Each switch in this class lists all fifteen constants. A new constant reaches the throwing
    * defaults in getTag3, getCommandTag, getArguments and toWidgetChange until it is added there.
    */
   public static enum RecordingType {
      CLOSE_TEMPORARY_VIEWS,
      COMMENT,
      CYCLE_TO_NEXT_VIEW,
      CYCLE_TO_PREVIOUS_VIEW,
      DOC_DESKTOP_IMAGE,
      DOC_SETTINGS_IMAGE,
      ENTER_SPECIAL_STATE,
      EXIT_SPECIAL_STATE,
      FOCUS,
      METHODEDITORCODE,
      PUSH_BUTTON,
      RESET_DESKTOP,
      SCROLL_INTO_VIEW,
      SCROLL_TO_END,
      SKIP;

      private RecordingType() {
      }
   }
}
