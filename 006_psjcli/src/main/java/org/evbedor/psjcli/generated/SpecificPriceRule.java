/*
 * Holds one price rule record: four int references, a name, a quantity threshold, a price string,
 * a double reduction, a tax flag, a reduction type string, and from and to strings. The copy
 * constructor assigns each field and throws RuntimeException unless equals then finds the copy
 * equal to the source. equals works in three stages: id, then the primitive fields folded into one
 * flag, then five null-safe string checks. It returns false at the first stage that fails.
 * toString shows the id and the name.
 */
package org.evbedor.psjcli.generated;

public class SpecificPriceRule {
    
    public int id;
    
    public static final String ID_SHOP = "id_shop";
    public int idShop;
    
    public static final String ID_COUNTRY = "id_country";
    public int idCountry;
    
    public static final String ID_CURRENCY = "id_currency";
    public int idCurrency;
    
    public static final String ID_GROUP = "id_group";
    public int idGroup;
    
    public static final String NAME = "name";
    public String name;
    
    public static final String FROM_QUANTITY = "from_quantity";
    public int fromQuantity;
    
    public static final String PRICE = "price";
    public String price;
    
    public static final String REDUCTION = "reduction";
    public double reduction;
    
    public static final String REDUCTION_TAX = "reduction_tax";
    public boolean isReductionTax;
    
    public static final String REDUCTION_TYPE = "reduction_type";
    public String reductionType;
    
    public static final String FROM = "from";
    public String from;
    
    public static final String TO = "to";
    public String to;

    public SpecificPriceRule() {
            
    }
    
    /**
     * Copy constructor
     * @param c SpecificPriceRule
     */ 
    public SpecificPriceRule(SpecificPriceRule c) {
        id = c.id;
        idShop = c.idShop;
        idCountry = c.idCountry;
        idCurrency = c.idCurrency;
        idGroup = c.idGroup;
        name = c.name;
        fromQuantity = c.fromQuantity;
        price = c.price;
        reduction = c.reduction;
        isReductionTax = c.isReductionTax;
        reductionType = c.reductionType;
        from = c.from;
        to = c.to;
        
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
        if (!(object instanceof SpecificPriceRule)) {
            return false;
        }
        SpecificPriceRule o = ((SpecificPriceRule) object);
        if (id != o.id) {
            return false;
        }
        
        boolean result = true;
        
        
        // Plain assignment opens the primitive stage, and each later &= keeps the result false
        // once any field differs; for example fromQuantity 5 against 10 yields false at the test
        // below.
        result = (idShop == o.idShop);
        result &= (idCountry == o.idCountry);
        
        result &= (idCurrency == o.idCurrency);
        result &= (idGroup == o.idGroup);
        
        result &= (fromQuantity == o.fromQuantity);   
        // reduction uses exact double equality with no tolerance.
        result &= (reduction == o.reduction);
        
        
        result &= (isReductionTax == o.isReductionTax);
        if(!result) return false;
        
        // Operator precedence groups each line as (non-null and equals) or same reference, so a
        // null name equals only a null name.
        result = (name != null && name.equals(o.name)|| ((name== o.name)));
        result &= (price != null && price.equals(o.price)|| ((price== o.price))); 
        result &= (reductionType != null && reductionType.equals(o.reductionType)|| ((reductionType== o.reductionType))); 
        result &= (from != null && from.equals(o.from)|| ((from== o.from)));
        result &= (to != null && to.equals(o.to)|| ((to== o.to)));
        
        if(result == false) return false;
        
        return result;
        
        } 
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
        // A null name prints as null, for example ID=[4], name=[null].
        sb.append(", name=[").append(name).append(']');
        return sb.toString();
    }   

}
