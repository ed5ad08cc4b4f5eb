/*
 * Endpoints of the REST replacement (see RestServer) for one area of the app.
 */
package com.welsaro.stubs.rest;

class OtherApi {

    OtherApi(RestServer s) {
    }
}
