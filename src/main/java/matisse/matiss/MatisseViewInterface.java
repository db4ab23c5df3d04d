/*
 * Declares the same single no-argument callback as matisse.MatisseViewInterface, but in a separate
 * package.
 */
package matisse.matiss;

public interface MatisseViewInterface {
    void onViewPageLongCilck();
}
