/*
 * Holds one message record with integer, boolean and string fields and no maps or lists, each
 * field paired with a lower snake case key constant. equals compares id, then idEmployee and the
 * two flags, then the strings null-tolerantly. The copy constructor assigns every field directly
 * and throws a RuntimeException unless the new object equals its source. toString gives only the
 * id, as in ID=[7].
 */
package org.evbedor.psjcli.generated;

public class CustomerMessage {
		public int id;
	public int idEmployee;
	public static final String ID_EMPLOYEE = "id_employee";
	/**
	 * A String, unlike idEmployee, so equals checks it in the null-tolerant string stage rather
	 * than with ==.
	 */
	public String idCustomerThread;
	public static final String ID_CUSTOMER_THREAD = "id_customer_thread";
	public String ipAddress;
	public static final String IP_ADDRESS = "ip_address";
	public String message;
	public static final String MESSAGE = "message";
	public String fileName;
	public static final String FILE_NAME = "file_name";
	public String userAgent;
	public static final String USER_AGENT = "user_agent";
	/**
	 * isPrivate pairs with the key "private" and isRead with "read"; the is prefix is not part of
	 * either key.
	 */
	public boolean isPrivate;
	public static final String PRIVATE = "private";
	public String dateAdd;
	public static final String DATE_ADD = "date_add";
	public String dateUpd;
	public static final String DATE_UPD = "date_upd";
	public boolean isRead;
	public static final String READ = "read";


	@Override
	public boolean equals(Object arg) {
		if (arg == null){return false;}
		if (arg == this) {return true;}
		if (!(arg instanceof CustomerMessage)) {return false;}
		boolean res = true;
		CustomerMessage inst = (CustomerMessage) arg;

		if (id != inst.id) {return false;}
		res = res && (idEmployee == inst.idEmployee)
			&& (isPrivate == inst.isPrivate)
			&& (isRead == inst.isRead);
		if (!res) {return false;}

		res = res && ((idCustomerThread != null && idCustomerThread.equals(inst.idCustomerThread)) || idCustomerThread == inst.idCustomerThread)
			&& ((ipAddress != null && ipAddress.equals(inst.ipAddress)) || ipAddress == inst.ipAddress)
			&& ((message != null && message.equals(inst.message)) || message == inst.message)
			&& ((fileName != null && fileName.equals(inst.fileName)) || fileName == inst.fileName)
			&& ((userAgent != null && userAgent.equals(inst.userAgent)) || userAgent == inst.userAgent)
			&& ((dateAdd != null && dateAdd.equals(inst.dateAdd)) || dateAdd == inst.dateAdd)
			&& ((dateUpd != null && dateUpd.equals(inst.dateUpd)) || dateUpd == inst.dateUpd);
		if (!res) {return false;}

		return res;
	}


	public CustomerMessage(){};

	/**
	 * arg must be non-null, since its id is read at once.
	 */
	public CustomerMessage(CustomerMessage arg){
		id = arg.id;
		idEmployee = arg.idEmployee;
		idCustomerThread = arg.idCustomerThread;
		ipAddress = arg.ipAddress;
		message = arg.message;
		fileName = arg.fileName;
		userAgent = arg.userAgent;
		isPrivate = arg.isPrivate;
		dateAdd = arg.dateAdd;
		dateUpd = arg.dateUpd;
		isRead = arg.isRead;

		// Every field is assigned directly from arg, so for an arg that stays unchanged during the
		// copy this check passes.
		if(!equals(arg)) throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(id).append(']');
		return sb.toString();
	}


}
