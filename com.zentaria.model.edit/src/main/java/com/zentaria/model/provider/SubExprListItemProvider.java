/*
 * Lists under a model node the expressions in the model's variable list that are not derived and
 * whose parent model is this node. Its tree parent is a definitions provider. Its context menu
 * offers a single action for adding a local expression. Notifications with feature ID 18 refresh
 * this node's content.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.CplList;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubExprListItemProvider extends SubModelListItemProvider {
    public static final String XTAG = "expr";
    
    public SubExprListItemProvider(AdapterFactory adapterFactory, ModelNode modelNode, ModelEntityList<Expr> owner, ExprListItemProvider superItemProvider) {
        super(adapterFactory, modelNode, owner, superItemProvider);
    }

    @Override
    public Collection<?> getChildren(Object object) {
        Collection<Object> childList = new ArrayList<Object>();

        ModelNode modelNode = getModelNode();
        
        // A node that is not in a model gets an empty list.
        if (modelNode.isInModel()) {
	        Model model = modelNode.getModel();
	        // Iterates a snapshot of the variable map's values copied into a new list, rather than
	        // the live values view.
	        List<Expr> exl = new ArrayList<Expr>(model.variable().getObjects().values());
	
	        Iterator<Expr> it = exl.iterator();
	
	        while (it.hasNext()) {
	            Expr expr = it.next();
	            // Each expression is locked while its derived-from link and parent model are
	            // compared.
	            synchronized (expr) {
	                // The parent model test is identity with this node object, not equality.
	                if (expr.getDerivedFrom() == null && expr.getParentModel() == modelNode) {
	                    childList.add(expr);
	                }
	            }
	        }
	        return childList;
        } else {
        	return childList;
        }
    }

    @Override
    public Object getParent(Object object) {
        // A new definitions provider is built on each call rather than a stored one.
        return SubModelFactory.instance().createSubDefinitionItemProvider(getAdapterFactory(), getModelNode());
    }

    @Override
    public void notifyChanged(Notification notification) {
        switch(notification.getFeatureID(CplList.class)) {
            // Content refresh without a label update. Other feature IDs are ignored.
            case 18: {
                fireNotifyChanged(new ViewerNotification(notification, this, true, false));
                return;
            }
        }
    }

    @Override
    public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String type) {
    	// The action goes into whichever menu group the caller passes as type.
    	menuManager.addAction("add_local_expression", type);
        return menuManager;
    }

    public String getXTag() {
        return XTAG;
    }

	@Override
	public int getDocHeadingLevel(Object object) {
		return 4;
	}
}
