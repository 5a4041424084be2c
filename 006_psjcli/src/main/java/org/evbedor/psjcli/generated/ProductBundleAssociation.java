package org.evbedor.psjcli.generated;

import java.util.Objects;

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

            // Fields are compared null-safely, so an unset id, idProductAttribute or quantity
            // equals only an unset field on the other side.
            isEqual&=Objects.equals(this.id, p.id)&&
             Objects.equals(this.idProductAttribute, p.idProductAttribute)&&
             Objects.equals(this.quantity, p.quantity);
            
            return isEqual;
        }

        public int hashCode()
        {
            return Objects.hash(this.id, this.idProductAttribute, this.quantity);
        }
    }
