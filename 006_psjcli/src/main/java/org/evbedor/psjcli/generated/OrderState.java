package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * <p>Represents PrestaShop's order state.</p>
 * 
 */
public class OrderState {

	/** Order state id **/
	public int id;

	/**
	 * Indicates whether or not you may delete this order state
	 */
	public static final String UNREMOVABLE = "unremovable";
	/**
	 * Every flag defaults to false until it is set.
	 */
	public boolean isUnremovable;

	/**
	 * Is a delivery state
	 */
	public static final String DELIVERY = "delivery";
	public boolean isDelivery;

	/**
	 * Is a hidden state
	 */
	public static final String HIDDEN = "hidden";
	public boolean isHidden;

	/**
	 * Send an e-mail to customer
	 */
	public static final String SEND_EMAIL = "send_email";
	public boolean isSendEmail;

	/**
	 * Module name
	 */
	public static final String MODULE_NAME = "module_name";
	public String moduleName;

	/**
	 * Set the order as 'invoiced'
	 */
	public static final String INVOICE = "invoice";
	public boolean isInvoice;

	/**
	 * Color
	 */
	public static final String COLOR = "color";
	public String color;

	/**
	 * Consider the associated order as validated
	 */
	public static final String LOGABLE = "logable";
	public boolean isLogable;

	/**
	 * Set the order as 'shipped'
	 */
	public static final String SHIPPED = "shipped";
	public boolean isShipped;

	/**
	 * Set the order as 'paid'
	 */
	public static final String PAID = "paid";
	public boolean isPaid;
	
    /**
     * Attach an PDF to the email
     */
    public static final String PDF_DELIVERY = "pdf_delivery";
    public boolean isPdfDelivery;
    
    /**
     * Attach an PDF to the email
     */
    public static final String PDF_INVOICE  = "pdf_invoice";
    public boolean isPdfInvoice;

	/**
	 * Remove from customer order history
	 */
	public static final String DELETED = "deleted";
	public boolean isDeleted;

	/**
	 * Status name
	 */
	public static final String NAME = "name";
	/**
	 * Names keyed by an integer. Each map entry holds one name value.
	 */
	public Map<Integer,String> name;
	
	/** The template that is associated with */
	public static final String TEMPLATE = "template";
	/**
	 * Template texts keyed in the same way as name.
	 */
	public Map<Integer, String> template;	
	
	public OrderState() {

	}

	/**
	 * Copies each flag, then copies both maps through Helper.copyMap so that the copy does not
	 * share them with the source. Ends with an equals check.
	 */
	public OrderState(OrderState orderState) {
		id = orderState.id;
		isUnremovable = orderState.isUnremovable;
		isDelivery = orderState.isDelivery;
		isHidden = orderState.isHidden;
		isSendEmail = orderState.isSendEmail;
		moduleName = orderState.moduleName;
		isInvoice = orderState.isInvoice;
		color = orderState.color;
		isLogable = orderState.isLogable;
		isShipped = orderState.isShipped;
		isPaid = orderState.isPaid;
		isPdfDelivery = orderState.isPdfDelivery;
		isPdfInvoice = orderState.isPdfInvoice;
		isDeleted = orderState.isDeleted;
		
		name = Helper.copyMap(orderState.name);
		template = Helper.copyMap(orderState.template);

		// Both maps are checked with Map.equals, which compares the entries regardless of
		// iteration order.
		if (!equals(orderState)) {
			throw new RuntimeException("Copy was not successfull");
		}
	}

	@Override
	public boolean equals(Object object) {
		if (object == null)
			return false;
		if (object == this)
			return true;
		if (!(object instanceof OrderState))
			return false;
		OrderState o = (OrderState) object;
		// Order states with different ids are never equal, whatever their flags.
		if (id != o.id)
			return false;

		boolean result = true;
        
	  	result =
	  		isUnremovable == o.isUnremovable &&
	  		isDelivery == o.isDelivery && 
	  		isHidden == o.isHidden &&
	  		isSendEmail == o.isSendEmail && 
	  		isInvoice == o.isInvoice && 
	  		isLogable == o.isLogable &&
	  		isShipped == o.isShipped && 
	  		isPaid == o.isPaid && 
	  		isPdfDelivery == o.isPdfDelivery && 
	  		isPdfInvoice == o.isPdfInvoice && 
	  		isDeleted == o.isDeleted;

		if (!result)
			return false;
		
		// The maps match when they hold the same key-value pairs, or when both are null.
		result =
			(moduleName != null && moduleName.equals(o.moduleName) || moduleName == o.moduleName) &&
			(color != null && color.equals(o.color) || color == o.color) && 
			(name != null && name.equals(o.name) || name == o.name) && 
			(template != null && template.equals(o.template) || template == o.template);
		
        if (!result)
			return false;

		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("ID=[").append(id).append(']');

		// Adds every non-empty name, for example "ID=[3], name=[Paid], name=[Payé]". Empty strings
		// are skipped. The order follows the map's iteration order, and a null name adds nothing.
		if (name != null) {
			for(String nameValue : name.values()) {
				if (nameValue.length() > 0) {
					sb.append(", name=[").append(nameValue).append(']');
				}
			}
		}

		return sb.toString();
	}
}
