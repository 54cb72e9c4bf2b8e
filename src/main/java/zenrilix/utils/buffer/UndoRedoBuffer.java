/*
 * Records a history of states in a fixed-size circular array so callers can step back and forward.
 * start indexes the oldest entry, current the entry now in effect, and old the newest one pushed.
 * undo moves current toward start and redo moves it back toward old. Once the array is full, each
 * push drops the oldest entry.
 */
package zenrilix.utils.buffer;

public class UndoRedoBuffer<T> {
    
    /**
     * Trace: after pushing 1 to 4, undo moves current from 3 to 2 and returns 3, and redo moves it
     * back to 3 and returns 4.
     */
    public static void main(String[] args) {
        UndoRedoBuffer<Integer> buf = new UndoRedoBuffer<Integer>(10);
        
        buf.push(1);
        buf.push(2);
        buf.push(3);
        buf.push(4);
        buf.rawPrint();
        
        System.out.println("P");
        System.out.println("undo:" + buf.undo());
        System.out.println("P");
        buf.rawPrint();
        System.out.println("redo:" + buf.redo());
        System.out.println("P");
        buf.rawPrint();
    }
    
    public UndoRedoBuffer(int size) {
        start = 0;
        current = -1;
        old = -1;
        buf = (T[])new Object[size];
    }
    
    public final void push(T t) {
        if (isUndoOnTheWay) {
            // 現在より後の(やり直し用の)履歴だけを、この後で上書きする
            isUndoOnTheWay = false;
        }
       if (isFull()) {
            start = (start + 1) % buf.length;
        }
        
        current = (current + 1) % buf.length;
        buf[current] = t;
        // Moving old to the new entry ends the redo range here, so entries undone beyond it can no
        // longer be reached by redo.
        old = current;
    }
    
    /**
     * Returns the entry that becomes current, not the one left behind. At start nothing older
     * remains, so current stays where it is.
     */
    public final T undo() {
        if(!isEmpty()) {
            isUndoOnTheWay = true;
            if (current == start) return null; // アンドゥ最終はnull
            current = (current - 1 + buf.length) % buf.length;
            
            return buf[current];
        } else {
            return null;
        }
    }
    
    /**
     * Steps forward only while current is behind old. With nothing undone, or on an empty buffer
     * where both are -1, it returns null.
     */
    public final T redo() {
        if (current != old) {
            current = (current + 1) % buf.length;
            return buf[current];
        } else {
            return null;
        }
    }
    
    public final boolean isEmpty() {
        if (current == -1) return true;
        return false;
    }
    
    public final boolean isFull() {
        if (current != -1 && ((current+1) % buf.length == start)) return true;
        return false;
    }
    
    /**
     * Counts from start up to current, so undone entries past current are not included.
     */
    public final int num() {
        if (isEmpty()) return 0;
        int diff = current - start + 1;
        
        if (diff > 0) {
            return diff;
        } else {
            // wrapped around: the stored range spans the end of the array
            return buf.length + diff;
        }
    }
    
    public void smartPrint() {
        if (current - start >= 0) {
            for (int i=start; i<=current; i++) {
                System.out.println(buf[i]);
            }
        } else {
            for (int i=start, extSize=buf.length+current; i<=extSize; i++) {
                System.out.println(buf[i % buf.length]);
            }
        }        
    }
    
    public void rawPrint() {
        for (T t : buf) {
            System.out.println(t);
        }
    }
    
    private final T[] buf;
    private int start;
    private int current;
    private int old;
    private boolean isUndoOnTheWay = false;
}
