/*
 * Unbounded FIFO of MessageNode links, guarded by the queue's own monitor. enqueue appends at the
 * tail and wakes waiters, dequeue removes from the head, and poll blocks briefly when the queue is
 * empty.
 */
package tv.zenlemex.core.message;

/**
 * <h3>Description: 队列 </h3>
 *
 */
public class MessageQueue {

    public MessageNode head;
    public MessageNode tail;


    public void clear(){
        synchronized (this){
            this.head = null;
            this.tail = null;
        }
    }
    /**
     * 入队
     */
    public void enqueue(MessageNode node) {
        synchronized (this) {
            if (node == null) {
                return;
            }
            if (this.tail != null) {
                this.tail.next = node;
                this.tail = node;
            } else {
                if (head == null) {//第一个
                    this.head = node;
                    this.tail = node;
                }
            }
            notifyAll();
        }
    }

    /**
     * 出队
     */
    public MessageNode dequeue() {
        synchronized (this) {
            MessageNode node = head;
            if (head != null) {
                head = head.next;   //修改指针
                // Clearing tail when the last node leaves lets the next enqueue start a fresh
                // list.
                if (head == null) { //队列消空
                    tail = null;
                }
            }
            return node;
        }
    }

    public synchronized MessageNode poll(int millis) {
        try {
            if (head == null) {
                // wait releases the monitor so enqueue can add a node and call notifyAll. After
                // the timeout or an interrupt, dequeue may still return null.
                wait(millis);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return dequeue();
    }

}
