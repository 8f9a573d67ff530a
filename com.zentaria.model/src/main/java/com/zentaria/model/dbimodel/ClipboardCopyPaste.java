package com.zentaria.model.dbimodel;

import java.util.Collection;
import java.util.List;

/**
 * Mixin for clipboard copy and paste. Each default opts out or does nothing, so only types that
 * override these methods take part.
 */
public interface ClipboardCopyPaste {
	/**
	 * An interface field, so it is implicitly public static final and a compile-time constant.
	 */
	boolean TURN_ON_MORE_CLIPBOARD_COPY = true;
	
	
	/**
	 * Implement this to collect other objects, references, than this to also add into clipboard copy.
	 */
	default void collectObjectsToCopy(final Collection<PrimitiveModelEntity> objects, final CopyPasteInfo info) {}
	
	/**
	 * If supported
	 */
	default boolean supportClipBoardCopy() { return false; }
	
	/**
	 * If supported
	 */
	default boolean allowPasteConflictMessages(final CopyPasteInfo info) { return true; }
	
	/**
	 * If Java backed handle objects differently if copied and serialized in clipboard copy
	 */
	default void handleReferencesInPaste(final ModelEntity obj, final List<ModelEntity> modelsInPaste, final CopyPasteInfo info) {}
	
	/**
	 * Pairs with getPasteInfo. Callers must check this first, because the default getPasteInfo
	 * throws.
	 */
	default boolean isClipboardCopy() { return false; }
	
	/**
	 * Implementations that return true from isClipboardCopy must override this method.
	 */
	default CopyPasteInfo getPasteInfo() {
		throw new UnsupportedOperationException("The entity is not serialized from the system clip board."); 
	}
	
}
