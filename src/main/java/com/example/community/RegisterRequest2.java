package com.example.community;

/**
 * Adds no behaviour; url and listeners go straight to the superclass.
 */
final class RegisterRequest2 extends com.a.a.a.m {
    final SNSRegisterDetails activity;

    RegisterRequest2(SNSRegisterDetails activity, String url, com.a.a.u listener, com.a.a.t errorListener) {
        super(url, listener, errorListener);
        this.activity = activity;
    }
}
