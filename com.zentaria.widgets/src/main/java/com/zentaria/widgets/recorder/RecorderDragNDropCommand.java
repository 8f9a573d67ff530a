/*
 * Records a drag-and-drop of nodes onto a target form, in one of three placements, either as a
 * script line from getTag3 or as an XML element with attributes from getCommandTag and
 * getArguments. It yields no widget change, and its key is the placement alone.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.StringUtil;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderDragNDropCommand extends RecorderCommand {
  private final Type type;
  private final String formTag;
  private final String[] nodes;
  private final boolean copy;

  /**
   * Kind and widget name are passed as null; the nodes array is kept as given and must not be
   * null, since getTag3 reads its length.
   */
  public RecorderDragNDropCommand(Type type, String formTag, String[] nodes, boolean copy) {
    super((String)null, (String)null);
    this.type = type;
    this.formTag = formTag;
    this.nodes = nodes;
    this.copy = copy;
  }

  @Override
  public String getTag3() {
    StringBuilder builder = new StringBuilder();
    // DROPON with nodes a and b, form f and copy true gives x.dragAndDropOn(new String[]{"a",
    // "b"}, "f", true);
    switch(this.type) {
      case DROPABOVE:
        builder.append("x.dragAndDropAbove(");
        break;
      case DROPBELOW:
        builder.append("x.dragAndDropBelow(");
        break;
      case DROPON:
        builder.append("x.dragAndDropOn(");
    }

    builder.append("new String[]{");
    // first suppresses the separator before the first node, so an empty array yields new
    // String[]{}.
    boolean first = true;
    String[] nodeArray = this.nodes;
    int length = nodeArray.length;

    for(int index = 0; index < length; ++index) {
      String node = nodeArray[index];
      if(!first) {
        builder.append(", ");
      }

      first = false;
      // Node names are wrapped in quotes, with any quote or backslash in them escaped.
      builder.append(StringUtil.quote(node));
    }

    builder.append("}, ");
    builder.append("\"").append(this.formTag).append("\", ").append(Boolean.toString(this.copy)).append(");");
    return builder.toString();
  }

  @Override
  public String getCommandTag() {
    return XMLXElement.DRAGDROP.getElementName();
  }

  @Override
  public String[] getArguments() {
    // Name/value pairs with the nodes joined by single spaces; slot 5 holds the action value, left
    // null here and filled by placement below.
    String[] arguments = new String[]{"nodes", FlStringUtil.join(this.nodes, " "), "target", this.formTag, "action", null, "copy", Boolean.toString(this.copy)};
    switch(this.type) {
      case DROPABOVE:
        arguments[5] = "dropabove";
        break;
      case DROPBELOW:
        arguments[5] = "dropbelow";
        break;
      case DROPON:
        arguments[5] = "dropon";
    }

    return arguments;
  }

  @Override
  protected WidgetChange toWidgetChange() {
    return null;
  }

  @Override
  public String getKey() {
    // Every drag-and-drop with the same placement shares this key, whatever its nodes, form or
    // copy flag.
    return this.type.name();
  }

  @Override
  protected boolean matchesCommand(RecorderCommand command) {
    return false;
  }

  public static enum Type {
    DROPON,
    DROPABOVE,
    DROPBELOW;
  }
}
