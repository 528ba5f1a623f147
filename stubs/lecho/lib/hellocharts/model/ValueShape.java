// Stands in for hellocharts' ValueShape as the app's modified chart library had it: the served
// hellocharts-library 1.5.8 lacks RING. Order of the first three is kept for the served renderers.
package lecho.lib.hellocharts.model;

public enum ValueShape {
    CIRCLE, SQUARE, DIAMOND, RING
}
