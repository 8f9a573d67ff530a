package com.zentaria.widgets;

import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.interfaces.ITkHyperlink;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * The CsHyperlink class defines a hyperlink label.
 *
 */
public class CsHyperlink extends CsWidget {

    private String text = null;
    private boolean underlined = true;
    private String url = null;

    /**
     * Creates a hyperlink which may be underlined.
     *
     * @param tag the tag of the label
     * @param text the text of the label
     * @param underline if <code>true</code> the text shall be underlined
     */
    public CsHyperlink(String tag, String text, boolean underline) {
        super(tag);
        this.text = text;
        this.underlined = underline;
    }

    protected ITkHyperlink getTkHyperlink() {
        return (ITkHyperlink) this.getTkWidget();
    }

    @Override
    protected ITkWidget createTkWidget() {
        ITkHyperlink tkWidget = widgetFactory.createHyperlink();
        // The underline style is set only when the native widget is created, so it is fixed from
        // then on.
        tkWidget.setUnderlined(underlined);
        return tkWidget;
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        if(text != null) {
            getTkHyperlink().setText(localize(text));
        }
        if(url != null) {
            getTkHyperlink().setUrl(url);
        }
    }

    /**
     * Returns a hyperlink text. Before the native implementation of the
     * label is loaded this method returns the value that has been passed
     * to the CsHyperlink constructor or set later (localized).
     *
     * @return the hyperlinktext
     */
    public String getText() {
        if(isInitialized()) {
            return getTkHyperlink().getText();
        } else if(text != null) {
            return localize(text);
        } else {
            return "";
        }
    }

    /**
     * Sets a new text for the hyperlink.
     *
     * @param text the new text
     */
    public void localizeIfNeeded(String text) {
        // A null text is rejected before getText() is compared with it.
        if(text == null) {
            throw new NullPointerException("The text of a label must not be null.");
        }
        // The comparison is made on the localized form, so setting a text that already shows does
        // nothing and records nothing.
        if(getText().equals(localize(text))) {
            return;
        }
        if(isInitialized()) {
            getTkHyperlink().setText(localize(text));
        } else {
            this.text = text;
            getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), RecorderStringCommand.RecordingType.TEXT, localize(text)), false);
        }
    }

    /**
     * Returns the associated URL.
     *
     * @return the URL
     */
    public String getUrl() {
        if(isInitialized()) {
            return getTkHyperlink().getUrl();
        } else if(url != null) {
            return url;
        } else {
            return "";
        }
    }

    /**
     * Sets a new URL for the hyperlink.
     *
     * @param url the new URL
     */
    public void setUrl(String url) {
        // Once the native widget exists, the URL goes straight to it and is not recorded. Before
        // that, it is kept and applied in applyProperties.
        if(isInitialized()) {
            getTkHyperlink().setUrl(url);
        } else {
            this.url = url;
            getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), RecorderStringCommand.RecordingType.URL, url), false);
        }
    }
}
