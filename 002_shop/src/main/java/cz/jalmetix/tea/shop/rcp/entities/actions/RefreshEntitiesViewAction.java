/*
 * Refreshes the single entities view passed in at construction; run calls refresh on it directly
 * with no null check, so that reference must not be null.
 */
package cz.jalmetix.tea.shop.rcp.entities.actions;

import cz.jalmetix.tea.shop.rcp.entities.view.EntitiesView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class RefreshEntitiesViewAction extends Action {

	public static final String ID = "cz.jalmetix.tea.rcp.refreshEntitiesView" ;

	public RefreshEntitiesViewAction(EntitiesView entitiesView) {
		super();
		this.setId( ID ) ;
		this.setText( "Refresh entities view" ) ;
		this.setToolTipText( "Refresh entities tooltip" ) ;
		this.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/refresh.gif"));
		
		this.entitiesView = entitiesView ;
	}

	private EntitiesView entitiesView ;
	
	@Override
	public void run() {
		entitiesView.refresh() ;
	}

}
