package com.q1.sdk;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int facebook_app_id = 0x7f0b0022;
        public static final int fb_login_protocol_scheme = 0x7f0b0024;

        private string() {
        }
    }
}
