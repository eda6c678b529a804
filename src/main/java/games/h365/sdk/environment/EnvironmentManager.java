/*
 * Holds the front-end, API and login domains, which setEnvironment sets together; each getter
 * returns null until that call has been made.
 */
package games.h365.sdk.environment;

public class EnvironmentManager {
    private String f2eDomain;
    private String apiDomain;
    private String loginDomain;

    public void setEnvironment(String f2eDomain, String apiDomain, String loginDomain) {
        this.f2eDomain = f2eDomain;
        this.apiDomain = apiDomain;
        this.loginDomain = loginDomain;
    }

    public String getF2EDomain() {
        return f2eDomain;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    public String getLoginDomain() {
        return loginDomain;
    }
}
