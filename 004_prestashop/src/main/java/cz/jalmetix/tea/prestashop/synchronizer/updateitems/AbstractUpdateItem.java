/*
 * Runs one update step. execute stores the entity returned by executeInternal as updatedEntity and
 * diffs it against originalEntity to find changed fields. It also finds which expected fields
 * equal desiredEntity. setResult then reports every expected field that was not persisted, and
 * every changed field that was neither expected nor ignored. Exceptions become an ERROR result
 * that carries the cause chain.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract public class AbstractUpdateItem<E> extends AbstractFieldsBasedSynchronizationItem<E> {
	
	/**
	 * Shadows the base logger, so these log lines carry this class's name.
	 */
	protected static final Log logger = LogFactory.getLog(AbstractUpdateItem.class);
	
	//Objects
	protected E originalEntity;	
	
	/**
	 * Stays empty unless both originalEntity and updatedEntity are present.
	 */
	protected Set<String> fieldsChanged = new HashSet<>(); //different
	

	public AbstractUpdateItem(SynchronizationItemMetadata metadata,
			List<LocalizedField> updatableFieldNames) {
		super(metadata, updatableFieldNames);
	}
	
	public AbstractUpdateItem(SynchronizationItemMetadata metadata,
			List<LocalizedField> updatableFieldNames, 
			List<String> fieldsToIgnore) {
		super(metadata, updatableFieldNames, fieldsToIgnore);
	}

	//only initialize and call executeInternal of derived class
	public void execute() {
		String logMessageStart = getClass().getSimpleName() + " Id=[" + getEntityId() + "], Name=[" 
			+ getEntityName() + "]";
		
		logger.info("Starting execution of " + logMessageStart);
		
		try {
			startWatch();
			// A null return skips both comparisons. If no field was registered as expected,
			// setResult then gives OK.
			updatedEntity = executeInternal();
			
			detectChangedFields();
			detectPersistedFields();
			
			setResult();
		} catch (Exception e) {
			setErrorResult(e);
		} finally {
			stopWatch();
		}
		
		//check if result set correctly
		if (result == Result.NOT_EXECUTED) {
			result = Result.ERROR;
			addError("Result status not set correctly by descendant");
		}
		
		logger.info("Finished in " + getExecutionTimeMs() + "ms");
	}
	
	
	public abstract E executeInternal() throws Exception;
	
	public Object getOriginalEntityClassFieldValue(String fieldName) {
		return getEntityClassFieldValue(originalEntity, fieldName);
	}
	
	private void detectChangedFields() throws IllegalAccessException, IllegalArgumentException {
		if (originalEntity == null || updatedEntity == null) {
			return;
		}
		
		fieldsChanged = detectDifferentFields(originalEntity, updatedEntity);
	}	
	
	private void setResult() {
		//check if fields needing update were synchronized
		Set<String> fieldsSynced = getPersistedFields();
		Set<String> fieldsShouldSync = getFieldsToSynchronize();
		
		for (String fieldName : fieldsShouldSync) {
			if (!fieldsSynced.contains(fieldName)) {
				addError("Field [" + fieldName + "] not persisted");
			}
		}
		
		//check if no unexpected change has occured in object
		for (String fieldName : fieldsChanged) {
			if (!fieldsShouldSync.contains(fieldName) && !fieldsToIgnore.contains(fieldName)) {
				Object val1 = getEntityClassFieldValue(originalEntity, fieldName);
				Object val2 = getEntityClassFieldValue(updatedEntity, fieldName);
				
				addError("Unexpected change of field [" + fieldName + "] from [" + val1 + "] to ["
						+ val2 + "]");
			}
		}
		
		if (getErrors().size() == 0) {
			result = Result.OK;
		} else {
			result = Result.ERROR;
		}
	}

}
