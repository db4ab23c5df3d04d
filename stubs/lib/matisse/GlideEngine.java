/*
 * Stand-in for the Matisse picker's GlideEngine under the name most callers import: the same
 * Glide 3 ImageEngine as matisse.engine.impl.GlideEngine.
 */
package matisse;

public class GlideEngine extends matisse.engine.impl.GlideEngine {
}
