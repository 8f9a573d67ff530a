package com.zentaria.widgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.interfaces.ITkLabel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * Label is capable of having an icon, text or both.
 */
public class CsLabel extends CsWidget {

  /**
   * Font sizes a label can request, in points as given to the enum constants; MEDIUM is 14 and
   * LARGE is 24.
   */
  public static enum FontSize {
    MEDIUM(14),
    LARGE(24);

    private final int size;

    FontSize(int size) {
      this.size = size;
    }

    public int getSize() {
      return size;
    }
  }

  /* label text */
  private String text = null;

  /* label font style */
  private int fontStyle = 0;

  /* label icon */
  private CsIcon icon = null;

  /** whether the label was created without an icon. */
  private boolean iconless;

  /** The text shown greyed while the label has no text. */
  private String placeholderText = null;

  /** whether the text is emphasized. */
  private boolean emphasized;

  /**
   * Stored only; nothing in this class passes it to the toolkit label.
   */
  private boolean wordWrap;

  /**
   * Enabled state handed to the toolkit label when it is created, so it only takes effect before
   * initialization.
   */
  private boolean enabled2 = true;

  /**
   * Null means the bold flag is left as the toolkit chose; it is applied only when no explicit
   * font is set.
   */
  private Boolean bold = null;

  private FontSize fontSize;

  /** whether the icon is stretched to the label's size, or scaled to fit it with its proportions. */
  private boolean stretchIcon;
  private boolean scaleIcon;

  /** counts the labels created without a tag, used for their generated tags */
  private static int anonymousLabelCount = 0;

  /**
   * Generated tags are unique only within one run, since the counter is static and never reset;
   * the first is "anonymous_label_0". The counter is not synchronized.
   */
  private static String nextAnonymousName() {
    String id = "anonymous_label_" + anonymousLabelCount;
    anonymousLabelCount++;
    return id;
  }

  /** create a CsLabel with an automatically generated Tag */
  public CsLabel(String text) {
    this(text, true);
  }

  /**
   * The second argument is ignored; only the bold flag differs from the two-argument constructor.
   */
  public CsLabel(String text, boolean unused, boolean bold) {
    this(nextAnonymousName(), text);
    this.bold = bold;
  }
  public CsLabel(String text, boolean enabled) {
    this(nextAnonymousName(), text, enabled);
  }

  public CsLabel(String tag, String text) {
    this(tag, text, true);
  }

  public CsLabel(String tag, String text, boolean enabled) {
    super(tag);
    this.text = text;
    enabled2 = enabled;
  }

  public CsLabel(CsIcon icon) {
    this(nextAnonymousName(), icon);
  }

  /**
   * Text stays null, so a label built this way shows only its icon until text is assigned.
   */
  public CsLabel(String tag, CsIcon icon) {
    super(tag);
    this.icon = icon;
    iconless = (icon == null);
  }

  public void setEmphasized(boolean emphasized) {
    this.emphasized = emphasized;
  }

  public boolean isEmphasized() {
    return emphasized;
  }

  /**
   * A label is iconless when it was created with a null icon.
   * @return whether the label is iconless.
   */
  public boolean isIconless() {
    return iconless;
  }

  public void setWordWrap(boolean wordWrap) {
    this.wordWrap = wordWrap;
  }

  public boolean isWordWrap() {
    return wordWrap;
  }

  protected ITkLabel getTkLabel() {
    return (ITkLabel) getTkWidget();
  }

  @Override
  protected ITkWidget createTkWidget() {
    final ITkLabel label = widgetFactory.createLabel();
    label.setLabelEnabled(enabled2);
    return label;
  }

  @Override
  protected void applyProperties() {
    super.applyProperties();
    if (stretchIcon || scaleIcon) {
      getTkLabel().setIconFit(stretchIcon, scaleIcon);
    }
    if (icon != null) {
      getTkLabel().setIcon(icon, false);
    }
    if (text != null) {
      getTkLabel().setText(localize(text));
    }
    if (fontStyle != 0) {
      getTkLabel().setFontStyle(fontStyle);
    }
    if (bold != null && getFont() == null) {
      applyBold();
    }
  }

  /**
   * Rebuilds the updater only when the bold state differs, keeping name, height and the other
   * style bits.
   */
  private void applyBold() {
    FontSpec originalUpdater = getTkLabel().getUpdater();
    if (originalUpdater.isBold() != bold) {
      int style = originalUpdater.getStyle();
      // bit 1 is the bold flag of the style
      if (bold) {
        style |= 1;
      } else {
        style &= ~1;
      }
      FontSpec updater = new FontSpec(originalUpdater.getName(), originalUpdater.getHeight(), style);
      getTkLabel().setUpdater(updater);
    }
  }

  @Override
  protected void onDisposed() {
    super.onDisposed();
    text = null;
    icon = null;
  }

  //Methods related to the assignment of text

  public String getText() {
    // Once initialized the toolkit label holds the text, so the cached field may be stale.
    if (isInitialized()) {
      return getTkLabel().getText();
    } else {
      if (text != null) {
        return localize(text);
      } else {
        return "";
      }
    }
  }

  /** A label takes no input: editable or not (a property's symbol label asks either), it shows its text the same. */
  @Override
  public void setEditable(final boolean isEditable) {
  }

  /**
   * Null is rejected before comparing, and text equal after localizing to what is shown causes no
   * update or recording.
   */
  public void localizeIfNeeded(String label) {
    if (label == null){
      throw new NullPointerException("The text of a label must not be null.");
    }else if (getText().equals(localize(label))) {
      return;
    }
    if (isInitialized()) {
      getTkLabel().setText(localize(label));
    } else {
      text = label;
      // Recording happens only on .NET and only before initialization.
      if (SystemUtil.isDotNet()) {
        getRecorder().recordCommand(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
          RecorderStringCommand.RecordingType.TEXT, localize(label)), false);
      }
    }
  }

  /* Methods related to the assignment of fonts */

  public void setFontStyle(int fontStyle) {
    // Only 0, 1, 2 and 4 are accepted; any other value, combinations included, throws.
    int checkStyle = fontStyle;

    switch (checkStyle) {
      case 0:
      case 1:
      case 2:
      case 4:
        break;
      default:
        throw new RuntimeException("Illegal font style.");
    }
    if (this.fontStyle == fontStyle) {
      return;
    }
    // After initialization the new style also goes to the toolkit.
    if (isInitialized()) {
      getTkLabel().setFontStyle(fontStyle);
    }
    this.fontStyle = fontStyle;
  }

  public int getFontStyle() {
    return fontStyle;
  }

  /**
   * Only allowed before initialization; a null size makes getFontSize return -1.
   */
  public void setFontSize(FontSize fontSize) {
    if (isInitialized()) {
      throw new IllegalStateException("Setting font size on initialized widget is not supported.");
    }
    this.fontSize = fontSize;
  }

  public int getFontSize() {
    return fontSize != null ? fontSize.getSize() : -1;
  }

  public void setPlaceholderText(String placeholderText) {
    this.placeholderText = placeholderText;
  }

  public String getPlaceholderText() {
    return placeholderText;
  }

  /** Stretches the icon to the label's size. */
  public void setStretchIcon(boolean stretchIcon) {
    this.stretchIcon = stretchIcon;
    if (isInitialized()) {
      getTkLabel().setIconFit(stretchIcon, scaleIcon);
    }
  }

  /** Scales the icon as large as fits in the label, keeping its proportions. */
  public void setScaleIcon(boolean scaleIcon) {
    this.scaleIcon = scaleIcon;
    if (isInitialized()) {
      getTkLabel().setIconFit(stretchIcon, scaleIcon);
    }
  }

  public CsIcon getIcon() {
    return icon;
  }

  public void setIcon(CsIcon icon) {
    // Setting an equal icon, or null over null, does nothing and records nothing.
    if (this.icon != null && this.icon.equals(icon)) {
      return;
    } else if (this.icon == null && icon == null) {
      return;
    }
    this.icon = icon;
    if (isInitialized()) {
      getTkLabel().setIcon(icon, true);
    }
    // Unlike the text, the icon is recorded on .NET whether or not the widget is initialized; a
    // null icon records null.
    if(SystemUtil.isDotNet()){
      getRecorder().recordCommand(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
        RecorderStringCommand.RecordingType.ICON, icon != null ? icon.getNDataFile() : null), false);
    }
  }

  @Override
  public CsGridLayoutInfo createDefaultLayoutInfo() {
    CsGridLayoutInfo layoutInfo = super.createDefaultLayoutInfo();
    layoutInfo.setVerticalAlignment(4);
    return layoutInfo;
  }

  @Override
  public boolean requestFocusState() {
    return false;
  }
}
