package org.evbedor.psjcli.generated;

public class ProductBundleAssociation
    {
        public static final String ID="id";
        public String id;

        public static final String ID_PRODUCT_ATTRIBUTE="id_product_attribute";
        public String idProductAttribute;

        public static final String QUANTITY="quantity";
        public String quantity;



        public ProductBundleAssociation()
        {
        }

        /**
         * copy constructor
         * @param productBundleAssociation
         */
        public ProductBundleAssociation(ProductBundleAssociation productBundleAssociation)
        {
            this.id=productBundleAssociation.id;
            this.idProductAttribute=productBundleAssociation.idProductAttribute;
            this.quantity=productBundleAssociation.quantity;
        }
        
        
        public boolean equals(Object o)
        {
            boolean isEqual=true;
             // Check if argument is a reference to this object (speed improvement)
			if(o == null)
			{
				return false;
			}
			if (o == this) 
            {
               return true;
            }

            // Check if argument is the right class/type
            if (!(o instanceof ProductBundleAssociation))
            {
                return false;
            }

            // Now cast o to same class/type as this (we know this is safe!)
            ProductBundleAssociation p = (ProductBundleAssociation) o;

            // Every field is dereferenced without a null check, so a null id, idProductAttribute
            // or quantity on this side throws NullPointerException. A null on the other side alone
            // just makes the result unequal.
            isEqual&=this.id.equals(p.id)&&
             this.idProductAttribute.equals(p.idProductAttribute)&&
             this.quantity.equals(p.quantity);
            
            return isEqual;
        }
    }
