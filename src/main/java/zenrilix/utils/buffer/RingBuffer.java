/*
 * Keeps the most recent items in a fixed-size circular array. Once the array is full, push
 * overwrites the oldest item, and pop removes the newest, so reads are last-in first-out. start
 * indexes the oldest item and current the newest, with current at -1 meaning empty.
 */
package zenrilix.utils.buffer;

public class RingBuffer<T> {
    
    
    /**
     * With capacity 10, the eleventh and twelfth pushes drop 1 and 2, leaving start at 2 and
     * current at 1, so print outputs 3 through 12.
     */
    public static void main(String[] args) {
        RingBuffer<Integer> r = new RingBuffer<Integer>(10);
        r.push(1);
        r.push(2);
        r.push(3);
        r.push(4);
        r.push(5);
        r.push(6);
        r.push(7);
        r.push(8);
        r.push(9);
        r.push(10);
        r.push(11);
        r.push(12);
        
        r.print();
    }
    
    /**
     * size must be positive; with 0 the first push computes a modulo by zero and throws
     * ArithmeticException.
     */
    public RingBuffer(int size) {
        this.size = size;
        start = 0;
        current = -1;
        
        buf = (T[])new Object[size];
    }
    
    public final void push(T t) {
        // Advancing start first drops the oldest item, whose slot current then moves onto.
        if (isFull()) {
            start = (start + 1) % size;
        }
        
        current = (current + 1) % size;
        buf[current] = t;

    }
    
    public final T pop() {
        if(!isEmpty()) {
            final T t = buf[current];
            if (current == start) {
                // 最後の1つを取り出したら空に戻す
                current = -1;
                start = 0;
            } else {
                // Adding size keeps the index non-negative, since Java's % keeps the sign of the
                // dividend: current 0 with size 10 becomes 9.
                current = (current - 1 + size) % size;
            }
            return t;
        } else {
            return null;
        }
    }
    
    public final boolean isEmpty() {
        if (current == -1) return true;
        return false;
    }
    
    public final boolean isFull() {
        if (current != -1 && ((current+1) % size == start)) return true;
        return false;
    }
    
    public final int num() {
        if (isEmpty()) return 0;
        // Example: size 10, start 2 and current 1 give diff 0, so a full, wrapped buffer reports
        // 10.
        int diff = current - start + 1;
        
        if (diff > 0) {
            return diff;
        } else {
            // wrapped around: the stored range spans the end of the array
            return size + diff;
        }
    }
    
    public void print() {
        if (current - start >= 0) {
            for (int i=start; i<=current; i++) {
                System.out.println(buf[i]);
            }
        } else {
            for (int i=start, extSize=size+current; i<=extSize; i++) {
                System.out.println(buf[i % size]);
            }
        }        
    }
    
    protected final int size;
    private final T[] buf;
    private int start;
    private int current;
}
