/*
 * Single-method listener contract for a click, with no arguments and no result.
 */
package matisse.listener;

public interface OnFragmentInteractionListener {
    void onClick();
}
