package com.renbedex.wifiunion.model;

/**
 * Result of an invite request: code 0 with the points gained, else the server's message (the same
 * answer as the daily sign-in's).
 */
public class InviteModel extends SignModel {
}
