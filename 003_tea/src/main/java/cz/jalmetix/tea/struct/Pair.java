/*
 * Holds two public, mutable values; equals and hashCode are not overridden.
 */
package cz.jalmetix.tea.struct;

/**
 * Two values held together.
 */
public class Pair<A, B>
{
	public A value1;
	public B value2;

	public Pair()
	{
	}

	public Pair(A value1, B value2)
	{
		this.value1 = value1;
		this.value2 = value2;
	}
}
