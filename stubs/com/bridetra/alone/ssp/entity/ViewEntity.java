/* Stand-in for the BrideTra ad SDK, which can't be had here. */
package com.bridetra.alone.ssp.entity;

/** What an ad request asks for: its kind, its gesture, its seat and its position. */
public class ViewEntity {
    int type;
    int direction;
    int seatId;
    int position;

    public void setType(int type) {
        this.type = type;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public void setPostion(int position) {
        this.position = position;
    }

    public int getSeatId() {
        return seatId;
    }
}
