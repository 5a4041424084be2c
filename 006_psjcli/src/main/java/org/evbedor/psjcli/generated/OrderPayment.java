/*
 * Holds one order payment as public fields, and every field except id is paired with a constant
 * holding its snake_case key. The copy constructor copies field by field and then calls equals on
 * the source, throwing RuntimeException on a mismatch, so equals must compare every copied field
 * or the check proves nothing. toString prints only the id.
 */
package org.evbedor.psjcli.generated;

public class OrderPayment {

	public int id;
	
	/** Order reference **/
	public static final String ORDER_REFERENCE = "order_reference";
	public String orderReference;
	
	/** Related currency **/
	public static final String ID_CURRENCY = "id_currency";
	public int idCurrency;
	
	/** Amount **/
	public static final String AMOUNT = "amount";
	public double amount;
	
	/** Payment method **/
	public static final String PAYMENT_METHOD = "payment_method";
	public String paymentMethod;
	
	/**
	 * Conversion rate
	 */
	public static final String CONVERSION_RATE = "conversion_rate";
	public float conversionRate;
	
	/**
	 * Transaction ID
	 */
	public static final String TRANSACTION_ID = "transaction_id";
	public String transactionId;
	
	/**
	 * Card number
	 */
	public static final String CARD_NUMBER = "card_number";
	public String cardNumber;
	
	/**
	 * Card brand
	 */
	public static final String CARD_BRAND = "card_brand";
	public String cardBrand;
	
	/**
	 * Card expiration date
	 */
	public static final String CARD_EXPIRATION = "card_expiration";
	public String cardExpiration;
	
	/**
	 * Card holder
	 */
	public static final String CARD_HOLDER = "card_holder";
	public String cardHolder;
	
	public static final String DATE_ADD = "date_add";
	public String dateAdd;
	
	/**
	 * Related employee ID used for this payment
	 */
	public static final String ID_EMPLOYEE = "id_employee";
	public int idEmployee;
	
	public OrderPayment() {

	}
	
	/**
	 * Sharing the String references leaves the copy independent, because Strings are immutable. A
	 * null source throws NullPointerException at the first assignment. Any field added to the
	 * class has to be copied here and compared in equals, or the closing check stops covering it.
	 */
	public OrderPayment(OrderPayment orderPayment) {
		id = orderPayment.id;
		orderReference = orderPayment.orderReference;
		idCurrency = orderPayment.idCurrency;
		amount = orderPayment.amount;
		paymentMethod = orderPayment.paymentMethod;
		conversionRate = orderPayment.conversionRate;
		transactionId = orderPayment.transactionId;
		cardNumber = orderPayment.cardNumber;
		cardBrand = orderPayment.cardBrand;
		cardExpiration = orderPayment.cardExpiration;
		cardHolder = orderPayment.cardHolder;
		dateAdd = orderPayment.dateAdd;
		idEmployee = orderPayment.idEmployee;

		if (!equals(orderPayment)) {
			throw new RuntimeException("Copy was not successfull");
		}
	}
	
	/**
	 * Compares id first and returns early, then the four numeric fields with ==, then the eight
	 * strings, so differing ids or numbers return before any string is compared.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) return false;
		if (object == this) return true;
		if ( !(object instanceof OrderPayment) ) return false;
		OrderPayment o = (OrderPayment) object;
		
	  	if (id != o.id) return false;
	  	
	  	boolean result;
	  	
	  	result =
	  		idCurrency == o.idCurrency &&
	  		amount == o.amount &&
	  		conversionRate == o.conversionRate && 
	  		idEmployee == o.idEmployee;
        
	  	if (!result) return false;
	  	
	  	// Each term is true when both values are null or the left one equals the right. A null on
	  	// one side only, such as a null cardBrand against a set one, makes the whole result false.
	  	result = 
	  		(orderReference != null && orderReference.equals(o.orderReference) || orderReference == o.orderReference) &&
	  		(paymentMethod != null && paymentMethod.equals(o.paymentMethod) || paymentMethod == o.paymentMethod) && 
	  		(transactionId != null && transactionId.equals(o.transactionId) || transactionId == o.transactionId) && 
	  		(cardNumber != null && cardNumber.equals(o.cardNumber) || cardNumber == o.cardNumber) &&
	  		(cardBrand != null && cardBrand.equals(o.cardBrand) || cardBrand == o.cardBrand) && 
	  		(cardExpiration != null && cardExpiration.equals(o.cardExpiration) || cardExpiration == o.cardExpiration) && 
	  		(cardHolder != null && cardHolder.equals(o.cardHolder) || cardHolder == o.cardHolder) && 
	  		(dateAdd != null && dateAdd.equals(o.dateAdd) || dateAdd == o.dateAdd);
	  	
	  	if (!result) return false;
	  	
		return result;
	}
	
	/**
	 * Shows only the id, for example ID=[42], so two payments with the same id but other
	 * differences print alike.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("ID=[").append(id).append(']');
		
		return sb.toString();
	}
}
