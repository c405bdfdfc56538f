package com.valvora.standin;

import java.util.Map;

final class Pages {

    private Pages() {
    }

    static String answer(Store s, String page, Map<String, String> p) {
        return "{}";
    }
}
