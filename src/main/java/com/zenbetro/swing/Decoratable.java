package com.zenbetro.swing;

/**
 * A component that paints Decorations on top of itself.
 */
public interface Decoratable {

    /** Add a decoration; it is painted after the component. */
    void addDecoration(Decoration decoration);

    /** Remove a decoration. */
    void removeDecoration(Decoration decoration);

    /** Repaint the area the decoration covers. */
    void repaintDecoration(Decoration decoration);

    /** Called when the decoration changed its size or place. */
    void validateDecoration(Decoration decoration);
}
