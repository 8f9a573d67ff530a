/*
 * Moves an entity within a component list by writing the change to the shared base list, inside a
 * history log entry.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;

public class ComponentListsUtil {
    public static <T extends ModelEntity> void move(final ModelComponentEntityList<T> list, final String s, final int n) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(list, s, Integer.valueOf(n))) {
            // looks up the moved entity so that an unknown tag is reported
            list.get(s);
            // Position n is resolved in the component view, then translated to that entity's index
            // in the base list. For example, if the view holds c at n and c sits at index 2 of the
            // base list, s is moved to index 2.
            final ModelEntity entity = list.get(n);
            final ModelEntityList baseList = list.getBaseList();
            final int index = baseList.index(entity.tag());
            ((IListMove)baseList).move(s, index);
            beginHistoryLog.completeLog();
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
