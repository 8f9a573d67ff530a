/*
 * Duplicates form cards inside their card stack. The base action works on the one card found at
 * the entity path it was built with, while the nested table variant works on the cards selected in
 * a card-stack table. doAction gets the cards through the overridable findFeatures, finds the
 * stack from the first card and copies each card with duplicateCard, which gives the copy a unique
 * tag and an unused activating value. A copied card reference also takes the source's form, and a
 * single copied plain card is opened in the form editor.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guiapplication.FormEditorActionInfo;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.propwidgets.TableAwareAction;
import com.zentaria.propwidgets.TableHolder;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

public class DuplicateCardAction extends MphContextAction {
    
    public static final String duplicateCardPrefix = "duplicate_card_";
    /**
     * Slash-separated model path of the source card, resolved again on each findFeatures call.
     */
    private String entityPath;

    private DuplicateCardAction(String xtag, String menuTxt, CsIcon icon) {
        super(xtag, menuTxt, icon);
    }
    
    public DuplicateCardAction(FormEditorActionInfo info) {
        this(info.getTag(), info.getDescription(), new CsIcon("app_duplicate_card.png"));
        this.entityPath = info.getEntityPath();
    }

    protected void doAction() {
        AppBuilderFeature[] forms = this.findFeatures();
        if (forms.length == 0) {
            return;
        }

        PropFeature cardStack = null;
        AppBuilderFeature[] formArray = forms;
        int count = forms.length;

        for(int i = 0; i < count; ++i) {
            AppBuilderFeature form = formArray[i];
            // The stack is looked up only for the first card and reused for the rest; if none is
            // found, the action returns before duplicating anything.
            if (cardStack == null) {
                cardStack = PropFeatureUtil.findMatchingFeature(form, new IOperationID[]{AppOperationID.CARD_STACK});
                if (cardStack == null) {
                    return;
                }
            }

            PropFeature card = this.duplicateCard(cardStack.getFeature(), form);
            // Tests the copy's type; only a plain card that is the sole one duplicated gets an
            // editor opened.
            if (AppOperationID.CARD_REFERENCE.isOfType(card)) {
                card.set("form", form.getString("form"));
            } else if (forms.length == 1) {
                ((IEditorDesktop)this.getDesktop()).openEditor((AppBuilderFeature)card, IEditorDesktop.EditorType.FORM);
            }
        }
    }

    private PropFeature duplicateCard(PropFeatureList<? extends PropFeature> cards, PropFeature form) {
        String cardSrc;
        // A reference's tag is built from "[form]" plus the reference short name, and a plain
        // card's from the card short name; uniquetag makes either distinct within the stack.
        if (AppOperationID.CARD_REFERENCE.isOfType(form)) {
            cardSrc = cards.uniquetag("[form]" + AppOperationID.CARD_REFERENCE.shortName());
        } else {
            cardSrc = cards.uniquetag(AppOperationID.CARD.shortName());
        }

        PropFeature card = (PropFeature)cards.duplicate(cardSrc, form.getTag());
        // The copy shows for the first of value1, value2, ... that no card of the stack has, the value Add card
        // proposes (ApplicationNewCardView): a stack's activating values are unique, its card panel takes each once.
        List<String> values = new ArrayList<>();
        for (PropFeature other : cards) {
            values.add(other.getString("value"));
        }
        int index = 1;
        // Example: stack values value1 and value3 give value2, while value1 and value2 give
        // value3.
        while (values.contains("value" + index)) {
            index++;
        }
        card.set("value", "value" + index);
        return card;
    }

    /**
     * Splits the entity path on slashes and passes the segments with a start index of 1 to
     * findEntity. A missing path or an unresolved entity yields an empty array, which makes
     * doAction return at once.
     */
    protected AppBuilderFeature[] findFeatures() {
        Model model = this.getDesktop().getModel();
        AppBuilderFeature form = null;
        if (this.entityPath != null) {
            form = (AppBuilderFeature)ModelEntityUtil.findEntity((StringBuilder)null, model, this.entityPath.split("/"), 1);
        }

        return form != null ? new AppBuilderFeature[]{form} : new AppBuilderFeature[0];
    }

    public boolean cacheAction() {
        return false;
    }

    protected UndoType getUndoType() {
        return this.findFeatures() == null ? UndoType.NONE : UndoType.UNDOABLE;
    }

    public CsAction.TooltipMode getTooltipMode() {
        return CsAction.TooltipMode.ENHANCED;
    }

    /**
     * Table variant: setTable supplies the table holder and clearTable removes it, and the context
     * object is taken as the card stack whose rows the table lists.
     */
    public static class DuplicateCardTableAction extends DuplicateCardAction implements TableAwareAction {
        
        public static final String duplicateCardTableTag = "application_duplicate_card_table";
        private TableHolder table;

        public DuplicateCardTableAction() {
            super(duplicateCardTableTag, "Duplicate", new CsIcon("app_duplicate_card.png"));
        }

        @Override
        public boolean cacheAction() {
            return true;
        }

        @Override
        protected AppBuilderFeature[] findFeatures() {
            List<AppBuilderFeature> forms = new ArrayList<>();
            // Without a table, with an empty selection, or with a context object that is not a
            // PropFeature, the result is empty and nothing is duplicated.
            if (this.table != null) {
                CsTableSelection selection = ((CsTable)this.table.getComponent()).getSelection();
                if (!selection.isEmpty()) {
                    Object selected = this.getContextObject();
                    if (selected instanceof PropFeature) {
                        PropFeature cardStack = (PropFeature)selected;
                        int[] rows;
                        if (selection.isSingleItem()) {
                            rows = new int[]{selection.getSingleRow()};
                        } else {
                            rows = selection.getRows();
                        }

                        int[] rowArray = rows;
                        int count = rows.length;

                        for(int i = 0; i < count; ++i) {
                            int row = rowArray[i];
                            // Each selected row indexes the stack's feature list. Rows holding
                            // anything other than a card or card reference are dropped, so the
                            // result can be shorter than the selection.
                            PropFeature form = (PropFeature)cardStack.getFeature().get(row);
                            if (AppOperationID.isOfType(form, new AppOperationID[]{AppOperationID.CARD, AppOperationID.CARD_REFERENCE})) {
                                forms.add((AppBuilderFeature)form);
                            }
                        }
                    }
                }
            }

            return forms.toArray(new AppBuilderFeature[forms.size()]);
        }

        public void setTable(TableHolder table) {
            this.table = table;
        }

        public void clearTable() {
            this.table = null;
        }
    }
}
