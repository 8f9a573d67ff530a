/*
 * Base for model entity lists whose members are created from a tag alone. create records the call
 * in the history log, and doCreate builds, registers and initializes the member. Subclasses supply
 * the instance and react once it is added.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GenericModelEntityList;
import com.zentaria.model.dbimodel.ModelEntity;

public abstract class GenericModelEntityListDb<T extends ModelEntity> extends ModelEntityListDb<T> implements GenericModelEntityList<T> {
	protected GenericModelEntityListDb(Node node) {
		super(node);
	}

	@Override
	public T create(String tag) {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			methodHandle = ModelDbUtil.beginHistoryLog(this, tag);

			ModelEntity entity;
			try {
				entity = (ModelEntity)methodHandle.completeLog(this.doCreate(tag));
			} catch (Throwable thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				if (methodHandle != null) {
					if (failure != null) {
						try {
							methodHandle.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						methodHandle.close();
					}
				}

			}

			return (T) entity;
		} catch (Throwable error) {
			throw error;
		}
	}

	public T doCreate(String tag) {
		// The steps run in a fixed order: check the tag, build the member, update tags and add it,
		// then call initialize and onEntityAdded. The initialized event on its node comes last, so
		// listeners see an added, initialized entity.
		this.checkContains(tag);
		ModelEntity child = this.createListMemberInstance(tag);
		this.updateAllTags(tag);
		this.internalAdd(-1, (T) child);
		child.initialize();
		this.onEntityAdded((T) child);
		child.getNode().sendInitializedEvent();
		return (T) child;
	}

	protected abstract void onEntityAdded(T entity);

	public abstract T createListMemberInstance(String tag);
}
