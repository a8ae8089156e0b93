/*
 * Event carrying one ListActionDirection for a news list request; the direction is set when the
 * event is built and can be replaced later.
 */
package com.iflytek.news.ui.main.pagenews.entities;

public class EventRequestNews {
    private ListActionDirection actionDirection;

    public EventRequestNews(ListActionDirection direction) {
        actionDirection = direction;
    }

    public ListActionDirection getActionDirection() {
        return actionDirection;
    }

    public void setActionDirection(ListActionDirection actionDirection) {
        this.actionDirection = actionDirection;
    }
}
