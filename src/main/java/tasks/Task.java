/*
 * Single-method interface; perform takes nothing and returns nothing.
 */
package tasks;

/** Work a click starts (MultiActionClickListener kind 0). */
public interface Task {
    void perform();
}
