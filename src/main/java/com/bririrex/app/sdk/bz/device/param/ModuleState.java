package com.bririrex.app.sdk.bz.device.param;

/**
 * State of the camera's modules from its factory test (the device row's module_state), kept in
 * the form the camera reported it.
 */
public class ModuleState {
    private String state = "";

    public void parseState(String stateStr) {
        state = stateStr == null ? "" : stateStr;
    }

    public String toStateString() {
        return state;
    }
}
