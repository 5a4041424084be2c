/*
 * Holds one state record with int zone and country references, iso code and name strings and an
 * active flag. The copy constructor assigns each field and throws RuntimeException unless equals
 * then finds the copy equal to the source. equals checks id, then the two ints and the flag
 * together, then both strings null-safely; toString shows the id and the name.
 */
package org.evbedor.psjcli.generated;

public class State {
	
	public int id;
	
	public static final String ID_ZONE = "id_zone";
	public int idZone;
	
	public static final String ID_COUNTRY = "id_country";
	public int idCountry;
	
	public static final String ISO_CODE = "iso_code";
	public String isoCode;
	
	public static final String NAME = "name";
	public String name;
	
	public static final String ACTIVE = "active";
	public boolean isActive;
	
	
	public State() {
		
	}
	
    /** Copy constructor
     * @param c State
     */
    public State(State c) {
    	id = c.id;
    	idZone = c.idZone;
    	idCountry = c.idCountry;
    	isoCode = c.isoCode;
    	name = c.name;
    	isActive = c.isActive;
    	
		if (!this.equals(c)) {
		    throw new RuntimeException("Copy was not successfull");
		}
    }
    
	public boolean equals(Object object) {
	    if (object == null) {
	        return false;
	    }
	    if (object == this) {
	        return true;
	    }
	    if (!(object instanceof State)) {
	        return false;
	    }
	    State o = ((State) object);
		if (id != o.id) {
	        return false;
	    }
		
	    boolean result = true;

	    result = (idZone == o.idZone);
		result &= (idCountry == o.idCountry);
		result &= (isActive == o.isActive);
		if(result == false) return false;
		
		// isoCode compares as exact text, so "ab" and "AB" differ; both null counts as equal.
		result = (isoCode != null && isoCode.equals(o.isoCode)|| ((isoCode== o.isoCode))); 
		result &= (name != null && name.equals(o.name)|| ((name== o.name)));
		
	    if(result == false) return false;
	    
		return result;
	}
  
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
        sb.append(", name=[").append(name).append(']');

        return sb.toString();
    }
}
