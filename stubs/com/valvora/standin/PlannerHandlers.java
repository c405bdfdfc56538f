package com.valvora.standin;

import java.util.Map;

final class PlannerHandlers {

    private PlannerHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
    }
}
