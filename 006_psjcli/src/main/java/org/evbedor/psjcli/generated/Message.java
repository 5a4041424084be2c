/*
 * Holds one message record: an int id, four int reference fields, a String text, a boolean flag
 * and a String dateAdd, each with a key constant. The copy constructor assigns every field and
 * then verifies the copy with equals, throwing RuntimeException on a mismatch. equals compares id,
 * then the ints and the flag, then the two Strings null-safely.
 */
package org.evbedor.psjcli.generated;

/**
 * Class Message generated
 */
public class Message {

    public int id;

    public static final String ID_CART="id_cart";
    /**
     * The int references default to 0 when unset, so an unset field and an explicit 0 compare
     * equal.
     */
    public int idCart;

    public static final String ID_ORDER="id_order";
    public int idOrder;

    public static final String ID_CUSTOMER="id_customer";
    public int idCustomer;

    public static final String ID_EMPLOYEE="id_employee";
    public int idEmployee;

    public static final String MESSAGE="message";
    public String message;

    public static final String PRIVATE="private";
    public boolean isPrivate;

    public static final String DATE_ADD="date_add";
    public String dateAdd;

    public Message() { }

    /**
     * original must be non-null, because reading original.id throws NullPointerException
     * otherwise.
     */
    public Message(Message original) {
        this.id = original.id;
        this.idCart = original.idCart;
        this.idOrder = original.idOrder;
        this.idCustomer = original.idCustomer;
        this.idEmployee = original.idEmployee;
        this.message = original.message;
        this.isPrivate = original.isPrivate;
        this.dateAdd = original.dateAdd;

        // verify complete copy
        if (!equals(original)) throw new RuntimeException("Copy was not successfull");
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) return false;
        if(object == this) return true;
        if (!(object instanceof Message)) return false;
        Message o = (Message) object;

        // test primary key
        if(this.id != o.id)return false;

        // test primitives and required
        boolean result = true;

        result = this.idCart == o.idCart;
        result = result && this.idOrder == o.idOrder;
        result = result && this.idCustomer == o.idCustomer;
        result = result && this.idEmployee == o.idEmployee;
        result = result && this.isPrivate == o.isPrivate;

        // Returns before the Strings are compared when any int or the flag differs.
        if(!result) return false;

        // test objects
        result = (this.message != null && this.message.equals(o.message) || this.message == o.message);
        // A null message against an empty string is unequal: null fails the equals branch and ==
        // is false for the pair.
        result = result && (this.dateAdd != null && this.dateAdd.equals(o.dateAdd) || this.dateAdd == o.dateAdd);

        if(!result) return false;

        return result;
    }
    
    @Override
    public String toString() {

        StringBuilder sb=new StringBuilder();

        // Only id is printed, for example ID=[5]. The text and the references are omitted.
        sb.append("ID=[").append(this.id).append(']');

        return sb.toString();
    }
}
