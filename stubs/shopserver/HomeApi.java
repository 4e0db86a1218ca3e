/*
 * Part of the shop server stand-in (see ShopServer): the location (regions, communities) and home-screen actions.
 */
package shopserver;

class HomeApi {
	static void install(final ShopServer s) {

	}
}
