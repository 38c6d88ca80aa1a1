package com.jalbevio.commons.facebook.invite;

/**
 * Class for management of facebook invites. Invites are sent as game requests through
 * FacebookManager.requestGameDialog.
 */
public class FacebookInviteManager {
}
