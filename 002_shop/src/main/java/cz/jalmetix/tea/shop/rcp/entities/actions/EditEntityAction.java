/*
 * Opens the selected entity for editing. It first reloads the entity by id in a short shop
 * transaction. It then either brings an already open editor for that id to the front or opens a
 * new editor on the reloaded instance. When the reload yields no entity, an error dialog names the
 * id instead.
 */
package cz.jalmetix.tea.shop.rcp.entities.actions;

import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;
import cz.jalmetix.tea.shop.rcp.entities.editor.EntityEditor;
import cz.jalmetix.tea.shop.rcp.entities.editor.EntityEditorInput;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EditEntityAction extends AbstractBaseActionWithSelectionListener<Entity> {

	public static final String ID = "cz.jalmetix.tea.rcp.editEntity" ;

	public EditEntityAction(IWorkbenchWindow window, String selectionListenerId) {
		super(window, ActionMode.Protected );
		this.setId( ID ) ;
		this.setText( "Edit entity" ) ;
		this.setToolTipText( "Edit entity tooltip" ) ;
		this.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/editAction.png"));
	}

	@Override
	public void runAction() {
		if( ! isSomethingSelected() ) {
			return ;
		}

		Entity entity = getFirstSelectedElement() ;

		Entity entityFromDb = null ;

		// Reload entity freshly - make sure entity is active
		{
			Shop shop = Shop.getInstance() ;

			try {
				shop.beginTransaction() ;
				// If the lookup throws, the transaction is rolled back and entityFromDb stays
				// null, so the user gets the same doesn't-exist message as for a missing id.
				entityFromDb = shop.getEntityById( entity.getId() ) ;
				shop.endTransaction() ;
			} catch( Exception e ) {
				logger.error( "Error while refreshing subject", e ) ;

				shop.rollbackTransaction() ;
			}
		}

		if( entityFromDb != null ) {
			// Reusing an open editor keeps one editor per entity id for editors opened this way;
			// for example, editing id 7 a second time activates the first editor instead of
			// opening another.
			IEditorReference editorRef = getOpenedEditorForEntity( entityFromDb ) ;

			if( editorRef == null ) {
				EntityEditorInput entityEditorInput = new EntityEditorInput( entityFromDb, false ) ;
				try {
					window.getActivePage().openEditor( entityEditorInput, EntityEditor.ID ) ;
				} catch( PartInitException e ) {
					logger.error( "Error opening Entity editor for " + entity, e ) ;
				}
			} else {
				// getPart(true) restores the editor part if it has not been created yet, so
				// activation also works for an editor that was never shown.
				window.getActivePage().activate( editorRef.getPart( true ) ) ;
			}
		} else {

			MessageDialog.openError(
					window.getShell(),
					"Doesn't exist",
					"Entity with id " + entity.getId() + " doesn't exist.");
		}

	}
	
	/**
	 * Scans the active page's editors and returns the first whose input is an EntityEditorInput
	 * with the same entity id, or null if none matches. An editor whose input cannot be read is
	 * logged and skipped, and the scan goes on.
	 */
	IEditorReference getOpenedEditorForEntity(Entity entity) {
		IEditorReference editorRef = null ;
		IEditorReference[] openEditors = window.getActivePage().getEditorReferences() ;
		for( int i=0; i<openEditors.length; i++ ) {
			try {
				if( openEditors[i].getEditorInput() instanceof EntityEditorInput ) {
					EntityEditorInput input = (EntityEditorInput)openEditors[i].getEditorInput() ;
					if( input.getEntity().getId() == entity.getId() ) {
						editorRef = openEditors[i] ;
						break ;
					}
				}
			} catch( PartInitException e ) {
				logger.error( "Error requesting editor input for " + EntityEditorInput.class.getName(), e ) ;
			}
		}
		return editorRef ;
	}

}
