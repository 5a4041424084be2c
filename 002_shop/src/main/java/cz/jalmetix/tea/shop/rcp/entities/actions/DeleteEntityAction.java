/*
 * Deletes the first selected entity inside a shop transaction and refreshes the entities view
 * through postAction. If any step fails, it logs the error, shows an error dialog and rolls the
 * transaction back.
 */
package cz.jalmetix.tea.shop.rcp.entities.actions;

import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseActionWithSelectionListener;
import cz.jalmetix.tea.shop.rcp.entities.view.EntitiesView;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DeleteEntityAction extends AbstractBaseActionWithSelectionListener<Entity> {

	public static final String ID = "cz.jalmetix.tea.rcp.deleteEntity" ;

	public DeleteEntityAction(IWorkbenchWindow window, String selectionListenerId) {
		super(window, ActionMode.Protected, selectionListenerId);
		this.setId( ID ) ;
		this.setText( "Delete entity" ) ;
		this.setToolTipText( "Delete entity tooltip" ) ;
		this.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/delete.gif"));
	}

	@Override
	public void runAction() {

		// With nothing selected the action returns at once, so no transaction is opened.
		if( ! isSomethingSelected() ) {
			return ;
		}

		Entity entity = getFirstSelectedElement() ;

		Entity vatDocument = null ;

		Shop shop = Shop.getInstance() ;

		try {
			shop.beginTransaction() ;

			// Looks the entity up again by id inside the transaction and deletes the instance the
			// shop returns, not the selected object itself.
			vatDocument = shop.getEntityById( entity.getId() ) ;
			shop.deleteEntity( vatDocument ) ;
			shop.endTransaction() ;
		} catch( Exception e ) {
			logger.error( "Error while deleting entity", e ) ;

			displayErrorDialogue( "Nemohu smazat dodavatele. Chyba: " + e.getMessage() ) ;

			// Any exception, including one thrown by endTransaction, ends in a rollback, so a
			// failed delete leaves the entity stored.
			shop.rollbackTransaction() ;
		}

	}

	protected void postAction() {
		// Only views whose id equals the entities view id are refreshed. getView(false) returns
		// null for a view that has not been created, and such a view is skipped rather than
		// created.
		IViewReference[] references = window.getActivePage().getViewReferences();
		for (int i = 0; i < references.length; i++) {
		    if (references[i].getId().equals("cz.jalmetix.tea.shop.rcp.entitiesView")) {
		    	EntitiesView vatDocumentsView = (EntitiesView)references[i].getView(false);
		    	if (vatDocumentsView != null) {
		    		vatDocumentsView.refresh();
		    	}
		    }
		}
	}

}
