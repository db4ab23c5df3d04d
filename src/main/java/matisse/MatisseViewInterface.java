/*
 * Callback contract with one no-argument method, which CallBackUtils stores and invokes.
 */
package matisse;

public interface MatisseViewInterface {
    void onViewPageLongCilck();
}
