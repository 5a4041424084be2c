package org.evbedor.psjcli.generated;

import java.util.Objects;

public class ProductFeatureAssociation
    {
        public static final String ID="id";
        public String id;

        public static final String ID_FEATURE_VALUE="id_feature_value";
        public String idFeatureValue;



        public ProductFeatureAssociation()
        {
        }

        /**
         * copy constructor
         * @param productFeatureAssociation
         */
        public ProductFeatureAssociation(ProductFeatureAssociation productFeatureAssociation)
        {
            this.id=productFeatureAssociation.id;
            this.idFeatureValue=productFeatureAssociation.idFeatureValue;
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
            if (!(o instanceof ProductFeatureAssociation))
            {
                return false;
            }

            // Now cast o to same class/type as this (we know this is safe!)
            ProductFeatureAssociation p = (ProductFeatureAssociation) o;

            // Fields are compared null-safely, so an unset id or idFeatureValue equals only an
            // unset field on the other side.
            isEqual&=Objects.equals(this.id, p.id)&&
             Objects.equals(this.idFeatureValue, p.idFeatureValue);
            
            return isEqual;
        }
    }
