/*
 * Plain persistent state of a purchase from a seller: fields with getters and setters and no
 * logic. Unlike the other model bases, it is not Serializable. The lines list starts empty, and
 * its getter hands out the live list rather than a copy.
 */
package cz.jalmetix.tea.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Persistent fields of a business transaction (a purchase from a seller) and its lines.
 */
public class BusinessTransactionBase
{
	/**
	 * 0 until set; a purchase that has not been saved keeps 0.
	 */
	int id;
	String customId;
	String invoiceId;
	/**
	 * Kept on the purchase itself, separate from the seller Entity's own vatPayer flag.
	 */
	boolean sellerVatPayer;
	Entity seller;
	Entity buyer;
	/**
	 * All four dates may be null; a null timeDelivered is the "not delivered" case in sorting.
	 */
	Date timeCreated;
	Date timeDelivered;
	Date timeDeliveryExpected;
	Date timePaid;
	String fromFilename;
	/**
	 * List order is the line order; getLines returns this same list, so changes made through it
	 * change the purchase.
	 */
	List<BusinessTransactionLine> lines = new ArrayList<>();

	public BusinessTransactionBase()
	{
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getCustomId()
	{
		return customId;
	}

	public void setCustomId(String customId)
	{
		this.customId = customId;
	}

	public String getInvoiceId()
	{
		return invoiceId;
	}

	public void setInvoiceId(String invoiceId)
	{
		this.invoiceId = invoiceId;
	}

	public boolean getSellerVatPayer()
	{
		return sellerVatPayer;
	}

	public void setSellerVatPayer(boolean sellerVatPayer)
	{
		this.sellerVatPayer = sellerVatPayer;
	}

	public Entity getSeller()
	{
		return seller;
	}

	public void setSeller(Entity seller)
	{
		this.seller = seller;
	}

	public Entity getBuyer()
	{
		return buyer;
	}

	public void setBuyer(Entity buyer)
	{
		this.buyer = buyer;
	}

	public Date getTimeCreated()
	{
		return timeCreated;
	}

	public void setTimeCreated(Date timeCreated)
	{
		this.timeCreated = timeCreated;
	}

	public Date getTimeDelivered()
	{
		return timeDelivered;
	}

	public void setTimeDelivered(Date timeDelivered)
	{
		this.timeDelivered = timeDelivered;
	}

	public Date getTimeDeliveryExpected()
	{
		return timeDeliveryExpected;
	}

	public void setTimeDeliveryExpected(Date timeDeliveryExpected)
	{
		this.timeDeliveryExpected = timeDeliveryExpected;
	}

	public Date getTimePaid()
	{
		return timePaid;
	}

	public void setTimePaid(Date timePaid)
	{
		this.timePaid = timePaid;
	}

	public String getFromFilename()
	{
		return fromFilename;
	}

	public void setFromFilename(String fromFilename)
	{
		this.fromFilename = fromFilename;
	}

	public List<BusinessTransactionLine> getLines()
	{
		return lines;
	}

	/**
	 * Stores the given reference as is, including null.
	 */
	public void setLines(List<BusinessTransactionLine> lines)
	{
		this.lines = lines;
	}
}
