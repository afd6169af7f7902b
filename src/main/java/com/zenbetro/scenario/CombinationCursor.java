package com.zenbetro.scenario;

import java.util.HashSet;
import java.util.Set;

/*
 * 	Cursor object used to access combinator.
 */
public class CombinationCursor
{
	//source of combinations
	protected Combinations combinations;
	//size of last combination retrieved 
	protected int position;
	
	public CombinationCursor(Combinations combinations)
	{
		if(combinations == null)
			throw new IllegalArgumentException("Combinator missing.");
		
		this.combinations = combinations;
	}
	
	/*
	 * Returns the next Set in this collection.
	 * First, all sets of size 0 are returned.
	 * Then sets of size 1 and so on.
	 */
	public synchronized Set nextCombination()
	{
		// Sizes are drawn from 0 up to the full element count; after the full set every call
		// returns null until restart.
		Set result = null;
		while(result == null && position<=combinations.size())
		{
			result = combinations.getCombination(position);
			if(result == null)
			{
				//combinations of this size are finished
				//-> try next size
				position++;
			}			
		}
		return result;
	}

	/*
	 * Sets set of elements that will be used to create combinations.
	 * @param elements - Lost of elements used to create the combinations.
	 * NOTE: Changes to the set do not reflect in the Combinations object.
	 */
	public synchronized void setElements(Set elements)
	{
		combinations.setElements(elements);		
	}

	/*
	 * Restarts the iteration process.
	 */
	public synchronized void restart()
	{
		// Clearing the cache of the shared Combinations also resets what every other user of it
		// has drawn.
		combinations.clearCache();
		//update position
		position = 0;		
	}

	/*
	 * Counts elements.
	 */
	public synchronized int elementCount()
	{
		return combinations.size();
	}
	
	/*
	 * Counts total number of combinations.
	 */
	public synchronized int totalCount()
	{
		int count = 0;
		int size = combinations.size();
		// Sums C(n,i) over all sizes, which is 2^n: 6 elements give 64.
		for(int i=0; i<=size; i++)
		{
			count += combinations.countCombinations(i);
		}
		return count;
	}
	
	public static void main(String[] args)
	{
		HashSet set = new HashSet();
		set.add("a");
		set.add("b");
		set.add("c");
		set.add("d");
		set.add("e");
		set.add("f");
		System.out.println("set= "+set);
	
		//test of CombinationCursor
		Combinations comb = new Combinations(set);
		CombinationCursor cursor = new CombinationCursor(comb);
		System.out.println("Number of variations= "+cursor.totalCount());
		
		Set resultSet = null;
		while((resultSet = cursor.nextCombination())!=null)
		{
			System.out.println(" -> "+resultSet);
			HashSet alist = new HashSet();
			alist.add("a");
			alist.add("b");
			alist.add("c");
			alist.add("d");
			alist.add("e");
			alist.add("f");
			// Passing the same elements is allowed because the existing list already contains them
			// all; the cache is kept.
			cursor.setElements(alist);
		}

		cursor.restart();
		System.out.println();
		while((resultSet = cursor.nextCombination())!=null)
		{
			System.out.println(" -> "+resultSet);
			HashSet alist = new HashSet();
			alist.add("a");
			alist.add("b");
			alist.add("c");
			alist.add("d");
			alist.add("e");
			alist.add("f");
			cursor.setElements(alist);
		}		
	}		
}
