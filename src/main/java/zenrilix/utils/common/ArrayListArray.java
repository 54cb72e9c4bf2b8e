/*
 * Wraps an array of ArrayLists so items can be grouped by integer index.
 */
package zenrilix.utils.common;

import java.util.ArrayList;

public class ArrayListArray<E>
{
    public ArrayListArray(int s)
    {
        // One extra list is allocated so indices 0 through s are valid, and size() returns s+1.
        size = s+1;
        list = new ArrayList[size];
        for (int i=0; i<size; i++) list[i] = new ArrayList<E>();
    }
    
    public final int size(){return size;} 
    
    public void add(int i, E data)
    {
        list[i].add(data);
    }
    
    public final ArrayList<E> getList(int i) {return list[i];}
    
    private final int size;
    private final ArrayList<E>[] list;
}
