/*
 * Writes a list of combination references as a wrapper element named by the caller, holding one
 * combination element with an id child per entry.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.List;

import org.evbedor.psjcli.generated.CombinationAssociation;
import org.evbedor.psjcli.impl.xml.AbstractSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CombinationAssociationSerializer extends AbstractSerializer {

	public static void serialize(XmlSerializer serializer, List<CombinationAssociation> associations, String associationName) throws IllegalArgumentException, IllegalStateException, IOException 
    {        
	  // The wrapper is opened and closed even for a null or empty list, which gives an element
	  // with no children.
	  serializer.startTag(null, associationName);
        
	
	  if (associations != null) {
		for (CombinationAssociation association: associations) {
    
            serializer.startTag(null, "combination");
            	  
            writeTag(serializer, "id", association.id);
            
          
	        serializer.endTag(null, "combination");
		}
	  }
        
      serializer.endTag(null, associationName);
    }
}
