package com.elveza.bus.fragments;

/**
 * One direction of a route and the text of its stops, which the list shows.
 */
class DirectionItem {
    final String directionId;
    final String stopsText;

    DirectionItem(String directionId, String stopsText) {
        this.directionId = directionId;
        this.stopsText = stopsText;
    }

    @Override
    public String toString() {
        return stopsText;
    }
}
