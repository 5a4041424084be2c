package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * A product feature, can be related to products.
 */
public class ProductFeature
{

        public int id;

        /**
         * Position
         */
        public static final String POSITION="position";
        public String position;

        /**
         * Feature name (multilingual)
         */
        public static final String NAME="name";
        public Map<Integer, String> name;

		

    public ProductFeature()
    {
    }

    /**
     * copy constructor
     * @param productFeature
     */
    public ProductFeature(ProductFeature productFeature)
    {
            this.id=productFeature.id;
            this.position=productFeature.position;
            this.name = Helper.copyMap(productFeature.name);
            
            // After copying, the result is checked against the source. A Helper.copyMap result
            // that did not compare equal would make this constructor throw.
            if(!equals(productFeature))
            {
                throw new RuntimeException("Copy was not successfull");
            }
    }
    
    public boolean equals(Object o)
    {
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
            if (!(o instanceof ProductFeature))
            {
                return false;
            }
            
            // Now cast o to same class/type as this (we know this is safe!)
            ProductFeature p = (ProductFeature) o;
        
        
            // Features with different ids are unequal without comparing their position or names.
            if(this.id!= p.id)
            {
                return false;
            }
            boolean isEqual=true;
            
// Each side counts as equal when both values are null, or when equals matches. A null on only one
// side makes the features unequal.
isEqual=((this.position != null && this.position.equals(p.position)) || this.position==p.position)&&
        ((this.name != null && this.name.equals(p.name)) || this.name==p.name);
if(!isEqual)
{
return false;
}
            return isEqual;
    }


    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
        
        if (name != null)
        {
            for (String item : name.values())
            {
                // Empty names are left out of the output, but a null map value would throw on
                // length().
                if(item.length()>0)
                {
                    sb.append(", name=[").append(item).append(']');
                }
            }
        }
        return sb.toString();
    }
}
