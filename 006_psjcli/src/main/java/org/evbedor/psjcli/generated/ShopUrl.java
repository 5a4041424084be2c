/*
 * Holds one shop URL record: a string shop reference, two flags and four URL strings. The copy
 * constructor assigns each field and throws RuntimeException unless equals then reports the copy
 * equal to its source. equals tests id, then both flags, then the five strings with null-safe
 * checks, returning false at the first failing stage; toString prints only the id.
 */
package org.evbedor.psjcli.generated;

public class ShopUrl {
	
	public int id;
	
	public static final String ID_SHOP = "id_shop";
	public String idShop;
	
	public static final String ACTIVE = "active";
	public boolean isActive;
	
	public static final String MAIN = "main";
	public boolean isMain;
	
	public static final String DOMAIN = "domain";
	public String domain;
	
	public static final String DOMAIN_SSL = "domain_ssl";
	public String domainSsl;
	
	public static final String PHYSICAL_URI = "physical_uri";
	public String physicalUri;
	
	public static final String VIRTUAL_URI = "virtual_uri";
	public String virtualUri;
	
	
	public ShopUrl() {
	}

    /** Copy constructor
     * @param c ShopUrl
     */
    public ShopUrl(ShopUrl c) {
    	id = c.id;
    	idShop = c.idShop;
    	isActive = c.isActive;
    	isMain = c.isMain;
    	domain = c.domain;
    	domainSsl = c.domainSsl;
    	physicalUri = c.physicalUri;
    	virtualUri = c.virtualUri;
		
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
        if (!(object instanceof ShopUrl)) {
            return false;
        }
        ShopUrl o = ((ShopUrl) object);
		if (id != o.id) {
            return false;
        }
		
        boolean result = true;
        
        // isActive and isMain are compared before any string, so a flag mismatch returns without
        // touching the strings.
        result = isActive == o.isActive;
        result &= isMain == o.isMain;
        if(result == false) return false;
        
        // Comparison uses String.equals, so it is exact and case-sensitive: the values "Abc" and
        // "abc" differ. idShop is a string here, so "7" and "07" also differ.
        result = (idShop != null && idShop.equals(o.idShop)|| ((idShop== o.idShop))); 
        result &= (domain != null && domain.equals(o.domain)|| ((domain== o.domain))); 
        result &= (domainSsl != null && domainSsl.equals(o.domainSsl)|| ((domainSsl== o.domainSsl))); 
        result &= (physicalUri != null && physicalUri.equals(o.physicalUri)|| ((physicalUri== o.physicalUri)));
        result &= (virtualUri != null && virtualUri.equals(o.virtualUri)|| ((virtualUri== o.virtualUri)));         
		
		if(result == false) return false;
        
		
        return result;
    }
	
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
        
        return sb.toString();
    }
}
