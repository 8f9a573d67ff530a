package com.zentaria.widgets;

import com.zentaria.widgets.events.CsCardEvent;
import com.zentaria.widgets.events.ICsCardListener;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.recorder.RecorderAddCardCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.interfaces.ITkCardPanel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A container panel that holds a number of cards, of which at most one
 * is selected and shown at a time.
 */
public class CsCardPanel extends CsContainer implements ICsCardListener {
    /**
     * Flag value with no flag bits set.
     */
    public static final int SELECT_NONE = 0;

    /**
     * Flag bit that defers the initialization and refreshing of the cards.
     */
    public static final int SELECT_FIRST = 1;


    /**
     * Flag bit; when it is not set, dynamic sizing is turned on in the peer.
     */
    public static final int SELECT_LAST = 2;

    public static final int SELECT_DEFAULT = SELECT_NONE;
    
    /**
     * The tag used to indicate that no card is selected.
     */
    public static final String NO_CARD_SELECTED = "NO$CARD$SELECTED";
    
    /**
     * List of the tags of the cards, in the order they were added.
     */
    private List<String> cardTags = new ArrayList<String>();
    
    /**
     * Map of the widgets which are shown with the cards. The keys are the tags of the
     * widgets, the values are the widgets coupled to the key.
     */
    private Map<String, CsWidget> cards = new HashMap<String, CsWidget>();
    
    /**
     * The tag of the selected card, null if no card selected.
     */
    private String selectedTag = null;
    /** The card shown when a card the panel does not have is selected; null: none. */
    private String fallbackCard = null;
    
    /**
     * Flags, see <tt>SELECT_...</tt>
     */
    private int flags;

    /**
     * Flag which determines if a card is shown again when it is
     * reselected.
     */
    private boolean reshowSelected;
    
    /**
     * Flag which determines if the peer is cleared when the
     * properties are applied.
     */
    private boolean clearOnShow;

    /**
     * List of card listeners for selection events.
     */
    private List<ICsCardListener> cardListeners = new CopyOnWriteArrayList<ICsCardListener>();
    
    private Set<String> customTags = new HashSet<String>();

    /**
     * Creates a card panel with the default flags.
     * 
     * @param tag Path tag that names the card panel.
     */
    public CsCardPanel(String tag) {
        // The default passes SELECT_DEFAULT, so a panel made with this constructor has dynamic
        // sizing turned on in the peer.
        this(tag, SELECT_DEFAULT);
    }

    /**
     * Creates a card panel.
     * 
     * @param tag Path tag that names the card panel.
     * @param flags The card panel flags; only the two lowest bits are used.
     */
    public CsCardPanel(String tag, int flags) {
        super(tag);
        // Only the two lowest bits are kept; a value of 3 (both bits) is then reduced to
        // SELECT_LAST, so SELECT_FIRST and SELECT_LAST never end up set together.
        this.flags = flags & 3;
        if (this.flags > SELECT_LAST) {
            this.flags = SELECT_LAST;
        }
        // The panel listens to its own card events so that every selection change is recorded
        // through cardSelected.
        addCardListener(this);
    }
    
    /**
     * Returns the masked flag value, in the range 0 to 2.
     */
    public int getSortedChildren() {
        return this.flags;
    }

    /**
     * Creates the card panel peer.
     * 
     * @return The card panel peer.
     * @see com.zentaria.widgets.CsWidget#createTkWidget()
     */
    @Override
    protected ITkWidget createTkWidget() {
        return widgetFactory.createCardPanel();
    }
    
    /**
     * Applies the card panel layout and passes the custom tags to the peer.
     * 
     * @see com.zentaria.widgets.CsWidget#applyLayout()
     */
    @Override
    protected void applyLayout() {
        super.applyLayout();
        getCardPanelPeer().setCustomTags(customTags);
        // Dynamic sizing is only switched on; it is never switched off here, so clearing
        // SELECT_LAST later has no effect on an already laid out peer.
        if ((this.flags & SELECT_LAST) == 0) {
            getCardPanelPeer().setDynamicSize(true);
        }
    }

    /**
     * Applies the card panel properties. The selected card is initialized
     * if needed and shown in the peer.<p>
     * If the clear on show flag is set, the peer is cleared first.
     * 
     * @see CsWidget#applyProperties
     * @see #isClearOnShow
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();

        // Clearing happens before the selected card is shown, so the peer ends up showing only the
        // current selection.
        if (clearOnShow) {
            getCardPanelPeer().clear();
        }
        
        // Initialize the selected card, if there is any.
        if (selectedTag != null) {
            // getCard throws if selectedTag no longer names a card, so selectedTag must be kept in
            // step with the cards map.
            CsWidget card = getCard(selectedTag);
            if (!card.isInitialized()) {
                card.initialize();
            }
            getCardPanelPeer().showCard(selectedTag);

        }
    }

    /**
     * The overriding implementation only refreshes the children if
     * the initialization of the cards is <em>not</em> deferred.
     */
    @Override
    protected void refreshChildren() {
        // With SELECT_FIRST set, cards are initialized lazily on selection instead of with the
        // rest of the children.
        if ((this.flags & SELECT_FIRST) == 0) {
            super.refreshChildren();
        }
    }

    /**
     * Gets the peer as a card panel peer.
     * 
     * @return The card panel peer.
     */
    protected ITkCardPanel getCardPanelPeer() {
        return (ITkCardPanel) getTkWidget();
    }

    /**
     * Gets the card widget.
     * 
     * @param tag The tag.
     * @return The card widget.
     */
    public CsWidget getCard(String tag) {
        // Throws rather than returning null, so callers that only want to test for a card should
        // use hasCard.
        CsWidget card = cards.get(tag);
        if (card != null) {
            return card;
        } else {
            throw new IllegalArgumentException("There is no card with the tag '" + tag + "' in card panel '" + getTag() + "'.");
        }
    }

    /**
     * Adds a named card as a new child of the card panel.
     * If this is the first card added, then this card is automatically
     * selected.
     * 
     * @param tag The card name.
     * @param widget The card widget.
     * @see #addCardWithoutSelect
     * @see #selectCard
     */
    public void addCard(String tag, CsWidget widget) {
        insertCard(tag, widget, false);
        // Only the first card added to an empty selection is selected; later additions leave the
        // selection alone.
        if (selectedTag == null) {
            selectCard(tag);
        }
    }
    
    /**
     * Same as addCard, but the addition of the card is recorded.
     * 
     * @param tag The card name.
     * @param widget The card widget.
     */
    public void addCardRecorded(String tag, CsWidget widget) {
        insertCard(tag, widget, true);
        if (selectedTag == null) {
            selectCard(tag);
        }
    }

    /**
     * Identical to addCard but does not automatically select newly added cards.
     * When the recording of macros is turned on, cards added with this method will not
     * be recorded as they were added.
     * 
     * @param tag The tag of the card which is added.
     * @param widget The widget of the card which is added.
     * @see #addCard
     * @see #selectCard
     */
    public void addCardWithoutSelect(String tag, CsWidget widget) {
        insertCard(tag, widget, false);
    }

    /**
     * Helper method for inserting a card and manage all stuff which needs to be done for this.
     * 
     * @param tag The tag of the card which is added.
     * @param widget The widget of the card which is added.
     * @param record True if the command for adding the card should be recorded.
     */
    private synchronized void insertCard(String tag, CsWidget widget, boolean record) {
        // Both a null tag and a duplicate tag are rejected before any state is changed, so a
        // failed insert leaves the panel untouched.
        if (tag == null) {
            throw new IllegalArgumentException("The card tag must not be null.");
        }
        if (cards.containsKey(tag)) {
            throw new IllegalArgumentException("A card with the tag '" + tag + "' already exists in card panel " + getTag());
        }
        
        // See if we need to build the path tag for the new card
        if (this.pathTag != null && !widget.pathTagSet) {
            // Use a path tag that contains the card's tag as a component
            String cardPathTag = this.pathTag + "__CARD" + tag;
            // The card gets a path tag of the form panelPathTag + "__CARD" + tag, for example
            // "p__CARDa" for card "a" in panel path "p"; buildPathTag uses the same form so the
            // two stay consistent.
            widget.buildPathTag(cardPathTag);
        }
        
        // Adds the widget and stores the associated card's tag
        addChild(widget);
        // cardTags keeps insertion order for removeCard's choice of neighbour; cards gives lookup
        // by tag. Both must always hold the same tags.
        this.cardTags.add(tag);
        this.cards.put(tag, widget);
        
        // If a container, we don't want to propagate tags
        if (widget instanceof CsContainer) {
            ((CsContainer)widget).setPropagateTags(false);
        }
        // The card tag doubles as the layout info, which the card panel peer uses to name the
        // card.
        widget.setLayoutInfo(tag);
        
        // Initialize the widget if we're both initialized and not deferring initialization
        if (isInitialized() && (flags & SELECT_FIRST) == 0) {
            // Updates are suspended only if they were not already, so an outer suspension is not
            // lifted early by the finally block.
            if (!getTkContainer().isUpdateSuspended()) {
                getTkContainer().setUpdateSuspended(true);
                try {
                    widget.initialize();
                }
                finally {
                    getTkContainer().setUpdateSuspended(false);
                }
            }
            else {
                widget.initialize();
            }
        }
        else if (!isInitialized() && widgetFactory != null) {
            widget.widgetFactory = widgetFactory;
            widget.ensureBuilt();
        }
        
        // Record the addition of the card
        if (record) {
            // Recording is optional so that programmatic additions (addCard, addCardWithoutSelect)
            // do not create macro commands.
            recordCommand(new RecorderAddCardCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), tag, this), false, true);
        }
    }
    
    /**
     * Once a path tag has been set explicitly it is kept, and the cards are not renamed.
     */
    @Override
    protected String buildPathTag(String parentPathTag) {
        if (pathTagSet) {
            return pathTag;
        }
        
        // Build the card panel's path tag
        String newPathTag = parentPathTag + "__" + getTag();
        this.pathTag = newPathTag;
        // The action context depends on the path tag, so it is refreshed before the cards are
        // renamed.
        updateActionContext();
        
        // Update the path tags in the cards
        Iterator<Entry<String, CsWidget>> iterator = cards.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, CsWidget> nextEntry = iterator.next();
            // Each card is renamed with the "__CARD" form also used in insertCard.
            nextEntry.getValue().buildPathTag(newPathTag + "__CARD" + nextEntry.getKey());
        }
        
        return newPathTag;
    }

    /**
     * Disposes a named card and removes it from the card panel.
     * 
     * @param tag The card name.
     * @see #removeCard(String)
     */
    public synchronized void disposeCard(String tag) {
        // Unlike removeCard, disposing the selected card leaves no card selected rather than
        // choosing a neighbour.
        if (tag == null) {
            throw new IllegalArgumentException("The card tag must not be null.");
        }
        CsWidget child = getCard(tag);
 
        // Disable child updating
        if (isInitialized()) {
            // Suspension is lifted in the outer finally block, so the peer resumes updating even
            // when disposal or recording throws.
            getTkContainer().setUpdateSuspended(true);
        }
        try {
            // Dispose the child
            child.dispose();
            // Remove the child
            removeChild(child);
            
            // Remove the card tag
            this.cardTags.remove(tag);
            
            // The inner finally always removes the tag from the cards map, so the map matches
            // cardTags even if recording or a listener throws.
            try {
                // Record the disposal of the card
                 recordCommand(new RecorderStringCommand(getModelTag(),
                        getFormTag(), getTag(), getPathTag(), RecorderStringCommand.RecordingType.CARD_DISPOSED, tag), false, true);
                 
                 // Deselect the card if it was selected
 
                 if (this.selectedTag != null && this.selectedTag.equals(tag)) {
                        // The card is still in the cards map here, so the old widget can be put
                        // into the event before it is removed.
                        String oldCardTag = this.selectedTag;
                        CsWidget oldCard = this.cards.get(this.selectedTag);
                        this.unregisterTag(oldCard);
                        // If a container, we don't want to propagate tags
                        if (oldCard instanceof CsContainer) {
                            ((CsContainer)oldCard).setPropagateTags(false);
                        }                    
                        // The event is fired with a null new tag, telling listeners that no card
                        // is selected.
                        this.selectedTag = null;
    
                        // Notify the listeners of the card change
                        fireCardEvent(new CsCardEvent(this, oldCard, this.selectedTag, oldCardTag));
                   
                 }
               
            } finally {
                // Remove the card
                this.cards.remove(tag);
            }
        } finally {
            // Enable child updating
            if (isInitialized()) {
                getTkContainer().setUpdateSuspended(false);
            }
        }
    }


    /**
     * Removes a named card from the card panel.
     * 
     * @param tag The card name.
     * @see #addCard
     */
    public synchronized void removeCard(String tag) {
        // Removes and disposes the card; if it was selected, the card before it in insertion
        // order, or the new first card, is selected instead.
        if (tag == null) {
            throw new IllegalArgumentException("The card tag must not be null.");
        }
        
        CsWidget child = getCard(tag);
        
        // Disable child updating
        if (isInitialized()) {
            getTkContainer().setUpdateSuspended(true);
        }
        try {
            // Dispose the child
            child.dispose();
            // Remove the child
            removeChild(child);
            
            // Get the card index and remove the card tag
            int cardIndex = this.cardTags.indexOf(tag);
            // The index is taken before removal so that the neighbour can be found. For example,
            // removing the selected "b" from [a, b, c] gives index 1, and "a" is selected;
            // removing "a" gives index 0, and the new first card "b" is selected.
            this.cardTags.remove(tag);
            
            try {
                // Record the removal of the card
                recordCommand(new RecorderStringCommand(getModelTag(),
                        getFormTag(), getTag(), getPathTag(), RecorderStringCommand.RecordingType.CARD_REMOVED, tag), false, true);
                // Select the next card
                if (this.selectedTag != null && this.selectedTag.equals(tag)) {
                    // When the last card is removed, the selection is cleared through selectCard
                    // so that listeners get the deselection event.
                    if (this.cardTags.size() == 0) {
                        // No cards left, so deselect
                        selectCard((String)null);
                    }
                    else {
                        // Select the previous card (or first card if card index is 0)
                        cardIndex = Math.max(cardIndex - 1, 0);
                        // This runs before the removed card leaves the cards map, which is fine
                        // because the new tag comes from the already updated cardTags.
                        selectCard(this.cardTags.get(cardIndex));
                    }
                }
            }
            finally {
                // Remove the card
                this.cards.remove(tag);
            }
        }
        finally {
            // Enable child updating
            if (isInitialized()) {
                getTkContainer().setUpdateSuspended(false);
            }
        }
    }

    /**
     * Unlike getCard, this tests without throwing; a null tag simply returns false.
     */
    public boolean hasCard(String tag) {
        return this.cardTags.contains(tag);
    }

    /**
     * Get the tags for all the cards in this panel.
     * 
     * @return The tags for the cards. An empty list if this card panel has no cards.
     */
    public List<String> getCardTags() {
        // Returns a copy, so callers cannot change the panel's card order.
        return new ArrayList<String>(this.cardTags);
    }
    
    /**
     * Get the tag of the currently displayed card.
     * 
     * @return The card's tag. If no card is displayed null is returned.
     */
    public String getSelectedTag() {
        return this.selectedTag;
    }
    
    /**
     * Selects a card by name. May be null in which case
     * no card is displayed. Otherwise, must be a legal value
     * and will cause that card to be displayed.
     * The card listeners are not notified if the selection does not change.
     * 
     * @param cardTag The card name.
     * @see #selectCardNotify
     */
    public void selectCard(String cardTag) {
        selectCardNotify(cardTag, false);
    }

    /** Sets the card shown when a card the panel does not have is selected. */
    public void setFallbackCard(String cardTag) {
        this.fallbackCard = cardTag;
    }
    
    /**
     * Select a card by name. May be null in which case no card is displayed.
     * Otherwise, must be a legal value and will cause that card to be displayed.
     * 
     * @param cardTag The activated card name (tag).
     * @param notify Sets the notification strategy when <tt>cardTag</tt> is already active.
     * If <tt>true</tt> notify the listeners otherwise do not notify.
     */
    public void selectCardNotify(String cardTag, boolean notify) {
        if (cardTag != null && fallbackCard != null && !this.cards.containsKey(cardTag)) {
            cardTag = fallbackCard;
        }
        // Shift the tag registration from the old card to the new.
        if (cardTag != null) {
            // Throws IllegalArgumentException for an unknown tag before any selection state is
            // changed.
            CsWidget card = getCard(cardTag);

            // Keep the card's visibility in line with the panel's
            if (card.isEffectivelyVisible() != isEffectivelyVisible()) {
                // The card's visibility is matched to the panel even when the selection does not
                // change.
                card.setVisibleRequested(isEffectivelyVisible());
            }            
            if (!cardTag.equals(selectedTag)) {
            
                String oldCardTag = this.selectedTag;
                // When nothing was selected, the lookup with a null key gives null, so oldCard is
                // null and is neither unregistered nor changed.
                CsWidget oldCard = this.cards.get(this.selectedTag);
                if (oldCard != null) {
                    this.unregisterTag(oldCard);
                }
                // If a container, we don't want to propagate tags
                if (oldCard instanceof CsContainer) {
                    ((CsContainer)oldCard).setPropagateTags(false);
                }
                // Only the selected card has its tags registered with the panel and, if it is a
                // container, passes tags on; the tags of the deselected card are withdrawn first.
                registerTag(card);
                this.selectedTag = cardTag;
                
                // If a container, we want to propagate tags
                if (card instanceof CsContainer) {
                    ((CsContainer)card).setPropagateTags(true);
                }
                
                if (isInitialized()) {
                    if (!card.isInitialized()) {
                        // Cards deferred by SELECT_FIRST are initialized here, the first time they
                        // are selected.
                        card.initialize();
                    }
                    getCardPanelPeer().showCard(cardTag);
                    // Settings are applied again after the switch so that the newly shown card
                    // reflects them.
                    applySettings(getSettings());
                }
                else if (!isInitialized() && widgetFactory != null) {
                    card.widgetFactory = widgetFactory;
                    card.ensureBuilt();
                }
                fireCardEvent(new CsCardEvent(this, oldCard, this.selectedTag, oldCardTag));
                
            } else {
                // Reselecting the current card fires no event unless notify is true.
                if (isInitialized() && reshowSelected) {
                    getCardPanelPeer().showCard(cardTag);
                }
                if (notify) {
                    fireCardEvent(new CsCardEvent(this, card, this.selectedTag, this.selectedTag));
                }
            }
 
        } else if (this.selectedTag != null) {
            String oldCardTag = this.selectedTag;
            CsWidget oldCard = cards.get(this.selectedTag);
            // oldCard is in the map because selectedTag always names an existing card.
            unregisterTag(oldCard);
            // If a container, we don't want to propagate tags
            if (oldCard instanceof CsContainer) {
                ((CsContainer)oldCard).setPropagateTags(false);
            }                    
            this.selectedTag = null;
            
            if (isInitialized()) {
                getCardPanelPeer().showCard(null);
            }

            fireCardEvent(new CsCardEvent(this, oldCard, this.selectedTag, oldCardTag));            
        } else if (cards.size() == 0) {
            if (isInitialized()) {
                getCardPanelPeer().showCard(null);
            }
            fireCardEvent(new CsCardEvent(this, null, null, null));            
        } else if (notify) {
            // With cards but no selection, a null selection fires an event only when notify is
            // set.
            fireCardEvent(new CsCardEvent(this, null, null,null));            
        }
    }
    
    /**
     * The overriding implementation only operates on the selected card.
     */
    @Override
    protected void setChildrenState(boolean state) {
        // Only the selected card's visibility follows the panel state; hidden cards are left as
        // they are.
        CsWidget card = cards.get(selectedTag);
        if (card != null) {
            card.setVisibleRequested(state);
        }
    }
    
    /**
     * Indicates that a card should be shown again in the peer if that card
     * is the one selected, even if the selection does not in fact change. 
     * @param reshowSelected if <tt>true</tt> show selection if active.
     */
    public void setReshowSelected(boolean reshowSelected) {
        this.reshowSelected = reshowSelected;
    }

    /**
     * Indicates whether used card is shown again when it is reselected.
     */
    public boolean isReshowSelected() {
        return this.reshowSelected;
    }

    /**
     * Sets the clear on show display strategy.
     * 
     * @param clearOnShow If true the peer is cleared when the properties are applied.
     * @see #isClearOnShow
     */
    public void setClearOnShow(boolean clearOnShow) {
        this.clearOnShow = clearOnShow;
    }
    
    /**
     * Gets the clear on show display strategy.
     * @see #setClearOnShow
     */
    public boolean isClearOnShow() {
        return this.clearOnShow;
    }
    
    /**
     * Checks to see if card is enabled.
     * 
     * @param cardTag The card name (tag).
     * @return <code>true</code> if card is enabled, <code>false</code> otherwise.
     */
    public boolean isCardEnabled(String cardTag) {
        return getCard(cardTag).isEffectivelyEnabled();
    }

    /**
     * Sets the enabled state for the enabling or disabling the card.
     * 
     * @param cardTag The card name (tag).
     * @param state If <code>true</code> enable card, if <code>false</code> disable card.
     */
    public void setCardEnabled(String cardTag, boolean state) {
        getCard(cardTag).setEnabled(state);
    }

    /**
     * Adds a single card listener.
     * 
     * @param l The card listener.
     * @see CsCardPanel#removeCardListener
     */
    public void addCardListener(ICsCardListener l) {
        if (l != null) {
            cardListeners.add(l);
        }
        else {
            // Null is rejected, so fireCardEvent never calls a null listener.
            throw new NullPointerException("A card listener must not be null");
        }
    }

    /**
     * Removes a single card listener.
     * 
     * @param l The card listener.
     * @see CsCardPanel#addCardListener
     */
    public void removeCardListener(ICsCardListener l) {
        if (l != null) {
            cardListeners.remove(l);
        }
        else {
            throw new NullPointerException("A card listener must not be null");
        }
    }
    
    /**
     * Adds a focus listener to members of the card panel.
     * 
     * @param l The focus listener.
     * @see #removeFocusListener
     * @see CsWidget#addFocusListener
     */
    @Override
    public void addFocusListener(ICsFocusListener l) {
        // Focus listeners are attached only to cards present now; cards added later do not get
        // them.
        for (CsWidget card : cards.values()) {
            card.addFocusListener(l);
        }
    }
    
    /**
     * Removes a focus listener from members of the card panel.
     * 
     * @param l The focus listener.
     * @see #addFocusListener
     * @see CsWidget#removeFocusListener
     */
    @Override
    public void removeFocusListener(ICsFocusListener l) {
        for (CsWidget card : cards.values()) {
            card.removeFocusListener(l);
        }
    }

    /**
     * Adds a trigger listener. The listener is added as a trigger listener to
     * all of the cards.
     * 
     * @param l The trigger listener.
     * @see #removeTriggerListener
     */
    @Override
    public void addTriggerListener(ICsTriggerListener l) {
        addTriggerListenerTo(cards.values(), l);
    }
    
    /**
     * Removes a trigger listener from all of the cards.
     *
     * @param l The trigger listener.
     * @see #addTriggerListener
     */
    @Override
    public void removeTriggerListener(ICsTriggerListener l){
        removeTriggerListenerFrom(cards.values(), l);
    }
    
    /**
     * Adds a selection listener to all the cards.
     * 
     * @param l The selection listener.
     * @see #removeSelectionListener
     */
    @Override
    public void addSelectionListener(ICsSelectionListener l) {
        addSelectionListenerTo(cards.values(), l);
    }

    /**
     * Removes a selection listener from all the cards.
     * 
     * @param l The selection listener.
     * @see #addSelectionListener
     */
    @Override
    public void removeSelectionListener(ICsSelectionListener l) {
        removeSelectionListenerFrom(cards.values(), l);
    }

 
    /**
     * Processes card events by notifying all card selection listeners.
     * 
     * @param e The event.
     */
    private void fireCardEvent(CsCardEvent e) {
        // The copy-on-write list allows listeners to add or remove listeners during dispatch
        // without a ConcurrentModificationException.
        for (ICsCardListener selectionListener : this.cardListeners) {
            selectionListener.cardSelected(e);
        }
    }

    /**
     * Records the state of the card panel when a card is selected.
     * 
     * @param evt The card event.
     */
    @Override
    public void cardSelected(CsCardEvent evt) {
        // Only a panel with a parent records its state. dispatching is cleared for the call and
        // then restored, even if recording throws.
        if (getParent() != null) {
            boolean oldDispatching = this.dispatching;
            this.dispatching = false;
            try {
                recordState();
            } finally {
                this.dispatching = oldDispatching;
            }
        }
    }
    
    /**
     * Returns the current card panel selection that needs to be stored.
     * 
     * @return A recorder string command. The exact type is defined in
     * the super class of this command.
     */
    @Override
    protected RecorderCommand createCommand() {
        String selectedTag = this.getSelectedTag();
        if (selectedTag == null) {
            // A null selection is recorded as the NO_CARD_SELECTED sentinel, since the command
            // holds a string.
            selectedTag = NO_CARD_SELECTED;
        }
        return new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), RecorderStringCommand.RecordingType.CARDPANEL, selectedTag);
    }

    public void addCustomTag(String newTag) {
        this.customTags.add(newTag);
    }
    
    public Set<String> getCustomTags() {
        // Returns the live set, so changes made by the caller affect the tags passed to the peer
        // in applyLayout.
        return this.customTags;
    }
    
    public void setCustomTags(Set<String> newTags) {
        // Stores a copy; a null set throws NullPointerException.
        this.customTags = new HashSet<String>(newTags);
    }

}
