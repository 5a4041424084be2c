/*
 * Form editor for one entity's name, identifier, VAT-payer flag and role. init takes the entity
 * from the EntityEditorInput, and createPartControl fills the widgets from it. On save,
 * parseValues copies the widget values back into the entity. doSaveInternal then stores it in a
 * shop transaction, refreshes the entities view and closes the editor.
 */
package cz.jalmetix.tea.shop.rcp.entities.editor;

import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Entity.EntityRole;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.editor.EditorBase;
import cz.jalmetix.tea.shop.rcp.entities.view.EntitiesView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PartInitException;

public class EntityEditor extends EditorBase {

	public static final String ID = "cz.jalmetix.tea.shop.rcp.entityEditor" ;

	private static final Log logger = LogFactory.getLog( EntityEditor.class ) ;
	
	public EntityEditor() {
		super( ID ) ;
	}


	private Entity entity ;

	@Override
	public void init( IEditorSite site, IEditorInput input )
		throws PartInitException
	{
		super.init(site, input);

		// The cast expects every input for this editor to be an EntityEditorInput, as both opening
		// actions supply; any other input fails here with a ClassCastException.
		Entity sourceEntity = ((EntityEditorInput)input).getEntity() ;

		// parseValues later sets fields on this separate instance, not on the input's entity
		// object.
		this.entity = new Entity( sourceEntity ) ;
	}

	private Text name ;
	private Button vatPayer ;
	private Text customIdText ;
	private Group roleGroup ;
	private Button supplierButton ;
	private Button customerButton ;

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		try {
			setPartName( "Kontakt" ) ;
			form.setText( "Kontakt" ) ;

            Composite composite = kit.createComposite( form.getBody() ) ;

            FormLayout formLayout = new FormLayout() ;
            formLayout.spacing = 5 ;
            composite.setLayout( formLayout ) ;
            
            name = createTextWithLabel( composite, "Jméno", entity.getName(), null ) ;
            setFormDataWidth( name.getLayoutData(), 300 ) ;
            
            customIdText = createTextWithLabel( composite, "IČO", entity.getCustomId(), name ) ;
            setFormDataWidth( customIdText.getLayoutData(), 300 ) ;

            vatPayer = createButton( composite, "Plátce DPH", SWT.CHECK, true) ;
            vatPayer.setLayoutData( createFormData( customIdText, null ) ) ;
            vatPayer.setSelection( entity.getVatPayer() ) ;
            
            createRoleSelection( composite ) ;

            createButtons() ;

            setLayout() ;

            makeActions() ;

            // The role group is positioned only after the label indentation is computed, so its
            // left edge uses the widest label width and lines up with the inputs. Its top is
            // attached to the VAT checkbox, which places the group below it.
            indentInputsBasedOnWidestLabel( composite ) ;
            
            int maxIndent = getWidestLabelWidth( composite ) ;
            
            FormData formRoleData = new FormData() ;
            formRoleData.top = new FormAttachment( vatPayer ) ;
            formRoleData.left = new FormAttachment( 0, maxIndent ) ;
            roleGroup.setLayoutData( formRoleData );
            
		} catch( Exception e ) {
            // The exception is logged and then rethrown, so a failure here still fails creation of
            // the part.
            logger.error( e, e );
            throw e ;
        }
    }

	private void createRoleSelection(Composite parent) {
		roleGroup = new Group(parent, SWT.NONE);
		roleGroup.setText( "Role" ) ;
		roleGroup.setLayout(new GridLayout(1, false));
		
		supplierButton = new Button( roleGroup, SWT.RADIO ) ;
		supplierButton.setText( "Dodavatel" ) ;
		
		customerButton = new Button( roleGroup, SWT.RADIO ) ;
		customerButton.setText( "Zákazník" ) ;

		// Any role other than SUPPLIER selects the customer button, so exactly one of the two
		// radios starts selected.
		if( entity.getRoleEnum() == EntityRole.SUPPLIER ) {
			supplierButton.setSelection(true) ;
		} else {
			customerButton.setSelection(true) ;
		}
	}

	public void dispose() {
        super.dispose();
    }

	private void setLayout() {
    }

    private void makeActions() {
	}

	protected boolean parseValues() {
		String name = this.name.getText() ;
		String customId = this.customIdText.getText() ;
		
		entity.setName( name ) ;
		entity.setCustomId( customId ) ;
		
		boolean selection = vatPayer.getSelection() ;
		entity.setVatPayer( selection ) ;
		
		// With only two radio buttons, not-supplier means customer; the role is stored as the
		// enum's database value.
		EntityRole role = supplierButton.getSelection() ? EntityRole.SUPPLIER : EntityRole.CUSTOMER ;
		entity.setRole( role.getDbValue() ) ;
		
		return true ;
	}

	public void doSaveInternal() {
		if( ! parseValues() ) {
			return ;
		}

		Shop shop = Shop.getInstance() ;
		
		try {
			shop.beginTransaction() ;
			
			// An id of 0 is taken to mean the entity is not yet stored, so it goes to saveEntity;
			// any other id goes to mergeEntity.
			if( entity.getId() == 0 ) {
				shop.saveEntity( entity ) ;
			} else {
				shop.mergeEntity( entity ) ;
			}

			shop.endTransaction() ;

		} catch( RuntimeException e ) {
			shop.rollbackTransaction() ;
			throw e ;
		}

		// Cleared only after endTransaction has returned without error.
		this.dirty = false ;
		
		// Refresh Entities view
		refreshEntitiesView() ;

		close() ;
	}
	
	private void refreshEntitiesView() {
		// Refreshes each entities view on this page that has been created; getView(false) returns
		// null for a view that has not, and such a view is left alone.
		IViewReference[] references = getSite().getPage().getViewReferences();
		for (int i = 0; i < references.length; i++) {
		    if (references[i].getId().equals("cz.jalmetix.tea.shop.rcp.entitiesView")) {
		    	EntitiesView entitiesView = (EntitiesView)references[i].getView(false);
		    	if (entitiesView != null) {
		    		entitiesView.refresh();
		    	}
		    }
		}
	}

	public void setFocus() {
		// Focus goes to the name field, which exists only after createPartControl has run.
		name.setFocus() ;
	}
	
}
