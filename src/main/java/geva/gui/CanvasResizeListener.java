/*
 * Turns a resize of the watched canvas into two flags on the ImageCanvas,
 * compute_optimal_magnifikation and go_to_center, and logs the event. Nothing is resized or
 * redrawn here.
 */
package geva.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Beobachtet die Änderungen der Größe des Canvas 
 * und paßt die Zoomfaktoren an.
 */
class CanvasResizeListener extends ComponentAdapter {
    private final ImageCanvas canvas;

    CanvasResizeListener(ImageCanvas canvas) {
	this.canvas = canvas;
    }

    public void componentResized(ComponentEvent ce) {
	// Only events whose ID is COMPONENT_RESIZED set the flags.
	if (ce.getID() == ComponentEvent.COMPONENT_RESIZED){
	    canvas.compute_optimal_magnifikation = true;
	    canvas.go_to_center = true;
	    System.out.println(".....................ImageCanvas hat sich in der Größe geändert...componentResized(...)");
	}
    }
}
