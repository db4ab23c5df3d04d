/*
 * Stand-in for the Matisse picker's IncapableCause, which no registry serves: why a Filter refuses
 * an item, as the message to show.
 */
package matisse.internal.entity;

public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
