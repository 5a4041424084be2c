/*
 * Writes a list of category references as a wrapper element named by the caller, holding one
 * category element with an id child per entry.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.CategoryAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CategoryAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer, List<CategoryAssociation> associations, String associationName) throws IllegalArgumentException, IllegalStateException, IOException 
    {        
	  // The wrapper is opened and closed even when the list is null or empty, giving an element
	  // with no children.
	  serializer.startTag(null, associationName);
        
	
	  if (associations != null) {
		for (CategoryAssociation association: associations) {
    
            serializer.startTag(null, "category");
            	  
            writeTag(serializer, "id", association.id);
            
          
	        serializer.endTag(null, "category");
		}
	  }
        
      serializer.endTag(null, associationName);
    }
}
