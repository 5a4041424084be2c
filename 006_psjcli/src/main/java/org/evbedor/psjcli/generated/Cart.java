package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.impl.Helper;

/**
 * Cart rows live in associations, which may be null while the scalar fields are set.
 */
public class Cart {
	public int id;


	public static final String ID_ADDRESS_DELIVERY = "id_address_delivery";
	public int idAddressDelivery;



	public static final String ID_ADDRESS_INVOICE = "id_address_invoice";
	public int idAddressInvoice;



	public static final String ID_CURRENCY = "id_currency";
	public int idCurrency;



	public static final String ID_CUSTOMER = "id_customer";
	public int idCustomer;



	public static final String ID_GUEST = "id_guest";
	public int idGuest;



	public static final String ID_LANG = "id_lang";
	public int idLang;



	public static final String ID_SHOP_GROUP = "id_shop_group";
	public int idShopGroup;



	public static final String ID_SHOP = "id_shop";
	public int idShop;



	public static final String ID_CARRIER = "id_carrier";
	public int idCarrier;



	public static final String RECYCLABLE = "recyclable";
	public boolean isRecyclable;



	public static final String GIFT = "gift";
	public boolean isGift;



	// Use null if have no value.
	public static final String GIFT_MESSAGE = "gift_message";
	public String giftMessage;



	public static final String MOBILE_THEME = "mobile_theme";
	public boolean isMobileTheme;



	// Use null if have no value.
	public static final String DELIVERY_OPTION = "delivery_option";
	public String deliveryOption;



	// Use null if have no value.
	public static final String SECURE_KEY = "secure_key";
	public String secureKey;



	/**
	 * The spelling "seperated" must match the API key, so it is not corrected here.
	 */
	public static final String ALLOW_SEPERATED_PACKAGE = "allow_seperated_package";
	public boolean isAllowSeperatedPackage;



	// Use null if have no value.
	public static final String DATE_ADD = "date_add";
	public String dateAdd;


	// Use null if have no value.
	public static final String DATE_UPD = "date_upd";
	public String dateUpd;


	public static class CartAssociations {
		/**
		 * A field initialised here is replaced by the copy constructor's own list.
		 */
		public List<CartRowAssociation> cartRowsAssociation = new ArrayList<CartRowAssociation>(); // copied element-wise in copy constructor


		public static final String CART_ROWS = "cart_rows";



		public CartAssociations() {
		}

		// Copy constructor. Creates resource with equal field values.
		public CartAssociations(final CartAssociations object) {
			// The list is copied so adding or removing rows in the copy leaves the source
			// untouched.
			this.cartRowsAssociation = Helper.copyList(object.cartRowsAssociation);;
		}

		@Override
		public boolean equals(final Object object) {
			if (object == null) return false;
			// Check fast if objects are same
			if (object == this) return true;;
			if (!(object instanceof CartAssociations)) return false;

			boolean result = true;
			CartAssociations o = (CartAssociations)object;

			// List may be null, so check reference equality too.
			result &= (this.cartRowsAssociation != null && this.cartRowsAssociation.equals(o.cartRowsAssociation) || (this.cartRowsAssociation == o.cartRowsAssociation));
			return result;
		}
	}
	/**
	 * Null means no associations, and compares equal only to another null.
	 */
	public CartAssociations associations; // Use null if have no value.


	public Cart() {
	}

	// Copy constructor. Creates resource with equal field values.
	public Cart(final Cart object) {
		this.id = object.id;
		this.idAddressDelivery = object.idAddressDelivery;
		this.idAddressInvoice = object.idAddressInvoice;
		this.idCurrency = object.idCurrency;
		this.idCustomer = object.idCustomer;
		this.idGuest = object.idGuest;
		this.idLang = object.idLang;
		this.idShopGroup = object.idShopGroup;
		this.idShop = object.idShop;
		this.idCarrier = object.idCarrier;
		this.isRecyclable = object.isRecyclable;
		this.isGift = object.isGift;
		this.giftMessage = object.giftMessage;
		this.isMobileTheme = object.isMobileTheme;
		this.deliveryOption = object.deliveryOption;
		this.secureKey = object.secureKey;
		this.isAllowSeperatedPackage = object.isAllowSeperatedPackage;
		this.dateAdd = object.dateAdd;
		this.dateUpd = object.dateUpd;
		// With null associations the copy keeps null, so equals still holds.
		if (object.associations != null)
			this.associations = new CartAssociations(object.associations);
		// Throws if the copied associations or any field differ from the source.
		if (!this.equals(object))
			throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public boolean equals(final Object object) {
		if (object == null) return false;
		// Check fast if objects are same
		if (object == this) return true;;
		if (!(object instanceof Cart)) return false;

		Cart o = (Cart)object;
		boolean result = true;

		// Primitive types and wrappers
		if (this.id != o.id) return false;

		// Primitive types and wrappers
		result = (this.idAddressDelivery == o.idAddressDelivery) && (this.idAddressInvoice == o.idAddressInvoice) && (this.idCurrency == o.idCurrency) && (this.idCustomer == o.idCustomer) && (this.idGuest == o.idGuest) && (this.idLang == o.idLang) && (this.idShopGroup == o.idShopGroup) && (this.idShop == o.idShop) && (this.idCarrier == o.idCarrier) && (this.isRecyclable == o.isRecyclable) && (this.isGift == o.isGift) && (this.isMobileTheme == o.isMobileTheme) && (this.isAllowSeperatedPackage == o.isAllowSeperatedPackage);
		if (!result) return false;

		// Use equals() for wrapper objects.
		// String fields may be null, so check reference equality too.
		result = (this.giftMessage != null && this.giftMessage.equals(o.giftMessage) || (this.giftMessage == o.giftMessage)) &&
		(this.deliveryOption != null && this.deliveryOption.equals(o.deliveryOption) || (this.deliveryOption == o.deliveryOption)) &&
		(this.secureKey != null && this.secureKey.equals(o.secureKey) || (this.secureKey == o.secureKey)) &&
		(this.dateAdd != null && this.dateAdd.equals(o.dateAdd) || (this.dateAdd == o.dateAdd)) &&
		(this.dateUpd != null && this.dateUpd.equals(o.dateUpd) || (this.dateUpd == o.dateUpd));
		if (!result) return false;

		// Use equals() for ONLY-reference objects.
		result &= (this.associations != null && this.associations.equals(o.associations) || (this.associations == o.associations));
		return result;
	}

	// Use only ID fields in the method.
	// toString should be compact. It may be used in logs and
	// shouldn't contain long strings.
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// primitive types and wrappers
		sb.append("ID=[").append(id).append(']');
		return sb.toString();
	}
}
