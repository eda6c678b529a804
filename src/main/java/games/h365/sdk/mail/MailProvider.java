package games.h365.sdk.mail;

/**
 * Mail pages of the in-game portal; DeepLinkManager only constructs it.
 */
public class MailProvider {
}
