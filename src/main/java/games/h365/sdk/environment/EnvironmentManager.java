package games.h365.sdk.environment;

/**
 * Holds three domains that stay null until setEnvironment is called.
 */
public class EnvironmentManager {
    private String domain;
    private String apiDomain;
    private String loginDomain;

    public void setEnvironment(String domain, String apiDomain, String loginDomain) {
        this.domain = domain;
        this.apiDomain = apiDomain;
        this.loginDomain = loginDomain;
    }

    /**
     * Returns the value passed as domain to setEnvironment.
     */
    public String getF2EDomain() {
        return domain;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    public String getLoginDomain() {
        return loginDomain;
    }
}
