/*
 * Holds a tag: its id, an int idLang and a single name string. The copy constructor copies the
 * three fields and verifies them with equals, which compares id, then idLang, then name; toString
 * prints the id and name.
 */
package org.evbedor.psjcli.generated;

/**
 * PrestaShop Tag.
 *
 */
public class Tag {

	// Attributes/Fields
	public int id;

	// Params
	public static final String ID_LANG = "id_lang";
	public int idLang;

	public static final String NAME = "name";
	public String name;


	public Tag() {}

	// Copy Constructor
	public Tag(Tag original) {
		this.id = original.id;
		this.idLang = original.idLang;
		this.name = original.name;

		if(!this.equals(original)) throw new RuntimeException("Copy was not successfull");
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object == this) {
			return true;
		}
		if (!(object instanceof Tag)) {
			return false;
		}
		Tag o = (Tag) object;

		// Simple checks and comparisons first.
		if ( this.id != o.id )  {return false;}

		boolean result = true;
		result = this.idLang == o.idLang;

		if(!result) return false;

		// Checks involving strings and other complex data types
		result = (this.name != null && this.name.equals(o.name))  || this.name == o.name;

		// A null name matches only another null name.
		if(!result) return false;
		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		// Id 3 named "sale" prints "ID=[3], name=[sale]".
		sb.append(", name=[");
		sb.append(this.name);
		sb.append(']');

		return sb.toString();
	}
}
