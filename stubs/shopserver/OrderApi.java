/*
 * Part of the shop server stand-in (see ShopServer): the order and bill actions.
 */
package shopserver;

class OrderApi {
	static void install(final ShopServer s) {

	}
}
