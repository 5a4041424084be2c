package cz.jalmetix.tea.shop.rcp.entities.actions;

import cz.jalmetix.tea.shop.rcp.action.ShowViewAction;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Opens the entities view, using the same view id that the other actions search for when
 * refreshing.
 */
public class ShowEntitiesViewAction extends ShowViewAction implements
		ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.showEntities" ;

	public ShowEntitiesViewAction(IWorkbenchWindow window) {
		super(window, "cz.jalmetix.tea.shop.rcp.entitiesView");
		this.setId( ID ) ;
		this.setActionDefinitionId( ID ) ;
		this.setText( "Kontakty" ) ;
		this.setToolTipText( "Kontakty" ) ;
	}

}
