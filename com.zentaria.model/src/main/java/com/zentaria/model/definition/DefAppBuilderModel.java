/*
 * Makes the type key operation-specific: a non-empty operation is appended after an underscore, so
 * key K with operation op gives K_op, while null or empty leaves K.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.util.methods.FlStringUtil;

public class DefAppBuilderModel extends DefModel {

    @Override
    public String getTypeKey(Node node, String childtag, String operation) {
        String typekey = super.getTypeKey(node, childtag, operation);
        if (!FlStringUtil.isNullOrEmpty(operation)) {
            typekey = typekey + "_" + operation;
        }
        return typekey;
    }
}
