/*
 * Tracks a selection of enum constants by ordinal, where every constant counts as selected until
 * slct is first called; after that only constants passed to slct count, until reset.
 */
package net.sourceforge.lanlalio.A_inForm.modalities;

public class CEq_selector<E extends Enum<?>>
{
	private E[] Es = null;
	private boolean[] slctr = null;
	private boolean chngd;

	/**
	 * ES must cover every ordinal later used, such as E.values(), because flags are indexed by
	 * ordinal.
	 */
	public CEq_selector(E[] ES)
	{
		Es = ES;
		slctr = new boolean[ES.length];
		reset();
	}
	
	public String toString()
	{
		String str = "";
		for (boolean b : slctr)
			str+=""+b+" ";
		return str;
	}
	
	public boolean isSlctd(E e)
	{
		return (chngd ? slctr[e.ordinal()] : true);
	}
	
	public CEq_selector<E> slct(E e)
	{
		chngd = true;
		slctr[e.ordinal()] = true;
		return this;
	}
	
	public CEq_selector<E> reset()
	{
		chngd = false;
		for (E e : Es)
			slctr[e.ordinal()] = false;
		return this;
	}
}
