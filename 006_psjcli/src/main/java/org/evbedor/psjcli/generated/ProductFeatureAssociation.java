package org.evbedor.psjcli.generated;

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

            // Both fields are dereferenced directly, so a null id or idFeatureValue on this side
            // throws NullPointerException instead of returning false.
            isEqual&=this.id.equals(p.id)&&
             this.idFeatureValue.equals(p.idFeatureValue);
            
            return isEqual;
        }
    }
