/*
 * Runs one creation step. execute times the subclass's executeInternal, then records which
 * expected fields hold equal values in desiredEntity and updatedEntity. setResult turns each
 * missing field, or a created id of 0, into an error. Any exception becomes an ERROR result that
 * carries the whole cause chain, and a result still NOT_EXECUTED at the end is forced to ERROR.
 */
package cz.jalmetix.tea.prestashop.synchronizer.updateitems;

import java.util.List;
import java.util.Set;

abstract public class AbstractCreationItem<E> extends AbstractFieldsBasedSynchronizationItem<E> {
	
	public AbstractCreationItem(SynchronizationItemMetadata metadata, List<LocalizedField> updateableFieldNames) {
		super(metadata, updateableFieldNames);
	}
	
	
	//only initialize and call executeInternal of derived class
	public void execute() {
		String logMessageStart = getClass().getSimpleName() + " Id=[" + getEntityId() + "], Name=[" 
			+ getEntityName() + "]";
		
		logger.info("Starting execution of " + logMessageStart);
		
		try {
			startWatch();
			executeInternal();
			
			// Unlike the update item, execute never assigns updatedEntity here, so executeInternal
			// must set both desiredEntity and updatedEntity. If either is null, the persisted set
			// stays empty and every expected field is reported as not persisted.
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
	
	
	public abstract void executeInternal() throws Exception;
	
	/**
	 * setResult treats 0 as "no id was assigned" and adds an error for it.
	 */
	public abstract int getCreatedEntityId();

	
	//depends on desiredEntity
	protected void setResult() {

		//check if fields needing update were synchronized
		Set<String> fieldsSynced = getPersistedFields();
		Set<String> fieldsShouldSync = getFieldsToSynchronize();
		
		for (String fieldName : fieldsShouldSync) {
			if (!fieldsSynced.contains(fieldName)) {
				addError("Field [" + fieldName + "] not persisted");
			}
		}
		
		//check if id is not null
		if (getCreatedEntityId() == 0) {
			addError("Id of persisted entity must not be null");
		}
		
		// The count also includes errors that executeInternal added itself, so any of them turns
		// the result into ERROR.
		if (getErrors().size() == 0) {
			result = Result.OK;
		} else {
			result = Result.ERROR;
		}
	}
}
