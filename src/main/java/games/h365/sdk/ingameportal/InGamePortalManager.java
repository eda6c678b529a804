/*
 * Holds the set of portal page addresses and a contact email for the in-game portal, filled in
 * together by one setter and read back one at a time through getters. No checks are made on the
 * values.
 */
package games.h365.sdk.ingameportal;

public class InGamePortalManager {
    private String redeemCodePageUrl;
    private String topUpPageUrl;
    private String transactionRecordPageUrl;
    private String notificationPageUrl;
    private String webSiteUrl;
    private String faqPageUrl;
    private String noticePageUrl;
    private String adsPageUrl;
    private String contactUsEmail;

    /**
     * Replaces all nine values at once, so a null argument clears that value. Until this is
     * called, every getter returns null.
     */
    public void setInGamePortalConfig(
            String redeemCodePageUrl,
            String topUpPageUrl,
            String transactionRecordPageUrl,
            String notificationPageUrl,
            String webSiteUrl,
            String faqPageUrl,
            String noticePageUrl,
            String adsPageUrl,
            String contactUsEmail) {
        this.redeemCodePageUrl = redeemCodePageUrl;
        this.topUpPageUrl = topUpPageUrl;
        this.transactionRecordPageUrl = transactionRecordPageUrl;
        this.notificationPageUrl = notificationPageUrl;
        this.webSiteUrl = webSiteUrl;
        this.faqPageUrl = faqPageUrl;
        this.noticePageUrl = noticePageUrl;
        this.adsPageUrl = adsPageUrl;
        this.contactUsEmail = contactUsEmail;
    }

    public String getRedeemCodePageUrl() {
        return redeemCodePageUrl;
    }

    public String getTopUpPageUrl() {
        return topUpPageUrl;
    }

    public String getTransactionRecordPageUrl() {
        return transactionRecordPageUrl;
    }


    public String getNotificationPageUrl() {
        return notificationPageUrl;
    }


    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public String getFaqPageUrl() {
        return faqPageUrl;
    }

    public String getNoticePageUrl() {
        return noticePageUrl;
    }

    public String getAdsPageUrl() {
        return adsPageUrl;
    }

    public String getContactUsEmail() {
        return contactUsEmail;
    }
}
