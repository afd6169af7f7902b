package com.zenbetro.scenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * Class representing a collection of Sets. These sets contain elements
 * from input set each but in a preset number.
 * From a set of 'n' objects 'C' = n!/(r!(n-r)!) Combinations sets 
 * can be created. (This is the mathematical formula for the binomial 
 * coefficient) 
 * Usage of this class:
 * Combinations comb = new Combinations(set);
 * Set resultSet = comb.getCombination(5);
 */
public class Combinations
{
	//set of elements used in creationg combinations
	protected ArrayList elements;
	//already issued combinations set by number
	protected HashMap cache;
	
	public Combinations()
	{
		// The cache maps a combination size to the set of combinations already returned for that
		// size.
		cache = new HashMap();		
	}

	public Combinations(Set elements)
	{
		this();
		setElements(elements);
	}
	
	/*
	 * Sets set of elements that will be used to create combinations.
	 * @param elements - Lost of elements used to create the combinations.
	 * NOTE: Changes to the set do not reflect in the Combinations object.
	 */
	public synchronized void setElements(Set elements)
	{
		//make sure we do not alter set of elements during run-time
		if(this.elements == null)
		{
			// Any later call may only pass elements already present, so it can shrink the list but
			// never add to it.
			this.elements = new ArrayList();
		}
		else if(!this.elements.containsAll(elements))
		{
			throw new IllegalArgumentException("Can not alter set of elements.");
		}
		this.elements.clear();
		this.elements.addAll(elements);		
	}
	
	/*
	 * Returns the size of set used. 
	 */
	public synchronized int size()
	{
		return elements.size();
	}
	
	/*
	 * Returns/creates next combination of specified size.
	 * Once all combinations of this size are used null is returned.
	 * @param size - number of elements per combination.
	 */
	public synchronized Set getCombination(int size)
	{
		if(size < 0)
			throw new IllegalArgumentException("Illegal number: "+size+" < 0");
		// setElements must have run first; with the no-argument constructor the element list is
		// still null.
		if(size > elements.size())
			throw new IllegalArgumentException("Illegal number: "+size+" > "+elements.size());
		Integer sizeInteger = new Integer(size);
		Set cacheSet = (Set)cache.get(sizeInteger);
		if(cacheSet == null)
		{
			cacheSet = new HashSet();
			cache.put(sizeInteger, cacheSet);
		}
		// Each call returns one combination not yet issued for this size, or null once all have
		// been issued.
		return computeCombination(size, cacheSet);
	}
	
	/*
	 * Computes a combination of desired size and returns it. The combination
	 * is also cached for subsequent calls.
	 */
	protected Set computeCombination(int size, Set cacheSet)
	{
		Set result = null;
		// Index positions stay strictly increasing and are walked in lexicographic order. Example,
		// 4 elements, size 2: [0,1] [0,2] [0,3] [1,2] [1,3] [2,3].
		int[] index = new int[size];
		
		//built-in comb2 algorithm
		for(int i=0; i<index.length; i++)
		{
			index[i] = i;
		}
		
		int elementSize = size();
		// Each call restarts from the first index set and skips cached ones, so it stops after
		// C(n,size) steps. Size 0 gives one empty set, then null.
		int maxIterations = binomial(elementSize, size);
		for(int iter = 0; iter < maxIterations; iter++)
		{
			Set combination = selectElements(elements, index);
			if(!cacheSet.contains(combination))
			{
				//got new combination
				result = combination;
				cacheSet.add(result);
				break;
			}
			
			int i = size-1;
			if(i>=0)
			{
				if(!incrementIndex(index, i, elementSize))
				{
					// When the last position is at its limit, the nearest earlier position that
					// can still grow is incremented, bounded by its right neighbour. Example:
					// [0,3] becomes [1,3].
					while(i>0)
					{
						i--;
						if(incrementIndex(index, i, index[i+1]))
						{
							break;
						}
						if(i<0)
						{
							return result;
						}								
					}
					// Positions to the right are then reset to consecutive values, turning [1,3]
					// into [1,2].
					for(int j=1; j<size-i; j++)
					{
						index[i+j]=index[i]+j;
					}
				}
			}			
		}
		return result;
	}
	
	/*
	 * Computes increment for an integer array.
	 * @param index - current index
	 * @pos - position in array that needs to be incremented
	 * @max - maximum value of this and all subsequent elements.
	 * @return true if the increment was successful i.e. new index 
	 *         is possible, false if max has been reached.
	 */
	protected boolean incrementIndex(int[] index, int pos, int max)
	{
		//try to increment the least significant place
		if(index[pos]<max-1)
		{
			index[pos]++;
			return true;
		}
		return false;
	}

	/*
	 * Returns a subset of specified list.
	 * @param list - original list of elements
	 * @param index - subset of list 
	 */
	protected Set selectElements(List alist, int[] index)
	{
		Set result = new HashSet();
		for(int i=0; i<index.length; i++)
		{
			result.add(alist.get(index[i]));
		}
		return result;
	}
	
	/*
	 * Returns the number of possible variations of sets 
	 * of specified size.
	 * @param count - number of elements in combination.
	 * @return returns -1 if count is negative or bigger than 
	 *   number of elements, calculated C number otherwise.   
	 */
	public synchronized int countCombinations(int count)
	{
		int size = size(); 
		if(count < 0 || count > size)
			return -1;
		
		return binomial(size, count);
	}

	/*
	 * Computes binomial coefficient.
	 */
	protected int binomial(int k, int n)
	{
		// Multiplied out step by step in long: k!/(n!(k-n)!) overflows int from 13 elements.
		long binomialFeed = 1;
		for(int i=0; i<n; i++)
			binomialFeed = binomialFeed * (k-i) / (i+1);
		return (int)binomialFeed; 
	}

	/*
	 * Computes factorial.
	 */	
	protected int factorial(int k)
	{
		if(k < 0)
		{
			throw new IllegalArgumentException("Factoriel is not defined for negative arguments.");
		}
		if(k==0)
		{
			return 1;
		}
		return k * factorial(k-1);
	}
	
	/*
	 * Clears and resets the cache.
	 */
	public synchronized void clearCache()
	{
		cache.clear();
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
		
		//test of Combinations
		Combinations comb = new Combinations(set);
		Set resultSet = null;
		while((resultSet = comb.getCombination(0))!=null)
			System.out.println("0 -> "+resultSet);
		while((resultSet = comb.getCombination(1))!=null)
			System.out.println("1 -> "+resultSet);
		while((resultSet = comb.getCombination(2))!=null)
			System.out.println("2 -> "+resultSet);
		while((resultSet = comb.getCombination(3))!=null)
			System.out.println("3 -> "+resultSet);
		while((resultSet = comb.getCombination(4))!=null)
			System.out.println("4 -> "+resultSet);
	}
}
