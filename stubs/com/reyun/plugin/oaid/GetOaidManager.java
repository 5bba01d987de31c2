package com.reyun.plugin.oaid;

/**
 * Stand-in for SolarEngine's OAID plug-in (see com.reyun.solar.engine.SolarEngineManager): it
 * keeps the OAID the app hands it.
 */
public class GetOaidManager {
    private static final GetOaidManager INSTANCE = new GetOaidManager();
    private String oaid = "";

    public static GetOaidManager getInstance() {
        return INSTANCE;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
