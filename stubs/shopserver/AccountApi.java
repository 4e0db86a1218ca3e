/*
 * Part of the shop server stand-in (see ShopServer): the account, profile and app-version actions.
 */
package shopserver;

class AccountApi {
	static void install(final ShopServer s) {
		// update.php: the current app version and its download address
		s.on("update.php", "check_update", req -> ShopServer.ok(req.store.data.getJSONObject("version")));
	}
}
