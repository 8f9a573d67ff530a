/*
 * Holds a titled text note on a model node. It offers plain getters and setters, fluent
 * history-logged setters, and a create-reset that copies title and body onto another Information.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Information;

public class InformationDb extends ModelEntityDb implements Information {

    protected InformationDb(Node node) {
        super(node);
    }

    @Override
    protected String docMarkerText() { return "Information"; }
    
    @Override
    public String getTitle() {
        return (String)node.dGet("title");
    }

    @Override
    public void setTitle(String title) {
        node.dSet("title", title);
    }

    @Override
    public String getBody() {
        return (String)node.dGet("body");
    }

    @Override
    public void setBody(String body) {
        node.dSet("body", body);
    }

    @Override
    public String title() {
        return getTitle();
    }

    @Override
    public String body() {
        return getBody();
    }

    @Override
    public Information title(String title) {
        // The setter runs inside a history handle and returns this entity once the log is
        // complete.
        try (ModelDbUtil.MethodHandle operationSaved = ModelDbUtil.beginHistoryLog(this, title)) {
            setTitle(title);
            return operationSaved.completeLog(this);
        }
    }

    @Override
    public Information body(String body) {
        try (ModelDbUtil.MethodHandle operationSaved = ModelDbUtil.beginHistoryLog(this, body)) {
            setBody(body);
            return operationSaved.completeLog(this);
        }
    }

    @Override
    public void createReset(Information item, boolean finalized) {
        createResetCommon(item, finalized);
        // Title and body are copied only when the entity is not finalized.
        if ( !finalized ) {
            String selfTitle = this.title();
            // A value is written only when it differs, with nulls handled: a title of "A" against
            // "A" causes no call, while null against "B" sets the item's title to null. This
            // avoids logging a change that has no effect.
            if ((selfTitle == null && item.title() != null) ||
                    (selfTitle != null && !selfTitle.equals(item.title()))) {
                item.title(selfTitle);
            }
            String selfBody = this.body();
            if ((selfBody == null && item.body() != null) ||
                    (selfBody != null && !selfBody.equals(item.body()))) {
                item.body(selfBody);
            }
        }
    }
    
    @Override
    protected String doGetDefaultName() { return "Information"; }
}
