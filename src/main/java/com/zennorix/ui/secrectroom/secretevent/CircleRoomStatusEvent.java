/*
 * Carries a crowd id and a status string as a plain value object. The two static factories build
 * and fill an instance in one call, so callers need not use the setters.
 */
package com.zennorix.ui.secrectroom.secretevent;

public class CircleRoomStatusEvent {

    private String crowdId;

    private String status;

    public static CircleRoomStatusEvent getInstant(String crowdId, String status) {
        CircleRoomStatusEvent circleRoomStatusEvent = new CircleRoomStatusEvent();
        circleRoomStatusEvent.setCrowdId(crowdId);
        circleRoomStatusEvent.setStatus(status);
        return circleRoomStatusEvent;
    }

    /**
     * Status-only factory: crowdId stays null, so readers of this event must allow for a missing
     * id.
     */
    public static CircleRoomStatusEvent getInstant(String status) {
        CircleRoomStatusEvent circleRoomStatusEvent = new CircleRoomStatusEvent();
        circleRoomStatusEvent.setStatus(status);
        return circleRoomStatusEvent;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
