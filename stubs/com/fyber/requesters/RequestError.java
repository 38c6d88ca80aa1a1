// Stand-in for the Fyber SDK's RequestError: why a request could not be made.
package com.fyber.requesters;

public enum RequestError {
    NULL_CONTEXT_REFERENCE
}
