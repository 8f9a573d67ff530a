/*
 * Holds the state of one copy-and-paste operation: the copied objects with their indices and
 * paths, references outside the copied set, setting-to-reference pairs, messages keyed by source,
 * and flags for pasting across models or from a comparison. Objects are looked up by index, path
 * or entity. The default methods chain these lookups: getCopiedObjectFromSetting goes from setting
 * to path to index to object, and findObject filters the copied objects by the element type read
 * from a list class's generic superclass.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.util.LocalModel;
import com.zentaria.util.classes.CloseableHandle;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.exceptions.FlException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public interface CopyPasteInfo extends PrimitiveModelEntity {
	/**
	 * The three message builders share one format, a fixed key followed by the object path and the
	 * detail, each joined by '#'; for path a and detail b the result ends in '#a#b'.
	 */
	static String getClearedRefMessage(String objectPath, String detail) {
		return "An_unresolved_reference_was_cleared_in_a_pasted_object_XY#" + objectPath + "#" + detail;
	}

	static String getRenamedMessage(String objectPath, String detail) {
		return "Renamed_pasted_object_due_to_conflicting_name_XY#" + objectPath + "#" + detail;
	}

	static String getUnresolvedRefMessage(String objectPath, String detail) {
		return "An_unresolved_reference_was_encountered_in_a_pasted_object_XY#" + objectPath + "#" + detail;
	}

	List<PrimitiveModelEntity> getCopiedObjects();

	boolean addCopiedObject(Collection<PrimitiveModelEntity> entities, PrimitiveModelEntity entity, CopiedPrimitiveObject copied, boolean recursive);

	void postPasteSerialization();

	void resolveReferencesAfterPaste(ModelEntity[] pasted);

	String getOriginal(int index);

	int getCopiedIndex(String path);

	int getCopiedIndex(PrimitiveModelEntity entity);

	String getCopiedPath(int index);

	PrimitiveModelEntity getCopiedObject(int index);

	String getPastedPath(String path);

	boolean setPastedPath(String path, String pastedPath);

	CopiedPrimitiveObject addReference(String path);

	int[] getIndexedReferences(boolean indexed);

	CopiedPrimitiveObject getReferencedObject(String path);

	List<CopiedPrimitiveObject> getReferences(boolean indexed);

	boolean containsReference(String path);

	CopyPasteInfo addReferenceSetting(String setting, String reference);

	List<StringStringPair> getReferenceSettingData();

	String getReferenceFromSetting(String setting);

	/**
	 * Chains three lookups: setting to reference path, path to copied index, and index to copied
	 * object.
	 */
	default PrimitiveModelEntity getCopiedObjectFromSetting(String setting) {
		return this.getCopiedObject(this.getCopiedIndex(this.getReferenceFromSetting(setting)));
	}

	int getCopiedInVersion();

	long getTimeStamp();

	void setTimeStamp(long timeStamp);

	List<String> getMessages();

	List<Integer> getMessageReferences(Object source);

	void addMessage(String message, Object source);

	void addErrorMessage(FlException exception, Object source);

	void removeMessages(Object source);

	boolean isPastingFromAnotherModel();

	boolean isPastingFromComparison();

	void setPastingFromAnotherModel(boolean pasting);

	void setPastingFromComparison(boolean pasting);

	boolean keepReferencesWhenPasting();

	void setKeepReferencesWhenPasting(boolean keep);

	int[] reorder(int[] order);

	/**
	 * Keeps copied objects whose runtime class is type or a subtype of it, then casts each; the
	 * cast is unchecked but holds because of the filter.
	 */
	default <T extends PrimitiveModelEntity> Stream<T> entityStream(Class<T> type) {
		return this.getCopiedObjects().stream().filter((entity) -> {
			return type.isAssignableFrom(entity.getClass());
		}).map((entity) -> {
			return (T) entity;
		});
	}

	/**
	 * Reads the element type from listClass's generic superclass, so it only finds anything when
	 * listClass directly extends a parameterized class; for an interface or a raw superclass,
	 * getGenericSuperclass gives no ParameterizedType and the result is null.
	 */
	default <T extends ModelEntity> T findObject(String tag, Class<ModelEntityList<T>> listClass) {
		Type genericSuperclass = listClass.getGenericSuperclass();
		if (genericSuperclass instanceof ParameterizedType) {
			Type[] typeArguments = ((ParameterizedType)genericSuperclass).getActualTypeArguments();
			// A type variable, wildcard or parameterized type as the first argument is not a
			// Class, so the search is skipped.
			if (typeArguments.length > 0 && typeArguments[0] instanceof Class) {
				// When several copied objects of that type share the tag, the first one in
				// getCopiedObjects order wins.
				Optional found = this.entityStream((Class)typeArguments[0]).filter((entity) -> {
					return ((ModelEntity) entity).tag().equals(tag);
				}).findFirst();
				if (found.isPresent()) {
					return (T) found.get();
				}
			}
		}

		// Null means either no match or no usable type argument.
		return null;
	}

	String getComponentRef(int index);

	ModelEntityList<? extends ModelEntity> getTopListToPasteTo(int index, Model model);

	String getCopiedPath(PrimitiveModelEntity entity);

	String getReferenceAsPath(ModelEntity entity, String setting);

	CopiedPrimitiveObject getLastPrimitiveOriginal();

	void setLocalModel(LocalModel localModel);

	boolean isPastedObjectPrecedence();

	void pastedObjectPrecedence(boolean precedence);

	CloseableHandle addPasteInfoEventHandler(ModelEntityList<? extends ModelEntity> list, ModelEntity entity);
}
