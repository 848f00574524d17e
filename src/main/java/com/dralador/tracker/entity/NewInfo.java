/*
 * Plain holder of public fields; isNewUser is an int that starts at 0.
 */
package com.dralador.tracker.entity;

public class NewInfo {
    public String sessionId;
    public String ip;
    public String area;
    public String isp;

    public int isNewUser;
}
