/*
 * Opens the entity editor on a fresh entity obtained from the shop, so the user can fill it in
 * there; nothing is stored until the editor saves it.
 */
package cz.jalmetix.tea.shop.rcp.entities.actions;

import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.entities.editor.EntityEditor;
import cz.jalmetix.tea.shop.rcp.entities.editor.EntityEditorInput;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AddEntityAction extends AbstractBaseAction {

	public static final String ID = "cz.jalmetix.tea.rcp.addEntityAction" ;

	public AddEntityAction(IWorkbenchWindow window) {
		super(window, ActionMode.Protected);
		this.setId( ID ) ;
		// Using the ID as the definition id links the action to the command with the same id,
		// which is what key bindings attach to.
		this.setActionDefinitionId( ID ) ;
		this.setText( "Přidat" ) ;
		this.setToolTipText( "Přidat dodavatele" ) ;
		this.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));
	}

	@Override
	public void runAction() {
		Entity entity = prepareEntity() ;

		// Passes true here, whereas EditEntityAction passes false for an entity reloaded from the
		// store.
		EntityEditorInput entityEditorInput = new EntityEditorInput( entity, true ) ;
		try {
			window.getActivePage().openEditor( entityEditorInput, EntityEditor.ID ) ;
		} catch( PartInitException e ) {
			logger.error( "Error opening entity editor", e ) ;
		}
	}

	private Entity prepareEntity() {
		return Shop.getInstance().newEntity() ;
	}

}
