/*
 * Compares two instances of an entity class field by field through reflection. The constructor
 * caches every declared field of the class and its superclasses by name in a static map shared by
 * all instances. It then checks that each updatable and ignored name exists there. Subclasses
 * register the fields they mean to change with addFieldExpectedToBeSynchronized.
 * detectPersistedFields then keeps those whose values in desiredEntity and updatedEntity are
 * equal. Ignored fields are skipped by both comparison methods.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract public class AbstractFieldsBasedSynchronizationItem<E> extends AbstractSynchronizationItem {
	
	/**
	 * Keyed by entity class, then by field name. Superclass fields are added first, so a subclass
	 * field with the same name overwrites it in the inner map.
	 */
	private static final Map<Class<?>, Map<String, Field>> fieldsCache = new HashMap<>(); 
	
	//Objects
	protected E desiredEntity;
	protected E updatedEntity;	

	
	//Updatable fields
	protected final List<LocalizedField> synchronizableFields;
	protected final List<String> fieldsToIgnore;
	/**
	 * Names registered through addFieldExpectedToBeSynchronized. A name added twice is kept once.
	 */
	private Set<String> fieldsToSynchronize = new HashSet<>();
	/**
	 * Empty until detectPersistedFields replaces it with the fields that actually match.
	 */
	private Set<String> fieldsPersisted = new HashSet<>();
	
	public AbstractFieldsBasedSynchronizationItem(SynchronizationItemMetadata metadata, List<LocalizedField> updateableFieldNames) {
		this(metadata, updateableFieldNames, Collections.emptyList());
	}
	
	public AbstractFieldsBasedSynchronizationItem(SynchronizationItemMetadata metadata, 
			List<LocalizedField> updateableFieldNames,
			List<String> fieldsToIgnore) {
		super(metadata);
		
		this.synchronizableFields = updateableFieldNames;
		this.fieldsToIgnore = fieldsToIgnore;
		
		// The cache must be filled first, because validateFieldNames reads it without a null
		// check.
		ensureFieldsCached(metadata.getEntityClass());
		validateFieldNames();
	}
	
	/**
	 * Both lists are merged into one set, so a name listed as both updatable and ignored is
	 * checked once. The first unknown name aborts construction with a RuntimeException.
	 */
	private void validateFieldNames()  {
		Map<String, Field> fields = fieldsCache.get(getMetadata().getEntityClass());
		Set<String> checkedFields = new HashSet<>();

		//load names of updatable fields
		for (LocalizedField fieldName : synchronizableFields) {
			checkedFields.add(fieldName.fieldName);
		}
		
		//load field names to ignore
		checkedFields.addAll(fieldsToIgnore);
		
		//check
		for (String fieldName : checkedFields) {
			if (!fields.containsKey(fieldName)) {
				throw new RuntimeException("Field [" + fieldName + "] doesnt exist in [" 
						+ getMetadata().getEntityClass() + "]");
			}
		}
	}
	
	public Object getUpdatedEntityClassFieldValue(String fieldName) {
		return getEntityClassFieldValue(updatedEntity, fieldName);
	}	
	
	/**
	 * Reflection runs only for the first instance of each class; later instances reuse the map.
	 */
	private void ensureFieldsCached(Class<E> clazz) {
		Map<String, Field> fields = fieldsCache.get(clazz);
		if (fields == null) {
			fields = new HashMap<>();
			
			List<Field> props = getFields(clazz);
			for (Field prop : props) {
				fields.put(prop.getName(), prop);
			}
			
			fieldsCache.put(clazz, fields);
		} 
	}
	
	private List<Field> getFields(Class<E> clazz) {
		ArrayList<Field> props = new ArrayList<>();

		getAllFields(clazz, props);
		
		return props;
	}
	
	private void getAllFields(Class<E> clazz, ArrayList<Field> props) {
		
		getAllFieldsRec(clazz, props);

	}
	/**
	 * Recurses up to Object, whose superclass is null. Static fields are included too, because
	 * getDeclaredFields returns them, and in comparisons they always come out equal.
	 */
	private void getAllFieldsRec(Class<?> clazz, ArrayList<Field> props) {
		Class<?> superClass = clazz.getSuperclass();
		if(superClass != null) {
			getAllFieldsRec(superClass, props);
		}
	
		props.addAll(Arrays.asList(clazz.getDeclaredFields()));
	}
	
	
	protected Collection<Field> getEntityClassFields() {
		return fieldsCache.get(getMetadata().getEntityClass()).values();
	}
	
	/**
	 * Returns null for a null object, but throws for a name not cached for the metadata's entity
	 * class.
	 */
	protected Object getEntityClassFieldValue(E object, String fieldName) {
		if (object == null) {
			return null;
		}
		
		Field field = fieldsCache.get(getMetadata().getEntityClass()).get(fieldName);
		
		if (field == null) {
			throw new RuntimeException("Field [" + fieldName + "] doesnt exist in [" 
					+ getMetadata().getEntityClass() + "]");
		}
		
		Object value = null;
		boolean toogled = false;
		
		if (!field.isAccessible()) {
			field.setAccessible(true);
			toogled = true;
		}
		
		try {
			value = field.get(object);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (toogled) {
				// This runs only when the field started inaccessible and was set to true, so it
				// sets false again. The restore matters because the same Field object is shared
				// through the static cache.
				field.setAccessible(!field.isAccessible());
			}
		}
		return value;
	}
	
	protected void addFieldExpectedToBeSynchronized(LocalizedField field) {
		// LocalizedField equality uses only fieldName, so a field with the same name but a
		// different label still matches.
		if (!synchronizableFields.contains(field)) {
			throw new RuntimeException("Field [" + field + "] is not registered as updatetable");
		}
		
		fieldsToSynchronize.add(field.getFieldName());
	}
	
	public Set<String> getFieldsToSynchronize() {
		return fieldsToSynchronize;

	}
	
	public Set<String> getPersistedFields() {
		return fieldsPersisted;
	}	
	
	public List<LocalizedField> getSynchronizableFields() {
		return synchronizableFields;
	}
	
	/**
	 * If either entity is null, this returns early and the earlier set is kept as it was. Example:
	 * same fields {id, barcode, price} and expected {barcode, name1} leave {barcode}.
	 */
	protected void detectPersistedFields() throws IllegalAccessException, IllegalArgumentException {
		if (desiredEntity == null || updatedEntity == null) {
			return;
		}
		
		fieldsPersisted = detectSameFields(desiredEntity, updatedEntity);
		fieldsPersisted.retainAll(fieldsToSynchronize);
	}	
	
	protected Set<String> detectSameFields(E first, E second) {
		if (first == null) {
			throw new RuntimeException("first must not be null");
		}
		if (second == null) {
			throw new RuntimeException("second must not be null");
		}
		
		Set<String> sameFields = new HashSet<>();
		
		for (Field field : getEntityClassFields()) {
			if(fieldsToIgnore.contains(field.getName())) {
				continue;
			}
			
			Object val1 = getEntityClassFieldValue(first, field.getName());
			Object val2 = getEntityClassFieldValue(second, field.getName());
			
			// Two nulls, or the same reference, count as equal. Otherwise val1.equals decides, so
			// a field type whose equals compares identity only matches when both sides hold the
			// same object.
			if (val1 == val2 || ((val1 != null) && val1.equals(val2))) {
				sameFields.add(field.getName());
			}
		}
		
		return sameFields;
	}
	
	protected Set<String> detectDifferentFields(E first, E second) {
		if (first == null) {
			throw new RuntimeException("first must not be null");
		}
		if (second == null) {
			throw new RuntimeException("second must not be null");
		}
		
		Set<String> diffFields = new HashSet<>();
		
		for (Field field : getEntityClassFields()) {
			if(fieldsToIgnore.contains(field.getName())) {
				continue;
			}
			
			Object val1 = getEntityClassFieldValue(first, field.getName());
			Object val2 = getEntityClassFieldValue(second, field.getName());
			
			// The exact negation of the match test in detectSameFields, so every non-ignored field
			// lands in one of the two results.
			if (val1 == null && val2 != null || val1 != null && !val1.equals(val2)) {
				diffFields.add(field.getName());
			}
		}
		
		return diffFields;
	}	
	
	//==================== LocalizedField class ===================
	public static class LocalizedField {
		/**
		 * The name used for reflection lookup, equality, hashing and toString.
		 */
		private final String fieldName;
		private final String fieldLocalizedName;
		private final boolean showInReport;
		
		/**
		 * The label defaults to the field name itself, and the field is shown in reports.
		 */
		public LocalizedField(String fieldName) {
			this.fieldName = fieldName;
			fieldLocalizedName = fieldName;
			showInReport = true;
		}
		
		public LocalizedField(String fieldName, String fieldLocalizedName) {
			this.fieldName = fieldName;
			this.fieldLocalizedName = fieldLocalizedName;
			this.showInReport = true;
		}
		
		public LocalizedField(String fieldName, String fieldLocalizedName, boolean showInReport) {
			this.fieldName = fieldName;
			this.fieldLocalizedName = fieldLocalizedName;
			this.showInReport = showInReport;
		}
		
		public String getFieldName() {
			return fieldName;
		}
		
		public String getLocalizedName() {
			return fieldLocalizedName;
		}
		
		public boolean showInReport() {
			return showInReport;
		}
		
		@Override
		public String toString() {
			return fieldName;
		}

		@Override
		public boolean equals(final Object obj) {
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			// Requires the exact class, so an instance of a subclass is never equal to a plain
			// LocalizedField.
			if (obj.getClass() != LocalizedField.class) {
				return false;
			}
			final LocalizedField other = (LocalizedField) obj;
			return fieldName.equals(other.fieldName);
		}

		@Override
		public int hashCode() {
			return fieldName.hashCode();
		}
	}	
}
