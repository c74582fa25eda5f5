package app.rentenex.android;

/**
 * Where the app finds its server. Every web API link is this base address followed by its path,
 * such as "PATCH/user/country". The system property "rentenex.server" sets it; by default it is
 * the stub server in stubs/ on this machine.
 */
public class GlobalVariable {

    private final String webAPI = System.getProperty("rentenex.server", "http://localhost:8642/");

    public String getWebAPI() {
        return webAPI;
    }
}
