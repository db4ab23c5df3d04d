/*
 * Stand-in for the Matisse picker's IncapableCause, which no registry serves: why a Filter refuses
 * an item. The app only names the type (no filter is made), so it has no members.
 */
package matisse.internal.entity;

public class IncapableCause {
}
