package com.videogo.pre.model.device;

/**
 * Ticket granting playback of the records of a camera.
 */
public class TicketInfo {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
