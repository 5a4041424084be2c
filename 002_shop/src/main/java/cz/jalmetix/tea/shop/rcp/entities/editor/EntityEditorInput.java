package cz.jalmetix.tea.shop.rcp.entities.editor;

import cz.jalmetix.tea.model.Entity;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input wrapping one entity; the flag tells whether the entity is being created or edited.
 */
public class EntityEditorInput implements IEditorInput {

	private Entity entity;
	private boolean newEntity = false;

	public EntityEditorInput(Entity entity, boolean newEntity) {
		this.entity = entity;
		// The flag tells the editor whether to create the entity or update it.
		this.newEntity = newEntity;
	}

	@Override
	public boolean exists() {
		// Because the input does not exist, the workbench leaves it out of the recently used list.
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	@Override
	public String getName() {
		// A new entity has no name yet.
		return entity.getName() == null ? "" : entity.getName();
	}

	@Override
	public IPersistableElement getPersistable() {
		// A null persistable means the editor is not restored when the workbench restarts.
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	public Entity getEntity() {
		return entity;
	}

	public boolean isNewEntity() {
		return newEntity;
	}
}
