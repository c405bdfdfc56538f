package com.valvora.standin;

import java.util.Map;

final class SocialHandlers {

    private SocialHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
    }
}
