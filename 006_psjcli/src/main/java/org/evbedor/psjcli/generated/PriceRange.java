/*
 * Holds an id, a carrier id kept as text, and the float fields delimiter1 and delimiter2. The copy
 * constructor verifies itself through equals and throws RuntimeException on a mismatch.
 */
package org.evbedor.psjcli.generated;

public class PriceRange {
	
	public int id;
	
	/** Carrier ID */
	public static final String ID_CARRIER = "id_carrier";
	public String idCarrier;
	
	/** Delimiter1 **/
	public static final String DELIMITER1 = "delimiter1";
	public float delimiter1;
	
	/** Delimiter2 **/
	public static final String DELIMITER2 = "delimiter2";
	public float delimiter2;

	public PriceRange() {

	}
	
	public PriceRange(PriceRange range) {
		id = range.id;
		idCarrier = range.idCarrier;
		delimiter1 = range.delimiter1;
		delimiter2 = range.delimiter2;
		
		if (!equals(range)) {
			throw new RuntimeException("Copy was not successfull");
		}
	}

	/**
	 * Checks id, then both delimiters with ==, then idCarrier null-safely. A null idCarrier equals
	 * only another null.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) return false;
		if (object == this) return true;
		if ( !(object instanceof PriceRange) ) return false;
		PriceRange o = (PriceRange) object;
		
	  	if (id != o.id) return false;
	  	
	  	boolean result;
	  	
	  	result =
	  		delimiter1 == o.delimiter1 &&
	  		delimiter2 == o.delimiter2;
        
	  	if (!result) return false;
        
		result =
			(idCarrier != null && idCarrier.equals(o.idCarrier) || idCarrier == o.idCarrier);
	
		if (!result) return false;
        
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("ID=[").append(id).append(']');
		
		return sb.toString();
	}
}
