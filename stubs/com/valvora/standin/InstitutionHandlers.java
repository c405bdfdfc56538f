package com.valvora.standin;

import java.util.Map;

final class InstitutionHandlers {

    private InstitutionHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
    }
}
