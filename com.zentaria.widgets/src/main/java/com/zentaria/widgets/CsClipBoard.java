/*
 * Holds clipboard text behind a pluggable connector, through two lazily created singletons. The
 * plain instance needs a connector supplied by setConnector before readText, writeText or
 * clearText, since those call it directly. The connected instance is wired at creation to the
 * inner connector, which reaches the toolkit clipboard. The text field caches the last value read,
 * written or set through setCachedText.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkClipBoard;

public class CsClipBoard {

    private static CsClipBoard instance;
    private static CsClipBoard connectedInstance;

    private IClipBoardConnector connector;
    private String text = null;

    private CsClipBoard() {}

    public static synchronized CsClipBoard getInstance() {
        if ( instance == null ) {
            instance = new CsClipBoard();
        }
        return instance;
    }

    public static synchronized CsClipBoard getConnectedInstance() {
        if ( connectedInstance == null ) {
            connectedInstance = new CsClipBoard();
            // The inner connector needs an enclosing instance, so it is created through
            // connectedInstance.new and bound to that singleton.
            connectedInstance.setConnector( connectedInstance.new ClipBoardConnector() );
        }
        return connectedInstance;
    }

    public void setConnector( IClipBoardConnector connector ) {
        this.connector = connector;
    }

    public String readText() {
        text = connector.getText();
        return text;
    }

    public void writeText( String text ) {
        this.text = text;
        connector.setText( text );
    }

    public void setCachedText( String text ) {
        this.text = text;
    }

    public String getCachedText() {
        return text;
    }

    public void clearText() {
        text = null;
        connector.clear();
    }

    public class ClipBoardConnector implements IClipBoardConnector {

        private ITkClipBoard tkClipBoard = null;

        /**
         * The toolkit clipboard is created from the widget factory on first use, not when the
         * connector is built.
         */
        private ITkClipBoard getTkClipBoard() {
            if ( tkClipBoard == null ) {
                tkClipBoard = WidgetFactory.getFactory().createClipBoard();
            }
            return tkClipBoard;
        }

        @Override
        public String getText() {
            return getTkClipBoard().getText();
        }

        @Override
        public void setText( String text ) {
            getTkClipBoard().setText( text );
        }

        @Override
        public void clear() {
            getTkClipBoard().clear();
        }

    }

}
